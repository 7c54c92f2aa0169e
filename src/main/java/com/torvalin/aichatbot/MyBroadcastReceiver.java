/*
 * Logs the event "Result - ShareSheet" each time a broadcast is received, as used for a share
 * chooser's result. The same event name goes to two analytics libraries, Flurry and Amplitude. The
 * chosen-component extra is read from the intent but not passed to either call.
 */
package com.torvalin.aichatbot;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppEventsLogger logger = AppEventsLogger.newLogger(context);


        ComponentName name = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);


        // The event name passed here matches the Amplitude call below, so both record the same
        // event.
        FlurryAgent.logEvent("Result - ShareSheet");

        Amplitude.getInstance().
                logEvent("Result - ShareSheet");
    }
}
