/*
 * Starts each added item at alpha 0 so CITItemAnimator fades it in.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.view.View;

/**
 * Added items fade in.
 */
public class FadeInAnimator extends CITItemAnimator {

    @Override
    protected void preAdd(View view) {
        view.setAlpha(0);
    }
}
