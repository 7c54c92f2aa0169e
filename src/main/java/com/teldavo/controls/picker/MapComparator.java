/*
 * Orders Map elements by the value stored under one key. The first element's value decides the
 * comparison: Double, Integer, Long and Float values are compared as numbers, and anything else is
 * compared as text, with case ignored if the comparator was built that way.
 */
package com.teldavo.controls.picker;

import java.util.Comparator;
import java.util.Map;

public class MapComparator implements Comparator<Object> {
    

    /**
     * The same key is looked up in both maps, and a map without it counts as having a missing
     * value.
     */
    private final String key;
    private final boolean ignoreCase;

    /**
     * Defaults to case-sensitive text comparison.
     */
    public MapComparator(String key) {
        this(key, false);
    }

    public MapComparator(String key, boolean ignoreCase) {
        this.key = key;
        this.ignoreCase = ignoreCase;
    }

    @SuppressWarnings("unchecked")
	public int compare(Object first, Object second) {
    	// Casts without a check, so any element that is not a Map throws ClassCastException.
    	Map<Object, Object> firstMap = (Map<Object, Object>) first;
		Map<Object, Object> secondMap = (Map<Object, Object>) second;

        Object fObj = firstMap.get(key);
        Object sObj = secondMap.get(key);

        // Entries with a missing value sort after all entries that have one.
        if (fObj == null || sObj == null) {
            // Example: first missing and second present returns 1, so the first sorts later; both
            // missing returns 0.
            return fObj == null ? (sObj == null ? 0 : 1) : -1;
        } else if (fObj instanceof Double){
            // The type is taken from the first value only, so a second value of another type may
            // fail to parse.
            return Double.compare(Double.parseDouble((String.valueOf(fObj))), Double.parseDouble(String.valueOf(sObj)));
        } else if (fObj instanceof Integer){
            // Example: values 3 and 10 give 3 - 10 = -7, so 3 sorts first.
            return (int) (Integer.parseInt((String.valueOf(fObj)))- Integer.parseInt(String.valueOf(sObj)));
        } else if (fObj instanceof Long){
            return Long.compare(Long.parseLong((String.valueOf(fObj))), Long.parseLong(String.valueOf(sObj)));
        } else if (fObj instanceof Float){
            return Float.compare(Float.parseFloat((String.valueOf(fObj))), Float.parseFloat(String.valueOf(sObj)));
        } else {
            // Example: "apple" against "Banana" compares 'a' (97) with 'B' (66). When case matters
            // the result is positive and Banana sorts first; with ignoreCase it is negative and
            // apple sorts first.
            return ignoreCase ? String.valueOf(fObj).compareToIgnoreCase(String.valueOf(sObj)) : String.valueOf(fObj).compareTo(String.valueOf(sObj));
        }
    }

}
