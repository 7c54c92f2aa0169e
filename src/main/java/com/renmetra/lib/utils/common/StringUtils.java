package com.renmetra.lib.utils.common;

import java.util.regex.Pattern;

/**
 * Splits and joins on a literal separator (never a regex). Arguments come separator first.
 */
public class StringUtils {

    /** Trailing empty parts are dropped, as String.split does; null for null text. */
    public static String[] split(String separator, String text) {
        if (text == null) {
            return null;
        }
        // Pattern.quote makes separators like "|" or "." literal. Example: split("|", "a||b|")
        // gives [a, "", b].
        return text.split(Pattern.quote(separator));
    }

    /** As split, the parts trimmed when trim is set. */
    public static String[] split(String separator, String text, boolean trim) {
        String[] parts = split(separator, text);
        if (parts != null && trim) {
            for (int i = 0; i < parts.length; i++) {
                // Trims in place, in the array that split returned.
                parts[i] = parts[i].trim();
            }
        }
        return parts;
    }

    public static String join(String separator, Object[] items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            // Items go through StringBuilder.append, so a null item shows as "null". join(",", {1,
            // "x"}) gives "1,x".
            builder.append(items[i]);
        }
        return builder.toString();
    }
}
