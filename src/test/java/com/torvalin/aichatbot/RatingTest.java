package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the second chat of a Home visit Chat asks whether the user likes the app. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /**
     * The application context, so the stores can be reset before any activity exists.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() {
        // The session's stores are static (the preferences too, through SharedPreferencesUtility) and outlive a test.
        CITCoreActivity.loadPref(app);
        // Each key is blanked under both flag values of saveSessionValue. A "1" left in
        // "apprating" by an earlier test would hide the prompt this class expects.
        for (String key : new String[] {"bot", "input", "show_rating_prompt", "apprating", "webview"}) {
            CITCoreActivity.saveSessionValue(app, key, "", true);
            CITCoreActivity.saveSessionValue(app, key, "", false);
        }
        // English, so the labels checked below ("Yes", "No", "Go") match.
        CITCoreActivity.saveSessionValue(app, "language", "en", false);
    }

    @Test
    public void likeLeadsToThePlayStore() throws Exception {
        // The prompt appears only from the second chat of a visit, so a single chat is not enough.
        CITScreen activity = secondChatOfAHomeVisit();
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.Feedback_2).getVisibility());
        assertEquals("\uD83D\uDC4D Yes", ((TextView) AppHost.view(activity, R.id.BUTTON_2)).getText().toString());
        assertEquals("\uD83D\uDC4E No", ((TextView) AppHost.view(activity, R.id.BUTTON3_2)).getText().toString());

        // Yes replaces the question with the rating panel instead of opening the store at once.
        AppHost.click(activity, R.id.BUTTON_2);
        assertNotEquals(View.VISIBLE, AppHost.view(activity, R.id.Feedback_2).getVisibility());
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.RATING).getVisibility());
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.GoToPlayStore).getVisibility());
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.Later).getVisibility());

        AppHost.click(activity, R.id.GoToPlayStore);
        // The store page is reached with a VIEW intent, which the shadow records instead of
        // starting.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin.aichatbot", store.getDataString());
        assertNotEquals(View.VISIBLE, AppHost.view(activity, R.id.RATING).getVisibility());
        // "1" is the lasting answer. As the third test shows, it stops the prompt on later chats.
        assertEquals("1", CITCoreActivity.getSessionValue(activity, "apprating"));
    }

    @Test
    public void dislikeLeadsToTheFeedbackAlertAndPage() throws Exception {
        CITScreen activity = secondChatOfAHomeVisit();
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.Feedback_2).getVisibility());
        AppHost.click(activity, R.id.BUTTON3_2);
        assertNotEquals(View.VISIBLE, AppHost.view(activity, R.id.Feedback_2).getVisibility());
        // No records the same answer as Yes, even before the alert is answered.
        assertEquals("1", CITCoreActivity.getSessionValue(activity, "apprating"));

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Go", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Time for the switch to the Webview screen after Go.
        AppHost.run(2000);

        assertTrue(AppHost.screen(activity) instanceof Webview);
        assertEquals("feedback", CITCoreActivity.getSessionValue(activity, "webview"));
        WebView page = (WebView) AppHost.view(activity, R.id.webview_1);
        assertEquals("https://site.example/chatai-contact/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePromptWaitsForTheSecondChatAndAnAnswerEndsIt() throws Exception {
        CITScreen activity = AppHost.home();
        // First chat of the visit: no prompt.
        AppHost.click(activity, R.id.buttonWork);
        assertNotEquals(View.VISIBLE, AppHost.view(activity, R.id.Feedback_2).getVisibility());
        AppHost.backToHome(activity);

        // Second chat, but the app was rated before (a permanent answer): no prompt.
        CITCoreActivity.saveSessionValue(app, "apprating", "1", false);
        AppHost.click(activity, R.id.buttonLove);
        // The visit's count still reaches the prompt here. Only the saved "apprating" keeps it
        // hidden.
        assertEquals("1", CITCoreActivity.getSessionValue(activity, "show_rating_prompt"));
        assertNotEquals(View.VISIBLE, AppHost.view(activity, R.id.Feedback_2).getVisibility());
        AppHost.backToHome(activity);

        // Not rated: the prompt shows; like then Later answers it for the rest of the run.
        CITCoreActivity.saveSessionValue(app, "apprating", "", false);
        // A third chat still shows the prompt, so it is due from the second chat on, not on the
        // second alone.
        AppHost.click(activity, R.id.buttonTutor);
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.Feedback_2).getVisibility());
        AppHost.click(activity, R.id.BUTTON_2);
        AppHost.click(activity, R.id.Later);
        assertNotEquals(View.VISIBLE, AppHost.view(activity, R.id.RATING).getVisibility());
        AppHost.backToHome(activity);

        // Later counts as an answer: a further chat in the same run asks nothing.
        AppHost.click(activity, R.id.buttonGeneric);
        assertNotEquals(View.VISIBLE, AppHost.view(activity, R.id.Feedback_2).getVisibility());
    }

    /**
     * A work chat, back to Home, then a love chat: the second chat of one Home visit, on the Chat
     * screen.
     */
    private CITScreen secondChatOfAHomeVisit() throws Exception {
        CITScreen activity = AppHost.home();
        AppHost.click(activity, R.id.buttonWork);
        AppHost.backToHome(activity);
        AppHost.click(activity, R.id.buttonLove);
        assertTrue(AppHost.screen(activity) instanceof Chat);
        return activity;
    }
}
