/*
 * Provides a button widget that is set up from custom XML attributes or built in code, shows text
 * bound from a data map or API response, and on click hands the clicked row's item to the owning
 * fragment. Styling, font, theme and animation work is delegated to ControlCommonUtils, which is
 * bound to the shared HBControlCommonDetails. The activity and fragment come from initCoreSetup or
 * the programmatic constructor, and clicks do nothing while the fragment is null. Enclosing list
 * controls are resolved through getParentListControl, which handleClick, getData and
 * setNavigationButtonToParent share. Navigation buttons register with, or step, a grid, calendar
 * or pager found one or two levels up.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.calendar.CITCalendarView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Button control that binds to data and forwards its clicks to the owning fragment.
 */
public class HBButton extends Button implements ICommonControlWork {

    /**
     * Holds the HTML-parsed form of the XML text, set only when the button had text at inflation.
     */
    private Spanned htmlSpan = null;
    private String hbPlaceHolderImage;
    private int hbPlaceHolderImageResource;
    private boolean navigationButton = false;
    private boolean forwardNavButton = false;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> mapData;
    private AttributeHandler clsAttributeHandler;
    private ConfigTags.ButtonType hbButtonType;
    /**
     * Last value written by setData or read by getData; starts empty so a button without text
     * still has a non-null value.
     */
    private String data = "";
    /**
     * Updated by both background overrides so getBgDrawable can return the current background;
     * declared without an initializer, so a value the overrides record while the superclass
     * constructor runs is not reset afterwards.
     */
    public Drawable currDrawable;
    /**
     * Set on each click to the fragment's CITControl for this button's id text and passed to
     * onClickEvent, possibly as null.
     */
    public CITControl citControl;
    /**
     * Keeps the last API data source, stored only when the button has a non-empty data key.
     */
    private Object controlDataSource;
    /**
     * Only the attribute and programmatic constructors create this, and theme and animation calls
     * delegate to it.
     */
    private ControlCommonUtils controlCommonUtils;


