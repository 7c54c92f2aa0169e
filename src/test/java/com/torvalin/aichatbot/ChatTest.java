/*
 * Runs the app end to end against a local HTTP server. Each test launches the host, waits on the
 * main looper until Home shows, and asks a question that opens Chat. It then checks the answer
 * shown, the messages stored in the named Room database, and the number of requests the server
 * took. The helpers here (startHome, askFromHome, send, waitFor, store, shownText) are shared with
 * ChatActionsTest.
 */
package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import chatproxy.ChatProxyServer;
import com.sun.net.httpserver.HttpServer;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A question asked on Home comes back in Chat through the chat-proxy stand-in, shown and stored;
 * then the rate limit, a refused request and a reopened saved chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /** The chat-proxy stand-in on this machine, with the app pointed at it, for each test. */
    static final class Proxy extends ExternalResource {
        HttpServer server;

        @Override
        protected void before() throws Exception {
            // Port 0 lets the system pick a free port, and the chosen port is read back into the
            // URL.
            server = ChatProxyServer.start(0);
            System.setProperty("chat.proxy.url", "http://127.0.0.1:" + server.getAddress().getPort());
        }

        @Override
        protected void after() {
            server.stop(0);
            // Clearing the property keeps a later test from reaching a stopped server.
            System.clearProperty("chat.proxy.url");
        }
    }

    @Rule
    public final Proxy proxy = new Proxy();

    /** A returning user's start: Home. */
    static CITScreen startHome() throws Exception {
        // Saved before launch so the value is already in place when the activity starts.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "en", false);
        CITScreen activity = AppHost.launch();
        // 4000 ms of looper time covers the splash before Home.
        AppHost.run(4000);
        return activity;
    }

    /** Types the question into Home's field and starts the chat; returns Chat once its answer is typed out. */
    static Chat askFromHome(CITScreen activity, String question) throws Exception {
        ((EditText) activity.findViewById(R.id.inputField)).setText(question);
        activity.findViewById(R.id.buttonStartChat).performClick();
        AppHost.run(500);
        // The cast assumes Chat has been pushed within the 500 ms run.
        Chat chat = (Chat) AppHost.screen(activity);
        waitFor(() -> !chat.aiIsResponding);
        return chat;
    }

    /** Sends the question from Chat's own field and waits until its answer is typed out. */
    static void send(Chat chat, String question) throws Exception {
        chat.mainView.<EditText>findViewById(R.id.inputField).setText(question);
        chat.mainView.findViewById(R.id.imageViewSend).performClick();
        AppHost.run(200);
        waitFor(() -> !chat.aiIsResponding);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Each round runs one 100 ms step, so 600 rounds give 60 s of looper time but only about 3
        // s of real sleeps. The final check fails with "timed out" if the condition never holds.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            AppHost.run(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static ChatDao store() {
        // Opens the same named database the app writes, with main-thread queries allowed, and
        // builds a new handle on every call.
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), ChatDatabase.class, "chat_database")
                .allowMainThreadQueries().build().chatDao();
    }

    static String shownText(Chat chat, int position) {
        RecyclerView list = chat.chatRecyclerView;
        // The row must be laid out, or the holder lookup returns null.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.messageText)).getText().toString();
    }

    /** Requests the stand-in has taken: one executor task per exchange. */
    private long requests() {
        // Counts tasks the server's executor has taken, one per exchange. The cast relies on
        // ChatProxyServer.start setting a ThreadPoolExecutor.
        return ((ThreadPoolExecutor) proxy.server.getExecutor()).getTaskCount();
    }

    @Test
    public void questionTypedOnHomeComesBackShownAndStored() throws Exception {
        CITScreen activity = startHome();
        String question = "How do I write a cover letter for a design job?";
        Chat chat = askFromHome(activity, question);

        assertEquals(2, chat.chatMessages.size());
        String answer = chat.chatMessages.get(1).getMessage();
        // The answer starts with "Speaking as ", followed by a persona up to the first newline,
        // and echoes the question.
        assertTrue(answer, answer.startsWith("Speaking as ") && answer.contains("You said: \"" + question + "\""));
        String persona = answer.substring("Speaking as ".length(), answer.indexOf('\n'));
        // The persona must be a part of the generic_context string.
        assertTrue(persona, activity.getString(R.string.generic_context).contains(persona));
        assertEquals(question, shownText(chat, 0));
        assertEquals(answer, shownText(chat, 1));
        assertEquals(1, requests());

        List<ChatMessageEntity> stored = store().getMessagesForSession(chat.currentSessionId);
        assertEquals(2, stored.size());
        assertEquals("user", stored.get(0).getSender());
        assertEquals(question, stored.get(0).getMessage());
        assertEquals("bot", stored.get(1).getSender());
        assertEquals(answer, stored.get(1).getMessage());
    }

    @Test
    public void aFourthRequestWithinAMinuteIsRefusedWithAToastAndSendsNothing() throws Exception {
        CITScreen activity = startHome();
        // Recorded so the test can confirm that all four requests fell within one minute.
        long start = System.currentTimeMillis();
        activity.findViewById(R.id.buttonWork).performClick();
        AppHost.run(500);
        Chat chat = (Chat) AppHost.screen(activity);
        // Tapping the first suggestion sends the first entry of work_bot_inputs as the question.
        chat.suggestionsRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> chat.chatMessages.size() == 2 && !chat.aiIsResponding);
        assertEquals(activity.getResources().getStringArray(R.array.work_bot_inputs)[0], chat.chatMessages.get(0).getMessage());
        send(chat, "What is a prime number?");
        send(chat, "Can cats swim?");
        // The suggestion and two sends make three requests.
        assertEquals(3, requests());

        chat.mainView.<EditText>findViewById(R.id.inputField).setText("Where is Lisbon?");
        chat.mainView.findViewById(R.id.imageViewSend).performClick();
        AppHost.run(2000);
        assertTrue(System.currentTimeMillis() - start < 60_000);
        assertEquals("Limit exceeded! Try again later.", ShadowToast.getTextOfLatestToast());
        // The fourth question sends nothing, yet it is still shown: three exchanges of two
        // messages plus this question make 7, with the last one from the user. The stored
        // timestamp set stays at three entries, and the send button is enabled again.
        assertEquals(3, requests());
        assertEquals(7, chat.chatMessages.size());
        assertEquals("user", chat.chatMessages.get(6).getSender());
        assertEquals(3, activity.getSharedPreferences("API_RATE_LIMIT", 0).getStringSet("timestamps", null).size());
        assertTrue(chat.mainView.findViewById(R.id.imageViewSend).isEnabled());
    }

    @Test
    public void aRequestTheServerRefusesLeavesNoTypingRow() throws Exception {
        AtomicInteger refused = new AtomicInteger();
        // Answers every request with 401 and no body; -1 means no response body.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            refused.incrementAndGet();
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        refusing.start();
        // Overrides the address the Proxy rule set. The rule's after clears it when the test ends.
        System.setProperty("chat.proxy.url", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            CITScreen activity = startHome();
            ((EditText) activity.findViewById(R.id.inputField)).setText("Is this thing on?");
            activity.findViewById(R.id.buttonStartChat).performClick();
            AppHost.run(500);
            Chat chat = (Chat) AppHost.screen(activity);
            // The typing row is in the list from before the request until the refusal is handled.
            waitFor(() -> refused.get() == 1 && chat.chatMessages.size() == 1);
            assertEquals("user", chat.chatMessages.get(0).getSender());
            // Only the question's row is laid out, so no typing row remains.
            assertEquals(1, chat.chatRecyclerView.getChildCount());
            // Only the question was stored, because the refused request produced no answer.
            assertEquals(1, store().getMessagesForSession(chat.currentSessionId).size());
            AppHost.run(200);
            assertTrue(chat.mainView.findViewById(R.id.imageViewSend).isEnabled());
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void aReopenedSavedChatShowsItsMessagesAndAddsTheNextOnesToTheSameSession() throws Exception {
        CITScreen activity = startHome();
        Chat first = askFromHome(activity, "How do plants grow?");
        int session = first.currentSessionId;
        String answer = first.chatMessages.get(1).getMessage();
        // imageView2 leads back to Home.
        first.mainView.findViewById(R.id.imageView2).performClick();
        AppHost.run(500);
        assertTrue(AppHost.screen(activity) instanceof Home);
        RecyclerView recent = activity.findViewById(R.id.recentChatsRecyclerView);
        // Home fills its recent list asynchronously, so the test waits for the first row.
        waitFor(() -> recent.findViewHolderForAdapterPosition(0) != null);

        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.run(500);
        Chat chat = (Chat) AppHost.screen(activity);
        // Reopening builds a new Chat but keeps the stored session id.
        assertFalse(chat == first);
        assertEquals(session, chat.currentSessionId);
        waitFor(() -> chat.chatMessages.size() == 2);
        assertEquals("How do plants grow?", shownText(chat, 0));
        assertEquals(answer, shownText(chat, 1));
        View regenerate = chat.chatRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.regenerateText);
        assertEquals(View.VISIBLE, regenerate.getVisibility());

        send(chat, "What is photosynthesis?");
        assertEquals(4, chat.chatMessages.size());
        // The next exchange is added to the same session, with no new session created, and lands
        // at stored positions 2 and 3.
        assertEquals(1, store().getAllChats().size());
        List<ChatMessageEntity> stored = store().getMessagesForSession(session);
        assertEquals(4, stored.size());
        assertEquals("What is photosynthesis?", stored.get(2).getMessage());
        assertEquals(chat.chatMessages.get(3).getMessage(), stored.get(3).getMessage());
    }
}
