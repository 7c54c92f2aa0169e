/*
 * Implements a button-style date control that keeps its value as text in a display format and
 * converts it to a back-end format when the value is read. Incoming values from setData, API
 * responses, control data or property changes are parsed in the display format first and then in
 * the back-end format. They are re-formatted for display and written either to this button's own
 * text or to a separate receiver control. Reads go through getTextDate, which clamps the parsed
 * date between a minimum and a maximum. Each bound may name another picker on the page or hold a
 * literal date string. initCoreSetup must run first, because most lookups go through the fragment
 * it stores.
 */
package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.utils.common.CITParseUtil;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ICommonControlWork so the hosting fragment can drive the control generically through
 * setData, getData, handleApiResponse and changeObjectProperty.
 */
public class CITCustomDatePicker extends Button implements ICommonControlWork {

    /**
     * Static field shared by every instance; setPopOverTintColor writes it only while it is still
     * 0, so the first resolved colour applies to all pickers.
     */
    public static int popOverTintColor = 0;
    /**
     * Public and may be null; getLocale replaces null with US, so internal code reads it through
     * getLocale rather than directly.
     */
    public Locale locale;
    private String wsSendFormat;
    private String pickerDialogTitle;
    private String datePickertitle;
    private String okButtonTitle;
    private String cancelButtonTitle;
    private CITCoreFragment citCoreFragment;
    private String minDate;
    private String minTime;
    private String maxDate;
    private String maxTime;
    private boolean is24Format;
    private int minuteInterval;
    private int hourInterval;
    private boolean todayDateAsText;
    private Spanned htmlSpan;
    /**
     * Holds the value last written, normally in display format; an empty string means no date is
     * chosen and the placeholder span is shown instead.
     */
    private String data;
    private String receiverId;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    private CITDateTimePickerDialog.PickerMode pickerMode;
    private ConfigTags.ButtonType hbButtonType;
    private String displayDateFormat;
    /**
     * Last parsed date; getTextDate rewrites it as a side effect of clamping, so a plain read of
     * the value can change it.
     */
    private Date currentDateInstance;
    private CITCoreActivity baseActivity;
    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listitemControlCallBack;
    /**
     * Re-entrancy flag for getTextDate. It is set while this picker reads its own bounds, so
     * chains of pickers that point at each other stop instead of recursing.
     */
    private boolean clampingToBounds;

    protected CITCustomDatePicker() {
        super(null);
    }


    /**
     * Get the input params to the list item based on listview attached
     *
     * @return input parameters.
     */
    private ArrayList<Object> getInputParams() {
        // Expects this control to be registered in the fragment under its own control id; the list
        // lookup below relies on that record.
        String id = clsCommonHbControlDetails.getControlIDText();
        CITControl control = citCoreFragment.findControlByID(id);
        ArrayList<Object> lstInputParams = new ArrayList<Object>();

        // check whether the list view ID is available or not.
        if (!CITActivity.isEmpty(control.getListViewId())) {
            // get input params
            CITControl controlListview = citCoreFragment.findControlByID(control.getListViewId());
            if (controlListview != null && controlListview.getControlAsObject() instanceof IListCollectionControlWork) {

                IListCollectionControlWork listViewControlManager = (IListCollectionControlWork) controlListview.getControlAsObject();

                // A position of -1 means this view is not currently bound to a row, so no row item
                // is added and the result stays an empty list.
                int iposition = listViewControlManager.getViewPositionFromList(this);
                if (iposition != -1) {
                    Object data = listViewControlManager.getItem(iposition);
                    lstInputParams.add(data);
                }
            }
        }
        return lstInputParams;
    }

    /**
     * @return date instance.
     */
    public Date getCurrentDateInstance() {
        return currentDateInstance;
    }

