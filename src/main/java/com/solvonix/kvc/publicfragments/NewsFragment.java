/*
 * Lists news items for a menu entry passed in the arguments and opens a detail screen when one is
 * tapped. onCreateView reads the entry, binds the views and sets the host activity's title.
 * onViewCreated starts loadData, and the retry button runs it again. loadData fetches the entry's
 * URL as a string, parses its "data" array into EventAndNewsHelper items, shows them in a ListView
 * through an EventAndActivityAdapter, and opens each row in a NewsAndEventDetailFragment for that
 * item. The loading and error layouts show the state of the request.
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

public class NewsFragment extends MasterFragment {

    private PublicMainMenu publicMainMenu;
    private Unbinder unbinder;

    @BindView(R.id.newslist)
    ListView newslist;

    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;

    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;

    @BindView(R.id.tryagain)
    Button tryagain;

    /**
     * The menu entry is kept in the arguments, so a recreated fragment still has it. It must be
     * non-null, because onCreateView and loadData both read from it.
     */
    public static NewsFragment newInstance(PublicMainMenu publicMainMenu) {
        NewsFragment fragment = new NewsFragment();
        fragment.setData(publicMainMenu);
        return fragment;
    }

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
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The title goes through whichever drawer activity hosts this fragment; any other host
        // type throws a ClassCastException.
        if (getActivity() instanceof NavHomeActivity) ((NavHomeActivity) getActivity()).setTitle(publicMainMenu.getName()); else ((PublicNavDrawerActivity) getActivity()).setTitle(publicMainMenu.getName());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(publicMainMenu.getUrl());
            }
        });

        loadData(publicMainMenu.getUrl());
    }

    private void loadData(String url) {
        // Hiding the error layout and showing the loading one first means a retry starts from a
        // clean loading state.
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
                    // nulled by unbind all throw here and end in the catch below, which shows the
                    // error layout.
                    List<EventAndNewsHelper> newsHelperList = parseNewsResponse(response.body().toString());
                    EventAndActivityAdapter eventAndActivityAdapter = new EventAndActivityAdapter(getActivity(), newsHelperList);
                    newslist.setAdapter(eventAndActivityAdapter);
                    // The listener closes over this response's list, so a position maps to the
                    // same item the adapter shows; a retry replaces both the list and the adapter.
                    newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped item goes into the detail fragment's arguments through
                            // newInstance, and openFullNewsFragment shows it.
                            openFullNewsFragment(NewsAndEventDetailFragment.newInstance(newsHelperList.get(position)));
                        }
                    });
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The view fields are null after onDestroyView, so the NullPointerException
                    // from a late response is swallowed here.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (NullPointerException ex1) {

                    }
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network and conversion failures show the error layout, with the same guard for a
                // view that has already been destroyed.
                try {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                } catch (NullPointerException ex) {

                }
            }
        });

    }

    /**
     * Expects a JSON object with a "data" array; getJSONArray throws JSONException otherwise. Gson
     * maps each element onto an EventAndNewsHelper, so {"data":[]} gives an empty list and an
     * empty ListView.
     */
    private List<EventAndNewsHelper> parseNewsResponse(String data) throws JSONException {

        JSONObject responseObject = new JSONObject(data);

        JSONArray dataArray = responseObject.getJSONArray("data");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // EventAndNewsHelper objects instead of plain maps.
        Type listType = new TypeToken<List<EventAndNewsHelper>>() {
        }.getType();
        return gson.fromJson(dataArray.toString(), listType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same binder throws.
        unbinder.unbind();
    }

}
