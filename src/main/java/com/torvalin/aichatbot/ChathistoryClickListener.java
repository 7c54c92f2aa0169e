/*
 * Handles clicks on two Chathistory controls: kind 0 calls onBackClicked and any other kind calls
 * onShareClicked, each given the stored Chathistory and the clicked view.
 */
package com.torvalin.aichatbot;

import android.view.View;

public final class ChathistoryClickListener implements View.OnClickListener {
    public final int kind;
    public final Chathistory chathistory;

    public ChathistoryClickListener(Chathistory chathistory, int kind) {
        this.kind = kind;
        this.chathistory = chathistory;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Chathistory.onBackClicked(chathistory, view);
                return;
            default:
                Chathistory.onShareClicked(chathistory, view);
                return;

        }
    }
}
