package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * Added items unroll: turned 90 degrees about their left edge, they turn back flat.
 */
public class CurlAnimator extends CITItemAnimator {

    @Override
    protected void preAdd(View view) {
        // Pivot on the left edge at mid height. The item starts edge-on at 90 degrees about y.
        view.setPivotX(0);
        view.setPivotY(view.getHeight() / 2f);
        view.setRotationY(90);
    }
}
