/*
 * Handles the tap on a private push notification, running on an IntentService worker thread. For
 * the "View" action it dismisses the notification using the id carried in the extras. It then
 * passes the first stored user whose id matches notification_user_id to Util.updateAllUser.
 * Finally it opens NavHomeActivity with the title and gemUrl extras. Any other action is ignored.
 */
package com.solvonix.kvc.util.AlertAlarm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.drawer.NavHomeActivity;

/**
 * Intent Service class for Notification.
 */
public class NotificationActionService extends IntentService {

    /**
     * Has the same value as TCPFirebaseMessagingService.ACTION_VIEW, which sets this action on the
     * notification's intent; the two must stay equal.
     */
    public static final String ACTION_VIEW = "View";

    /**
     * Default constructor.
     */
    public NotificationActionService() {
        // The name is used for the service's worker thread.
        super(NotificationActionService.class.getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (ACTION_VIEW.equals(action)) {
            // If the extra is missing, id 0 is cancelled.
            notificationManager.cancel(intent.getIntExtra("notification_id", 0));
            for (User user : User.getAll()) {
                // The id extra is a string parsed as a float and rounded, so "42" or "42.0" both
                // give 42. If the extra is missing or not numeric, the parse throws, once the loop
                // has at least one user.
                if(user.getUserId() == Math.round(Float.parseFloat(intent.getStringExtra("notification_user_id")))) {
                    // Only the first matching user is updated.
                    Util.updateAllUser(user);
                    break;
                }
            }
            Intent loadIntent = new Intent(NotificationActionService.this, NavHomeActivity.class);
            loadIntent.putExtra("notification_title", intent.getStringExtra("notification_title"));
            loadIntent.putExtra("gemUrl", intent.getStringExtra("gemUrl"));
            loadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required to start an activity from a Service context; CLEAR_TOP reuses
            // an existing NavHomeActivity instead of stacking another one.
            loadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loadIntent);
        }

    }
}
