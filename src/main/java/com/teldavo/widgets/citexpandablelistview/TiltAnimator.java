package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * Added items tilt in: shrunk and tilted back, they come upright.
 */
public class TiltAnimator extends CITItemAnimator {

    @Override
    protected void preAdd(View view) {
        // Centre pivot; the item starts tilted 45 degrees about x, at 70% of its width and 55% of
        // its height.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.setRotationX(45);
        view.setScaleX(0.7f);
        view.setScaleY(0.55f);
    }
}
