package com.torririo.livepreviw;

import android.content.Context;

public class Utils {

    /** The display density (dp to px factor), e.g. 2 on an xhdpi screen. */
    public static float getScaleDensity(Context context) {
        // This is density, not scaledDensity, so the user's font size setting has no effect on the
        // result.
        return context.getResources().getDisplayMetrics().density;
    }
}
