/*
 * A radio-button control that shows one of two labels, a normal title or a selected title,
 * depending on its checked state, and coordinates with sibling buttons through a shared group map.
 * Checked-state changes made by code go through silentValue and setCustomChecked, which detach the
 * checked-change listener around the change and refresh the label. Values come in through setData,
 * changeObjectProperty and the API-response handlers, and getData reads back the selected title or
 * titles from the group. initCoreSetup must run before anything that looks up controls through the
 * fragment, including the group lookup and the parent-list lookup.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.IActionListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Both group paths work on the map from getMapRadioButton: single selection unchecks siblings,
 * multi-selection toggles buttons and collects their titles in strListData.
 */
public class HBRadioButton extends RadioButton implements ICommonControlWork {

    private static final String LOG = HBRadioButton.class.getName();

    /**
     * When true, matching a group title toggles that button instead of unchecking its siblings,
     * and getData joins every checked title.
     */
    private boolean allowMultiSelection;
    /**
     * Stays false until the constructor has captured normalTitle, so changeText does nothing
     * before there is a label to restore.
     */
    private boolean initializeView;
    private boolean flagChecked;

    /**
     * Holds the last spanned text that setText parsed from HTML.
     */
    private Spanned htmlSpan;

    private String hbRadioButtonTitle;
    private String hbGroupName;
    private String groupId;
    /**
     * Key into response data whose value replaces normalTitle in handleControlData;
     * keyNameToSelectedTitle does the same for the selected title.
     */
    private String keyNameToTitle;
    private String keyNameToSelectedTitle;
    private String normalTitle;
    private String selectedTitle;
    /**
     * Separator used to split incoming group data and to join the titles returned by getData in
     * multi-selection mode.
     */
    private String dataSeparator;
    private int badgePosition;
    private String badgeColor;

    private HBBadgeView badgeView;
    private boolean badgeDisplayEnable;

    private HBControlCommonDetails clsCommonHbControlDetails;

    /**
     * Created lazily by getMapData and kept across calls, so entries put there by other code stay
     * alongside this control's own entry.
     */
    private LinkedHashMap<String, Object> mapData;
    /**
     * Group map used only while citControl is null; once citControl is set, the group map stored
     * on it takes over.
     */
    private LinkedHashMap<String, CITControl> mapRadioButton;

    /**
     * Titles of checked buttons in multi-selection mode, created lazily in getData and kept in
     * insertion order between calls.
     */
    private ArrayList<String> strListData;

    public IActionListener iActionListener;
    private OnCheckedChangeListener onCheckedChangeListener;
    private IListItemControlCallback listIListItemControlCallback;

    private Object controlDataSource;

    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;

    private ControlCommonUtils controlCommonUtils;

    /**
     * Last drawable passed to either background setter, returned by getBgDrawable.
     */
    public Drawable currDrawable;

    /**
     * Resolved in initCoreSetup from this control's ID text; when it is present, getMapRadioButton
     * reads its group map.
     */
    private CITControl citControl;

    /**
     * True only inside setCustomChecked, and only then does the overridden setChecked reach the
     * superclass.
     */
    public boolean isForceChecked;

