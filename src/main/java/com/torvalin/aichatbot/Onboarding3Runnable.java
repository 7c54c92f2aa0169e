/*
 * Wraps one Onboarding3 step that needs no view, picked by kind, so it can run later. Kinds 0 to 4
 * call the scale-up methods out of name order (Four, Five, Two, Three, One), and any other value
 * calls callShowIntroText. A caller scheduling them in sequence must pick kinds by this mapping,
 * not by the numbers in the names.
 */
package com.torvalin.aichatbot;

public final class Onboarding3Runnable implements Runnable {
    public final int kind;
    public final Onboarding3 onboarding;

    public Onboarding3Runnable(Onboarding3 onboarding, int kind) {
        this.kind = kind;
        this.onboarding = onboarding;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Onboarding3.callScaleUpRelationshipFour(onboarding);
                return;
            case 1:
                Onboarding3.callScaleUpRelationshipFive(onboarding);
                return;
            case 2:
                Onboarding3.callScaleUpRelationshipTwo(onboarding);
                return;
            case 3:
                Onboarding3.callScaleUpRelationshipThree(onboarding);
                return;
            case 4:
                Onboarding3.callScaleUpRelationshipOne(onboarding);
                return;
            default:
                Onboarding3.callShowIntroText(onboarding);
                return;

        }
    }
}
