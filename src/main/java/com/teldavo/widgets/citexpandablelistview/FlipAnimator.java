package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * Added items flip in about their horizontal axis.
 */
public class FlipAnimator extends CITItemAnimator {

    @Override
    protected void preAdd(View view) {
        // Centre pivot; the item starts edge-on at -90 degrees about x.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.setRotationX(-90);
    }
}
