/*
 * Static wrappers that create, time and start an AnimatorSet for the info window animation.
 */
package com.teldavo.widgets.map;

import android.animation.AnimatorSet;

/**
 * AnimatorSet helpers for the map's info window animation.
 */
public class ObjectAnimatorCompat {

    public static AnimatorSet getSet() {
        return new AnimatorSet();
    }

    /**
     * Duration is in milliseconds and applies to each animation in the set.
     */
    public static void setDuration(AnimatorSet set, int duration) {
        set.setDuration(duration);
    }

    public static void start(AnimatorSet set) {
        set.start();
    }
}
