/*
 * Base fragment for configured screens: it keeps the screen's controls in a string-keyed and an
 * integer-keyed registry and turns control actions (calls, contacts, reminders, maps, sharing,
 * media, barcodes, alerts) into calls on CITCoreActivity, its action handler or platform intents.
 * onCreate reads splash, notification and image-detail state from the arguments. onViewCreated
 * fills the registries, and onActivityCreated runs initialize once per built view, firing onLoad
 * per control before themes apply. Handler inputs live in inputParams, whose first map is the
 * response dictionary. Permissions go through askPermissions, and many on... methods are empty
 * hooks for subclasses.
 */
package com.teldavo.screennavigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.StringUtil;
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
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.L;
import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.citpermissionlib.PermissionDialogClickListener;
import com.teldavo.citpermissionlib.Permissions;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.phoneutils.CallUtility;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.phoneutils.EmailUtility;
import com.teldavo.phoneutils.MIMEType;
import com.teldavo.phoneutils.SMSUtility;
import com.teldavo.reminder.Alarm;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.ScreenshotUtil;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.teldavo.utils.alert.CITSnackListener;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.teldavo.widgets.map.CITMarker;
import com.teldavo.widgets.map.CITStyle;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;

/**
 * Control ids arrive as integers or strings and are resolved through findControlByID, which
 * returns null for unknown ids. Many actions pass that null control on to the handler or hook
 * instead of stopping, so overriding hooks should accept a null control.
 */
public class CITCoreFragment extends CITGeneratorFragment {

    /**
     * Tag for log calls, sometimes joined with a method suffix such as #onAddPinOnMapView, so
     * entries from this class can be filtered together.
     */
    public static final String LOG = "CITCoreFragment";

    public static final String SPLASH_DURATION_KEY = "SPLASH_DURATION_KEY";
    /**
     * Argument key read in onCreate into splashScreen. redirect turns screen animation off while
     * that flag is true, and initialize checks the same key through the literal isSplashScreen.
     */
    public static final String IS_SPLASH_SCREEN_KEY = "isSplashScreen";
    /**
     * Argument key read in onCreate. When present, its boolean sets screenLoadOnNotificationTap,
     * which makes initialize forward the arguments to the activity's notification handling.
     */
    public static final String LAUNCHED_FROM_PUSH_NOTIFICATION = "app-launched-from-notification";
    /**
     * Set only from the arguments in onCreate and read through isSplashScreen, which redirect uses
     * to disable animation.
     */
    private boolean splashScreen = false;
    /**
     * True when the screen was opened from a notification tap. initialize reads it once before the
     * load events run, and clears it when the arguments carry no code.
     */
    private boolean screenLoadOnNotificationTap = false;
    public ArrayList<String> tabScreenLayoutName = new ArrayList<>();
    /**
     * This parameter will be used to display details of control.
     */
    public ArrayList<Object> listImageDetail = new ArrayList<>();
    /**
     * Holds control details of current screen
     */
    private ControlDetails screenControlDetails;
    /**
     * Fragment arguments captured in onCreate, possibly null. initialize and
     * handleImageDetailScreen read this field later, so it is only valid after onCreate has run.
     */
    public Bundle bundleArguments;
    /**
     * Holds list of all inputs to a screen
     */
    public ArrayList<Object> inputParams;
    /**
     * Built on first use by getGeneratorHelper with the activity and this fragment.
     * generateScreenControl uses it to create the screen's controls.
     */
    private GeneratorHelper generatorHelper;
    /**
     * This parameter will be used to display details of image passed.
     */
    private CITControl citImageDetailControl;
    /**
     * Value of hbDetailImageData from the image detail arguments, or an empty string when that
     * entry is missing. onLoad hands it to the activity when this is the image detail screen.
     */
    public String imageDetailKey;
    /**
     * False while a fresh view is inflated in onCreateView and true at the end of
     * onActivityCreated. It stops initialize, and with it the load events, from running again when
     * the cached view is reused.
     */
    public boolean isViewLoaded;

