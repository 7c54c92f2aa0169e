/*
 * Single-selection picker control that ties the base picker to the screen's configuration-driven
 * data flow. API responses arrive in handleApiResponse, which takes the list under the configured
 * data-source key, records it in controlDataSource and hands it to handleControlData. That method
 * fills the picker's choices and chooses the displayed text from the index, name or display keys.
 * Text given to setData goes either to the receiver controls or to the picker's own text.
 * initCoreSetup has to run first because changeObjectProperty, handleApiResponse and onClick use
 * the stored fragment to look up controls, and a picker inside a list row sends its clicks and
 * values to the owning list control.
 */
package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

import com.teldavo.controls.picker.singleselection.CITSingleSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCustomPickerView extends CITSingleSelectionPicker implements ICommonControlWork,
        IListCollectionControlWork {

    /**
     * Tag prefix (the class's fully qualified name), joined with the method name in the error logs
     * below.
     */
    private static final String LOG = HBCustomPickerView.class.getName();
    /**
     * Created on first use by getMapData and then reused; it holds this control's ID mapped to its
     * current data.
     */
    private LinkedHashMap<String, Object> mapData;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private View hostView;
    private ControlCommonUtils controlCommonUtils;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Last list taken from an API response or from the data-source key; it is written in both
     * handleApiResponse and handleControlData.
     */
    private Object controlDataSource;

    @Override
    public void addAnimation(String animation, String property, String fromValue, String toValue, String duration, String curveStyle) {

    }

    @Override
    public void applyTheme(ColorStateList textColor, StateListDrawable bgDrawable, String themeId, String textColorHighlightColor, String browseImageId) {
        controlCommonUtils.applyTheme(textColor, bgDrawable, themeId,
                textColorHighlightColor, browseImageId);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        // The value is cast to the type each property needs: String for BOUNDS, VALUE, HBDATA and
        // the default case, and ArrayList for RELOAD_VIEW. Any other type raises a
        // ClassCastException that this method does not catch.
        switch (propertyType) {
            case BOUNDS:
                setBounds((String) value);
                break;
            case VALUE:
                String txt = (String) value;
                // Looks up this picker's own registered control to learn whether it belongs to a
                // list view.
                CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                // Inside a list, the value is written into the list's row data under keyNameToData
                // with row position -1, instead of being shown directly.
                if (!CITActivity.isEmpty(citControl.getListViewId())) {
                    CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
                    if (listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                        IListCollectionControlWork listCollectionControl = (IListCollectionControlWork) listControl.getControlAsObject();
                        listCollectionControl.setValueToListData(getKeyNameToData(), txt, getReceiverIds(), -1, hostView);
                    }
                } else {
                    // For a standalone picker the text goes through setData, which sends it to the
                    // receivers or to the visible text.
                    setData(txt);
                }
                break;
            case HBDATA:
                String data = (String) value;
                // Updates both the stored configuration data and the key used to read the selected
                // value, so later handleControlData calls read from the new key.
                getCommonHbControlDetails().setHbData(data);
                setKeyNameToData(data);
                break;
            case RELOAD_VIEW:
                ArrayList<Object> arrReconfigureProperty = (ArrayList<Object>) value;
                controlCommonUtils.reloadView(this, arrReconfigureProperty);
                break;
            default:
                // Any other property goes to the shared control helper, which receives the value
                // cast to a String.
                controlCommonUtils.changeObjectProperty(propertyType, (String) value);
                break;
        }
    }

    @Override
    public void removeAnimation(String animation, String property, String fromValue, String toValue, String duration) {

    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public View getControlFromPosition(int arg0, String arg1) {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return super.getCommonHbControlDetails();
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is built and registered through setMapData only once. Each call then overwrites
        // this control's entry, so the returned map always holds the latest data under the control
        // ID.
        if (mapData == null) {
            mapData = new LinkedHashMap<String, Object>();
            setMapData(mapData);
        }

        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    @Override
    public void setValueToListData(String key, String value, String calculatedProperty, int rowDescriptionPosition, View hostView) {

    }

    @Override
    public void handleControlData(Object mapDataValue, String actionforApi, boolean isfromThisControlApi, String forSearchFilter) {
        // An exception in any branch below is caught and logged, and the picker keeps whatever
        // data had been set before the failure.
        try {

            String controlID = getCommonHbControlDetails().getControlIDText();
            CommonUtils commonUtils = new CommonUtils();
            //First need to set keyToDataSource which is going to be used for control data

            if (isfromThisControlApi) {

                // For a response from this control's own API, the value under keyToDataSource
                // becomes the choices only when it is an ArrayList; the selected text is looked up
                // afterwards.
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    Object data = CommonUtils.getChildMapData(mapDataValue, getKeyToDataSource());
                    if (!String.class.isInstance(data) && ArrayList.class.isInstance(data)) {
                        controlDataSource = data;
                        setData((ArrayList<Object>) data);
                    }
                }
                //if index key configured
                if (!CITActivity.isEmpty(getKeyToDataIndex())) {
                    // The cast to String means a non-string value at this key throws a
                    // ClassCastException, which the catch block logs. A value equal to the
                    // ###KEY_NOTFOUND### marker (case ignored) counts as no value.
                    String formatData = (String) CommonUtils.getChildMapData(mapDataValue, getKeyToDataIndex());
                    // Sets data from the index value when it is present; otherwise the name keys
                    // are tried.
                    if (!CITActivity.isEmpty(formatData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(formatData))) {
                        setData(formatData);
                        return;
                    }

                    //else set keyNameToData
                    if (CITActivity.isEmpty(getKeyNameToData())) {
                        return;
                    }
                    formatData = (String) CommonUtils.getChildMapData(mapDataValue, getKeyNameToData());
                    if (!CITActivity.isEmpty(formatData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(formatData))) {
                        setData(formatData);
                        return;
                    }

                    //else set keyNameToDataDisplay
                    if (CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                        return;
                    }

                    formatData = (String) CommonUtils.getChildMapData(mapDataValue, getKeyNameToDataDisplay());
                    if (!CITActivity.isEmpty(formatData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(formatData))) {
                        setData(formatData);
                        return;
                    }


                } else { //else set keyNameToData
                    if (CITActivity.isEmpty(getKeyNameToData())) {
                        return;
                    }
                    // Without an index key, only keyNameToData is tried; the display key is never
                    // read on this path.
                    String formatData = (String) CommonUtils.getChildMapData(mapDataValue, getKeyNameToData());
                    if (CITActivity.isEmpty(formatData) || "###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(formatData))) {
                        return;
                    }

                    setData(formatData);

                }


            } else {
                // For data that is not from this control's own API: when the control has no ID or
                // the action names it, the whole value becomes the list. For example,
                // handleApiResponse passes this control's own ID as actionforApi, so its call
                // lands here and returns straight after the list is loaded.
                if (CITActivity.isEmpty(controlID) || controlID.equalsIgnoreCase(actionforApi)) {
                    setData((ArrayList<Object>) mapDataValue);
                    // Only when the ID is empty and the action names something else does the
                    // display key still get a chance to supply text.
                    if (getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(actionforApi))
                        return;
                    if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                        String formatData = commonUtils.getFormattedResponse(mapDataValue,
                                getKeyNameToDataDisplay(), true, false);
                        if (!CITActivity.isEmpty(formatData)) {
                            setData(formatData);
                        }
                    }


                } else if (!HiddenConditionUtils.isControlLoadEventConfigured(controlID, getCoreFragment())) {

                    // For another control's data, with no load event configured for this one,
                    // lists are applied at once unless the picker defers loading until it is
                    // clicked.
                    if (ArrayList.class.isInstance(mapDataValue) && !shouldPickerDataLoadAfterClick()) {
                        // Order of choice: a data-source key selects a nested list; otherwise a
                        // success response with no bounds is used whole; with bounds set, only the
                        // selected text is read through keyNameToData; anything else clears the
                        // choices with an empty list.
                        if (!CITActivity.isEmpty(getKeyToDataSource())) {
                            Object data = CommonUtils.getChildMapData(mapDataValue, getKeyToDataSource());
                            if (!String.class.isInstance(data) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(data)) && ArrayList.class.isInstance(data)) {
                                controlDataSource = data;
                                setData((ArrayList<Object>) data);
                            }
                        } else if (HiddenConditionUtils.isSuccessResponse((ArrayList<Object>) mapDataValue)
                                && CITActivity.isEmpty(getHbBounds())) {
                            setData((ArrayList<Object>) mapDataValue);
                        } else if (!CITActivity.isEmpty(getHbBounds())) {

                            if (!CITActivity.isEmpty(getKeyNameToData())) {
                                String formatData = (String) CommonUtils.getChildMapData(mapDataValue, getKeyNameToData());
                                if (!CITActivity.isEmpty(formatData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(formatData)))
                                    setData(formatData);
                            }
                        } else {
                            setData(new ArrayList<Object>());
                        }

                        // This is the same early return as the direct-action path: no display text
                        // is derived for an action aimed at this control.
                        if (getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(actionforApi))
                            return;
                        if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                            String formatData = commonUtils.getFormattedResponse(mapDataValue,
                                    getKeyNameToDataDisplay(), true, false);
                            if (!CITActivity.isEmpty(formatData)) {
                                setData(formatData);
                            }
                        }


                    } else if (shouldPickerDataLoadAfterClick()) {

                        // When loading is deferred to a click, only the display text is refreshed
                        // here; the list itself loads when handleApiResponse delivers the CLICK
                        // response.
                        if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                            String formatData = commonUtils.getFormattedResponse(mapDataValue,
                                    getKeyNameToDataDisplay(), true, false);
                            if (!CITActivity.isEmpty(formatData)) {
                                setData(formatData);
                            }
                        }

                    }


                } else {
                    // With a load event configured for this control, only the display text is
                    // refreshed from the value.
                    if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
                        String formatData = commonUtils.getFormattedResponse(mapDataValue,
                                getKeyNameToDataDisplay(), true, false);
                        if (!CITActivity.isEmpty(formatData)) {
                            setData(formatData);
                        }
                    }
                }

            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS events, String fieldName) {
        try {
            // Only CLICK and LOAD events are handled; any other event falls through and does
            // nothing.
            if (events == ConfigTags.CONTROL_EVENTS.CLICK || events == ConfigTags.CONTROL_EVENTS.LOAD) {
                CommonUtils commonUtils = new CommonUtils();
                if (events == ConfigTags.CONTROL_EVENTS.LOAD) {
                    // On LOAD, a picker placed in a list view also passes the raw response to that
                    // list's setPickerDatainList.
                    CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    if (!CITActivity.isEmpty(citControl.getListViewId())) {
                        CITControl citListControl = citCoreFragment.findControlByID(citControl.getListViewId());
                        if (citListControl.getControlAsObject() instanceof CITListView) {
                            CITListView citListView = (CITListView) citListControl.getControlAsObject();
                            citListView.setPickerDatainList(object);
                        }
                    }
                }

                // If a data-source key is set but does not resolve to a list, an empty list is
                // passed on, so the picker's choices are cleared instead of keeping the old ones.
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    Object data = CommonUtils.getChildMapData(object, getKeyToDataSource());
                    ArrayList<Object> data1 = new ArrayList<>();
                    if (!String.class.isInstance(data) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(data)) && ArrayList.class.isInstance(data)) {
                        controlDataSource = data;
                        data1 = (ArrayList<Object>) data;
                    }
                    // Passing this control's own ID as actionforApi, with isfromThisControlApi set
                    // to false, sends handleControlData down its direct-action branch.
                    handleControlData(data1, getCommonHbControlDetails().getControlIDText(), false, "");
                } else if (ArrayList.class.isInstance(object)) {
                    controlDataSource = object;
                    handleControlData(object, getCommonHbControlDetails().getControlIDText(), false, "");
                }

                // A deferred picker runs the base class click only here, once the data has
                // arrived; this completes the click that onClick held back.
                if (shouldPickerDataLoadAfterClick() && events == ConfigTags.CONTROL_EVENTS.CLICK) {
                    super.onClick(hostView);
                }
            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public String getData() {
        return super.getData();
    }

    @Override
    public void setData(String data) {
        // After the base setter runs, a non-empty selectedHBDataValue replaces the incoming text
        // when both the data list and the index list exist.
        super.setData(data);
        if (dataList != null && indexList != null && !TextUtils.isEmpty(selectedHBDataValue)) {
            data = selectedHBDataValue;
        }
        // When receivers are configured, the text goes to them instead of this view; otherwise it
        // becomes the view's own text.
        if (!CITActivity.isEmpty(getReceiverIds()))
            setDataForReceiver(data);
        else
            setText(data);
    }

    public void setData(ArrayList<Object> arrListData) {
        super.setData(arrListData);


    }

    public void setListItemControlListner(IListItemControlCallback itemControlListner) {
    }

    @Override
    public int getViewPositionFromList(View view) {
        return -1;
    }

    @Override
    public void setSelectedRowItemPosition(int position) {

    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; a position outside a non-empty list still throws
        // IndexOutOfBoundsException.
        if (getListData() == null || getListData().isEmpty()) {
            return null;
        }
        return getListData().get(position);
    }

    public ControlDetails getRowControlDetails() {
        return null;
    }

    public void setRowControlDetails(ControlDetails controlDetails) {
    }

    @Override
    public void setSelectionNavigation(boolean enableSelectionNav) {

    }

    @Override
    public void setSearchBar(CITSearchBar seachBar) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return -1;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public void setSelectViewByKey(String keyName) {

    }

    public void setSelectView(int position) {

    }

    public void setSelectedPosition(int position) {
    }

    @Override
    public String getKeyToDataSource() {
        return super.getKeyToDataSource();
    }


    @Override
    public String getKeyNameToData() {
        return super.getKeyNameToData();
    }

    @Override
    public void setDataForReceiver(String textData) {
        // Delivery in the base class happens first. The fragment's action handler is then
        // notified, and this step is skipped when there is no fragment or no handler.
        super.setDataForReceiver(textData);

        if (citCoreFragment != null && citCoreFragment.getActionHandler() != null) {
            citCoreFragment.getActionHandler().setReceiverIdData(this, getReceiverIds(), textData);
        }
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) super.getListData();
    }

    @Override
    public void onClick(View hostView) {
        // The click payload holds one row item when the picker sits in a list row whose position
        // is found; otherwise the payload is empty.
        ArrayList<Object> data = new ArrayList<>();
        CITControl citControl = citCoreFragment != null ? citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()) : null;
        if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl listViewControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (listViewControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listCollectionControl = (IListCollectionControlWork) listViewControl.getControlAsObject();
                // A position of -1 means the view was not found in the list, and no row item is
                // added.
                int position = listCollectionControl.getViewPositionFromList(hostView);
                listCollectionControl.setSelectedRowItemPosition(position);
                if (position != -1) {
                    listCollectionControl.setSelectedRowItemPosition(position);
                    Object itemData = listCollectionControl.getItem(position);
                    data.add(itemData);
                }
            }
        }

        //Fire OnClickEvent Here
        citCoreFragment.onClickEvent(citControl, getId(), this, data);


        // A deferred picker skips the base click here; handleApiResponse performs it once the
        // CLICK response arrives.
        if (!shouldPickerDataLoadAfterClick()) {
            super.onClick(hostView);
        }
    }

    public String getHbMultipleSelectionSessionKey() {
        return "";
    }

    public String getMultiSelectionKeysJSON() {
        return "";
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return CITListView.ListSelectionType.SINGLE;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    public String getListSelectionViewId() {
        return "";
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;

    }

    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreActivityFragment) {
        //This should be at top of all other initialization.
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreActivityFragment;
        super.init(citCoreActivity, citCoreActivityFragment);

    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Text colour theming is off for this picker whatever the configuration says; the background
     * and border flags come from the shared control details.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }
}
