/*
 * Binds stored chat sessions to the history list, one two-line row each: the title over the
 * formatted date. A tap on a row reaches handleItemClick, which passes that row's session to the
 * listener. The session list is read live on each bind and count.
 */
package com.torvalin.aichatbot;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The history screen's list: one row per stored session, its title over the date it began; a tap
 * hands the session to the listener.
 */
public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.ChatHistoryViewHolder> {

    /**
     * Kept as given, not copied, so a caller that changes the list must notify the adapter.
     */
    private final List<ChatSession> sessions;
    /**
     * Receives the session of a tapped row.
     */
    private final ChatSessionAdapter.OnChatClickListener listener;

    public ChatHistoryAdapter(List<ChatSession> sessions, ChatSessionAdapter.OnChatClickListener listener) {
        this.sessions = sessions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChatHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the platform's two-line row; text1 and text2 are its two text views.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ChatHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHistoryViewHolder holder, int position) {
        ChatSession session = sessions.get(position);
        holder.title.setText(session.getTitle());
        // Day, month name, year and 24-hour time of the session's timestamp.
        holder.date.setText(DateFormat.format("dd MMM yyyy, HH:mm", session.getTimestamp()));
        holder.itemView.setOnClickListener(new ViewClickListener(this, session, 1));
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public static class ChatHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView date;

        public ChatHistoryViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            date = view.findViewById(android.R.id.text2);
        }
    }

    /**
     * Forwards a row click to the adapter's listener with that row's session.
     */
    static void handleItemClick(ChatHistoryAdapter adapter, ChatSession session, View view) {
        adapter.listener.onChatClick(session);
    }
}
