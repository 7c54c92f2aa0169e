/*
 * Logs a "Sticker - ShareSheet" event to Flurry and to Amplitude, neither with properties, on each
 * broadcast received. The share target picked in the system chooser is read from the
 * chosen-component extra into cn.
 */
package com.torvalin.aichatbot;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

public class MyBroadcastReceiverSticker extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger loggerShare = AppEventsLogger.newLogger(context);
        ComponentName cn=intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        FlurryAgent.logEvent("Sticker - ShareSheet");
        Amplitude.getInstance().logEvent("Sticker - ShareSheet");

    }
}
