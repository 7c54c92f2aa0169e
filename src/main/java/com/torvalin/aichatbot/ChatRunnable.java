/*
 * Wraps one of three argument-free Chat calls as a Runnable so it can be queued: kind 0 calls
 * scrollToBottom, kind 1 calls hideTypingIndicator and any other kind calls focusInput.
 */
package com.torvalin.aichatbot;

public final class ChatRunnable implements Runnable {
    public final int kind;
    public final Chat chat;

    public ChatRunnable(Chat chat, int kind) {
        this.kind = kind;
        this.chat = chat;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Chat.scrollToBottom(chat);
                return;
            case 1:
                Chat.hideTypingIndicator(chat);
                return;
            default:
                Chat.focusInput(chat);
                return;

        }
    }
}
