package android.support.v4.media;

import java.util.List;

/**
 * Outlined pieces of the framework's own string building and checks.
 */
public class StringUtil {

    /**
     * Java string concatenation turns a null text or suffix into the four letters "null".
     */
    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    /** key + index, e.g. a numbered post-parameter name. */
    public static String numberedKey(String key, int index) {
        return key + index;
    }

    /** A StringBuilder that starts with text. */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    /** Whether the (String) item at position is the marker type, case ignored. */
    public static boolean isItemOfType(List list, int position, String type) {
        // Throws ClassCastException for a non-String item, NullPointerException for a null item,
        // and IndexOutOfBoundsException for a bad position.
        return ((String) list.get(position)).equalsIgnoreCase(type);
    }
}
