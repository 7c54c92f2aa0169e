package com.torvalin.aichatbot;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored conversation of the chat store; its messages refer to it by id.
 */
@Entity(tableName = "chat_sessions")
public class ChatSession {

    /**
     * Room assigns the id on insert while it is 0, so a session built by this constructor has id 0
     * until stored.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    /**
     * Recent lists sort on this value, not on the id.
     */
    private long timestamp;

    public ChatSession(String title, long timestamp) {
        this.title = title;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
