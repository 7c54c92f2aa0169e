/*
 * Room stores each message as a row of chat_messages, linked to its session by sessionId. ChatDao
 * reads a session's rows in id order, so the generated id gives the display order.
 */
package com.torvalin.aichatbot;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored message of a session; sender is "user" or "bot".
 */
@Entity(tableName = "chat_messages")
public class ChatMessageEntity {

    /**
     * A new object holds 0, which Room treats as unset and replaces with a generated key in the
     * table. insertChatMessage returns nothing, so the object itself keeps 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The id of the chat_sessions row this message belongs to; getMessagesForSession filters on
     * it.
     */
    private int sessionId;
    private String sender;
    private String message;
    private long timestamp;

    public ChatMessageEntity(int sessionId, String sender, String message, long timestamp) {
        this.sessionId = sessionId;
        this.sender = sender;
        this.message = message;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Room's update matches rows by id, so the object must carry the stored id.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
