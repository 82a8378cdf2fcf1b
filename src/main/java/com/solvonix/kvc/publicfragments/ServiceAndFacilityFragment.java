/*
 * Loads a list of services from the URL carried by the PublicMainMenu argument and shows it in a
 * ListView, switching between a loading layout, an error layout and the list. onCreateView reads
 * the argument, binds the views and sets the activity title. onViewCreated starts the first
 * request and wires the retry button to repeat it. The Retrofit callback parses the body's "data"
 * array with Gson into Service objects for a ServicesAdapter, and tapping a row opens a
 * ServiceDetailFragment for that service. onDestroyView releases the ButterKnife bindings, so a
 * callback that arrives later finds null view fields.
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
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceAndFacilityFragment extends MasterFragment {
    /**
     * View fields filled by ButterKnife.bind in onCreateView and set back to null by unbind in
     * onDestroyView; they are usable only between those two calls.
     */
    @BindView(R.id.loadingLayout) LinearLayout loadingLayout;
    @BindView(R.id.errorLayout) LinearLayout errorLayout;
    @BindView(R.id.tryagain) Button tryagain;
    @BindView(R.id.service_list) ListView service_list;

    private Unbinder unbinder;
    private PublicMainMenu publicMainMenu;

    /**
     * publicMainMenu is kept in the arguments, which onCreateView reads back. It must be non-null,
     * because onCreateView reads its name and onViewCreated reads its URL.
     */
    public static ServiceAndFacilityFragment newInstance(PublicMainMenu publicMainMenu) {
        ServiceAndFacilityFragment serviceAndFacilityFragment = new ServiceAndFacilityFragment();
        serviceAndFacilityFragment.setData(publicMainMenu);
        return serviceAndFacilityFragment;
    }

    /**
     * The menu goes into a Bundle as a Serializable so the framework can hand it back through
     * getArguments; setArguments replaces any earlier arguments.
     */
    private void setData(PublicMainMenu publicMainMenu) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("publicMainMenu", publicMainMenu);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads back what setData stored under the same key; if the key is missing this is null
        // and the getName call below throws.
        publicMainMenu = (PublicMainMenu) getArguments().getSerializable("publicMainMenu");
        View view = inflater.inflate(R.layout.fragment_service_and_facility, container, false);

        // Binding here, before onViewCreated runs, fills the four view fields that loadData and
        // the retry listener use.
        unbinder = ButterKnife.bind(this, view);
        ((PublicNavDrawerActivity) getActivity()).setTitle(publicMainMenu.getName());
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

    /**
     * Shows the loading layout, then fetches the URL as a raw string on Retrofit's background
     * thread, with the callbacks on the main thread. Each call sends a new request, so retry taps
     * while one is pending start another.
     */
    private void loadData(String url) {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getClientForString().create(ApiInterface.class);
        Call<String> call = apiInterface.loadPublicProfileData(url);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                try {
                    // Any exception from parsing or building the list lands in the catch below,
                    // which shows the error layout instead of the list.
                    final List<Service> serviceList = parseServiceAndFacilityResponse(response.body());
                    ServicesAdapter servicesAdapter = new ServicesAdapter(getActivity(), serviceList);
                    service_list.setAdapter(servicesAdapter);
                    service_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // The final serviceList is the same list the adapter shows, so
                            // position picks the tapped service; the arguments are passed in the
                            // order newInstance takes them: title, imagePath, description, image.
                            openNewsAndEventFragment(ServiceDetailFragment.newInstance(serviceList.get(position).getTitle(), serviceList.get(position).getImagePath(), serviceList.get(position).getDescription(), serviceList.get(position).getImage()));

                        }
                    });
                    // The loading layout is hidden only after the adapter is set, so the list
                    // never shows half built.
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the view was destroyed before the response came back, the unbound fields
                    // are null and the NullPointerException is swallowed here.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e1) {
                        //Nothing to do
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure takes the same path as a parse error and leaves
                // the retry button visible in the error layout.
                try {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {
                    //Nothing to do
                }
            }
        });
    }

    /**
     * Expects a JSON object whose "data" key holds an array, for example {"data":[{...},{...}]},
     * which gives a two-element list. A missing "data" key throws JSONException. The TypeToken
     * keeps the generic List<Service> type that a class literal would lose to erasure, and the
     * empty ArrayList is simply replaced by Gson's result.
     */
    private ArrayList<Service> parseServiceAndFacilityResponse(String body) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);
        ArrayList<Service> services = new ArrayList<Service>();
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Service>>() {}.getType();
        services = gson.fromJson(jsonArray.toString(), type);
        return services;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind nulls the view fields; calling it a second time on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
