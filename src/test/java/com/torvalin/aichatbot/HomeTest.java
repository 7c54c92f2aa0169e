package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home starts chats and lists the recent ones; See All opens the history. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Robolectric's application; it is used for the static stores and the database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() {
        // The session's stores are static (the preferences too, through SharedPreferencesUtility) and outlive a test.
        CITCoreActivity.loadPref(app);
        // Each key is cleared under both flag values, so nothing a previous test saved routes or
        // prefills this one.
        for (String key : new String[] {"bot", "input", "show_rating_prompt", "apprating"}) {
            CITCoreActivity.saveSessionValue(app, key, "", true);
            CITCoreActivity.saveSessionValue(app, key, "", false);
        }
        // Saving a language makes this a returning user who starts on Home.
        CITCoreActivity.saveSessionValue(app, "language", "en", false);
    }

    @Test
    public void personaButtonTypedQuestionAndSuggestionLinkOpenChat() throws Exception {
        CITScreen activity = AppHost.home();

        AppHost.click(activity, R.id.buttonTutor);
        assertChat(activity, "education", "");
        AppHost.backToHome(activity);

        AppHost.click(activity, R.id.buttonLove);
        assertChat(activity, "love", "");
        AppHost.backToHome(activity);

        ((EditText) AppHost.view(activity, R.id.inputField)).setText("  How do magnets work?  ");
        AppHost.click(activity, R.id.buttonStartChat);
        assertChat(activity, "generic", "How do magnets work?");
        AppHost.backToHome(activity);

        // The suggestion link only shows after a delay; 10.5 seconds is enough for it to appear.
        AppHost.run(10500);
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.textViewSuggestion).getVisibility());
        AppHost.click(activity, R.id.textViewSuggestion);
        assertChat(activity, "generic", "");
    }

    @Test
    public void recentChatsReopenInChatAndSeeAllListsEverySession() throws Exception {
        int[] ids = new int[4];
        ChatDatabase db = Room.databaseBuilder(app, ChatDatabase.class, "chat_database").allowMainThreadQueries().build();
        for (int i = 0; i < 4; i++) {
            // Start times of 1000, 2000, 3000 and 4000 ms make session 3 the newest.
            ids[i] = (int) db.chatDao().insertChatSession(new ChatSession("Session " + i, 1000L * (i + 1)));
            db.chatDao().insertChatMessage(new ChatMessageEntity(ids[i], "user", "question " + i, 1000L * (i + 1)));
            // The bot row is 1 ms after the user row, so the question sorts first within its
            // session.
            db.chatDao().insertChatMessage(new ChatMessageEntity(ids[i], "bot", "answer " + i, 1000L * (i + 1) + 1));
        }
        // Closed before the app starts; the app opens the file on its own.
        db.close();

        CITScreen activity = AppHost.home();
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.textViewPreviousChats).getVisibility());
        assertEquals(View.VISIBLE, AppHost.view(activity, R.id.seeAllChatsButton).getVisibility());
        RecyclerView recent = (RecyclerView) AppHost.view(activity, R.id.recentChatsRecyclerView);
        // Four sessions are stored but only the newest three are listed, newest first. Position 0
        // is session 3 and position 2 is session 1; session 0 is left out.
        assertEquals(3, recent.getAdapter().getItemCount());
        assertEquals("question 3", rowText(recent, 0));
        assertEquals("question 1", rowText(recent, 2));

        recent.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 is session 2. A saved chat opens with bot "saved" and the session id as its input.
        assertChat(activity, "saved", String.valueOf(ids[2]));
        RecyclerView messages = (RecyclerView) AppHost.view(activity, R.id.chatRecyclerView);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("answer 2", ((TextView) messages.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.messageText)).getText().toString());
        AppHost.backToHome(activity);

        AppHost.click(activity, R.id.seeAllChatsButton);
        assertTrue(AppHost.screen(activity) instanceof Chathistory);
        RecyclerView history = (RecyclerView) AppHost.view(activity, R.id.historyRecyclerView);
        // History lists all four sessions, newest first, so position 3 is the oldest (ids[0]).
        assertEquals(4, history.getAdapter().getItemCount());
        assertEquals("Session 3", rowText(history, 0));
        history.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertChat(activity, "saved", String.valueOf(ids[0]));
    }

    @Test
    public void withoutStoredChatsTheRecentBlockStaysHidden() throws Exception {
        CITScreen activity = AppHost.home();
        assertEquals(0, ((RecyclerView) AppHost.view(activity, R.id.recentChatsRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, AppHost.view(activity, R.id.imageViewHistory).getVisibility());
        assertEquals(View.GONE, AppHost.view(activity, R.id.textViewPreviousChats).getVisibility());
        assertEquals(View.GONE, AppHost.view(activity, R.id.seeAllChatsButton).getVisibility());
    }

    private static void assertChat(CITScreen activity, String bot, String input) throws InterruptedException {
        // Lets the move to Chat finish before the screen and session values are read.
        AppHost.run(1500);
        assertTrue(AppHost.screen(activity) instanceof Chat);
        assertEquals(bot, CITCoreActivity.getSessionValue(activity, "bot"));
        assertEquals(input, CITCoreActivity.getSessionValue(activity, "input"));
    }

    private static String rowText(RecyclerView list, int position) {
        // Recent and history rows are expected to use the platform's text1 view.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(android.R.id.text1)).getText().toString();
    }
}
