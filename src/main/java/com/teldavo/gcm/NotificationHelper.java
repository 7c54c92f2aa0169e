package com.teldavo.gcm;

import android.content.Context;

public class NotificationHelper {

    /**
     * The small icon of the app's notifications: the application icon.
     */
    public static int getNotificationSmallIcon(Context context) {
        // Resource id of the application icon, or 0 when none is declared.
        return context.getApplicationInfo().icon;
    }
}
