/*
 * Drives the login screen and the home drawer through Robolectric against the portal from
 * PortalTest. Each test checks what its path leaves behind: the stored users and menus, the
 * login-status preference and the portal's token map. Before each test a tall-screen qualifier is
 * set so every drawer row is laid out and can be found. Helpers fill and submit the form, read the
 * latest dialog, find account rows by position, and open the drawer to read its texts or tap a row
 * by name. Several tests clear the login-status preference after a login, which brings the form
 * back while the account stays stored.
 */
package com.solvonix.kvc.view.login;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.BuildConfig;
import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.MainMenu;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.prefs.Prefs;
import com.solvonix.kvc.view.drawer.NavHomeActivity;
import com.solvonix.kvc.view.home.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login, saved accounts and log out against the portal stand-in. */
public class LoginTest extends PortalTest {
    /**
     * Preference key whose boolean tells whether the app treats a session as open; removing it
     * lets a later launcher show the form again.
     */
    private static final String LOGIN_STATUS = Constants.PREFS.PREFS_LOGIN_STATUS;

    @Before
    public void tallScreen() {
        RuntimeEnvironment.setQualifiers("h1200dp"); // every drawer row laid out
    }

    @Test
    public void loginOpensHomeWithTheUsersDrawerAndArmsTheReminder() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        User user = Util.getCurrentActiveUser();
        assertTrue(portal.tokens.containsKey(user.getKey()));
        assertTrue(Prefs.getBoolean(LOGIN_STATUS, false));
        // Expected drawer texts in order: the three header texts, then each seeded menu name in
        // seed order, then the three fixed rows at the end.
        List<String> rows = new ArrayList<>(asList("Ram Thapa", PARENT_EMAIL, "BASIC"));
        portal.seed.getAsJsonArray("menu").forEach(menu -> rows.add(menu.getAsJsonObject().get("name").getAsString()));
        rows.addAll(asList("View School/College Details", "Read QR", "Log Out"));
        assertEquals(rows, drawer(home));
        shown(home, WebViewFragment.class);
        WebView page = home.findViewById(R.id.webView);
        // The home page URL is the build's server URL plus page/home, with the portal-issued
        // session key appended as the token parameter.
        assertEquals(BuildConfig.SERVER_URL + "page/home?token=" + user.getKey(), shadowOf(page).getLastLoadedUrl());
        // Only checks that some alarm was scheduled by the login, not its time or repeat.
        assertNotNull(shadowOf(home.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        // the launcher now goes straight home
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With login status now true, a fresh launcher forwards to home and finishes itself
        // instead of showing the form.
        assertEquals(NavHomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() {
        LoginActivity screen = submit(loginScreen(), PARENT_EMAIL, "wrong");
        // Waits until the latest dialog shows the portal's refusal text; after that, no screen was
        // started and nothing was stored.
        idleUntil(() -> "Invalid email or password".equals(dialogText()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(User.getAll().isEmpty());
        assertFalse(Prefs.getBoolean(LOGIN_STATUS, false));
        // a reply without a required field
        JsonObject parent = portal.seed.getAsJsonArray("users").get(1).getAsJsonObject();
        JsonElement type = parent.remove("user_type_id");
        try {
            submit(screen, PARENT_EMAIL, PARENT_PASSWORD);
            idleUntil(() -> "Connection problem. Check your internet and try again".equals(dialogText()));
        } finally {
            // Put back in finally, so the seed object is left unchanged even when the wait fails.
            parent.add("user_type_id", type);
        }
        assertTrue(User.getAll().isEmpty());
    }

    @Test
    public void emptyFieldOrNoConnectionIsRefusedBeforeAnyRequest() {
        // A single space is refused as an empty email, so the check is made on trimmed text.
        LoginActivity screen = submit(loginScreen(), " ", PARENT_PASSWORD);
        assertEquals("Please enter your email", field(screen, R.id.emailEditText).getError().toString());
        submit(screen, PARENT_EMAIL, "");
        assertEquals("Please enter your password", field(screen, R.id.passwordEditText).getError().toString());
        // Both refusals show as inline field errors with no dialog, so neither submit got past
        // local checks.
        assertNull(ShadowDialog.getLatestDialog());
        // A null active network makes the app report no connection before any request is sent.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(screen, PARENT_EMAIL, PARENT_PASSWORD);
        assertEquals("Please check your internet connection.", dialogText());
        // Draining the looper shows the refused submit queued no navigation.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(User.getAll().isEmpty());
    }

    @Test
    public void tappingALoggedInAccountMakesItTheActiveUser() {
        login(PARENT_EMAIL, PARENT_PASSWORD);
        Prefs.remove(LOGIN_STATUS); // back at the login screen with the session kept
        // The principal's login adds a second stored account, and its header replaces the parent's
        // at the top of the drawer.
        assertEquals(asList("Sita Sharma", HOI_EMAIL, "PREMIUM"), drawer(login(HOI_EMAIL, HOI_PASSWORD)).subList(0, 3));
        Prefs.remove(LOGIN_STATUS);
        LoginActivity screen = loginScreen();
        // Each stored account shows as its email followed by its status text, with the parent
        // first.
        assertEquals(asList(PARENT_EMAIL, "Logged In", HOI_EMAIL, "Logged In"), texts(accounts(screen)));
        account(screen, 0).performClick();
        assertEquals(PARENT_EMAIL, Util.getCurrentActiveUser().getEmail());
        // Exactly one stored user is flagged current after the switch, so the principal's active
        // flag was cleared.
        assertEquals(1, User.getAll().stream().filter(User::isCurrent_active).count());
        assertEquals(NavHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(asList("Ram Thapa", PARENT_EMAIL, "BASIC"), drawer(startHome()).subList(0, 3));
    }

    @Test
    public void deleteIconRemovesTheAccountAndItsMenus() {
        login(PARENT_EMAIL, PARENT_PASSWORD);
        Prefs.remove(LOGIN_STATUS);
        LoginActivity screen = loginScreen();
        // The delete icon inside the first row removes the account; clicking the row itself would
        // select it instead.
        account(screen, 0).findViewById(R.id.delete_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(accounts(screen)).isEmpty());
        assertTrue(User.getAll().isEmpty());
        // Deleting the account also removes the main and sub-menus that were stored for it.
        assertTrue(MainMenu.getAll().isEmpty());
        assertTrue(SubMenu.getAll().isEmpty());
    }

    @Test
    public void logOutEndsTheSessionAndTheAccountLogsInAgainInItsRow() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        User user = Util.getCurrentActiveUser();
        tapRow(home, "Log Out");
        // Log out completes asynchronously: home finishes and starts the login screen once the
        // portal accepts it.
        idleUntil(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(portal.tokens.containsKey(user.getKey()));
        // The local user keeps its row, but its key is now empty.
        assertEquals("", Util.getCurrentActiveUser().getKey());
        assertTrue(MainMenu.getAll().isEmpty());
        assertFalse(Prefs.getBoolean(LOGIN_STATUS, false));
        LoginActivity screen = loginScreen();
        assertEquals(asList(PARENT_EMAIL, "Logged Out"), texts(accounts(screen)));
        // Tapping a logged-out account prefills its email in the form instead of opening home.
        account(screen, 0).performClick();
        assertEquals(PARENT_EMAIL, field(screen, R.id.emailEditText).getText().toString());
        // logging in again updates the stored row instead of adding one
        submit(screen, PARENT_EMAIL, PARENT_PASSWORD);
        idleUntil(screen::isFinishing);
        // Still one stored user: the same id is reused and given a fresh key that the portal
        // recognises.
        assertEquals(1, User.getAll().size());
        User again = Util.getCurrentActiveUser();
        assertEquals(user.getId(), again.getId());
        assertTrue(portal.tokens.containsKey(again.getKey()));
    }

    @Test
    public void refusedLogOutKeepsTheSession() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        String key = Util.getCurrentActiveUser().getKey();
        portal.tokens.remove(key); // the server no longer knows the session
        tapRow(home, "Log Out");
        // The portal refuses the unknown token, so the app shows a toast and leaves the local key,
        // menus and login status as they were.
        idleUntil(() -> "Cannot complete your request. Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.isFinishing());
        assertEquals(key, Util.getCurrentActiveUser().getKey());
        assertFalse(MainMenu.getAll().isEmpty());
        assertTrue(Prefs.getBoolean(LOGIN_STATUS, false));
    }

    /**
     * Each call creates a new activity and runs it through setup, so it reflects the current
     * preferences and stored accounts.
     */
    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets both fields, then clicks login; returns the same screen so checks can follow directly.
     */
    private static LoginActivity submit(LoginActivity screen, String email, String password) {
        field(screen, R.id.emailEditText).setText(email);
        field(screen, R.id.passwordEditText).setText(password);
        screen.findViewById(R.id.loginButton).performClick();
        return screen;
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Returns null before any dialog exists, so idleUntil predicates that compare against it
        // do not throw.
        return dialog == null ? null : dialog.getContentView().getText().toString();
    }

    private static ViewGroup accounts(LoginActivity screen) {
        return screen.findViewById(R.id.accountListView);
    }

    private static View account(LoginActivity screen, int position) {
        // Child positions follow the visible account rows from the top, with 0 as the first stored
        // account.
        return accounts(screen).getChildAt(position);
    }

    /** Opens the drawer as a user does and returns its texts: header, then one per row. */
    private static List<String> drawer(NavHomeActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        // Runs pending main-thread work so the drawer list is bound before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(home.findViewById(R.id.fragment_drawer));
    }

    private static void tapRow(NavHomeActivity home, String name) {
        drawer(home);
        // Only rows laid out right now are searched; the tall screen keeps low rows such as Log
        // Out among them.
        ViewGroup rows = home.findViewById(R.id.recyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Fails with the missing row's name instead of returning quietly.
        throw new AssertionError(name + " not in the drawer");
    }
}
