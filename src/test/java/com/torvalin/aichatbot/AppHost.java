package com.torvalin.aichatbot;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.teldavo.citapp.CITScreen;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, as the device does it: the manifest's content providers are created
 * (Robolectric only makes them on first use), then the launcher activity is built; time passes on
 * the main looper while background threads get real time.
 */
public final class AppHost {
    /**
     * Static helpers only.
     */
    private AppHost() {
    }

    public static void startProviders() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = ctx.getPackageManager()
                .getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // The package info gives null, not an empty array, when no provider is declared.
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            // Created with the manifest's own info, so authority and settings match what the
            // device would use.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class))
                    .create(info);
        }
    }

    public static CITScreen launch() throws Exception {
        startProviders();
        // setup takes the activity through create, start and resume, and makes it visible.
        ActivityController<CITScreen> controller = Robolectric.buildActivity(CITScreen.class).setup();
        return controller.get();
    }

    /** Runs the main looper for the given time, in steps that let background work finish. */
    public static void run(long millis) throws InterruptedException {
        // Each step advances looper time 100 ms, then sleeps 5 ms of real time. run(4000) is 40
        // steps, about 200 ms of real time for background threads.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** The screen shown in the centre. */
    public static Fragment screen(CITScreen activity) {
        return activity.getSupportFragmentManager()
                .findFragmentById(teldavo.citnavigationlib.R.id.cit_activity_framecontent);
    }

    /** A returning user's start: the splash, then Home. */
    public static CITScreen home() throws Exception {
        CITScreen activity = launch();
        // Looper time for the splash to hand over to Home; the assertion below fails if it has
        // not.
        run(4000);
        assertTrue(screen(activity) instanceof Home);
        return activity;
    }

    /** A view of the screen in the centre. */
    public static View view(CITScreen activity, int id) {
        return screen(activity).getView().findViewById(id);
    }

    public static void click(CITScreen activity, int id) throws InterruptedException {
        view(activity, id).performClick();
        // Time for any screen change started by the click to finish.
        run(2000);
    }

    /** Back from a screen pushed on Home. */
    public static void backToHome(CITScreen activity) throws InterruptedException {
        activity.onBackPressed();
        run(1500);
        assertTrue(screen(activity) instanceof Home);
    }
}
