/*
 * Sends the device's FCM registration id to the server together with the current active user's
 * key, on a background AsyncTask. The server call is synchronous inside doInBackground. Only a
 * successful response sets the registration-status flag in Prefs. If there is no active user, or
 * the request fails or throws, nothing is stored.
 */
package com.solvonix.kvc.util.fcm;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.Response;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.http.MasterIdClient;
import com.solvonix.kvc.util.prefs.Prefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class for FCM.
 */
public class FCMUtil {

    /**
     * Log tag only.
     */
    private static final String TAG = FCMUtil.class.getSimpleName();
    private static final String PROJECT_NUMBER = "YOUR_SENDER_ID";

    public static void setUpFcm(final String registrationId) {

        try {
            // AsyncTask.execute must be called from the main thread; the network call runs on a
            // background thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    try {
                        User user = Util.getCurrentActiveUser();
                        if (user != null) {
                            JSONObject postObject = new JSONObject();
                            // The request body is JSON with device_id holding the FCM token and
                            // token holding the user's key.
                            postObject.put("device_id", registrationId);
                            postObject.put("token", user.getKey());
                            Log.v(TAG, "gcm post");

                            // MasterIdClient.post returns the Response directly, so it blocks and
                            // must stay inside doInBackground.
                            Response response = MasterIdClient.post(Constants.URL.GCM_REGISTRATION_POST, postObject.toString());
                            if (response.isSuccessful()) {
                                // Reading the body as a string consumes it.
                                String strResponse = response.body().string();
                                Log.v(TAG, "gcm post success: " + strResponse);
                                // Set only on success; a failed post leaves the earlier value
                                // unchanged.
                                Prefs.putBoolean(Constants.PREFS.PREFS_GCM_REG_STATUS,true);
                            } else {
                                Log.v(TAG, "gcm post failure");
                                if (response != null && response.body() != null) {
                                    Log.v(TAG, "gcm post failure code: " + response.code() + " message: " + response.body().toString());
                                    // Closing the body releases the connection on the failure
                                    // path, where it was not read.
                                    response.body().close();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // JSON and IO errors are logged and swallowed; the Prefs flag is not set.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        }
        catch (Exception e) {
            // Catches errors from creating or starting the task only; exceptions inside
            // doInBackground happen later on another thread and are handled there.
            e.printStackTrace();
        }
    }
}