    /**
     * Set the current date instance.
     *
     * @param currentDate date.
     */
    private void setCurrentDateInstance(String currentDate) {
        try {
            // Parses with the display format and then normalises the result through
            // getRevisedDate; a failure in either step is only printed, and the stored date is not
            // reset by this method.
            this.currentDateInstance = DateTimePickerUtils.getDateFromString(currentDate, getDisplayDateFormat(), getLocale());
            this.currentDateInstance = CITParseUtil.getRevisedDate(currentDateInstance, getDisplayDateFormat(), getLocale());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Get the local calendar.
     */
    public Calendar getCurrentLocalCalendar() {

        Calendar calendar;
        // Returns a fresh calendar at the current moment in the control's locale; it is not linked
        // to currentDateInstance.
        calendar = Calendar.getInstance(getLocale());
        return calendar;

    }

    /**
     * Get the date data
     *
     * @return data data as date
     */
    @Override
    public String getData() {
        try {

            // Converts only when there is a real value. When the stored text equals the
            // placeholder span's text, the method skips to the empty-string return.
            if (TextUtils.isEmpty(data) || !data.equalsIgnoreCase(String.valueOf(htmlSpan))) {
                // Uses the back-end format when one is set and falls back to the display format,
                // so with no back-end format the value comes back unchanged in shape.
                String outputFormat = (TextUtils.isEmpty(getOutputBackEndFormat())) ? getDisplayDateFormat() : getOutputBackEndFormat();

                // Formats in the US locale while getTextDate parses in getLocale, so month names
                // and digits in the output do not follow the display locale.
                DateFormat formatter = new SimpleDateFormat(outputFormat, getUsLocale());
                if (TextUtils.isEmpty(data)) {
                    data = getText().toString();
                }

                // getTextDate parses with the display format and clamps to the bounds. With
                // display dd/MM/yyyy and back-end yyyy-MM-dd, a day-month-year text comes back in
                // year-month-day order, moved to the minimum or maximum if it falls outside them.
                Date processDate = getTextDate(data);
                String formattedDate = formatter.format(processDate);

                if (!TextUtils.isEmpty(formattedDate)) {
                    return formattedDate;
                }
            }
        } catch (Exception ex) {
            LOGHB.e(CITCustomDatePicker.class.getSimpleName(), "Error in get data from control >> " + ex.getMessage());
        }
        // Reached when no date is chosen, when the placeholder is shown, or when parsing or
        // formatting throws.
        return "";
    }

    @Override
    public String getKeyNameToData() {
        // The hbData key names the field that API responses and saved data are read from for this
        // control.
        return clsCommonHbControlDetails.getHbData();
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * @param key id of a date picker control on the page
     * @return date object.
     */
    public Date getDateData(String key) {
        Date date = null;

        Map<String, CITControl> mapAllControlDetails = citCoreFragment.getMapAllControlDetails();
        // Returns null for an empty key, a missing control map or an unknown id. That null lets
        // getMinUtilDate and getMaxUtilDate go on to parse the key as a literal date.
        if (!TextUtils.isEmpty(key) && mapAllControlDetails != null && mapAllControlDetails.containsKey(key)) {
            CITControl control = mapAllControlDetails.get(key);
            if (control != null) {
                if (ICommonControlWork.class.isInstance(control.getControlAsObject())) {
                    ICommonControlWork commonControlWork = (ICommonControlWork) control.getControlAsObject();
                    // Only a control whose type code is 207 is read, and it is then cast to this
                    // class.
                    if (207 == commonControlWork.getCommonHbControlDetails().getControlType()) {
                        CITCustomDatePicker datePicker = (CITCustomDatePicker) commonControlWork.getControlObject();
                        if (datePicker != null) {
                            // Reads the other picker's value as it would resolve for itself, so
                            // that picker's own bounds are applied before the date is used here as
                            // a bound.
                            Date currentDate = datePicker.getTextDate(datePicker.getTextData());
                            return currentDate;
                        }
                    }
                }
            }
        }
        return date;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public String getDisplayDateFormat() {
        return displayDateFormat;
    }

    /**
     * @param displayDateFormat format used to show the date; falls back to yyyy-MM-dd when invalid.
     */
    public void setDisplayDateFormat(String displayDateFormat) {
        this.displayDateFormat = displayDateFormat;
        // Building a SimpleDateFormat throws for a null or malformed pattern; that exception is
        // the only validation done, and it replaces the pattern with yyyy-MM-dd.
        try {
            new SimpleDateFormat(displayDateFormat, getLocale());
        } catch (Exception ee) {
            Log.e("DATE_PICKER", "Invalid display date format");
            this.displayDateFormat = "yyyy-MM-dd";
        }
    }

    public void setPickerMode(CITDateTimePickerDialog.PickerMode pickerMode) {
        this.pickerMode = pickerMode;
    }

    public void setOutputBackEndFormat(String selectedDateFormat) {
        this.wsSendFormat = selectedDateFormat;
        try {
            // Same check as the display format: a pattern that cannot be built is replaced by
            // yyyy-MM-dd, so later formatters can be built from it.
            new SimpleDateFormat(selectedDateFormat, getLocale());
        } catch (Exception ee) {
            Log.e("DATE_PICKER", "Invalid selected date format");
            this.wsSendFormat = "yyyy-MM-dd";
        }
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Get the date currently shown by the receiver control.
     *
     * @return parsed date or null.
     */
    private Date getReceiverIdDate() {
        if (!TextUtils.isEmpty(getReceiverId())) {
            try {
                // Reads the receiver's current value from the fragment's parameters handler
                // instead of from the receiver view itself.
                String receiverValue = (String) getCoreFragment().getParametersHandler()
                        .getCurrentPageControlValue(receiverId, false);
                if (!TextUtils.isEmpty(receiverValue)) {
                    // Parses in the display format only; any failure is printed and the method
                    // returns null.
                    return new SimpleDateFormat(getDisplayDateFormat(), getLocale()).parse(receiverValue);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * To set time as 24 format
     *
     * @param is24Format as boolean
     */
    public void setTimeAs24Format(boolean is24Format) {
        this.is24Format = is24Format;
    }

    public void setTodayDateAsText(boolean todayAsText) {
        this.todayDateAsText = todayAsText;
    }

    /**
     * Parse the value in display or back-end format and show it in display format.
     */
    private void setDateIntoCurrent(String currentString) {
        if (!TextUtils.isEmpty(currentString)) {
            DateFormat formatter = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
            // Tries the display format first and the back-end format second, both in the US
            // locale. A value already in display form is accepted directly, and a back-end value
            // is converted. If neither parses, nothing changes.
            Date chosenDate = getDateFromString(currentString, getDisplayDateFormat(), getUsLocale());
            if (chosenDate == null) {
                chosenDate = getDateFromString(currentString, getOutputBackEndFormat(), getUsLocale());
                if (chosenDate != null) {
                    data = formatter.format(chosenDate);
                    setTextData(data);
                    setCurrentDateInstance(data);
                }
            } else {
                data = formatter.format(chosenDate);
                setTextData(data);
                setCurrentDateInstance(data);
            }

        }
    }

    /**
     * @return get text data
     */
    private String getTextData() {
        CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        CITListView listView = null;
        // When the control sits inside a list, the value comes from the list's selected row, but
        // only when the list control's type code is 107. A list of any other type falls through to
        // the stored data.
        if (!CITActivity.isEmpty(control.getListViewId())) {
            CITControl listItemview = citCoreFragment.findControlByID(control.getListViewId());
            if (listItemview.getIntControlTypeId() == 107) {
                listView = (CITListView) listItemview.getControlAsObject();
                return listView.getSelectedPickerData(this, receiverId);
            }
        } else {
            // Outside a list, a configured receiver owns the shown value, so its getData result is
            // used; if that lookup throws, the stored data is returned instead.
            if (!TextUtils.isEmpty(getReceiverId())) {
                try {
                    CITControl receiverIdControl = citCoreFragment.findControlByID(getReceiverId());
                    ICommonControlWork controlWork = (ICommonControlWork) receiverIdControl.getControlAsObject();
                    return controlWork.getData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Stored text in display format, or null before any value has been set.
        return data;
    }

    /**
     * Set text data
     *
     * @param data as String
     */
    private void setTextData(String data) {
        try {
            this.data = data;
            // With a receiver configured, the value goes to the receiver through the action
            // handler and this button's own label is left unchanged.
            if (!TextUtils.isEmpty(getReceiverId())) {
                citCoreFragment.getActionHandler().setReceiverIdData(this, getReceiverId(), data);
            } else {
                setText(data);
            }
        } catch (Exception ex) {
            LOGHB.e(CITCustomDatePicker.class.getSimpleName(), "Error in set text data >> " + data);
        }
    }

    /**
     * Get the text value as date
     *
     * @return date object.
     */
    private Date getTextDate(String textDateData) {
        Date dataTime = null;
        if (!TextUtils.isEmpty(textDateData)) {
            DateFormat formatter = null;
            formatter = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
            try {
                // On a parse failure currentDateInstance keeps its previous value, and that
                // earlier date is what gets clamped and returned below.
                dataTime = formatter.parse(textDateData);
                currentDateInstance = CITParseUtil.getRevisedDate(dataTime, getDisplayDateFormat(), getLocale());
            } catch (ParseException e) {
                LOGHB.e(CITCustomDatePicker.class.getSimpleName(), "Error in parse date >> " + textDateData);
            }
            // get the max date and min date; bounds are not read again while this picker is
            // already resolving them
            boolean nestedClamp = clampingToBounds;
            clampingToBounds = true;
            // utilMaxDate holds the lower bound from getMinUtilDate; a date before it is raised to
            // it.
            Date utilMaxDate = nestedClamp ? null : getMinUtilDate();
            if (currentDateInstance != null && utilMaxDate != null &&
                    currentDateInstance.before(utilMaxDate)) {
                currentDateInstance = utilMaxDate;
            }

            Date utilCurDate = nestedClamp ? null : getMaxUtilDate();
            // The flag is restored only after both bounds are read, so the outer call's state is
            // kept when this call is itself nested.
            clampingToBounds = nestedClamp;

            if (currentDateInstance != null && utilCurDate != null &&
                    currentDateInstance.after(utilCurDate)) {
                currentDateInstance = utilCurDate;
            }


            // Returns the clamped currentDateInstance rather than the freshly parsed value.
            dataTime = currentDateInstance;

        }

        return dataTime;
    }

    public static Date getDateFromString(String strDate, String format, Locale locale) {
        Date date = null;
        try {
            // Any parse failure, including a null or malformed pattern, becomes a null return
            // instead of an exception.
            date = new SimpleDateFormat(format, locale).parse(strDate);
        } catch (Exception ex) {
            date = null;
        }
        return date;
    }


    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public void setData(String data) {

        try {
            this.data = data;
            if (!TextUtils.isEmpty(this.data)) {
                // The sentinel "0000-00-00" is treated like empty input, which clears the value
                // and shows the placeholder.
                if (!"0000-00-00".equalsIgnoreCase(this.data)) {

                    DateFormat formatter = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                    // Same two-step parse as setDateIntoCurrent. When neither format matches,
                    // this.data keeps the raw input but neither the shown text nor the current
                    // date is updated.
                    Date chosenDate = getDateFromString(this.data, getDisplayDateFormat(), getUsLocale());
                    if (chosenDate == null) {
                        chosenDate = getDateFromString(this.data, getOutputBackEndFormat(), getUsLocale());
                        if (chosenDate != null) {
                            this.data = formatter.format(chosenDate);
                            setTextData(this.data);
                            setCurrentDateInstance(this.data);
                        }
                    } else {
                        this.data = formatter.format(chosenDate);
                        setTextData(this.data);
                        setCurrentDateInstance(this.data);
                    }
                } else {
                    this.data = "";
                    // htmlSpan is the placeholder content shown when no date is chosen; getData
                    // compares against its text to tell the placeholder from a real value.
                    setText(htmlSpan);
                }
            } else {
                this.data = "";
                setText(htmlSpan);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {

        // The map is created once and reused. Each call overwrites this control's entry with the
        // current button text and keeps any other entries already present.
        if (mapData == null) {
            this.setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getText());
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * @param minDate is used to store min date selected by user.
     */
    public void setMinDate(String minDate) {
        // Stored as given and resolved on every clamp. The value may be the id of another picker
        // on the page or a literal date string.
        this.minDate = minDate;
    }

    /**
     * @return minDate min date selected by use.
     */
    public String getMinDate() {
        return minDate;
    }

    /**
     * @param minTime is  used to store min time selected by user.
     */
    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    /**
     * @return minTime min time selected by user.
     */
    public String getMinTime() {
        return minTime;
    }

    /**
     * @param maxDate is  used to store max date selected by user.
     */
    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * @return maxDate max date selected by user.
     */
    public String getMaxDate() {
        return maxDate;
    }


    private Date getMaxUtilDate() {
        Date utilMaxDate = null;
        try {
            if (!TextUtils.isEmpty(getMaxDate())) {
                SimpleDateFormat displayDateFormat = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                SimpleDateFormat formatter = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());
                try {
                    // Resolution order: another picker's value, then the back-end format, then the
                    // display format. Each string parse uses the MAX mode, and the result is
                    // normalised with the back-end format.
                    utilMaxDate = getDateData(getMaxDate());
                    if (utilMaxDate == null) {
                        utilMaxDate = CITParseUtil.parseDate(getMaxDate(), formatter, CITParseUtil.Mode.MAX);
                    }
                    if (utilMaxDate == null) {
                        utilMaxDate = CITParseUtil.parseDate(getMaxDate(), displayDateFormat, CITParseUtil.Mode.MAX);
                    }
                    // Normalisation is applied even when every parse above returned null; any
                    // exception is printed and leaves utilMaxDate as it was.
                    utilMaxDate = CITParseUtil.getRevisedDate(utilMaxDate, getOutputBackEndFormat(), getLocale());

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return utilMaxDate;
    }


    private Date getMinUtilDate() {
        Date utilMinDate = null;
        try {
            if (!TextUtils.isEmpty(getMinDate())) {
                SimpleDateFormat displayDateFormat = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                SimpleDateFormat formatter = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());
                try {
                    // Mirrors getMaxUtilDate but uses the MIN mode, so a partly given date is
                    // completed toward its lower end rather than its upper end.
                    utilMinDate = getDateData(getMinDate());
                    if (utilMinDate == null) {
                        utilMinDate = CITParseUtil.parseDate(getMinDate(), formatter, CITParseUtil.Mode.MIN);
                    }
                    if (utilMinDate == null) {
                        utilMinDate = CITParseUtil.parseDate(getMinDate(), displayDateFormat, CITParseUtil.Mode.MIN);
                    }
                    utilMinDate = CITParseUtil.getRevisedDate(utilMinDate, getOutputBackEndFormat(), getLocale());

                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return utilMinDate;
    }


    /**
     * Fills the field lazily, so every formatter in this class gets a non-null locale even when
     * setLocale was never called.
     */
    public Locale getLocale() {
        if (locale == null) {
            locale = Locale.US;
        }
        return locale;
    }

    public Locale getUsLocale() {
        return Locale.US;
    }

    public void setLocale(Locale newlocale) {
        this.locale = newlocale;
        if (locale != null) {
            // Also changes the JVM-wide default locale, which affects every formatter in the
            // process that relies on the default.
            Locale.setDefault(newlocale);
        }
    }

    public String getOutputBackEndFormat() {
        return wsSendFormat;
    }

    public CITDateTimePickerDialog.PickerMode getPickerMode() {
        return pickerMode;
    }

    public String getPickerDialogTitle() {
        return pickerDialogTitle;
    }

    public void setPickerDialogTitle(String title) {
        this.pickerDialogTitle = title;
    }

    public String getOkButtonTitle() {
        return okButtonTitle;
    }

    public void setOkButtonTitle(String okButtonTitle) {
        this.okButtonTitle = okButtonTitle;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public ConfigTags.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    public void setHbButtonType(ConfigTags.ButtonType hbButtonType) {
        this.hbButtonType = hbButtonType;
    }

    /**
     * Set the date from the api response.
     *
     * @param apiResponse response of api
     * @param sender      event that triggered the call
     * @param key         to get specific data from api response
     */
    @Override
    public void handleApiResponse(Object apiResponse, ConfigTags.CONTROL_EVENTS sender, String key) {
        try {
            String formattedResponse;
            CommonUtils cut = new CommonUtils();

            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                // Only runs when an hbData key is configured, and passes the value on only when
                // extraction yields a non-empty string, so an empty response leaves the current
                // date in place.
                formattedResponse = cut.getFormattedResponse(apiResponse, getCommonHbControlDetails().getHbData(), true, false);
                if (!CITActivity.isEmpty(formattedResponse)) {
                    setData(formattedResponse);
                }
            }
        } catch (Exception ex) {
            LOGHB.e("DatePicker#handleApiResponse", ex.getMessage());
        }
    }


    /**
     * To handle control data
     *
     * @param response    data to read the value from
     * @param paramsType  as params type
     * @param onSuccess   as onSuccess
     * @param resultClass as result class
     */
    @Override
    public void handleControlData(Object response, String paramsType, boolean onSuccess, String resultClass) {

        try {
            CommonUtils cut = new CommonUtils();
            String formattedResponse;
            formattedResponse = cut.getFormattedResponse(response, getCommonHbControlDetails().getHbData(), true, false);
            String dbKey = getCommonHbControlDetails().getHbData();
            // An empty response still clears the value unless the key is {today}, today, or a
            // single character from '+' to '/'. For example, a key of today with an empty response
            // keeps the date chosen at reset, while a key of startDate clears it.
            if (!TextUtils.isEmpty(formattedResponse)
                    || (!dbKey.equalsIgnoreCase("{today}")
                    && !dbKey.equalsIgnoreCase("today")
                    && !dbKey.matches("[+-/]"))) {
                setData(formattedResponse);
            }
        } catch (Exception e) {
            LOGHB.e("DatePicker#handleControlData", e.getMessage());
        }
    }


    /***
     * @param activity        activity hosting the control.
     * @param citCoreFragment fragment hosting the control.
     **/
    @Override
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
        // Runs only on the first call, because baseActivity is non-null afterwards; later calls
        // leave the stored activity and fragment unchanged.
        if (baseActivity == null) {
            this.baseActivity = activity;
            this.citCoreFragment = citCoreFragment;
            // Captures the button's initial text as the placeholder title, which
            // changeObjectProperty later matches to trigger a reset.
            datePickertitle = getText().toString();
            resetDatePicker();
        }
    }

    /**
     * Reset date picker.
     */
    private void resetDatePicker() {
        try {
            String key = clsCommonHbControlDetails.getHbData();
            if (!TextUtils.isEmpty(key)) {
                // Tries to read the hbData key itself as a date in the display format; otherwise
                // the control starts at the current time and shows the placeholder title.
                Date hbDate = CITParseUtil.parseDate(key, new SimpleDateFormat(getDisplayDateFormat(), getLocale()));
                if (hbDate != null) {
                    currentDateInstance = hbDate;
                    DateFormat frmt = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                    data = frmt.format(hbDate);
                    setTextData(data);
                } else {
                    // Sets the starting date without clamping, so it may lie outside the minimum
                    // or maximum until the next getTextDate call.
                    currentDateInstance = new Date();
                    setText(datePickertitle);
                }
            } else {
                currentDateInstance = new Date();
                setText(datePickertitle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void setMinuteInterval(String minuteinterva) {
        try {
            if (!TextUtils.isEmpty(minuteinterva)) {
                // Splits minutes into hour and minute steps, each raised to at least 1. For
                // example, 90 gives 1 and 30, 45 gives 0 raised to 1 and 45, and 120 gives 2 and 0
                // raised to 1.
                int minuteIntervalValue = Integer.parseInt(minuteinterva);
                this.hourInterval = minuteIntervalValue / 60;
                this.minuteInterval = minuteIntervalValue % 60;
                if (hourInterval < 1) {
                    hourInterval = 1;
                }
                if (minuteInterval < 1) {
                    minuteInterval = 1;
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setPopOverTintColor(String headerColor) {
        // Because the colour is static, only the first picker that resolves a non-zero colour sets
        // it; an invalid name is logged and leaves it at 0 so a later call can retry.
        if (popOverTintColor == 0) {
            if (!TextUtils.isEmpty(headerColor)) {
                try {
                    popOverTintColor = CITResourceUtils.getColorFromName(getContext(),
                            headerColor);
                } catch (Exception e) {
                    LOGHB.i("setPopOverTintColor", "Invalid color >> " + headerColor);
                }
            }
        }
    }


    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        // Text colour theming is turned off for this control regardless of the common details.
        return false;
    }

    @Override
    public void applyTheme(ColorStateList textTheme, StateListDrawable bgColor, String backgroundColor, String borderColor, String textColor) {
        controlCommonUtils.applyTheme(textTheme, bgColor, backgroundColor, borderColor, textColor);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propName, Object value) {
        // Every property value is cast to String, so any value of another type makes this method
        // throw.
        String stringValue = (String) value;
        switch (propName) {
            case VALUE:
                // Setting the value back to the placeholder title, compared ignoring case,
                // reinitialises the control as initCoreSetup did.
                if (stringValue.equalsIgnoreCase(datePickertitle)) {
                    resetDatePicker();
                } else {
                    CITControl control = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    if (!CITActivity.isEmpty(control.getListViewId())) {
                        // Inside a list, the receiver gets the raw string through the action
                        // handler, and this control then parses the value for itself.
                        citCoreFragment.getActionHandler().setReceiverDataForChangeObjectProperty(this, getReceiverId(), stringValue);
                        setDateIntoCurrent(stringValue);
                    } else {
                        setData(stringValue);
                    }
                }
                break;
            case MINDATE:
                // Bounds are stored only; they take effect the next time getTextDate clamps a
                // value.
                setMinDate(stringValue);
                break;
            case MAXDATE:
                setMaxDate(stringValue);
                break;
            default:
                // Properties not handled here go to the shared control utilities with the value
                // already cast to a string.
                controlCommonUtils.changeObjectProperty(propName, stringValue);
                break;
        }
    }

    @Override
    public void addAnimation(String animationType, String delay, String duration, String repeatCount, String mode, String option) {

    }

    @Override
    public void removeAnimation(String animationType, String delay, String duration, String repeatCount, String mode) {

    }

    /**
     * Enum to display date time mode.
     */
    public enum DATE_TIME_MODE {
        DATEPICKERMODETIME,
        DATEPICKERMODEDATE,
        DATEPICKERMODEDATEANDTIME
    }

    /**
     * Stores the callback for list-item events; it is kept as given.
     */
    public void setListItemControlListner(IListItemControlCallback listitemCallBack) {
        this.listitemControlCallBack = listitemCallBack;
    }

    public IListItemControlCallback getListItemControlListner() {
        return this.listitemControlCallBack;
    }


}
