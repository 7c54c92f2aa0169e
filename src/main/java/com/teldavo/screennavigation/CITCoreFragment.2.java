package com.teldavo.screennavigation;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.cit.R;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.citpermissionlib.Permissions;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.CallUtility;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.reminder.Alarm;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fragment behind each generated screen. It holds the screen's controls and handles their
 * actions such as calls, contacts, reminders, permissions and theming.
 */

public class CITCoreFragment extends CITGeneratorFragment {

    public Bundle bundleArguments;
    private boolean screenLoadOnNotificationTap = false;

    public ArrayList<Object> inputParams;

    public void addControlWidget(Map<String, CITControl> map) {
            if (map == null) {
                return;
            }
            // The map is created on first use, and later calls merge into it. Duplicate ids are
            // overwritten by the latest control.
            if (mapAllControlDetails == null) {
                mapAllControlDetails = new ConcurrentHashMap<>();
            }
            mapAllControlDetails.putAll(map);
    }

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
        if (webViewContainer == null) {
            webViewContainer = new LinkedHashMap<>();
        }
        webViewContainer.put(strControlID, webview);
    }

    public void addThemeEnableListControl(String nControlText, CITControl CITControl) {
        // The theme control map is stored back on the screen details, so a new map created here
        // stays in use later.
        LinkedHashMap<String, CITControl> mapThemes = new LinkedHashMap<>();
        if (getScreenControlDetails().getMapThemeEnableControls() != null) {
            mapThemes = getScreenControlDetails().getMapThemeEnableControls();
        }
        mapThemes.put(nControlText, CITControl);
        getScreenControlDetails().setMapThemeEnableControls(mapThemes);
    }

    public void startBarcodeScanner(String barcodeControlId, final String receiverTextSourceType,
                                    final String receiverTextSourceValue, final String
                                            receiverImageSourceType, final
                                    String receiverImageSourceValue) {
        try {
            // The barcode control is stored on the event handler before asking for permission, so
            // the scan result can be routed back to it.
            getEventHandler().setBarcodeControl(findControlByID(barcodeControlId));
            askPermissions(findControlByID(barcodeControlId).getIntId(), Permissions.BARCODE, new PermissionUtils.PermissionCallback() {
                @Override
                public void onResult(String requestCode, boolean isGranted, String[] requestPermissions, String[] neverAskPermissions, String[] deniedPermissions) {
                    if (isGranted) {
                        Intent intent = StartActivityConstants.getBarcodeIntent(citCoreActivity);
                        intent.setAction("com.teldavo.barcodescan");
                        intent.setPackage(getCitCoreActivity().getPackageName());
                        intent.putExtra("barcodeControlId", barcodeControlId);
                        intent.putExtra("BARCODE_IMAGE_ENABLED", true);
                        intent.putExtra("BarCodeTextSource", receiverTextSourceType);
                        intent.putExtra("BarCodeTextValue", receiverTextSourceValue);
                        intent.putExtra("BarCodeImageSource", receiverImageSourceType);
                        intent.putExtra("BarCodeImageValue", receiverImageSourceValue);
                        // Scan images are written to external cache storage.
                        intent.putExtra("SCAN_RESULT_IMAGE_STORAGE_DIR", getCitCoreActivity().getExternalCacheDir().getAbsolutePath());
                        // The result for this request code is handled in the activity's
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

    private void handleLocalApiCall(String localControlText, String actionSheetTitle,
                               String actionType, IApiConstants.ProgressBarType progressBarType, String strActionValue,
                               @Nullable LinkedHashMap<String, Object> mapParameters,
                               ArrayList<Object> arrayList, ConfigTags.CONTROL_EVENTS eventType) {
        CITControl CITControl = findControlByID(localControlText.trim());

        LinkedHashMap<String, Object> mMap = new LinkedHashMap<>();
        // Media values become upload entries. All other values are copied into the request map as
        // they are.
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
                                // Keys are numbered from 0 in the map's own order, e.g. "photos"
                                // with three files gives "photos0", "photos1" and "photos2".
                                String prefixKey = key + count;
                                mMap.put(prefixKey, objMediaPickerModelClass
                                        .getMapFilesWithPrefix().get(multipleImagesKey));
                                count++;
                            }
                        }
                        // Multiple selections skip the single-file step, so the original key
                        // itself is never sent.
                        continue;
                    } else if (!CITActivity.isEmpty(objMediaPickerModelClass.getSelectedSingleFilePath())) {
                        // A bundled resource image is copied into the cache directory first, so
                        // the upload reads a real file path.
                        if (objMediaPickerModelClass.isLocalResourceImage()) {
                            // Local Resource Image
                            String path = CommonUtils.copyResToSD(
                                    getCitCoreActivity(),
                                    tempImgFile.getAbsolutePath(),
                                    objMediaPickerModelClass.getSelectedSingleFilePath());
                            objMediaPickerModelClass.setSelectedSingleFilePath(path);
                        }
                    } else if (!CITActivity.isEmpty(objMediaPickerModelClass
                            .getJsonFileArrayNames())) {
                        mMap.put(key, objMediaPickerModelClass
                                .getJsonFileArrayNames());
                        // When file names are sent as a JSON array, no file is attached for this
                        // key.
                        isSend = false;
                    } else {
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
        // lang_id is always added after the caller's parameters and overrides any "lang_id" they
        // passed. It is upper-cased with Locale.US and defaults to "EN" when no language is set.
        mMap.put("lang_id",TextUtils.isEmpty(getCitCoreActivity().getCurrentLanguageCode())?"EN":getCitCoreActivity().getCurrentLanguageCode().trim().toUpperCase(Locale.US));
        getActionHandler().localApiCall(CITControl, actionSheetTitle, getCitCoreActivity().getApp().getWebServiceBaseURL(), actionType,  progressBarType, strActionValue, mMap, arrayList, eventType);
    }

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
                        // Values are copied in the bundle's key order. An empty or null bundle
                        // gives an empty map, never null.
                        map.put(key, extras.get(key));
                    }
                }
            }
        }
        return map;
    }

    @Nullable
    public static Typeface findFontByName(String stringFontName) {
        if (!CITActivity.isEmpty(stringFontName)) {
            // A name that already ends in .otf or .ttf is looked up as it is. Otherwise .ttf is
            // tried first, then .otf.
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
        ArrayList<Object> inputParams = null;
        String strButtonIndex = buttonIndex + "";
        // Android dialog button constants are negative (positive is -1, negative -2, neutral -3),
        // so they are remapped to "1", "0" and "2"; any other index passes through as its decimal
        // text, e.g. 4 becomes "4".
        if (buttonIndex == -1) {
            strButtonIndex = "1";
        } else if (buttonIndex == -2) {
            strButtonIndex = "0";
        } else if (buttonIndex == -3) {
            strButtonIndex = "2";
        }
        // With no input params, a fresh list holding one map with the selection is returned.
        if (currentInputParams == null || currentInputParams.isEmpty()) {
            LinkedHashMap<String, Object> mapParams = new LinkedHashMap<>();
            mapParams.put("selectedButtonIndex",strButtonIndex);
            mapParams.put("selectedButtonTitle",selectedValue);
            // The selection is stored under both "selectedButtonIndex" and "seletedButtonIndex",
            // so readers of either key get the same value.
            mapParams.put("seletedButtonIndex",strButtonIndex);
            inputParams = new ArrayList<>();
            inputParams.add(mapParams);
        } else {
            // The maps in the caller's list are changed in place, so the selection is also visible
            // through currentInputParams.
            if (addSelectedInputParamToList) {
                // Only the first map receives the selection
                if (currentInputParams.size() > 0) {
                    // If the first element is not a LinkedHashMap, nothing is added and the method
                    // returns null.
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
                // Elements that are not LinkedHashMaps are copied into the result unchanged, which
                // keeps the list's order and length.
                for (Object value : currentInputParams) {
                    if (LinkedHashMap.class.isInstance(value)) {
                        LinkedHashMap<String, Object> mapParams = (LinkedHashMap<String, Object>) value;
                        mapParams.put("selectedButtonIndex",strButtonIndex);
                        mapParams.put("seletedButtonIndex",buttonIndex);
                        mapParams.put("selectedButtonTitle",strButtonIndex);
                        inputParams.add(mapParams);
                    } else {
                        inputParams.add(value);
                    }
                }
            }

        }
        return inputParams;
    }

    public void OnDoneClicked(CITControl control, View nControlViewId, ArrayList<Object> listObject) throws HBException {

    }

    public void addGoogleAnalyticsEvent(String googleAnalyticsCategory, String googleAnalyticsAction, String googleAnalyticsLabel, ArrayList<Object> listObject) {
        CITGoogleAnalytics.getInstance().sendEvent(googleAnalyticsCategory, googleAnalyticsAction,
                googleAnalyticsLabel, null);
    }

    public void addOrEditReminder(int controlId, String title, String date, String time, String alarmTime,
                                  String identifier, String message, ArrayList<Object> listObject) {
        CITControl control = findControlByID(controlId);
        // An empty alarm time means 0. Text that is not a number throws NumberFormatException
        // here, outside the try block.
        int alarmTimeValue = !TextUtils.isEmpty(alarmTime) ? Integer.parseInt(alarmTime) : 0;
        Alarm.AlarmBuilder builder = new Alarm.AlarmBuilder(citCoreActivity).setTitle(title).setAlarmTime(alarmTimeValue)
                .setIdentifier(identifier).setMessage(message).setDateTime(date, time);
        try {
            // The success callback runs only when setAlarm does not throw.
            builder.build().setAlarm(true);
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

    public void alertButtonClicked(@Nullable CITControl control, @NonNull String buttonTitle, String buttonValue,
                                   int buttonIndex, ArrayList<Object> listObject) {

    }

    public void apiCall(@Nullable CITControl control, String eventType, @NonNull String apiName, int requestCode,
                        IApiConstants.ProgressBarType progressBarType, @Nullable String progressMessage,
                        IApiConstants.ContentType contentType, @Nullable Object requestBody,
                        @Nullable LinkedHashMap<String, Object> mapParameters, ArrayList<Object> listObject,
                        ConfigTags.CONTROL_EVENTS controlEvent) {
        // The call is dropped quietly when there is no action handler.
        if (getActionHandler() != null) {
            getActionHandler().apiCall(control, eventType, apiName, requestCode, progressBarType, progressMessage,
                    contentType, requestBody, mapParameters, listObject, controlEvent);
        }
    }

    public void call(final String phoneNumber) {
        // Permission is requested only for a non-empty number.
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

    public void addContact(final int nControlId, final LinkedHashMap<String, Object> mapContactDetails, final ArrayList<Object> listObject) {
        final CITControl CITControl = findControlByID(nControlId);
        try {
            getEventHandler().setContactControlWidget(CITControl);
            // A CONTACT_IMAGE entry is downloaded only when it is a String http or https URL.
            // Other values are passed to ContactUtility as they are.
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
                                    // The downloaded file's local path replaces the URL in the
                                    // caller's map before the contact is written.
                                    mapContactDetails.put("CONTACT_IMAGE", filePath);
                                    // onPhoneContactAdded runs only when doPhoneContactAction
                                    // returns false.
                                    if (!clsContactUtility.doPhoneContactAction
                                            (citCoreActivity, mapContactDetails, true)) {
                                        onPhoneContactAdded(CITControl, listObject);
                                    }
                                }
                            });
                            // The download runs on the shared thread pool, so the contact is
                            // written later, from the callback.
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

    private void initialize() {
        Intent pushIntent;
        // A pending push bundle is cleared before it is dispatched, so the notification is handled
        // once and not again by a later screen.
        if (getCitCoreActivity().getPushBundle() != null) {
            initLoadEvents();
            onScreenLoad();
            pushIntent = new Intent();
            pushIntent.putExtras(getCitCoreActivity().getPushBundle());
            getCitCoreActivity().setPushBundle(null);
            getCitCoreActivity().onClickNotification(pushIntent);
        } else {
            // The flag is read before initLoadEvents and onScreenLoad run, so the decision uses
            // its value from before loading.
            boolean isScreenLoadOnNotificationTap = isScreenLoadOnNotificationTap();
            initLoadEvents();
            onScreenLoad();
            if (!isScreenLoadOnNotificationTap) {
                return;
            }
            // A splash screen does not handle the notification itself; it stores the arguments as
            // the push bundle for the next screen and stops.
            if (bundleArguments.getBoolean("isSplashScreen", false)) {
                getCitCoreActivity().setPushBundle(bundleArguments);
                return;
            } else {
                pushIntent = new Intent();
                String strCode = "";
                if (bundleArguments.containsKey("code")) {
                    strCode = bundleArguments.getString("code");
                }
                // A missing or empty "code" turns off the notification-tap flag and runs
                // initLoadEvents a second time with the flag cleared. The notification is still
                // dispatched below.
                if (TextUtils.isEmpty(strCode)) {
                    setScreenLoadOnNotificationTap(false);
                    initLoadEvents();
                }
                pushIntent.putExtras(bundleArguments);
            }
            getCitCoreActivity().onClickNotification(pushIntent);
        }
    }

    private void googlePlus(int controlId,String eventType, final String actionBarText, final String actionBarTextColor, final String themeId,
                            String innerTextColor,String disableTextColor, final ArrayList<Object> inputParams) {
        CITControl CITControl = findControlByID(controlId);
        getActionHandler().googlePlus(CITControl,CITControl!=null?CITControl.getStrIdText():"",eventType, actionBarText, actionBarTextColor, themeId, innerTextColor,disableTextColor, inputParams);
    }

    public void applyThemeToControl(String themeId, ICommonControlWork iCommonControl, String textColor,
                                    String textHighlightedColor, String textDisabledColor,
                                    String backgroundColor,
                                    String alphaColor, String borderColor) {
        try {
            // Cache keys join the colour strings with "|||", so the same text, highlighted and
            // disabled colours reuse one ColorStateList from the activity cache.
            String key = textColor + "|||" + textHighlightedColor + "|||" + textDisabledColor;

            String normalBgUniqueKey = backgroundColor + "|||" + alphaColor + "|||" + alphaColor;

            boolean isCustomShapeEnabled = iCommonControl.getCommonHbControlDetails().isCustomShapeEnable();

            ColorStateList textStateList = null;

            if (getCitCoreActivity().getMapThemeColorObject().containsKey(key)) {
                textStateList = (ColorStateList) getCitCoreActivity().getMapThemeColorObject().get(key);
            }
            // A cache hit that holds null is treated as a miss, and the list is built and stored
            // again.
            if (textStateList == null) {
                textStateList = CITResourceUtils.getColorState(textColor, textHighlightedColor, textDisabledColor);
                getCitCoreActivity().addThemeColorObject(textColor + "|||" + textHighlightedColor + "|||" + textDisabledColor, textStateList);
            }
            StateListDrawable stateListDrawable = null;

            if (isCustomShapeEnabled) {
                HBControlCommonDetails hbcl = iCommonControl.getCommonHbControlDetails();

                if (CITActivity.isEmpty(borderColor) && !CITActivity.isEmpty(hbcl.getBorderColor())) {
                    borderColor = hbcl.getBorderColor();
                }
                // && binds tighter than ||, so the theme background colour is taken whenever the
                // control's background theming is off, even if backgroundColor was given.
                if (CITActivity.isEmpty(backgroundColor) && !CITActivity.isEmpty(hbcl.getThemeBgColor()) || !iCommonControl.isBackgroundColorThemeEnable()) {
                    backgroundColor = hbcl.getThemeBgColor();
                }
                int borderWidth = hbcl.getBorderWidth();
                int radius = hbcl.getRadius();
                int borderDashWidth = hbcl.getBorderDashWidth();
                int borderSpaceWidth = hbcl.getBorderSpaceWidth();
                // Without border theming, or with an empty background or alpha colour, no drawable
                // is built here and applyTheme receives null.
                if (iCommonControl.isBorderColorThemeEnable() && !CITActivity.isEmpty(backgroundColor) && !CITActivity.isEmpty(alphaColor)) {
                    // The key holds every value that shapes the drawable, including border width,
                    // radius, dash and gap, so shapes that differ only in border get separate
                    // cache entries.
                    String highlightedBgUniqueKey = backgroundColor + "|||" + alphaColor + "|||" + alphaColor + "|||" + borderColor + "|||" + borderWidth + "|||" + radius + "|||" + borderDashWidth + "|||" + borderSpaceWidth;
                    if (getCitCoreActivity().getMapThemeColorObject().containsKey(highlightedBgUniqueKey)) {
                        stateListDrawable = (StateListDrawable) getCitCoreActivity().getMapThemeStateListColor().get(highlightedBgUniqueKey);
                    }
                    if (stateListDrawable == null) {
                        // The dashed border overload is used only when a dash or gap width is
                        // positive. Otherwise the solid border overload is used.
                        if (borderSpaceWidth > 0 || borderDashWidth > 0) {
                            stateListDrawable = CITResourceUtils.getStateDrawableFromColor(backgroundColor, alphaColor, null, borderColor, radius, borderWidth, borderDashWidth, borderSpaceWidth);
                        } else {
                            stateListDrawable = CITResourceUtils.getStateDrawableFromColor(backgroundColor, alphaColor, null, borderColor, radius, borderWidth);
                        }
                        getCitCoreActivity().addThemeBackgroundColorObject(highlightedBgUniqueKey, stateListDrawable);
                    }
                }
            } else {
                // Without a custom shape, a background drawable is built only when both the
                // background and alpha colours are set.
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
            iCommonControl.applyTheme(textStateList, stateListDrawable, backgroundColor, alphaColor, borderColor);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#applyThemeToControl", e.getMessage());
        }
    }

    public void addTabContentScreen() {
        // Only these three screen types trigger set-up in the activity. Other types do nothing.
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().getTabBarDetails();
        } else if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(true);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(true);
        }
    }

    /**
     * Nothing happens for an empty permission name or one that PermissionUtils cannot map. In that
     * case the callback is never invoked.
     */
    public void askPermissions(final int controlId, final String string, final PermissionUtils.PermissionCallback permissionCallback) {
        if (!TextUtils.isEmpty(string)) {
            final String[] permission = PermissionUtils.getPermission(string);
            if (permission != null) {
                // The control id, as text, is used as the request code, so results can be matched
                // to the control that asked.
                PermissionUtils permissionUtils = new PermissionUtils.Builder(citCoreActivity, controlId + "")
                        .requestPermission(permission)
                        .setCallback(new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onResult(String requestCode, boolean isGranted, String[] requestPermissions, String[] neverAskPermissions, String[] deniedPermissions) {
                                // With no callback, the result goes to onPermissionResult: 1
                                // granted, 0 never ask again, -1 denied. The map is empty when
                                // none of these apply.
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
                                    onPermissionResult(findControlByID(controlId), arrayList);
                                }
                            }
                        }).build();
                // The activity keeps this PermissionUtils so the system permission result can be
                // passed back to it.
                citCoreActivity.setPermissionUtils(permissionUtils);
                permissionUtils.execute();
            }
        }
    }
}
