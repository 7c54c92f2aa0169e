package com.teldavo.screennavigation;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.GeneratorHelper;
import com.teldavo.utils.ScreenshotUtil;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.FileDownloader;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

// A fragment that handles screen controls.
// These methods act on controls: changing their properties, sharing,
// reading control data, and resolving controls and views by id or name.
// Members used here but declared elsewhere in the class:
//   public void askPermissions(int controlId, String permission, PermissionUtils.PermissionCallback permissionCallback)
//   public Object getValueFromType(ConfigTags.SOURCE_TYPE type, String defaultValue)
//   public Object getValueFromType(String sourceKey, String defaultValue)
//   public void handleNeverAskPermission(String[] deniedPermissions, String[] neverAskPermissions)
//   public void notifyTheme()
//   public void onCapturedScreenshot(CITControl control, ArrayList<Object> list) throws HBException
//   public void onPhoneContactEdited(CITControl control, ArrayList<Object> list)
//   public void saveSessionPermanently(String key, String value)
//   public void setMapAllControlDetails(Map<String, CITControl> mapAllControlDetails)
//   public void setMapAllControlDetailsID(Map<Integer, CITControl> mapAllControlDetailsID)
//   public void updateControlWidget(String controlName, CITControl control)
public class CITCoreFragment extends CITGeneratorFragment {

    private CITControl citImageDetailControl;

    private GeneratorHelper generatorHelper;

    public void changeObjectProperty(int nControlID, ConfigTags.PROPERTY_TYPE eProperty, Object strValue) {
        getActionHandler().changeObjectProperty(nControlID, eProperty, strValue);
    }

    public CITControl findControlByID(int intControlID) {
        if (mapAllControlDetailsID != null && mapAllControlDetailsID.containsKey(intControlID)) {
            return mapAllControlDetailsID.get(intControlID);
        }
        return null;
    }

    public CITControl findControlByID(String controlName) {
        if (mapAllControlDetails != null && mapAllControlDetails.containsKey(controlName)) {
            return mapAllControlDetails.get(controlName);
        }
        return null;
    }

    @Nullable
    public View findViewByID(String controlName) {
        CITControl control = findControlByID(controlName);
        // A control that is unknown or has id 0 has no view id of its own. In that case the name
        // is looked up as an Android resource id, and 0 from that lookup means no such resource,
        // so the result is null.
        if (control == null || control.getIntId() == 0) {
            int id = CITResourceUtils.getIdFromName(getCitCoreActivity(), controlName);
            if (getFragmentViewCIT() != null && id != 0) {
                return getFragmentViewCIT().findViewById(id);
            }
            return null;
        }
        // The view is found once and cached on the control, so later calls skip findViewById. This
        // branch calls getFragmentViewCIT() without the null check used above.
        if (control.getControlAsObject() == null) {
            control.setControlAsObject(getFragmentViewCIT().findViewById(control.getIntId()));
        }
        return (View) control.getControlAsObject();
    }

    public void changeLanguage(String languageName) {
        getCitCoreActivity().changeLanguage(languageName);
    }

    public void callLocalDBApi(final int nControlId, final String strDataSourceKey, String wsName, LinkedHashMap<String, Object> inputParams, ConfigTags.CONTROL_EVENTS eEvent) {
        LocalApiParams clsInput = new LocalApiParams();
        CITControl control = clsInput.clsControlWidget = findControlByID(nControlId);
        clsInput.strDataSourceKey = strDataSourceKey;
        clsInput.actionEvents = eEvent;
        clsInput.dbManager = getCitCoreActivity().getDbManager();
        clsInput.mapInputParams = inputParams;
        clsInput.urlBase = getCitCoreActivity().getApp().getWebServiceBaseURL();
        clsInput.wsUrl = wsName;

        // The local call runs synchronously on the calling thread, and its result goes straight to
        // onDataBaseCallResponse. Without a LocalWS nothing happens and no response is sent.
        if (getCitCoreActivity().getLocalWS() != null) {
            LocalWS.DBResponse dbResponse = citCoreActivity.getLocalWS().executeSyncLocalWs(clsInput);
            getActionHandler().onDataBaseCallResponse(control, strDataSourceKey, dbResponse.response, dbResponse.listData, eEvent, new ArrayList<Object>());
        }
    }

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

