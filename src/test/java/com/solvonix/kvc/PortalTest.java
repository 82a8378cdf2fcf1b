/*
 * Runs app screens in Robolectric against one PortalServer that listens on the port in
 * BuildConfig.SERVER_URL, so the app's real network calls reach it. The constructor starts the
 * server the first time any subclass test is built. The static field then keeps it alive for every
 * later test. login fills the login form and then builds NavHomeActivity. shown and idleUntil pump
 * the main looper until a fragment or condition appears, and texts flattens a view tree into its
 * visible strings for assertions. whilePortalIsDown stops the server around a block, then starts a
 * new one and copies the old one's tokens and folders into it.
 */
package com.solvonix.kvc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvonix.kvc.view.drawer.NavHomeActivity;
import com.solvonix.kvc.view.login.LoginActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** Tests of the app's jobs against the portal stand-in, started once on BuildConfig.SERVER_URL's port. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    /**
     * Accounts that tests pass to login.
     */
    public static final String HOI_EMAIL = "principal@school.test", HOI_PASSWORD = "principal123";
    public static final String PARENT_EMAIL = "parent@school.test", PARENT_PASSWORD = "parent123";

    /**
     * JUnit builds a new instance for each test method, so the static field is what lets the
     * constructor start the server only once.
     */
    protected static PortalServer portal;

    protected PortalTest() {
        if (portal == null) startPortal();
    }

    private static void startPortal() {
        try {
            // SERVER_URL must carry an explicit port, since URI.getPort returns -1 when it has
            // none.
            portal = new PortalServer(URI.create(BuildConfig.SERVER_URL).getPort());
        } catch (Exception e) {
            // Wrapping the checked exception lets the test constructor throw without declaring it,
            // and the test fails while it is being built.
            throw new IllegalStateException(e);
        }
        portal.start();
    }

    /** Runs the steps with the portal stopped, so requests fail to connect; then a fresh one keeps the sessions. */
    protected static void whilePortalIsDown(Steps steps) throws Exception {
        // The old server is kept so that, once the steps end, its sessions can be copied into the
        // new one.
        PortalServer down = portal;
        down.stop();
        try {
            steps.run();
        } finally {
            // The restart sits in finally, so later tests get a running server even when the steps
            // throw.
            startPortal();
            // Copying tokens and folders keeps logins made before the outage valid on the new
            // server.
            portal.tokens.putAll(down.tokens);
            portal.folders.putAll(down.folders);
        }
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because replies come from real threads and not from the
        // paused looper.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every task queued on the main looper, which is where callbacks posted by
            // background threads arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition that holds just after
            // the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives background threads time to post their replies between
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Works like Runnable but may throw checked exceptions, which whilePortalIsDown passes on
     * after restarting the server.
     */
    public interface Steps {
        void run() throws Exception;
    }

    /** Logs in through the login screen and returns the home activity it opens. */
    protected NavHomeActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        // getNextStartedActivity removes the intent it returns. The condition therefore discards
        // whatever login started, and the home screen is built afresh below.
        idleUntil(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        // NavHomeActivity is built without the login's intent, so anything it needs from the login
        // must already be stored by now.
        return startHome();
    }

    /**
     * Replaced by each startHome, so it always drives the home activity built last.
     */
    protected ActivityController<NavHomeActivity> homeController;

    protected NavHomeActivity startHome() {
        homeController = Robolectric.buildActivity(NavHomeActivity.class).setup();
        // One idle pass runs tasks posted while the activity was created, resumed and made
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        return homeController.get();
    }

    /** The fragment in a host's R.id.container, once shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity host, Class<T> type) {
        // findFragmentById returns null or the previous fragment until the commit runs, hence the
        // wait.
        idleUntil(() -> type.isInstance(host.getSupportFragmentManager().findFragmentById(R.id.container)));
        // The cast holds because the wait has just checked isInstance on this same lookup.
        return (T) host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE hides its whole subtree, since the walk stops here
        // before reaching its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView counts, including subclasses such as EditText and Button. Empty texts are
        // dropped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order after the parent's own text, depth first. A
            // group holding TextView "A" and then a frame with TextView "B" yields ["A", "B"].
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
