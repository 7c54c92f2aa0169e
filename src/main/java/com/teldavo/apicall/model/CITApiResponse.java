/*
 * Turns a raw response body into a WSResponse. Both handlers start from a success state (code 200,
 * network available, request code set), then keep the raw text and a Jackson-parsed ordered map,
 * and use Gson to build a list of dataClassModel items. handleCITResponse reads an envelope with a
 * "data" field and settings. handleDefaultResponse maps the whole body directly. On a parse
 * failure, the code becomes -500, the error message comes from api_parse_error_msg, and network
 * availability is checked again.
 */
package com.teldavo.apicall.model;

import android.content.Context;

import com.teldavo.apicall.R$string;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.HTTPLOG;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.apicall.utils.WSResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CITApiResponse implements IApiConstants {
	/**
	 * Parses a JSON string into an ordered map; returns null on failure.
	 */
	private static LinkedHashMap<String, Object> parseResponse(String jsonString) {
		// Stays null if Jackson throws, so a malformed body gives a null data map without stopping
		// the handler.
		LinkedHashMap<String, Object> modelMap = null;
		if (jsonString == null) {
			return null;
		}
		try
		{
			ObjectMapper mapper = new ObjectMapper();
			modelMap = mapper.readValue(jsonString, new TypeReference<LinkedHashMap<String, Object>>(){});
		}
		catch (Exception e)
		{
			HTTPLOG.e("parseResponse", "Error:"+e.getMessage());
		}
		return modelMap;
	}

	/**
	 * When "data" is an object, the result is a one-item list; when it is an array, getData
	 * converts each element. When "data" is missing or a primitive, no model list or settings are
	 * set. A null, Object or String model class skips conversion but still keeps settings. An
	 * empty response returns the plain 200 result. A body that is not a JSON object, such as a
	 * top-level array, makes the JSONObject constructor throw, so it ends as -500.
	 */
	public static <T> WSResponse handleCITResponse(Context context, String response, Class<T> dataClassModel, String REQUEST_NAME){
		WSResponse wsResponse = new WSResponse();
		wsResponse.setRequestCode(REQUEST_NAME);
		wsResponse.setResponseCode(200);
		wsResponse.setNetworkAvailable(true);
		try {
			if (!CommonUtils.isEmpty(response)) {
				wsResponse.setResponse(response);
				wsResponse.setResponseDataMap(CITApiResponse.parseResponse(response));
				// opt gives null when there is no "data" key, so neither instanceof branch
				// matches.
				Object dataObject = new JSONObject(response).opt("data");
				if(JSONObject.class.isInstance(dataObject)){
					ApiResponseJsonObject apiResponse = new Gson()
							.fromJson(response, ApiResponseJsonObject.class);
					if (apiResponse != null) {
						wsResponse.setBaseSettingsResponse(apiResponse.getSettings());
						if (dataClassModel != null && dataClassModel!= Object.class && dataClassModel!= String.class) {
							Object object = apiResponse.getData(dataClassModel);
							List list = new ArrayList();
							list.add(object);
							wsResponse.setModelList(list);
						}
					}
				}else if(JSONArray.class.isInstance(dataObject)){
					ApiResponseArray apiResponse = new Gson().fromJson(response, ApiResponseArray.class);
					if (apiResponse != null) {
						wsResponse.setBaseSettingsResponse(apiResponse.getSettings());
						if (dataClassModel != null && dataClassModel!= Object.class && dataClassModel!= String.class) {
							List<?> items = apiResponse.getData(dataClassModel);
							wsResponse.setModelList(items);
						}
					}
				}
			}

		} catch (Exception e) {
			HTTPLOG.printLog(e.getMessage());
			// Connectivity is checked again here, so the -500 result reports whether the device is
			// online right now.
			boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
			wsResponse.setResponseCode(-500);
			wsResponse.setErrorMessage(context.getString(R$string.api_parse_error_msg));
			wsResponse.setNetworkAvailable(isNetworkAvailable);
		}
		return wsResponse;
	}

	/**
	 * Only JSONException is caught here, so an exception that Gson throws while mapping an item
	 * reaches the caller. The raw text and data map are set before the try, so they stay set even
	 * after a -500. An empty response returns right away with code 200 and no model list.
	 */
	public static <T> WSResponse handleDefaultResponse(Context context, String response, Class<T> dataClassModel, String REQUEST_NAME) {
		WSResponse wsResponse = new WSResponse();
		wsResponse.setRequestCode(REQUEST_NAME);
		wsResponse.setResponseCode(200);
		wsResponse.setNetworkAvailable(true);
		if (CommonUtils.isEmpty(response)) {
			return wsResponse;
		}
		wsResponse.setResponse(response);
		wsResponse.setResponseDataMap(CITApiResponse.parseResponse(response));
		try {
			List list=null;
			if (dataClassModel != null && dataClassModel!= Object.class && dataClassModel!= String.class) {
					// For a primitive body such as "42", nextValue gives neither JSONArray nor
					// JSONObject, so list stays null and setModelList(null) is called. For
					// example, "[{..},{..}]" gives a two-item list.
					Object responseObject=new JSONTokener(response).nextValue();
					if(responseObject instanceof JSONArray) {
						// A top-level array is converted item by item to dataClassModel; a
						// top-level object is wrapped as a single-item list.
						JSONArray array = (JSONArray) responseObject;
						Gson gson = new Gson();
						list = new ArrayList();
						for (int i = 0; i < array.length(); i++) {
							list.add(gson.fromJson(array.get(i).toString(), dataClassModel));
						}
					}else if(responseObject instanceof JSONObject){
						list= new ArrayList();
						list.add( new Gson().fromJson(response,dataClassModel));
					}
			}
			wsResponse.setModelList(list);
		} catch (JSONException e) {
			HTTPLOG.printLog(e.getMessage());
			boolean isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
			wsResponse.setResponseCode(-500);
			wsResponse.setErrorMessage(context.getString(R$string.api_parse_error_msg));
			wsResponse.setNetworkAvailable(isNetworkAvailable);
		}
	return wsResponse;
	}

	public BaseSettingsResponse getSettings() {
		return null;
	}

	/**
	 * In this class getSettings gives null, so this prints "settings=null" unless a subclass
	 * overrides getSettings.
	 */
	@Override
	public String toString() {
		return "CITApiResponse { settings=" + getSettings() +" } ";
	}
}
