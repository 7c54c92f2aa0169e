/*
 * Chained setters only store values in fields and return the same builder, and nothing is built
 * until show() reads them all at once. Setters called after show() therefore change nothing on
 * screen. show() creates the Snackbar on the given view and applies only the colours and action
 * that were set. It then optionally moves the bar to the top and wires one listener so that each
 * dismissal reaches it through only one of its two callbacks.
 */
package com.teldavo.utils.alert;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * A Material snack bar set up step by step: message, colours, action button, position (1 = top)
 * and the listener that hears the action click or the dismissal.
 */
public class CITSnackBar {
    private final View view;
    private Context context;
    private String message;
    private String backgroundColour;
    private String messageTextColour;
    private String actionTitle;
    private String actionTitleColor;
    private boolean autoDismiss;
    /**
     * Only 1 means top; the default 0 and every other value leave the bar where Snackbar puts it.
     */
    private int displayAt;
    private String requestId;
    private CITSnackListener listener;

    private CITSnackBar(View view) {
        this.view = view;
    }

    public static CITSnackBar on(View view) {
        return new CITSnackBar(view);
    }

    public CITSnackBar message(String message) {
        this.message = message;
        return this;
    }

    public CITSnackBar withContext(Context context) {
        this.context = context;
        return this;
    }

    public CITSnackBar backgroundColour(String colour) {
        this.backgroundColour = colour;
        return this;
    }

    public CITSnackBar messageTextColour(String colour) {
        this.messageTextColour = colour;
        return this;
    }

    public CITSnackBar actionTitle(String title) {
        this.actionTitle = title;
        return this;
    }

    public CITSnackBar actionTitleColor(String colour) {
        this.actionTitleColor = colour;
        return this;
    }

    /**
     * true: the bar goes away by itself; false: it stays until the action or a swipe.
     */
    public CITSnackBar setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public CITSnackBar displayAt(int position) {
        this.displayAt = position;
        return this;
    }

    /**
     * The id is handed back unchanged with every callback, so one listener can tell several bars
     * apart.
     */
    public CITSnackBar getCallBack(String requestId, CITSnackListener listener) {
        this.requestId = requestId;
        this.listener = listener;
        return this;
    }

    public void show() {
        // A null message shows as empty text, and with autoDismiss false (the default) the bar
        // uses LENGTH_INDEFINITE.
        Snackbar snackbar = Snackbar.make(view, message == null ? "" : message,
                autoDismiss ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        // Each colour is applied only when set; a string Color.parseColor cannot read throws
        // IllegalArgumentException here, before anything is shown.
        if (!TextUtils.isEmpty(backgroundColour)) {
            snackbar.getView().setBackgroundColor(Color.parseColor(backgroundColour));
        }
        if (!TextUtils.isEmpty(messageTextColour)) {
            snackbar.setTextColor(Color.parseColor(messageTextColour));
        }
        if (!TextUtils.isEmpty(actionTitleColor)) {
            snackbar.setActionTextColor(Color.parseColor(actionTitleColor));
        }
        if (!TextUtils.isEmpty(actionTitle)) {
            snackbar.setAction(actionTitle, v -> {
                if (listener != null) {
                    listener.onPerformClick(requestId, actionTitle);
                }
            });
        }
        if (displayAt == 1) {
            ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
            // Gravity changes only when the bar's params are FrameLayout params; any other params
            // type leaves the position unchanged even with displayAt 1.
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
                snackbar.getView().setLayoutParams(params);
            }
        }
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar bar, int event) {
                // A tap on the action also dismisses with DISMISS_EVENT_ACTION, so skipping that
                // event keeps one tap from reaching both onPerformClick and onDismissSnack.
                if (event != DISMISS_EVENT_ACTION && listener != null) {
                    listener.onDismissSnack(requestId);
                }
            }
        });
        snackbar.show();
    }
}
