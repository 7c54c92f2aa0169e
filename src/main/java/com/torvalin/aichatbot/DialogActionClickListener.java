/*
 * Binds a click to one of three static StatusAdapter handlers, each receiving the stored Dialog
 * and the clicked view: kind 0 calls hideRatingAndImage, kind 1 calls dismissFeedbackDialog and
 * any other kind calls dismissPreviewDialog.
 */
package com.torvalin.aichatbot;

import android.app.Dialog;
import android.view.View;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogActionClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                StatusAdapter.hideRatingAndImage(dialog, view);
                return;
            case 1:
                StatusAdapter.dismissFeedbackDialog(dialog, view);
                return;
            default:
                StatusAdapter.dismissPreviewDialog(dialog, view);
                return;

        }
    }
}
