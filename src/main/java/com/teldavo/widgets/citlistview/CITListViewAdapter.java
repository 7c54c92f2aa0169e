/*
 * Turns a mixed list of rows into RecyclerView rows for a configurable list control. A row is
 * either a marker string (header, footer, page loader or empty view) or a LinkedHashMap row; each
 * position gets a row kind, a holder and a binding of its controls. The configuration setters must
 * run before setCITCoreActivity, which inflates each configured layout once and caches its
 * controls in ControlDetails. getItemViewType, onCreateViewHolder and onBindViewHolder then reuse
 * those caches. Binding pushes row maps into controls, registers them with the fragment, and
 * writes single/multi selection and swipe-delete state back into the row maps, the list's
 * collection data and the session.
 */
package com.teldavo.widgets.citlistview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements the fast-scroller contract so getFastScrollText can supply the label shown while
 * dragging the scroll thumb. It extends the plain ViewHolder base because several unrelated holder
 * classes are returned from onCreateViewHolder.
 */
public class CITListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        RecyclerViewFastScroller.FastScroller {

    /**
     * Theme color strings copied from session values by initThemeData. The shown adapter code only
     * assigns them; callers read them through the public fields.
     */
    public String normalTextColor, highlightedTextColor, selectedTextColor;
    public String backgroundColor, selectedBackgroundColor, borderColor;
    private CITCoreActivity mCITCoreActivity;
    private HBControlCommonDetails clsCommonControlDetails;
    private CITCoreFragment mCITCoreFragment;
    private Context mContext;
    /**
     * One cached ControlDetails per row kind. cellControlDetails holds the default cell at first,
     * but getItemViewType repoints it at the cached details of whichever per-item cell layout it
     * last resolved.
     */
    private ControlDetails cellControlDetails, sectionCellControlDetails, headerViewControlDetails,
            footerViewControlDetails, emptyViewControlDetails;
    private IListItemClickListener listItemClickListener;
    public IListItemLongClickListener OnItemLongClickListener;
    /**
     * Backing rows, kept by reference and handed back unchanged by getData and getAdapterData. A
     * position holds either a marker string ("header_type", "footer_type", "page_tye",
     * "empty_type") or a LinkedHashMap row that may carry "item/type", "cit_cell_id", section and
     * position keys.
     */
    private List mListData;
    private String packageName;
    private String mCellViewName;
    private String mSectionHeaderViewID;
    private int mSectionBgImage;
    private int mLoadMoreBackgroundColor;
    private String headerViewId;
    private Object headerViewData;
    private String footerViewId;
    private Object footerViewData;
    private boolean interactionNeedForPageLoad;
    /**
     * Section start position that getSectionFirstPosition uses for marker rows (footer, page,
     * empty) when a fixed header is on.
     */
    private int lastSectionPosition;
    private String singleSelectionViewId;
    private String multipleSelectionViewId;
    private String multipleSelectionKey;
    private CITListView mCITListView;
    private RecyclerView recyclerView;
    private boolean isAnimationRequired;
    private CITListView.AnimationType mAnimationType;
    private long mAnimationDuration;
    /**
     * Becomes true once a synthetic delete button has been created for cells; onBindViewHolder
     * only wires delete clicks while it is set.
     */
    private boolean swipe_Delete_enable = false;
    /**
     * The one cell currently swiped open. Opening another cell, or any scroll, closes it, so at
     * most one delete button shows at a time.
     */
    private SwipeLayout openedSwipeLayout;
    private String hbDeleteConfirmationTitle;
    private String hbSwipeDeleteEnableKey;
    private String keyNameToData;
    /**
     * Cleared when the whole data set changes and set again on scroll, so cells animate when they
     * scroll into view but not when a full refresh rebinds them.
     */
    private boolean shouldAnimate = true;
    /**
     * scrollDirection is the sign of the last vertical scroll delta (-1, 0 or 1) and flips the fan
     * rotation. viewAlpha is the alpha of the most recently inflated cell, used as the end value
     * of the fade.
     */
    private float scrollDirection, viewAlpha = 1.0f;
    /**
     * Selection keys split from the session value by fetchSessionValuesForSelections;
     * setMultiSelectionData checks each row's key against this list.
     */
    private List<String> mMultiSelectedData;
    /**
     * Adapter position of the current single selection, -1 when none. The shadowing local named
     * pos inside click listeners is a different value, so the field is written as
     * CITListViewAdapter.this.pos there.
     */
    private int pos = -1;
    private String mMultiSelectionSessionValue;
    /**
     * Event configuration given to every synthetic delete button.
     * getTableSwipeDeleteEventConfiguration replaces it when the list control has a swipe-delete
     * event; otherwise it stays empty.
     */
    private LinkedHashMap<String, Object> mapSwipeDeleteConfig = new LinkedHashMap<String, Object>();
    private LinkedHashMap<String, ControlDetails> mapCellControlDetails = new LinkedHashMap<String, ControlDetails>();
    /**
     * Control details cached per cell layout resource id. The default cell and every per-item
     * layout resolved through "cit_cell_id" must be stored here before binding, because lookups
     * assume the entry exists.
     */
    private LinkedHashMap<Integer, ControlDetails> mapCellsDetails = new LinkedHashMap<Integer, ControlDetails>();

    private View emptyView = null;
    /**
     * Position that was single-selected before the latest click, used to redraw and reset the old
     * row; -1 before any selection.
     */
    private int preSingleSelectionPos = -1;

    /**
     * Starts the scroll direction at 1 so a fan animation before any scroll still rotates from a
     * non-zero angle.
     */
    public CITListViewAdapter(CITListView citListView) {
        scrollDirection = 1f;
        mCITListView = citListView;
    }

    /**
     * Sets up the adapter for one screen. The order matters: the swipe-delete configuration must
     * be read before the cell controls, because getSwipeDeleteButton attaches
     * mapSwipeDeleteConfig. The cell controls must be loaded before the selection key lookup,
     * which reads cellControlDetails. packageName, mCellViewName and the other view ids must
     * already be set, since each step resolves layouts by name.
     */
    public void setCITCoreActivity(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        mContext = citCoreActivity.getContextCIT();
        mCITCoreActivity = citCoreActivity;
        mCITCoreFragment = citCoreFragment;
        getTableSwipeDeleteEventConfiguration();
        // fetch all cell related controls.
        getCellControlsFromXML();
        getSingleSelectionAndMultiSelctionViewKeyNameToData();
        // fetch section header controls
        getSectionHeaderControlsFromXML();
        // fetch all header view controls.
        getHeaderViewControlsFromXML();
        // fetch all footer view controls.
        getFooterViewControlsFromXML();
        getEmptyViewControlsFromXML();
    }

