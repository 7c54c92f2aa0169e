/*
 * Sets a view's opacity; the boxed alpha must not be null.
 */
package com.renmetra.citlistview.view;

import android.view.View;

/**
 * View property helpers.
 */
public class ViewHelper {

    public static void setAlpha(View view, Float alpha) {
        view.setAlpha(alpha);
    }
}
