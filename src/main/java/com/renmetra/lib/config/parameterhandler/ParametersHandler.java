/*
 * Resolves the values that screen configuration asks for by source type (current-page controls,
 * previous-page arguments, parsed JSON data files, session storage, string resources, device and
 * battery facts, time stamps) and writes values back to controls or session. The map overload of
 * getValueFromSourceType reads "source_type" and "source_value" and then calls the enum overload,
 * which passes the value through getMultiLanguageString and dispatches to one resolver per type.
 * Expression-based resolvers give ExpressionHandler a callback that looks up each variable in
 * their own store, and they return the raw text when a NumberFormatException occurs. The
 * constructor registers a battery broadcast whose callback saves readings to session and
 * unregisters itself; getDeviceDetail registers it again on every call so those session values are
 * refreshed.
 */
package com.renmetra.lib.config.parameterhandler;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldavo.batteryutils.CITBatteryDetail;
import com.teldavo.batteryutils.IBatteryDetailCallback;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ParametersHandler {

    /**
     * Asset manager, set lazily by checkIfInAssets the first time the root listing is read.
     */
    private AssetManager am;

    private static final String LOG = ParametersHandler.class.getName();

    private HBJSONParser mHbJsonParser;

    private CommonUtils clsCommonUtils;

    /**
     * Result of the most recent convertFileData call; it is shared across calls and returned again
     * when a later call gets an empty name.
     */
    private ArrayList<Object> listFileData;

    private BaseApplication clsBaseApplication;

    private String strStreamData;

    private CITCoreFragment citCoreFragment;

    private CITCoreActivity baseActivity;

    /**
     * Cached names at the asset root; it stays null until a listing succeeds, so a failed listing
     * is retried on the next lookup.
     */
    private List<String> mapList = null;

    /**
     * Stores state, level and detail JSON under the "#cit_battery_*" session keys with type "0",
     * then unregisters so that only one reading is taken per registration.
     */
    private IBatteryDetailCallback batteryDetailCallback = new IBatteryDetailCallback() {
        @Override
        public void onBatteryDetailReceived(String batteryState, String batteryLevel, JSONObject batteryDetail) {
            setSessionValue("#cit_battery_state", batteryState, "0");
            setSessionValue("#cit_battery_level", batteryLevel, "0");
            // A null detail object is saved as an empty string, so readers never get the text
            // "null".
            setSessionValue("#cit_battery_detail", batteryDetail != null ? batteryDetail.toString() : "", "0");
            citBatteryDetail.unRegisterBroadcast(baseActivity);
        }
    };
    private CITBatteryDetail citBatteryDetail;

    /**
     * Loads a data model JSON from assets and parses it into a list. Localized data is read from
     * "data-<language>/" when that folder exists at the asset root, otherwise from "data/". For
     * example, "users" with language "fr" reads "data-fr/users.json" if "data-fr" is listed. Any
     * failure is logged and null is returned.
     */
    public ArrayList<Object> convertFileData(String dataModelName) {
        String dataFolder = "data/";
        try {
            if (!TextUtils.isEmpty(dataModelName)) {
                CommonUtils commonUtils = new CommonUtils();
                if (!TextUtils.isEmpty(dataFolder) && clsBaseApplication.isLocalizationRequired()) {
                    // The folder name uses only the language part of the locale, so "fr-CA" and
                    // "fr-FR" both map to "data-fr".
                    String localizedFileFolder = "data-" + baseActivity.getResourcesCIT().getConfiguration().locale.getLanguage();
                    if (checkIfInAssets(localizedFileFolder)) {
                        dataFolder = localizedFileFolder + File.separator;
                    }
                }

                // Names that already end in ".json" are used as given; others get the extension
                // appended, so "users" and "users.json" load the same file.
                if (dataModelName.endsWith(".json")) {
                    strStreamData = commonUtils.getStringFromConfigFile(baseActivity, dataFolder + dataModelName);
                } else {
                    strStreamData = commonUtils.getStringFromConfigFile(baseActivity, dataFolder + dataModelName + ".json");
                }
                mHbJsonParser = new HBJSONParser();

                // When the name is empty this block is skipped and the previous listFileData is
                // returned unchanged, which is null before any successful load.
                listFileData = mHbJsonParser.parseData(strStreamData);
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " convertFileData ", ex.getMessage());
            listFileData = null;
        }
        return listFileData;
    }

    private boolean checkIfInAssets(String folder) {
        // The root listing is read once and reused for every later folder check.
        if (mapList == null) {
            am = baseActivity.getResourcesCIT().getAssets();
            try {
                String[] myFileList = am.list("");
                mapList = Arrays.asList(myFileList);
            } catch (IOException e) {
            }
        }
        // Only top-level entries are compared, so a nested path such as "a/data-fr" never matches.
        return mapList != null && mapList.contains(folder);
    }

    /**
     * Evaluates an expression whose variables are control IDs on the current fragment; the flag is
     * passed through to getDataFromControlObject for each variable.
     */
    public Object getCurrentPageControlValue(String strPagecontrolID, final boolean fetchValueForApiInputParams) {

        Object objReturnVal = "";
        try {
            strPagecontrolID = getMultiLanguageString(strPagecontrolID);

            objReturnVal = ExpressionHandler.getExpressionValue(baseActivity, strPagecontrolID, new ExpressionHandler.IExpressionValue() {
                @Override
                public Object getValueForKey(String strVariableID) {
                    return citCoreFragment.getDataFromControlObject(strVariableID, fetchValueForApiInputParams);
                }
            });
        } catch (Exception ex) {
            // On a NumberFormatException the converted expression text itself is returned, so a
            // plain literal still yields a value; other errors yield an empty string.
            if (ex instanceof NumberFormatException) {
                objReturnVal = strPagecontrolID;
            } else {
                LOGHB.e(LOG + " getCurrentPageControlValue ", ex.getMessage());
                objReturnVal = "";
            }
        }
        return objReturnVal;
    }


    /**
     * Loads a data file through convertFileData and optionally narrows the result to a nested
     * node; any exception gives null.
     */
    public ArrayList<Object> getDataFileData(String filePath, String strPathPara) {
        ArrayList<Object> listObject = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                listObject = convertFileData(filePath);

                CommonUtils commonUtils = new CommonUtils();
                if (!TextUtils.isEmpty(strPathPara)) {
                    Object object = commonUtils.getChildMapData(listObject, strPathPara);
                    // Only an ArrayList node replaces the result; a map, a string or a missing
                    // node leaves the whole file list as the return value.
                    if (ArrayList.class.isInstance(object)) {
                        listObject = (ArrayList<Object>) object;
                    }
                }
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " getDataFileData ", ex.getMessage());
            listObject = null;
        }
        return listObject;
    }

    /**
     * Evaluates an expression against the data passed from the previous page; it returns an empty
     * string when there is no fragment, no previous-page map or no key.
     */
    public Object getPreviousPageValue(String previousPageKey) {
        Object objReturnValue = "";
        try {
            if (citCoreFragment != null) {
                final Map<String, Object> mapPreviousPageData = citCoreFragment.getPreviousPageData();
                if (mapPreviousPageData != null) {
                    try {
                        if (!TextUtils.isEmpty(previousPageKey)) {
                            previousPageKey = getMultiLanguageString(previousPageKey);

                            objReturnValue = ExpressionHandler.getExpressionValue(baseActivity, previousPageKey, new ExpressionHandler.IExpressionValue() {
                                @Override
                                public String getValueForKey(String strVariableID) {
                                    Object objReturnValue = null;

                                    // A key that is missing or mapped to null resolves to an empty
                                    // string rather than failing the expression.
                                    if (mapPreviousPageData.containsKey(strVariableID)) {
                                        objReturnValue = mapPreviousPageData.get(strVariableID);
                                    }
                                    if (objReturnValue == null) {
                                        objReturnValue = "";
                                    }

                                    // The "###KEY_NOTFOUND###" marker string is treated like a
                                    // missing value and becomes an empty string.
                                    if (String.class.isInstance(objReturnValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objReturnValue))) {
                                        objReturnValue = String.valueOf(objReturnValue);
                                    } else if (SelectedMediaDetails.class.isInstance(objReturnValue)) {
                                        objReturnValue = String.valueOf(mapPreviousPageData.get(strVariableID));
                                    } else if (Integer.class.isInstance(objReturnValue) || Boolean.class.isInstance(objReturnValue) || Float.class.isInstance(objReturnValue) || Double.class.isInstance(objReturnValue)) {
                                        objReturnValue = String.valueOf(objReturnValue);
                                    } else {
                                        objReturnValue = "";
                                    }
                                    return (String) objReturnValue;
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // As in the other evaluators, a number parse failure returns the converted
                        // key text itself.
                        if (ex instanceof NumberFormatException) {
                            objReturnValue = previousPageKey;
                        } else {
                            LOGHB.e(LOG + " getResponseParaValue ", ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " getPreviousPageValue ", ex.getMessage());
            objReturnValue = "";
        }
        return objReturnValue;
    }

    /**
     * Evaluates an expression whose variables are paths into a parsed response list; the special
     * name "nibName" returns the fragment's layout name instead.
     */
    public Object getResponseParaValue(final ArrayList<Object> listObject, String strResponsePara, final boolean mBoolstrResponsePara) {
        Object objReturnVal = "";

        try {
            if (!TextUtils.isEmpty(strResponsePara)) {
                strResponsePara = getMultiLanguageString(strResponsePara);

                if ("nibName".equalsIgnoreCase(strResponsePara)) {
                    strResponsePara = citCoreFragment.getFragmentLayoutName();
                    objReturnVal = strResponsePara;
                } else {
                    objReturnVal = ExpressionHandler.getExpressionValue(baseActivity, strResponsePara, new ExpressionHandler.IExpressionValue() {
                        @Override
                        public Object getValueForKey(String strVariableID) {
                            Object objReturnValue = null;

                            // The misspelled key is rewritten before lookup, so configuration that
                            // uses either spelling reads the same entry.
                            if ("APP_LUNCHES_WITH_PUSH_NOTIFICATION".equalsIgnoreCase(strVariableID)) {
                                strVariableID = "APP_LAUNCHES_WITH_PUSH_NOTIFICATION";
                            }
                            objReturnValue = clsCommonUtils.getChildMapData(listObject, strVariableID);

                            // Non-empty lists and maps are returned as objects so that callers can
                            // bind collections; empty ones become an empty string.
                            if (ArrayList.class.isInstance(objReturnValue)) {
                                ArrayList<Object> arrayList = (ArrayList<Object>) objReturnValue;
                                if (!arrayList.isEmpty()) {
                                    objReturnValue = arrayList;
                                } else {
                                    objReturnValue = "";
                                }
                            } else if (LinkedHashMap.class.isInstance(objReturnValue)) {
                                Map<String, Object> mapObject = (LinkedHashMap<String, Object>) objReturnValue;
                                if (!mapObject.isEmpty()) {
                                    objReturnValue = mapObject;
                                } else {
                                    objReturnValue = "";
                                }
                            } else if (String.class.isInstance(objReturnValue) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objReturnValue))) {
                                objReturnValue = String.valueOf(objReturnValue);
                            } else if (Integer.class.isInstance(objReturnValue) || Boolean.class.isInstance(objReturnValue) || Float.class.isInstance(objReturnValue) || Double.class.isInstance(objReturnValue)) {
                                objReturnValue = String.valueOf(objReturnValue);
                            } else {
                                objReturnValue = "";
                            }

                            return objReturnValue;
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // A NumberFormatException returns the converted parameter text; other exceptions are
            // logged and leave the empty-string default.
            if (ex instanceof NumberFormatException) {
                objReturnVal = strResponsePara;
            } else {
                LOGHB.e(LOG + " getResponseParaValue ", ex.getMessage());
            }
        }
        return objReturnVal;
    }

    /**
     * Dispatches on the source type; a null type, an unhandled type or any exception thrown while
     * resolving results in an empty string.
     */
    public Object getValueFromSourceType(ConfigTags.SOURCE_TYPE sourceType, String sourceValue, LinkedHashMap<String, Object> sourceSessionType, ArrayList<Object> basicControlId) {
        if (sourceType == null) {
            return "";
        }

        try {
            // "@string/" keys are converted before dispatch, so every branch below receives
            // resource text rather than the key.
            sourceValue = getMultiLanguageString(sourceValue);
            switch (sourceType) {
                case IMAGE:
                    String image = CommonUtils.getFormatedImageName(sourceValue);
                    return !CITActivity.isEmpty(image) ? image : "";
                case PREVIOUSPAGE:
                    // The map's "value" entry set to "list" (case-insensitive) switches to the
                    // parcelable list stored in the fragment arguments; otherwise a single
                    // expression is evaluated.
                    if (sourceSessionType != null && sourceSessionType.containsKey("value") && String.valueOf(sourceSessionType.get("value")).equalsIgnoreCase("list")) {
                        return getPreviousPageListValue(sourceValue);
                    } else {
                        Object previousPageValue = getPreviousPageValue(sourceValue);
                        if (String.class.isInstance(previousPageValue)) {
                            String value = (String) previousPageValue;
                            return !CITActivity.isEmpty(value) ? value : "";
                        } else {
                            return previousPageValue;
                        }
                    }
                case SESSION:
                    // SESSION_TYPE defaults to "1" when the map is missing or lacks that entry.
                    String sessionType = sourceSessionType != null && sourceSessionType.containsKey("SESSION_TYPE") ? String.valueOf(sourceSessionType.get("SESSION_TYPE")) : "1";
                    String stringValue = getSessionValue(sourceValue, sessionType);
                    return !CITActivity.isEmpty(stringValue) ? stringValue : "";
                case DEVICE:
                    // With no map, sourceValue itself is read as a Device name, so " brand "
                    // becomes BRAND; an unknown name is printed and falls through to the
                    // DEVICE_TYPE result "android".
                    if (sourceSessionType == null) {
                        try {
                            ConfigTags.Device deviceType = ConfigTags.Device.valueOf(String.valueOf(sourceValue.trim()).toUpperCase(Locale.US));
                            return getDeviceDetail(deviceType, sourceSessionType, basicControlId);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (sourceSessionType.containsKey("source_value")) {
                        String sourceTypeValue = String.valueOf(sourceSessionType.get("source_value"));
                        ConfigTags.Device deviceType = ConfigTags.Device.valueOf(sourceTypeValue.toUpperCase(Locale.US));
                        return getDeviceDetail(deviceType, sourceSessionType, basicControlId);
                    }
                    // Reached when the name is invalid or the map has no "source_value"; the
                    // result is then "android".
                    return getDeviceDetail(ConfigTags.Device.DEVICE_TYPE, sourceSessionType, basicControlId);
                case CURRENTPAGE:
                    return getCurrentPageControlValue(sourceValue, false);
                case RESPONSE:
                    return getResponseParaValue(basicControlId, sourceValue, true);
                case STATIC:
                    return getStaticValue(sourceSessionType);
                case DEVICE_TOKEN:
                    return getDeviceUUID();
                case CURRENT_TIME_STAMP:
                    return getCurrentTimeStamp();
                default:
                    break;
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " getValueFromSourceType ", ex.getMessage());
        }

        return "";
    }

    /**
     * Writes a value to the target named by sourceValue (a SOURCE_TYPE name such as "session");
     * types other than CURRENTPAGE and SESSION are ignored.
     */
    public void setValueToSourceType(String sourceValue, String receiverId, Object value) {
        try {
            if (!TextUtils.isEmpty(sourceValue)) {
                // An unknown type name throws IllegalArgumentException, which is caught and logged
                // so that nothing is written.
                ConfigTags.SOURCE_TYPE sourceType = ConfigTags.SOURCE_TYPE.valueOf(String.valueOf(sourceValue).toUpperCase(Locale.US));
                switch (sourceType) {
                    case CURRENTPAGE:
                        CITControl citControl = citCoreFragment.findControlByID(receiverId);
                        // The value must be a String; any other object fails this cast and the
                        // write is skipped by the catch.
                        String convertedValue = getMultiLanguageString((String) value);

                        // A control that belongs to a list view has the value written into its
                        // list data; otherwise the control data handler updates the receiver by
                        // ID.
                        if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
                            CommonUtils.checkAndSetValueToListData(citCoreFragment, convertedValue, citControl.getHbData(), null, citControl);
                        } else {
                            getControlDataHandler().setDataToReceiverId(receiverId, convertedValue);
                        }
                        break;
                    case SESSION:
                        // Writes from configuration always use session type "1".
                        setSessionValue(receiverId, getMultiLanguageString((String) value), "1");
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " setValueToSourceType ", ex.getMessage());
        }
    }

    /**
     * The type must be non-null; "0" in any letter case sets the boolean passed to
     * saveSessionValue, and any other type clears it.
     */
    public void setSessionValue(String strSessionKey, String strSessionValue, String strSessionType) {
        strSessionValue = getMultiLanguageString(strSessionValue);
        CITCoreActivity.saveSessionValue(baseActivity, strSessionKey, strSessionValue, strSessionType.equalsIgnoreCase("0"));
    }

    /**
     * The lookup is done by key alone through CITCoreActivity.getSessionValue.
     */
    public String getSessionValue(String strSessionKey, String strSessionType) {
        return CITCoreActivity.getSessionValue(baseActivity, strSessionKey);
    }

    public String getDeviceUUID() {
        return new CommonUtils().getDeviceUUID(baseActivity);
    }

    public ControlDataHandler getControlDataHandler() {
        return citCoreFragment.getControlDataHandler();
    }

    /**
     * The activity and fragment are stored first because the battery callback and every resolver
     * read them; any exception is logged and leaves later fields unset.
     */
    public ParametersHandler(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        try {
            this.baseActivity = baseActivity;
            this.citCoreFragment = citCoreFragment;

            clsBaseApplication = baseActivity.getApp();
            clsCommonUtils = new CommonUtils();

            // The field is assigned before registering because the callback reads citBatteryDetail
            // to unregister itself.
            citBatteryDetail = new CITBatteryDetail(batteryDetailCallback);
            citBatteryDetail.registerBroadcast(baseActivity);

        } catch (Exception ex) {
            LOGHB.e(LOG, ex.getMessage());
        }
    }

    /**
     * Uses the device's current time, formatted by Timestamp.toString as "yyyy-mm-dd hh:mm:ss"
     * followed by fractional seconds.
     */
    public String getCurrentTimeStamp() {
        long timeStamp = Calendar.getInstance().getTimeInMillis();
        return new Timestamp(timeStamp).toString();
    }

    public String getMultiLanguageString(String data) {
        if (!TextUtils.isEmpty(data) && data.startsWith("@string/")) {
            // replace removes every occurrence of "@string/", not only the leading one.
            return getStaticValue(data.replace("@string/", ""));
        } else {
            return data;
        }
    }

    /**
     * Reads the list stored under the key plus "_list" in the fragment arguments, so "orders"
     * reads "orders_list"; an empty list is returned when it is absent.
     */
    public ArrayList<Object> getPreviousPageListValue(String strKey) {
        ArrayList<Object> listObject = new ArrayList<>();

        Bundle bundle = citCoreFragment.getArguments();
        if (bundle != null && bundle.containsKey(strKey + "_list")) {
            PrevPageParcelable prevPageParcelable = bundle.getParcelable(strKey + "_list");
            if (prevPageParcelable != null) {
                listObject = (ArrayList<Object>) prevPageParcelable.getObjectValue();
            }
        }

        return listObject;
    }

    /**
     * Returns the text of the string resource named strKey, or strKey itself when the key is
     * empty, is "accept" or "decline", has no resource, or resolves to empty text.
     */
    public String getStaticValue(String strKey) {
        if (!CITActivity.isEmpty(strKey) && !"accept".equalsIgnoreCase(strKey) && !"decline".equalsIgnoreCase(strKey)) {
            // getIdentifier returns 0 when no string resource with this name exists in the app
            // package.
            int resourceId = baseActivity.getResourcesCIT().getIdentifier(strKey, "string", baseActivity.getPackageName());
            if (resourceId != 0) {
                String strValue = CITResourceUtils.getStringFromResource(baseActivity.getContextCIT(), resourceId);
                if (!TextUtils.isEmpty(strValue)) {
                    return strValue;
                }
            }
        }
        return strKey;
    }

    public String getStaticValue(LinkedHashMap<String, Object> sourceSessionType) {
        if (sourceSessionType != null && sourceSessionType.containsKey("source_value")) {
            String key = String.valueOf(sourceSessionType.get("source_value"));
            if (!TextUtils.isEmpty(key) && key.startsWith("@string/")) {
                return getStaticValue(key.replace("@string/", ""));
            } else {
                return key;
            }
        }
        return "";
    }

    /**
     * Entry point for configuration maps; both "source_type" and "source_value" must be present,
     * and an unknown type name is logged and gives an empty string.
     */
    public Object getValueFromSourceType(LinkedHashMap<String, Object> mapData, ArrayList<Object> listBasicControlId) {
        try {
            if (mapData != null && mapData.containsKey("source_type") && mapData.containsKey("source_value")) {
                if (!TextUtils.isEmpty(String.valueOf(mapData.get("source_type")).toUpperCase(Locale.US))) {
                    ConfigTags.SOURCE_TYPE sourceType = ConfigTags.SOURCE_TYPE.valueOf(String.valueOf(mapData.get("source_type")).toUpperCase(Locale.US));

                    final String value = String.valueOf(mapData.get("source_value"));
                    // The whole map is passed on as sourceSessionType, so keys such as
                    // SESSION_TYPE, "value" and "source_value" come from this same map.
                    Object result = getValueFromSourceType(sourceType, value, mapData, listBasicControlId);

                    // For the single temporary media path names, the resolved path string is
                    // wrapped as a SelectedMediaDetails holding both the File and its path.
                    if ("temp_audio_path".equalsIgnoreCase(value) || "temp_image_path".equalsIgnoreCase(value) || "temp_video_path".equalsIgnoreCase(value)) {
                        SelectedMediaDetails mediaDetails = new SelectedMediaDetails();
                        mediaDetails.setSelectedSingleFile(new File(String.valueOf(result)));
                        mediaDetails.setSelectedSingleFilePath(String.valueOf(result));
                        return mediaDetails;
                    } else if ("temp_audio_path_multiple".equalsIgnoreCase(value) || "temp_image_path_multiple".equalsIgnoreCase(value) || "temp_video_path_multiple".equalsIgnoreCase(value)) {
                        return CommonUtils.getFileDetailsFromJson(String.valueOf(result));
                    } else {
                        // Any other media result is unwrapped, to its list of responses when
                        // multiple selection is on or to its single file path otherwise, so that
                        // callers get plain data.
                        if (SelectedMediaDetails.class.isInstance(result)) {
                            SelectedMediaDetails mediaDetails = (SelectedMediaDetails) result;
                            if (mediaDetails.isMultipleSelection()) {
                                result = mediaDetails.getListResponseSelectedMedia();
                            } else {
                                result = mediaDetails.getSelectedSingleFilePath();
                            }
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#getValueFromSourceType", e.getMessage());
        }
        return "";
    }

    /**
     * Returns one device or app fact as text; values that this method does not handle are
     * delegated to DeviceInfo.
     */
    public String getDeviceDetail(ConfigTags.Device deviceType, LinkedHashMap<String, Object> sourceSessionType, ArrayList<Object> basicControlId) {
        String strDeviceValue = null;

        // Registering again on each call lets the battery callback refresh the session battery
        // values that the two battery cases read.
        if (citBatteryDetail != null)
            citBatteryDetail.registerBroadcast(baseActivity);
        switch (deviceType) {
            case DEVICE_TYPE:
            case DEVICETYPE:
                strDeviceValue = "android";
                break;
            case IPHONE_TYPE:
                strDeviceValue = android.os.Build.MODEL;
                break;

            case DEVICE_UUID:
            case UDID:
                strDeviceValue = getDeviceUUID();
                break;
            case DEVICE_MANUFACTURE:
                strDeviceValue = android.os.Build.MANUFACTURER;
                break;
            case DEVICE_TOKEN:
                // This reads the token saved in session under "DEVICE_TOKEN", unlike
                // SOURCE_TYPE.DEVICE_TOKEN, which returns the device UUID.
                strDeviceValue = getSessionValue("DEVICE_TOKEN", "1");
                break;
            case DEVICE_VERSION:
                strDeviceValue = String.valueOf(Build.VERSION.SDK_INT);
                break;
            case CONTACT_ID:
                // Each of the three contact fields is itself a source map resolved recursively,
                // and a missing field becomes an empty string; without a map the result is null.
                if (sourceSessionType != null) {
                    String name = sourceSessionType.containsKey("full_name") ? String.valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) sourceSessionType.get("full_name"), basicControlId)) : "";
                    String email = sourceSessionType.containsKey("CONTACT_EMAIL") ? String.valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) sourceSessionType.get("CONTACT_EMAIL"), basicControlId)) : "";
                    String number = sourceSessionType.containsKey("MOBILE_NUMBER") ? String.valueOf(getValueFromSourceType((LinkedHashMap<String, Object>) sourceSessionType.get("MOBILE_NUMBER"), basicControlId)) : "";

                    strDeviceValue = new ContactUtility(baseActivity, null, null).getContactId(name, number, email);
                }
                break;
            case MANUFACTURE:
                strDeviceValue = String.valueOf(Build.MANUFACTURER);
                break;
            case BRAND:
                strDeviceValue = String.valueOf(Build.BRAND);
                break;
            case IS_AUDIO_PLAYING:
                // "1" only when a player exists and is playing; with no player the result is "0".
                strDeviceValue = baseActivity.getAudioPlayer() != null && baseActivity.getAudioPlayer().isPlaying() ? "1" : "0";
                break;
            case AUDIO_TRACK_TOTAL_DURATION:
                strDeviceValue = baseActivity.getAudioPlayer() != null ? String.valueOf(baseActivity.getAudioPlayer().getTrackDuration()) : "0";
                break;
            case AUDIO_TRACK_CURRENT_POSITION:
                strDeviceValue = baseActivity.getAudioPlayer() != null ? String.valueOf(baseActivity.getAudioPlayer().getTrackCurrentPosition()) : "0";
                break;
            case DEVICE_BATTERY_LEVEL:
                // These two values come from session and stay empty until the battery callback has
                // stored a reading.
                strDeviceValue = CITCoreActivity.getSessionValue(baseActivity, "#cit_battery_level");
                break;

            case DEVICE_BATTERY_STATE:
                strDeviceValue = CITCoreActivity.getSessionValue(baseActivity, "#cit_battery_state");
                break;
            case APP_VERSION:
                strDeviceValue = CITCoreActivity.getSessionValue(baseActivity, "app_version");
                break;
            case APP_VERSION_CODE:
                strDeviceValue = CITCoreActivity.getSessionValue(baseActivity, "app_version_code");
                break;
            default:
                return DeviceInfo.getDeviceInfo(baseActivity, deviceType);
        }
        return strDeviceValue;
    }
}
