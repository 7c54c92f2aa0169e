/*
 * Holds the two callback interfaces that a ViewAnimator calls when a step starts and when it
 * stops.
 */
package com.teldavo.citanimation.helper;

/**
 * Callbacks of a ViewAnimator.
 */
public class AnimationListener {

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
