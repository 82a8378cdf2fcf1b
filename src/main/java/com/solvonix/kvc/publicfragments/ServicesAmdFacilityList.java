/*
 * Shows a list of Service objects that is handed in rather than fetched. newInstance stores the
 * list in a field, and onViewCreated gives it to a ServicesAdapter. Tapping a row opens
 * ServiceDetailFragment for that service through openNewsAndEventFragment. The title is fixed to
 * "Services & Facilities".
 */
package com.solvonix.kvc.publicfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvonix.kvc.R;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

import java.util.ArrayList;
import java.util.List;

public class ServicesAmdFacilityList extends MasterFragment {
    @BindView(R.id.service_list) ListView service_list;

    private Unbinder unbinder;
    /**
     * Starts empty, so an instance not built through newInstance gives the adapter an empty list.
     */
    private List<Service> serviceList = new ArrayList<>();

    public static ServicesAmdFacilityList newInstance(List<Service> serviceList) {
        ServicesAmdFacilityList servicesAmdFacilityList = new ServicesAmdFacilityList();
        servicesAmdFacilityList.setData(serviceList);
        return servicesAmdFacilityList;
    }

    /**
     * Keeps the caller's list object itself, not a copy, and does not put it into the arguments
     * Bundle.
     */
    private void setData(List<Service> serviceList) {
        this.serviceList = serviceList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services_amd_facility_list, container, false);
        ((PublicNavDrawerActivity) getActivity()).setTitle("Services & Facilities");

        // Binding here fills service_list before onViewCreated uses it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and the click listener share serviceList, so a row's position indexes the
        // same service it shows.
        ServicesAdapter servicesAdapter = new ServicesAdapter(getActivity(), serviceList);
        service_list.setAdapter(servicesAdapter);
        service_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The getters are passed in the order newInstance expects: title, imagePath,
                // description, image.
                openNewsAndEventFragment(ServiceDetailFragment.newInstance(serviceList.get(position).getTitle(), serviceList.get(position).getImagePath(), serviceList.get(position).getDescription(), serviceList.get(position).getImage()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound ListView; a second call on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