    public HBRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getResourceEntryName is called only for a positive ID, because a view without an ID has
        // View.NO_ID (-1) and no entry name to look up.
        clsCommonHbControlDetails = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto")
                .getControlCommonDetail(getId(), getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "", 118);
        controlCommonUtils = new ControlCommonUtils(context, this, 118, clsCommonHbControlDetails);
        // The layout's text is the normal title. Set last, so that label changes apply from here on.
        normalTitle = getText().toString();
        initializeView = true;
    }

    /**
     * Raises the gate, applies the state and lowers the gate again, so later direct setChecked
     * calls are ignored again.
     */
    public void setCustomChecked(boolean value) {
        this.isForceChecked = true;
        setChecked(value);
        this.isForceChecked = false;
    }

    /**
     * Any call made while isForceChecked is false, including calls the framework makes, leaves
     * both the checked state and the text unchanged.
     */
    @Override
    public void setChecked(boolean checked) {
        if (isForceChecked) {
            super.setChecked(checked);
            // Runs after super.setChecked so that isChecked already reports the new state when the
            // label is chosen.
            changeText();
        }
    }

    public void setActionListener(IActionListener actionListener) {
        this.iActionListener = actionListener;
    }

    /**
     * Prefers the activity supplied by initCoreSetup and falls back to the view's own context
     * before that setup.
     */
    private Context Context() {
        if (baseActivity == null) {
            return getContext();
        }
        return baseActivity;
    }

    /**
     * Finds the enclosing list through the configured list-view ID. When this button's row is
     * found, that row is marked as selected and the row item is returned as the only parameter.
     * Otherwise the overload repeats the position lookup and returns an empty list when it fails.
     */
    private ArrayList<Object> getInputParams() {
        final ArrayList<Object> inputParams = new ArrayList<>();
        IListCollectionControlWork listObj = null;
        final String listId = getCommonHbControlDetails().getListViewId();
        listObj = getParentListControl(listId);

        int position = -1;
        // A position of -1 means this view is not inside any row of that list.
        if (listObj != null && (position = listObj.getViewPositionFromList(this)) != -1) {
            listObj.setSelectedRowItemPosition(position);
            inputParams.add(listObj.getItem(position));
            return inputParams;
        } else {
            return getInputParams(listObj);
        }
    }

    private ArrayList<Object> getInputParams(final IListCollectionControlWork listObj) {
        final ArrayList<Object> inputParams = new ArrayList<>();
        int index;
        if (listObj != null && (index = listObj.getViewPositionFromList(this)) != -1) {
            inputParams.add(listObj.getItem(index));
        }
        return inputParams;
    }

    /**
     * Resolves listId in the fragment. When that control names an outer CITListView, this method
     * finds the row holding this button, looks up the inner control's view by its int ID inside
     * that row, and rebinds the control to it. The nested collection then refers to the instance
     * in the current row. The object is read again at the end because the rebinding may have
     * replaced it.
     */
    private IListCollectionControlWork getParentListControl(final String listId) {
        if (!CITActivity.isEmpty(listId)) {
            final CITControl listViewControl = citCoreFragment.findControlByID(listId);
            if (listViewControl != null && listViewControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork recyclerBaseCollectionControlWork = (IListCollectionControlWork) listViewControl.getControlAsObject();
                if (!TextUtils.isEmpty(listViewControl.getListViewId())) {
                    CITControl gridControl = citCoreFragment.findControlByID(listViewControl.getListViewId());
                    if (gridControl != null && gridControl.getControlAsObject() instanceof CITListView) {
                        CITListView citListView = (CITListView) gridControl.getControlAsObject();
                        int actualPosition = citListView.getViewPositionFromList(this);
                        // findViewByPosition returns null for a row that is not laid out, and the
                        // binding is then left as it was.
                        View subItemView = citListView.getRecyclerView().getLayoutManager().findViewByPosition(actualPosition);
                        if (subItemView != null) {
                            subItemView = subItemView.findViewById(listViewControl.getIntId());
                            if (subItemView != null) {
                                listViewControl.setControlAsObject(subItemView);
                            }
                        }
                    }
                }
                recyclerBaseCollectionControlWork = (IListCollectionControlWork) listViewControl.getControlAsObject();
                return recyclerBaseCollectionControlWork;
            }
        }
        return null;
    }

    /**
     * Looks for the first button in the group whose title equals data exactly and returns true
     * there, so later buttons with the same title are not touched. Example with titles "Yes" and
     * "No" and data "No": Yes is unchecked, then No is checked and its listener is notified. A
     * false result (no group or no match) lets setData parse data as a boolean instead.
     */
    private boolean setGroupData(String data) {
        if (getMapRadioButton() != null) {
            LinkedHashMap<String, CITControl> mapAllRadioButton = getMapRadioButton();
            if (mapAllRadioButton != null && mapAllRadioButton.size() > 0) {
                Set<String> set = mapAllRadioButton.keySet();
                for (String key : set) {
                    CITControl cits = mapAllRadioButton.get(key);
                    if (cits.getControlAsObject() instanceof HBRadioButton) {
                        HBRadioButton cbRadio = (HBRadioButton) cits.getControlAsObject();
                        String title = cbRadio.getButtonTitle();
                        if (title.equals(data)) {
                            // In single-selection mode the other buttons are cleared first. The
                            // match is then notified only if it was not already checked, so
                            // setting the same value twice raises no second change.
                            if (!isAllowMultiSelection()) {
                                unCheckOthers(cits.getStrIdText());
                                if (!cbRadio.isChecked()) {
                                    cbRadio.silentValue(true);
                                    cbRadio.onValueChange();
                                }
                            } else {
                                // In multi-selection mode each match flips its state and keeps
                                // strListData in step, so the same title twice toggles the button
                                // on and then off.
                                if (cbRadio.isChecked()) {
                                    cbRadio.silentValue(false);
                                    cbRadio.onValueChange();
                                    if (strListData.contains(title))
                                        strListData.remove(title);
                                } else {
                                    cbRadio.silentValue(true);
                                    cbRadio.onValueChange();
                                    if (!strListData.contains(title))
                                        strListData.add(title);
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void setTextToGroup(String data) {
        try {
            // If the split gives null, the group is left unchanged. Any exception is printed and
            // swallowed.
            final String[] values = StringUtils.split(dataSeparator, data, true);
            if (values != null) {
                int length = values.length;
                int count = 0;
                LinkedHashMap<String, CITControl> mapAllRadioButton = getMapRadioButton();
                if (mapAllRadioButton != null && mapAllRadioButton.size() > 0) {
                    Set<String> set = mapAllRadioButton.keySet();
                    for (String key : set) {
                        if (count < length) {
                            CITControl cits = mapAllRadioButton.get(key);
                            if (cits.getControlAsObject() instanceof HBRadioButton) {
                                HBRadioButton cbRadio = (HBRadioButton) cits.getControlAsObject();
                                cbRadio.setData(values[0]);
                            }
                        } else
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears every single-selection HBRadioButton in the group whose ID text differs from viewId,
     * compared ignoring case. Multi-selection buttons keep their state.
     */
    private void unCheckOthers(String viewId) {
        try {
            final LinkedHashMap<String, CITControl> mapAllRadioButton = getMapRadioButton();
            if (mapAllRadioButton != null) {
                Iterator<String> keys = mapAllRadioButton.keySet().iterator();
                while (keys.hasNext()) {
                    CITControl cits = mapAllRadioButton.get((String) keys.next());
                    if (cits != null && cits.getControlAsObject() != null) {
                        if (!viewId.equalsIgnoreCase(cits.getStrIdText())) {
                            if (cits.getControlAsObject() instanceof HBRadioButton) {
                                final HBRadioButton cbRadio = (HBRadioButton) cits.getControlAsObject();
                                if (!cbRadio.isAllowMultiSelection()) {
                                    // Only buttons that were checked notify their listener.
                                    // Unchecked ones still get silentValue(false), which refreshes
                                    // their label to the normal title.
                                    if (cbRadio.isChecked()) {
                                        cbRadio.silentValue(false);
                                        cbRadio.onValueChange();
                                    } else {
                                        cbRadio.silentValue(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Animation requests do nothing on this control.
     */
    @Override
    public void addAnimation(String fromXDelta, String fromYDelta, String toXDelta, String toYDelta, String propertyName, String duration) {
    }

    @Override
    public void removeAnimation(String fromXDelta, String fromYDelta, String toXDelta, String toYDelta, String ignore) {

    }

    /**
     * Theming is handled entirely by the shared ControlCommonUtils instance.
     */
    @Override
    public void applyTheme(final ColorStateList colorStateList, final StateListDrawable stateListDrawable, final String view_name, final String borderColor, final String bgColor) {
        controlCommonUtils.applyTheme(colorStateList, stateListDrawable, view_name, borderColor, bgColor);
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Returns false whatever the configuration says, so the text-color theme is never reported as
     * enabled here.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return this.getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    public boolean isAllowMultiSelection() {
        return allowMultiSelection;
    }

    public void setAllowMultiSelection(boolean allowMultiSelection) {
        this.allowMultiSelection = allowMultiSelection;
    }

    public String getHbGroupName() {
        return hbGroupName;
    }

    public void setHbGroupName(String hbGroupName) {
        this.hbGroupName = hbGroupName;
    }

    /**
     * Without an explicit title, the current label is used, and that label is the selected or the
     * normal title depending on state. Group matching in setGroupData and getData therefore
     * compares against whichever label is showing, after HTML parsing has removed any tags.
     */
    public String getHbRadioButtonTitle() {
        return TextUtils.isEmpty(hbRadioButtonTitle) ? getText().toString().trim() : hbRadioButtonTitle;
    }

    public void setHbRadioButtonTitle(String hbRadioButtonTitle) {
        this.hbRadioButtonTitle = hbRadioButtonTitle;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void removeListener() {
        setOnCheckedChangeListener(null);
    }

    /**
     * Reinstalls the stored field. After a removeListener and setListener pair, a listener set
     * directly through setOnCheckedChangeListener is replaced by this field.
     */
    public void setListener() {
        setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Handles badge, value and title properties here and passes every other property to
     * ControlCommonUtils as a string. Any exception is logged and the property change is dropped.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE PROPERTY_TYPE, Object data) {
        try {
            switch (PROPERTY_TYPE) {
                case SHOW_BADGE:
                    // The badge is created on first use and gets its position and color again on
                    // each call. It is hidden when data reads "0" and shown for any other value,
                    // so 0 hides it and 3 shows it.
                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null) {
                            badgeView = new HBBadgeView(Context(), this);
                        }
                        badgeView.setBadgePosition(getBadgePosition());
                        badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(Context(), getBadgeColor()));
                        if (badgeView != null) {
                            if ("0".equalsIgnoreCase(String.valueOf(data))) {
                                badgeView.hide(true);
                            } else {
                                badgeView.show(true);
                            }
                        }
                    }
                    break;
                case SET_BADGE_TEXT:
                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null) {
                            badgeView = new HBBadgeView(Context(), this);
                        }
                        badgeView.setBadgePosition(getBadgePosition());
                        badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(Context(), getBadgeColor()));
                        badgeView.setText(String.valueOf(data));
                    }
                    break;
                // The listener is notified after setData even when the value did not change
                // anything.
                case VALUE:
                    setData(String.valueOf(data));
                    onValueChange();
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData(String.valueOf(data));
                    break;
                case SELECTED:
                    // When the text holds a 0 or 1 and an underscore, underscores are stripped, so
                    // "1_" becomes "1" and "Plan_10" becomes "Plan10". If the uppercase result is
                    // one of ConfigTags.BOOLEAN_VALUES, it sets the checked state. Otherwise it
                    // becomes the selected title.
                    if (data != null && !TextUtils.isEmpty(String.valueOf(data))) {
                        String selectedTitle = String.valueOf(data);
                        if ((selectedTitle.contains("1") || selectedTitle.contains("0")) && selectedTitle.contains("_")) {
                            selectedTitle = selectedTitle.replace("_", "");
                        }
                        if (ConfigTags.BOOLEAN_VALUES.isContains(selectedTitle.toUpperCase(Locale.US))) {
                            setData(selectedTitle);
                        } else {
                            setSelectedTitle(selectedTitle);
                            changeText();
                        }
                    } else {
                        // Null or empty input is still passed, through String.valueOf, as the
                        // selected title.
                        String selectedTitle = String.valueOf(data);
                        setSelectedTitle(selectedTitle);
                        changeText();
                    }
                    break;
                case SELECTED_TITLE:
                    String selectedTitle = String.valueOf(data);
                    setSelectedTitle(selectedTitle);
                    changeText();
                    break;
                case NORMAL_TITLE:
                    setNormalTitle(String.valueOf(data));
                    changeText();
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(PROPERTY_TYPE, String.valueOf(data));
                    break;
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " changeObjectProperty ", ex.getMessage());
        }
    }

    @Override
    public void handleApiResponse(Object data, ConfigTags.CONTROL_EVENTS eventType, String baseUrl) {
        try {
            // Responses are mapped only when an hbData key is configured, and the raw data is kept
            // as controlDataSource.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = data;
                handleControlData(data, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + "#handleApiResponse", ex.getMessage());
        }
    }

    /**
     * Pulls the normal title, the selected title and the value out of data by their configured
     * keys. Empty lookups keep the current titles. The titles are only stored here, and the label
     * changes when a later check change runs changeText, as setData can through silentValue.
     */
    @Override
    public void handleControlData(Object data, String viewId, boolean isFrom_control, String controlGroup) {
        try {
            final CommonUtils objCommonUtils = new CommonUtils();
            if (!CITActivity.isEmpty(getKeyNameToTitle())) {
                String title = objCommonUtils.getFormattedResponse(data, getKeyNameToTitle(), true, false);
                if (!CITActivity.isEmpty(title)) {
                    normalTitle = title;
                }
            }
            if (!CITActivity.isEmpty(getKeyNameToSelectedTitle())) {
                String selectedTitle = objCommonUtils.getFormattedResponse(data, getKeyNameToSelectedTitle(), true, false);
                if (!CITActivity.isEmpty(selectedTitle)) {
                    setSelectedTitle(selectedTitle);
                }
            }
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                // The value goes through setData, so it can check this button and uncheck its
                // siblings.
                setData(objCommonUtils.getFormattedResponse(data, getCommonHbControlDetails().getHbData(), true, false));
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + "#handleControlData", ex.getMessage());
        }
    }

    public String getKeyNameToSelectedTitle() {
        return keyNameToSelectedTitle;
    }

    public void setKeyNameToSelectedTitle(String keyNameToSelectedTitle) {
        this.keyNameToSelectedTitle = keyNameToSelectedTitle;
    }

    public String getKeyNameToTitle() {
        return keyNameToTitle;
    }

    public void setKeyNameToTitle(String keyNameToTitle) {
        this.keyNameToTitle = keyNameToTitle;
    }

    public void onValueChange() {
        // The listener is read into a local so that the null check and the call use the same
        // reference.
        final IActionListener actionListener = iActionListener;
        if (actionListener != null) {
            actionListener.onValueChange();
        }
    }

    public void setMapAllRadioButton(LinkedHashMap<String, CITControl> mapAllRadioButton) {
        this.mapRadioButton = mapAllRadioButton;
    }

    /**
     * Each call writes this control's ID text mapped to "true" or "false", replacing the entry
     * written by the previous call.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(isChecked()));
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Shows getSelectedTitle when checked and normalTitle otherwise. It does nothing until the
     * constructor has finished.
     */
    public void changeText() {
        if (!initializeView)
            return;
        setText(isChecked() ? getSelectedTitle() : normalTitle);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(
            HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    public void setNormalTitle(String normalTitle) {
        this.normalTitle = normalTitle;
    }

    /**
     * An empty selected title falls back to normalTitle. Once an activity is set, the stored title
     * is resolved again as a string resource through that activity.
     */
    public String getSelectedTitle() {
        String title;
        if (TextUtils.isEmpty(selectedTitle))
            title = normalTitle;
        else if (baseActivity != null)
            title = CITResourceUtils.getStringValue(baseActivity, selectedTitle);
        else
            title = selectedTitle;
        return title;
    }

    public void setSelectedTitle(String selectedTitle) {
        // Resolved through the view's context when it is set, so a resource name is stored as its
        // text.
        this.selectedTitle = CITResourceUtils.getStringValue(getContext(), selectedTitle);
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    /**
     * Must run before group lookups through citControl and before getParentListControl, both of
     * which use the fragment stored here.
     */
    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = coreActivity;
        this.citCoreFragment = citCoreFragment;
        citControl = this.citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Both background setters record the drawable so getBgDrawable can return it.
     */
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    /**
     * An empty name is ignored, and a failing drawable state is logged instead of being thrown.
     */
    public void setBackgroundDrawable(String backgroundDrawableStr) {
        try {
            if (!TextUtils.isEmpty(backgroundDrawableStr)) {
                controlCommonUtils.setDrawableState(backgroundDrawableStr);
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", ex.getMessage());
        }
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    public boolean isBadgeDisplayEnable() {
        return badgeDisplayEnable;
    }

    public void setBadgeDisplayEnable(boolean badgeDisplayEnable) {
        this.badgeDisplayEnable = badgeDisplayEnable;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public void setFlagChecked(boolean setChecked) {
        this.flagChecked = setChecked;
    }

    /**
     * The checked-change listener stays detached for the whole call and is restored in finally,
     * even after an exception. Null and the text "null" in any case are ignored.
     */
    @Override
    public void setData(String data) {
        removeListener();
        try {
            if (data != null && !data.equalsIgnoreCase("null")) {
                if (!setGroupData(data)) {
                    boolean value;
                    // Matching this button's own title counts as true. Other text goes through
                    // CommonUtils.getBooleanValue.
                    if (getButtonTitle().equals(data)) {
                        value = true;
                    } else {
                        value = CommonUtils.getBooleanValue(data);
                    }
                    // With a one-button group or multi-selection, only this button changes.
                    // Otherwise siblings are cleared even when the value is false. Example: in a
                    // group of three, "true" on B with no button titled "true" checks B and
                    // unchecks A and C.
                    if ((getMapRadioButton() != null && getMapRadioButton().size() == 1) || isAllowMultiSelection()) {
                        silentValue(value);
                    } else {
                        silentValue(value);
                        unCheckOthers(getCommonHbControlDetails().getControlIDText());
                    }
                }
            }
        } catch (Exception ex) {
            LOGHB.e(LOG + " setData ", ex.getMessage());
        } finally {
            setListener();
        }
    }

    /**
     * Non-empty text is parsed as HTML, so "<b>Yes</b>" shows a bold Yes, and characters such as &
     * or < in plain text are read as markup. If parsing fails, the error is logged and the text is
     * not set.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            if (!TextUtils.isEmpty(text)) {
                Spanned span = Html.fromHtml(text.toString());
                text = span;
                htmlSpan = span;
            }
            super.setText(text, type);
        } catch (Exception ex) {
            LOGHB.e(LOG, ex.getMessage());
        }
    }


    public String getButtonTitle() {
        return getHbRadioButtonTitle();
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
        this.listIListItemControlCallback = listIListItemControlCallback;
    }

    public LinkedHashMap<String, CITControl> getMapRadioButton() {
        // The group stored on the fragment's control takes precedence, and mapRadioButton is used
        // only before initCoreSetup finds a control.
        return citControl != null ? citControl.getMapGroupData() : mapRadioButton;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    /**
     * The listener is detached so that the check change fires no checked-change callback. The
     * label is still refreshed by setCustomChecked.
     */
    public void silentValue(boolean value) {
        removeListener();
        setCustomChecked(value);
        setListener();
    }

    /**
     * In single-selection mode, returns the title of the first checked button in group order. In
     * multi-selection mode, it brings strListData in line with every button's state and joins it
     * with dataSeparator. Example: titles A, B and C with A and C checked and an empty list give
     * "A" + separator + "C".
     */
    @Override
    public String getData() {
        if (strListData == null)
            strListData = new ArrayList<>();
        if (getMapRadioButton() != null) {
            final LinkedHashMap<String, CITControl> mapAllRadioButton = getMapRadioButton();
            if (mapAllRadioButton != null && mapAllRadioButton.size() > 0) {
                final Set<String> set = mapAllRadioButton.keySet();
                for (String key : set) {
                    CITControl cits = mapAllRadioButton.get(key);
                    if (cits.getControlAsObject() instanceof HBRadioButton) {
                        HBRadioButton cbRadio = (HBRadioButton) cits.getControlAsObject();
                        String title = cbRadio.getButtonTitle();
                        // This button's own multi-selection flag decides the mode for every
                        // sibling in the loop.
                        boolean isCheck = isAllowMultiSelection();
                        boolean isSelected = cbRadio.isChecked();
                        if (isCheck) {
                            if (isSelected) {
                                if (!strListData.contains(title))
                                    strListData.add(title);
                            } else {
                                if (strListData.contains(title))
                                    strListData.remove(title);
                            }
                        } else {
                            if (isSelected) {
                                return title;
                            }
                        }
                    }
                }
            }
        }
        // Reached when there is no group, when nothing in the group is checked in single mode, or
        // always in multi mode. With no selection in single mode the result is an empty string.
        if (isAllowMultiSelection()) {
            if (strListData != null && !strListData.isEmpty())
                return StringUtils.join(dataSeparator, strListData.toArray());
            else
                return "";
        } else {
            if (isChecked())
                return getButtonTitle();
            else
                return "";
        }
    }
}
