/*
 * Builds the login activity with no stored session and checks that the email field, password field
 * and login button are on screen and that the school-details button shows its expected label.
 */
package com.solvonix.kvc.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends PortalTest {
    @Test
    public void launcherShowsTheLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.findViewById(R.id.emailEditText).isShown());
        assertTrue(login.findViewById(R.id.passwordEditText).isShown());
        assertTrue(login.findViewById(R.id.loginButton).isShown());
        assertEquals("View School Details", ((android.widget.TextView) login.findViewById(R.id.viewSchoolButton)).getText().toString());
    }
}
