package com.teldavo.screennavigation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.phoneutils.EmailUtility;
import com.teldavo.phoneutils.MIMEType;
import com.teldavo.phoneutils.SMSUtility;
import com.teldavo.reminder.Alarm;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.StringUtils;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITCoreFragment extends CITGeneratorFragment {

    private CITControl citImageDetailControl;

    /**
     * Holds list of all inputs to a screen
     */
    public ArrayList<Object> inputParams;

    /**
     * Holds control details of current screen
     */
    private ControlDetails screenControlDetails;

    private boolean screenLoadOnNotificationTap = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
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
            this.inputParams = getInputParams();
        }
        // This is a reference check: passing the fragment's own list back in would otherwise merge
        // or prepend it into itself.
        if (this.inputParams == inputParams) {
            return;
        }

        // The dictionary response is fetched before the null check, but it is only written to when
        // the new input is not null.
        LinkedHashMap<String, Object> map_dic = getDictionaryResponse();
        if (inputParams == null) {
            return;
        }

        // A list holding exactly one map is merged key by key into the first saved map and into
        // the dictionary response. Any other list, or a one-map list when the first saved entry is
        // not a map, is inserted whole at the front, so the newest inputs are always at index 0.
        if (inputParams instanceof ArrayList) {
            boolean replacedInputParams = false;
            ArrayList<Object> toReplaceParams = (ArrayList<Object>) inputParams;
            // For example, passing [{"a":1}] when the saved list is [{"a":0,"b":2}] leaves
            // [{"a":1,"b":2}]; passing [{"a":1},{"c":3}] gives [{"a":1},{"c":3},{"a":0,"b":2}].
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
                            // Marks that the merge happened so the whole list is not also
                            // prepended below.
                            replacedInputParams = true;
                        }
                    }
                }
            }
            if (!replacedInputParams) {
                this.inputParams.addAll(0, toReplaceParams);
            }
        } else if (inputParams instanceof LinkedHashMap) {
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
        // The clicked control records the id of the list, grid, expandable list or pager that
        // holds it; without that parent there is no row to select, so nothing changes.
        CITControl parentControl = findControlByID(citControl.getListViewId());
        if (parentControl == null) {
            return;
        }
        View rowItemView = (View) citControl.getControlAsObject();
        // Stays -1 when the row cannot be found or the parent has another type, and then no input
        // params are set at the end.
        int position = -1;
        LinkedHashMap<String, Object> mapData = new LinkedHashMap<>();
        switch (parentControl.getIntControlTypeId()) {
            case 107:
                CITListView citListView = (CITListView) parentControl.getControlAsObject();
                // The list case asks the RecyclerView for the holder first and only falls back to
                // the control's own lookup when the view is not in a holder.
                RecyclerView.ViewHolder holder = citListView.getRecyclerView().
                        findContainingViewHolder(rowItemView);
                if (holder != null) {
                    position = holder.getAdapterPosition();
                } else {
                    position = citListView.getViewPositionFromList(rowItemView);
                }
                if (position > -1) {
                    citListView.getListView().setChildControlRowItem(position);
                    // Each row's item data is a list whose first entry is expected to be the row
                    // map; a row with other data is still selected but keeps the empty map.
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
                // The pager uses its current page rather than the clicked view, and assumes the
                // page data at that index is a map.
                position = hbViewPager.getCurrentPagePosition();
                if (position > -1) {
                    mapData = (LinkedHashMap<String, Object>) hbViewPager.getListData().
                            get(position);
                    hbViewPager.setSelectedRowItemPosition(position);
                }
                break;
        }
        // The row index is stored under "cit_cell_load_getview_position" so that actions run from
        // the row can read which row was tapped; the map is then merged into the input params.
        if (position > -1 && mapData != null) {
            mapData.put("cit_cell_load_getview_position", position);
            setInputParams(mapData);
        }
    }

    /**
     * Sets the data in previous page
     */
    public void setPreviousPageData() {
        // Only runs when there is previous page data, a main view id and a control map; the data
        // is handed to the main view control, or else to the external web view control, as a
        // one-element list tagged "previouspage".
        if (mapPreviousPageData != null && !mapPreviousPageData.isEmpty() &&
                !CITActivity.isEmpty(mainViewID) && mapAllControlDetails != null) {
            CITControl citControl;
            ArrayList<Object> listObjList;
            if (mapAllControlDetails.containsKey(mainViewID)) {
                citControl = mapAllControlDetails.get(mainViewID);
                // The "success" key is dropped from the previous page data before it is handed to
                // the main view.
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

        CITControl timerCITControl = findControlByID(intControlID);
        try {
            // The delay is given in seconds and parsed with the default locale, so "2.5" in an
            // English locale parses as 2.5; longValue() then drops the fraction, giving 2 * 1000 =
            // 2000 ms. A text that cannot be parsed only logs a stack trace and starts no timer.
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

        try {
            if (recipientNumber instanceof String) {
                // The limit of -1 keeps trailing empty entries, so "123,456," yields three
                // recipients, the last one empty.
                String[] sendTo = ((String) recipientNumber).split(",", -1);
                //is sendTo array Empty if yes -> return;
                if (sendTo.length <= 0) {
                    return;
                }
                SMSUtility smsUtility = new SMSUtility(getCitCoreActivity());

                // Both a literal backslash-n and a real newline become <br> before HTML parsing,
                // because Html.fromHtml collapses plain newlines into spaces; the <br> tags come
                // back as line breaks in the plain text.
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
        try {
            hideSoftKeyboard();
            // The flag is inverted before navigation, so a caller passing false gets an animated
            // transition; a splash screen never animates.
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
        // Navigates with an empty Bundle when the caller has no inputs.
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
        // The button text is a comma separated list whose order depends on its length: one entry
        // is the positive button, two are negative then positive, three are negative, positive
        // then neutral. For example "No,Yes" gives a "No" negative and a "Yes" positive button.
        // Four or more entries give no positive or neutral button.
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
            // With no button text the alert still gets a single positive button whose label is the
            // "OK" string resource.
            strPositiveButton = CITResourceUtils.getStringValue(getCitCoreActivity(), "OK");
            strNegativeButton = null;
            strNeutralButton = null;
        }
        // The alert is identified by the control's data source id, falling back to its id text,
        // and by an empty string when no control was found.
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
        ArrayList<Object> inputParams = new ArrayList<>();
        LinkedHashMap<String, Object> mapBarCodeData = new LinkedHashMap<>();
        mapBarCodeData.put("BarCodeImage", strBarCodeImage);
        mapBarCodeData.put("BarCodeText", strBarCodeText);
        inputParams.add(mapBarCodeData);
        // The barcode values are merged into the screen's input params as well as returned to the
        // caller.
        setInputParams(inputParams);
        return inputParams;
    }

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
        // The file-path control and image control are passed in swapped positions relative to the
        // overload's parameter names; the path comes from the file-path control's data and may be
        // null.
        openImageEditor(citControl, citImageControl, "", dataSrc, true, true, true,
                null);
    }

    public void openImageEditor(@Nullable CITControl citImageControl,
                                @Nullable CITControl citControl, @NonNull String strDefaultPath,
                                @NonNull String strImagePath,
                                boolean isRotateImage, boolean isCropImage, boolean isFrameEnabled,
                                IImageEditorListener iImageEditorListener) {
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
            // An empty link is ignored in both open modes.
            if (CITActivity.isEmpty(strLink))
                return;

            if (openMode.equalsIgnoreCase("INTERNAL")) {

                // "INTERNAL" mode opens the link in the app's own browser screen, pushed without
                // root view, new screen or popup flags; the current layout name is passed so that
                // screen knows where it was opened from.
                Bundle inputParams = new Bundle();
                inputParams.putBoolean("is-cit-internal-screen", true);
                inputParams.putString("cit_img_detail_view_screen_path", getFragmentLayoutName());

                inputParams.putString("cit_ext_web_view_link",
                        strLink);
                CITCoreFragment toBePushedFragment = getCitCoreActivity().getFragmentFromLayout(
                        "cit_ext_browser_screen");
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
        getActionHandler().playVideo(strVideoPath);
    }

    public void playAudio(int intControlID, String strAudioPath, boolean isAVPlayerSelected,
                          CITControl citAudioControl, ArrayList<Object> inputData) {
        CITControl audioCITControl = findControlByID(intControlID);
        getActionHandler().playAudio(audioCITControl, strAudioPath, isAVPlayerSelected, citAudioControl,
                inputData);
    }

    public void rateApp() {
        new AlertDialog.Builder(getCitCoreActivity()).setTitle("Rate application")
                .setMessage("Please, rate the application at PlayMarket")
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // The market scheme is used only when the Play Store package is
                            // installed; otherwise the web address of the same listing is opened.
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

        CITControl linkedControl = findControlByID(intControlID);

        String shareText = null;

        // A FileDataPost is shared by its URL, or by its file path when the URL is empty; any
        // other object is shared as its string form, and null shares nothing.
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
        // LinkedIn key, secret and callback all come from the app's third-party settings.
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
        ContactUtility contactUtility = new ContactUtility(getCitCoreActivity(), null, null);
        contactUtility.showPhoneContactList(getCitCoreActivity(), null);
    }

    public void saveToAlbum(int controlId, final String url, final String albumName,
                            final String location, final boolean shouldReuseIfDownloaded,
                            final ArrayList<Object> inputParams) {
        // The save only runs once storage write permission is granted; a refusal goes to the
        // never-ask handling instead.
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
        CITControl citControl = findControlByID(controlID);
        try {
            // The alarm is cancelled before the callback, so the callback sees the reminder
            // already removed.
            Alarm.cancel(citCoreActivity, eventIdentifier);
            try {
                // The event identifier is written into the first input map so the success callback
                // can read it; a missing or non-map first entry is only logged and the callback
                // still runs.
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
        // The control is made visible before its load event runs again.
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
            // The key is cleared in both the temporary and the permanent store, then any social
            // login tied to that key is logged out.
            CITCoreActivity.saveSessionValue(citCoreActivity, removeSessionKey, "", true);
            CITCoreActivity.saveSessionValue(citCoreActivity, removeSessionKey, "", false);
            getActionHandler().logoutFromSocialMedia(removeSessionKey);
        } catch (Exception ex) {
            LOGHB.e("CITCoreFragment#removeSession", ex.getMessage());
        }
    }

    public void openShareActivity(int intFileID, @Nullable final String textToShare,
                                  @Nullable final String urlToShare, @Nullable String imageUrl) {

        if (!TextUtils.isEmpty(imageUrl)) {
            com.teldavo.utils.FileDownloader task = new com.teldavo.utils.FileDownloader(citCoreActivity, imageUrl, String.valueOf(intFileID), true, "", false, new com.teldavo.utils.FileDownloader.IImageDownloadListner() {
                @Override
                public void onImageDownload(DownloadedDetails mDownloadDetails) {
                    String path = "";
                    // Only a 200 response supplies a file path; any other status shares with an
                    // empty path, so the text and URL are still shared.
                    if (mDownloadDetails.httpstatuscode == 200) {
                        path = mDownloadDetails.file.getAbsolutePath();
                    }
                    CommonUtils.shareActivity(citCoreActivity, textToShare,
                            path, urlToShare);
                }
            });
            // Runs on the thread pool so the download does not wait behind other serial
            // AsyncTasks.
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
}
