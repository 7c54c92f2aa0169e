package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily work scheduled by Welcome's Start posts an aligned title/body pair whose tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void theDailyWorkPostsAnAlignedPairThatOpensTheApp() throws Exception {
        CITScreen activity = AppHost.launch();
        // Time for the launch to reach Welcome, whose Start button is BUTTON5.
        AppHost.run(4000);
        activity.findViewById(R.id.BUTTON5).performClick();
        AppHost.run(1000);
        // Start only asks for the permission. Granting it here gives the answer a user would.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        // The scheduled work, run now by WorkManager's own worker factory instead of in a day.
        WorkInfo work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("notification").get().get(0);
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(activity);
        Configuration config = workManager.getConfiguration();
        // Id and tags come from the enqueued work. There is no input data, this is the first
        // attempt, and there is no progress or foreground updater.
        WorkerParameters params = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(), new WorkerParameters.RuntimeExtras(),
                0, 0, config.getExecutor(), workManager.getWorkTaskExecutor(), config.getWorkerFactory(), null, null);
        // If the configured factory returns null, ShowNotification is created by reflection
        // instead.
        ListenableWorker worker = config.getWorkerFactory().createWorkerWithDefaultFallback(activity, ShowNotification.class.getName(), params);
        assertEquals(ListenableWorker.Result.success(), ((ShowNotification) worker).doWork());

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("Spell_Test"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The same index picks both title and body, which keeps the pair aligned.
        int n = Integer.parseInt(CITCoreActivity.getSessionValue(activity, "notification_number"));
        assertEquals(activity.getResources().getStringArray(R.array.notification_title)[n], notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getResources().getStringArray(R.array.notification_body)[n], notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Spell_Test", notification.getChannelId());
        assertEquals(R.drawable.ic_play, notification.getSmallIcon().getResId());

        // The intent the PendingIntent wraps. Opening CITScreen with it must set
        // "notification_click".
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CITScreen.class.getName(), tap.getComponent().getClassName());
        CITScreen opened = Robolectric.buildActivity(CITScreen.class, tap).setup().get();
        assertEquals("1", CITCoreActivity.getSessionValue(opened, "notification_click"));
    }
}
