/*
 * Schedules notification alarms through AlarmHelper and mirrors each one in a string map saved
 * under the "LocalNotification" preference key, keyed by request code. add writes an 11-element
 * JSON array per alarm; resetAlarm reads it back by index to reschedule, and
 * deleteNotificationUsingOther reads index 8 to match conditions. cancelNotification drops the
 * persisted entry only after the alarm itself is cancelled. The map is loaded once in the
 * constructor and written back whole on every change, so an instance created earlier holds a stale
 * copy and overwrites other saves on its next write.
 */
package com.teldavo.localnotification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.teldavo.localdbutils.HBQueryHandler;
import com.renmetra.lib.config.exception.LOGHB;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotification {

    private Context ctx;
    private AlarmHelper alarm = null;
    /**
     * In-memory copy of the persisted alarms, mapping request code to JSON array text; changed in
     * place and saved whole by persistAlarm and unpersistAlarm.
     */
    private Map<String, String> NMSettingMap;

    /**
     * Schedules one alarm, persists its parameters only when AlarmHelper reports success, and
     * returns that result.
     */
    public boolean add(String id, String title, String msg, String tikerText, String endDateTimeAsPerZone, String endDateFormat,
            String alsoLookId, JSONObject object, int reapetType) throws IllegalArgumentException {

        // Defaults to now and stays there when either date string is empty or parsing fails.
        Calendar endCalendar = Calendar.getInstance();
        Calendar current = Calendar.getInstance();

        if (TextUtils.isEmpty(endDateTimeAsPerZone) == false && TextUtils.isEmpty(endDateFormat) == false) {

            try {
                // Uses the default locale and time zone, so the end time is read as device-local
                // time.
                SimpleDateFormat formatter = new SimpleDateFormat(endDateFormat);
                Date date = formatter.parse(endDateTimeAsPerZone);
                endCalendar.setTime(date);
                LOGHB.d("LocalNotification", "Add Alarm at " + endCalendar.getTime());

            } catch (Exception exception) {
                // A parse failure is only logged; the end time stays at roughly now, and the check
                // below usually pushes it two seconds ahead.
                LOGHB.d("LocalNotification", "JSONException in add " + endCalendar.getTime());
            }
        }

        // A past end time is replaced by now plus two seconds, e.g. an end time one hour ago
        // becomes now + 2 s, so the alarm still fires almost at once.
        if (current.getTime().after(endCalendar.getTime())) {
            current.add(Calendar.SECOND, 2);
            endCalendar.setTimeInMillis(current.getTimeInMillis());
        }

        // Taken after any two-second shift, so for a past end time the request code equals the
        // fire time in milliseconds.
        String requestCode = current.getTimeInMillis() + "";
        boolean isAdded = alarm.addAlarm(requestCode, id, title, msg, tikerText, endCalendar,
                alsoLookId, object, reapetType);
        if (isAdded) {
            // The index order is a contract: resetAlarm reads 0 to 4 and 7 to 10, and
            // deleteNotificationUsingOther reads 8. Index 10 holds the adjusted fire time, not the
            // raw string at 5.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(requestCode);
            jsonArray.put(id);
            jsonArray.put(title);
            jsonArray.put(msg);
            jsonArray.put(tikerText);
            jsonArray.put(endDateTimeAsPerZone);
            jsonArray.put(endDateFormat);
            jsonArray.put(alsoLookId);
            jsonArray.put(object);
            jsonArray.put(reapetType);
            jsonArray.put(endCalendar.getTimeInMillis());
            persistAlarm(requestCode, jsonArray);
        }
        return isAdded;
    }

    public LocalNotification(Context ctx) {
        this.ctx = ctx;
        this.alarm = new AlarmHelper(ctx);
        this.NMSettingMap = NMSharedPrefrenceUtil.getPrefrence(ctx, "LocalNotification");
    }

    /**
     * Saves the map back even when the code was absent; the result tells whether an entry existed.
     */
    private boolean unpersistAlarm(String id) {
        Object isDeleted = NMSettingMap.remove(id);
        NMSharedPrefrenceUtil.setPrefrence(ctx, "LocalNotification", NMSettingMap);
        return isDeleted != null;
    }

    /**
     * The persisted entry is removed only when AlarmHelper reports the cancel succeeded, so after
     * a failed cancel the entry stays for resetAlarm to reschedule later.
     */
    public boolean cancelNotification(String code) {
        Log.d("LocalNotification", "cancel Notification with id: " + code);
        boolean isCancel = alarm.cancelAlarm(code);
        if (isCancel) {
            this.unpersistAlarm(code);
        }
        return isCancel;
    }

    /**
     * Cancels each stored alarm whose payload object at index 8 meets the conditions in jArray.
     * Each condition holds operand_1 (a payload key), operator (a HBQueryHandler.ConditionOperator
     * name) and operand_2. With matchStr "all" every condition must hold and a missing key fails
     * the entry; with "any" or "Any One" the first satisfied condition matches; any other matchStr
     * deletes nothing.
     */
    public void deleteNotificationUsingOther(JSONArray jArray, String matchStr, HBQueryHandler hbQueryHandler) {

        if (jArray != null && jArray.length() > 0 && !TextUtils.isEmpty(matchStr)) {

            Map<String, String> map = this.getNMSettingMap();
            Set<String> mapSet = map.keySet();

            Set<String> deleteIdSet = new LinkedHashSet<>();

            for (String setKey : mapSet) {
                try {

                    String jsonStrLocal = map.get(setKey);
                    JSONArray jsonArr = new JSONArray(jsonStrLocal);
                    // Entries without an object at index 8 are never deleted here.
                    JSONObject jsonObj = jsonArr.optJSONObject(8);

                    boolean isTrue = "all".equalsIgnoreCase(matchStr);

                    if (jsonObj != null) {

                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject whrJsonObj = jArray.optJSONObject(i);

                            String strOprOne = whrJsonObj.optString("operand_1");
                            String stropr = whrJsonObj.optString("operator");
                            String strOprTwo = whrJsonObj.optString("operand_2");

                            // In all-mode a missing payload key fails the entry at once; in
                            // any-mode that condition is just skipped.
                            if (!jsonObj.has(strOprOne)) {
                                if ("all".equalsIgnoreCase(matchStr)) {
                                    isTrue = false;
                                    break;
                                }
                                continue;
                            }

                            // Swaps the key name for the payload's value, so the check compares
                            // that value with operand_2; e.g. payload {"type":"promo"} with
                            // operand_1 "type" compares "promo" against operand_2.
                            strOprOne = jsonObj.optString(strOprOne);
                            // The operator name is upper-cased to match the enum constant. An
                            // unknown name makes valueOf throw IllegalArgumentException, which
                            // skips this entry.
                            boolean isSatified = hbQueryHandler.isValidateCondition(HBQueryHandler.ConditionOperator.valueOf(stropr.toUpperCase(Locale.US)), strOprOne, strOprTwo);
                            if ("all".equalsIgnoreCase(matchStr)) {

                                if (!isSatified) {
                                    isTrue = false;
                                    break;
                                } else {
                                    isTrue = true;
                                }

                            } else {

                                // In any-mode the last evaluated condition decides the result. If
                                // every key is missing, isTrue stays false and the entry is
                                // kept.
                                if (("any".equalsIgnoreCase(matchStr) && isSatified) || (("Any One".equalsIgnoreCase(matchStr)) && isSatified)) {
                                    isTrue = true;
                                    break;
                                } else {
                                    isTrue = false;
                                }
                            }
                        }

                        if (isTrue) {
                            deleteIdSet.add(setKey);
                        }
                    }
                } catch (JSONException | IllegalArgumentException jex) {
                    jex.printStackTrace();
                }
            }

            // Cancelling after the loop matters: cancelNotification removes keys from the same map
            // whose key set was iterated above, which would break that iteration if done inside
            // it.
            if (deleteIdSet.size() > 0) {
                for (String str : deleteIdSet) {
                    this.cancelNotification(str);
                    LOGHB.i("LocalNotification", "Local notification delete and id is " + str);
                }
            }
        }
    }

    public AlarmHelper getAlarm() {
        return alarm;
    }

    public Map<String, String> getNMSettingMap() {
        return NMSettingMap;
    }

    /**
     * Replaces any entry under identifier with the array's JSON text, or null, and commits the
     * whole map to preferences synchronously. Always returns true.
     */
    public boolean persistAlarm(String identifier, JSONArray requestObject) {
        NMSettingMap.put(identifier, requestObject != null ? requestObject.toString() : null);
        NMSharedPrefrenceUtil.setPrefrence(ctx, "LocalNotification", NMSettingMap);
        return true;
    }

    /**
     * Reschedules one persisted alarm. A still-pending alarm is cancelled and re-added at its
     * stored time. A past one moves ahead one step of its repeat type; types 0, 20, 21 and unknown
     * values are not rescheduled, and their entries stay persisted.
     */
    public void resetAlarm(String requestCode) {
        /*
         * Sanitiy Check;
         * */

        if (!TextUtils.isEmpty(requestCode)) {
            Map<String, String> pref = this.getNMSettingMap();

            if (pref.containsKey(requestCode)) {
                String persistedString = pref.get(requestCode);
                if (TextUtils.isEmpty(persistedString) == false) {

                    try {
                        JSONArray requestArray = new JSONArray(persistedString);
                        // Index 9 is the repeat type and 10 the last scheduled time, as written by
                        // add; missing values give 0, meaning no repeat and an epoch time that is
                        // always past.
                        int repeatType = requestArray.optInt(9, 0);
                        long endTimeInLong = requestArray.optLong(10, 0);

                        boolean setNewTime = false;
                        Calendar nextTime = Calendar.getInstance(Locale.getDefault());
                        Calendar current = Calendar.getInstance(Locale.getDefault());
                        nextTime.setTimeInMillis(endTimeInLong);
                        // Only one step is added even if several periods were missed; the clamp
                        // below then moves a still-past time to now + 2 s. E.g. hourly (4) last
                        // set five hours ago becomes four hours ago, then now + 2 s.
                        if (current.getTime().after(nextTime.getTime())) {

                            switch (repeatType) {
                                case 0: // Do not Repeat at all
                                    break;
                                case 1: // # Yearly
                                    nextTime.add(Calendar.YEAR, 1);
                                    setNewTime = true;
                                    break;
                                case 2: // # Monthly
                                    nextTime.add(Calendar.MONTH, 1);
                                    setNewTime = true;
                                    break;
                                case 3:
                                    nextTime.add(Calendar.DATE, 1);
                                    setNewTime = true;
                                    break;
                                case 4: // # Hour
                                    nextTime.add(Calendar.HOUR, 1);
                                    setNewTime = true;
                                    break;
                                case 5: // # Minute
                                    nextTime.add(Calendar.MINUTE, 1);
                                    setNewTime = true;
                                    break;
                                case 6: //# second
                                    nextTime.add(Calendar.SECOND, 1);
                                    setNewTime = true;
                                    break;
                                case 7:
                                case 12:
                                case 13:
                                    nextTime.add(Calendar.WEEK_OF_YEAR, 1);
                                    setNewTime = true;
                                    break;
                                case 8:
                                    // Adding to DAY_OF_WEEK advances one day, the same as case 3.
                                    nextTime.add(Calendar.DAY_OF_WEEK, 1);
                                    setNewTime = true;
                                    break;
                                case 9:
                                case 11:
                                    // Adding to DAY_OF_WEEK_IN_MONTH advances one week, the same
                                    // as case 7.
                                    nextTime.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
                                    setNewTime = true;
                                    break;
                                case 10: // # Quarterly
                                    nextTime.add(Calendar.MONTH, 3);
                                    setNewTime = true;
                                    break;
                                case 20:// # Once on Mobile open
                                case 21: // # Once on login
                                default:
                                    setNewTime = false;
                                    break;
                            }
                        } else {
                            // Alarm is still pending: cancel it and schedule it again
                            this.getAlarm().cancelAlarm(requestCode);
                            setNewTime = true;
                        }

                        // Here we need to set next time
                        if (setNewTime) {

                            if (current.getTime().after(nextTime.getTime())) {
                                nextTime.setTime(current.getTime());
                                nextTime.add(Calendar.SECOND, 2);
                            }

                            LOGHB.i("LocalNMReceiver", "Next local notification " + nextTime.getTime());

                            // Index 10 is overwritten so the next reset steps from this time. The
                            // entry is saved before scheduling, and addAlarm's result is not
                            // checked.
                            requestArray.put(10, nextTime.getTimeInMillis());
                            persistAlarm(requestCode, requestArray);

                            // Index 0, the original request code, is reused, so the new alarm
                            // keeps the key of its persisted entry.
                            this.getAlarm().addAlarm(requestArray.optString(0),
                                    requestArray.optString(1),
                                    requestArray.optString(2),
                                    requestArray.optString(3),
                                    requestArray.optString(4), nextTime,
                                    requestArray.optString(7), requestArray.optJSONObject(8),
                                    requestArray.optInt(9, 0));

                        } else {
                            LOGHB.e("LocalNMReceiver", "Next local notification never set " + nextTime.getTime());
                        }

                    } catch (JSONException jexce) {
                        jexce.printStackTrace();
                        LOGHB.e("LocalNMReceiver", "Error");
                    }
                }
            }
        }
    }
}
