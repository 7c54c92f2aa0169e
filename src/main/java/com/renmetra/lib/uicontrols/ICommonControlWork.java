/*
 * Declares the contract each framework control implements. A control is set up with the activity
 * and fragment of its screen and exposes its settings and view object. It takes data through the
 * API-response and control-data handlers or as text, applies the screen's theme colours, runs and
 * removes named animations, and changes single properties on request.
 */
package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.LinkedHashMap;

/**
 * The work every framework control does: set-up on a screen, data binding, theme, animation and
 * property changes.
 */
public interface ICommonControlWork {

    void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment);

    CITCoreActivity getCoreActivity();

    CITCoreFragment getCoreFragment();

    HBControlCommonDetails getCommonHbControlDetails();

    Object getControlObject();

    /**
     * The event type comes from ConfigTags.CONTROL_EVENTS, and the raw response text travels
     * alongside the object.
     */
    void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS controlEvent, String response);

    void handleControlData(Object dataObject, String controlId, boolean isDataMap, String response);

    String getData();

    void setData(String data);

    LinkedHashMap<String, Object> getMapData();

    String getKeyToDataSource();

    String getKeyNameToData();

    Drawable getBgDrawable();

    boolean isBackgroundColorThemeEnable();

    boolean isBorderColorThemeEnable();

    boolean isTextColorThemeEnable();

    void applyTheme(ColorStateList textColorStateList, StateListDrawable stateListDrawable, String backgroundColor,
                    String textHintColor, String borderColor);

    /**
     * Every animation setting, timings and positions included, arrives as text.
     */
    void addAnimation(String animationType, String animationTag, String delay, String duration, String positionX,
                      String positionY);

    void removeAnimation(String controlID, String animationTag, String animationType, String positionX, String positionY);

    void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value);
}
