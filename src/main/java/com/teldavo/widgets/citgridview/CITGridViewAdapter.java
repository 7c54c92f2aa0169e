/*
 * Binds a grid-style RecyclerView whose data list mixes LinkedHashMap rows with String marker
 * items for header, footer, load-more and empty slots, turning each into a view holder and feeding
 * row data into configurable controls parsed from layout XML. setCITCoreActivity parses the cell,
 * section, header, footer and empty layouts once, so the ids, names and package must be set before
 * it is called; setData then loads the rows together with selection and theme values from the
 * session. getItemViewType chooses both the view type and the cellControlDetails that
 * onBindViewHolder reads next, so the two share state. Single and multi selection clicks write a
 * "1"/"0" flag into the displayed row and the grid's source lists and save the selected keys to
 * the session, while delete buttons, load-more markers and entry animations are handled alongside.
 */
package com.teldavo.widgets.citgridview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.media.StringUtil;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citgridview.pager.RecyclerViewPager;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.citlistview.stickyheader.LinearSLM;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CITGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built-in view types are negative so they never collide with the positive layout resource ids
     * that getItemViewType returns for rows carrying their own "cit_cell_id".
     */
    private static final int TYPE_CELL = -9001;
    private static final int TYPE_HEADER = -9002;
    private static final int TYPE_FOOTER = -9003;

    /**
     * Both load-more types come from the same "page_tye" marker; interactionNeedForPageLoad
     * decides whether the next page loads on a tap or as soon as the marker is bound.
     */
    private static final int TYPE_PAGE_INTERACTIVE = -9004;
    private static final int TYPE_PAGE_NON_INTERACTIVE = -9005;
    private static final int TYPE_EMPTY = -9006;

    private static final int TYPE_SECTION_HEADER = -9007;
    private static final int TYPE_DUMMY_VIEW = -9008;


    /**
     * Each entry is either a LinkedHashMap row or a String marker recognised by
     * StringUtil.isItemOfType; rows are changed in place with position, selection and
     * delete-button keys during binding and clicks.
     */
    public List mListData;
    /**
     * setEmptyView gives both fields the same view; emptyView drives control parsing and
     * mEmptyView becomes the item view of every EmptyViewHolder.
     */
    private View emptyView;
    private View mEmptyView = null;
    private Context mContext;
    private String mCellViewName;
    private RecyclerView mRecyclerView;
    private CITCoreFragment mCITCoreFragment;
    private CITCoreActivity mCITCoreActivity;
    private IListItemClickListener listItemClickListener;
    private int mDeleteButtonImage, mSectionBgImage, mLoadMoreBackgroundColor, mSectionBgColor;
    private String headerViewId, footerViewId, mSectionHeaderViewID;
    private String singleSelectionViewId;      // For Single Selection
    private String multipleSelectionViewId;    // For Multi Selection
    private int longClickPosition = -1;
    /**
     * Cleared by the data observer on notifyDataSetChanged and set again on every scroll, so cells
     * animate in while scrolling but not after a full refresh.
     */
    private boolean shouldAnimate = true;
    /**
     * viewAlpha is the alpha of the last inflated cell and is the end value of the fade animation;
     * scrollDirection is the sign of the last vertical scroll delta (-1, 0 or 1) and scales the
     * fan rotation.
     */
    private float viewAlpha = 1, scrollDirection = 1;
    private boolean isAnimationRequired;
    private long mAnimationDuration;
    private CITGridView.AnimationType mAnimationType;
    private Object footerViewData, headerViewData;
    private String multipleSelectionKey;
    private boolean interactionNeedForPageLoad;
    private String mMultiSelectionSessionValue;
    /**
     * Parsed control details per cell layout, keyed by layout resource id so getItemViewType can
     * look them up from a row's "cit_cell_id" or from the default cell name.
     */
    private LinkedHashMap<Integer, ControlDetails> mapCellsDetails = new LinkedHashMap<>();
    public String mPackageName;
    /**
     * cellControlDetails is reassigned by getItemViewType for each position it is asked about and
     * read by onBindViewHolder, so it describes the cell type most recently queried.
     */
    private ControlDetails cellControlDetails, headerViewControlDetails, footerViewControlDetails, emptyViewControlDetails, sectionCellControlDetails;
    /**
     * pos is the single-selection row as an adapter position, -1 when nothing is selected;
     * preSingleSelectionPos is the row selected before the latest click, used to clear its flag
     * and redraw it.
     */
    private int pos = -1, preSingleSelectionPos = -1;
    private boolean shouldDeleteButtonVisible = false;
    private HashMap<Integer, Boolean> mLongClickPositions;
    private List<String> mMultiSelectedData;
    public CITGridView mCitGridView;
    private boolean isCellControlHaveTheme = false, isSectionHaveTheme = false, isHeaderHaveTheme = false, isFooterHaveTheme = false;
    /**
     * Theme colours read from the session by initThemeData and passed to every applyThemeToControl
     * call.
     */
    public String normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor;
    private int noOfColumns;
    /**
     * Section start used by getSectionFirstPosition for String markers, which carry no
     * "position/of/section" of their own.
     */
    private int lastSectionPosition;
    /**
     * Row key under which selection state is stored as "1" or "0"; set by findAndSetKeyNameToData
     * from the selection control's data key.
     */
    private String keyNameToData;


    /**
     * Only the grid is stored here; context, resources and control details stay unset until the
     * setters and setCITCoreActivity run.
     */
    public CITGridViewAdapter(CITGridView present_citgridview) {
        this.mCitGridView = present_citgridview;
        mLongClickPositions = new LinkedHashMap<>();
    }

    /**
     * Rebuilds mMultiSelectedData from the comma-separated session value; the split pattern also
     * eats spaces around each comma, so "12, 7 ,3" becomes ["12", "7", "3"]. The list stays empty
     * when no multipleSelectionKey is set, when the grid has no session key, or when the stored
     * value is empty.
     */
    private void fetchSessionValuesForSelections() {
        if (mMultiSelectedData == null) {
            mMultiSelectedData = new ArrayList<>();
        } else {
            mMultiSelectedData.clear();
        }
        if (multipleSelectionKey != null)
            if (mCitGridView.getMultipleSelectionSessionKey() != null && !mCitGridView.getMultipleSelectionSessionKey().isEmpty()) {
                mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCitGridView.getMultipleSelectionSessionKey(), "0");
                if (!CITActivity.isEmpty(mMultiSelectionSessionValue)) {
                    mMultiSelectedData = new LinkedList<>(Arrays.asList(mMultiSelectionSessionValue.split("\\s*,\\s*")));
                }
            }
    }

    /**
     * Falls back to the fixed key "is_muliple_selected_key" when the selection control has no data
     * key, and shares the chosen key with the grid so both read the same row entry.
     */
    private void findAndSetKeyNameToData(String keyToData) {
        keyNameToData = (keyToData == null || CITActivity.isEmpty(keyToData)) ? "is_muliple_selected_key" : keyToData;
        mCitGridView.setSelectionViewKeyNameToData(keyNameToData);
    }

    /**
     * Resolves mCellViewName to a layout id in mPackageName, inflates it without a parent only to
     * parse its controls, and caches the result under that id in mapCellsDetails, the same key
     * getItemViewType uses for rows without their own cell id. It must run before the selection
     * lookup, which searches cellControlDetails.
     */
    private void getCellControlsFromXML() {
        int iTableCellId = mContext.getResources().getIdentifier(mCellViewName, "layout", mPackageName);
        //Load from XML
        View viewCell = LayoutInflater.from(mContext).inflate(iTableCellId, null, false);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
        cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, viewCell, mCITCoreFragment);
        // When any parsed control is theme-enabled, the whole grid control is registered with the
        // fragment as a theme-enabled list control; the flag also gates applyThemeToControl during
        // binding.
        isCellControlHaveTheme = (cellControlDetails.getMapThemeEnableControls() != null && !cellControlDetails.getMapThemeEnableControls().isEmpty()) ? true : false;
        if (isCellControlHaveTheme) {
            CITControl control = mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText());
            mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), control);
        }
        mapCellsDetails.put(iTableCellId, cellControlDetails);
    }

    /**
     * Runs only when an empty view has been set. A ViewGroup has its child controls parsed; any
     * other view is treated as the single control found by the grid's no-records view id and
     * wrapped in a fresh ControlDetails.
     */
    private void getEmptyViewControlsFromXML() {
        if (emptyView != null) {
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            if (emptyView instanceof ViewGroup) {
                emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup) emptyView, null);
            } else {
                emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
                CITControl citControl = mCITCoreFragment.findControlByID(mCitGridView.getNoRecordsViewId());
                emptyViewControlDetails.updateControl(mCitGridView.getNoRecordsViewId(), citControl);
                emptyViewControlDetails.updateListCITControls(citControl);
            }
        }
    }

    /**
     * Parses the footer layout only when footerViewId is set; the id is lowercased here and in
     * onCreateViewHolder so both resolve the same layout. The layout's key-to-data-source is
     * handed to the grid before its controls are parsed.
     */
    private void getFooterViewControlsFromXML() {
        if (!CITActivity.isEmpty(footerViewId)) {
            int iTableCellId = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", mPackageName);
            //Load from XML
            View viewCell = LayoutInflater.from(mContext).inflate(iTableCellId, null, false);
            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(viewCell);
            mCitGridView.setFooterViewKeyToDataSource(keyToDataSource);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            footerViewControlDetails = getControlsFromXML.getTableCellControls(footerViewId, viewCell, mCITCoreFragment);
            isFooterHaveTheme = (footerViewControlDetails.getMapThemeEnableControls() != null && !footerViewControlDetails.getMapThemeEnableControls().isEmpty()) ? true : false;
            if (isFooterHaveTheme) {
                CITControl control = mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText());
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), control);
            }
        }
    }

    /**
     * Works like the footer parsing, but the header id is used as given, without lowercasing.
     */
    private void getHeaderViewControlsFromXML() {
        if (!CITActivity.isEmpty(headerViewId)) {
            int iTableCellId = mContext.getResources().getIdentifier(headerViewId, "layout", mPackageName);
            //Load from XML
            View viewCell = LayoutInflater.from(mContext).inflate(iTableCellId, null, false);
            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(viewCell);
            mCitGridView.setHeaderViewKeyToDataSource(keyToDataSource);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            headerViewControlDetails = getControlsFromXML.getTableCellControls(headerViewId, viewCell, mCITCoreFragment);
            isHeaderHaveTheme = (headerViewControlDetails.getMapThemeEnableControls() != null && !headerViewControlDetails.getMapThemeEnableControls().isEmpty()) ? true : false;
            if (isHeaderHaveTheme) {
                CITControl control = mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText());
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), control);
            }
        }
    }

    /**
     * Section header controls are parsed only when both a custom section layout and the grid's
     * section key are configured; without a custom layout the built-in "view_section_header" is
     * bound as a plain TextView.
     */
    private void getSectionHeaderControlsFromXML() {
        if (!CITActivity.isEmpty(mSectionHeaderViewID) && !CITActivity.isEmpty(mCitGridView.getSectionKey())) {
            int iTableCellId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", mPackageName);
            //Load from XML
            View viewCell = LayoutInflater.from(mContext).inflate(iTableCellId, null, false);
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, viewCell, mCITCoreFragment);
            isSectionHaveTheme = (sectionCellControlDetails.getMapThemeEnableControls() != null && !sectionCellControlDetails.getMapThemeEnableControls().isEmpty()) ? true : false;
            if (isSectionHaveTheme) {
                CITControl control = mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText());
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), control);
            }
        }
    }

    /**
     * Finds the control used for selection and takes its data key as keyNameToData. A
     * single-selection view wins when both ids are set; if the configured control is missing from
     * the cell, a configuration error dialog is shown and keyNameToData is left as it was.
     */
    private void getSingleSelectionAndMultiSelctionViewKeyNameToData() {
        CITControl control1 = null;
        if (singleSelectionViewId != null && !CITActivity.isEmpty(singleSelectionViewId)) {
            control1 = cellControlDetails.getMapControl().get(singleSelectionViewId);
            if (control1 == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "SingleSelectionView not found."
                        + "Please check configuration for that.");
                return;
            }
        } else if (multipleSelectionViewId != null && !CITActivity.isEmpty(multipleSelectionViewId)) {
            control1 = cellControlDetails.getMapControl().get(multipleSelectionViewId);
            if (control1 == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "MultiSelectionView not found."
                        + "Please check configuration for that.");
                return;
            }
        } else {
            return;
        }
        findAndSetKeyNameToData(control1.getHbData());
    }

    /**
     * Writes the selection flag into the previously selected row of the displayed list only; the
     * index is checked against mListData, and any failure, such as a row that is not a
     * LinkedHashMap, is logged and ignored.
     */
    private void resetLastSelectedValue(boolean isChecked) {
        try {
            if (!TextUtils.isEmpty(keyNameToData)) {
                if (preSingleSelectionPos > -1 && preSingleSelectionPos < mListData.size()) {
                    ((LinkedHashMap) mListData.get(preSingleSelectionPos)).put(keyNameToData, isChecked ? "1" : "0");
                }
            }
        } catch (Exception e) {
            LOGHB.d("resetLastSelectedValue", e.getMessage());
        }
    }

    /**
     * Only HBCheckBox and HBToggleButton carry a checked state here; any other view is left
     * untouched.
     */
    private void setCheckedStatusForSingleSelectionView(View view, boolean setChecked) {
        if (view instanceof HBCheckBox) {
            ((HBCheckBox) view).setChecked(setChecked);
        } else if (view instanceof HBToggleButton) {
            ((HBToggleButton) view).setChecked(setChecked);
        }
    }

    /**
     * Stores the delete-button state as a Boolean under "deleteButtonPosition", which
     * onBindViewHolder reads in per-item delete mode. The row's stored index must be an Integer,
     * since it is cast directly.
     */
    private void setDataForDeleteButton(boolean checked, int pos) {
        // Getting selected Data from Current adapter
        LinkedHashMap mapData = (LinkedHashMap) mListData.get(pos);
        // The displayed row is mapped back to its source row through "position/of/item"
        // ("position/of/item/data" in sectioned mode) so the delete-button state is kept in both lists.
        LinkedHashMap map = (LinkedHashMap) mCitGridView.getListCollectionData().get((Integer) mapData.get((mCitGridView.isSectionHeader() && !CITActivity.isEmpty(mCitGridView.getSectionKey())) ? "position/of/item/data" : "position/of/item"));
        map.put("deleteButtonPosition", checked);
        mapData.put("deleteButtonPosition", checked);
    }

    /**
     * Propagates a selection flag from displayed row pos to the grid's source lists through the
     * row's stored index. Example: checked is true, pos is 4 and row 4 holds "position/of/item" =
     * 9, so listCollectionData[9] and row 4 both get keyNameToData = "1". A pos of -1 changes
     * nothing, and a stored index of -1 updates only the displayed row.
     */
    private void setDataForSelection(boolean checked, int pos) {
        if (pos != -1) {
            // Getting selected Data from Current adapter
            LinkedHashMap mapData = (LinkedHashMap) mListData.get(pos);
            String dataPosInOriginalData = mCitGridView.isSectionHeader() && !CITActivity.isEmpty(mCitGridView.getSectionKey()) ?
                    "position/of/item/data" : "position/of/item";
            int originalPos = (Integer) mapData.get(dataPosInOriginalData);
            if (originalPos != -1) {
                // The original data list is updated only in non-sectioned mode, and only when the
                // index lies inside it.
                if (mCitGridView.getOriginalDataList() != null && mCitGridView.getOriginalDataList().size() > 0) {
                    if (!mCitGridView.isSectionHeader() && CITActivity.isEmpty(mCitGridView.getSectionKey())) {
                        if (originalPos < mCitGridView.getOriginalDataList().size()) {
                            LinkedHashMap mapOriginalData = (LinkedHashMap) mCitGridView.getOriginalDataList().get(originalPos);
                            mapOriginalData.put(keyNameToData, checked ? "1" : "0");
                        }
                    }
                }
                // Getting list collection data from the grid view and setting 1 if it's checked or setting 0 if it's not checked.
                LinkedHashMap map = (LinkedHashMap) mCitGridView.getListCollectionData().get(originalPos);
                map.put(keyNameToData, checked ? "1" : "0");
            }
            mapData.put(keyNameToData, checked ? "1" : "0");
        }
    }

    /**
     * Restores a cell's multi-selection check while binding. A row whose multipleSelectionKey
     * value is in the session list is checked and flagged "1"; otherwise a row already flagged
     * true is checked, added to mSelection and saved; any other row is unchecked and flagged "0".
     * The session branch calls toString on the row's key value, so each row must hold a value
     * under multipleSelectionKey.
     */
    private void setMultiSelectionData(String multipleSelectionViewId, RecyclerView.ViewHolder holder, LinkedHashMap<String, Boolean> mSelection, int pos) {
        if (CITActivity.isEmpty(multipleSelectionViewId))
            return;
        int selectionId = mContext.getResources().getIdentifier(multipleSelectionViewId, "id", mPackageName);
        View view = ((CellViewHolder) holder).get(selectionId, pos);
        if (mMultiSelectedData != null && mMultiSelectedData.size() > 0) {
            if (mMultiSelectedData.contains(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey).toString())) {
                setCheckedStatusForSingleSelectionView(view, true);
                setDataForSelection(true, pos);
                mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
            } else if (!mMultiSelectedData.contains(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey).toString())) {
                if ((((LinkedHashMap) mListData.get(pos)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap) mListData.get(pos)).get(keyNameToData).toString()))) {
                    setCheckedStatusForSingleSelectionView(view, true);
                    // With no selection key configured, the row position as a string becomes the
                    // mSelection key; row 6 gives "6".
                    String key = (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) ? String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)) : String.valueOf(pos);
                    mSelection.put(key, true);
                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                } else {
                    setCheckedStatusForSingleSelectionView(view, false);
                    setDataForSelection(false, pos);
                }

            }
        } else {

            if ((((LinkedHashMap) mListData.get(pos)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap) mListData.get(pos)).get(keyNameToData).toString()))) {
                setCheckedStatusForSingleSelectionView(view, true);
                String key = (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) ? String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)) : String.valueOf(pos);
                mSelection.put(key, true);
                mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
            } else {
                setCheckedStatusForSingleSelectionView(view, false);
                setDataForSelection(false, pos);
            }
        }

    }

    /**
     * Restores single selection while binding. With a selected row in pos, only that row is
     * checked and flagged "1" and every other bound row is cleared. With none, a row whose
     * multipleSelectionKey value equals the session value becomes the selection: pos is stored,
     * mSelection is reset to that one key and saved, so the first matching row bound wins.
     */
    private void setSingleSelectionData(String viewIdName, RecyclerView.ViewHolder holder, Map<String, Boolean> mSelection, int pos) {
        if (CITActivity.isEmpty(viewIdName))
            return;
        int selectionId = mContext.getResources().getIdentifier(viewIdName, "id", mPackageName);
        View view = ((CellViewHolder) holder).get(selectionId, pos);
        if (this.pos != -1 && pos != this.pos) {
            setDataForSelection(false, pos);
            setCheckedStatusForSingleSelectionView(view, false);
        } else if (this.pos != -1 && pos == this.pos) {
            setDataForSelection(true, pos);
            setCheckedStatusForSingleSelectionView(view, true);
        } else if (this.pos == -1 && multipleSelectionKey != null) {
            if (mCitGridView.getMultipleSelectionSessionKey() != null && !mCitGridView.getMultipleSelectionSessionKey().isEmpty()) {
                String sessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCitGridView.getMultipleSelectionSessionKey(), "0");
                LinkedHashMap hashMap = (LinkedHashMap) mListData.get(pos);
                if (hashMap != null && hashMap.containsKey(multipleSelectionKey) && hashMap.get(multipleSelectionKey).toString().equals(sessionValue)) {
                    setDataForSelection(true, pos);
                    setCheckedStatusForSingleSelectionView(view, true);
                    this.pos = pos;
                    mSelection.clear();
                    String key = (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) ? String.valueOf(((LinkedHashMap) mListData.get(this.pos)).get(multipleSelectionKey)) : String.valueOf(this.pos);
                    mSelection.put(key, true);
                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                }
            }
        }
    }

    /**
     * Attaches the single-selection click handler to this cell's selection view, after clearing
     * its checked-change listener. The handler looks up the clicked cell's current adapter
     * position rather than using the bound one. Example: with row 3 selected, a click on row 5
     * clears row 3 in the source lists and displayed row, flags row 5 from the widget's checked
     * state, redraws rows 3 and 5, saves row 5's key and leaves preSingleSelectionPos at 5.
     */
    private void singleSelection(String viewIdName, final RecyclerView.ViewHolder holder, int pos, final List mListData, final Map<String, Boolean> mSelection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl citControl, final ArrayList<Object> inputParam) {
        if (CITActivity.isEmpty(viewIdName))
            return;

        int selectionId = mContext.getResources().getIdentifier(viewIdName, "id", mPackageName);
        final View view = ((CellViewHolder) holder).get(selectionId, pos);
        if (view == null)
            return;
        setNullCheckedChangeListener(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View newView = recyclerView.findContainingItemView(view);
                setDataForSelection(false, CITGridViewAdapter.this.pos);
                // preSingleSelectionPos is seeded from pos only while it is -1; afterwards it is
                // set at the end of each click.
                if (preSingleSelectionPos == -1) {
                    preSingleSelectionPos = CITGridViewAdapter.this.pos;
                }
                CITGridViewAdapter.this.pos = recyclerView.getChildAdapterPosition(newView);
                mCitGridView.setSelectedRowItemPosition(CITGridViewAdapter.this.pos);
                mSelection.clear();
                // Clears the displayed flag of preSingleSelectionPos; setDataForSelection above
                // already cleared the old pos in the source lists.
                resetLastSelectedValue(false);
                if (CITGridViewAdapter.this.pos != -1) {
                    if (view instanceof HBCheckBox) {
                        HBCheckBox checkBox = (HBCheckBox) view;
                        mCitGridView.setSelectionViewKeyNameToData(keyNameToData);
                        setDataForSelection(checkBox.isChecked(), CITGridViewAdapter.this.pos);
                        if (!CITActivity.isEmpty(multipleSelectionKey)) {
                            mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(CITGridViewAdapter.this.pos)).get(multipleSelectionKey)), true);
                        } else {
                            mSelection.put(String.valueOf(CITGridViewAdapter.this.pos), true);
                        }
                    } else if (view instanceof HBToggleButton) {
                        HBToggleButton toggleButton = (HBToggleButton) view;
                        setDataForSelection(toggleButton.isChecked(), CITGridViewAdapter.this.pos);
                        if (!CITActivity.isEmpty(multipleSelectionKey)) {
                            mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(CITGridViewAdapter.this.pos)).get(multipleSelectionKey)), true);
                        } else {
                            mSelection.put(String.valueOf(CITGridViewAdapter.this.pos), true);
                        }
                    }
                    // To uncheck the previous selection and apply the new selection.
                    RecyclerView.Adapter adapter;
                    int pos;
                    // Clicking the row that is already selected puts "1" back into its displayed
                    // flag and redraws only that row; otherwise both the previous and the new row
                    // are redrawn. When the grid scrolls one item at a time, the RecyclerView is a
                    // RecyclerViewPager and notifications go through its adapter proxy instead of
                    // this adapter.
                    if (preSingleSelectionPos == CITGridViewAdapter.this.pos) {
                        resetLastSelectedValue(true);
                        if (!mCitGridView.isSingleItemScrollable()) {
                            adapter = CITGridViewAdapter.this;
                            pos = CITGridViewAdapter.this.pos;
                        } else {
                            adapter = ((RecyclerViewPager) recyclerView).getAdapterProxy();
                            pos = CITGridViewAdapter.this.pos;
                        }
                        adapter.notifyItemChanged(pos);
                    } else if (!mCitGridView.isSingleItemScrollable()) {
                        notifyItemChanged(preSingleSelectionPos);
                        notifyItemChanged(CITGridViewAdapter.this.pos);
                    } else {
                        ((RecyclerViewPager) recyclerView).getAdapterProxy().notifyItemChanged(preSingleSelectionPos);
                        ((RecyclerViewPager) recyclerView).getAdapterProxy().notifyItemChanged(CITGridViewAdapter.this.pos);
                    }
                    // Save selected value to session
                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                    preSingleSelectionPos = CITGridViewAdapter.this.pos;
                    if (citControl != null) {
                        mCITCoreFragment.onClickEvent(citControl, view.getId(), view, inputParam);
                    }
                }
                // Reloads the multi-selection list from the session value just written, so later
                // binds see the new selection when a selection key is configured.
                fetchSessionValuesForSelections();
            }
        });
    }

    /**
     * Removing any checked-change listener leaves the click listeners as the only path in this
     * adapter that updates selection for these widgets.
     */
    private void setNullCheckedChangeListener(View view) {
        if (view instanceof HBCheckBox) {
            ((HBCheckBox) view).setOnCheckedChangeListener(null);
        } else if (view instanceof HBToggleButton) {
            ((HBToggleButton) view).setOnCheckedChangeListener(null);
        }
    }

    /**
     * Attaches the multi-selection click handler: each click flags the clicked row from the
     * widget's checked state, adds or removes its key in mSelection, saves all keys
     * comma-separated to the session and fires the fragment's click event. Keys are the row
     * position as a string when multipleSelectionKey is empty, otherwise the row's value under
     * that key; unchecking a row whose key value is 42 removes "42".
     */
    public void multiSelection(String viewIdName, final RecyclerView.ViewHolder holder, final int position, final List mListData, final Map<String, Boolean> mSelection, final String multipleSelectionKey, final RecyclerView recyclerView, final CITControl citControl, final ArrayList<Object> inputParam) {
        if (CITActivity.isEmpty(viewIdName))
            return;
        int selectionId = mContext.getResources().getIdentifier(viewIdName, "id", mPackageName);
        View view = ((CellViewHolder) holder).get(selectionId, position);
        if (view == null)
            return;
        setNullCheckedChangeListener(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                View newView = recyclerView.findContainingItemView(view);
                // The clicked cell's current adapter position is used, not the position the
                // handler was bound with.
                int newPos = recyclerView.getChildAdapterPosition(newView);
                mCitGridView.setSelectedRowItemPosition(newPos);
                if (view instanceof HBCheckBox) {
                    HBCheckBox checkBox = (HBCheckBox) view;
                    checkBox.setChecked(checkBox.isChecked());
                    setDataForSelection(checkBox.isChecked(), newPos);
                    if (CITActivity.isEmpty(multipleSelectionKey)) {
                        if (checkBox.isChecked()) {
                            mSelection.put(String.valueOf(newPos), true);
                        } else {
                            mSelection.remove(String.valueOf(newPos));
                        }
                    } else {
                        if (!checkBox.isChecked()) {
                            mSelection.remove(String.valueOf(((LinkedHashMap) mListData.get(newPos)).get(multipleSelectionKey)));
                        } else {
                            mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(newPos)).get(multipleSelectionKey)), true);
                        }
                    }
                } else if (view instanceof HBToggleButton) {
                    HBToggleButton toggleButton = (HBToggleButton) view;
                    toggleButton.setChecked(toggleButton.isChecked());
                    setDataForSelection(toggleButton.isChecked(), newPos);
                    if (CITActivity.isEmpty(multipleSelectionKey)) {
                        if (toggleButton.isChecked()) {
                            mSelection.put(String.valueOf(newPos), true);
                        } else {
                            mSelection.remove(String.valueOf(newPos));
                        }
                    } else {
                        if (!toggleButton.isChecked()) {
                            mSelection.remove(String.valueOf(((LinkedHashMap) mListData.get(newPos)).get(multipleSelectionKey)));
                        } else {
                            mSelection.put(String.valueOf(((LinkedHashMap) mListData.get(newPos)).get(multipleSelectionKey)), true);
                        }
                    }
                }

                // Save selected value to session
                mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                if (citControl != null) {
                    mCITCoreFragment.onClickEvent(citControl, view.getId(), view, inputParam);
                }
            }
        });
    }

    /**
     * Plays a cell's entry animation; each branch animates from an offset state back to the view's
     * rest state, all with a decelerate interpolator except the fade. Sizes are read from the view
     * as laid out, so a view whose width is still 0 gets no translation. A type not listed here
     * does nothing.
     */
    public void animateView(View view, long duration, CITGridView.AnimationType animationType, boolean attrAnimateToBack, boolean animateToRight) {
        final AnimatorSet animatorSet;
        final ObjectAnimator objectAnimator;
        int rotationY;
        ObjectAnimator animTran;
        switch (animationType) {
            // Slides in horizontally from one full width off to the left, or to the right when
            // animateToRight is set; a 300 px wide view starts at -300 or 300.
            case ANIMATION_TYPE_WAVE:
                int width = view.getWidth();
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", !animateToRight ? -width : width, 0);
                animator.setDuration(duration);
                DecelerateInterpolator decelerator = new DecelerateInterpolator();
                animator.setInterpolator(decelerator);
                animator.start();
                break;

            // Grows from nothing to full size on both axes together.
            case ANIMATION_TYPE_TILT:
                final ObjectAnimator animationTiltX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
                animationTiltX.setDuration(duration);
                animationTiltX.setInterpolator(new DecelerateInterpolator());

                final ObjectAnimator animationTiltY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
                animationTiltY.setDuration(duration);
                animationTiltY.setInterpolator(new DecelerateInterpolator());

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(animationTiltX, animationTiltY);
                animatorSet.start();
                break;

            // Rotates about the bottom-right corner when animateToRight, else the top-left, while
            // sliding in one width. The start angle is ±90 times scrollDirection: with
            // animateToRight after a downward scroll (dy > 0) it runs from -90 to 0, after an
            // upward scroll from 90 to 0, and with a last dy of 0 only the slide remains.
            case ANIMATION_TYPE_FAN:
                int newPivot = animateToRight ? view.getWidth() : 0;
                int newPivot2 = animateToRight ? view.getHeight() : 0;
                rotationY = (int) (scrollDirection * (animateToRight ? -90f : 90f));
                int nTrans = animateToRight ? view.getWidth() : -view.getWidth();
                view.setPivotX(newPivot);
                view.setPivotY(newPivot2);


                ObjectAnimator animFan = ObjectAnimator.ofFloat(view, "rotation", rotationY, 0);
                animTran = ObjectAnimator.ofFloat(view, "translationX", nTrans, 0);

                animFan.setDuration(duration);
                animFan.setInterpolator(new DecelerateInterpolator());


                animTran.setDuration(duration);
                animTran.setInterpolator(new DecelerateInterpolator());

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(animFan, animTran);

                animatorSet.start();

                break;

            // Fades from transparent to viewAlpha, the alpha the last cell layout was inflated
            // with, so the cell ends at its layout's alpha rather than always at 1.
            case ANIMATION_TYPE_FADE:
                objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, viewAlpha);
                objectAnimator.setDuration(duration);
                objectAnimator.start();
                break;

            // Spins half a turn about the vertical centre axis, starting at -180 or 180 degrees
            // depending on animateToRight.
            case ANIMATION_TYPE_HELIX:
                final int nHelix = animateToRight ? -180 : 180;
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);
                ObjectAnimator animHelix = ObjectAnimator.ofFloat(view, "rotationY", nHelix, 0);
                animHelix.setDuration(duration);
                animHelix.setInterpolator(new DecelerateInterpolator());
                animHelix.start();
                break;

            // Tips in a quarter turn about the horizontal centre axis; the sign comes from
            // attrAnimateToBack, not from animateToRight.
            case ANIMATION_TYPE_FLIP:
                rotationY = attrAnimateToBack ? -90 : 90;
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);

                ObjectAnimator animFlip = ObjectAnimator.ofFloat(view, "rotationX", rotationY, 0);
                animFlip.setDuration(duration);
                animFlip.setInterpolator(new DecelerateInterpolator());
                animFlip.start();
                break;

            // Turns a quarter about the vertical axis while sliding in one width; no pivot is set
            // here, so the view's current pivot is used.
            case ANIMATION_TYPE_CURL:
                rotationY = !animateToRight ? 90 : -90;

                int anTran = !animateToRight ? -view.getWidth() : view.getWidth();

                ObjectAnimator curlWithRotY = ObjectAnimator.ofFloat(view, "rotationY", rotationY, 0);
                ObjectAnimator curlWithTransX = ObjectAnimator.ofFloat(view, "translationX", anTran, 0);

                curlWithRotY.setDuration(duration);
                curlWithRotY.setInterpolator(new DecelerateInterpolator());


                curlWithTransX.setDuration(duration);
                curlWithTransX.setInterpolator(new DecelerateInterpolator());

                animatorSet = new AnimatorSet();
                animatorSet.playTogether(curlWithRotY, curlWithTransX);

                animatorSet.start();
                break;
        }
    }

    /**
     * Both getters return the live data list itself, so changes made through them act on the
     * adapter's rows.
     */
    public List getAdapterData() {
        return mListData;
    }

    public List getData() {
        return mListData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    /**
     * Counts every entry including header, footer, load-more and empty markers, since they sit in
     * the same list as the rows.
     */
    @Override
    public int getItemCount() {
        if (mListData != null)
            return mListData.size();
        else
            return 0;
    }

    /**
     * Wraps the row at position in a new single-element list, the shape passed to fragment events;
     * an empty or unset data list gives an empty list.
     */
    public ArrayList<Object> getItemData(int position) {
        ArrayList<Object> itemData = new ArrayList<>();
        if (mListData != null && mListData.size() > 0) {
            itemData.add(mListData.get(position));
        }
        return itemData;
    }

    public int getNoOfColumns() {
        return noOfColumns;
    }

    /**
     * Reads six theme colours from the session; setData calls this each time the data is replaced.
     */
    public void initThemeData() {
        normalTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_normal_text_color");
        highlightedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_highlighted_text_color");
        selectedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_text_color");
        backgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_background_color");
        selectedBackgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_background_color");
        borderColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_border_color");
    }

    /**
     * Maps an entry to a view type and, as a side effect, points cellControlDetails at the
     * matching layout's parsed controls and merges its control hierarchy into the fragment's
     * screen details. String markers map to header, footer, load-more or empty types; map rows use
     * "item/type" for empty and section rows, and a non-zero "cit_cell_id" N is returned as the
     * view type N, which onCreateViewHolder inflates as a layout. Rows with id 0 use the default
     * cell's details and TYPE_CELL.
     */
    @Override
    public int getItemViewType(int position) {
        if (position > -1) {
            if (mListData.get(position) instanceof String) {
                if (StringUtil.isItemOfType(mListData, position, "header_type"))
                    return TYPE_HEADER;
                else if (StringUtil.isItemOfType(mListData, position, "footer_type"))
                    return TYPE_FOOTER;
                else if (StringUtil.isItemOfType(mListData, position, "page_tye")) {
                    if (interactionNeedForPageLoad) {
                        return TYPE_PAGE_INTERACTIVE;
                    } else {
                        return TYPE_PAGE_NON_INTERACTIVE;
                    }
                } else if (StringUtil.isItemOfType(mListData, position, "empty_type")) {
                    return TYPE_EMPTY;
                }
            }
            // Map rows must carry a String "item/type" and an Integer "cit_cell_id", since both
            // are cast directly.
            if (((String) ((LinkedHashMap) mListData.get(position)).get("item/type")).equalsIgnoreCase("empty_type")) {
                return TYPE_EMPTY;
            } else if (((String) ((LinkedHashMap) mListData.get(position)).get("item/type")).equalsIgnoreCase("section/item")) {
                return TYPE_SECTION_HEADER;
            } else {
                int cellViewID = (Integer) ((LinkedHashMap) mListData.get(position)).get("cit_cell_id");
                // A non-zero id must already be a key of mapCellsDetails, filled by
                // updateCellWillLoadControls, because its details are used without a null check.
                if (cellViewID != 0) {
                    cellControlDetails = mapCellsDetails.get(cellViewID);
                    mCITCoreFragment.getScreenControlDetails().getAllControlHierarchy().putAll(cellControlDetails.getAllControlHierarchy());
                    return cellViewID;
                }
                cellControlDetails = mapCellsDetails.get(mContext.getResources().getIdentifier(mCellViewName, "layout", mPackageName));
            }
        }
        return TYPE_CELL;
    }

    /**
     * Gives the adapter position where an item's sticky section begins, as the section layout
     * params need. Without fixed headers everything reports 0, as does the header marker itself.
     * Other markers use lastSectionPosition and map rows their own "position/of/section", each
     * shifted by one when a header marker sits at index 0; with a header present, a row whose
     * section starts at 4 reports 5.
     */
    public int getSectionFirstPosition(int position) {
        if (!mCitGridView.isFixedHeader()) {
            return 0;
        } else {
            if (mListData.get(position) instanceof String && StringUtil.isItemOfType(mListData, position, "header_type")) {
                return 0;
            } else {
                if (mListData.get(position) instanceof String) {
                    return isHeaderEnabled() ? lastSectionPosition + 1 : lastSectionPosition;
                } else {
                    int sectionPosition = (int) ((LinkedHashMap) mListData.get(position)).get("position/of/section");
                    return isHeaderEnabled() ? sectionPosition + 1 : sectionPosition;
                }
            }
        }
    }

    /**
     * True only when index 0 is a header marker; index 0 is read, so the list must not be empty.
     */
    public boolean isHeaderEnabled() {
        return (mListData.get(0) instanceof String && StringUtil.isItemOfType(mListData, 0, "header_type"));
    }

    /**
     * Binds by holder class: cells, section headers, header, footer and empty views push their
     * data into their parsed controls, register those controls with the fragment and fire load
     * events, while a non-interactive load-more marker asks the grid for the next page. Each bind
     * points the shared CITControl objects at this holder's views, so afterwards the fragment's
     * control map refers to the last bound item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Sticky section layouts need per-item params: the section's first position, the column
        // count, a header flag for section headers, and GridSLM for cells and section headers but
        // LinearSLM for the other built-in types such as header, footer and load-more. These
        // getItemViewType calls also reset cellControlDetails for this position.
        if (mCitGridView.isFixedHeader() && mCitGridView.isSectionHeader() && !CITActivity.isEmpty(mCitGridView.getSectionKey())) {
            View view = holder.itemView;
            GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());
            lp.setFirstPosition(getSectionFirstPosition(position));
            lp.setSlm(getItemViewType(position) != TYPE_CELL && getItemViewType(position) <= 0 && getItemViewType(position) != TYPE_SECTION_HEADER ? LinearSLM.ID : GridSLM.ID);
            lp.setNumColumns(noOfColumns);
            if (holder instanceof SectionViewHolder) {
                lp.setHeader(true);
            }
            view.setLayoutParams(lp);
        }
        if (holder instanceof CellViewHolder) {
            LinkedHashMap cellData = (LinkedHashMap) mListData.get(position);
            // In all-delete mode one global flag, toggled by long press, shows or hides every
            // button; in per-item mode each row's own "deleteButtonPosition" flag decides.
            if (mCitGridView.isDeleteButtonOfAllEnabled()) {
                ((CellViewHolder) holder).tileDeleteButton.setVisibility(shouldDeleteButtonVisible ? View.VISIBLE : View.GONE);
            } else if (mCitGridView.isDeleteButtonEnabled()) {
                if (cellData.containsKey("deleteButtonPosition") && CommonUtils.getBooleanValue(cellData.get("deleteButtonPosition").toString())) {
                    ((CellViewHolder) holder).tileDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    ((CellViewHolder) holder).tileDeleteButton.setVisibility(View.GONE);
                }
            }
            // Animation runs only when enabled with a positive duration and after a scroll, since
            // a full data refresh clears shouldAnimate.
            if (isAnimationRequired && mAnimationDuration > 0 && shouldAnimate) {
                animateView(((CellViewHolder) holder).itemView, mAnimationDuration, mAnimationType, mCitGridView.getAttrAnimateToBack(), mCitGridView.getAttrAnimateToRight());
            }
            // Stamps the bind position into the row before the row is handed to event handlers
            // inside arrayList.
            cellData.put("cit_cell_load_getview_position", position);
            final ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add(cellData);
            CITControl citControl = null;
            // Without a key-to-data source each control receives the row itself, skipping
            // view-group controls and controls with no data key; otherwise only theming happens
            // per control and the whole item view gets the row once after the loop.
            if (cellControlDetails.isWithoutKeyToDataSource()) {
                for (CITControl control : cellControlDetails.getListCITControls()) {
                    View controlView = ((CellViewHolder) holder).get(control.getIntId(), position);
                    if (controlView instanceof ICommonControlWork) {
                        ICommonControlWork iCommonControlWork = (ICommonControlWork) controlView;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork) && !CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) {
                            iCommonControlWork.handleControlData(cellData, mCitGridView.getCommonHbControlDetails().getControlIDText(), true, "");
                        }
                        if (isCellControlHaveTheme && cellControlDetails.getMapThemeEnableControls().containsKey(control.getStrIdText())) {
                            mCITCoreFragment.applyThemeToControl(control.getStrIdText(), iCommonControlWork, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                        }
                    }
                    control.setControlAsObject(controlView);
                    cellControlDetails.getMapControl().put(control.getStrIdText(), control);
                }
            } else {
                for (CITControl control : cellControlDetails.getListCITControls()) {
                    View controlView = ((CellViewHolder) holder).get(control.getIntId(), position);
                    if (isCellControlHaveTheme && cellControlDetails.getMapThemeEnableControls().containsKey(control.getStrIdText()) && controlView instanceof ICommonControlWork) {
                        mCITCoreFragment.applyThemeToControl(control.getStrIdText(), (ICommonControlWork) controlView, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    }
                    control.setControlAsObject(controlView);
                    cellControlDetails.getMapControl().put(control.getStrIdText(), control);
                }

            }
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());
            if (!cellControlDetails.isWithoutKeyToDataSource()) {
                if ((holder.itemView instanceof ICommonControlWork)) {
                    ((ICommonControlWork) holder.itemView).handleControlData(cellData, ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
            // Both restores run on every cell bind; each returns at once when its view id is not
            // configured.
            setSingleSelectionData(singleSelectionViewId, holder, mCitGridView.mSelection, position);
            setMultiSelectionData(multipleSelectionViewId, holder, mCitGridView.mSelection, position);
            //********* Common for both single and Multi Cell Selection Start **********//
            for (int cnt = 0; cnt < cellControlDetails.getListCITControls().size(); cnt++) {
                CITControl hbControlControl = cellControlDetails.getListCITControls().get(cnt);
                mCITCoreFragment.onLoad(hbControlControl.getStrIdText(), ((View) hbControlControl.getControlAsObject()).getId(), arrayList);
                mCITCoreFragment.initTableCellControl(hbControlControl, arrayList);
                if (hbControlControl.getStrIdText().equals(multipleSelectionViewId) || hbControlControl.getStrIdText().equals(singleSelectionViewId)) {
                    citControl = hbControlControl;
                }
            }
            //********* Common for both single and Multi Cell Selection End **********//
            try {
                // Click handlers are set again on every bind, replacing the listener left by the
                // holder's previous row; any exception is logged rather than failing the bind.
                singleSelection(singleSelectionViewId, holder, position, mListData, mCitGridView.mSelection, multipleSelectionKey, mRecyclerView, citControl, arrayList);
                multiSelection(multipleSelectionViewId, holder, position, mListData, mCitGridView.mSelection, multipleSelectionKey, mRecyclerView, citControl, arrayList);
            } catch (Exception e) {
                LOGHB.d(CITListView.class.toString(), StringUtil.builderOf("Exception Occurred ").append(e.toString()).toString());
            }
        } else if (holder instanceof SectionViewHolder) {
            LinkedHashMap arrayShowSection = (LinkedHashMap) mListData.get(position);
            arrayShowSection.put("cit_cell_load_getview_position", position);
            View controlView;
            final ArrayList<Object> arrayList;
            // Without a custom section layout the item view is the built-in TextView and shows the
            // row's "sectionKey" value; with one, the section row is bound much like a cell.
            if (CITActivity.isEmpty(mSectionHeaderViewID)) {
                ((TextView) ((SectionViewHolder) holder).itemView).setText(String.valueOf(((LinkedHashMap) mListData.get(position)).get("sectionKey")));
            } else {
                for (CITControl control : sectionCellControlDetails.getListCITControls()) {
                    controlView = ((SectionViewHolder) holder).get(control.getIntId());
                    if (sectionCellControlDetails.isWithoutKeyToDataSource() && controlView instanceof ICommonControlWork) {
                        ICommonControlWork iCommonControlWork = (ICommonControlWork) controlView;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork) && !CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) {
                            iCommonControlWork.handleControlData(arrayShowSection, mCitGridView.getCommonHbControlDetails().getControlIDText(), true, "");
                        }
                    }
                    if (isSectionHaveTheme && sectionCellControlDetails.getMapThemeEnableControls().containsKey(control.getStrIdText()) && controlView instanceof ICommonControlWork) {
                        mCITCoreFragment.applyThemeToControl(control.getStrIdText(), (ICommonControlWork) controlView, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    }
                    control.setControlAsObject(controlView);
                    sectionCellControlDetails.getMapControl().put(control.getStrIdText(), control);
                }
                mCITCoreFragment.addControlWidget(sectionCellControlDetails.getMapControl());
                if (!sectionCellControlDetails.isWithoutKeyToDataSource()) {
                    if ((holder.itemView instanceof ICommonControlWork)) {
                        ((ICommonControlWork) holder.itemView).handleControlData(arrayShowSection, ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
                    }
                }
                arrayList = new ArrayList<>();
                arrayList.add(arrayShowSection);
                for (int cnt = 0; cnt < sectionCellControlDetails.getListCITControls().size(); cnt++) {
                    CITControl hbControlControl = sectionCellControlDetails.getListCITControls().get(cnt);
                    mCITCoreFragment.onLoad(hbControlControl.getStrIdText(), ((View) hbControlControl.getControlAsObject()).getId(), arrayList);
                    mCITCoreFragment.initTableCellControl(hbControlControl, arrayList);
                }
            }
        } else if (holder instanceof PageNonInteractiveViewHolder) {
            // A non-interactive marker loads more data as soon as it is bound, with no user
            // action.
            mCitGridView.onLoadMore();
        } else if (holder instanceof HeaderViewHolder) {
            // Header data may be a list, whose first map gets the position stamp, or a single map
            // that is stamped and wrapped in a new list; anything else leaves arrayHeader null.
            ArrayList arrayHeader = null;
            if (headerViewData instanceof ArrayList) {
                arrayHeader = (ArrayList) headerViewData;
                if (arrayHeader.size() > 0) {
                    ((LinkedHashMap) arrayHeader.get(0)).put("cit_cell_load_getview_position", position);
                }
            } else if (headerViewData instanceof LinkedHashMap) {
                ((LinkedHashMap) headerViewData).put("cit_cell_load_getview_position", position);
                arrayHeader = new ArrayList<>();
                arrayHeader.add(headerViewData);
            }
            for (CITControl control : headerViewControlDetails.getListCITControls()) {
                View controlView = ((HeaderViewHolder) holder).get(control.getIntId());
                // Picker controls in the header have their list view id set to empty.
                if ((controlView instanceof HBCustomPickerView) || (controlView instanceof CITMultiSelectionPicker)) {
                    control.setListViewId("");
                }
                if (headerViewControlDetails.isWithoutKeyToDataSource() && controlView instanceof ICommonControlWork) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) controlView;
                    if (!HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork) && !CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) {
                        iCommonControlWork.handleControlData(arrayHeader, mCitGridView.getCommonHbControlDetails().getControlIDText(), true, "");
                    }
                }
                if (isHeaderHaveTheme && headerViewControlDetails.getMapThemeEnableControls().containsKey(control.getStrIdText()) && controlView instanceof ICommonControlWork) {
                    mCITCoreFragment.applyThemeToControl(control.getStrIdText(), (ICommonControlWork) controlView, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                }
                control.setControlAsObject(controlView);
                headerViewControlDetails.getMapControl().put(control.getStrIdText(), control);
            }
            mCITCoreFragment.addControlWidget(headerViewControlDetails.getMapControl());
            if (!headerViewControlDetails.isWithoutKeyToDataSource()) {
                if ((holder.itemView instanceof ICommonControlWork)) {
                    ((ICommonControlWork) holder.itemView).handleControlData(arrayHeader, ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
            ArrayList arrayList = new ArrayList<>();
            // arrayHeader is declared as an ArrayList, so this test passes only when it is null;
            // events then receive a one-element list holding null.
            if (!(arrayHeader instanceof ArrayList)) {
                arrayList.add(arrayHeader);
                arrayHeader = arrayList;
            }
            for (int cnt = 0; cnt < headerViewControlDetails.getListCITControls().size(); cnt++) {
                CITControl hbControlControl = headerViewControlDetails.getListCITControls().get(cnt);
                // Header controls get a load event only when their type supports one, and init
                // only when they have events configured.
                if (hbControlControl != null && HiddenConditionUtils.isControlHaveLoadEvent(hbControlControl.getIntControlTypeId())) {
                    mCITCoreFragment.onLoad(hbControlControl.getStrIdText(), ((View) hbControlControl.getControlAsObject()).getId(), arrayHeader);
                }
                if (hbControlControl.getMapControlEvents() != null && !hbControlControl.getMapControlEvents().isEmpty()) {
                    mCITCoreFragment.initTableCellControl(hbControlControl, arrayHeader);
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            // Footer data is normalised like header data, but every footer control receives load
            // and init events.
            ArrayList arrayFooter = null;
            if (footerViewData instanceof ArrayList) {
                arrayFooter = (ArrayList) footerViewData;
                if (arrayFooter.size() > 0) {
                    ((LinkedHashMap) arrayFooter.get(0)).put("cit_cell_load_getview_position", position);
                }
            } else if (footerViewData instanceof LinkedHashMap) {
                ((LinkedHashMap) footerViewData).put("cit_cell_load_getview_position", position);
                arrayFooter = new ArrayList<>();
                arrayFooter.add(footerViewData);
            }
            for (CITControl control : footerViewControlDetails.getListCITControls()) {
                View controlView = ((FooterViewHolder) holder).get(control.getIntId());
                if ((controlView instanceof HBCustomPickerView) || (controlView instanceof CITMultiSelectionPicker)) {
                    control.setListViewId("");
                }
                if (footerViewControlDetails.isWithoutKeyToDataSource() && controlView instanceof ICommonControlWork) {
                    ICommonControlWork iCommonControlWork = (ICommonControlWork) controlView;
                    if (!HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork) && !CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) {
                        iCommonControlWork.handleControlData(arrayFooter, mCitGridView.getCommonHbControlDetails().getControlIDText(), true, "");
                    }
                }
                if (isFooterHaveTheme && footerViewControlDetails.getMapThemeEnableControls().containsKey(control.getStrIdText()) && controlView instanceof ICommonControlWork) {
                    mCITCoreFragment.applyThemeToControl(control.getStrIdText(), (ICommonControlWork) controlView, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                }
                control.setControlAsObject(controlView);
                footerViewControlDetails.getMapControl().put(control.getStrIdText(), control);
            }
            mCITCoreFragment.addControlWidget(footerViewControlDetails.getMapControl());
            if (!footerViewControlDetails.isWithoutKeyToDataSource()) {
                if ((holder.itemView instanceof ICommonControlWork)) {
                    ((ICommonControlWork) holder.itemView).handleControlData(arrayFooter, ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }
            ArrayList arrayList = new ArrayList<>();
            // As in the header branch, only a null arrayFooter is wrapped here.
            if (!(arrayFooter instanceof ArrayList)) {
                arrayList.add(arrayFooter);
                arrayFooter = arrayList;
            }
            for (int cnt = 0; cnt < footerViewControlDetails.getListCITControls().size(); cnt++) {
                CITControl hbControlControl = footerViewControlDetails.getListCITControls().get(cnt);
                mCITCoreFragment.onLoad(hbControlControl.getStrIdText(), ((View) hbControlControl.getControlAsObject()).getId(), arrayFooter);
                mCITCoreFragment.initTableCellControl(hbControlControl, arrayFooter);
            }
        } else if (holder instanceof EmptyViewHolder) {
            // A String empty marker carries no data, so a fresh empty map is bound instead; a map
            // row is stamped and bound directly.
            LinkedHashMap arrayShowNoResults;
            if (mListData.get(position) instanceof String) {
                arrayShowNoResults = new LinkedHashMap();
            } else {
                arrayShowNoResults = (LinkedHashMap) mListData.get(position);
            }
            arrayShowNoResults.put("cit_cell_load_getview_position", position);
            for (CITControl control : emptyViewControlDetails.getListCITControls()) {
                View controlView = ((EmptyViewHolder) holder).get(control.getIntId());
                if ((controlView instanceof HBCustomPickerView) || (controlView instanceof CITMultiSelectionPicker)) {
                    control.setListViewId("");
                }
                // Empty-view controls are bound only when they have a data key, passing false
                // where the other branches pass true.
                if (controlView instanceof ICommonControlWork) {
                    if (!CITActivity.isEmpty(control.getHbData())) {
                        ((ICommonControlWork) controlView).handleControlData(arrayShowNoResults, mCitGridView.getCommonHbControlDetails().getControlIDText(), false, "");
                    }
                }
                // The empty-view controls are stored in cellControlDetails's control map, and that
                // map is the one registered with the fragment.
                control.setControlAsObject(controlView);
                cellControlDetails.getMapControl().put(control.getStrIdText(), control);
            }
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());
            final ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add(arrayShowNoResults);
            for (int cnt = 0; cnt < emptyViewControlDetails.getListCITControls().size(); cnt++) {
                CITControl hbControlControl = emptyViewControlDetails.getListCITControls().get(cnt);
                // Load events here use the control's configured int id rather than the found
                // view's id.
                mCITCoreFragment.onLoad(hbControlControl.getStrIdText(), hbControlControl.getIntId(), arrayList);
                mCITCoreFragment.initTableCellControl(hbControlControl, arrayList);
            }
        }

    }

    /**
     * Positive view types are layout resource ids and are inflated directly as cells; negative
     * ones select a built-in holder. Each cell inflation records the layout's alpha in viewAlpha
     * for the fade animation, and cells get a delete button only when either delete mode is on. An
     * unknown type, or TYPE_CELL with no cell name set, returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View viewCell;
        if (viewType > 0) {
            viewCell = LayoutInflater.from(mContext).inflate(viewType, parent, false);
            viewAlpha = viewCell.getAlpha();
            CellViewHolder viewHolder = new CellViewHolder(viewCell);
            if (mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled()) {
                viewHolder.setDeleteButton(viewCell);
            }
            return viewHolder;
        } else {
            switch (viewType) {
                case TYPE_CELL:
                    if (mCellViewName == null) {
                        return null;
                    }
                    int iTableCellId = mContext.getResources().getIdentifier(mCellViewName, "layout", mPackageName);
                    viewCell = LayoutInflater.from(mContext).inflate(iTableCellId, parent, false);
                    viewAlpha = viewCell.getAlpha();
                    final CellViewHolder viewHolder = new CellViewHolder(viewCell);
                    if (mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled()) {
                        viewHolder.setDeleteButton(viewCell);
                    }
                    return viewHolder;
                case TYPE_SECTION_HEADER:
                    // Section headers fall back to the built-in "view_section_header" layout; a
                    // background image id of 0 or -1 keeps the layout's own background.
                    if (CITActivity.isEmpty(mSectionHeaderViewID)) {
                        iTableCellId = mContext.getResources().getIdentifier("view_section_header", "layout", mPackageName);
                    } else {
                        iTableCellId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", mPackageName);
                    }
                    View sectionViewCell = LayoutInflater.from(mContext).inflate(iTableCellId, parent, false);
                    if (mSectionBgImage != -1 && mSectionBgImage != 0) {
                        sectionViewCell.setBackgroundResource(mSectionBgImage);
                    }
                    return new SectionViewHolder(sectionViewCell);

                case TYPE_PAGE_INTERACTIVE:
                    iTableCellId = mContext.getResources().getIdentifier("view_loadmore_interactive", "layout", mPackageName);
                    View pageViewCell = LayoutInflater.from(mContext).inflate(iTableCellId, parent, false);
                    pageViewCell.setBackgroundColor(mLoadMoreBackgroundColor);
                    return new PageInteractiveViewHolder(pageViewCell);

                case TYPE_PAGE_NON_INTERACTIVE:
                    iTableCellId = mContext.getResources().getIdentifier("view_loadmore_non_interactive", "layout", mPackageName);
                    pageViewCell = LayoutInflater.from(mContext).inflate(iTableCellId, parent, false);
                    pageViewCell.setBackgroundColor(mLoadMoreBackgroundColor);
                    return new PageNonInteractiveViewHolder(pageViewCell);

                case TYPE_EMPTY:
                    // Every empty holder wraps the same mEmptyView instance rather than a fresh
                    // inflation.
                    return new EmptyViewHolder(mEmptyView);

                case TYPE_HEADER:
                    iTableCellId = mContext.getResources().getIdentifier(headerViewId, "layout", mPackageName);
                    View headerViewCell = LayoutInflater.from(mContext).inflate(iTableCellId, parent, false);
                    return new HeaderViewHolder(headerViewCell);

                case TYPE_FOOTER:
                    // The footer id is lowercased to match getFooterViewControlsFromXML, and the
                    // footer is inflated without a parent, unlike the other inflated types.
                    iTableCellId = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", mPackageName);
                    View footerViewCell = LayoutInflater.from(mContext).inflate(iTableCellId, null, false);
                    return new FooterViewHolder(footerViewCell);

                case TYPE_DUMMY_VIEW:
                    iTableCellId = mContext.getResources().getIdentifier("dummy_view", "layout", mPackageName);
                    View dummyViewCell = LayoutInflater.from(mContext).inflate(iTableCellId, parent, false);
                    return new DummyViewHolder(dummyViewCell);

                default:
                    return null;
            }
        }
    }

    /**
     * Makes the next single-selection click seed preSingleSelectionPos from the current pos again.
     */
    public void resetPreSingleSelectionPos() {
        preSingleSelectionPos = -1;
    }

    public void setAnimationDuration(long animationDuration) {
        mAnimationDuration = animationDuration;
    }

    public void setAnimationRequired(boolean animationRequired) {
        isAnimationRequired = animationRequired;
    }

    public void setAnimationType(CITGridView.AnimationType animationType) {
        mAnimationType = animationType;
    }

    /**
     * Takes the context from the activity, then parses every layout. The cell name, package name,
     * selection view ids, section, header and footer ids and the empty view must be set before
     * this call; cell controls are parsed first because the selection lookup reads them.
     */
    public void setCITCoreActivity(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        mContext = citCoreActivity.getContextCIT();
        mCITCoreActivity = citCoreActivity;
        mCITCoreFragment = citCoreFragment;
        getCellControlsFromXML();
        getSingleSelectionAndMultiSelctionViewKeyNameToData();
        getSectionHeaderControlsFromXML();
        getHeaderViewControlsFromXML();
        getFooterViewControlsFromXML();
        getEmptyViewControlsFromXML();
    }

    public void setCellViewName(String cellViewName) {
        mCellViewName = cellViewName;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Replacing the data also reloads selections and theme colours from the session; no change
     * notification is sent here.
     */
    public void setData(List data) {
        mListData = data;
        fetchSessionValuesForSelections();
        initThemeData();
    }

    public void setDeleteButtonImage(int deleteButtonImage) {
        mDeleteButtonImage = deleteButtonImage;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        this.emptyView = emptyView;
    }

    public void setFooterViewData(Object footerViewData) {
        this.footerViewData = footerViewData;
    }

    public void setFooterViewId(String footerViewId) {
        this.footerViewId = footerViewId;
    }

    public void setHeaderViewData(Object headerViewData) {
        this.headerViewData = headerViewData;
    }

    public void setHeaderViewId(String headerViewId) {
        this.headerViewId = headerViewId;
    }

    public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
        this.interactionNeedForPageLoad = interactionNeedForPageLoad;

    }

    public void setLastSectionPosition(int lastSectionPosition) {
        this.lastSectionPosition = lastSectionPosition;
    }

    public void setListItemClickListener(IListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public void setLoadMoreBackgroundColor(int loadMoreBackgroundColor) {
        this.mLoadMoreBackgroundColor = loadMoreBackgroundColor;
    }

    public void setMultipleSelectionKey(String key) {
        multipleSelectionKey = key;
    }

    /**
     * Any non-null id replaces the grid's mSelection with a new empty map, dropping earlier
     * selections, as setSingleSelectionViewId does too.
     */
    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.multipleSelectionViewId = multipleSelectionViewId;
        if (multipleSelectionViewId != null)
            mCitGridView.mSelection = new LinkedHashMap<>();
    }

    public void setNoOfColumns(int n) {
        noOfColumns = n;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Ties the animation flags to the view: notifyDataSetChanged on this adapter clears
     * shouldAnimate through the observer, and any scroll sets it again and records the sign of dy
     * in scrollDirection. Each call registers a new observer and scroll listener without removing
     * earlier ones.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                shouldAnimate = false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                shouldAnimate = true;
                scrollDirection = Math.signum(dy);
            }
        });

    }

    public void setSectionBgColor(int sectionBgColor) {
        this.mSectionBgColor = sectionBgColor;
    }

    public void setSectionBgImage(int sectionBgImage) {
        mSectionBgImage = sectionBgImage;
    }

    public void setSectionHeaderViewID(String sectionHeaderViewID) {
        mSectionHeaderViewID = sectionHeaderViewID;
    }

    /**
     * Sets the selected row directly; the next bind checks only that row and clears the rest.
     */
    public void setSingleSelectionPosition(int pos) {
        this.pos = pos;
    }

    public void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        if (singleSelectionViewId != null)
            mCitGridView.mSelection = new LinkedHashMap<>();
    }

    /**
     * Parses each cell layout listed in the grid's cell map once, keyed by its resource id so
     * getItemViewType can find it from a row's "cit_cell_id". Ids already parsed are skipped, and
     * unlike the default cell, theme-enabled controls found here are not registered with the
     * fragment. Any failure is logged and ends the loop.
     */
    public void updateCellWillLoadControls() {
        try {
            LinkedHashMap<String, Integer> mapCells = mCitGridView.getMapCellId();
            if (mapCells == null || mapCells.size() <= 0) {
                return;
            }
            for (String cellName : mapCells.keySet()) {
                int id = mapCells.get(cellName);
                if (!mapCellsDetails.containsKey(id)) {
                    GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                    getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
                    View viewCell = LayoutInflater.from(mCITCoreActivity.getContextCIT()).inflate(id, null);
                    mapCellsDetails.put(id, getControlsFromXML.getTableCellControls(cellName, viewCell, mCITCoreFragment));
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGridViewAdapter", e.getMessage());
        }
    }

    /**
     * Holds a cell view, its optional delete button and a lazy cache of child views. Item clicks
     * are wired only if a list item click listener exists when the holder is created, and long
     * presses only when a delete mode is on.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button tileDeleteButton;
        public SparseArray<View> viewHolder;
        public View itemView;

        public CellViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            if (listItemClickListener != null) {
                this.itemView.setOnClickListener(this);
            }

            if (mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled()) {
                // In all-delete mode a long press toggles every button and rebinds the whole grid,
                // which also suppresses entry animation through the observer registered in
                // setRecyclerView; in per-item mode it toggles this cell's button and saves the
                // state in the row. Returning true consumes the press.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mCitGridView.isDeleteButtonOfAllEnabled()) {
                            shouldDeleteButtonVisible = !shouldDeleteButtonVisible;
                            notifyDataSetChanged();
                            return true;
                        } else if (mCitGridView.isDeleteButtonEnabled()) {
                            CITGridViewAdapter.CellViewHolder temp = (CITGridViewAdapter.CellViewHolder) mRecyclerView.findContainingViewHolder(v);
                            Button buttoDelete = temp.tileDeleteButton;
                            if (buttoDelete.getVisibility() == View.VISIBLE) {
                                buttoDelete.setVisibility(View.GONE);
                                setDataForDeleteButton(false, getAdapterPosition());
                            } else {
                                buttoDelete.setVisibility(View.VISIBLE);
                                setDataForDeleteButton(true, getAdapterPosition());
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        /**
         * Adds a 30 dp square button at the top-left of the cell, offset by the grid's delete
         * offsets; at density 2.0 that is 60 px. The cell root must be a RelativeLayout, since it
         * is cast. A delete image id of -1 gives a grey "X" text button instead. A click deletes
         * the row at the holder's current adapter position.
         */
        private void setDeleteButton(View layoutWithWhiteBg) {
            tileDeleteButton = new Button(mContext);

            Resources r = mCITCoreActivity.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
            int nButtonSizeInPıxel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(nButtonSizeInPıxel, nButtonSizeInPıxel);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins((int) mCitGridView.getDeleteXOffset(), (int) mCitGridView.getDeleteYOffset(), 0, 0);

            tileDeleteButton.setVisibility(View.GONE);
            if (mDeleteButtonImage != -1) {
                tileDeleteButton.setBackgroundResource(mDeleteButtonImage);
            } else {
                tileDeleteButton.setText("X");
                tileDeleteButton.setGravity(Gravity.CENTER);
                tileDeleteButton.setPadding(0, 0, 0, 0);
                tileDeleteButton.setBackgroundColor(Color.parseColor("#808080"));
            }
            RelativeLayout layoutRow = (RelativeLayout) layoutWithWhiteBg;
            layoutRow.addView(tileDeleteButton, params);

            tileDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView.ViewHolder temp = mRecyclerView.findContainingViewHolder(v);
                    int position = temp.getAdapterPosition();
                    mCitGridView.deleteSingleRow(position);
                }
            });
        }

        /**
         * Returns the child with the given id, finding it once and caching it per holder; a
         * control view found for the first time is given the activity and fragment through
         * initCoreSetup.
         */
        public <T extends View> T get(int id, int pos) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View view = viewHolder.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view instanceof ICommonControlWork) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, view);
            }
            return (T) view;
        }

        /**
         * Set as the item click listener only when listItemClickListener was non-null at
         * construction.
         */
        @Override
        public void onClick(View view) {
            listItemClickListener.listItemClicked(view, getAdapterPosition());
        }
    }

    public class DummyViewHolder extends RecyclerView.ViewHolder {
        public DummyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public SparseArray<View> viewHolder;
        public View itemView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Same lazy lookup as the cell holder, except that found views are not given
         * initCoreSetup.
         */
        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View view = viewHolder.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                viewHolder.put(id, view);
            }
            return (T) view;
        }
    }

    /**
     * Marker holder with no behaviour of its own; binding it is what triggers the next page load.
     */
    public class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {
        public PageNonInteractiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Tapping the load-more view requests the next page from the grid.
     */
    public class PageInteractiveViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public PageInteractiveViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCitGridView.onLoadMore();
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public SparseArray<View> viewHolder;
        public View itemView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Same lazy lookup and initCoreSetup as the cell holder; header and section holders repeat
         * it.
         */
        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View view = viewHolder.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view instanceof ICommonControlWork) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, view);
            }
            return (T) view;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public SparseArray<View> viewHolder;
        public View itemView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View view = viewHolder.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view instanceof ICommonControlWork) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, view);
            }
            return (T) view;
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public SparseArray<View> viewHolder;
        public View itemView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public <T extends View> T get(int id) {
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
            }

            View view = viewHolder.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view instanceof ICommonControlWork) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                viewHolder.put(id, view);
            }
            return (T) view;
        }
    }
}
