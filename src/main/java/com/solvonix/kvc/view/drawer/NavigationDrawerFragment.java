/*
 * Builds and drives the app's navigation drawer from the active user's stored main menus, and adds
 * two in-memory entries, "Read QR" and "Log Out", at the end. Taps on top-level rows arrive
 * through the adapter's expand callback, and taps on child rows arrive through setSubMenuClicked.
 * Both match the menu name and open a fragment, start an activity, send a logout request, or load
 * the public menu. The list index, the adapter's parent position, selectedParentIndex and
 * lastExpanded all refer to the same entries. The host must implement NavigationDrawerCallbacks
 * and must call setup with its DrawerLayout before any drawer is opened or closed. Logout goes
 * from requestForLogOut to LogOutHttpService and back to setLogOutStatus, and LoadPublicMenu saves
 * the bundled public menu before starting PublicNavDrawerActivity.
 */
package com.solvonix.kvc.view.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.PublicSubMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.MainMenu;
import com.solvonix.kvc.model.NavMenuData;
import com.solvonix.kvc.model.ResponseType;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.model.SubMenuClickListener;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.model.listener.LogOutListener;
import com.solvonix.kvc.publicfragments.AboutFragment;
import com.solvonix.kvc.publicfragments.EventsFragment;
import com.solvonix.kvc.publicfragments.GallaryFragment;
import com.solvonix.kvc.publicfragments.NewsFragment;
import com.solvonix.kvc.util.CircleTransform;
import com.solvonix.kvc.util.SmoothActionBarDrawerToggle;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.prefs.Prefs;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.addeventandactivitiy.AddEventsAndActivitiesFragment;
import com.solvonix.kvc.view.drawer.adapter.NavListAdapter;
import com.solvonix.kvc.view.hoi.HOIFragment;
import com.solvonix.kvc.view.home.WebViewFragment;
import com.solvonix.kvc.view.http.LogOutHttpService;
import com.solvonix.kvc.view.login.LoginActivity;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;
import com.solvonix.kvc.view.qrdecoder.ScannerActivity;
import com.solvonix.kvc.view.remarks.RemarksFragment;
import com.solvonix.kvc.view.tab.TabViewFragment;
import com.solvonix.kvc.view.uploadfile.CreateFolderFragment;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own NavigationDrawerCallbacks and forwards selections to the host. It also
 * receives submenu clicks from NavListAdapter and logout results from LogOutHttpService.
 */
public class NavigationDrawerFragment extends MasterFragment implements NavigationDrawerCallbacks, SubMenuClickListener, LogOutListener {
    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();
    /**
     * Key saved as the string "true" in PREFERENCES_FILE the first time the drawer is opened.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Bundle key under which onSaveInstanceState stores mCurrentSelectedPosition.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private static final String PREFERENCES_FILE = "my_app_settings";
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult matches it to go
     * on to QR scanning.
     */
    private static final int MY_REQUEST_CODE = 8;

    private NavigationDrawerCallbacks mCallbacks;
    private SmoothActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    /**
     * Set only by selectItem and written out in onSaveInstanceState.
     */
    private int mCurrentSelectedPosition;
    /**
     * When this and mUserLearnedDrawer are both false, setup opens the drawer straight away.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Flips to true on the first drawer open and is then persisted, so the flag is written only
     * once per instance.
     */
    private boolean mUserLearnedDrawer;
    private NavListAdapter mAdapter;
    /**
     * Top-level entries in adapter parent order, so the position from expand and collapse
     * callbacks indexes it directly; the last two entries are always Read QR and Log Out.
     */
    private List<NavMenuData> mNavMenuDataList;
    private TextView fullNameTextView, emailTextView, account_type;
    private RecyclerView recyclerView;
    private ImageView profile_image, collegeLogoImage;
    ImageView tcp_bottom;
    /**
     * Index of the most recently expanded parent. setSubMenuClicked needs it to turn a flat
     * adapter position into a child index.
     */
    int selectedParentIndex;
    /**
     * -1 means no parent is currently tracked as expanded.
     */
    private int lastExpanded = -1;

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache for the logo downloader in
     * setUpCollegeInfo.
     */
    long DISK_CACHE_SIZE = 10 * 1024 * 1024; //10 MB

