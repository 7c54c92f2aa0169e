package com.renmetra.lib.uicontrols;

/**
 * Told when the user swipes a pager to another page.
 */
public interface OnViewPagerSwipeListener {
    /**
     * Receives the page position that the swipe led to.
     */
    void onViewPagerSwipe(int position);
}
