package com.torvalin.aichatbot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * On API 33 and later, apps targeting that level must pass an export flag when registering
 * receivers for non-system broadcasts, or the call throws; this wrapper marks them not
 * exported unless the caller already chose an export flag.
 */
public class SafeContextWrapper extends ContextWrapper {
    public SafeContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= 33) {
            // The caller's flags are kept; RECEIVER_NOT_EXPORTED is added only when neither
            // export flag was given, so an explicit export choice is left as it is.
            return super.registerReceiver(receiver, filter,
                    (flags & (RECEIVER_EXPORTED | RECEIVER_NOT_EXPORTED)) != 0
                            ? flags : RECEIVER_NOT_EXPORTED | flags);
        }
        return super.registerReceiver(receiver, filter, flags);
    }
}
