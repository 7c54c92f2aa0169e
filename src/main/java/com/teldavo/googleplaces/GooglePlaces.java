/*
 * Runs a Geocoder name lookup on a new background thread. It then posts either the JSON result
 * string or the exception message to the listener on the main thread. search reads the text and
 * the location from the params map. It turns each Address found into an object with name,
 * description, coordinates and distance, all stored as strings.
 */
package com.teldavo.googleplaces;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.renmetra.lib.baseapp.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Place search through the device's Geocoder: finds places whose name matches the search text
 * (each with its distance in degrees from the given location) and answers
 * {"success":"1","results":[...]} (or "0" when nothing is found) on the main thread.
 */
public class GooglePlaces {

    /**
     * Upper bound passed to Geocoder for the number of addresses returned.
     */
    private static final int MAX_RESULTS = 10;

    private final BaseApplication application;
    private final ResponseListener listener;

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }

    public GooglePlaces(BaseApplication application, ResponseListener listener) {
        this.application = application;
        this.listener = listener;
    }

    public void autoCompleteAndroid(final HashMap<String, Object> params) {
        // Created on the calling thread but bound to the main looper, so both callbacks run on the
        // UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = search(params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // getMessage may be null, and that null is passed on to onError.
                            listener.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private String search(HashMap<String, Object> params) throws Exception {
        // A missing key gives the text "null", because String.valueOf turns null into that word.
        String text = String.valueOf(params.get("google_places_api_search_text"));
        double lat = toDouble(params.get("loc_latitude"));
        double lng = toDouble(params.get("loc_longitude"));
        // Blocking call that may throw IOException; run() catches it and reports it through
        // onError.
        List<Address> addresses = new Geocoder(application, Locale.getDefault()).getFromLocationName(text, MAX_RESULTS);
        JSONArray results = new JSONArray();
        if (addresses != null) {
            for (Address address : addresses) {
                JSONObject place = new JSONObject();
                StringBuilder line = new StringBuilder();
                // getMaxAddressLineIndex is -1 when there are no lines, which leaves the
                // description empty.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    line.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                }
                // Prefers the feature name and falls back to the joined address lines.
                place.put("name", address.getFeatureName() != null ? address.getFeatureName() : line.toString());
                place.put("description", line.toString());
                place.put("latitude", String.valueOf(address.getLatitude()));
                place.put("longitude", String.valueOf(address.getLongitude()));
                // Plain distance in degrees, not metres: from (10,20) to (13,24) it is 5.0.
                place.put("distance", String.valueOf(Math.hypot(address.getLatitude() - lat, address.getLongitude() - lng)));
                results.put(place);
            }
        }
        JSONObject response = new JSONObject();
        // "0" comes with an empty results array when nothing matched.
        response.put("success", results.length() > 0 ? "1" : "0");
        response.put("results", results);
        return response.toString();
    }

    private static double toDouble(Object value) {
        try {
            // Example: "12.5" gives 12.5; null becomes the text "null", which fails to parse and
            // gives 0.
            return Double.parseDouble(String.valueOf(value));
        } catch (Exception e) {
            return 0;
        }
    }
}
