// Stand-in for Google Analytics' Tracker (play-services-analytics-impl, not served): never initialised, so nothing is sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName, screenColors;

    public boolean isInitialized() {
        return false;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setScreenColors(String screenColors) {
        this.screenColors = screenColors;
    }

    /**
     * Drops the hit, unlike Google Analytics, which sends it.
     */
    public void send(Map<String, String> params) {
    }
}
