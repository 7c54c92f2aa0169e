/*
 * Material text input layout that wraps an inner CITEditText and passes the shared control
 * contract on to it: data, keys, API responses, animations and most property changes go straight
 * through. The layout itself keeps only the floating-label setting, the placeholder, the hint
 * colours, the typeface and the last background drawable. Hint and typeface calls are applied to
 * both the layout and the inner field, so the floating label and the in-field hint match. Most
 * setters null-check the inner field, but the getters and some forwarders call it directly and
 * need it to be present.
 */
package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.CITEditText;
import com.teldavo.widgets.listener.CITFocusListner;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.utils.common.ConfigTags;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * Text input layout that wraps a {@link CITEditText}.
 */

public class HBEditText extends TextInputLayout implements ICommonControlWork, CITFocusListner {

    /**
     * Inner edit field that receives almost every delegated call; several methods skip their work
     * while it is null.
     */
    private CITEditText hbEditText;
    /**
     * Last drawable passed to setBackground or setBackgroundDrawable, returned by getBgDrawable.
     */
    public Drawable currDrawable;

    /**
     * Floating-label state recorded by setFloatingTextField.
     */
    private boolean isFloatingEnable;

    private void setUpperHintColor(ColorStateList colorStateList) {
        // TextInputLayout keeps the focused label colour in a private field, so it is set by
        // reflection. The name mFocusedTextColor is tried first, and focusedTextColor is used when
        // that lookup throws.
        try {
            Field f;
            try {
                f = TextInputLayout.class.getDeclaredField("mFocusedTextColor");

                if (f == null) {
                    f = TextInputLayout.class.getDeclaredField("focusedTextColor");
                }
            } catch (Exception e) {
                f = TextInputLayout.class.getDeclaredField("focusedTextColor");
            }
            f.setAccessible(true);
            f.set(this, colorStateList);
            // updateLabelState(true) is invoked so the label redraws with the new colour at once;
            // any reflection failure is only printed.
            Method m = TextInputLayout.class.getDeclaredMethod("updateLabelState", boolean.class);
            m.setAccessible(true);
            m.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpperHintColor(int color) {
        try {
            // A single empty state set matches every state, so the one colour is used whether or
            // not the field has focus.
            int[][] states = new int[][]{
                    {}
            };
            int[] colors = new int[]{
                    color
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            setUpperHintColor(colorStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addAnimation(String animation, String property, String fromValue, String toValue, String duration, String curveStyle) {
        hbEditText.addAnimation(animation, property, fromValue, toValue, duration, curveStyle);
    }

    @Override
    public void applyTheme(ColorStateList textColor, StateListDrawable bgDrawable, String themeId, String textColorHighlightColor, String browseImageId) {
        if (hbEditText != null)
            this.hbEditText.applyTheme(textColor, bgDrawable, themeId, textColorHighlightColor,
                    browseImageId);
    }

    /**
     * Change the property of control.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        // Only the placeholder is handled by the layout, through setHint, so the label and the
        // inner field both change. Every other property goes to the inner field and is dropped
        // while that field is null.
        switch (propertyType) {
            case PLACE_HOLDER:
                setHint((String) value);
                break;
            default:
                if (hbEditText != null)
                    hbEditText.changeObjectProperty(propertyType, value);
                break;
        }
    }

    /* (non-Javadoc)
     * @see com.teldavo.widgets.listener.CITFocusListner#focusChanged(boolean, int, int)
     */
    @Override
    public void focusChanged(boolean hasFocus, int startPos, int endPos) {
        if (hbEditText != null)
            hbEditText.focusChanged(hasFocus, startPos, endPos);
    }

    @Override
    public void removeAnimation(String animation, String property, String fromValue, String toValue, String duration) {

        hbEditText.removeAnimation(animation, property, fromValue, toValue, duration);
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    /**
     * This and the getters below call the inner field with no null check.
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return hbEditText.getCommonHbControlDetails();
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return hbEditText.getCoreActivity();
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return hbEditText.getCoreFragment();
    }

    @Override
    public String getData() {
        return hbEditText.getData();
    }

    @Override
    public CITEditText getEditText() {
        return hbEditText;
    }

    @Override
    public String getKeyNameToData() {
        return hbEditText.getKeyNameToData();
    }

    public String getKeyNameToDataSource() {
        return hbEditText.getKeyNameToDataSource();
    }

    @Override
    public String getKeyToDataSource() {
        return hbEditText.getKeyToDataSource();
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return hbEditText.getMapData();
    }

    public Editable getText() {
        return hbEditText.getText();
    }

    public TextWatcher getTextWatcher() {
        return hbEditText.getTextWatcher();
    }

    @Override
    public void handleApiResponse(Object value, ConfigTags.CONTROL_EVENTS controlEvents, String keyforSearchFilter) {
        hbEditText.handleApiResponse(value, controlEvents, keyforSearchFilter);
    }

    @Override
    public void handleControlData(Object value, String HBControlID, boolean isDataBaseDependency, String keyforSearchFilter) {
        hbEditText.handleControlData(value, HBControlID, isDataBaseDependency, keyforSearchFilter);
    }

    @Override
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment coreFragment) {
        hbEditText.initCoreSetup(activity, coreFragment);
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return hbEditText.isTextColorThemeEnable();
    }

    @Override
    public void setBackground(Drawable background) {
        // The drawable is recorded after the super call so getBgDrawable can return it;
        // setBackgroundDrawable does the same.
        super.setBackground(background);
        currDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsHBEditTextDetails) {
        hbEditText.setCommonHbControlDetails(clsHBEditTextDetails);
    }

    public void setData(LinkedHashMap<String, Object> mapData) {
        hbEditText.setData(mapData);
    }

    @Override
    public void setData(String formattedData) {
        hbEditText.setData(formattedData);
    }

    public void setListItemControlListner(IListItemControlCallback listener) {
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        hbEditText.setMapData(mapData);
    }

    public void setText(String text) {
        if (this.hbEditText != null)
            this.hbEditText.setText(text);
    }

    public void setSelection(int position) {
        if (this.hbEditText != null) {
            hbEditText.setSelection(position);
        }
    }

    public void setTextColor(int textColor) {
        // Zero counts as no colour, so fully transparent black (0) can never be set through this
        // method; setHintTextColor(int) applies the same rule.
        if (textColor != 0 && this.hbEditText != null) {
            hbEditText.setTextColor(textColor);
        }
    }

    public void setFloatingTextField(boolean isFloat) {
        // Turning floating on enables the layout's hint and its animation and clears the inner
        // field's hint, so the text shows only once, as the label. Turning it off disables both
        // and leaves the inner hint as it was.
        isFloatingEnable = isFloat;
        setHintAnimationEnabled(isFloat);
        setHintEnabled(isFloat);
        if(isFloat && hbEditText!=null){
            hbEditText.setHint(null);
        }
    }

    @Override
    public void setHint(@Nullable CharSequence hint) {
        // The layout's hint is set first and then copied to the inner field, so calling this after
        // setFloatingTextField(true) puts the hint back into the inner field too.
        super.setHint(hint);
        if (hbEditText != null) {
            hbEditText.setHint(hint);
        }
    }

    public void setHintTextColor(int textColor) {
        if (textColor != 0) {
            // The colour goes to the floating label through reflection and to the inner field's
            // hint.
            setUpperHintColor(textColor);
            if (hbEditText != null) {
                hbEditText.setHintTextColor(textColor);
            }
        }
    }

    public void setHintTextColor(ColorStateList textColor) {
        // Unlike the int overload there is no zero check; the list goes to the label and the inner
        // field exactly as given.
        setUpperHintColor(textColor);
        if (hbEditText != null) {
            hbEditText.setHintTextColor(textColor);
        }
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        super.setTypeface(tf);
        if (hbEditText != null) {
            hbEditText.setTypeface(tf);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setFilters(InputFilter[] filters){

        if(hbEditText!=null){
            hbEditText.setFilters(filters);
        }
    }

    protected HBEditText() {
        super(null, null);
    }
}
