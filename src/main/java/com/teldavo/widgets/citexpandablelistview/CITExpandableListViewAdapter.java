/*
 * Backs a RecyclerView that shows configurable table cells grouped into expandable sections, along
 * with optional header, footer, empty and load-more rows. The displayed list mixes marker Strings
 * and row maps. getItemViewType turns each entry into a negative type code or a positive layout
 * id, onCreateViewHolder inflates the matching layout, and onBindViewHolder pushes the row map
 * into the parsed controls and hands them to the core fragment. setCITCoreActivity must run after
 * the name, id and title setters, because it parses each layout once into ControlDetails that
 * later binds reuse. Tapping a section splices its children from the main data into the displayed
 * list, and selection state is kept in the list view's selection map, in the source collection and
 * in a session value.
 */
package com.teldavo.widgets.citexpandablelistview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.StringUtil;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.IListItemLongClickListener;
import com.teldavo.widgets.citlistview.RecyclerViewFastScroller;
import com.teldavo.widgets.citlistview.SwipeLayout;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Besides binding rows, it supplies fast-scroll labels through getFastScrollText and
 * first-position values for the sticky section layout through getSectionFirstPosition.
 */
public class CITExpandableListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.FastScroller {
    /**
     * Layout resource name of the default cell, resolved against packageName; when it is null the
     * default cell type produces no holder.
     */
    private String mCellViewName;
    private CITCoreFragment mCITCoreFragment;
    private CITCoreActivity mCITCoreActivity;
    /**
     * Sticky first position used for marker rows other than the header, such as footer, load-more
     * and empty rows; it is set from outside.
     */
    private int lastSectionPosition;
    /**
     * Rows currently shown, each a marker String or a LinkedHashMap. Expanding and collapsing
     * sections insert and remove entries in place, and setData stores the caller's list itself, so
     * the caller sees those changes.
     */
    private List mListData;
    /**
     * Full row source that section expansion copies children from, indexed by each section's
     * "section/first/item".
     */
    private List mMainData;
    private Context mContext;
    private String mInteractionBtnId;
    private String packageName;
    private String headerViewId;
    private String footerViewId;
    private String mSectionHeaderViewID;
    private Object headerViewData;
    private Object footerViewData;
    /**
     * Common details of the list view itself; its control id text is passed as the owner id when
     * controls bind data one by one.
     */
    private HBControlCommonDetails clsCommonControlDetails;
    /**
     * Controls of the cell being bound. Each cell bind reassigns it from mapCellsDetails, and
     * getItemViewType reassigns it for cell-will-load rows, so after a bind its CITControl objects
     * point at the widgets of that row.
     */
    private ControlDetails cellControlDetails;
    private ControlDetails sectionCellControlDetails;
    private ControlDetails headerViewControlDetails;
    private ControlDetails footerViewControlDetails;
    private ControlDetails emptyViewControlDetails;
    private CITExpandableListView mCITExpandableListView;
    private RecyclerView recyclerView;
    private boolean isMultipleExpandable;
    /**
     * Turned on when a synthetic swipe-delete button is added to the default cell or to a cell
     * holder; only then do binds wire the delete button's click.
     */
    private boolean swipe_Delete_enable = false;
    private IListItemClickListener listItemClickListener;
    public IListItemLongClickListener OnItemLongClickListener;
    /**
     * Optional row key whose String value decides, row by row, whether right swipe is allowed.
     */
    private String hbSwipeDeleteEnableKey;

    /**
     * A single view instance that every empty-type holder wraps.
     */
    private View emptyView = null;

    private String multipleSelectionViewId;
    private String multipleSelectionKey;
    /**
     * Drawable for section headers; both 0 and -1 mean none.
     */
    private int mSectionBgImage;
    private boolean isAnimationRequired;
    private long mAnimationDuration;
    private boolean shouldAnimate = true;
    private float viewAlpha = 1.0f;
    private float scrollDirection = 1;
    /**
     * Chooses between the load-more row that needs a tap and the one that loads as soon as it is
     * bound.
     */
    private boolean interactionNeedForPageLoad;
    private int mLoadMoreBackgroundColor;

    /**
     * Raw comma-separated session value last read by fetchSessionValuesForSelections.
     */
    private String mMultiSelectionSessionValue;

    private String singleSelectionViewId;
    /**
     * Row key under which each row's selected flag is written; it falls back to
     * "is_muliple_selected_key" when the selection control has no hb data.
     */
    private String keyNameToData;

    private String hbDeleteConfirmationTitle;
    /**
     * Adapter position of the single selected row, or -1 while none is known.
     */
    private int pos = -1;
    /**
     * Selection keys restored from the session; on bind a row is checked when its
     * multipleSelectionKey value is in this list.
     */
    private List<String> mMultiSelectedData;

    /**
     * Cell-will-load configuration copied from the list view; while it is empty every ordinary
     * data row uses the default cell type.
     */
    private LinkedHashMap<String, Object> mapCellWillLoadConfiguration = new LinkedHashMap<>();
    //use below variable to collapse previous expand section
    private int mPreviousItem = -1, mPreviousChildCount;

    /**
     * The one row whose swipe menu is open; it is closed when another row starts opening or the
     * list scrolls.
     */
    private SwipeLayout openedSwipeLayout;
    /**
     * Event map given to synthetic delete buttons, holding the table's swipe-delete configuration
     * under the CLICK event.
     */
    private LinkedHashMap<String, Object> mapSwipeDeleteConfig = new LinkedHashMap<>();
    private LinkedHashMap<String, ControlDetails> mapCellControlDetails = new LinkedHashMap<>();
    /**
     * Parsed controls per cell layout resource id, filled by getCellControlsFromXML for the
     * default cell and by updateCellWillLoadControls for the others.
     */
    private LinkedHashMap<Integer, ControlDetails> mapCellsDetails = new LinkedHashMap<>();

    /**
     * Marker Strings map to fixed negative codes: header -9002, footer -9003, load-more -9004 when
     * a tap is needed and -9005 otherwise, empty -9006. Maps whose "item/type" is "empty_type"
     * give -9006 and "section/item" gives -9007. Other rows give -9001, the default cell, unless
     * cell-will-load configuration exists and the row carries a non-zero "cit_cell_id"; then that
     * layout id is the type itself. onCreateViewHolder tells the two apart by sign, since resource
     * ids are positive.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0) {
            if (mListData.get(position) instanceof String) {
                if (StringUtil.isItemOfType(mListData, position, "header_type")) {
                    return -9002;
                } else if (StringUtil.isItemOfType(mListData, position, "footer_type")) {
                    return -9003;
                } else if (StringUtil.isItemOfType(mListData, position, "page_tye") && interactionNeedForPageLoad) {
                    return -9004;
                } else if (StringUtil.isItemOfType(mListData, position, "page_tye") && !interactionNeedForPageLoad) {
                    return -9005;
                } else if (StringUtil.isItemOfType(mListData, position, "empty_type")) {
                    return -9006;
                }
            }
            // Data rows are LinkedHashMaps; "item/type" marks empty and section rows, while
            // ordinary rows lack it or carry some other value.
            if (((LinkedHashMap) mListData.get(position)).containsKey("item/type")) {

                if (((String) (((LinkedHashMap) mListData.get(position)).get("item/type"))).equalsIgnoreCase("empty_type")) {
                    return -9006;
                }

                if (((String) (((LinkedHashMap) mListData.get(position)).get("item/type"))).equalsIgnoreCase("section/item"))
                    return -9007;
            }

            // With no cell-will-load configuration the per-row cell id is never consulted.
            if (this.mapCellWillLoadConfiguration.isEmpty()) {
                return -9001;
            }

            // Cell-will-load items use their layout id as view type
            int cellId = (Integer) ((LinkedHashMap) mListData.get(position)).get("cit_cell_id");
            // A zero id falls back to the default cell. A non-zero id also becomes
            // cellControlDetails, so that layout's controls are the current ones.
            if (cellId != 0) {
                cellControlDetails = mapCellsDetails.get(cellId);
                return cellId;
            }
        }
        return -9001;
    }

    /**
     * Gives the sticky layout the adapter position of the section header that a row belongs to;
     * without fixed headers every row reports 0. The header marker is its own section at 0, other
     * marker rows use lastSectionPosition and data rows use their "position/of/section". When the
     * header marker sits at index 0 the stored value is shifted by one, so a row holding
     * "position/of/section" 3 reports 4.
     */
    public int getSectionFirstPosition(int section) {
        if (!mCITExpandableListView.isFixedHeader())
            return 0;

        // For any other type of item returns the section of its group.
        if (mListData.get(section) instanceof String && StringUtil.isItemOfType(mListData, section, "header_type")) {
            return 0;
        } else if (mListData.get(section) instanceof String) {
            if (isHeaderEnabled()) return lastSectionPosition + 1;
            return lastSectionPosition;
        } else {
            if (isHeaderEnabled()) return ((int) ((LinkedHashMap) mListData.get(section)).get("position/of/section")) + 1;
            return (int) ((LinkedHashMap) mListData.get(section)).get("position/of/section");
        }
    }

