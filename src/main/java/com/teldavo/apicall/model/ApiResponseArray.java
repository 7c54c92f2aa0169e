package com.teldavo.apicall.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A CIT API response whose "data" is a JSON array; each item becomes one model.
 */
public class ApiResponseArray extends CITApiResponse {
    private BaseSettingsResponse settings;
    private JsonArray data;

    @Override
    public BaseSettingsResponse getSettings() {
        return settings;
    }

    public <T> List<T> getData(Class<T> dataClassModel) {
        List<T> list = new ArrayList<>();
        // Gives an empty list, never null, when data is absent. A fresh Gson parses each element
        // on its own.
        if (data != null) {
            Gson gson = new Gson();
            for (JsonElement element : data) {
                list.add(gson.fromJson(element, dataClassModel));
            }
        }
        return list;
    }
}
