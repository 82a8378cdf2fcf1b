/*
 * Shows one public "about" page. It reads a PublicMainMenu from the fragment arguments, sets the
 * host activity's title to the menu's name, and requests a JSON string from the menu's url. The
 * object under "data" is parsed into AboutUsHelper with Gson. That object supplies an optional
 * image and an HTML description, which is rendered in a WebView. While the request runs, a loading
 * layout is shown. Any failure or parse error swaps it for an error layout, whose button repeats
 * the same request.
 */
package com.solvonix.kvc.publicfragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.api.ApiClient;
import com.solvonix.kvc.api.ApiInterface;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsFragment extends MasterFragment {

    @BindView(R.id.about_description)
    WebView about_description;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.tryagain)
    Button tryagain;

    @BindView(R.id.about_image)
    SimpleDraweeView about_image;

    private PublicMainMenu publicMainMenu;
    private Unbinder unbinder;
    /**
     * Format template for the WebView. String.format puts the description in place of %s, between
     * single spaces.
     */
    String htmlText=" %s ";

    /**
     * Must be created through this method, which keeps publicMainMenu in the arguments that
     * onCreateView reads, also after the fragment is recreated.
     */
    public static AboutUsFragment newInstance(PublicMainMenu publicMainMenu){
        AboutUsFragment aboutUsFragment=new AboutUsFragment();
        aboutUsFragment.setData(publicMainMenu);
        return aboutUsFragment;
    }

    private void setData(PublicMainMenu publicMainMenu) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("publicMainMenu", publicMainMenu);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This assumes the fragment came from newInstance. Without those arguments, getArguments
        // returns null and this line throws.
        publicMainMenu = (PublicMainMenu) getArguments().getSerializable("publicMainMenu");
        View view=inflater.inflate(R.layout.fragment_about_us, container, false);
        unbinder= ButterKnife.bind(this,view);
        ((PublicNavDrawerActivity) getActivity()).setTitle(publicMainMenu.getName());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryagain.setOnClickListener(v->{
                    loadData(publicMainMenu.getUrl());
                });
        // The request starts as soon as the view exists. The try-again listener above repeats it
        // with the same url.
        loadData(publicMainMenu.getUrl());
    }

    private void loadData(String url) {
        // The error layout is hidden before loading is shown, so at most one of them is visible at
        // a time.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        ApiInterface apiInterface= ApiClient.getClientForString().create(ApiInterface.class);
        Call<String> call=apiInterface.loadPublicProfileData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    // When the response has no body (for example a non-2xx status), body() is null
                    // and constructing the JSONObject throws. The catch below turns that into the
                    // error layout.
                    AboutUsHelper aboutUsHelper= parseAboutResponse(response.body());
                    // The image is hidden when the field is missing or holds the literal text
                    // "null". Otherwise the separate imagePath value is loaded.
                    if (aboutUsHelper.getImage()!=null){
                        if (aboutUsHelper.getImage().equals("null")){
                            about_image.setVisibility(View.GONE);
                        }else{
                            Uri uri = Uri.parse(aboutUsHelper.getImagePath());
                            about_image.setImageURI(uri);
                        }
                    }else{
                        about_image.setVisibility(View.GONE);
                    }

                    // The base URL is null, so the description is rendered as standalone HTML in
                    // UTF-8.
                    about_description.loadDataWithBaseURL(null, String.format(htmlText,aboutUsHelper.getDescription()),"text/html","utf-8", null);
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    // If the response arrives after onDestroyView, unbind has already nulled these
                    // fields. The NullPointerException is caught here and shown as a toast.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }catch (NullPointerException n){
                        Toast.makeText(mContext, n.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }catch (NullPointerException n){
                    Toast.makeText(mContext, n.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Expects a top-level JSON object with a "data" object. If "data" is missing, getJSONObject
     * throws JSONException, which the caller's catch handles.
     */
    private AboutUsHelper parseAboutResponse(String response) throws JSONException {
        JSONObject responseObject=new JSONObject(response);
        JSONObject dataObject=responseObject.getJSONObject("data");
        Gson gson=new Gson();
        return gson.fromJson(dataObject.toString(),AboutUsHelper.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null. Callbacks from a request still in flight rely
        // on the NullPointerException catches in loadData.
        unbinder.unbind();
    }
}
