package com.torvalin.aichatbot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * On API 33 and later, apps targeting that level must pass an export flag when registering
 * receivers for non-system broadcasts, or the call throws; this wrapper always marks them not
 * exported.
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
            // The caller's flags are kept and ORed with RECEIVER_NOT_EXPORTED, so an explicit
            // export request still carries the not-exported bit.
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED | flags);
        }
        return super.registerReceiver(receiver, filter, flags);
    }
}
