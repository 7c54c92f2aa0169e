/*
 * Drives the side panel under Robolectric: each test starts with language "en" saved and the app
 * launched, opens the sliding menu and taps rows by dispatching raw touch events. It then checks
 * the centre screen, the "webview" session value and the URL its WebView last loaded. Sharing is
 * checked through the chooser intent the activity starts, once from the panel and once from Home's
 * button.
 */
package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side panel's rows open their screens in the centre; the app is shared from the panel and Home. */
@RunWith(RobolectricTestRunner.class)
public class SidePanelTest {
    /**
     * Every shared text must end with this store link, and sharedIntent checks it as a suffix.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.torvalin.aichatbot";
    private CITScreen activity;

    @Before
    public void startAsReturningUser() throws Exception {
        // The language is stored before launch, and with it saved the first test expects Home as
        // the starting screen.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "en", false);
        activity = AppHost.launch();
        AppHost.run(4000);
    }

    /** The menu opened, a finger tap on one of its rows as its CITGesture reads it, then time for the panel to close and the centre to change. */
    private void tap(int rowId) throws InterruptedException {
        // The menu is opened first so that the tapped row sits in a showing panel; the first test
        // then expects the tap to have closed it.
        activity.getSlidingMenu().showMenu();
        View row = activity.findViewById(R.id.MAIN_VIEW_sidepanel).findViewById(rowId);
        long now = SystemClock.uptimeMillis();
        // Both events carry the same down time, and the up comes 50 ms later at the same point (5,
        // 5) in the row's own coordinates, so no movement is seen between them.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.run(1500);
    }

    private String loadedPage() {
        // Robolectric's shadow keeps the last URL given to the WebView. The "about" row expects
        // null, meaning nothing was loaded into it.
        return shadowOf((WebView) AppHost.screen(activity).getView().findViewById(R.id.webview_1)).getLastLoadedUrl();
    }

    private Intent sharedIntent() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next start; the share test relies on this for its two shares.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text itself is the failure message, so a mismatch shows what was shared.
        assertTrue(text, text.startsWith(activity.getString(R.string.share_app_2)) && text.endsWith(STORE));
        return chooser;
    }

    @Test
    public void menuFromHomeOpensTheHiddenPrivacyRowInTheCentre() throws Exception {
        assertTrue(AppHost.screen(activity) instanceof Home);
        activity.findViewById(R.id.imageView2).performClick();
        AppHost.run(500);
        assertTrue(activity.getSlidingMenu().isMenuShowing());

        View privacy = activity.findViewById(R.id.VIEW9);
        // The privacy row stays hidden until VIEW7 is tapped, and that tap also leaves VIEW8 and
        // VIEW12 visible.
        assertEquals(View.GONE, privacy.getVisibility());
        tap(R.id.VIEW7);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.VIEW8).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.VIEW12).getVisibility());

        tap(R.id.VIEW9);
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        assertTrue(AppHost.screen(activity) instanceof Webview);
        assertEquals("https://site.example/chataiprivacy/", loadedPage());
    }

    @Test
    public void eachRowOpensItsScreenWithThePageItSaved() throws Exception {
        // Each entry holds the row id, the value the row saves under "webview", and the URL the
        // Webview screen then loads; "about" loads none.
        Object[][] rows = {
                {R.id.VIEW6, "feedback", "https://site.example/chatai-contact/"},
                {R.id.VIEW5, "feature", "https://site.example/extreme-cars-contact-us/"},
                {R.id.VIEW8, "terms", "https://site.example/chatai-terms-use/"},
                {R.id.VIEW12, "credit", "https://site.example/chat-ai-credit/"},
                {R.id.VIEW14, "about", null},
        };
        for (Object[] row : rows) {
            // Each tap starts from the screen the previous row left, so rows are also exercised
            // from the Webview screen.
            tap((Integer) row[0]);
            assertTrue(AppHost.screen(activity) instanceof Webview);
            assertEquals(row[1], CITCoreActivity.getSessionValue(activity, "webview"));
            assertEquals(row[2], loadedPage());
        }
        tap(R.id.VIEW11);
        assertTrue(AppHost.screen(activity) instanceof Language);
        tap(R.id.VIEW1);
        assertTrue(AppHost.screen(activity) instanceof Home);
        // Reaching Home from the panel leaves the back stack empty, so the screens opened before
        // it are not kept behind it.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void shareFromTheSidePanelAndFromHomeOffersTheTextAndStoreLink() throws Exception {
        tap(R.id.VIEW4);
        sharedIntent();

        activity.findViewById(R.id.imageView3).performClick();
        Intent chooser = sharedIntent();
        assertEquals(activity.getString(R.string.share_score_intent_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
    }
}
