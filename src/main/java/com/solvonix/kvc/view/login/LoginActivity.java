/*
 * Entry activity that either goes straight to the home screen when the stored login flag is true
 * or shows a login form, a list of saved accounts and a button to the public site. Each login runs
 * through a fresh LoginHttpService: a successful login asks it for the user's menu, and only a
 * loaded menu sets the login flag and opens home, so a failed menu leaves the user logged out. A
 * saved account with a key opens home at once, one without only prefills the email; the list's
 * other action clears that account and redraws the list.
 */
package com.solvonix.kvc.view.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.BuildConfig;
import com.solvonix.kvc.R;
import com.solvonix.kvc.adapterrecyclerview.AccountListAdapter;
import com.solvonix.kvc.model.LoginFailure;
import com.solvonix.kvc.model.LoginStatusListener;
import com.solvonix.kvc.model.MenuHttpListener;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.prefs.Prefs;
import com.solvonix.kvc.view.drawer.NavHomeActivity;
import com.solvonix.kvc.view.drawer.NavigationDrawerFragment;
import com.solvonix.kvc.view.http.LoginHttpService;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

/**
 * Launcher: email/password login, saved accounts and the way to the public site. With the login
 * flag set it goes straight to NavHomeActivity.
 */
public class LoginActivity extends AppCompatActivity implements LoginStatusListener, MenuHttpListener,
        AccountListAdapter.UserClickListener {

    /**
     * Action code the account list passes for a tap that logs in; any other code removes the
     * account.
     */
    private static final int LOGINACTION = 0;

    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private ListView mAccountListView;
    /**
     * Kept so the result callbacks can close the dialog shown for the running request.
     */
    private MaterialDialog mProgressDialog;
    /**
     * A new service per attempt: one instance never creates a new User after it matched a stored one.
     */
    private LoginHttpService mLoginHttpService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView so a logged-in user never sees the form; the return skips
        // the view setup of an activity that is finishing.
        if (Prefs.getBoolean(Constants.PREFS.PREFS_LOGIN_STATUS, false)) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        mEmailEditText = findViewById(R.id.emailEditText);
        mPasswordEditText = findViewById(R.id.passwordEditText);
        mAccountListView = findViewById(R.id.accountListView);
        Button publicButton = findViewById(R.id.viewSchoolButton);
        publicButton.setText(BuildConfig.VIEW_SCHOOL_COLLEGE_DETAIL);
        publicButton.setOnClickListener(v -> openPublicSite());
        findViewById(R.id.loginButton).setOnClickListener(v -> attemptLogin());
        showAccounts();
    }

    private void showAccounts() {
        mAccountListView.setAdapter(new AccountListAdapter(User.getAll(), this, this));
    }

    private void attemptLogin() {
        String email = mEmailEditText.getText().toString().trim();
        // The password is sent untrimmed, so leading or trailing spaces count, but one made only
        // of spaces is rejected below.
        String password = mPasswordEditText.getText().toString();
        if (email.isEmpty()) {
            mEmailEditText.setError("Please enter your email");
            return;
        }
        if (password.trim().isEmpty()) {
            mPasswordEditText.setError("Please enter your password");
            return;
        }
        // Checked after the field checks, so input errors show even offline; no progress dialog
        // opens without a connection.
        if (!Util.checkInternet(this)) {
            Util.internetErrorMessage(this);
            return;
        }
        // The dialog opens before the request; every callback that ends the flow with success or
        // failure closes it.
        showProgressDialog();
        mLoginHttpService = new LoginHttpService(this);
        // Both listeners are set before doLogin, so no result arrives without a listener.
        mLoginHttpService.mLoginStatusListener = this;
        mLoginHttpService.mMenuHttpListener = this;
        mLoginHttpService.doLogin(email, password);
    }

    /**
     * Rebuilds the public menu from assets/public_menu.json as the drawer's LoadPublicMenu does.
     */
    private void openPublicSite() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // Cleared on the main thread before the background read refills it, so old entries
                // are not mixed with those read from assets.
                Util.clearPublicMenu();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The asset file is read off the main thread; the public activity starts only
                // after this returns.
                NavigationDrawerFragment.readJsonMenuFromAssets(LoginActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                startActivity(new Intent(LoginActivity.this, PublicNavDrawerActivity.class));
            }
        }.execute();
    }

    @Override
    public void setLoginSuccess() {
        // The service instance that logged in also fetches the menu, so the progress dialog stays
        // up across both requests.
        mLoginHttpService.getMenuForLoginedUser();
    }

    @Override
    public void setLoginFailure(LoginFailure loginFailure) {
        dismissDialog();
        // The form keeps its input, so the user can correct it and try again.
        showMessage("Login failed", loginFailure.getReason());
    }

    @Override
    public void setMenuSuccess() {
        dismissDialog();
        // The flag is set only once a menu has loaded, so the next launch skips the form only for
        // a user with a menu.
        Prefs.putBoolean(Constants.PREFS.PREFS_LOGIN_STATUS, true);
        openHome();
    }

    @Override
    public void setMenuFailure() {
        dismissDialog();
        showMessage("Oops!", "Cannot load your menu. Try again");
    }

    @Override
    public void onUserClick(int position, User user, int action) {
        if (action == LOGINACTION) {
            // A stored account without a key needs the password again; because of trim, a key of
            // only spaces counts as none.
            if (user.getKey().trim().isEmpty()) {
                mEmailEditText.setText(user.getEmail());
                mPasswordEditText.requestFocus();
            } else {
                // The stored account is opened with its saved key, without a new login request.
                Util.updateAllUser(user);
                Prefs.putBoolean(Constants.PREFS.PREFS_LOGIN_STATUS, true);
                openHome();
            }
        } else {
            // Menus are cleared before details, then the list is rebuilt from User.getAll() so the
            // removed row disappears.
            Util.clearUserMenus(user);
            Util.clearUserDetails(user);
            showAccounts();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, NavHomeActivity.class));
        // finish removes the login screen, so Back from home leaves the app instead of coming back
        // here.
        finish();
    }

    private void showMessage(String title, String message) {
        new MaterialDialog.Builder(this).title(title).content(message).positiveText("Ok").show();
    }

    private void showProgressDialog() {
        mProgressDialog = new MaterialDialog.Builder(this)
                .title("loading...")
                .content("Please wait")
                .progress(true, 0)
                .show();
    }

    private void dismissDialog() {
        // Guarded so a call made when no dialog was shown, or after it closed, does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
