/*
 * Checks whether the WhatsApp package is installed, opens its store page, and sends either text or
 * text with an image file. The sends are ACTION_SEND intents pinned to that package.
 */
package com.teldavo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;

/**
 * Sharing through WhatsApp.
 */
public class WhatsAppUtils {
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private final Activity activity;

    public WhatsAppUtils(Activity activity) {
        this.activity = activity;
    }

    public boolean appInstalledOrNot() {
        try {
            // NameNotFoundException is the not-installed signal; the returned info itself is not
            // used.
            activity.getPackageManager().getPackageInfo(WHATSAPP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens WhatsApp's store page so it can be installed.
     */
    public void redirectTowhatsApp() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WHATSAPP_PACKAGE)));
    }

    public void shareText(String text) {
        // setPackage sends this only to WhatsApp. When WhatsApp is absent, startActivity throws
        // ActivityNotFoundException, so appInstalledOrNot can be checked first.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WHATSAPP_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    public void shareImage(String text, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(WHATSAPP_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, CommonUtils.getUri(activity, file));
        // The read grant lets the receiving app open the stream Uri built from the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
