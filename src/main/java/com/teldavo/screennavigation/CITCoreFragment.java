package com.teldavo.screennavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.a_2;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.Nullable;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.geocoderutils.AddressReceiver;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.CalendarService;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.utils.StartActivityConstants;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Fragment that turns screen actions (calendar events, map pins, alerts, API calls, barcode and QR
 * flows, SMS OTP) into calls on the hosting CITCoreActivity. Most actions take an int control id,
 * resolve it with findControlByID and then pass on the control's string id.
 */
public class CITCoreFragment extends CITGeneratorFragment {

    public static final String LOG = "CITCoreFragment";

    public static final String SPLASH_DURATION_KEY = "SPLASH_DURATION_KEY";
    public static final String IS_SPLASH_SCREEN_KEY = "isSplashScreen";
    public static final String LAUNCHED_FROM_PUSH_NOTIFICATION = "app-launched-from-notification";
    private boolean splashScreen = false;
    private boolean screenLoadOnNotificationTap = false;
    public ArrayList<String> tabScreenLayoutName = new ArrayList<>();
    public ArrayList<Object> listImageDetail = new ArrayList<>();
    private ControlDetails screenControlDetails;
    public Bundle bundleArguments;
    public ArrayList<Object> inputParams;
    private GeneratorHelper generatorHelper;
    private CITControl citImageDetailControl;
    public String imageDetailKey;
    public boolean isViewLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The response dictionary is replaced with an empty map on every create, so values from an
        // earlier instance are not carried over.
        setDictionaryResponse(new LinkedHashMap<String, Object>());
        bundleArguments = getArguments();
        // getCitCoreActivity() must already return the host here; with no host attached, the call
        // fails before any arguments are read.
        baseApplication = getCitCoreActivity().getApp();