    public NavigationDrawerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        fullNameTextView = view.findViewById(R.id.nameTextView);
        recyclerView = view.findViewById(R.id.recyclerview);
        profile_image = view.findViewById(R.id.profileImageView);
        emailTextView = view.findViewById(R.id.emailTextView);
        account_type = view.findViewById(R.id.accountTypeTextView);
        tcp_bottom = view.findViewById(R.id.tcp_bottom);
        collegeLogoImage = view.findViewById(R.id.collegeLogoImageView);
        // Every field bound here must exist before onViewCreated runs, because the populate and
        // header methods use them.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping the bottom image opens a fixed web address in whichever app handles ACTION_VIEW.
        tcp_bottom.setOnClickListener(v -> {
            String url = "http://vendor.example/";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });
        // Builds the menu list and adapter and also opens the first entry's page as the starting
        // screen.
        populdateNavRecyclerView();
        setProfileImageName();
        setUpCollegeInfo();
    }

    /**
     * Builds a separate Picasso instance with an on-disk cache of DISK_CACHE_SIZE and loads the
     * user's logo URL into the header. With no active user nothing is loaded, and any exception is
     * only printed, so the logo stays empty.
     */
    private void setUpCollegeInfo() {
        try {
            final User user = Util.getCurrentActiveUser();
            if (user != null) {
                final Picasso picasso = new Picasso.Builder(mContext).loggingEnabled(false).indicatorsEnabled(false)
                        .downloader(new OkHttpDownloader(mContext, DISK_CACHE_SIZE))
                        .build();
                picasso.load(user.getLogo()).into(collegeLogoImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header with name, email, account type and photo. The photo address is
     * getPhotoUrl() joined directly to getPhotoName(), shown circular with the launcher icon as
     * placeholder. Exceptions are printed and leave the header partly filled.
     */
    private void setProfileImageName() {
        try {
            final User user = Util.getCurrentActiveUser();
            if (user != null) {

                fullNameTextView.setText(user.getName());
                emailTextView.setText(user.getEmail());

                if (user.getPackage_type() != null) {
                    // A package type of "2" after trimming, for example " 2 ", shows PREMIUM in
                    // gold. Any other non-null value shows BASIC in white.
                    if (user.getPackage_type().trim().equals("2")) {
                        account_type.setText("PREMIUM");
                        account_type.setTextColor(Color.parseColor("#FFD700"));
                    } else {
                        account_type.setText("BASIC");
                        account_type.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    // INVISIBLE rather than GONE, so the label still keeps its space in the header
                    // layout.
                    account_type.setVisibility(View.INVISIBLE);
                }
                //populate profile image
                Picasso.with(mContext).load(user.getPhotoUrl() + user.getPhotoName()).transform(new CircleTransform()).placeholder(R.mipmap.ic_launcher).into(profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an active user, because getUserMainMenu is called on the result without a null
     * check. Each stored main menu becomes one NavMenuData entry, the two fixed entries are
     * appended, the adapter is wired to the expand and collapse handlers, and the first entry is
     * opened.
     */
    private void populdateNavRecyclerView() {

        mNavMenuDataList = new ArrayList<>();
        // add all menu items; read qr and log out are added afterwards
        final List<MainMenu> mainMenus = Util.getCurrentActiveUser().getUserMainMenu();
        for(MainMenu mainMenu : mainMenus) {
            // Selection flags are cleared on every rebuild so no row starts highlighted from an
            // earlier session.
            mainMenu.setSelected(false);
            if(mainMenu.isChildren()) {
                final List<SubMenu> subMenus = mainMenu.getSubMenuByMainMenu();
                if (mainMenu.getName().equalsIgnoreCase("My Files")) {
                    // Appends an extra "Upload Files" child to the list returned for "My Files";
                    // setSubMenuClicked routes that name to CreateFolderFragment.
                    subMenus.add(new SubMenu(mainMenu, "Upload Files", false, "", ""));
                }
                for(int i = 0; i < subMenus.size(); i++) {
                    // Children also start unselected.
                    subMenus.get(i).setSelected(false);
                }
                mNavMenuDataList.add(new NavMenuData(mainMenu, subMenus));
            } else {
                // Leaf parents get an empty child list instead of null.
                mNavMenuDataList.add(new NavMenuData(mainMenu, new ArrayList<>()));
            }
        }

        final User user = Util.getCurrentActiveUser();
        //logout and read qr
        final MainMenu readQr = new MainMenu(user, "Read QR", false, "", false);
        final MainMenu logOut = new MainMenu(user, "Log Out", false, "", false);
        // These two entries are built in memory with empty URLs and null child lists, so they
        // always sit after every stored menu.
        mNavMenuDataList.add(new NavMenuData(readQr, null));
        mNavMenuDataList.add(new NavMenuData(logOut, null));

        mAdapter = new NavListAdapter(mContext, mNavMenuDataList);
        // The adapter calls setSubMenuClicked on this listener when a child row is tapped.
        mAdapter.mSubMenuClickListener = this;


        // Every top-level row, leaves included, is handled here, so expanding a row doubles as
        // selecting it.
        mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
                // Keeps at most one parent open. For example, with 2 expanded, expanding 5
                // collapses 2 and records 5.
                if (lastExpanded != -1) mAdapter.collapseParent(lastExpanded);
                lastExpanded = position;
                final NavMenuData expandMenu = mNavMenuDataList.get(position);

                // Leaves and the "View School/College Details" parent set the title; other parents
                // keep the current title because they only reveal children.
                if(!expandMenu.getMainMenu().isChildren() || expandMenu.getMainMenu().getName().equalsIgnoreCase("View School/College Details")) {
                    // set action bar name only children = false if parent == true for view college page name will be here
                    setActionBarTitle(expandMenu.getMainMenu().getName());
                }

                final String menuName = expandMenu.getMainMenu().getName();
                // Selection is updated before routing, so the highlight is right even when routing
                // returns early below.
                setIsSelected(position);

                // start open fragment
                if(menuName.equalsIgnoreCase("TestHome")) {
                    // Menu names are matched ignoring case, so "read qr" and "Read QR" take the
                    // same branch.
                    openFragment(new TabViewFragment());
                } else if(menuName.equalsIgnoreCase("Read QR")) {
                    openQRCodeView();
                } else if(menuName.equalsIgnoreCase("Log Out")) {

                    // The server logout runs first; local data is cleared only when
                    // setLogOutStatus reports SUCCESS.
                    requestForLogOut(user);
                } else if(menuName.equalsIgnoreCase("Upload Files")) {
                    //createFolder fragment to upload file
                    openFragment(new CreateFolderFragment());
                } else if(menuName.equalsIgnoreCase("Head of Institute")) {
                    //hoi fragment view
                    openFragment(new HOIFragment());
                } else if(menuName.equalsIgnoreCase("View School/College Details")) {
                    // get college and school public menu

                    final LoadPublicMenu loadPublicMenu = new LoadPublicMenu();
                    // Reading and saving the public menu runs off the main thread, and
                    // PublicNavDrawerActivity starts when it finishes.
                    loadPublicMenu.execute();
                } else {
                    // Other parents only show their children; the return skips closeDrawer, so the
                    // drawer stays open for a child to be picked.
                    if(expandMenu.getMainMenu().isChildren()) {
                        // when parent menu, dont load fragment
                        return;
                    }
                    // any other menu which has no children will open web view
                    openFragment(WebViewFragment.newInstance(expandMenu.getMainMenu()));
                }
                // Depends on setup having set mDrawerLayout and mFragmentContainerView.
                closeDrawer();
            }

            @Override
            public void onListItemCollapsed(int position) {
                final NavMenuData data = mNavMenuDataList.get(position);

                // Only collapsing the tracked parent resets the tracking; collapsing any other row
                // leaves lastExpanded unchanged.
                if (position == lastExpanded) {
                    lastExpanded = -1;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // get(0) always has an entry because Read QR and Log Out are always added. A user with no
        // stored menus therefore starts on a web view for Read QR.
        openNoHistoryFragment(WebViewFragment.newInstance(mNavMenuDataList.get(0).getMainMenu()));
    }

    /**
     * Marks the parent at position as selected and every other entry as unselected. For each
     * non-selected index it also clears the flag on every child of every stored MainMenu, so an
     * earlier child highlight is lost. Example: with 4 entries and position 1, entry 1 is set, and
     * entries 0, 2 and 3 plus all stored children are cleared.
     */
    public void setIsSelected(int position) {
        selectedParentIndex = position;
        for(int i = 0; i < mNavMenuDataList.size(); i++) {
            // Fetched again on every outer pass and only used in the else branch.
            final List<MainMenu> mainMenus = MainMenu.getAll();
            if(i == position) {
                mNavMenuDataList.get(i).getMainMenu().setSelected(true);
            } else {
                for(MainMenu mainMenu : mainMenus) {
                    if(mainMenu.isChildren()) {
                        final List<SubMenu> subMenus = mainMenu.getSubMenuByMainMenu();
                        for(int j = 0; j < subMenus.size(); j++) {
                            subMenus.get(j).setSelected(false);
                        }
                    }
                    mNavMenuDataList.get(i).getMainMenu().setSelected(false);
                }
            }
        }

        // A full refresh, because flags changed on rows anywhere in the list.
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void setSubMenuClicked(SubMenu subMenu, int position) {

        final int i = position - selectedParentIndex - 1;

        final MainMenu mainMenu = mNavMenuDataList.get(selectedParentIndex).getMainMenu();
        // Exactly one child, the one at i, ends up selected; all its siblings are cleared.
        for( int j = 0 ; j < mainMenu.getSubMenuByMainMenu().size(); j++ ) {
            if(j == i) {
                mNavMenuDataList.get(selectedParentIndex).getMainMenu().getSubMenuByMainMenu().get(j).setSelected(true);
            } else {
                mNavMenuDataList.get(selectedParentIndex).getMainMenu().getSubMenuByMainMenu().get(j).setSelected(false);
            }
        }


        mAdapter.notifyDataSetChanged();
        // Upload Files, Add Event & Activities and Remarks open in the main area and set the
        // title. About, News, Events & Activities and Gallery open full-screen with a fixed
        // PublicMainMenu endpoint path and leave the title unchanged.
        if(subMenu.getName().equalsIgnoreCase("Upload Files")) {
            openFragment(new CreateFolderFragment());
            setActionBarTitle(subMenu.getName());
        } else if(subMenu.getName().equalsIgnoreCase("Add Event & Activities")) {
            openFragment(new AddEventsAndActivitiesFragment());
            setActionBarTitle(subMenu.getName());
        } else if(subMenu.getName().equalsIgnoreCase("Remarks")) {
            final Fragment remarkFragment = new RemarksFragment();
            final Bundle bundle = new Bundle();
            // RemarksFragment gets the child's URL under the argument key "URL".
            bundle.putString("URL", subMenu.getUrl());
            remarkFragment.setArguments(bundle);
            openFragment(remarkFragment);
            setActionBarTitle(subMenu.getName());
        } else if(subMenu.getName().equalsIgnoreCase("About")) {
            final PublicMainMenu publicMainMenu = new PublicMainMenu("About", true, "cmsInfo/", "");
            openFullFragment(AboutFragment.newInstance(publicMainMenu));
        } else if(subMenu.getName().equalsIgnoreCase("News")) {
            final PublicMainMenu publicMainMenu = new PublicMainMenu("News", true, "cmsNews/", "");
            openFullFragment(NewsFragment.newInstance(publicMainMenu));
        } else if(subMenu.getName().equalsIgnoreCase("Events & Activities")) {
            final PublicMainMenu publicMainMenu = new PublicMainMenu("Events & Activities", true, "cmsEvent/", "");
            openFullFragment(EventsFragment.newInstance(publicMainMenu));
        } else if(subMenu.getName().equalsIgnoreCase("Gallery")) {
            final PublicMainMenu publicMainMenu = new PublicMainMenu("Gallery", true, "cmsGallery/", "");
            openFullFragment(GallaryFragment.newInstance(publicMainMenu));
        } else {
            // Any other child name opens a web view for that child, with the title set first.
            setActionBarTitle(subMenu.getName());
            openFragment(WebViewFragment.newInstance(subMenu));
        }
        // The drawer closes after every child tap, whichever branch ran.
        closeDrawer();
    }


    /**
     * Checks connectivity first; without it a message is shown and the session stays as is. The
     * progress dialog shown here is dismissed in setLogOutStatus for both outcomes.
     */
    private void requestForLogOut(User user) {
        if(Util.checkInternet(mContext)) {
            showProgressDialog();
            LogOutHttpService logOutHttpService = new LogOutHttpService();
            logOutHttpService.mLogOutListener = this;
            logOutHttpService.doLogOut(user);
        } else {
            Util.internetErrorMessage(mContext);
        }
    }

    /**
     * The active user is read before its menus and logout data are cleared. The login status
     * preference is then removed so the app no longer sees a logged-in session.
     */
    private void doLogout() {
        // clear menus and logout data
        final User user = Util.getCurrentActiveUser();
        Util.clearUserMenus(user);
        Util.clearLogoutData(user);

        Prefs.remove("prefs_login_status");
        // Finishing the host first means going back from the login screen does not return to the
        // drawer.
        getActivity().finish();
        startActivity(new Intent(mContext, LoginActivity.class));

    }

    /**
     * From API 23 the camera permission is checked at runtime. If it is missing, the system prompt
     * is shown with MY_REQUEST_CODE and scanning continues only from onRequestPermissionsResult.
     */
    private void openQRCodeView() {
       if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.CAMERA},
                        MY_REQUEST_CODE);
            } else {
                // CAMERA permission has been granted, preview can be displayed
                goToDecoderView();
            }

        } else {
            //Below Marshmallow version no need of Camera permission check
            goToDecoderView();
        }
    }

    /**
     * Starts ScannerActivity; callers reach it only once the camera permission is held or the API
     * level is below 23.
     */
    private void goToDecoderView() {
        Log.v(TAG, "starting qr scanning view");
        startActivity(new Intent(mContext, ScannerActivity.class));
    }


    /**
     * The host activity must implement NavigationDrawerCallbacks; otherwise attaching fails with a
     * ClassCastException carrying a clear message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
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
     * The host must call this once after the views exist. It stores the drawer container and
     * DrawerLayout, creates the toggle with slide and open hooks, may open the drawer on first
     * use, and registers the toggle as the drawer listener.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, final View mainView) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The status bar area drawn by the DrawerLayout takes the primary dark colour.
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        mActionBarDrawerToggle = new SmoothActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is detached, when getActivity()
                // would be null, so the callback stops early.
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

                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    // The value is saved as a string because saveSharedSetting only stores
                    // strings.
                    saveSharedSetting(getActivity(), PREF_USER_LEARNED_DRAWER, "true");
                }

                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset runs from 0 (closed) to 1 (open); the main view moves by that share
                // of the drawer's width.
                mainView.setTranslationX(slideOffset * drawerView.getWidth());
                // Keeps the drawer drawn above the main view that is being shifted sideways.
                // Example: a 300 px drawer at offset 0.5 moves the main view by 150 px.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();

            }
        };

//        open drawer layout for first time
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            // A first launch without saved state shows the drawer open so the user sees it.
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
        // Posted to the layout's queue so syncState runs after the current pass and sets the
        // toolbar icon to match the drawer's open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });
        // Without this registration none of the overridden toggle callbacks above would run.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    /**
     * Throws if setup has not been called, because mDrawerLayout would still be null.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the host reference cleared, selectItem stops forwarding after detach.
        mCallbacks = null;
    }

    /**
     * Records the position and closes the drawer if setup has run. It then forwards the selection
     * to the host if one is still attached.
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
        // Reports closed before setup, when no DrawerLayout is set.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must already exist, so this relies on setup having run before any
        // configuration change.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected position is kept across recreation.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavigationItem navigationItem) {
        // The fragment's own callback goes through selectItem, which ends at the host's callback.
        selectItem(position, navigationItem);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    /**
     * apply() writes asynchronously, so a read immediately afterwards in the same process still
     * sees the new value through the shared preferences object.
     */
    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        editor.apply();
    }

    public static String readSharedSetting(Context ctx, String settingName,
                                           String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        // Returns defaultValue when settingName has never been saved.
        return sharedPref.getString(settingName, defaultValue);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled here; other codes do nothing beyond the super call.
        switch (requestCode) {
            case MY_REQUEST_CODE:
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToDecoderView();
                } else {
                    // Permission request was denied.
                    final String message = "Request permission denied for camera.";
                    Util.toast(mContext, message);
                }
                break;
        }
    }

    /**
     * The host must be a NavHomeActivity, otherwise the cast throws a ClassCastException.
     */
    private void setActionBarTitle(String title) {
        ((NavHomeActivity) getActivity()).setTitle(title);
    }

    @Override
    public void setLogOutStatus(User user, ResponseType responseType) {
        dismissDialog();
        if(responseType == ResponseType.SUCCESS) {
            doLogout();
        } else {
            final String message = "Cannot complete your request. Try again";
            // Any non-success result keeps the user logged in on this screen.
            Util.toast(mContext, message);
        }
    }

    /**
     * onPreExecute clears the stored public menu on the main thread, doInBackground reads and
     * saves the new one, and onPostExecute starts the public drawer. The string parameters and
     * result are unused, and doInBackground returns null.
     */
    public class LoadPublicMenu extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.clearPublicMenu();
        }

        @Override
        protected String doInBackground(String... strings) {
            // read json menu from assets
            readJsonMenuFromAssets(getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // start new activity for public menu
            startActivity(new Intent(getActivity(), PublicNavDrawerActivity.class));
        }
    }


    /**
     * Reads public_menu.json from the app assets as UTF-8 into one string, then parses it after
     * closing the reader. If the file cannot be opened, the reader stays null and nothing is
     * parsed or saved.
     */
    public static void readJsonMenuFromAssets(Context context) {
        StringBuilder returnString = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(context.getAssets().open("public_menu.json"), "UTF-8"));

            // do reading, usually loop until end of file reading
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with no separator; JSON parsing
                // is unaffected because breaks between tokens are only whitespace.
                returnString.append(mLine);
            }
        }  catch (IOException e) {

            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                    // Parsing starts only after a successful close, so a failing close skips it
                    // and shows the error text instead.
                    parseMenu(returnString.toString());
                } catch (IOException e) {

                    Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Expects a top-level object with a "menu" array. Malformed JSON or a missing array is
     * printed, and nothing is saved.
     */
    private static void parseMenu(String stringResult) {
        try {
            final JSONObject jo = new JSONObject(stringResult);
            final JSONArray menuArray = jo.getJSONArray("menu");
            parseMenuData(menuArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item needs "name", "icon" and "is_leaf", and a leaf also needs "url". A missing key
     * throws out to parseMenu, so later items are skipped while earlier saved ones remain.
     * Example: {"name":"A","icon":"i","is_leaf":1,"url":"u/"} is saved as a leaf with URL "u/".
     */
    private static void parseMenuData(JSONArray menuArray) throws JSONException {

        final int length = menuArray.length();

        if( length > 0 ) {
            for( int i = 0; i < length; i++ ) {
                // saving loop
                final JSONObject object = menuArray.getJSONObject(i);

                final String name = object.getString("name");
                final String icon = object.getString("icon");

                final int isLeaf = object.getInt("is_leaf");
                boolean isChildren = false;
                // Only 0 marks a parent; any other value, such as 1 or 2, is a leaf.
                if(isLeaf == 0) isChildren = true;

                if(!isChildren) {
                    String url = object.getString("url");

                    final PublicMainMenu mainMenu = new PublicMainMenu(name, isChildren, url, icon);
                    // Each record is saved as soon as it is parsed, in array order.
                    mainMenu.save();

                } else {
                    final PublicMainMenu mainMenu = new PublicMainMenu(name, isChildren, "", icon);
                    // The parent is saved before its children are parsed, so each child refers to
                    // an already saved parent.
                    mainMenu.save();

                    // "children" is optional; a parent without it is saved with no children.
                    if(object.has("children")) {
                        final JSONArray childrenArray = object.getJSONArray("children");
                        parseSubMenus(childrenArray, mainMenu);
                    }
                }
            }
        }

    }

    /**
     * Applies the same key rules to one parent's children. A non-leaf child is saved with an empty
     * URL and its own nested children are not read.
     */
    private static void parseSubMenus(JSONArray childrenArray, PublicMainMenu mainMenu) throws JSONException {

        final int length = childrenArray.length();
        if(length > 0 ) {
            for(int i = 0 ; i < length; i++) {
                final JSONObject object = childrenArray.getJSONObject(i);
                final String name = object.getString("name");
                final int isLeaf = object.getInt("is_leaf");
                final String icon = object.getString("icon");
                boolean isChildren = false;
                if(isLeaf == 0) isChildren = true;

                if(!isChildren) {
                    final String url = object.getString("url");
                    final PublicSubMenu subMenu = new PublicSubMenu(mainMenu, name, isChildren, url, icon);
                    subMenu.save();
                } else {
                    final PublicSubMenu subMenu =new PublicSubMenu(mainMenu, name, isChildren, "", icon);
                    subMenu.save();
                }
            }
        }
    }

    @Override
    public Drawable getDrawable(String imageName) {
        final Resources res = getResources();
        final int resID = res.getIdentifier(imageName , "drawable",  getActivity().getPackageName());
        return res.getDrawable(resID );
    }
}
