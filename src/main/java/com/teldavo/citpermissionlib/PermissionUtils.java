/*
 * Built through Builder with an activity, a caller-chosen string code, permissions and a callback.
 * execute() either reports at once that every permission is granted or asks the system for the
 * missing ones. The host activity must pass its onRequestPermissionsResult and onActivityResult
 * calls on to this object. The first sorts each configured permission into granted, denied or
 * never-ask; the second checks again after the user returns from the settings screen.
 * showPermissionErrorDialog lets the user open that screen.
 */
package com.teldavo.citpermissionlib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of runtime permissions and reports the outcome once: granted, denied (may be
 * asked again) and denied with "never ask again".
 */
public class PermissionUtils {
    /**
     * Fixed platform request codes; the string requestCode only labels the result for the
     * callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 7001;
    private static final int SETTINGS_REQUEST_CODE = 7002;

    private final Activity activity;
    private final String requestCode;
    /**
     * Must be set through the Builder before execute(), which loops over it.
     */
    private String[] permissions;
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onResult(String requestCode, boolean isGranted, String[] grantedPermissions, String[] deniedPermissions, String[] neverAskPermissions);
    }

    public static class Builder {
        private final PermissionUtils permissionUtils;

        public Builder(Activity activity, String requestCode) {
            permissionUtils = new PermissionUtils(activity, requestCode);
        }

        public Builder requestPermission(String[] permissions) {
            permissionUtils.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            permissionUtils.callback = callback;
            return this;
        }

        public PermissionUtils build() {
            return permissionUtils;
        }
    }

    private PermissionUtils(Activity activity, String requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Maps comma-separated names ("READ_SMS,RECEIVE_SMS") or full names to android.permission
     * strings; null when none can be mapped.
     */
    public static String[] getPermission(String names) {
        List<String> list = new ArrayList<>();
        // A null names string throws NullPointerException here.
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.startsWith("android.permission.")) {
                list.add(name);
                continue;
            }
            try {
                // Reflection reads the static Manifest.permission field with that exact name; an
                // unknown name throws and is skipped.
                list.add((String) Manifest.permission.class.getField(name).get(null));
            } catch (Exception e) {
                // not a platform permission name
            }
        }
        // Returns null, not an empty array, when no name maps, e.g. for "FOO,BAR".
        return list.isEmpty() ? null : list.toArray(new String[0]);
    }

    public static void showExplicitPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // The return from settings reaches onActivityResult with SETTINGS_REQUEST_CODE, which runs
        // execute() again.
        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    /**
     * Reports at once when everything is granted, otherwise asks for what is missing.
     */
    public void execute() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                // When all are granted, the granted array is the whole input and the other two are
                // empty.
                callback.onResult(requestCode, true, permissions, new String[0], new String[0]);
            }
        } else {
            // Asks only for the missing permissions; the answer comes back through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public void retry() {
        execute();
    }

    public void onRequestPermissionsResult(int code, String[] requested, int[] grantResults) {
        // Results of other requests made by the activity are ignored.
        if (code != PERMISSION_REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        // Checks every configured permission again instead of reading grantResults, so permissions
        // granted earlier are also listed as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                denied.add(permission);
            } else {
                // A refused permission with no rationale to show is counted as never-ask-again.
                neverAsk.add(permission);
            }
        }
        if (callback != null) {
            // isGranted is true only when both the denied and never-ask lists are empty.
            callback.onResult(requestCode, denied.isEmpty() && neverAsk.isEmpty(), granted.toArray(new String[0]),
                    denied.toArray(new String[0]), neverAsk.toArray(new String[0]));
        }
    }

    /**
     * Coming back from the app settings screen, the permissions are checked again.
     */
    public void onActivityResult(int code, int resultCode, Intent data) {
        if (code == SETTINGS_REQUEST_CODE) {
            // Checks again, so the callback fires at once if all are now granted, or else the
            // system request appears again.
            execute();
        }
    }

    /**
     * Explains that permissions were refused for good; the positive button opens the app settings.
     */
    public void showPermissionErrorDialog(final PermissionDialogClickListener listener) {
        // A one-element array lets the button lambdas reach the dialog, which is created only
        // after they are.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = new AlertDialog.Builder(activity)
                .setMessage("Some permissions are permanently denied. Please allow them in the app settings.")
                .setPositiveButton("Settings", (d, which) -> {
                    if (listener != null) {
                        listener.positiveListener(activity, dialog[0]);
                    }
                    // Settings opens after the listener runs, whether or not a listener was given.
                    showExplicitPermissionSetting(activity);
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.negativeListener(activity, dialog[0]);
                    }
                })
                .create();
        dialog[0].show();
    }
}
