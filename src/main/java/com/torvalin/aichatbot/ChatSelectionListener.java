/*
 * One object serves as both a chat-click and a suggestion-click callback, with the kind code and
 * the stored fragment deciding where a chat click goes: kind 1 goes to Chathistory.openSession,
 * any other kind to Home.openSavedChat.
 */
package com.torvalin.aichatbot;

import com.teldavo.citapp.BaseFragment;

public final class ChatSelectionListener implements SuggestionAdapter.OnSuggestionClickListener, ChatSessionAdapter.OnChatClickListener {
    public final int kind;
    public final BaseFragment fragment;

    public ChatSelectionListener(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChatClick(ChatSession session) {
        switch (kind) {
            case 1:
                Chathistory.openSession((Chathistory) fragment, session);
                return;
            default:
                ((Home) fragment).openSavedChat(session);
                return;

        }
    }

    /**
     * Ignores kind and casts the fragment to Chat, so it throws ClassCastException unless the
     * listener was built around a Chat fragment.
     */
    @Override
    public final void onSuggestionClick(Suggestion suggestion) {
        ((Chat) fragment).onSuggestionSelected(suggestion);
    }
}
