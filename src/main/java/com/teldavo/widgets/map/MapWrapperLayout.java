package com.teldavo.widgets.map;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;

/**
 * Layout that holds the map and knows how far above a marker's anchor its info window stands.
 */
public class MapWrapperLayout extends FrameLayout {

    protected GoogleMap map;
    /**
     * Pixels between a marker's anchor and the bottom of its info window.
     */
    protected int bottomOffsetPixels;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    /**
     * map is null until this is called.
     */
    public void initWrapperLayout(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }
}