    /**
     * Inflates the default cell layout without a parent only to collect its control descriptions,
     * then caches them under the layout resource id. onBindViewHolder resolves the same id again
     * from mCellViewName to find this entry. The layout root is cast to SwipeLayout, so the cell
     * layout's root must be one.
     */
    private void getCellControlsFromXML() {
        int cellViewId = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View cellSetupView = mInflater.inflate(cellViewId, null, false);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
        // get all table cell controls from XML.
        cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, cellSetupView, mCITCoreFragment);
        // A delete button is added only when the list control has a swipe-delete event, a
        // confirmation title is set, and the cell layout defines no right swipe view of its own. A
        // layout with its own right swipe view keeps that view instead.
        if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment) && !CITActivity.isEmpty(hbDeleteConfirmationTitle)
                && CITActivity.isEmpty(((SwipeLayout) cellSetupView).getRightSwipeViewId())) {
            swipe_Delete_enable = true;
            CITControl btnSwipeDelete = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITListView.getCommonHbControlDetails().getControlIDText());
            // The button is added both to the ordered control list, which binding iterates, and to
            // the id map, which selection lookups and registration use, so the two views of the
            // controls stay in step.
            cellControlDetails.getListCITControls().add(btnSwipeDelete);
            cellControlDetails.getMapControl().put(btnSwipeDelete.getStrIdText(), btnSwipeDelete);
        }
        mapCellsDetails.put(cellViewId, cellControlDetails);
    }

    /**
     * Method fetches control details for section cell view.
     */
    private void getSectionHeaderControlsFromXML() {

        // Both a section header layout and a section key are needed. Without either,
        // sectionCellControlDetails stays null and section rows fall back to the plain
        // "view_section_header" text layout.
        if (CITActivity.isEmpty(mSectionHeaderViewID) || CITActivity.isEmpty(mCITListView.getSectionKey())) {
            return; // do not fetch controls from XML if Section Header Id not configured.
        }
        int cellViewId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
        LayoutInflater _inflater = LayoutInflater.from(mContext);
        View sectionCellSetupView = _inflater.inflate(cellViewId, null, false);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
        // get all section layout view controls from XML.
        sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, sectionCellSetupView, mCITCoreFragment);
    }

    /**
     * Method fetches all header view controls, which need to be added at top of the ListView.
     */
    private void getHeaderViewControlsFromXML() {
        // check whether view id is configured or not
        if (CITActivity.isEmpty(headerViewId)) {
            return;
        }
        // The local int shadows the String field of the same name: the field holds the layout
        // name, the local holds its resolved resource id.
        int headerViewId = mContext.getResources().getIdentifier(this.headerViewId, "layout", packageName);
        LayoutInflater _inflater = LayoutInflater.from(mContext);
        View headerViewSetup = _inflater.inflate(headerViewId, null, false);

        // fetch the scope for bindable control
        String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(headerViewSetup);
        mCITListView.setHeaderViewKeyToDataSource(keyToDataSource);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
        // get all table cell controls from XML.
        headerViewControlDetails = getControlsFromXML.getTableCellControls(this.headerViewId, headerViewSetup, mCITCoreFragment);
    }

    /**
     * Method fetches all footer view controls, which need to be added at bottom of the ListView.
     */
    private void getFooterViewControlsFromXML() {
        // check whether view id is configured or not
        if (CITActivity.isEmpty(footerViewId)) {
            return;
        }
        // The footer name is lowercased before the resource lookup. onCreateViewHolder lowercases
        // it the same way, so both resolve the same layout even if it was configured in mixed
        // case.
        int footerViewId = mContext.getResources().getIdentifier(this.footerViewId.toLowerCase(), "layout", packageName);
        LayoutInflater _inflater = LayoutInflater.from(mContext);
        View footerViewSetup = _inflater.inflate(footerViewId, null, false);
        // fetch the scope for bindable control
        String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(footerViewSetup);
        mCITListView.setFooterViewKeyToDataSource(keyToDataSource);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
        // get all table cell controls from XML.
        footerViewControlDetails = getControlsFromXML.getTableCellControls(this.footerViewId, footerViewSetup, mCITCoreFragment);
    }

    /**
     * Method fetches the controls of the view displayed when the list has no records.
     */
    private void getEmptyViewControlsFromXML() {
        // The empty view comes as a ready View from setEmptyView rather than a layout name; with
        // none set, emptyViewControlDetails stays null.
        if (emptyView == null) {
            return; // No empty view configured.
        }
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
        // A container contributes its child controls. A single view is instead looked up as a
        // screen control by the list's no-records view id and wrapped in a one-entry
        // ControlDetails.
        if (emptyView instanceof ViewGroup) {
            emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup) emptyView, null);
        } else {
            emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
            CITControl emptyViewCitControl = mCITCoreFragment.findControlByID(mCITListView.getNoRecordsViewId());
            emptyViewControlDetails.updateControl(mCITListView.getNoRecordsViewId(), emptyViewCitControl);
            emptyViewControlDetails.updateListCITControls(emptyViewCitControl);
        }
    }

    public void setListItemClickListener(IListItemClickListener listener) {
        listItemClickListener = listener;
    }

    // Whether the marker string at the given position is of the given item type.
    private static boolean isItemOfType(List list, int position, String type) {
        // Case-insensitive match of a marker row. The caller must already know the item at
        // position is a String, or the cast throws ClassCastException.
        return ((String) list.get(position)).equalsIgnoreCase(type);
    }

    /**
     * Negative codes name the fixed row kinds; a positive value is a layout resource id taken from
     * the row. For example, a map row whose "cit_cell_id" holds a layout id returns that id, and
     * onCreateViewHolder inflates it directly. A "page_tye" marker becomes -9004 or -9005
     * depending on interactionNeedForPageLoad, which chooses between a tap-to-load row and an
     * auto-load row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0) {
            // marker items: header, footer, page and empty view
            if (mListData.get(position) instanceof String) {
                if (isItemOfType(mListData, position, "header_type")) {
                    return -9002; // header
                } else if (isItemOfType(mListData, position, "footer_type")) {
                    return -9003; // footer
                } else if (isItemOfType(mListData, position, "page_tye") && interactionNeedForPageLoad) { // item type is Page Item
                    return -9004; // interactive page load
                } else if (isItemOfType(mListData, position, "page_tye") && !interactionNeedForPageLoad) {
                    return -9005; // non interactive page load
                } else if (isItemOfType(mListData, position, "empty_type")) {
                    return -9006; // empty view
                }
            }
            // Map rows name special kinds in "item/type": "empty_type" reuses the empty view, and
            // "section/item" becomes a section header row.
            if (((String) ((LinkedHashMap) mListData.get(position)).get("item/type")).equalsIgnoreCase("empty_type")) {
                return -9006; // empty view
            } else if (((String) ((LinkedHashMap) mListData.get(position)).get("item/type")).equalsIgnoreCase("section/item")) {
                return -9007; // section item
            }
            Integer cellLayoutViewId = (Integer) ((LinkedHashMap) mListData.get(position)).get("cit_cell_id");
            // A missing or zero "cit_cell_id" means the row uses the default cell layout, code
            // -9001.
            if (cellLayoutViewId != null && cellLayoutViewId != 0) {
                // The positive return value is a layout resource id taken from the item's
                // "cit_cell_id". This call also repoints cellControlDetails at that layout's
                // cached controls, while onBindViewHolder looks the details up again from the
                // holder's view type. Any layout id stored in "cit_cell_id" must already be in
                // mapCellsDetails, filled by getCellControlsFromXML or updateCellWillLoadControls.
                cellControlDetails = mapCellsDetails.get(cellLayoutViewId);
                // Merges that layout's control hierarchy into the screen's hierarchy each time the
                // type is resolved, so screen-level lookups can find controls of per-item layouts.
                mCITCoreFragment.getScreenControlDetails().getAllControlHierarchy().putAll(cellControlDetails.getAllControlHierarchy());
                return cellLayoutViewId;
            }
        }

        return -9001; // default cell
    }

    /**
     * Builds a holder for one row kind. A positive type is inflated directly as a layout id;
     * negative types map to the fixed layouts configured earlier. The header, footer and section
     * cases resolve their layouts by name each time a holder is created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View childView;
        if (viewType > 0) {
            childView = layoutInflater.inflate(viewType, viewGroup, false);
            // Records the inflated cell's alpha so the fade animation ends at the layout's own
            // alpha instead of forcing full opacity.
            viewAlpha = childView.getAlpha();
            viewHolder = new CellViewHolder(childView);
            return viewHolder;
        }
        switch (viewType) {
            case -9002: // header
                int cellViewId = mContext.getResources().getIdentifier(headerViewId, "layout", packageName);
                childView = layoutInflater.inflate(cellViewId, viewGroup, false);
                viewHolder = new HeaderViewHolder(childView);
                break;
            case -9003: // footer
                int footerViewId = mContext.getResources().getIdentifier(this.footerViewId.toLowerCase(), "layout", packageName);
                LayoutInflater _inflater = LayoutInflater.from(mContext);
                childView = _inflater.inflate(footerViewId, null, false);
                viewHolder = new FooterViewHolder(childView);
                break;
            case -9004: // interactive page load
                // The page rows use fixed layout names from the package, tinted with the color
                // from setLoadMoreBackgroundColor; a color set later only affects holders created
                // afterwards.
                int pageViewId_Interactive = mContext.getResources().getIdentifier("view_loadmore_interactive", "layout", packageName);
                childView = layoutInflater.inflate(pageViewId_Interactive, viewGroup, false);
                childView.setBackgroundColor(mLoadMoreBackgroundColor);
                viewHolder = new PageInteractiveViewHolder(childView);
                break;
            case -9005: // non interactive page load
                int pageViewId_Non_Interactive = mContext.getResources().getIdentifier("view_loadmore_non_interactive", "layout", packageName);
                childView = layoutInflater.inflate(pageViewId_Non_Interactive, viewGroup, false);
                childView.setBackgroundColor(mLoadMoreBackgroundColor);
                viewHolder = new PageNonInteractiveViewHolder(childView);
                break;
            case -9006: // empty view
                // Every empty-view holder wraps the same View instance passed to setEmptyView.
                viewHolder = new EmptyViewHolder(emptyView);
                break;
            // Uses the configured section header layout, or else the "view_section_header" layout.
            // onBindViewHolder treats that fallback's root as a TextView.
            case -9007: /* bind section layout */
                int sectionHeaderViewID = 0;
                if (!CITActivity.isEmpty(mSectionHeaderViewID)) {
                    sectionHeaderViewID = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", packageName);
                } else {
                    sectionHeaderViewID = mContext.getResources().getIdentifier("view_section_header", "layout", packageName);
                }
                childView = layoutInflater.inflate(sectionHeaderViewID, viewGroup, false);
                // Both -1 and 0 mean no section background image was configured.
                if (mSectionBgImage != -1 && mSectionBgImage != 0) {
                    childView.setBackgroundResource(mSectionBgImage);
                }
                viewHolder = new SectionViewHolder(childView);
                break;
            case -9001: // default cell
                if(mCellViewName ==null) {
                    break;
                }
                cellViewId = mContext.getResources().getIdentifier(mCellViewName, "layout", packageName);
                childView = layoutInflater.inflate(cellViewId, viewGroup, false);
                // Same alpha capture as the per-item branch above, so fades of default cells also
                // end at the layout's alpha.
                viewAlpha = childView.getAlpha();
                viewHolder = new CellViewHolder(childView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // No data set yet gives an empty list instead of an exception.
        if (mListData != null) {
            return mListData.size();
        }
        return 0;
    }

    /**
     * Wraps the row at position in a one-element list, the same shape the fragment's load and
     * click handlers receive. An empty or null data list yields an empty list.
     */
    public ArrayList<Object> getItemData(int position) {
        ArrayList<Object> itemData = new ArrayList<Object>();
        if (mListData != null && mListData.size() > 0) {
            itemData.add(mListData.get(position));
        }
        return itemData;
    }

    /**
     * Reads the six theme colors from session values keyed "cit_*"; mCITCoreActivity must already
     * be set through setCITCoreActivity.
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
     * Binds one row by holder class: cells, section headers, auto-load page rows, header, footer
     * and empty view. Each bound branch mutates its row map with "cit_cell_load_getview_position",
     * points the shared CITControl objects at this holder's views, registers them with the
     * fragment, and then runs each control's onLoad and initTableCellControl.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // In sectioned mode every row's layout params are converted for the sticky-header layout
        // manager and given the first position of their section; section rows are also marked as
        // headers so that manager can pin them.
        if (!CITActivity.isEmpty(mCITListView.getSectionKey())) {
            View view = viewHolder.itemView;
            LayoutManager.LayoutParams lp = GridSLM.LayoutParams.from(view.getLayoutParams());
            lp.setFirstPosition(getSectionFirstPosition(position));
            if (viewHolder instanceof SectionViewHolder)
                lp.setHeader(true);
            view.setLayoutParams(lp);
        }
        // bind table cell items.
        if (viewHolder instanceof CellViewHolder) {
            // A cell root is a SwipeLayout. Closing it without animation first keeps a recycled
            // holder from showing the open state of the row it displayed before.
            SwipeLayout swipeLayout = (SwipeLayout) viewHolder.itemView;
            checkAndSetOddEvenTableCellBackground(swipeLayout, position);
            swipeLayout.initCoreSetup(mCITCoreActivity, mCITCoreFragment);
            swipeLayout.close(false, false);

            // Animation needs the feature switched on, a positive duration, and shouldAnimate
            // still set from the last scroll.
            if (isAnimationRequired && mAnimationDuration > 0) {
                if (shouldAnimate) {
                    animateView(((CellViewHolder) viewHolder).itemView, mAnimationDuration, mAnimationType, mCITListView.getAttrAnimateToBack(), mCITListView.getAttrAnimateToRight());
                }
            }
            // The row map itself is mutated, so the bound position stays visible to handlers that
            // receive the row; the one-element list is the parameter shape passed to onLoad, click
            // and delete handlers.
            LinkedHashMap<String, Object> hmCellLoadData = (LinkedHashMap<String, Object>) mListData.get(position);
            hmCellLoadData.put("cit_cell_load_getview_position", position);
            ArrayList<Object> aCellLoadData = new ArrayList<Object>();
            aCellLoadData.add(hmCellLoadData);

            // A positive view type is the layout id used as the cache key; the default cell's key
            // is resolved again from mCellViewName, matching the id stored by
            // getCellControlsFromXML.
            int cellViewType = viewHolder.getItemViewType();
            ControlDetails controlDetails = mapCellsDetails.get(cellViewType > 0 ? cellViewType
                    : mContext.getResources().getIdentifier(mCellViewName, "layout", packageName));
            // Two binding modes. Without a data-source key, each non-container control that names
            // its own data key binds itself from the row. Otherwise the cell root binds the whole
            // row once, after the loop below.
            boolean isWithoutKeyToDataSource = controlDetails.isWithoutKeyToDataSource();
            if (isWithoutKeyToDataSource) {
                Iterator<CITControl> iterator = controlDetails.getListCITControls().iterator();
                while (iterator.hasNext()) {
                    CITControl citControl = iterator.next();
                    View control = ((CellViewHolder) viewHolder).get(citControl.getIntId(), position);
                    if (ICommonControlWork.class.isInstance(control)) {
                        ICommonControlWork commonControl = (ICommonControlWork) control;
                        boolean isContainerView = HiddenConditionUtils.isViewGroupTypeControl(commonControl);
                        if (!isContainerView && !CITActivity.isEmpty(commonControl.getKeyNameToData())) {
                            commonControl.handleControlData(hmCellLoadData, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                    }
                    // The CITControl objects are shared by all rows of this layout, so each bind
                    // repoints them at the current holder's views. After binding, the control map
                    // describes the most recently bound row, which is why click handlers capture
                    // their own row data.
                    citControl.setControlAsObject(control);
                    // When an enable key is configured, the row's string value under it decides
                    // whether this cell can swipe open, for example "true" or "1" per
                    // CommonUtils.getBooleanValue. Without an enable key every cell gets the
                    // delete handler.
                    if (citControl.getStrIdText().equals("cit_btn_swipe_delete") && swipe_Delete_enable) {
                        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                            Object hbSwipeDeleteEnableValue = hmCellLoadData.get(hbSwipeDeleteEnableKey);
                            if (hbSwipeDeleteEnableValue instanceof String && CommonUtils.getBooleanValue((String) hbSwipeDeleteEnableValue)) {
                                swipeLayout.setRightSwipeEnabled(true);
                                setBtnSwipeDeleteOnClickListeners(citControl, aCellLoadData, position);
                            } else {
                                swipeLayout.setRightSwipeEnabled(false);
                            }
                        } else {
                            setBtnSwipeDeleteOnClickListeners(citControl, aCellLoadData, position);
                        }
                    }
                    // Both the fragment's widget record and the layout's control map are updated,
                    // so lookups by id return this row's view.
                    mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                    controlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            } else {
                Iterator<CITControl> iterator = controlDetails.getListCITControls().iterator();
                while (iterator.hasNext()) {
                    CITControl citControl = iterator.next();
                    // Same repointing as the first branch, but without per-control binding, since
                    // the cell root binds the row after the loop.
                    View control = ((CellViewHolder) viewHolder).get(citControl.getIntId(), position);
                    citControl.setControlAsObject(control);
                    if (citControl.getStrIdText().equals("cit_btn_swipe_delete") && swipe_Delete_enable) {
                        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
                            Object hbSwipeDeleteEnableValue = hmCellLoadData.get(hbSwipeDeleteEnableKey);
                            if (hbSwipeDeleteEnableValue instanceof String && CommonUtils.getBooleanValue((String) hbSwipeDeleteEnableValue)) {
                                swipeLayout.setRightSwipeEnabled(true);
                                setBtnSwipeDeleteOnClickListeners(citControl, aCellLoadData, position);
                            } else {
                                swipeLayout.setRightSwipeEnabled(false);
                            }
                        } else {
                            setBtnSwipeDeleteOnClickListeners(citControl, aCellLoadData, position);
                        }
                    }
                    mCITCoreFragment.updateControlWidget(citControl.getStrIdText(), citControl);
                    controlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            }
            // add cell controls to table control.
            mCITCoreFragment.addControlWidget(controlDetails.getMapControl());
            // handle binding.

            if (!isWithoutKeyToDataSource) {
                // Whole-row binding for the data-source mode; only runs if the cell root itself
                // implements ICommonControlWork.
                if (ICommonControlWork.class.isInstance(viewHolder.itemView)) {
                    ICommonControlWork commonWork = (ICommonControlWork) viewHolder.itemView;
                    commonWork.handleControlData(hmCellLoadData, commonWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }
            }

            // Restores the checked state of the selection views from pos, session values or row
            // flags before the controls' load handlers run.
            setSingleSelectionData(singleSelectionViewId, viewHolder, mCITListView.mSelection, position);
            setMultiSelectionData(multipleSelectionViewId, viewHolder, mCITListView.mSelection, position);

            boolean isFocusable = false;
            CITControl citControl = null;

            // Runs each control's onLoad with the row. Every control except the selection views is
            // then initialized as a table cell control; the selection control is kept instead so
            // its click handler can raise the click event. The loop also notes whether any control
            // takes focus.
            for (int i = 0; i < controlDetails.getListCITControls().size(); i++) {
                CITControl clsTemp = controlDetails.getListCITControls().get(i);
                View control = (View) clsTemp.getControlAsObject();
                mCITCoreFragment.onLoad(clsTemp.getStrIdText(), ((View) clsTemp.getControlAsObject()).getId(), aCellLoadData);
                if (!clsTemp.getStrIdText().equals(multipleSelectionViewId) && !clsTemp.getStrIdText().equals(singleSelectionViewId)) {
                    mCITCoreFragment.initTableCellControl(clsTemp, aCellLoadData);
                } else {
                    citControl = clsTemp;
                }
                control.invalidate();
                control.requestLayout();

                if (!isFocusable && clsTemp.getControlAsObject() instanceof CITFocusListner) {
                    isFocusable = true;
                }
            }

            // A focus-aware control in the cell needs focus to reach descendants, otherwise the
            // SwipeLayout would keep it.
            if (isFocusable) {
                swipeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            // Attaches the selection click handlers last, after the controls are initialized. A
            // failure here is logged and leaves the rest of the bind in place.
            try {
                singleSelection(singleSelectionViewId, viewHolder, position, mListData, mCITListView.mSelection, multipleSelectionKey,
                        recyclerView, citControl, aCellLoadData);
                multiSelection(multipleSelectionViewId, viewHolder, position, mListData, mCITListView.mSelection, multipleSelectionKey,
                        recyclerView, citControl, aCellLoadData);
            } catch (Exception e) {
                LOGHB.d(CITListView.class.toString(), "Exception Occurred " + e.toString());
            }
        } else if (viewHolder instanceof SectionViewHolder) { /* bind section layout items. */
            LinkedHashMap<String, Object> hmSectionLoadData = (LinkedHashMap<String, Object>) mListData.get(position);
            hmSectionLoadData.put("cit_cell_load_getview_position", position);

            View sectionlayoutView = viewHolder.itemView;
            // With no section layout configured, the fallback root is a TextView that simply shows
            // the row's "sectionKey" value.
            if (CITActivity.isEmpty(mSectionHeaderViewID)) {
                TextView section_item_textView = (TextView) sectionlayoutView;
                section_item_textView.setText(String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get("sectionKey")));
            } else {
                // Same repointing and self-binding as for cells, using the cached section controls
                // and this holder's views.
                for (CITControl clsTemp : sectionCellControlDetails.getListCITControls()) {
                    View control = ((SectionViewHolder) viewHolder).get(clsTemp.getIntId());
                    if (sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(control)) {
                        ICommonControlWork commonControlWork = (ICommonControlWork) control;
                        boolean isViewGroup = HiddenConditionUtils.isViewGroupTypeControl(commonControlWork);
                        if (!isViewGroup) {
                            if (!CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                                commonControlWork.handleControlData(hmSectionLoadData, clsCommonControlDetails.getControlIDText(), true, "");
                            }
                        }
                    }

                    clsTemp.setControlAsObject(control);
                    sectionCellControlDetails.getMapControl().put(clsTemp.getStrIdText(), clsTemp);
                }

                mCITCoreFragment.addControlWidget(sectionCellControlDetails.getMapControl());

                // handle binding
                if (!sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewHolder.itemView)) {
                    ICommonControlWork commonWork = (ICommonControlWork) viewHolder.itemView;
                    commonWork.handleControlData(hmSectionLoadData, commonWork.getCommonHbControlDetails().getControlIDText(), true, "");
                }

                // The section row is wrapped in a one-element list, the parameter shape the
                // fragment's load and init handlers take.
                ArrayList<Object> aSectionLoadData = new ArrayList<Object>();
                aSectionLoadData.add(hmSectionLoadData);

                for (int i = 0; i < sectionCellControlDetails.getListCITControls().size(); i++) {
                    CITControl citControl = sectionCellControlDetails.getListCITControls().get(i);
                    mCITCoreFragment.onLoad(citControl.getStrIdText(), ((View) citControl.getControlAsObject()).getId(), aSectionLoadData);
                    mCITCoreFragment.initTableCellControl(citControl, aSectionLoadData);
                }
            }
        } else if (viewHolder instanceof PageNonInteractiveViewHolder) { // method invoke to load next page data.
            mCITListView.onLoadMore();
        } else if (viewHolder instanceof HeaderViewHolder) {
            // Header data may be a list whose first element is a map, which gets the position key;
            // a single map, which is tagged and wrapped; or anything else, which binds as null.
            ArrayList<Object> headerViewBinadable;
            if (headerViewData instanceof ArrayList<?>) {
                headerViewBinadable = (ArrayList<Object>) headerViewData;
                if (headerViewBinadable.size() > 0) {
                    ((LinkedHashMap<String, Object>) headerViewBinadable.get(0)).put("cit_cell_load_getview_position", position);
                }
            } else if (headerViewData instanceof LinkedHashMap<?, ?>) {
                ((LinkedHashMap<String, Object>) headerViewData).put("cit_cell_load_getview_position", position);
                headerViewBinadable = new ArrayList<Object>();
                headerViewBinadable.add(headerViewData);
            } else {
                headerViewBinadable = null;
            }
            for (CITControl clsTemp : headerViewControlDetails.getListCITControls()) {
                View control = ((HeaderViewHolder) viewHolder).get(clsTemp.getIntId());
                // Picker controls in the header have their list data-source id cleared, so they
                // don't take their items from the list's collection.
                if (control instanceof HBCustomPickerView || control instanceof CITMultiSelectionPicker) {
                    clsTemp.setListViewId(""); /* clears data source of items. */
                }
                if (headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(control)) {
                    ICommonControlWork commonControlWork = (ICommonControlWork) control;
                    boolean isViewGroup = HiddenConditionUtils.isViewGroupTypeControl(commonControlWork);
                    if (!isViewGroup && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                        commonControlWork.handleControlData(headerViewBinadable, clsCommonControlDetails.getControlIDText(), true, "");
                    }
                }

                clsTemp.setControlAsObject(control);
                headerViewControlDetails.getMapControl().put(clsTemp.getStrIdText(), clsTemp);
            }

            mCITCoreFragment.addControlWidget(headerViewControlDetails.getMapControl());

            // handle binding
            if (!headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewHolder.itemView)) {
                ICommonControlWork commonWork = (ICommonControlWork) viewHolder.itemView;
                commonWork.handleControlData(headerViewBinadable, commonWork.getCommonHbControlDetails().getControlIDText(), true, "");
            }

            // A null header data value becomes a one-element list holding null, so onLoad and
            // initTableCellControl still receive a list. An existing list is passed through as is.
            ArrayList<Object> aTableLoadData = new ArrayList<Object>();
            if (headerViewBinadable instanceof ArrayList<?>) {
                aTableLoadData = headerViewBinadable;
            } else {
                aTableLoadData.add(headerViewBinadable);
            }

            for (int i = 0; i < headerViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = headerViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(citControl.getStrIdText(), citControl.getIntId(), aTableLoadData);
                mCITCoreFragment.initTableCellControl(citControl, aTableLoadData);
            }
        } else if (viewHolder instanceof FooterViewHolder) {
            // Footer data follows the same three shapes as header data: a list with a map first, a
            // single map, or anything else treated as null.
            ArrayList<Object> footerViewBinadable;
            if (footerViewData instanceof ArrayList<?>) {
                footerViewBinadable = (ArrayList<Object>) footerViewData;
                if (footerViewBinadable.size() > 0) {
                    ((LinkedHashMap<String, Object>) footerViewBinadable.get(0)).put("cit_cell_load_getview_position", position);
                }
            } else if (footerViewData instanceof LinkedHashMap<?, ?>) {
                ((LinkedHashMap<String, Object>) footerViewData).put("cit_cell_load_getview_position", position);
                footerViewBinadable = new ArrayList<Object>();
                footerViewBinadable.add(footerViewData);
            } else {
                footerViewBinadable = null;
            }

            for (CITControl clsTemp : footerViewControlDetails.getListCITControls()) {
                View control = ((FooterViewHolder) viewHolder).get(clsTemp.getIntId());
                if (control instanceof HBCustomPickerView || control instanceof CITMultiSelectionPicker) {
                    clsTemp.setListViewId(""); /* clears data source of items. */
                }
                // handle binding on control level
                if (footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(control)) {
                    ICommonControlWork commonControlWork = (ICommonControlWork) control;
                    boolean isViewGroup = HiddenConditionUtils.isViewGroupTypeControl(commonControlWork);
                    if (!isViewGroup && !CITActivity.isEmpty(commonControlWork.getKeyNameToData())) {
                        commonControlWork.handleControlData(footerViewBinadable, clsCommonControlDetails.getControlIDText(), true, "");
                    }
                }
                clsTemp.setControlAsObject(control);
                footerViewControlDetails.getMapControl().put(clsTemp.getStrIdText(), clsTemp);
            }

            mCITCoreFragment.addControlWidget(footerViewControlDetails.getMapControl());

            // handle binding.
            if (!footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(viewHolder.itemView)) {
                ICommonControlWork commonWork = (ICommonControlWork) viewHolder.itemView;
                commonWork.handleControlData(footerViewBinadable, commonWork.getCommonHbControlDetails().getControlIDText(), true, "");
            }

            // Same list normalization as the header: a null value becomes a list holding null.
            ArrayList<Object> aTableLoadData = new ArrayList<Object>();
            if (footerViewBinadable instanceof ArrayList<?>) {
                aTableLoadData = footerViewBinadable;
            } else {
                aTableLoadData.add(footerViewBinadable);
            }

            for (int i = 0; i < footerViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = footerViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(citControl.getStrIdText(), citControl.getIntId(), aTableLoadData);
                mCITCoreFragment.initTableCellControl(citControl, aTableLoadData);
            }
        } else if (viewHolder instanceof EmptyViewHolder) { /* bind empty view controls.*/

            LinkedHashMap<String, Object> hmEmptyViewBindable;
            // The "empty_type" marker string gives a fresh empty map; an empty row stored as a map
            // is bound with its own values.
            if (mListData.get(position) instanceof String) {
                hmEmptyViewBindable = new LinkedHashMap<String, Object>();
            } else {
                hmEmptyViewBindable = (LinkedHashMap<String, Object>) mListData.get(position);
            }
            hmEmptyViewBindable.put("cit_cell_load_getview_position", position);

            for (CITControl clsTemp : emptyViewControlDetails.getListCITControls()) {
                View control = ((EmptyViewHolder) viewHolder).get(clsTemp.getIntId());
                if (control instanceof HBCustomPickerView || control instanceof CITMultiSelectionPicker) {
                    clsTemp.setListViewId(""); /* clears data source of items. */
                }
                // Only controls whose control description carries hbData are bound from the
                // empty-row map.
                if (ICommonControlWork.class.isInstance(control)) {
                    if (!CITActivity.isEmpty(clsTemp.getHbData())) {
                        ICommonControlWork commonWork = (ICommonControlWork) control;
                        commonWork.handleControlData(hmEmptyViewBindable, clsCommonControlDetails.getControlIDText(), false, "");
                    }
                }
                clsTemp.setControlAsObject(control);
                emptyViewControlDetails.getMapControl().put(clsTemp.getStrIdText(), clsTemp);
            }

            mCITCoreFragment.addControlWidget(emptyViewControlDetails.getMapControl());

            ArrayList<Object> alNoRecordsBindable = new ArrayList<Object>();
            alNoRecordsBindable.add(hmEmptyViewBindable);

            for (int i = 0; i < emptyViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = emptyViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(citControl.getStrIdText(), citControl.getIntId(), alNoRecordsBindable);
                mCITCoreFragment.initTableCellControl(citControl, alNoRecordsBindable);
            }
        }
    }

    /**
     * With odd/even backgrounds enabled, colors take precedence over images, and each pair applies
     * only when both of its values differ from -1. Colors go by position parity: position 3 gets
     * the odd color, position 4 the even one.
     */
    private void checkAndSetOddEvenTableCellBackground(SwipeLayout swipeLayout, int position) {

        if (!mCITListView.ismEnableOddEvenTableCellBackground()) {

        } else if (mCITListView.getmOddNumberTableCellBackgroundColor() != -1 && mCITListView.getmEvenNumberTableCellBackgroundColor() != -1) {
            swipeLayout.setBackgroundColor(position % 2 != 0 ? mCITListView.getmOddNumberTableCellBackgroundColor() : mCITListView.getmEvenNumberTableCellBackgroundColor());
        } else if (mCITListView.getmOddNumberTableCellBackgroundImage() != -1 && mCITListView.getmEvenNumberTableCellBackgroundImage() != -1) {
            swipeLayout.setBackgroundResource(position % 2 == 0 ? mCITListView.getmOddNumberTableCellBackgroundImage() : mCITListView.getmEvenNumberTableCellBackgroundImage());
        }

    }

    /**
     * Gives the fast-scroll label: fixed words for header, footer and page markers, otherwise the
     * row's "section/data" value. A row without that key shows "null", and an "empty_type" marker
     * string fails the map cast.
     */
    @Override
    public String getFastScrollText(int position) {
        if (mListData.get(position) instanceof String && "header_type".equalsIgnoreCase(mListData.get(position).toString())) {
            return "Header";
        } else if (mListData.get(position) instanceof String && "footer_type".equalsIgnoreCase(mListData.get(position).toString())) {
            return "Footer";
        } else if (mListData.get(position) instanceof String && "page_tye".equalsIgnoreCase(mListData.get(position).toString())) {
            return "Page Type";
        }
        return String.valueOf(((LinkedHashMap<String, Object>) mListData.get(position)).get("section/data"));
    }

    /**
     * Wires the single-selection view of a cell. The checked-change listener is removed first so
     * that calling setChecked while binding fires nothing. The click listener works out the row
     * from the clicked view's containing item at click time, not from the bound position, because
     * the holder may have been recycled since.
     */
    public void singleSelection(final String selectionViewName, final RecyclerView.ViewHolder holder, final int position, final List list,
                                final Map<String, Boolean> selection, final String key, final RecyclerView recyclerView,
                                final CITControl citSelectionControl, final ArrayList<Object> inputParams) {
        if (!CITActivity.isEmpty(selectionViewName)) {

            int currentSingleSelectionControlID = mContext.getResources().getIdentifier(selectionViewName, "id", packageName);
            final View currentControl = ((CellViewHolder) holder).get(currentSingleSelectionControlID, position);
            setNullCheckedChangeListener(currentControl);
            currentControl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    int pos = recyclerView.getChildAdapterPosition(recyclerView.findContainingItemView(view));
                    // Clears the flag of the previously selected row in all data copies before the
                    // new row is recorded; on the first click pos is still -1 and nothing is
                    // cleared.
                    setDataForSelection(false, CITListViewAdapter.this.pos); // remove previously selected item from data source.
                    if (preSingleSelectionPos == -1) {
                        preSingleSelectionPos = CITListViewAdapter.this.pos;
                    }
                    CITListViewAdapter.this.pos = pos;
                    mCITListView.setSelectedRowItemPosition(pos);
                    // The map is cleared, so single selection keeps exactly one entry: the row's
                    // key value, or the position string when no key is set. For example, with key
                    // "id", a click on row {id=42} stores "42".
                    selection.clear();
                    resetLastSelectedValue(false);
                    if (pos != -1) {
                        if (view instanceof HBCheckBox) {
                            HBCheckBox singleSelectionView = (HBCheckBox) view;
                            mCITListView.setSelectionViewKeyNameToData(keyNameToData);
                            setDataForSelection(singleSelectionView.isChecked(), pos);
                            if (CITActivity.isEmpty(key)) {
                                selection.put(String.valueOf(pos), true);
                            } else {
                                LinkedHashMap<String, Object> dataMap = (LinkedHashMap<String, Object>) list.get(pos);
                                selection.put(String.valueOf(dataMap.get(key)), true);
                            }

                        } else if (view instanceof HBToggleButton) {
                            HBToggleButton singleSelectionView = (HBToggleButton) view;
                            // For a toggle button the data flag is written only when a data key is
                            // known; the checkbox branch writes it unconditionally.
                            if (!CITActivity.isEmpty(keyNameToData))
                                setDataForSelection(singleSelectionView.isChecked(), pos);
                            if (CITActivity.isEmpty(key)) {
                                selection.put(String.valueOf(pos), true);
                            } else {
                                LinkedHashMap<String, Object> dataMap = (LinkedHashMap<String, Object>) list.get(pos);
                                selection.put(String.valueOf(dataMap.get(key)), true);
                            }
                        }
                        // Clicking the row that was already selected puts its flag back to "1";
                        // otherwise the old row is redrawn unchecked. The new row is then redrawn,
                        // the comma-separated keys are saved to the session, and the new position
                        // becomes the previous one for the next click.
                        if (preSingleSelectionPos == CITListViewAdapter.this.pos) {
                            resetLastSelectedValue(true);
                        } else {
                            notifyItemChanged(preSingleSelectionPos);
                        }
                        notifyItemChanged(CITListViewAdapter.this.pos);
                        mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                        preSingleSelectionPos = CITListViewAdapter.this.pos;

                        if (citSelectionControl != null)
                            mCITCoreFragment.onClickEvent(citSelectionControl, view.getId(), view, inputParams);
                    }
                    // Reloads mMultiSelectedData from the session so later binds see the value
                    // just saved.
                    fetchSessionValuesForSelections();
                }
            });
        }
    }

    /**
     * Wires the multi-selection view of a cell. Each click adds or removes one entry based on the
     * view's new checked state, so several rows can be selected. Entries are keyed by the row's
     * key value or by its position, written through to the data copies, then saved to the session
     * as comma-separated keys.
     */
    public void multiSelection(final String selectionViewName, final RecyclerView.ViewHolder holder, final int position, final List list,
                               final Map<String, Boolean> selection, final String key, final RecyclerView recyclerView,
                               final CITControl citSelectionControl, final ArrayList<Object> inputParams) {
        if (!CITActivity.isEmpty(selectionViewName)) {

            int _id2 = mContext.getResources().getIdentifier(selectionViewName, "id", packageName);
            final View _control2 = ((CellViewHolder) holder).get(_id2, position);
            setNullCheckedChangeListener(_control2);
            _control2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position comes from the clicked view at click time; the bound position
                    // could be stale after recycling.
                    int pos = recyclerView.getChildAdapterPosition(recyclerView.findContainingItemView(view));
                    mCITListView.setSelectedRowItemPosition(pos);
                    if (view instanceof HBCheckBox) {
                        HBCheckBox checkboxView = (HBCheckBox) view;
                        checkboxView.setChecked(checkboxView.isChecked());
                        setDataForSelection(checkboxView.isChecked(), pos);
                        if (CITActivity.isEmpty(key)) {
                            if (checkboxView.isChecked()) {
                                selection.put(String.valueOf(pos), true);
                            } else {
                                selection.remove(String.valueOf(pos));
                            }
                        } else {
                            if (!checkboxView.isChecked()) {
                                selection.remove(String.valueOf(((LinkedHashMap<String, Object>) list.get(pos)).get(key)));
                            } else {
                                selection.put(String.valueOf(((LinkedHashMap<String, Object>) list.get(pos)).get(key)), true);
                            }
                        }
                    } else if (view instanceof HBToggleButton) {
                        HBToggleButton cbToggleButton = (HBToggleButton) view;
                        cbToggleButton.setChecked(cbToggleButton.isChecked());
                        setDataForSelection(cbToggleButton.isChecked(), pos);

                        if (CITActivity.isEmpty(key)) {
                            if (cbToggleButton.isChecked()) {
                                selection.put(String.valueOf(pos), true);
                            } else {
                                selection.remove(String.valueOf(pos));
                            }
                        } else {
                            if (!cbToggleButton.isChecked()) {
                                selection.remove(String.valueOf(((LinkedHashMap<String, Object>) list.get(pos)).get(key)));
                            } else {
                                selection.put(String.valueOf(((LinkedHashMap<String, Object>) list.get(pos)).get(key)), true);
                            }
                        }
                    }

                    // Saves the whole current selection after every toggle, so the session always
                    // holds the full comma-separated key list.
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                    fetchSessionValuesForSelections();
                    if (citSelectionControl != null)
                        mCITCoreFragment.onClickEvent(citSelectionControl, view.getId(), view, inputParams);

                }
            });
        }
    }

    /**
     * Holder for cell rows; its root must be a SwipeLayout. Row click and long-click listeners are
     * attached to the surface view only if they were already set when the holder was created, so
     * setListItemClickListener must come before the first bind.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public View itemView;
        public SparseArray<View> viewHolder;

        /* Constructor */
        public CellViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            final SwipeLayout swipeLayout = (SwipeLayout) itemView;
            if (listItemClickListener != null)
                swipeLayout.getSurfaceView().setOnClickListener(this);

            if (OnItemLongClickListener != null) {
                swipeLayout.getSurfaceView().setOnLongClickListener(this);
            }
            // Closes the swipe on every layout pass, so a re-laid-out cell never stays half open.
            swipeLayout
                    .addOnLayoutListener(new SwipeLayout.OnLayout() {

                        @Override
                        public void onLayout(SwipeLayout v) {
                            v.close(false, false);
                        }
                    });

            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout,
                                          float xVelocity, float yVelocity) {
                }

                // Closes any other cell that was open and records this one, keeping a single open
                // cell across the list.
                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    if (openedSwipeLayout != null && openedSwipeLayout != swipeLayout) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }
                    openedSwipeLayout = swipeLayout;
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {
                }

                // Closes the previous cell as soon as another starts opening, rather than waiting
                // for it to finish.
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    if (openedSwipeLayout != null && openedSwipeLayout != layout) {
                        openedSwipeLayout.close();
                        openedSwipeLayout = null;
                    }
                }

                @Override
                public void onUpdate(SwipeLayout layout,
                                     int leftOffset, int topOffset) {
                }

            });

            // Each holder gets its own delete button view, added as the right drag edge, under the
            // same conditions as getCellControlsFromXML. The button is also registered with the
            // fragment under "cit_btn_swipe_delete".
            if (HiddenConditionUtils.isControlSwipeDeleteEventConfigured(mCITListView.getCommonHbControlDetails().getControlIDText(), mCITCoreFragment) && !CITActivity.isEmpty(hbDeleteConfirmationTitle)) {
                if (CITActivity.isEmpty(swipeLayout.getRightSwipeViewId())) {
                    swipe_Delete_enable = true;
                    CITControl delete_BtnControl = getSwipeDeleteButton(hbDeleteConfirmationTitle, mCITListView.getCommonHbControlDetails().getControlIDText());
                    HBButton btnSwipeDelete = (HBButton) delete_BtnControl.getControlAsObject();
                    mCITCoreFragment.updateControlWidget(delete_BtnControl.getStrIdText(), delete_BtnControl);
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Right, btnSwipeDelete);
                }
            }
        }

        /**
         * Looks a view up by resource id once per holder and caches it. On first lookup an
         * ICommonControlWork view is bound to the core activity and fragment. A missing id caches
         * null and keeps searching on each call.
         */
        public <T extends View> T get(final int resId, int position) {

            if (this.viewHolder == null) {
                // Lazily initialize the viewHolder map.
                this.viewHolder = new SparseArray<>();
            }

            // Attempt to retrieve the requested view.
            View view = this.viewHolder.get(resId);
            if (view == null) {
                // View is not found, use findViewById to retrieve it.
                view = this.itemView.findViewById(resId);

                if (ICommonControlWork.class.isInstance(view)) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }

                // Store the found view for later use.
                this.viewHolder.put(resId, view);
            }
            return (T) view;
        }

        /**
         * getAdapterPosition is -1 while an update is pending; the click then falls back to the
         * layout position of the holder that contains the view.
         */
        @Override
        public void onClick(final View view) {
            if (getAdapterPosition() > -1)
                listItemClickListener.listItemClicked(view, getAdapterPosition());
            else {
                int pos = recyclerView.findContainingViewHolder(view).getLayoutPosition();
                listItemClickListener.listItemClicked(view, pos);
            }
        }

        /**
         * Consumes the long click so it doesn't also produce a regular click.
         */
        @Override
        public boolean onLongClick(final View v) {
            OnItemLongClickListener.onItemLongClicked(v, getAdapterPosition());
            return true;
        }
    }

    /**
     * View Holder to hold header that is added at top of the ListView.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewHolder;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Same lazy per-holder view cache as the cell holder, including the one-time core setup of
         * common controls.
         */
        public <T extends View> T get(final int resId) {

            if (this.viewHolder == null) {
                // Lazily initialize the viewHolder map.
                this.viewHolder = new SparseArray<View>();
            }

            // Attempt to retrieve the requested view.
            View view = this.viewHolder.get(resId);
            if (view == null) {
                // View is not found, use findViewById to retrieve it.
                view = this.itemView.findViewById(resId);
                if (ICommonControlWork.class.isInstance(view)) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                // Store the found view for later use.
                this.viewHolder.put(resId, view);
            }
            return (T) view;
        }
    }

    /**
     * View Holder to hold footer that is added at bottom of the ListView.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewHolder;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Footer views are cached and set up on first lookup, like the header holder.
         */
        public <T extends View> T get(final int resId) {

            if (this.viewHolder == null) {
                // Lazily initialize the viewHolder map.
                this.viewHolder = new SparseArray<View>();
            }

            // Attempt to retrieve the requested view.
            View view = this.viewHolder.get(resId);
            if (view == null) {
                // View is not found, use findViewById to retrieve it.
                view = this.itemView.findViewById(resId);
                if (ICommonControlWork.class.isInstance(view)) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                // Store the found view for later use.
                this.viewHolder.put(resId, view);
            }
            return (T) view;
        }
    }

    /**
     * View Holder to hold the section header of the ListView.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SparseArray<View> viewHolder;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Section views use the same per-holder cache and first-lookup core setup.
         */
        public <T extends View> T get(final int resId) {

            if (this.viewHolder == null) {
                // Lazily initialize the viewHolder map.
                this.viewHolder = new SparseArray<View>();
            }

            // Attempt to retrieve the requested view.
            View view = this.viewHolder.get(resId);
            if (view == null) {
                // View is not found, use findViewById to retrieve it.
                view = this.itemView.findViewById(resId);
                if (ICommonControlWork.class.isInstance(view)) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                // Store the found view for later use.
                this.viewHolder.put(resId, view);
            }
            return (T) view;
        }
    }

    /**
     * View Holder to hold the view displayed if Table dont contain any records.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Cache over the shared empty View; since every empty holder wraps that one View, lookups
         * resolve within it.
         */
        public <T extends View> T get(final int resId) {

            if (this.viewHolder == null) {
                // Lazily initialize the viewHolder map.
                this.viewHolder = new SparseArray<View>();
            }

            // Attempt to retrieve the requested view.
            View view = this.viewHolder.get(resId);
            if (view == null) {
                // View is not found, use findViewById to retrieve it.
                view = this.itemView.findViewById(resId);

                if (ICommonControlWork.class.isInstance(view)) {
                    ((ICommonControlWork) view).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                }
                // Store the found view for later use.
                this.viewHolder.put(resId, view);
            }
            return (T) view;
        }
    }

    /**
     * View Holder to hold the view for next page Interaction.
     */
    public class PageInteractiveViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        /**
         * The interactive page row loads the next page only when tapped.
         */
        public PageInteractiveViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // loads next page data.
                    mCITListView.onLoadMore();
                }
            });
        }
    }

    /**
     * View Holder to hold the view for next page Non-Interaction.
     */
    public class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {
        public PageNonInteractiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Must be called before any selection click, since those listeners resolve positions through
     * recyclerView. Only full data-set changes stop animation; the scroll listener turns it back
     * on, records the scroll direction and closes an open swipe over 300 ms.
     */
    public void setRecyclerView(RecyclerView mRecyclerView) {
        recyclerView = mRecyclerView;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                shouldAnimate = false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
    }

    /**
     * Keeps the caller's list itself, not a copy, then reloads the session selection keys used by
     * the next binds.
     */
    public void setData(List data) {
        mListData = data;
        fetchSessionValuesForSelections();
    }

    public List getData() {
        return mListData;
    }

    public List getAdapterData() {
        return mListData;
    }

    public void setLastSectionPosition(int postion) {
        this.lastSectionPosition = postion;
    }

    public void setAnimationType(CITListView.AnimationType animationType) {
        this.mAnimationType = animationType;
    }

    public void setAnimationRequired(boolean state) {
        this.isAnimationRequired = state;
    }

    public void setAnimationDuration(long duration) {
        this.mAnimationDuration = duration;
    }

    /**
     * Plays the entry animation of one cell. Fade, helix, flip and wave start a single animator
     * inline; fan, tilt and curl build a set that starts at the end. For fan with animateToRight
     * false and an upward scroll (direction -1), rotation starts at (int)(-1 * 90) = -90 around
     * the top-left corner and translation starts at minus the view width, both easing to 0.
     */
    public void animateView(View view, long animationDuration, CITListView.AnimationType animationType, boolean animateToBack, boolean
            animateToRight) {

        int fromRotaion;
        AnimatorSet animatorSet = null;
        int tt = 0;
        switch (animationType) {
            case ANIMATION_TYPE_FADE:
                // This local shadows the field; the fade runs from transparent to the field's
                // recorded layout alpha.
                float viewAlpha = 0.0f;
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", viewAlpha, this.viewAlpha);
                anim.setDuration(animationDuration);
                anim.start();
                break;
            case ANIMATION_TYPE_FAN:
                float fromRot = animateToRight ? -90.0f : 90.0f;
                fromRotaion = (int) (scrollDirection * fromRot);
                tt = animateToRight ? view.getWidth() : -view.getWidth();
                int px = animateToRight ? view.getWidth() : 0;
                int py = animateToRight ? view.getHeight() : 0;
                view.setPivotX(px);
                view.setPivotY(py);
                // where is 0 is the final position
                ObjectAnimator anim_rotation = ObjectAnimator.ofFloat(view, "rotation",
                        fromRotaion, 0);
                // where tt and 0 are the X start and end position
                ObjectAnimator anim_translationX = ObjectAnimator.ofFloat(
                        view,
                        "translationX",
                        tt, 0);
                anim_rotation.setDuration(animationDuration);
                anim_rotation.setInterpolator(new DecelerateInterpolator());
                anim_translationX.setDuration(animationDuration);
                anim_translationX.setInterpolator(new DecelerateInterpolator());
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(anim_rotation, anim_translationX);
                break;
            case ANIMATION_TYPE_TILT:
                ObjectAnimator anim_scaleX = ObjectAnimator.ofFloat(view, "scaleX",
                        0, 1.0f);
                anim_scaleX.setDuration(animationDuration);
                anim_scaleX.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator anim_scaleY = ObjectAnimator.ofFloat(view, "scaleY",
                        0, 1.0f);
                anim_scaleY.setDuration(animationDuration);
                anim_scaleY.setInterpolator(new DecelerateInterpolator());
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(anim_scaleX, anim_scaleY);
                break;
            case ANIMATION_TYPE_HELIX:
                fromRotaion = animateToRight ? -180 : 180;
                // Helix and flip rotate around the view's center, unlike fan, which pivots on a
                // corner.
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);
                // where is 0 is the final
                // position
                ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotationY",
                        fromRotaion, 0);
                animation.setDuration(animationDuration);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
                break;
            case ANIMATION_TYPE_FLIP:
                fromRotaion = animateToBack ? -90 : 90;
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);
                // where is 0 is the final
                // position
                animation = ObjectAnimator.ofFloat(view, "rotationX",
                        fromRotaion, 0);
                animation.setDuration(animationDuration);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();
                break;
            case ANIMATION_TYPE_CURL:
                // Defines the way the curl will look
                fromRotaion = animateToRight ? -90 : 90;
                tt = animateToRight ? view.getWidth() : -view.getWidth();

                ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "rotationY", fromRotaion, 0);

                ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "translationX", tt, 0);
                anim1.setDuration(animationDuration);
                anim1.setInterpolator(new DecelerateInterpolator());
                anim2.setDuration(animationDuration);
                anim2.setInterpolator(new DecelerateInterpolator());
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(anim1, anim2);
                break;
            case ANIMATION_TYPE_WAVE:
                tt = animateToRight ? view.getWidth() : -view.getWidth(); // Animate Right -Left -
                anim = ObjectAnimator.ofFloat(view, "translationX", tt, 0);
                anim.setDuration(animationDuration);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.start();
                break;
        }

        // Only the set-based animation types reach here with a non-null set; the others have
        // already started.
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Decides whether a "page_tye" marker becomes a tap-to-load row (-9004) or an auto-load row
     * (-9005).
     */
    public void setInteractionNeedForPageLoad(boolean blnInteractionNeedForLoad) {
        this.interactionNeedForPageLoad = blnInteractionNeedForLoad;
    }

    /**
     * Method sets the header view added at top of the ListView.
     *
     * @param headerViewId layout name of the header view.
     */
    public void setHeaderViewId(String headerViewId) {
        this.headerViewId = headerViewId;
    }

    /**
     * Method sets the footer view added at bottom of the ListView.
     *
     * @param footerViewId layout name of the footer view.
     */
    public void setFooterView(String footerViewId) {
        this.footerViewId = footerViewId;
    }

    /**
     * Method sets the data bound to the header view.
     */
    public void setHeaderViewData(Object headerViewData) {
        this.headerViewData = headerViewData;
    }

    /**
     * Method sets the data bound to the footer view.
     */
    public void setFooterViewData(Object footerViewData) {
        this.footerViewData = footerViewData;
    }

    public void setSectionHeaderViewID(String sectionHeaderViewID) {
        this.mSectionHeaderViewID = sectionHeaderViewID;
    }

    public void setSectionBgImage(int sectionBgImage) {
        this.mSectionBgImage = sectionBgImage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setCellViewName(String mCellViewName) {
        this.mCellViewName = mCellViewName;
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    /**
     * Setting a non-null selection view id replaces the list view's selection map, discarding
     * earlier selections; the multi-selection setter does the same.
     */
    public void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        if (singleSelectionViewId != null)
            mCITListView.mSelection = new LinkedHashMap<String, Boolean>();
    }

    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.multipleSelectionViewId = multipleSelectionViewId;
        if (multipleSelectionViewId != null)
            mCITListView.mSelection = new LinkedHashMap<String, Boolean>();
    }

    public void setMultipleSelectionKey(String multiSelectionKey) {
        this.multipleSelectionKey = multiSelectionKey;

    }

    public void setCommonControlDetails(HBControlCommonDetails clsCommonControlDetails) {
        this.clsCommonControlDetails = clsCommonControlDetails;
    }

    /**
     * Rebuilds the session selection list. It is filled only when a selection key and a non-empty
     * session key are both set; otherwise it is left empty. Splitting on commas with surrounding
     * spaces, "12, 15 ,20" gives [12, 15, 20].
     */
    private void fetchSessionValuesForSelections() {
        if (mMultiSelectedData == null) {
            mMultiSelectedData = new ArrayList<String>();
        } else {
            mMultiSelectedData.clear();
        }

        if (multipleSelectionKey != null) {
            if (mCITListView.getMultipleSelectionSessionKey() != null && !mCITListView.getMultipleSelectionSessionKey().isEmpty()) {
                mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCITListView.getMultipleSelectionSessionKey(), "0");
                if (!CITActivity.isEmpty(mMultiSelectionSessionValue)) {
                    String[] mMultiSelectionSessionArray = mMultiSelectionSessionValue.split("\\s*,\\s*");
                    mMultiSelectedData = new LinkedList<String>(Arrays.asList(mMultiSelectionSessionArray));
                }
            }
        }

    }

    /**
     * Sets the multi-selection view of one row while binding. A row is checked when its key value
     * appears in the session list, or else when its own flag under keyNameToData parses as true.
     * For example, with key "id", session "3,7" and row {id=7} it is checked and "7" is put into
     * the selection. Any other row is unchecked and its flag cleared.
     */
    private void setMultiSelectionData(String multipleSelectionViewId2, RecyclerView.ViewHolder holder, Map<String, Boolean> selection, int position) {

        if (!CITActivity.isEmpty(multipleSelectionViewId2)) {
            int _id2 = mContext.getResources().getIdentifier(multipleSelectionViewId2, "id", packageName);
            final View _control2 = ((CellViewHolder) holder).get(_id2, position);
            if (mMultiSelectedData != null && mMultiSelectedData.size() > 0) {

                LinkedHashMap<String, Object> dataMap = (LinkedHashMap<String, Object>) (mListData).get(position);
                // Matching compares string forms, so numeric and string ids both match their
                // session text.
                if (dataMap.containsKey(multipleSelectionKey) && this.mMultiSelectedData.contains(dataMap.get(multipleSelectionKey).toString())) {
                    setCheckedStatusForSingleSelectionView(_control2, true);
                    // Sets item as selected in entire data source.
                    setDataForSelection(true, position);
                    selection.put(String.valueOf(((LinkedHashMap<String, Object>) (mListData).get(position)).get(multipleSelectionKey)), true);
                } else if (((LinkedHashMap<String, Object>) (mListData).get(position)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap<String, Object>) (mListData).get(position)).get(keyNameToData).toString())) {
                    setCheckedStatusForSingleSelectionView(_control2, true);
                    String keyToSet = null;
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) {
                        keyToSet = String.valueOf(((LinkedHashMap<String, Object>) (mListData).get(position)).get(multipleSelectionKey));
                    } else {
                        keyToSet = String.valueOf(position);
                    }
                    selection.put(keyToSet, true);
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                } else {
                    setCheckedStatusForSingleSelectionView(_control2, false);
                    setDataForSelection(false, position);
                }
            } else if (((LinkedHashMap<String, Object>) (mListData).get(position)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap<String, Object>) (mListData).get(position)).get(keyNameToData).toString())) {
                setCheckedStatusForSingleSelectionView(_control2, true);
                String keyToSet = null;
                if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) {
                    keyToSet = String.valueOf(((LinkedHashMap<String, Object>) (mListData).get(position)).get(multipleSelectionKey));
                } else {
                    keyToSet = String.valueOf(position);
                }
                selection.put(keyToSet, true);
                mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
            } else {
                setCheckedStatusForSingleSelectionView(_control2, false);
                setDataForSelection(false, position);
            }
        }
    }

    /**
     * Sets the single-selection view of one row while binding. With a selection key and session
     * key, the row whose key value equals the whole session string becomes the selection and pos
     * moves to it. Otherwise pos decides: the row at pos is checked and the others unchecked, and
     * with pos at -1 nothing changes.
     */
    private void setSingleSelectionData(String singleSelectionViewId2, RecyclerView.ViewHolder holder, Map<String, Boolean> selection, int position) {

        if (!CITActivity.isEmpty(singleSelectionViewId2)) {
            int _id2 = mContext.getResources().getIdentifier(singleSelectionViewId2, "id", packageName);
            final View _control2 = ((CellViewHolder) holder).get(_id2, position);
            if (multipleSelectionKey != null && mCITListView.getMultipleSelectionSessionKey() != null && !mCITListView.getMultipleSelectionSessionKey().isEmpty()) {
                String sessionData = mCITCoreFragment.getParametersHandler().getSessionValue(mCITListView.getMultipleSelectionSessionKey(), "0");
                // Sets item as selected in entire data source.
                LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) mListData.get(position);
                // The session string must equal the row's key value exactly, so a comma-separated
                // session value never matches a single row here.
                if (map != null && map.containsKey(multipleSelectionKey) && map.get(multipleSelectionKey).toString().equals(sessionData)) {
                    setDataForSelection(true, position);
                    setCheckedStatusForSingleSelectionView(_control2, true);
                    pos = position;
                    selection.clear();
                    String selectionValue;
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) {
                        selectionValue = String.valueOf(((LinkedHashMap<String, Object>) (mListData).get(pos)).get(multipleSelectionKey));
                    } else {
                        selectionValue = String.valueOf(pos);
                    }
                    selection.put(selectionValue, true);
                    mCITListView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                } else {
                    setDataForSelection(false, position);
                    setCheckedStatusForSingleSelectionView(_control2, false);
                }
            } else {
                if (pos != -1) {
                    if (position != pos) { // If current position is not equal to
                        setDataForSelection(false, position);
                        setCheckedStatusForSingleSelectionView(_control2, false);
                    } else { // If Current Position is equal to pos
                        setDataForSelection(true, position);
                        setCheckedStatusForSingleSelectionView(_control2, true);
                    }
                }
            }
        }
    }

    /**
     * Lets the list view preselect a row by adapter position; the next bind of each row checks or
     * unchecks it from this value.
     */
    public void setSingleSelectionPosition(int position) {
        pos = position;
    }

    /**
     * Method resets the last selected position item as non-selected
     */
    private void resetLastSelectedValue(boolean isSelected) {
        try {
            if (!TextUtils.isEmpty(keyNameToData) && preSingleSelectionPos > -1 && preSingleSelectionPos < mListData.size()) {
                LinkedHashMap<String, Object> dataMap = (LinkedHashMap<String, Object>) mListData.get(preSingleSelectionPos);
                dataMap.put(keyNameToData, isSelected ? "1" : "0");
            }
        } catch (Exception e) {
            LOGHB.d("resetLastSelectedValue", e.getMessage());
        }
    }

    // removes the checked change listener of the selection view.
    private void setNullCheckedChangeListener(View singleSelectionView) {
        // Dropping the checked listener keeps later setChecked calls during binding from firing
        // selection logic.
        if (singleSelectionView instanceof HBCheckBox) {
            ((HBCheckBox) singleSelectionView).setOnCheckedChangeListener(null);
        } else if (singleSelectionView instanceof HBToggleButton) {
            ((HBToggleButton) singleSelectionView).setOnCheckedChangeListener(null);
        }
    }

    private void setCheckedStatusForSingleSelectionView(View singleSelectionView, boolean isCheked) {
        // Views of other types are left untouched, so only checkbox and toggle selection views
        // show bound state.
        if (singleSelectionView instanceof HBCheckBox) {
            ((HBCheckBox) singleSelectionView).setChecked(isCheked);
        } else if (singleSelectionView instanceof HBToggleButton) {
            ((HBToggleButton) singleSelectionView).setChecked(isCheked);
        }
    }

    /**
     * Writes the selection flag as "1"/"0" in up to three places: the adapter row, the list's
     * collection data at the row's original index, and the original data list when no sections are
     * active. For example, row 5 with "position/of/item" = 2 selected updates row 5 and collection
     * item 2.
     */
    private void setDataForSelection(boolean isSelected, int position) {
        // Sets item as selected in entire data source.
        if (position != -1 && position < mListData.size()) {
            LinkedHashMap<String, Object> dataMap = (LinkedHashMap<String, Object>) mListData.get(position);
            // Each map row must carry its original index under the key chosen by section mode; a
            // missing key makes the int unboxing throw NullPointerException.
            int originalItemPosition = (int) dataMap.get((mCITListView.isSectionHeader() && !CITActivity.isEmpty(mCITListView.getSectionKey())) ?
                    "position/of/item/data" : "position/of/item");
            // An original index of -1 means the row has no counterpart in the collection data, so
            // only the adapter row is updated.
            if (originalItemPosition != -1) {
                if ((mCITListView.getOriginalDataList() != null && mCITListView.getOriginalDataList().size() > 0) && (!mCITListView.isSectionHeader() && CITActivity.isEmpty(mCITListView.getSectionKey())) && originalItemPosition < mCITListView.getOriginalDataList().size()) {
                    LinkedHashMap<String, Object> originalDataMap = (LinkedHashMap<String, Object>) mCITListView.getOriginalDataList().get(originalItemPosition);
                    originalDataMap.put(keyNameToData, isSelected ? "1" : "0");
                }
                LinkedHashMap<String, Object> listDataMap = ((LinkedHashMap<String, Object>) mCITListView.getListCollectionData().get(originalItemPosition));
                listDataMap.put(keyNameToData, isSelected ? "1" : "0");
            }
            dataMap.put(keyNameToData, isSelected ? "1" : "0");
        }
    }

    /**
     * Stores the page-row color and rebinds all rows; the color itself is applied when page
     * holders are created.
     */
    public void setLoadMoreBackgroundColor(int loadMoreBackgroundColor) {
        this.mLoadMoreBackgroundColor = loadMoreBackgroundColor;
        notifyDataSetChanged();
    }

    public void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.hbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
    }

    /**
     * Uses the selection control's data key, or "is_muliple_selected_key" when none is configured,
     * and shares the choice with the list view so both read the same flag.
     */
    private void findAndSetKeyNameToData(String keyNameToDataSource) {
        // assigning default key if single/multi selection exist.
        if (keyNameToDataSource == null || CITActivity.isEmpty(keyNameToDataSource)) {
            keyNameToDataSource = "is_muliple_selected_key";
        }
        // instantiating keyNameToData.
        keyNameToData = keyNameToDataSource;
        mCITListView.setSelectionViewKeyNameToData(keyNameToData);
    }

    /**
     * Single selection takes precedence when both ids are set. A configured id not found among the
     * cell controls shows a configuration error dialog and leaves keyNameToData unset.
     */
    private void getSingleSelectionAndMultiSelctionViewKeyNameToData() {
        CITControl citSelectionControl = null;
        if (singleSelectionViewId != null && !CITActivity.isEmpty(singleSelectionViewId)) {
            citSelectionControl = (CITControl) cellControlDetails.getMapControl().get(singleSelectionViewId);
            if (citSelectionControl == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "SingleSelectionView not found.Please check configuration for that.");
                return;
            }
        } else if (multipleSelectionViewId != null && !CITActivity.isEmpty(multipleSelectionViewId)) {
            citSelectionControl = (CITControl) cellControlDetails.getMapControl().get(multipleSelectionViewId);
            if (citSelectionControl == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "MultiSelectionView not found.Please check configuration for that.");
                return;
            }
        }
        if (citSelectionControl != null) {
            findAndSetKeyNameToData(citSelectionControl.getHbData());
        }
    }

    /**
     * Builds the delete button in code with the resource id named "cit_btn_swipe_delete". The same
     * name is the control's text id, which onBindViewHolder matches to wire delete clicks. The
     * control carries mapSwipeDeleteConfig as its events.
     */
    private CITControl getSwipeDeleteButton(String hbDeleteConfirmationTitle, String listViewId) {
        int btnSwipeDelteID = CITResourceUtils.getIdFromName(mCITCoreActivity.getContextCIT(), "cit_btn_swipe_delete");
        HBButton btnSwipeDelete = new HBButton(mCITCoreActivity, mCITCoreFragment, btnSwipeDelteID, "", listViewId);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParam.gravity = Gravity.CENTER;
        btnSwipeDelete.setLayoutParams(layoutParam);
        btnSwipeDelete.setText(hbDeleteConfirmationTitle);
        btnSwipeDelete.setId(btnSwipeDelteID);
        btnSwipeDelete.setGravity(Gravity.CENTER);
        btnSwipeDelete.setBackgroundColor(Color.parseColor("#FF0000"));
        btnSwipeDelete.setTextColor(Color.WHITE);
        CITControl delete_BtnControl = new CITControl(100, btnSwipeDelete.getId(), "cit_btn_swipe_delete", mCITListView.getCellViewId(), btnSwipeDelete, "", listViewId);
        delete_BtnControl.setMapControlEvents(mapSwipeDeleteConfig);
        return delete_BtnControl;

    }

    /**
     * An empty or missing title falls back to "Delete"; since a title is then always present, the
     * delete button depends only on the event configuration and the cell's right swipe view.
     */
    public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
        this.hbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
        if (CITActivity.isEmpty(this.hbDeleteConfirmationTitle)) {
            this.hbDeleteConfirmationTitle = "Delete";
        }

    }

    /**
     * Copies the list control's TABLE_SWIPE_DELETE event configuration into a map under the CLICK
     * key, so the delete button's control carries those actions as its click event. Without that
     * event the map stays as initialized.
     */
    private void getTableSwipeDeleteEventConfiguration() {
        CITControl mCITControl = (CITControl) mCITCoreFragment.findControlByID(mCITListView.getCommonHbControlDetails().getControlIDText());
        if (mCITControl != null) {
            if (mCITControl.getMapControlEvents() != null) {
                if (mCITControl.getMapControlEvents().containsKey(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name())) {
                    LinkedHashMap<String, Object> mapSwipeDeleteConfigFromXml = (LinkedHashMap<String, Object>) mCITControl.getMapControlEvents().get(ConfigTags.CONTROL_EVENTS.TABLE_SWIPE_DELETE.name());
                    mapSwipeDeleteConfig = new LinkedHashMap<String, Object>();
                    mapSwipeDeleteConfig.put(ConfigTags.CONTROL_EVENTS.CLICK.name(), mapSwipeDeleteConfigFromXml);
                }
            }
        }
    }

    /**
     * The listener captures the row list and position from the bind that set it. On click it
     * records the selected row, points the control at the clicked view and hands the list control,
     * row data and position to onTableSwipeDelete. Setup errors are printed, not rethrown.
     */
    private void setBtnSwipeDeleteOnClickListeners(final CITControl swipeControl, final ArrayList<Object> inputParams, final int position) {
        try {
            final View currentControl = swipeControl.getControlAsObject() != null ? (View) swipeControl
                    .getControlAsObject() : null;
            if (currentControl != null) {
                currentControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCITListView.setSelectedRowItemPosition(position);
                        swipeControl.setControlAsObject(v);
                        CITControl citControl = (CITControl) mCITCoreFragment.findControlByID(mCITListView.getCommonHbControlDetails().getControlIDText());
                        mCITCoreFragment.onTableSwipeDelete(citControl, inputParams, position);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*******************************************************************************************
     * Method Description : Checks whether the first item of the list is the header item.
     ******************************************************************************************/
    public boolean isHeaderEnabled()
    {
        // Only position 0 is checked, so the header marker is expected first; an empty list makes
        // get(0) throw.
        boolean isHeaderEnabled = false;
        if (mListData.get(0) instanceof String && isItemOfType(mListData, 0, "header_type")) {
            isHeaderEnabled = true;
        }
        return isHeaderEnabled;
    }
    /*******************************************************************************************
     * Method Description : Method returns SectionPosition by checking item Type
     * @param position : represent the Integer value
     ******************************************************************************************/
    public int getSectionFirstPosition(int position) {
        // First position of the section a row belongs to, for sticky headers. Without a fixed
        // header, and for the header marker, it is 0. Other markers use lastSectionPosition, and
        // map rows use "position/of/section"; both shift by one when a header occupies position 0.
        // For example, section 4 with a header gives 5. A non-numeric value is printed and gives
        // 0.
        int i = 0;
        if (!mCITListView.isFixedHeader()) { // Check for fixed header enabled
            return 0;
        } else {
            if (mListData.get(position) instanceof String) { // Check for marker item
                if (isItemOfType(mListData, position, "header_type")) { // Check for header item
                    return i;
                } else {
                    i = lastSectionPosition; // Get the position of section.
                    if (this.isHeaderEnabled()){
                        i=i+1;
                    }
                    return i;
                }
            } else {

                try {
                    LinkedHashMap<String, Object> dataMap = (LinkedHashMap<String, Object>) mListData.get(position);
                    if (dataMap.containsKey("position/of/section")) {
                        i = Integer.parseInt("" + ((LinkedHashMap<String, Object>) mListData.get(position)).get("position/of/section"));
                        if (this.isHeaderEnabled()){
                            i=i+1;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return i;// Get the position of section.

            }
        }
    }

    /**
     * Builds and caches controls for every extra cell layout the list view maps by name, skipping
     * layouts already cached, and registers them with the fragment. This must run before
     * getItemViewType returns those layout ids, since binding looks them up in mapCellsDetails.
     * Any failure is logged and ends the loop.
     */
    public void updateCellWillLoadControls(){
        try{
            LinkedHashMap<String,Integer> mapCell = mCITListView.getMapCellId();
            for(String key: mapCell.keySet()){
                int will_cell_load_resource_layout_id = mapCell.get(key);
                if(!mapCellsDetails.containsKey(will_cell_load_resource_layout_id)){
                    GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                    getControlsFromXML.setListCollectionIdName(mCITListView.getCommonHbControlDetails().getControlIDText());
                    View view = LayoutInflater.from(mCITCoreActivity.getContextCIT()).inflate(will_cell_load_resource_layout_id,null);
                    ControlDetails controlDetails = getControlsFromXML.getTableCellControls(key, view, mCITCoreFragment);
                    mapCellsDetails.put(will_cell_load_resource_layout_id,controlDetails);
                    if(mCITCoreFragment != null && controlDetails != null){
                        mCITCoreFragment.addControlWidget(controlDetails.getMapControl());
                    }
                }
            }
        }catch (Exception e){
            LOGHB.e("CITListViewAdapter",e.getMessage());
        }
    }
}
