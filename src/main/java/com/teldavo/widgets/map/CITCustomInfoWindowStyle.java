package com.teldavo.widgets.map;

/**
 * Property keys of a marker's custom info window.
 */
public class CITCustomInfoWindowStyle {

    /** Boolean: the info window content is requested when the window is first shown. */
    public static final String AUTO_REQ = "auto_req";
    /** String: name of the animation style played when the info window opens. */
    public static final String OPEN_ANIMATION_REF = "open_animation_ref";
}
