/*
 * Callback that receives the battery state, level and a JSON object of battery details.
 */
package com.teldavo.batteryutils;

import org.json.JSONObject;

public interface IBatteryDetailCallback {
    void onBatteryDetailReceived(String batteryState, String batteryLevel, JSONObject batteryDetail);
}
