/*
 * Sends a click on a chat screen control to one of five static Chat handlers, chosen by the kind
 * code set at construction, along with the stored Chat and the clicked view.
 */
package com.torvalin.aichatbot;

import android.view.View;

public final class ChatActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Chat chat;

    public ChatActionClickListener(Chat chat, int kind) {
        this.kind = kind;
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Chat.onBackClicked(chat, view);
                return;
            case 1:
                Chat.onSendClicked(chat, view);
                return;
            case 2:
                Chat.onMenuClicked(chat, view);
                return;
            case 3:
                Chat.onNewChatClicked(chat, view);
                return;
            // Any kind other than 0 to 3, including negative values, reaches the stop handler.
            default:
                Chat.onStopClicked(chat, view);
                return;

        }
    }
}
