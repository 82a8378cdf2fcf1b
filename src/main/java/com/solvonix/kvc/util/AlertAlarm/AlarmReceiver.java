/*
 * Schedules a one-shot wake-up alarm for 19:00 local time that broadcasts back to this receiver,
 * and turns the alarm off again. When the alarm fires, onReceive starts SchedulingService through
 * startWakefulService, so a wake lock is held until that service calls completeWakefulIntent.
 * setAlarm picks today's or tomorrow's 19:00, chooses the AlarmManager call by API level and
 * enables BootReceiver. cancelAlarm cancels the alarm and disables BootReceiver. The alarm never
 * repeats by itself, so SchedulingService has to set the next one each day.
 */
package com.solvonix.kvc.util.AlertAlarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.solvonix.kvc.BootReceiver;
import com.solvonix.kvc.R;
import com.solvonix.kvc.view.drawer.NavHomeActivity;

import java.util.Calendar;

/**
 * BroadcastReceiver for the daily alarm; starts {@link SchedulingService} when it fires.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {
    /**
     * alarmMgr and alarmIntent are assigned only by setAlarm on this same instance. If cancelAlarm
     * runs on an instance that never called setAlarm, alarmMgr is null and no alarm is cancelled,
     * but BootReceiver is still disabled.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    /**
     * Captured in onReceive; sendNotification reads it, so it needs onReceive to have run on this
     * instance first.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Log.d("AlarmReceiver","Alarm");
        Intent service = new Intent(context, SchedulingService.class);
        // Starting the service this way holds a wake lock so the device does not sleep before the
        // service runs. SchedulingService releases it by calling completeWakefulIntent with the
        // same intent.
        startWakefulService(context, service);
    }

    public void setAlarm(Context context) {
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Lets the broadcast reach the app even while its package is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the PendingIntent that
        // SchedulingService.setAlarm builds. Because AlarmManager replaces an alarm with a
        // matching PendingIntent, setting it again moves the single pending alarm instead of
        // adding a second one.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar firingCal= Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        firingCal.set(Calendar.HOUR_OF_DAY, 19); // At the hour you want to fire
        firingCal.set(Calendar.MINUTE, 00); // Particular minute
        // At 20:15 the target of 19:00 today is already past, so it moves to 19:00 tomorrow; at
        // 18:30 it stays today. The comparison runs before the seconds are zeroed.
        if (currentCal.after(firingCal)) {
            //it's after current
            firingCal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Milliseconds are left as they were in the current time, so the firing time is 19:00:00
        // plus that fraction of a second.
        firingCal.set(Calendar.SECOND, 0);

        // Below API 19, set() is exact; API 19–22 need setExact for exact timing; API 23 and up
        // use setExactAndAllowWhileIdle so the alarm can still fire under Doze.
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

        // DONT_KILL_APP keeps the app process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void cancelAlarm(Context context) {
        // If the alarm has been set, cancel it.
        if (alarmMgr!= null) {
            // Cancels only alarms whose PendingIntent matches the one stored by setAlarm.
            alarmMgr.cancel(alarmIntent);
        }

        // Disable {@code BootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Send Notification
     */
    private void sendNotification(String msg) {
        // Tapping opens NavHomeActivity, and CLEAR_TOP brings an existing instance forward.
        // FLAG_ONE_SHOT lets the PendingIntent be used only once.
        Intent i = new Intent(context, NavHomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel is called twice; the later call wins, so tapping dismisses the
        // notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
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

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
        // The id is the current time in milliseconds cast to int, so calls in different
        // milliseconds post separate notifications instead of replacing one.
        mNotificationManager.notify((int)System.currentTimeMillis(), notificationBuilder.build());
    }
}
