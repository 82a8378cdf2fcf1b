/*
 * Drives the left navigation panel of the public screen: it builds an expandable menu from
 * PublicMainMenu entries and turns taps on main entries and sub entries into page changes.
 * Main-entry taps arrive through the adapter's expand listener, which keeps at most one entry
 * expanded, marks it selected and opens a page chosen by the entry's name. Sub-entry taps arrive
 * through setSubMenuClicked, which depends on the selectedParentIndex recorded during that
 * expansion. setup, called by the host after creation, wires the DrawerLayout and toggle. The host
 * must implement NavigationDrawerCallbacks and, for titles to work, be a PublicNavDrawerActivity.
 */
package com.solvonix.kvc.view.publicprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.PublicNavMenuData;
import com.solvonix.kvc.PublicSubMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.model.SubMenuClickListener;
import com.solvonix.kvc.publicfragments.AboutFragment;
import com.solvonix.kvc.publicfragments.AboutUsFragment;
import com.solvonix.kvc.publicfragments.DashboardFragment;
import com.solvonix.kvc.publicfragments.ExecutiveFragment;
import com.solvonix.kvc.publicfragments.GallaryFragment;
import com.solvonix.kvc.publicfragments.NewsFragment;
import com.solvonix.kvc.publicfragments.ServiceAndFacilityFragment;
import com.solvonix.kvc.util.SmoothActionBarDrawerToggle;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.addeventandactivitiy.AddEventsAndActivitiesFragment;
import com.solvonix.kvc.view.drawer.NavigationDrawerCallbacks;
import com.solvonix.kvc.view.drawer.NavigationDrawerFragment;
import com.solvonix.kvc.view.drawer.NavigationItem;
import com.solvonix.kvc.view.drawer.adapter.NavListAdapter;
import com.solvonix.kvc.view.home.WebViewFragment;
import com.solvonix.kvc.view.login.LoginActivity;
import com.solvonix.kvc.view.remarks.RemarksFragment;
import com.solvonix.kvc.view.uploadfile.CreateFolderFragment;

import java.util.ArrayList;
import java.util.List;

public class PublicNavFragment extends MasterFragment implements NavigationDrawerCallbacks, SubMenuClickListener {

    /**
     * Remember the position of the selected item.
     */

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Shared preference tracking whether the user has opened the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Name of the private preferences file shared by saveSharedSetting and readSharedSetting.
     */
    private static final String PREFERENCES_FILE = "my_app_settings";
    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();
    @BindView(R.id.collegeLogoImageView)
    ImageView collegeLogoImageView;
    @BindView(R.id.tcp_bottom)
    ImageView tcp_bottom;
    private RecyclerView recyclerView;
    private SmoothActionBarDrawerToggle mActionBarDrawerToggle;
    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    /**
     * Last position passed to selectItem; written to saved state under STATE_SELECTED_POSITION.
     */
    private int mCurrentSelectedPosition;
    /**
     * True when the view was rebuilt from saved state; it stops the dashboard from being opened
     * again and is also checked before setup auto-opens the drawer.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Becomes true on the first drawer opening, which also stores it under
     * PREF_USER_LEARNED_DRAWER; while false, setup may open the drawer itself.
     */
    private boolean mUserLearnedDrawer;
    /**
     * Adapter position of the currently expanded main entry, or -1 when none is expanded.
     */
    private int lastExpanded = -1;
    private List<PublicNavMenuData> mNavMenuDataList;
    private NavListAdapter mAdapter;
    private static final int MY_REQUEST_CODE = 8;
    private Unbinder unbinder;
    /**
     * Index in mNavMenuDataList of the last selected main entry; setSubMenuClicked uses it to
     * locate the parent of a tapped sub entry.
     */
    int selectedParentIndex;


