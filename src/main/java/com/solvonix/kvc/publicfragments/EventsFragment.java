/*
 * Shows a list of events fetched from a URL carried by a PublicMainMenu. newInstance stores the
 * menu in the fragment arguments, and onCreateView reads it back, binds the views and sets the
 * host title. onViewCreated calls loadData, which switches the loading and error panels around an
 * asynchronous Retrofit request. A successful body is parsed from its data array into
 * EventAndNewsHelper items and shown through EventAndActivityAdapter, and tapping a row opens the
 * detail fragment for that item.
 */
package com.solvonix.kvc.publicfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.api.ApiClient;
import com.solvonix.kvc.api.ApiInterface;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.drawer.NavHomeActivity;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends MasterFragment {
    @BindView(R.id.newslist)
    ListView newslist;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.tryagain)
    Button tryagain;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    /**
     * Set in onCreateView and consumed in onDestroyView, so these two calls must stay paired for
     * each view.
     */
    private Unbinder unbinder;


    private PublicMainMenu publicMainMenu;


    /**
     * publicMainMenu goes into the arguments here, and onCreateView reads it back from them.
     * onCreateView and loadData read it without a null check.
     */
    public static EventsFragment newInstance(PublicMainMenu publicMainMenu) {
        EventsFragment fragment = new EventsFragment();
        fragment.setData(publicMainMenu);
        return fragment;
    }

    /**
     * Keeping the menu in the arguments Bundle rather than only in a field lets it survive
     * fragment re-creation, because the framework restores arguments.
     */
    private void setData(PublicMainMenu publicMainMenu) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("publicMainMenu", publicMainMenu);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        publicMainMenu = (PublicMainMenu) getArguments().getSerializable("publicMainMenu");
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_events, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A NavHomeActivity host gets the title directly. Any other host is cast to
        // PublicNavDrawerActivity, so a third kind of activity would throw here.
        if (getActivity() instanceof NavHomeActivity) ((NavHomeActivity) getActivity()).setTitle(publicMainMenu.getName()); else ((PublicNavDrawerActivity) getActivity()).setTitle(publicMainMenu.getName());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retry sends the same request to the same URL. loadData itself resets the panels first.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(publicMainMenu.getUrl());

            }
        });

        loadData(publicMainMenu.getUrl());

    }

    private void loadData(String url) {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClientForString().create(ApiInterface.class);
        Call<String> call = apiInterface.loadPublicProfileData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {

                    // A null body makes this throw, which lands in the catch below and shows the
                    // error panel.
                    final List<EventAndNewsHelper> newsHelperList = parseNewsResponse(response.body().toString());
                    EventAndActivityAdapter eventAndActivityAdapter = new EventAndActivityAdapter(getActivity(), newsHelperList);
                    newslist.setAdapter(eventAndActivityAdapter);
                    // The click handler indexes the same list the adapter was built from, so a
                    // list position maps directly to its item.
                    newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            openFullNewsFragment(NewsAndEventDetailFragment.newInstance(newsHelperList.get(position)));

                        }
                    });

                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Guarded because the response can arrive after onDestroyView has unbound the
                    // views and left these fields null.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);

                    } catch (NullPointerException npe) {

                    }

                }

            }

            // Network or conversion failures take the same path as a parse error: the loading
            // panel is hidden and the error panel with its retry button is shown.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                } catch (NullPointerException npe) {

                }

            }
        });
    }

    /**
     * Expects a JSON object whose data key holds an array. A missing key or a non-array value
     * throws JSONException, and Gson maps each array element onto EventAndNewsHelper fields.
     */
    private List<EventAndNewsHelper> parseNewsResponse(String result) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<EventAndNewsHelper>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound widgets, which is why late callbacks reach the null guards above.
        unbinder.unbind();
    }
}
