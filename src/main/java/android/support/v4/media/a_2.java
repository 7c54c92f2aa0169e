package android.support.v4.media;

import java.util.List;

/**
 * Outlined pieces of the framework's own string building and checks.
 */
public class a_2 {

    /** key + index, e.g. a numbered post-parameter name. */
    public static String f(String key, int index) {
        return key + index;
    }

    /** A StringBuilder that starts with text. */
    public static StringBuilder q(String text) {
        return new StringBuilder().append(text);
    }

    /** Whether the (String) item at position is the marker type, case ignored. */
    public static boolean x(List list, int position, String type) {
        return ((String) list.get(position)).equalsIgnoreCase(type);
    }
}
