/*
 * Wraps android.util.Log so each call first reads the static flag HttpUrlApiHelper.log and logs
 * nothing while it is false. Messages pass through String.valueOf, so a null message prints as
 * "null" instead of failing.
 */
package com.teldavo.apicall.utils;

import android.util.Log;

import com.teldavo.apicall.request.HttpUrlApiHelper;

/**
 * Logging of the API calls; silent when logging is turned off (ApiRequestBuilder.log(false)).
 */
public class HTTPLOG {
    private static final String TAG = "HTTPLOG";

    public static boolean isLogEnable() {
        return HttpUrlApiHelper.log;
    }

    /**
     * Uses the fixed tag HTTPLOG for callers that pass no tag.
     */
    public static void printLog(String msg) {
        if (isLogEnable()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isLogEnable()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isLogEnable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLogEnable()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
