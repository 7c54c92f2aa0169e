/*
 * A listener with one method for an animation's start and one for its completion.
 */
package com.teldavo.utils;

public interface IAnimationAction {
    void onAnimationStart();

    void onAnimationComplete();
}
