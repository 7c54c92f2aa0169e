/*
 * Logging and text-parsing helpers for the reminder code.
 */
package com.teldavo.reminder;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class Utils {

    /**
     * When false, e() logs nothing.
     */
    public static boolean debug = true;

    public static void e(String error) {
        if (debug) {
            Log.e("AlarmLibrary", error);
        }
    }


    /**
     * Text made only of whitespace counts as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || TextUtils.isEmpty(text.trim());
    }

    /**
     * Splits on a regex delimiter and keeps each piece that parses as an int, sorted and without
     * duplicates. For example, "3,1,x,3" with "," gives {1, 3}, and the failing "x" is only
     * printed. Blank input yields an empty set, not null.
     */
    public static SortedSet<Integer> parseAsIntegerSet(String data, String delimiter) {
        TreeSet<Integer> list = new TreeSet<>();
        if (!isEmpty(data)) {
            String[] splits = data.split(delimiter);
            for (String id : splits) {
                try {
                    if (!TextUtils.isEmpty(id)) {
                        list.add(Integer.parseInt(id));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public static List<String> parseAsStringList(String data, String delimiter) {
        // Returns null for blank input; otherwise a fixed-size list backed by the split array.
        if (!isEmpty(data)) {
            return Arrays.asList(data.split(delimiter));
        }
        return null;
    }
}
