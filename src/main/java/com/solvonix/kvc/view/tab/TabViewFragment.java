/*
 * Builds a tab pager from the current user's menu: each main menu whose name equals the home menu
 * name, ignoring case, adds one WebViewFragment per submenu, titled by the submenu's name. The
 * views are bound with Butter Knife in onCreateView and unbound in onDestroyView.
 */
package com.solvonix.kvc.view.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import com.solvonix.kvc.publicfragments.ExecutiveFragment;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.home.WebViewFragment;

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
        // The child fragment manager makes the pages belong to this fragment, and each
        // WebViewFragment then sees a parent and leaves the title bar alone.
        ExecutiveFragment.ViewPagerAdapter adapter = new ExecutiveFragment.ViewPagerAdapter(getChildFragmentManager());
        for (MainMenu mainMenu : Util.getCurrentActiveUser().getUserMainMenu()) {
            // Every matching main menu adds its submenus; if none matches, the pager stays empty.
            if (mainMenu.getName().equalsIgnoreCase(Constants.MENUNAME.HOME_MENU)) {
                for (SubMenu subMenu : mainMenu.getSubMenuByMainMenu()) {
                    adapter.addFragment(WebViewFragment.newInstance(subMenu), subMenu.getName());
                }
            }
        }
        // Like ExecutiveFragment: more than two tabs scroll.
        if (adapter.getCount() > 2) {
            // With three submenus the count is 3 and the tabs scroll; with two or fewer TabLayout
            // keeps its fixed mode.
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // The adapter is complete before it is set, and setupWithViewPager then takes each tab's
        // title from the adapter's page titles.
        mViewpager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound views are cleared here.
        unbinder.unbind();
    }
}
