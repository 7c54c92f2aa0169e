/*
 * Forwards a click to an adapter handler chosen by the kind code given at construction, passing
 * the stored adapter, position and clicked view. Kinds 0 to 3 cast the adapter to ChatAdapter and
 * any other kind casts it to StatusAdapter, so a mismatched pair throws ClassCastException.
 */
package com.torvalin.aichatbot;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    /**
     * Fixed when the listener is built, so it is the item's index at that moment, not its index at
     * click time.
     */
    public final int position;

    public AdapterClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ChatAdapter.onRegenerateClicked((ChatAdapter) adapter, position, view);
                return;
            case 1:
                ChatAdapter.onThumbUpClicked((ChatAdapter) adapter, position, view);
                return;
            case 2:
                ChatAdapter.onThumbDownClicked((ChatAdapter) adapter, position, view);
                return;
            case 3:
                ChatAdapter.onReportClicked((ChatAdapter) adapter, position, view);
                return;
            default:
                StatusAdapter.openPreviewAt((StatusAdapter) adapter, position, view);
                return;

        }
    }
}