    /**
     * True only when the first displayed entry is the header marker; the list must hold at least
     * one entry because index 0 is read.
     */
    public boolean isHeaderEnabled() {
        return mListData.get(0) instanceof String && StringUtil.isItemOfType(mListData, 0, "header_type");
    }

    /**
     * Each holder type binds differently: cells get their row map, selection state and
     * swipe-delete wiring; section rows get the section map; header and footer rows get their
     * separately supplied data; empty rows get a map; and the non-interactive load-more row starts
     * loading.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sticky-header layout params apply only when a section key is configured; section holders
        // are marked as headers for the layout manager.
        if (!CITActivity.isEmpty(mCITExpandableListView.getSectionKey())) {
            final View view = holder.itemView;
            LayoutManager.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());
            lp.setFirstPosition(getSectionFirstPosition(position));
            if (holder instanceof SectionViewHolder) {
                lp.setHeader(true);
            }
            view.setLayoutParams(lp);
        }
        if (holder instanceof CellViewHolder) {
            // Cell roots are SwipeLayouts, as CellViewHolder also requires.
            final SwipeLayout itemLayout = (SwipeLayout) holder.itemView;
            int cellViewType = holder.getItemViewType();
            // Positive view types are cell-will-load layout ids; the default cell's controls are
            // stored under the id resolved from mCellViewName, matching getCellControlsFromXML.
            cellControlDetails = mapCellsDetails.get(cellViewType > 0 ? cellViewType : mContext.getResources().getIdentifier(mCellViewName, "layout", packageName));

            checkAndSetOddEvenTableCellBackground(itemLayout, position);

            itemLayout.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
            // A recycled row may still be swiped open, so it is closed without animation before
            // rebinding.
            itemLayout.close(false, false);

            ArrayList<Object> mlData = new ArrayList<>();

            LinkedHashMap dataMap = ((LinkedHashMap) mListData.get(position));
            // Stamps the adapter position into the row map, so fragment callbacks that receive
            // mlData can read which position was bound.
            dataMap.put("cit_cell_load_getview_position", position);

            if (dataMap.containsKey("item/pos/in/section")) { // For sectioned item
                ((CellViewHolder) holder).setItemPosInSection((int) dataMap.get("item/pos/in/section"));
            }

            // mlData wraps this row's map; it is the argument later passed to onLoad,
            // initTableCellControl, the swipe-delete click handler and the selection click
            // handlers.
            mlData.add(dataMap);

            if (cellControlDetails.isWithoutKeyToDataSource()) { // If keydata-source for list is blank
                // In this mode each control binds itself from the row map; view-group controls and
                // controls without a key name to data are skipped.
                for (CITControl citControl : cellControlDetails.getListCITControls()) {
                    View controlWidget = ((CellViewHolder) holder).get(citControl.getIntId(), position);
                    // Each ViewPager gets an id of item count plus position, so pagers in
                    // different rows do not share one id.
                    if (controlWidget instanceof ViewPager)
                        controlWidget.setId(getItemCount() + position);
                    if (ICommonControlWork.class.isInstance(controlWidget)) {
                        ICommonControlWork controlWork = (ICommonControlWork) controlWidget;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData()))
                            controlWork.handleControlData(
                                    dataMap,
                                    clsCommonControlDetails.getControlIDText(),
                                    true,
                                    "");
                    }
                    // The shared CITControl is pointed at this row's widget, replacing the widget
                    // from the previous bind.
                    citControl.setControlAsObject(controlWidget);
                    // Check for SwipeDelete Event when keyToDataSource is blank
                    if (citControl.getStrIdText().equals("cit_btn_swipe_delete")
                            && swipe_Delete_enable) {
                        // With an enable key, the row's value must be a String that reads as true;
                        // any other value, including a missing key, disables right swipe for this
                        // row. Without an enable key only the click handler is wired.
                        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                            Object swipeVisibilityObject = dataMap.get(hbSwipeDeleteEnableKey);
                            if (swipeVisibilityObject instanceof String && CommonUtils.getBooleanValue((String) swipeVisibilityObject)) {
                                itemLayout.setRightSwipeEnabled(true);
                                setBtnSwipeDeleteOnClickListeners(citControl, mlData, position);
                            } else
                                itemLayout.setRightSwipeEnabled(false);
                        } else
                            setBtnSwipeDeleteOnClickListeners(citControl, mlData, position);
                    }
                    // Both the fragment and the cell's control map are updated, so lookups by id
                    // text find this row's widgets.
                    mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                    cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            } else {// If keydata-source for list is NOT blank
                // In this mode controls are not bound one by one; the whole cell view receives the
                // row map after the loop.
                for (CITControl citControl : cellControlDetails.getListCITControls()) {
                    View controlWidget = ((CellViewHolder) holder).get(citControl.getIntId(), position);
                    if (controlWidget instanceof ViewPager)
                        controlWidget.setId(getItemCount() + position);
                    citControl.setControlAsObject(controlWidget);
                    // Check for SwipeDelete Event when keyToDataSource is NOT blank
                    if (citControl.getStrIdText().equals("cit_btn_swipe_delete")
                            && swipe_Delete_enable) {
                        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                            Object swipeVisibilityObject = dataMap.get(hbSwipeDeleteEnableKey);
                            if (swipeVisibilityObject instanceof String && CommonUtils.getBooleanValue((String) swipeVisibilityObject)) {
                                itemLayout.setRightSwipeEnabled(true);
                                setBtnSwipeDeleteOnClickListeners(citControl, mlData, position);
                            } else
                                itemLayout.setRightSwipeEnabled(false);
                        } else
                            setBtnSwipeDeleteOnClickListeners(citControl, mlData, position);
                    }
                    mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                    cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            }

            // Registers every control of the cell with the fragment, including the swipe-delete
            // button when present.
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());

            // The whole-cell bind applies only when the cell has a key to data source and its root
            // view is itself a control.
            if (!cellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ICommonControlWork controlWork = (ICommonControlWork) holder.itemView;
                controlWork.handleControlData(
                        dataMap,
                        controlWork.getCommonHbControlDetails().getControlIDText(),
                        true, "");
            }

            // Selection state is restored before onLoad and initTableCellControl run, so those
            // callbacks already see the flag that setDataForSelection writes into the row map.
            setSingleSelectionData(singleSelectionViewId, holder, mCITExpandableListView.mSelection, position);
            setMultiSelectionData(multipleSelectionViewId, holder, mCITExpandableListView.mSelection, position);
            boolean isParentScrollNeeded = false;
            CITControl selectionControl = null;
            for (int i = 0; i < cellControlDetails.getListCITControls().size(); i++) {

                CITControl citControl = (CITControl) cellControlDetails.getListCITControls().get(i);

                View controlWidget = (View) citControl.getControlAsObject();

                // onLoad receives the widget's current id, so a ViewPager reports its per-row id
                // rather than its layout id.
                mCITCoreFragment.onLoad(citControl.getStrIdText(), controlWidget.getId(), mlData);

                // The selection control skips initTableCellControl and is passed to the click
                // wiring instead; if several controls match, the last one in the list is used.
                if (citControl.getStrIdText().equals(multipleSelectionViewId) || citControl.getStrIdText().equals(singleSelectionViewId)) {
                    selectionControl = citControl;
                } else {
                    mCITCoreFragment.initTableCellControl(citControl, mlData);
                }
                // Each control is redrawn and re-measured with the newly bound data.
                controlWidget.invalidate();
                controlWidget.requestLayout();

                // One focus-listening control is enough for the row to let its descendants take
                // focus before the row itself.
                if (!isParentScrollNeeded && citControl.getControlAsObject() instanceof CITFocusListner)
                    isParentScrollNeeded = true;
            }

            if (isParentScrollNeeded)
                itemLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            // Failures while wiring the selection clicks are logged and the bind still completes.
            try {
                singleSelection(singleSelectionViewId, holder, position, mListData, mCITExpandableListView.mSelection, multipleSelectionKey, recyclerView, selectionControl, mlData);
                multiSelection(multipleSelectionViewId, holder, position, mListData, mCITExpandableListView.mSelection, multipleSelectionKey, recyclerView, selectionControl, mlData);

            } catch (Exception e) {
                LOGHB.d(CITExpandableListView.class.toString(), "Exception Occurred " + e.toString());
            }

        } else if (holder instanceof SectionViewHolder) {

            // Entries of a "custom_header_data" map are merged into the section map, replacing
            // keys with the same name, so header controls can read them directly.
            LinkedHashMap dataMap = ((LinkedHashMap) mListData.get(position));
            if (dataMap != null && dataMap.containsKey("custom_header_data")){
                Object custom_header_data = dataMap.get("custom_header_data");
                if (custom_header_data != null && custom_header_data instanceof LinkedHashMap){
                    LinkedHashMap<String, String> custom_header_data_map = (LinkedHashMap)custom_header_data;
                    dataMap.putAll(custom_header_data_map);
                }
            }
            // Stamps the position into the section map, as for cells.
            dataMap.put("cit_cell_load_getview_position", position);

            // Without a custom section layout, the default "view_section_header" layout is treated
            // as a TextView showing the row's "sectionKey" value.
            if (CITActivity.isEmpty(mSectionHeaderViewID))
                ((TextView) ((SectionViewHolder) holder).itemView).setText(String.valueOf((((LinkedHashMap) mListData.get(position))).get("sectionKey")));
            else {

                ArrayList<Object> mlData = new ArrayList<>();
                for (CITControl citControl : sectionCellControlDetails.getListCITControls()) {
                    View controlWidget = ((SectionViewHolder) holder).get(citControl.getIntId());
                    // Section rows follow the same two binding modes as cells: per control from
                    // the map when there is no key to data source, otherwise the whole header view
                    // at once.
                    if (sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(controlWidget)) {
                        ICommonControlWork controlWork = (ICommonControlWork) controlWidget;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData()))
                            controlWork.handleControlData(
                                    dataMap,
                                    clsCommonControlDetails.getControlIDText(),
                                    true, "");
                    }
                    citControl.setControlAsObject(controlWidget);
                    sectionCellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }

                mCITCoreFragment.addControlWidget(sectionCellControlDetails.getMapControl());

                if (!sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                    ICommonControlWork controlWork = (ICommonControlWork) holder.itemView;
                    controlWork.handleControlData(
                            dataMap,
                            controlWork.getCommonHbControlDetails().getControlIDText(),
                            true, "");
                }

                // dataMap1 is the same map as dataMap, already merged and stamped with the
                // position.
                LinkedHashMap dataMap1 = ((LinkedHashMap) mListData.get(position));
                mlData.add(dataMap1);

                for (int i = 0; i < sectionCellControlDetails.getListCITControls().size(); i++) {
                    CITControl citControl = (CITControl) sectionCellControlDetails.getListCITControls().get(i);
                    // Section controls report the widget's current id to onLoad, whereas header,
                    // footer and empty rows pass the id stored in the CITControl.
                    mCITCoreFragment.onLoad(citControl.getStrIdText(), ((View) citControl.getControlAsObject()).getId(), mlData);
                    mCITCoreFragment.initTableCellControl(citControl, mlData);
                }
            }
        } else if (holder instanceof PageNonInteractiveViewHolder) { // As view does not need interaction
            // The non-interactive load-more row requests the next page as soon as RecyclerView
            // binds it.
            mCITExpandableListView.onLoadMore();
        } else if (holder instanceof HeaderViewHolder) { // for Header Viewholder

            ArrayList mlData = null;
            // Header data may be a list whose first map receives the position, or a single map
            // that is wrapped in a new list; any other value leaves mlData null.
            if (headerViewData instanceof ArrayList) {
                mlData = (ArrayList) headerViewData;
                LinkedHashMap dataMap1 = ((LinkedHashMap) mlData.get(0));
                dataMap1.put("cit_cell_load_getview_position", position);
            } else if (headerViewData instanceof LinkedHashMap) {
                LinkedHashMap dataMap1 = ((LinkedHashMap) headerViewData);
                dataMap1.put("cit_cell_load_getview_position", position);
                mlData = new ArrayList();
                mlData.add(headerViewData);
            }

            for (CITControl citControl : headerViewControlDetails.getListCITControls()) {
                View controlWidget = ((HeaderViewHolder) holder).get(citControl.getIntId());
                // Picker controls in the header get an empty list view id, unlike cell controls.
                if (controlWidget instanceof HBCustomPickerView || controlWidget instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                // Header controls receive the whole data list here, not a single row map as cell
                // controls do.
                if (headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(controlWidget)) {
                    ICommonControlWork controlWork = (ICommonControlWork) controlWidget;
                    if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData()))
                        controlWork.handleControlData(
                                mlData,
                                clsCommonControlDetails.getControlIDText(),
                                true, "");
                }
                citControl.setControlAsObject(controlWidget);
                headerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }

            mCITCoreFragment.addControlWidget(headerViewControlDetails.getMapControl());

            if (!headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ICommonControlWork controlWork = (ICommonControlWork) holder.itemView;
                controlWork.handleControlData(
                        mlData,
                        controlWork.getCommonHbControlDetails().getControlIDText(),
                        true, "");
            }

            // onLoad and initTableCellControl receive a list that wraps the header list, so the
            // row data sits one level deeper than it does for cells.
            ArrayList<Object> mlData1 = new ArrayList<>();
            mlData1.add(mlData);
            for (int i = 0; i < headerViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = (CITControl) headerViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(citControl.getStrIdText(), citControl.getIntId(), mlData1);
                mCITCoreFragment.initTableCellControl(citControl, mlData1);
            }
        } else if (holder instanceof FooterViewHolder) {// for Footer Viewholder

            ArrayList mlData = null;
            // Footer data follows the same rules as header data: a list whose first map gets the
            // position, or a single map wrapped in a new list.
            if (footerViewData instanceof ArrayList) {
                mlData = (ArrayList) footerViewData;
                LinkedHashMap dataMap1 = ((LinkedHashMap) mlData.get(0));
                dataMap1.put("cit_cell_load_getview_position", position);
            } else if (footerViewData instanceof LinkedHashMap) {
                LinkedHashMap dataMap1 = ((LinkedHashMap) footerViewData);
                dataMap1.put("cit_cell_load_getview_position", position);

                mlData = new ArrayList();
                mlData.add(footerViewData);
            }

            for (CITControl citControl : footerViewControlDetails.getListCITControls()) {
                View controlWidget = ((FooterViewHolder) holder).get(citControl.getIntId());
                // Picker controls in the footer also get an empty list view id.
                if (controlWidget instanceof HBCustomPickerView || controlWidget instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                if (footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(controlWidget)) {
                    ICommonControlWork controlWork = (ICommonControlWork) controlWidget;
                    if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData()))
                        controlWork.handleControlData(
                                mlData,
                                clsCommonControlDetails.getControlIDText(),
                                true, "");
                }
                citControl.setControlAsObject(controlWidget);
                footerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }

            mCITCoreFragment.addControlWidget(footerViewControlDetails.getMapControl());

            if (!footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ICommonControlWork controlWork = (ICommonControlWork) holder.itemView;
                controlWork.handleControlData(
                        mlData,
                        controlWork.getCommonHbControlDetails().getControlIDText(),
                        true, "");
            }

            // As with the header, callbacks receive the footer list wrapped in one more list.
            ArrayList<Object> mlData1 = new ArrayList<>();
            mlData1.add(mlData);
            for (int i = 0; i < footerViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = (CITControl) footerViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(citControl.getStrIdText(), citControl.getIntId(), mlData1);
                mCITCoreFragment.initTableCellControl(citControl, mlData1);
            }
        } else if (holder instanceof EmptyViewHolder) {
            LinkedHashMap dataMap;
            // An empty marker String gets a fresh map, so the position can still be recorded; a
            // map row is written in place.
            if (mListData.get(position) instanceof String) {
                dataMap = new LinkedHashMap();
            } else {
                dataMap = (LinkedHashMap) mListData.get(position);
            }
            dataMap.put("cit_cell_load_getview_position", position);

            for (CITControl citControl : emptyViewControlDetails.getListCITControls()) {
                View controlWidget = ((EmptyViewHolder) holder).get(citControl.getIntId());
                if (controlWidget instanceof HBCustomPickerView || controlWidget instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                // Only controls with hb data are bound, and they are called with false as the
                // third argument, where every other row type passes true.
                if (ICommonControlWork.class.isInstance(controlWidget) && !CITActivity.isEmpty(citControl.getHbData())) {
                    ICommonControlWork controlWork = (ICommonControlWork) controlWidget;
                    controlWork.handleControlData(
                            dataMap,
                            clsCommonControlDetails.getControlIDText(),
                            false, "");
                }
                citControl.setControlAsObject(controlWidget);
                emptyViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }

            mCITCoreFragment.addControlWidget(emptyViewControlDetails.getMapControl());

            // Empty-row callbacks receive the single map wrapped in a list, the same shape cells
            // use.
            ArrayList<Object> mlData = new ArrayList<>();
            mlData.add(dataMap);
            for (int i = 0; i < emptyViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = (CITControl) emptyViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(citControl.getStrIdText(), citControl.getIntId(), mlData);
                mCITCoreFragment.initTableCellControl(citControl, mlData);
            }
        }
    }

    /**
     * Alternating backgrounds are applied only when the list view's flag returns false, and -1
     * from a getter means unset. Colours win when both colours are set; images are used only when
     * both images are set. For colours, position 3 gets the odd colour and position 4 the even
     * one; the image choice is the other way round, with position 0 taking the odd image. When
     * neither pair is complete the background is left as it is.
     */
    private void checkAndSetOddEvenTableCellBackground(SwipeLayout itemLayout, int position) {
        if(!mCITExpandableListView.ismEnableOddEvenTableCellBackground()) {
            //Check background color for even/OddTableCell
            if (mCITExpandableListView.getmOddNumberTableCellBackgroundColor() != -1 && mCITExpandableListView.getmEvenNumberTableCellBackgroundColor() != -1) {
                //Set odd/even cell background color
                int cellBackgroundColor = (position % 2 != 0) ?
                        mCITExpandableListView.getmOddNumberTableCellBackgroundColor() :
                        mCITExpandableListView.getmEvenNumberTableCellBackgroundColor();

                itemLayout.setBackgroundColor(cellBackgroundColor);
            } else if (mCITExpandableListView.getmOddNumberTableCellBackgroundImage() != -1 && mCITExpandableListView.getmEvenNumberTableCellBackgroundImage() != -1) {
                //Set odd/even cell background image
                int cellBackgroundImage = (position % 2 == 0) ?
                        mCITExpandableListView.getmOddNumberTableCellBackgroundImage() :
                        mCITExpandableListView.getmEvenNumberTableCellBackgroundImage();

                itemLayout.setBackgroundResource(cellBackgroundImage);
            }
        }
    }

