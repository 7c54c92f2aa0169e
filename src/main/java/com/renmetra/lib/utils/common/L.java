/*
 * Shows a two-button confirmation dialog and sends each way it can close to a single listener. The
 * positive button calls onSuccess, the negative button calls onCancel(false), and a cancel such as
 * the back key calls onCancel(true).
 */
package com.renmetra.lib.utils.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small dialogs.
 */
public class L {

    public interface IL2 {
        void onSuccess();

        /** isBackPressed is true when the dialog was dismissed with back instead of the negative button. */
        void onCancel(boolean isBackPressed);
    }

    /**
     * The listener must be non-null, since every path calls it. Button clicks dismiss the dialog
     * rather than cancel it, so the cancel listener does not also fire and each close produces
     * exactly one callback.
     */
    public static void confirmDialog(Context context, String message, String positive, String negative, final IL2 listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(true);
                    }
                })
                .show();
    }
}
