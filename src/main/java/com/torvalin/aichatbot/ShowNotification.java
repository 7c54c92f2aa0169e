/*
 * Runs as a WorkManager job that posts one reminder notification picked at random from paired
 * title and body arrays, and records which one was shown. Tapping the notification opens CITScreen
 * in a new task with a Notification extra set to Clicked. After posting, the chosen index is saved
 * to the session and sent to Amplitude together with the stored language.
 */
package com.torvalin.aichatbot;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotification extends Worker {

    public ShowNotification(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Calendar.getInstance();

        Intent notificationIntent = new Intent(getApplicationContext(), CITScreen.class);
        // CLEAR_TASK with NEW_TASK starts CITScreen in a fresh task when the notification is
        // tapped.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("Notification", "Clicked");
        PendingIntent pendingIntent;
        // Apps targeting Android 12 (S) and later must give a PendingIntent an explicit mutability
        // flag or creation throws, so FLAG_IMMUTABLE is passed there; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    0, notificationIntent, 0);
        }
        Random rand = new Random();
        // nextInt(19) gives 0 to 18, and the same index selects both title and body so they stay
        // paired; each array needs at least 19 entries or the lookup throws.
        int randomNumber = rand.nextInt(19);
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(getApplicationContext(), "Spell_Test")
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(getApplicationContext().getResources().getStringArray(R.array.notification_title)[randomNumber])
                .setContentText(getApplicationContext().getResources().getStringArray(R.array.notification_body)[randomNumber])
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // The fixed ID 9 means each run replaces the previous notification instead of stacking
        // another.
        notificationManager.notify(9, notifBuilder.build());

        if (getApplicationContext() != null) {
            CITCoreActivity.saveSessionValue(getApplicationContext(), "notification_number", String.valueOf(randomNumber), false);
            JSONObject eventProperties = new JSONObject();
            String notifMessage = String.valueOf(randomNumber);
            // A JSON failure is only printed; the event is still logged with whatever properties
            // were added before it.
            try {
                // NotificationLanguage joins the stored language and the index, so a language of
                // en with index 7 gives en7.
                eventProperties.put("Notification", notifMessage)
                        .put("NotificationLanguage", CITCoreActivity.getSessionValue(getApplicationContext(), "language") + randomNumber)
                        .put("Language", CITCoreActivity.getSessionValue(getApplicationContext(), "language"));
            } catch (JSONException exception) {
                System.err.println("Invalid JSON");
                exception.printStackTrace();
            }
            Amplitude.getInstance().logEvent("Notification",eventProperties);
        }
        Log.d("Notification", "Triggered");
        // Success is returned in every case, so WorkManager does not retry this job.
        return ListenableWorker.Result.success();
    }
}
