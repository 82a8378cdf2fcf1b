/*
 * Robolectric test that starts a local portal server on the port taken from
 * BuildConfig.SERVER_URL, creates LoginActivity through its full create, start and resume setup,
 * prints the visible text of its window, then stops the server.
 */
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvonix.kvc.BuildConfig;
import com.solvonix.kvc.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** The start: Robolectric plays the Android host; the app talks to the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // URI.getPort returns -1 when the URL names no port.
        PortalServer portal = new PortalServer(java.net.URI.create(BuildConfig.SERVER_URL).getPort());
        portal.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        portal.stop();
    }

    private static void print(View view) {
        // An invisible view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets; with no hint that gives "[null]",
            // which is skipped, so a blank field without hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!"[null]".equals(shown)) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
