package com.teldavo.apicall.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A CIT API response whose "data" is one JSON object.
 */
public class ApiResponseJsonObject extends CITApiResponse {
    private BaseSettingsResponse settings;
    private JsonObject data;

    @Override
    public BaseSettingsResponse getSettings() {
        return settings;
    }

    public <T> T getData(Class<T> dataClassModel) {
        // With no data object Gson returns null, so callers must handle a null model.
        return new Gson().fromJson(data, dataClassModel);
    }
}
