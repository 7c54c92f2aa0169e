/*
 * Base for screens built from configuration. It casts itself to CITCoreFragment and its host
 * activity to CITCoreActivity and INavigationCIT. onCreate places the fragment in the activity's
 * left, right or current navigation slot and builds its handlers, reusing the activity's event and
 * action handlers when it has them; onAttach points those shared handlers at this fragment.
 * Between onStart and onStop, a receiver turns location broadcasts into session values and a
 * reverse-geocoded address, then reports them through the core fragment's location callbacks. A
 * second receiver forwards connectivity changes to that core fragment.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.os.Build;
import androidx.fragment.app.Fragment;

import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.navigation.INavigationCIT;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.conditionhandler.ConditionHandler;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.config.parameterhandler.ParametersHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITGeneratorFragment extends CITFragment {

    public static final String TAG = "CITGeneratorFragment";
    public LinkedHashMap<String, Object> dictionaryResponse;
    public LinkedHashMap<String, WebView> webViewContainer;
    public Map<String, CITControl> mapAllControlDetails;
    public Map<Integer, CITControl> mapAllControlDetailsID;
    public boolean imageDetailViewScreen = false;
    public String mainViewID = "";
    public boolean isNetworkReceiverInitialize = false;
    /**
     * Starts empty and is replaced, not merged, by setMapPreviousPageData.
     */
    public Map<String, Object> mapPreviousPageData = new LinkedHashMap<>();
    /**
     * Acts only on the action "<package>.cit.locationupdate", compared without case. Missing
     * extras default to "0" for the coordinates and type and to "" for the request id. Coordinates
     * are saved to the session before geocoding and again in the callback, and any exception is
     * logged and dropped.
     */
    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                String strExpected = String.format("%s.cit.locationupdate", getCitCoreActivity().getPackageName());
                if (strExpected.equalsIgnoreCase(action)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        final String latitude = (bundle.containsKey("current_location_latitude")) ? bundle.getString("current_location_latitude") : "0";
                        final String longitude = (bundle.containsKey("current_location_longitude")) ? bundle.getString("current_location_longitude") : "0";
                        final String locationType = (bundle.containsKey("locationType")) ? bundle.getString("locationType") : "0";
                        final String startLocationRequestId = (bundle.containsKey("cit_requestId_control_id")) ? bundle.getString("cit_requestId_control_id") : "";

                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_latitude", latitude, false);
                        CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_longitude", longitude, false);
                        GeoCoderUtility geo = new GeoCoderUtility(getCitCoreActivity(), new AddressReceiver.IResultCallback() {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_latitude", latitude + "", false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_longitude", longitude + "", false);
                                // Result code 1 means an address was found; its parts are saved
                                // next to the coordinates.
                                if (resultCode == 1) {
                                    // Store the resolved address
                                    final String address = resultData.getString("search_address");
                                    final String country = resultData.getString("search_location_country");
                                    final String state = resultData.getString("search_location_state");
                                    final String city = resultData.getString("search_location_city");
                                    final String postalCode = resultData.getString("search_postal_code");

                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_address", address, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_country", country, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_state", state, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_city", city, false);
                                    CITCoreActivity.saveSessionValue(citCoreActivity, "current_location_postal_code", postalCode, false);
                                } else {
                                    LOGHB.e("Geocode Error", "Address not found from geocode");
                                    // A failed lookup counts as a location error only when both
                                    // coordinates are empty or "0". With latitude "0" and
                                    // longitude "12.5", the update is still delivered.
                                    if ((TextUtils.isEmpty(latitude) || "0".equalsIgnoreCase(latitude)) && (TextUtils.isEmpty(longitude) || "0".equalsIgnoreCase(longitude))) {
                                        getCoreFragment().onLocationError(startLocationRequestId);
                                        return;
                                    }
                                }

                                // Reached after a found address, or after a failed lookup with at
                                // least one usable coordinate.
                                getCoreFragment().onLocationChanged(startLocationRequestId, latitude, longitude, locationType, intent);
                            }
                        });
                        geo.getAddress(latitude, longitude);
                    }
                }
            } catch (Exception ex) {
                LOGHB.e("CITGeneratorFragment#locationReceiver#onReceive", ex.getMessage());
            }
        }
    };
    public CITCoreActivity citCoreActivity;
    public ParametersHandler parametersHandler;
    public ConditionHandler conditionHandler;
    public ActionHandler actionHandler;
    public EventHandler eventHandler;
    public ControlDataHandler controlDataHandler;
    public BaseApplication baseApplication;

    /**
     * Connectivity broadcasts report online state and network type to the core fragment once the
     * flag below is set.
     */
    private BroadcastReceiver networkCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                if (isNetworkReceiverInitialize) {
                    boolean isNetworkAvailable = CommonUtils.isUserOnline(getCitCoreActivity());
                    String networkType = DeviceInfo.getNetworkType(getCitCoreActivity());
                    getCoreFragment().onNetworkConnectivityChanged(isNetworkAvailable, networkType);
                }
            }

            // The flag is set after the check and for any action, so the first delivery is never
            // forwarded, whatever its action.
            isNetworkReceiverInitialize = true;

        }
    };

    /**
     * Works only when this instance is a CITCoreFragment; otherwise the cast throws
     * ClassCastException.
     */
    private CITCoreFragment getCoreFragment() {
        return (CITCoreFragment) this;
    }

    /**
     * Reads citCoreActivity, so assignFragmentInActivity must run first. Event and action handlers
     * come from the activity when it holds them and are created otherwise. Condition, control data
     * and parameters handlers are created only while still null. An exception is printed and skips
     * the remaining steps, which leaves the later handlers null.
     */
    private void initHandlers(CITCoreFragment citCoreFragment) {
        try {
            this.eventHandler = this.citCoreActivity.getEventHandler();
            if (this.eventHandler == null) {
                this.eventHandler = new EventHandler(citCoreFragment, getCitCoreActivity());
            }
            this.actionHandler = this.citCoreActivity.getActionHandler();
            if (this.actionHandler == null) {
                this.actionHandler = new ActionHandler(getCitCoreActivity(), citCoreFragment);
            }
            if (this.conditionHandler == null)
                this.conditionHandler = new ConditionHandler(getCitCoreActivity(), citCoreFragment);
            if (this.controlDataHandler == null)
                this.controlDataHandler = new ControlDataHandler(getCitCoreActivity(), citCoreFragment);
            if (this.parametersHandler == null)
                this.parametersHandler = new ParametersHandler(getCitCoreActivity(), citCoreFragment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public View getFragmentViewCIT() {
        return getV();
    }

    @Override
    public int getFragmentLayoutResourceId() {
        return getLayoutID();
    }

    /**
     * Caches the host as CITCoreActivity and registers this fragment in the navigation slot named
     * by its screen type, compared without case. "left-slide-content" and "right-slide-content"
     * pick the side slots, and any other value picks the current one.
     */
    public void assignFragmentInActivity() {
        this.citCoreActivity = (CITCoreActivity) getActivity();
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getNavigationDetails().setLeftSideFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getNavigationDetails().setRightSideFragment(this);
        } else {
            getNavigationDetails().setCurrentFragment(this);
        }
    }

    @Override
    public INavigationCIT getNavigationDetails() {
        return (INavigationCIT) getActivity();
    }

    /**
     * This getter, and those for the condition, event and parameters handlers, reruns initHandlers
     * while its handler is null, and can still return null if that failed.
     */
    @Nullable
    public ActionHandler getActionHandler() {
        if (this.actionHandler == null)
            initHandlers(getCoreFragment());
        return this.actionHandler;
    }

    /**
     * Set by assignFragmentInActivity, which runs in onCreate and onViewCreated; before that this
     * returns null.
     */
    @NonNull
    public CITCoreActivity getCitCoreActivity() {
        return this.citCoreActivity;
    }

    @Nullable
    public ConditionHandler getConditionHandler() {
        if (this.conditionHandler == null)
            initHandlers(getCoreFragment());
        return this.conditionHandler;
    }

    /**
     * Not created lazily: returns the value that initHandlers set in onCreate, or null before
     * that.
     */
    public ControlDataHandler getControlDataHandler() {
        return controlDataHandler;
    }

    @Nullable
    public EventHandler getEventHandler() {
        if (this.eventHandler == null)
            initHandlers(getCoreFragment());
        return this.eventHandler;
    }

    @Nullable
    public ParametersHandler getParametersHandler() {
        if (this.parametersHandler == null)
            initHandlers(getCoreFragment());
        return this.parametersHandler;
    }

    public boolean isCITInternalSysScreen() {
        return imageDetailViewScreen;
    }

    public String getMainViewID() {
        return mainViewID;
    }

    public Map<String, Object> getPreviousPageData() {
        return mapPreviousPageData;
    }

    /**
     * Stores the given map itself, so the caller's later changes show here.
     */
    public void setMapPreviousPageData(Map<String, Object> mapPreviousPageData) {
        this.mapPreviousPageData = mapPreviousPageData;
    }

    /**
     * Rebinds the activity's shared action and event handlers to this fragment, so they act on the
     * fragment now attached; null handlers are skipped.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CITCoreActivity coreActivity = (CITCoreActivity) activity;
        ActionHandler actionHandler = coreActivity.getActionHandler();
        if (actionHandler != null)
            actionHandler.setCITCoreFragment((CITCoreFragment) this);
        EventHandler eventHandler = coreActivity.getEventHandler();
        if (eventHandler != null)
            eventHandler.setCITCoreFragment((CITCoreFragment) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initHandlers, which reads the activity field this call sets.
        assignFragmentInActivity();
        initHandlers(getCoreFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            CITCoreActivity citCoreActivity = (CITCoreActivity) getActivity();
            // Runs once per layout name, because the name is then recorded in appLangChangeMap.
            // The locale comes from the lowercased language code, so "FR" gives Locale("fr"), and
            // it becomes both the JVM default and the resources' configuration.
            if (citCoreActivity.appLanguageChange && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())) {
                Locale locale = new Locale(citCoreActivity.getCurrentLanguageCode().toLowerCase());
                Locale.setDefault(locale);
                Resources resources = getActivity().getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                CITCoreActivity.appLangChangeMap.put(getFragmentLayoutName(), null);
                // The layout id is looked up by name again after the configuration change; an
                // empty name gives 0.
                int resourceId = !CITActivity.isEmpty(getFragmentLayoutName()) ? getResources().getIdentifier(getFragmentLayoutName(), "layout", getActivity().getPackageName()) : 0;
                setLayoutID(resourceId);
            }
        } catch (Exception ex) {
            LOGHB.e(TAG, "" + ex.getMessage());
        }

        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers again so the activity's slot and this fragment's activity field point at this
        // fragment once its view exists.
        assignFragmentInActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getCitCoreActivity() != null) {
            // Registering for location updates
            IntentFilter ilFilter = new IntentFilter(
                    String.format("%s.cit.locationupdate", getCitCoreActivity().getPackageName()));
            // Registered as not exported, so only broadcasts from this app reach it; skipped while
            // the activity field is null.
            ContextCompat.registerReceiver(getCitCoreActivity(), locationReceiver, ilFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onStop() {
        try {
            // The try also covers unregisterReceiver, which throws if the receiver was never
            // registered, as when onStart found no activity.
            super.onStop();
            // onViewWillDisAppear runs before unregistering, and only when shouldCallLifeCycle
            // allows it.
            if (shouldCallLifeCycle()) {
                onViewWillDisAppear();
            }

            if (getCitCoreActivity() != null) {
                getCitCoreActivity().unregisterReceiver(locationReceiver);
            }
        } catch (Exception ex) {
            LOGHB.e("CITGeneratorFragment#onStop", ex.getMessage());
        }
    }

    /**
     * Sends a screen-tracking update named after this fragment's layout, with an empty second
     * argument.
     */
    public void onViewWillAppear() {

        getCoreFragment().onGoogleAnalyticsScreenTrackUpdate(getFragmentLayoutName(), "");
    }

    /**
     * Empty hooks; subclasses can override them to react to the screen appearing and disappearing.
     */
    public void onViewDidAppear() {
    }


    public void onViewWillDisAppear() {
    }
}
