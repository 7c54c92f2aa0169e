/*
 * Reschedules stored alarms in one pass per start. It calls LocalNotification.resetAlarm for each
 * persisted request code, then re-arms the enabled reminder Alarm entries, and stops itself. On
 * API 26 and later it is started as a foreground service, so onStartCommand posts its notification
 * through startForeground before doing that work.
 */
package com.teldavo.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.teldavo.cit.R;
import com.teldavo.gcm.NotificationHelper;
import com.teldavo.reminder.Alarm;
import com.teldavo.reminder.SharedPreferenceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResetNotificationService extends Service {

    public final String NOTIFICATION_CHANNEL_ID = "local_notification";
    public final String CHANNEL_NAME = "Location notification background service";

    /**
     * On API 26+, startForegroundService requires the service to call startForeground shortly
     * after starting, which onStartCommand does first.
     */
    public static void startMe(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, ResetNotificationService.class));
        } else {
            context.startService(new Intent(context, ResetNotificationService.class));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel with an existing id only updates its name and description, so
            // this can run on every start.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Local notification syncing");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(NotificationHelper.getNotificationSmallIcon(this))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentText("Local notification syncing...")
                    .build();
            // Notification id 2 must be non-zero for startForeground to accept it.
            startForeground(2, notification);
        }

        try {
            // A new instance loads the persisted map fresh for each start.
            LocalNotification localNotification = new LocalNotification(getApplicationContext());
            Map<String, String> map = localNotification.getNMSettingMap();
            if (map != null && map.size() > 0) {
                Set keys = map.keySet();
                if (keys.size() > 0) {
                    Iterator i = keys.iterator();
                    while (i.hasNext()) {
                        String reqisterId = (String) i.next();
                        try {
                            // The per-code try keeps one failing entry from stopping the rest.
                            localNotification.resetAlarm(reqisterId);
                        } catch (Exception e) {
                            Log.d("LocalNotification", "AlarmRestoreOnBoot: Error while restoring alarm details after reboot: " + e.toString());
                        }
                    }
                }
            }
            resetAlarms();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // All rescheduling runs synchronously above, so the service can stop as soon as it
            // finishes, even after an error.
            stopSelf();
        }

        Log.d("LocalNotification", "AlarmRestoreOnBoot: Successfully restored alarms upon reboot");
        // START_NOT_STICKY: if the process is killed, the system does not restart the service.
        return Service.START_NOT_STICKY;
    }

    /**
     * Re-arms each reminder Alarm whose pref_status_<requestCode> flag is true; each re-arm first
     * decrements count and records now as its last time.
     */
    private void resetAlarms() {
        try {
            List<Alarm> alarms = Alarm.getAlarmsList(this);
            if (alarms != null){
                for (Alarm alarm:alarms){
                    boolean statusEnabled = SharedPreferenceUtils.getPreference(this, "pref_status_" + alarm.requestCode, false);
                    if (statusEnabled){
                        long currentTime = System.currentTimeMillis();
                        // A future alarm is re-armed as is.
                        if (alarm.getTime() > currentTime) {
                            alarm.count = alarm.count - 1;
                            alarm.setLastTime(System.currentTimeMillis());
                            alarm.setAlarm(true);
                        } else {
                            Set days = alarm.getDays();
                            // && binds tighter than ||, so this reads: no days, or exactly one day
                            // and not repeating. Those past alarms have their status flag turned
                            // off and are not re-armed.
                            if (days.isEmpty() || days.size() == 1 && !alarm.isRepeating()) {
                                SharedPreferenceUtils.setPreference(this, "pref_status_" + alarm.requestCode, false);
                            }else{
                                alarm.count = alarm.count - 1;
                                alarm.setLastTime(System.currentTimeMillis());
                                alarm.setAlarm(true);
                            }
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