        // The main view id comes from the layout name, so two fragments with the same layout get
        // the same id.
        mainViewID = "MAIN_VIEW_" + getFragmentLayoutName();
        // Runs before the arguments are read, so it cannot depend on the splash or notification
        // flags set below.
        addTabContentScreen();
        if (bundleArguments != null) {
            // A flag is copied only when its key is present, so a missing key leaves the field's
            // default instead of writing false over it.
            if (bundleArguments.containsKey(LAUNCHED_FROM_PUSH_NOTIFICATION))
                setScreenLoadOnNotificationTap(bundleArguments.getBoolean(LAUNCHED_FROM_PUSH_NOTIFICATION, false));
            if (bundleArguments.containsKey(IS_SPLASH_SCREEN_KEY))
                splashScreen = bundleArguments.getBoolean(IS_SPLASH_SCREEN_KEY, false);
            // The previous page data and the splash handling are read only when arguments exist;
            // with no arguments mapPreviousPageData is left unchanged.
            mapPreviousPageData = getPreviousPageDataFromBundle(bundleArguments);
            handleSplashScreen(bundleArguments);
        }
        // Called even when bundleArguments is null, so handleImageDetailScreen must cope with a
        // null bundle.
        handleImageDetailScreen(bundleArguments);
    }

    /**
     * Adds a calendar event once WRITE_CALENDAR is granted. Dates are parsed with dateformat, or
     * with "yyyy-MM-dd HH:mm:ss" when it is empty. Only name, notes and location reach the event;
     * startTime, endTimme and alert are not used.
     */
    public void addEditEvents(final String name, final String startdate, final String enddate, final String dateformat,
                              final String startTime, final String endTimme, final String location, String notes, String alert) {

        String config = dateformat;
        if (TextUtils.isEmpty(dateformat))
            config = "yyyy-MM-dd HH:mm:ss";

        // A null or empty note becomes "", so the event always gets a non-null description.
        final String strnotes = !TextUtils.isEmpty(notes) ? "" + notes : "";

        // Dates are parsed before the permission prompt, and the callback captures these parsed
        // values. If parsing gives null, getTime() throws inside the callback after the grant.
        final Date startdt = DateTimePickerUtils.getDateFromString(startdate, config);
        final Date enddt = DateTimePickerUtils.getDateFromString(enddate, config);

        askPermissions(R.id.NO_CONTROL, "WRITE_CALENDAR", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean isGranted, String[] granted, String[] denied, String[] deniedWithNeverAsk) {
                if (isGranted) {
                    CalendarService calendarService = new CalendarService(citCoreActivity);
                    calendarService.createEvent(startdt.getTime(), enddt.getTime(), false,
                            name, strnotes, location, null, true, null);
                } else {
                    // On denial no event is made; the denied lists go to the shared never-ask
                    // handling.
                    handleNeverAskPermission(denied, deniedWithNeverAsk);
                }
            }
        });
    }

    /**
     * Drops a pin on the map control. A latitude and longitude pair wins over pinAddress: the
     * coordinates are reverse-geocoded to get an address, while an address is geocoded to get
     * coordinates. In both paths the pin is added from the callback, whatever the result code.
     */
    public void addPinOnMapView(int dropPinControlId, int mapControlId, String pinAddress, final String pinTitle, final boolean pinIsDraggable, String latitude, String longitude, String pin_img, String pin_identifier, ArrayList<Object> parameters) {
        findControlByID(dropPinControlId);
        CITControl clsMap = findControlByID(mapControlId);
        String controlID = "";
        if (clsMap != null)
            controlID = clsMap.getStrIdText();
        // An unparsable or blank coordinate stays at 0.0. The branch test below checks only that
        // the strings are non-empty, so a bad number still places a pin at 0.
        double lati = 0.0d;
        double longi = 0.0d;
        if (!TextUtils.isEmpty(latitude)) {
            latitude = latitude.trim();
            try {
                lati = Double.parseDouble(latitude);
            } catch (Exception ex) {
                LOGHB.e(LOG + "#onAddPinOnMapView", "" + ex.getMessage());
            }
        }
        if (!TextUtils.isEmpty(longitude)) {
            longitude = longitude.trim();
            try {
                longi = Double.parseDouble(longitude);
            } catch (Exception ex) {
                LOGHB.e(LOG + "#onAddPinOnMapView", "" + ex.getMessage());
            }
        }

        // The map is looked up by its string id. When mapControlId resolves to no control,
        // controlID is "" and the lookup normally fails, so nothing happens.
        if (getMapAllControlDetails().containsKey(controlID)) {
            final CITControl clsMap2 = getMapAllControlDetails().get(controlID);
            HBMapView mapView = ((HBMapView) clsMap2.getControlAsObject());
            if (mapView != null) {
                final String finalTitle = pinTitle, finalPin_img = pin_img, finalPin_identifier = pin_identifier;
                final boolean finalIsPinDraggable = pinIsDraggable;
                final double finalLongi = longi, finalLatitude = lati;

                // Uses the trimmed strings, so whitespace-only input still counts as present and
                // is sent to getAddress.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    //Start Geocode for getting address
                    final GeoCoderUtility geoCoderUtility = new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            HBMapView mapView = ((HBMapView) clsMap2.getControlAsObject());
                            // 1 means the lookup succeeded
                            if (resultCode == 1) {
                                String address = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String state = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");

                                // The session keys match the result bundle keys, so later screens
                                // read the last geocoded place under the same names. The saved
                                // latitude and longitude are the ones passed in, not ones from the
                                // geocoder.
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", address, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", state, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", finalLatitude + "", false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", finalLongi + "", false);

                            } else {
                                LOGHB.e("Geocode Error", "Address not found from geocode");
                            }
                            // The pin is placed even on failure, at the parsed coordinates,
                            // because they are already known.
                            mapView.addPinOnMap(finalTitle, finalPin_identifier, finalIsPinDraggable,
                                    new LatLng(finalLatitude, finalLongi), finalPin_img);
                        }
                    });
                    geoCoderUtility.getAddress(latitude, longitude);
                } else if (!TextUtils.isEmpty(pinAddress)) {
                    final GeoCoderUtility geoCoderUtility = new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            HBMapView mapView = ((HBMapView) clsMap2.getControlAsObject());
                            // Read before the result code is checked. On failure getDouble returns
                            // 0.0 for missing keys, so the pin lands at 0,0.
                            double currentLongitude = resultData.getDouble("search_location_lon");
                            double currentLatitude = resultData.getDouble("search_location_lat");

                            if (resultCode == 1) {
                                String address = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String state = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");

                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", address, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", state, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                // In this branch the geocoder result is the only source of
                                // coordinates, so those values are what gets saved and pinned.
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", currentLatitude + "", false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", currentLongitude + "", false);

                            } else {
                                LOGHB.e("Geocode Error", "Cordinates not found from Address");
                            }
                            mapView.addPinOnMap(finalTitle, finalPin_identifier, finalIsPinDraggable,
                                    new LatLng(currentLatitude, currentLongitude), finalPin_img);
                        }
                    });
                    geoCoderUtility.getLatLong(pinAddress);
                }
            }
        }
    }

    /**
     * Recentres the map. Coordinates win over address; an address is geocoded and the map is moved
     * in the callback. Blank or unparsable coordinates become 0.0, as in addPinOnMapView.
     */
    public void changeMapCenter(int dropPinControlId, String latitude, String longitude, String address, int mapControlId, final boolean animate, ArrayList<Object> parameters) {
        findControlByID(dropPinControlId);
        double lat = 0.0d, lon = 0.0d;
        if (!TextUtils.isEmpty(latitude)) {
            latitude = latitude.trim();
            try {
                lat = Double.parseDouble(latitude);
            } catch (Exception ex) {
                LOGHB.e(LOG + "#onAddPinOnMapView", "" + ex.getMessage());
            }
        }
        if (!TextUtils.isEmpty(longitude)) {
            longitude = longitude.trim();
            try {
                lon = Double.parseDouble(longitude);
            } catch (Exception ex) {
                LOGHB.e(LOG + "#onAddPinOnMapView", "" + ex.getMessage());
            }
        }
        // This lookup is keyed by int id, unlike addPinOnMapView, which uses the string id.
        if (getMapAllControlDetailsID().containsKey(mapControlId)) {
            final CITControl clsControl = getMapAllControlDetailsID().get(mapControlId);
            final HBMapView mapView = ((HBMapView) clsControl.getControlAsObject());
            if (mapView != null) {
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    mapView.changeMapCenter(new LatLng(lat, lon), animate);
                } else if (!TextUtils.isEmpty(address)) {
                    new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            HBMapView mapView = ((HBMapView) clsControl.getControlAsObject());
                            // The result code is not checked here, so a failed lookup recentres on
                            // 0,0 from the getDouble defaults.
                            double currentLongitude = resultData.getDouble("search_location_lon");
                            double currentLatitude = resultData.getDouble("search_location_lat");

                            mapView.changeMapCenter(new LatLng(currentLatitude, currentLongitude), animate);
                        }
                    }).getLatLong(address);
                }
            }
        }
    }

    /**
     * Waits for an SMS OTP and reports it through onOtpReceived. The target control is kept on the
     * event handler as the "barcode" control, and the listener reads it back when a message
     * arrives.
     */
    public void readSmsOtp(final int otpCallerId, String messageFrom, String messageBody) {
        try {
            if (getEventHandler() != null) {
                getEventHandler().setBarcodeControl(findControlByID(otpCallerId));
            }

            askPermissions(otpCallerId, "READ_SMS,RECEIVE_SMS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permissionName, boolean isGranted, String[] granted, String[] denied, String[] deniedWithNeverAsk) {
                    if (isGranted) {
                        // The receiver is registered and the listener bound only after both SMS
                        // permissions are granted.
                        SmsReceiver.register(getCitCoreActivity());
                        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
                            @Override
                            public void messageReceived(String from, String otp) {
                                // Messages with an empty otp are ignored. A match is reported as a
                                // list holding one map with keys "otp" and "sms", where "sms" is
                                // the sender.
                                if (!TextUtils.isEmpty(otp)) {
                                    ArrayList<Object> outputList = new ArrayList<Object>();
                                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
                                    linkedHashMap.put("otp", otp);
                                    linkedHashMap.put("sms", from);
                                    outputList.add(linkedHashMap);

                                    onOtpReceived(getEventHandler().getBarcodeControl(), outputList);
                                }
                            }
                        });
                    } else if (denied != null && denied.length > 0) {
                        getCitCoreActivity().getPermissionUtils().retry();
                    } else {
                        LOGHB.e("SMS", "Permission denied! Please ask SMS permission from user first");
                        handleNeverAskPermission(denied, deniedWithNeverAsk);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e("LOG", "#receiverSmsOtp " + e.getMessage());
        }
    }

    /**
     * Shows an alert through the activity. buttons may be empty (a localised "ok"), one title, or
     * 2 to 3 comma-separated titles. With two titles, "Cancel,OK" gives buttonTwo="Cancel" and
     * buttonOne="OK", so the first title is the secondary button.
     */
    public void showAlert(int nextControl, String message, String header, String buttons, String alertType, String controlProperties, String okAlertProperties) {
        CITControl clsSomeControl = findControlByID(nextControl);
        int alertTypeValue = 0;
        String buttonOne = buttons, buttonTwo = null, buttonThree = null;
        String alertBtnOneColor = null, alertBtnTwoColor = null;
        String alertTextOneColor = null, alertTextTwoColor = null;
        if (!TextUtils.isEmpty(alertType)) {
            // A non-numeric alertType throws NumberFormatException here, and the method has no
            // catch.
            alertTypeValue = Integer.parseInt(alertType);
        }
        if (CITActivity.isEmpty(buttons)) {
            buttonOne = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        } else if (buttons.contains(",")) {
            // Comma-separated button titles
            String textValue[] = StringUtils.split(",", buttons);
            if (textValue.length == 1) {
                buttonOne = textValue[0];
            } else if (textValue.length == 2) {
                buttonTwo = textValue[0];
                buttonOne = textValue[1];
            } else if (textValue.length == 3) {
                buttonTwo = textValue[0];
                buttonOne = textValue[1];
                buttonThree = textValue[2];
            } else {
                // Four or more titles leave buttonOne null, so no titles are used from the list.
                buttonOne = null;
            }
        }
        // Colours apply only to non-zero alert types; type 0 always uses the defaults.
        if (alertTypeValue != 0) {

            if (!CITActivity.isEmpty(controlProperties)) {
                // A trailing comma is added to a single value so that it splits the same way as a
                // pair, e.g. "#FFF" becomes "#FFF,".
                String textColor[] = StringUtils.split(",", !controlProperties.contains(",") ? controlProperties + "," : controlProperties);
                if (textColor.length == 1) alertTextOneColor = textColor[0];
                else if (textColor.length == 2) {
                    alertTextOneColor = textColor[0];
                    alertTextTwoColor = textColor[1];
                }
            }

            // Button colours are read only when the value holds a comma, so a single colour
            // without a comma is ignored.
            if (!CITActivity.isEmpty(okAlertProperties) && okAlertProperties.contains(",")) {
                String buttonColor[] = StringUtils.split(",", okAlertProperties);
                if (buttonColor.length == 1) alertBtnOneColor = buttonColor[0];
                else if (buttonColor.length == 2) {
                    alertBtnOneColor = buttonColor[0];
                    alertBtnTwoColor = buttonColor[1];
                }
            }
        }
        String controlIdOrDatasource = "";
        if (clsSomeControl != null) {
            // A control's data source id is preferred over its own id as the alert's result key.
            controlIdOrDatasource = TextUtils.isEmpty(clsSomeControl.getDataSourceId()) ? clsSomeControl.getStrIdText() : clsSomeControl.getDataSourceId();
        }
        getCitCoreActivity().showAlert(clsSomeControl, controlIdOrDatasource, message, header, buttonOne, buttonTwo,
                buttonThree, alertTypeValue, alertTextOneColor, alertTextTwoColor,
                alertBtnOneColor, alertBtnTwoColor, null, null, null, false, null);
    }

    /**
     * Puts one value into postParams. A multiple media selection becomes one entry per file, keyed
     * by a_2.f(mapKey, index) in map order. A single selection becomes one FileDetail.
     */
    public void addApiParams(LinkedHashMap<String, Object> postParams, String mapKey, Object mapValue) {
        if (SelectedMediaDetails.class.isInstance(mapValue)) {
            SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) mapValue;
            if (selectedMediaDetails.isMultipleSelection()) {
                if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                    int mapIndex = 0;
                    for (String fileServerMapping : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                        postParams.put(a_2.f(mapKey, mapIndex), selectedMediaDetails.getMapFilesWithPrefix().get(fileServerMapping));
                        mapIndex++;
                    }
                }
            } else {
                String selectImg;
                if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                    if (selectedMediaDetails.isLocalResourceImage()) {
                        // A bundled resource image is first copied into the cache dir so it can be
                        // sent as a real file. The stored path is updated only when the copy
                        // returns a path.
                        selectImg = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(),
                                getCitCoreActivity().getCacheDir().getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                        //Update path for further usage
                        if (!TextUtils.isEmpty(selectImg)) {
                            selectedMediaDetails.setSelectedSingleFilePath(selectImg);
                            selectedMediaDetails.setSelectedSingleFile(new File(selectImg));
                        }
                    }
                } else {
                    //Marks that no image was selected
                    selectImg = "No Image";
                    selectedMediaDetails.setSelectedSingleFilePath(selectImg);
                }

                FileDetail fileDetail = new FileDetail();
                fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                postParams.put(mapKey, fileDetail);
            }
        } else {
            postParams.put(mapKey, mapValue);
        }
    }


    /**
     * Rebuilds postParams into a new map, expanding media selections as addApiParams does, then
     * forwards by string control id. Entries keep their key order. A null or empty postParams
     * still sends lang_id.
     */
    public void handleLocalApiCall(int apicontrolId, String url, String API_NAME,
                                   IApiConstants.ProgressBarType progressBarType, String progressMessage, @Nullable LinkedHashMap<String, Object> postParams, final ArrayList<Object> parameters, ConfigTags.CONTROL_EVENTS controlEvent) {
        CITControl controlTest = findControlByID(apicontrolId);


        LinkedHashMap<String, Object> updatedPostParam = new LinkedHashMap<>();
        if (postParams != null && postParams.keySet() != null && postParams.keySet().size() > 0) {
            String selectImg;
            FileDetail fileDetail;
            SelectedMediaDetails selectedMediaDetails;
            for (String controlId : postParams.keySet()) {
                Object mapValue = postParams.get(controlId);
                File cacheDir = citCoreActivity.getCacheDir();
                if (SelectedMediaDetails.class.isInstance(mapValue)) {
                    selectedMediaDetails = (SelectedMediaDetails) mapValue;
                    if (selectedMediaDetails.isMultipleSelection()) {
                        if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                            int mapIndex = 0;
                            for (String fileServerMapping : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                                updatedPostParam.put(a_2.f(controlId, mapIndex), selectedMediaDetails.getMapFilesWithPrefix().get(fileServerMapping));
                                mapIndex++;
                            }
                        }
                    } else {
                        boolean isAddFile = false;
                        if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                            if (selectedMediaDetails.isLocalResourceImage()) {
                                selectImg = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), cacheDir.getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                                //Update path for further usage
                                selectedMediaDetails.setSelectedSingleFilePath(selectImg);
                            }
                            isAddFile = true;
                        } else if(!CITActivity.isEmpty(selectedMediaDetails.getJsonFileArrayNames())){
                            updatedPostParam.put(controlId, selectedMediaDetails.getJsonFileArrayNames());
                        } else {
                            //Marks that no image was selected
                            selectImg = "No Image";
                            selectedMediaDetails.setSelectedSingleFilePath(selectImg);
                            isAddFile = true;
                        }

                        if (isAddFile) {
                            fileDetail = new FileDetail();
                            fileDetail.setFile(selectedMediaDetails.getSelectedSingleFile());
                            fileDetail.setQuality(selectedMediaDetails.getImageQuality());
                            fileDetail.setImageSizeForPost(selectedMediaDetails.getImageRequiredWidth(), selectedMediaDetails.getImageRequiredHeight());
                            updatedPostParam.put(controlId, fileDetail);
                        }
                    }
                } else {
                    updatedPostParam.put(controlId, mapValue);
                }
            }
        }

        // Added last, so lang_id overwrites any caller value with the same key. It is trimmed and
        // upper-cased in a fixed locale, e.g. " en " becomes "EN", and defaults to "EN" when the
        // code is empty.
        updatedPostParam.put("lang_id", TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US));
        handleLocalApiCall(controlTest != null ? controlTest.getStrIdText() : "", url, API_NAME, progressBarType, progressMessage, updatedPostParam, parameters, controlEvent);

    }


    /**
     * Starts the scanner after tagging the caller control. The two field names are marked
     * CURRENTPAGE when they name a control on this page, SESSION otherwise, and "" when blank.
     */
    public void startBarcodeScanner(int controlNumberId, String controlNumberType, String isFromField,
                                    ArrayList<Object> parameters) {
        CITControl controlTest = findControlByID(controlNumberId);
        try {
            // getEventHandler() is not null-checked here; a failure is only logged by the catch
            // below.
            getEventHandler().setBarcodeControl(controlTest);
            String controlNumberTypeName = "";
            if (!TextUtils.isEmpty(isFromField)) {
                /** Check whether isFromField names a control on the current page, else take it from session */
                CITControl controlNumberTypeControl = findControlByID(isFromField);
                if (controlNumberTypeControl != null) {
                    controlNumberTypeName = ConfigTags.SOURCE_TYPE.CURRENTPAGE.name();
                } else {
                    controlNumberTypeName = ConfigTags.SOURCE_TYPE.SESSION.name();
                }
            }

            String controlNumberIdValueFromName = "";
            if (!TextUtils.isEmpty(controlNumberType)) {
                /** Check whether controlNumberType names a control on the current page, else take it from session */
                CITControl controlNumberIdTypeControl = findControlByID(controlNumberType);
                if (controlNumberIdTypeControl != null) {
                    controlNumberIdValueFromName = ConfigTags.SOURCE_TYPE.CURRENTPAGE.name();
                } else {
                    controlNumberIdValueFromName = ConfigTags.SOURCE_TYPE.SESSION.name();
                }
            }

            startBarcodeScanner(controlTest != null ? controlTest.getStrIdText() : "", controlNumberTypeName, isFromField, controlNumberIdValueFromName, controlNumberType);

        } catch (Exception ex) {
            LOGHB.e(LOG, "#startBarcodeScanner " + ex.getMessage());
        }
    }

    /**
     * Starts the QR generator for result code 214. The result goes to the control named by
     * controlNumberType, while the size comes from the control controlNumberId.
     */
    public void startQRCodeGenerator(String controlNumberType, String qrImage, int controlNumberId) {
        try {
            getEventHandler().setBarcodeControl(findControlByID(controlNumberType));
            Intent barcodeIntent = StartActivityConstants.getBarcodeIntent(citCoreActivity);
            barcodeIntent.setAction("com.teldavo.generateqrcode");
            barcodeIntent.setPackage(getCitCoreActivity().getPackageName());
            barcodeIntent.putExtra("input", qrImage);
            // getExternalCacheDir() can return null when external storage is missing; the
            // exception is logged and nothing starts.
            barcodeIntent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());
            CITControl clsBarControl = findControlByID(controlNumberId);
            if (clsBarControl != null && clsBarControl.getControlAsObject() != null) {
                barcodeIntent.putExtra("req_id", clsBarControl.getStrIdText());

                View lblBarcode = (View) clsBarControl.getControlAsObject();
                // Width and height are sent only once the view has been laid out (width > 0), so
                // the generator can fit the image to the label.
                if (lblBarcode != null && lblBarcode.getWidth() > 0) {
                    barcodeIntent.putExtra("width", lblBarcode.getWidth());
                    barcodeIntent.putExtra("height", lblBarcode.getHeight());
                }
            }
            getCitCoreActivity().startActivityForResult(barcodeIntent, 214);
        } catch (Exception e) {
            LOGHB.e("LOG", "#startBarcodeScanner " + e.getMessage());
        }
    }


}
