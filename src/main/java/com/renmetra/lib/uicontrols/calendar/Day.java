/*
 * Holds one calendar date for the grid, with a zero-based month as in Calendar, plus flags set by
 * the adapter and the events fetched for that date. The adapter calls setAdapter and then
 * setStartDay. setStartDay starts a GetEvents task that loads events through the EventDataHelper
 * off the main thread and then asks the adapter, on the main thread, to redraw. Equality is by
 * day, month and year only.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.Time;
import android.widget.BaseAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Day {
    /**
     * monthEndDay is the Julian day of the last day of this Day's month, using the default time
     * zone's offset.
     */
    public int day, month, year, monthEndDay;
    public List<Object> events = new ArrayList<Object>();

    public boolean isInactiveDay;

    public boolean isCurrentDay;

    public BaseAdapter adapter;

    public Context context;
    public int startDay;
    public Locale locale;
    public EventDataHelper eventDataHelper;

    @Override
    public boolean equals(Object o){
        if(o instanceof Day){
            Day object = (Day) o;
            return object.getDay() == getDay() && object.getMonth() == getMonth() && object.getYear() == getYear();
        }
        return super.equals(o);
    }

    /**
     * Only year, month and day are set, so the date keeps the current time of day. Out-of-range
     * values roll over, e.g. day 0 gives the last day of the previous month.
     */
    public Date getDate(){
        Calendar calendar = Calendar.getInstance(locale);
        calendar.set(year,month,day);
        return calendar.getTime();
    }

    public Day(Context c, int day, int year, int month, Locale locale){
        this(c,day, year, month, null,locale);
    }
    /**
     * A null locale falls back to Locale.US. monthEndDay and isCurrentDay are fixed here, so a Day
     * built before midnight keeps its today flag afterwards.
     */
    public Day(Context c, int day, int year, int month, EventDataHelper eventDataHelper, Locale locale) {
        this.locale=locale != null? locale : Locale.US;
        this.day = day;
        this.year = year;
        this.month = month;
        this.context = c;
        Calendar calendar = Calendar.getInstance(this.locale);
        // Setting day 1 first makes getActualMaximum report this month's length, not that of the
        // month the calendar held before.
        calendar.set(year, month, 1);
        calendar.set(year, month, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        TimeZone tz = TimeZone.getDefault();
        long startTime = TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(calendar.getTimeInMillis()));
        monthEndDay =  Time.getJulianDay(calendar.getTimeInMillis(), startTime);
        this.eventDataHelper=eventDataHelper;

        Calendar today = Calendar.getInstance(this.locale);
        if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                && day == today.get(Calendar.DAY_OF_MONTH)) {
            isCurrentDay = true;
        }else{
            isCurrentDay = false;
        }

    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
    public List<Object> getEvents() {
        return events;
    }

    public void setEvents(List<Object> eventsList) {
        events = eventsList;
    }

    public void setAdapter(BaseAdapter adap) {
        adapter = adap;
    }

    public void setIsInactiveDay(boolean bIsInactiveDay) {
        isInactiveDay = bIsInactiveDay;
    }
    /**
     * Every call starts a new GetEvents task, and setAdapter must come first because the task's
     * completion calls notifyDataSetChanged on adapter.
     */
    public void setStartDay(int startDay){
        this.startDay = startDay;
        new GetEvents().execute();
    }


    public class GetEvents extends AsyncTask<Void, Void, Void> {
        private GetEvents() {
        }

        @Override
        public Void doInBackground(Void... params) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            try {
                if(eventDataHelper!=null) {
                    setEvents(eventDataHelper.getEvents(calendar));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            adapter.notifyDataSetChanged();
        }
    }
}
