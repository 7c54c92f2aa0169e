package com.torvalin.aichatbot;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Room access to the chat store. Every call blocks, so it must run off the main thread.
 */
@Dao
public interface ChatDao {

    /**
     * Returns the new row id. Messages store it as an int sessionId.
     */
    @Insert
    long insertChatSession(ChatSession session);

    @Insert
    void insertChatMessage(ChatMessageEntity message);

    @Update
    void updateChatMessage(ChatMessageEntity message);

    /**
     * In the order they were stored, the order Chat shows them in.
     */
    @Query("SELECT * FROM chat_messages WHERE sessionId = :sessionId ORDER BY id ASC")
    List<ChatMessageEntity> getMessagesForSession(int sessionId);

    /**
     * id DESC keeps the order stable between sessions with the same timestamp. Fewer than three
     * rows come back when fewer exist.
     */
    @Query("SELECT * FROM chat_sessions ORDER BY timestamp DESC, id DESC LIMIT 3")
    List<ChatSession> getLastThreeChats();

    @Query("SELECT * FROM chat_sessions ORDER BY timestamp DESC, id DESC")
    List<ChatSession> getAllChats();
}
