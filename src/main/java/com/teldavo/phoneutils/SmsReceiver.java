/*
 * Listens for incoming SMS broadcasts and passes each message body, together with a 4-digit code
 * found in it, to a single static listener. register creates and registers one static instance,
 * but only when both RECEIVE_SMS and READ_SMS are granted. The static registered flag blocks
 * repeat registration until unRegister clears it. The listener, instance and flag are all static,
 * so every caller shares them, and bindListener replaces any listener bound earlier.
 */
package com.teldavo.phoneutils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

	private static SmsReceiver obj = null;
	private static boolean registered = false;
	private static SmsListener mListener;

	public interface SmsListener {
		void messageReceived(String sms, String code);
	}

	public static void bindListener(SmsListener listener) {
		mListener = listener;
	}

	// returns the last standalone 4-digit number in the message, or empty
	private String parseCode(String message) {
		// The \b boundaries reject longer digit runs: "12345" has no match. For "Code 1234, ref
		// 5678", the loop keeps the last match, so the result is "5678".
		Pattern p = Pattern.compile("\\b\\d{4}\\b");
		String codeText = "";
		Matcher m = p.matcher(message);
		while (m.find()) {
			codeText = m.group(0);
		}
		return codeText;
	}

	public static void register(Context context) {

		int smsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS);
		int readSmsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS);
		boolean permission = smsPermission == PackageManager.PERMISSION_GRANTED && readSmsPermission == PackageManager.PERMISSION_GRANTED;
		if (permission && !registered) {
			IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			obj = new SmsReceiver();
			// Passing BROADCAST_SMS as the broadcast permission means only senders holding that
			// permission can deliver to this receiver.
			context.registerReceiver(obj, intentFilter, Manifest.permission.BROADCAST_SMS, null);
			registered = true;
		}
	}

	public static void unRegister(Context context) {
		if (registered) {
			// The flag is cleared before unregistering, so if unregisterReceiver throws, the
			// receiver still counts as unregistered.
			registered = false;
			context.unregisterReceiver(obj);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// "pdus" holds one raw PDU byte array per message part. Each part is decoded and
			// reported on its own, so a code split across parts is not found.
			Object[] smsExtras = (Object[]) extras.get("pdus");

			for (int i = 0; smsExtras != null && i < smsExtras.length; i++) {
				SmsMessage smsMsg = SmsMessage.createFromPdu((byte[]) smsExtras[i]);
				String body = smsMsg.getMessageBody();
				// If no listener is bound, the message is dropped.
				if (mListener != null) {
					mListener.messageReceived(body, parseCode(body));
				}
			}
		}
	}
}
