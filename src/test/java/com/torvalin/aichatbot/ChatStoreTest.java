/*
 * Checks the chat store's query rules against a real Room DAO. Each test opens a fresh in-memory
 * ChatDatabase and closes it afterwards. Messages are filtered by session id and can be updated in
 * place. The three-session query orders by timestamp, newest first, while the all-sessions query
 * returns every row.
 */
package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat store's rules through the real Room DAO. */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    private ChatDatabase db;
    private ChatDao dao;

    @Before
    public void open() {
        // In memory, so each test starts empty. Main-thread queries are allowed because the test
        // calls the DAO directly on its own thread, which Room would otherwise refuse.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.chatDao();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void aSessionAndItsMessagesComeBackInOrder() {
        // Insert returns the new row id as a long, which is cast because session ids are ints.
        int first = (int) dao.insertChatSession(new ChatSession("Session 1", 100));
        int other = (int) dao.insertChatSession(new ChatSession("Session 2", 200));
        dao.insertChatMessage(new ChatMessageEntity(first, "user", "Hi", 101));
        // A message for the other session is placed between the first session's messages, so the
        // query must filter by session id.
        dao.insertChatMessage(new ChatMessageEntity(other, "user", "Elsewhere", 201));
        dao.insertChatMessage(new ChatMessageEntity(first, "bot", "Hello!", 102));
        dao.insertChatMessage(new ChatMessageEntity(first, "user", "Bye", 103));

        // Timestamps 101, 102 and 103 follow insertion order, so this order does not show which of
        // the two the query sorts by.
        List<ChatMessageEntity> messages = dao.getMessagesForSession(first);
        assertEquals(List.of("user:Hi", "bot:Hello!", "user:Bye"), texts(messages));

        // Regenerate rewrites a stored answer in place.
        ChatMessageEntity answer = messages.get(1);
        answer.setMessage("Hello again!");
        // The update matches the row by the primary key read back from the store, so the message
        // keeps its place in the list.
        dao.updateChatMessage(answer);
        assertEquals(List.of("user:Hi", "bot:Hello again!", "user:Bye"), texts(dao.getMessagesForSession(first)));
    }

    @Test
    public void theLastThreeSessionsComeNewestFirst() {
        // Inserted out of timestamp order, so the result order must come from the timestamps. A,
        // the oldest at 1000, is left out.
        dao.insertChatSession(new ChatSession("B", 2000));
        dao.insertChatSession(new ChatSession("D", 4000));
        dao.insertChatSession(new ChatSession("A", 1000));
        dao.insertChatSession(new ChatSession("C", 3000));

        List<String> titles = new ArrayList<>();
        for (ChatSession session : dao.getLastThreeChats()) {
            titles.add(session.getTitle());
        }
        assertEquals(List.of("D", "C", "B"), titles);
        assertEquals(4, dao.getAllChats().size());
    }

    private static List<String> texts(List<ChatMessageEntity> messages) {
        List<String> texts = new ArrayList<>();
        for (ChatMessageEntity message : messages) {
            // Each message becomes "sender:text", for example "user:Hi".
            texts.add(message.getSender() + ":" + message.getMessage());
        }
        return texts;
    }
}
