package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * Added items turn in about their vertical axis, as on a helix.
 */
public class HelixAnimator extends CITItemAnimator {

    @Override
    protected void preAdd(View view) {
        // Centre pivot; the item starts turned 180 degrees about y and transparent, and both
        // values return together.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.setRotationY(180);
        view.setAlpha(0);
    }
}
