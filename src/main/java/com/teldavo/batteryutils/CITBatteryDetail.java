/*
 * Receives battery-changed broadcasts, copies the battery extras into public fields, turns the
 * status and health codes into text, and packs the remaining details into one JSON object. Each
 * broadcast writes the state string, the level string and the JSON text to the "BatteryPreference"
 * shared preferences, then passes the same three values to the callback given at construction.
 * registerBroadcast must run before any broadcast arrives, and unRegisterBroadcast must be paired
 * with it.
 */
package com.teldavo.batteryutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import org.json.JSONObject;

/**
 * Tag : CITBatteryDetail
 * Description : Battery helper class for getting battery related information
 */
public class CITBatteryDetail extends BroadcastReceiver
{

    /**
     * These fields hold the values from the latest broadcast; each broadcast overwrites them, and
     * they are public.
     */
    public int health = 0;
    public boolean isCharging;
    public boolean isUnknown;
    public boolean isFull;
    public int unplugged = 0;
    public int icon_small = 0;
    public boolean present;
    public int scale;
    public String technology;
    public int temperature;
    public int voltage;
    public String batteryHealth;
    public int batterylevel;
    public SharedPreferences sharedpreferences;
    public SharedPreferences.Editor editor;
    /**
     * One JSON object is reused for every broadcast, and each put replaces the value under its
     * key, so the callback receives the same instance each time.
     */
    public JSONObject jsonObject = new JSONObject();
    public String batteryStatus;
    public String batteryLevel;

    public IBatteryDetailCallback iBatteryDetailCallback;

    /**
     * The callback is stored as given; if it is null, onReceive throws after saving the
     * preferences, and the catch only prints the stack trace.
     */
    public CITBatteryDetail(IBatteryDetailCallback iBatteryDetailCallback)
    {
        this.iBatteryDetailCallback = iBatteryDetailCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        try
        {

            // The preferences and editor are fetched again on every broadcast from the context
            // that delivered it.
            sharedpreferences = context.getSharedPreferences("BatteryPreference", Context.MODE_PRIVATE);
            editor = sharedpreferences.edit();
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Only the CHARGING status code counts as charging; plug type is read separately below.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            isUnknown = status == BatteryManager.BATTERY_STATUS_UNKNOWN;
            isFull = status == BatteryManager.BATTERY_STATUS_FULL;
            // EXTRA_PLUGGED is 0 when the device runs on battery; -1 only appears when the extra
            // is missing.
            unplugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
            // getExtras() returns null when the intent carries no extras; the resulting exception
            // ends in the catch, so nothing is saved and the callback is not called.
            present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // The level is kept raw, not divided by scale; with level 45 and scale 100 the saved
            // string is "45".
            batterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            batteryLevel = String.valueOf(batterylevel);

            // Plug state is checked first, then CHARGING, FULL and UNKOWN in that order; if none
            // matches, for example a discharging status while plugged in, batteryStatus keeps its
            // value from the previous broadcast, which is null on the first broadcast.
            if (unplugged == 0)
                batteryStatus = "UNPLUGGED";
            else if (isCharging)
                batteryStatus = "CHARGING";
            else if (isFull)
                batteryStatus = "FULL";
            else if (isUnknown)
                batteryStatus = "UNKOWN";

            // Health codes not listed here, such as unknown or unspecified failure, leave
            // batteryHealth at its previous value.
            switch (health)
            {
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealth = "dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealth = "cold";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealth = "overheat";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealth = "good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealth = "overvoltage";
                    break;
            }

            jsonObject.put("batteryHealth", batteryHealth);
            // Every detail is stored as a string, so present becomes "true" or "false" and a null
            // technology becomes "null".
            jsonObject.put("BatteryIconSmall", String.valueOf(icon_small));
            jsonObject.put("BatteryPresent", String.valueOf(present));
            jsonObject.put("BatteryScale", String.valueOf(scale));
            jsonObject.put("BatteryTechnology", String.valueOf(technology));
            // Temperature stays in the platform's tenths of a degree Celsius, so 312 means 31.2
            // °C, and voltage stays in millivolts.
            jsonObject.put("BatteryTemperature", String.valueOf(temperature));
            jsonObject.put("BatteryVoltage", String.valueOf(voltage));

            editor.putString("batteryState", batteryStatus);
            editor.putString("batteryLevel", batteryLevel);
            editor.putString("otherDetails", jsonObject.toString());
            // commit writes synchronously before the callback runs, so the callback can read the
            // new values from the same preferences.
            editor.commit();

            iBatteryDetailCallback.onBatteryDetailReceived(batteryStatus,batteryLevel,jsonObject);


        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * This method is used to register broadcast for getting battery infromation
     * @param context
     */
    public void registerBroadcast(Context context)
    {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state to onReceive right away.
        context.registerReceiver(this, new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * This method is used for unregister broadcast battery information.
     * @param context
     */
    public void unRegisterBroadcast(Context context)
    {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // call must follow registerBroadcast.
        context.unregisterReceiver(this);

    }

}
