/*
 * Renders a month-grid calendar as a RelativeLayout: a header row with a previous arrow, a month
 * label and a next arrow sits above a seven-column CalendarGridView whose cells come from
 * CalendarAdapter. The constructor turns XML attributes into colors, fonts, date formats and
 * min/max bounds, but the adapter is only created in initCoreSetup, once the hosting activity and
 * fragment are known. Calls that touch mAdapter therefore work only after that point. The shared
 * Calendar cal holds the month on display; the arrows, flings and external HBButtons move it
 * within the bounds, and rebuildCalendar redraws from it. Tapping a day selects it, writes its
 * formatted date into the fragment's list data and reports it through onDateTimeSelected, while
 * API responses either select a date or load event lists through EventDataHelper.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CITParseUtil;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * View containing calendar
 */
public class CITCalendarView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        IListCollectionControlWork {

    /**
     * Set by initCoreSetup and returned by getCoreActivity. While it is null, setNext(String) and
     * setPrev(String) skip their drawable lookup, so the arrow backgrounds first appear when
     * findValues runs.
     */
    public CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Fragment-side control record for this view. It is looked up by control id in initCoreSetup
     * and again on every valid day tap, and getInputParams reads its list view id.
     */
    private CITControl clsCalendarWidget;
    public Context context;

    /**
     * Builds no child views and reads no attributes, so every field keeps its Java default.
     */
    protected CITCalendarView() {
        super(null);
    }

