package com.teldavo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

/**
 * Intents for the feature screens (social login/share, payments, pickers, barcode, editor,
 * player). They stay inside this app: the caller sets the action that picks the screen.
 */
public class StartActivityConstants {

    private static Intent appIntent(Activity activity) {
        // This only restricts the Intent to this app's package. Each call returns a new Intent, so
        // a caller's changes do not reach other callers.
        return new Intent().setPackage(activity.getPackageName());
    }

    public static Intent getFbIntent(Activity activity) {
        // Every getter below returns the same kind of Intent; only the caller's action picks the
        // screen.
        return appIntent(activity);
    }

    public static Intent getGoogleIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getTwitterIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getLinkedInIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getInstagramIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getPayPalIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getPayTmIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getInAppIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getYoutubeIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getImageEditorIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getBarcodeIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getImagePickerIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getVideoPickerIntent(Activity activity) {
        return appIntent(activity);
    }

    public static Intent getAudioPickerIntent(Activity activity) {
        return appIntent(activity);
    }

    /**
     * Whether the manifest carries API keys (application meta-data).
     */
    public static boolean isApiDetailsAvailableInManifest(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Any meta-data entry counts, not a particular key.
            return info.metaData != null && !info.metaData.isEmpty();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A new empty temporary file (for a screen to write its result into); the caller handles the
     * IOException when it cannot be made.
     */
    public static File getEmptyFile() throws IOException {
        // The file is made in the default temporary folder and exists with 0 bytes when returned.
        // It ends in ".jpg" whatever is written to it, and it is not deleted here.
        return File.createTempFile("cit_", ".jpg");
    }
}