    /**
     * Only stores the list view; context, fragment and data arrive later through
     * setCITCoreActivity and setData.
     */
    public CITExpandableListViewAdapter(CITExpandableListView mCITExpandableListView) {
        this.mCITExpandableListView = mCITExpandableListView;
        mPreviousChildCount = 0;
    }

    /**
     * Clears the restored selection list, then refills it from the session when a selection key
     * and a non-empty session key both exist. The session read defaults to "0", and the split
     * drops spaces around commas, so "a, b ,c" becomes [a, b, c]. The LinkedList copy is
     * resizable, unlike the Arrays.asList view.
     */
    private void fetchSessionValuesForSelections() {
        if (mMultiSelectedData == null) {
            mMultiSelectedData = new ArrayList<>();
        } else {
            mMultiSelectedData.clear();
        }
        if (multipleSelectionKey != null && mCITExpandableListView.getMultipleSelectionSessionKey() != null && !mCITExpandableListView.getMultipleSelectionSessionKey().isEmpty()) {
            mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCITExpandableListView.getMultipleSelectionSessionKey(), "0");
            if (!CITActivity.isEmpty(mMultiSelectionSessionValue))
                mMultiSelectedData = new LinkedList<>(Arrays.asList(mMultiSelectionSessionValue.split("\\s*,\\s*")));
        }
    }

    /**
     * Chooses the key under which selected flags are stored and passes it to the list view, so the
     * adapter and the list view use the same key.
     */
    private void findAndSetKeyNameToData(String hbData) {
        keyNameToData = (hbData == null || CITActivity.isEmpty(hbData)) ? "is_muliple_selected_key" : hbData;
        mCITExpandableListView.setSelectionViewKeyNameToData(keyNameToData);
    }

    /**
     * Inflates the default cell once, without a parent, only to read its controls. When the list
     * view has a swipe-delete event, a non-empty title and a cell layout that declares no right
     * swipe view, a synthetic delete button control is appended. The result is cached under the
     * layout id that onBindViewHolder uses for type -9001.
     */
    private void getCellControlsFromXML() {
        int cellId = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mRTableCell = inflater.inflate(cellId, null, false);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
        cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, mRTableCell, mCITCoreFragment);
        // For Swipe Delete Button
        if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITExpandableListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment)) {
            String strDeleteBtnTitle = hbDeleteConfirmationTitle;
            // The default cell's root is cast to SwipeLayout here, so that layout must use one.
            if (!CITActivity.isEmpty(strDeleteBtnTitle) && CITActivity.isEmpty(((SwipeLayout) mRTableCell).getRightSwipeViewId())) {
                swipe_Delete_enable = true;
                CITControl citControl = getSwipeDeleteButton(strDeleteBtnTitle, mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
                // The button is added to both the list and the map, so binds iterate over it and
                // lookups by "cit_btn_swipe_delete" find it.
                cellControlDetails.getListCITControls().add(citControl);
                cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }
        }
        mapCellsDetails.put(cellId, cellControlDetails);
    }

    /**
     * A ViewGroup empty view is scanned for child controls; a lone view is taken as the fragment
     * control registered under the list view's no-records id. Without an empty view,
     * emptyViewControlDetails stays unset.
     */
    private void getEmptyViewControlsFromXML() {
        if (emptyView != null) {
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            if (emptyView instanceof ViewGroup) {
                emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup) emptyView, null);
            } else {
                emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
                CITControl citControl = mCITCoreFragment.findControlByID(mCITExpandableListView.getNoRecordsViewId());
                emptyViewControlDetails.updateControl(mCITExpandableListView.getNoRecordsViewId(), citControl);
                emptyViewControlDetails.updateListCITControls(citControl);
            }
        }
    }

    /**
     * The footer id is lowercased before lookup, here and in onCreateViewHolder, while the header
     * id is used as given. The key to data source read from the inflated footer is handed to the
     * list view.
     */
    private void getFooterViewControlsFromXML() {
        if (!CITActivity.isEmpty(footerViewId)) {
            int footerId = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", packageName);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View mFooterView = inflater.inflate(footerId, null, false);
            String keyToDataSourceForFooterCell = HiddenConditionUtils.getKeyToDataSource(mFooterView);
            mCITExpandableListView.setFooterViewKeyToDataSource(keyToDataSourceForFooterCell);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            footerViewControlDetails = getControlsFromXML.getTableCellControls(footerViewId, mFooterView, mCITCoreFragment);
        }
    }

    /**
     * The header is inflated once to read its key to data source, which goes to the list view, and
     * its controls, which header binds reuse.
     */
    private void getHeaderViewControlsFromXML() {
        if (!CITActivity.isEmpty(headerViewId)) {
            int headerId = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View mHeaderView = inflater.inflate(headerId, null, false);
            String keyToDataSourceForHeaderCell = HiddenConditionUtils.getKeyToDataSource(mHeaderView);
            mCITExpandableListView.setHeaderViewKeyToDataSource(keyToDataSourceForHeaderCell);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            headerViewControlDetails = getControlsFromXML.getTableCellControls(headerViewId, mHeaderView, mCITCoreFragment);
        }
    }

    public void setLastSectionPosition(int lastPosition) {
        lastSectionPosition = lastPosition;
    }

    /**
     * When set, only this button inside a section header toggles the section; tapping the rest of
     * the header then does nothing.
     */
    public void setInteractionButtonID(String buttonId) {
        mInteractionBtnId = buttonId;
    }

    /**
     * Parsed only when both a custom section layout and a section key exist; otherwise
     * sectionCellControlDetails stays unset and section rows show the default TextView layout.
     */
    private void getSectionHeaderControlsFromXML() {
        if (!CITActivity.isEmpty(mSectionHeaderViewID) && !CITActivity.isEmpty(mCITExpandableListView.getSectionKey())) {
            int footerId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View mFooterView = inflater.inflate(footerId, null, false);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
            sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, mFooterView, mCITCoreFragment);
        }
    }

    /**
     * Single selection wins when both ids are set. If the named control is missing from the
     * default cell, a configuration dialog is shown and keyNameToData is left unchanged, which is
     * null on first setup. It reads cellControlDetails, so it must follow getCellControlsFromXML.
     */
    private void getSingleSelectionAndMultiSelctionViewKeyNameToData() {
        CITControl citControl;
        if (singleSelectionViewId != null && !CITActivity.isEmpty(singleSelectionViewId)) {
            citControl = (CITControl) cellControlDetails.getMapControl().get(singleSelectionViewId);
            if (citControl == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "SingleSelectionView not found.Please check configuration for that.");
                return;
            }
        } else if (multipleSelectionViewId != null && !CITActivity.isEmpty(multipleSelectionViewId)) {
            citControl = (CITControl) cellControlDetails.getMapControl().get(multipleSelectionViewId);
            if (citControl == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "MultiSelectionView not found.Please check configuration for that.");
                return;
            }
        } else {
            return;
        }
        findAndSetKeyNameToData(citControl.getHbData());
    }

    /**
     * Builds a red button with centred white text that wraps its width and fills the height, with
     * the id resolved from "cit_btn_swipe_delete". The returned control carries
     * mapSwipeDeleteConfig as its events, so the table's swipe-delete configuration is what runs
     * on the button's click.
     */
    private CITControl getSwipeDeleteButton(String strDeleteBtnTitle, String strListViewControlID) {
        int btn_swipe_delete_id = CITResourceUtils.getIdFromName(mCITCoreActivity.getContextCIT(), "cit_btn_swipe_delete");
        HBButton deleteBtn = new HBButton(mCITCoreActivity, mCITCoreFragment, btn_swipe_delete_id, "", strListViewControlID);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonLayoutParams.gravity = Gravity.CENTER;
        deleteBtn.setLayoutParams(buttonLayoutParams);
        deleteBtn.setText(strDeleteBtnTitle);
        deleteBtn.setId(btn_swipe_delete_id);
        deleteBtn.setGravity(Gravity.CENTER);
        deleteBtn.setBackgroundColor(Color.parseColor("#FF0000"));
        deleteBtn.setTextColor(Color.WHITE);


        CITControl citControl = new CITControl(100, deleteBtn.getId(), "cit_btn_swipe_delete", mCITExpandableListView.getCellViewId(), deleteBtn, "", strListViewControlID);
        citControl.setMapControlEvents(mapSwipeDeleteConfig);
        return citControl;
    }

    /**
     * Copies the table's TABLE_SWIPE_DELETE event map into a new map under the CLICK key; when the
     * list control or that event is absent, nothing changes. It must run before any delete button
     * is built, because getSwipeDeleteButton hands out this map.
     */
    private void getTableSwipeDeleteEventConfiguration() {
        CITControl citControl = mCITCoreFragment.findControlByID(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
        if (citControl != null && citControl.getMapControlEvents() != null) {
            if (citControl.getMapControlEvents().containsKey(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name())) {
                LinkedHashMap<String, Object> swipeDeleteConfig = (LinkedHashMap<String, Object>) citControl.getMapControlEvents().get(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name());
                // A new map is assigned instead of filling the old one, so buttons built earlier
                // keep the events they were given.
                mapSwipeDeleteConfig = new LinkedHashMap<>();
                mapSwipeDeleteConfig.put(ConfigTags.CONTROL_EVENTS.CLICK.name(), swipeDeleteConfig);
            }
        }
    }

    /**
     * Errors from wiring the click are printed and the bind continues.
     */
    private void setBtnSwipeDeleteOnClickListeners(CITControl citControl, ArrayList<Object> mlData, int position) {
        //Handle Click Event
        try {
            mCITCoreFragment.setOnClickEventListener(citControl, mlData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only HBCheckBox and HBToggleButton are updated; any other view, or null, is ignored.
     */
    private void setCheckedStatusForSingleSelectionView(View selectedView, boolean checkedStatus) {
        if (selectedView instanceof HBCheckBox) {
            HBCheckBox selectedCheckBox = (HBCheckBox) selectedView;
            selectedCheckBox.setChecked(checkedStatus);
        } else if (selectedView instanceof HBToggleButton) {
            HBToggleButton selectedToggleButton = (HBToggleButton) selectedView;
            selectedToggleButton.setChecked(checkedStatus);
        }
    }

    /**
     * Writes the flag under keyNameToData into both the displayed row and the source collection
     * entry at the row's "position/of/item", keeping the two in step. The row must carry
     * "position/of/item".
     */
    private void setDataForSelection(boolean isSelected, int position) {
        LinkedHashMap dataMap = ((LinkedHashMap) mListData.get(position));
        // The source index comes from "position/of/item", so the flag lands on the original
        // collection entry even after expand or collapse has changed displayed positions.
        LinkedHashMap selectedMap = (LinkedHashMap) mCITExpandableListView.getListCollectionData().get((int) dataMap.get("position/of/item"));
        selectedMap.put(keyNameToData, isSelected);
        dataMap.put(keyNameToData, isSelected);
    }

    /**
     * When session values exist, a row whose key value is among them is checked, flagged and added
     * to mSelection. Otherwise a row whose own flag under keyNameToData reads true is checked and
     * recorded, keyed by its multipleSelectionKey value or, when no key is set, by its position,
     * and the session is rewritten from every selected key. Rows that match neither case are left
     * unchanged.
     */
    private void setMultiSelectionData(String multipleSelectionViewId, RecyclerView.ViewHolder holder, Map<String, Boolean> mSelection, int position) {
        if (!CITActivity.isEmpty(multipleSelectionViewId)) {
            int viewId = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName);
            View selectedView = ((CellViewHolder) holder).get(viewId, position);
            if (mMultiSelectedData != null && mMultiSelectedData.size() > 0) {
                // Session values are Strings, so the row's key value is compared through toString.
                if (mMultiSelectedData.contains(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey).toString())) {
                    setCheckedStatusForSingleSelectionView(selectedView, true);
                    setDataForSelection(true, position);
                    mSelection.put(String.valueOf((((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey))), Boolean.TRUE);
                }
            } else if (((LinkedHashMap) mListData.get(position)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap) mListData.get(position)).get(keyNameToData).toString())) {
                setCheckedStatusForSingleSelectionView(selectedView, true);
                mSelection.put(multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey) ? String.valueOf((((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey))) : String.valueOf(position), Boolean.TRUE);
                mCITExpandableListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
            }
        }
    }

    /**
     * Once pos is known, every other row is unflagged and unchecked, and row pos is flagged and
     * checked. While pos is -1 and a session key exists, the row whose key value equals the stored
     * session value becomes the selection: pos is set, mSelection shrinks to that one key and the
     * session is rewritten. Single selection also reads the list view's multiple-selection session
     * key.
     */
    private void setSingleSelectionData(String singleSelectionViewId, RecyclerView.ViewHolder holder, Map<String, Boolean> mSelection, int position) {
        if (!CITActivity.isEmpty(singleSelectionViewId)) {
            int viewId = mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName);
            View selectedView = ((CellViewHolder) holder).get(viewId, position);
            if (pos != -1 && position != pos) {
                setDataForSelection(false, position);
                setCheckedStatusForSingleSelectionView(selectedView, false);
            } else if (pos != -1 && position == pos) {
                setDataForSelection(true, position);
                setCheckedStatusForSingleSelectionView(selectedView, true);
            } else if (pos == -1 && multipleSelectionKey != null && mCITExpandableListView.getMultipleSelectionSessionKey() != null && !mCITExpandableListView.getMultipleSelectionSessionKey().isEmpty()) {
                String mSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCITExpandableListView.getMultipleSelectionSessionKey(), "0");
                // The whole session value is compared with the row's key value as one String, so a
                // value of "5" matches only a row whose key is exactly "5".
                if (((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey).toString().equals(mSessionValue)) {
                    setDataForSelection(true, position);
                    setCheckedStatusForSingleSelectionView(selectedView, true);
                    pos = position;
                    mSelection.clear();
                    mSelection.put(multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey) ? String.valueOf((((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey))) : String.valueOf(pos), Boolean.TRUE);
                    mCITExpandableListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                }
            }
        }
    }

    /**
     * Refreshes the cached configuration from the list view and returns it; setCITCoreActivity
     * calls it before any view type is computed.
     */
    public LinkedHashMap<String, Object> getCellWillLoadConfigurationFromListView() {
        this.mapCellWillLoadConfiguration = mCITExpandableListView.getCellWillLoadConfiguration();
        return mapCellWillLoadConfiguration;
    }

    public List getData() {
        return mListData;
    }

    /**
     * Header, footer and load-more markers get fixed labels; other rows show their "section/data"
     * value, which prints as "null" when it is missing.
     */
    @Override
    public String getFastScrollText(int position) {
        if (mListData.get(position) instanceof String && ("header_type").equalsIgnoreCase(mListData.get(position).toString())) {
            return "Header";
        } else if (mListData.get(position) instanceof String && ("footer_type").equalsIgnoreCase(mListData.get(position).toString())) {
            return "Footer";
        } else if (mListData.get(position) instanceof String && ("page_tye").equalsIgnoreCase(mListData.get(position).toString())) {
            return "Page Type";
        }
        return String.valueOf(((LinkedHashMap) mListData.get(position)).get("section/data"));
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    /**
     * Returns 0 until setData has supplied a list.
     */
    @Override
    public int getItemCount() {
        if (mListData != null)
            return mListData.size();
        else
            return 0;
    }

    /**
     * Wraps one row in a new list, the shape the fragment callbacks take; an unset or empty list
     * gives an empty result.
     */
    public ArrayList<Object> getItemData(int position) {
        ArrayList<Object> data = new ArrayList<>();
        if (mListData != null && mListData.size() > 0) {
            data.add(mListData.get(position));
        }
        return data;
    }

    /**
     * Installs a click listener on the row's selection control. The listener writes the checked
     * state into the data and adds or removes the row's key in mSelection, using the position
     * string when no key is configured. The whole selection is then saved to the session as
     * comma-separated keys, and the held-back selection control's click event runs with the mlData
     * of the bind that installed the listener.
     */
    public void multiSelection(String multipleSelectionViewId, RecyclerView.ViewHolder holder, int position, List mListData, Map<String, Boolean> mSelection, String multipleSelectionKey, RecyclerView recyclerView, CITControl citControl, ArrayList<Object> mlData) {
        if (!CITActivity.isEmpty(multipleSelectionViewId)) {
            int id = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", packageName);
            View controls = ((CellViewHolder) holder).get(id, position);

            controls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is found from the clicked view rather than the bound position, so
                    // the index stays correct after expand or collapse shifts rows.
                    View listItemView = recyclerView.findContainingItemView(v);
                    // This local pos is separate from the single-selection field of the same name.
                    int pos = recyclerView.getChildAdapterPosition(listItemView);
                    if (v instanceof HBCheckBox) {
                        CompoundButton cc = (HBCheckBox) v;
                        cc.setChecked(cc.isChecked());
                        setDataForSelection(cc.isChecked(), pos);
                        // Without a key the selection is stored under the position string, for
                        // example "7"; with a key it is stored under the row's key value.
                        if (CITActivity.isEmpty(multipleSelectionKey)) {
                            if (cc.isChecked()) {
                                mSelection.put(String.valueOf(pos), Boolean.TRUE);
                            } else {
                                mSelection.remove(String.valueOf(pos));
                            }
                        } else {
                            if (!cc.isChecked()) {
                                mSelection.remove(String.valueOf((((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey))));
                            } else {
                                mSelection.put(String.valueOf((((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey))), Boolean.TRUE);
                            }
                        }
                    } else if (v instanceof HBToggleButton) {
                        CompoundButton cc = (HBToggleButton) v;
                        cc.setChecked(cc.isChecked());
                        setDataForSelection(cc.isChecked(), pos);
                        if (CITActivity.isEmpty(multipleSelectionKey)) {
                            if (cc.isChecked()) {
                                mSelection.put(String.valueOf(pos), Boolean.TRUE);
                            } else {
                                mSelection.remove(String.valueOf(pos));
                            }
                        } else {
                            if (!cc.isChecked()) {
                                mSelection.remove(String.valueOf((((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey))));
                            } else {
                                mSelection.put(String.valueOf((((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey))), Boolean.TRUE);
                            }
                        }
                    }

                    //Update session
                    mCITExpandableListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));

                    //Handle Click Event
                    if (citControl == null) {
                        return;
                    }
                    mCITCoreFragment.onClickEvent(citControl, v.getId(), v, mlData);
                }
            });
        }
    }

    /**
     * Positive types inflate that layout id directly as a cell. Negative codes choose the default
     * cell, header, footer, section header (custom layout or "view_section_header"), the shared
     * empty view, or a load-more layout tinted with mLoadMoreBackgroundColor. An unknown code, or
     * -9001 without a cell name, returns null. Each cell inflation records the root's alpha in
     * viewAlpha.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        int resId;
        // Cell-will-load view types are layout ids, so they are inflated as is.
        if (viewType > 0) {
            v = LayoutInflater.from(mContext).inflate(viewType, parent, false);
            viewAlpha = v.getAlpha();
            return new CellViewHolder(v);
        } else {
            switch (viewType) {
                case -9001:
                    if (mCellViewName == null) {
                        return null;
                    }
                    resId = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
                    v = LayoutInflater.from(mContext).inflate(resId, parent, false);
                    viewAlpha = v.getAlpha();
                    return new CellViewHolder(v);
                case -9002:
                    resId = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
                    v = LayoutInflater.from(mContext).inflate(resId, parent, false);
                    return new HeaderViewHolder(v);
                case -9003:
                    resId = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", packageName);
                    // The footer is inflated without the parent, so layout attributes on its root
                    // are not applied.
                    v = LayoutInflater.from(mContext).inflate(resId, null, false);
                    return new FooterViewHolder(v);
                case -9007:
                    if (!CITActivity.isEmpty(mSectionHeaderViewID)) {
                        resId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
                    } else {
                        resId = mContext.getResources().getIdentifier("view_section_header", "layout", packageName);
                    }
                    v = LayoutInflater.from(mContext).inflate(resId, parent, false);
                    // Both 0 and -1 mean no section background.
                    if (mSectionBgImage != 0 && mSectionBgImage != -1) {
                        v.setBackgroundResource(mSectionBgImage);
                    }
                    return new SectionViewHolder(v);
                case -9006:
                    // Every empty holder wraps this same emptyView object.
                    return new EmptyViewHolder(emptyView);
                case -9005:
                    resId = mContext.getResources().getIdentifier("view_loadmore_non_interactive", "layout", packageName);
                    v = LayoutInflater.from(mContext).inflate(resId, parent, false);
                    v.setBackgroundColor(mLoadMoreBackgroundColor);
                    return new PageNonInteractiveViewHolder(v);
                case -9004:
                    resId = mContext.getResources().getIdentifier("view_loadmore_interactive", "layout", packageName);
                    v = LayoutInflater.from(mContext).inflate(resId, parent, false);
                    v.setBackgroundColor(mLoadMoreBackgroundColor);
                    return new PageInteractiveViewHolder(v);
            }
        }
        return vh;
    }

    public void setAnimationDuration(long animationDuration) {
        this.mAnimationDuration = animationDuration;
    }

    public void setAnimationRequired(boolean required) {
        this.isAnimationRequired = required;
    }

    /**
     * Sets up the adapter's context and fragment and parses every layout it will bind. The order
     * matters: the swipe-delete event map must exist before a delete button is built, the default
     * cell's controls must be parsed before the selection control is looked up, and the section,
     * header, footer and empty views follow. It reads the cell name, package name, delete title,
     * view ids and empty view, so their setters must run first.
     */
    public void setCITCoreActivity(CITCoreActivity mCITCoreActivity, CITCoreFragment mCITCoreFragment) {
        this.mContext = mCITCoreActivity.getContextCIT();
        this.mCITCoreActivity = mCITCoreActivity;
        this.mCITCoreFragment = mCITCoreFragment;
        this.clsCommonControlDetails = mCITExpandableListView.getCommonHbControlDetails();
        getTableSwipeDeleteEventConfiguration();
        getCellWillLoadConfigurationFromListView();
        getCellControlsFromXML();
        getSingleSelectionAndMultiSelctionViewKeyNameToData(); // This should come after getCellControlsFromXML method
        getSectionHeaderControlsFromXML();
        getHeaderViewControlsFromXML();
        getFooterViewControlsFromXML();
        getEmptyViewControlsFromXML();
    }

    public void setCellViewName(String cellViewName) {
        this.mCellViewName = cellViewName;
    }

    /**
     * Keeps the given list itself rather than a copy and reloads saved selections; it does not
     * notify the adapter.
     */
    public void setData(List data) {
        mListData = data;
        fetchSessionValuesForSelections();
    }

    /**
     * Seeds the collapse-previous mode with the index of the section that starts expanded and its
     * child count.
     */
    public void setDefaultOpenIndex(int previousItem, int previousChildCount) {
        mPreviousItem = previousItem;
        mPreviousChildCount = previousChildCount;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setFooterView(String footerView) {
        this.footerViewId = footerView;
    }

    public void setFooterViewData(Object data) {
        this.footerViewData = data;
    }

    /**
     * An empty title becomes "Delete", so once this setter has run a configured swipe-delete event
     * gets a non-empty button title.
     */
    public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
        this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
        if (CITActivity.isEmpty(hbDeleteConfirmationTitle))
            this.hbDeleteConfirmationTitle = "Delete";
    }

    public void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
    }

    public void setHeaderViewData(Object data) {
        this.headerViewData = data;
    }

    public void setHeaderViewId(String headerView) {
        this.headerViewId = headerView;
    }

    public void setInteractionNeedForPageLoad(boolean interactionNeed) {
        this.interactionNeedForPageLoad = interactionNeed;
    }

    public void setListItemClickListener(IListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    /**
     * Stores the colour and requests a full refresh; the colour itself is applied only when
     * load-more holders are created.
     */
    public void setLoadMoreBackgroundColor(int backgroundColor) {
        this.mLoadMoreBackgroundColor = backgroundColor;
        this.notifyDataSetChanged();
    }

    public void setMainData(List data) {
        mMainData = data;
    }

    public void setMultipleSelectionKey(String multipleSelectionKey) {
        this.multipleSelectionKey = multipleSelectionKey;
    }

    /**
     * A non-null id replaces the list view's selection map with an empty one.
     */
    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.multipleSelectionViewId = multipleSelectionViewId;
        if (multipleSelectionViewId != null)
            mCITExpandableListView.mSelection = new LinkedHashMap<>();
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Wires the RecyclerView: a full data change clears shouldAnimate, and any scroll sets it
     * again, records the scroll direction from dy as -1, 0 or 1, and closes an open swipe row over
     * 300 ms. A FadeInAnimator with 5 ms add and remove durations makes section expand and
     * collapse nearly instant.
     */
    public void setRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Any full refresh, including the one singleSelection triggers, clears shouldAnimate until
        // the next scroll.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                shouldAnimate = false;
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                shouldAnimate = true;
                scrollDirection = Math.signum(dy);

                if (openedSwipeLayout != null) {
                    openedSwipeLayout.close(300);
                    openedSwipeLayout = null;
                }
            }
        });
        recyclerView.setItemAnimator(new FadeInAnimator());
        recyclerView.getItemAnimator().setAddDuration(5);
        recyclerView.getItemAnimator().setRemoveDuration(5);
    }

    public void setSectionBgImage(int drawable) {
        mSectionBgImage = drawable;
    }

    public void setSectionHeaderViewID(String viewId) {
        mSectionHeaderViewID = viewId;
    }

    /**
     * Lets callers preset the single selected row; -1 lets the session value decide again on the
     * next bind.
     */
    public void setSingleSelectionPosition(int position) {
        pos = position;
    }

    public void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        if (singleSelectionViewId != null)
            mCITExpandableListView.mSelection = new LinkedHashMap<>();
    }

    /**
     * Installs the single-selection click listener on the row's control. A click makes the clicked
     * row pos, reduces mSelection to that row's key and writes its checked state into the data: a
     * checkbox always, a toggle only when keyNameToData is non-empty. The session is saved, every
     * row is rebound, and the held-back selection control's click event runs.
     */
    public void singleSelection(String singleSelectionViewId, RecyclerView.ViewHolder holder, int position, List mListData, Map<String, Boolean> mSelection, String multipleSelectionKey, RecyclerView recyclerView, CITControl citControl, ArrayList<Object> mlData) {
        if (!CITActivity.isEmpty(singleSelectionViewId)) {
            int id = mContext.getResources().getIdentifier(singleSelectionViewId, "id", packageName);
            View controls = ((CellViewHolder) holder).get(id, position);

            controls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View listItemView = recyclerView.findContainingItemView(v);
                    pos = recyclerView.getChildAdapterPosition(listItemView);
                    // Clearing first keeps at most one entry in mSelection.
                    mSelection.clear();
                    if (v instanceof HBCheckBox) {
                        CompoundButton cc = (HBCheckBox) v;
                        mCITExpandableListView.setSelectionViewKeyNameToData(keyNameToData);
                        setDataForSelection(cc.isChecked(), pos);
                        mSelection.put(CITActivity.isEmpty(multipleSelectionKey) ? String.valueOf(pos) : String.valueOf((((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey))), Boolean.TRUE);

                    } else if (v instanceof HBToggleButton) {
                        CompoundButton cc = (HBToggleButton) v;
                        if (!CITActivity.isEmpty(keyNameToData))
                            setDataForSelection(cc.isChecked(), pos);
                        mSelection.put(CITActivity.isEmpty(multipleSelectionKey) ? String.valueOf(pos) : String.valueOf((((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey))), Boolean.TRUE);
                    }

                    mCITExpandableListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                    // The full rebind is what unchecks the earlier row, since
                    // setSingleSelectionData unchecks every row except pos.
                    notifyDataSetChanged();
                    //Handle Click Event
                    if (citControl == null) {
                        return;
                    }
                    mCITCoreFragment.onClickEvent(citControl, v.getId(), v, mlData);
                }
            });
        }
    }

    /**
     * Updates Cell Will Load Controls
     */
    public void updateCellWillLoadControls() {
        // For each cell layout named in the list view's cell-id map, the controls are parsed once,
        // cached by layout id and registered with the fragment. Layouts already cached are
        // skipped. An exception is logged with its message, and the remaining layouts are not
        // processed.
        try {
            if (!mapCellWillLoadConfiguration.isEmpty()) {
                LinkedHashMap<String, Integer> mapCellId = mCITExpandableListView.getMapCellId();
                for (String cellViewName : mapCellId.keySet()) {
                    ControlDetails cellDetails;
                    int cellId = mapCellId.get(cellViewName);
                    // Caching by layout id means a layout listed under two names is parsed only
                    // once.
                    if (!mapCellsDetails.containsKey(cellId)) {
                        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                        getControlsFromXML.setListCollectionIdName(mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
                        LayoutInflater inflater = LayoutInflater.from(mCITCoreActivity.getContextCIT());
                        // Inflated only to read its controls, so no parent is given.
                        View mRTableCell = inflater.inflate(cellId, null);
                        cellDetails = getControlsFromXML.getTableCellControls(cellViewName, mRTableCell, mCITCoreFragment);
                        mapCellsDetails.put(cellId, cellDetails);
                        // Add control widgets of the cell to the fragment
                        if (mCITCoreFragment != null && cellDetails != null) {
                            mCITCoreFragment.addControlWidget(cellDetails.getMapControl());
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LOGHB.e(CITExpandableListViewAdapter.class.getSimpleName(), exception.getMessage());
        }
    }

    /**
     * Holds one table row, whose root must be a SwipeLayout. Click and long-click listeners are
     * attached to the surface view only if they were set before the holder is created. Opening one
     * row's swipe menu closes any other open row, and a row closes each time it lays out.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public SparseArray<View> viewHolder;
        public View itemView;
        public int item_pos_in_section;

        public CellViewHolder(final View v) {
            super(v);
            this.itemView = v;
            SwipeLayout mSwipeMainView = (SwipeLayout) v;
            // Listeners assigned after this point do not reach holders that already exist.
            if (listItemClickListener != null)
                mSwipeMainView.getSurfaceView().setOnClickListener(this);
            if (OnItemLongClickListener != null)
                mSwipeMainView.getSurfaceView().setOnLongClickListener(this);
            SwipeLayout swipeLayout = (SwipeLayout) v;
            // Closing on every layout keeps a rebound or re-measured row from showing a stale open
            // menu.
            swipeLayout.addOnLayoutListener(new SwipeLayout.OnLayout() {
                @Override
                public void onLayout(SwipeLayout v) {
                    v.close(false, false);
                }
            });
            // Start-open and open both close a different open row, so at most one row shows its
            // menu; onOpen then records this row as the open one.
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    /*Close the previously opened item*/
                    if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }

                    openedSwipeLayout = layout;
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xVel, float yVel) {

                }
            });
            // Add swipe delete button when the swipe delete event is configured
            if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITExpandableListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment)) {
                // Each holder gets its own delete button, registered with the fragment under
                // "cit_btn_swipe_delete" and set as the row's right swipe content.
                String strDeleteBtnTitle = hbDeleteConfirmationTitle;
                if (!CITActivity.isEmpty(strDeleteBtnTitle) && CITActivity.isEmpty(swipeLayout.getRightSwipeViewId())) {
                    swipe_Delete_enable = true;
                    CITControl citControl = getSwipeDeleteButton(strDeleteBtnTitle, mCITExpandableListView.getCommonHbControlDetails().getControlIDText());
                    HBButton deleteBtn = (HBButton) citControl.getControlAsObject();
                    mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Right, deleteBtn);
                }
            }
        }

        /**
         * Caches child lookups by id, and a control found for the first time gets initCoreSetup
         * once. A missing view is stored as null, which reads the same as absent, so it is
         * searched again on the next call.
         */
        public <T extends View> T get(int id, int position) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View childView = viewHolder.get(id);
            if (null == childView) {
                if (ICommonControlWork.class.isInstance(childView = itemView.findViewById(id))) {
                    ICommonControlWork controlWork = (ICommonControlWork) childView;
                    controlWork.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }

        public int getItem_pos_in_section() {
            return item_pos_in_section;
        }

        /**
         * Reports the current adapter position, which reflects rows added or removed since the
         * bind.
         */
        @Override
        public void onClick(View v) {
            listItemClickListener.listItemClicked(v, getAdapterPosition());
        }

        /**
         * Returns true so the long press is consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            OnItemLongClickListener.onItemLongClicked(v, getAdapterPosition());
            return true;
        }

        public void setItemPosInSection(int item_pos_in_section) {
            this.item_pos_in_section = item_pos_in_section;
        }
    }

    /**
     * Section header row. Without an interaction button a tap anywhere on the row toggles the
     * section; with one, only that button toggles it. Creating a holder also refreshes the
     * adapter's isMultipleExpandable from the list view.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public View interactionBtn;
        public SparseArray<View> viewHolder;

        public SectionViewHolder(View v) {
            super(v);
            isMultipleExpandable = mCITExpandableListView.getAttrIsMultipleExpandable();

            if (mInteractionBtnId != null) {
                interactionBtn = v.findViewById(CITResourceUtils.getIdFromName(mContext, mInteractionBtnId));
            }
            this.itemView = v;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInteractionBtnId == null) {
                        clickBehaviour();
                    }

                }
            });
            if (mInteractionBtnId != null) {
                interactionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof HBCheckBox) {
                            CompoundButton cc = (HBCheckBox) v;
                            cc.setChecked(cc.isChecked());
                        }
                        clickBehaviour();
                    }
                });
            }
        }

        /**
         * Reads the section's "isExpand", "child/count" and "section/first/item", each of which
         * must be present, flips "isExpand" and then collapses or expands. In single-expand mode
         * the previously open section is collapsed first.
         */
        public void clickBehaviour() {
            int pos = getAdapterPosition();
            HashMap<String, Object> clickedItem = (HashMap<String, Object>) mListData.get(pos);
            boolean isCurrentlyExpanded = CommonUtils.getBooleanValue(clickedItem.get("isExpand").toString());
            int mSectionChildCount = (int) clickedItem.get("child/count");
            int childFirstPositionInMainData = (int) clickedItem.get("section/first/item");
            if (isCurrentlyExpanded) {
                clickedItem.put("isExpand", Boolean.FALSE);
                collapseChild(pos, mSectionChildCount);
            } else {
                clickedItem.put("isExpand", Boolean.TRUE);
                // Multiple-expand mode leaves other sections open.
                if (isMultipleExpandable) {
                    expandChild(pos, mSectionChildCount, childFirstPositionInMainData);
                } else {
                    expandChildwithCollapePrevious(pos, mSectionChildCount, childFirstPositionInMainData);
                }
            }
        }

        /**
         * Starts at the last child, pos plus childCount, and removes downward so earlier indices
         * stay valid; when the loop ends pos is back at the section row. For a section at 4 with 3
         * children it removes 7, 6 and 5, then reports removal of 5 to 7 and a change at 4.
         * Previous-open tracking is reset only if at least one child was removed.
         */
        public void collapseChild(int pos, int childCount) {
            // remove the section's children, last first
            pos += childCount;
            for (int i = childCount; i > 0; --i, --pos) {
                mListData.remove(pos);
                mPreviousItem = -1;
                mPreviousChildCount = 0;
            }
            //notify Adapter
            notifyItemRangeRemoved(pos + 1, childCount);
            notifyItemChanged(pos);
        }

        /**
         * Removes children the same way as collapseChild, but also marks the section collapsed and
         * leaves previous-open tracking to the caller.
         */
        public void collapsePreviousChild(int pos, int childCount) {
            // remove the section's children, last first
            pos += childCount;
            for (int i = childCount; i > 0; --i, --pos) {
                mListData.remove(pos);
            }
            //change the expand collapse state of selected group
            HashMap<String, Object> currentItem = (HashMap<String, Object>) mListData.get(pos);
            currentItem.put("isExpand", Boolean.FALSE);
            //notify Adapter
            notifyItemRangeRemoved(pos + 1, childCount);
            notifyItemChanged(pos);
        }

        /**
         * Copies childCount rows from mMainData, starting at childFirstPositionInMainData, into
         * the slots right after the section. For a section at 2 with 3 children and a first child
         * of 10, main rows 10, 11 and 12 land at 3, 4 and 5.
         */
        public void expandChild(int pos, int childCount, int childFirstPositionInMainData) {
            for (int i = 0; i < childCount; i++) {
                mListData.add(pos + 1 + i, mMainData.get(childFirstPositionInMainData + i));
            }
            //notify Adapter
            notifyItemRangeInserted(pos + 1, childCount);
        }

        /**
         * Collapsing the previous section first removes mPreviousChildCount rows above any section
         * below it, so the clicked index must shift. With the previous section at 2 holding 4
         * children, a click at 9 finds the section at 5 after the collapse; its children go to 6
         * onward and mPreviousItem becomes 5. A section above the previous one keeps its index.
         * With nothing open yet (-1 and 0) the first branch runs with no shift.
         */
        public void expandChildwithCollapePrevious(int pos, int childCount, int childFirstPositionInMainData) {
            //first collapse prev expanded group
            if (mPreviousItem != -1) {
                HashMap<String, Object> previousExpandedItem = (HashMap<String, Object>) mListData.get(mPreviousItem);
                if ((Boolean) previousExpandedItem.get("isExpand")) {
                    collapsePreviousChild(mPreviousItem, mPreviousChildCount);
                }
            }
            //then expand it.
            if (pos > mPreviousItem + mPreviousChildCount) {
                for (int i = 0; i < childCount; i++) {
                    mListData.add(pos + 1 + i - mPreviousChildCount, mMainData.get(childFirstPositionInMainData + i));
                }
                // The clicked section's shifted index becomes the new previous section;
                // mPreviousChildCount is updated only after the notify, because the insert offset
                // uses the old count.
                mPreviousItem = pos - mPreviousChildCount;
                notifyItemRangeInserted(pos + 1 - mPreviousChildCount, childCount);
                mPreviousChildCount = childCount;
            } else {
                for (int i = 0; i < childCount; i++) {
                    mListData.add(pos + 1 + i, mMainData.get(childFirstPositionInMainData + i));
                }
                // Sections above the previous one were not moved by the collapse, so their index
                // is used unchanged.
                mPreviousItem = pos;
                notifyItemRangeInserted(pos + 1, childCount);
                mPreviousChildCount = childCount;
            }
        }

        /**
         * Works like the cell lookup; in addition, the interaction button control gets "isExpand"
         * as its hb data, the same key clickBehaviour flips in the section map.
         */
        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View childView = viewHolder.get(id);
            if (null == childView) {
                if (ICommonControlWork.class.isInstance(childView = itemView.findViewById(id))) {
                    ICommonControlWork controlWork = (ICommonControlWork) childView;
                    controlWork.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                    if (mInteractionBtnId != null && controlWork.getCommonHbControlDetails().getControlIDText().equalsIgnoreCase(mInteractionBtnId)) {
                        controlWork.getCommonHbControlDetails().setHbData("isExpand");
                    }
                }
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }

    /**
     * Footer row; get caches child lookups and sets up each control the first time it is found.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public FooterViewHolder(View v) {
            super(v);
            this.itemView = v;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View childView = viewHolder.get(id);
            if (null == childView) {
                if (ICommonControlWork.class.isInstance(childView = itemView.findViewById(id))) {
                    ICommonControlWork controlWork = (ICommonControlWork) childView;
                    controlWork.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }

    /**
     * Load-more row that requests the next page only when tapped.
     */
    public class PageInteractiveViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public PageInteractiveViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCITExpandableListView.onLoadMore();
                }
            });
        }
    }

    /**
     * Load-more row with no behaviour of its own; binding it is what starts loading.
     */
    public class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {

        public PageNonInteractiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row; get caches child lookups and sets up each control the first time it is found.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public HeaderViewHolder(View v) {
            super(v);
            this.itemView = v;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View childView = viewHolder.get(id);
            if (null == childView) {
                if (ICommonControlWork.class.isInstance(childView = itemView.findViewById(id))) {
                    ICommonControlWork controlWork = (ICommonControlWork) childView;
                    controlWork.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }

    /**
     * Wraps the shared empty view; get caches child lookups the same way as the other holders.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewHolder;

        public EmptyViewHolder(View v) {
            super(v);
            itemView = v;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View childView = viewHolder.get(id);
            if (null == childView) {
                if (ICommonControlWork.class.isInstance(childView = itemView.findViewById(id))) {
                    ICommonControlWork controlWork = (ICommonControlWork) childView;
                    controlWork.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }
}
