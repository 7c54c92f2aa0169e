/*
 * Screen that lists stored chat sessions. onCreateView keeps one root view across calls through
 * getV and setV. onScreenLoad wires the list's layout manager and two image buttons. Each onResume
 * starts a thread that opens the named Room database, reads every session, closes the database and
 * hands the list to the UI thread, where a new ChatHistoryAdapter is set. openSession saves two
 * session values and then pushes the chat layout. The share button sends a text chooser.
 */
package com.torvalin.aichatbot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.List;

/**
 * Chat history screen (layout chathistory, opened by Home's See All): every stored session,
 * newest first; a tap reopens the session in Chat as Home's recent rows do.
 */
public class Chathistory extends BaseFragment {

    /**
     * Set in onAttach. loadSessions and onShareClicked both read it, so they depend on the
     * fragment having been attached.
     */
    private Context mContext;

    private View mainView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.chathistory, container, false);
            setV(mainView);
        } else {
            // A reused root may still belong to its previous container. A view can have only one
            // parent, so it is detached here; returning it while still attached would make the
            // framework throw when it adds the view again.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // Relies on mainView having been set by onCreateView before the screen loads.
        RecyclerView recyclerView = mainView.findViewById(R.id.historyRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mainView.findViewById(R.id.imageView2).setOnClickListener(new ChathistoryClickListener(this, 0));
        mainView.findViewById(R.id.imageView3).setOnClickListener(new ChathistoryClickListener(this, 1));
    }

    @Override
    public void onResume() {
        // The list is reloaded on every resume, so sessions created while another screen was on
        // top appear when the user returns.
        super.onResume();
        // Room refuses queries on the main thread.
        new Thread(new DispatchRunnable(this, 2)).start();
    }

    static void loadSessions(Chathistory chathistory) {
        // Each load opens its own database handle by name and closes it after one query. The name
        // has to match the one the chat store is written under, which ChatTest.store also opens.
        ChatDatabase db = Room.databaseBuilder(chathistory.mContext, ChatDatabase.class, "chat_database").build();
        List<ChatSession> sessions = db.chatDao().getAllChats();
        db.close();
        // The thread can finish after the fragment has been detached. getActivity is then null and
        // the loaded list is dropped.
        if (chathistory.getActivity() != null) {
            chathistory.getActivity().runOnUiThread(new MultiArgRunnable(chathistory, sessions, 8));
        }
    }

    static void showSessions(Chathistory chathistory, List<ChatSession> sessions) {
        RecyclerView recyclerView = chathistory.mainView.findViewById(R.id.historyRecyclerView);
        // A new adapter is set on every load instead of an existing one being updated.
        recyclerView.setAdapter(new ChatHistoryAdapter(sessions, new ChatSelectionListener(chathistory, 1)));
    }

    static void openSession(Chathistory chathistory, ChatSession session) {
        // Both values are written before the redirect. The session id is stored as text, so id 7
        // becomes "7".
        CITCoreActivity.saveSessionValue(chathistory.getCitCoreActivity(), "bot", "saved", true);
        CITCoreActivity.saveSessionValue(chathistory.getCitCoreActivity(), "input", String.valueOf(session.getId()), true);
        chathistory.redirect("chat", chathistory.getCitCoreActivity().getFragmentFromLayout("chat"), "push", true, false, false, false);
    }

    static void onBackClicked(Chathistory chathistory, View view) {
        chathistory.onBack("", false, true);
    }

    static void onShareClicked(Chathistory chathistory, View view) {
        // The shared text is the share_app_2 string, a blank line and the store address. It is
        // wrapped in a chooser titled by share_score_intent_title.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, chathistory.mContext.getResources().getString(R.string.share_app_2) + "\n\n https://play.google.com/store/apps/details?id=com.torvalin.aichatbot");
        chathistory.mContext.startActivity(Intent.createChooser(shareIntent, chathistory.mContext.getResources().getString(R.string.share_score_intent_title)));
    }
}