    public void copyToClipBoard(String strTextToCopy) {
        try {
            if (!TextUtils.isEmpty(strTextToCopy)) {
                ClipboardManager clipboard = (ClipboardManager) getCitCoreActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // http and https text is placed on the clipboard as a raw Uri; all other text goes
                // as plain text. Empty text leaves the clipboard unchanged.
                ClipData clip = !URLUtil.isHttpsUrl(strTextToCopy) && !URLUtil.isHttpUrl(strTextToCopy)
                        ? ClipData.newPlainText("Copy Text", strTextToCopy) : ClipData.newRawUri("Copy Uri", Uri.parse(strTextToCopy));
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void changeStreetView(String lat, String lng, int nStreetViewID) {
        Double dblLat = null;
        Double dblLng = null;
        CITControl mapControl = getMapAllControlDetailsID().get(nStreetViewID);
        try {
            // Each coordinate is parsed separately; one that cannot be parsed stays null and the
            // street view is left unchanged. A null lat or lng string throws NullPointerException
            // here, which this catch does not handle.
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

    public void generateScreenControl(ViewGroup parent) {
        if (getScreenControlDetails() == null) {
            getGeneratorHelper().generateCITControl(null, parent, true);
            setMapAllControlDetails(screenControlDetails.getMapControl());
            setMapAllControlDetailsID(screenControlDetails.getMapControlID());
        }
    }

    public void changeTheme(String normalText, String highlightedText, String selectedText, String background, String selectedBackground,
                            String border) {
        try {
            // Each colour is saved under a fixed session key before notifyTheme runs, so the theme
            // reads the new values. A failure is logged and not passed on.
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

    public void dismissGeneratorCustomDialog(String strDialogName) {
        // Dialog names are qualified as "<layoutName>_<lowercased name>"; for example "Info" on
        // layout "home" becomes "home_info". A null name throws here.
        strDialogName = getFragmentLayoutName() + "_" + strDialogName.toLowerCase();
        getActionHandler().dismissCustomDialog(strDialogName);
    }

    public void captureViewScreenShot(final int btnSourceId, int nCaptureViewId, final int nScreenShotViewId, final ArrayList<Object> currentObjectQueue) {

        final CITControl btnControl = findControlByID(btnSourceId);

        try {
            // Both the source and target ids must be non-zero, and the source must be a known
            // control with a view. Otherwise the method logs an error and returns without asking
            // for permission.
            if (nCaptureViewId != 0 && nScreenShotViewId != 0 && getMapAllControlDetailsID().containsKey(nCaptureViewId)) {
                CITControl otherControl = getMapAllControlDetailsID().get(nCaptureViewId);
                final View view = (View) otherControl.getControlAsObject();
                if (view != null) {
                    askPermissions(btnSourceId, "WRITE_EXTERNAL_STORAGE", new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onResult(String permission, boolean isSuccess, String[] deniedPermissions, String[] neverAskPermissions, @Nullable String[] saveDeniedPermissions) {
                            if (isSuccess) {
                                // Capture runs only after storage permission is granted. A denial
                                // is passed on to the never-ask handling.
                                ScreenshotUtil.captureScreen(view, new ScreenshotUtil.OnScreenshotCaptured() {
                                    @Override
                                    public void onScreenshotCaptured(String screenShotPath) {
                                        try {
                                            // A null path means nothing was captured, so the image
                                            // view is not updated and onCapturedScreenshot is not
                                            // called.
                                            if (screenShotPath != null) {
                                                if (getMapAllControlDetailsID().containsKey(nScreenShotViewId)) {
                                                    CITControl mentionedControl = getMapAllControlDetailsID().get(nScreenShotViewId);
                                                    HBImageView imageView = (HBImageView) mentionedControl.getControlAsObject();
                                                    if (imageView != null) {
                                                        imageView.setData(screenShotPath);
                                                    }
                                                }
                                                ArrayList<Object> currentObjectVector = new ArrayList<Object>();
                                                // The result reaches the caller as a one-item list
                                                // holding a map with the key "ScreenshotImage".
                                                LinkedHashMap<String, String> imageHashMap = new LinkedHashMap<String, String>();
                                                imageHashMap.put("ScreenshotImage", screenShotPath);
                                                currentObjectVector.add(imageHashMap);
                                                onCapturedScreenshot(btnControl, currentObjectVector);
                                            }
                                        } catch (Throwable throwable) {
                                            // onScreenshotCaptured cannot declare a checked
                                            // exception, so any throwable is rethrown unchanged
                                            // through the unchecked cast in rethrowUnchecked.
                                            throw rethrowUnchecked(throwable);
                                        }
                                    }

                                    // Rethrows a checked exception without declaring it.
                                    @SuppressWarnings("unchecked")
                                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                                        // The cast to T is unchecked and erased at runtime, so the
                                        // original throwable is thrown unwrapped.
                                        throw (T) thrown;
                                    }
                                });
                            } else {
                                handleNeverAskPermission(neverAskPermissions, saveDeniedPermissions);
                                return;
                            }
                        }
                    });

                    return;
                }
            }
            Log.e("captureViewScreenShot", "Error! Configured view and receiver id both.");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void changeTabProperty(int nControlID, String strDataSourceKey, String strValue, String strIndex, String strImageName, boolean bIsActive, String strProperty, ArrayList<Object> currentObjectQueue) {
        CITControl control = findControlByID(nControlID);
        int index = 0;
        Drawable imgDrawable = null;
        String strNewImageName = strImageName;
        getParametersHandler();

        if (!CITActivity.isEmpty(strImageName)) {
            strNewImageName = CommonUtils.getFormatedImageName(strImageName);
        }


        // A non-numeric or empty index stays 0. A numeric text that is not a whole int, such as
        // "1.5", passes isNumber but then fails parseInt.
        if (!CITActivity.isEmpty(strIndex) && NumberUtils.isNumber(strIndex)) {
            index = Integer.parseInt(strIndex);
        }
        if (!CITActivity.isEmpty(strNewImageName)) {
            int id = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), strNewImageName);
            imgDrawable = CITActivity.getDrawable(citCoreActivity.getContextCIT(), id);

        }

        getActionHandler().changeTabProperty(control, strProperty, bIsActive, index, strValue, strDataSourceKey, imgDrawable, new CITCoreFragment(), strNewImageName, currentObjectQueue);
    }

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty sidePanelProperty, String propertyValue, boolean isActivateProperty) {
        Bundle bundle = new Bundle();
        getActionHandler().changeSidePanelProperties(null, sidePanelProperty, propertyValue, null, bundle, isActivateProperty, getInputParams());
    }

    public void changeTableProperties(int nActionSourceId, ConfigTags.PROPERTY_TYPE ePropertyType, String strActionEvent, int nTableId, String strDataSourceKey, ArrayList<Object> currentObjectQueue) {

        if (ePropertyType != null) {
            CITControl tabCITControl = findControlByID(nTableId);
            Map<Integer, CITControl> controlByID = getScreenControlDetails().getMapControlID();
            if (tabCITControl != null) {
                // When nTableId names a known control, it overrides the action source id as the
                // control to change.
                nActionSourceId = nTableId;
            }
            if (controlByID.containsKey(nActionSourceId)) {
                CITControl foundControl = controlByID.get(nActionSourceId);

                if (foundControl != null) {
                    Object controlAsObject = foundControl.getControlAsObject();
                    if (controlAsObject != null && IListControlWork.class.isInstance(controlAsObject)) {
                        IListControlWork widget = (IListControlWork) controlAsObject;
                        widget.changeTableProperty(ePropertyType, strActionEvent, strDataSourceKey, currentObjectQueue);
                        // Puts the same object back on the control after the change; the reference
                        // itself is not replaced.
                        foundControl.setControlAsObject(controlAsObject);
                    }
                    // The widget is refreshed even when its object is not an IListControlWork.
                    updateControlWidget(foundControl.getStrIdText(), foundControl);
                }
            }
        }
    }

    public void facebookShare(@Nullable int nShareControlID, String strPostMessage, String strPostLinkUrl, @NonNull Object data, @Nullable ArrayList<Object> currentObjectQueue) {
        String strMediaFile = null;
        CITControl linkControl = findControlByID(nShareControlID);

        // Picks the media for the post. A FileDataPost gives its url first and its filePath
        // second; any other object is used as its string form.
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
        // A link that is empty or not http(s) counts as no link. In that case media, when present,
        // is shared as an image post, and otherwise a text share is made. A valid http(s) link
        // always gives a link share, even when media is present.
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

    public LinkedHashMap<String, Object> getPickerDoneParams(int selectedIndex, String selectedButtonTitle) {
        LinkedHashMap<String, Object> parameterHashMap = new LinkedHashMap<>();
        String selectedIndexAction;
        // Maps the dialog's button constants to fixed index strings: negative gives "0", positive
        // gives "1", neutral gives "2". Any other index leaves the map empty.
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

    public String getStringValueFromType(ConfigTags.SOURCE_TYPE eCurrentSourceType, String strSourceKey) {
        Object value = getValueFromType(eCurrentSourceType, strSourceKey);
        if (value != null) {
            if (value instanceof String) {
                String strValue = (String) value;
                return getParametersHandler().getMultiLanguageString(strValue);
            }
            // Non-String CharSequence values, such as styled text, are turned into a String before
            // the multi-language lookup.
            if (value instanceof CharSequence) {
                String strValue = value.toString();
                return getParametersHandler().getMultiLanguageString(strValue);
            }
            if (value instanceof SelectedMediaDetails) {
                return ((SelectedMediaDetails) value).toString();
            }
        }
        // A CURRENTPAGE source with no usable value gives "" and not the key itself. Other source
        // types fall back to the key text, or "" when the key is empty.
        if (eCurrentSourceType == ConfigTags.SOURCE_TYPE.CURRENTPAGE) {
            return "";
        }
        return TextUtils.isEmpty(strSourceKey) ? "" : strSourceKey;
    }

    public String getStringValueFromType(String strSourceType, String strSourceKey) {
        Object value = getValueFromType(strSourceType, strSourceKey);
        // This overload only translates String values; any other non-null value falls back to the
        // key text.
        if (value != null && value instanceof String) {
            String strValue = (String) value;
            return getParametersHandler().getMultiLanguageString(strValue);
        }
        return TextUtils.isEmpty(strSourceKey) ? "" : strSourceKey;
    }

    public Object getDataFromControlObject(String controlName, boolean isApi) {
        try {
            CITControl control = findControlByID(controlName);
            if (control != null) {
                if (ICommonControlWork.class.isInstance(control.getControlAsObject())) {
                    ICommonControlWork commonWidgetInterface = (ICommonControlWork) control.getControlAsObject();
                    String listViewId = commonWidgetInterface.getCommonHbControlDetails().getListViewId();
                    if (!TextUtils.isEmpty(listViewId)) {
                        CITControl listViewControl = findControlByID(listViewId);
                        if (listViewControl != null) {
                            if (listViewControl.getControlAsObject() != null && IListCollectionControlWork
                                    .class.isInstance(listViewControl.getControlAsObject())) {
                                IListCollectionControlWork listCollection = (IListCollectionControlWork)
                                        listViewControl.getControlAsObject();
                                int nSelectedRow = listCollection.getSelectedRowItemPosition();
                                // A selected row position of -1 means no row is selected. The row
                                // that holds this control's view is tried next, and -1 from that
                                // too leaves the original widget in use.
                                if (nSelectedRow == -1) {
                                    // No selected row: fall back to the row that holds this control's view.
                                    nSelectedRow = listCollection.getViewPositionFromList((View)
                                            control.getControlAsObject());
                                }
                                if (nSelectedRow != -1) {
                                    View controlFromPosition = (View) listCollection.getControlFromPosition(
                                            nSelectedRow, control.getStrIdText());
                                    if (controlFromPosition != null && controlFromPosition instanceof ICommonControlWork) {
                                        // Swaps the control's object for the view found in that
                                        // row, so later reads through this control go to the row's
                                        // copy and not the template widget.
                                        control.setControlAsObject(controlFromPosition);
                                        commonWidgetInterface = (ICommonControlWork) control.getControlAsObject();
                                    }
                                }
                            }
                        }
                    }

                    Object objWidget = commonWidgetInterface.getData();
                    // Control type ids pick a more specific value than getData(). Types 103, 200
                    // and 122 return media details when some are selected. Types 107 and 113
                    // return JSON only when isApi is true. Any other type keeps the getData()
                    // result.
                    switch (control.getIntControlTypeId()) {
                        case 103: // image view
                            HBImageView imageview = (HBImageView)
                                    commonWidgetInterface.getControlObject();
                            if (imageview != null && imageview.getSelectedMediaDatails() != null) {
                                // For API input the image view's API form is returned; otherwise
                                // the raw media details are returned.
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

        // Also returned when the control is missing, is not an ICommonControlWork, or throws.
        // Callers therefore get an empty string, never null, from these paths.
        return "";
    }

    public Map<String, Object> getPreviousPageDataFromBundle(Bundle extras) {
        return mapPreviousPageData;
    }

    public void editContact(int nControlID, LinkedHashMap<String, Object> mapContactDetails, ArrayList<Object> currentObjectQueue) {
        final CITControl control = findControlByID(nControlID);
        // The operation key is added before the call to containsKey below. A null map still
        // reaches that call, which throws inside the try, so the error is only logged.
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
                        // An http(s) contact image is downloaded first, and the contact is written
                        // only after the local file path replaces the URL. Any other image value
                        // is passed on as it is.
                        if (!TextUtils.isEmpty(finalFileName) && (URLUtil.isHttpsUrl(finalFileName) || URLUtil.isHttpUrl(finalFileName))) {
                            FileDownloader downloader = new FileDownloader(citCoreActivity, finalFileName, false, new FileDownloader.IFileDownloadedCallBack() {
                                @Override
                                public void onDownloadCallBack(int nRequestId, String strFilePath, String strFileName) {
                                    contactDetails.put("CONTACT_IMAGE", strFilePath);
                                    boolean isContactProcessRunning = clsContactUtility.doPhoneContactAction(citCoreActivity, contactDetails, false);
                                    // onPhoneContactEdited is called only when
                                    // doPhoneContactAction reports that no process is still
                                    // running.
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

    @Override
    public String getFragmentLayoutName() {
        // Prefers the stored activity and falls back to the host activity. When neither is
        // available the unrefined layout name from the superclass is returned.
        CITPreviewITActivity citCoreActivity = this.citCoreActivity;
        if (citCoreActivity == null) {
            if (!(getActivity() instanceof CITCoreActivity))
                return super.getFragmentLayoutName();
            citCoreActivity = (CITCoreActivity) getActivity();
        }
        String importedNavigationUrl = citCoreActivity.getRefineName(super.getFragmentLayoutName());
        return importedNavigationUrl;
    }

    public GeneratorHelper getGeneratorHelper() {
        // Created on first use and reused afterwards.
        if (generatorHelper != null) {
            return generatorHelper;
        }
        generatorHelper = new GeneratorHelper(getCitCoreActivity(), this);
        return generatorHelper;
    }

    public LinkedHashMap<String, Object> getDictionaryResponse() {
        return dictionaryResponse;
    }

    public CITControl getImageDetailControl() {
        return citImageDetailControl;
    }

    public ArrayList<Object> inputParams;

    public ArrayList<Object> getInputParams() {
        // Built once, lazily: a single-item list holding the page dictionary, or an empty map when
        // there is none. Later changes to the dictionary field are not seen after this.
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

    public Map<String, CITControl> getMapAllControlDetails() {
        return mapAllControlDetails;
    }

    public Map<Integer, CITControl> getMapAllControlDetailsID() {
        return mapAllControlDetailsID;
    }

    private ControlDetails screenControlDetails;

    public ControlDetails getScreenControlDetails() {
        return screenControlDetails;
    }

    @NonNull
    public HashMap<String, Typeface> getAllFonts() {
        return getCitCoreActivity().getAllFonts();
    }

}
