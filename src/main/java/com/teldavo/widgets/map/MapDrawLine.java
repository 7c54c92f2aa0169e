/*
 * Fetches a driving route between two points from the Google Directions web service and draws it
 * on a GoogleMap as polylines. drawLine builds the request URL from the two coordinates plus an
 * API key read from the app's manifest meta-data. It hands that URL to FindRouteData, an AsyncTask
 * that downloads the JSON off the main thread, parses it with Gson into MapPathData and decodes
 * each step's encoded polyline into coordinates. Back on the main thread the points are drawn with
 * the requested width and color. The optional MapRouteListener brackets the job: start runs before
 * the download, and end runs after drawing even if drawing throws.
 */
package com.teldavo.widgets.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class MapDrawLine {

  private static String API_BASE_URL_GOOGLE_PATH =
      "https://maps.googleapis.com/maps/api/directions/json";

  public interface MapRouteListener {
    void start();

    void end();
  }

  private static void onDrawMapPath(Context context, List<List<LatLng>> result,
      GoogleMap mGoogleMap,
      int lineWidth,
      @ColorInt int lineColor) {
    float width;
    if (lineWidth <= 0) {
      width = 5;
    } else {
      width = lineWidth;
    }

    if (lineColor == 0) {
      lineColor = Color.GREEN;
    }

    // define drawing line
    ArrayList<LatLng> linePoints;
    PolylineOptions lineOptions;
    for (List<LatLng> path : result) {
      linePoints = new ArrayList<>();
      lineOptions = new PolylineOptions();

      // fetching all the point from result to array list
      linePoints.addAll(path);

      lineOptions.addAll(linePoints);
      lineOptions.width(width);
      lineOptions.color(lineColor);// set draw line color
      if (mGoogleMap != null) {
        Calendar calendar = Calendar.getInstance();
        long start = calendar.getTimeInMillis();
        mGoogleMap.addPolyline(lineOptions);
        Calendar calendar1 = Calendar.getInstance();

        long until = calendar1.getTimeInMillis() - start;
        Log.e("TimePolyline", until + "");
      }
    }
  }

  // Start-> url build
  public static String urlBuilder(Context context, String url, Map<String, String> params) {

    // With no params the base URL comes back as it is, with no query string and no key.
    if (params == null) return url;

    StringBuilder urlBuilder = new StringBuilder(url);
    urlBuilder.append("?");

    // Each pair is appended raw as key=value& in the map's iteration order, for example
    // origin=1.5,2.0&mode=driving&. The trailing & is then followed by the key parameter, which is
    // always appended last.
    for (Map.Entry<String, String> entry : params.entrySet()) {

      urlBuilder.append(entry.getKey());
      urlBuilder.append("=");
      urlBuilder.append(entry.getValue());
      urlBuilder.append("&");
    }
    urlBuilder.append("key");
    urlBuilder.append("=");
    urlBuilder.append(getApiKey(context));
    Log.i("DirectionUrl", "urlBuilder: " + urlBuilder.toString());

    return !TextUtils.isEmpty(urlBuilder.toString()) ? urlBuilder.toString() : "";
  }

  private static Map<String, String> callDrawPath(LatLng origin, LatLng destination) {
    // A missing endpoint yields null, which makes urlBuilder return the bare base URL.
    if (origin == null || destination == null) return null;

    String str_origin = origin.latitude + "," + origin.longitude;
    String str_destination = destination.latitude + "," + destination.longitude;
    Map<String, String> params = new HashMap<>();
    params.put("origin", str_origin);
    params.put("destination", str_destination);
    params.put("sensor", "false");
    params.put("mode", "driving");
    // alternatives=true asks the service for several routes, but decodeMapRoute keeps only the
    // first.
    params.put("alternatives", "true");
    return params;
  }

  private static List<List<LatLng>> decodeMapRoute(
      MapPathData result) {
    List<List<LatLng>> routes = new ArrayList<>();
    List<MapPathData.Route> routeList = result.getRoutes();
    // Caps the loop at one: only the first route is decoded, and none is decoded when the list is
    // empty.
    int routeSize = routeList.size() > 0 ? 1 : 0;

    for (int i = 0; i < routeSize; i++) {
      List<LatLng> points = new ArrayList<>();

      List<MapPathData.Leg> legsList = routeList.get(i).getLegs();
      int legsSize1 = legsList.size();
      // The steps of all legs are appended in order into the route's single points list.
      for (int j = 0; j < legsSize1; j++) {
        List<MapPathData.Step> stepsList = legsList.get(j).getSteps();
        for (MapPathData.Step step : stepsList) {
          String encodedPolyline = step.getPolyline();
          // Each step's polyline decodes to absolute coordinates, which are copied point by point
          // into the route.
          List<LatLng> list = decodePolyline(encodedPolyline);
          int listSize1 = list.size();
          for (int k = 0; k < listSize1; k++) {
            double lng = list.get(k).longitude;
            double lat = list.get(k).latitude;
            points.add(new LatLng(lat, lng));
          }
        }
        routes.add(points);
      }
    }
    return routes;
  }

  /** Decodes a polyline in Google's encoded polyline format (5 decimal places). */
  private static List<LatLng> decodePolyline(String encoded) {
    List<LatLng> points = new ArrayList<>();
    int index = 0, lat = 0, lng = 0;
    // Each point is a latitude delta followed by a longitude delta, each added to a running total,
    // so every coordinate is an offset from the previous point. A null string yields an empty
    // list.
    while (encoded != null && index < encoded.length()) {
      int[] delta = new int[2];
      for (int c = 0; c < 2; c++) {
        int b, shift = 0, result = 0;
        do {
          // Each char minus 63 gives 5 data bits plus a continuation bit (0x20), with the least
          // significant chunk first. A string that ends in the middle of a value makes charAt
          // throw StringIndexOutOfBoundsException.
          b = encoded.charAt(index++) - 63;
          result |= (b & 0x1f) << shift;
          shift += 5;
        } while (b >= 0x20);
        // The lowest bit marks a negative value stored inverted. 'A' (65) gives 2 and delta 1,
        // while '@' (64) gives 1 and delta ~0 = -1, so "A@" decodes to (0.00001, -0.00001).
        delta[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
      }
      lat += delta[0];
      lng += delta[1];
      points.add(new LatLng(lat / 1e5, lng / 1e5));
    }
    return points;
  }

  public static class FindRouteData extends AsyncTask<String, String, List<List<LatLng>>> {
    private GoogleMap mGoogleMap;
    private Context mContext;
    private int lineWidth;
    private int lineColor;
    private MapRouteListener mapRouteListener;

    public FindRouteData(Context context, GoogleMap googleMap, int lineWidth, int lineColor, MapRouteListener mapRouteListener) {
      mContext = context;
      mGoogleMap = googleMap;
      this.lineColor = lineColor;
      this.lineWidth = lineWidth;
      this.mapRouteListener = mapRouteListener;
    }

    /**
     * Runs off the main thread and reads only urlPath[0]. Any network or read failure is logged
     * and leaves the response empty.
     */
    @Override
    public List<List<LatLng>> doInBackground(String... urlPath) {

      String response = "";
      HttpsURLConnection httpsURLConnection = null;

      try {
        URL url = new URL(urlPath[0]);
        httpsURLConnection = (HttpsURLConnection) url.openConnection();
        httpsURLConnection.setRequestProperty("http.useragent",
            "Mozilla/5.0 (Java) Gecko/20081007 java-geocoder");
        httpsURLConnection.connect();

        InputStream iputStream = httpsURLConnection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(iputStream));
        StringBuffer buffer = new StringBuffer();
        String line;

        // Lines are joined without separators, which does not change how the JSON parses.
        while ((line = reader.readLine()) != null) {
          buffer.append(line);
        }
        response = buffer.toString();
        Log.i("GoogleDirection", "Response >>" + response);
        reader.close();
      } catch (Exception ex) {
        Log.e("Exception", ex.toString());
      } finally {
        if (httpsURLConnection != null) {
          httpsURLConnection.disconnect();
        }
      }

      MapPathData result = new Gson().fromJson(response, MapPathData.class);
      // an empty response (e.g. after a failed request) parses to null
      if (result == null) {
        return new ArrayList<>();
      }
      return decodeMapRoute(result);
    }

    /**
     * Runs on the main thread before doInBackground, so start() fires before any network work.
     */
    @Override
    public void onPreExecute() {
      if (mapRouteListener != null){
        mapRouteListener.start();
      }
    }

    @Override
    public void onPostExecute(List<List<LatLng>> result) {
      super.onPostExecute(result);
       // Drawing errors are printed and swallowed, and the finally block makes end() follow
       // start() even when drawing fails.
       try {
         onDrawMapPath(mContext, result, mGoogleMap, lineWidth, lineColor);

       } catch (Exception e) {
         e.printStackTrace();
       } finally {
         if (mapRouteListener != null){
           mapRouteListener.end();
         }
       }

    }
  }

  // static access to draw line
  public static void drawLine(Context context, LatLng start, LatLng end, GoogleMap googleMap,
      int lineWidth,
      int lineColor, MapRouteListener mapRouteListener) {

    // Starts the task and returns at once, and the route is drawn later on the main thread. An
    // AsyncTask instance can execute only once, so each call creates a new one.
    String url = getUrl(context, start, end);

    FindRouteData routeData =
        new FindRouteData(context, googleMap, lineWidth, lineColor, mapRouteListener);
    routeData.execute(url);
  }

  /**
   * Reads the meta-data entry cit.google.developer.key from the app's manifest. With no meta-data
   * bundle, or when the package lookup fails, the result is an empty string.
   */
  public static String getApiKey(Context context){
    String key = "";
    try {
      ApplicationInfo appInfo =
          context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      Bundle bundle = appInfo.metaData;
      if (bundle != null) {
        key = bundle.getString("cit.google.developer.key");
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return key;
  }

  private static String getUrl(Context context, LatLng origin, LatLng dest) {
    return urlBuilder(context, API_BASE_URL_GOOGLE_PATH, callDrawPath(origin, dest));
  }
}
