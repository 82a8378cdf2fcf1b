/*
 * Shows one public menu entry's contact details. The entry comes in through the argument bundle,
 * its URL is fetched as raw text with the String Retrofit client, and the parsed "data" object is
 * kept in contact for the click handlers to read. Three layouts take turns: loading while a
 * request runs, the details card on success, and the error layout with a retry button on any
 * failure. The host activity's title is set to the entry's name, so the fragment expects one of
 * the two drawer activities as its host.
 */
package com.solvonix.kvc.publicfragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.api.ApiClient;
import com.solvonix.kvc.api.ApiInterface;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.drawer.NavHomeActivity;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The contact page: {"data": {name, gpo, address, phone, email, fax, facebook, twitter, youtube,
 * latitude, longitude}} from the entry's url. Call and the gmail icon dial or mail, the other
 * social icons view their URL and get-direction opens the map.
 */
public class AboutFragment extends MasterFragment {

    /**
     * ButterKnife binds these in onCreateView and sets them to null in unbind, so each id must
     * exist in fragment_contact_us.
     */
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.school_description)
    CardView school_description;
    @BindView(R.id.college_name)
    TextView college_name;
    @BindView(R.id.poboxnumber)
    TextView poboxnumber;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.telephonenumber)
    TextView telephonenumber;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.fax)
    TextView fax;
    @BindView(R.id.tryagain)
    Button tryagain;
    @BindView(R.id.call)
    LinearLayout call;
    @BindView(R.id.send_email)
    LinearLayout send_email;
    @BindView(R.id.facebook)
    ImageView facebook;
    @BindView(R.id.gmail)
    ImageView gmail;
    @BindView(R.id.twitter)
    ImageView twitter;
    @BindView(R.id.youtube)
    ImageView youtube;
    @BindView(R.id.getDirection)
    LinearLayout getDirection;

    private PublicMainMenu publicMainMenu;
    private Unbinder unbinder;
    /**
     * Starts empty so a tap before loading finishes builds its URI from empty strings, since
     * optString returns "" for a missing key.
     */
    private JSONObject contact = new JSONObject();

    /**
     * The entry travels as a Serializable argument, so it survives fragment recreation and
     * PublicMainMenu must stay Serializable.
     */
    public static AboutFragment newInstance(PublicMainMenu publicMainMenu) {
        AboutFragment aboutFragment = new AboutFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("publicMainMenu", publicMainMenu);
        aboutFragment.setArguments(bundle);
        return aboutFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first because both the title below and the URL used in onViewCreated come from it.
        publicMainMenu = (PublicMainMenu) getArguments().getSerializable("publicMainMenu");
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Any host that is not a PublicNavDrawerActivity is cast to NavHomeActivity, so the host
        // must be one of these two.
        if (getActivity() instanceof PublicNavDrawerActivity) {
            ((PublicNavDrawerActivity) getActivity()).setTitle(publicMainMenu.getName());
        } else {
            ((NavHomeActivity) getActivity()).setTitle(publicMainMenu.getName());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retry reloads the same URL; loadData resets the layouts on its own.
        tryagain.setOnClickListener(v -> loadData(publicMainMenu.getUrl()));
        // Each handler reads contact at tap time, not now, so it sees data loaded later; before
        // then, call dials "tel:" with nothing after it.
        call.setOnClickListener(v -> open(Intent.ACTION_DIAL, "tel:" + contact.optString("phone")));
        send_email.setOnClickListener(v -> open(Intent.ACTION_SENDTO, "mailto:" + contact.optString("email")));
        facebook.setOnClickListener(v -> open(Intent.ACTION_VIEW, contact.optString("facebook")));
        gmail.setOnClickListener(v -> open(Intent.ACTION_SENDTO, "mailto:" + contact.optString("email")));
        twitter.setOnClickListener(v -> open(Intent.ACTION_VIEW, contact.optString("twitter")));
        youtube.setOnClickListener(v -> open(Intent.ACTION_VIEW, contact.optString("youtube")));
        // Example: latitude 27.7, longitude 85.3 and address "Main Rd, X" give
        // "geo:27.7,85.3?q=Main%20Rd%2C%20X"; Uri.encode keeps spaces and commas in the address
        // from breaking the query.
        getDirection.setOnClickListener(v -> open(Intent.ACTION_VIEW, "geo:" + contact.optString("latitude") + ","
                + contact.optString("longitude") + "?q=" + Uri.encode(contact.optString("address"))));
        loadData(publicMainMenu.getUrl());
    }

    /**
     * Hands the URI to whatever app handles the action; if no app does, startActivity throws
     * ActivityNotFoundException.
     */
    private void open(String action, String uri) {
        startActivity(new Intent(action, Uri.parse(uri)));
    }

    /**
     * Hides the error and details layouts and shows loading before every request, so a retry
     * starts from the same state as the first load.
     */
    private void loadData(String url) {
        errorLayout.setVisibility(View.GONE);
        school_description.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Uses the String client because the body is parsed by hand with org.json rather than
        // mapped by Gson.
        ApiInterface apiInterface = ApiClient.getClientForString().create(ApiInterface.class);
        Call<String> call = apiInterface.loadPublicProfileData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, a reply without a "data" object, or views already unbound by the
                // time a late reply arrives all throw here and end in showError.
                try {
                    // contact is replaced only once "data" parses, so on a failure the handlers
                    // keep the previous values.
                    contact = new JSONObject(response.body()).getJSONObject("data");
                    college_name.setText(contact.optString("name"));
                    // Example: gpo "123" shows "P.O. Box: 123"; a missing gpo shows the label with
                    // nothing after it.
                    poboxnumber.setText("P.O. Box: " + contact.optString("gpo"));
                    address.setText(contact.optString("address"));
                    telephonenumber.setText(contact.optString("phone"));
                    email.setText(contact.optString("email"));
                    fax.setText("Fax: " + contact.optString("fax"));
                    // The card appears only after every field has been filled.
                    school_description.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit calls this for network errors and for a body the converter could not
                // turn into a String.
                showError();
            }
        });
    }

    /**
     * A reply after onDestroyView meets unbound (null) views, which is ignored.
     */
    private void showError() {
        try {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null; the running call is not cancelled here, so its
        // callbacks meet those nulls and rely on the catch blocks.
        unbinder.unbind();
    }
}
