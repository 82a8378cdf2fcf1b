/*
 * Robolectric tests of the logged-in drawer in `NavHomeActivity`. They check which page each menu
 * row opens, and that web pages load server URLs ending in the active account's token. They also
 * cover which rows are expanded and highlighted, the offline error view, the camera permission
 * flow before the QR scanner, and opening the public dashboard. Helpers find rows by their visible
 * text after forcing a layout, and `click` runs the main looper afterwards, so the opened fragment
 * can be read at once through `shown(...)`.
 */
package com.solvonix.kvc.view.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solvonix.kvc.BuildConfig;
import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.publicfragments.DashboardFragment;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.home.WebViewFragment;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;
import com.solvonix.kvc.view.qrdecoder.ScannerActivity;
import com.solvonix.kvc.view.tab.TabViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DrawerPagesTest extends PortalTest {

    /** The drawer row (or child row) showing this name, scrolled into view. */
    private static View row(NavHomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 600, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(name)) return holder.itemView;
        }
        // Null means no bound row showed the name, for example a child row of a collapsed parent.
        return null;
    }

    private static void click(NavHomeActivity home, String name) {
        row(home, name).performClick();
        // Idling after the click lets the fragment transaction and the page load finish before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean highlighted(View row) {
        // Rows keep a plain colour background. A row counts as selected only when that colour
        // equals `nav_selected_backgroun_color`.
        return ((ColorDrawable) row.getBackground()).getColor() == ContextCompat.getColor(row.getContext(), R.color.nav_selected_backgroun_color);
    }

    private static String loaded(WebViewFragment page) {
        // The last URL given to the page's `WebView`, or null when it never loaded one, as in the
        // offline test.
        return shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String title(NavHomeActivity home) {
        return ((TextView) home.findViewById(R.id.action_bar_title)).getText().toString();
    }

    private static String token() {
        // Asserts that the active account's key is a token the portal issued, so the URL checks
        // compare against a live session.
        String token = Util.getCurrentActiveUser().getKey();
        assertTrue(portal.tokens.containsKey(token));
        return token;
    }

    @Test
    public void menuOpensItsPageWithTheToken() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        // Right after login, the home page loads on its own with the token appended.
        assertEquals(BuildConfig.SERVER_URL + "page/home?token=" + token(), loaded(shown(home, WebViewFragment.class)));
        click(home, "Fee Details");
        WebViewFragment page = shown(home, WebViewFragment.class);
        assertEquals(BuildConfig.SERVER_URL + "page/fees?token=" + token(), loaded(page));
        assertEquals("Fee Details", title(home));
        click(home, "TestHome");
        // "TestHome" opens a tab page, not a single web page.
        shown(home, TabViewFragment.class);
        home.onBackPressed(); // one page back
        // Back pops only the tab page, so the fees page and its URL come back.
        assertEquals(BuildConfig.SERVER_URL + "page/fees?token=" + token(), loaded(shown(home, WebViewFragment.class)));
    }

    @Test
    public void testHomeHasOneTabPerChildAndItsSubMenuKeepsItsQuery() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        click(home, "TestHome");
        TabViewFragment tabs = shown(home, TabViewFragment.class);
        TabLayout strip = tabs.getView().findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getTabCount(); i++) titles.add(strip.getTabAt(i).getText().toString());
        // One tab per child row of "TestHome", in drawer order.
        assertEquals(List.of("Notice Board", "Class Routine"), titles);
        // The first child fragment is the selected tab, which loads the notices page.
        WebViewFragment first = (WebViewFragment) tabs.getChildFragmentManager().getFragments().get(0);
        assertEquals(BuildConfig.SERVER_URL + "page/notices?token=" + token(), loaded(first));

        click(home, "Class Routine");
        WebViewFragment page = shown(home, WebViewFragment.class);
        // The child row's own query, `section=A`, stays in the URL, and the token is appended
        // after it.
        assertEquals(BuildConfig.SERVER_URL + "page/routine?section=A&token=" + token(), loaded(page));
        assertEquals("Class Routine", title(home));
    }

    @Test
    public void drawerKeepsOneParentOpenAndHighlightsTheClickedChildOnly() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        click(home, "My Files");
        // Clicking a parent highlights it and expands its children.
        assertTrue(highlighted(row(home, "My Files")));
        assertNotNull(row(home, "My Documents"));
        click(home, "TestHome");
        // Opening another parent collapses the first one, so its child row is no longer bound.
        assertNull(row(home, "My Documents"));
        assertFalse(highlighted(row(home, "My Files")));
        assertTrue(highlighted(row(home, "TestHome")));
        // TestHome sits at 1 with its children at 2 and 3: the row at 3 is child 3 - 1 - 1 = 1.
        click(home, "Class Routine");
        assertTrue(highlighted(row(home, "Class Routine")));
        assertFalse(highlighted(row(home, "Notice Board")));
        // Clicking a sibling moves the highlight, so only one child is highlighted at a time.
        click(home, "Notice Board");
        assertTrue(highlighted(row(home, "Notice Board")));
        assertFalse(highlighted(row(home, "Class Routine")));
    }

    @Test
    public void noConnectionShowsTheErrorInsteadOfThePage() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(home, "Results");
        WebViewFragment page = shown(home, WebViewFragment.class);
        // Offline, the page loads no URL. It shows the error text and makes the `WebView`
        // `INVISIBLE`.
        assertNull(loaded(page));
        assertTrue(page.getView().findViewById(R.id.errorTextView).isShown());
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void readQrAsksForTheCameraThenSaysDeniedOrOpensTheScanner() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        click(home, "Read QR");
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request goes out as an activity start, which this call consumes. So after
        // the denial, the next check only sees new starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        String[] camera = {Manifest.permission.CAMERA};
        // A denied result shows a toast and starts nothing.
        home.onRequestPermissionsResult(code, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Request permission denied for camera.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // A granted result for the same request code starts the scanner.
        home.onRequestPermissionsResult(code, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScannerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedQrOpensThePublicViewPage() {
        // The camera is granted up front, so "Read QR" starts the scanner without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        click(home, "Read QR");
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // Handing the scanner a decoded QR text finishes it and starts home with a page for that
        // text.
        scanner.handleResult(new Result("101", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        NavHomeActivity shownHome = Robolectric.buildActivity(NavHomeActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        // The scanned text, "101", is appended to the public view path, and the action bar reads
        // "Read QR".
        assertEquals(BuildConfig.SERVER_URL + "user-publicview/101", loaded(shown(shownHome, WebViewFragment.class)));
        assertEquals("Read QR", title(shownHome));
    }

    @Test
    public void schoolDetailsOpensThePublicDashboard() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        click(home, "View School/College Details");
        // The public screen is started from a posted callback, so the test waits until a start is
        // queued.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicNavDrawerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Dashboard", PublicMainMenu.getAll().get(0).getName());
        PublicNavDrawerActivity site = Robolectric.buildActivity(PublicNavDrawerActivity.class, open).setup().get();
        // The public screen first shows the dashboard, the first entry of `PublicMainMenu`.
        idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.fullContainer) instanceof DashboardFragment);
    }
}
