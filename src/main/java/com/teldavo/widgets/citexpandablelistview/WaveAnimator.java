package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * Added items wave in from the right.
 */
public class WaveAnimator extends CITItemAnimator {

    @Override
    protected void preAdd(View view) {
        // The item starts one width to the right. Before layout the width is 0, so the screen
        // width is used.
        view.setTranslationX(view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels);
    }
}
