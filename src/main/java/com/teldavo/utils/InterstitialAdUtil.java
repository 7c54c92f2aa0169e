package com.teldavo.utils;

import android.app.Activity;

/**
 * Interstitial ads. The ad service is not part of this build: nothing is ever loaded or shown.
 */
public class InterstitialAdUtil {
    private static InterstitialAdUtil instance;

    public static InterstitialAdUtil getInstance(Activity activity) {
        // The first call creates the single instance; the activity argument is never kept.
        if (instance == null) {
            instance = new InterstitialAdUtil();
        }
        return instance;
    }

    /**
     * Without an ad unit id (or with ads off) there is nothing to set up; with one there is no
     * ad service to ask, so no ad is shown either.
     */
    public void init(String adUnitId, boolean isEnable, boolean isTestMode) {
    }
}
