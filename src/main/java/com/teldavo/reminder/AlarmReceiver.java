/*
 * Handles the broadcast sent when a reminder is due. The boot-completed action is ignored, and any
 * other action, or none, looks up the alarm by its request code, stops it and opens AlarmActivity
 * for it.
 */
package com.teldavo.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {

    private void onAlarmFire(Context context, Intent intent) {
        try {
            // Keeps the CPU awake until AlarmActivity is shown, which lets it go when it pauses;
            // it is let go here when no screen is started.
            WakeLockManager.acquireWakeLock(context);
            Bundle extras = intent.getExtras();
            // getInt returns 0 when the extra is absent, so a missing code looks up alarm 0.
            int requestCode = extras.getInt("request_code");
            Alarm alarm = Alarm.getAlarm(context, requestCode);
            if (alarm == null) {
                WakeLockManager.releaseWakeLock();
                return;
            }

            alarm.stopAlarm();

            Intent startIntent = new Intent(context, AlarmActivity.class);
            startIntent.putExtra("request_code", requestCode);
            // A receiver's context is not an activity, so the new screen has to start in a new
            // task.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
            WakeLockManager.releaseWakeLock();
        }

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            switch (action) {

                case Intent.ACTION_BOOT_COMPLETED:
                    break;

                default:
                    onAlarmFire(context, intent);
                    break;
            }
        } else {
            onAlarmFire(context, intent);
        }


    }
}
