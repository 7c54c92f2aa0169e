/*
 * Runs a web-service flow that is stored in the local SQLite database. A data source name is
 * looked up in sys_ws_master, and the flow nodes in sys_ws_flow are then walked one after another,
 * each node reading and extending one shared result map. executeLocalWs runs the walk on an
 * AsyncTask and hands the result to the listener in onPostExecute, while executeSyncLocalWs
 * returns the result directly. Nodes can run queries, test conditions, loop, set variables, make
 * remote calls and manage local notifications, and a FINISH node reshapes the map into "data" and
 * "settings". The database, base URL, listener and settings live in instance fields that every
 * call overwrites, so calls on the shared instance see whatever the latest call set.
 */
package com.teldavo.localdbutils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.cit.R;
import com.teldavo.cloning.DeepCopy;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localnotification.LocalNotification;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.alert.CITAlert;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalWS {

    /**
     * The one instance that newInstance hands out; being static, it lasts as long as the process.
     */
    private static LocalWS localWS;
    /**
     * Set by every execute call and again by getDataFromDB; all flow queries run against the
     * manager that was set last.
     */
    private DBManager db;
    /**
     * Holds the last listener passed in; ExecuteLocalWs writes this field too.
     */
    private ILocalWsListner localWsListner;
    private Map<String, Object> mapInputParams;
    private ConfigTags.CONTROL_EVENTS actionEvents;
    /**
     * getDetailsFromDb reads this field, not its own argument, when it looks up the sys_ws_master
     * row, so it must be set before that lookup.
     */
    private String datasourceUrl;

    /**
     * Prefix that getFinalUrl puts in front of function names that are not absolute http or https
     * URLs.
     */
    private String remoteApibaseUrl;
    /**
     * Created again at every flow node; the notification and loop helpers use the handler from the
     * node being handled.
     */
    private HBQueryHandler hbQueryHandler;
    /**
     * Cleared at the start of getDataFromDB. QUERY nodes pass it to the query handler, FINISH
     * fills it with output fields, setting fields and output aliases, and it is returned under
     * "settings".
     */
    private LinkedHashMap<String, Object> mapSettings;

    /**
     * Weak so that the shared instance does not keep an activity alive; once it is cleared, the
     * flow walk stops at the next node.
     */
    private WeakReference<CITCoreActivity> activityWeakReference;
    /**
     * Marker key in the first row of a loop list. When its count is 0, NUMBER iteration starts at
     * index 1 and skips that row.
     */
    private final String TOTAL_COUNT_CHECK_KEY = "@@##listdataCount@@##";
    private Locale mLocale = Locale.US;

    /**
     * Shows an alert for messages whose what is 0 and whose obj is a String, using the app's
     * validation button text or the "ok" resource when that text is empty; any other message is
     * ignored. Flow code posts to this handler so the alert runs on the looper of the thread that
     * created this LocalWS.
     */
    private Handler alertHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    if (null != activityWeakReference.get()) {
                        if (msg.obj instanceof String) {
                            String buttonText = activityWeakReference.get().getApp().getValidationButtonText();
                            buttonText = CITActivity.isEmpty(buttonText) ? CITResourceUtils.getStringValue(activityWeakReference.get().getContextCIT(), "ok") : buttonText;
                            CITAlert.on(activityWeakReference.get()).buttonPositive(buttonText).message((String) msg.obj).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning false passes the message on to Handler's own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * Keyed by wsUrl, so a later call with the same URL replaces the earlier entry. processResult
     * uses it to hide the progress dialog of the matching call.
     */
    private LinkedHashMap<String, LocalApiParams> mapApiParams;

    /**
     * This returns a process-wide single instance. An activity passed in later is ignored while
     * the weak reference still holds an activity, and replaces it once that one is gone.
     */
    public static LocalWS newInstance(CITCoreActivity activity) {
        // The first caller creates the instance. Later callers only swap the activity once the old
        // one has been collected.
        if (localWS == null) {
            localWS = new LocalWS(activity);
        } else if (localWS.activityWeakReference.get() == null) {
            localWS.activityWeakReference = new WeakReference<>(activity);
        }
        return localWS;
    }

    /**
     * A public constructor, so creating the class directly gives a separate instance outside the
     * newInstance singleton.
     */
    public LocalWS(CITCoreActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
        mapApiParams = new LinkedHashMap<>();
    }

    /**
     * Registers the parameters under their URL so processResult can find their dialog, then
     * unpacks them into the private overload.
     */
    public void executeLocalWs(final ILocalWsListner localWsListner, LocalApiParams localApiParams) {
        mapApiParams.put(localApiParams.wsUrl, localApiParams);
        executeLocalWs(localApiParams.strDataSourceKey, localApiParams.wsUrl, localApiParams.mapInputParams, localApiParams.dbManager, localWsListner, localApiParams.urlBase, localApiParams.clsControlWidget, localApiParams.actionEvents, localApiParams.pd, localApiParams);
    }

    /**
     * The outer fields are overwritten before the task starts. ExecuteLocalWs keeps its own copies
     * for the callback, but getDataFromDB sets the outer fields again on the worker thread.
     */
    private void executeLocalWs(String strDataSourceKey, final String datasourceUrl, final Map<String, Object> mapInputParams, DBManager db, final ILocalWsListner localWsListner, final String urlBase, final CITControl clsControlWidget, final ConfigTags.CONTROL_EVENTS actionEvents, final ProgressDialog pd, LocalApiParams localApiParams) {
        this.datasourceUrl = datasourceUrl;
        this.remoteApibaseUrl = urlBase;
        this.mapInputParams = mapInputParams;
        this.localWsListner = localWsListner;
        this.db = db;
        this.actionEvents = actionEvents;

        new ExecuteLocalWs(datasourceUrl, mapInputParams, db, localWsListner,
                urlBase, localApiParams).executeAsync();
    }

    /**
     * Runs the whole flow on the calling thread and hides the dialog first. This overload takes no
     * listener, so the listener field left by an earlier call is passed along unchanged.
     */
    public DBResponse executeSyncLocalWs(LocalApiParams localApiParams) {
        mapApiParams.put(localApiParams.wsUrl, localApiParams);
        this.datasourceUrl = localApiParams.wsUrl;
        this.remoteApibaseUrl = localApiParams.urlBase;
        this.mapInputParams = localApiParams.mapInputParams;
        this.db = localApiParams.dbManager;
        this.actionEvents = localApiParams.actionEvents;
        localApiParams.hideDialog();
        return new ExecuteLocalWs(datasourceUrl, mapInputParams, db, localWsListner, remoteApibaseUrl, localApiParams).executeSync();
    }

    /**
     * Binds one call's URL, parameters, listener and LocalApiParams together, so the asynchronous
     * result goes to this call's listener even if later calls change the outer fields.
     */
    public class ExecuteLocalWs {

        private String datasourceUrl;
        private String remoteApibaseUrl;
        private Map<String, Object> mapInputParams;
        private DBManager db;
        public LocalApiParams apiParams;
        private ILocalWsListner listener;

        public ExecuteLocalWs(final String datasourceUrl, final Map<String, Object> mapInputParams, DBManager db, final ILocalWsListner localWsListner, final String urlBase, LocalApiParams localApiParams) {
            this.datasourceUrl = datasourceUrl;
            this.remoteApibaseUrl = urlBase;
            this.mapInputParams = mapInputParams;
            // Writes the outer listener field as well, and getDataFromDB receives it from there.
            LocalWS.this.localWsListner = localWsListner;
            this.listener = localWsListner;
            this.db = db;
            this.apiParams = localApiParams;
        }


        public void executeAsync() {
            new Executor().execute();
        }

        /**
         * Returns the response without calling processResult, so neither the configuration error
         * dialog nor the listener callback happens on this path.
         */
        public DBResponse executeSync() {
            return getDbResponse();
        }

        /**
         * The list always holds exactly one element: the flow map, or null when getDataFromDB
         * found no configuration. Gson turns that list into a one-element JSON array, which is
         * kept as text in response and logged under the URL.
         */
        private DBResponse getDbResponse() {
            DBResponse dbResponse = new DBResponse();
            ArrayList<Object> listData = new ArrayList<>();

            Map<String, Object> map = getDataFromDB(datasourceUrl, mapInputParams, db, LocalWS.this.localWsListner, remoteApibaseUrl);
            // Read later by processResult. A null map means the name was empty, no ws_master row
            // matched, or the lookup failed.
            isMissingConfiguration = null == map;
            listData.add(map);

            dbResponse.listData = listData;
            try {
                JsonElement jsonArray = new Gson().toJsonTree(listData).getAsJsonArray();
                if (jsonArray != null) {
                    dbResponse.response = jsonArray.toString();
                    LOGHB.e(datasourceUrl, "" + jsonArray.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dbResponse;
        }

        private boolean isMissingConfiguration;

        /**
         * When the configuration is missing and the error dialog helper returns true, it hides
         * this call's progress dialog and stops without calling the listener. Otherwise the
         * listener gets the key, URL, list and JSON text together with the control and event from
         * apiParams.
         */
        private void processResult(DBResponse pbResponse) {
            if (null != activityWeakReference.get() && isMissingConfiguration) {
                if (HiddenConditionUtils.showConfigurationErrorDialog(activityWeakReference.get(), "SQLite Database Error", "Please check SQLite from backend configuration.SQLite database table configuration not found for the downloaded application.Sync the SQLite database & API from backend")) {
                    try {
                        // Looked up by URL, so this is the entry of the latest call with this URL.
                        // A missing entry throws and is only logged.
                        mapApiParams.get(datasourceUrl).hideDialog();
                    } catch (Exception e) {
                        LOGHB.e("LocalWS#onPostExecute", e.getMessage());
                    }
                    return;
                }
            }
            if (null != listener) {
                listener.onLocalWsCallback(apiParams.strDataSourceKey, datasourceUrl, pbResponse.listData, pbResponse.response, apiParams.clsControlWidget, apiParams.actionEvents, apiParams);
            }
        }

        /**
         * doInBackground runs the full flow, including database queries and remote calls, off the
         * main thread, and AsyncTask delivers onPostExecute on the main thread.
         */
        public class Executor extends AsyncTask<Void, Void, DBResponse> {
            @Override
            public DBResponse doInBackground(final Void... params) {
                return getDbResponse();
            }

            @Override
            public void onPostExecute(final DBResponse result) {
                processResult(result);
            }

        }

    }


    /**
     * Push-notification nodes merge this map into the flow map. Its String and Integer values are
     * removed again if a FINISH node follows.
     */
    public LinkedHashMap<String, Object> getSuccessArrayWithMessage(final String strMessage) {
        final LinkedHashMap<String, Object> collection = new LinkedHashMap<>();
        collection.put("success", 1);
        collection.put("message", strMessage);
        collection.put("count", 1);
        return collection;
    }

    /**
     * Same shape as the success map, but with success set to 0.
     */
    public LinkedHashMap<String, Object> getErrorArrayWithMessage(final String strMessage) {
        final LinkedHashMap<String, Object> collection = new LinkedHashMap<>();
        collection.put("success", 0);
        collection.put("message", strMessage);
        collection.put("count", 1);
        return collection;
    }


    /**
     * Returns null when the name is empty, because the thrown exception is caught, or when no
     * ws_master row is found. Otherwise it returns the map the walk produced, and that walk writes
     * into the caller's own parameter map.
     */
    public Map<String, Object> getDataFromDB(String datasourceName, Map<String, Object> parameters, DBManager db, ILocalWsListner localWsListner, String urlBase) {
        Map<String, Object> iResult = null;
        try {
            if (TextUtils.isEmpty(datasourceName)) {
                throw new Exception("Data source name is null or empty");
            }
            // These assignments must come before getDetailsFromDb, which reads this.datasourceUrl
            // and this.db.
            this.datasourceUrl = datasourceName;
            this.remoteApibaseUrl = urlBase;
            this.mapInputParams = parameters;
            this.localWsListner = localWsListner;
            this.db = db;
            LinkedHashMap<String, Object> wsDetails = getDetailsFromDb(datasourceName);
            // A new settings map for each flow, so FINISH settings from an earlier call do not
            // carry over.
            this.mapSettings = new LinkedHashMap<>();
            if (wsDetails != null && wsDetails.containsKey("ws_master")) {
                LinkedHashMap<String, Object> mapMasterDetail = (LinkedHashMap<String, Object>) wsDetails.get("ws_master");
                String strWsFlowId = "";
                if (mapMasterDetail != null && (!mapMasterDetail.isEmpty())) {
                    // The first node to run is the iWSFlowId column of the master row. An empty id
                    // finds no node, and the parameter map comes back unchanged.
                    strWsFlowId = getWsFlowId(mapMasterDetail);
                }
                CommonUtils.printMap("#Params#getDataFromDB", mapInputParams);
                iResult = handleFlowRecursivelyWithFlowId(strWsFlowId, mapInputParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iResult;
    }

    // Runs the flow node with the given id and then its following node; returning early ends the flow.
    private Map<String, Object> handleFlowRecursivelyWithFlowId(String strWsFlowId, Map<String, Object> returnDataMap) {
        try {
            // Loads this node's row. A null or empty row ends the walk and returns the map as it
            // stands.
            LinkedHashMap<String, Object> mapFlowDetail = getWsTableFlowDetails(strWsFlowId);
            boolean iConditionResult = true;
            if (null == activityWeakReference.get() || null == mapFlowDetail || mapFlowDetail.isEmpty())
                return returnDataMap;

            // An eFlowType that is not a FlowType name makes valueOf throw. The outer catch then
            // returns the map and the walk ends at this node.
            String eFlowType = String.valueOf(mapFlowDetail.get("eFlowType")).toUpperCase(mLocale);
            // Null when the node has no settings or they are not valid JSON, which is why every
            // case checks jSetting before using it.
            JSONObject jSetting = getSettingsDesc(mapFlowDetail.containsKey("tSettingsJSON") ? String.valueOf(mapFlowDetail.get("tSettingsJSON")) : "");
            FlowType eType = FlowType.valueOf(eFlowType);
            // These three internal keys are refreshed at every node: this node's batch key, and
            // the break and continue flags set back to false.
            returnDataMap.put("batch_opertaionXXXXXX", getBatchOpertionKey(mapFlowDetail));
            returnDataMap.put("isBreakPointXXXXXXX", false);
            returnDataMap.put("isContinuePointXXXXXXX", false);
            hbQueryHandler = new HBQueryHandler(activityWeakReference.get(), db);
            switch (eType) {
                case QUERY: {
                    try {
                        // Rows are stored under the node's vFlowLabel, and every row's columns are
                        // also merged at the top level, so later rows overwrite earlier ones. For
                        // example, rows {id:1} and {id:2} labelled users give users=[both rows]
                        // and id=2.
                        ArrayList<Object> result = hbQueryHandler.executeQueryBySettings(returnDataMap, jSetting, mapSettings);
                        if (result != null && result.size() > 0) {
                            returnDataMap.put(String.valueOf(mapFlowDetail.get("vFlowLabel")), result);
                            for (Object object : result) {
                                if (object instanceof LinkedHashMap) {
                                    returnDataMap.putAll((LinkedHashMap<String, Object>) object);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case NOTIFY_EMAIL: {
                    // Ends the walk here without following any child node.
                    return returnDataMap;
                }
                case PUSHNOTIFY:
                case PUSH_NOTIFICATION_1: {
                    // Types ADD and EDIT both go through handleAddLocalNotification, and DELETE
                    // goes through handleDeleteLocalNotification. Any other type leaves result
                    // false and the label empty, which gives an error map whose message is "Local
                    // Notification Not ."
                    if (null != jSetting && jSetting.has("push")) {
                        JSONObject push = jSetting.optJSONObject("push");
                        String actionType = push.optString("type").toUpperCase(Locale.US);
                        boolean result = false;
                        String strMessage2Show = "";
                        LOGHB.i("LOCAL_NOTIFICATION", "Type:" + actionType);
                        switch (actionType) {
                            case "ADD": {
                                result = handleAddLocalNotification(push, returnDataMap);
                                strMessage2Show = "Added";
                                break;
                            }
                            case "EDIT": {
                                result = handleAddLocalNotification(push, returnDataMap);
                                strMessage2Show = "Edited";
                                break;
                            }
                            case "DELETE": {
                                result = handleDeleteLocalNotification(push, returnDataMap);
                                strMessage2Show = "Deleted";
                                break;
                            }
                        }
                        // success, message and count are merged into the flow map, so later nodes
                        // can read them.
                        LinkedHashMap<String, Object> linkedHashMap = result ? getSuccessArrayWithMessage(String.format("Local Notification %s successfully.", strMessage2Show)) : getErrorArrayWithMessage(String.format("Local Notification Not %s.", strMessage2Show));
                        returnDataMap.putAll(linkedHashMap);
                    }
                    break;
                }
                case FINISH: {
                    try {
                        // Removes the internal keys and then every top-level String or Integer
                        // value, so only lists, maps and other types remain. For example, {id:"5",
                        // users:[...], count:1} becomes {users:[...]}.
                        returnDataMap.remove("batch_opertaionXXXXXX");
                        returnDataMap.remove("isBreakPointXXXXXXX");
                        returnDataMap.remove("isContinuePointXXXXXXX");
                        Iterator<String> iterator = ((LinkedHashMap<String, Object>) returnDataMap).keySet().iterator();
                        // Keys are collected first and removed afterwards, because removing from a
                        // LinkedHashMap while iterating its key set throws
                        // ConcurrentModificationException.
                        ArrayList<String> list = new ArrayList<>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object object = returnDataMap.get(key);
                            if (object instanceof String || object instanceof Integer) {
                                list.add(key);
                            }
                        }
                        for (String item : list) {
                            returnDataMap.remove(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Copies output_fields as a list, each setting_fields entry as a string,
                        // and output_alias as a map into mapSettings, which prepareFinalResult
                        // then reads.
                        if (null != jSetting) {
                            if (jSetting.has("output_fields") && !jSetting.isNull("output_fields")) {
                                JSONArray fields = jSetting.getJSONArray("output_fields");
                                if (null != fields && fields.length() > 0)
                                    mapSettings.put("fields", JsonHelper.toList(jSetting.getJSONArray("output_fields")));
                            }
                            if (jSetting.has("setting_fields")) {
                                JSONObject settings = jSetting.getJSONObject("setting_fields");
                                Iterator<String> iterator2 = settings.keys();
                                while (iterator2.hasNext()) {
                                    String key = iterator2.next();
                                    mapSettings.put(key, settings.getString(key));
                                }
                            }
                            if (jSetting.has("output_alias")&&!jSetting.isNull("output_alias") &&
                                    (jSetting.get("output_alias") instanceof JSONObject)) {
                                JSONObject output = jSetting.getJSONObject("output_alias");
                                if (null != output && output.length() > 0)
                                    mapSettings.put("output_alias", JsonHelper.toMap(jSetting.getJSONObject("output_alias")));
                            }
                            // FINISH never follows a child node: it returns the reshaped map, or
                            // the stripped map when there are no settings or a step throws.
                            return prepareFinalResult(jSetting, returnDataMap, mapSettings);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return returnDataMap;
                }
                case CONDITION: {
                    // The validation result picks the child: true follows iChildTrueFlowId and
                    // false follows iChildFalseFlowId. An exception counts as false, and missing
                    // conditions or type end the walk here.
                    if (null != jSetting && jSetting.has("conditions") && jSetting.has("type")) {
                        JSONObject type = jSetting.optJSONObject("type");
                        String strConditionType = type.optString("satisfy");
                        try {
                            JSONArray array = jSetting.getJSONArray("conditions");
                            iConditionResult = hbQueryHandler.validateAllConditions(array, returnDataMap, strConditionType);
                        } catch (Exception e) {
                            iConditionResult = false;
                            e.printStackTrace();
                        }
                        break;
                    }
                    return returnDataMap;
                }
                case FUNCTION:
                // The function name is resolved against the base URL, the parameters are mapped
                // from the flow values, and the activity's localRacCall is made on this same
                // thread. Only a 200 response continues to the true child; every other outcome
                // ends the walk.
                case RAC: {
                    if (null != jSetting) {
                        String wsFunctionUrl = "";
                        LinkedHashMap<String, Object> mapParams = null;
                        JSONObject jFunction = jSetting.optJSONObject("function");
                        if (jFunction != null && jFunction.has("function_name")) {
                            wsFunctionUrl = jFunction.getString("function_name");
                        }
                        wsFunctionUrl = getFinalUrl(wsFunctionUrl);
                        JSONArray array = null;
                        if (null != jFunction) {
                            array = jFunction.optJSONArray("map_params");
                        }
                        Object finalInput = getInputParameters(returnDataMap, array);
                        // getInputParameters always builds a LinkedHashMap, so this cast matches
                        // whenever the check passes.
                        if (finalInput instanceof Map)
                            mapParams = (LinkedHashMap<String, Object>) finalInput;

                        if (null != activityWeakReference && null != activityWeakReference.get()) {
                            WSResponse<String> wsResponse = activityWeakReference.get().localRacCall(wsFunctionUrl, mapParams);
                            // The activity is checked again because it can be collected while the
                            // remote call is running.
                            if (null != activityWeakReference && null != activityWeakReference.get()) {
                                if (null != wsResponse) {
                                    if (wsResponse.getResponseCode() == 200) {
                                        HBJSONParser jsonParser = new HBJSONParser();
                                        ArrayList<Object> response = jsonParser.parseData(wsResponse.getResponse());
                                        CommonUtils commonUtils = new CommonUtils();

                                        // The filtered data is merged at the top level, and the
                                        // filtered list is also stored under the node's
                                        // vFlowLabel, the same way QUERY results are stored.
                                        Map<String, Object> filteredDataResponse = commonUtils.getFilteredDataResponse(response);
                                        returnDataMap.putAll(filteredDataResponse);

                                        ArrayList<Object> formattedResponse = commonUtils.getFilteredResponse(response);

                                        returnDataMap.put(String.valueOf(mapFlowDetail.get("vFlowLabel")), formattedResponse);
                                        break;
                                    } else {
                                        if (null != activityWeakReference && null != activityWeakReference.get()) {
                                            String strErrorMsg = wsResponse.getErrorMessage();
                                            // A response code of -1000 replaces the server's error
                                            // text with the app's no-network message, or with the
                                            // string resource when that message is empty.
                                            if (-1000 == wsResponse.getResponseCode()) {
                                                strErrorMsg = activityWeakReference.get().getApp().getNoNetworkMessage();
                                                if (CITActivity.isEmpty(strErrorMsg)) {
                                                    strErrorMsg = activityWeakReference.get().getMessageFromString(R.string.str_cit_no_internet_connection);
                                                }
                                            }
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = strErrorMsg;
                                            // Sent through alertHandler so the alert is shown on
                                            // the handler's looper thread and not on the worker
                                            // thread running the flow.
                                            alertHandler.sendMessage(msg);
                                        }
                                    }
                                } else {
                                    if (null != activityWeakReference && null != activityWeakReference.get()) {
                                        // With logging enabled, the message also names the URL
                                        // that failed.
                                        String strErrorMsg = LOGHB.ENABLE_LOG ? "Can not connect to the server while connecting to " + wsFunctionUrl : "Can not connect to the server";
                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.obj = strErrorMsg;
                                        alertHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    }
                    return returnDataMap;
                }
                case VARIABLE: {
                    // Each entry's "variable" object names the target key and its "assignee"
                    // object gives the value, as addVariables works out; the walk then continues
                    // to the true child.
                    if (null != jSetting) {
                        try {
                            JSONArray jVariables = jSetting.optJSONArray("variables");
                            if (jVariables != null) {
                                for (int i = 0; i < jVariables.length(); i++) {
                                    JSONObject jObj = jVariables.optJSONObject(i);
                                    if (null != jObj)
                                        addVariables(jObj.optJSONObject("variable"), jObj.optJSONObject("assignee"), returnDataMap);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case BREAK: {
                    // When the conditions hold, the flag is set and the false child is followed;
                    // otherwise the true child is followed. A missing conditions array makes
                    // getJSONArray throw, and the outer catch ends the walk.
                    if (null != jSetting && jSetting.has("conditions") && jSetting.has("type")) {
                        JSONObject type = jSetting.optJSONObject("type");
                        String strConditionType = type.optString("satisfy");
                        JSONArray array = jSetting.getJSONArray("conditions");
                        boolean isBreakPoint = hbQueryHandler.validateAllConditions(array, returnDataMap, strConditionType);
                        // The next node resets this flag, so addIterations only sees true when the
                        // false branch is empty and the walk stops at this node.
                        returnDataMap.put("isBreakPointXXXXXXX", isBreakPoint);
                        if (isBreakPoint) {
                            iConditionResult = false;
                        }
                        break;
                    }
                    return returnDataMap;
                }
                case CONTINUE: {
                    if (null != jSetting && jSetting.has("conditions") && jSetting.has("type")) {
                        JSONObject type = jSetting.optJSONObject("type");
                        String strConditionType = type.optString("satisfy");
                        JSONArray array = jSetting.getJSONArray("conditions");
                        boolean isContinuePoint = hbQueryHandler.validateAllConditions(array, returnDataMap, strConditionType);
                        // Works like BREAK, but the flag makes addIterations leave this
                        // iteration's result out instead of stopping the loop.
                        returnDataMap.put("isContinuePointXXXXXXX", isContinuePoint);
                        if (isContinuePoint) {
                            iConditionResult = false;
                        }
                        break;
                    }
                    return returnDataMap;
                }
                case STARTLOOP: {
                    // The loop body starts at this node's true child and is run by
                    // handleIteration. The walk then jumps past the loop to the true child of the
                    // node named by end_id. A missing end_id throws, and the outer catch returns
                    // the map.
                    JSONObject jLoop = null;
                    if (null != jSetting) {
                        jLoop = jSetting.optJSONObject("loop");
                    }
                    if (null != jLoop && jLoop.has("loop_name")) {
                        handleIteration(mapFlowDetail, returnDataMap, jLoop);
                        String strEndId = jLoop.getString("end_id");
                        LinkedHashMap<String, Object> mapFlowDetail1 = getWsTableFlowDetails(strEndId);
                        if (null != mapFlowDetail1 && (!mapFlowDetail1.isEmpty())) {
                            // continue after the end node of the loop
                            String strnextChildtrueId = getNextChildFalseId(mapFlowDetail1, true);
                            if (!TextUtils.isEmpty(strnextChildtrueId)) {
                                // The rest of the flow after the loop works on the map that
                                // already holds the loop results under the loop key.
                                returnDataMap = handleFlowRecursivelyWithFlowId(strnextChildtrueId, returnDataMap);
                            }
                        }
                    }
                    return returnDataMap;
                }
                // Stops each loop-body walk at the loop end, so control goes back to
                // addIterations.
                case ENDLOOP:
                    return returnDataMap;
            }
            // The true child is taken by default, and the false child only after a failed
            // CONDITION or a triggered BREAK or CONTINUE. Each following node adds one level of
            // recursion, and the map from the last node is passed back up.
            String strnextChildFalseId = getNextChildFalseId(mapFlowDetail, iConditionResult);
            if (!TextUtils.isEmpty(strnextChildFalseId)) {
                returnDataMap = handleFlowRecursivelyWithFlowId(strnextChildFalseId, returnDataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnDataMap;
    }

    /**
     * Returns true even when the activity is gone and nothing is deleted; only an exception gives
     * false.
     */
    private boolean handleDeleteLocalNotification(JSONObject push, Map<String, Object> returnDataMap) {
        try {
            String alias = push.optString("satisfy");
            JSONArray condition = getReminderCondition(push.optJSONArray("condition"), returnDataMap);
            if (null != activityWeakReference.get()) {
                LocalNotification localNotification = new LocalNotification(activityWeakReference.get());
                localNotification.deleteNotificationUsingOther(condition, alias, hbQueryHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each text field comes from getReminderValue, so it is either a literal or a value read from
     * the flow map. The code is used as the notification's unique id, and nothing is added when
     * the activity is gone.
     */
    private boolean handleAddLocalNotification(JSONObject push, Map<String, Object> returnDataMap) {
        try {
            String eventTitle = "";
            String cancelTitle = "";
            int interval = 0;
            String iReminderUniqueId = push.optString("code");
            String dateFormat = push.optString("date_format");
            String sound = push.optString("sound");
            JSONObject jReminderMsg = push.optJSONObject("alert_title");
            eventTitle = getReminderValue(jReminderMsg, returnDataMap, eventTitle);
            jReminderMsg = push.optJSONObject("message");
            cancelTitle = getReminderValue(jReminderMsg, returnDataMap, cancelTitle);
            jReminderMsg = push.optJSONObject("fire_date");
            String initFireDate = getReminderValue(jReminderMsg, returnDataMap, "");
            String strBadge = "";

            jReminderMsg = push.optJSONObject("badge");
            strBadge = getReminderValue(jReminderMsg, returnDataMap, strBadge);

            jReminderMsg = push.optJSONObject("repeat_interval");
            // Defaults to "0" so a missing repeat_interval parses to 0. A non-numeric value also
            // leaves interval at 0.
            String repeat_interval = getReminderValue(jReminderMsg, returnDataMap, "0");
            try {
                interval = Integer.parseInt(repeat_interval);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            JSONObject jObjParam = getReminderVariables(push.optJSONArray("variables"), returnDataMap);
            if (null != activityWeakReference.get()) {
                LocalNotification localNotification = new LocalNotification(activityWeakReference.get());
                localNotification.add(eventTitle, cancelTitle, strBadge, iReminderUniqueId, initFireDate, dateFormat, sound, jObjParam, interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Maps each entry's key to its resolved value. Returns null for a null or empty array, and an
     * entry that is not an object throws out to handleAddLocalNotification, which then returns
     * false.
     */
    private JSONObject getReminderVariables(JSONArray jVariables, Map<String, Object> returnDataMap) {
        JSONObject jObjParam = null;
        if (null != jVariables) {
            if (jVariables.length() > 0) {
                jObjParam = new JSONObject();
                for (int i = 0; i < jVariables.length(); i++) {
                    JSONObject jObj = jVariables.optJSONObject(i);
                    try {
                        jObjParam.put(jObj.optString("key"), getReminderValue(jObj, returnDataMap, ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jObjParam;
    }

    /**
     * When jObj is present, its "value" replaces the default even if it is empty, and a "param"
     * type in any case looks that value up as a key in the map. For example, {type:"param",
     * value:"title"} with title="Meeting" gives "Meeting", while {type:"static", value:"Hi"} gives
     * "Hi".
     */
    private String getReminderValue(JSONObject jObj, Map<String, Object> returnDataMap, String defaultVal) {
        if (null != jObj) {
            String type = jObj.optString("type");
            defaultVal = jObj.optString("value");
            if (type != null) {
                String strTypeLower = type.toLowerCase(Locale.US);
                switch (strTypeLower) {
                    case "param": {
                        if (returnDataMap.containsKey(defaultVal)) {
                            // The looked-up value is cast to String, so a non-String value throws
                            // ClassCastException out to the notification handler.
                            defaultVal = (String) returnDataMap.get(defaultVal);
                        }
                        break;
                    }
                }
            }
        }
        return defaultVal;
    }

    /**
     * Rebuilds each condition with operand_1 and operator copied and operand_2 resolved. Returns
     * null for a null or empty array.
     */
    private JSONArray getReminderCondition(JSONArray jConditions, Map<String, Object> returnDataMap) {
        JSONArray alCondition = null;
        if (null != jConditions && jConditions.length() > 0) {
            alCondition = new JSONArray();
            for (int i = 0; i < jConditions.length(); i++) {
                JSONObject jCondition = jConditions.optJSONObject(i);
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("operand_1", jCondition.optString("operand_1"));
                    jObj.put("operator", jCondition.optString("operator"));
                    jObj.put("operand_2", getReminderConditionValue(jCondition, returnDataMap));
                    alCondition.put(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return alCondition;
    }

    /**
     * Here operand_2 holds the type and value_2 holds the value; only "variable" looks value_2 up
     * in the flow map.
     */
    private String getReminderConditionValue(JSONObject jObj, Map<String, Object> returnDataMap) {
        String strConditionValue = "";
        if (null != jObj) {
            String type = jObj.optString("operand_2");
            strConditionValue = jObj.optString("value_2");
            if (type != null) {
                String strTypeLower = type.toLowerCase(Locale.US);
                switch (strTypeLower) {
                    case "variable": {
                        if (returnDataMap.containsKey(strConditionValue)) {
                            strConditionValue = (String) returnDataMap.get(strConditionValue);
                        }
                        break;
                    }
                }
            }
        }
        return strConditionValue;
    }

    /**
     * Renames keys by the alias map, going down through nested maps and lists. For example,
     * {name:"A"} with aliases {name:"title"} gives {title:"A"}. Maps are returned as a clone of
     * the top level, and lists are changed in place.
     */
    private Object getFilteredArray(Object value, LinkedHashMap<String, Object> keys, ArrayList<Object> ignorable) throws InvocationTargetException {
        try {
            if (value instanceof Map) {

                Map<String, Object> filteredObject = new LinkedHashMap<>();
                filteredObject = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) value).clone();

                // Iterates over a copy of the keys because filteredObject gains and loses keys
                // inside the loop.
                for (String key : new LinkedHashMap<>(((LinkedHashMap<String, Object>) value)).keySet()) {
                    Object thisElem = filteredObject.get(key);
                    if (keys.containsKey(key)) {
                        String newKeyValue = String.valueOf(keys.get(key));
                        filteredObject.put(newKeyValue, thisElem);
                        // When the new name differs only in letter case, the old key stays next to
                        // the new one.
                        if (!key.equalsIgnoreCase(newKeyValue)) {
                            filteredObject.remove(key);
                        }
                        // The nested result below is then stored under the new name, not the old
                        // one.
                        key = String.valueOf(keys.get(key));
                    }
                    // Values that are not Strings or Booleans are passed down again; numbers and
                    // other leaf values come back unchanged.
                    if (!(thisElem instanceof String || thisElem instanceof Boolean)) {
                        Object result = getFilteredArray(thisElem, keys, ignorable);
                        filteredObject.put(key, result);
                    }
                }
                return filteredObject;
            } else if (value instanceof ArrayList<?>) {
                ArrayList<?> objectList = ((ArrayList<?>) value);
                if (!objectList.isEmpty()) {
                    for (int i = 0, count = objectList.size(); i < count; i++) {
                        Object thisValue = objectList.get(i);
                        thisValue = getFilteredArray(thisValue, keys, ignorable);
                        ((ArrayList<Object>) objectList).set(i, thisValue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * With output_keys, only the listed top-level keys are kept. If one key is left, its value
     * becomes "data", with a map wrapped in a one-element list. If more are left, they are
     * gathered into a map under "data". The settings map is added under "settings". For example,
     * output_keys ["users"] on {users:[...], extra:[...]} gives {data:[...], settings:{...}}.
     */
    private Map<String, Object> prepareFinalResult(JSONObject jSetting, Map<String, Object> returnDataMap, LinkedHashMap<String, Object> mapSettings) throws InvocationTargetException {
        try {
            LinkedHashMap<String, Object> mapOutputAlias = (LinkedHashMap<String, Object>) mapSettings.get("output_alias");
            ArrayList<Object> ignoblefields = (ArrayList<Object>) mapSettings.get("fields");

            if (null == returnDataMap)
                return returnDataMap;

            JSONArray jOutputKeys = null;
            boolean isLinkedHashMap = true;
            if (null != jSetting && jSetting.has("output_keys")
                    && null != (jOutputKeys = jSetting.optJSONArray("output_keys"))) {
                ArrayList<String> keysToRemove = new ArrayList<>();
                List<Object> output_keys = JsonHelper.toList(jOutputKeys);
                if (null != output_keys) {
                    // Collects the keys first and removes them afterwards, so the map is not
                    // changed while its key set is being iterated.
                    Iterator<String> mapIterator = returnDataMap.keySet().iterator();
                    while (mapIterator.hasNext()) {
                        String key = mapIterator.next();
                        if ((!output_keys.contains(key))) {
                            if ((returnDataMap.containsKey(key))) {
                                keysToRemove.add(key);
                            }
                        }
                    }

                    for (String item : keysToRemove) {
                        returnDataMap.remove(item);
                    }
                }
            } else {
                // Without output_keys, the branch with several keys leaves "data" as an empty map.
                isLinkedHashMap = false;
            }

            if (returnDataMap.size() == 1) {
                if (mapSettings.containsKey("output_alias")) {
                    returnDataMap = (Map<String, Object>) getFilteredArray(returnDataMap, mapOutputAlias, ignoblefields);
                    mapSettings.remove("output_alias");
                }

                if (returnDataMap == null)
                    return returnDataMap;

                Set<String> keys = returnDataMap.keySet();
                // Returns inside the first pass, so removing and adding keys cannot disturb the
                // iteration.
                for (String key : keys) {
                    Object data = returnDataMap.get(key);
                    if (data instanceof Map) {
                        List list = new ArrayList<>();
                        list.add(data);
                        data = list;
                    }
                    // The old key is removed before "data" is added, so a key that is itself named
                    // "data" ends up holding the wrapped value.
                    returnDataMap.remove(key);
                    returnDataMap.put("data", data);
                    returnDataMap.put("settings", mapSettings);
                    return returnDataMap;
                }
            } else {

                if (mapSettings.containsKey("output_alias")) {
                    returnDataMap = (Map<String, Object>) getFilteredArray(returnDataMap, mapOutputAlias, ignoblefields);
                    mapSettings.remove("output_alias");
                }

                Map<String, Object> dataMap = new LinkedHashMap<>();

                if (isLinkedHashMap)
                    dataMap.putAll(returnDataMap);

                // The map is cleared in place, so the caller's map object now holds only "data"
                // and "settings".
                returnDataMap.clear();
                returnDataMap.put("data", dataMap);

                mapSettings.remove("output_alias");

                returnDataMap.put("settings", mapSettings);
            }
        } catch (Exception e) {
            // On an exception, the map comes back in whatever state it had reached.
            Log.e("", "");
        }
        return returnDataMap;
    }


    /**
     * Adds the base URL in front of relative names: a base B and the name getUsers give B followed
     * by getUsers. Empty names and absolute http or https URLs come back unchanged.
     */
    private String getFinalUrl(String webServiceJSONObjectName) {
        if ((!TextUtils.isEmpty(webServiceJSONObjectName)) &&
                ((!URLUtil.isHttpsUrl(webServiceJSONObjectName)) &&
                        (!URLUtil.isHttpUrl(webServiceJSONObjectName))))
            return this.remoteApibaseUrl + webServiceJSONObjectName;
        return webServiceJSONObjectName;
    }

    // Builds the request parameters of a remote call from the mapped flow values.
    private Map<String, Object> getInputParameters(Map<String, Object> returnDataMap, JSONArray jMapParams) {
        // lang_id is added first whenever the activity exists: the current language code trimmed
        // and upper-cased, or "EN" when it is empty.
        Map<String, Object> mapParams = new LinkedHashMap<>();
        if (activityWeakReference.get() != null) {
            mapParams.put("lang_id", TextUtils.isEmpty(activityWeakReference.get().getCurrentLanguageCode()) ? "EN"
                    : activityWeakReference.get().getCurrentLanguageCode().trim().toUpperCase(Locale.US));
        }
        try {
            if (jMapParams == null || jMapParams.length() <= 0) {
                return mapParams;
            }
            int length = jMapParams.length();
            for (int i = 0; i < length; i++) {
                JSONObject jParam = jMapParams.getJSONObject(i);
                // Each entry's "value" names a flow-map key and its "code" names the request
                // parameter. Entries whose key is not in the map are skipped.
                if (!jParam.has("value") || !returnDataMap.containsKey(jParam.getString("value"))) {
                    continue;
                }
                Object value = returnDataMap.get(jParam.getString("value"));
                if (value instanceof String) {
                    String strValue = String.valueOf(value);
                    // local image paths are sent as files
                    if (strValue.contains("cit_local_img")) {
                        mapParams.put(jParam.getString("code"), new File(strValue));
                    } else {
                        mapParams.put(jParam.getString("code"), value);
                    }
                } else if (value instanceof File || value instanceof FileDetail) {
                    mapParams.put(jParam.getString("code"), value);
                } else {
                    try {
                        mapParams.put(jParam.getString("code"), new Gson().toJson(value));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mapParams.put(jParam.getString("code"), value);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry, such as one without "code", stops the mapping, and the entries
            // already added stay in the result.
            e.printStackTrace();
        }
        return mapParams;
    }

    /**
     * Finds the loop list in the flow map under loop_name and picks items according to
     * iterate_type. addIterations runs the loop body once per item, and the list of results
     * replaces the loop key's value.
     */
    private void handleIteration(LinkedHashMap<String, Object> detail, Map<String, Object> returnDataMap, JSONObject jSetting) {

        String loopKey = null;
        try {

            // only the last segment of a dotted loop name is used as key
            loopKey = jSetting.optString("loop_name");
            if (null != loopKey && loopKey.indexOf(".") > 0) {
                // For example, "users.rows" becomes "rows". A name that starts with a dot has
                // indexOf 0 and is kept whole.
                loopKey = loopKey.substring(loopKey.lastIndexOf(".") + 1);
            }

            Object value = returnDataMap.get(loopKey);
            // When the key is absent, the loop runs over a one-item list holding the flow map
            // itself.
            if (value == null) {
                value = new ArrayList<>();
                ((ArrayList) value).add(returnDataMap);
            }

            if ((value instanceof String) || value instanceof JSONArray) {
                try {
                    // A String value is parsed as a JSON array. A JSONArray value is used as it
                    // is.
                    JSONArray jArray = value instanceof JSONArray ? (JSONArray) value : new JSONArray((String) value);
                    if (null != jArray)
                        value = CommonUtils.toList(jArray);
                } catch (JSONException e) {
                    LOGHB.e("#handleIteration#", "Object type not even JSONArrays");
                }
            }

            // Values that are still not a List, such as a map or a string that is not a JSON
            // array, end the loop without running the body.
            if (!(value instanceof List)) {
                return;
            }

            String strType = jSetting.optString("iterate_type");
            if (TextUtils.isEmpty(strType)) {
                strType = IterationType.ARRAY.name();
            }

            // An unknown iterate_type makes valueOf throw. The catch below only logs, so the loop
            // key is left unchanged.
            IterationType iterationType = IterationType.valueOf(String.valueOf(strType).toUpperCase(mLocale));
            LOGHB.i("LocaleWS", "Iteration Type ==" + strType);
            List<Object> listResult = ((List<Object>) value), listFinalResult = new ArrayList<>();
            ArrayList<Object> listIterate = new ArrayList<>();

            // An empty list runs no iteration and leaves the loop key unchanged.
            if (listResult.isEmpty()) {
                return;
            }

            int thisIndex = 0;

            LinkedHashMap<String, Object> mapTemp = null;
            if (listResult.get(0) instanceof LinkedHashMap) {
                mapTemp = (LinkedHashMap<String, Object>) listResult.get(0);
                if (null != mapTemp) {
                    if (mapTemp.containsKey(TOTAL_COUNT_CHECK_KEY)) {
                        // Only NUMBER mode reads thisIndex, so a zero count skips the first row
                        // only there.
                        int totalCount = Integer.parseInt(String.valueOf(mapTemp.get(TOTAL_COUNT_CHECK_KEY)));
                        if (totalCount == 0) {
                            thisIndex = 1;
                        }
                    }
                }
            }

            switch (iterationType) {
                case ARRAY: {
                    listIterate.addAll(listResult);
                    break;
                }
                case CUSTOM: {
                    // The condition compares startPoint with endPoint, while counter picks the
                    // item, falling back to the first item once past the list's end. For example,
                    // with an operator that holds while start is below end, start 0, end 3 and
                    // step 1 take items 0, 1 and 2.
                    int thisIncrement = 1;
                    int startPoint = 0;
                    int endPoint = 0;
                    int counter = 0;
                    try {
                        JSONObject jCustom = new JSONObject(jSetting.optString("custom"));
                        if (null != jCustom) {
                            // The step defaults to 1 when "counter" is absent.
                            thisIncrement = jCustom.optInt("counter", thisIncrement);
                            JSONObject objPoint = new JSONObject(jCustom.optString("start_point"));
                            JSONObject eObhPoint = new JSONObject(jCustom.optString("end_point"));

                            startPoint = getCounterValue(objPoint, returnDataMap);
                            endPoint = getCounterValue(eObhPoint, returnDataMap);
                            // Negative start or end points are raised to 0.
                            if (endPoint < 0)
                                endPoint = 0;
                            if (startPoint < 0)
                                startPoint = 0;

                            HBQueryHandler.ConditionOperator operator = null;
                            counter = startPoint;

                            String strOperator = jCustom.optString("operator");
                            try {
                                operator = HBQueryHandler.ConditionOperator.valueOf(strOperator.toUpperCase(mLocale));
                                boolean isValid;
                                while ((isValid = hbQueryHandler.isValidateCondition(operator, String.valueOf(startPoint), String.valueOf(endPoint)))) {

                                    if (listResult.size() > counter) {
                                        listIterate.add(listResult.get(counter));
                                    } else {
                                        listIterate.add(listResult.get(0));
                                    }

                                    counter++;
                                    startPoint += thisIncrement;

                                }
                            } catch (Exception e) {
                                // With an unknown operator, nothing is added and no iteration
                                // runs.
                                LOGHB.e("LocalWS", "Invalid operator :::" + strOperator);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case NUMBER: {
                    // Takes items from thisIndex up to end_point minus one, repeating the first
                    // item past the list's end. For example, end 3 over two rows gives row 0, row
                    // 1 and row 0 again.
                    int totalLength = 100;
                    int localIndex = thisIndex;
                    try {
                        JSONObject jNumber = new JSONObject(jSetting.optString("number"));
                        if (null != jNumber) {
                            JSONObject eObhPoint = new JSONObject(jNumber.optString("end_point"));
                            totalLength = getCounterValue(eObhPoint, returnDataMap);
                            for (int count = localIndex; count < totalLength; count++) {
                                if (listResult.size() > count) {
                                    listIterate.add(listResult.get(count));
                                } else {
                                    listIterate.add(listResult.get(0));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            // Items are run through the body, and the results collect in listFinalResult, which
            // then replaces the loop list under the loop key.
            addIterations(listIterate, detail, returnDataMap, listFinalResult);

            returnDataMap.put(loopKey, listFinalResult);
        } catch (Exception e) {
            LOGHB.e("LocaleWS", "Error jSetting ==" + jSetting);
        }
    }

    /**
     * A "static" point reads value as an int, an "other" point runs value through the query
     * handler's variable processing and parses it, and any other type reads value as a path into
     * the flow map. A parse failure gives 0, but a path value that is not a String throws
     * ClassCastException to the caller.
     */
    public int getCounterValue(JSONObject jPoint, Map<String, Object> returnDataMap) {
        int iResult = 0;
        if (jPoint.optString("type").equalsIgnoreCase("static")) {
            iResult = jPoint.optInt("value");
        } else {
            boolean isQueryVariable = jPoint.optString("type").equalsIgnoreCase("other");
            try {
                iResult = isQueryVariable ? Integer.parseInt(hbQueryHandler.processVariables(jPoint.optString("value"), returnDataMap, null)) :
                        Integer.parseInt((String) CommonUtils.getChildMapData(returnDataMap, jPoint.optString("value")));


            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return iResult;
    }

    /**
     * Without a batch key, each item runs the loop body on its own map: a break stops the loop,
     * and a continue leaves that item's result out. With a batch key, the body runs once with the
     * whole item list stored under that key.
     */
    private void addIterations(ArrayList<Object> listIterations, LinkedHashMap<String, Object> detail, Map<String, Object> returnDataMap, List<Object> resultData) {
        try {
            if (null != listIterations && listIterations.size() != 0) {
                String batchOpertionKey = getBatchOpertionKey(detail);
                if (TextUtils.isEmpty(batchOpertionKey)) {
                    for (Object object : listIterations) {

                        LinkedHashMap<String, Object> mapTemp = new LinkedHashMap<>();

                        // Each pass works on a map built from DeepCopy.copy of the flow map and of
                        // the item, not on the flow map itself. The item's entries are added last,
                        // so they overwrite flow keys with the same name.
                        Object obj = DeepCopy.copy(returnDataMap);
                        Map<String, Object> returnDatMap = (Map<String, Object>) obj;
                        mapTemp.putAll(returnDatMap);

                        obj = DeepCopy.copy(object);
                        Object object1 = obj;
                        // Items must be maps. Any other item throws, and the catch ends the loop,
                        // keeping the results collected so far.
                        mapTemp.putAll((Map<? extends String, ?>) object1);
                        String iChildNodeId = getNextChildFalseId(detail, true);

                        returnDatMap = handleFlowRecursivelyWithFlowId(iChildNodeId, mapTemp);

                        // The flags hold Booleans put there by the flow walk, so the casts to
                        // boolean match.
                        if(returnDatMap.containsKey("isBreakPointXXXXXXX") && (boolean) returnDatMap.get("isBreakPointXXXXXXX")){
                            LOGHB.e("LocalWS", "Break!! From this record : ");
                            break;
                        }else if(returnDatMap.containsKey("isContinuePointXXXXXXX") && (boolean) returnDatMap.get("isContinuePointXXXXXXX")){
                            LOGHB.e("LocalWS", "Contiue!! This record not added : ");
                            continue;
                        }

                        resultData.add(returnDatMap);
                    }
                } else {
                    LinkedHashMap<String, Object> mapTemp = new LinkedHashMap<>();
                    Object obj = DeepCopy.copy(returnDataMap);
                    Map<String, Object> mapInput = (Map<String, Object>) obj;
                    mapTemp.putAll(mapInput);
                    // The batch pass gets one copy of the flow map with the full item list under
                    // the batch key, and adds a single result.
                    mapTemp.put(batchOpertionKey, listIterations);
                    String iChildNodeId = getNextChildFalseId(detail, true);
                    resultData.add(handleFlowRecursivelyWithFlowId(iChildNodeId, mapTemp));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns batch_looping_key only when batch_insert equals "yes" in any case; otherwise it
     * returns "". For example, {"batch_insert":"YES","batch_looping_key":"rows"} gives "rows".
     */
    private String getBatchOpertionKey(LinkedHashMap<String, Object> detail) {
        try {
            String eFlowKey = detail.containsKey("tSettingsJSON") ? String.valueOf(detail.get("tSettingsJSON")) : "";

            JSONObject jSettingLoop = getSettingsDesc(eFlowKey);
            String batchOperation = jSettingLoop != null ? jSettingLoop.optString("batch_insert") : null;
            if (null != batchOperation && "yes".equalsIgnoreCase(batchOperation)) {
                String batchKey = jSettingLoop.optString("batch_looping_key");
                if (TextUtils.isEmpty(batchKey)) {
                    return "";
                } else {
                    return batchKey;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Picks the true child when the flag is set and the false child otherwise; a missing column
     * gives "". A null column becomes the text "null", which matches no row in the next lookup, so
     * the walk ends there.
     */
    private String getNextChildFalseId(LinkedHashMap<String, Object> detail, boolean isTrueCondition) {
        String strResult = "";
        if (isTrueCondition) {
            if (detail.containsKey("iChildTrueFlowId")) {
                strResult = String.valueOf(detail.get("iChildTrueFlowId"));
            }
        } else {
            if (detail.containsKey("iChildFalseFlowId")) {
                strResult = String.valueOf(detail.get("iChildFalseFlowId"));
            }
        }
        return strResult;
    }

    private LinkedHashMap<String, Object> getWsTableFlowDetails(String strWsFlowId) {
        LinkedHashMap<String, Object> slctQuery = null;
        try {
            String strQuery = "";
            // The id is put into the SQL as a bare value, so an empty id gives incomplete SQL; any
            // failure is caught and null is returned. Only the first matching row is used.
            strQuery = "SELECT * FROM sys_ws_flow flow WHERE flow.iWSFlowId = " + strWsFlowId;
            ArrayList<Object> arrResult = db.getAllData(strQuery).getData();
            if (arrResult != null && (!arrResult.isEmpty())) {
                slctQuery = (LinkedHashMap<String, Object>) arrResult.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slctQuery;
    }

    public void addVariables(JSONObject jVariables, JSONObject jValue, Map<String, Object> returnDataMap) {
        try {
            // variable.value names the target key. A "static" or "other" assignee stores its raw
            // value, and any other type reads the value as a path from the flow map through
            // getChildMapData.
            returnDataMap.put(jVariables.optString("value"), !"static".equalsIgnoreCase(jValue.optString("type")) && !"other".equalsIgnoreCase(jValue.optString("type")) ? CommonUtils.getChildMapData(returnDataMap, jValue.optString("value")) : jValue.opt("value"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null for empty text or JSON that does not parse.
     */
    private JSONObject getSettingsDesc(String jsonData) {
        JSONObject jSetting = null;
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                jSetting = new JSONObject(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSetting;
    }


    /**
     * Collects the first ws_master row for this.datasourceUrl, then the first flow row and first
     * params row for that master's id. Without a master row the id is "", and the later queries
     * match iWSMasterId against an empty string.
     */
    public LinkedHashMap<String, Object> getDetailsFromDb(final String datasourceUrl) {
        LinkedHashMap<String, Object> iResult = new LinkedHashMap<>();
        try {
            ArrayList arrResult = null;
            String strQuery = "";
            String strWsMasterId = "";
            // quotes are doubled so the name stays inside the SQL string literal
            strQuery = "SELECT * FROM sys_ws_master WHERE vWSFunction  = '" + String.valueOf(this.datasourceUrl).replace("'", "''") + "'";
            arrResult = db.getAllData(strQuery).getData();
            if (arrResult != null && !arrResult.isEmpty()) {
                iResult.put("ws_master", arrResult.get(0));
                strWsMasterId = getWsMasterId((LinkedHashMap<String, Object>) arrResult.get(0));
            }

            strQuery = "SELECT * FROM sys_ws_flow flow WHERE flow.iWSMasterId ='" + strWsMasterId + "'";
            arrResult = db.getAllData(strQuery).getData();
            if (arrResult != null && (!arrResult.isEmpty())) {
                iResult.put("ws_flow", arrResult.get(0));
            }

            strQuery = "SELECT * FROM sys_ws_params flow WHERE flow.iWSMasterId = '" + strWsMasterId + "'";
            arrResult = db.getAllData(strQuery).getData();
            if (arrResult != null && !arrResult.isEmpty()) {
                iResult.put("ws_messages", arrResult.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iResult;
    }

    /**
     * "" when the map is null or has no iWSMasterId column.
     */
    private String getWsMasterId(LinkedHashMap<String, Object> mapMasterDetail) {
        String strResult = "";
        if (null != mapMasterDetail) {
            if (mapMasterDetail.containsKey("iWSMasterId"))
                strResult = String.valueOf(mapMasterDetail.get("iWSMasterId"));
        }
        return strResult;
    }

    /**
     * "" when the map is null or has no iWSFlowId column, which leads the walk to find no node.
     */
    private String getWsFlowId(LinkedHashMap<String, Object> mapFlowDetail) {
        String strFlowId = "";
        if (null != mapFlowDetail) {
            if (mapFlowDetail.containsKey("iWSFlowId"))
                strFlowId = String.valueOf(mapFlowDetail.get("iWSFlowId"));
        }
        return strFlowId;
    }

    /**
     * A node's eFlowType, upper-cased, must match one of these names, or the walk ends at that
     * node.
     */
    public enum FlowType {
        QUERY,
        NOTIFY_EMAIL,
        PUSH_NOTIFICATION_1,
        PUSHNOTIFY,
        FUNCTION,
        CONDITION,
        FINISH,
        STARTLOOP,
        ENDLOOP,
        RAC,
        BREAK,
        CONTINUE,
        VARIABLE
    }

    /**
     * Names matched against the upper-cased iterate_type; an empty value falls back to ARRAY.
     */
    public enum IterationType {
        ARRAY,
        NUMBER,
        CUSTOM
    }


    public interface ILocalWsListner {
        /**
         * Called in onPostExecute with the one-element result list and its JSON text, together
         * with the key, control and event of the call.
         */
        void onLocalWsCallback(String strDataSourceKey, String datasourceUrl, ArrayList<Object> dbResult, String response, CITControl clsControlWidget, ConfigTags.CONTROL_EVENTS actionEvents, LocalApiParams localApiParams);
    }

    /**
     * listData always holds one element, the flow map or null, and response is its JSON array
     * text, or null when serialization failed.
     */
    public class DBResponse {
        public ArrayList<Object> listData;
        public String response;
    }
}
