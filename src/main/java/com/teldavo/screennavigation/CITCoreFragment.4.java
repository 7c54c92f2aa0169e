package com.teldavo.screennavigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.citpermissionlib.PermissionDialogClickListener;
import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.SmsReceiver;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITCoreFragment extends CITGeneratorFragment {

    public ArrayList<Object> inputParams;

    public Bundle bundleArguments;
    public String imageDetailKey;
    public boolean isViewLoaded = false;
    private boolean splashScreen = false;
    private boolean screenLoadOnNotificationTap = false;
    public ArrayList<Object> listImageDetail = new ArrayList<>();

    /**
     * Resolves a configured value by its source type. A null or unhandled type returns the value
     * itself, with null turned into "".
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
                    // These media keys hold a file path in the session. When the stored string can
                    // be parsed as JSON file details, that parsed result wins over the single-file
                    // wrapper.
                    if ("temp_audio_path".equalsIgnoreCase(value)
                            || "temp_image_path".equalsIgnoreCase(value)
                            || "temp_video_path".equalsIgnoreCase(value)) {
                        SelectedMediaDetails selectedFileDetails
                                = new SelectedMediaDetails();
                        // This builds a File from sValue before checking it, so sValue must be
                        // non-null here.
                        File file = new File(sValue);
                        selectedFileDetails.setSelectedSingleFile(file);
                        selectedFileDetails.setSelectedSingleFilePath(sValue);
                        if (null != CommonUtils.getFileDetailsFromJson(sValue)) {
                            return CommonUtils.getFileDetailsFromJson(sValue);
                        }
                        return selectedFileDetails;
                    } else if ("temp_audio_path_multiple".equalsIgnoreCase(value)
                            || "temp_image_path_multiple".equalsIgnoreCase(value)
                            || "temp_video_path_multiple".equalsIgnoreCase(value)) {
                        // The multiple-file keys only support JSON details, and the result may be
                        // null.
                        return CommonUtils.getFileDetailsFromJson(sValue);
                    }
                    // Any other session key falls back to "" when empty, never null.
                    return !CITActivity.isEmpty(sValue) ? sValue : "";
                case DEVICE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(
                            sourceType, value, null, getInputParams());
                case IMAGE:
                    return getActionHandler().getParameterHandler().getValueFromSourceType(sourceType,
                            value, null, getInputParams());
                case DEVICE_TOKEN:
                    // The device token is read by a fixed key, with "1" as the default.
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

    public Object getValueFromType(String sourceType, String value) {
        if (!TextUtils.isEmpty(sourceType)) {
            // The name is upper-cased with Locale.US so locale rules, such as the Turkish dotless
            // i, cannot change it. Names that do not match an enum constant throw
            // IllegalArgumentException.
            return getValueFromType(ConfigTags.SOURCE_TYPE.valueOf(sourceType.toUpperCase(Locale.US)), value);
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Packs the image list, the tapped index and the caller layout into a single map inside a
     * PrevPageParcelable, then pushes the "imageview_detailview" screen. handleImageDetailScreen
     * reads the same keys back.
     */
    public void goToImageDetail(@Nullable CITControl imageControl, int imageIndex, @NonNull String imageData, @Nullable String screenName,
                                ArrayList<Object> extraParams) {
        LinkedHashMap<String, Object> systemFeed = new LinkedHashMap<>();
        // The index is stored as a string. For example, imageIndex 3 is stored as "3".
        systemFeed.put("##imageview_captionview_id_position##", String.valueOf(imageIndex));
        systemFeed.put("hbDetailImageData", imageData);
        systemFeed.put("##hbCaptionViewResourceId##", ((CITActivity.isEmpty(screenName)) ? "" : screenName));
        systemFeed.put("data", extraParams);
        systemFeed.put("##configurationname##", getFragmentLayoutName());


        ArrayList<LinkedHashMap<String, Object>> extras = new ArrayList<>();
        extras.add(systemFeed);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is-cit-internal-screen", true);
        bundle.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());
        bundle.putParcelable("cit_img_detail_data", new PrevPageParcelable(extras));
        String controlID = getFragmentLayoutName();

        // For tab content, the tab bar details are requested before pushing. The result is not
        // used here.
        if ("cit-tab-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().getTabBarDetails();
        }

        // The fragment is fetched and given the image control before the push, so it already holds
        // the control when it is shown.
        CITCoreFragment fragment = getCitCoreActivity().getFragmentFromLayout("imageview_detailview");
        fragment.setImageDetailControl(imageControl);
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

    public void googlePlus(int controlId, String controlName) {
        googlePlus(controlId, controlName, null, null, null, null, inputParams);
    }

    public void handleApiCall(int controlId, String apiName, String apiUrl, int requestCode,
                              IApiConstants.ProgressBarType progressBarType, String progressMessage,
                              @Nullable LinkedHashMap<String, Object> requestParams, ArrayList<Object> inputParams,
                              ConfigTags.CONTROL_EVENTS controlEvent) {
        getActionHandler().handleApiCall(controlId, apiName, apiUrl, requestCode, progressBarType, progressMessage,
                requestParams, inputParams, controlEvent);
    }

    public void handleImageDetailScreen(Bundle data) {
        if (null != data && data.containsKey("cit_img_detail_data")) {
            PrevPageParcelable prevPageParcelable = (PrevPageParcelable) data.getParcelable("cit_img_detail_data");
            if (null != prevPageParcelable && prevPageParcelable.getObjectValue() instanceof ArrayList) {
                ArrayList<?> imageDetailData = (ArrayList<?>) prevPageParcelable.getObjectValue();
                if (!imageDetailData.isEmpty()) {
                    // The first entry is expected to be the map built by goToImageDetail, with
                    // keys "data" and "hbDetailImageData". Any other element type fails this cast.
                    LinkedHashMap<?, ?> systemFeed = (LinkedHashMap<?, ?>) imageDetailData.get(0);
                    if (systemFeed.containsKey("data")) {
                        // This keeps the list from the bundle itself instead of a copy, and it can
                        // be null if "data" was stored as null.
                        listImageDetail = (ArrayList<Object>) systemFeed.get("data");
                    }
                    // A missing key gives "". A key present with a null value gives the string
                    // "null" through String.valueOf.
                    imageDetailKey = systemFeed.containsKey("hbDetailImageData")
                            ? String.valueOf(systemFeed.get("hbDetailImageData")) : "";
                }
            }
            // This reads bundleArguments rather than the data argument, so it needs
            // bundleArguments to be set before this is called. It runs whenever data has the
            // detail key, even if the parcelable was null or empty.
            imageDetailViewScreen = bundleArguments.getBoolean("is-cit-internal-screen", false);
        }
    }

    public void handleNeverAskPermission(String[] deniedPermissions, String[] neverAskPermissions) {
        // Only permanently refused permissions lead to the error dialog
        if (null != neverAskPermissions && neverAskPermissions.length > 0
                && (null == deniedPermissions || deniedPermissions.length == 0)) {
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

    public void handleThirdPartyApiCall(int controlId, String apiName, IApiConstants.ProgressBarType progressBarType,
                                        String apiUrl, String progressMessage,
                                        @Nullable LinkedHashMap<String, Object> requestParams,
                                        ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS controlEvent) {
        getActionHandler().handleThirdPartyApiCall(controlId, apiName, progressBarType, apiUrl, progressMessage,
                requestParams, inputParams, controlEvent);
    }

    public void hideSoftKeyboard() {
        CommonUtils.hideSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus());
    }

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

    public void hideStreetView(int controlId) {
        if (getMapAllControlDetailsID().containsKey(controlId)) {
            HBMapView mapView = (HBMapView) getMapAllControlDetailsID().get(controlId).getControlAsObject();
            if (null != mapView) {
                mapView.hidStreetView();
            }
        }
    }

    /**
     * Fires onLoad for the main view first, then for every other control that is not inside a list
     * view. Rows of a list view are skipped.
     */
    public void initLoadEvents() {

        Map<String, CITControl> controlDetailsMap = getMapAllControlDetails();

        if (null != controlDetailsMap && controlDetailsMap.size() > 0) {

            // This iterates over a copy, so onLoad handlers that change the control map do not
            // break the loop.
            LinkedHashMap<String, CITControl> tempCitMap = new LinkedHashMap<>(controlDetailsMap);
            // Previous-page data is set up before any onLoad fires, so load handlers can read it.
            setPreviousPageData();

            if (!CITActivity.isEmpty(getMainViewID()) && tempCitMap.containsKey(getMainViewID())) {
                CITControl citControl = tempCitMap.get(getMainViewID());
                onLoad(getMainViewID(), citControl.getIntId(), new ArrayList<>());
            }

            for (CITControl citControl : tempCitMap.values()) {
                // The main view was already loaded above, so it is skipped so that it does not
                // load twice.
                if (citControl.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    continue;
                }
                if (!citControl.getStrIdText().equalsIgnoreCase(getMainViewID())) {
                    if (TextUtils.isEmpty(citControl.getListViewId())) {
                        onLoad(citControl.getStrIdText(), citControl.getIntId(), new ArrayList<>());
                    }
                }
            }
        }
    }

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

    public void handleSplashScreen(Bundle data) {

    }

    public void initTableCellControl(CITControl controlTable, ArrayList<Object> inputParams) {

    }

    public void onClickEvent(@Nullable CITControl control, int itemPosition, View view, ArrayList<Object> inputParams) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onActionSheetClicked(CITControl citControl, String buttonTitle, ArrayList<Object> parameters) {
    }

    public void onAddAnimation(int controlId, String animationType, String targetControlId, String animationName,
                               String duration, String delay, String repeatCount, String curve, String completion,
                               ArrayList<Object> inputParams) {
        // The result is discarded. Only the target control is animated, and it must implement
        // ICommonControlWork or the cast throws.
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
     * With an empty screenName this pops one level. With isPopToRoot it pops with a null name.
     * "#cit_app_exit#" exits the app. Any other name pops to that screen. Exceptions are only
     * printed.
     */
    public void onBack(String screenName, boolean isPopToRoot, boolean isAnimated) {
        try {
            if (CITActivity.isEmpty(screenName)) {
                // citCoreActivity is used here before any null check, so a null activity ends up
                // in the catch block.
                citCoreActivity.popBackStack();
            } else {
                String refineName = citCoreActivity.getRefineName(screenName);
                // This null check runs after getRefineName has already used citCoreActivity.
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
     * A result that is not OK, or an empty scan text, counts as a cancel. Otherwise the scanner
     * control gets the result, the configured sources are written, and onBarcodeSuccess is called.
     */
    public void onBarcodeCallback(int resultCode, Intent data) {
        CITControl controlRef = null;
        String text = "";
        String filePath = "";
        try {
            controlRef = getEventHandler().getBarcodeControl();

            if (resultCode == Activity.RESULT_OK && null != data) {

                if (data.hasExtra("SCAN_RESULT")) {
                    text = data.getStringExtra("SCAN_RESULT");
                }

                if (data.hasExtra("SCAN_RESULT_IMAGE_PATH")) {
                    filePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                }

                // An OK result without scan text is treated the same as a cancel.
                if (TextUtils.isEmpty(text)) {
                    onBarcodeCancel(controlRef);
                    return;
                }

                if (null != controlRef && null != controlRef.getControlAsObject() && controlRef.getControlAsObject() instanceof HBBarcodeScanner) {
                    ((HBBarcodeScanner) controlRef.getControlAsObject()).setScannerResult(text, filePath);
                }
                // Store the scanned text and image into the sources configured in the intent extras
                try {
                    Bundle extras = data.getExtras();
                    // Text and image are written only when both the source key and the value key
                    // are present. Failures here do not stop the success callback.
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
                // The result is exposed as input params under "BarCodeImage" and "BarCodeText"
                // before onBarcodeSuccess, so handlers can read them.
                LinkedHashMap<String, Object> scannerResult = new LinkedHashMap<>();
                scannerResult.put("BarCodeImage", filePath);
                scannerResult.put("BarCodeText", text);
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

    public void handleAudioPlayer(CITControl citControl, String controlId, int currentPoint, ArrayList<Object> extraParams) {
        if (null != getActionHandler()) {
            getActionHandler().handleAudioPlayer(citControl, controlId, currentPoint, extraParams);
        }
    }

    public void onAudioPlayerStatusChanged(String controlId, AudioPlayer audioPlayer, boolean isCompleted, int mediaReceiverId, ArrayList<Object> extraParams) {
    }

    /**
     * The theme colors are read from the session once, then applied to every theme-enabled
     * control. Controls that do not implement ICommonControlWork are skipped.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        assignFragmentInActivity();
        dismissKeyBoard();

        // isViewLoaded is set to true at the end of this method and cleared only when onCreateView
        // inflates a new view, so initialize() runs once per inflated view and not on every
        // re-attach.
        if (!isViewLoaded) {
            initialize();
        }

        // onViewWillAppear and onViewDidAppear always run as a pair and in this order, and only
        // when shouldCallLifeCycle() allows it.
        if (shouldCallLifeCycle()) {
            onViewWillAppear();
            onViewDidAppear();
        }

        if ("left-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setMenuConfigOrVisible(false);
        } else if ("right-slide-content".equalsIgnoreCase(getFragmentScreenType())) {
            getCitCoreActivity().setSecondaryMenuConfigOrVisible(false);

        }
        // Theme colors are applied only when the screen has theme-enabled controls. notifyTheme
        // itself also guards against an empty map.
        if (null != getScreenControlDetails() && null != getScreenControlDetails().getMapThemeEnableControls() && !getScreenControlDetails().getMapThemeEnableControls().isEmpty()) {
            notifyTheme();
        }
        // This must stay last. initialize() above depends on it still being false for a freshly
        // inflated view.
        isViewLoaded = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        assignFragmentInActivity();
        // This cast requires the host activity to be a CITCoreActivity.
        citCoreActivity = (CITCoreActivity) getActivity();
        // Rebuild the view when the app language changed and this screen is not refreshed yet
        if (citCoreActivity.appLanguageChange
                && !CITCoreActivity.appLangChangeMap.containsKey(getFragmentLayoutName())) {
            // When the app language has changed and this layout is not yet in appLangChangeMap,
            // the cached view is dropped so the block below inflates it again with the new
            // language.
            setV(null);
        }
        // The view is cached across calls and only inflated when none is held. Clearing
        // isViewLoaded and the screen control details here makes onActivityCreated run
        // initialize() again against the new view.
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
        // The SMS receiver is unregistered when this fragment is destroyed.
        SmsReceiver.unRegister(getCitCoreActivity());
    }

    public void onAnimationComplete(CITControl control, ArrayList<Object> params) {
    }

    public void onCellWillLoad(CITControl citControl, ArrayList<Object> extraParam) {
    }
}
