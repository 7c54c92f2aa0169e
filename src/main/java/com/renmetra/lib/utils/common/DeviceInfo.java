/*
 * Answers a device or app fact as a string for a Device name, and adds network-type and GPS
 * checks, for callers that hold only a Context. getDeviceInfo catches any exception, including a
 * null device, so callers get "" instead of a crash. The same "" comes back for unhandled names
 * and when no battery broadcast exists. No state is kept, and each call queries the system afresh.
 */
package com.renmetra.lib.utils.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import com.teldavo.screennavigation.CITCoreActivity;

/**
 * Device facts by {@link ConfigTags.Device} name, for callers without a screen (local database flows).
 */
public class DeviceInfo {

    /**
     * Aliased names share one case and so one answer. The deprecation suppression covers
     * versionCode.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceInfo(Context context, ConfigTags.Device device) {
        try {
            switch (device) {
                case DEVICE_TYPE:
                case DEVICETYPE:
                    return "android";
                case IPHONE_TYPE:
                    return Build.MODEL;
                case DEVICE_UUID:
                case UDID:
                    // ANDROID_ID from the secure settings; the platform can return null here, and
                    // that null is passed through unchanged.
                    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                case DEVICE_MANUFACTURE:
                case MANUFACTURE:
                    return Build.MANUFACTURER;
                case BRAND:
                    return Build.BRAND;
                case DEVICE_VERSION:
                    return String.valueOf(Build.VERSION.SDK_INT);
                case DEVICE_TOKEN:
                    return CITCoreActivity.getSessionValue(context, "DEVICE_TOKEN");
                case APP_VERSION:
                case APP_VERSION_CODE: {
                    // getPackageInfo throws if the package is not found; the outer catch turns
                    // that into "".
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    return device == ConfigTags.Device.APP_VERSION ? info.versionName : String.valueOf(info.versionCode);
                }
                case DEVICE_BATTERY_LEVEL:
                case DEVICE_BATTERY_STATE: {
                    // Registering a null receiver does not subscribe to anything. It only returns
                    // the last sticky battery broadcast, or null when none has been sent.
                    Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (battery == null) {
                        return "";
                    }
                    if (device == ConfigTags.Device.DEVICE_BATTERY_LEVEL) {
                        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        // The percentage uses integer division, so level 45 on scale 50 gives
                        // "90", and level 1 on scale 3 gives "33". A missing level (-1) gives ""
                        // rather than a negative percentage.
                        return level < 0 ? "" : String.valueOf(level * 100 / scale);
                    }
                    int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // "1" for charging or full; "0" for discharging, not charging, unknown or a
                    // missing status.
                    return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? "1" : "0";
                }
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /** "WIFI", "MOBILE" (the connected network's type name), "" when offline. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both end in "" below, as does a network
        // that exists but is not connected.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks the GPS provider only, and gives false when the location service is unavailable.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
