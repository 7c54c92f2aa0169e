package com.renmetra.lib.uicontrols;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Class DateTimePickerUtils.
 */
public class DateTimePickerUtils {

	/**
	 * Convert date in specified pattern
	 * @param date
	 * @param pattern
	 * @param locale 
	 * @return date String 
	 */
	public static String convertDate(Date date,String pattern, Locale locale){
		// Any failure, such as an invalid pattern or a null date, is reported as a null result
		// instead of an exception.
		try {
			return new SimpleDateFormat(pattern, locale).format(date);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Convert date in specified pattern
	 * @param date
	 * @param pattern
	 * @return date String
	 */
	public static String convertDate(Date date,SimpleDateFormat pattern){
		try {
			return pattern.format(date);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Convert date
	 * @param sourceDate
	 * @param pattern
	 * @param locale
	 * @return date
	 */
	public static Date convertDate(String sourceDate,String pattern, Locale locale){
		// Returns null when the text cannot be parsed with the pattern, so callers must check for
		// null.
		try {
			return new SimpleDateFormat(pattern,locale).parse(sourceDate);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * This method is used to get the date from string
	 * 
	 * @param dateStr
	 *            string of date
	 * @param strFormat
	 *            String which will be used for date format
	 * @return Date obj to return
	 */
	public static Date getDateFromString(String dateStr, String strFormat) { 
		// Uses the US locale so month and day names are parsed independently of the device
		// language.
		return getDateFromString(dateStr, strFormat, Locale.US);
	}
	
	public static Date getDateFromString(String dateStr, String strFormat,Locale locale) { 
		// Unlike convertDate, a failed parse does not return null; it returns the current time,
		// which was created before parsing.
		Date dateToRet = new Date();
		try {
			dateToRet = new SimpleDateFormat(strFormat,locale).parse(dateStr);
		} catch (Exception obj) {

		}
		return dateToRet;
	}
	
	public static String getFormattedDate(String format,long mSec,Locale locale){
		// The long is formatted as epoch milliseconds; an invalid pattern throws here, because no
		// exception is caught.
		return new SimpleDateFormat(format,locale).format(mSec);
	}
}
