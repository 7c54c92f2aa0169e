package com.torvalin.aichatbot;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The chat store, opened as "chat_database" with Room.databaseBuilder.
 */
@Database(entities = {ChatSession.class, ChatMessageEntity.class}, version = 1, exportSchema = false)
public abstract class ChatDatabase extends RoomDatabase {

    // Entities are at version 1. Changing them needs a version bump and a migration.
    public abstract ChatDao chatDao();
}
