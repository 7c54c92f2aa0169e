/*
 * Collects a control's common settings from the attributes of its XML tag. getControlCommonDetail
 * fills an HBControlCommonDetails from the ids the caller passes and from string, boolean and
 * number attributes, while getValue and getColorValue read single attributes on request. Every
 * read uses the namespace kept at construction, and string and number values are looked up through
 * CITResourceUtils with the stored context.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teldavo.utils.CITResourceUtils;

/**
 * Reads the framework's custom attributes of a view (namespace given by the caller) into an
 * {@link HBControlCommonDetails}.
 */
public class AttributeHandler {
    private final Context context;
    private final AttributeSet attrs;
    private final String namespace;

    public AttributeHandler(Context context, AttributeSet attrs, String namespace) {
        this.context = context;
        this.attrs = attrs;
        this.namespace = namespace;
    }

    public HBControlCommonDetails getControlCommonDetail(int controlId, String controlIdText, int controlType) {
        HBControlCommonDetails details = new HBControlCommonDetails();
        details.setControlID(controlId);
        details.setControlIDText(controlIdText);
        details.setControlType(controlType);
        // Not inside a list until the list that holds the control sets its id.
        details.setListViewId("");
        // Without an attribute set, only the ids and the empty list id are filled, and every other
        // setting keeps what HBControlCommonDetails starts with.
        if (attrs == null) {
            return details;
        }
        details.setHbData(getString("hbData"));
        details.setFontTypePath(getString("hbFontType"));
        // Boolean flags default to false when the attribute is absent.
        details.setUnderlineEnable(attrs.getAttributeBooleanValue(namespace, "isUnderline", false));
        details.setThemeBgColor(getString("themeBgColor"));
        details.setEnableBackgroundColorTheme(attrs.getAttributeBooleanValue(namespace, "enableBackgroundColorTheme", false));
        details.setEnableBorderColorTheme(attrs.getAttributeBooleanValue(namespace, "enableBorderColorTheme", false));
        details.setEnableTextColorTheme(attrs.getAttributeBooleanValue(namespace, "enableTextColorTheme", false));
        details.setBorderColor(getString("borderColor"));
        details.setBorderDashWidth(CITResourceUtils.getIntAttrsValue(namespace, attrs, "borderDashWidth", context));
        details.setBorderSpaceWidth(CITResourceUtils.getIntAttrsValue(namespace, attrs, "borderSpaceWidth", context));
        details.setBorderWidth(CITResourceUtils.getIntAttrsValue(namespace, attrs, "siBorderWidth", context));
        details.setRadius(CITResourceUtils.getIntAttrsValue(namespace, attrs, "siRadius", context));
        details.setCustomShapeEnable(attrs.getAttributeBooleanValue(namespace, "isCustomShape", false));
        return details;
    }

    /** Reads a number attribute of the type of the default (int or float). */
    public Number getValue(AttributeSet attrs, String name, Number defaultValue) {
        // The runtime type of the default picks the reader: 1.5f reads a float, 3 an int, and any
        // other Number, such as a Long or Double, is read as an int through intValue. It reads
        // from the attrs argument, not the field.
        if (defaultValue instanceof Float) {
            return attrs.getAttributeFloatValue(namespace, name, defaultValue.floatValue());
        }
        return attrs.getAttributeIntValue(namespace, name, defaultValue.intValue());
    }

    /** Reads a colour given as a colour resource or as colour text ("#rrggbb", a colour name). */
    public int getColorValue(AttributeSet attrs, String name, int defaultValue) {
        // A resource reference wins over text: an attribute such as @color/x gives a non-zero id,
        // which is resolved against the context's theme.
        int resId = attrs.getAttributeResourceValue(namespace, name, 0);
        if (resId != 0) {
            return context.getResources().getColor(resId, context.getTheme());
        }
        String value = attrs.getAttributeValue(namespace, name);
        // A missing or empty attribute returns the caller's default without a lookup.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return CITResourceUtils.getColorFromName(context, value);
    }

    private String getString(String name) {
        return CITResourceUtils.getAttrsValue(namespace, attrs, name, context);
    }
}
