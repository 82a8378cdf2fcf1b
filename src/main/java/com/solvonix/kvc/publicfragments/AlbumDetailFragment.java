/*
 * Shows the images of one album in a grid and opens a full-screen zoomable viewer when an image is
 * tapped. The AlbumHelper comes from the fragment arguments. Its title goes to whichever drawer
 * activity hosts the fragment, and its id forms the path "cmsGalleryImages/<id>" for a string
 * request. The "data" array of the response is parsed into GalleryHelper items. These feed a
 * three-column grid adapter, which reports taps back to this fragment through the gallery-image
 * listener. A loading layout is shown during the request. A failure or parse error shows the error
 * layout, whose retry button repeats the request.
 */
package com.solvonix.kvc.publicfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stfalcon.frescoimageviewer.ImageViewer;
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

public class AlbumDetailFragment extends MasterFragment implements GalleryListAdapter.OnGalleryImageListner {

    @BindView(R.id.gallery_list)
    RecyclerView gallery_list;
    private Unbinder unbinder;
    private AlbumHelper albumHelper;
    GalleryListAdapter galleryListAdapter;

    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.tryagain)
    Button tryagain;

    /**
     * Points at this fragment once onCreateView has run, and is handed to the adapter so taps come
     * back to setOnGalleryImageClicked.
     */
    private GalleryListAdapter.OnGalleryImageListner onGalleryImageListner;

    /**
     * Must be created through this method, which keeps albumHelper in the arguments. It is
     * dereferenced for the title and request path without a null check.
     */
    public static AlbumDetailFragment newInstance(AlbumHelper albumHelper) {
        AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
        albumDetailFragment.setData(albumHelper);
        return albumDetailFragment;
    }

    private void setData(AlbumHelper albumHelper) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("albumHelper", albumHelper);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        albumHelper = (AlbumHelper) getArguments().getSerializable("albumHelper");
        View v = inflater.inflate(R.layout.fragment_album_detail, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Only two hosts are handled. Any activity that is not a NavHomeActivity is cast to
        // PublicNavDrawerActivity, and that cast fails for any other host.
        if (getActivity() instanceof NavHomeActivity) ((NavHomeActivity) getActivity()).setTitle(albumHelper.getTitle()); else ((PublicNavDrawerActivity) getActivity()).setTitle(albumHelper.getTitle());
        onGalleryImageListner = this;
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An album id of 7 gives the path "cmsGalleryImages/7". The slash survives because
                // the API path parameter is declared as encoded.
                loadData("cmsGalleryImages/" + albumHelper.getId());
            }
        });
        loadData("cmsGalleryImages/" + albumHelper.getId());
    }

    private void loadData(String url) {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClientForString().create(ApiInterface.class);
        Call<String> call = apiInterface.loadGallaryDetails(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A missing body makes body() null, so the toString call throws. That
                    // exception, like a JSON error, lands in the catch and shows the error layout.
                    List<GalleryHelper> galleryHelpersList = parseGalleryResponse(response.body().toString());
                    GridLayoutManager gridLayoutManager= new GridLayoutManager(mContext,3);
                    // First item spans the full row, the rest take one column each
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // With 7 items, item 0 fills the first row by itself, items 1 to 3
                            // fill the second row and items 4 to 6 fill the third.
                            return position==0?3:1;
                        }
                    });
                    gallery_list.setLayoutManager(gridLayoutManager);
                    gallery_list.setHasFixedSize(true);
                    gallery_list.setItemViewCacheSize(20);
                    gallery_list.setDrawingCacheEnabled(true);
                    gallery_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // Nested scrolling is off, so the grid does not take part in the nested
                    // scrolling of its parent.
                    gallery_list.setNestedScrollingEnabled(false);
                    // The layout manager and adapter are rebuilt on each successful load, so a
                    // retry replaces the whole list.
                    galleryListAdapter = new GalleryListAdapter(galleryHelpersList, mContext, getActivity(),onGalleryImageListner);
                    gallery_list.setAdapter(galleryListAdapter);
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Once onDestroyView has run, these fields are null. The resulting
                    // NullPointerException is swallowed with no message.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (NullPointerException n) {
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (NullPointerException n) {
                }
            }
        });
    }

    private List<GalleryHelper> parseGalleryResponse(String response) throws JSONException {
        JSONObject responseObject = new JSONObject(response);
        JSONArray dataArray = responseObject.getJSONArray("data");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<GalleryHelper> type at runtime,
        // so Gson can build typed elements instead of maps.
        Type listType = new TypeToken<List<GalleryHelper>>() {
        }.getType();
        return gson.fromJson(dataArray.toString(), listType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released here. Callbacks that arrive later depend on the
        // NullPointerException catches in loadData.
        unbinder.unbind();
    }

    @Override
    public void setOnGalleryImageClicked(int position, List<GalleryHelper> galleryHelperList) {
        ImageViewer imageViewer=new ImageViewer.Builder<>(mContext,galleryHelperList)
                .setStartPosition(position)
                .allowZooming(true)
                .setFormatter(new ImageViewer.Formatter<GalleryHelper>() {
                    @Override
                    public String format(GalleryHelper customImage) {
                        return customImage.getImagePath();
                    }
                })
                .build();
        imageViewer.show();
    }
}
