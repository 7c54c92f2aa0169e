/*
 * Turns each incoming SMS broadcast into strings for the single listener registered through
 * bindListener. onReceive reads the "pdus" extra and builds one string per PDU, holding the
 * sender, display body, timestamp and raw body. It hands each string to that listener in PDU
 * order.
 */
package com.torvalin.aichatbot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class MessageReceiver extends BroadcastReceiver{
    /**
     * Static, so every receiver instance shares one listener, and each bindListener call replaces
     * the previous one.
     */
    private static MessageListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception is caught and only its message printed, for example a missing extras
        // bundle or no listener bound yet. PDUs after the failing one in that broadcast are not
        // delivered.
        try
        {
            Bundle bundle = intent.getExtras();
            Object[] pdu = (Object[]) bundle.get("pdus");

            for(int i = 0; i < pdu.length; i++)
            {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu[i]);
                String message = "Sender : " + sms.getDisplayOriginatingAddress()
                        + " | Display message body: " + sms.getDisplayMessageBody()
                        + " | Time in millisecond: " + sms.getTimestampMillis()
                        + " | Message: " + sms.getMessageBody();
                mListener.messageReceived(message);
            }
        }catch(Exception exception){
         System.out.println(exception.getMessage());
        }
    }

    public static void bindListener(MessageListener listener) {
        mListener = listener;
    }
}
