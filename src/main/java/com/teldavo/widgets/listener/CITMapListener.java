package com.teldavo.widgets.listener;

import java.util.ArrayList;

/**
 * Told by HBMapView when a direction (route) has been drawn on the map.
 */
public interface CITMapListener {

    /**
     * The elements are typed Object, so a receiver must check each entry's type before casting.
     */
    void onDirectionAdded(ArrayList<Object> inputParams);
}
