/*
 * Runs when the daily alarm from AlarmReceiver fires. It posts a fixed 7 PM reminder notification
 * and sets the same alarm for 19:00 the next day, which is what makes the reminder repeat. It then
 * releases the wake lock taken by startWakefulService and stops itself. All of the work runs
 * synchronously inside onStartCommand. It shares the broadcast PendingIntent, built with request
 * code 0, with AlarmReceiver.setAlarm, so only one alarm is pending at a time.
 */
package com.solvonix.kvc.util.AlertAlarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.solvonix.kvc.BootReceiver;
import com.solvonix.kvc.R;
import com.solvonix.kvc.view.drawer.NavHomeActivity;

import java.util.Calendar;

/**
 * Scheduling Service class for Alert.
 */
public class SchedulingService extends Service {
    public static final String TAG = "Scheduling";
    /**
     * Used only inside setAlarm.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendNotification("It's 07:00 PM. Please tap to Loyalty Academy for updates. Thank You ! Admin");
        // Re-arming is needed because every AlarmManager call used here fires only once.
        setAlarm(this);
        // Releases the wake lock acquired in AlarmReceiver.onReceive; skipping it would keep the
        // device awake.
        AlarmReceiver.completeWakefulIntent(intent);
        stopSelf();
        // With START_NOT_STICKY the system does not restart the service after it is killed, so
        // onStartCommand is not called again with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
    /**
     * Show notification
     */
    private void sendNotification(String msg) {
        Intent i = new Intent(this, NavHomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be used only once; tapping opens NavHomeActivity.
        PendingIntent intent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder notificationBuilder = null;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel(false) is later overridden by setAutoCancel(true), so the notification is
        // dismissed on tap.
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bm)
                .setContentTitle("The Connect Plus TCP")
                .setContentText(msg)
                .setLights(Color.RED, 3000, 3000)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(intent)
                .setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification id comes from the current millisecond cast to int, so each day's
        // reminder is a new notification rather than a replacement.
        mNotificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * Set Alarm
     */
    public void setAlarm(Context context) {
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Same request code and flags as AlarmReceiver.setAlarm, so this replaces the alarm that
        // just fired instead of adding another.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar firingCal= Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        firingCal.set(Calendar.HOUR_OF_DAY, 19); // At the hour you want to fire
        firingCal.set(Calendar.MINUTE, 00); // Particular minute

        // Always schedule for the next day's firing time.
        firingCal.add(Calendar.DAY_OF_YEAR, 1);
        // Milliseconds keep the value from the current time.
        firingCal.set(Calendar.SECOND, 0);

        // API below 19 uses set(), API 19–22 use setExact, and API 23 and up use
        // setExactAndAllowWhileIdle so the alarm fires even in Doze.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(), alarmIntent);
            }
            else {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(), alarmIntent);
            }
        } else {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(), alarmIntent);
        }

        // Enable {@code BootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Enabling BootReceiver on each run keeps it active for as long as the alarm chain
        // continues.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

}
