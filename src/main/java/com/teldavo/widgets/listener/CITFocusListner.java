package com.teldavo.widgets.listener;

/**
 * A view that handles focus itself: gains or loses focus through the framework, with the raw
 * screen point of the touch that caused it (-1 when none).
 */
public interface CITFocusListner {

    /**
     * hasFocus gives the state the view is now in.
     */
    void focusChanged(boolean hasFocus, int rawX, int rawY);
}
