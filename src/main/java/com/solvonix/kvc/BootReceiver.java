package com.solvonix.kvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvonix.kvc.util.AlertAlarm.AlarmReceiver;

/**
 * Re-arms the daily reminder after a reboot; AlarmReceiver enables this receiver when it sets the
 * alarm and disables it when it cancels it.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new AlarmReceiver().setAlarm(context);
        }
    }
}