    /**
     * attrs must not be null, because setup reads attributes from it directly. The context field
     * is assigned before setup because setup, initCIT and the attribute helpers use the field
     * rather than the parameter.
     */
    public CITCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup(attrs);
    }

    /**
     * Anchor of the month on display. Navigation and setSelectedDate move it, findValues hands it
     * to the adapter, and rebuildCalendar redraws the header and grid from it, so a change to it
     * shows only after a rebuild.
     */
    private Calendar cal;
    /**
     * Header row that holds prev, month and next. The grid is laid out BELOW its id, and the
     * header color setters paint its background.
     */
    private RelativeLayout base;
    private TextView month;
    private TextView next;
    private TextView prev;
    private CalendarGridView calendar;
    /**
     * Null until findValues runs from initCoreSetup. getData, getEvents, refreshCalendar and
     * onItemClick all dereference it.
     */
    private CalendarAdapter mAdapter;
    public Locale locale;
    public String keyToDisplay;
    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    public int cellTextColor;
    public int selectedTextColor;
    public int currentDateTextColor;
    public int weekDayTextColor;
    public int weekendCellTextColor;
    public int dayIndicatorHeaderColor;
    public int selectedCellBackground;
    public int currentDateCellBackgroundColor;
    public int currentDateCellSelectedBackgroundColor;
    public int inactiveCellBackgroundColor;
    public int highlightedBackgroundColor;
    public int dotColor;
    public int selectedDotColor;
    /**
     * Starts at 2 in initVariables. findAttrs then sets it to -1 when hbMaxNumberOfDots is absent,
     * and keeps 2 when the value is not an integer.
     */
    public int maxDots;
    public SimpleDateFormat dateFromatDisplay;//Display date format
    public SimpleDateFormat dateFormatSelected;// Selected date format (output format)
    public SimpleDateFormat dateFormatMonthYearHeader;
    public String strDateFromatDisplay;
    public String strDateFormatSelected;
    public String strDateFormatMonthYearHeader;
    public int highlightedTextColor;
    public int normalCellBorderColor;
    public int selectedCellBorderColor;
    private EventDataHelper eventDataHelper;
    private GestureDetector calendarGesture;
    public boolean circleShape;
    /**
     * Navigation bounds, where null means unbounded. Only the month each bound falls in matters:
     * navigation compares against the start of minDate's month and the end of maxDate's month.
     */
    public Date minDate;
    public Date maxDate;
    private int fontCellTextSize;
    private int fontSelectedTextSize;
    private int fontCurrentCellTextSize;
    private String fontCellText;
    private String fontSelectedText;
    private String fontCurrentCellText;
    private int fontHeaderTextSize;
    private String fontHeaderText;
    public String keyToDataSource;
    private String keyNameToCellBgColor;
    private String headerLayoutIdString;
    private String monthLabelIdString;
    private String keyNameToEventDate;// key name to fetch event date
    /**
     * The fling handler acts only when this is exactly 1. setup sets it to 1, and findAttrs sets
     * it to 0 when the isSwipeEnable attribute is false.
     */
    private int gestureType;
    /**
     * External buttons whose enabled state changeNavigationState keeps in line with shouldNext and
     * shouldPrevious. addNavigationButton appends to this list.
     */
    public ArrayList<HBButton> navigationButtons = new ArrayList<>();

    public void setSelectedPosition(int position) {

    }

    public void setListItemControlListner(IListItemControlCallback mListItemControlCallback) {

    }

    @Override
    public void setData(String strData) {
        // The incoming string is treated as a date and parsed by setSelectedDate, so setData("")
        // clears the selection and returns the view to today's month.
        setSelectedDate(strData);
    }

    @Override
    public String getData() {
        try {
            // Formats the selected day with the output format first and falls back to the display
            // format when that conversion yields null. It returns "" when no day is selected.
            // Before initCoreSetup creates mAdapter the lookup throws, and the catch returns null.
            if (mAdapter.getSelectedDay() != null) {
                String dateStr = DateTimePickerUtils.convertDate(mAdapter.getSelectedDay().getDate(),
                        strDateFormatSelected, getUsLocale());
                if (dateStr == null) {
                    dateStr = DateTimePickerUtils.convertDate(mAdapter.getSelectedDay().getDate(), strDateFromatDisplay,
                            getUsLocale());
                }
                return dateStr;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public void setSelectedRowItemPosition(int rowItemPosition) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return null;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment fragmentLayout) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = fragmentLayout;
        // The two fields are assigned before findValues because findValues resolves the external
        // month label through citCoreFragment and builds the adapter with getCoreActivity().
        clsCalendarWidget = fragmentLayout.findControlByID(getCommonHbControlDetails().getControlIDText());
        findValues();
    }

    @Override
    public void setSelectionNavigation(boolean isForward) {
        // Lets external controls page the calendar. The direction is decided only by the flag; the
        // min/max check happens inside nextMonth and previousMonth.
        if (isForward) {
            nextMonth();
        } else {
            previousMonth();
        }
        changeNavigationState();
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public ControlCommonUtils getControlCommonUtils() {
        return controlCommonUtils;
    }

    @Override
    public String getKeyNameToData() {
        // The hbData key under which this control's value is stored. It also serves as the
        // fallback for keyToDisplay in findAttrs and for getKeyNameToEventDate.
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public void setSearchBar(CITSearchBar clsSearchBar) {

    }

    @Override
    public int getViewPositionFromList(View clicedView) {
        return 0;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public String getListSelectionViewId() {
        return null;
    }

    @Override
    public void setValueToListData(String dataSource, String key, String value, int mSelectedViewPosition, View view) {
    }

    public void setSelectView(final int mCheckedItemPosition) {
    }

    public void setSelectViewByKey(String mKeyNameForSelectOption) {
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public void handleApiResponse(Object obj, ConfigTags.CONTROL_EVENTS controlEvent, String apiType) {
        // Only LOAD events are handled. Any other event leaves the calendar untouched.
        if (controlEvent == ConfigTags.CONTROL_EVENTS.LOAD) {
            handleControlData(obj, apiType, false, null);
        }
    }

    /**
     * Builds the single parameter map sent to the fragment on a day tap. The list always holds
     * exactly one map, and when this view sits inside a bound list row, that row's item data is
     * merged into the map.
     */
    private ArrayList<Object> getInputParams(Day clickedDay, boolean dayClicked) {
        ArrayList<Object> inputParams = new ArrayList<>();
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        boolean isListViewBound = false;

        if (clickedDay != null) {
            List<Object> eventDataList = clickedDay.getEvents();
            // The tapped day's event objects go under "<controlId>_selected_data", so a handler
            // can read the events without querying the adapter.
            hashMap.put(getCommonHbControlDetails().getControlIDText() + "_selected_data", eventDataList);

            if (!TextUtils.isEmpty(keyToDisplay)) {
                // getData reads the adapter's selected day, so onItemClick must call
                // setSelectedDate on the adapter before this map is built, or the previous date
                // would be reported.
                hashMap.put(keyToDisplay, getData());
            }
            hashMap.put("cit_" + getCommonHbControlDetails().getControlIDText(), getData());
        }
        // set data from list item view

        if (!CITActivity.isEmpty(clsCalendarWidget.getListViewId())) {

            // When the widget is bound to a list view, asks that list which row contains this
            // calendar. A return of -1 means this view is not in a row, so nothing is merged.
            CITControl controlDetail = citCoreFragment.findControlByID(clsCalendarWidget.getListViewId());
            if (controlDetail != null && controlDetail.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork mListCollectionControl = (IListCollectionControlWork) controlDetail
                        .getControlAsObject();
                int selectedPosition = mListCollectionControl.getViewPositionFromList(this);
                if (selectedPosition != -1) {
                    mListCollectionControl.setSelectedRowItemPosition(selectedPosition);
                    // The row's item map is merged after the calendar entries, so on a key clash
                    // the row's value wins over the calendar's.
                    hashMap.putAll((LinkedHashMap<String, Object>) mListCollectionControl.getItem(selectedPosition));
                    inputParams.add(hashMap);
                    isListViewBound = true;
                }
            }

        }
        // Covers the unbound case and the case where no row was found, so the caller always
        // receives one map.
        if (isListViewBound == false) {
            inputParams.add(hashMap);
        }
        return inputParams;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public void setMapData(LinkedHashMap<String, Object> obj) {

    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        LinkedHashMap<String, Object> objMapData = new LinkedHashMap<>();
        // One-entry map from control id to the current output string, which is "" when nothing is
        // selected.
        objMapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return objMapData;
    }

    @Override
    public View getControlFromPosition(int position, String viewId) {
        return null;
    }

    public void setRowControlDetails(ControlDetails rowControlDetails) {
    }

    public ControlDetails getRowControlDetails() {
        return null;
    }

    @Override
    public void addAnimation(String key, String animationType, String currentState, String finalState, String duration,
            String delay) {

    }

    @Override
    public void removeAnimation(String key, String animationType, String currentState, String finalState, String time) {

    }

    @Override
    public void applyTheme(ColorStateList stateList, StateListDrawable stateListDrawable, String controlType,
            String textColorAttributeName, String backgroundColorAttributeName) {
        controlCommonUtils.applyTheme(stateList, stateListDrawable, controlType, textColorAttributeName,
                backgroundColorAttributeName);
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void handleControlData(Object apiResponse, String apiKey, boolean isDynamic, String itemNumber) {
        try {
            String data = "";
            // Turns an API response into either a selected date or a set of calendar events. A
            // null response clears to an empty event list and then to no selection.
            if (null != apiResponse) {
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    Class<String> clsString = String.class;
                    CommonUtils cUtils = new CommonUtils();
                    // When hbDataSourceKey is set, the response is narrowed to that child. The
                    // lookup result is used only when it is not a String and not the
                    // "###KEY_NOTFOUND###" marker, so a missing or scalar child leaves the whole
                    // response in place.
                    Object object = cUtils.getChildMapData(apiResponse, getKeyToDataSource());
                    if (!clsString.isInstance(object)
                            && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(object))) {
                        apiResponse = object;

                    }
                }
                // getKeyNameToEventDate falls back to hbData, so any list response reaches the
                // event path whenever either key is set. The early return skips setData(data),
                // which keeps the current selection.
                if (!TextUtils.isEmpty(getKeyNameToEventDate()) && apiResponse instanceof ArrayList) {
                    setData((ArrayList<Object>) apiResponse);
                    return;
                } else {
                    CommonUtils comUtils = new CommonUtils();
                    // Non-list responses are reduced to one string under the hbData key, and that
                    // string is then parsed as a date by setData(String).
                    data = comUtils.getFormattedResponse(apiResponse, getCommonHbControlDetails().getHbData(), isDynamic,
                            false);
                }

            } else {
                // A null response passes an empty list, which skips EventDataHelper and only
                // rebuilds. The following setData("") then clears the selection and resets cal to
                // today.
                if (!TextUtils.isEmpty(getKeyNameToEventDate())) {
                    setData(new ArrayList<>());
                }
            }
            setData(data);
        } catch (Exception e) {
            LOGHB.e("citCalendarView#handleControlData", e.getMessage());
        }
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    public interface OnDayClickListener {
        public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    private OnDayClickListener dayListener;

    private void initCIT(Context context, AttributeSet attrs) {
        // Reads the shared control details with control type 1199 and creates controlCommonUtils,
        // which applyTheme and the default branch of changeObjectProperty delegate to. The id
        // string is the resource entry name, and it stays null when the view has no positive id.
        AttributeHandler clsAttributeHandler = new AttributeHandler(this.context, attrs,
                "http://schemas.android.com/apk/res-auto");
        String controlIDString = null;
        if (getId() > 0) {
            controlIDString = context.getResources().getResourceEntryName(getId());
        }
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlIDString, 1199);
        controlCommonUtils = new ControlCommonUtils(this.context, this, 1199, clsCommonHbControlDetails);
    }

    private void initVariables() {
        try {
            strDateFromatDisplay = "dd-MM-yyyy";
            strDateFormatSelected = "dd-MM-yyyy";
            strDateFormatMonthYearHeader = "MMMM yyyy";

            // Both fields start out pointing at the same SimpleDateFormat instance; they only
            // diverge once setDateFormatDisplay or setSelectedDateFormat assigns a new one.
            dateFormatSelected = dateFromatDisplay = new SimpleDateFormat(strDateFromatDisplay, getLocale());
            dateFormatMonthYearHeader = new SimpleDateFormat(strDateFormatMonthYearHeader, getLocale());

            cellTextColor = Color.parseColor("#2C2C2C");
            selectedTextColor = Color.parseColor("#FFFFFF");
            currentDateTextColor = Color.parseColor("#FF00FF");
            weekDayTextColor = Color.parseColor("#02B9E1");
            weekendCellTextColor = Color.parseColor("#02B9E1");
            selectedCellBackground = Color.parseColor("#ECA89D");
            currentDateCellBackgroundColor = Color.parseColor("#ECA89D");
            currentDateCellSelectedBackgroundColor = Color.parseColor("#892300");
            inactiveCellBackgroundColor = Color.parseColor("#50FFFFFF");
            dayIndicatorHeaderColor = Color.parseColor("#02B9E1");
            dotColor = Color.parseColor("#AACCFF");
            selectedDotColor = Color.parseColor("#FFFF00");
            maxDots = 2;
            // Paints the header row through setMonthTextBackgroundColor, which needs base to
            // exist; that is why setup calls this method only after base is built.
            setHeaderBackGroundColor("#333333");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setup(AttributeSet attrs) {
        // The locale is read first because cal and the formatters created in initVariables are all
        // built with getLocale(). The value is trimmed and lowercased before it is passed to the
        // Locale constructor.
        String localeAttibut = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "locale");

        if (!TextUtils.isEmpty(localeAttibut)) {
            localeAttibut = localeAttibut.trim().toLowerCase(getUsLocale());
            try {
                setLocale(new Locale(localeAttibut));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initCIT(context, attrs);

        cal = Calendar.getInstance(getLocale());
        // The android layout_height is read as an int. Only the wrap_content constant makes the
        // grid wrap below; any other value, including a missing attribute (0), makes the grid
        // match its parent.
        final int heightAttribute = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "layout_height", 0);
        // calender_base_height becomes the header row's minimum height, and it defaults to 0 when
        // the attribute is absent.
        final int headerHeight = CITResourceUtils.getIntAttrsValueDefaultValue(
                "http://schemas.android.com/apk/res-auto", attrs, "calender_base_height", context, 0);

        base = new RelativeLayout(context);
        base.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        base.setMinimumHeight(headerHeight);
        // Fixed ids let the RelativeLayout rules refer to these children; the grid's BELOW rule
        // uses base's id 4.
        base.setId(4);

        LayoutParams prevParam = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        prevParam.leftMargin = 4;
        prevParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        prevParam.addRule(RelativeLayout.CENTER_VERTICAL);

        prev = new TextView(context);
        prev.setId(1);

        prev.setLayoutParams(prevParam);
        prev.setOnClickListener(this);
        base.addView(prev);

        LayoutParams currentParam = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        currentParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        currentParam.addRule(RelativeLayout.CENTER_VERTICAL);

        month = new TextView(context);
        month.setId(2);

        month.setLayoutParams(currentParam);
        month.setTextSize(18);
        base.addView(month);

        LayoutParams nextParam = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nextParam.rightMargin = 4;
        nextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextParam.addRule(RelativeLayout.CENTER_VERTICAL);

        next = new TextView(context);
        next.setLayoutParams(nextParam);
        next.setId(3);
        next.setOnClickListener(this);
        base.addView(next);
        this.addView(base);

        // Runs after base is added so the header background can be painted, and before findAttrs
        // so attribute values overwrite these defaults instead of being overwritten by them.
        initVariables();

        // The grid spans the full width under the header, and its height follows the layout_height
        // rule read above.
        LayoutParams gridParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                heightAttribute == RelativeLayout.LayoutParams.WRAP_CONTENT ? RelativeLayout.LayoutParams.WRAP_CONTENT
                        : RelativeLayout.LayoutParams.MATCH_PARENT);
        gridParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        gridParams.addRule(RelativeLayout.BELOW, base.getId());

        calendar = new CalendarGridView(context);
        calendar.setLayoutParams(gridParams);
        calendar.setVerticalSpacing(0);
        calendar.setHorizontalSpacing(0);
        calendar.setNumColumns(7);

        calendar.setOnItemClickListener(this);
        calendar.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        calendar.setSelected(false);

        // terrible hacks
        calendar.setDrawingCacheBackgroundColor(0);
        calendar.setDrawSelectorOnTop(false);
        // An empty StateListDrawable as the selector, with the selector drawn beneath the cells,
        // suppresses the grid's own press highlight; the cell look comes from the adapter.
        calendar.setSelector(new StateListDrawable());
        setGesture(1);
        calendarGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Reacts only when swiping is enabled and the fling is more horizontal than
                // vertical. A leftward fling (negative velocityX) moves to the next month and a
                // rightward fling moves to the previous one. In both cases the bounds are enforced
                // by nextMonth and previousMonth.
                if (gestureType != 1 || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    nextMonth();
                } else {
                    previousMonth();
                }
                return true;
            }
        });
        calendar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning the detector's result means a consumed fling is not also handled by
                // the grid, while other touches still reach it.
                return calendarGesture.onTouchEvent(event);
            }
        });
        this.addView(calendar, gridParams);
        // Attribute parsing runs last so it can override the defaults above and so setCurrentDate
        // can move cal before the adapter is built from it.
        findAttrs(attrs);
    }

    /**
     * Reads a res-auto attribute and resolves it through CITResourceUtils.getStringValue, so the
     * attribute may be a resource reference as well as a literal.
     */
    public String getStringAttr(AttributeSet attrs, String name) {
        String stringAtribute = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, name,
                context);
        return CITResourceUtils.getStringValue(context, stringAtribute);
    }

    /**
     * Returns 0 for a missing or non-numeric value. The font size getters treat only values above
     * 0 as set, so 0 leaves the default size in place.
     */
    public int getIntAttr(AttributeSet attrs, String name) {
        String stringAttribute = getStringAttr(attrs, name);
        if (!TextUtils.isEmpty(stringAttribute)) {
            try {
                return Integer.parseInt(stringAttribute);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    private void findAttrs(AttributeSet attrs) {
        try {
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // hbDisplayKey names the key under which getInputParams also publishes the selected
            // date. When it is empty, the hbData key is used instead.
            String displayKey = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDisplayKey", context);
            if(!TextUtils.isEmpty(displayKey)){
                displayKey = CITResourceUtils.getStringValue(context,displayKey);
            }
            setKeyToDisplay(displayKey);
            if (TextUtils.isEmpty(keyToDisplay)) {
                setKeyToDisplay(getKeyNameToData());
            }
            String dataSource = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey", context);
            // setKeyToDataSource ignores empty values, so keyToDataSource stays null when
            // hbDataSourceKey is missing.
            dataSource = CITResourceUtils.getStringValue(context, dataSource);
            setKeyToDataSource(dataSource);
            setKeyNameToCellBgColor(getStringAttr(attrs, "keyNameToCellBgColor"));
            setFontCellText(getStringAttr(attrs, "fontCellText"));
            setFontSelectedText(getStringAttr(attrs, "fontSelectedText"));
            setFontCurrentCellText(getStringAttr(attrs, "fontCurrentText"));
            setFontHeaderText(getStringAttr(attrs, "fontHeaderText"));
            setKeyNameToEventDate(getStringAttr(attrs, "keyNameToEventDate"));

            setFontCellTextSize(getIntAttr(attrs, "fontCellTextSize"));
            setFontSelectedTextSize(getIntAttr(attrs, "fontSelectedTextSize"));
            setFontCurrentCellTextSize(getIntAttr(attrs, "fontCurrentTextSize"));
            setFontHeaderTextSize(getIntAttr(attrs, "fontHeaderTextSize"));

            // A pink fallback background is applied only when XML gave the view no background.
            if (getBackground() == null) {
                setBackgroundColor(Color.parseColor("#FFAACC"));
            }

            String format = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "format"); // date format
            String selectedFormat = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "outputFormat");

            // With no display format, the display format becomes dd-MM-yyyy and the output format
            // is left unset, so it keeps dd-MM-yyyy from initVariables. With a display format but
            // no output format, the output format is set to dd-MM-yyyy.
            if (TextUtils.isEmpty(format)) {
                format = "dd-MM-yyyy";
            } else if (TextUtils.isEmpty(selectedFormat)) {
                selectedFormat = "dd-MM-yyyy";
            }

            // The formats are set before the min/max dates and setCurrentDate, because those
            // values are parsed with dateFromatDisplay and strDateFromatDisplay.
            setDateFormatDisplay(format);
            setSelectedDateFormat(selectedFormat);
            setMonthYearHeaderDateFromat(
                    attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "monthYearFormat"));
            setMinDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMinDate"));
            setMaxDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxDate"));
            setCurrentDateTextColor(
                    attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "todayCellTextColor"));
            setCellTextColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellTextColor"));
            setSelectedTextColor(
                    attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellTextSelectedColor"));
            setHighlightedTextColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "highlightedCellTextColor"));
            setWeekendCellTextColor(
                    attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "weekendCellTextColor"));
            String dayIndicatorTextColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "dayLabelTextColor");
            // One dayLabelTextColor value feeds both the weekday label color and the month header
            // color.
            setWeekDayTextColor(dayIndicatorTextColor);
            setDayIndicatorHeaderColor(dayIndicatorTextColor);
            setCurrentDateCellBackgroundColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "todayCellBackgroundColor"));
            setSelectedCellBackground(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "selectedCellBackgroundColor"));
            setCurrentDateCellSelectedBackgroundColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "todayCellSelectedBackgroundColor"));
            setInactiveCellBackgroundColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "inactiveCellBackgroundColor"));
            setHighlightedBackgroundColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "highlightedCellBackgroundColor"));
            setDotColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dotColor"));
            setSelectedDotColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "selectedDotColor"));
            String maxDotsValue = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxNumberOfDots");
            try {
                // An absent attribute stores -1, while a non-integer value throws before the
                // setter runs and leaves the default of 2.
                setMaxNumberOfDots(TextUtils.isEmpty(maxDotsValue) ? -1 : Integer.parseInt(maxDotsValue));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // mAdapter does not exist yet during construction, so this only moves cal. The adapter
            // created later in findValues starts from that month, with no day marked as selected.
            setSelectedDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setCurrentDate"));
            boolean isSwipeEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                    "isSwipeEnable", true);
            if (!isSwipeEnable) {
                setGesture(0);
            }
            setNormalCellBorderColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellBorderColor"));
            setSelectedCellBorderColor(
                    attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "selectedCellBorderColor"));
            String circleShape = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "enableCircularCells");
            // Circular cells are enabled only for "YES" or "1", compared case-insensitively; any
            // other value leaves square cells.
            if ("YES".equalsIgnoreCase(circleShape) || "1".equalsIgnoreCase(circleShape)) {
                setCircleShape(true);
            }
            // ids of an external header layout and month label, resolved in findValues()
            headerLayoutIdString = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setHeaderId");
            monthLabelIdString = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                    "setMonthYearDisplayLabelId");

        } catch (Resources.NotFoundException e) {
            // Only missing-resource errors are caught here. A missing resource stops the remaining
            // attributes from being applied, so they keep their defaults.
            LOGHB.e("ExtendedCalendarView", "Calendar View attributes not found error");
            e.printStackTrace();
        }
    }

    private void findValues() {
        // With an external header configured, the month label may be swapped for the fragment's
        // TextView, and the built-in header row is emptied. prev and next still point at the
        // detached views and are wired up below.
        if (!TextUtils.isEmpty(headerLayoutIdString)) {

            if (!TextUtils.isEmpty(monthLabelIdString)) {
                View objCurr = citCoreFragment.findViewByID(monthLabelIdString);
                if (objCurr != null && objCurr instanceof TextView) {
                    this.setCurrent((TextView) objCurr);
                }
            }

            this.base.removeAllViews();
        }

        // These are re-run now that getCoreActivity() is set, so the arrows get their drawables
        // and the month label gets its styling and text.
        this.setPrev(prev);
        this.setNext(next);
        this.setCurrent(month);
        // The adapter is created last, from cal as left by any setCurrentDate attribute, and is
        // then attached to the grid.
        mAdapter = new CalendarAdapter(getCoreActivity(), cal, this);
        this.calendar.setAdapter(mAdapter);
    }

    /**
     * Handler interfacing
     */
    @Override
    public void onClick(View v) {
        // Only the two arrow views trigger paging. Their return values are not needed here because
        // each method refreshes the view either way.
        if (v == next) {
            nextMonth();
        } else if (v == prev) {
            previousMonth();
        }
    }

    /**
     * Change display to next month
     */

    public boolean nextMonth() {
        // Builds a candidate one month after cal. With maxDate set, the candidate is accepted only
        // if it is not after the last moment of maxDate's month. For example, a bound in April
        // accepts a move from March into April, but refuses a move from April into May and returns
        // false.
        Calendar nextCalDate = CalHelper.today(getLocale());
        nextCalDate.setTime(cal.getTime());
        nextCalDate = CalHelper.monthAfter(nextCalDate, 1);
        boolean isChanged = true;
        if (maxDate != null) {
            Calendar calendarMaxDate = CalHelper.today(getLocale());
            calendarMaxDate.setTime(maxDate);
            calendarMaxDate = CalHelper.dayEnd(CalHelper.monthEnd(calendarMaxDate));
            isChanged = !nextCalDate.getTime().after(calendarMaxDate.getTime());
            if (isChanged) {
                cal.setTime(nextCalDate.getTime());
            }
        } else {
            cal.setTime(nextCalDate.getTime());
        }
        // The rebuild and the button refresh run even when the move was refused, so the header and
        // buttons always reflect cal.
        rebuildCalendar();
        changeNavigationState();
        return isChanged;
    }

    /**
     * Change Display to previous month
     */

    public boolean previousMonth() {
        // Mirror of nextMonth. The candidate one month back is accepted only if it is not before
        // the first moment of minDate's month, and false means cal did not change.
        Calendar prevCalDate = CalHelper.today(getLocale());
        prevCalDate.setTime(cal.getTime());
        prevCalDate = CalHelper.monthAfter(prevCalDate, -1);
        boolean isChanged = true;
        if (minDate != null) {
            Calendar calendarMinDate = Calendar.getInstance(getLocale());
            calendarMinDate.setTime(minDate);
            calendarMinDate = CalHelper.dayStart(CalHelper.monthStart(calendarMinDate));
            isChanged = !prevCalDate.getTime().before(calendarMinDate.getTime());
            if (isChanged) {
                cal.setTime(prevCalDate.getTime());
            }
        } else {
            cal.setTime(prevCalDate.getTime());
        }
        rebuildCalendar();
        changeNavigationState();
        return isChanged;
    }

    /**
     * Refreshes the days of the calendar.
     */
    private void refreshCalendar() {
        // Asks the adapter to regenerate its days before notifying the grid, so the grid redraws
        // from fresh data.
        mAdapter.refreshDays();
        mAdapter.notifyDataSetChanged();
    }

    private void rebuildCalendar() {
        // Redraws the header label, re-applies the arrow drawables, lets the adapter re-read its
        // values from this view and cal, and then refreshes the grid.
        setCurrent();
        setNext(getNextMonth());
        setPrev(getPrevMonth());
        mAdapter.findValues();
        refreshCalendar();
    }

    public void setOnDayClickListener(OnDayClickListener aDayListener) {
        // The grid exists from the constructor onward, so the listener is stored whenever this is
        // called after construction. onItemClick calls it after the selection and list data are
        // updated.
        if (calendar != null) {
            dayListener = aDayListener;
            calendar.setOnItemClickListener(this);
        }
    }

    /**
     * Handle item click inside grid view (Selection)
     */

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        Day clickedDay = mAdapter.getItem(position);
        // Ignores cells whose day number is not positive and days the adapter marks inactive, so
        // these taps change nothing and notify no one.
        if (clickedDay.getDay() > 0 && !clickedDay.isInactiveDay) {
            // Marks the day as selected, pushes its display-format date into the fragment's list
            // data, informs the day listener and then the fragment, and finally redraws the grid
            // to show the new selection.
            mAdapter.setSelectedDate(clickedDay);
            CommonUtils.checkAndSetValueToListData(citCoreFragment, getSetData(clickedDay.getDate()), getKeyNameToData(), this, getCommonHbControlDetails());
            if (dayListener != null) {
                dayListener.onDayClicked(adapter, v, position, id, clickedDay);
            }

            if (citCoreFragment != null) {
                // The control record is fetched again and pointed at this view so the fragment's
                // handler receives the live calendar object with the parameters.
                clsCalendarWidget = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                clsCalendarWidget.setControlAsObject(this);
                citCoreFragment.onDateTimeSelected(clsCalendarWidget, getInputParams(clickedDay, true));
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    private String getSetData(Date d) {
        try {
            // Uses the display format, not the output format, for the value written to list data.
            // It returns null when the conversion throws.
            return DateTimePickerUtils.convertDate(d, dateFromatDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setCurrent() {
        // An HBTextView receives the header text through setData, and any other TextView through
        // setText. Either way the text is cal's month and year in the header format.
        if (null != month) {
            try {
                if (month instanceof HBTextView) {
                    ((HBTextView) month).setData(dateFormatMonthYearHeader.format(cal.getTime()));
                } else {
                    month.setText(dateFormatMonthYearHeader.format(cal.getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCurrent(TextView clsTextView) {
        this.month = clsTextView;
        // Header font, size and color are applied only when no external month label id is
        // configured, so an external label keeps its own styling. Either way the header text is
        // refreshed.
        if (null != month && TextUtils.isEmpty(monthLabelIdString)) {
            if (!TextUtils.isEmpty(getFontHeaderText())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, getFontHeaderText());
            }
            if (getFontHeaderTextSize() > 0) {
                month.setTextSize(getRefineFontSize(getFontHeaderTextSize()));
            }
            month.setTextColor(dayIndicatorHeaderColor);
        }
        setCurrent();
    }

    public int getRefineFontSize(int textSize) {
        return textSize;
    }

    public void setNext(TextView clsTextView) {
        // A null view is ignored, leaving the current arrow in place. Otherwise this registers the
        // click listener and applies the arrow drawable.
        if (null != clsTextView) {
            this.next = clsTextView;
            this.next.setOnClickListener(this);
            setNext(getNextMonth());
        }
    }

    public void setNext(String labelDate) {
        if (getCoreActivity() != null && null != next) {
            // Sets the drawable resource named calendar_btn_next, looked up through the activity's
            // context. Nothing happens before initCoreSetup or when there is no next view.
            int nextDrawableResourceId = CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity().getContextCIT(),
                    "calendar_btn_next");
            next.setBackgroundResource(nextDrawableResourceId);
        }
    }

    public void setPrev(TextView clsTextView) {
        if (null != clsTextView) {
            this.prev = clsTextView;
            this.prev.setOnClickListener(this);
            setPrev(getPrevMonth());
        }
    }

    public void setPrev(String labelDate) {
        if (getCoreActivity() != null && null != prev) {
            // Counterpart of setNext(String), using the drawable resource named
            // calendar_btn_previous.
            int prevDrawableResourceId = CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity().getContextCIT(),
                    "calendar_btn_previous");
            prev.setBackgroundResource(prevDrawableResourceId);
        }
    }

    public String getNextMonth() {
        Calendar nextMonthCal = Calendar.getInstance(getLocale());
        nextMonthCal.setTime(cal.getTime());
        // Works out the month after cal without touching cal. From December it moves to the first
        // of the lowest month of the next year; otherwise it increments MONTH. Style 2 is
        // Calendar.LONG, so the full month name is returned in the device's default locale.
        if (nextMonthCal.get(Calendar.MONTH) == nextMonthCal.getActualMaximum(Calendar.MONTH)) {
            nextMonthCal.set((nextMonthCal.get(Calendar.YEAR) + 1), nextMonthCal.getActualMinimum(Calendar.MONTH), 1);
        } else {
            nextMonthCal.set(Calendar.MONTH, nextMonthCal.get(Calendar.MONTH) + 1);
        }
        return nextMonthCal.getDisplayName(Calendar.MONTH, 2, Locale.getDefault());
    }

    public String getPrevMonth() {
        Calendar prevMonthCal = Calendar.getInstance(getLocale());
        prevMonthCal.setTime(cal.getTime());
        // Works out the month before cal without touching cal. From January it moves to the first
        // of the highest month of the previous year; otherwise it decrements MONTH.
        if (prevMonthCal.get(Calendar.MONTH) == prevMonthCal.getActualMinimum(Calendar.MONTH)) {
            prevMonthCal.set((prevMonthCal.get(Calendar.YEAR) - 1), prevMonthCal.getActualMaximum(Calendar.MONTH), 1);
        } else {
            prevMonthCal.set(Calendar.MONTH, prevMonthCal.get(Calendar.MONTH) - 1);
        }
        return prevMonthCal.getDisplayName(Calendar.MONTH, 2, Locale.getDefault());
    }

    public void addNavigationButton(HBButton hbButton) {
        if (null != hbButton) {
            navigationButtons.add(hbButton);
        }
        changeNavigationState();
    }

    public void changeNavigationState() {
        // Forward buttons follow shouldNext and the other buttons follow shouldPrevious. For
        // example, when maxDate blocks the next month but minDate allows the previous one, every
        // forward button is disabled and every back button stays enabled.
        if (navigationButtons.size() > 0) {
            boolean isNextNavVisible = shouldNext();
            boolean isPreviousNavVisible = shouldPrevious();
            for (HBButton clsHBButton : navigationButtons) {
                clsHBButton.setEnabled(
                        (isPreviousNavVisible || clsHBButton.isForwardNavButton()) && (isNextNavVisible || !clsHBButton.isForwardNavButton()) ? true : false);
            }
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE type, Object obj) {
        // VALUE feeds the object through the API-response path. MINDATE and MAXDATE expect a
        // String, which is parsed like the XML attributes; because the fragment is known by then,
        // the String may name another control.
        switch (type) {
            case VALUE:
                handleControlData(obj, null, false, null);
                return;
            case MAXDATE:
                setMaxDate((String) obj);
                // Rebuild calendar
                rebuildCalendar();
                break;
            case MINDATE:
                setMinDate((String) obj);
                // Rebuild calendar
                rebuildCalendar();
                break;
            case HBDATA:
                // Only the data key is updated here. The calendar is not redrawn and the selection
                // is not changed.
                getCommonHbControlDetails().setHbData((String) obj);
                return;
            default:
                // Any other property is cast to String, applied through controlCommonUtils, and
                // followed by a redraw.
                controlCommonUtils.changeObjectProperty(type, (String) obj);
                rebuildCalendar();
        }
    }

    public void setSelectedDate(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                // Tries the display format first and then the output format, both parsed with the
                // US locale. A string that fits neither leaves the calendar unchanged.
                Date clsDate = DateTimePickerUtils.convertDate(data, strDateFromatDisplay, getUsLocale());
                if (clsDate == null) {
                    clsDate = DateTimePickerUtils.convertDate(data, strDateFormatSelected, getUsLocale());
                }
                if (clsDate != null) {
                    cal.setTime(clsDate);
                    // Before initCoreSetup only cal moves. Afterwards the day is also written to
                    // list data in display format, selected in the adapter and drawn.
                    if (null != mAdapter) {
                        Day clsDay = new Day(getCoreActivity(), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH), getLocale());
                        CommonUtils.checkAndSetValueToListData(citCoreFragment, getSetData(clsDay.getDate()), getKeyNameToData(), this, getCommonHbControlDetails());
                        mAdapter.setSelectedDate(clsDay);
                        rebuildCalendar();
                    }
                }
            } else {
                // An empty string returns the view to today's month, writes "" to list data and
                // drops the selection. The month label is not rebuilt here.
                cal.setTime(Calendar.getInstance(getLocale()).getTime());
                if (null != mAdapter) {
                    CommonUtils.checkAndSetValueToListData(citCoreFragment, "", getKeyNameToData(), this, getCommonHbControlDetails());
                    mAdapter.setSelectedDate(null);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDateFormatDisplay(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                // An empty value is ignored. If CITParseUtil or the SimpleDateFormat constructor
                // throws, the previous pattern and formatter both stay in place.
                strDateFromatDisplay = CITParseUtil.getDateFormat(s);
                dateFromatDisplay = new SimpleDateFormat(strDateFromatDisplay, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedDateFormat(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                strDateFormatSelected = CITParseUtil.getDateFormat(s);
                dateFormatSelected = new SimpleDateFormat(strDateFormatSelected, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMonthYearHeaderDateFromat(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                strDateFormatMonthYearHeader = CITParseUtil.getDateFormat(s);
                dateFormatMonthYearHeader = new SimpleDateFormat(strDateFormatMonthYearHeader, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An invalid header pattern falls back to the full month name followed by the year.
            strDateFormatMonthYearHeader = "MMMM yyyy";
            dateFormatMonthYearHeader = new SimpleDateFormat(strDateFormatMonthYearHeader, getLocale());
        }
    }

    public void setCurrentDateTextColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                currentDateTextColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCellTextColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                cellTextColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedTextColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                selectedTextColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWeekDayTextColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                weekDayTextColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWeekendCellTextColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                // Uses formattedColor so that an rgba(...) value is accepted as well as the forms
                // Color.parseColor understands. A result of -1 is treated as a failed parse and
                // keeps the old color.
                int newColor = formattedColor(s);
                if (newColor != -1) {
                    weekendCellTextColor = newColor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentDateCellBackgroundColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                currentDateCellBackgroundColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedCellBackground(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                selectedCellBackground = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInactiveCellBackgroundColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                inactiveCellBackgroundColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDayIndicatorHeaderColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                dayIndicatorHeaderColor = Color.parseColor(s);
                // Refreshes the header text after the color changes.
                setCurrent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentDateCellSelectedBackgroundColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                currentDateCellSelectedBackgroundColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeaderBackGroundColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                // The color goes to the header row's background, not to the month label's text.
                setMonthTextBackgroundColor(Color.parseColor(s));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHighlightedBackgroundColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                int newColor = formattedColor(s);
                if (newColor != -1) {
                    highlightedBackgroundColor = newColor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHighlightedTextColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                int newColor = formattedColor(s);
                if (newColor != -1) {
                    highlightedTextColor = newColor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNormalCellBorderColor(String s) {
        try {
            // No emptiness check is needed here because formattedColor returns -1 for empty input,
            // and -1 leaves the border color unchanged.
            int newColor = formattedColor(s);
            if (newColor != -1) {
                normalCellBorderColor = newColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses either a Color.parseColor string or rgba(r, g, b, a) with the alpha as a fraction.
     * For example, rgba(255, 0, 0, 0.5) gives alpha (int)(0.5 * 255) = 127 and red 255. Malformed
     * input returns -1.
     */
    private int formattedColor(String s) {
        int color = -1;
        if (!TextUtils.isEmpty(s)) {
            try {
                if (s.contains("rgba")) {
                    s = s.replace("rgba(", "");
                    s = s.replace(")", "");
                    String[] rgba = s.split(",");
                    // alpha is given as a fraction between 0 and 1
                    color = Color.argb((int) (Float.parseFloat(rgba[3].trim()) * 255), Integer.parseInt(rgba[0].trim()),
                            Integer.parseInt(rgba[1].trim()), Integer.parseInt(rgba[2].trim()));
                } else {
                    color = Color.parseColor(s);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return color;
    }

    public void setSelectedCellBorderColor(String s) {
        try {
            int newColor = formattedColor(s);
            if (newColor != -1) {
                selectedCellBorderColor = newColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDotColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                dotColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedDotColor(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                selectedDotColor = Color.parseColor(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxNumberOfDots(int maxDots) {
        this.maxDots = maxDots;
    }

    /**
     * Returns the events of the selected day, or of the current day if none is selected.
     *
     * @return List of events
     */
    public List<Object> getEvents() {
        // Returns the events of the selected day, or of the adapter's current day when none is
        // selected, or null when the adapter has neither. It throws if called before
        // initCoreSetup, since mAdapter is still null then.
        if (mAdapter.getSelectedDay() != null) {
            return mAdapter.getSelectedDay().getEvents();
        } else if (mAdapter.getCurrentDay() != null) {
            return mAdapter.getCurrentDay().getEvents();
        } else {
            return null;
        }
    }

    public String getCurrentMonth() {
        // The name comes from the device's default locale, not from getLocale().
        return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    public void setKeyToDisplay(String keyToDisplay) {
        this.keyToDisplay = keyToDisplay;
    }

    public Locale getLocale() {
        // Defaults to US the first time it is read while no locale attribute has been set, so cal
        // and every formatter built from it use US rules by default.
        if (locale == null) {
            locale = Locale.US;
        }
        return locale;
    }

    public Locale getUsLocale() {
        return Locale.US;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    public void setMinDate(String minDate) {
        if (!TextUtils.isEmpty(minDate)) {
            // When CITParseUtil reports the value needs parsing, it is parsed directly with the
            // display format. Otherwise it is first tried as the id of another control. Before
            // initCoreSetup there is no fragment, so the value from XML is always parsed
            // literally.
            if (CITParseUtil.isRequiredParse(minDate)) {
                this.minDate = CITParseUtil.parseDate(minDate, dateFromatDisplay);
            } else {
                try {
                    String data = null;
                    if (citCoreFragment != null) {
                        data = getDateData(minDate);
                    }
                    // An empty result from getDateData means no matching control was found, so the
                    // raw string is parsed instead.
                    if (!TextUtils.isEmpty(data)) {
                        this.minDate = CITParseUtil.parseDate(data, dateFromatDisplay);
                    } else {
                        this.minDate = CITParseUtil.parseDate(minDate, dateFromatDisplay);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        }
    }

    public void setMaxDate(String maxDate) {
        try {
            if (!TextUtils.isEmpty(maxDate)) {
                // Same resolution as setMinDate: a direct parse, or a control-id lookup once a
                // fragment exists, with the literal string as the fallback.
                if (CITParseUtil.isRequiredParse(maxDate)) {
                    this.maxDate = CITParseUtil.parseDate(maxDate, dateFromatDisplay);
                } else {
                    try {
                        String data = null;
                        if (citCoreFragment != null) {
                            data = getDateData(maxDate);
                        }
                        if (!TextUtils.isEmpty(data)) {
                            this.maxDate = CITParseUtil.parseDate(data, dateFromatDisplay);
                        } else {
                            this.maxDate = CITParseUtil.parseDate(maxDate, dateFromatDisplay);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("error", "parsing date in CITCustomDatePicker");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGesture(int type) {
        gestureType = type;
    }

    public boolean shouldNext() {
        // Runs the same bound test as nextMonth but never moves cal, so button states can be
        // computed without paging.
        Calendar nextCalDate = CalHelper.today(getLocale());
        nextCalDate.setTime(cal.getTime());
        nextCalDate = CalHelper.monthAfter(nextCalDate, 1);
        boolean isMove = true;
        if (maxDate != null) {
            Calendar calendarMaxDate = CalHelper.today(getLocale());
            calendarMaxDate.setTime(maxDate);
            calendarMaxDate = CalHelper.dayEnd(CalHelper.monthEnd(calendarMaxDate));
            isMove = !nextCalDate.getTime().after(calendarMaxDate.getTime());
        }
        return isMove;
    }

    public boolean shouldPrevious() {
        // Read-only twin of previousMonth's bound test.
        Calendar prevCalDate = CalHelper.today(getLocale());
        prevCalDate.setTime(cal.getTime());
        prevCalDate = CalHelper.monthAfter(prevCalDate, -1);
        boolean isMove = true;
        if (minDate != null) {
            Calendar calendarMinDate = Calendar.getInstance(getLocale());
            calendarMinDate.setTime(minDate);
            calendarMinDate = CalHelper.dayStart(CalHelper.monthStart(calendarMinDate));
            isMove = !prevCalDate.getTime().before(calendarMinDate.getTime());
        }
        return isMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parent views such as scroll containers from intercepting the gesture, so
        // horizontal swipes reach the calendar.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    public void setCircleShape(boolean circleShape) {
        this.circleShape = circleShape;
    }

    /**
     * Lazily creates the helper for calendar events.
     */
    public EventDataHelper getEventDataHelper() {
        // Created on first use and kept for later calls. setData(ArrayList) reaches it only for
        // non-empty lists.
        if (eventDataHelper == null) {
            eventDataHelper = new EventDataHelper(this);
        }
        return eventDataHelper;
    }

    public void setMonehtTextBackgroundResource(int resourceID) {
        base.setBackgroundResource(resourceID);
    }

    public void setMonthTextBackgroundColor(int resourceID) {
        base.setBackgroundColor(resourceID);
    }

    public void setMonthTextBackgroundDrawable(Drawable drawable) {
        base.setBackground(drawable);
    }

    public String getDateData(String key) {
        String value = "";
        // Resolves key as a control id in the fragment. A missing control or one that is not an
        // ICommonControlWork yields "".
        CITControl controlDetail = citCoreFragment.findControlByID(key);
        if (controlDetail != null && ICommonControlWork.class.isInstance(controlDetail.getControlAsObject())) {
            ICommonControlWork sourceControlWork = (ICommonControlWork) controlDetail.getControlAsObject();
            // A control of the calendar type 1199 has its output string reparsed with that
            // calendar's output format and re-formatted with this view's display format. For
            // example, a source writing year-month-day reaches this view as day-month-year under
            // the default pattern. Other controls return their data unchanged.
            if (1199 == sourceControlWork.getCommonHbControlDetails().getControlType()) {
                CITCalendarView clsCalendarView = (CITCalendarView) sourceControlWork.getControlObject();
                if (clsCalendarView != null && clsCalendarView.dateFormatSelected != null) {
                    try {
                        value = dateFromatDisplay.format(clsCalendarView.dateFormatSelected.parse(sourceControlWork.getData()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                value = sourceControlWork.getData();
            }
        }
        return value;
    }

    public void setKeyToDataSource(String keyToDataSource) {
        // Empty values are ignored, so once a data source key is set it cannot be cleared through
        // this setter.
        if (!TextUtils.isEmpty(keyToDataSource)) {
            this.keyToDataSource = keyToDataSource;
        }
    }

    public void setFontCellText(String fontCellText) {
        this.fontCellText = fontCellText;
    }

    public void setFontSelectedText(String fontSelectedText) {
        this.fontSelectedText = fontSelectedText;
    }

    public void setFontCurrentCellText(String fontCurrentCellText) {
        this.fontCurrentCellText = fontCurrentCellText;
    }

    public void setFontCellTextSize(int fontCellTextSize) {
        this.fontCellTextSize = fontCellTextSize;
    }

    public void setFontSelectedTextSize(int fontSelectedTextSize) {
        this.fontSelectedTextSize = fontSelectedTextSize;
    }

    public void setFontCurrentCellTextSize(int fontCurrentCellTextSize) {
        this.fontCurrentCellTextSize = fontCurrentCellTextSize;
    }

    public void setFontHeaderText(String fontHeaderText) {
        this.fontHeaderText = fontHeaderText;
    }

    public void setFontHeaderTextSize(int fontHeaderTextSize) {
        this.fontHeaderTextSize = fontHeaderTextSize;
    }

    public String getFontCellText() {
        return fontCellText;
    }

    public int getFontCellTextSize() {
        return fontCellTextSize;
    }

    public String getFontSelectedText() {
        return fontSelectedText;
    }

    public int getFontSelectedTextSize() {
        return fontSelectedTextSize;
    }

    public String getFontCurrentCellText() {
        return fontCurrentCellText;
    }

    public int getFontCurrentCellTextSize() {
        return fontCurrentCellTextSize;
    }

    public String getFontHeaderText() {
        return fontHeaderText;
    }

    public int getFontHeaderTextSize() {
        return fontHeaderTextSize;
    }

    public String getKeyNameToDataSource() {
        return keyToDataSource;
    }

    public String getKeyNameToCellBgColor() {
        return keyNameToCellBgColor;
    }

    public void setKeyNameToCellBgColor(String keyNameToCellBgColor) {
        this.keyNameToCellBgColor = keyNameToCellBgColor;
    }

    /**
     * @return the keyNameToEventDate
     */
    public String getKeyNameToEventDate() {
        // Falls back to the hbData key when no event-date key is configured. handleControlData
        // therefore treats list responses as events whenever either key is set.
        return TextUtils.isEmpty(keyNameToEventDate) ? getKeyNameToData() : keyNameToEventDate;
    }

    /**
     * @param keyNameToEventDate the keyNameToEventDate to set
     */
    public void setKeyNameToEventDate(String keyNameToEventDate) {
        this.keyNameToEventDate = keyNameToEventDate;
    }

    public void setData(ArrayList<Object> responseObject) {
        // Only a non-empty list is handed to EventDataHelper. Null or empty input just redraws the
        // calendar.
        if (responseObject != null && !responseObject.isEmpty()) {
            getEventDataHelper().setCalendarEvents(responseObject);
        }
        rebuildCalendar();
    }
}
