/*
 * Checks how TCPFirebaseMessagingService turns pushed data into notifications, and that the home
 * screen registers the device token with the portal. deliver builds the data map a push carries
 * (type, user id, redirect URL, title, message) and passes it straight to onMessageReceived of a
 * Robolectric-built service. Private messages go to a stored user and open the redirect page for
 * that user through NotificationActionService. Public ones open PublicNavDrawerActivity directly.
 * Login state comes from PortalTest.login together with the app's Prefs and User store, and each
 * test reads what NotificationManager's shadow has recorded.
 */
package com.solvonix.kvc.util.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.solvonix.kvc.BuildConfig;
import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.AlertAlarm.NotificationActionService;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.prefs.Prefs;
import com.solvonix.kvc.view.drawer.NavHomeActivity;
import com.solvonix.kvc.view.home.WebViewFragment;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;
import com.solvonix.kvc.publicfragments.DashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

public class PushMessageTest extends PortalTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void deliver(String type, String userId) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("user_id", userId);
        // Every message redirects to the same notices page, and the private test expects that URL
        // plus the user's token.
        data.put("redirect_url", BuildConfig.SERVER_URL + "page/notices");
        data.put("title", "New notice");
        data.put("message", "Exams start Monday");
        // Calling onMessageReceived directly skips real delivery, so the message is handled
        // synchronously.
        Robolectric.setupService(TCPFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, null));
    }

    @Test
    public void homeSendsTheDeviceTokenToThePortal() {
        login(PARENT_EMAIL, PARENT_PASSWORD);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Both the portal's record of this token for the account and the stored registration flag
        // must be set.
        idleUntil(() -> token.equals(portal.deviceIds.get(PARENT_EMAIL)) && Prefs.getBoolean("prefs_gcm_reg_status", false));
    }

    @Test
    public void privateMessageViewOpensThePageForItsUser() {
        login(PARENT_EMAIL, PARENT_PASSWORD);
        // The stored login flag is cleared before the second login. Afterwards User.getAll still
        // holds user 2, whose key the page URL must carry.
        Prefs.putBoolean("prefs_login_status", false);
        login(HOI_EMAIL, HOI_PASSWORD);
        String parentKey = User.getAll().stream().filter(u -> u.getUserId() == 2).findFirst().get().getKey();
        // The id is sent as "2.0", and the service still matches it to user 2, as the later
        // active-user check shows.
        deliver("private", "2.0");
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ram Thapa", notification.extras.getCharSequence(NotificationCompat.EXTRA_SUB_TEXT).toString());

        Intent view = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TCPFirebaseMessagingService.ACTION_VIEW, view.getAction());
        // Running the intent switches the active user to the message's user and clears the
        // notification.
        Robolectric.buildIntentService(NotificationActionService.class, view).create().handleIntent();
        assertEquals(0, shadowOf(manager).size());
        assertEquals(2, Util.getCurrentActiveUser().getUserId());

        // The page is opened through an activity that the service starts, which is recorded on the
        // application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NavHomeActivity home = Robolectric.buildActivity(NavHomeActivity.class, open).setup().get();
        WebViewFragment page = shown(home, WebViewFragment.class);
        // The loaded URL is the redirect URL with "?token=" and that user's key appended.
        String url = BuildConfig.SERVER_URL + "page/notices?token=" + parentKey;
        assertEquals(url, shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("New notice", ((TextView) home.findViewById(R.id.action_bar_title)).getText().toString());
    }

    @Test
    public void privateMessageForAnUnknownOrLoggedOutUserPostsNothing() {
        login(PARENT_EMAIL, PARENT_PASSWORD);
        // No stored user has id 99, so no notification is posted.
        deliver("private", "99");
        // After logout, even a known id posts nothing.
        Util.clearLogoutData(Util.getCurrentActiveUser());
        deliver("private", "2");
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void publicMessageOpensThePublicSite() {
        // A public message needs no user, so the id is empty.
        deliver("public", "");
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New notice", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The public notification opens the site directly as an activity, without going through
        // the action service.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(PublicNavDrawerActivity.class.getName(), open.getComponent().getClassName());
        PublicNavDrawerActivity site = Robolectric.buildActivity(PublicNavDrawerActivity.class, open).setup().get();
        // The site opened from the notification starts on its dashboard in R.id.fullContainer.
        idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.fullContainer) instanceof DashboardFragment);
    }
}
