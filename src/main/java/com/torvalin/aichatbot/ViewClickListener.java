/*
 * Binds a click to an adapter's item handler by storing the adapter and a ChatSession. Kind 1
 * calls ChatHistoryAdapter.handleItemClick and kind 2 calls ChatSessionAdapter.handleItemClick,
 * each with the adapter, the session and the clicked view. The first object must be the adapter
 * type the kind names, or onClick throws ClassCastException.
 */
package com.torvalin.aichatbot;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ViewClickListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                return;
            case 1:
                ChatHistoryAdapter.handleItemClick((ChatHistoryAdapter) first, (ChatSession) second, view);
                return;
            case 2:
                ChatSessionAdapter.handleItemClick((ChatSessionAdapter) first, (ChatSession) second, view);
                return;
            case 3:
                return;
            case 4:
                return;
            default:
                return;

        }
    }
}
