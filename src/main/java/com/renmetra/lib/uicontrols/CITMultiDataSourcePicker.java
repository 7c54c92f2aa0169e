/*
 * A button-like form control that opens a bottom dialog of side-by-side scroll wheels, one wheel
 * per list in inputs, and turns the wheels' selections into comma-joined text. Lists arrive
 * through setData(ArrayList), usually from handleApiResponse or handleControlData, which fills
 * inputs from the keys of the first row. show() passes inputs and selectionArgs to
 * DataSourcePickerDialog, whose onCreateView builds the view from createDialogView, adds one wheel
 * per input and positions each wheel from the button text or from receiver controls. Each of the
 * three tap targets closes the dialog and reports to onWheelUpdateListner, and getData and
 * getDisplayText later read the retained wheels. initCoreSetup must run before show, because it
 * supplies the activity, fragment, wheel layout params and button labels that the dialog uses.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.ArrayWheelAdapter;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelChangedListener;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelScrollListener;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.OnWheelUpdateListner;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.WheelView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * Implements the list-collection interface so the screen framework can feed it API data and read
 * its value. Many of that interface's list methods are empty here or return fixed values.
 */
public class CITMultiDataSourcePicker extends Button implements IListCollectionControlWork {

    /**
     * Added to every wheel built by getWheel as its change listener.
     */
    private OnWheelChangedListener changedListener;
    public String cancelBtnText;
    /**
     * When the button text equals this, ignoring case, show keeps the old data and getWheelPos
     * starts the wheel at 0.
     */
    private String defaultTitle;
    /**
     * Read from XML attributes in the constructor. It supplies the control id, the hbData key and
     * the theme flags.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private ControlCommonUtils controlCommonUtils;
    /**
     * The dialog from the latest show(). dismissDailog calls it directly, so the dialog buttons
     * only work after show has created it.
     */
    private DataSourcePickerDialog dialogFragment;
    /**
     * Comma-separated keys. When set, setData takes the list under each named key of the first row
     * as a separate wheel.
     */
    private String hbDataSourceKey;
    /**
     * Comma-separated keys, one per wheel by position. Each one is the adapter key of its wheel
     * and the lookup key that getDisplayText uses.
     */
    public String hbDataKey;
    /**
     * Comma-separated keys with three uses: getWheelPos matches receiver values against items
     * under them, setData picks wheels by them when no data source key is set, and getHbIndex
     * falls back to them.
     */
    private String hbDisplayKey;
    private String hbIndex;
    /**
     * Comma-separated control ids. setMultiPickerText pushes text to them, and their data decides
     * the wheels' starting positions.
     */
    private String hbReceiverControls;
    /**
     * One list of items per wheel, rebuilt by setData. show does nothing while this is null or
     * empty.
     */
    public ArrayList<ArrayList<Object>> inputs;
    /**
     * The last list that produced wheels, returned by getListCollectionData.
     */
    private ArrayList<Object> listData;
    private LinkedHashMap<String, Object> mapData;
    /**
     * Must be set before any dialog tap target is used, since each tap calls it with no null
     * check.
     */
    public OnWheelUpdateListner onWheelUpdateListner;
    private IPickerDoneListener pickerDoneListener;


    private ControlDetails rowControlDetails;
    /** Joins and splits the wheels' values; the same comma that separates the data keys. */
    private String separator = ",";
    public String setBtnText;
    /**
     * When true, a CLICK-event API response opens the dialog, and getReceiverValue passes this
     * flag to the page value lookup.
     */
    private boolean shouldPickerDataLoadAfterClick;
    /**
     * Start position per wheel. setData empties it and resetSelectionPosition refills it, with
     * index i belonging to wheel i.
     */
    public ArrayList<Integer> selectionArgs;
    /**
     * The last text set or built. Each getData call overwrites it.
     */
    private String data;
    /**
     * Framework record of this control, looked up by id in initCoreSetup and show. Whether it has
     * a list view id chooses the receiver paths in getWheelPos and setMultiPickerText.
     */
    private CITControl citControl;
    /**
     * Static, so a change applies to the header buttons of every picker.
     */
    public static float btnTextSize = 16;
    /**
     * Static wheel height in pixels, shared by all pickers; each initCoreSetup overwrites it for
     * every instance.
     */
    public static int height = 500;
    /**
     * Params for every wheel: zero width with weight 1 makes the wheels split the row width
     * equally, and the height comes from height.
     */
    public LinearLayout.LayoutParams wp;
    public OnWheelScrollListener scrolledListener;
    /**
     * The wheels of the latest dialog, in input order. They are kept after the dialog closes, so
     * getData and getDisplayText read the last selection. Null until a dialog view is first built.
     */
    public WheelView[] wv;


