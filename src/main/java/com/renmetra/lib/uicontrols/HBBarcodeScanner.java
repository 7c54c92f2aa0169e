/*
 * Wraps a Button as a data-bound control whose text comes from API responses or property changes,
 * keyed by the HbData name held in its HBControlCommonDetails. A response goes from
 * handleApiResponse to handleControlData, through CommonUtils.getFormattedResponse, into
 * setData(map), and finally into setData(String), which cleans the value and shows it as the
 * button text. getMapData writes the current text back out under the control ID. initCoreSetup
 * stores the activity and fragment and resolves citControl, and getInputParams and
 * setBackgroundDrawable(String) rely on those references. Theme changes and unhandled property
 * changes are passed on to controlCommonUtils.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBBarcodeScanner extends Button implements ICommonControlWork {

    private static final String LOG = HBButton.class.getName();
    private ControlCommonUtils controlCommonUtils;
    /**
     * Set through setMapData or created on the first getMapData call; each getMapData call then
     * writes the current text under this control's ID.
     */
    private LinkedHashMap<String, Object> mapData;
    /**
     * Holds the HbData key and the control ID; most methods dereference it directly, and only
     * setData(map) checks it for null.
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Resolved in initCoreSetup; getInputParams reads its list view ID, so initCoreSetup has to
     * run first.
     */
    private CITControl citControl;
    private View.OnClickListener clickListener;
    private IListItemControlCallback pickerClick;
    private String barcodeTextId;
    private String barcodeImageId;
    /**
     * Kept in step by both background overrides so getBgDrawable returns whatever was applied
     * last.
     */
    public Drawable currDrawable;
    private String scanImagePath;
    private String scannerResult;
    private boolean startScannerOnClick;

    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS controlEvent, String componentID) {
        try {
            // A response is applied only when an HbData key is configured; otherwise the current
            // text stays as it is.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                handleControlData(response, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            // Only the exception message is logged, and the text keeps its earlier value.
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object response, String controlId, boolean isPostAPI, String pageSize) {
        try {
            CommonUtils commonUtils = new CommonUtils();
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                // The response is formatted against the HbData key, and the result goes to
                // setData, which picks out and shows the value.
                setData(commonUtils.getFormattedResponse(response, getCommonHbControlDetails().getHbData(), true, false));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    // Resolves the drawable resource named by the file name (extension stripped) and uses it as background.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundDrawable(String currDrawableStr) {
        try {
            if (!TextUtils.isEmpty(currDrawableStr)) {
                String fileName = CommonUtils.getFileNameWithoutExtension(currDrawableStr);
                // Goes through the overridden setBackground, so currDrawable is updated too; any
                // exception, for example one raised before initCoreSetup has set baseActivity, is
                // caught and logged.
                setBackground(getCoreActivity().getResourcesCIT().getDrawable(CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), fileName)));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());

        }
    }

    /**
     * Returns at most one element, the item of the list row that contains this control, or an
     * empty list when there is no list view ID, no such control, no IListCollectionControlWork, or
     * no row position.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> intentParams = new ArrayList<>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl citListViewControl = citCoreFragment.findControlByID(citControl.getListViewId());
            if (citListViewControl != null) {
                Object listViewObj = citListViewControl.getControlAsObject();
                if (listViewObj instanceof IListCollectionControlWork) {
                    IListCollectionControlWork iListCollectionControlWork = (IListCollectionControlWork) listViewObj;
                    // A value of -1 means this view was not found in any row, so nothing is added.
                    int selectedItem = iListCollectionControlWork.getViewPositionFromList(this);
                    if (selectedItem != -1) {
                        Object selectItemObj = iListCollectionControlWork.getItem(selectedItem);
                        intentParams.add(selectItemObj);
                    }
                }
            }
        }
        return intentParams;
    }

    @Override
    public void addAnimation(String animationType, String delay, String duration, String animationEvent, String repeat, String behaviour) {

    }

    @Override
    public void applyTheme(ColorStateList backUpTextColorStateList, StateListDrawable backUpStateListDrawable, String backUpBackgroundColor, String backUpBackgroundGradient, String backUpBorderColor) {
        controlCommonUtils.applyTheme(backUpTextColorStateList, backUpStateListDrawable, backUpBackgroundColor, backUpBackgroundGradient, backUpBorderColor);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE controlProperty, Object propertyValue) {
        try {
            // A value that is not a String throws ClassCastException here; it is caught and
            // logged, and the property stays unchanged.
            String value = (String) propertyValue;
            switch (controlProperty) {
                case VALUE: {
                    // Goes through setData, so null, empty or "null" values clear the text.
                    setData(value);
                }
                break;
                case DISABLED: {
                    // Only "1" (any case) disables the control; any other string enables it.
                    setEnabled(value.equalsIgnoreCase("1") ? false : true);
                }
                break;
                case HBDATA: {
                    // Only changes the key used by later responses; the text already shown is not
                    // refreshed.
                    getCommonHbControlDetails().setHbData(value);
                }
                break;
                default: {
                    controlCommonUtils.changeObjectProperty(controlProperty,value);
                }
                break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    public String getBarcodeImageId() {
        return barcodeImageId;
    }

    public String getBarcodeTextId() {
        return barcodeTextId;
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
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

    @Override
    public String getData() {
        // Reads back the cleaned text, so a value of "null" set earlier reads back as an empty
        // string.
        return String.valueOf(getText());
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    public String getKeyNameToDataSource() {
        // Returns null, while getKeyToDataSource returns an empty string; callers see different
        // empty values from the two methods.
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public IListItemControlCallback getListItemControlListner() {
        return pickerClick;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        // Overwrites any earlier entry for the same ID and stores the text's CharSequence, not a
        // String copy.
        mapData.put(getCommonHbControlDetails().getControlIDText(), getText());
        return mapData;

    }

    @Override
    public void initCoreSetup(CITCoreActivity citBaseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = citBaseActivity;
        this.citCoreFragment = citCoreFragment;
        // The control is looked up by this control's own ID in the fragment given here.
        citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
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
        // Text color theming is always off for this control, while background and border theming
        // follow the flags in the details.
        return false;
    }

    @Override
    public void removeAnimation(String animationType, String delay, String duration, String animationEvent, String behaviour) {
    }

    @Override
    public void setBackground(Drawable currDrawable) {
        super.setBackground(currDrawable);
        // Recorded after the superclass call so the stored drawable matches the one actually
        // applied.
        this.currDrawable = currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable currDrawable) {
        super.setBackgroundDrawable(currDrawable);
        this.currDrawable = currDrawable;
    }

    public void setBarcodeImageId(String barcodeImageId) {
        this.barcodeImageId = barcodeImageId;
    }

    public void setBarcodeTextId(String barcodeTextId) {
        this.barcodeTextId = barcodeTextId;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    @Override
    public void setData(String data) {
        try {
            // Examples: null, "" and "NULL" all become ""; "  abc " becomes "abc"; "  null " fails
            // the "null" check before trimming and so shows as "null".
            String displayData = TextUtils.isEmpty(data) || data.equalsIgnoreCase("null") ? "" : data;
            setText(displayData.trim());
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    public void setData(LinkedHashMap<String, Object> map) {
        // With no details there is no key to look up, so the text is left unchanged.
        if (clsCommonHbControlDetails == null) {
            return;
        }

        // The value stored under the HbData key in the map is shown through the String overload.
        setData(getCommonHbControlDetails().getValueFromKey(map, clsCommonHbControlDetails.getHbData()));
    }

    public void setListItemControlListner(IListItemControlCallback pickerClick) {
        this.pickerClick = pickerClick;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    public void setScannerResult(String scannerResult, String scanImagePath) {
        // Both values are replaced together on each call.
        this.scannerResult = scannerResult;
        this.scanImagePath = scanImagePath;
    }

    public void setStartScannerOnClick(boolean startScannerOnClick) {
        this.startScannerOnClick = startScannerOnClick;
    }

    protected HBBarcodeScanner() {
        // Passes a null Context to Button; being protected, the constructor can only be reached
        // from this package or a subclass.
        super(null);
    }
}
