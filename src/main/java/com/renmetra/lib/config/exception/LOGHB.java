package com.renmetra.lib.config.exception;

import android.text.TextUtils;
import android.util.Log;

/**
 * This is custom Log class. with the help of this class you can make disable and enable your
 * log message only change boolean values.
 *
 */
public class LOGHB {

	/**
	 * This is a public mutable switch. Setting it to false silences d, e and i at once.
	 */
	public static boolean ENABLE_LOG = true;

	public static void d(String strClassName, String strMessage) {
		if (ENABLE_LOG) {
			Log.d(strClassName, getMessage(strMessage));
		}
	}

	public static void e(String strClassName, String strMessage) {
		if (ENABLE_LOG) {
			Log.e(strClassName, getMessage(strMessage));
		}
	}

	private static String getMessage(String message) {
		// Android's Log throws on a null message. Null or empty messages are replaced with this
		// text so logging itself never fails.
		String strMessage = "java.lang.NullPointerException: println needs a message";
		if (!TextUtils.isEmpty(message)) {
			strMessage = message;
		}
		return strMessage;
	}

	public static void i(String strClassName, String strMessage) {
		if (ENABLE_LOG) {
			Log.i(strClassName, getMessage(strMessage));
		}
	}

}
