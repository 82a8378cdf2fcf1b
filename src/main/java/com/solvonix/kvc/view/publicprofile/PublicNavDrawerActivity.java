/*
 * Hosts the public-profile screen: a drawer layout whose left panel is a PublicNavFragment and
 * whose main area shows pages in a full-screen container. onCreate binds views and installs the
 * toolbar as the action bar. It then hands the drawer layout, toolbar and root layout to the
 * drawer fragment's setup, so that call must follow setContentView. A back-stack listener ties the
 * toolbar's look to navigation depth: at the root it is see-through with an empty title, and any
 * deeper page makes it opaque. Public helpers replace the container's content and record each
 * change on the back stack.
 */
package com.solvonix.kvc.view.publicprofile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.R;
import com.solvonix.kvc.view.drawer.NavigationDrawerCallbacks;
import com.solvonix.kvc.view.drawer.NavigationItem;

public class PublicNavDrawerActivity extends AppCompatActivity implements NavigationDrawerCallbacks {

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private PublicNavFragment mNavigationDrawerFragment;
    @BindView(R.id.rootLinearLayout)
    public RelativeLayout rootLinearLayout;
    private MaterialDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_nav_drawer);
        // Fills rootLinearLayout, which must happen before setup below receives that view.
        ButterKnife.bind(this);

        mToolbar = findViewById(R.id.toolbar_actionbar);
        mDrawerLayout = findViewById(R.id.drawer);

        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just run.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The cast requires the fragment_drawer entry in the layout to be a PublicNavFragment; any
        // other type throws ClassCastException.
        mNavigationDrawerFragment = (PublicNavFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, mDrawerLayout, mToolbar, rootLinearLayout);
        // Requests the left drawer to close after setup, so any opening done inside setup does not
        // remain.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        getSupportFragmentManager().addOnBackStackChangedListener(
                () -> {
                    // Example: one page opened through openFullFragment gives a count of 1 and an
                    // opaque toolbar; pressing back to 0 makes it transparent again and clears the
                    // title.
                    int backCount = getSupportFragmentManager().getBackStackEntryCount();
                    if(backCount == 0) {
                        setToolBarTransparent();
                        setTitle("");
                    }else {
                        setToolBarRemoveTransparent();
                    }
                });
    }

    /**
     * Each call builds a new indeterminate dialog and overwrites mProgressDialog, so dismissDialog
     * can close only the latest one.
     */
    protected void showProgressDialog() {
        mProgressDialog = new MaterialDialog.Builder(this)
                .title("loading...")
                .content("Please wait")
                .progress(true, 0)
                .show();
    }

    protected void dismissDialog() {
        // Does nothing when no dialog was ever shown or the last one is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavigationItem navigationItem) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The home arrow behaves like back, popping a page or leaving the activity, and the
            // event still goes on to the superclass afterwards.
            case android.R.id.home:

                onBackPressed();

                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entries are named "news", so they can be popped by that name; plain commit throws
     * IllegalStateException if called after the activity saved its state.
     */
    public void openNewsAndEventFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fullContainer, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack("news");
        ft.commit();
    }

    /**
     * Unlike the news variant, the entry is unnamed, and commitAllowingStateLoss runs even after
     * state was saved, at the cost that the change may be lost if the activity is recreated.
     */
    public void openFullFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fullContainer, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Alpha 0 hides only the background drawable, keeping the icons visible; it requires the
     * toolbar to have a background.
     */
    public void setToolBarTransparent() {
        mToolbar.getBackground().setAlpha(0);
    }

    public void setToolBarRemoveTransparent() {
        mToolbar.getBackground().setAlpha(255);
    }

    /**
     * This is an overload taking a String, not Activity.setTitle(CharSequence), so it changes only
     * the toolbar's title; calls with a String argument pick it.
     */
    public void setTitle(String title) {
        mToolbar.setTitle(title);
    }
}
