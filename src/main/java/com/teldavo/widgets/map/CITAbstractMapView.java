/*
 * Hosts either a map or a street-view panorama inside this layout by swapping in a support
 * fragment, and keeps a table from each drawn map marker to the CITMarker data that produced it.
 * Markers and street-view positions requested before the map or panorama callback arrives are held
 * in pendingMarkers and pendingStreetViewPos, then applied in onMapReady and
 * onStreetViewPanoramaReady, so loadMapView has to run before anything is drawn. Adding markers
 * drives the camera, either fitting every marker or animating to one, and the first marker added
 * installs a single info-window adapter that loads, binds and animates a custom info view. Reverse
 * geocoding tries the platform Geocoder in the background and falls back to a web geocode request,
 * while a location client fetches the last known location once.
 */
package com.teldavo.widgets.map;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.GeneratorHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.VisibleRegion;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map, panorama, place-search and location-client callbacks so that all of them
 * report back to this one object; subclasses supply whatever listener methods are not defined
 * here.
 */
public abstract class CITAbstractMapView extends MapWrapperLayout
        implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, OnStreetViewPanoramaReadyCallback, GoogleMap.OnCameraChangeListener,
        PlaceSelectionListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built lazily by enableMyLocation and disconnected in onConnected once a last location has
     * been read.
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * Used only by invalidateInfoWindow; nothing in this class assigns it, so it must be set
     * before that method runs.
     */
    public Handler handler;
    public CITCoreActivity baseActivity;
    private FragmentActivity fragmentActivity;

    /**
     * Cleared by setZoomLevel(0); when false, animateCamera keeps the camera's current zoom
     * instead of zoomLevel.
     */
    public boolean shouldZoom = true;
    /**
     * When this and shouldZoom are both false, animateCamera does nothing, and showAllAnnotation
     * only records the current center without moving the camera.
     */
    public boolean shouldChangeMapCenter = true;

    /**
     * Tells loadMapView and changeMapView which fragment is in place: true means the street-view
     * panorama, false the map.
     */
    public boolean isStreetViewEnabled = false;
    public int zoomLevel;
    /**
     * Raw type code from 0 to 3, kept so that onMapReady can reapply it to a map created after
     * setMapType was called.
     */
    private int googleMapType;
    private StreetViewPanorama streetViewPanorama;
    /**
     * Last position sent to a live panorama; changeMapView copies it into pendingStreetViewPos so
     * a new panorama can reopen there.
     */
    private LatLng lastStreetViewPos;
    private LatLng pendingStreetViewPos;
    /**
     * Keys are markers living on the current map, so any map clear must also empty this table, as
     * changeMapView and removeAllMarker do.
     */
    public Map<Marker, CITMarker> markers = new HashMap<>();
    /**
     * Filled by putMarker and putAllMarker while the map is null; onMapReady copies it in index
     * order, which matches the order items were added.
     */
    private Stack<CITMarker> pendingMarkers = new Stack<>();
    /**
     * The one view the adapter returns; each setInfoWindowAdapter call replaces it, and since
     * addMarker only calls that while isInfoWindowInit is false, it comes from the first marker
     * added.
     */
    private ViewGroup infoWindow;
    private boolean isInfoWindowInit;
    public LatLng mapCenterLatLng;
    public HBControlCommonDetails clsCommonHbControlDetails;
    public CITCoreFragment citCoreFragment;
    /**
     * When true, adding markers fits the camera around all markers rather than moving to a single
     * one.
     */
    private boolean showAllAnnotation;
    /**
     * Half the visible-region diagonal in meters, refreshed by onCameraChange.
     */
    public float visibleRegionRadius;
    private ProgressBar progressBar;

    public CITAbstractMapView(Context context) {
        super(context);
    }

    /**
     * Null until onMapReady; the methods below check getGoogleMap() for null before using the map.
     */
    private GoogleMap mMap;
    private CITMapSettings citMapSettings;

    public Location mLastLocation;

    /**
     * Reverse-geocodes through the web service and returns a list holding one Address, or null
     * when the request or JSON parsing throws. The coordinates are formatted with Locale.ENGLISH
     * so the decimal separator is always a dot, and the language parameter is the default locale's
     * country code. A non-OK status still yields one Address whose fields are all empty strings.
     */
    public static List<Address> getFromLocation(double lat, double lng, String googleKEY) {
        final String url =
                String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=false&language=" + java.util.Locale.getDefault().getCountry() + "&key=" + googleKEY, lat, lng);
        // The API key is left out of the log
        LOGHB.i("geocode", url.substring(0, url.indexOf("&key=")));
        HttpGet httpGet = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.useragent", "Mozilla/5.0 (Java) Gecko/20081007 java-geocoder");
        // Five seconds to connect and twenty-five seconds to wait for data before an IOException
        // ends the call.
        client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
        client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 25000);
        HttpResponse response;
        String stringResponse;
        List<Address> retList = null;

        try {
            response = client.execute(httpGet);
            HttpEntity e = response.getEntity();
            stringResponse = EntityUtils.toString(e, HTTP.UTF_8);
            JSONObject jsonObject = new JSONObject(stringResponse);
            // Created before the status check, so only an exception, never a bad status, makes the
            // result null.
            retList = new ArrayList<>();
            String stringWhole = "", strSublocality = "", strLocality = "", strState = "", strCountry = "", strPincode = "";
            boolean isStatus = jsonObject.getString("status").equalsIgnoreCase("OK");
            if (isStatus) {
                JSONArray resultsArray = jsonObject.getJSONArray("results");
                // Only the first result is read; an empty results array throws JSONException,
                // which is caught and gives null.
                JSONObject mainfirstObject = resultsArray.getJSONObject(0);
                JSONArray jsonArray = mainfirstObject.getJSONArray("address_components");

                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(index);
                    String longNname = jsonObject2.getString("long_name");
                    JSONArray typeArray = jsonObject2.getJSONArray("types");
                    // Only the first type of each component decides which field its name goes
                    // into.
                    String type = typeArray.getString(0);
                    if ((!TextUtils.isEmpty(longNname)) || longNname.length() > 0) {
                        // streetNumber
                        if (type.equalsIgnoreCase("street_number")) {
                            // A street number starts stringWhole over; a route that follows is
                            // appended after a space, so "12" then "Main" gives "12  Main" with
                            // two spaces.
                            stringWhole = longNname + " ";
                        }
                        // route is name of street
                        else if (type.equalsIgnoreCase("route")) {
                            stringWhole = stringWhole + " " + longNname;
                        } else if (type.equalsIgnoreCase("sublocality")) {
                            strSublocality = longNname;
                        } else if (type.equalsIgnoreCase("locality")) {
                            strLocality = longNname;
                        } else if (type.equalsIgnoreCase("administrative_area_level_2")) {
                            // not used
                        } else if (type.equalsIgnoreCase("administrative_area_level_1")) {
                            strState = longNname;
                        } else if (type.equalsIgnoreCase("country")) {
                            strCountry = longNname;
                        } else if (type.equalsIgnoreCase("postal_code")) {
                            strPincode = longNname;
                        } else {
                            stringWhole = stringWhole + " " + longNname;
                        }
                    }
                }
            }

            Address addr = new Address(Locale.US);
            // The single address line joins six parts with spaces, so empty parts leave runs of
            // spaces in the text.
            addr.setAddressLine(0, String.format("%s %s %s %s %s %s", stringWhole, strSublocality, strLocality, strState, strCountry, strPincode));
            addr.setCountryName(strCountry);
            addr.setAdminArea(strState);
            addr.setLocality(strLocality);
            addr.setPostalCode(strPincode);
            retList.add(addr);


        } catch (ClientProtocolException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error calling Google geocode webservice.", e);
        } catch (IOException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error calling Google geocode webservice.", e);
        } catch (JSONException e) {
            Log.e(CITAbstractMapView.class.getName(), "Error parsing Google geocode webservice response.", e);
        }
        return retList;
    }

    /**
     * Turns a CITMarker into map options, adds it and records it in markers, returning null if the
     * map refuses it. After a successful add the camera either fits all markers or animates to
     * this one, and the first marker to get this far installs the info-window adapter.
     */
    private Marker addMarker(CITMarker citMarker, boolean shouldLoadAllAnnotation) {
        LatLng latlng = new LatLng(citMarker.getLatitude(), citMarker.getLongitude());
        MarkerOptions marker = new MarkerOptions();
        marker.position(latlng);
        marker.rotation(citMarker.getRotation());
        marker.draggable(citMarker.isDraggable());
        if (citMarker.getBitmapDescriptor() != null)
            marker.icon(citMarker.getBitmapDescriptor());
        if (citMarker.getTitle() != null)
            marker.title(citMarker.getTitle());
        if (citMarker.getDescription() != null)
            marker.snippet(citMarker.getDescription());
        Marker mapMarker = null;
        try {
            // Any exception from the map is swallowed, so the caller only sees a null return.
            mapMarker = getGoogleMap().addMarker(marker);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mapMarker != null) {
            markers.put(mapMarker, citMarker);
            // putAllMarker passes false here so the camera fits all markers once after the loop
            // rather than after each marker.
            if (shouldLoadAllAnnotation && showAllAnnotation) {
                showAllAnnotation(true);
            } else if (citMarker.isAnimateCamera()) {
                animateCamera(latlng);
            }
            if (!isInfoWindowInit) {
                setInfoWindowAdapter(mapMarker);
            }
        }
        return mapMarker;

    }

    private String getApiKey(Context context) {
        return MapDrawLine.getApiKey(context);
    }

    private static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 39 dp at density 1.5 gives
        // 58.5 + 0.5 = 59.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inflates the marker's custom info layout, if it has one, into infoWindow, hands the vertical
     * offset to the wrapper layout and installs the adapter once. The adapter later reads
     * infoWindow and the marker table at call time, so it follows whatever these fields hold when
     * a window opens.
     */
    private void setInfoWindowAdapter(Marker marker) {
        if (getGoogleMap() != null) {
            CITMarker citMarker = markers.get(marker);
            // Default offset is 39 dp; a custom marker bitmap taller than 39 replaces it, and that
            // comparison uses the raw bitmap height, not a dp value.
            int offsetY = getPixelsFromDp(getContext(), (float) 39);
            if (citMarker.getCustomInfoView() != 0) {
                infoWindow = (ViewGroup) LayoutInflater.from(getContext())
                        .inflate(citMarker.getCustomInfoView(), null);
                if (GeneratorHelper.isCustomCodeEnable())
                    citCoreFragment.getGeneratorHelper().generateCITControl(null, infoWindow, false, null);
                if (citMarker.getHeightOfMarkerBitmap() > 39)
                    offsetY = citMarker.getHeightOfMarkerBitmap();
            } else
                infoWindow = null;
            // Runs even when there is no custom view, so the offset is set in either case.
            initWrapperLayout(getGoogleMap(), offsetY);
            if (infoWindow != null) {
                // Marks the marker's view as not yet loaded, which sends the first opening down
                // the binding branch of the adapter.
                citMarker.setViewLoaded(false);
            }
            if (!isInfoWindowInit) {
                isInfoWindowInit = true;
                // Installed once; returning null from both methods lets the map draw its default
                // window.
                getGoogleMap().setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    // Picks one of three paths: hand the request to the marker's listener, show
                    // the loaded view and run the opening callbacks and animation, or mark the
                    // marker opened and start data binding. Markers without a custom view get null
                    // here.
                    public View getInfoWindow(final Marker marker) {
                        if (infoWindow != null) {

                            CITMarker citMarker = markers.get(marker);

                            // If need to load and then invoke request for info window
                            if (citMarker.getPropertyObject(CITCustomInfoWindowStyle.AUTO_REQ) == Boolean.TRUE && citMarker.getInfoWindowRequestListener() != null && !citMarker.isOpened()) {
                                citMarker.getInfoWindowRequestListener().onInfoWindowRequested(marker, citMarker.getData());
                                return null;
                            } else if (citMarker.isViewLoaded()) {
                                // Open callbacks and animation run only on the first rendering
                                // after the marker counts as closed; later renderings just return
                                // the view.
                                if (!citMarker.isOpened()) {
                                    citMarker.setOpened(true);
                                    if (citMarker.getInfoWindowListener() != null) {
                                        citMarker.getInfoWindowListener().onInfoWindowOpenStart(infoWindow, citMarker.getData());
                                    }

                                    if (OptionalDepandanciesChecker.hasAnimationSupport()) {
                                        String openAnimationString = citMarker.getPropertyObject(CITCustomInfoWindowStyle.OPEN_ANIMATION_REF) != null && citMarker.getPropertyObject(CITCustomInfoWindowStyle.OPEN_ANIMATION_REF) instanceof String ? ((String) citMarker.getPropertyObject(CITCustomInfoWindowStyle.OPEN_ANIMATION_REF)) : "";
                                        if (!TextUtils.isEmpty(openAnimationString)) {
                                            CITStyle clsCITStyle = citCoreFragment.getPreferenceHelper().getAnimationStyle(openAnimationString);
                                            if (clsCITStyle != null) {
                                                CITAnimation clsCITAnimation = new CITAnimation();
                                                clsCITAnimation.setPropertiesObject(clsCITStyle);
                                                // Animators are built for the info view with a 0.8
                                                // factor, played together and run for 800 ms.
                                                List<Animator> animatorList = clsCITAnimation.getAnimators(infoWindow, 0.8f);
                                                if (animatorList.size() > 0) {
                                                    AnimatorSet animatorSet = ObjectAnimatorCompat.getSet();
                                                    animatorSet.playTogether(animatorList);
                                                    ObjectAnimatorCompat.setDuration(animatorSet, 800);
                                                    ObjectAnimatorCompat.start(animatorSet);
                                                }
                                            }
                                        }
                                    }

                                    if (citMarker.getInfoWindowListener() != null)
                                        citMarker.getInfoWindowListener().onInfoWindowOpenCompleted(infoWindow, citMarker.getData());
                                }
                                return infoWindow;
                            } else {
                                // Marking the marker opened before binding stops the auto-request
                                // branch from firing again while data loads.
                                citMarker.setOpened(true);
                                if (citCoreFragment.getBaseActivity() != null && citCoreFragment.getBaseActivity() instanceof CITCoreActivity) {
                                    citCoreFragment.getBaseActivity().showProgressBar();
                                    // The binding starts only when the fragment's activity is a
                                    // CITCoreActivity, and the progress bar is shown first.
                                    citCoreFragment.getGeneratorHelper().bindData(citCoreFragment.getPreferenceHelper().getBinderByRef(citMarker, CITCtrConstants.CUSTOM_INFO_WINDOW_CODE, CITCtrConstants.CUSTOM_INFO_WINDOW_BINDER_REF), null, citCoreFragment.getBaseActivity(), citMarker.getData(), false, null, null, false);
                                }
                                return null;
                            }
                        }
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Moves the camera to cover every marker: a single marker goes through animateCamera, while
     * several are wrapped in bounds that are applied 500 ms later. The bounds use the screen's
     * width and height with 60 px padding rather than this view's size.
     */
    private void showAllAnnotation(final boolean shouldUseAnimation) {
        if (getGoogleMap() != null) {
            if (markers != null && markers.size() > 0) {
                if (markers.size() == 1) {
                    for (Map.Entry<Marker, CITMarker> markerCITMarkerEntry : markers.entrySet()) {
                        // The loop exists only to reach the single entry of a map and stops after
                        // it.
                        animateCamera(markerCITMarkerEntry.getKey().getPosition());
                        break;
                    }
                } else {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    //the include method will calculate the min and max bound.
                    for (Map.Entry<Marker, CITMarker> markerCITMarkerEntry : markers.entrySet()) {
                        builder.include(markerCITMarkerEntry.getKey().getPosition());
                    }

                    try {
                        // build() throws IllegalStateException when nothing was included; here at
                        // least two positions always are.
                        final LatLngBounds bounds = builder.build();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                int padding = 60; // offset from edges of the map

                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                // The map is checked again because it may have changed during the
                                // delay.
                                if (getGoogleMap() != null) {
                                    if (shouldUseAnimation) {
                                        if (shouldChangeMapCenter)
                                            getGoogleMap().animateCamera(cu, new GoogleMap.CancelableCallback() {
                                                @Override
                                                public void onFinish() {

                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        else
                                            mapCenterLatLng = getMapCenterLatLng();
                                    } else {
                                        if (shouldChangeMapCenter)
                                            getGoogleMap().moveCamera(cu);
                                        mapCenterLatLng = getMapCenterLatLng();
                                    }
                                }
                            }
                        }, 500);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    public GoogleMap getGoogleMap() {
        return mMap;
    }

    /**
     * Registers this view for the map's events, applies the settings and map type chosen before the
     * map existed, and adds the markers queued meanwhile.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMarkerDragListener(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnCameraChangeListener(this);
        CITMapSettings settings = getCITMapSettings();
        // Setting all gestures first lets the zoom and scroll flags that follow override that
        // general setting.
        mMap.getUiSettings().setAllGesturesEnabled(settings.AllGesturesEnabled);
        mMap.getUiSettings().setZoomGesturesEnabled(settings.ZoomGesturesEnabled);
        mMap.getUiSettings().setScrollGesturesEnabled(settings.ScrollGesturesEnabled);
        setMapType(googleMapType);
        if (!pendingMarkers.isEmpty()) {
            // The queue is copied and cleared before re-adding, so markers are not added twice
            // when a later map becomes ready after changeMapView.
            ArrayList<CITMarker> queued = new ArrayList<>(pendingMarkers);
            pendingMarkers.clear();
            putAllMarker(queued);
        }
    }

    /** Keeps the panorama and moves it to the position requested before it was ready. */
    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        streetViewPanorama = panorama;
        // A position requested while no panorama existed is applied now and then forgotten.
        if (pendingStreetViewPos != null) {
            setStreetViewPosition(pendingStreetViewPos);
            pendingStreetViewPos = null;
        }
    }

    /** The visible region radius is half the diagonal of the visible region, in meters. */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        VisibleRegion region = getGoogleMap().getProjection().getVisibleRegion();
        float[] diagonal = new float[1];
        Location.distanceBetween(region.farLeft.latitude, region.farLeft.longitude,
                region.nearRight.latitude, region.nearRight.longitude, diagonal);
        // For example, a far-left to near-right distance of 2,000 m gives a radius of 1,000 m.
        visibleRegionRadius = diagonal[0] / 2;
    }

    /** A tap on the map closes the open info window, so every marker counts as closed again. */
    @Override
    public void onMapClick(LatLng latLng) {
        // Resetting the opened flags lets the next window opening run the open callbacks and
        // animation again.
        for (CITMarker citMarker : markers.values())
            citMarker.setOpened(false);
    }

    /**
     * Places a place-autocomplete search box above the map in a margined frame container; a chosen
     * place is reported to this view as the PlaceSelectionListener.
     */
    public void addGlobalSearch(FragmentActivity activity, FragmentManager fm) {

        try {
            FrameLayout view = new FrameLayout(activity);
            // The container needs an id so that the fragment transaction can add the search
            // fragment into it, and it is attached with addView before the commit.
            view.setId(987654);
            view.setBackgroundColor(Color.parseColor("#50000000"));
            ViewGroup.MarginLayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = getPixelsFromDp(activity, 10);
            layoutParams.setMargins(margin, margin, margin, margin);
            this.addView(view, layoutParams);
            SupportPlaceAutocompleteFragment searchView = new SupportPlaceAutocompleteFragment();
            fm.beginTransaction().add(view.getId(), searchView).commit();
            searchView.setOnPlaceSelectedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the camera to the given position, using {@link #zoomLevel} if zooming is enabled,
     * otherwise keeping the current zoom of the camera.
     *
     * @param latLng
     */
    public void animateCamera(LatLng latLng) {
        if (getGoogleMap() != null) {
            if (latLng != null) {
                CameraUpdate cu = null;
                GoogleMap.CancelableCallback cancelableCallback = null;
                // With zooming on, the camera goes to zoomLevel, for example 15; otherwise it
                // keeps the current zoom, and either way mapCenterLatLng is updated when the
                // animation finishes.
                if (shouldZoom) {
                    cu = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
                    cancelableCallback = new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mapCenterLatLng = getMapCenterLatLng();
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                } else if (shouldChangeMapCenter) {
                    cu = CameraUpdateFactory.newLatLngZoom(latLng, getGoogleMap().getCameraPosition().zoom);
                    cancelableCallback = new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mapCenterLatLng = getMapCenterLatLng();
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                } else {
                    // Neither zooming nor recentering is allowed, so the camera is left unchanged.
                    return;
                }

                getGoogleMap().animateCamera(cu, cancelableCallback);
            }
        }
    }

    /**
     * Swaps between map and street view only when the requested mode differs from the current one.
     * Leaving street view saves the last panorama position for the next panorama; leaving the map
     * moves the marker data into the pending queue, which onMapReady adds back once a map exists
     * again.
     */
    public void changeMapView(FragmentManager fragmentManager, boolean changeToSupport) {
        if (fragmentManager != null)
            if (isStreetViewEnabled != changeToSupport) {// need to change
                if (isStreetViewEnabled) {
                    pendingStreetViewPos = lastStreetViewPos;
                } else {
                    // Leaving the map clears the drawn markers and queues their data for the next
                    // map. The markers map is emptied, since its entries belong to the old map.
                    clearGoogleMap();
                    for (Map.Entry streetViewEntry : markers.entrySet()) {
                        pendingMarkers.add((CITMarker) streetViewEntry.getValue());
                    }
                    markers.clear();
                }
                loadMapView(fragmentManager, changeToSupport);
            }
    }

    /**
     * Removes all drawn objects from the map but leaves the markers table untouched; callers clear
     * that themselves.
     */
    public void clearGoogleMap() {
        if (getGoogleMap() != null)
            getGoogleMap().clear();
    }

    /**
     * Builds the location client on the first call and asks it to connect; the location itself
     * arrives through onConnected.
     */
    public void enableMyLocation(Context mContext) {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        if (!mGoogleApiClient.isConnected() || !mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Looks up an address for mLatLng on a background task and always calls iGeoCoder on the main
     * thread, with an empty AddressLocatorData when nothing is found. The platform Geocoder is
     * tried first for one result; an empty result or an IOException falls back to the web geocode
     * request.
     */
    public void findAddressLocatorData(final Context mContext, final LatLng mLatLng, final IGeoCoder iGeoCoder) {
        new AsyncTask<LatLng, Void, Address>() {


            @Override
            public Address doInBackground(LatLng... params) {
                List<Address> addresses = null;
                try {
                    addresses = new Geocoder(mContext).getFromLocation(params[0].latitude, params[0].longitude, 1);
                    if (addresses == null || addresses.size() == 0) {
                        addresses = getFromLocation(params[0].latitude, params[0].longitude, getApiKey(mContext));

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    addresses = getFromLocation(params[0].latitude, params[0].longitude, getApiKey(mContext));

                }

                if (addresses != null && addresses.size() > 0) {
                    return addresses.get(0);
                }
                return null;

            }


            @Override
            public void onPostExecute(Address address) {
                AddressLocatorData addresslocatordata = new AddressLocatorData();

                if (address != null) {
                    String fullAddress = "";
                    // The coordinates come from the request, not from the address found.
                    addresslocatordata.setSearchLocationLat(String.valueOf(mLatLng.latitude));
                    addresslocatordata.setSearchLocationLon(String.valueOf(mLatLng.longitude));
                    // Concatenating with "" turns a null postal code, country or state into the
                    // text "null".
                    addresslocatordata.setSearchPostalCode(address.getPostalCode() + "");
                    addresslocatordata.setSearchLocationCountry(address.getCountryName() + "");
                    addresslocatordata.setSearchLocationState(address.getAdminArea() + "");
                    // Join the address lines using getAddressLine.

                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (i > 0)
                            fullAddress = fullAddress + ", " + address.getAddressLine(i);
                        else
                            fullAddress = address.getAddressLine(i);
                    }
                    addresslocatordata.setSearchAddress(fullAddress + "");
                }
                iGeoCoder.OnGeoCoderData(addresslocatordata);
            }
        }.execute(mLatLng);
    }

    /**
     * Map settings, created on first use
     *
     * @return CITMapSettings or CITMapSettings's extended class object
     */
    public CITMapSettings getCITMapSettings() {
        if (citMapSettings == null)
            citMapSettings = new CITMapSettings();
        return citMapSettings;
    }

    /**
     * Null while there is no map or no camera position.
     */
    public LatLng getMapCenterLatLng() {
        if (getGoogleMap() != null) {
            if (getGoogleMap().getCameraPosition() != null)
                return getGoogleMap().getCameraPosition().target;
        }
        return null;
    }

    public void invalidateInfoWindow() {
        // Posts an empty message with code 0 to the handler after one second.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Records the mode even if no fragment manager is given, then replaces this view's content
     * with a new map or panorama fragment and waits for its ready callback. This view must have an
     * id for the replace to find it, and commitAllowingStateLoss lets the swap proceed after the
     * activity state has been saved.
     */
    public void loadMapView(FragmentManager fragmentManager, boolean changeToSupport) {
        isStreetViewEnabled = changeToSupport;
        if (fragmentManager == null)
            return;
        if (isStreetViewEnabled) {
            SupportStreetViewPanoramaFragment streetViewPanoramaFragment =
                    SupportStreetViewPanoramaFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(getId(), streetViewPanoramaFragment).commitAllowingStateLoss();
            streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
        } else {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(getId(), mapFragment)
                    .commitAllowingStateLoss();
            mapFragment.getMapAsync(this);
        }
    }

    @SuppressWarnings({"MissingPermission"})
    @SuppressLint({"MissingPermission"})
    @Override
    public void onConnected(Bundle bundle) {
        // The last known location may be null; in that case nothing is moved and the client is
        // left connected.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            // The camera moves only when zooming is on and a map already exists.
            if (shouldZoom && getGoogleMap() != null) {
                LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                // The camera moves only when the map is already loaded when the location arrives.
                getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
            onLocationChanged(mLastLocation);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public void onLocationChanged(Location location) {
        if (location != null) {
            mLastLocation = location;
        }

    }

    public void progressbarOnMap(boolean show) {
        // Does nothing when no progress bar has been set.
        if (progressBar != null)
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds all markers to the map, or queues them until the map is ready.
     * Camera animation per marker is turned off; afterwards the camera shows all markers
     * or moves to the last one.
     *
     * @param citMarkers markers to add
     */
    public void putAllMarker(ArrayList<CITMarker> citMarkers) {
        if (citMarkers != null && citMarkers.size() > 0) {
            if (getGoogleMap() != null) {
                for (CITMarker citMarker : citMarkers) {
                    // This changes the caller's marker objects, so they keep animateCamera off
                    // after this call.
                    citMarker.setAnimateCamera(false);
                    addMarker(citMarker, false);
                }
                if (showAllAnnotation)
                    showAllAnnotation(true);
                else {
                    // Without fitting all markers, the camera goes to the last marker in the list.
                    CITMarker citMarker = citMarkers.get(citMarkers.size() - 1);
                    animateCamera(new LatLng(citMarker.getLatitude(), citMarker.getLongitude()));
                }
            } else
                pendingMarkers.addAll(citMarkers);
        }
    }

    /**
     * Returns the added map marker, or null when the marker was queued because the map is not
     * ready or when the map refused it.
     */
    public Marker putMarker(CITMarker marker) {
        if (getGoogleMap() == null) {
            pendingMarkers.push(marker);
            return null;
        } else
            return addMarker(marker, true);
    }

    /**
     * Clears the map and adds back the markers that are not removable.
     */

    public void removeAllMarker() {
        clearGoogleMap();
        if (markers != null && markers.size() > 0) {
            ArrayList<CITMarker> previousMarkers = new ArrayList<>(markers.values());
            markers.clear();
            for (CITMarker citMarker : previousMarkers) {
                if (!citMarker.isCanRemove()) {
                    putMarker(citMarker);
                }
            }
        }
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }


    /**
     * Codes 0 to 3 map to normal, satellite, hybrid and terrain, so 2 becomes MAP_TYPE_HYBRID; any
     * other value is passed to the map unchanged. The raw code is stored first so onMapReady can
     * reapply it.
     */
    public void setMapType(int mapType) {
        this.googleMapType = mapType;
        if (googleMapType == 0) {
            mapType = GoogleMap.MAP_TYPE_NORMAL;
        } else if (googleMapType == 1) {
            mapType = GoogleMap.MAP_TYPE_SATELLITE;
        } else if (googleMapType == 2) {
            mapType = GoogleMap.MAP_TYPE_HYBRID;
        } else if (googleMapType == 3) {
            mapType = GoogleMap.MAP_TYPE_TERRAIN;
        }

        if (getGoogleMap() != null)
            getGoogleMap().setMapType(mapType);
    }

    /**
     * Moves a ready panorama to the position, keeping its zoom and bearing but resetting tilt to 0
     * over 500 ms; without a panorama the position is held until onStreetViewPanoramaReady.
     */
    public void setStreetViewPosition(LatLng latLng) {
        if (latLng != null) {
            if (streetViewPanorama != null) {
                lastStreetViewPos = latLng;
                streetViewPanorama.setPosition(latLng);
                StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                        .zoom(streetViewPanorama.getPanoramaCamera().zoom)
                        .bearing(streetViewPanorama.getPanoramaCamera().bearing)
                        .tilt(0).build();
                streetViewPanorama.animateTo(camera, 500);
            } else
                pendingStreetViewPos = latLng;
        }
    }

    /**
     * A level of 0 turns zooming off, and a later nonzero level does not turn it back on.
     */
    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        if (zoomLevel == 0)
            shouldZoom = false;
    }

    /**
     * Finds the map marker by identity with the given CITMarker and opens its info window; a
     * marker not on the map is ignored.
     */
    public void showMarkerInfoWindow(CITMarker citMarker) {
        for (Map.Entry<Marker, CITMarker> entrys : markers.entrySet()) {
            if (entrys.getValue() == citMarker) {
                entrys.getKey().showInfoWindow();
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gesture flags read by onMapReady, all true by default; changes made after the map is ready
     * are not applied until another map becomes ready.
     */
    public class CITMapSettings {
        private boolean AllGesturesEnabled = true, ZoomGesturesEnabled = true,
                ScrollGesturesEnabled = true;

        public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
            ZoomGesturesEnabled = zoomGesturesEnabled;
        }
    }


}
