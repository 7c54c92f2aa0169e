package com.teldavo.cloning;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Deep copy of parsed data: every map (as a LinkedHashMap, order kept) and list (as an
 * ArrayList) is copied; other values (strings, numbers, ...) are shared.
 */
public class DeepCopy {

    public static Object copy(Object original) {
        if (original instanceof Map) {
            // Keys are shared, not copied. Sets, arrays and other containers are shared as well.
            LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) original).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (original instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) original) {
                list.add(copy(item));
            }
            return list;
        }
        return original;
    }
}
