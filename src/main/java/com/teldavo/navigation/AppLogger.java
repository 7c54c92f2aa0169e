package com.teldavo.navigation;

import android.text.TextUtils;
import android.util.Log;

/**
 * Application logger for verbose logs
 * 
 */
public class AppLogger {

    /**
     * Read once from CITActivity when this class is initialised; after that only direct
     * assignments to this field change whether logging happens.
     */
    public static boolean ENABLE_LOG = CITActivity.LOG_NAVIGATION_LIBRARY;

    // Substitutes a placeholder text for an empty message, which Log would reject
    private static String getMessage(String msg) {
        String message;
        if (!TextUtils.isEmpty(msg)) {
            message = msg;
        } else {
            message = "java.lang.NullPointerException: println needs a message";
        }
        return message;
    }

    /**
     * Writes a verbose log line only while ENABLE_LOG is true. A null or empty msg is replaced by
     * the placeholder text from getMessage.
     */
    public static void v(String tag, String msg) {
        if (ENABLE_LOG) {
            Log.v(tag, getMessage(msg));
        }
    }
	
}
