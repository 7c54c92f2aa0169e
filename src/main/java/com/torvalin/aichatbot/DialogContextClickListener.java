/*
 * Carries a Dialog and a Context into a click so a StatusAdapter handler can use both: kind 0
 * calls showFeedbackPrompt and any other kind calls openStoreRating, each with the dialog, the
 * context and the clicked view.
 */
package com.torvalin.aichatbot;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class DialogContextClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final Context context;

    public DialogContextClickListener(Dialog dialog, Context context, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                StatusAdapter.showFeedbackPrompt(dialog, context, view);
                return;
            default:
                StatusAdapter.openStoreRating(dialog, context, view);
                return;

        }
    }
}
