package com.teldavo.controls.picker;

import java.util.Comparator;
import java.util.Map;

/**
 * Sorts maps by the value under one key. Entries are expected to be Map instances, otherwise the
 * cast throws ClassCastException.
 */
public class MapComparator implements Comparator<Object> {
    

    private final String key;
    private final boolean ignoreCase;

    public MapComparator(String key) {
        this(key, false);
    }

    public MapComparator(String key, boolean ignoreCase) {
        this.key = key;
        this.ignoreCase = ignoreCase;
    }

    @SuppressWarnings("unchecked")
	public int compare(Object first, Object second) {
    	Map<Object, Object> firstMap = (Map<Object, Object>) first;
		Map<Object, Object> secondMap = (Map<Object, Object>) second;

        Object fObj = firstMap.get(key);
        Object sObj = secondMap.get(key);

        // If either value is missing, the pair counts as equal, so such entries keep no defined
        // order.
        if (fObj == null || sObj == null) {
            return 0;
        } else if (fObj instanceof Double){
            // The difference is cut to an int, so a Double gap below 1 (for example 2.7 - 2.2 =
            // 0.5) returns 0 and counts as equal. Large Long gaps can overflow the int. The type
            // is taken from the first value only, so a second value of another type may fail to
            // parse.
            return (int) (Double.parseDouble((String.valueOf(fObj)))- Double.parseDouble(String.valueOf(sObj)));
        } else if (fObj instanceof Integer){
            return (int) (Integer.parseInt((String.valueOf(fObj)))- Integer.parseInt(String.valueOf(sObj)));
        } else if (fObj instanceof Long){
            return (int) (Long.parseLong((String.valueOf(fObj)))- Long.parseLong(String.valueOf(sObj)));
        } else if (fObj instanceof Float){
            return (int) (Float.parseFloat((String.valueOf(fObj)))- Float.parseFloat(String.valueOf(sObj)));
        } else {
            return ignoreCase ? String.valueOf(fObj).compareToIgnoreCase(String.valueOf(sObj)) : String.valueOf(fObj).compareTo(String.valueOf(sObj));
        }
    }

}
