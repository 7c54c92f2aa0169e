/*
 * Places phone calls from an activity. callToPhone reads the telephony call state and shows an
 * alert while the line is off-hook or ringing; otherwise call chooses how to dial. Numbers that
 * start with '*' or contain '#' are treated as USSD codes: on API 26 and above, when a
 * TelephonyManager is available, they go through sendUssdRequest and the reply or failure code is
 * shown in an alert. In other cases an ACTION_CALL intent with each '#' percent-encoded is
 * started. All other numbers are dialed as plain tel: URIs.
 */
package com.teldavo.phoneutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class CallUtility {
    /**
     * The activity used to show dialogs, look up system services and start call intents.
     */
    private Activity activity;

    public CallUtility(Activity activity) {
        this.activity = activity;
    }

    //Show a simple alert message
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Message");
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.show();

    }

    //call private method to make phone call
    @SuppressLint("MissingPermission")
    private void call(String number) {

        // A null number does nothing and shows no alert.
        if (number != null) {
            Intent phoneIntent = null;

           // Trimming first keeps leading spaces from hiding a '*'; " *123#" becomes "*123#"
           // before the check.
           number = number.trim();
            // USSD codes are sent as a USSD request where supported, otherwise dialed with an encoded '#'
            if (number.startsWith("*") || number.contains("#"))
            {
                // The encoded URI is built on both USSD branches, but only the fallback below
                // starts it.
                Uri uri = ussdToCallableUri(number);
                phoneIntent = new Intent(Intent.ACTION_CALL, uri);

                TelephonyManager _telephonyManager = ((TelephonyManager) activity
                        .getSystemService(Context.TELEPHONY_SERVICE));
                // TelephonyManager.sendUssdRequest exists only from API 26 (O), so older devices
                // dial the encoded URI instead.
                if (_telephonyManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // new Handler() binds to the calling thread's looper, so both callbacks
                        // run on that thread and can show a dialog when it is the UI thread.
                        _telephonyManager.sendUssdRequest(number,
                                new TelephonyManager.UssdResponseCallback() {

                                    @Override
                                    public void onReceiveUssdResponse(
                                            final TelephonyManager telephonyManager,
                                            String request,
                                            CharSequence response) {

                                        // Responses and failures are shown to the user in an alert.
                                        showAlert(String.valueOf(response));

                                    }

                                    @Override
                                    public void onReceiveUssdResponseFailed(
                                            final TelephonyManager telephonyManager,
                                            String request, int failureCode) {

                                        showAlert("USSD request failed: " + failureCode);

                                    }

                                }, new Handler());

                } else
                    {
                    activity.startActivity(phoneIntent);
                }
            }
            else
            {
                // No encoding is done here. For example, "5551234" becomes "tel:5551234".
                number = "tel:" + number;
                phoneIntent = new Intent(Intent.ACTION_CALL);
                phoneIntent.setData(Uri.parse(number));
                activity.startActivity(phoneIntent);
            }

        }
    }
    private Uri ussdToCallableUri(String ussd) {

        String uriString = "";

        // Avoids a doubled prefix when the caller already passed a tel: string.
        if (!ussd.startsWith("tel:"))
        {
            uriString += "tel:";
        }

        for (char c : ussd.toCharArray()) {

            // An unencoded '#' would start the URI fragment and cut the rest off the number; for
            // example, "*123#" becomes "tel:*123%23".
            if (c == '#') {
                uriString += Uri.encode("#");
            } else {
                uriString += c;
            }
        }

        return Uri.parse(uriString);
    }

    /*Places the call unless the phone is ringing or already in a call */
    public void callToPhone(String number) throws Exception {
        TelephonyManager phoneCallState = (TelephonyManager) activity.getApplication().getSystemService(
                Context.TELEPHONY_SERVICE);

        // The default branch dials as well, so any state other than off-hook or ringing places the
        // call.
        switch (phoneCallState.getCallState()) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
            case TelephonyManager.CALL_STATE_RINGING:
                showAlert("Cannot Call Dailer is Busy!");
                break;
            case TelephonyManager.CALL_STATE_IDLE:
            default:
                call(number);

                break;

        }

    }
}
