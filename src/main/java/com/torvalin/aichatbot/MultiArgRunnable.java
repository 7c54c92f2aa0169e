/*
 * Packs two untyped arguments and a kind code into a Runnable, casting both to the types the
 * chosen kind needs only when run() executes. Kind 4 passes a String to
 * ChatSessionAdapter.bindTitle for a ChatSessionViewHolder. Kind 8 hands a List to
 * Chathistory.showSessions. The default branch has Home load recent chats into the given
 * RecyclerView.
 */
package com.torvalin.aichatbot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Response;

public final class MultiArgRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiArgRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                ChatSessionAdapter.bindTitle((ChatSessionAdapter.ChatSessionViewHolder) first, (String) second);
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                // The List is raw, so element types are not checked here; showSessions receives
                // whatever the caller stored.
                Chathistory.showSessions((Chathistory) first, (List) second);
                return;
            default:
                ((Home) first).loadRecentChatsFromDb((RecyclerView) second);
                return;

        }
    }
}
