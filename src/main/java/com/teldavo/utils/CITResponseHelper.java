/*
 * Builds a JSON response string of the form {"settings": {...}, "data": ...}. Create it with make
 * or the constructor, chain the setters (each returns this), then call buildResponse last. The
 * settings object is shared state: setSettingValue fills it first, and buildResponse then writes
 * "success" and "message" into it, overriding any custom keys with those names.
 */
package com.teldavo.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class CITResponseHelper {
    private String success = "1";
    private String message = "CIT-Facebook social library.";
    private String apiRespKey;
    /**
     * Starts as an empty JSONObject, so "data" is present in the output even if setData is never
     * called or is passed null.
     */
    private Object data = new JSONObject();
    private JSONObject responseObject = new JSONObject();
    private JSONObject settingsObject = new JSONObject();

    public CITResponseHelper(@NonNull String success) {
        this.success = success;
    }

    public static CITResponseHelper make(boolean success) {
        return new CITResponseHelper(success ? "1" : "0");
    }

    /**
     * Writes into the same settingsObject and responseObject on each call, so calling it twice
     * returns the same structure again; on any JSON failure it returns "".
     */
    public String buildResponse(){
        try {
            settingsObject.put("success", success);
            settingsObject.put("message", message);
            if(!TextUtils.isEmpty(apiRespKey)) {
                settingsObject.put("api_resp_code", apiRespKey);
            }
            responseObject.put("settings", settingsObject);
            responseObject.put("data", data);
            return String.valueOf(responseObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public CITResponseHelper setSettingValue(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            try {
                settingsObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * A null input is ignored, so the previous data value, initially the empty object, is kept.
     */
    public CITResponseHelper setData(Object input) {
        if (input == null) {
            return this;
        }
        data = input;
        return this;
    }

    /**
     * An empty or null message is ignored, keeping the current message.
     */
    public CITResponseHelper setMessage(String mess) {
        if (TextUtils.isEmpty(mess)) {
            return this;
        }
        message = mess;
        return this;
    }
}
