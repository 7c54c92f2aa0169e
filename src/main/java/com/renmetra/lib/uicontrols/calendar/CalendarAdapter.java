/*
 * Builds and renders a fixed 49-cell month grid: seven week-day header cells, then six weeks of
 * Day objects covering the tail of the previous month, the displayed month and the head of the
 * next. refreshDays rebuilds dayList from cal. For each Day it calls setAdapter before
 * setStartDay, so the Day's background event fetch can call notifyDataSetChanged on this adapter
 * when it finishes. getView styles each cell from the CITCalendarView settings and the drawables
 * prepared by findValues, applying current-day, event, inactive and selected styling in that
 * order. selectedDay is set through setSelectedDate and read during rendering, and mCurrentDay is
 * filled in by rendering.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Day-number labels indexed like grid positions. Header slots hold empty strings, and the
     * array ends at the last day of the displayed month, so next-month cells have no entry.
     */
    public String[] days;
    public CITCoreActivity context;
    /**
     * Any date in the month to display; refreshDays reads only its month, year and month length.
     */
    public Calendar cal;
    public LayoutInflater layoutInflater;
    public CITCalendarView calendarView;
    //colors
    public int inactiveTextColor;
    /**
     * Cell backgrounds built by findValues from the calendarView settings at that moment, so later
     * changes to those settings take effect only after findValues runs again. Each instance is
     * shared by every cell that uses it.
     */
    private GradientDrawable selectedDateBg;
    private GradientDrawable currDateSelectedBg;
    private GradientDrawable currDateBg;
    private GradientDrawable inactiveDateBg;
    private GradientDrawable normalDateBg;
    private GradientDrawable highlightedBg;
    /**
     * Set by setSelectedDate, preferably to the matching instance in dayList; getView compares it
     * with Day.equals, so only day, month and year matter.
     */
    private Day selectedDay;
    /**
     * Filled in by getView when today's cell is drawn, so it stays null until then, or if today is
     * not in the grid.
     */
    private Day mCurrentDay;
    /**
     * Height of each cell's event-dot row, 15dp converted to pixels once here.
     */
    public int colorContainerHeight;
    public Calendar todayCalendar;

    /**
     * findValues runs before refreshDays because getView reads its drawables. The constructor ends
     * by building the grid, so dayList is full once it returns.
     */
    public CalendarAdapter(CITCoreActivity context, Calendar cal, CITCalendarView calendarView) {
        this.cal = cal;
        this.context = context;
        this.calendarView = calendarView;
        inactiveTextColor = Color.parseColor("#ffd7d9db");
        findValues();
        todayCalendar = Calendar.getInstance(calendarView.getLocale());
        layoutInflater = context.getLayoutInflater();
        colorContainerHeight = CalendarGridView.convertDpToPixels(15, context);
        refreshDays();
    }

    /**
     * Grid items in position order; after refreshDays it holds exactly 49 entries, matching
     * getCount.
     */
    public ArrayList<Day> dayList = new ArrayList<Day>();

    /**
     * Clears and rebuilds dayList and days from cal: positions 0-6 are headers, then startIndex-1
     * previous-month days so the 1st lands in its weekday column, then every day of the month,
     * then next-month days up to position 48. Example: a 31-day month starting on Tuesday
     * (startIndex 3) after a 30-day month puts 29 and 30 at positions 7 and 8, the 1st at 9, the
     * 31st at 39, and next-month days 1 to 9 at 40 to 48.
     */
    public void refreshDays() {
        dayList.clear();
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);


        // Calendar.DAY_OF_WEEK is the field constant 7, so this is the month length plus the seven
        // header cells.
        int totalCells = lastDay + Calendar.DAY_OF_WEEK;
        Calendar calS = Calendar.getInstance(calendarView.getLocale());
        calS.setTime(cal.getTime());
        calS.set(Calendar.DAY_OF_MONTH, 1);
        // 1 for Sunday through 7 for Saturday, which is one more than the number of previous-month
        // cells needed before the 1st.
        int startIndex = calS.get(Calendar.DAY_OF_WEEK);
        int currMonth = cal.get(Calendar.MONTH);
        int currYear = cal.get(Calendar.YEAR);

        TimeZone tz = TimeZone.getDefault();
        int spaceCount = 0;
        // Both branches give lastDay + 6 + startIndex cells, since startIndex - 1 is zero for a
        // Sunday start, when no previous-month cells are needed.
        if (startIndex == 1)
            this.days = new String[totalCells + 0];
        else
            this.days = new String[totalCells + startIndex - 1];

        int previousIndex = currMonth;
        int prevYear = currYear;
        // January wraps back to December of the previous year.
        if (currMonth == 0) {
            previousIndex = 11;
            prevYear--;
        } else
            previousIndex = previousIndex - 1;
        Calendar calPrev = Calendar.getInstance(calendarView.getLocale());
        calPrev.set(prevYear, previousIndex, 1);
        int lastPreviousDay = calPrev.getActualMaximum(Calendar.DAY_OF_MONTH);
        // first day number of the previous month that is shown in the grid
        int previousDayNumber = lastPreviousDay - startIndex + 2;
        // The loop produces one previous-month day more than needed. With startIndex 3 and a
        // 30-day previous month it yields 29, 30 and 31 at positions 7 to 9, and the Day at
        // position 9 is removed below.
        int headerAndPreviousCells = startIndex + 7;
        int inA;
        // week-day header cells followed by the trailing days of the previous month
        if (startIndex > 0) {
            for (; spaceCount < headerAndPreviousCells; spaceCount++) {

                // Header placeholders get an all-zero date and never get setStartDay, so no events
                // are fetched for them.
                if (spaceCount < 7) {

                    days[spaceCount] = "";

                    Day day = new Day(context, 0, 0, 0,
                            calendarView.getEventDataHelper(), calendarView.getLocale());

                    day.setAdapter(this);
                    dayList.add(day);
                } else {
                    Day day = new Day(context, previousDayNumber, prevYear,
                            previousIndex,
                            calendarView.getEventDataHelper(), calendarView.getLocale());
                    day.setAdapter(this);
                    // Previous-month days are always inactive, which greys and disables them in
                    // getView.
                    day.setIsInactiveDay(true);

                    Calendar currentDateCalendar = Calendar.getInstance(calendarView.getLocale());
                    currentDateCalendar.set(prevYear, previousIndex, previousDayNumber);
                    int offset = tz.getOffset(currentDateCalendar.getTimeInMillis());

                    long startTime = TimeUnit.MILLISECONDS.toSeconds(offset);

                    long time = currentDateCalendar.getTimeInMillis();
                    // Julian day of this date with the default time zone's offset. It is handed to
                    // setStartDay, which also starts the Day's event fetch; setAdapter has to come
                    // first so that fetch can notify this adapter.
                    int startDay = Time.getJulianDay(time, startTime);
                    day.setAdapter(this);
                    day.setStartDay(startDay);

                    days[spaceCount] = "" + previousDayNumber;
                    dayList.add(day);
                    previousDayNumber++;
                }
            }
        } else {
            spaceCount = 1;
        }
        inA = spaceCount;


        if (inA > 0) {
            if (dayList.size() > 0 && inA != 1) {

                // Drops the surplus previous-month day. The displayed month then starts writing at
                // position inA-1, which also overwrites that slot's label in days.
                dayList.remove(inA-1);
            }
        }
        // days of the displayed month
        for (spaceCount = inA - 1, lastDay = 1; spaceCount < days.length; spaceCount++, lastDay++) {
            // Runs exactly lastDay times, because days.length - (inA - 1) equals the month length;
            // lastDay is reused here as the running day number.
            Day day = new Day(context, lastDay, currYear, currMonth,
                    calendarView.getEventDataHelper(), calendarView.getLocale());
            Calendar currentDateCalendar = Calendar.getInstance(calendarView.getLocale());
            currentDateCalendar.set(currYear, currMonth, lastDay);

            int offset = tz.getOffset(currentDateCalendar.getTimeInMillis());

            long startTime = TimeUnit.MILLISECONDS.toSeconds(offset);

            long time = currentDateCalendar.getTimeInMillis();
            int startDay = Time.getJulianDay(time, startTime);
            day.setAdapter(this);
            day.setStartDay(startDay);
            days[spaceCount] = "" + (lastDay);
            // Runs after setStartDay, so events are still fetched for days that become inactive
            // through the min/max range.
            setInactive(day);
            dayList.add(day);
        }


        int nextIndex = 0;
        int nextYear = 0;
        // December wraps to January of the next year.
        if (currMonth == 11) {
            nextIndex = 0;
            nextYear = currYear + 1;
        } else {
            nextIndex = currMonth + 1;
            nextYear = currYear;
        }

        int dayNumberIncrement = 1;
        // leading days of the next month fill the remaining cells of the grid
        for (spaceCount = days.length; spaceCount < 49; spaceCount++) {
            // Fills positions days.length through 48 with inactive next-month days and no days
            // label; 49 is the 7 headers plus six weeks of 7.
            Day day = new Day(context, dayNumberIncrement, nextYear, nextIndex, calendarView.getEventDataHelper(), calendarView.getLocale());
            Calendar currentDateCalendar = Calendar.getInstance(calendarView.getLocale());
            currentDateCalendar.set(nextYear, nextIndex, dayNumberIncrement);

            int offset = tz.getOffset(currentDateCalendar.getTimeInMillis());

            long startTime = TimeUnit.MILLISECONDS.toSeconds(offset);

            long time = currentDateCalendar.getTimeInMillis();
            int startDay = Time.getJulianDay(time, startTime);
            day.setAdapter(this);
            day.setStartDay(startDay);
            day.setIsInactiveDay(true);
            dayNumberIncrement++;
            dayList.add(day);
        }
    }

    /**
     * Rebuilds one cell's dot row. It adds a 10x10 pixel coloured TextView for every second event
     * index below both the event count and maxDots. For example, 5 events with maxDots 10 give
     * indexes 0, 2 and 4, so 3 dots, while maxDots 3 gives 2. Null or empty events, or maxDots 0,
     * leave the row empty. Selected cells use selectedDotColor.
     */
    private void addColorBalls(LinearLayout balls, List<Object> bgs, boolean isSelected) {
        int length =0;
        if (bgs != null) {
           length =  bgs.size();
        }
        balls.removeAllViews();
        if (length > 0) {
            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(10, 10);
            lparam.setMargins(5, 0, 5, 0);
            int maxDots = calendarView.maxDots;
            if(maxDots==0)return;
            for (int i = 0; i < length && i < maxDots; i += 2) {
                TextView textView = new TextView(context);
                int color = isSelected ? calendarView.selectedDotColor : calendarView.dotColor;
                setColor(textView, color);
                balls.addView(textView, lparam);
            }
        }
    }

    /**
     * Shape follows calendarView.circleShape, with a 1 pixel border only when borderColor is
     * non-zero; the caller sets the fill colour.
     */
    private GradientDrawable getShapeDrawable(int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        if(calendarView.circleShape) {
            drawable.setShape(GradientDrawable.OVAL);
        }else {
            drawable.setShape(GradientDrawable.RECTANGLE);
        }
        if (borderColor != 0) {
            try {
                drawable.setStroke(1, borderColor);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return drawable;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * highlightedBg takes highlightedBackgroundColor as its border and gets it as a fill only when
     * that colour is non-zero; otherwise getView uses normalDateBg, whose fill is transparent.
     */
    public void findValues() {
        selectedDateBg = getShapeDrawable(calendarView.selectedCellBorderColor);
        currDateSelectedBg = getShapeDrawable(calendarView.selectedCellBorderColor);
        currDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        inactiveDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        normalDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        highlightedBg = getShapeDrawable(calendarView.highlightedBackgroundColor);

        selectedDateBg.setColor(calendarView.selectedCellBackground);
        currDateSelectedBg.setColor(calendarView.currentDateCellSelectedBackgroundColor);
        currDateBg.setColor(calendarView.currentDateCellBackgroundColor);
        inactiveDateBg.setColor(calendarView.inactiveCellBackgroundColor);
        int highlightedBackgroundColor = calendarView.highlightedBackgroundColor;
        if(highlightedBackgroundColor!=0) {
            highlightedBg.setColor(highlightedBackgroundColor);
        }
        normalDateBg.setColor(Color.TRANSPARENT);
    }

    @Override
    public int getCount() {
        // Seven header cells plus 42 day cells, the same size refreshDays gives dayList.
        return 49;
    }

    @Override
    public Day getItem(int position) {
        // Positions past dayList get a blank Day without an event helper, created anew on each
        // call.
        if (position < dayList.size()) {
            return dayList.get(position);
        } else {
            return new Day(context, 0, 0, 0, calendarView.getLocale());
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public Day getCurrentDay() {
        return mCurrentDay;
    }

    public Day getSelectedDay() {
        return selectedDay;
    }

    /**
     * Inflates a new view on every call and ignores convertView. Positions 0-6 show fixed
     * Sunday-first labels, matching the column order refreshDays builds. Other positions are
     * styled in layers: a base background from the current-day, first-event-colour or highlight
     * rules, then the inactive style, then the selected style. Each later step overrides the
     * background and text colour set before it, and the dot row is drawn last.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (position >= 0 && position < 7) {
            view = layoutInflater.inflate(CITResourceUtils.getlayoutIdFromName(context, "calendar_event_day_of_week"), null);

            TextView textView = (TextView) view.findViewById(CITResourceUtils.getIdFromName(context, "textView1"));
            textView.setTextColor(calendarView.weekDayTextColor);


            String name = "";
            if (position == 0) {
                name = "SUN";
            } else if (position == 1) {
                name = "MON";
            } else if (position == 2) {
                name = "TUE";
            } else if (position == 3) {
                name = "WED";
            } else if (position == 4) {
                name = "THU";
            } else if (position == 5) {
                name = "FRI";
            } else if (position == 6) {
                name = "SAT";
            } else {
                return view;
            }
            textView.setText(name);

        } else {

            view = layoutInflater.inflate(CITResourceUtils.getlayoutIdFromName(context, "calendar_event_day_view"), null);

            TextView eventTextView = (TextView) view.findViewById(CITResourceUtils.getIdFromName(context, "textView1"));
            RelativeLayout rl = (RelativeLayout) view.findViewById(CITResourceUtils.getIdFromName(context, "rl"));

            LinearLayout colorBallContainer = (LinearLayout) view.findViewById(CITResourceUtils.getIdFromName(context, "colorBallContainer"));

            Day day = getItem(position);


            colorBallContainer.getLayoutParams().height = colorContainerHeight;
            eventTextView.setTextColor(calendarView.cellTextColor);

            if (!TextUtils.isEmpty(calendarView.getFontCellText())) {
                calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontCellText());
            }
            float fontCellTextSize = calendarView.getFontCellTextSize();
            if (fontCellTextSize > 0) {
                eventTextView.setTextSize(calendarView.getRefineFontSize(calendarView.getFontCellTextSize()));
            }
            // ends here dynamic property changer for the property Font and Text;

            boolean normalCellBg = true;
            // Records today's Day as a side effect of drawing, which getCurrentDay exposes.
            if (day.isCurrentDay) {
                mCurrentDay = day;

                eventTextView.setTextColor(calendarView.currentDateTextColor);
                setDayBackground(view, (calendarView.circleShape)?currDateBg:currDateBg);

                if (!TextUtils.isEmpty(calendarView.getFontCurrentCellText())) {
                    calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontCurrentCellText());
                }
                float fontCurrentCellTextSize = calendarView.getFontCurrentCellTextSize();
                if (fontCurrentCellTextSize > 0) {
                    eventTextView.setTextSize(calendarView.getRefineFontSize(calendarView.getFontCurrentCellTextSize()));
                }
                // ends here dynamic property changer for the property Font and Text;
            } else if (day.getEvents() != null && day.getEvents().size() > 0) {
                // Only the first event decides the cell colour: its value under
                // getKeyNameToCellBgColor is looked up as a colour resource name. A result of -1,
                // the default passed to the lookup, falls back to the highlighted or normal
                // background.
                Map<String, String> event = (Map<String, String>) day.getEvents().get(0);
                if (event!=null && !TextUtils.isEmpty(calendarView.getKeyNameToCellBgColor()) && event.containsKey(calendarView.getKeyNameToCellBgColor())) {
                    try {
                        String colorName = event.get(calendarView.getKeyNameToCellBgColor());

                        int color = CITResourceUtils.getColorFromName(calendarView.getCoreActivity(), colorName, -1);
                        if (color != -1) {
                            // A separate borderless drawable is made here because calling setColor
                            // on a shared one would recolour every cell that uses it.
                            GradientDrawable drawable = getShapeDrawable(0);
                            drawable.setColor(color);
                            setDayBackground(view, drawable);
                            normalCellBg = false;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (normalCellBg) {
                    setDayBackground(view,calendarView.highlightedBackgroundColor!=0?highlightedBg:normalDateBg);
                }
                if(calendarView.highlightedTextColor !=0){
                    eventTextView.setTextColor(calendarView.highlightedTextColor);
                }
            } else {
                setDayBackground(view, normalDateBg);
            }

            rl.setVisibility(View.VISIBLE);
            eventTextView.setText(String.valueOf(day.getDay()));
            // Inactive styling comes after the event styling and overrides it, but a selected
            // inactive day still gets the selected background below.
            if (day.isInactiveDay) {
                setDayBackground(view, (calendarView.circleShape)?inactiveDateBg:inactiveDateBg);
                eventTextView.setTextColor(inactiveTextColor);
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
            // bg for selected day
            if(selectedDay!=null && selectedDay.equals(day)) {
                if (day.isCurrentDay) {
                    mCurrentDay = day;
                    setDayBackground(view, (calendarView.circleShape)?currDateSelectedBg:currDateSelectedBg);
                    eventTextView.setTextColor(calendarView.selectedTextColor);
                } else {
                    setDayBackground(view,(calendarView.circleShape)?selectedDateBg:selectedDateBg);
                    eventTextView.setTextColor(calendarView.selectedTextColor);
                    if (!TextUtils.isEmpty(calendarView.getFontSelectedText())) {
                        calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontSelectedText());
                    }
                    float fontSelectedTextSize = calendarView.getFontSelectedTextSize();
                    if (fontSelectedTextSize > 0) {
                        eventTextView.setTextSize(calendarView.getRefineFontSize(calendarView.getFontSelectedTextSize()));
                    }
                    // ends here dynamic property changer for the property Font and Text;
                }
                addColorBalls(colorBallContainer, day.getEvents(), true);
            } else {
                addColorBalls(colorBallContainer, day.getEvents(), false);
            }
        }
        return view;
    }

    private void setColor(TextView tv, int color) {
        try {
            tv.setBackgroundColor(color);
            tv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDayBackground(View view, GradientDrawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Marks a displayed-month day inactive when its date is before minDate as adjusted by
     * CalHelper.dayStart, or after maxDate as adjusted by CalHelper.dayEnd; a null bound leaves
     * that side open. It never clears the flag, and the day's date carries the current time of day
     * from getDate.
     */
    private void setInactive(Day day) {
        if (day != null) {

            Date minDate = calendarView.minDate;
            Date maxDate = calendarView.maxDate;
            Calendar dayCalendar = Calendar.getInstance(calendarView.getLocale());
            dayCalendar.setTime(day.getDate());
            if (minDate != null) {
                Calendar minCalendar = Calendar.getInstance(calendarView.getLocale());
                minCalendar.setTime(minDate);
                minCalendar = CalHelper.dayStart(minCalendar);
                if(dayCalendar.getTime().before(minCalendar.getTime())){
                    day.setIsInactiveDay(true);
                }
            }
            if (maxDate != null) {
                Calendar maxCalendar = Calendar.getInstance(calendarView.getLocale());
                maxCalendar.setTime(maxDate);
                maxCalendar = CalHelper.dayEnd(maxCalendar);
                if(dayCalendar.getTime().after(maxCalendar.getTime())){
                    day.setIsInactiveDay(true);
                }
            }
        }
    }

    /**
     * Stores the argument, then swaps in the first dayList entry with the same day, month and
     * year, so the selection refers to the grid's own instance and its fetched events. With no
     * match the argument is kept, and null clears the selection. No redraw is requested here.
     */
    public void setSelectedDate(Day selectedDay) {
        this.selectedDay = selectedDay;
        if (selectedDay != null) {
            // prefer the matching instance from the current grid
            Iterator<Day> iterator = dayList.iterator();
            while (iterator.hasNext()) {
                Day day = iterator.next();
                if (day.getDay() == selectedDay.getDay() && day.getMonth() == selectedDay.getMonth()
                        && day.getYear() == selectedDay.getYear()) {
                    this.selectedDay = day;
                    return;
                }
            }
        }
    }
}
