/*
 * Opens the device calendar's edit screen with a new event already filled in, by sending an
 * ACTION_EDIT intent for the calendar events URI with title, times, location, attendee and
 * recurrence extras. Before launching, createEvent calls getNewEventId, which queries the calendar
 * provider at getContentUri for the highest event _id and adds one. Both methods use the Context
 * passed to the constructor. FREQ supplies the recurrence frequency that becomes an RRULE extra.
 */
package com.teldavo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.TimeZone;

public class CalendarService {


    private Context mContext = null;

    public long getNewEventId() {
        // Asks the provider for the single aggregate MAX(_id) aliased as max_id. If the highest
        // existing id is 41, the method returns 42.
        String[] INSTANCE_PROJECTION = new String[] { "MAX(_id) as max_id" };

        Cursor calCursor = mContext.getContentResolver().query(getContentUri(), INSTANCE_PROJECTION, null, null, CalendarContract.Events._ID);
        calCursor.moveToFirst();
        long eventId = calCursor.getLong(calCursor.getColumnIndex("max_id"))+1;
        Log.i("##getNewEventId##", "New Event Id "+eventId);
        return eventId;
    }

    public CalendarService(Context context) {
        mContext = context;
    }



    // Opens the calendar app's edit screen prefilled with the event; returns 1 on success, -1 on failure.
    @SuppressLint("NewApi") public long createEvent(long StartDateLong, long EndDateLong, boolean allDayEvent,  String subject,String description,  String location,
                                              String who, boolean allowIntComAttendees , FREQ rrule) {

        long result ;
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);

            long startDateTime, endDateTime ;
            long currentTime = System.currentTimeMillis();
            // A non-positive start or end time falls back to the current time. For example, 0 and
            // 0 produce an event that starts and ends now.
            if(StartDateLong > 0) {
                startDateTime = StartDateLong;
            } else {
                startDateTime = currentTime;
            }

            if(EndDateLong > 0) {
                endDateTime = EndDateLong;
            } else {
                endDateTime = currentTime;
            }

            if(TextUtils.isEmpty(subject)) {
                subject="No Title";
            }

            intent.setData(CalendarContract.Events.CONTENT_URI);
            // getNewEventId runs inside the try, so a failed provider query makes this method
            // return -1.
            intent.putExtra(CalendarContract.Events._ID, getNewEventId() )
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDateTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDateTime)
                    .putExtra(CalendarContract.Events.TITLE,subject)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION,TextUtils.isEmpty(location)?"":location)
                    .putExtra(CalendarContract.Events.EVENT_TIMEZONE,TimeZone.getDefault().getID())
                    .putExtra(CalendarContract.Events.DESCRIPTION , TextUtils.isEmpty(description)?"":description )
                    .putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE)
                    .putExtra(CalendarContract.Events.SELF_ATTENDEE_STATUS , CalendarContract.Events.STATUS_CONFIRMED)
                    .putExtra(CalendarContract.Events.ALL_DAY, allDayEvent)
                    .putExtra(CalendarContract.Events.ORGANIZER , TextUtils.isEmpty(who)?"":who)
                    .putExtra(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, allowIntComAttendees)
                    .putExtra(CalendarContract.Events.GUESTS_CAN_MODIFY , 1)
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

            // Null and NONE add no recurrence. DAILY is written as "FREQ=DAILY" through
            // FREQ.toString.
            if(rrule != null && rrule!=FREQ.NONE) {
                intent.putExtra(CalendarContract.Events.RRULE, "FREQ="+rrule.toString());
            }

            mContext.startActivity(intent);
            // 1 only means the edit screen was started; no result comes back from the calendar app
            // to show that the event was saved.
            result = 1;

        } catch (Exception e) {
            // Any exception gives -1, for example when no activity can handle the intent.
            result = -1;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each constant carries the text used after "FREQ=" in the RRULE. NONE's value is empty, and
     * createEvent skips it.
     */
    public enum FREQ {
        NONE(""),DAILY("DAILY"), MONTHLY("MONTHLY"), YEARLY("YEARLY");
        public String rruleValue = "";
        FREQ(String value) {
            rruleValue = value;
        }
        @Override
        public String toString() {
            return rruleValue;
        }
    }



    /**
     * getNewEventId queries this URI, while the intent itself uses
     * CalendarContract.Events.CONTENT_URI.
     */
    public Uri getContentUri() {
        return Uri.parse("content://com.android.calendar/events");
    }


}