    /**
     * Dialog that keeps references to the picker and its lists, and calls back into the picker for
     * its style, view, wheels and actions.
     */
    @SuppressLint("ValidFragment")
    public static class DataSourcePickerDialog extends DialogFragment {

        /** Used by the framework to recreate the dialog, which then has no picker and closes. */
        public DataSourcePickerDialog() {
        }

        /**
         * Keeps the lists by reference. Because setData gives the picker new list objects, a
         * dialog built earlier keeps the old ones.
         */
        public DataSourcePickerDialog(ArrayList<ArrayList<Object>> inputs, ArrayList<Integer> selectionArgs, CITMultiDataSourcePicker cITMultiDataSourcePicker) {
            this.inputs = inputs;
            this.selectionArgs = selectionArgs;
            this.sourcePicker = cITMultiDataSourcePicker;
        }

        public ArrayList<ArrayList<Object>> inputs;
        public ArrayList<Integer> selectionArgs;
        public CITMultiDataSourcePicker sourcePicker;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Sizing is done here, once the Dialog exists: full width, content height, bottom
            // gravity and the slide animation style.
            sourcePicker.setDialogWindowParams(getDialog());
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A dialog the framework recreates through the no-arg constructor has no picker, so it
            // closes itself instead of building a view.
            if (sourcePicker == null) {
                dismissAllowingStateLoss();
                return;
            }
            sourcePicker.setDialogStyle(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = sourcePicker.createDialogView();
            // 64 is the wheel-row id that createDialogView assigns. The ids 60, 62 and 63 used
            // below must also match that method.
            LinearLayout wheelLayout = (LinearLayout) view.findViewById(64);
            sourcePicker.wv = new WheelView[inputs.size()];
            String[] keys = StringUtils.split(",", sourcePicker.getHbDataKey());
            for (int i = 0; i < inputs.size(); i++) {
                ArrayList<Object> input = inputs.get(i);
                // A wheel with no stored position starts at item 0. For example, two inputs with
                // selectionArgs [3] give positions 3 and 0.
                int wheelPosition = (selectionArgs != null && selectionArgs.size() > i) ? selectionArgs.get(i) : 0;

                // The adapter key for wheel i is part i of hbDataKey. For example, "name,code"
                // gives wheel 0 "name" and wheel 1 "code", and any wheel past the last key gets
                // "".
                WheelView wv = sourcePicker.getWheel(input, wheelPosition, (keys != null && keys.length > i) ? keys[i] : "");
                sourcePicker.wv[i] = wv;
                wheelLayout.addView(wv, sourcePicker.wp);
            }
            // Must run after all wheels are in wv, because getWheelPos reads wv by index. It
            // overrides the positions above with ones found from the receivers or the button text.
            sourcePicker.resetSelectionPosition();

            // Id 60 is the outer transparent container. Tapping it closes the dialog and reports a
            // dismiss.
            view.findViewById(60).setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    sourcePicker.dismissDailog();
                    sourcePicker.onWheelUpdateListner.onDismiss();
                }
            });

            // Id 62 is the left header button, labelled with cancelBtnText.
            view.findViewById(62).setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    sourcePicker.dismissDailog();
                    sourcePicker.onWheelUpdateListner.onCancelButtonClicked();
                }
            });

            // Id 63 is the right header button, labelled with setBtnText. Its values are read
            // after dismissing, which works because wv is kept.
            view.findViewById(63).setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    sourcePicker.dismissDailog();
                    sourcePicker.onWheelUpdateListner.onSetButtonClicked(sourcePicker.getValues());
                }
            });
            return view;
        }
    }

    /**
     * Sets a no-title style with the "DialogAnimation" theme style; a null fragment is ignored.
     */
    public void setDialogStyle(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, CITResourceUtils.getStyleId(getCoreActivity().getContextCIT(), "DialogAnimation"));
        }
    }

    /**
     * Reads the control's attributes from the res-auto namespace. The resource entry name is
     * passed only when the view has a positive id, and "" otherwise.
     */
    public CITMultiDataSourcePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        clsCommonHbControlDetails = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto")
                .getControlCommonDetail(getId(), getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "", 210);
        controlCommonUtils = new ControlCommonUtils(context, this, 210, clsCommonHbControlDetails);
    }

    /**
     * Joins the value of every wheel with the separator, reading each value through the data key
     * at the same index. Example: with the separator "," and wheel values "A" and "B" this gives
     * "A,B". Returns null when no wheels exist.
     */
    public String getDisplayText() {
        ArrayList<Object> values = (ArrayList<Object>) getValues();
        String[] datakeys = TextUtils.isEmpty(getHbDataKey()) ? null : getHbDataKey().split(",");
        int index = 0;
        String data = null;
        if (values != null) {
            for (Object value : values) {
                // A separator is added only once the text so far is non-empty. For example, values
                // "" and "B" give "B", not ",B".
                data = TextUtils.isEmpty(data) ? getDisplayValue(value, (datakeys != null && datakeys.length > index) ? datakeys[index] : null) : data + this.separator + getDisplayValue(value, (datakeys != null && datakeys.length > index) ? datakeys[index] : null);
                index++;
            }
        }
        return data;
    }

    /**
     * Stores the text and shows it, or routes it to receivers through setMultiPickerText. Errors
     * are logged, not thrown.
     */
    public void setData(String data) {
        try {
            this.data = data;
            setMultiPickerText(data);
        } catch (Exception e) {
            LOGHB.e("CITMultiDataSourcePicker#setData", "Error!" + e.getMessage());
        }
    }

    /**
     * Turns a wheel item into text. Null gives "", a character sequence is returned as is, and a
     * map row gives its String value under the trimmed key.
     */
    private String getDisplayValue(Object value, String key) {
        if (value == null) {
            return "";
        }
        if (value instanceof CharSequence) {
            return (String) value;
        }
        // LinkedHashMap rows pass this check. Trimming lets " code" from "name, code" match. A
        // missing key or a non-String value falls through to the whole row's toString.
        if (key != null && (value instanceof HashMap)) {
            Object result = ((HashMap) value).get(key.trim());
            if (result instanceof String) {
                return (String) result;
            }
        }
        return value.toString();
    }

    /**
     * Returns a one-element list holding the selected row of the list view this control belongs
     * to. The list is empty when there is no list view id, no such control, a non-collection
     * control, or no selection (-1).
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> inputparms = new ArrayList<Object>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listViewControl = citCoreFragment.findControlByID(this.citControl.getListViewId());
            if (listViewControl != null) {
                Object listViewControlObj = listViewControl.getControlAsObject();
                if (listViewControlObj instanceof IListCollectionControlWork) {
                    IListCollectionControlWork collectionObj = (IListCollectionControlWork) listViewControlObj;
                    int selectedPosition = collectionObj.getSelectedRowItemPosition();
                    if (selectedPosition != -1) {
                        inputparms.add(collectionObj.getItem(selectedPosition));
                    }
                }
            }
        }
        return inputparms;
    }

    /**
     * Part index of hbDisplayKey, or "" when the key is blank or too short. For example,
     * "name,code" with index 1 gives "code".
     */
    private String getKeyForIndex(int index) {
        if (!TextUtils.isEmpty(getHbDisplayKey())) {
            String[] keys = getHbDisplayKey().split(",");
            if (keys != null && keys.length > index) {
                return keys[index];
            }
        }
        return "";
    }

    /**
     * Returns the separator quoted so that String.split would match it literally.
     */
    private String getSeparator() {
        return Pattern.quote(this.separator);
    }

    /**
     * Reads the adapter item at the wheel's current position. Any failure, such as an out-of-range
     * position or a different adapter type, gives null.
     */
    private Object getValue(WheelView wheel) {
        try {
            @SuppressWarnings("unchecked")
            ArrayWheelAdapter<Object> adapter = (ArrayWheelAdapter<Object>) wheel.getViewAdapter();
            return adapter.getItems()[wheel.getCurrentItem()];
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Part index of the separated text, or "" when the text is blank or has too few parts. For
     * example, "Blue,XL" with index 1 gives "XL".
     */
    private String getValueForIndex(String receiverValue, int index) {
        if (!TextUtils.isEmpty(receiverValue)) {
            String[] datas = split(receiverValue);
            if (datas != null && datas.length > index) {
                return datas[index];
            }
        }
        return "";
    }

    /**
     * One value per wheel, in order. Null when no dialog has built wheels yet.
     */
    private ArrayList<Object> getValues() {
        if (this.wv == null) {
            return null;
        }
        ArrayList<Object> data = new ArrayList<>();
        for (WheelView wheelView : this.wv) {
            data.add(getValue(wheelView));
        }
        return data;
    }

    /**
     * Builds one wheel over the input items using the key-aware adapter. The wheel is tagged with
     * its key and gets the shared change and scroll listeners.
     */
    private WheelView getWheel(ArrayList<Object> input, int wheelPosition, String key) {
        WheelView wheel = new WheelView(getCoreActivity());
        wheel.initCoreSetup(getCoreActivity(), getCoreFragment());
        ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<Object>(getCoreActivity(), key, input.toArray(new Object[input.size()]));
        wheel.setViewAdapter(adapter);
        wheel.setTag(key);
        wheel.setCurrentItem(wheelPosition);
        wheel.addChangingListener(this.changedListener);
        wheel.addScrollingListener(this.scrolledListener);
        // Transparent, so the gray background of the wheel row shows through.
        wheel.setBackgroundColor(0);
        return wheel;
    }

    /**
     * Chooses where wheel wheelIndex should start. It finds a receiver value, then looks for the
     * item whose display value under the matching hbDisplayKey part equals that value. If none is
     * found, it keeps the wheel's current item. An index past the wheels gives 0.
     */
    private int getWheelPos(final int wheelIndex) {
        if (this.wv.length > wheelIndex) {
            WheelView wheel = this.wv[wheelIndex];
            String receiverValue = "";
            if (TextUtils.isEmpty(getHbReceiverControls())) {
                // With no receivers, the button text itself holds the previous choice, unless it
                // is still the default title.
                if (getText().toString().equalsIgnoreCase(this.defaultTitle)) {
                    return 0;
                }
                // For example, button text "Blue,XL" gives "Blue" for wheel 0 and "XL" for wheel
                // 1.
                receiverValue = getValueForIndex(getText().toString(), wheelIndex);
            } else {
                // Outside a list view, receiver data is read from the controls' getData.
                if (CITActivity.isEmpty(citControl.getListViewId())) {
                    try {
                        String control = this.getHbReceiverControls();
                        String[] receiverControlIds = control.split(",");
                        // With at least one id per wheel, wheel i reads control i. Otherwise the
                        // whole receiver string is looked up as one control id, and its data is
                        // split per wheel.
                        if (receiverControlIds != null && receiverControlIds.length > wheelIndex) {
                            CITControl citControl = citCoreFragment.findControlByID(receiverControlIds[wheelIndex]);
                            // A missing control raises an exception that is caught below, which
                            // leaves receiverValue as "" so the current item is kept.
                            Object dependentControlObj = citControl.getControlAsObject();
                            receiverValue = ((ICommonControlWork) dependentControlObj).getData();
                        } else {
                            CITControl citControl = citCoreFragment.findControlByID(control);
                            Object dependentControlObj = citControl.getControlAsObject();
                            String data = ((ICommonControlWork) dependentControlObj).getData();
                            receiverValue = getValueForIndex(data, wheelIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!CITActivity.isEmpty(citControl.getListViewId())) {
                    try {
                        String control = this.getHbReceiverControls();
                        String[] receiverControlIds = control.split(",");
                        if (receiverControlIds != null && receiverControlIds.length > wheelIndex) {
                            Object data = citCoreFragment.getDataFromControlObject(receiverControlIds[wheelIndex], false);
                            receiverValue = String.valueOf(data);
                        } else {
                            Object data = citCoreFragment.getDataFromControlObject(control, false);
                            String dataVal = String.valueOf(data);
                            receiverValue = getValueForIndex(dataVal, wheelIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Matching needs both a value and a display key. Without either, the wheel keeps its
            // current item.
            if (!TextUtils.isEmpty(receiverValue)) {
                String key = getKeyForIndex(wheelIndex);
                if (!TextUtils.isEmpty(key)) {
                    Object[] items = ((ArrayWheelAdapter<?>) wheel.getViewAdapter()).getItems();
                    if (items != null) {
                        int position = 0;
                        for (Object item : items) {
                            if (receiverValue.equals(getDisplayValue(item, key))) {
                                return position;
                            }
                            position++;
                        }
                    }
                }
            }
            return wheel.getCurrentItem();
        }
        return 0;
    }

    /**
     * Recomputes every wheel's position and stores it in a new selectionArgs list, so the next
     * show starts from it. A dialog that is already built keeps its old list reference.
     */
    private void resetSelectionPosition() {
        if (this.wv == null) {
            return;
        }
        this.selectionArgs = new ArrayList<Integer>();
        int index = 0;
        for (WheelView wheelView : this.wv) {
            int pos = getWheelPos(index);
            this.selectionArgs.add(pos);
            wheelView.setCurrentItem(pos);
            index++;
        }
    }

    /**
     * Trims the text and splits it on the separator. Blank text gives null, so callers must check.
     * Parts are not trimmed: "A, B" gives "A" and " B". An empty separator gives the whole trimmed
     * text as a single part.
     */
    private String[] split(String data) {
        return !TextUtils.isEmpty(separator) ? (!TextUtils.isEmpty(data.trim()) ? data.trim().split(this.separator) : null) : new String[]{data.trim()};
    }

    public void applyTheme(ColorStateList themeTextColor, StateListDrawable stateListDrawable, String themeColor,
                           String borderThemeColor, String backgroundThemeColor) {
        controlCommonUtils.applyTheme(themeTextColor, stateListDrawable, themeColor, borderThemeColor, backgroundThemeColor);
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
        return false;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * VALUE sets the text and HBDATA replaces the data key. Other properties are passed on as
     * strings. A non-String value makes the cast fail, and the error is logged.
     */
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property_type, Object value) {
        try {
            switch (property_type) {
                case VALUE:
                    setData((String) value);
                    break;

                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(property_type, (String) value);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e("CITMultiDataSourcePicker", e.getMessage());
        }
    }


    public void addAnimation(String animationType, String animationTag, String delay, String duration,
                             String interpolator, String repeatCount) {
    }

    public void removeAnimation(String controlID, String animationTag, String animationType, String positionX, String positionY) {
    }

    /**
     * Builds the dialog's view tree in code. An outer transparent container (id 60) holds a header
     * (id 61) with two buttons (ids 62 and 63), and below it a horizontal wheel row (id 64).
     * onCreateView finds these parts by those ids.
     */
    @SuppressLint("NewApi")
    public RelativeLayout createDialogView() {
        RelativeLayout.LayoutParams delegateRl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout delgateParent = new RelativeLayout(getCoreActivity());
        delgateParent.setLayoutParams(delegateRl);
        delgateParent.setBackgroundColor(Color.TRANSPARENT);
        delgateParent.setId(60);
        RelativeLayout.LayoutParams rlParent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout parent = new RelativeLayout(getCoreActivity());
        parent.setLayoutParams(rlParent);
        RelativeLayout.LayoutParams rlTop = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        RelativeLayout rlPickerHeader = new RelativeLayout(getCoreActivity());
        rlPickerHeader.setGravity(Gravity.CENTER_VERTICAL);
        rlPickerHeader.setLayoutParams(rlTop);
        rlPickerHeader.setBackgroundColor(Color.BLACK);
        // Keeps the black background when the shadow drawable cannot be found (id 0).
        int resId = CITResourceUtils.getDrawableResourceIdFromName(baseActivity, "multipicker_shadow");
        if (resId != 0) {
            rlPickerHeader.setBackgroundResource(resId);
        }
        rlPickerHeader.setId(61);

        RelativeLayout.LayoutParams btnLayoutParamSet = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParamSet.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnLayoutParamSet.leftMargin = 10;
        btnLayoutParamSet.topMargin = 10;
        btnLayoutParamSet.bottomMargin = 10;

        // Despite its name, this view gets id 62 and cancelBtnText, so it acts as the cancel
        // action.
        TextView btnSet = new TextView(baseActivity);
        btnSet.setBackground(null);
        int resID2 = CITResourceUtils.getDrawableResourceIdFromName(baseActivity, "wheel_button_bg");
        btnSet.setBackgroundResource(resID2);
        btnSet.setGravity(Gravity.CENTER);
        btnSet.setId(62);
        btnSet.setText(cancelBtnText);
        btnSet.setLayoutParams(btnLayoutParamSet);
        btnSet.setTextColor(Color.BLACK);
        btnSet.setTextSize(btnTextSize);

        btnSet.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        btnSet.setPadding(10, 5, 10, 5);
        btnSet.setEms(4);

        RelativeLayout.LayoutParams btnLayoutParamCancel = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParamCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLayoutParamCancel.rightMargin = 10;
        btnLayoutParamCancel.topMargin = 10;
        btnLayoutParamCancel.bottomMargin = 10;

        // Despite its name, this view gets id 63 and setBtnText, so it acts as the set action.
        TextView btnCancel = new TextView(getCoreActivity());
        btnCancel.setBackground(null);
        btnCancel.setBackgroundResource(resID2);

        btnCancel.setId(63);
        btnCancel.setText(setBtnText);
        btnCancel.setLayoutParams(btnLayoutParamCancel);
        btnCancel.setTextSize(btnTextSize);

        btnCancel.setTextColor(Color.BLACK);
        btnCancel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setPadding(10, 5, 10, 5);
        btnCancel.setEms(4);

        RelativeLayout.LayoutParams getBelow = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the wheel row under the header. This works only because the header was given id
        // 61.
        getBelow.addRule(RelativeLayout.BELOW, 61);
        LinearLayout wheel = new LinearLayout(getCoreActivity());
        wheel.setId(64);
        wheel.setOrientation(LinearLayout.HORIZONTAL);
        wheel.setGravity(Gravity.CENTER);
        wheel.setBackgroundColor(Color.parseColor("#EDEDED"));

        delgateParent.addView(parent);
        rlPickerHeader.addView(btnSet);
        rlPickerHeader.addView(btnCancel);

        parent.addView(rlPickerHeader);
        parent.addView(wheel, getBelow);

        return delgateParent;
    }

    /**
     * Requires a prior show(), which created dialogFragment.
     */
    public void dismissDailog() {
        dialogFragment.dismiss();
    }

    public int getDialogAnimationStyleId() {
        return CITResourceUtils.getStyleId(getCoreActivity().getContextCIT(), "DialogAnimation");
    }

    public int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    public String getHbDataKey() {
        return hbDataKey;
    }

    public String getHbDisplayKey() {
        return hbDisplayKey;
    }

    /**
     * Keys for getData: hbIndex when present, otherwise hbDisplayKey.
     */
    public String getHbIndex() {
        return !TextUtils.isEmpty(hbIndex) ? hbIndex : hbDisplayKey;
    }

    public String getHbReceiverControls() {
        return hbReceiverControls;
    }

    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return hbDataSourceKey;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return listData;
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    public String getListSelectionViewId() {
        return "";
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    public void setListItemControlListner(IListItemControlCallback listItemControlCallBackListener) {

    }

    /**
     * Creates the map on first use. Each call then puts this control's id mapped to the current
     * display text, which is null when there are no wheels.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(),
                getDisplayText());
        return mapData;
    }

    /**
     * Applies only to a single receiver id with no separator in it. Appending the separator before
     * splitting yields that id as the first part, for example "ctrlA," gives ["ctrlA"]. A null
     * lookup result becomes "null" and is returned.
     */
    public String getReceiverValue() {
        if (!TextUtils.isEmpty(getHbReceiverControls()) && baseActivity != null && !getHbReceiverControls().contains(this.separator)) {
            String[] receiverId = split(getHbReceiverControls() + this.separator);

            if (receiverId != null && receiverId.length != 0) {
                String data = receiverId[0];
                Object obj = getCoreFragment().getParametersHandler().getCurrentPageControlValue(data, this.shouldPickerDataLoadAfterClick);
                String receiverValue = String.valueOf(obj);
                if (!TextUtils.isEmpty(receiverValue)) {
                    return receiverValue;
                }
            }
        }
        return "";
    }

    public ControlDetails getRowControlDetails() {
        return rowControlDetails;
    }

    /**
     * Reports row 0 as selected, while getItem gives null, so a caller reading this control as a
     * list collection gets no row item.
     */
    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    public void setRowControlDetails(ControlDetails rowControlDetails) {
        this.rowControlDetails = rowControlDetails;
    }

    /**
     * Must run before show. It stores the activity and fragment, applies the font, finds this
     * control's record, and prepares the wheel size and button labels.
     */
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
        this.citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        try {
            // Half the screen height minus 150 pixels; for example, 1920 gives 810. If this fails,
            // the previous static value (500 at first) stays.
            height = baseActivity.getResourcesCIT().getDisplayMetrics().heightPixels / 2 - 150;
        } catch (Exception e) {
            e.printStackTrace();
        }
        wp = new LinearLayout.LayoutParams(0, height);
        wp.weight = 1;
        // Looks up localized "set" and "cancel" strings, passing the current label as the default.
        setBtnText = AttrHelper.getStringValue(baseActivity.getContextCIT(), "set", setBtnText);
        cancelBtnText = AttrHelper.getStringValue(baseActivity.getContextCIT(), "cancel", cancelBtnText);
    }

    @Override
    public View getControlFromPosition(int listRowPos, String resourceId) {
        return null;
    }

    public void setSearchBar(CITSearchBar searchBar) {
    }

    public void setSelectedRowItemPosition(int position) {

    }

    public void setSelectionNavigation(boolean isSelectionNavigable) {
    }

    public void setSelectView(int selectedPosition) {
    }

    public void setSelectViewByKey(String selectedKeyValue) {
    }

    public int getViewPositionFromList(View view) {
        return 0;
    }

    public void setSelectedPosition(int selectedPosition) {
    }

    @Override
    public void setValueToListData(String key, String dataSourceKey, String value, int arrayPositionIdentifier, View view) {
    }

    public Object getControlObject() {
        return this;
    }

    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Like getDisplayText, but it clears data first and reads each wheel through the getHbIndex
     * keys. For example, wheels on rows with name "Blue" and "XL" under keys "name,size" give
     * "Blue,XL".
     */
    public String getData() {
        this.data = "";
        ArrayList<Object> values = (ArrayList<Object>) getValues();
        String[] datakeys = TextUtils.isEmpty(getHbIndex()) ? null : getHbIndex().split(",");
        int index = 0;
        if (values != null) {
            for (Object value : values) {
                data = (TextUtils.isEmpty(data) ? getDisplayValue(value, (datakeys != null && datakeys.length > index) ? datakeys[index] : null) : (data + this.separator + getDisplayValue(value, (datakeys != null && datakeys.length > index) ? datakeys[index] : null)));
                index++;
            }
        }
        return data;
    }

    public String getJSONData() {
        return null;
    }

    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    /**
     * Loads an ArrayList response into the wheels. After that, if the picker loads its data on
     * click and this is a CLICK event, it opens the dialog.
     */
    public void handleApiResponse(Object responseObject, ConfigTags.CONTROL_EVENTS controlEvent, String response) {
        if (responseObject != null) {
            boolean isResponseReceiveFormArrayList = responseObject instanceof ArrayList;
            if (isResponseReceiveFormArrayList) {
                ArrayList responsedBean = (ArrayList) responseObject;
                // A failed response sends an empty list, which setData ignores, so the wheels from
                // earlier data remain.
                if (!HiddenConditionUtils.isSuccessResponse(responsedBean)) {
                    ArrayList arrayList = new ArrayList();
                    setData(arrayList);
                    return;
                }
                if (isResponseReceiveFormArrayList) {
                    setData(responsedBean);
                }
            }
        }
        // The open happens even when the response failed, as long as earlier inputs exist.
        if (shouldPickerDataLoadAfterClick() && controlEvent == ConfigTags.CONTROL_EVENTS.CLICK) {
            show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleControlData(Object listData, String methodAPIKey, boolean isDataMap, String response) {
        if (listData != null) {
            CommonUtils clsCommon = new CommonUtils();
            if (!CITActivity.isEmpty(getHbDisplayKey()))
                setData(clsCommon.getFormattedResponse(listData, getHbDisplayKey(), true, false));
            if (listData instanceof ArrayList)
                setData((ArrayList<Object>) listData);
        }
    }

    public void setHbReceiverControls(String hbReceiverControls) {
        this.hbReceiverControls = hbReceiverControls;
    }

    /**
     * Builds inputs from a list whose first element is a LinkedHashMap row. An empty or null list
     * changes nothing, and a first element of another type is caught by the outer catch.
     */
    public void setData(ArrayList<Object> listData) {
        try {
            if (listData != null && listData.size() > 0) {
                boolean isFirstTime = true;
                // With no data source key, each display key found in the first row adds the whole
                // list as one more wheel.
                if (TextUtils.isEmpty(getKeyToDataSource())) {
                    if (!TextUtils.isEmpty(getHbDisplayKey())) {
                        LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) listData.get(0);
                        String[] hbkeys = StringUtils.split(",", getHbDisplayKey());
                        if (hbkeys != null && data != null) {
                            for (String key : hbkeys) {
                                if (!TextUtils.isEmpty(key) && data.containsKey(key)) {
                                    // Lists are reset only once a key matches, so data with no
                                    // matching keys leaves the previous wheels in place.
                                    if (isFirstTime) {
                                        inputs = new ArrayList<ArrayList<Object>>();
                                        selectionArgs = new ArrayList<Integer>();
                                        this.listData = listData;
                                        isFirstTime = false;
                                    }
                                    // For example, display keys "name,code" both found in the
                                    // first row give two wheels over the same rows.
                                    inputs.add(listData);
                                }
                            }
                        }
                    }
                } else {
                    // With data source keys, each key found in the first row must hold an
                    // ArrayList, which becomes its own wheel.
                    LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) listData.get(0);
                    String[] keyToDataSources = StringUtils.split(",", getKeyToDataSource());
                    if (keyToDataSources != null && mapData != null) {
                        for (String key : keyToDataSources) {
                            if (!TextUtils.isEmpty(key) && mapData.containsKey(key)) {
                                try {
                                    // A value that is not a list fails here and only that key is
                                    // skipped.
                                    ArrayList<Object> input = (ArrayList<Object>) mapData.get(key);
                                    if (isFirstTime) {
                                        inputs = new ArrayList<ArrayList<Object>>();
                                        selectionArgs = new ArrayList<Integer>();
                                        this.listData = listData;
                                        isFirstTime = false;
                                    }
                                    inputs.add(input);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHbDisplayKey(String hbDisplayKey) {
        this.hbDisplayKey = hbDisplayKey;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Stores the text. With no receivers it becomes the button text. Otherwise it goes to the
     * receiver controls and the button text is not changed.
     */
    public void setMultiPickerText(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        this.data = title;
        if (TextUtils.isEmpty(getHbReceiverControls())) {
            setText(title);
        } else if (citCoreFragment != null) {
            // This flag is true when the control has no list view id, and only then are receivers
            // filled. Inside a list view nothing is pushed.
            boolean isListViewSelection = CITActivity.isEmpty(citControl.getListViewId());
            if (isListViewSelection) {
                String ref = getHbReceiverControls();
                String[] datarefs = ref.split(",");
                if (datarefs != null && datarefs.length > 1) {
                    // Several receivers each get the part at their index. For example, receivers
                    // "a,b" with title "X,Y" set a to "X" and b to "Y".
                    String[] controlValues = split(title);
                    for (int i = 0; i < datarefs.length; i++) {
                        if (controlValues.length > i) {
                            citCoreFragment.getControlDataHandler().setDataToReceiverId(datarefs[i], controlValues[i]);
                        }
                    }
                } else {
                    citCoreFragment.getControlDataHandler().setDataToReceiverId(ref, title);
                }
            }
        }
    }

    public void setOnWheelUpdateListner(OnWheelUpdateListner onWheelUpdateListner) {
        this.onWheelUpdateListner = onWheelUpdateListner;
    }

    public void setPickerDoneListener(IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    public boolean shouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;
    }

    public void setShouldPickerDataLoadAfterClick(boolean shouldPickerDataLoadAfterClick) {
        this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;
    }

    /**
     * Stretches the dialog window across the screen width, sizes it to its content, pins it to the
     * bottom and applies the animation style; a null dialog or window is ignored.
     */
    public void setDialogWindowParams(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(getDialogGravity());
            dialog.getWindow().getAttributes().windowAnimations = getDialogAnimationStyleId();
        }
    }

    /**
     * Refreshes the control record and remembers the current button text as data unless it is the
     * default title. Then it opens a new dialog over inputs, or does nothing when there are none.
     */
    public void show() {
        this.citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        if (!String.valueOf(this.getText()).equalsIgnoreCase(this.defaultTitle)) {
            this.data = String.valueOf(this.getText());
        }
        if (this.inputs != null && this.inputs.size() > 0) {
            dialogFragment = new DataSourcePickerDialog(this.inputs, this.selectionArgs, this);
            FragmentManager fm = citCoreFragment.getFragmentManager();
            dialogFragment.show(fm, "");
        }
    }
}
