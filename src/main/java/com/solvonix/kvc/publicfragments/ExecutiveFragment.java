/*
 * Fetches executives from the URL in a PublicMainMenu and shows one tab per executive. Each page
 * is an ImageAndDescriptionFragment with the executive's image and message, and each tab is titled
 * by designation. The menu reaches onCreateView through the fragment arguments, and onCreateView
 * also sets the host title. onViewCreated calls loadData, which switches the loading and error
 * panels around an asynchronous Retrofit request. The parsed list goes to setupViewPager, which
 * builds a fresh pager adapter, and the tab strip is then linked to the pager.
 */
package com.solvonix.kvc.publicfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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

public class ExecutiveFragment extends Fragment {
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.tryagain)
    Button tryagain;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    private Unbinder unbinder;


    private PublicMainMenu publicMainMenu;


    /**
     * publicMainMenu goes into the arguments here, and onCreateView reads it back from them.
     * onCreateView and loadData read it without a null check.
     */
    public static ExecutiveFragment newInstance(PublicMainMenu publicMainMenu) {
        ExecutiveFragment fragment = new ExecutiveFragment();
        fragment.setData(publicMainMenu);
        return fragment;
    }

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
        View view = inflater.inflate(R.layout.fragment_executive, container, false);
        // The next line casts the host to PublicNavDrawerActivity without a check, so this
        // fragment works only inside that activity.
        unbinder = ButterKnife.bind(this, view);
        ((PublicNavDrawerActivity) getActivity()).setTitle(publicMainMenu.getName());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retry sends the same request again, and loadData resets the panels first.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(publicMainMenu.getUrl());


            }
        });

        loadData(publicMainMenu.getUrl());

    }

    /**
     * A new adapter is built on every load, retries included, with one page per executive in list
     * order. The designation becomes the tab title through getPageTitle.
     */
    private void setupViewPager(ViewPager viewPager, List<Executive> executiveList) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < executiveList.size(); i++) {
            adapter.addFragment(ImageAndDescriptionFragment.newInstance(executiveList.get(i).getImage(),
                    executiveList.get(i).getImagePath(), executiveList.get(i).getMessage()),
                    executiveList.get(i).getDesignation());
        }
        viewPager.setAdapter(adapter);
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
                    // A null body makes parsing throw, which ends in the error panel.
                    List<Executive> executiveList = parseExecutiveResponse(response.body());
                    if (executiveList.size() != 0) {
                        // Three or more executives switch the tabs to scrollable, filling mode.
                        // With one or two, whatever tab mode the layout already set is kept.
                        if (executiveList.size() > 2) {
                            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                        setupViewPager(viewPager, executiveList);
                        // Linking is posted to the tab strip's message queue. It therefore runs on
                        // the UI thread after this callback returns, when the pager already holds
                        // its new adapter.
                        tabLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.setupWithViewPager(viewPager);
                            }
                        });

                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    } else {

                        // An empty data array is not treated as an error. The tabs and pager are
                        // hidden, loading ends, and the error panel stays hidden.
                        tabLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);

                    }

                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Guarded because the reply may arrive after onDestroyView has unbound these
                    // fields to null.
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);

                    } catch (NullPointerException npe) {

                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network and conversion failures show the same error panel as a parse failure.
                try {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                } catch (NullPointerException npe) {

                }

            }
        });
    }

    /**
     * Reads the array under the data key, throwing JSONException if it is absent, and lets Gson
     * map each element onto an Executive.
     */
    private List<Executive> parseExecutiveResponse(String result) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Executive>>() {
        }.getType();
        return gson.fromJson(jsonArray.toString(), listType);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Holds pages and titles in two parallel lists. addFragment appends to both, so index i in
     * each list always refers to the same page.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for
            // the position yet, and at that point the stored instance is handed over.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads this to label each tab.
            return mFragmentTitleList.get(position);
        }
    }
}
