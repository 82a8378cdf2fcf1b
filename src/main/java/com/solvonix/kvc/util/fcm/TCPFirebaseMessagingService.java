/*
 * Turns incoming FCM data messages into notifications. When type is "private", it finds the stored
 * user by user_id and adds that user's key to redirect_url as a token query parameter. It then
 * posts a notification whose tap starts NotificationActionService with ACTION_VIEW. Any other type
 * posts a public notification that opens PublicNavDrawerActivity, loading the public menu from
 * assets first if none is stored. A notification payload is only logged.
 */
package com.solvonix.kvc.util.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.AlertAlarm.NotificationActionService;
import com.solvonix.kvc.view.drawer.NavigationDrawerFragment;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

public class TCPFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Must equal NotificationActionService.ACTION_VIEW, which checks for this action when the
     * notification is tapped.
     */
    public static final String ACTION_VIEW = "View";
    public static final String ACTION_CLOSE = "Close";
    private static final String TAG = TCPFirebaseMessagingService.class.getSimpleName();
    /**
     * Holds the URL built for the most recent private message; it is read right after being set.
     */
    private String mLoadURL;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Messages with no data payload skip to the notification-payload check.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "All Message data payload: " + remoteMessage.getData());
            String userName = "";
            boolean isUserPresent = false;
            String strToken = "";
            // A data payload without a "type" key makes get return null, and this call throws
            // NullPointerException.
            if (remoteMessage.getData().get("type").equals("private")) {
                Log.d(TAG, "Private Message data payload: " + remoteMessage.getData());
                // An empty user_id posts nothing; a missing one throws.
                if (!remoteMessage.getData().get("user_id").isEmpty()) {
                    for (User user : User.getAll()) {
                        // user_id is parsed as a float and rounded, so "7" and "7.0" both match
                        // user 7.
                        if (user.getUserId() == Math.round(Float.parseFloat(remoteMessage.getData().get("user_id")))) {
                            userName = user.getName();
                            // A user whose key is blank counts as not present, so no notification
                            // is posted.
                            if (!user.getKey().trim().isEmpty()) {
                                strToken = user.getKey();
                                isUserPresent = true;
                            } else {
                                isUserPresent = false;
                            }
                            break;
                        }
                    }

                    if (isUserPresent) {
                        String gemURL = remoteMessage.getData().get("redirect_url");
                        // "page?id=5" with key K becomes "page?id=5&token=K", and "page" becomes
                        // "page?token=K".
                        if (gemURL.contains("=")) {
                            mLoadURL =gemURL + "&token=" + strToken;

                        } else {
                            mLoadURL =gemURL + "?token=" + strToken;
                        }

                        String notifTitle = remoteMessage.getData().get("title");
                        String notifBody = remoteMessage.getData().get("message");
                        // The raw user_id string is passed as the user_id argument and becomes the
                        // notification_user_id extra, while userName is shown as the subtext.
                        String notifSubText = remoteMessage.getData().get("user_id");
                        createNotification(notifTitle, notifBody, mLoadURL, userName, notifSubText);

                    }
                }

            } else {
                Log.d(TAG, "Public Message data payload: " + remoteMessage.getData());
                String notifTitle = remoteMessage.getData().get("title");
                String notifBody = remoteMessage.getData().get("message");
                // PublicNavDrawerActivity shows the stored public menu: load it if nothing has yet.
                if (PublicMainMenu.getAll().isEmpty()) NavigationDrawerFragment.readJsonMenuFromAssets(this);
                createPublicNotification(notifTitle, notifBody);

            }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void createNotification(String title, String messageBody, String loadURL, String userName, String user_id) {
        Log.v(TAG, "gcm message body: " + messageBody + " title: " + title);
        Context mContext = getBaseContext();
        // Serves both as the notification id and as the PendingIntent request code. Distinct codes
        // keep FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's
        // intent. NotificationActionService cancels the notification by this id.
        int requestID = (int) System.currentTimeMillis();
        // Tapping starts the service instead of an activity, so it can update the user before
        // opening the page.
        Intent activityIntent = new Intent(this, NotificationActionService.class).setAction(ACTION_VIEW);
        activityIntent.putExtra("notification_title", title);
        activityIntent.putExtra("gemUrl", loadURL);
        activityIntent.putExtra("notification_user_id", user_id);
        activityIntent.putExtra("notification_id", requestID);
        PendingIntent pIntent = PendingIntent.getService(this, requestID, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setSubText(userName)
                .setLargeIcon(largeIcon)
                .setContentIntent(pIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        Notification mNotification = mBuilder.build();
        // Sound, vibration and auto-cancel are added to the built Notification instead of through
        // the builder; tapping removes it.
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(requestID, mNotification);
    }

    private void createPublicNotification(String title, String messageBody) {
        Log.v(TAG, "gcm message body: " + messageBody + " title: " + title);
        Context mContext = getBaseContext();
        int requestID = (int) System.currentTimeMillis();
        // Public messages carry no user or URL; tapping opens the activity directly with the
        // title.
        Intent activityIntent = new Intent(this, PublicNavDrawerActivity.class);
        activityIntent.putExtra("notification_title", title);
        activityIntent.putExtra("notification_id", requestID);
        // requestID as the request code keeps each public notification's extras separate.
        PendingIntent pIntent = PendingIntent.getActivity(this, requestID, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setLargeIcon(largeIcon)
                .setContentText(messageBody)
                .setContentIntent(pIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        Notification mNotification = mBuilder.build();
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(requestID, mNotification);
    }
}
