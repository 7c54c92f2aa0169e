/*
 * Schedules and cancels one delayed local notification per request code through WorkManager.
 * addAlarm packs the notification's fields into the work's input Data. It enqueues a one-time
 * NotificationWorker as unique work that is named and tagged by the request code, so cancelAlarm
 * can remove it by that tag. When the delay ends, the worker reads the same keys back, makes sure
 * the channel exists and posts the notification. The request code's hash serves both as the
 * notification id and as the pending intent's request code.
 */
package com.teldavo.localnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.teldavo.gcm.NotificationHelper;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Schedules one local notification per request code (through WorkManager, tagged with the code)
 * and cancels it. Repeats are scheduled again by LocalNotification.
 */
public class AlarmHelper {
    private static final String CHANNEL_ID = "cit_local_notification";
    private final Context context;

    public AlarmHelper(Context context) {
        // The application context is kept so the helper holds no reference to a short-lived
        // activity.
        this.context = context.getApplicationContext();
    }

    public boolean addAlarm(String requestCode, String id, String title, String msg, String tickerText, Calendar calendar,
                            String alsoLookId, JSONObject object, int repeatType) {
        try {
            Data data = new Data.Builder()
                    .putString("request_code", requestCode).putString("id", id).putString("title", title)
                    .putString("msg", msg).putString("ticker", tickerText).putString("also_look_id", alsoLookId)
                    .putString("data", object != null ? object.toString() : null).putInt("repeat_type", repeatType)
                    .build();
            // A time already past gives a delay of 0, so the notification posts as soon as
            // WorkManager runs the work; e.g. a calendar 5 s in the past yields max(0, -5000) = 0.
            long delay = Math.max(0, calendar.getTimeInMillis() - System.currentTimeMillis());
            // With REPLACE, a second addAlarm with the same request code drops the pending request
            // and keeps only the new one; any exception here makes addAlarm return false.
            WorkManager.getInstance(context).enqueueUniqueWork(requestCode, ExistingWorkPolicy.REPLACE, new OneTimeWorkRequest.Builder(NotificationWorker.class)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS).setInputData(data).addTag(requestCode).build());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cancels every work item carrying the request-code tag; returns false only if WorkManager
     * throws.
     */
    public boolean cancelAlarm(String requestCode) {
        try {
            WorkManager.getInstance(context).cancelAllWorkByTag(requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the notification; a tap opens the app with the notification's id, also-look id and
     * data as extras.
     */
    public static class NotificationWorker extends Worker {

        public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Context ctx = getApplicationContext();
            Data data = getInputData();
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on every fire; creating the channel again for an existing id does not reset its
            // importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            PendingIntent contentIntent = null;
            if (launch != null) {
                launch.putExtra("notification_id", data.getString("id"));
                launch.putExtra("also_look_id", data.getString("also_look_id"));
                launch.putExtra("data", data.getString("data"));
                // The request code's hash keeps each alarm's pending intent separate, and
                // FLAG_UPDATE_CURRENT refreshes the extras when the same code fires again.
                contentIntent = PendingIntent.getActivity(ctx, data.getString("request_code").hashCode(), launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            // The same hash as the notification id makes a later alarm with the same request code
            // replace the shown notification rather than add a second one.
            manager.notify(data.getString("request_code").hashCode(), new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(NotificationHelper.getNotificationSmallIcon(ctx))
                    .setContentTitle(data.getString("title"))
                    .setContentText(data.getString("msg"))
                    .setTicker(data.getString("ticker"))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build());
            return Result.success();
        }
    }
}
