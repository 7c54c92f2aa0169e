/*
 * Wraps one slide-in call on an Onboarding1 screen for a stored view so it can be run later: kind
 * 0 calls callSlideInFromLeftFirst, kind 1 calls callSlideInFromRight and any other kind calls
 * callSlideInFromLeftSecond.
 */
package com.torvalin.aichatbot;

import android.view.View;

public final class Onboarding1Runnable implements Runnable {
    public final int kind;
    public final Onboarding1 onboarding;
    public final View view;

    public Onboarding1Runnable(Onboarding1 onboarding, View view, int kind) {
        this.kind = kind;
        this.onboarding = onboarding;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Onboarding1.callSlideInFromLeftFirst(onboarding, view);
                return;
            case 1:
                Onboarding1.callSlideInFromRight(onboarding, view);
                return;
            default:
                Onboarding1.callSlideInFromLeftSecond(onboarding, view);
                return;

        }
    }
}