    /***
     * Used when button declare in xml*
     */
    public HBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // AttributeHandler reads this control's settings from the res-auto attribute
            // namespace.
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // The details carry the view id, its resource entry name as the key used by fragment
            // lookups and getMapData, and control type 100.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(),
                    context.getResources().getResourceEntryName(this.getId()), 100);
            hbPlaceHolderImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPlaceHolderImage");

            // Both navigation flags default to false when the attribute is missing.
            setNavigationButton(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isNavigationButton", false));
            setForwardNavButton(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isForwardNavButton", false));


            // An empty image name yields resource id 0 instead of a lookup.
            hbPlaceHolderImageResource = !TextUtils.isEmpty(hbPlaceHolderImage) ? CITResourceUtils.getDrawableResourceIdFromName(context,
                    hbPlaceHolderImage) : 0;
            getBackground();

            if (!TextUtils.isEmpty(getText())) {
                // The XML text is captured as a plain String, so any styling spans are dropped.
                data = String.valueOf(getText());

            }


            // Created only after the details exist, because the utility is bound to them.
            controlCommonUtils = new ControlCommonUtils(context, this, 100, clsCommonHbControlDetails);

            // ORs in the underline flag so paint flags already set stay on.
            if (clsCommonHbControlDetails.isUnderlineEnable()) {
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            // The attribute is an ordinal into ButtonType with default 1; an index outside the
            // enum throws, which the catch logs, skipping the rest of setup while finally still
            // installs the click listener.
            int typeIdx = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbButtonType", 1);
            setHbButtonType(ConfigTags.ButtonType.values()[typeIdx]);

            if (getHbButtonType() != null) {
                controlCommonUtils.setButtonType(getHbButtonType().name());

            }

            // Keeps the button from taking focus.
            this.setFocusable(false);

            // Re-reads the text and parses it as HTML, so markup in the XML text is rendered;
            // htmlSpan keeps the parsed result.
            if (!TextUtils.isEmpty(getText())) {
                htmlSpan = Html.fromHtml((String.valueOf(getText())));
                this.setText(htmlSpan);

            }
            // Clearing the transformation method removes the button's all-caps transformation, so
            // text appears as written.
            this.setTransformationMethod(null);
            // Drops the pressed-state elevation animation.
            this.setStateListAnimator(null);

            // A font is applied only when a font path is configured.
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,
                        clsCommonHbControlDetails.getFontTypePath());
            }
            setIncludeFontPadding(false);

        } catch (Exception ex) {
            // Any setup failure is logged and swallowed, so the view still inflates with partial
            // configuration.
            LOGHB.e("HBButton", ex.getMessage());

        } finally {
            // Placed in finally so the listener is installed even after a setup failure; the
            // onClickListener field is already initialised here because field initializers run
            // right after the superclass constructor returns.
            this.setOnClickListener(onClickListener);
        }
    }

    /**
     * Builds a bare button with no details or utilities; the programmatic constructor chains here
     * and then fills them in.
     */
    public HBButton(Context context) {
        super(context);
    }

    /***
     * Used when button declare programaticaly*
     */

    public HBButton(CITCoreActivity coreActivity, CITCoreFragment citCoreFragment, int controlID, String hbData,
                    String linearLayoutID) {
        // Delegates to the single-context constructor, then fills the details by hand instead of
        // from XML.
        this(coreActivity);
        try {
            this.baseActivity = coreActivity;
            this.citCoreFragment = citCoreFragment;
            this.clsCommonHbControlDetails = new HBControlCommonDetails();
            this.clsCommonHbControlDetails.setControlID(controlID);
            // The resource entry name of controlID becomes the id text that findControlByID and
            // getMapData use; an unknown id throws, which the catch logs.
            clsCommonHbControlDetails.setControlIDText(baseActivity.getResourcesCIT().getResourceEntryName(controlID));
            this.clsCommonHbControlDetails.setHbData(hbData);
            this.clsCommonHbControlDetails.setListViewId(linearLayoutID);
            this.clsCommonHbControlDetails.setControlType(100);
            // getCoreActivity returns baseActivity, so this must follow the assignment above.
            controlCommonUtils = new ControlCommonUtils(getCoreActivity(), this, 100,
                    clsCommonHbControlDetails);
            controlCommonUtils.setElevation(this);

        } catch (Exception ex) {
            LOGHB.e("HBButton", ex.getMessage());

        } finally {
            setOnClickListener(onClickListener);
        }

    }


    /**
     * Builds click parameters from the parent list: if this button sits in a row, for example at
     * position 2, the list holds parentControl.getItem(2); with no parent or position -1 it is
     * empty, never null.
     */
    private ArrayList<Object> getInputParams(IListCollectionControlWork parentControl) {
        ArrayList<Object> inputParams = new ArrayList<>();
        if (parentControl != null) {
            int pos = parentControl.getViewPositionFromList(this);
            if (pos != -1) {
                Object object = parentControl.getItem(pos);
                inputParams.add(object);
            }
        }
        return inputParams;
    }

    /**
     * Resolves the list-type control named by listviewID. If that control has its own list view id
     * and that outer control is a CITListView, the row view containing this button is found and
     * the inner control's CITControl is rebound to the child in that row, so the returned
     * collection belongs to this button's row. Returns null for an empty id, an unknown id, or a
     * control that is not a list collection. Looks controls up through citCoreFragment, so the
     * fragment must already be set.
     */
    private IListCollectionControlWork getParentListControl(String listviewID) {
        IListCollectionControlWork iListCollectionControlWork = null;
        if (!CITActivity.isEmpty(listviewID)) {
            CITControl citListView = citCoreFragment.findControlByID(listviewID);

            if (citListView != null && citListView.getControlAsObject() instanceof IListCollectionControlWork) {

                if (!TextUtils.isEmpty(citListView.getListViewId())) {

                    CITControl cityBaseRadioButton = citCoreFragment.findControlByID(citListView.getListViewId());
                    if (cityBaseRadioButton != null && cityBaseRadioButton.getControlAsObject() instanceof CITListView) {
                        CITListView citBaseListView = (CITListView) cityBaseRadioButton.getControlAsObject();
                        int viewPosition = citBaseListView.getViewPositionFromList(this);

                        // findViewByPosition returns null when the row is not laid out, in which
                        // case the binding is left unchanged.
                        View view = citBaseListView.getRecyclerView().getLayoutManager().findViewByPosition(viewPosition);
                        if (view != null) {
                            View childItem = view.findViewById(citListView.getIntId());
                            if (childItem != null) {
                                citListView.setControlAsObject(childItem);
                            }
                        }
                    }

                }

                iListCollectionControlWork = (IListCollectionControlWork) citListView.getControlAsObject();

            }
        }
        return iListCollectionControlWork;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment citCoreFragment) {

        // The fragment must be set before registering, because setNavigationButtonToParent looks
        // controls up through it.
        this.baseActivity = coreActivity;
        this.citCoreFragment = citCoreFragment;
        setNavigationButtonToParent();
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE type, Object value) {
        try {
            // Every case casts the value to String, so a non-String value throws
            // ClassCastException, which is logged and ignored; VALUE replaces the text, HBDATA
            // changes the data key, anything else goes to ControlCommonUtils.
            switch (type) {
                case VALUE:
                    setData((String) value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(type, (String) value);
                    break;
            }
        } catch (Exception ex) {
            LOGHB.e("HBButton", ex.getMessage());
        }
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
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

    public String getKeyNameToDataSource() {
        // Returns null, unlike getKeyToDataSource, which returns an empty string.
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Created lazily; each call overwrites the entry keyed by this control's id text with the
        // current text, while entries a caller supplied through setMapData remain.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(this.getText()));
        return mapData;

    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * @return Data mapped to this control.
     */
    @Override
    public String getData() {

        // For a navigation button the data is the current page of a parent of control type 113,
        // cast to CITGridView: on page 3 it returns "3", and any other parent, or none, gives "".
        // Other buttons return the displayed text and refresh data with it.
        if (isNavigationButton()) {

            ICommonControlWork iListCollectionControlWork = getParentListControl(getCommonHbControlDetails().getListViewId());

            // Only the direct parent is checked here, unlike setNavigationButtonToParent, which
            // also looks one level higher.
            if (iListCollectionControlWork != null && iListCollectionControlWork.getCommonHbControlDetails().getControlType() == 113) {
                CITGridView gridView = (CITGridView) iListCollectionControlWork.getControlObject();
                int pageno = gridView.getCurrentPage();
                return pageno + "";
            } else {
                return "";
            }
        } else {
            data = String.valueOf(this.getText());
            return data;
        }

    }

    @Override
    public void setData(String data) {
        try {
            // data keeps the untrimmed value while the view shows it trimmed; a null value throws
            // on trim, which is logged, leaving data null and the text unchanged.
            this.data = data;
            setText(data.trim());
        } catch (Exception ex) {

            LOGHB.e("HBButton#setData", ex.getMessage());
        }

    }

    public void setData(LinkedHashMap<String, Object> mapData) {

        // The key comes from the details, so without them nothing is shown; otherwise the value at
        // the hbData key goes through setData(String).
        if (clsCommonHbControlDetails == null) {
            return;
        }

        String formattedData = getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData());

        setData(formattedData);


    }

    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listIListItemControlCallback = listener;
    }

    public void setImageURL(String imgURL) {

    }

    public void setHbBackgroundColor(String colorName) {
        try {
            // A failed colour lookup is logged and the background keeps its previous colour;
            // setHbTextColor below follows the same pattern.
            setBackgroundColor(CITResourceUtils.getColorFromName(getContext(), colorName));
        } catch (Exception e) {
            LOGHB.e("HBButton setHbBackgroundColor ", e.getMessage());
        }
    }

    public void setHbTextColor(String colorName) {
        try {
            setTextColor(CITResourceUtils.getColorFromName(getContext(), colorName));
        } catch (Exception e) {
            LOGHB.e("HBButton setHbTextColor ", e.getMessage());
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Overridden together with setBackgroundDrawable so currDrawable follows either way of
        // setting a background.
        super.setBackground(background);
        this.currDrawable = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.currDrawable = background;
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
        return getCommonHbControlDetails().isEnableTextColorTheme();
    }

    public boolean isNavigationButton() {
        return navigationButton;
    }

    /**
     * Marks this button as a navigation button of its parent list, grid, pager or calendar.
     */
    public void setNavigationButton(boolean navigationButton) {
        this.navigationButton = navigationButton;
    }

    public boolean isForwardNavButton() {

        return forwardNavButton;
    }

    /**
     * Set true to navigate forward, false to navigate back.
     */
    public void setForwardNavButton(boolean forwardNavButton) {

        this.forwardNavButton = forwardNavButton;
    }

    /**
     * Registers this navigation button with the grid, calendar or pager that owns it.
     */
    public void setNavigationButtonToParent() {
        // Walks at most two levels, the direct parent and then that parent's own parent. Type 1199
        // is cast to CITCalendarView and type 126 to HBViewPager and registered at once; type 113
        // registers with CITGridView. For example, a parent of another type whose own parent is
        // type 113 skips the inner block and reaches the grid call with parentControl pointing at
        // that outer control; any other outer type, or no outer control, registers nothing.
        if (isNavigationButton()) {
            ICommonControlWork parentControl = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (parentControl != null) {
                if (parentControl.getCommonHbControlDetails().getControlType() != 113) {
                    if (parentControl.getCommonHbControlDetails().getControlType() == 1199) {
                        ((CITCalendarView) parentControl.getControlObject()).addNavigationButton(this);
                        return;
                    }
                    if (parentControl.getCommonHbControlDetails().getControlType() == 126) {
                        ((HBViewPager) parentControl.getControlObject()).addNavigationButton(this);
                        return;
                    }
                    // look one level further up for the owning control
                    parentControl = getParentListControl(parentControl.getCommonHbControlDetails().getListViewId());
                    if (parentControl == null) {
                        return;
                    }
                    if (parentControl.getCommonHbControlDetails().getControlType() != 113) {
                        if (parentControl.getCommonHbControlDetails().getControlType() != 1199) {
                            if (parentControl.getCommonHbControlDetails().getControlType() != 126) {
                                return;
                            }
                            ((HBViewPager) parentControl.getControlObject()).addNavigationButton(this);
                            return;
                        }
                        ((CITCalendarView) parentControl.getControlObject()).addNavigationButton(this);
                        return;
                    }
                }
                ((CITGridView) parentControl.getControlObject()).addNavigationButton(this);
            }
        }
    }

    @Override
    public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS events, String controlID) {
        try {

            // API data is applied only when a data key is configured.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                this.controlDataSource = dataSource;
                handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
            }

        } catch (Exception ex) {
            LOGHB.e("HBButton#handleApiResponse", ex.getMessage());
        }
    }


    @Override
    public void handleControlData(Object dataSource, String url, boolean forDynamicData, String forParent) {

        try {


            CommonUtils commonUtils = new CommonUtils();
            // CommonUtils extracts and formats the value at the hbData key from the source; it
            // then goes through setData(String), so it is trimmed for display.
            String formattedData = commonUtils.getFormattedResponse(dataSource, getCommonHbControlDetails().getHbData(), true, false);

            setData(formattedData);


        } catch (Exception e) {
            LOGHB.e("HBButton#handleControlData", e.getMessage());
        }
    }


    /**
     * Add hb button listener to this button*
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Every listener installation also marks the button clickable.
        this.setClickable(true);
    }

    /**
     * Callback on button click*
     */
    public void handleClick(View view) {

        if (citCoreFragment != null) {

            // Points this button's CITControl at this instance, so a handler reading it sees the
            // clicked view even when rows share the same id.
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());

            if (citControl != null) {
                citControl.setControlAsObject(this);
            }

            // A navigation button steps its parent when the parent is type 1199, 126 or 113,
            // passing true to move forward. Otherwise the parent is treated as sitting inside an
            // outer list: the clicked row's position there fetches that row's copy of the parent,
            // which is stepped, and the outer list's item for the row becomes the click parameter.
            // A plain button marks its row selected in the parent and passes that row's item.
            IListCollectionControlWork iListCollectionControlWork = getParentListControl(getCommonHbControlDetails().getListViewId());
            ArrayList<Object> inputParams = null;
            if (iListCollectionControlWork != null) {
                if (isNavigationButton()) {
                    if (iListCollectionControlWork.getCommonHbControlDetails().getControlType() == 1199 ||
                            iListCollectionControlWork.getCommonHbControlDetails().getControlType() == 126 ||
                            iListCollectionControlWork.getCommonHbControlDetails().getControlType() == 113) {
                        iListCollectionControlWork.setSelectionNavigation(isForwardNavButton());
                    } else {

                        IListCollectionControlWork parentControl = getParentListControl(iListCollectionControlWork.getCommonHbControlDetails().getListViewId());


                        if (parentControl != null) {
                            int pos = parentControl.getViewPositionFromList(view);
                            if (pos != -1) {
                                View mview = parentControl.getControlFromPosition(pos, iListCollectionControlWork.getCommonHbControlDetails().getControlIDText());
                                if (mview != null && mview instanceof IListCollectionControlWork) {
                                    IListCollectionControlWork icon = (IListCollectionControlWork) mview;
                                    icon.setSelectionNavigation(isForwardNavButton());
                                }
                                inputParams = new ArrayList<>();
                                Object object = parentControl.getItem(pos);
                                inputParams.add(object);
                            }
                        }


                    }


                } else {
                    int pos = iListCollectionControlWork.getViewPositionFromList(view);
                    if (pos != -1) {
                        iListCollectionControlWork.setSelectedRowItemPosition(pos);
                        inputParams = new ArrayList<>();
                        Object object = iListCollectionControlWork.getItem(pos);
                        inputParams.add(object);
                    }

                }


            }

            // Falls back to the plain row lookup when the branches above built nothing, so
            // onClickEvent always receives a list, possibly empty.
            if (inputParams == null) {
                inputParams = getInputParams(iListCollectionControlWork);
            }


            // citControl is null when the fragment has no control for this id text.
            citCoreFragment.onClickEvent(citControl, getId(), this, inputParams);
        }
    }

    /**
     * Installed by the attribute and programmatic constructors; clicks before a fragment is set
     * are ignored.
     */
    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (citCoreFragment != null) {
                handleClick(v);
            }

        }
    };


    public void setHbButtonType(ConfigTags.ButtonType hbButtonType) {
        this.hbButtonType = hbButtonType;
    }

    public ConfigTags.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable stateListDrawable, String color1, String color2, String color3) {


        // Theme, animation and removal calls all delegate to ControlCommonUtils, which holds this
        // view and its details.
        controlCommonUtils.applyTheme(colorStateList,
                stateListDrawable, color1, color2, color3);


    }

    @Override
    public void addAnimation(String aniName, String duration, String scale, String scaleTo, String slideFrom,
                             String target) {

        controlCommonUtils.addAnimation(aniName, duration, scale, scaleTo, slideFrom,
                target);


    }

    @Override
    public void removeAnimation(String aniName, String duration, String scale, String scaleTo, String slideFrom) {

        controlCommonUtils.removeAnimation(aniName, duration, scale, scaleTo, slideFrom);


    }

}
