/*
 * Checks the daily 7 PM reminder that AlarmReceiver arms, using Robolectric's AlarmManager shadow.
 * The clock is not moved: localHour picks a fixed-offset time zone that puts the current local
 * hour near the target. sevenPm gives the expected trigger time, and armed checks the next
 * scheduled alarm against it and checks that BootReceiver is enabled. The tests cover which day is
 * armed, firing through SchedulingService to a notification and the next day, and arming again on
 * boot. Because the zone change is JVM-wide, the original default zone is put back after each
 * test.
 */
package com.solvonix.kvc.util.AlertAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.solvonix.kvc.BootReceiver;
import com.solvonix.kvc.PortalTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.TimeZone;

public class DailyReminderTest extends PortalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * Captured when the test instance is built, before any localHour call, so restoreZone can put
     * it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // TimeZone.setDefault is JVM-wide, so leaving it changed would shift later tests.
        TimeZone.setDefault(zone);
    }

    /** Puts the local clock at about the given hour by choosing the time zone. */
    private static void localHour(int hour) {
        // The offset is wrapped into -12 to +11 hours. With UTC hour 3 and target 12 it is
        // floorMod(21, 24) - 12 = 9, giving GMT+09:00. With UTC hour 20 it is 4 - 12 = -8. Minutes
        // are unchanged, hence "about".
        int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        // %+03d always prints a sign and two digits, so 9 becomes "+09" and -8 becomes "-08".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** 19:00 local, days ahead of today. */
    private static long sevenPm(int days) {
        // Calendar.getInstance uses the current default zone, so call this after localHour.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, days);
        at.set(Calendar.HOUR_OF_DAY, 19);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // Milliseconds keep the current time's value, which is why armed compares whole seconds.
        return at.getTimeInMillis();
    }

    private ScheduledAlarm armed(long at) {
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.isAllowWhileIdle());
        // Integer division by 1000 compares seconds, so the milliseconds left by sevenPm do not
        // matter.
        assertEquals(at / 1000, alarm.triggerAtTime / 1000);
        // Arming must also enable BootReceiver so the alarm can be set again after a reboot.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
        return alarm;
    }

    @Test
    public void alarmIsForTodaysSevenPmBeforeItAndTomorrowsAfter() {
        localHour(12);
        new AlarmReceiver().setAlarm(app);
        // At about noon, 7 PM today is still ahead.
        armed(sevenPm(0));
        localHour(21);
        new AlarmReceiver().setAlarm(app);
        // At about 9 PM, 7 PM has passed and tomorrow's is armed.
        armed(sevenPm(1));
        // The second setAlarm replaced the first, so only one alarm is left.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void firingPostsTheReminderAndArmsTomorrow() {
        localHour(12);
        new AlarmReceiver().setAlarm(app);
        shadowOf(alarms).fireAlarm(armed(sevenPm(0)));
        // Idling delivers the fired broadcast, and the receiver then starts SchedulingService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and run here by hand.
        Robolectric.buildService(SchedulingService.class, service).create().startCommand(0, 1);

        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertTrue(reminder.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString().startsWith("It's 07:00 PM."));
        // Firing also arms the next day's reminder.
        armed(sevenPm(1));
    }

    @Test
    public void bootReArmsAndCancelDisarms() {
        localHour(21);
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.setAlarm(app);
        // Cancelling through AlarmManager directly removes the alarm but leaves BootReceiver
        // enabled.
        alarms.cancel(armed(sevenPm(1)).operation);
        // setPackage limits the boot broadcast to this app. Its receiver arms tomorrow's alarm
        // again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        armed(sevenPm(1));

        // cancelAlarm both removes the alarm and disables BootReceiver.
        receiver.cancelAlarm(app);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }
}
