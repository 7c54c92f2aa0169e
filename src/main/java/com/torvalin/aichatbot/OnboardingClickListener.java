/*
 * Shares one click listener across the three onboarding screens and the preview pager: kinds 0 to
 * 2 call callOpenSidePanel on Onboarding1, Onboarding2 or Onboarding3, and any other kind calls
 * togglePlayback on a PreviewViewHolder.
 */
package com.torvalin.aichatbot;

import android.view.View;

public final class OnboardingClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Held as Object and cast at click time, so its runtime type must fit the kind or onClick
     * throws ClassCastException.
     */
    public final Object owner;

    public OnboardingClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Onboarding1.callOpenSidePanel((Onboarding1) owner, view);
                return;
            case 1:
                Onboarding2.callOpenSidePanel((Onboarding2) owner, view);
                return;
            case 2:
                Onboarding3.callOpenSidePanel((Onboarding3) owner, view);
                return;
            default:
                PreviewPagerAdapter.togglePlayback((PreviewPagerAdapter.PreviewViewHolder) owner, view);
                return;

        }
    }
}
