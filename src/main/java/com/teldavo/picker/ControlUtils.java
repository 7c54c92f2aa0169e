/*
 * String helpers for picker controls. Colour strings are normalised before Color.parseColor turns
 * them into a single-colour ColorStateList, and bound strings become lists of values. rangeOf
 * decides whether a bound is a range. isNumericBound and getDataListBounds both rely on it: the
 * latter walks ranges by step and splits other bounds on commas.
 */
package com.teldavo.picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the pickers: colour text and the values given as bounds, either a list
 * ("2,10,5") or an integer range ("1-10") walked by a step.
 */
public class ControlUtils {

    /**
     * Adds the missing "#" and expands the short #RGB / #ARGB forms.
     */
    public static String getFormattedColor(String color) {
        // Spaces are trimmed first, so " f0a" becomes "#f0a" and then, with 4 characters,
        // "#ff00aa"; "#8f0a" becomes "#88ff00aa"; other lengths pass through unchanged.
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        if (value.length() == 4 || value.length() == 5) {
            StringBuilder sb = new StringBuilder("#");
            for (int i = 1; i < value.length(); i++) {
                sb.append(value.charAt(i)).append(value.charAt(i));
            }
            value = sb.toString();
        }
        return value;
    }

    /**
     * One colour for every state; defaultList when the colour is empty or invalid.
     */
    public static ColorStateList getColorStateList(Context context, String color, ColorStateList defaultList) {
        if (TextUtils.isEmpty(color)) {
            return defaultList;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for unknown text, which falls back
            // to defaultList.
            return ColorStateList.valueOf(Color.parseColor(getFormattedColor(color)));
        } catch (IllegalArgumentException e) {
            return defaultList;
        }
    }

    /**
     * Needs two digit-only parts around one dash, e.g. "1 - 10" gives {"1", "10"}; a negative
     * bound or a third part yields null.
     */
    private static String[] rangeOf(String bounds) {
        String[] parts = bounds.trim().split("\\s*-\\s*");
        return parts.length == 2 && parts[0].matches("\\d+") && parts[1].matches("\\d+") ? parts : null;
    }

    public static boolean isNumericBound(String bounds) {
        if (TextUtils.isEmpty(bounds)) {
            return false;
        }
        if (rangeOf(bounds) != null) {
            return true;
        }
        // Not a range, so every comma item must be an integer with an optional minus: "2,-3,10" is
        // numeric and "2,a" is not.
        for (String value : bounds.split(",")) {
            if (!value.trim().matches("-?\\d+")) {
                return false;
            }
        }
        return true;
    }

    public static List<String> getDataListBounds(String bounds, String step, boolean sort) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(bounds)) {
            return list;
        }
        String[] range = rangeOf(bounds);
        if (range != null) {
            int from = Integer.parseInt(range[0]);
            int to = Integer.parseInt(range[1]);
            // A missing, non-digit or zero step falls back to 1.
            int by = !TextUtils.isEmpty(step) && step.trim().matches("\\d+") && Integer.parseInt(step.trim()) > 0 ? Integer.parseInt(step.trim()) : 1;
            // Walks up from the smaller bound, so "10-1" with step "4" gives 1, 5, 9; the upper
            // bound appears only when the step lands on it.
            for (int i = Math.min(from, to); i <= Math.max(from, to); i += by) {
                list.add(String.valueOf(i));
            }
            return list;
        }
        for (String value : bounds.split(",")) {
            list.add(value.trim());
        }
        // Numeric lists sort by value, putting "10" after "9"; other lists sort as text.
        if (sort) {
            if (isNumericBound(bounds)) {
                list.sort((a, b) -> Integer.compare(Integer.parseInt(a), Integer.parseInt(b)));
            } else {
                Collections.sort(list);
            }
        }
        return list;
    }
}