    /**
     * Runs before the view exists. It resets the response dictionary, captures the arguments and
     * the application, derives the main view id and registers tab or slide content. It then reads
     * the splash, notification and image detail state from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh dictionary on each creation. getInputParams later wraps this same map as its
        // first element, so values merged by setInputParams land here too.
        setDictionaryResponse(new LinkedHashMap<String, Object>());
        bundleArguments = getArguments();
        baseApplication = getCitCoreActivity().getApp();

        // Key of the screen's root control: layout name home gives MAIN_VIEW_home. initLoadEvents
        // and setPreviousPageData look this key up in the string registry so the main view is
        // loaded first.
        mainViewID = "MAIN_VIEW_" + getFragmentLayoutName();
        // Tells the activity about tab or slide-panel content before the view is built.
        // onActivityCreated later sets the slide menus back to false.
        addTabContentScreen();
        // Without arguments the splash and notification flags keep their false defaults, and no
        // previous-page data is read.
        if (bundleArguments != null) {
            if (bundleArguments.containsKey(LAUNCHED_FROM_PUSH_NOTIFICATION))
                setScreenLoadOnNotificationTap(bundleArguments.getBoolean(LAUNCHED_FROM_PUSH_NOTIFICATION, false));
            if (bundleArguments.containsKey(IS_SPLASH_SCREEN_KEY))
                splashScreen = bundleArguments.getBoolean(IS_SPLASH_SCREEN_KEY, false);
            // In this class getPreviousPageDataFromBundle returns mapPreviousPageData unchanged.
            // This assignment therefore keeps the field as it is unless a subclass overrides that
            // method.
            mapPreviousPageData = getPreviousPageDataFromBundle(bundleArguments);
            // Empty hook here, called only when arguments exist, so subclasses can read splash
            // settings from them.
            handleSplashScreen(bundleArguments);
        }
        // Called even when the arguments are null. The method checks for null and acts only when
        // the bundle holds cit_img_detail_data.
        handleImageDetailScreen(bundleArguments);
    }

    /**
     * Adds a calendar event once WRITE_CALENDAR is granted. The start and end strings are parsed
     * before the request, so the callback captures final Date values and passes their epoch
     * milliseconds to CalendarService.createEvent.
     */
    public void addEditEvents(final String name, final String startdate, final String enddate, final String dateformat,
                              final String startTime, final String endTimme, final String location, String notes, String alert) {

        // An empty format falls back to yyyy-MM-dd HH:mm:ss, so both date strings must then be
        // written in that pattern.
        String config = dateformat;
        if (TextUtils.isEmpty(dateformat))
            config = "yyyy-MM-dd HH:mm:ss";

        // Null or empty notes become an empty string, so the calendar never receives null notes.
        final String strnotes = !TextUtils.isEmpty(notes) ? "" + notes : "";

        final Date startdt = DateTimePickerUtils.getDateFromString(startdate, config);
        final Date enddt = DateTimePickerUtils.getDateFromString(enddate, config);

        // R.id.NO_CONTROL is the id used when no control owns the request. askPermissions maps the
        // name WRITE_CALENDAR to the platform permission list.
        askPermissions(R.id.NO_CONTROL, "WRITE_CALENDAR", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean isGranted, String[] granted, String[] denied, String[] deniedWithNeverAsk) {
                if (isGranted) {
                    CalendarService calendarService = new CalendarService(citCoreActivity);
                    calendarService.createEvent(startdt.getTime(), enddt.getTime(), false,
                            name, strnotes, location, null, true, null);
                } else {
                    // handleNeverAskPermission shows its settings dialog only when the second
                    // array is non-empty and the first is empty; otherwise a refusal passes
                    // silently.
                    handleNeverAskPermission(denied, deniedWithNeverAsk);
                }
            }
        });
    }

    /**
     * Drops a pin on the map control with integer id mapControlId. Given both coordinate strings
     * it reverse-geocodes them; otherwise it geocodes pinAddress. In either case the pin is added
     * inside the geocoder callback after the lookup result is saved to the session, so the pin
     * appears only once the lookup answers.
     */
    public void addPinOnMapView(int dropPinControlId, int mapControlId, String pinAddress, final String pinTitle, final boolean pinIsDraggable, String latitude, String longitude, String pin_img, String pin_identifier, ArrayList<Object> parameters) {
        findControlByID(dropPinControlId);
        CITControl clsMap = findControlByID(mapControlId);
        // Stays empty when the map control is not registered. The string registry lookup below
        // then normally finds nothing and the method ends.
        String controlID = "";
        if (clsMap != null)
            controlID = clsMap.getStrIdText();
        // Coordinates default to 0.0. Each string is trimmed and parsed, and a parse failure is
        // logged instead of thrown. Example: " 12.5 " becomes 12.5, while "abc" leaves 0.0.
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

        // The map is looked up again, this time by its string id; getMapAllControlDetails must not
        // be null here.
        if (getMapAllControlDetails().containsKey(controlID)) {
            final CITControl clsMap2 = getMapAllControlDetails().get(controlID);
            // The control object must be an HBMapView; any other type throws ClassCastException
            // out of this method.
            HBMapView mapView = ((HBMapView) clsMap2.getControlAsObject());
            if (mapView != null) {
                // Final copies let the anonymous geocoder callbacks capture the pin settings.
                final String finalTitle = pinTitle, finalPin_img = pin_img, finalPin_identifier = pin_identifier;
                final boolean finalIsPinDraggable = pinIsDraggable;
                final double finalLongi = longi, finalLatitude = lati;

                // The branch is chosen on the raw strings, not on successful parsing. Non-empty
                // but unparsable coordinates still take this path, and the pin is placed at the
                // 0.0 defaults.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    //Start Geocode for getting address
                    final GeoCoderUtility geoCoderUtility = new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            // The view is read again when the result arrives, so the callback uses
                            // the control's object as it is at that moment.
                            HBMapView mapView = ((HBMapView) clsMap2.getControlAsObject());
                            // 1 means the lookup succeeded
                            if (resultCode == 1) {
                                String address = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String state = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");

                                // Results are stored with the permanent flag false, as
                                // saveSessionPermanently passes it, under search_ keys that other
                                // screens can read from the session.
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", address, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", state, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                // The latitude and longitude saved here are the parsed inputs, not
                                // values taken from the geocoder result.
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", finalLatitude + "", false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", finalLongi + "", false);

                            } else {
                                LOGHB.e("Geocode Error", "Address not found from geocode");
                            }
                            // The pin is added whether or not the lookup succeeded; only the
                            // session update depends on the result code.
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
                            // Coordinates are read before the result code is checked.
                            // Bundle.getDouble returns 0.0 for a missing key, so a failed lookup
                            // without coordinates puts the pin at 0,0.
                            double currentLongitude = resultData.getDouble("search_location_lon");
                            double currentLatitude = resultData.getDouble("search_location_lat");

                            // Same success test as the coordinate branch; here the saved latitude
                            // and longitude come from the geocoder result instead of the inputs.
                            if (resultCode == 1) {
                                String address = resultData.getString("search_address");
                                String country = resultData.getString("search_location_country");
                                String state = resultData.getString("search_location_state");
                                String postalCode = resultData.getString("search_postal_code");

                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_address", address, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_country", country, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_state", state, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_postal_code", postalCode, false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lat", currentLatitude + "", false);
                                CITCoreActivity.saveSessionValue(citCoreActivity, "search_location_lon", currentLongitude + "", false);

                            } else {
                                LOGHB.e("Geocode Error", "Cordinates not found from Address");
                            }
                            mapView.addPinOnMap(finalTitle, finalPin_identifier, finalIsPinDraggable,
                                    new LatLng(currentLatitude, currentLongitude), finalPin_img);
                        }
                    });
                    // Starts the address-to-coordinates lookup; the callback above runs when it
                    // answers, after this method has returned.
                    geoCoderUtility.getLatLong(pinAddress);
                }
            }
        }
    }

    /**
     * Moves the camera of the map registered under integer id mapControlId. Parsed coordinates are
     * used directly when both strings are non-empty; otherwise the address is geocoded and the
     * camera moves in the callback. Unlike addPinOnMapView, nothing is written to the session.
     */
    public void changeMapCenter(int dropPinControlId, String latitude, String longitude, String address, int mapControlId, final boolean animate, ArrayList<Object> parameters) {
        findControlByID(dropPinControlId);
        // Same parsing rules as addPinOnMapView: trimmed, 0.0 on empty or unparsable input, errors
        // logged.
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
        // This method looks the map up in the integer registry, while addPinOnMapView uses the
        // string registry.
        if (getMapAllControlDetailsID().containsKey(mapControlId)) {
            final CITControl clsControl = getMapAllControlDetailsID().get(mapControlId);
            final HBMapView mapView = ((HBMapView) clsControl.getControlAsObject());
            if (mapView != null) {
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    // animate is passed straight to HBMapView.changeMapCenter to choose an
                    // animated or an immediate move.
                    mapView.changeMapCenter(new LatLng(lat, lon), animate);
                } else if (!TextUtils.isEmpty(address)) {
                    new GeoCoderUtility(citCoreActivity, new AddressReceiver.IResultCallback() {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            HBMapView mapView = ((HBMapView) clsControl.getControlAsObject());
                            // The result code is not checked here. Missing keys read as 0.0, so a
                            // failed lookup centers the map at 0,0.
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
     * Listens for an OTP text message after READ_SMS and RECEIVE_SMS are granted. The calling
     * control is parked in the event handler's barcode slot. Each received non-empty OTP is
     * delivered to onOtpReceived as a one-map list with otp and sms entries. SmsReceiver is
     * unregistered in onStop and onDestroy, so the screen must call this again after it restarts.
     */
    public void readSmsOtp(final int otpCallerId, String messageFrom, String messageBody) {
        try {
            if (getEventHandler() != null) {
                // The event handler's barcode slot is reused to hold the OTP caller. The listener
                // reads the control back from it when a message arrives, so a barcode scan started
                // in between would replace it.
                getEventHandler().setBarcodeControl(findControlByID(otpCallerId));
            }

            // Two permission names in one comma-separated string; askPermissions resolves them
            // through PermissionUtils.getPermission.
            askPermissions(otpCallerId, "READ_SMS,RECEIVE_SMS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permissionName, boolean isGranted, String[] granted, String[] denied, String[] deniedWithNeverAsk) {
                    if (isGranted) {
                        SmsReceiver.register(getCitCoreActivity());
                        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
                            @Override
                            public void messageReceived(String from, String otp) {
                                // Messages for which the receiver reports no OTP are dropped
                                // without a callback.
                                if (!TextUtils.isEmpty(otp)) {
                                    ArrayList<Object> outputList = new ArrayList<Object>();
                                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
                                    linkedHashMap.put("otp", otp);
                                    // sms holds the sender value that the receiver reported, not
                                    // the message body.
                                    linkedHashMap.put("sms", from);
                                    outputList.add(linkedHashMap);

                                    // The control is read from the slot at delivery time, not
                                    // captured when listening started.
                                    onOtpReceived(getEventHandler().getBarcodeControl(), outputList);
                                }
                            }
                        });
                    } else if (denied != null && denied.length > 0) {
                        // A non-empty denied array retries the same request through the
                        // PermissionUtils that askPermissions stored on the activity.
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
     * Shows an alert through the activity. buttons is a comma-separated list: empty gives the
     * localized ok title, no comma gives one button, and two or three parts fill the other slots
     * as shown below. Colour settings are read only for a non-zero alert type.
     */
    public void showAlert(int nextControl, String message, String header, String buttons, String alertType, String controlProperties, String okAlertProperties) {
        CITControl clsSomeControl = findControlByID(nextControl);
        int alertTypeValue = 0;
        String buttonOne = buttons, buttonTwo = null, buttonThree = null;
        String alertBtnOneColor = null, alertBtnTwoColor = null;
        String alertTextOneColor = null, alertTextTwoColor = null;
        if (!TextUtils.isEmpty(alertType)) {
            // alertType must be numeric text when present. Integer.parseInt throws
            // NumberFormatException otherwise, and it is not caught here.
            alertTypeValue = Integer.parseInt(alertType);
        }
        if (CITActivity.isEmpty(buttons)) {
            // The title comes from the string resource named ok.
            buttonOne = CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "ok");
        } else if (buttons.contains(",")) {
            // Comma-separated button titles
            String textValue[] = StringUtils.split(",", buttons);
            // Slot mapping: one part fills buttonOne. Two parts, such as Cancel,OK, give buttonTwo
            // Cancel and buttonOne OK. A third part fills buttonThree. Any other count leaves
            // every button null.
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
                buttonOne = null;
            }
        }
        if (alertTypeValue != 0) {

            if (!CITActivity.isEmpty(controlProperties)) {
                // A value without a comma gets one appended, so it still goes through the split. A
                // one-element result sets only the first text colour; two elements set both.
                String textColor[] = StringUtils.split(",", !controlProperties.contains(",") ? controlProperties + "," : controlProperties);
                if (textColor.length == 1) alertTextOneColor = textColor[0];
                else if (textColor.length == 2) {
                    alertTextOneColor = textColor[0];
                    alertTextTwoColor = textColor[1];
                }
            }

            // Button colours are read only when the value contains a comma, so a single colour
            // given without one is ignored here.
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
            // The id passed to the activity prefers the control's data source id and falls back to
            // its string id. With no control it stays empty.
            controlIdOrDatasource = TextUtils.isEmpty(clsSomeControl.getDataSourceId()) ? clsSomeControl.getStrIdText() : clsSomeControl.getDataSourceId();
        }
        // The remaining alert options (text field, disable settings, listener) are passed as null
        // or false.
        getCitCoreActivity().showAlert(clsSomeControl, controlIdOrDatasource, message, header, buttonOne, buttonTwo,
                buttonThree, alertTypeValue, alertTextOneColor, alertTextTwoColor,
                alertBtnOneColor, alertBtnTwoColor, null, null, null, false, null);
    }

    /**
     * Puts one value into postParams. A multiple media selection becomes one entry per file, keyed
     * by StringUtil.numberedKey(mapKey, index) in map order. A single selection becomes one FileDetail.
     */
    public void addApiParams(LinkedHashMap<String, Object> postParams, String mapKey, Object mapValue) {
        // Anything that is not SelectedMediaDetails is stored unchanged under mapKey in the final
        // else branch.
        if (SelectedMediaDetails.class.isInstance(mapValue)) {
            SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) mapValue;
            // For multiple selection, the entries of getMapFilesWithPrefix are numbered from 0 in
            // that map's iteration order. The map's own keys do not appear in the posted key.
            if (selectedMediaDetails.isMultipleSelection()) {
                if (selectedMediaDetails.getMapFilesWithPrefix() != null && !selectedMediaDetails.getMapFilesWithPrefix().isEmpty()) {
                    int mapIndex = 0;
                    for (String fileServerMapping : selectedMediaDetails.getMapFilesWithPrefix().keySet()) {
                        postParams.put(StringUtil.numberedKey(mapKey, mapIndex), selectedMediaDetails.getMapFilesWithPrefix().get(fileServerMapping));
                        mapIndex++;
                    }
                }
            } else {
                String selectImg;
                // A local resource image is first copied into the app cache directory so it can be
                // posted as a real file.
                if (!CITActivity.isEmpty(selectedMediaDetails.getSelectedSingleFilePath())) {
                    if (selectedMediaDetails.isLocalResourceImage()) {
                        selectImg = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(),
                                getCitCoreActivity().getCacheDir().getAbsolutePath(), selectedMediaDetails.getSelectedSingleFilePath());
                        //Update path for further usage
                        if (!TextUtils.isEmpty(selectImg)) {
                            // The copied path and File replace the resource path on the shared
                            // details object, so later uses of the same selection see the cached
                            // copy. An empty copy result keeps the old path.
                            selectedMediaDetails.setSelectedSingleFilePath(selectImg);
                            selectedMediaDetails.setSelectedSingleFile(new File(selectImg));
                        }
                    }
                } else {
                    //Marks that no image was selected
                    selectImg = "No Image";
                    // Only the path changes here. The File handed to FileDetail below is whatever
                    // getSelectedSingleFile already holds.
                    selectedMediaDetails.setSelectedSingleFilePath(selectImg);
                }

                // FileDetail carries the file, the image quality and the required width and height
                // that the request uses when posting the image.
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
     * Prepares parameters for a local API call. Media selections are expanded as in addApiParams,
     * with an extra case that posts a JSON list of file names. Then lang_id is added, and the call
     * continues in the private overload under the control's string id.
     */
    public void handleLocalApiCall(int apicontrolId, String url, String API_NAME,
                                   IApiConstants.ProgressBarType progressBarType, String progressMessage, @Nullable LinkedHashMap<String, Object> postParams, final ArrayList<Object> parameters, ConfigTags.CONTROL_EVENTS controlEvent) {
        CITControl controlTest = findControlByID(apicontrolId);


        // Results go into a new map, so the caller's map keeps its entries; SelectedMediaDetails
        // objects inside it are still updated in place.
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
                                updatedPostParam.put(StringUtil.numberedKey(controlId, mapIndex), selectedMediaDetails.getMapFilesWithPrefix().get(fileServerMapping));
                                mapIndex++;
                            }
                        }
                    } else {
                        // isAddFile decides whether a FileDetail is posted. The JSON-names case
                        // posts its string instead.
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

        // lang_id is written after the loop, so it replaces any caller value. The activity's
        // language code is trimmed and upper-cased with Locale.US, so " fr " becomes FR; an empty
        // code gives EN.
        updatedPostParam.put("lang_id", TextUtils.isEmpty(citCoreActivity.getCurrentLanguageCode()) ? "EN" : citCoreActivity.getCurrentLanguageCode().trim().toUpperCase(Locale.US));
        // The control is passed on by string id, empty when none was found. The private overload
        // trims it and looks it up again.
        handleLocalApiCall(controlTest != null ? controlTest.getStrIdText() : "", url, API_NAME, progressBarType, progressMessage, updatedPostParam, parameters, controlEvent);

    }


    /**
     * Starts a barcode scan for the control with integer id controlNumberId. isFromField and
     * controlNumberType name where the scanned text and the scanned image are stored. Each becomes
     * CURRENTPAGE when a control with that name is on this screen and SESSION otherwise; an empty
     * name gives an empty source type.
     */
    public void startBarcodeScanner(int controlNumberId, String controlNumberType, String isFromField,
                                    ArrayList<Object> parameters) {
        CITControl controlTest = findControlByID(controlNumberId);
        try {
            // onBarcodeCallback reads the control back from this event handler slot when the scan
            // returns.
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

            // Argument order: the text destination type and name come from isFromField, and the
            // image destination type and name from controlNumberType. Example: isFromField txtCode
            // present on this screen sends CURRENTPAGE and txtCode as the text source.
            startBarcodeScanner(controlTest != null ? controlTest.getStrIdText() : "", controlNumberTypeName, isFromField, controlNumberIdValueFromName, controlNumberType);

        } catch (Exception ex) {
            LOGHB.e(LOG, "#startBarcodeScanner " + ex.getMessage());
        }
    }

    /**
     * Asks the barcode activity to render qrImage as a QR code. The control named
     * controlNumberType is parked in the barcode slot for the result. When the control with id
     * controlNumberId has already been laid out, its width and height are sent so the image
     * matches the view's size.
     */
    public void startQRCodeGenerator(String controlNumberType, String qrImage, int controlNumberId) {
        try {
            getEventHandler().setBarcodeControl(findControlByID(controlNumberType));
            Intent barcodeIntent = StartActivityConstants.getBarcodeIntent(citCoreActivity);
            barcodeIntent.setAction("com.teldavo.generateqrcode");
            barcodeIntent.setPackage(getCitCoreActivity().getPackageName());
            barcodeIntent.putExtra("input", qrImage);
            // getExternalCacheDir can return null when external storage is unavailable; the
            // resulting exception is caught and logged below.
            barcodeIntent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());
            CITControl clsBarControl = findControlByID(controlNumberId);
            if (clsBarControl != null && clsBarControl.getControlAsObject() != null) {
                barcodeIntent.putExtra("req_id", clsBarControl.getStrIdText());

                View lblBarcode = (View) clsBarControl.getControlAsObject();
                // A width of 0 means the view has not been measured yet, so no size extras are
                // sent.
                if (lblBarcode != null && lblBarcode.getWidth() > 0) {
                    barcodeIntent.putExtra("width", lblBarcode.getWidth());
                    barcodeIntent.putExtra("height", lblBarcode.getHeight());
                }
            }
            // Started from the activity with request code 214, so the result is delivered to the
            // activity's onActivityResult, not this fragment's.
            getCitCoreActivity().startActivityForResult(barcodeIntent, 214);
        } catch (Exception e) {
            LOGHB.e("LOG", "#startBarcodeScanner " + e.getMessage());
        }
    }

    /*
     * Fragment behind each generated screen. It holds the screen's controls and handles their
     * actions such as calls, contacts, reminders, permissions and theming.
     */
    public void addControlWidget(Map<String, CITControl> map) {
            // Merges the given controls into the string registry. A null map is ignored, and
            // entries with the same key replace earlier ones.
            if (map == null) {
                return;
            }
            if (mapAllControlDetails == null) {
                // Created lazily as a ConcurrentHashMap, which rejects null keys and values.
                mapAllControlDetails = new ConcurrentHashMap<>();
            }
            mapAllControlDetails.putAll(map);
    }

    /**
     * Integer-id counterpart of addControlWidget, with the same null and replacement rules.
     */
    public void addControlWidgetID(Map<Integer, CITControl> map) {
        if (map == null) {
            return;
        }
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<>();
        }
        mapAllControlDetailsID.putAll(map);
    }

    /**
     * webview key and value data set.
     */
    public void addWebView(String strControlID, WebView webview) {
        // Registry of web views by control id, created on first use. onResume and onPause walk it
        // to resume and pause each view, and a second view under the same id replaces the first.
        if (webViewContainer == null) {
            webViewContainer = new LinkedHashMap<>();
        }
        webViewContainer.put(strControlID, webview);
    }

    /**
     * Adds a control to the theme-enabled map kept on the screen control details, which
     * notifyTheme walks to reapply colours. getScreenControlDetails must be non-null, so the
     * screen must already be generated.
     */
    public void addThemeEnableListControl(String nControlText, CITControl CITControl) {
        LinkedHashMap<String, CITControl> mapThemes = new LinkedHashMap<>();
        if (getScreenControlDetails().getMapThemeEnableControls() != null) {
            mapThemes = getScreenControlDetails().getMapThemeEnableControls();
        }
        // The existing map is updated in place and set back either way, so a new map is installed
        // only when none existed.
        mapThemes.put(nControlText, CITControl);
        getScreenControlDetails().setMapThemeEnableControls(mapThemes);
    }

    /**
     * Starts the scanner activity for the control named barcodeControlId after the camera
     * permissions in Permissions.BARCODE are granted. The control must be registered: its integer
     * id keys the permission request, and a missing control throws inside the try and is only
     * logged.
     */
    public void startBarcodeScanner(String barcodeControlId, final String receiverTextSourceType,
                                    final String receiverTextSourceValue, final String
                                            receiverImageSourceType, final
                                    String receiverImageSourceValue) {
        try {
            getEventHandler().setBarcodeControl(findControlByID(barcodeControlId));
            askPermissions(findControlByID(barcodeControlId).getIntId(), Permissions.BARCODE, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String requestCode, boolean isGranted, String[] requestPermissions, String[] neverAskPermissions, String[] deniedPermissions) {
                    if (isGranted) {
                        Intent intent = StartActivityConstants.getBarcodeIntent(citCoreActivity);
                        intent.setAction("com.teldavo.barcodescan");
                        intent.setPackage(getCitCoreActivity().getPackageName());
                        // These extras name the scan's destinations. onBarcodeCallback reads the
                        // same four keys from the result intent's extras to store the scanned text
                        // and image path.
                        intent.putExtra("barcodeControlId", barcodeControlId);
                        intent.putExtra("BARCODE_IMAGE_ENABLED", true);
                        intent.putExtra("BarCodeTextSource", receiverTextSourceType);
                        intent.putExtra("BarCodeTextValue", receiverTextSourceValue);
                        intent.putExtra("BarCodeImageSource", receiverImageSourceType);
                        intent.putExtra("BarCodeImageValue", receiverImageSourceValue);
                        intent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());
                        // Request code 204; the result is delivered to the activity's
                        // onActivityResult.
                        getCitCoreActivity().startActivityForResult(intent, 204);
                    } else {
                        LOGHB.e("Barcode", "Permission denied! Please ask camera permission from user first");
                        handleNeverAskPermission(neverAskPermissions, deniedPermissions);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e("LOG", "#startBarcodeScanner " + e.getMessage());
        }

    }

    /**
     * Final step of the local API call path. It rebuilds the parameter map, expanding media
     * selections, adds lang_id and calls the action handler's localApiCall with the control found
     * by the trimmed id. The second argument, the URL from the public overload, goes to
     * localApiCall ahead of the web service base URL, and the third, the API name, follows it.
     */
    private void handleLocalApiCall(String localControlText, String actionSheetTitle,
                               String actionType, IApiConstants.ProgressBarType progressBarType, String strActionValue,
                               @Nullable LinkedHashMap<String, Object> mapParameters,
                               ArrayList<Object> arrayList, ConfigTags.CONTROL_EVENTS eventType) {
        // localControlText must be non-null because it is trimmed. An unknown id gives a null
        // control, which is still passed on.
        CITControl CITControl = findControlByID(localControlText.trim());

        LinkedHashMap<String, Object> mMap = new LinkedHashMap<>();
        if (mapParameters != null && mapParameters.keySet() != null && mapParameters.keySet().size() > 0) {
            for (String key : mapParameters.keySet()) {
                Object value = mapParameters.get(key);
                File tempImgFile = getCitCoreActivity().getCacheDir();
                if (SelectedMediaDetails.class.isInstance(value)) {
                    SelectedMediaDetails objMediaPickerModelClass = (SelectedMediaDetails) value;
                    boolean isSend = true;
                    if (objMediaPickerModelClass.isMultipleSelection()) {
                        // Multiple files selected: each one is posted under the key followed by its index
                        if (objMediaPickerModelClass.getMapFilesWithPrefix() != null && !objMediaPickerModelClass.getMapFilesWithPrefix().isEmpty()) {
                            int count = 0;
                            for (String multipleImagesKey : objMediaPickerModelClass.getMapFilesWithPrefix()
                                    .keySet()) {
                                // Plain concatenation: key photo with two files gives photo0 and
                                // photo1, numbered in the iteration order of
                                // getMapFilesWithPrefix.
                                String prefixKey = key + count;
                                mMap.put(prefixKey, objMediaPickerModelClass
                                        .getMapFilesWithPrefix().get(multipleImagesKey));
                                count++;
                            }
                        }
                        // continue skips the FileDetail step, so a multiple selection adds only
                        // its numbered entries.
                        continue;
                    } else if (!CITActivity.isEmpty(objMediaPickerModelClass.getSelectedSingleFilePath())) {
                        if (objMediaPickerModelClass.isLocalResourceImage()) {
                            // Local Resource Image
                            String path = CommonUtils.copyResToSD(
                                    getCitCoreActivity(),
                                    tempImgFile.getAbsolutePath(),
                                    objMediaPickerModelClass.getSelectedSingleFilePath());
                            // The cached copy's path replaces the resource path on the shared
                            // details object.
                            objMediaPickerModelClass.setSelectedSingleFilePath(path);
                        }
                    } else if (!CITActivity.isEmpty(objMediaPickerModelClass
                            .getJsonFileArrayNames())) {
                        mMap.put(key, objMediaPickerModelClass
                                .getJsonFileArrayNames());
                        // JSON names are posted as text, so no FileDetail is created for this key.
                        isSend = false;
                    } else {
                        // No file and no names: the path is marked No Image, and a FileDetail is
                        // still built from the current file.
                        objMediaPickerModelClass.setSelectedSingleFilePath("No Image");
                    }
                    if (isSend) {
                        FileDetail fileDetailForPost = new FileDetail();
                        fileDetailForPost.setFile(objMediaPickerModelClass
                                .getSelectedSingleFile());
                        fileDetailForPost.setQuality(objMediaPickerModelClass.getImageQuality());
                        fileDetailForPost.setImageSizeForPost(objMediaPickerModelClass.getImageRequiredWidth(),
                                objMediaPickerModelClass.getImageRequiredHeight());
                        mMap.put(key, fileDetailForPost);
                    }
                } else {
                    mMap.put(key, value);
                }
            }
        }
        // Same lang_id rule as the public overload; this is the value that is sent.
        mMap.put("lang_id",TextUtils.isEmpty(getCitCoreActivity().getCurrentLanguageCode())?"EN":getCitCoreActivity().getCurrentLanguageCode().trim().toUpperCase(Locale.US));
        // Argument order as described for this method: control, URL, base URL, API name, progress
        // bar type, progress message, parameters, input list and event.
        getActionHandler().localApiCall(CITControl, actionSheetTitle, getCitCoreActivity().getApp().getWebServiceBaseURL(), actionType,  progressBarType, strActionValue, mMap, arrayList, eventType);
    }

    /**
     * Copies every key of a Bundle into an insertion-ordered map, in the order the bundle's key
     * set iterates. A null or empty bundle gives an empty map.
     */
    public static LinkedHashMap<String, Object> bundleToMap(Bundle extras) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        Set<String> keySet;
        if (extras != null) {
            keySet = extras.keySet();
            if (keySet != null) {
                if (keySet.size() > 0) {
                    Iterator<String> it = keySet.iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        map.put(key, extras.get(key));
                    }
                }
            }
        }
        return map;
    }

    /**
     * Resolves a font through CITCoreActivity.findFontByName. A name ending in .otf or .ttf is
     * looked up as given; otherwise .ttf is tried first and .otf second, so Roboto tries
     * Roboto.ttf and then Roboto.otf. Null or empty names are passed through unchanged.
     */
    @Nullable
    public static Typeface findFontByName(String stringFontName) {
        if (!CITActivity.isEmpty(stringFontName)) {
            if (stringFontName.endsWith(".otf") || stringFontName.endsWith
                    (".ttf")) {
                return CITCoreActivity.findFontByName(stringFontName);
            } else {
                Typeface typeface = CITCoreActivity.findFontByName(stringFontName +
                        ".ttf");
                if (typeface != null) {
                    return typeface;
                } else {
                    return CITCoreActivity.findFontByName(stringFontName
                            + ".otf");
                }
            }
        } else {
            return CITCoreActivity.findFontByName(stringFontName);
        }

    }

    /**
     * Receives a picker style from container and returns valid input for behaviour
     *
     * @param buttonIndex                 probable values:  {@link android.app.DatePickerDialog#BUTTON_POSITIVE},{@link
     *                                    android.app.DatePickerDialog#BUTTON_NEGATIVE}
     * @param selectedValue               value selected from picker view
     * @param currentInputParams          inputParams from CITControl
     * @param addSelectedInputParamToList true to put the selection into the first map only
     * @return inputParams to use in onclick of view
     */
    public static ArrayList<Object> getPickerInputParams(int buttonIndex, String selectedValue, List<Object> currentInputParams, boolean addSelectedInputParamToList) {
        // The result stays null when, in first-map-only mode, the first element of
        // currentInputParams is not a LinkedHashMap.
        ArrayList<Object> inputParams = null;
        String strButtonIndex = buttonIndex + "";
        // Dialog constants become index text: BUTTON_POSITIVE (-1) gives 1, BUTTON_NEGATIVE (-2)
        // gives 0 and BUTTON_NEUTRAL (-3) gives 2. Any other value is kept as its own decimal
        // text, so 4 gives 4.
        if (buttonIndex == -1) {
            strButtonIndex = "1";
        } else if (buttonIndex == -2) {
            strButtonIndex = "0";
        } else if (buttonIndex == -3) {
            strButtonIndex = "2";
        }
        // No current inputs: a new single-map list is made, and the index is written under both
        // selectedButtonIndex and seletedButtonIndex.
        if (currentInputParams == null || currentInputParams.isEmpty()) {
            LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
            mapParams.put("selectedButtonIndex",strButtonIndex);
            mapParams.put("selectedButtonTitle",selectedValue);
            mapParams.put("seletedButtonIndex",strButtonIndex);
            inputParams = new ArrayList<>();
            inputParams.add(mapParams);
        } else {
            if (addSelectedInputParamToList) {
                // Only the first map receives the selection
                if (currentInputParams.size() > 0) {
                    // The caller's first map is changed in place and returned alone in a new list;
                    // the other elements are left out of the result.
                    if (LinkedHashMap.class.isInstance(currentInputParams.get(0))) {
                        inputParams = new ArrayList<Object>();
                        LinkedHashMap<String, Object> mapParams = (LinkedHashMap<String, Object>) currentInputParams
                                .get(0);
                        mapParams.put("selectedButtonIndex",strButtonIndex);
                        mapParams.put("selectedButtonTitle",selectedValue);
                        mapParams.put("seletedButtonIndex",strButtonIndex);
                        inputParams.add(mapParams);
                    }
                }
            } else {
                // Every map in the list receives the selection
                inputParams = new ArrayList<Object>();
                // The result list is new, but it holds the same map objects, so the caller's maps
                // gain the three keys. Non-map elements are passed through unchanged.
                for (Object value : currentInputParams) {
                    if (LinkedHashMap.class.isInstance(value)) {
                        LinkedHashMap<String, Object> mapParams = (LinkedHashMap<String, Object>) value;
                        mapParams.put("selectedButtonIndex",strButtonIndex);
                        mapParams.put("seletedButtonIndex",strButtonIndex);
                        mapParams.put("selectedButtonTitle",selectedValue);
                        inputParams.add(mapParams);
                    } else {
                        inputParams.add(value);
                    }
                }
            }

        }
        return inputParams;
    }

    /**
     * Empty hook for a picker done button; subclasses override it.
     */
    public void OnDoneClicked(CITControl control, View nControlViewId, ArrayList<Object> listObject) throws HBException {

    }

    /**
     * Sends one analytics event with category, action and label, and no custom dimension map.
     */
    public void addGoogleAnalyticsEvent(String googleAnalyticsCategory, String googleAnalyticsAction, String googleAnalyticsLabel, ArrayList<Object> listObject) {
        CITGoogleAnalytics.getInstance().sendEvent(googleAnalyticsCategory, googleAnalyticsAction,
                googleAnalyticsLabel, null);
    }

    /**
     * Schedules an alarm through Alarm.AlarmBuilder and then calls onAddOrEditReminderSuccessful.
     * alarmTime must be empty or integer text: it is parsed outside the try, so other text throws
     * NumberFormatException to the caller. A failure while building or setting the alarm is
     * printed and skips the callback.
     */
    public void addOrEditReminder(int controlId, String title, String date, String time, String alarmTime,
                                  String identifier, String message, ArrayList<Object> listObject) {
        CITControl control = findControlByID(controlId);
        int alarmTimeValue = !TextUtils.isEmpty(alarmTime) ? Integer.parseInt(alarmTime) : 0;
        Alarm.AlarmBuilder builder = new Alarm.AlarmBuilder(citCoreActivity).setTitle(title).setAlarmTime(alarmTimeValue)
                .setIdentifier(identifier).setMessage(message).setDateTime(date, time);
        try {
            builder.build().setAlarm(true);
            // The identifier is recorded under event_identifier in the first input map. If the
            // list is empty or its first element is not a map, the error is printed and the
            // callback still runs.
            try {
                ((LinkedHashMap<String, Object>) listObject.get(0)).put("event_identifier", identifier);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onAddOrEditReminderSuccessful(control, listObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook for alert button clicks; subclasses override it.
     */
    public void alertButtonClicked(@Nullable CITControl control, @NonNull String buttonTitle, String buttonValue,
                                   int buttonIndex, ArrayList<Object> listObject) {

    }

    /**
     * Forwards the request unchanged to the action handler. With no handler the call does nothing.
     */
    public void apiCall(@Nullable CITControl control, String eventType, @NonNull String apiName, int requestCode,
                        IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage,
                        IApiConstants.ContentType contentType, @Nullable Object requestBody,
                        @Nullable LinkedHashMap<String, Object> mapParameters, ArrayList<Object> listObject,
                        ConfigTags.CONTROL_EVENTS controlEvent) {
        if (getActionHandler() != null) {
            getActionHandler().apiCall(control, eventType, apiName, requestCode, progressBarType, progressMessage,
                    contentType, requestBody, mapParameters, listObject, controlEvent);
        }
    }

    /**
     * Places a phone call after CALL_PHONE is granted. An empty number does nothing and requests
     * no permission.
     */
    public void call(final String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            askPermissions(R.id.NO_CONTROL, "CALL_PHONE", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String requestCode, boolean isGranted, String[] requestPermissions, String[] neverAskPermissions, String[] deniedPermissions) {

                    if (isGranted) {
                        try {
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                CallUtility callUtility = new CallUtility(getCitCoreActivity());
                                callUtility.callToPhone(phoneNumber);
                            }
                        } catch (Exception e) {
                            LOGHB.e("CITCoreFragment doCall ", e.getMessage());
                        }
                    } else {
                        LOGHB.e("doCall", "Permission denied! Call permission required to call");
                        handleNeverAskPermission(neverAskPermissions, deniedPermissions);
                    }
                }
            });
        }
    }

    /**
     * Adds a phone contact after WRITE_CONTACTS is granted, with the control parked in the event
     * handler's contact slot. A CONTACT_IMAGE value that is an http or https URL is downloaded
     * first and replaced by the local path. onPhoneContactAdded runs only when
     * doPhoneContactAction returns false; that call gets true as its last argument.
     */
    public void addContact(final int nControlId, final LinkedHashMap<String, Object> mapContactDetails, final ArrayList<Object> listObject) {
        final CITControl CITControl = findControlByID(nControlId);
        try {
            getEventHandler().setContactControlWidget(CITControl);
            // Only a String image value is considered. Any other value is left in the map as
            // given, and no download starts.
            final Object contactImageurl = mapContactDetails.containsKey("CONTACT_IMAGE") ? mapContactDetails.get("CONTACT_IMAGE") : null;
            final String finalFileName = (contactImageurl != null && contactImageurl instanceof String) ? (String) contactImageurl : null;
            askPermissions(nControlId, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String requestCode, boolean isGranted, final String[] requestPermissions, String[] neverAskPermissions, String[] deniedPermissions) {
                    if (isGranted) {
                        final ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        if (!TextUtils.isEmpty(finalFileName) &&
                                (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
                            FileDownloader fileDownloaderThread = new FileDownloader(citCoreActivity, finalFileName, false
                                    , new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int responseCode, String filePath, String fileUrl) {
                                    // The downloaded path overwrites the URL in the caller's map
                                    // before the contact is written.
                                    mapContactDetails.put("CONTACT_IMAGE", filePath);
                                    if (!clsContactUtility.doPhoneContactAction
                                            (citCoreActivity, mapContactDetails, true)) {
                                        onPhoneContactAdded(CITControl, listObject);
                                    }
                                }
                            });
                            // The download runs on AsyncTask's thread pool, so this method returns
                            // before the contact is saved.
                            fileDownloaderThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            if (!clsContactUtility.doPhoneContactAction
                                    (citCoreActivity, mapContactDetails, true)) {
                                onPhoneContactAdded(CITControl, listObject);
                            }

                        }
                    } else {
                        handleNeverAskPermission(neverAskPermissions, deniedPermissions);
                    }
                }
            });
        } catch (Exception e) {
            LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());
        }
    }

    /**
     * Runs the load sequence and hands pending notification data to the activity. If a push bundle
     * is already stored on the activity, that bundle is delivered and cleared. Otherwise a screen
     * opened from a notification tap either stores its arguments for a later screen (splash) or
     * forwards them itself.
     */
    private void initialize() {
        Intent pushIntent;
        if (getCitCoreActivity().getPushBundle() != null) {
            // Load events and onScreenLoad run before the notification is handled, so the controls
            // are loaded when onClickNotification acts.
            initLoadEvents();
            onScreenLoad();
            pushIntent = new Intent();
            pushIntent.putExtras(getCitCoreActivity().getPushBundle());
            // Cleared before delivery, so later screens do not deliver the same push again.
            getCitCoreActivity().setPushBundle(null);
            getCitCoreActivity().onClickNotification(pushIntent);
        } else {
            // Read before initLoadEvents, so load handlers that change the flag do not alter this
            // decision.
            boolean isScreenLoadOnNotificationTap = isScreenLoadOnNotificationTap();
            initLoadEvents();
            onScreenLoad();
            // An ordinary opening ends here, after loading.
            if (!isScreenLoadOnNotificationTap) {
                return;
            }
            // A splash screen does not process the notification. It parks its arguments as the
            // activity's push bundle, which the next screen's initialize picks up in the first
            // branch.
            if (bundleArguments.getBoolean("isSplashScreen", false)) {
                getCitCoreActivity().setPushBundle(bundleArguments);
                return;
            } else {
                pushIntent = new Intent();
                String strCode = "";
                if (bundleArguments.containsKey("code")) {
                    strCode = bundleArguments.getString("code");
                }
                // Without a code the flag is cleared and initLoadEvents runs a second time, so
                // each control's onLoad fires twice in this case; the arguments are still
                // forwarded.
                if (TextUtils.isEmpty(strCode)) {
                    setScreenLoadOnNotificationTap(false);
                    initLoadEvents();
                }
                pushIntent.putExtras(bundleArguments);
            }
            getCitCoreActivity().onClickNotification(pushIntent);
        }
    }

    /**
     * Forwards to the action handler with the control's string id, empty when the control is not
     * found.
     */
    private void googlePlus(int controlId,String eventType, final String actionBarText, final String actionBarTextColor, final String themeId,
                            String innerTextColor,String disableTextColor, final ArrayList<Object> inputParams) {
        CITControl CITControl = findControlByID(controlId);
        getActionHandler().googlePlus(CITControl,CITControl!=null?CITControl.getStrIdText():"",eventType, actionBarText, actionBarTextColor, themeId, innerTextColor, inputParams);
    }

    /**
     * Applies theme colours to one control. Text colours become a ColorStateList and backgrounds a
     * StateListDrawable. Both are cached on the activity under keys joined with |||, so controls
     * with the same colours reuse one object. Any exception is logged and leaves the control
     * unchanged.
     */
    public void applyThemeToControl(String themeId, ICommonControlWork iCommonControl, String textColor,
                                    String textHighlightedColor, String textDisabledColor,
                                    String backgroundColor,
                                    String alphaColor, String borderColor) {
        try {
            // Cache key for text colours: #000, #F00 and #888 give #000|||#F00|||#888.
            String key = textColor + "|||" + textHighlightedColor + "|||" + textDisabledColor;

            // Background key for controls without a custom shape; alphaColor appears twice in it.
            String normalBgUniqueKey = backgroundColor + "|||" + alphaColor + "|||" + alphaColor;

            boolean isCustomShapeEnabled = iCommonControl.getCommonHbControlDetails().isCustomShapeEnable();

            ColorStateList textStateList = null;

            if (getCitCoreActivity().getMapThemeColorObject().containsKey(key)) {
                textStateList = (ColorStateList) getCitCoreActivity().getMapThemeColorObject().get(key);
            }
            // On a cache miss the list is built and stored under the same key text.
            if (textStateList == null) {
                textStateList = CITResourceUtils.getColorState(textColor, textHighlightedColor, textDisabledColor);
                getCitCoreActivity().addThemeColorObject(textColor + "|||" + textHighlightedColor + "|||" + textDisabledColor, textStateList);
            }
            StateListDrawable stateListDrawable = null;

            if (isCustomShapeEnabled) {
                HBControlCommonDetails hbcl = iCommonControl.getCommonHbControlDetails();

                // An empty border colour falls back to the control's configured border colour.
                if (CITActivity.isEmpty(borderColor) && !CITActivity.isEmpty(hbcl.getBorderColor())) {
                    borderColor = hbcl.getBorderColor();
                }
                // && binds tighter than ||. The background is replaced by the control's theme
                // background in two cases: when none was passed and the control has one, or
                // whenever the control has background theming turned off, even if a colour was
                // passed.
                if (CITActivity.isEmpty(backgroundColor) && !CITActivity.isEmpty(hbcl.getThemeBgColor()) || !iCommonControl.isBackgroundColorThemeEnable()) {
                    backgroundColor = hbcl.getThemeBgColor();
                }
                int borderWidth = hbcl.getBorderWidth();
                int radius = hbcl.getRadius();
                int borderDashWidth = hbcl.getBorderDashWidth();
                int borderSpaceWidth = hbcl.getBorderSpaceWidth();
                // A shaped drawable is made only when border theming is on and both background and
                // alpha colours are non-empty; otherwise no drawable is passed to applyTheme.
                if (iCommonControl.isBorderColorThemeEnable() && !CITActivity.isEmpty(backgroundColor) && !CITActivity.isEmpty(alphaColor)) {
                    // The key includes border colour, width, radius, dash and space widths, so
                    // shapes differing in any of them are cached separately.
                    String highlightedBgUniqueKey = backgroundColor + "|||" + alphaColor + "|||" + alphaColor + "|||" + borderColor + "|||" + borderWidth + "|||" + radius + "|||" + borderDashWidth + "|||" + borderSpaceWidth;
                    if (getCitCoreActivity().getMapThemeColorObject().containsKey(highlightedBgUniqueKey)) {
                        stateListDrawable = (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(highlightedBgUniqueKey);
                    }
                    if (stateListDrawable == null) {
                        // A dash or gap width above 0 selects the dashed-border variant.
                        if (borderSpaceWidth > 0 || borderDashWidth > 0) {
                            stateListDrawable = CITResourceUtils.getStateDrawableFromColor(backgroundColor, alphaColor, null, borderColor, radius, borderWidth, borderDashWidth, borderSpaceWidth);
                        } else {
                            stateListDrawable = CITResourceUtils.getStateDrawableFromColor(backgroundColor, alphaColor, null, borderColor, radius, borderWidth);
                        }
                        getCitCoreActivity().addThemeBackgroundColorObject(highlightedBgUniqueKey, stateListDrawable);
                    }
                }
            } else {
                // Without a custom shape, a drawable is made only when both background and alpha
                // colours are set.
                if (!CITActivity.isEmpty(backgroundColor) && !CITActivity.isEmpty(alphaColor)) {
                    if (getCitCoreActivity().getMapThemeColorObject().containsKey(normalBgUniqueKey)) {
                        stateListDrawable = (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(normalBgUniqueKey);
                    }
                    if (stateListDrawable == null) {
                        stateListDrawable = CITResourceUtils.getStateDrawableFromColor(backgroundColor, alphaColor, null, borderColor);
                        getCitCoreActivity().addThemeBackgroundColorObject(backgroundColor + "|||" + alphaColor
                                + "|||" + alphaColor, stateListDrawable);
                    }
                }
            }
            // textStateList and stateListDrawable may be null here. The control also receives the
            // final background, alpha and border values.
            iCommonControl.applyTheme(textStateList, stateListDrawable, backgroundColor, alphaColor, borderColor);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#applyThemeToControl", e.getMessage());
        }
    }

    /**
     * Compares the screen type case-insensitively. Tab content calls getTabBarDetails; left and
     * right slide content set the primary or secondary menu to true. onActivityCreated and
     * onScreenTransitionCompleted set the slide menus back to false.
     */
    public void addTabContentScreen() {
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().getTabBarDetails();
        } else if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(true);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(true);
        }
    }

    /**
     * Requests the platform permissions named in string, such as WRITE_CONTACTS or a
     * comma-separated pair. An empty string, or a name that PermissionUtils.getPermission does not
     * resolve, does nothing, and the callback is never called. The built PermissionUtils is stored
     * on the activity before it runs; readSmsOtp's retry and handleNeverAskPermission read it from
     * there.
     */
    public void askPermissions(final int controlId, final String string, final PermissionUtils.PermissionCallback permissionCallback) {
        if (!TextUtils.isEmpty(string)) {
            final String[] permission = PermissionUtils.getPermission(string);
            if (permission != null) {
                // The request is tagged with the control id as text.
                PermissionUtils permissionUtils = new PermissionUtils.Builder(citCoreActivity, controlId + "")
                        .requestPermission(permission)
                        .setCallback(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(String requestCode, boolean isGranted, String[] requestPermissions, String[] neverAskPermissions, String[] deniedPermissions) {
                                // With no callback, the result goes to onPermissionResult as a
                                // one-map list. success is 1 when granted, 0 when
                                // neverAskPermissions is non-empty and -1 when only
                                // deniedPermissions is; the map stays empty if none applies.
                                if (permissionCallback != null) {
                                    permissionCallback.onResult(requestCode, isGranted, requestPermissions, neverAskPermissions, deniedPermissions);
                                } else {
                                    ArrayList<Object> arrayList = new ArrayList<>();
                                    LinkedHashMap<String, Object> keyValueObjectMap = new LinkedHashMap<>();
                                    if (isGranted) {
                                        keyValueObjectMap.put("success", 1);
                                    } else if (neverAskPermissions != null && neverAskPermissions.length > 0) {
                                        keyValueObjectMap.put("success", 0);
                                    } else if (deniedPermissions != null && deniedPermissions.length > 0) {
                                        keyValueObjectMap.put("success", -1);
                                    }
                                    arrayList.add(keyValueObjectMap);
                                    // The control may be null, as for R.id.NO_CONTROL.
                                    onPermissionResult(findControlByID(controlId), arrayList);
                                }
                            }
                        }).build();
                citCoreActivity.setPermissionUtils(permissionUtils);
                permissionUtils.execute();
            }
        }
    }

    // A fragment that handles screen controls.
    // These methods act on controls: changing their properties, sharing,
    // reading control data, and resolving controls and views by id or name.
    public void changeObjectProperty(int nControlID, ConfigTags.PROPERTY_TYPE eProperty, Object strValue) {
        // Forwards the property change to the action handler by integer id.
        getActionHandler().changeObjectProperty(nControlID, eProperty, strValue);
    }

    /**
     * Returns null when the integer registry is missing or has no such id.
     */
    public CITControl findControlByID(int intControlID) {
        if (mapAllControlDetailsID != null && mapAllControlDetailsID.containsKey(intControlID)) {
            return mapAllControlDetailsID.get(intControlID);
        }
        return null;
    }

    /**
     * Exact, case-sensitive key match in the string registry; null when absent.
     */
    public CITControl findControlByID(String controlName) {
        if (mapAllControlDetails != null && mapAllControlDetails.containsKey(controlName)) {
            return mapAllControlDetails.get(controlName);
        }
        return null;
    }

    /**
     * Finds the view for a control name. Without a registered control, or with integer id 0, it
     * falls back to a resource id looked up by the same name in this fragment's view. Otherwise
     * the view is found once by the control's id and cached on the control.
     */
    @Nullable
    public View findViewByID(String controlName) {
        CITControl control = findControlByID(controlName);
        if (control == null || control.getIntId() == 0) {
            int id = CITResourceUtils.getIdFromName(getCitCoreActivity(), controlName);
            if (getFragmentViewCIT() != null && id != 0) {
                return getFragmentViewCIT().findViewById(id);
            }
            return null;
        }
        if (control.getControlAsObject() == null) {
            // Caches the found view on the control, so later lookups skip findViewById.
            control.setControlAsObject(getFragmentViewCIT().findViewById(control.getIntId()));
        }
        return (View) control.getControlAsObject();
    }

    public void changeLanguage(String languageName) {
        getCitCoreActivity().changeLanguage(languageName);
    }

    /**
     * Runs a local database web service call and hands its returned response and list data to the
     * action handler, with an empty input list. Nothing happens when the activity has no LocalWS.
     */
    public void callLocalDBApi(final int nControlId, final String strDataSourceKey, String wsName, LinkedHashMap<String, Object> inputParams, ConfigTags.CONTROL_EVENTS eEvent) {
        LocalApiParams clsInput = new LocalApiParams();
        // The looked-up control is stored on the request and also kept locally for the response
        // call.
        CITControl control = clsInput.clsControlWidget = findControlByID(nControlId);
        clsInput.strDataSourceKey = strDataSourceKey;
        clsInput.actionEvents = eEvent;
        clsInput.dbManager = getCitCoreActivity().getDbManager();
        clsInput.mapInputParams = inputParams;
        clsInput.urlBase = getCitCoreActivity().getApp().getWebServiceBaseURL();
        clsInput.wsUrl = wsName;

        if (getCitCoreActivity().getLocalWS() != null) {
            // The response is returned directly and passed on within the same call.
            LocalWS.DBResponse dbResponse = citCoreActivity.getLocalWS().executeSyncLocalWs(clsInput);
            getActionHandler().onDataBaseCallResponse(control, strDataSourceKey, dbResponse.response, dbResponse.listData, eEvent, new ArrayList<Object>());
        }
    }

    /**
     * Hides the soft keyboard using the window token of this fragment's view. onActivityCreated
     * calls it, so a screen opens with the keyboard closed.
     */
    public void dismissKeyBoard() {
        try {
            if (getFragmentViewCIT() != null) {
                InputMethodManager inputManager = (InputMethodManager) getCitCoreActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getFragmentViewCIT().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An http or https link is put on the clipboard as a raw URI labelled Copy Uri, any other text
     * as plain text labelled Copy Text. Empty text does nothing.
     */
    public void copyToClipBoard(String strTextToCopy) {
        try {
            if (!TextUtils.isEmpty(strTextToCopy)) {
                ClipboardManager clipboard = (ClipboardManager) getCitCoreActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = !URLUtil.isHttpsUrl(strTextToCopy) && !URLUtil.isHttpUrl(strTextToCopy)
                        ? ClipData.newPlainText("Copy Text", strTextToCopy) : ClipData.newRawUri("Copy Uri", Uri.parse(strTextToCopy));
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Moves the street view of the map with integer id nStreetViewID. Both strings must be
     * non-null, since only NumberFormatException is caught. A value that fails to parse leaves its
     * Double null and the view unchanged.
     */
    public void changeStreetView(String lat, String lng, int nStreetViewID) {
        Double dblLat = null;
        Double dblLng = null;
        CITControl mapControl = getMapAllControlDetailsID().get(nStreetViewID);
        try {
            dblLat = Double.parseDouble(lat.trim());
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        try {
            dblLng = Double.parseDouble(lng.trim());
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        if (dblLat != null && dblLng != null && mapControl != null) {
            HBMapView hbStreetView = (HBMapView) mapControl.getControlAsObject();
            if (hbStreetView != null) {
                hbStreetView.changeStreetView(new LatLng(dblLat, dblLng));
            }
        }
    }

    /**
     * Generates controls only when the screen has none yet, which onCreateView arranges for a
     * freshly inflated view. The registries are then replaced by the maps on screenControlDetails,
     * so the generator call must have set it. Entries added earlier through addControlWidget stay
     * only if the new maps hold them.
     */
    public void generateScreenControl(ViewGroup parent) {
        if (getScreenControlDetails() == null) {
            getGeneratorHelper().generateCITControl(null, parent, true);
            setMapAllControlDetails(screenControlDetails.getMapControl());
            setMapAllControlDetailsID(screenControlDetails.getMapControlID());
        }
    }

    /**
     * Saves the six theme colours permanently and then reapplies them. notifyTheme reads the same
     * session keys back, so the saves must come first.
     */
    public void changeTheme(String normalText, String highlightedText, String selectedText, String background, String selectedBackground,
                            String border) {
        try {
            saveSessionPermanently("cit_normal_text_color", normalText);
            saveSessionPermanently("cit_highlighted_text_color", highlightedText);
            saveSessionPermanently("cit_selected_text_color", selectedText);
            saveSessionPermanently("cit_background_color", background);
            saveSessionPermanently("cit_selected_background_color", selectedBackground);
            saveSessionPermanently("cit_border_color", border);
            notifyTheme();
        } catch (Exception ex) {
            LOGHB.e("CITGeneratorFragment#changeTheme", ex.getMessage());
        }
    }

    /**
     * Dialog names are scoped to the screen: layout home and name Filter give home_filter.
     * strDialogName must be non-null.
     */
    public void dismissGeneratorCustomDialog(String strDialogName) {
        strDialogName = getFragmentLayoutName() + "_" + strDialogName.toLowerCase();
        getActionHandler().dismissCustomDialog(strDialogName);
    }

    /**
     * Captures the view of control nCaptureViewId after the storage permission is granted. It
     * shows the file in the image control nScreenShotViewId when that is registered and reports
     * the path to onCapturedScreenshot under ScreenshotImage. Both ids must be non-zero and the
     * capture view present; otherwise only an error is logged.
     */
    public void captureViewScreenShot(final int btnSourceId, int nCaptureViewId, final int nScreenShotViewId, final ArrayList<Object> currentObjectQueue) {

        final CITControl btnControl = findControlByID(btnSourceId);

        try {
            if (nCaptureViewId != 0 && nScreenShotViewId != 0 && getMapAllControlDetailsID().containsKey(nCaptureViewId)) {
                CITControl otherControl = getMapAllControlDetailsID().get(nCaptureViewId);
                final View view = (View) otherControl.getControlAsObject();
                if (view != null) {
                    askPermissions(btnSourceId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(String permission, boolean isSuccess, String[] deniedPermissions, String[] neverAskPermissions, @Nullable String[] saveDeniedPermissions) {
                            if (isSuccess) {
                                ScreenshotUtil.captureScreen(view, new ScreenshotUtil.OnScreenshotCaptured() {
                                    @Override
                                    public void onScreenshotCaptured(String screenShotPath) {
                                        try {
                                            // A null path skips both the image update and the
                                            // callback.
                                            if (screenShotPath != null) {
                                                if (getMapAllControlDetailsID().containsKey(nScreenShotViewId)) {
                                                    CITControl mentionedControl = getMapAllControlDetailsID().get(nScreenShotViewId);
                                                    HBImageView imageView = (HBImageView) mentionedControl.getControlAsObject();
                                                    if (imageView != null) {
                                                        imageView.setData(screenShotPath);
                                                    }
                                                }
                                                ArrayList<Object> currentObjectVector = new ArrayList<Object>();
                                                LinkedHashMap<String, String> imageHashMap = new LinkedHashMap<String, String>();
                                                imageHashMap.put("ScreenshotImage", screenShotPath);
                                                currentObjectVector.add(imageHashMap);
                                                onCapturedScreenshot(btnControl, currentObjectVector);
                                            }
                                        } catch (Throwable throwable) {
                                            // onCapturedScreenshot declares the checked
                                            // HBException, which onScreenshotCaptured cannot. The
                                            // helper lets it leave the callback unwrapped.
                                            throw rethrowUnchecked(throwable);
                                        }
                                    }

                                    // Rethrows a checked exception without declaring it.
                                    @SuppressWarnings("unchecked")
                                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                                        // Type erasure makes this cast unchecked, so the original
                                        // throwable is thrown as is. The helper never returns; the
                                        // throw at its call site only satisfies Java's flow rules.
                                        throw (T) thrown;
                                    }
                                });
                            } else {
                                handleNeverAskPermission(neverAskPermissions, saveDeniedPermissions);
                                return;
                            }
                        }
                    });

                    // Returns after starting the permission request, so the error log below runs
                    // only when a precondition failed.
                    return;
                }
            }
            Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Changes a tab bar item through the action handler. strIndex must be integer text when
     * numeric: a value such as 1.5 passes NumberUtils.isNumber but makes Integer.parseInt throw.
     * The image name is normalised and resolved to a drawable. A fresh CITCoreFragment instance,
     * not this one, is passed to the handler.
     */
    public void changeTabProperty(int nControlID, String strDataSourceKey, String strValue, String strIndex, String strImageName, boolean bIsActive, String strProperty, ArrayList<Object> currentObjectQueue) {
        CITControl control = findControlByID(nControlID);
        int index = 0;
        Drawable imgDrawable = null;
        String strNewImageName = strImageName;
        getParametersHandler();

        if (!CITActivity.isEmpty(strImageName)) {
            strNewImageName = CommonUtils.getFormatedImageName(strImageName);
        }


        if (!CITActivity.isEmpty(strIndex) && NumberUtils.isNumber(strIndex)) {
            index = Integer.parseInt(strIndex);
        }
        if (!CITActivity.isEmpty(strNewImageName)) {
            int id = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), strNewImageName);
            imgDrawable = CITActivity.getDrawable(citCoreActivity.getContextCIT(), id);

        }

        getActionHandler().changeTabProperty(control, strProperty, bIsActive, index, strValue, strDataSourceKey, imgDrawable, new CITCoreFragment(), strNewImageName, currentObjectQueue);
    }

    /**
     * Changes a side panel property through the action handler with no control, an empty bundle
     * and this screen's input parameters.
     */
    public void changeSidePanelProperties(ConfigTags.SidePanelProperty sidePanelProperty, String propertyValue, boolean isActivateProperty) {
        Bundle bundle = new Bundle();
        getActionHandler().changeSidePanelProperties(null, sidePanelProperty, propertyValue, null, bundle, isActivateProperty, getInputParams());
    }

    /**
     * Applies a table property change. When nTableId names a registered control, it becomes the
     * target in place of nActionSourceId. The target must be in the screen details' integer map,
     * and only objects implementing IListControlWork receive the change. A null property type does
     * nothing.
     */
    public void changeTableProperties(int nActionSourceId, ConfigTags.PROPERTY_TYPE ePropertyType, String strActionEvent, int nTableId, String strDataSourceKey, ArrayList<Object> currentObjectQueue) {

        if (ePropertyType != null) {
            CITControl tabCITControl = findControlByID(nTableId);
            Map<Integer, CITControl> controlByID = getScreenControlDetails().getMapControlID();
            if (tabCITControl != null) {
                nActionSourceId = nTableId;
            }
            if (controlByID.containsKey(nActionSourceId)) {
                CITControl foundControl = controlByID.get(nActionSourceId);

                if (foundControl != null) {
                    Object controlAsObject = foundControl.getControlAsObject();
                    if (controlAsObject != null && IListControlWork.class.isInstance(controlAsObject)) {
                        IListControlWork widget = (IListControlWork) controlAsObject;
                        widget.changeTableProperty(ePropertyType, strActionEvent, strDataSourceKey, currentObjectQueue);
                        foundControl.setControlAsObject(controlAsObject);
                    }
                    // The control is written back into the string registry under its own id.
                    updateControlWidget(foundControl.getStrIdText(), foundControl);
                }
            }
        }
    }

    /**
     * Chooses between image and link sharing. Media comes from FileDataPost (url before filePath)
     * or from String.valueOf the data. Without a valid http or https link, an available media file
     * is shared as an image, else the text and link are posted. With a valid link, the link share
     * is used and the media is not sent.
     */
    public void facebookShare(@Nullable int nShareControlID, String strPostMessage, String strPostLinkUrl, @NonNull Object data, @Nullable ArrayList<Object> currentObjectQueue) {
        String strMediaFile = null;
        CITControl linkControl = findControlByID(nShareControlID);

        if (data != null) {
            if (FileDataPost.class.isInstance(data)) {
                FileDataPost postData = (FileDataPost) data;
                if (!TextUtils.isEmpty(postData.url))
                    strMediaFile = postData.url;
                else if (!TextUtils.isEmpty(postData.filePath))
                    strMediaFile = postData.filePath;
            } else
                strMediaFile = String.valueOf(data);
        }

        ActionHandler actionHandler = getActionHandler();
        if (CITActivity.isEmpty(strPostLinkUrl) || (!URLUtil.isHttpsUrl(strPostLinkUrl)
                && !URLUtil.isHttpUrl(strPostLinkUrl))) {

            if (!CITActivity.isEmpty(strMediaFile))
                actionHandler.facebookImageShare(linkControl, linkControl == null ? "" : linkControl.getStrIdText(),
                        strPostMessage, strMediaFile, currentObjectQueue);
            else
                actionHandler.facebookLinkTextShare(linkControl,
                        linkControl == null ? "" : linkControl.getStrIdText(), strPostLinkUrl, "",
                        strPostMessage, currentObjectQueue);
        } else {
            actionHandler.facebookLinkTextShare(linkControl,
                    linkControl == null ? "" : linkControl.getStrIdText(), strPostLinkUrl, "",
                    strPostMessage, currentObjectQueue);
        }
    }

    /**
     * Maps a picker dialog button to index text and title: neutral 2, negative 0, positive 1.
     * Unlike getPickerInputParams, no seletedButtonIndex key is written, and any other index
     * returns an empty map.
     */
    public LinkedHashMap<String, Object> getPickerDoneParams(int selectedIndex, String selectedButtonTitle) {
        LinkedHashMap<String, Object> parameterHashMap = new LinkedHashMap<>();
        String selectedIndexAction;
        switch (selectedIndex) {
            case DatePickerDialog.BUTTON_NEUTRAL:
                selectedIndexAction = "2";
                parameterHashMap.put("selectedButtonIndex", selectedIndexAction);
                parameterHashMap.put("selectedButtonTitle", selectedButtonTitle);
                break;
            case DatePickerDialog.BUTTON_NEGATIVE:
                selectedIndexAction = "0";
                parameterHashMap.put("selectedButtonIndex", selectedIndexAction);
                parameterHashMap.put("selectedButtonTitle", selectedButtonTitle);
                break;
            case DatePickerDialog.BUTTON_POSITIVE:
                selectedIndexAction = "1";
                parameterHashMap.put("selectedButtonIndex", selectedIndexAction);
                parameterHashMap.put("selectedButtonTitle", selectedButtonTitle);
                break;
            default:
                break;
        }


        return parameterHashMap;
    }

    /**
     * Resolves a source value to display text. String and CharSequence values go through the
     * multi-language lookup, and media details through toString. For null or other types,
     * CURRENTPAGE gives an empty string and other sources return the key itself, so an unresolved
     * value under key title returns title.
     */
    public String getStringValueFromType(ConfigTags.SOURCE_TYPE eCurrentSourceType, String strSourceKey) {
        Object value = getValueFromType(eCurrentSourceType, strSourceKey);
        if (value != null) {
            if (value instanceof String) {
                String strValue = (String) value;
                return getParametersHandler().getMultiLanguageString(strValue);
            }
            if (value instanceof CharSequence) {
                String strValue = value.toString();
                return getParametersHandler().getMultiLanguageString(strValue);
            }
            if (value instanceof SelectedMediaDetails) {
                return ((SelectedMediaDetails) value).toString();
            }
        }
        if (eCurrentSourceType == ConfigTags.SOURCE_TYPE.CURRENTPAGE) {
            return "";
        }
        return TextUtils.isEmpty(strSourceKey) ? "" : strSourceKey;
    }

    /**
     * String-name variant: only String values are translated, and any other result, including
     * CharSequence or media, falls back to the key. An unknown source name throws from
     * SOURCE_TYPE.valueOf in getValueFromType.
     */
    public String getStringValueFromType(String strSourceType, String strSourceKey) {
        Object value = getValueFromType(strSourceType, strSourceKey);
        if (value != null && value instanceof String) {
            String strValue = (String) value;
            return getParametersHandler().getMultiLanguageString(strValue);
        }
        return TextUtils.isEmpty(strSourceKey) ? "" : strSourceKey;
    }

    /**
     * Reads a control's current value. A control inside a list row is first swapped to the
     * instance in the selected row, or in the row holding its view when nothing is selected.
     * getData is then refined by control type, with isApi choosing upload-ready media details or
     * JSON list data. Missing or non-ICommonControlWork controls and exceptions give an empty
     * string.
     */
    public Object getDataFromControlObject(String controlName, boolean isApi) {
        try {
            CITControl control = findControlByID(controlName);
            if (control != null) {
                if (ICommonControlWork.class.isInstance(control.getControlAsObject())) {
                    ICommonControlWork commonWidgetInterface = (ICommonControlWork) control.getControlAsObject();
                    // A non-empty listViewId names the list control whose rows contain this
                    // control, so the registry entry can point at different row instances over
                    // time.
                    String listViewId = commonWidgetInterface.getCommonHbControlDetails().getListViewId();
                    if (!TextUtils.isEmpty(listViewId)) {
                        CITControl listViewControl = findControlByID(listViewId);
                        if (listViewControl != null) {
                            if (listViewControl.getControlAsObject() != null && IListCollectionControlWork
                                    .class.isInstance(listViewControl.getControlAsObject())) {
                                IListCollectionControlWork listCollection = (IListCollectionControlWork)
                                        listViewControl.getControlAsObject();
                                int nSelectedRow = listCollection.getSelectedRowItemPosition();
                                if (nSelectedRow == -1) {
                                    // No selected row: fall back to the row that holds this control's view.
                                    nSelectedRow = listCollection.getViewPositionFromList((View)
                                            control.getControlAsObject());
                                }
                                // -1 from both lookups means the row is unknown, so the control
                                // keeps its current object.
                                if (nSelectedRow != -1) {
                                    View controlFromPosition = (View) listCollection.getControlFromPosition(
                                            nSelectedRow, control.getStrIdText());
                                    if (controlFromPosition != null && controlFromPosition instanceof ICommonControlWork) {
                                        // The registry entry now points at this row's view, and
                                        // later lookups of the same control use it until it is
                                        // replaced again.
                                        control.setControlAsObject(controlFromPosition);
                                        commonWidgetInterface = (ICommonControlWork) control.getControlAsObject();
                                    }
                                }
                            }
                        }
                    }

                    Object objWidget = commonWidgetInterface.getData();
                    // Type ids not listed below keep the value from getData.
                    switch (control.getIntControlTypeId()) {
                        case 103: // image view
                            HBImageView imageview = (HBImageView)
                                    commonWidgetInterface.getControlObject();
                            if (imageview != null && imageview.getSelectedMediaDatails() != null) {
                                if (isApi) objWidget = imageview.getSelectedDetailsForApiInput();
                                else objWidget = imageview.getSelectedMediaDatails();
                            }
                            break;
                        case 200: // image picker
                            HBImagePicker imagePicker = (HBImagePicker) commonWidgetInterface.getControlObject();
                            if (imagePicker != null && imagePicker.getSelectedMediaDetails() != null)
                                objWidget = imagePicker.getSelectedMediaDetails();
                            break;
                        case 122: // video view
                            HBVideoView videoPicker = (HBVideoView) commonWidgetInterface.getControlObject();
                            if (videoPicker != null && videoPicker.getSelectedMediaDetails() != null)
                                objWidget = videoPicker.getSelectedMediaDetails();
                            break;
                        case 107: // list or collection control
                            if (isApi) {
                                IListCollectionControlWork listCollectionControlWork = (IListCollectionControlWork) commonWidgetInterface.getControlObject();
                                if (listCollectionControlWork != null) {
                                    objWidget = listCollectionControlWork.getJSONData();
                                }
                            }
                            break;
                        case 113: // list or collection control
                            if (isApi) {
                                IListCollectionControlWork listCollectionControlWork = (IListCollectionControlWork) commonWidgetInterface.getControlObject();
                                if (listCollectionControlWork != null) {
                                    objWidget = listCollectionControlWork.getJSONData();
                                }
                            }
                            break;
                    }

                    return objWidget;
                }
            }
        } catch (Exception ex) {
            LOGHB.e("CITGeneratorFragment#getDataFromControlObject", ex.getMessage());
        }

        return "";
    }

    /**
     * Returns mapPreviousPageData as it stands. onCreate stores the result back into the same
     * field, so a subclass overrides this to supply the data.
     */
    public Map<String, Object> getPreviousPageDataFromBundle(Bundle extras) {
        return mapPreviousPageData;
    }

    /**
     * Edits an existing phone contact after WRITE_CONTACTS is granted, marking the map with
     * CONTACT_OPERATION set to EDIT_COTNACT. Image handling matches addContact, but
     * doPhoneContactAction gets false as its last argument and success calls onPhoneContactEdited.
     * A null map throws at the containsKey call and is only logged.
     */
    public void editContact(int nControlID, LinkedHashMap<String, Object> mapContactDetails, ArrayList<Object> currentObjectQueue) {
        final CITControl control = findControlByID(nControlID);
        if (mapContactDetails != null)
            mapContactDetails.put("CONTACT_OPERATION", "EDIT_COTNACT");
        try {
            getEventHandler().setContactControlWidget(control);
            final LinkedHashMap<String, Object> contactDetails = mapContactDetails;
            String contactImage = null;
            if (contactDetails.containsKey("CONTACT_IMAGE")) {
                Object object = contactDetails.get("CONTACT_IMAGE");
                if (object != null && object instanceof String)
                    contactImage = (String) object;
            }
            final String finalFileName = contactImage;

            askPermissions(nControlID, "WRITE_CONTACTS", new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String permission, boolean isSuccess, String[] deniedPermissions, String[] neverAskPermissions, @Nullable String[] saveDeniedPermissions) {
                    if (isSuccess) {
                        final ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
                            FileDownloader downloader = new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int nRequestId, String strFilePath, String strFileName) {
                                    contactDetails.put("CONTACT_IMAGE", strFilePath);
                                    // A true result means the contact process is still running, so
                                    // the edited callback is skipped.
                                    boolean isContactProcessRunning = clsContactUtility.doPhoneContactAction(citCoreActivity, contactDetails, false);
                                    if (!isContactProcessRunning)
                                        onPhoneContactEdited(control, currentObjectQueue);
                                }
                            });
                            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            boolean isContactProcessRunning = clsContactUtility.doPhoneContactAction(citCoreActivity, contactDetails, false);
                            if (!isContactProcessRunning)
                                onPhoneContactEdited(control, currentObjectQueue);
                        }
                    } else {
                        handleNeverAskPermission(neverAskPermissions, saveDeniedPermissions);
                        return;
                    }
                }
            });

        } catch (Exception e) {
            LOGHB.e("CITCoreFragmentError in doPhoneContactAction() ", e.getMessage());

        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Layout name refined by the activity's getRefineName. It uses the stored activity, or the
     * current one when that is a CITCoreActivity. Before either exists, the unrefined name from
     * the superclass is returned.
     */
    @Override
    public String getFragmentLayoutName() {
        CITPreviewITActivity citCoreActivity = this.citCoreActivity;
        if (citCoreActivity == null) {
            if (!(getActivity() instanceof CITCoreActivity))
                return super.getFragmentLayoutName();
            citCoreActivity = (CITCoreActivity) getActivity();
        }
        String importedNavigationUrl = citCoreActivity.getRefineName(super.getFragmentLayoutName());
        return importedNavigationUrl;
    }

    public CITCoreActivity getBaseActivity() {
        return getCitCoreActivity();
    }

    public PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }

    /**
     * One helper per fragment instance, created together with the fragment.
     */
    private final PreferenceHelper preferenceHelper = new PreferenceHelper();

    /** Named animation styles of the screen, and the binders that controls name by reference. */
    public static class PreferenceHelper {
        /**
         * Animation styles by name in a plain HashMap; an unknown name returns null from
         * getAnimationStyle.
         */
        public final Map<String, CITStyle> animationStyles = new HashMap<>();

        public CITStyle getAnimationStyle(String name) {
            return animationStyles.get(name);
        }

        /** The binder the marker names under ref (code says what it binds, e.g. its info window). */
        public String getBinderByRef(CITMarker marker, String code, String ref) {
            // Reads the marker property named by ref and returns it as text, so an Integer 5 gives
            // 5. A missing property gives null.
            Object binder = marker.getPropertyObject(ref);
            return binder != null ? String.valueOf(binder) : null;
        }
    }

    /**
     * Created on first call and reused afterwards.
     */
    public GeneratorHelper getGeneratorHelper() {
        if (generatorHelper != null) {
            return generatorHelper;
        }
        generatorHelper = new GeneratorHelper(getCitCoreActivity(), this);
        return generatorHelper;
    }

    /**
     * The map that setInputParams and onGCMAlertDialogClick merge values into; getInputParams
     * wraps it as its first element.
     */
    public LinkedHashMap<String, Object> getDictionaryResponse() {
        return dictionaryResponse;
    }

    public CITControl getImageDetailControl() {
        return citImageDetailControl;
    }

    /**
     * Built on first use as a one-element list holding the response dictionary itself, not a copy;
     * an empty map is used when the dictionary is null. Later calls return the same list, with
     * whatever setInputParams has added.
     */
    public ArrayList<Object> getInputParams() {
        if (inputParams == null) {
            LinkedHashMap<String, Object> pageData = getDictionaryResponse();
            inputParams = new ArrayList<>();
            if (pageData == null) {
                pageData = new LinkedHashMap<>();
            }
            inputParams.add(pageData);
        }

        return inputParams;
    }

    /**
     * May be null until the controls are generated or added.
     */
    public Map<String, CITControl> getMapAllControlDetails() {
        return mapAllControlDetails;
    }

    public Map<Integer, CITControl> getMapAllControlDetailsID() {
        return mapAllControlDetailsID;
    }

    public ControlDetails getScreenControlDetails() {
        return screenControlDetails;
    }

    @NonNull
    public HashMap<String, Typeface> getAllFonts() {
        return getCitCoreActivity().getAllFonts();
    }

    /**
     * Resolves a value by source type. Most types are delegated to the parameter handler. SESSION
     * reads the activity session and wraps the temporary media path keys into
     * SelectedMediaDetails; DEVICE_TOKEN reads the DEVICE_TOKEN session entry through the handler.
     * A null or unhandled type returns the key itself, or an empty string.
     */
    public Object getValueFromType(ConfigTags.SOURCE_TYPE sourceType, String value) {
        if (null != sourceType) {
            switch (sourceType) {
                case RESPONSE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(
                            sourceType, value, null, getInputParams());
                case PREVIOUSPAGE:
                    return getActionHandler().getParameterHandler().getPreviousPageValue(value);
                case SESSION:
                    String sValue = CITCoreActivity.getSessionValue(getCitCoreActivity(), value);
                    // Single media keys become a details object. If the stored text parses as file
                    // details JSON, that parsed object is returned instead.
                    if ("temp_audio_path".equalsIgnoreCase(value)
                            || "temp_image_path".equalsIgnoreCase(value)
                            || "temp_video_path".equalsIgnoreCase(value)) {
                        SelectedMediaDetails selectedFileDetails
                                = new SelectedMediaDetails();
                        File file = new File(sValue);
                        selectedFileDetails.setSelectedSingleFile(file);
                        selectedFileDetails.setSelectedSingleFilePath(sValue);
                        // The JSON is parsed twice; the second result is the one returned.
                        if (null != CommonUtils.getFileDetailsFromJson(sValue)) {
                            return CommonUtils.getFileDetailsFromJson(sValue);
                        }
                        return selectedFileDetails;
                    } else if ("temp_audio_path_multiple".equalsIgnoreCase(value)
                            || "temp_image_path_multiple".equalsIgnoreCase(value)
                            || "temp_video_path_multiple".equalsIgnoreCase(value)) {
                        // Multiple media keys return only the parsed JSON, which may be null.
                        return CommonUtils.getFileDetailsFromJson(sValue);
                    }
                    // Other session keys give the stored text, or an empty string when it is
                    // empty.
                    return !CITActivity.isEmpty(sValue) ? sValue : "";
                case DEVICE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(
                            sourceType, value, null, getInputParams());
                case IMAGE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType,
                            value, null, getInputParams());
                case DEVICE_TOKEN:
                    return getActionHandler().getParameterHandler().getSessionValue("DEVICE_TOKEN", "1");
                case CURRENT_TIME_STAMP:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType,
                            value, null, getInputParams());
                case CURRENTPAGE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType,
                            value, null, getInputParams());
                default:
                    break;
            }
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * The name is upper-cased with Locale.US and passed to SOURCE_TYPE.valueOf, so session gives
     * SESSION. A name that matches no constant throws IllegalArgumentException. An empty name
     * returns the key or an empty string.
     */
    public Object getValueFromType(String sourceType, String value) {
        if (!TextUtils.isEmpty(sourceType)) {
            return getValueFromType(ConfigTags.SOURCE_TYPE.valueOf(sourceType.toUpperCase(Locale.US)), value);
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Opens the image detail screen. The feed map is wrapped in a PrevPageParcelable inside the
     * bundle, where the pushed screen's handleImageDetailScreen reads its data and
     * hbDetailImageData entries. The image control is set directly on the new fragment, and that
     * fragment's onLoad hands control, key and list to the activity.
     */
    public void goToImageDetail(@Nullable CITControl imageControl, int imageIndex, @NonNull String imageData, @Nullable String screenName,
                                ArrayList<Object> extraParams) {
        LinkedHashMap<String, Object> systemFeed = new LinkedHashMap<>();
        systemFeed.put("##imageview_captionview_id_position##", String.valueOf(imageIndex));
        systemFeed.put("hbDetailImageData", imageData);
        systemFeed.put("##hbCaptionViewResourceId##", ((CITActivity.isEmpty(screenName)) ? "" : screenName));
        // extraParams becomes the data list that the detail screen stores in listImageDetail.
        systemFeed.put("data", extraParams);
        systemFeed.put("##configurationname##", getFragmentLayoutName());


        ArrayList<LinkedHashMap<String, Object>> extras = new ArrayList<>();
        extras.add(systemFeed);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is-cit-internal-screen", true);
        bundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
        bundle.putParcelable("cit_img_detail_data", new PrevPageParcelable(extras));
        String controlID = getFragmentLayoutName();

        // Tab content asks the activity for tab bar details before pushing, as addTabContentScreen
        // does.
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().getTabBarDetails();
        }

        CITCoreFragment fragment = getCitCoreActivity().getFragmentFromLayout("imageview_detailview");
        fragment.setImageDetailControl(imageControl);
        // Pushed with this screen's layout name as the control id and both boolean flags set.
        getCitCoreActivity().push("imageview_detailview", fragment, bundle, controlID, true, true, "push");
    }

    public void googlePlaceApiCall(@Nullable CITControl control, @NonNull String apiName, String searchText, String placeType,
                                   String country, String radius, IApiConstants.ProgressBarType progressBarType,
                                   @Nullable String progressMessage, @Nullable ArrayList<Object> inputParams,
                                   @Nullable ConfigTags.CONTROL_EVENTS controlEvent) {
        if (null != getActionHandler()) {
            getActionHandler().googlePlaceApiCall(control, apiName, searchText, placeType, country, radius,
                    progressBarType, progressMessage, inputParams, controlEvent);
        }
    }

    public void googlePlacesAddressSelected(CITControl control, ArrayList<Object> inputParams) {

    }

    /**
     * controlName goes into the event type position, with no theme values and the fragment's
     * inputParams field, which is null until getInputParams or setInputParams creates it.
     */
    public void googlePlus(int controlId, String controlName) {
        googlePlus(controlId, controlName, null, null, null, null, null, inputParams);
    }

    /**
     * Forwards to the action handler, which must be non-null here.
     */
    public void handleApiCall(int controlId, String apiName, String apiUrl, int requestCode,
                              IApiConstants.ProgressBarType progressBarType, String progressMessage,
                              @Nullable LinkedHashMap<String, Object> requestParams, ArrayList<Object> inputParams,
                              ConfigTags.CONTROL_EVENTS controlEvent) {
        getActionHandler().handleApiCall(controlId, apiName, apiUrl, requestCode, progressBarType, progressMessage,
                requestParams, inputParams, controlEvent);
    }

    /**
     * Reads image detail data from arguments built by goToImageDetail. The parcel must hold a list
     * whose first element is a LinkedHashMap. Its data entry replaces listImageDetail, and its
     * hbDetailImageData entry sets imageDetailKey.
     */
    public void handleImageDetailScreen(Bundle data) {
        if (null != data && data.containsKey("cit_img_detail_data")) {
            PrevPageParcelable prevPageParcelable = (PrevPageParcelable) data.getParcelable("cit_img_detail_data");
            if (null != prevPageParcelable && prevPageParcelable.getObjectValue() instanceof ArrayList) {
                ArrayList<?> imageDetailData = (ArrayList<?>) prevPageParcelable.getObjectValue();
                if (!imageDetailData.isEmpty()) {
                    LinkedHashMap<?, ?> systemFeed = (LinkedHashMap<?, ?>) imageDetailData.get(0);
                    if (systemFeed.containsKey("data")) {
                        listImageDetail = (ArrayList<Object>) systemFeed.get("data");
                    }
                    imageDetailKey = systemFeed.containsKey("hbDetailImageData")
                            ? String.valueOf(systemFeed.get("hbDetailImageData")) : "";
                }
            }
            // The internal-screen flag is read from bundleArguments; onCreate passes the same
            // bundle in as data.
            imageDetailViewScreen = bundleArguments.getBoolean("is-cit-internal-screen", false);
        }
    }

    public void handleNeverAskPermission(String[] deniedPermissions, String[] neverAskPermissions) {
        // Only permanently refused permissions lead to the error dialog
        if (null != neverAskPermissions && neverAskPermissions.length > 0
                && (null == deniedPermissions || deniedPermissions.length == 0)) {
            // Needs the activity and the PermissionUtils that askPermissions stored on it. Both
            // dialog listeners are empty, so the dialog's own buttons decide what happens next.
            if (null != citCoreActivity && null != citCoreActivity.getPermissionUtils()) {
                citCoreActivity.getPermissionUtils().showPermissionErrorDialog(new PermissionDialogClickListener() {
                    @Override
                    public void negativeListener(Activity activity, Dialog dialog) {
                    }

                    @Override
                    public void positiveListener(Activity activity, Dialog dialog) {
                    }
                });
            }
        }
    }

    /**
     * Forwards to the action handler, which must be non-null here.
     */
    public void handleThirdPartyApiCall(int controlId, String apiName, IApiConstants.ProgressBarType progressBarType,
                                        String apiUrl, String progressMessage,
                                        @Nullable LinkedHashMap<String, Object> requestParams,
                                        ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS controlEvent) {
        getActionHandler().handleThirdPartyApiCall(controlId, apiName, progressBarType, apiUrl, progressMessage,
                requestParams, inputParams, controlEvent);
    }

    /**
     * Hides the keyboard for whatever view currently has focus in the activity.
     */
    public void hideSoftKeyboard() {
        CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus());
    }

    /**
     * Uses the given view's token, or the focused view when view is null; errors are printed and
     * ignored.
     */
    public void hideSoftKeyboard(View view) {
        try {
            if (null != view) {
                CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), view);
            } else {
                CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides street view on the map with this integer id; the integer registry must exist.
     */
    public void hideStreetView(int controlId) {
        if (getMapAllControlDetailsID().containsKey(controlId)) {
            HBMapView mapView = (HBMapView) getMapAllControlDetailsID().get(controlId).getControlAsObject();
            if (null != mapView) {
                mapView.hidStreetView();
            }
        }
    }

    /**
     * Fires the load sequence. Previous-page data is pushed into the main view, onLoad runs for
     * the main view first, then for each other control that is not inside a list row. Each call
     * passes the control's string id and integer id in onLoad's first two positions, plus an empty
     * list.
     */
    public void initLoadEvents() {

        Map<String, CITControl> controlDetailsMap = getMapAllControlDetails();

        if (null != controlDetailsMap && controlDetailsMap.size() > 0) {

            // Works on a copy, so controls added to the registry during an onLoad do not change
            // this pass.
            LinkedHashMap<String, CITControl> tempCitMap = new LinkedHashMap<>(controlDetailsMap);
            setPreviousPageData();

            if (!CITActivity.isEmpty(getMainViewID()) && tempCitMap.containsKey(getMainViewID())) {
                CITControl citControl = tempCitMap.get(getMainViewID());
                onLoad(getMainViewID(), citControl.getIntId(), new ArrayList<>());
            }

            for (CITControl citControl : tempCitMap.values()) {
                if (citControl.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    continue;
                }
                if (!citControl.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    // Controls with a listViewId belong to list rows and are skipped here.
                    if (TextUtils.isEmpty(citControl.getListViewId())) {
                        onLoad(citControl.getStrIdText(), citControl.getIntId(), new ArrayList<>());
                    }
                }
            }
        }
    }

    /**
     * Gives a view implementing ICommonControlWork the activity and this fragment; other views and
     * null are ignored.
     */
    public void initControl(View controlView) {
        if (null != controlView && (controlView instanceof ICommonControlWork)) {
            ((ICommonControlWork) controlView).initCoreSetup(getCitCoreActivity(), this);
        }
    }

    public boolean isControlLoadEventConfigured(String controlId) {
        return false;
    }

    public boolean isControlPullRefreshEventConfigured(String controlId) {
        return false;
    }

    public boolean isControlSwipeDeleteEventConfigured(String controlId) {
        return false;
    }

    public boolean isScreenLoadOnNotificationTap() {
        return screenLoadOnNotificationTap;
    }

    public boolean isSplashScreen() {
        return splashScreen;
    }

    /**
     * Called from onCreate with the arguments when they exist; empty here.
     */
    public void handleSplashScreen(Bundle data) {

    }

    public void initTableCellControl(CITControl controlTable, ArrayList<Object> inputParams) {

    }

    public void onClickEvent(@Nullable CITControl control, int itemPosition, View view, ArrayList<Object> inputParams) {

    }

    /**
     * Passes through to the superclass. Pickers and scanners in this class are started from the
     * activity, so their results arrive in the activity's onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onActionSheetClicked(CITControl citControl, String buttonTitle, ArrayList<Object> parameters) {
    }

    /**
     * Starts an animation on the control named targetControlId, whose object must implement
     * ICommonControlWork. An empty name or unknown control does nothing. Values are passed as
     * name, type, curve, repeat count, delay and duration.
     */
    public void onAddAnimation(int controlId, String animationType, String targetControlId, String animationName,
                               String duration, String delay, String repeatCount, String curve, String completion,
                               ArrayList<Object> inputParams) {
        findControlByID(controlId);
        if (!TextUtils.isEmpty(targetControlId)) {
            CITControl targetControl = findControlByID(targetControlId);
            if (null != targetControl) {
                ((ICommonControlWork) targetControl.getControlAsObject())
                        .addAnimation(animationName, animationType, curve, repeatCount, delay, duration);
            }
        }
    }

    public void onAlertButtonCancelled(@Nullable CITControl alertControl, @NonNull String buttonTitle) {

    }

    /**
     * Forwards the failure to the action handler when one exists.
     */
    public void onApiError(@Nullable CITControl control, String apiName, int errorCode, String errorMessage,
                           ConfigTags.CONTROL_EVENTS controlEvent, ArrayList<Object> inputParams) {
        if (null != getActionHandler()) {
            getActionHandler().onApiError(control, apiName, errorCode, errorMessage, controlEvent, inputParams);
        }
    }

    public void onApiSuccess(@Nullable CITControl control, String apiName, String response, ArrayList<Object> responseData,
                             ConfigTags.CONTROL_EVENTS controlEvent, ArrayList<Object> inputParams) {
        if (null != getActionHandler()) {
            getActionHandler().onApiSuccess(control, apiName, response, responseData, controlEvent, inputParams);
        }
    }

    /**
     * Adds window flags to the activity window, given as one integer value; onReleaseLock clears
     * FLAG_KEEP_SCREEN_ON and FLAG_TURN_SCREEN_ON. Exceptions are swallowed.
     */
    public void onApplyLock() {
        try {
            // FLAG_TURN_SCREEN_ON | FLAG_KEEP_SCREEN_ON
            getCitCoreActivity().getWindow().addFlags(2097280);
        } catch (Exception e) {
        }
    }

    public void onAutoCompleteEditing(CITControl control, ArrayList<Object> inputParams) {

    }

    /**
     * Navigates back. An empty name pops one screen. Otherwise the refined name selects the
     * target: #cit_app_exit# exits the app, any other name pops to that screen, and isPopToRoot
     * pops with a null name instead.
     */
    public void onBack(String screenName, boolean isPopToRoot, boolean isAnimated) {
        try {
            if (CITActivity.isEmpty(screenName)) {
                citCoreActivity.popBackStack();
            } else {
                String refineName = citCoreActivity.getRefineName(screenName);
                if (null != citCoreActivity) {
                    citCoreActivity.getTabBarDetails();
                }
                if (!isPopToRoot) {
                    if ("#cit_app_exit#".equalsIgnoreCase(refineName)) {
                        citCoreActivity.exitFromApplication();
                    } else {
                        citCoreActivity.pop(refineName);
                    }
                } else {
                    citCoreActivity.pop(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCustomDialogDisplayed(@Nullable CITControl citControl, String cellId, ModelViewDetails modelViewDetails, ArrayList<Object> arrInputParams) {

    }

    public void onCitSearchClicked(CITControl control, ArrayList<Object> inputParams) throws HBException {

    }

    public void onBeginEditing(CITControl searchControl, ArrayList<Object> inputParams) throws HBException {

    }

    public void onCapturedScreenshot(CITControl searchControl, ArrayList<Object> inputParams) throws HBException {

    }

    /**
     * Handles the scanner activity's result. A successful result with text updates an
     * HBBarcodeScanner control and stores text and image path into the sources named by the result
     * extras. It then merges BarCodeText and BarCodeImage into the input parameters and calls
     * onBarcodeSuccess. Empty text or any other result calls onBarcodeCancel.
     */
    public void onBarcodeCallback(int resultCode, Intent data) {
        CITControl controlRef = null;
        String text = "";
        String filePath = "";
        try {
            // The control parked by startBarcodeScanner, startQRCodeGenerator or readSmsOtp,
            // possibly null.
            controlRef = getEventHandler().getBarcodeControl();

            if (resultCode == Activity.RESULT_OK && null != data) {

                if (data.hasExtra("SCAN_RESULT")) {
                    text = data.getStringExtra("SCAN_RESULT");
                }

                if (data.hasExtra("SCAN_RESULT_IMAGE_PATH")) {
                    filePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                }

                // A result without text counts as cancelled even when the result code is OK.
                if (TextUtils.isEmpty(text)) {
                    onBarcodeCancel(controlRef);
                    return;
                }

                // Only an HBBarcodeScanner control receives the values directly; other controls
                // get them through the source storage and input parameters.
                if (null != controlRef && null != controlRef.getControlAsObject() && controlRef.getControlAsObject() instanceof HBBarcodeScanner) {
                    ((HBBarcodeScanner) controlRef.getControlAsObject()).setScannerResult(text, filePath);
                }
                // Store the scanned text and image into the sources configured in the intent extras
                try {
                    Bundle extras = data.getExtras();
                    // Each destination needs both its source and its value key. The inner try
                    // keeps a storage failure from blocking the success callback.
                    if (extras.containsKey("BarCodeTextSource") && extras.containsKey("BarCodeTextValue")) {
                        String textSource = extras.getString("BarCodeTextSource");
                        String textKeyValue = extras.getString("BarCodeTextValue");
                        getParametersHandler().setValueToSourceType(textSource, textKeyValue, text);
                    }
                    if (extras.containsKey("BarCodeImageSource") && extras.containsKey("BarCodeImageValue")) {
                        String imageSource = extras.getString("BarCodeImageSource");
                        String textKeyValue = extras.getString("BarCodeImageValue");
                        getParametersHandler().setValueToSourceType(imageSource, textKeyValue, filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LinkedHashMap<String, Object> scannerResult = new LinkedHashMap<>();
                scannerResult.put("BarCodeImage", filePath);
                scannerResult.put("BarCodeText", text);
                // Merged before onBarcodeSuccess, so the hook can read both values through
                // getInputParams.
                setInputParams(scannerResult);
                onBarcodeSuccess(controlRef, text, filePath);
            } else {
                onBarcodeCancel(controlRef);
            }
        } catch (Exception e) {
            LOGHB.e("onBarcodeCallback ", e.getMessage());
        }
    }

    public void onBarcodeCancel(CITControl control) {

    }

    public void onBarcodeSuccess(CITControl control, String scannerText, String imagePath) {

    }

    public void onAdError(CITControl control, ArrayList<Object> inputParams) {

    }

    public void onAdSuccess(CITControl control, ArrayList<Object> inputParams) {

    }

    public void onAdOpened(CITControl control) {

    }

    public void onAdClosed(CITControl control) {
    }

    /**
     * Forwards to the action handler when one exists.
     */
    public void handleAudioPlayer(CITControl citControl, String controlId, int currentPoint, ArrayList<Object> extraParams) {
        if (null != getActionHandler()) {
            getActionHandler().handleAudioPlayer(citControl, controlId, currentPoint, extraParams);
        }
    }

    public void onAudioPlayerStatusChanged(String controlId, AudioPlayer audioPlayer, boolean isCompleted, int mediaReceiverId, ArrayList<Object> extraParams) {
    }

    /**
     * Reapplies the six theme colours stored by changeTheme, through the activity's
     * applyThemeToControl, to each control in the theme-enabled map whose object implements
     * ICommonControlWork. Missing screen details throw inside the try and are only logged.
     */
    public void notifyTheme() {
        try {
            String strOnNormalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String strOnHighlightedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String strOnSelectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String strOnBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String strOnSelectedBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String strOnBorderColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");

            LinkedHashMap<String, CITControl> linkedHashMap = getScreenControlDetails().getMapThemeEnableControls();
            if (null != linkedHashMap && !linkedHashMap.isEmpty()) {
                for (CITControl citControl : linkedHashMap.values()) {
                    if (ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                        ICommonControlWork commonControlWork = ((ICommonControlWork) citControl.getControlAsObject());
                        getCitCoreActivity().applyThemeToControl(commonControlWork.getCommonHbControlDetails().getControlIDText(), commonControlWork, strOnNormalTextColor, strOnHighlightedTextColor, strOnSelectedTextColor, strOnBackgroundColor, strOnSelectedBackgroundColor, strOnBorderColor);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#notifyTheme", e.getMessage());
        }
    }

    /**
     * Single-control variant of notifyTheme using the same six session colours.
     */
    public void notifyTheme(ICommonControlWork citControl) {
        try {
            String strOnNormalTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_normal_text_color");
            String strOnHighlightedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_highlighted_text_color");
            String strOnSelectedTextColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_text_color");
            String strOnBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_background_color");
            String strOnSelectedBackgroundColor = CITCoreActivity.getSessionValue(getActivity(), "cit_selected_background_color");
            String strOnBorderColor = CITCoreActivity.getSessionValue(getActivity(), "cit_border_color");

            getCitCoreActivity().applyThemeToControl(citControl.getCommonHbControlDetails().getControlIDText(), citControl, strOnNormalTextColor, strOnHighlightedTextColor, strOnSelectedTextColor, strOnBackgroundColor, strOnSelectedBackgroundColor, strOnBorderColor);

        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#notifyTheme", e.getMessage());
        }
    }

    /**
     * Completes screen setup after the view exists. The keyboard is dismissed, initialize runs
     * only for a newly built view, and the appearance callbacks follow. Slide menus are then
     * hidden, and theme colours are applied last, after the load events.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assignFragmentInActivity();
        dismissKeyBoard();

        if (!isViewLoaded) {
            initialize();
        }

        if (shouldCallLifeCycle()) {
            onViewWillAppear();
            onViewDidAppear();
        }

        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);

        }
        if (null != getScreenControlDetails() && null != getScreenControlDetails().getMapThemeEnableControls() && !getScreenControlDetails().getMapThemeEnableControls().isEmpty()) {
            notifyTheme();
        }
        // Marks the view as loaded, so reusing the cached view skips initialize.
        isViewLoaded = true;
    }

    /**
     * Reuses the cached view across recreations of the fragment's view. A new view is built when
     * none is cached, or when the app language changed and this layout is not yet in
     * appLangChangeMap. Building resets isViewLoaded and screenControlDetails, so onViewCreated
     * regenerates the controls and onActivityCreated reruns initialize.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        assignFragmentInActivity();
        citCoreActivity = (CITCoreActivity) getActivity();
        // Rebuild the view when the app language changed and this screen is not refreshed yet
        if (citCoreActivity.appLanguageChange
                && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())) {
            setV(null);
        }
        if (null == getV()) {
            isViewLoaded = false;
            setScreenControlDetails(null);
            setV(super.onCreateView(inflater, container, savedInstanceState));
        }
        return getV();
    }

    public void onDataSourceLoaded(@Nullable CITControl control, @NonNull String controlId,
                                   @Nullable ArrayList<Object> dataSource, @Nullable ArrayList<Object> inputParams) {

    }

    public void onDateTimeSelected(CITControl control, ArrayList<Object> inputParams) {

    }

    public void onAddOrEditReminderSuccessful(CITControl control, ArrayList<Object> params) {
    }

    public void onDeleteOnGridItem(CITControl control, ArrayList<Object> params) throws HBException {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the OTP SMS receiver started by readSmsOtp; onStop does the same.
        SmsReceiver.unRegister(getCitCoreActivity());
    }

    public void onAnimationComplete(CITControl control, ArrayList<Object> params) {
    }

    public void onCellWillLoad(CITControl citControl, ArrayList<Object> extraParam) {
    }

    // Callback hooks and event handlers for the fragment: push notifications, GCM alerts,
    // analytics, Instagram sharing, media picking, location, web view lifecycle and table
    // or control events.
    public void onVideoLoaded(@Nullable CITControl citControl, ArrayList<Object> eventParams) {
    }

    public void onVideoPlay(@Nullable CITControl citControl, ArrayList<Object> eventParams) {
    }

    public void onVideoCompleted(@Nullable CITControl citControl, ArrayList<Object> eventParams) {
    }

    public void onVideoPause(@Nullable CITControl citControl, ArrayList<Object> eventParams) {
    }

    public void onVideoResume(@Nullable CITControl citControl, ArrayList<Object> eventParams) {
    }


    public boolean onDeviceBack() {
        return false;
    }

    public void onEditing(CITControl citControl, ArrayList<Object> eventParams) {
    }

    public void onEndEditing(CITControl controlView, ArrayList<Object> eventParams)
        throws HBException {
    }

    public void onValueChanged(CITControl citControl, ArrayList<Object> eventParams) {
    }

    public void onDismissCustomDialog(final CITControl citControl,
                                      String dialogTypeClicked) {
    }

    public void onLinkLoadStarted(CITControl citControl, int intId, View view,
                                  ArrayList<Object> eventParams) throws HBException {
    }

    public void onDetailDisclosureTapped(CITControl citControl, ArrayList<Object> eventParams) {
    }

    public void onPageSelected(HBViewPager citViewPagerControl, int position,
                               ArrayList<Object> eventParams) {
    }

    public void onNetworkConnectivityChanged(boolean isConnected, String networkType) {

    }

    public void onOtpReceived(CITControl citControl, ArrayList<Object> eventParams) {

    }

    public void onPermissionResult(CITControl citControl, ArrayList<Object> eventParams) {
    }

    /**
     * It enables third party events for google analytics.
     *
     * @param eventCategory
     * @param actionType
     * @param lableName
     * @param customDimension
     * @param map
     * @param eventParams
     */
    public void onGoogleAnalyticsEvent(String eventCategory, String actionType, String lableName, String customDimension, LinkedHashMap<String, Object> map, ArrayList<Object> eventParams) {
        // customDimension fills sendEvent's first position, followed by actionType, lableName and
        // the map; failures are only logged.
        try {
            CITGoogleAnalytics.getInstance().sendEvent(customDimension, actionType, lableName, map);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onGoogleAnalyticsEventThirdParty", e.getMessage());
        }
    }

    /**
     * It enables live tracking of screen for google analytics.
     *
     * @param screenName   Name of the screen in which you are tracking activity.
     * @param customDimension Custom dimension Key1=Value1;Key2=Value2.
     */
    public void onGoogleAnalyticsScreenTrackUpdate(String screenName, String customDimension) {
        // Tracks the screen first, then sends customDimension through sendScreenColors when it is
        // not empty.
        CITGoogleAnalytics.getInstance().sendScreen(screenName);
        if (!CITActivity.isEmpty(customDimension))
            CITGoogleAnalytics.getInstance().sendScreenColors(customDimension);
    }

    /**
     * Base load handler. Only on the image detail layout does it open the image details through
     * the activity, with the control, key and list read from the arguments. initLoadEvents calls
     * onLoad once per control, so this happens once per loaded control.
     */
    public void onLoad(String APIUrl, int responseCode,
                       ArrayList<Object> eventParams) {

        if ("imageview_detailview".equalsIgnoreCase(getFragmentLayoutName())) {
            getCitCoreActivity().onImageDetailsOpen(citImageDetailControl, imageDetailKey, listImageDetail);
        }
    }

    public void onLoadNextPage(CITControl citControl, ArrayList<Object> eventParams)
        throws HBException {
    }

    public void onPhoneContactAdded(CITControl citControl, ArrayList<Object> eventParams) {

    }


    public void onDirectionAdded(CITControl citControl, ArrayList<Object> eventParams) {
    }

    public void onPhoneContactEdited(CITControl citControl, ArrayList<Object> eventParams) {

    }

    public void onPhoneContactLoaded(CITControl citControl, LinkedHashMap<String, Object> contactsDictionary, ArrayList<Object> eventParams)
        throws HBException {

    }

    public void onPhoneContactSelected(CITControl citControl, ArrayList<Object> eventParams) {

    }

    public void onExecuteGCMConfiguration(String code, String id, boolean isAppLaunchesFromNotificationTap, ArrayList<Object> eventParams) {
    }

    /**
     * Cancels all notifications and handles an incoming push message, showing an alert
     * first when requested and a message is present.
     */
    public void onGCMMessageReceived(Intent gcmMessageIntent, String messageTodisplay, String titlePositiveButton, String titleNegativeButton, String titleTitleText, final String code, final String id, final boolean isAppLaunchesFromNotificationTap, boolean showAlertDialog) {
        // The click listener below needs final copies of the intent and message.
        final Intent intentGcmMessage = gcmMessageIntent;
        final String messageToDisplay = messageTodisplay;
        String titlePositiveButtonNew = titlePositiveButton;
        String titleNegativeButtonNew = titleNegativeButton;
        // cancelAll removes every notification this app is showing, not only the one being
        // handled.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // With alerts on and a message, the user's click decides. With no message, the positive
        // path runs at once; with alerts off it runs with an empty button title.
        if (showAlertDialog) {
            if (!CITActivity.isEmpty(messageToDisplay)) {
                CITAlert.on(getCitCoreActivity())
                        .alertType(0)
                        .buttonPositive(titlePositiveButtonNew)
                        .buttonNegative(titleNegativeButtonNew)
                        .message(messageToDisplay)
                        .getCallBack(new CITAlertListener() {
                            @Override
                            public void onPerformClick(@Nullable String controlId, String title, int resultValue, @Nullable String itemValue, @Nullable String animationClicked) {
                                // Clicks go to the activity's handler while the activity is
                                // available, otherwise to this fragment's own.
                                if (getCitCoreActivity() != null) {
                                    getCitCoreActivity().onGCMAlertDialogClick(resultValue, title, code, id, isAppLaunchesFromNotificationTap, intentGcmMessage, messageToDisplay);
                                } else {
                                    onGCMAlertDialogClick(resultValue, title, code, id, isAppLaunchesFromNotificationTap, intentGcmMessage, messageToDisplay);
                                }
                            }
                        })
                        .show();
            } else {
                onGCMAlertDialogClick(AlertDialog.BUTTON_POSITIVE, titlePositiveButtonNew, code, id, isAppLaunchesFromNotificationTap, intentGcmMessage, messageToDisplay);
            }
        } else {
            titlePositiveButtonNew = "";
            onGCMAlertDialogClick(AlertDialog.BUTTON_POSITIVE, titlePositiveButtonNew, code, id, isAppLaunchesFromNotificationTap, intentGcmMessage, messageToDisplay);
        }
    }

    /**
     * It is triggered on press of ok button of GCM push notification dialog.
     *
     * @param buttonIndex positive or negative button of gcm push notification dialog.
     * @param titleText   Text on button pressed.
     * @param code        code pass in system.
     * @param id          id passed in the system.
     */
    public void onGCMAlertDialogClick(int buttonIndex, String titleText, String code, String id, boolean isAppLaunchesFromNotificationTap, Intent gcmIntentMessage, String messageToDisplay) {
        // Acts only on the positive button. It builds one event map from the response dictionary,
        // push extras, code, id and the displayed message, adds the launch flag and merges
        // msg_text JSON when it parses to a map. It then fetches the notification from the server
        // when id is set, or calls onExecuteGCMConfiguration.
        try {
            Bundle bundleGcmMsg = gcmIntentMessage != null ? gcmIntentMessage.getExtras() : new Bundle();
            if (AlertDialog.BUTTON_POSITIVE == buttonIndex) {
                CITControl citControlToLaunch = getCitCoreActivity().getPushNotificationCITControl();
                String messageTextToProcessInFilter = bundleGcmMsg.getString("msg_text", "");
                ArrayList<Object> eventParams = new ArrayList<>();

                // This is the screen's dictionary itself, so the push values stay in it after this
                // call.
                LinkedHashMap<String, Object> mapTemp = getDictionaryResponse();
                boolean isLaunchedWithPushNotff = false;
                if (citCoreActivity != null) {
                    // The session flag is read and then reset to 0 as a temporary value, so it
                    // applies to one notification only.
                    String sessionValue = CITCoreActivity.getSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    CITCoreActivity.saveSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0", true);
                    isLaunchedWithPushNotff = CommonUtils.getBooleanValue(sessionValue);
                } else {
                    // Without the activity, the flag comes from the push extras under either key
                    // spelling.
                    isLaunchedWithPushNotff = bundleGcmMsg.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION") || bundleGcmMsg.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                }

                if (mapTemp == null) {
                    mapTemp = new LinkedHashMap<>();
                }
                mapTemp.putAll(bundleToMap(bundleGcmMsg));
                mapTemp.put("code", code);
                mapTemp.put("id", id);
                mapTemp.put("msg_text_display", messageToDisplay);

                // Both key spellings are set to 1 or both removed, so handlers can check either
                // one.
                if (isLaunchedWithPushNotff) {
                    mapTemp.put("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
                    mapTemp.put("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1");
                } else {
                    mapTemp.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    mapTemp.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                }
                eventParams.add(mapTemp);
                // msg_text is parsed as JSON; only a result whose first element is a LinkedHashMap
                // is merged into the event parameters.
                if (!CITActivity.isEmpty(messageTextToProcessInFilter)) {
                    HBJSONParser citBridgeJsonParser = new HBJSONParser();
                    ArrayList<Object> filteredList = citBridgeJsonParser.parseData(messageTextToProcessInFilter);
                    if (filteredList != null && !filteredList.isEmpty() && LinkedHashMap.class.isInstance(filteredList.get(0))) {
                        eventParams = CommonUtils.mergeData(eventParams, (LinkedHashMap) filteredList.get(0));
                    }
                }

                if (!CITActivity.isEmpty(id)) {
                    // Base URL followed by WS/get_push_notification/, so the base URL must end
                    // with a slash. The call sends unique_id and carries the
                    // PUSH_NOTIFICATION_VIEW event.
                    String serviceUrl = String.format("%sWS/get_push_notification/", getCitCoreActivity().getApp().getWebServiceBaseURL());

                    LinkedHashMap<String, Object> requestParamMap = new LinkedHashMap<>();
                    requestParamMap.put("unique_id", id);
                    getCitCoreActivity().apiCallWithFragment(this, citControlToLaunch, String.valueOf(-2000), serviceUrl,
                            0, IApiConstants.ProgressBarType.NONE, null, IApiConstants.ContentType.MULTIPART_FORM_DATA, null, requestParamMap, eventParams, ConfigTags.CONTROL_EVENTS.PUSH_NOTIFICATION_VIEW);
                } else {
                    // Without an id, the configuration hook runs locally with the assembled
                    // parameters.
                    onExecuteGCMConfiguration(code, id, isAppLaunchesFromNotificationTap, eventParams);
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onGCMAlertDialogClick", e.getMessage());
        }
    }

    /**
     * This method is called on pull to refresh event triggered of table or collection view.
     *
     * @param citControlView
     * @param swipeRefreshLayout pull to refresh listener.
     * @param eventParams
     */
    public void onPullToRefresh(CITControl citControlView, SwipeRefreshLayout swipeRefreshLayout,
        ArrayList<Object> eventParams) throws HBException {
    }

    /**
     * This method is called when a table cell is loaded.
     *
     * @param citControlView
     * @param selectedView
     * @param eventParams
     */
    @Deprecated
    public void onTableCellLoad(@Nullable CITControl citControlView, View selectedView, ArrayList<Object> eventParams) {

    }

    /**
     * This method is called when a table has finished loading.
     *
     * @param citControlView
     */
    public void onTableLoadedSuccessfully(CITControl citControlView)
            throws HBException {

    }

    /**
     * This method is called when a search is cancelled.
     *
     * @param citControlView
     * @param eventParams
     */
    public void onSearchCancelled(CITControl citControlView, ArrayList<Object> eventParams)
        throws HBException {

    }

    /**
     * This method is called on reminder removed successful.
     *
     * @param citControlView
     * @param eventParams
     */
    public void onRemoveReminderSuccessful(CITControl citControlView, ArrayList<Object> eventParams) {

    }

    /**
     *
     *  Fires when an annotation in map is clicked **/
    public void onMapAnnotationClicked(CITControl controlMapView, ArrayList<Object> eventParams) {
    }

    /**
     *
     *  Fires when map scroll starts at drop pin in map **/
    public void onPinDragStart(CITControl controlMapView, ArrayList<Object> eventParams) {
    }

    /**
     *
     *  Fires when map scroll ends at drop pin in map **/
    public void onPinDragEnd(CITControl controlMapView, ArrayList<Object> eventParams) {
    }

    /**
     *
     *  Fires when map scroll ends at map **/
    public void onMapScrollEnd(CITControl controlMapView, ArrayList<Object> eventParams) {
    }

    public void onTableRowLongPress(@Nullable CITControl citTableViewControl, int sectionId, View sectionView, int rowId, View cellView, ArrayList<Object> eventParams, boolean isCheckedClick) {

    }

    public void onTableSelectRow(@Nullable CITControl citControl, int intSection, View viewSection, int intRow, View selectedView, ArrayList<Object> eventParams) {

    }

    public void onTableSwipeDelete(@Nullable CITControl citTableViewControl, ArrayList<Object> eventParams, int currentPageValue) {
        // citTableViewControl must be non-null. The swipe is reported through onClickEvent with
        // the control's integer id as the position and its view.
        int eventId = citTableViewControl.getIntId();
        View viewToAppend = (View) citTableViewControl.getControlAsObject();
        onClickEvent(citTableViewControl, eventId, viewToAppend, eventParams);
    }

    /**
     *
     *  Fires when the text of a control is cleared **/
    public void onTextClear(CITControl controlView, ArrayList<Object> eventParams) {
    }

    /**
     * Invoked when time complete event triggered.
     *
     */
    public void onTimeCompleted(Message msg) {
    }

    /**
     * Invoked when time fired event occurs.
     *
     */
    public void onTimeFired(CITControl citControlTimer, ArrayList<Object> eventParams) {

    }

    public void onShowActionSheet(int intId, String titleActionSheet, String titleActionSheetOpen, String titleActionSheetSave, ArrayList<Object> eventParams) {
        // Shows an action sheet for the control. The handler receives an empty second argument,
        // then the save, open and sheet titles in that order.
        CITControl citControl = findControlByID(intId);
        getActionHandler().onShowActionSheet(citControl, "", titleActionSheetSave, titleActionSheetOpen, titleActionSheet, eventParams);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes each registered web view. Each call has its own try, so one failing view does
        // not stop the rest.
        if (this.webViewContainer != null && this.webViewContainer.size() > 0) {
            for (Map.Entry<String, WebView> item : this.webViewContainer.entrySet()) {
                try {
                    ((WebView) item.getValue()).onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses each registered web view, with the same per-view error handling as onResume.
        if (this.webViewContainer != null && this.webViewContainer.size() > 0) {
            for (Map.Entry<String, WebView> item : this.webViewContainer.entrySet()) {
                try {
                    ((WebView) item.getValue()).onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops OTP listening whenever the screen stops; readSmsOtp has to run again after the
        // screen returns.
        SmsReceiver.unRegister(getCitCoreActivity());
    }

    /**
     * Invoked when onScreenTransitionCompleted event occurs.
     *
     */
    @Override
    public void onScreenTransitionCompleted() {
        // Hides the slide menus again after a transition, as onActivityCreated does.
        super.onScreenTransitionCompleted();
        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);
        }

    }

    /**
     * Logs the layout name of the loaded screen.
     */
    public void onScreenLoad() {
        LOGHB.e("CITGeneratorFragment#onScreenLoad", "" + getFragmentLayoutName());
    }


    /**
     * Turns a media selection into event parameters and calls onImagePicked. The map gets
     * picked_image, ResponseData_key and success. For multiple selections, the JSON names are also
     * saved as temporary session text under temp_video_path_multiple, temp_image_path_multiple or
     * temp_audio_path_multiple, which getValueFromType reads back. finally calls onImagePicked
     * even when building the map failed.
     */
    public void onMediaPicked(@Nullable CITControl citControlView, String requestParam, MediaPickerDetails mediaPickerDetails, SelectedMediaDetails mediaDetails) {
        ArrayList<Object> eventParams = null;
        try {
            LinkedHashMap<String, Object> map1 = new LinkedHashMap<String, Object>();

            // With no request id or details, or with a picker type other than video, image or
            // audio, the hook gets a list holding one empty map.
            if (!CITActivity.isEmpty(requestParam) && mediaDetails != null) {

                if (mediaDetails.isMultipleSelection()) {
                    if (mediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray arrReturn = new JSONArray();
                        // ResponseData_key defaults to an empty JSON array, whose text is []. JSON
                        // that is not an array throws JSONException before the list is created, so
                        // the hook receives null.
                        if (!CITActivity.isEmpty(mediaDetails.getJsonFileArrayNames())) {
                            arrReturn = new JSONArray(mediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            // Uses the first selected file. The inner try lets a missing list or
                            // success entry leave the map partly filled.
                            map1.put("picked_image", ((File) mediaDetails.getListSelectedFiles().get(0)).toString());
                            map1.put("ResponseData_key", arrReturn.toString());
                            map1.put("success", ((LinkedHashMap) mediaDetails.getListResponseSelectedMedia().get(0)).get("success"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stored as temporary session text for later reads through the SESSION
                        // source.
                        saveSessionTemporarily("temp_video_path_multiple", arrReturn.toString());
                    } else if (mediaDetails.getMediaPickerType().equalsIgnoreCase("image")) {
                        JSONArray arrReturn = new JSONArray();
                        if (!CITActivity.isEmpty(mediaDetails.getJsonFileArrayNames())) {
                            arrReturn = new JSONArray(mediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            map1.put("picked_image", ((File) mediaDetails.getListSelectedFiles().get(0)).toString());
                            map1.put("ResponseData_key", arrReturn.toString());
                            map1.put("success", ((LinkedHashMap) mediaDetails.getListResponseSelectedMedia().get(0)).get("success"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        saveSessionTemporarily("temp_image_path_multiple", arrReturn.toString());
                    } else if (mediaDetails.getMediaPickerType().equalsIgnoreCase("audio")) {
                        JSONArray arrReturn = new JSONArray();
                        if (!CITActivity.isEmpty(mediaDetails.getJsonFileArrayNames())) {
                            arrReturn = new JSONArray(mediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            map1.put("picked_image", ((File) mediaDetails.getListSelectedFiles().get(0)).toString());
                            map1.put("ResponseData_key", arrReturn.toString());
                            map1.put("success", ((LinkedHashMap) mediaDetails.getListResponseSelectedMedia().get(0)).get("success"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        saveSessionTemporarily("temp_audio_path_multiple", arrReturn.toString());
                    }
                } else {
                    if (mediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
                        JSONArray arrReturn = new JSONArray();
                        if (!CITActivity.isEmpty(mediaDetails.getJsonFileArrayNames())) {
                            arrReturn = new JSONArray(mediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            // Single selections report the stored single file path and write no
                            // session value here.
                            map1.put("picked_image", mediaDetails.getSelectedSingleFilePath().toString());
                            map1.put("ResponseData_key", arrReturn.toString());
                            map1.put("success", ((LinkedHashMap) mediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mediaDetails.getMediaPickerType().equalsIgnoreCase("image")) {
                        JSONArray arrReturn = new JSONArray();
                        if (!CITActivity.isEmpty(mediaDetails.getJsonFileArrayNames())) {
                            arrReturn = new JSONArray(mediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            map1.put("picked_image", mediaDetails.getSelectedSingleFilePath().toString());
                            map1.put("ResponseData_key", arrReturn.toString());
                            map1.put("success", ((LinkedHashMap) mediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mediaDetails.getMediaPickerType().equalsIgnoreCase("audio")) {
                        JSONArray arrReturn = new JSONArray();
                        if (!CITActivity.isEmpty(mediaDetails.getJsonFileArrayNames())) {
                            arrReturn = new JSONArray(mediaDetails.getJsonFileArrayNames());
                        }
                        try {
                            map1.put("picked_image", mediaDetails.getSelectedSingleFilePath().toString());
                            map1.put("ResponseData_key", arrReturn.toString());
                            map1.put("success", ((LinkedHashMap) mediaDetails.getListResponseSelectedMedia().get(0)).get("success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            eventParams = new ArrayList<Object>();
            eventParams.add(map1);
        } catch (Exception e) {
            LOGHB.e("#onImagePicked", e.getMessage());
        } finally {
            // eventParams is null if an exception happened before it was created.
            onImagePicked(citControlView, requestParam, mediaDetails, eventParams);
        }
    }

    public void onImagePicked(@Nullable CITControl imageControl, String requestType, SelectedMediaDetails mediaDetails, ArrayList<Object> dataSource) {
    }

    public void onImageDetailsOpen(@Nullable CITControl imageControl, @NonNull String pathToFile, ArrayList<Object> eventParams) {
    }

    public void onImageDetailsClose(@Nullable CITControl imageControl) {
    }

    /**
     * This method will call on picker change.
     */
    public void onPickerDone(@Nullable CITControl pickerControl, int index, String selectedValue, ArrayList<Object> eventParams) {
    }

    /**
     * This method will call when sharing is done.
     */
    public void onShareDone(@Nullable CITControl shareControl, String socialControlName, ArrayList<Object> eventParams) {
    }

    /**
     * Refuses the page when a web view reports an SSL error, and tells the user why.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Runs on the UI thread. The message comes from the string resource webview_ssl_error when
        // the app defines one, otherwise from the built-in English text.
        citCoreActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String messageShowOnDialog;  //message show on dialog

                int resId = citCoreActivity.getResources().getIdentifier(
                        "webview_ssl_error", "string",
                        citCoreActivity.getPackageName());
                if (resId != 0) {
                    messageShowOnDialog = citCoreActivity.getResources()
                            .getString(resId);
                } else {
                    messageShowOnDialog = "This site may have invalid / expired / unauthorized certificate, so it is not loaded.";
                }
                L.confirmDialog(citCoreActivity, messageShowOnDialog,
                        getString(android.R.string.ok),
                        getString(android.R.string.cancel), new L.IL2() {
                            @Override
                            public void onSuccess() {
                                // Either button cancels the handler; the dialog only explains the
                                // refusal.
                                handler.cancel();
                            }

                            @Override
                            public void onCancel(boolean isBackPressed) {
                                handler.cancel();
                            }
                        });
            }
        });

    }

    /**
     * Starts the Instagram share screen for the given image and caption.
     */
    public void onInstagramShare(int shareAsImage, String imageToShare, String shareCaption) {

        // Starts the Instagram activity when an image is given or the caption is empty; a caption
        // without an image starts nothing. The registered listener is empty, so the result for
        // request code 206 triggers no action here.
        try {
            Intent intent = StartActivityConstants.getInstagramIntent(citCoreActivity);
            if (!CITActivity.isEmpty(imageToShare) || CITActivity.isEmpty(shareCaption)) {
                intent.setAction("com.teldavo.social.instagram.image");
                intent.putExtra("insta_share_image", imageToShare);
                intent.putExtra("insta_share_caption", shareCaption);

                citCoreActivity.setInstagramListener(new IInstagramListener() {
                    @Override
                    public void onInstagramCallback(int requestCode, int errorCode, Intent data) {
                    }
                });
                citCoreActivity.startActivityForResult(intent, 206);

            }
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment" + "onInstagramShare", e.getMessage());
        }
    }

    /**
     * This method will be called to release the locking screen.
     */
    public void onReleaseLock() {
        // Clears the screen-on flags that onApplyLock adds; exceptions are swallowed.
        try {
            getCitCoreActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } catch (Exception e) {

        }
    }

    /**
     * Method will be called on removing an animation.
     */
    public void onRemoveAnimation(int controlId, String animationHandleValue, String controlIdToPerformAction, String actionAfterAnimation, String animatorXValue, String animatorYValue, ArrayList<Object> eventParams) {
        // Stops an animation on the control named controlIdToPerformAction, whose object must
        // implement ICommonControlWork. The handler receives an empty third argument and the Y
        // value before the X value.
        CITControl control = findControlByID(controlId);
        if (!TextUtils.isEmpty(controlIdToPerformAction)) {
            control = findControlByID(controlIdToPerformAction);
            if (control != null) {
                ((ICommonControlWork) (control.getControlAsObject())).removeAnimation(actionAfterAnimation, animationHandleValue, "", animatorYValue, animatorXValue);
            }
        }
    }

    public void onLocationSuccess(CITControl controlToLoad, String longitudeStr,
                                  String latitudeStr, String countryStr, Intent intent) {
    }

    public void onLocationError(String message) {
    }

    /**
     * On change of location, this method will be fired.
     *
     * @param controlIdToFire control will fire and get location.
     * @param intentAsString  intent for receiving data.
     */
    public void onLocationChanged(String controlIdToFire, String longitudeStr, String
        latitudeStr, String countryStr, Intent intentAsString) {
        // Resolves the control by name, possibly to null, and reports the location to
        // onLocationSuccess with longitude before latitude.
        try {

            CITControl controlToLoad = findControlByID(controlIdToFire);
            onLocationSuccess(controlToLoad, longitudeStr, latitudeStr, countryStr, intentAsString);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onLocationChanged", e.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Generates controls into the root view, which must be a ViewGroup. For a reused view this
        // does nothing, because screenControlDetails is already set.
        super.onViewCreated(view, savedInstanceState);
        generateScreenControl((ViewGroup) view);
    }

    public void setScreenLoadOnNotificationTap(boolean screenLoadOnNotificationTap) {
        this.screenLoadOnNotificationTap = screenLoadOnNotificationTap;
    }

    public boolean shouldHandleDataToListControl(String dataSourceId) {
        return false;
    }

    /**
     * Add map list received to input parameter
     *
     * @param inputParams Object
     */
    public void setInputParams(Object inputParams) {
        /*if inputParam is initialized and same as inputParams passed the return*/
        if (this.inputParams == null) {
            // Makes sure the list exists, wrapping the response dictionary as element 0.
            this.inputParams = getInputParams();
        }
        // Passing the stored list itself, or null below, changes nothing.
        if (this.inputParams == inputParams) {
            return;
        }

        LinkedHashMap<String, Object> map_dic = getDictionaryResponse();
        if (inputParams == null) {
            return;
        }

        // A list with one map is merged into the dictionary, and into element 0 when that is a
        // map. Any other list is inserted in order at the front. Example: current [{a=1}] with
        // [{b=2}] gives [{a=1, b=2}]; with [{x}, {y}] it gives [{x}, {y}, {a=1}]. Values other
        // than lists and maps are ignored.
        if (inputParams instanceof ArrayList) {
            boolean replacedInputParams = false;
            ArrayList<Object> toReplaceParams = (ArrayList<Object>) inputParams;
            if (toReplaceParams.size() == 1) {
                if (toReplaceParams.get(0) != null && toReplaceParams.get(0) instanceof LinkedHashMap) { //for replacing same element into input params.
                    LinkedHashMap<String, Object> replacedParams = (LinkedHashMap<String, Object>) toReplaceParams.get(0);
                    if (map_dic != null) {
                        map_dic.putAll(replacedParams);
                    }
                    Object toMerge;
                    if (this.inputParams.size() > 0 && this.inputParams.get(0) != null && this.inputParams.get(0) instanceof LinkedHashMap) {
                        toMerge = this.inputParams.get(0);
                        if (toMerge != null && toMerge instanceof LinkedHashMap) {
                            /*we need to combine inputparams being passed with previously saved inputs*/
                            ((LinkedHashMap<String, Object>) toMerge).putAll(replacedParams); // instanceOf LinkedHashMap
                            replacedInputParams = true;
                        }
                    }
                }
            }
            if (!replacedInputParams) {
                // Prepended, so the new elements come before older inputs.
                this.inputParams.addAll(0, toReplaceParams);
            }
        } else if (inputParams instanceof LinkedHashMap) {
            // A single map is merged the same way, or appended when element 0 is not a map.
            LinkedHashMap<String, Object> replacedParams = (LinkedHashMap<String, Object>) inputParams;
            if (map_dic != null) {
                map_dic.putAll(replacedParams);
            }
            if (this.inputParams.size() > 0 && this.inputParams.get(0) != null && this.inputParams.get(0) instanceof LinkedHashMap) {
                //for adding extra element into previous input params.
                Object toMerge = this.inputParams.get(0);

                if (toMerge != null && toMerge instanceof LinkedHashMap) {
                    /*we need to combine inputparams being passed with previously saved inputs*/
                    ((LinkedHashMap<String, Object>) toMerge).putAll(replacedParams); // instanceOf LinkedHashMap
                }
            } else {
                this.inputParams.add(replacedParams);
            }
        }
    }

    public void setImageDetailControl(CITControl citImageDetailControl) {
        this.citImageDetailControl = citImageDetailControl;
    }

    public void onWebViewLoadSuccess(CITControl citWebViewControl, ArrayList<Object> inputParams) {

    }

    public void onWebViewLinkClicked(CITControl citWebViewControl, String strLinkUrl,
                                     ArrayList<Object> inputParams) {

    }

    public void savedToAlbumCallBack(CITControl citControl, String imagePath,
                                     DownloadedDetails downloadedDetails, ArrayList<Object> inputParams) {

    }


    public void sendEmail(int intControlID, String strToAddress, String strCCAddress, String strBCCAddress, String strSubject, String strEmailBody, String strAttachPath, ArrayList<Object> inputParams) {
        // Each address field and the attachment paths are comma-separated, so a,b gives two
        // recipients. Every field must be non-null, since a null split throws and is only logged.
        // The mail is sent with the text MIME type.
        try {
            EmailUtility emailUtility = new EmailUtility(citCoreActivity);
            findControlByID(intControlID);
            String[] recipients = strToAddress.split(",");
            String[] strCC = strCCAddress.split(",");
            String[] strBCC = strBCCAddress.split(",");
            String[] attachPaths = strAttachPath.split(",");
            MIMEType mimeType = MIMEType.text;
            if (attachPaths != null && attachPaths.length > 0) {
                emailUtility.sendEmailWithAttachMents(recipients, strSubject, strEmailBody, mimeType, strCC, strBCC, attachPaths);
            } else {
                emailUtility.sendEmail(recipients, strSubject, strEmailBody, mimeType, strCC, strBCC);
            }
        } catch (Exception ex) {
            LOGHB.e("CITCoreFragment sendEmail ", ex.getMessage());
        }
    }

    /**
     * Passes a click on the given control to the event handler
     *
     * @param citControl citControl object
     * @param inputData  input parameters
     */
    public void setOnClickEventListener(CITControl citControl, ArrayList<Object> inputData) {
        // Hands a click to the event handler; without a handler the click is dropped.
        if (getEventHandler() != null)
            getEventHandler().setOnClickEvent(citControl, inputData);
    }

    /**
     * Sets the data of selected values and position on every click on controls inside a
     * list, grid, expandable list or view pager
     *
     * @param citControl citControl object
     */
    public void setSelectedDataAndPosition(CITControl citControl) {
        // Records which row of a list, grid, expandable list or view pager holds the clicked
        // control. The parent comes from the control's listViewId. The row position and its first
        // data map are stored on the parent, and the map is merged into the input parameters with
        // the position under cit_cell_load_getview_position.
        CITControl parentControl = findControlByID(citControl.getListViewId());
        if (parentControl == null) {
            return;
        }
        View rowItemView = (View) citControl.getControlAsObject();
        int position = -1;
        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
        switch (parentControl.getIntControlTypeId()) {
            case 107:
                CITListView citListView = (CITListView) parentControl.getControlAsObject();
                // findContainingViewHolder finds the row even for views nested inside it; the
                // list's own lookup is the fallback.
                RecyclerView.ViewHolder holder = citListView.getRecyclerView().
                        findContainingViewHolder(rowItemView);
                if (holder != null) {
                    position = holder.getAdapterPosition();
                } else {
                    position = citListView.getViewPositionFromList(rowItemView);
                }
                if (position > -1) {
                    citListView.getListView().setChildControlRowItem(position);
                    // Only a LinkedHashMap as the first element of the row data is used; otherwise
                    // mapData stays a new empty map.
                    if (citListView.getListView().getListAdapter().
                            getItemData(position).get(0) instanceof LinkedHashMap) {
                        mapData = (LinkedHashMap<String, Object>) citListView.getListView().
                                getListAdapter().getItemData(position).get(0);
                        citListView.setMapData(mapData);
                    }
                    citListView.setSelectedPosition(position);
                    citListView.setSelectedRowItemPosition(position);
                }
                break;
            case 113:
                CITGridView citGridView = (CITGridView) parentControl.getControlAsObject();
                position = citGridView.getViewPositionFromList(rowItemView);
                if (position > -1) {
                    if(citGridView.getGridAdapter().
                            getItemData(position).get(0) instanceof LinkedHashMap) {
                        mapData = (LinkedHashMap<String, Object>) citGridView.getGridAdapter()
                                .getItemData(position).get(0);
                        citGridView.setMapData(mapData);
                    }
                    citGridView.setSelectedRowItemPosition(position);
                }
                break;
            case 109:
                CITExpandableListView citExpandableListView =
                        (CITExpandableListView) parentControl.getControlAsObject();
                position = citExpandableListView.getViewPositionFromList(rowItemView);
                if (position > -1) {
                    if (citExpandableListView.getListAdapter().getItemData(position).get(0)
                            instanceof LinkedHashMap) {
                        mapData = (LinkedHashMap<String, Object>) citExpandableListView.
                                getListAdapter().getItemData(position).get(0);
                        citExpandableListView.setMapData(mapData);
                    }
                    citExpandableListView.setSelectedRowItemPosition(position);
                }
                break;
            case 126:
                HBViewPager hbViewPager = (HBViewPager) parentControl.getControlAsObject();
                // The view pager uses its current page as the position; its list element must be a
                // LinkedHashMap or the cast throws.
                position = hbViewPager.getCurrentPagePosition();
                if (position > -1) {
                    mapData = (LinkedHashMap<String, Object>) hbViewPager.getListData().
                            get(position);
                    hbViewPager.setSelectedRowItemPosition(position);
                }
                break;
        }
        // The position is added to mapData before the merge. With no row map, only that key
        // reaches the input parameters.
        if (position > -1 && mapData != null) {
            mapData.put("cit_cell_load_getview_position", position);
            setInputParams(mapData);
        }
    }

    /**
     * Sets the data in previous page
     */
    public void setPreviousPageData() {
        // Pushes the previous page's data into the main view as a one-map list with source
        // previouspage, after removing success from the shared map. When no main view is
        // registered, the control cit_sys_ext_webview receives the same list; success is not
        // removed on that path.
        if (mapPreviousPageData != null && !mapPreviousPageData.isEmpty() &&
                !CITActivity.isEmpty(mainViewID) && mapAllControlDetails != null) {
            CITControl citControl;
            ArrayList<Object> listObjList;
            if (mapAllControlDetails.containsKey(mainViewID)) {
                citControl = mapAllControlDetails.get(mainViewID);
                mapPreviousPageData.remove("success");
                listObjList = new ArrayList<>();
                listObjList.add(mapPreviousPageData);
                if (citControl == null) {
                    return;
                }
                if (ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                    ((ICommonControlWork) citControl.getControlAsObject()).handleControlData
                            (listObjList, "", false, "previouspage");
                }
            } else if (mapAllControlDetails.containsKey("cit_sys_ext_webview")) {
                citControl = mapAllControlDetails.get("cit_sys_ext_webview");
                if (citControl == null) {
                    return;
                }
                listObjList = new ArrayList<>();
                listObjList.add(mapPreviousPageData);
                if (ICommonControlWork.class.isInstance(citControl.
                        getControlAsObject())) {
                    ((ICommonControlWork) citControl.getControlAsObject()).
                            handleControlData(listObjList, "", false,
                                    "previouspage");
                }
            }
        }
    }

    /**
     * Method to set timer on the basis of the delay and type (i.e single or non single)
     *
     * @param intControlID : integer control-id
     * @param time         : time/delay in seconds to execute the timer
     * @param isSinglelIns : flag to specify timer type
     * @param inputParams  list of of data inputs
     */
    public void setTimer(int intControlID, String time, boolean isSinglelIns,
                         ArrayList<Object> inputParams) {

        // Starts an activity timer after converting seconds to milliseconds. NumberFormat uses the
        // device locale and reads the leading number, and longValue drops any fraction: in an
        // English locale 2.7 gives 2000 and 5s gives 5000. A null time throws; text with no
        // leading number is only logged.
        CITControl timerCITControl = findControlByID(intControlID);
        try {
            long millisecond = NumberFormat.getInstance(Locale.getDefault()).
                    parse(time.trim()).longValue() * 1000;

            citCoreActivity.startTimer(timerCITControl, millisecond, isSinglelIns, inputParams);

        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
    }

    /**
     * Opens the SMS app with the given body for the comma separated recipients
     *
     * @param messageBody     SMS Body
     * @param recipientNumber receipient Number
     */
    public void sendSMS(String messageBody, Object recipientNumber) {

        // Opens the SMS app through SMSUtility for recipients given as one comma-separated String;
        // other recipient types do nothing. split with limit -1 keeps empty parts, so 1,2, gives
        // three entries, the last one empty.
        try {
            if (recipientNumber instanceof String) {
                String[] sendTo = ((String) recipientNumber).split(",", -1);
                //is sendTo array Empty if yes -> return;
                if (sendTo.length <= 0) {
                    return;
                }
                SMSUtility smsUtility = new SMSUtility(getCitCoreActivity());

                // Both the two-character sequence backslash-n and real newlines become <br>.
                // Html.fromHtml turns those into line breaks, and String.valueOf keeps only the
                // plain text.
                messageBody = messageBody.replace("\\n", "<br>");
                messageBody = messageBody.replace("\n", "<br>");
                CharSequence CSmessageText = Html.fromHtml(messageBody);
                String messageText = String.valueOf(CSmessageText);

                smsUtility.sendSMSByIntent(messageText, sendTo);
            }
        } catch (Exception ex) {
            LOGHB.e("CITCoreFragment", ex.getMessage());
        }
    }

    /**
     * Method used to redirect to another screen
     * this function overloads another redirect() function
     *
     * @param strScreenID     string screen name
     * @param citNextFragment binding next fragment to navigator
     * @param inputParams     input params
     * @param strActionType   navigation action type
     * @param isRootView      boolean is root view
     */
    public void redirect(String strScreenID, CITCoreFragment citNextFragment,
                         Bundle inputParams, String strActionType, boolean isRootView,
                         boolean isNewScreen, boolean isAnimation, boolean popupTag) {
        // isAnimation is inverted before navigating, so a caller's false becomes true and true
        // becomes false. Splash screens always navigate without animation.
        try {
            hideSoftKeyboard();
            isAnimation = !isAnimation;
            isAnimation = isSplashScreen() ? false : isAnimation;
            getActionHandler().navigate(strScreenID, citNextFragment, isRootView, strActionType,
                    inputParams, isNewScreen, isAnimation, popupTag);
        } catch (Exception ex) {
            LOGHB.e("CITCoreFragment", ex.getMessage());
        }
    }

    /**
     * Method used to redirect to another screen
     * this function overloads another redirect() function
     *
     * @param strScreenID     string screen name
     * @param citNextFragment binding next fragment to navigator
     * @param strActionType   navigation action type
     * @param isRootView      boolean is root view
     */
    public void redirect(String strScreenID, CITCoreFragment citNextFragment,
                         String strActionType, boolean isRootView, boolean isNewScreen,
                         boolean isAnimation, boolean popupTag) {
        // Same as the full overload, with an empty Bundle as input parameters.
        redirect(strScreenID, citNextFragment, new Bundle(), strActionType, isRootView,
                isNewScreen, isAnimation, popupTag);
    }

    /**
     * Method to show alert
     *
     * @param intControlID object of control
     * @param strSource    Alert title
     * @param strAction    Alert message
     * @param strMessage   Comma separated button titles
     */
    public void showAlert(int intControlID, String strSource, String strAction, String strMessage) {
        // Shorter alert: strSource and strAction reach the activity as its third and fourth
        // arguments. Buttons follow the same comma rules as the seven-argument showAlert; an empty
        // value uses the string resource named OK, and the alert type is 0.
        String strPositiveButton = strMessage;
        CITControl citControl = findControlByID(intControlID);
        boolean isButtonsEmpty = CITActivity.isEmpty(strMessage);
        String strNegativeButton = null;
        String strNeutralButton;
        if (!isButtonsEmpty) {
            if (strMessage.contains(",")) {
                String[] buttons = StringUtils.split(",", strMessage);
                int length = buttons.length;
                if (length != 1) {
                    if (length != 2) {
                        if (length != 3) {
                            strPositiveButton = null;
                            strNeutralButton = null;
                        } else {
                            strNegativeButton = buttons[0];
                            strPositiveButton = buttons[1];
                            strNeutralButton = buttons[2];
                        }
                    } else {
                        strNegativeButton = buttons[0];
                        strPositiveButton = buttons[1];
                        strNeutralButton = null;
                    }
                } else {
                    strPositiveButton = buttons[0];
                    strNeutralButton = null;
                }
            } else {
                strNegativeButton = null;
                strNeutralButton = null;
            }
        } else {
            strPositiveButton = CITResourceUtils.getStringValue(getCitCoreActivity(), "OK");
            strNegativeButton = null;
            strNeutralButton = null;
        }
        String strControlId = citControl != null
                ? TextUtils.isEmpty(citControl.getDataSourceId()) ? citControl.getStrIdText() : citControl.getDataSourceId() : "";
        getCitCoreActivity()
                .showAlert(citControl, strControlId, strSource, strAction, strPositiveButton, strNegativeButton,
                        strNeutralButton, 0, null, null, null, null, null, null, null, false, null);
    }

    public void showAlert(@Nullable CITControl citControl, String strControlId, @Nullable String strTitle,
                          @NonNull String strMessage, @Nullable String strPositiveButton,
                          @Nullable String strNegativeButton, @Nullable String strNeutralButton, int intAlertType,
                          @Nullable String strDisableMessage, String strFrequencyCount,
                          @Nullable String strDisableButton, @Nullable String strDisableTitle,
                          @Nullable String strTextFieldHint, String strTextFieldValue,
                          @NonNull CITAlertListener alertListener, boolean shouldDisableShow,
                          ArrayList<Object> inputParams) {
        // the action handler expects the text field values before the disable options
        getActionHandler().showAlertMain(citControl, strControlId, strTitle, strMessage, strPositiveButton,
                strNegativeButton, strNeutralButton, intAlertType, strDisableMessage, strFrequencyCount,
                strTextFieldHint, strTextFieldValue, strDisableButton, strDisableTitle, alertListener,
                shouldDisableShow, inputParams);
    }

    public void setMapAllControlDetails(Map<String, CITControl> mapAllControlDetails) {
        // Replaces the string registry reference; later updateControlWidget calls add to this same
        // map.
        this.mapAllControlDetails = mapAllControlDetails;
    }

    public void setMapAllControlDetailsID(Map<Integer, CITControl> mapAllControlDetailsID) {
        this.mapAllControlDetailsID = mapAllControlDetailsID;
    }

    public void setDictionaryResponse(LinkedHashMap<String, Object> dictionaryResponse) {
        this.dictionaryResponse = dictionaryResponse;
    }

    /**
     * @param strBarCodeText  String BarCodeText
     * @param strBarCodeImage String BarCode Image Path
     */
    public ArrayList<Object> setBarcodeParams(String strBarCodeText,
                                              String strBarCodeImage) {
        // Builds a one-map list with BarCodeImage and BarCodeText, merges it into the inputs
        // through setInputParams and returns it. When element 0 of the inputs is a map, the values
        // are merged there and the returned list itself is not stored.
        ArrayList<Object> inputParams = new ArrayList<>();
        LinkedHashMap<String, Object> mapBarCodeData = new LinkedHashMap<>();
        mapBarCodeData.put("BarCodeImage", strBarCodeImage);
        mapBarCodeData.put("BarCodeText", strBarCodeText);
        inputParams.add(mapBarCodeData);
        setInputParams(inputParams);
        return inputParams;
    }

    /**
     * Opens the image editor on the value of control intFilePath. That control goes in the first
     * position and the image control in the second, with an empty default path, rotate, crop and
     * frame enabled and no listener.
     */
    public void openImageEditor(int intImageControlID, int intFilePath) {
        CITControl citImageControl = findControlByID(intImageControlID);
        CITControl citControl = findControlByID(intFilePath);
        String dataSrc = null;
        ICommonControlWork commonControlWork = citControl != null &&
                ICommonControlWork.class.isInstance(citControl.getControlAsObject()) ?
                (ICommonControlWork) citControl.getControlAsObject() : null;
        if (commonControlWork != null) {
            dataSrc = commonControlWork.getData();
        }
        openImageEditor(citControl, citImageControl, "", dataSrc, true, true, true,
                null);
    }

    public void openImageEditor(@Nullable CITControl citImageControl,
                                @Nullable CITControl citControl, @NonNull String strDefaultPath,
                                @NonNull String strImagePath,
                                boolean isRotateImage, boolean isCropImage, boolean isFrameEnabled,
                                IImageEditorListener iImageEditorListener) {
        // Forwards to the action handler when one exists.
        if (getActionHandler() != null) {
            getActionHandler().openImageEditor(citImageControl, citControl, strDefaultPath,
                    strImagePath, isRotateImage, isCropImage, isFrameEnabled, iImageEditorListener);
        }
    }

    public void openPermissionActivity() {
        PermissionUtils.showExplicitPermissionSetting(citCoreActivity);
    }

    public void openURL(String strLink, String openMode) {

        try {
            if (CITActivity.isEmpty(strLink))
                return;

            if (openMode.equalsIgnoreCase("INTERNAL")) {

                Bundle inputParams = new Bundle();
                inputParams.putBoolean("is-cit-internal-screen", true);
                inputParams.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());

                inputParams.putString("cit_ext_web_view_link",
                        strLink);
                CITCoreFragment toBePushedFragment = getCitCoreActivity().getFragmentFromLayout(
                        "cit_ext_browser_screen");
                // redirect inverts the false animation flag, so the browser screen is pushed with
                // animation unless this is a splash screen.
                redirect("cit_ext_browser_screen", toBePushedFragment, inputParams,
                        "push", false, false, false, false);

            } else {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                if (!strLink.startsWith("http://") && !strLink.startsWith("https://")) {
                    strLink = "http://" + strLink;
                }
                mIntent.setData(Uri.parse(strLink));
                citCoreActivity.startActivity(mIntent);
            }

        } catch (Exception ex) {
            LOGHB.e("CITCoreFragment " + "openBrowser ", ex.getMessage());
        }
    }

    public void playVideo(String strVideoPath, boolean isAVPlayerSelected, String strActionType) {
        // Only the path reaches the handler.
        getActionHandler().playVideo(strVideoPath);
    }

    public void playAudio(int intControlID, String strAudioPath, boolean isAVPlayerSelected,
                          CITControl citAudioControl, ArrayList<Object> inputData) {
        // Both the control found by intControlID and the passed citAudioControl go to the handler.
        CITControl audioCITControl = findControlByID(intControlID);
        getActionHandler().playAudio(audioCITControl, strAudioPath, isAVPlayerSelected, citAudioControl,
                inputData);
    }

    public void rateApp() {
        // Asks the user to rate the app. When the Play Store package com.android.vending is
        // installed a market link is opened, otherwise the web store page; the app's package name
        // is appended to either.
        new AlertDialog.Builder(getCitCoreActivity()).setTitle("Rate application")
                .setMessage("Please, rate the application at PlayMarket")
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            String uri = "market://details?id=";
                            try {
                                getCitCoreActivity().getPackageManager().
                                        getPackageInfo("com.android.vending", 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                uri = "https://play.google.com/store/apps/details?id=";
                            }
                            getCitCoreActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(uri + getCitCoreActivity().getPackageName())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("CANCEL", null).show();
    }

    public void shareToLinkedIn(@Nullable int intControlID, String strConnectLableName,
                                String strDialogTitle, Object object, String strConnectMessage,
                                String strShareToLiveIn, ArrayList<Object> inputParams) {

        // Shares to LinkedIn through the action handler. The text comes from FileDataPost (url
        // before filePath) or from String.valueOf the object. The consumer key, secret and
        // callback come from the app's ThirdPartyVO, and the visibility is fixed to anyone.
        CITControl linkedControl = findControlByID(intControlID);

        String shareText = null;

        if (object != null) {
            if (FileDataPost.class.isInstance(object)) {
                FileDataPost fileData = (FileDataPost) object;
                if (!TextUtils.isEmpty(fileData.url)) {
                    shareText = fileData.url;
                } else if (!TextUtils.isEmpty(fileData.filePath)) {
                    shareText = fileData.filePath;
                }
            } else {
                shareText = String.valueOf(object);
            }
        }
        SocialApplicationDetails applicationDetails = new SocialApplicationDetails(citCoreActivity.
                getApp().getThirdPartyVO().getLinkedInConsumerKey(), citCoreActivity.getApp().
                getThirdPartyVO().getLinkedInConsumerSecret(), citCoreActivity.getApp().
                getThirdPartyVO().getLinkedInCallBackURL());

        getActionHandler().shareToLinkedIn(linkedControl,
                linkedControl != null ? linkedControl.getStrIdText() : "", applicationDetails,
                strConnectLableName, strDialogTitle, shareText, strConnectMessage, strShareToLiveIn,
                "anyone", inputParams);
    }

    public void showContacts() {
        // Shows the phone contact list for picking.
        ContactUtility contactUtility = new ContactUtility(getCitCoreActivity(), null, null);
        contactUtility.showPhoneContactList(getCitCoreActivity(), null);
    }

    public void saveToAlbum(int controlId, final String url, final String albumName,
                            final String location, final boolean shouldReuseIfDownloaded,
                            final ArrayList<Object> inputParams) {
        // Saves an image after the storage permission is granted. The control is resolved inside
        // the callback, and albumName is passed in the overload's image name position.
        askPermissions(controlId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean result, String[] allPermissions, String[] grantedPermissions, String[] permissionsNeverAsked) {
                if (result) {
                    CITControl citControl = findControlByID(controlId);
                    saveToAlbum(citControl, citControl != null ? citControl.getStrIdText() : "",
                            url, albumName, shouldReuseIfDownloaded, inputParams);
                } else {
                    handleNeverAskPermission(grantedPermissions, permissionsNeverAsked);
                }
            }
        });
    }

    public void saveToAlbum(@Nullable CITControl citControl, String strControlId,
                            @NonNull String imagepath, String imageName,
                            boolean shouldreuseifdownloaded, ArrayList<Object> inputParams) {

        // Forwards to the action handler when one exists.
        if (getActionHandler() != null) {
            getActionHandler().saveToAlbum(citControl, strControlId, imagepath, imageName,
                    shouldreuseifdownloaded, inputParams);
        }
    }

    /**
     * Method used to remove the created reminder
     *
     * @param controlID       integer Control ID
     * @param eventIdentifier string eventIdentifier
     * @param inputParams     inputParams
     */
    public void removeReminder(int
                                       controlID, String eventIdentifier, ArrayList<Object> inputParams) {
        // Cancels the alarm with eventIdentifier and records the identifier under event_identifier
        // in the first input map, then calls onRemoveReminderSuccessful. A missing or non-map
        // first element is printed, and the callback still runs.
        CITControl citControl = findControlByID(controlID);
        try {
            Alarm.cancel(citCoreActivity, eventIdentifier);
            try {
                LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) inputParams.get(0);
                map.put("event_identifier", eventIdentifier);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onRemoveReminderSuccessful(citControl, inputParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method used to reload the UI control
     *
     * @param iCommonControlWork interface method
     * @param inputParams        inputParams
     */
    public void reloadView(ICommonControlWork iCommonControlWork, ArrayList<Object> inputParams) {
        // Makes the control's view visible. When the control belongs to a fragment, this
        // fragment's onLoad reruns with the control's string and integer ids.
        if (iCommonControlWork != null && iCommonControlWork.getControlObject() != null) {
            ((View) iCommonControlWork.getControlObject()).setVisibility(View.VISIBLE);
        }
        if (iCommonControlWork != null && iCommonControlWork.getCoreFragment() != null) {
            onLoad(iCommonControlWork.getCommonHbControlDetails().
                    getControlIDText(), iCommonControlWork.getCommonHbControlDetails().
                    getControlID(), inputParams);
        }
    }

    /**
     * Method used to save the element values temporarily
     *
     * @param key        key which refers to the value to be stored
     * @param savedValue value which is tobe stored
     */
    public void saveSessionTemporarily(String key, String savedValue) {
        // true marks the value as temporary; saveSessionPermanently passes false.
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), key, savedValue, true);
    }

    /**
     * Method used to save session
     *
     * @param key:   session key
     * @param value: session value
     */
    public void saveSessionPermanently(String key, String value) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), key, value, false);
    }

    /**
     * Method used to remove session
     *
     * @param removeSessionKey Input
     */
    public void removeSession(String removeSessionKey) {
        try {
            // Clears both the temporary and the permanent value, then lets the handler log out of
            // any social account tied to this key.
            CITCoreActivity.saveSessionValue(citCoreActivity, removeSessionKey, "", true);
            CITCoreActivity.saveSessionValue(citCoreActivity, removeSessionKey, "", false);
            getActionHandler().logoutFromSocialMedia(removeSessionKey);
        } catch (Exception ex) {
            LOGHB.e("CITCoreFragment#removeSession", ex.getMessage());
        }
    }

    public void openShareActivity(int intFileID, @Nullable final String textToShare,
                                  @Nullable final String urlToShare, @Nullable String imageUrl) {

        // A non-empty imageUrl is downloaded on the thread pool, keyed by intFileID as text. The
        // share uses the local file only for HTTP 200 and an empty path otherwise. Without a URL,
        // the share starts at once.
        if (!TextUtils.isEmpty(imageUrl)) {
            com.teldavo.utils.FileDownloader task = new com.teldavo.utils.FileDownloader(citCoreActivity, imageUrl, String.valueOf(intFileID), true, "", false, new com.teldavo.utils.FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(DownloadedDetails mDownloadDetails) {
                    String path = "";
                    if (mDownloadDetails.httpstatuscode == 200) {
                        path = mDownloadDetails.file.getAbsolutePath();
                    }
                    CommonUtils.shareActivity(citCoreActivity, textToShare,
                            path, urlToShare);
                }
            });
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CommonUtils.shareActivity(citCoreActivity, textToShare, imageUrl,
                    urlToShare);
        }
    }

    /**
     * Sets the screen control details of every screen-layout
     *
     * @param screenControlDetails ControlDetails
     */
    public void setScreenControlDetails(ControlDetails screenControlDetails) {
        this.screenControlDetails = screenControlDetails;
    }

    public void showCustomDialog(int intViewID, String strDialogName, boolean isNonModel,
                                 boolean isLandscape, ArrayList<Object> inputParams) {
    }

    /**
     * Show toast through the action handler.
     */
    public void showToast(String colorKey, @NonNull String text, @Nullable String toastPadding, @Nullable String textSize,
                          @Nullable View parentView, int toastPosition, ArrayList<Object> arrayList) {
        // Forwards to the action handler when one exists.
        if (getActionHandler() != null)
            getActionHandler().showToast(colorKey, text, toastPadding, textSize, parentView, toastPosition, arrayList);
    }

    /**
     * Show SnackBar through the action handler.
     */
    public void showSnackBar(@Nullable CITControl targetControlId, String backgroundColorHex,
                             @NonNull String message, @Nullable String actionButtonPositiveLabel, @Nullable String actionButtonNegativeLabel,
                             @NonNull String actionButtonNeutralLabel, @Nullable String edittextHintColor,
                             @NonNull CITSnackListener snackButtonListener, boolean isRecursive, ArrayList<Object> arrayList) {
        if (getActionHandler() != null)
            getActionHandler().showSnackBar(targetControlId, backgroundColorHex, message, actionButtonPositiveLabel, actionButtonNegativeLabel, actionButtonNeutralLabel, edittextHintColor, snackButtonListener, isRecursive, arrayList);

    }

    public void updateControlWidget(String strkey, CITControl control) {
        // Adds or replaces one string registry entry. A map created here is a ConcurrentHashMap,
        // which rejects null keys and values.
        if (mapAllControlDetails == null) {
            mapAllControlDetails = new ConcurrentHashMap<>();
        }
        mapAllControlDetails.put(strkey, control);
    }

    public void updateControlWidgetID(Integer id, CITControl control) {
        // Integer-id counterpart of updateControlWidget.
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<>();
        }
        mapAllControlDetailsID.put(id, control);
    }

    /**
     * Twitter share
     *
     * @param controlId   : the control id
     * @param shareText   : text
     * @param widgetValue : attachments
     * @param link        : link
     * @param arrayList
     */
    public void twitterShare(final int controlId, final String shareText, final Object widgetValue,
                             final String link, ArrayList<Object> arrayList) {

        // The attachment comes from the media file prefix of SelectedMediaDetails, or from
        // String.valueOf any other value. The consumer key, secret and callback URL come from the
        // app's ThirdPartyVO.
        String attachment = null;
        CITControl citControl = findControlByID(controlId);
        String strControlId = "";
        if (citControl != null) {
            strControlId = citControl.getStrIdText();
        }
        if (widgetValue != null) {
            if (SelectedMediaDetails.class.isInstance(widgetValue)) {
                SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) widgetValue;
                if (!TextUtils.isEmpty(selectedMediaDetails.getMediaFilePrefix())) {
                    attachment = selectedMediaDetails.getMediaFilePrefix();
                }
            } else {
                attachment = String.valueOf(widgetValue);
            }
        }
        SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
        getActionHandler().twitter(citControl, strControlId, socialApplicationDetails, shareText, attachment, link, arrayList);
    }

    /**
     * WhatsApp share
     */
    public void whatsAppSharing(int controlId, String shareText, String link, Object widgetValue) {
        CITControl citControl = findControlByID(controlId);
        // Only the control's string id, the text and the link reach the handler.
        getActionHandler().whatsAppSharing(citControl != null ? citControl.getStrIdText() : "", shareText, link);
    }

    /**
     * Start the location update service.
     */
    public void startLocation(int controlId) {

        // Starts the location update service in this app's package with the fixed extras below.
        // The control's string id, empty when the control is missing, is sent as
        // cit_requestId_control_id.
        CITControl citControl = findControlByID(controlId);
        String requestId = "";
        try {
            final Intent locationIntent = new Intent();
            locationIntent.setPackage(citCoreActivity.getPackageName());
            locationIntent.setAction("com.torririo.locationutils.locationupdate");
            locationIntent.putExtra("forceGps", false);
            locationIntent.putExtra("interval", 10000L);
            locationIntent.putExtra("fastestInterval", 5000L);
            if (citControl != null) {
                requestId = citControl.getStrIdText();
            }
            locationIntent.putExtra("cit_requestId_control_id", requestId);
            locationIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            locationIntent.putExtra("userLocationType", 1);
            citCoreActivity.startService(locationIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop location service
     */
    public void stopLocation(@Nullable int controlId) {
        // Stops the service through an intent with the same package and action as startLocation.
        try {
            final Intent locationIntent = new Intent();
            locationIntent.setPackage(citCoreActivity.getPackageName());
            locationIntent.setAction("com.torririo.locationutils.locationupdate");
            citCoreActivity.stopService(locationIntent);
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#onStopLocation ", e.getMessage());
        }
    }

    /**
     * Show direction on Map
     */
    public void showDirectionOnMap(int controlId, final String startLat, final String startLng,
                                   final String destLat, final String destLng, final String strColor,
                                   final String strIconStartMarker, final int controlIdTargetDestination,
                                   ArrayList<Object> arrayList) {

        // Draws a route on the map control controlIdTargetDestination between the start and
        // destination coordinates. Each coordinate is parsed with the device-locale NumberFormat,
        // so its decimal separator must match the locale. An empty or unparsable value is logged
        // and stays 0. The line colour and both pins use fixed resource names.
        findControlByID(controlId);
        CITControl cITControlTarget = findControlByID(controlIdTargetDestination);

        if (cITControlTarget != null) {

            HBMapView mapView = (HBMapView) cITControlTarget.getControlAsObject();
            if (mapView != null) {
                double doubleSourceLat = 0d;
                try {
                    if (!CITActivity.isEmpty(startLat)) {
                        doubleSourceLat = NumberFormat.getInstance(Locale.getDefault()).parse(startLat)
                                .doubleValue();
                    }
                } catch (Exception e) {
                    LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
                }
                double doubleSourceLng = 0d;
                try {
                    if (!CITActivity.isEmpty(startLng)) {
                        doubleSourceLng = NumberFormat.getInstance(Locale.getDefault()).parse(startLng)
                                .doubleValue();
                    }
                } catch (Exception e) {
                    LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
                }
                double doubleDestLat = 0d;
                try {
                    if (!CITActivity.isEmpty(destLat)) {
                        doubleDestLat = NumberFormat.getInstance(Locale.getDefault()).parse(destLat)
                                .doubleValue();
                    }
                } catch (Exception e) {
                    LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
                }
                double doubleDestLng = 0d;
                try {
                    if (!CITActivity.isEmpty(destLng)) {
                        doubleDestLng = NumberFormat.getInstance(Locale.getDefault()).parse(destLng)
                                .doubleValue();
                    }
                } catch (Exception e) {
                    LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
                }

                int color = 5;

                mapView.showMapDirection(new LatLng(doubleSourceLat, doubleSourceLng), new LatLng(doubleDestLat, doubleDestLng),
                        "cit_show_direction_color",
                        color,
                        "cit_path_source_pin",
                        "cit_path_destination_pin",
                        "",
                        "");
            }
        }
    }

    /**
     * Media selection picker
     *
     * @param requestControlId     : request control id
     * @param recieverControlId    : reciever control id
     * @param outPutImageQuality   : Output image quality parameters(Required width , height)
     * @param maxMediaSelection    : Max media select, required if media type is image
     * @param imageQualityType     : image quality type
     * @param mediaPickerType      : media picker type, e.g. image, video, audio
     * @param allowGalleryOption   : allow image gallery option
     * @param allowCameraOption    : allow camera option
     * @param allowEditingOption   : allow image edit option
     * @param allowCroppingOption  : allow image cropping option
     * @param videoGalleryOption   : allow video gallery option
     * @param videoMaxDuration     : video maximum duration
     * @param videoCameraOption    : allow video camera option
     * @param isFileSizeRequired   : is file size field required
     * @param isFileNameRequired   : is file name field required
     * @param inputFieldAttributes : input field attributes
     */
    public void showImagePicker(int requestControlId, int recieverControlId, final String outPutImageQuality,
                                final String maxMediaSelection,
                                final String imageQualityType,
                                final String mediaPickerType,
                                final boolean allowGalleryOption,
                                final boolean allowCameraOption,
                                final boolean allowEditingOption,
                                final boolean allowCroppingOption,
                                final boolean videoGalleryOption,
                                final String videoMaxDuration,
                                final boolean videoCameraOption,
                                boolean isFileSizeRequired, boolean isFileNameRequired, String inputFieldAttributes) {

        // Translates picker options into MediaPickerDetails and opens showMediaSelectionPicker
        // under the requesting control's string id. The receiver control's string id marks where
        // the result goes. Unknown media types do nothing.
        CITControl citControl = findControlByID(requestControlId);
        CITControl cITControlTarget = findControlByID(recieverControlId);
        String inputParamsPrefix = "";

        try {
            // Width and height for the output image, read from outPutImageQuality as index 0 and
            // 1.
            final int[] getImageHeightWidth = CommonUtils.getImageHeightWidth(outPutImageQuality);
            int maxImageSelection = 1;
            try {
                // Digits-only text is parsed; other text gives 1. An empty string counts as digits
                // only, and a number too large for int also fails, so parseInt throws, the error
                // is logged and the limit stays 1.
                maxImageSelection = TextUtils.isDigitsOnly(maxMediaSelection) ? Integer
                        .parseInt(maxMediaSelection)
                        : 1;
            } catch (NumberFormatException e) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker",
                        "Invalid maximum number of images!!" + maxMediaSelection);
            }
            int imageQuality = 0;
            int compressImage = 0;
            try {
                // Quality must be 0, 1 or 2. Larger numbers become 0, and non-digit text leaves 0.
                // Quality 2 also sets compressImage to 2.
                if (!TextUtils.isEmpty(imageQualityType)) {
                    if (TextUtils.isDigitsOnly(String.valueOf(imageQualityType))) {
                        imageQuality = Integer.parseInt(imageQualityType);
                        if (imageQuality > 2) {
                            imageQuality = 0;
                        }
                        if (imageQuality == 2) {
                            compressImage = 2;
                        } else {
                            compressImage = 0;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker",
                        "Invalid image quality!!" + imageQualityType);
            }
            if ("image".equalsIgnoreCase(mediaPickerType)) {
                String imagePickerType = "cit_open_only_camera";
                // Equal camera and gallery flags, including both false, show both choices. Gallery
                // alone shows the gallery; camera alone keeps the camera-only default.
                if (allowCameraOption == allowGalleryOption) {
                    imagePickerType = "cit_open_camera_and_gallery_both";
                } else if (!allowCameraOption && allowGalleryOption) {
                    imagePickerType = "cit_open_only_gallery";
                }
                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(
                        mediaPickerType,
                        imagePickerType,
                        cITControlTarget != null ? cITControlTarget.getStrIdText() : null, allowEditingOption, allowCroppingOption);
                mediaPickerDisplayDetails.setInputParamPrefix(inputParamsPrefix);
                // More than one allowed item switches the picker to multiple selection.
                mediaPickerDisplayDetails.setMultipleMediaSelection(maxImageSelection > 1);
                mediaPickerDisplayDetails.setImageRequiredWidth(getImageHeightWidth[0]);
                mediaPickerDisplayDetails.setImageRequiredHeight(getImageHeightWidth[1]);
                mediaPickerDisplayDetails.setMaxMediaSelection(maxImageSelection);
                mediaPickerDisplayDetails.setImageQuality(imageQuality);
                mediaPickerDisplayDetails.setReceiverIds(cITControlTarget != null ? cITControlTarget.getStrIdText() : null);
                showMediaSelectionPicker(citControl != null ? citControl.getStrIdText() : "", mediaPickerDisplayDetails, null);
            } else if ("video".equalsIgnoreCase(mediaPickerType)) {
                // An empty duration becomes 0, which is set on the details;
                // showMediaSelectionPicker sends a duration only when it is above 0.
                String strMaximumVideoDuration = TextUtils.isEmpty(videoMaxDuration) ? "0" : videoMaxDuration;
                String videoPickerType = "cit_open_only_camera";
                // Video compression is taken from the quality text only when it is exactly 0 or 1;
                // otherwise the value from the image quality rules stays.
                if ("1".equalsIgnoreCase(imageQualityType) || "0".equalsIgnoreCase(imageQualityType)) {
                    compressImage = Integer.parseInt(imageQualityType);
                }
                if (videoCameraOption == videoGalleryOption) {
                    videoPickerType = "cit_open_camera_and_gallery_both";
                } else if (!videoCameraOption && videoGalleryOption) {
                    videoPickerType = "cit_open_only_gallery";
                }

                final MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(
                        mediaPickerType,
                        videoPickerType,
                        cITControlTarget != null ? cITControlTarget.getStrIdText() : null);
                mediaPickerDisplayDetails.setImageRequiredWidth(getImageHeightWidth[0]);
                mediaPickerDisplayDetails.setImageRequiredHeight(getImageHeightWidth[1]);
                mediaPickerDisplayDetails.setImageQuality(compressImage);
                mediaPickerDisplayDetails.setInputParamPrefix(inputParamsPrefix);
                try {
                    if (!CITActivity.isEmpty(strMaximumVideoDuration)
                            && TextUtils.isDigitsOnly(strMaximumVideoDuration)) {
                        mediaPickerDisplayDetails.setMaximumDurationForVideoRecord(Long
                                .parseLong(strMaximumVideoDuration));

                    }
                } catch (NumberFormatException e) {
                    LOGHB.e("CITCoreFragment", e.getMessage());
                }
                mediaPickerDisplayDetails.setMaxMediaSelection(1);
                showMediaSelectionPicker(citControl != null ? citControl.getStrIdText() : "",
                        mediaPickerDisplayDetails, null);
            } else if ("audio".equalsIgnoreCase(mediaPickerType)) {
                // Audio opens the gallery-only picker with a limit of one item.
                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(mediaPickerType, "cit_open_only_gallery",
                        cITControlTarget != null ? cITControlTarget.getStrIdText() : null);
                mediaPickerDisplayDetails.setMaxMediaSelection(1);
                mediaPickerDisplayDetails.setImageQuality(imageQuality);
                mediaPickerDisplayDetails.setInputParamPrefix(inputParamsPrefix);
                showMediaSelectionPicker(citControl != null ? citControl.getStrIdText() : "", mediaPickerDisplayDetails, null);
            }
        } catch (Exception e) {
            if (LOGHB.ENABLE_LOG) {
                e.printStackTrace();
            }
            LOGHB.e("CITCoreFragment#showMediaSelectionPicker ", e.getMessage());
        }
    }


    /**
     * Media Picker implementation
     *
     * @param showPickerRequestId             : request id
     * @param mediaPickerDisplayDetails       : Media details
     * @param imagePickerCallBackListener : listener
     */
    public void showMediaSelectionPicker(final String showPickerRequestId,
                                         final MediaPickerDetails mediaPickerDisplayDetails,
                                         final IMediaSelectionListener imagePickerCallBackListener) {
        try {
            // The prefix is fixed now for use when the result arrives; null or empty gives an
            // empty prefix.
            final String finalMultipleImagesPrefix = CITActivity.isEmpty(mediaPickerDisplayDetails.getInputParamPrefix()) ? "" : mediaPickerDisplayDetails.getInputParamPrefix();

            Intent imagePickerIntent = new Intent();
            // A limit of 0 or less is treated as 1.
            final int finalMaximumSelectionLimit = mediaPickerDisplayDetails.getMaxMediaSelection() <= 0 ? 1 : mediaPickerDisplayDetails.getMaxMediaSelection();
            // A null picker type throws NullPointerException in this switch, which the catch below
            // logs.
            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                case "audio":
                    imagePickerIntent = StartActivityConstants.getAudioPickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.audio");
                    imagePickerIntent.putExtra("cit_audio_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                case "video":
                    imagePickerIntent = StartActivityConstants.getVideoPickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.video");
                    if (mediaPickerDisplayDetails.getMaximumDurationForVideoRecord() > 0) {
                        imagePickerIntent.putExtra("cit_video_max_duration", mediaPickerDisplayDetails.getMaximumDurationForVideoRecord());
                    }
                    imagePickerIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                case "image":
                default:
                    // any other picker type falls back to the image picker
                    imagePickerIntent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.image");
                    // Editing alone enables the action and filter extras, cropping alone the crop
                    // and action extras, and both together all three. With neither, no edit extras
                    // are sent.
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        imagePickerIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        imagePickerIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        imagePickerIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    imagePickerIntent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
            }

            imagePickerIntent.putExtra("cit_images_selection_size", finalMaximumSelectionLimit);
            imagePickerIntent.putExtra("cit_requestId_control_id", showPickerRequestId);
            // The inputParamsPrefix extra carries the request id, the same value as
            // cit_requestId_control_id.
            imagePickerIntent.putExtra("inputParamsPrefix", showPickerRequestId);
            // The listener is registered on the activity before the picker starts, because the
            // picker is started from the activity and its result comes back there.
            getCitCoreActivity().setImagePickerListener(new IMediaSelectionListener() {
                @Override
                public void onMediaSelectedCallback(int requestCode, int resultCode, @Nullable Intent data,
                                                    final SelectedMediaDetails selectedMediaDetailsInternal) {

                    // A new details object carries the requested size, type, limit and quality.
                    // The count recorded is the requested maximum, not the number of items picked.
                    SelectedMediaDetails selectedMediaDetails = new SelectedMediaDetails();
                    selectedMediaDetails.setImageRequiredWidth(mediaPickerDisplayDetails.getImageRequiredWidth());
                    selectedMediaDetails.setImageRequiredHeight(mediaPickerDisplayDetails.getImageRequiredHeight());
                    selectedMediaDetails.setMediaPickerType(mediaPickerDisplayDetails.getMediaPickerType());
                    selectedMediaDetails.setSelectedMediaCount(mediaPickerDisplayDetails.getMaxMediaSelection());
                    selectedMediaDetails.setMultipleSelection(mediaPickerDisplayDetails.getMaxMediaSelection() > 1);
                    selectedMediaDetails.setImageQuality(mediaPickerDisplayDetails.getImageQuality());

                    // Cancelled results and results without data are ignored, so neither the
                    // external listener nor onMediaPicked runs.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String strControlId = "";
                        if (data.hasExtra("cit_requestId_control_id")) {
                            strControlId = data.getStringExtra("cit_requestId_control_id");
                        }
                        // citresponse holds JSON describing the picked media. When it parses to a
                        // non-empty list, the output of mergeSettingsData is stored.
                        String strJsonResponseMedia = data.getStringExtra("citresponse");
                        if (!CITActivity.isEmpty(strJsonResponseMedia)) {

                            selectedMediaDetails.setSelectedImageData(strJsonResponseMedia);
                            ArrayList<Object> getListIncludeData = new HBJSONParser().parseData(strJsonResponseMedia, "");

                            if (getListIncludeData != null && !getListIncludeData.isEmpty()) {

                                getListIncludeData = new CommonUtils().mergeSettingsData(getListIncludeData);
                                selectedMediaDetails.setListResponseSelectedMedia(getListIncludeData);
                            }
                        }

                        ArrayList<String> stringArrayList = data.getStringArrayListExtra("cit_select_result");

                        final SelectedMediaDetails selectedMediaDetailsInternalResult = CommonUtils.getSelectedMediaDetails(stringArrayList, strControlId, finalMultipleImagesPrefix, selectedMediaDetails);

                        // For a one-item limit, the first returned path is also set as the single
                        // file and path.
                        if (finalMaximumSelectionLimit == 1 && stringArrayList != null && !stringArrayList.isEmpty()) {
                            selectedMediaDetailsInternalResult.setSelectedSingleFile(new File(stringArrayList.get(0)));
                            selectedMediaDetailsInternalResult.setSelectedSingleFilePath(stringArrayList.get(0));
                        }

                        // Session paths are saved only when an action handler exists: once under
                        // the request id, such as btnPick_temp_image_path, and once under the
                        // shared temp_image_path key that getValueFromType reads.
                        if (getActionHandler() != null) {
                            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                                case "image":
                                    saveSessionTemporarily(showPickerRequestId + "_" + "temp_image_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_image_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    break;
                                case "video":

                                    saveSessionTemporarily(showPickerRequestId + "_" + "temp_video_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_video_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    break;
                                case "audio":

                                    saveSessionTemporarily(showPickerRequestId + "_" + "temp_audio_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_audio_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    break;
                            }
                        }
                        if (imagePickerCallBackListener != null) {
                            imagePickerCallBackListener.onMediaSelectedCallback(requestCode, resultCode,
                                    data,
                                    selectedMediaDetailsInternalResult);
                        }

                        CITControl targetControlId = null;
                        ICommonControlWork commonControlWork = null;

                        // The source control is resolved through the action handler's fragment.
                        // Receiver ids get the result through setReceiverIdData even when the
                        // source is not an ICommonControlWork, in which case null is passed.
                        if (getActionHandler() != null && getActionHandler().getCitCoreFragment() != null) {
                            if (!CITActivity.isEmpty(strControlId)) {
                                CITControl controlSource = getActionHandler().getCitCoreFragment().findControlByID(strControlId);
                                if (controlSource != null) {
                                    if (ICommonControlWork.class.isInstance(controlSource.getControlAsObject())) {
                                        commonControlWork = (ICommonControlWork) controlSource.getControlAsObject();
                                    }
                                }
                                if (!CITActivity.isEmpty(mediaPickerDisplayDetails.getReceiverIds())) {
                                    getActionHandler().setReceiverIdData(commonControlWork, mediaPickerDisplayDetails.getReceiverIds(), selectedMediaDetailsInternalResult);
                                }
                                targetControlId = controlSource;
                            }
                        }
                        // onMediaPicked runs on this fragment, with a null control when the source
                        // could not be resolved.
                        onMediaPicked(targetControlId, strControlId, mediaPickerDisplayDetails, selectedMediaDetailsInternalResult);
                    }
                }
            });

            // Request code 100; the result goes to the listener registered above.
            getCitCoreActivity().startActivityForResult(imagePickerIntent, 100);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#showMediaSelectionPicker", e.getMessage());
        }
    }

    /**
     * Show soft keyboard, preferring the called control over the calling one.
     *
     * @param callingControlId
     * @param controlId
     */
    public void showSoftKeyboard(int callingControlId, int controlId) {
        // Prefers the control with id controlId and shows the keyboard for its view. Otherwise it
        // uses the calling control, preferring the view that currently has focus. When neither id
        // is registered, nothing happens.
        if (controlId != R.id.NO_CONTROL && findControlByID(controlId) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), findViewByID(findControlByID(controlId).getStrIdText()));

        } else if (callingControlId != R.id.NO_CONTROL && findControlByID(callingControlId) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : findViewByID(findControlByID(callingControlId).getStrIdText()));
        }
    }
}
