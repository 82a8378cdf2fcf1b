/*
 * Logs a user out on a background thread by sending a GET to the logout endpoint, with the user's
 * key as the token query parameter. The SUCCESS or FAILURE result is then passed, together with
 * the user given to doLogOut, to mLogOutListener on the UI thread.
 */
package com.solvonix.kvc.view.http;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.Response;
import com.solvonix.kvc.model.ResponseType;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.model.listener.LogOutListener;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.http.MasterIdClient;

import java.io.IOException;

public class LogOutHttpService {

    /**
     * Must be set before the task ends, because onPostExecute calls it outside any catch.
     */
    public LogOutListener mLogOutListener;

    private static final String TAG = LogOutHttpService.class.getSimpleName();


    public void doLogOut(final User user) {
        try {
            class DoLogOutAsync extends AsyncTask<User, Void, ResponseType> {
                @Override
                protected ResponseType doInBackground(User... params) {
                    ResponseType responseType;
                    try {
                        // A null argument falls back to the current active user, so a caller can
                        // log out without holding a User. The listener still receives the original
                        // argument.
                        if (params[0] == null) {
                            params[0] = Util.getCurrentActiveUser();
                        }
                        String logOutUrl = "logout?token=" + params[0].getKey();

                        Response response = MasterIdClient.get(logOutUrl);

                        Log.v(TAG, "logout success: " + response.body().string());

                        // Only the HTTP status decides the result; the body is read for the log
                        // line but not parsed.
                        if (response.isSuccessful()) {
                            responseType = ResponseType.SUCCESS;
                        } else {
                            responseType = ResponseType.FAILURE;
                        }

                    } catch (IOException e) {
                        // An I/O error during the request or while reading the body counts as
                        // FAILURE.
                        e.printStackTrace();
                        responseType = ResponseType.FAILURE;
                    }

                    return responseType;
                }

                @Override
                protected void onPostExecute(ResponseType responseType) {
                    super.onPostExecute(responseType);

                    mLogOutListener.setLogOutStatus(user, responseType);
                }
            }

            DoLogOutAsync doLogOutAsync = new DoLogOutAsync();
            doLogOutAsync.execute(user);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
