/*
 * Logs a "Question - ShareSheet" event to Flurry and Amplitude on each broadcast. Only the
 * Amplitude copy carries a property, "Case", which is taken from the session. The share target
 * picked in the system chooser arrives in the chosen-component extra and is read into cn.
 */
package com.torvalin.aichatbot;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBroadcastReceiverQuestion extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {
        AppEventsLogger loggerShare = AppEventsLogger.newLogger(context);

        ComponentName cn=intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        Log.d("A", "Question");
        JSONObject testValue = new JSONObject();
        try {
            // String.valueOf turns the stored session value into text. If put fails, the error is
            // printed and Amplitude still gets the object as it stands.
            testValue.put("Case", String.valueOf(CITCoreActivity.getSessionValue(context,"ratingdummy")));
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        FlurryAgent.logEvent("Question - ShareSheet");
        Amplitude.getInstance().logEvent("Question - ShareSheet", testValue);

    }
}