    public PublicNavFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_nav, container, false);
        // The Unbinder is kept so onDestroyView can release the bound image views.
        unbinder = ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        collegeLogoImageView.setImageDrawable(getDrawable("loyaltyacademy_college_school_logo"));
        tcp_bottom.setImageDrawable(getDrawable("powered_by"));
        // Tapping the bottom image hands the fixed web address to whatever app handles
        // ACTION_VIEW.
        tcp_bottom.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://poweredby.example/"));
            startActivity(browserIntent);
        });
        // This also opens the dashboard as the first page, so it runs once the view and host
        // exist. A recreated activity gets its pages back from the fragment manager instead.
        mFromSavedInstanceState = savedInstanceState != null;
        populdateNavRecyclerView();
    }

    private void populdateNavRecyclerView() {
        // Rebuilds the list from scratch on each call: every main and sub entry starts unselected,
        // and entries without children get an empty child list.
        mNavMenuDataList = new ArrayList<>();
        List<PublicMainMenu> mainMenus = PublicMainMenu.getAll();
        for (PublicMainMenu mainMenu : mainMenus) {
            mainMenu.setSelected(false);
            if (mainMenu.isChildren()) {
                List<PublicSubMenu> subMenus = mainMenu.getSubMenuByMainMenu();
                for (int i = 0; i < subMenus.size(); i++) {
                    subMenus.get(i).setSelected(false);
                }
                mNavMenuDataList.add(new PublicNavMenuData(mainMenu, subMenus));

            } else {
                mNavMenuDataList.add(new PublicNavMenuData(mainMenu, new ArrayList<>()));
            }
        }

        Util.getCurrentActiveUser();

        mAdapter = new NavListAdapter(mContext, mNavMenuDataList);
        // Sub-entry taps come back to setSubMenuClicked through this listener field.
        mAdapter.mSubMenuClickListener = this;
        mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {

                // Collapsing the previous entry first keeps at most one entry open; for example,
                // with entry 2 expanded, expanding entry 4 collapses 2 and lastExpanded becomes 4.
                if (lastExpanded != -1)
                    mAdapter.collapseParent(lastExpanded);

                lastExpanded = position;
                PublicNavMenuData expandMenu = mNavMenuDataList.get(position);
                // Entries with children leave the title alone, since a sub entry sets it when
                // tapped.
                if (!expandMenu.getMainMenu().isChildren()) {
                    setActionBarTitle(expandMenu.getMainMenu().getName());
                }
                final String menuName = expandMenu.getMainMenu().getName();
                setIsSelected(position);
                // Pages are chosen by a case-insensitive match on the display name, so renaming a
                // menu item in the data changes which page it opens.
                if (menuName.equalsIgnoreCase("About Us")) {
                    openFullFragment(AboutUsFragment.newInstance(expandMenu.getMainMenu()));
                } else if (menuName.equalsIgnoreCase("Contact Us")) {
                    openFullFragment(AboutFragment.newInstance(expandMenu.getMainMenu()));
                } else if (menuName.equalsIgnoreCase("Gallery")) {
                    openFullFragment(GallaryFragment.newInstance(expandMenu.getMainMenu()));
                } else if (menuName.equalsIgnoreCase("News & Notices")) {
                    openFullFragment(NewsFragment.newInstance(expandMenu.getMainMenu()));
                } else if (menuName.equalsIgnoreCase("Executives")) {
                    openFullFragment(ExecutiveFragment.newInstance(expandMenu.getMainMenu()));
                } else if (menuName.equalsIgnoreCase("Academic Programs")) {
                    openFullFragment(ExecutiveFragment.newInstance(expandMenu.getMainMenu()));
                } else if (menuName.equalsIgnoreCase("Services & Facilities")) {
                    openFullFragment(ServiceAndFacilityFragment.newInstance(expandMenu.getMainMenu()));
                } else if (menuName.equalsIgnoreCase("Dashboard")) {
                    // Dashboard first clears the back stack, then opens through the no-history
                    // variant, built from entry 0's menu rather than the tapped entry's.
                    clearBackStack();
                    openNoHistoryFullFragment(DashboardFragment.newInstance(mNavMenuDataList.get(0).getMainMenu()));
                } else if (menuName.equalsIgnoreCase("Login")) {
                    // Login ends the public screen: finish removes this activity, so back does not
                    // return to it.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // Unmatched names show a toast; entries with children then return early,
                    // leaving the drawer open so a sub entry can be picked, while leaf entries
                    // still close it.
                    Toast.makeText(mContext, "Work in progress", Toast.LENGTH_SHORT).show();
                    if (expandMenu.getMainMenu().isChildren()) {
                        return;
                    }
                }
                closeDrawer();
            }

            @Override
            public void onListItemCollapsed(int position) {
                PublicNavMenuData data = mNavMenuDataList.get(position);
                // Only the collapse of the entry currently marked as open clears the marker;
                // collapsing any other entry leaves it unchanged.
                if (position == lastExpanded) {
                    lastExpanded = -1;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Requires at least one main entry, since get(0) throws on an empty list; entry 0 is then
        // marked selected as the starting page.
        if (!mFromSavedInstanceState) openNoHistoryFullFragment(DashboardFragment.newInstance(mNavMenuDataList.get(0).getMainMenu()));
        setIsSelected(0);
    }

    /**
     * Records position in selectedParentIndex, selects that main entry and deselects every other
     * main entry. For each other index, it also clears the sub entries of every menu returned by
     * PublicMainMenu.getAll(). Example: with 3 entries and position 1, entries 0 and 2 are
     * deselected, entry 1 is selected, sub selections are reset, and the adapter redraws. With a
     * single entry the else branch never runs, so sub-entry flags stay as they were.
     */
    public void setIsSelected(int position) {
        selectedParentIndex = position;
        for (int i = 0; i < mNavMenuDataList.size(); i++) {
            List<PublicMainMenu> mainMenus = PublicMainMenu.getAll();
            if (i == position) {
                mNavMenuDataList.get(i).getMainMenu().setSelected(true);
            } else {
                for (PublicMainMenu mainMenu : mainMenus) {
                    if (mainMenu.isChildren()) {
                        List<PublicSubMenu> subMenus = mainMenu.getSubMenuByMainMenu();
                        for (int j = 0; j < subMenus.size(); j++) {
                            subMenus.get(j).setSelected(false);
                        }
                    }
                    mNavMenuDataList.get(i).getMainMenu().setSelected(false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSubMenuClicked(SubMenu subMenu, int position) {
        // Index of the clicked sub menu within the selected parent.
        int i = position - selectedParentIndex - 1;
        // Example: parent at index 2 and a tapped sub entry at adapter position 4 give i = 4 - 2 -
        // 1 = 1, the second child. This holds because the single-expansion rule keeps every row
        // above the parent collapsed.
        PublicMainMenu mainMenu = mNavMenuDataList.get(selectedParentIndex).getMainMenu();
        // The child at i becomes selected and all its siblings are cleared; if i falls outside the
        // list, every child is cleared.
        for (int index = 0; index < mainMenu.getSubMenuByMainMenu().size(); index++) {
            if (index == i) {
                mNavMenuDataList.get(selectedParentIndex).getMainMenu().getSubMenuByMainMenu().get(index).setSelected(true);
            } else {
                mNavMenuDataList.get(selectedParentIndex).getMainMenu().getSubMenuByMainMenu().get(index).setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Sub entries always put their own name in the title, and their pages are again chosen by
        // name; any unmatched name opens in a web view.
        setActionBarTitle(subMenu.getName());
        if (subMenu.getName().equalsIgnoreCase("Upload Files")) {
            openFragment(new CreateFolderFragment());
        } else if (subMenu.getName().equalsIgnoreCase("Add Event & Activities")) {
            openFragment(new AddEventsAndActivitiesFragment());
        } else if (subMenu.getName().equalsIgnoreCase("Remarks")) {
            Fragment remarkFragment = new RemarksFragment();
            Bundle bundle = new Bundle();
            bundle.putString("URL", subMenu.getUrl());
            remarkFragment.setArguments(bundle);
            openFragment(remarkFragment);
        } else {
            openFragment(WebViewFragment.newInstance(subMenu));
        }
        closeDrawer();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavigationItem navigationItem) {
        // Forwards to selectItem, which passes the event on to the host's callback.
        selectItem(position, navigationItem);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host does not implement NavigationDrawerCallbacks,
            // replacing the cast's message with a clearer one.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    public void setActionBarDrawerToggle(SmoothActionBarDrawerToggle actionBarDrawerToggle) {
        this.mActionBarDrawerToggle = actionBarDrawerToggle;
    }

    /**
     * Must be called after the fragment is attached, because it uses getActivity and getResources.
     * It must also run before openDrawer, closeDrawer or any menu tap that closes the drawer,
     * since those use mDrawerLayout and mFragmentContainerView set here. fragmentId is looked up
     * in the activity to find the drawer panel view.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, View mainView) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        mActionBarDrawerToggle = new SmoothActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is removed; the isAdded check keeps
                // getActivity from being used when it would be null.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // Only the first opening writes the preference string "true"; later openings skip
                // the write.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "true");
                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // if user hasn't seen the drawer before, show it
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // syncState is posted so it runs after layout, when the drawer's open state is settled and
        // the toggle icon can match it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });

        // Registers the toggle for slide, open and close events; setDrawerListener replaces any
        // listener set earlier.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Records position for saved state, closes the drawer only if setup has run, and notifies the
     * host only while attached, since onDetach nulls mCallbacks.
     */
    void selectItem(int position, NavigationItem navigationItem) {
        mCurrentSelectedPosition = position;
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, navigationItem);
        }
    }

    public boolean isDrawerOpen() {
        // Returns false before setup has run instead of throwing.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected position goes into the bundle; selection flags are rebuilt by
        // populdateNavRecyclerView.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }

    /**
     * apply writes to disk in the background, but a read in the same process right afterwards
     * already sees the new value in memory.
     */
    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key was never stored; the drawer flag is kept as a string, so
     * it reads as "true" or the default.
     */
    public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }

    /**
     * The cast ties this fragment to PublicNavDrawerActivity and throws ClassCastException under
     * any other host; the String argument selects the toolbar-only setTitle overload.
     */
    private void setActionBarTitle(String title) {
        ((PublicNavDrawerActivity) getActivity()).setTitle(title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound image views; unbind throws on a second call, and each view creation
        // binds once, so one unbind per destroyed view matches.
        unbinder.unbind();
    }
}
