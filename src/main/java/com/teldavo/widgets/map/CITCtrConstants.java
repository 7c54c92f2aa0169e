package com.teldavo.widgets.map;

/**
 * Keys under which a marker's custom info window binder is looked up.
 */
public class CITCtrConstants {

    /**
     * Plain string keys. Any lookup must use exactly these values.
     */
    public static final String CUSTOM_INFO_WINDOW_CODE = "custom_info_window";
    public static final String CUSTOM_INFO_WINDOW_BINDER_REF = "custom_info_window_binder_ref";
}
