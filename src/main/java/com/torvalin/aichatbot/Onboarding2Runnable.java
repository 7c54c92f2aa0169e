/*
 * Wraps one of five slide-from-bottom calls on an Onboarding2 screen, each taking the stored view,
 * so the steps can be queued and run separately. The kind numbers do not follow the step names:
 * kind 2 runs the Fifth call, kind 3 runs the Fourth, and the default branch, reached by kind 4 or
 * any other value, runs the Third.
 */
package com.torvalin.aichatbot;

import android.view.View;

public final class Onboarding2Runnable implements Runnable {
    public final int kind;
    public final Onboarding2 onboarding;
    public final View view;

    public Onboarding2Runnable(Onboarding2 onboarding, View view, int kind) {
        this.kind = kind;
        this.onboarding = onboarding;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Onboarding2.callSlideInFromBottomFirst(onboarding, view);
                return;
            case 1:
                Onboarding2.callSlideInFromBottomSecond(onboarding, view);
                return;
            case 2:
                Onboarding2.callSlideInFromBottomFifth(onboarding, view);
                return;
            case 3:
                Onboarding2.callSlideInFromBottomFourth(onboarding, view);
                return;
            default:
                Onboarding2.callSlideInFromBottomThird(onboarding, view);
                return;

        }
    }
}
