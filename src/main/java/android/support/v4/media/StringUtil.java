package android.support.v4.media;

/**
 * Outlined string building of the framework.
 */
public class StringUtil {

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }
}
