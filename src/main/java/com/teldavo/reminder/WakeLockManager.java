/*
 * Keeps at most one partial wake lock in a static field; each acquire releases the previous lock
 * first.
 */
package com.teldavo.reminder;

import android.content.Context;
import android.os.PowerManager;

/**
 * The one wake lock held while an alarm fires and its screen opens.
 */
public class WakeLockManager {
    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        releaseWakeLock();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "teldavo:reminder");
        // The 60 s timeout frees the lock even if releaseWakeLock is never called.
        wakeLock.acquire(60 * 1000L);
    }

    public static void releaseWakeLock() {
        // isHeld guards against releasing a lock that its timeout already freed.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
