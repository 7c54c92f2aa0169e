/*
 * Keeps the event rows handed in by setCalendarEvents, stored as given, and returns the rows whose
 * event-date value falls on the requested day. The value is parsed with the calendar view's
 * display format, and only the year and day of year are compared.
 */
package com.renmetra.lib.uicontrols.calendar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Holds the events of a calendar control (rows whose event-date key holds a date in the
 * calendar's display format) and gives the events of one day.
 */
public class EventDataHelper {
    private final CITCalendarView calendarView;
    private ArrayList<Object> calendarEvents = new ArrayList<Object>();

    public EventDataHelper(CITCalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void setCalendarEvents(ArrayList<Object> calendarEvents) {
        this.calendarEvents = calendarEvents;
    }

    public List<Object> getEvents(Calendar day) throws ParseException {
        List<Object> events = new ArrayList<Object>();
        String key = calendarView.getKeyNameToEventDate();
        // One Calendar is reused for every event; only its time is reset on each pass.
        Calendar eventDay = Calendar.getInstance();
        for (Object event : calendarEvents) {
            // Rows that are not maps, or that lack the date key, are skipped.
            if (!(event instanceof Map) || ((Map<?, ?>) event).get(key) == null) {
                continue;
            }
            // A value that does not match the display format throws ParseException, which ends the
            // whole call.
            eventDay.setTime(calendarView.dateFromatDisplay.parse(String.valueOf(((Map<?, ?>) event).get(key))));
            // Comparing year and day of year ignores the time of day.
            if (eventDay.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && eventDay.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                events.add(event);
            }
        }
        return events;
    }
}
