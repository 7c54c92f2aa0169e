/*
 * Drives the actions on an answer row through the running app. Each test reaches Chat from Home
 * with a question and waits for the typed answer. It then clicks the row's regenerate, share,
 * thumb, or report views and checks the resulting store rows, started intents, visible views,
 * toasts, dialogs, and screen changes.
 */
package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does with an answer: regenerate, share, thumbs up, thumbs down, report. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {
    /**
     * Starts the local chat server for each test and points the app at it through a system
     * property, then clears the property afterwards.
     */
    @Rule
    public final ChatTest.Proxy proxy = new ChatTest.Proxy();

    /** The action of the answer row (position 1), shown once its text is typed out. */
    private static View action(Chat chat, int id) {
        // The answer row must be laid out, or findViewHolderForAdapterPosition returns null. The
        // view must also be visible, because actions are hidden until typing ends.
        View view = chat.chatRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view;
    }

    @Test
    public void regenerateRetypesTheAnswerAndUpdatesItsStoredRow() throws Exception {
        CITScreen activity = ChatTest.startHome();
        Chat chat = ChatTest.askFromHome(activity, "How do I keep basil alive indoors?");
        String answer = chat.chatMessages.get(1).getMessage();
        // The stand-in answers the same request alike: the stored text is set apart to see it replaced.
        ChatDao store = ChatTest.store();
        ChatMessageEntity storedAnswer = store.getMessagesForSession(chat.currentSessionId).get(1);
        // The stored answer is given a different text, so the final check on the stored row can
        // only pass if regenerate wrote it again.
        storedAnswer.setMessage("an earlier answer");
        store.updateChatMessage(storedAnswer);

        // The typing effect rebinds the row once a character, with payload "typing".
        AtomicInteger typed = new AtomicInteger();
        // One "typing" change arrives per character, so a 40-character answer gives 40
        // notifications. Waiting until the count equals the answer's length means the retyping has
        // finished.
        chat.chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int position, int count, Object payload) {
                if (position == 1 && "typing".equals(payload)) {
                    typed.incrementAndGet();
                }
            }
        });
        action(chat, R.id.regenerateText).performClick();
        ChatTest.waitFor(() -> typed.get() == answer.length());
        AppHost.run(200);

        // Regenerate replaces the answer rather than appending a new one: there are still two
        // messages shown and two rows stored.
        assertEquals(2, chat.chatMessages.size());
        assertEquals(answer, ChatTest.shownText(chat, 1));
        // Calling action again asserts that the regenerate action is visible once more after
        // retyping.
        action(chat, R.id.regenerateText);
        List<ChatMessageEntity> stored = store.getMessagesForSession(chat.currentSessionId);
        assertEquals(2, stored.size());
        assertEquals(answer, stored.get(1).getMessage());
    }

    @Test
    public void shareThumbsAndReportActOnTheAnswer() throws Exception {
        CITScreen activity = ChatTest.startHome();
        Chat chat = ChatTest.askFromHome(activity, "What is a good name for a cat?");
        String answer = chat.chatMessages.get(1).getMessage();

        action(chat, R.id.shareText).performClick();
        // Share goes through a chooser, and the inner intent's text is the answer, a blank line
        // and the store address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(answer + "\n\n https://play.google.com/store/apps/details?id=com.torvalin.aichatbot",
                share.getStringExtra(Intent.EXTRA_TEXT));

        action(chat, R.id.thumbUpButton).performClick();
        AppHost.run(1000);
        // A thumb up makes the IMAGE_VIEW64 and RATING views visible on the activity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.IMAGE_VIEW64).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RATING).getVisibility());

        action(chat, R.id.reportButton).performClick();
        AppHost.run(600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reportLayout).getVisibility());
        // button2 closes the report panel and shows the confirmation toast.
        activity.findViewById(R.id.button2).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.reportLayout).getVisibility());
        assertEquals("Response flagged successfully!", ShadowToast.getTextOfLatestToast());

        action(chat, R.id.thumbDownButton).performClick();
        AppHost.run(500);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.feedback_2),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(1500);
        assertTrue(AppHost.screen(activity) instanceof Webview);
        assertEquals("feedback", CITCoreActivity.getSessionValue(activity, "webview"));
    }
}
