package com.teldavo.dialog;

import android.app.Dialog;

/**
 * A layout shown as a custom dialog, kept so it can be dismissed on redirect.
 */
public class ModelViewDetails {
    private Dialog dialog;

    /**
     * Null until a dialog is assigned, so check before dismissing it.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
