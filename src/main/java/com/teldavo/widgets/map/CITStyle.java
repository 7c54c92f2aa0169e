package com.teldavo.widgets.map;

import java.util.LinkedHashMap;

/**
 * A named animation style: view property name (alpha, scaleX, translationY ...) to its values,
 * a comma-separated "from,to" string.
 */
public class CITStyle {

    /**
     * Insertion order is kept, so animators come out in the order properties were added. The
     * getter hands out this map itself.
     */
    private final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

    public LinkedHashMap<String, Object> getProperties() {
        return properties;
    }
}
