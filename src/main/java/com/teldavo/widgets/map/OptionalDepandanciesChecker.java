package com.teldavo.widgets.map;

/**
 * Checks for optional platform features.
 */
public class OptionalDepandanciesChecker {

    /** Property animators (android.animation) are part of every supported API level. */
    public static boolean hasAnimationSupport() {
        // Constant true, so callers' no-animation branches never run.
        return true;
    }
}
