package com.teldavo.screennavigation;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.analytics.CITGoogleAnalytics;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.L;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;

// Callback hooks and event handlers for the fragment: push notifications, GCM alerts,
// analytics, Instagram sharing, media picking, location, web view lifecycle and table
// or control events.
public class CITCoreFragment extends CITGeneratorFragment {

    /**
     * This parameter will be used to display details of image passed.
     */
    private CITControl citImageDetailControl;

    public String imageDetailKey;

    /**
     * This parameter will be used to display details of control.
     */
    public ArrayList<Object> listImageDetail = new ArrayList<>();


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
        CITGoogleAnalytics.getInstance().sendScreen(screenName);
        if (!CITActivity.isEmpty(customDimension))
            CITGoogleAnalytics.getInstance().sendScreenColors(customDimension);
    }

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
        final Intent intentGcmMessage = gcmMessageIntent;
        final String messageToDisplay = messageTodisplay;
        String titlePositiveButtonNew = titlePositiveButton;
        String titleNegativeButtonNew = titleNegativeButton;
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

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
        try {
            Bundle bundleGcmMsg = gcmIntentMessage != null ? gcmIntentMessage.getExtras() : new Bundle();
            if (AlertDialog.BUTTON_POSITIVE == buttonIndex) {
                CITControl citControlToLaunch = getCitCoreActivity().getPushNotificationCITControl();
                String messageTextToProcessInFilter = bundleGcmMsg.getString("msg_text", "");
                ArrayList<Object> eventParams = new ArrayList<>();

                LinkedHashMap<String, Object> mapTemp = getDictionaryResponse();
                boolean isLaunchedWithPushNotff = false;
                if (citCoreActivity != null) {
                    String sessionValue = CITCoreActivity.getSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    CITCoreActivity.saveSessionValue(citCoreActivity, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "0", true);
                    isLaunchedWithPushNotff = CommonUtils.getBooleanValue(sessionValue);
                } else {
                    isLaunchedWithPushNotff = bundleGcmMsg.containsKey("APP_LAUNCHES_WITH_PUSH_NOTIFICATION") || bundleGcmMsg.containsKey("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                }

                if (mapTemp == null) {
                    mapTemp = new LinkedHashMap<>();
                }
                mapTemp.putAll(bundleToMap(bundleGcmMsg));
                mapTemp.put("code", code);
                mapTemp.put("id", id);
                mapTemp.put("msg_text_display", messageToDisplay);

                if (isLaunchedWithPushNotff) {
                    mapTemp.put("APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1");
                    mapTemp.put("APP_LAUNCHES_WITH_PUSH_NOTIFICATION", "1");
                } else {
                    mapTemp.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                    mapTemp.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                }
                eventParams.add(mapTemp);
                if (!CITActivity.isEmpty(messageTextToProcessInFilter)) {
                    HBJSONParser citBridgeJsonParser = new HBJSONParser();
                    ArrayList<Object> filteredList = citBridgeJsonParser.parseData(messageTextToProcessInFilter);
                    if (LinkedHashMap.class.isInstance(filteredList)) {
                        eventParams = CommonUtils.mergeData(eventParams, (LinkedHashMap) (Object) filteredList);
                    }
                }

                if (!CITActivity.isEmpty(id)) {
                    String serviceUrl = String.format("%sWS/get_push_notification/", getCitCoreActivity().getApp().getWebServiceBaseURL());

                    LinkedHashMap<String, Object> requestParamMap = new LinkedHashMap<>();
                    requestParamMap.put("unique_id", id);
                    getCitCoreActivity().apiCallWithFragment(this, citControlToLaunch, String.valueOf(-2000), serviceUrl,
                            0, IApiConstants.ProgressBarType.NONE, null, IApiConstants.ContentType.MULTIPART_FORM_DATA, null, requestParamMap, eventParams, ConfigTags.CONTROL_EVENTS.PUSH_NOTIFICATION_VIEW);
                } else {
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
        SmsReceiver.unRegister(getCitCoreActivity());
    }

    /**
     * Invoked when onScreenTransitionCompleted event occurs.
     *
     */
    @Override
    public void onScreenTransitionCompleted() {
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


    public void onMediaPicked(@Nullable CITControl citControlView, String requestParam, MediaPickerDetails mediaPickerDetails, SelectedMediaDetails mediaDetails) {
        ArrayList<Object> eventParams = null;
        try {
            LinkedHashMap<String, Object> map1 = new LinkedHashMap<String, Object>();

            if (!CITActivity.isEmpty(requestParam) && mediaDetails != null) {

                if (mediaDetails.isMultipleSelection()) {
                    if (mediaDetails.getMediaPickerType().equalsIgnoreCase("video")) {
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
     * Asks the user whether to continue when a web view reports an SSL error.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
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
                    messageShowOnDialog = "This site may have invalid / expired / unauthorized certificate. Would you like to continue browsing?";
                }
                L.confirmDialog(citCoreActivity, messageShowOnDialog,
                        getString(android.R.string.yes),
                        getString(android.R.string.no), new L.IL2() {
                            @Override
                            public void onSuccess() {
                                handler.proceed();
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
        try {

            CITControl controlToLoad = findControlByID(controlIdToFire);
            onLocationSuccess(controlToLoad, longitudeStr, latitudeStr, countryStr, intentAsString);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#onLocationChanged", e.getMessage());
        }
    }
}
