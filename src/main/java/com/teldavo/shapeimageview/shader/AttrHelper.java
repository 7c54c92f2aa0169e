/*
 * Static helpers that read custom view attributes from an AttributeSet, mostly in the res-auto
 * namespace, and turn them into numbers, booleans, colors, strings or resource names. Each reader
 * falls back to a caller-supplied default, or to the raw input, when the attribute is missing,
 * blank or its lookup throws. The string and color helpers resolve names or "@" references through
 * the Context's resources.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teldavo.navigation.CITActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

public class AttrHelper {
	public static float getAttribValue(AttributeSet attrs, String key, float defaultValue) {
		return attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", key, defaultValue);
	}

	public static int getAttribValue(AttributeSet attrs, String key, int defaultValue) {
		return attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", key, defaultValue);
	}

	public static String getAttribValue(AttributeSet attrs, String key) {
		return attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", key);
	}
	public static String getAttribValue(String namespace, AttributeSet attrs,  String key) {
		return attrs.getAttributeValue(namespace,key);
	}


	public static boolean getAttribValue(AttributeSet attrs, String key, boolean defaultValue) {
		return attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", key, defaultValue);
	}

	/**
	 * Unlike the boolean overload above, this reads the raw text and leaves parsing to
	 * CommonUtils.getBooleanValue; a missing or empty value gives defaultValue.
	 */
	public static boolean getBooleanAttribValue(AttributeSet attrs, String key, boolean defaultValue) {
		String value = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", key);
		if(!TextUtils.isEmpty(value)) {
			return CommonUtils.getBooleanValue(value);
		}
		return defaultValue;
	}

	/**
	 * The attribute's raw text is treated as a color name for CITResourceUtils.getColorFromName; a
	 * blank attribute or any exception during the lookup yields defaultValue.
	 */
	public static int getColorValue(Context context, AttributeSet attrs, String key, int defaultValue) {
		try{
			String value = getAttribValue(attrs, key);
			if(TextUtils.isEmpty(value)){
				return defaultValue;
			}
			return CITResourceUtils.getColorFromName(context, value);
		}catch (Exception e){

		}
		return defaultValue;
	}

	public static int getColorValue(Context context, String name, int defaultValue) {
		try{
			return CITResourceUtils.getColorFromName(context, name, defaultValue);
		}catch (Exception e){

		}
		return defaultValue;
	}

	public static int getDimenValue(Context context, AttributeSet attrs, final String key, int defaultValue) {
		// A missing attribute falls back to defaultValue before conversion, so the default is
		// converted too.
		int value = getAttribValue(attrs,key, defaultValue);
		return new CommonUtils().convertPixelToDp(value, context);
	}

	public static int getResourceId(Context context, AttributeSet attrs, String key, int defaultValue) {
		getAttribValue(attrs, key);
		return defaultValue;
	}
	public static String getStringValue(Context context, AttributeSet attrs, String key) {
		String value = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", key);
		try {
			String text = value;
			// A leading "@" marks a resource reference; its id is read with -1 as fallback, and if
			// getString throws, the raw "@..." text is returned.
			if(value != null && value.startsWith("@")){
				try{
					int attrTxtId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", key, -1);
					text = context.getResources().getString(attrTxtId);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			return text;
		} catch (Exception exp) {
			LOGHB.e("AttrHelper#getStringValue",exp.getMessage());
			return value;
		}
	}

	public static String getStringValue(Context context, String key) {
		try {
			if(!CITActivity.isEmpty(key)) {
				// getIdentifier returns 0 when no string resource has this name, and in that case,
				// for an empty resolved value, or on any exception, the key itself comes back,
				// e.g. "title" with no such resource returns "title".
				final int stringId = context.getResources().getIdentifier(key, "string", context.getPackageName());
				if(stringId == 0){
					return key;
				}
				final String value = context.getString(stringId);
				if(!CITActivity.isEmpty(value)){
					return value;
				}
			}
		} catch (Exception exp) {
			LOGHB.e("AttrHelper#getStringValue", exp.getMessage());
		}
		return key;
	}

	public static String getStringValue(Context context, String key, String defValue) {
		try {
			if(!CITActivity.isEmpty(key)) {
				// Same lookup as the overload above, but each fallback path returns defValue
				// instead of the key.
				final int stringId = context.getResources().getIdentifier(key, "string", context.getPackageName());
				if(stringId == 0) {
					return defValue;
				}
				final String value = context.getString(stringId);
				if(!CITActivity.isEmpty(value)){
					return value;
				}
			}
		} catch (Exception exp) {
			LOGHB.e("AttrHelper#getStringValue", exp.getMessage());
		}
		return defValue;
	}

	public static String getDrawableName(Context context, String key) {
		try {
			if(key != null && key.startsWith("@")) {
				try {
					// The text after "@" is parsed as a numeric resource id, e.g. "@123" becomes
					// 123, and key becomes that resource's entry name; a non-numeric or unknown id
					// leaves key unchanged.
					final int attrTxtId = Integer.parseInt(key.replace("@",""));
					key = context.getResources().getResourceEntryName(attrTxtId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception exp) {
			LOGHB.e("AttrHelper#getStringValue", exp.getMessage());
		}
		return key;
	}



}
