/*
 * Does the same logging as MyBroadcastReceiver under the distinct event name "Result - ShareSheet
 * 2". This lets the two receivers be told apart in Flurry and Amplitude. It also writes a debug
 * log line each time a broadcast is received.
 */
package com.torvalin.aichatbot;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

public class MyBroadcastReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppEventsLogger logger = AppEventsLogger.newLogger(context);


        ComponentName name = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
       // Debug line with tag "A" that marks this receiver as the one that ran.
       Log.d("A", "ShareSheet 2");


        // The name ends in " 2", unlike MyBroadcastReceiver, and the Amplitude call below uses the
        // same name.
        FlurryAgent.logEvent("Result - ShareSheet 2");

        Amplitude.getInstance().
                logEvent("Result - ShareSheet 2");
    }
}
