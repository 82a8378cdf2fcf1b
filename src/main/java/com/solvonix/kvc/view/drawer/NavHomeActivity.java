/*
 * Hosts the main screen: a toolbar acting as the action bar, a navigation drawer fragment, and a
 * fragment container that other screens are swapped into. onCreate inflates the layout and binds
 * the views. When the launching intent carries a "gemUrl" extra, it opens a WebViewFragment. It
 * then wires the drawer to the toolbar and registers the messaging token when a connection is
 * available. Back and the toolbar's home button both pop the fragment back stack first, and they
 * leave the activity only when the stack is empty.
 */
package com.solvonix.kvc.view.drawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.GcmNotification;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.fcm.FCMUtil;
import com.solvonix.kvc.view.home.WebViewFragment;

public class NavHomeActivity extends AppCompatActivity implements NavigationDrawerCallbacks {

    private TextView mActionBarTitleTextView;

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private MaterialDialog mProgressDialog;

    @BindView(R.id.rootLinearLayout)
    public RelativeLayout rootLinearLayout;

    private String gcmUrl;
    String gcmNotificationTitle;
    String gcmUserId;
    private static final String TAG=NavHomeActivity.class.getSimpleName();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Must follow setContentView, because binding looks up rootLinearLayout in the inflated
        // layout and the drawer setup below needs it.
        ButterKnife.bind(this);

        // Only the url extra is tested, so a missing notification_title passes null to
        // GcmNotification. The page opens with no back-stack entry, so Back from it leaves the
        // activity.
        if (getIntent().getStringExtra("gemUrl") != null) {
            gcmUrl = getIntent().getStringExtra("gemUrl");
            gcmNotificationTitle=getIntent().getStringExtra("notification_title");
            GcmNotification gcmNotification=new GcmNotification(gcmUrl,gcmNotificationTitle);
            openNoHistoryFragment(WebViewFragment.newInstance(gcmNotification));
        }

        // The toolbar must be found before setSupportActionBar and setToolBarRemoveTransparent,
        // since both use mToolbar.
        mToolbar = findViewById(R.id.toolbar_actionbar);
        mActionBarTitleTextView = mToolbar.findViewById(R.id.action_bar_title);

        mDrawerLayout = findViewById(R.id.drawer);

        setSupportActionBar(mToolbar);

        setToolBarRemoveTransparent();

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //set up navigation drawer
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        // The drawer fragment is declared in the layout under R.id.fragment_drawer, so
        // findFragmentById returns it already created.
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, mDrawerLayout, mToolbar, rootLinearLayout);

        mDrawerLayout.closeDrawer(Gravity.LEFT);

        // Without a connection no token is fetched, and setUpFcm is skipped for this launch.
        if (Util.checkInternet(this)){
            //Set token for FCM
            String firebaseToken = FirebaseInstanceId.getInstance().getToken();
            // The log line records only that a token was requested, not its value.
            Log.d("Firebase","FirebaseToken received");
            FCMUtil.setUpFcm(firebaseToken);

        }

    }



    public void setToolBarRemoveTransparent() {
        // 255 is the top of the 0–255 alpha range, so the toolbar background is fully opaque.
        mToolbar.getBackground().setAlpha(255);
    }

    /**
     * A String argument picks this overload over Activity.setTitle(CharSequence), so the text goes
     * to the custom title view instead of the action bar's own title.
     */
    public void setTitle(String title) {
        mActionBarTitleTextView.setText(title);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavigationItem navigationItem) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so the drawer fragment can handle permission requests it started.
        mNavigationDrawerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void openNoHistoryFragment(Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();
    }

    public void openFragment(Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();
    }

    /**
     * A null or empty message falls back to "Sending...". Any exception while building or showing
     * the dialog is printed and swallowed, so the caller carries on.
     */
    public void showProgressDialog(String message) {
        try {
            if (TextUtils.isEmpty(message))
                message = "Sending...";

            mProgressDialog = new MaterialDialog.Builder(this)
                    .title("loading...")
                    .content(message)
                    .progress(true, 0)
                    .show();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean actionHandled = false;
        switch (item.getItemId()) {
            // The toolbar's home button behaves the same as the Back key.
            case android.R.id.home:
                onBackPressed();
                actionHandled = true;
                break;
            default:
                actionHandled = super.onOptionsItemSelected(item);
                break;
        }
        return actionHandled;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The opaque toolbar is set again each time the activity comes back from being stopped.
        this.setToolBarRemoveTransparent();
    }

    @Override
    public void onBackPressed() {
        // One page comes off the back stack; with none left, Back does its default.
        if (!getSupportFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }
}
