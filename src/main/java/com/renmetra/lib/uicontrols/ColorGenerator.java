package com.renmetra.lib.uicontrols;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a stable colour for a key (the same text always gets the same colour).
 */
public class ColorGenerator {
    public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
            0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e, 0xff67bf74,
            0xff59a2be, 0xff2093cd, 0xffad62a7, 0xff805781));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        // hashCode % 9 lies in -8..8, so Math.abs keeps the index in range. A null key throws.
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
