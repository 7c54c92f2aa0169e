/*
 * Sends SMS messages from an activity. sendSMSByIntent joins the recipients with ';' into an
 * smsto: URI and hands that URI, plus an optional body, to the SMS app through ACTION_SENDTO.
 * smsReceiver maps SmsManager send result codes to alert texts. Each alert first unregisters that
 * receiver from the activity, so after the first alert later results are not received.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;

public class SMSUtility
{
	private final Activity activity;

	public SMSUtility(Activity activity)
	{
		this.activity = activity;
	}

	private void showAlert(String message)
	{
		unregisterRecevier();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Message");
		builder.setMessage(message);
		builder.setPositiveButton("Ok", null);
		builder.show();

	}

	public void sendSMSByIntent(String msgBody, String toNum[])
	{

		// For example, recipients {"123 ", "456"} give "smsto:123;456", and an empty array gives
		// "smsto:". A null entry makes trim throw NullPointerException.
		StringBuilder append = new StringBuilder("smsto:");
		int count = 0;
		for (String no : toNum)
		{
			if (count >= 1)
			{
				append.append(";");
			}
			append.append(no.trim());

			count++;
		}
		String uriParsing = append.toString();

		Uri uri = Uri.parse(uriParsing);

		Telephony.Sms.getDefaultSmsPackage(activity);

		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);

		// An empty or null body adds no sms_body extra, so the compose screen opens without text.
		if (!TextUtils.isEmpty(msgBody))
		{
			smsIntent.putExtra("sms_body", msgBody);
		}

		{
			activity.startActivity(smsIntent);

		}
	}

	private String SENT = "SMS_SENT";
	private int SINGLE_SMS = 0;
	private int MULTIPLE_SMS = 1;
	private String SimState = "";
	private BroadcastReceiver smsReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{

			// The whole flag value must equal SINGLE_SMS (0). Result codes not listed below show
			// no alert.
			if (intent.getFlags() == SINGLE_SMS)
			{
				switch (getResultCode())
				{
					case Activity.RESULT_OK:
						showAlert("SMS sent successfully!");
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						showAlert("Generic failure");
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						showAlert("No service");
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						showAlert("Null PDU");
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						showAlert("Radio off");
						break;
				}
			}
		}
	};

	private void unregisterRecevier()
	{
		try

		{
			// unregisterReceiver throws when the receiver is not registered, for example on a
			// second alert; the catch prints the stack trace and carries on.
			activity.unregisterReceiver(smsReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
