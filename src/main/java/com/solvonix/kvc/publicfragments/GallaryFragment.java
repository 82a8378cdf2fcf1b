/*
 * Shows a list of photo albums for a menu entry passed in through the fragment arguments.
 * onCreateView reads the entry, binds the views and sets the host activity's title. onViewCreated
 * then starts loadData, and the retry button runs it again. loadData fetches the entry's URL as a
 * string, parses its "data" array into album items and hands them to an AlbumListAdapter, which
 * calls back into this fragment when an album is tapped. The loading and error layouts show the
 * state of each request.
 */
package com.solvonix.kvc.publicfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class GallaryFragment extends MasterFragment implements AlbumListAdapter.OnAlbumClickListner {

    @BindView(R.id.albums_list)
    RecyclerView albums_list;

    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;

    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;

    @BindView(R.id.tryagain)
    Button tryagain;

    /**
     * Holds this fragment itself, set in onCreateView, and each new adapter gets it as its click
     * listener.
     */
    private AlbumListAdapter.OnAlbumClickListner onAlbumClickListner;
    AlbumListAdapter albumListAdapter;
    public PublicMainMenu publicMainMenu;
    /**
     * Set by ButterKnife.bind in onCreateView; onDestroyView unbinds it, which nulls the bound
     * view fields.
     */
    public Unbinder unbinder;


    /**
     * The menu entry is kept in the arguments, so a recreated fragment still has it. It must be
     * non-null, because onCreateView and loadData both read from it.
     */
    public static GallaryFragment newInstance(PublicMainMenu publicMainMenu) {
        GallaryFragment fragment = new GallaryFragment();
        fragment.setData(publicMainMenu);
        return fragment;
    }

    /**
     * Stores the entry under the key "publicMainMenu", which onCreateView reads back, so the entry
     * type must be Serializable.
     */
    private void setData(PublicMainMenu publicMainMenu) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("publicMainMenu", publicMainMenu);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read on every view creation, so the field is filled again after the
        // fragment is recreated.
        publicMainMenu = (PublicMainMenu) getArguments().getSerializable("publicMainMenu");
        View view = inflater.inflate(R.layout.fragment_gallary, container, false);
        unbinder = ButterKnife.bind(this, view);
        onAlbumClickListner = this;
        // The title goes through whichever of the two drawer activities hosts this fragment; any
        // other host type fails the cast with a ClassCastException.
        if (getActivity() instanceof NavHomeActivity) ((NavHomeActivity) getActivity()).setTitle(publicMainMenu.getName()); else ((PublicNavDrawerActivity) getActivity()).setTitle(publicMainMenu.getName());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retry reuses the same URL, so a failed load can be repeated without rebuilding the
        // fragment.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(publicMainMenu.getUrl());
            }
        });
        loadData(publicMainMenu.getUrl());

    }

    /**
     * Retrofit's enqueue runs the request off the main thread and delivers the callbacks on the
     * main thread on Android, so the callbacks touch views directly.
     */
    private void loadData(String url) {
        // Resetting both layouts first means a retry after an error shows only the loading layout
        // while the request runs.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClientForString().create(ApiInterface.class);
        Call<String> call = apiService.loadPublicProfileData(url);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body, malformed JSON, a missing "data" array or a view field already
                    // nulled by unbind all throw from here, and the catch below turns them into
                    // the error layout.
                    List<AlbumHelper> albumHelperList = parseAlbumData(response.body().toString());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    albums_list.setHasFixedSize(true);
                    albums_list.setLayoutManager(linearLayoutManager);
                    albums_list.setHasFixedSize(true);
                    albums_list.setItemViewCacheSize(20);
                    albums_list.setDrawingCacheEnabled(true);
                    albums_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    // A new layout manager and adapter are built for each successful response, so
                    // a retry replaces the whole list instead of adding to it.
                    albumListAdapter = new AlbumListAdapter(albumHelperList, mContext, getActivity(), onAlbumClickListner);
                    albums_list.setAdapter(albumListAdapter);
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The view fields are null once onDestroyView has unbound them, so a response
                    // that arrives after the view is gone ends in a NullPointerException that is
                    // swallowed here.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (NullPointerException ex1) {

                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network and conversion failures land here, with the same guard for a view that
                // has already been destroyed.
                try {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (NullPointerException ex) {

                }
            }
        });
    }


    /**
     * Expects a JSON object whose "data" member is an array; getJSONArray throws JSONException if
     * the key is missing or is not an array. Gson maps the re-serialized array onto AlbumHelper
     * objects, so {"data":[]} yields an empty list and an empty RecyclerView.
     */
    private List<AlbumHelper> parseAlbumData(String data) throws JSONException {

        JSONObject responseObject = new JSONObject(data);

        JSONArray dataArray = responseObject.getJSONArray("data");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson
        // needs in order to build AlbumHelper objects instead of plain maps.
        Type listType = new TypeToken<List<AlbumHelper>>() {
        }.getType();
        return gson.fromJson(dataArray.toString(), listType);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same binder throws, so there must be
        // exactly one unbind for each onCreateView.
        unbinder.unbind();
    }

    @Override
    public void setOnAlbumImageClickListner(int position, List<AlbumHelper> albumList) {
        // position indexes the list the adapter passes in, and the chosen album opens through
        // openFullFragment in a new AlbumDetailFragment.
        openFullFragment(AlbumDetailFragment.newInstance(albumList.get(position)));

    }
}
