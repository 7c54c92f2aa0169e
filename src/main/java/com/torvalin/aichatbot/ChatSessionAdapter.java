/*
 * Shows a list of chat sessions as single-text rows built from the platform's simple_list_item_1
 * layout. Binding a row first sets the session's title and then starts a new thread for that row.
 * loadPreview reads the session's stored messages through the DAO and posts the first message's
 * text back to the row's view. A tap hands the session to the listener. The list, DAO and listener
 * are fixed at construction and shared by every row.
 */
package com.torvalin.aichatbot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Home's recent chats. A row shows its session's title until the first stored message of the
 * session has been read, which then stands as its title; a tap hands the session to the listener.
 */
public class ChatSessionAdapter extends RecyclerView.Adapter<ChatSessionAdapter.ChatSessionViewHolder> {

    /**
     * Held as given and read directly by getItemCount and onBindViewHolder, so any change to this
     * list must be followed by the matching RecyclerView notify call.
     */
    private final List<ChatSession> sessions;
    private final ChatDao chatDao;
    private final OnChatClickListener listener;

    public interface OnChatClickListener {
        void onChatClick(ChatSession session);
    }

    public ChatSessionAdapter(List<ChatSession> sessions, ChatDao chatDao, OnChatClickListener listener) {
        this.sessions = sessions;
        this.chatDao = chatDao;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChatSessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ChatSessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatSessionViewHolder holder, int position) {
        ChatSession session = sessions.get(position);
        holder.title.setText(session.getTitle());
        // Room refuses queries on the main thread, so the preview is read on a worker thread.
        new Thread(new TripleRunnable(this, session, holder, 0)).start();
        holder.itemView.setOnClickListener(new ViewClickListener(this, session, 2));
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public static class ChatSessionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ChatSessionViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
        }
    }

    /**
     * Queries the DAO synchronously, so it belongs off the main thread. For a session whose stored
     * messages are "Hi" then "Hello!", the row ends up showing "Hi". When there are no messages,
     * the row keeps the title set in onBindViewHolder.
     */
    static void loadPreview(ChatSessionAdapter adapter, ChatSession session, ChatSessionViewHolder holder) {
        List<ChatMessageEntity> messages = adapter.chatDao.getMessagesForSession(session.getId());
        if (!messages.isEmpty()) {
            // The text change is posted to the row's view so that it runs on the main thread, the
            // only thread allowed to touch the TextView.
            holder.itemView.post(new MultiArgRunnable(holder, messages.get(0).getMessage(), 4));
        }
    }

    /**
     * Touches the view directly, so it must be called on the main thread.
     */
    static void bindTitle(ChatSessionViewHolder holder, String title) {
        holder.title.setText(title);
    }

    /**
     * Forwards the tapped session to the listener given at construction. The view argument is not
     * read.
     */
    static void handleItemClick(ChatSessionAdapter adapter, ChatSession session, View view) {
        adapter.listener.onChatClick(session);
    }
}
