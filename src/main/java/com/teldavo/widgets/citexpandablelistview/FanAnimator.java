package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * Added items fan in: turned about their left edge like the blades of a fan.
 */
public class FanAnimator extends CITItemAnimator {

    @Override
    protected void preAdd(View view) {
        // Pivot at the top-left corner; the item starts rotated 70 degrees clockwise.
        view.setPivotX(0);
        view.setPivotY(0);
        view.setRotation(70);
    }
}
