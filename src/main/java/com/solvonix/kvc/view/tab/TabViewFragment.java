package com.solvonix.kvc.view.tab;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvonix.kvc.R;
import com.solvonix.kvc.model.MainMenu;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.home.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per child of the user's TestHome menu, titled by the child's name, each page its web page.
 */
public class TabViewFragment extends MasterFragment {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for (MainMenu mainMenu : Util.getCurrentActiveUser().getUserMainMenu()) {
            if (mainMenu.getName().equalsIgnoreCase(Constants.MENUNAME.HOME_MENU)) {
                for (SubMenu subMenu : mainMenu.getSubMenuByMainMenu()) {
                    adapter.addFragment(WebViewFragment.newInstance(subMenu), subMenu.getName());
                }
            }
        }
        // Like ExecutiveFragment: more than two tabs scroll.
        if (adapter.getCount() > 2) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        mViewpager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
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
            return mFragmentTitleList.get(position);
        }
    }
}
