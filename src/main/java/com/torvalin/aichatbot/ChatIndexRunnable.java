/*
 * Defers one Chat action on a message index until the runnable runs: kind 0 calls
 * notifyMessageInserted, kind 1 calls notifyMessageChanged, and any other kind calls
 * scrollToMessage with that index.
 */
package com.torvalin.aichatbot;

public final class ChatIndexRunnable implements Runnable {
    public final int kind;
    public final Chat chat;
    public final int index;

    public ChatIndexRunnable(Chat chat, int index, int kind) {
        this.kind = kind;
        this.chat = chat;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Chat.notifyMessageInserted(chat, index);
                return;
            case 1:
                Chat.notifyMessageChanged(chat, index);
                return;
            default:
                Chat.scrollToMessage(chat, index);
                return;

        }
    }
}
