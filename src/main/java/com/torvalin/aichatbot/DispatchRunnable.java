/*
 * Queues one of several single-target actions as a Runnable, storing the target as a plain Object
 * and casting it to the type the chosen kind expects only when run() executes. Kinds 2 to 6 each
 * call a static method on Chathistory, Home, Onboarding1, Onboarding2 or PreviewPagerAdapter. The
 * target's runtime type must match the kind, or run() throws ClassCastException.
 */
package com.torvalin.aichatbot;

import android.app.Dialog;
import android.widget.TextView;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                Chathistory.loadSessions((Chathistory) target);
                return;
            case 3:
                Home.showSuggestion((TextView) target);
                return;
            case 4:
                Onboarding1.callShowIntroText((Onboarding1) target);
                return;
            case 5:
                Onboarding2.callShowIntroText((Onboarding2) target);
                return;
            case 6:
                PreviewPagerAdapter.pollProgress((PreviewPagerAdapter.PreviewViewHolder) target);
                return;
            default:
                return;

        }
    }
}
