/*
 * Carries the outcome of one API call as plain fields set by its producer, with no checks or
 * derived values of its own. T is the element type of modelList.
 */
package com.teldavo.apicall.utils;

import com.teldavo.apicall.model.BaseSettingsResponse;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Result of one API call as handed to the callbacks: the raw body, its parsed map and models,
 * the status code and, on failure, the error message.
 */
public class WSResponse<T> {
    private String requestCode;
    /**
     * Stays 0 until set, so a 0 here means it was never assigned rather than a real status code.
     */
    private int responseCode;
    private String response;
    private String errorMessage;
    private boolean networkAvailable;
    /**
     * LinkedHashMap keeps the parsed keys in insertion order, so iterating it follows the order in
     * which they were put.
     */
    private LinkedHashMap<String, Object> responseDataMap;
    private List<T> modelList;
    private BaseSettingsResponse baseSettingsResponse;

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public LinkedHashMap<String, Object> getResponseDataMap() {
        return responseDataMap;
    }

    public void setResponseDataMap(LinkedHashMap<String, Object> responseDataMap) {
        this.responseDataMap = responseDataMap;
    }

    public void setModelList(List<T> modelList) {
        this.modelList = modelList;
    }

    public void setBaseSettingsResponse(BaseSettingsResponse baseSettingsResponse) {
        this.baseSettingsResponse = baseSettingsResponse;
    }
}
