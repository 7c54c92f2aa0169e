/*
 * Calendar arithmetic: each static method clones its input, changes the clone and returns it, so
 * the caller's Calendar is never modified. The day bounds set the time to 00:00:00.000 or
 * 23:59:59.999. The Date overloads are instance methods that wrap the Date in a default-zone
 * Calendar.
 */
package com.renmetra.lib.uicontrols.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar arithmetic of the calendar control: today, start/end of a day or month, month steps.
 */
public class CalHelper {

    public static Calendar today(Locale locale) {
        return Calendar.getInstance(locale);
    }

    public static Calendar monthAfter(Calendar calendar, int months) {
        Calendar result = (Calendar) calendar.clone();
        // Calendar.add clamps the day to the new month, so Jan 31 plus one month gives the last
        // day of February.
        result.add(Calendar.MONTH, months);
        return result;
    }

    public static Calendar monthStart(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.DAY_OF_MONTH, 1);
        return result;
    }

    public static Calendar monthEnd(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        // The actual maximum depends on the month and year, for example 29 for February of a leap
        // year.
        result.set(Calendar.DAY_OF_MONTH, result.getActualMaximum(Calendar.DAY_OF_MONTH));
        return result;
    }

    public static Calendar dayStart(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    public static Calendar dayEnd(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.HOUR_OF_DAY, 23);
        result.set(Calendar.MINUTE, 59);
        result.set(Calendar.SECOND, 59);
        result.set(Calendar.MILLISECOND, 999);
        return result;
    }

    public Date dayStart(Date date) {
        // This uses the default time zone and locale rather than a caller-given locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return dayStart(calendar).getTime();
    }

    public Date dayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return dayEnd(calendar).getTime();
    }
}
