/*
 * Shows rows of map data in a RecyclerView, with optional section headers, header and footer rows,
 * paging, selection and a fast scroller, all hosted in this RelativeLayout. The constructor only
 * records raw XML attribute strings; initCoreSetup resolves them against the activity, builds the
 * RecyclerView (placed inside a SwipeRefreshLayout when pull refresh is configured), the fast
 * scroller and the adapter, and wires row clicks to the fragment. Data from handleApiResponse or
 * handleControlData goes through setData or updateListData into mMapDataList, and showData
 * rebuilds mModifiedDataList, the display list handed to CITListViewAdapter, adding section,
 * header, footer, loading and empty marker rows. Each displayed row carries "position/of/item" and
 * "position/of/item/data" so that edits from pickers, deletes and reloads can be written back into
 * mMapDataList. Selection is held in mSelection and mirrored to a fragment session value as comma
 * separated keys.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.controls.picker.singleselection.CITSingleSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.controls.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.CITListItemDecorator;
import com.teldavo.widgets.citlistview.CITListViewAdapter;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.RecyclerViewFastScroller;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.PixelUtil;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the SwipeRefreshLayout.OnRefreshListener: init(CITCoreActivity, CITCoreFragment)
 * registers this, so a pull gesture ends up in onRefresh.
 */
public class CITListView extends RelativeLayout implements IListCollectionControlWork,
        SwipeRefreshLayout.OnRefreshListener, IListControlWork {
    /**
     * Prefix for LOGHB errors; callers append "#methodName" so the log names the failing method.
     */
    private static final String LOG = CITListView.class.getName();
    /**
     * Static, so it is shared by every instance, and createSettingsKeyData replaces it each time
     * any list view runs init(AttributeSet). It holds the names of the paging metadata keys that
     * getSettingsDataForCase copies onto the first row of a response.
     */
    public static LinkedHashMap<String, Object> settingsKeys = null;
    /**
     * Public flag cleared by setInitialLoad; no method here sets it to true.
     */
    public boolean isHeaderDataSetFromLoad = false;
    private final AttributeHandler clsAttributeHandler;
    private final ControlCommonUtils controlCommonUtils;
    public CITSearchBar searchBar;
    /**
     * Selected rows keyed by String.valueOf of each row's mMultipleSelectionKey value, each mapped
     * to true. showData rebuilds it from the session value on every call after the first.
     */
    public Map<String, Boolean> mSelection;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    private CITListViewAdapter mAdapter;
    /**
     * Backing rows in data order, after any sorting done by showData. "position/of/item/data" on a
     * displayed row is an index into this list, and getListCollectionData returns this same list
     * object.
     */
    private List mMapDataList;

    private RecyclerView mRecyclerView;
    private RecyclerViewFastScroller fastScroller;
    private SwipeRefreshLayout swipeRefreshLayout;
    // Id given to the SwipeRefreshLayout so other views can be aligned to it
    private int SWIPE_REFRESH_LAYOUT_ID = 1001;
    private String mDataSourceKey;
    private String mAttrDataSourceKey;
    private String mCellViewId;
    /**
     * Set to null before each row's onCellWillLoad callback. During that callback
     * changeObjectProperty(CELL_ID) can assign a layout name here, which then overrides the
     * default cell layout for that one row.
     */
    private String cellWillLoadId;
    /**
     * Layout id for the default cell, resolved in initCoreSetup and written into each row as
     * "cit_cell_id" unless a row chooses its own layout.
     */
    private int mCellViewLayoutResourceId;
    private String mNoRecordsViewId;
    private String mHeaderViewName;
    private String mFooterViewName;
    private Context mContext;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private CITControl citControlListView;
    private RecyclerView.LayoutManager mLayoutManager;
    private String mSectionHeaderViewID;
    /**
     * The list the adapter displays. It mixes cloned row maps with String markers: "header_type"
     * at the start, "footer_type" at the end, "page_tye" for the loading row and "empty_type" for
     * the empty state.
     */
    private List mModifiedDataList;
    private String mPageLoadInteractionViewId;
    // Interaction Need For Page load - Default false
    private boolean isInteractionNeedForPageLoad = false;
    private String mPageTokenID;
    private String mMultipleSelectionKey;
    private String selectionKeys;
    private boolean notify;
    private String multipleSelectionSessionKey;
    private String singleSelectionViewId = null;
    private String multiSelectionViewId;
    private String selectionViewKeyNameToData;
    private ArrayList<String> selectionKeysList;
    private ArrayList<String> multipleSelectionKeysList;
    /**
     * True exactly when setPageTokenID received a non-empty id, unless setLoadMoreEnable is called
     * directly later.
     */
    private boolean isLoadMoreEnable;
    private String mSortingKey;
    private boolean isSortingEnable;
    private AnimationType mAnimationType;
    private boolean isSectionHeader;
    private boolean isFixedHeader;
    private String mSectionHeaderBgImage;
    private boolean isSectionHeaderSingleCharacter;
    /**
     * Drawable resource id for section header backgrounds, or -1 when no image is set or the
     * lookup failed.
     */
    private int mSectionBgImage;
    private boolean mAttrFastScrolling;
    private String mSectionKey;
    private boolean isIndexing;
    private boolean mAttrIndexing;
    /**
     * fastScrollMargin starts as a dp count read in init(AttributeSet) (default 8) and is turned
     * into pixels in the second init before it is used as the scroller's right margin.
     */
    private int fastScrollLayout;
    private int fastScrollBubble;
    private int fastScrollHandle;
    private int fastScrollMargin;
    private int sectionIndexHighlightedBarColor;
    private int sectionIndexTextColor;
    private int sectionIndexBackgroundColor;
    private ListSelectionType listSelectionType = null;
    private LinkedHashMap<String, Object> pickerdata;
    /**
     * -1 means no picker position has been recorded.
     */
    private int positionForPickerInList = -1;
    private int positionForMultiSelectionPickerInList;
    private int childControlRowItem;
    private int swipeHeight;
    private String headerViewKeyToDataSource;
    private String footerViewKeyToDataSource;
    /**
     * Copy of the first row of the latest data, holding the page token and paging metadata.
     * setLoadMoreData reads the token from it and onLoadMore sends it with the next-page request.
     */
    private LinkedHashMap<String, Object> firstRowData = new LinkedHashMap<String, Object>();
    private boolean isSortingOrderAscending;
    private String changeTablePropertySortingKey;
    /**
     * When true, showData does not raise onTableLoadedSuccessfully; changeTableProperty sets it
     * for single row changes, deletes and scrolling.
     */
    private boolean fromSingleRowUpdate = false;
    private int mLoadMoreBgColor;

    /**
     * -1 in these four fields means no alternate row color or image was configured.
     */
    private int mOddNumberTableCellBackgroundColor = -1;
    private int mEvenNumberTableCellBackgroundColor = -1;
    private int mOddNumberTableCellBackgroundImage = -1;
    private int mEvenNumberTableCellBackgroundImage = -1;
    private boolean mEnableOddEvenTableCellBackground;
    private String mAttrOddNumberTableCellBackgroundImage;
    private String mAttrEvenNumberTableCellBackgroundImage;
    private String mAttrOddNumberTableCellBackgroundColor;
    private String mAttrEvenNumberTableCellBackgroundColor;
    private String mAttrDividerColor;
    /**
     * Guards onLoadMore so one next-page request is in flight at a time; cleared when a next page
     * arrives in handleLoadMorePagingData or new data goes through setData.
     */
    private boolean isLoadMoreCalled = false;
    // Selected position in the list
    private int selectedRowItemPosition = -1;
    private String mAttrCellViewId;
    private String mAttrNoRecordsViewId;
    private String mAttrPageTokenId;
    private String mAttrMultipleSelectionKey;
    private String mAttrSingleSelectionViewId;
    private String mAttrMultipleSelectionViewId;
    private String mAttrLoadMoreBackgroundColor;
    private String mAttrSortingKey;
    private String mAttrSectionHeaderViewID;
    private String mAttrSectionHeaderBgImage;
    private String mAttrSectionHeaderBgColor;
    private String mAttrSectionKey;
    private boolean isFastScroll = false;
    private String mAttrMultipleSelectionSessionKey;
    private String mAttrSectionIndexHighlightedBarColor;
    private String mAttrSectionIndexBackgroundColor;
    private String mAttrSectionIndexTextColor;
    private View mEmptyView = null;
    /**
     * 1 means no custom divider; any other value makes the second init resolve divider dimensions
     * and call setDecoration.
     */
    private int mDividerStyle = 1;
    private int mDividerHeight = 0;
    private boolean mAnimateToRight;
    private boolean mAnimateToBack;
    private boolean dynamicHeight;
    private boolean isInitialLoad = true;
    /**
     * Records that setEmptyViewData hid this whole control, so showData can make it visible again
     * once rows exist.
     */
    private boolean isHiddenForEmptyView = false;
    /**
     * Visibility declared in XML, captured when the constructor ends, so handleControlData does
     * not make visible a list that was declared GONE.
     */
    private int visibility = View.VISIBLE;
    /**
     * Names of metadata keys found on the first row but not on the second, learned once by
     * saveSettingKey. getFilteredData and updateListData use them to keep paging data on row 0.
     */
    private LinkedHashMap<String, Object> mapSettingsKeys = new LinkedHashMap<String, Object>();
    /**
     * Cache from cell layout name to layout resource id, so each custom cell layout is looked up
     * once.
     */
    private LinkedHashMap<String, Integer> mapCellId = new LinkedHashMap<String, Integer>();
    private String dataFrom;
    /**
     * Unfiltered rows of the current data. getFilteredData reads its first row to restore metadata
     * that the search filter may have dropped.
     */
    private ArrayList<Object> mOriginalDataList = new ArrayList<Object>();
    /**
     * Empty map sent by onLoadMore in place of firstRowData when no first row has been stored.
     */
    private LinkedHashMap<String, Object> noDataSettingValues = new LinkedHashMap<String, Object>();
    /**
     * Row animation duration in milliseconds; setAnimationDuration converts from seconds.
     */
    private long mAnimationDuration;
    private String mAttrHeaderViewId;
    private String mAttrFooterViewId;
    private int mDividerInsetLeft = 0;

    private int mDividerInsetRight = 0;

    private int mAttrDividerHeight;

    private int mAttrDividerInsetLeft;

    private int mAttrDividerInsetRight;
    private boolean isAnimationRequired = false;
    private String mAttrScrollEnable = "NO";
    private String mHbDeleteConfirmationTitle;
    private String mHbSwipeDeleteEnableKey;
    /**
     * Last raw API response; when there are no rows, showData passes it to setEmptyViewData so its
     * first map can back the empty state row.
     */
    private Object apiResponseObject;

    private int mDividerColor= 0;

    /**
     * The view needs an id from a resource: getResourceEntryName throws
     * Resources.NotFoundException for an id that is not a resource. 107 is the control type code
     * passed to both the attribute handler and ControlCommonUtils.
     */
    public CITListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        clsAttributeHandler = new AttributeHandler(context, attrs,
                "http://schemas.android.com/apk/res-auto");

        clsCommonHbControlDetails = clsAttributeHandler
                .getControlCommonDetail(this.getId(), context.getResources().getResourceEntryName(this.getId()),
                        107);

        controlCommonUtils = new ControlCommonUtils(context, this,
                107, clsCommonHbControlDetails);

        // The raw attribute string is kept and resolved through AttrHelper.getStringValue, so the
        // data source key may be given as a literal or through a resource.
        mAttrDataSourceKey = AttrHelper.getAttribValue(attrs, "hbDataSourceKey");
        // init(attrs) below creates the adapter before its setters push values into it; everything
        // that needs the activity context waits until initCoreSetup.
        setDataSourceKey(AttrHelper.getStringValue(context, mAttrDataSourceKey));

        // for Getting attributes Value from attrs
        init(attrs);
        // For Set Visibility
        visibility = this.getVisibility();
    }

    /**
     * Returns the value for the row at the given adapter position. Header and footer marker rows
     * take their data from the header and footer view data respectively. With receiver ids, only
     * the first receiver's data key is looked up. With no receiver ids, the date picker's own data
     * is returned. Otherwise the result is "".
     */
    @SuppressWarnings("unchecked")
    private String getDataForReceiverId(View tappedItemView, int position, String receiverIds) {
        // Position is an adapter position, so it can land on a marker string as well as a row map;
        // header and footer markers resolve to the adapter's header or footer data.
        if (this.mAdapter != null && this.mAdapter.getData() != null) {
            LinkedHashMap<String, Object> selectedRowItemData = null;
            if (this.mAdapter.getData().get(position) instanceof String
                    && this.mAdapter.getData().get(position).toString()
                    .equalsIgnoreCase("header_type")) {
                Object headerViewData = this.mAdapter.getHeaderViewData();
                if (headerViewData instanceof ArrayList<?>) {
                    // A list-shaped header data object contributes its first element only.
                    selectedRowItemData = (LinkedHashMap<String, Object>) (((ArrayList<Object>) headerViewData)
                            .get(0));
                } else if (headerViewData instanceof LinkedHashMap<?, ?>) {
                    selectedRowItemData = (LinkedHashMap<String, Object>) headerViewData;
                }
            } else if (this.mAdapter.getData().get(position) instanceof String
                    && this.mAdapter.getData().get(position).toString()
                    .equalsIgnoreCase("footer_type")) {
                // The footer_type branch reads the footer data.
                Object headerViewData = this.mAdapter.getFooterViewData();
                if (headerViewData instanceof ArrayList<?>) {
                    selectedRowItemData = (LinkedHashMap<String, Object>) (((ArrayList<Object>) headerViewData)
                            .get(0));
                } else if (headerViewData instanceof LinkedHashMap<?, ?>) {
                    selectedRowItemData = (LinkedHashMap<String, Object>) headerViewData;
                }
            } else {
                // Any other marker string, such as "page_tye", fails this cast.
                selectedRowItemData = (LinkedHashMap<String, Object>) this.mAdapter
                        .getData().get(position);
            }

            if (selectedRowItemData != null) {
                if (!TextUtils.isEmpty(receiverIds)) {
                    // Only the first receiver decides which value is returned
                    String[] receiverIdArray = StringUtils.split("|||",
                            !receiverIds.contains("|||") ? receiverIds + "|||" : receiverIds, true);
                    // The split input always ends in "|||", so a single id such as "txtName" still
                    // yields an array whose first element is that id.
                    if (receiverIdArray.length > 0 && !TextUtils.isEmpty(receiverIdArray[0])) {
                        // citCoreFragment is set in initCoreSetup; calling this earlier fails
                        // here.
                        CITControl receiverControl = citCoreFragment.findControlByID(receiverIdArray[0]);
                        if (receiverControl != null
                                && ICommonControlWork.class.isInstance(receiverControl.getControlAsObject())) {
                            ICommonControlWork receiver = (ICommonControlWork) receiverControl.getControlAsObject();
                            if (!CITActivity.isEmpty(receiver.getKeyNameToData())
                                    && selectedRowItemData.containsKey(receiver.getKeyNameToData())) {
                                return String.valueOf(selectedRowItemData.get(receiver.getKeyNameToData()));
                            }
                        }
                    }
                } else if (tappedItemView != null && tappedItemView instanceof CITCustomDatePicker) {
                    // Without receiver ids the value comes from the tapped date picker itself, not
                    // from the row.
                    CITCustomDatePicker datePicker = (CITCustomDatePicker) tappedItemView;
                    if (!TextUtils.isEmpty(datePicker.getData())) {
                        return datePicker.getData().toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Writes the value into the given row under each receiver's data key. When the row carries
     * "position/of/item", the same key is also written into the backing list at the row's data
     * index ("position/of/item/data" in sectioned mode).
     */
    @SuppressWarnings("unchecked")
    private void setDataForThePickerReceivers(String receiverIds, LinkedHashMap<String, Object> selectedRowItemData,
                                              String value) {
        // Each receiver's data key gets the same value, so several receivers can share one picker
        // result.
        if (!CITActivity.isEmpty(receiverIds)) {
            // Appending "|||" lets one id without a separator split the same way as a list, for
            // example "a" becomes "a|||".
            String[] receiverIdArray = StringUtils.split("|||",
                    !receiverIds.contains("|||") ? receiverIds + "|||" : receiverIds, true);
            if (receiverIdArray.length > 0) {
                for (String receiverId : receiverIdArray) {
                    if (!TextUtils.isEmpty(receiverId)) {
                        CITControl receiverControl = citCoreFragment.findControlByID(receiverId);
                        if (receiverControl != null
                                && ICommonControlWork.class.isInstance(receiverControl.getControlAsObject())) {
                            ICommonControlWork receiver = (ICommonControlWork) receiverControl.getControlAsObject();
                            if (!CITActivity.isEmpty(receiver.getKeyNameToData())) {
                                // Writes into the displayed row map, which showData cloned from
                                // the backing row, so the backing row must be updated as well.
                                selectedRowItemData.put(receiver.getKeyNameToData(), value);
                                // Keep the main data source in sync.
                                if (selectedRowItemData.containsKey("position/of/item")) {
                                    // Sectioned rows use "position/of/item/data" because grouping
                                    // by section can change the order relative to mMapDataList;
                                    // flat rows use "position/of/item", which there equals the
                                    // data index.
                                    int position = (int) selectedRowItemData.get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item");
                                    ((LinkedHashMap<String, Object>) getListCollectionData().get(position))
                                            .put(receiver.getKeyNameToData(), value);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties mMapDataList in place; the adapter keeps showing the old display list until showData
     * runs again.
     */
    private void clearData() {
        if (getListCollectionData() != null) {
            getListCollectionData().clear();
        }
    }

    /**
     * The values are empty placeholders; only the key names are used when paging metadata is
     * collected from a response.
     */
    @SuppressWarnings("unused")
    public static void createSettingsKeyData() {

        settingsKeys = new LinkedHashMap<String, Object>();
        settingsKeys.put("per_page", "");
        settingsKeys.put("count", "");
        settingsKeys.put("curr_page", "");
        settingsKeys.put("prev_page", "");
        settingsKeys.put("next_page", "");
        settingsKeys.put("success", "");
    }

    @SuppressWarnings("unchecked")
    private void deleteMultipleRow(String keyToData, String value) {

        // i counts every iterator step, removed rows included, so i == 0 means the first row of
        // the list before any removal.
        int i = -1;
        boolean findSetting = false;
        LinkedHashMap<String, Object> settingData = null;
        // Removes each row whose value under keyToData equals value ignoring case; the iterator's
        // remove keeps the loop valid while the list shrinks.
        Iterator<Object> iter = getListCollectionData().iterator();
        while (iter.hasNext()) {
            i++;
            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) iter
                    .next();
            if (map.containsKey(keyToData)) {

                if (map.get(keyToData).toString()
                        .equalsIgnoreCase(value)) {
                    // Row 0 holds the paging metadata; when it is removed and other rows remain,
                    // the metadata is captured so it can be put onto the new first row.
                    if (i == 0 && getListCollectionData().size() > 1) {
                        settingData = CommonUtils
                                .getSettingsData(getListCollectionData());
                        findSetting = true;
                    }
                    // The iterator removes the row.
                    iter.remove();
                    // Drops the row from mSelection and rewrites the session value, so deleted
                    // rows do not stay selected.
                    removeValuesFromSession(map);

                }
            }
            Log.d("", "");
        }

        // Example: rows A, B, C with metadata on A and A matching: A is removed, B becomes row 0
        // and receives A's metadata.
        if (getListCollectionData().size() > 0 && settingData != null && findSetting) {
            ((LinkedHashMap<String, Object>) getListCollectionData().get(0)).putAll(settingData);
        }
        // showData rebuilds the display list, so adapter positions change for every row after the
        // deleted ones.
        isInitialLoad = true;
        showData();
    }

    /**
     * The selected position is an adapter position. "position/of/item" ("position/of/item/data"
     * in sectioned mode) turns it into an index in the backing list. The settings data held on
     * row 0 is copied to row 1 before row 0 is removed.
     */
    @SuppressWarnings("unchecked")
    private void deleteSingleRow(int selectedPosition) {

        // selectedPosition is the adapter position recorded by the row click listener.
        if (selectedPosition > -1 && this.mAdapter != null
                && this.mAdapter.getData() != null) {
            // A header or footer marker at that position is a String and fails this cast.
            LinkedHashMap<String, Object> selectedRowItemData = (LinkedHashMap<String, Object>) this.mAdapter
                    .getData().get(selectedPosition);
            if (selectedRowItemData != null) {
                // This throws when the selected row has no such position key, for example a
                // header marker string.
                int currentPosition = (int) selectedRowItemData
                        .get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item");

                removeValuesFromSession((LinkedHashMap<String, Object>) getListCollectionData().get(
                        currentPosition));

                // Row 1 becomes row 0 after the removal, so it receives the metadata first; with a
                // single row nothing is copied.
                if (currentPosition == 0) {

                    if (currentPosition == 0 && getListCollectionData().size() > 1) {
                        LinkedHashMap<String, Object> settingData = CommonUtils
                                .getSettingsData(getListCollectionData());
                        ((LinkedHashMap<String, Object>) getListCollectionData().get(1)).putAll(settingData);
                    }
                }
                // remove(int) removes by index because currentPosition is a primitive int.
                getListCollectionData().remove(currentPosition);

                isInitialLoad = true;
                // Positions shift after a delete, so the single selection highlight is cleared
                // rather than left on another row.
                this.mAdapter.setSingleSelectionPosition(-1);
                showData();
            }
        }

    }

    private String getChangeTablePropertySortingKey() {
        return changeTablePropertySortingKey;
    }

    private boolean getSortingOrderAscending() {
        return isSortingOrderAscending;
    }

    /**
     * Routes a response by event type: next page appends, pull refresh replaces, anything else
     * loads fresh; select-row, loaded and timer events are ignored. Exceptions, including a
     * response that is not an ArrayList, are caught and logged.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleApiResponse(Object dataObject, ConfigTags.CONTROL_EVENTS type,
                                  String controlId) {
        try {
            if (type == ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW
                    || type == ConfigTags.CONTROL_EVENTS.TABLE_LOADED_SUSSCESSFULLY
                    || type == ConfigTags.CONTROL_EVENTS.TIMER_FIRED) {
                return;
            }
            // Kept so that an empty result can still show the empty view with this response's
            // first map.
            apiResponseObject = dataObject;
            ArrayList<Object> responseHandlersList = (ArrayList<Object>) dataObject;
            boolean isValid = HiddenConditionUtils
                    .isSuccessResponse(responseHandlersList);

            // A failed response for a normal load becomes an empty list through handleControlData;
            // a failed next page falls through and goes to updateListData, which checks the status
            // itself.
            if (!isValid && type != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE
                    && type != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
                handleControlData(new ArrayList<Object>(),
                        getCommonHbControlDetails().getControlIDText(), false, "");
                return;
            }

            CommonUtils commonUtils = new CommonUtils();

            // Next-page responses keep the header and footer data from the first page.
            if (type != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                setHeaderAndFooterData(responseHandlersList, commonUtils);
            }

            // Cleared so the following showData raises onTableLoadedSuccessfully.
            fromSingleRowUpdate = false;
            if (type == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                handleLoadMorePagingData(dataObject);

            } else if (type == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH) {
                handlePullToRefreshData(dataObject);
            } else {
                handleLoadEventData(dataObject);
            }

        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private void handleLoadEventData(Object dataObject) {
        // Without a data source key the whole response is treated as the row list.
        Object childDataObject = dataObject;
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            childDataObject = new CommonUtils().getChildMapData(dataObject,
                    getKeyToDataSource(), ArrayList.class);
        }

        // Only a non-empty list whose first element is a map gets metadata merged into its first
        // row.
        if (childDataObject instanceof ArrayList<?>
                && ((ArrayList<?>) childDataObject).size() > 0) {
            if (((ArrayList<?>) childDataObject).get(0) instanceof LinkedHashMap<?, ?>) {
                if (dataObject instanceof ArrayList<?>) {
                    if (dataObject instanceof ArrayList<?>) {
                        // Paging metadata named in settingsKeys is taken from the top-level
                        // response and put onto row 0, where setLoadMoreData and onLoadMore look
                        // for the page token.
                        LinkedHashMap<String, Object> listFirstObject = CommonUtils
                                .getSettingsDataForCase(settingsKeys,
                                        (ArrayList<Object>) dataObject);

                        ((LinkedHashMap<String, Object>) ((ArrayList<?>) childDataObject)
                                .get(0)).putAll(listFirstObject);
                    }

                }

            }
        }

        // Captures the first row before the search filter runs; setData captures it again from the
        // filtered rows.
        setFirstData(childDataObject);
        // Stop pull-to-refresh right here
        swipeRefreshLayout.setRefreshing(false);

        // The old rows are cleared before setData so a short response does not leave stale rows
        // behind.
        this.clearData();
        // getChildMapData can return an empty String when the key yields no list; that becomes an
        // empty list. Any other non-list value fails the cast in setData's argument.
        if (childDataObject instanceof String
                && String.valueOf(childDataObject).equalsIgnoreCase("")) {
            this.setData(new ArrayList<Object>());
        } else {
            this.setData((ArrayList<Object>) childDataObject);
        }
    }

    @SuppressWarnings("unchecked")
    private void handleLoadMorePagingData(Object dataObject) {
        try {
            // Same child lookup and metadata merge as a normal load, so the new page's row 0
            // carries the current page token.
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                Object childDataObject = new CommonUtils().getChildMapData(dataObject, getKeyToDataSource(),
                        ArrayList.class);
                if (childDataObject != null && childDataObject instanceof ArrayList) {
                    if (((ArrayList<?>) childDataObject).size() > 0) {
                        LinkedHashMap<String, Object> settingsData = CommonUtils
                                .getSettingsDataForCase(settingsKeys,
                                        (ArrayList<Object>) dataObject);
                        ((LinkedHashMap<String, Object>) ((ArrayList<?>) childDataObject).get(0)).putAll(settingsData);
                    }
                }
                dataObject = childDataObject;
            } else if (dataObject != null && dataObject instanceof ArrayList) {
                if (((ArrayList<?>) dataObject).size() > 0) {
                    LinkedHashMap<String, Object> settingsData = CommonUtils
                            .getSettingsDataForCase(settingsKeys,
                                    (ArrayList<Object>) dataObject);
                    ((LinkedHashMap<String, Object>) ((ArrayList<?>) dataObject).get(0)).putAll(settingsData);
                }
            }
            // firstRowData now holds the new page's token, so the next onLoadMore asks for the
            // following page.
            setFirstData(dataObject);
            // Allows the next scroll to the end to request another page.
            isLoadMoreCalled = false;
            if (this.mMapDataList == null) {
                this.mMapDataList = new ArrayList<LinkedHashMap<String, Object>>();
            }
            // Appends to the backing rows rather than replacing them; showData then rebuilds the
            // whole display list.
            this.updateListData((ArrayList<Object>) dataObject);
            this.showData();
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleLoadMorePagingData", e.getMessage());
        }


    }

    @SuppressWarnings("unchecked")
    private void handlePullToRefreshData(Object dataObject) {
        // Unlike a next page, a refresh replaces all rows, so the list is cleared and loaded like
        // a first load.
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            Object childDataObject = new CommonUtils().getChildMapData(dataObject, getKeyToDataSource(),
                    ArrayList.class);
            if (childDataObject != null && childDataObject instanceof ArrayList) {
                if (((ArrayList<?>) childDataObject).size() > 0) {
                    LinkedHashMap<String, Object> settingsData = CommonUtils
                            .getSettingsDataForCase(settingsKeys,
                                    (ArrayList<Object>) dataObject);
                    ((LinkedHashMap<String, Object>) ((ArrayList<?>) childDataObject).get(0)).putAll(settingsData);
                }
            }
            dataObject = childDataObject;
        }
        // With a data source key but no list under it, dataObject becomes null here and setData
        // treats that as empty.
        setFirstData(dataObject);
        // Stop pull-to-refresh right here
        swipeRefreshLayout.setRefreshing(false);

        this.clearData();
        // isInitialLoad is set back to true as on a first load.
        isInitialLoad = true;
        this.setData((ArrayList<Object>) dataObject);
    }

    private void init(AttributeSet attrs) {

        // Resets the shared static metadata key map.
        createSettingsKeyData();

        // Created before the attributes are read because setters called below, such as
        // setAnimationType, push values into the adapter.
        this.mAdapter = new CITListViewAdapter(this);
        mAdapter.setCommonControlDetails(this.clsCommonHbControlDetails);
        mModifiedDataList = new ArrayList<Object>();

        // With null attrs every setting keeps its field default.
        if (attrs != null) {
            this.mAttrSectionIndexHighlightedBarColor = AttrHelper.getAttribValue(attrs, "setSectionIndexBarColor");
            this.mAttrSectionIndexBackgroundColor = AttrHelper.getAttribValue(attrs, "sectionIndexBackgroundColor");
            this.mAttrSectionIndexTextColor = AttrHelper.getAttribValue(attrs, "setSectionIndexTextColor");

            // Odd/even cell background flag
            this.mEnableOddEvenTableCellBackground = AttrHelper.getAttribValue(attrs,
                    "isAlternateCellBG", false);

            // Odd/even cell background images
            this.mAttrOddNumberTableCellBackgroundImage = AttrHelper
                    .getAttribValue(attrs, "hbOddRowBgImage");
            this.mAttrEvenNumberTableCellBackgroundImage = AttrHelper
                    .getAttribValue(attrs, "hbEvenRowBgImage");

            // Odd/even cell background colors
            this.mAttrOddNumberTableCellBackgroundColor = AttrHelper
                    .getAttribValue(attrs, "hbOddRowBgColor");
            this.mAttrEvenNumberTableCellBackgroundColor = AttrHelper
                    .getAttribValue(attrs, "hbEvenRowBgColor");

            this.mPageLoadInteractionViewId = AttrHelper.getAttribValue(attrs, "hbPageLoadViewId");

            setAnimateToBack(AttrHelper.getAttribValue(attrs, "animateToBack"));
            setAnimateToRight(AttrHelper.getAttribValue(attrs, "animateToRight"));

            this.mAttrCellViewId = AttrHelper.getAttribValue(attrs, "hbCellViewId");
            this.mAttrNoRecordsViewId = AttrHelper.getAttribValue(attrs, "hbNoRecordsViewId");
            this.mAttrPageTokenId = AttrHelper.getAttribValue(attrs, "hbPageTokenId");
            setInteractionNeedForPageLoad(AttrHelper.getAttribValue(attrs, "isInteractionNeedForPageLoad", false));

            this.mAttrMultipleSelectionKey = AttrHelper
                    .getAttribValue(attrs, "hbMultipleSelectionKeys");

            // View ids used for single and multiple selection.
            this.mAttrSingleSelectionViewId = AttrHelper
                    .getAttribValue(attrs, "hbSingleSeletionViewId");
            this.mAttrMultipleSelectionViewId = AttrHelper
                    .getAttribValue(attrs, "hbMutipleSeletionViewId");

            this.mAttrLoadMoreBackgroundColor = AttrHelper
                    .getAttribValue(attrs, "setLoadMoreBackgroundColor");

            // The attribute is negative, so sorting is on unless isSortingNotRequired is true.
            setSortingEnable(!AttrHelper.getAttribValue(attrs, "isSortingNotRequired", false));
            // Raw string from XML; the field starts as "NO" but is overwritten here, with whatever
            // AttrHelper returns when the attribute is absent.
            this.mAttrScrollEnable = AttrHelper.getAttribValue(attrs,"scrollEnabled");

            this.mAttrSortingKey = AttrHelper.getAttribValue(attrs, "hbSortingKey");

            setSectionHeader(AttrHelper.getAttribValue(attrs, "isSectionHeader", false));

            this.mAttrSectionHeaderViewID = AttrHelper.getAttribValue(attrs, "hbSectionHeaderViewId");

            // For Pinned Header
            setFixedHeader(AttrHelper.getAttribValue(attrs, "isFixedHeader", false));

            this.mAttrSectionHeaderBgImage = AttrHelper
                    .getAttribValue(attrs, "hbSectionalHeadBGImage");

            this.mAttrSectionHeaderBgColor = AttrHelper.getAttribValue(attrs, "hbSectionalHeadColor");

            this.mAttrSectionKey = AttrHelper.getAttribValue(attrs, "hbSectionKey");

            setSectionHeaderSingleCharacter(AttrHelper.getAttribValue(attrs, "hbSectionHeadSingle", false));

            // Indexing Attr
            mAttrIndexing = AttrHelper.getAttribValue(attrs, "isIndexing", false);
            mAttrFastScrolling = AttrHelper.getAttribValue(attrs, "isFastScroll", false);

            mAttrMultipleSelectionSessionKey = AttrHelper.getAttribValue(attrs, "hbMultipleSelectionSessionKey");

            // Header and footer view ids
            this.mAttrHeaderViewId = AttrHelper.getAttribValue(attrs, "hbHeaderViewId");
            this.mAttrFooterViewId = AttrHelper.getAttribValue(attrs, "hbFooterViewId");


            // 1 is the default and means no custom divider decoration.
            mDividerStyle = AttrHelper.getAttribValue(attrs, "dividerStyle", 1);

            // Uses the android namespace attribute android:divider, not the app namespace.
            mAttrDividerColor = AttrHelper.getAttribValue("http://schemas.android.com/apk/res/android", attrs, "divider");

            // This is a resource id, not a size; the second init turns it into pixels with
            // getDimension, and 0 means none.
            mAttrDividerHeight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dividerHeight", 0);

            mAttrDividerInsetLeft = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "dividerInsetLeft", 0);

            mAttrDividerInsetRight = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "dividerInsetRight", 0);
            // The scroller margin comes from the hbAnimationDuration attribute with a default of
            // 8; the second init converts it from dp to pixels.
            this.fastScrollMargin = AttrHelper.getAttribValue(attrs, "hbAnimationDuration", 8);

            // Row animation
            setAnimationRequired(AttrHelper.getAttribValue(attrs, "isAnimationRequired", false));
            // The code read from XML is mapped explicitly to an AnimationType; the enum ordinals
            // are not the codes.
            AnimationType defaultAnimationType = AnimationType.ANIMATION_TYPE_CURL;
            // The default passed is ordinal 0, which matches no case, so without the attribute, or
            // with any unlisted code such as 6, mAnimationType stays null. Code 4, for example,
            // gives ANIMATION_TYPE_WAVE.
            switch (AttrHelper.getAttribValue(attrs, "hbRowAnimationType", defaultAnimationType.ordinal())) {
                case 3:
                    setAnimationType(AnimationType.ANIMATION_TYPE_CURL);
                    break;
                case 4:
                    defaultAnimationType = AnimationType.ANIMATION_TYPE_WAVE;
                    setAnimationType(defaultAnimationType);
                    break;
                case 5:
                    defaultAnimationType = AnimationType.ANIMATION_TYPE_FLIP;
                    setAnimationType(defaultAnimationType);
                    break;
                case 8:
                    defaultAnimationType = AnimationType.ANIMATION_TYPE_HELIX;
                    setAnimationType(defaultAnimationType);
                    break;
                case 9:
                    defaultAnimationType = AnimationType.ANIMATION_TYPE_FAN;
                    setAnimationType(defaultAnimationType);
                    break;
                case 10:
                    defaultAnimationType = AnimationType.ANIMATION_TYPE_TILT;
                    setAnimationType(defaultAnimationType);
                    break;
                case 12:
                    defaultAnimationType = AnimationType.ANIMATION_TYPE_FADE;
                    setAnimationType(defaultAnimationType);
                    break;
                default:
                    break;
            }

            // Read as seconds; setAnimationDuration stores milliseconds, so 0.5 becomes 500.
            setAnimationDuration(AttrHelper.getAttribValue(attrs, "hbAnimationDuration", 0f));
            setHbDeleteConfirmationTitle(AttrHelper.getAttribValue(attrs, "hbDeleteConfirmationTitle"));

            setHbSwipeDeleteEnableKey(AttrHelper.getAttribValue(attrs, "hbSwipeDeleteEnableKey"));
            setDynamicHeight(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isDynamicHeight", false));

        }
    }

    @SuppressWarnings("unchecked")
    private void init(CITCoreActivity citCoreActivity,
                      CITCoreFragment citCoreFragment) {
        // The activity's context is used for every view created below.
        mContext = citCoreActivity.getContextCIT();
        // The SwipeRefreshLayout is created either way because other methods call it, but it is
        // only added to the hierarchy when the fragment has a pull-refresh event for this control.
        boolean isPullRefreshEnable = HiddenConditionUtils.isControlPullRefreshEventConfigured(clsCommonHbControlDetails
                .getControlIDText(), citCoreFragment);

        // The fixed id lets the fast scroller's layout params refer to this layout with ALIGN_TOP.
        swipeRefreshLayout = new SwipeRefreshLayout(mContext);
        swipeRefreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setId(SWIPE_REFRESH_LAYOUT_ID);
        // Refresh indicator colors
        swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
        swipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = new RecyclerView(this.mContext);
        // With dynamic height the list wraps its content and stops nested scrolling, so an
        // enclosing scroll container does the scrolling.
        if (isDynamicHeight()) {
            mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mRecyclerView.setNestedScrollingEnabled(false);
        } else
            mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without pull refresh the RecyclerView is a direct child of this layout.
        if (isPullRefreshEnable) {
            this.addView(swipeRefreshLayout);
            swipeRefreshLayout.addView(mRecyclerView);
        } else
            this.addView(mRecyclerView);

        // Focus goes to descendants first, so editable controls inside cells can take focus.
        mRecyclerView.setClickable(true);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setFocusableInTouchMode(true);
        mRecyclerView
                .setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // The fast scroller is a full-height column pinned to the right edge with 10 dp top and
        // bottom margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_TOP, SWIPE_REFRESH_LAYOUT_ID);
        // Converts the margin from the attribute from dp to pixels, for example 8 dp on a density
        // of 2.0 gives 16 px.
        fastScrollMargin = PixelUtil.dpToPx(mContext, fastScrollMargin);
        int verticalMargin = PixelUtil.dpToPx(mContext, 10);
        lp.setMargins(0, verticalMargin, fastScrollMargin, verticalMargin);
        // Added after the list views, so it is drawn above them.
        fastScroller = new RecyclerViewFastScroller(mContext);
        addView(fastScroller, lp);

        // Connect the recycler to the scroller (to let the scroller scroll the
        // list)
        fastScroller.setRecyclerView(mRecyclerView);
        // Layout and view ids used by the fast scroller
        fastScrollLayout = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(),
                "recyclerview_fast_scroller");
        fastScrollBubble = CITResourceUtils.getIdFromName(mContext,
                "fastscroller_bubble");
        fastScrollHandle = CITResourceUtils.getIdFromName(mContext,
                "fastscroller_handle");
        // Layout and view ids are looked up by name, so the app must have a
        // recyclerview_fast_scroller layout with fastscroller_bubble and fastscroller_handle
        // views.
        fastScroller.setViewsToUse(fastScrollLayout, fastScrollBubble,
                fastScrollHandle, citCoreActivity);

        // Setting Color to fast Scroller (Indexing)
        if (mAttrSectionIndexHighlightedBarColor != null) {
            setSectionIndexHighlightedBarColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexHighlightedBarColor, -1));
        }

        if (mAttrSectionIndexBackgroundColor != null) {
            setSectionIndexBackgroundColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexBackgroundColor, -1));
        }

        if (mAttrSectionIndexTextColor != null) {
            setSectionIndexTextColor(AttrHelper.getColorValue(mContext, mAttrSectionIndexTextColor, -1));
        }

        // Colors that were not configured are still 0, the field default.
        fastScroller.setColor(getSectionIndexHighlightedBarColor(),
                getSectionIndexTextColor(), getSectionIndexBackgroundColor());
        // Set odd/Even Color effect to Cell View
        if (mAttrOddNumberTableCellBackgroundColor != null) {
            setmOddNumberTableCellBackgroundColor(AttrHelper.getColorValue(mContext, mAttrOddNumberTableCellBackgroundColor, -1));
        }
        if (mAttrEvenNumberTableCellBackgroundColor != null) {
            setmEvenNumberTableCellBackgroundColor(AttrHelper.getColorValue(mContext, mAttrEvenNumberTableCellBackgroundColor, -1));
        }

        // Set odd/Even Image effect to Cell View
        if (mAttrOddNumberTableCellBackgroundImage != null) {
            setmOddNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext, mAttrOddNumberTableCellBackgroundImage));
        }
        if (mAttrEvenNumberTableCellBackgroundImage != null) {
            setmEvenNumberTableCellBackgroundImage(AttrHelper.getStringValue(mContext, mAttrEvenNumberTableCellBackgroundImage));
        }

        // From here on the raw attribute strings are resolved against the activity context now
        // that it is known.
        setCellViewID(AttrHelper.getStringValue(this.mContext, mAttrCellViewId));
        setNoRecordsViewId(AttrHelper.getStringValue(this.mContext, mAttrNoRecordsViewId));
        setPullRefreshEnable(isPullRefreshEnable);
        setHeaderViewName(AttrHelper.getStringValue(this.mContext, mAttrHeaderViewId));
        setFooterViewName(AttrHelper.getStringValue(this.mContext, mAttrFooterViewId));
        setPageTokenID(AttrHelper.getStringValue(this.mContext, mAttrPageTokenId));
        setMultipleSelectionKey(AttrHelper.getStringValue(this.mContext, mAttrMultipleSelectionKey));
        setMultipleSelectionSessionKey(AttrHelper.getStringValue(this.mContext, mAttrMultipleSelectionSessionKey));

        setSingleSelectionViewId(AttrHelper.getStringValue(this.mContext, mAttrSingleSelectionViewId));
        setMultipleSelectionViewId(AttrHelper.getStringValue(this.mContext, mAttrMultipleSelectionViewId));
        // A leading "@" is stripped before the color lookup, so "@red" is looked up as "red"; an
        // absent value falls back to transparent.
        if (mAttrLoadMoreBackgroundColor != null) {
            if (mAttrLoadMoreBackgroundColor.startsWith("@")) {
                mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor
                        .substring(1);
            }
        }
        setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext,
                mAttrLoadMoreBackgroundColor, Color.parseColor("#00000000")));

        setSortingKey(AttrHelper.getStringValue(this.mContext, mAttrSortingKey));
        setSectionHeaderViewID(AttrHelper.getStringValue(this.mContext, mAttrSectionHeaderViewID));
        setSectionHeaderBgImage(AttrHelper.getStringValue(this.mContext, mAttrSectionHeaderBgImage));
        if (mAttrSectionHeaderBgColor != null) {
            if (mAttrSectionHeaderBgColor.startsWith("@")) {
                mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor
                        .substring(1);
            }
        }

        setSectionKey(AttrHelper.getStringValue(this.mContext, mAttrSectionKey));
        setIndexing(mAttrIndexing);
        setFastScrolling(mAttrFastScrolling);

        // Divider Handling
        if (mDividerStyle != 1) {
            // Divider height and insets from dimension resources
            if (mAttrDividerHeight != 0) {
                // Dimension resources are turned into pixels; a zero id leaves the field at 0.
                mDividerHeight = (int) getResources().getDimension(mAttrDividerHeight);
            }

            if (mAttrDividerInsetLeft != 0) {
                mDividerInsetLeft = (int) getResources().getDimension(mAttrDividerInsetLeft);
            }

            if (mAttrDividerInsetRight != 0) {
                mDividerInsetRight = (int) getResources().getDimension(mAttrDividerInsetRight);
            }

            if (mAttrDividerColor != null) {
                if (mAttrDividerColor.startsWith("@")) {
                    mAttrDividerColor = mAttrDividerColor
                            .substring(1);
                }
            }

            // The divider color falls back to 0 when none is configured.
            mDividerColor = AttrHelper.getColorValue(mContext, mAttrDividerColor, 0);
            // Called once here; setDividerInsetLeft and setDividerInsetRight call it again when
            // the style is not 1.
            setDecoration();
        }

        // Build the multiple selection keys list
        if (!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {

            // Exceptions while splitting the keys are ignored and leave the keys list unset.
            try {
                selectionKeys = getMultiSelectionKeysJSON();
                // "id,name" gives the keys list [id, name]; selectionKeysList and
                // multipleSelectionKeysList then refer to the same list.
                String selectionLabels[] = getMultiSelectionKeysJSON().trim()
                        .split(",");
                multipleSelectionKeysList = new ArrayList<String>(
                        Arrays.asList(selectionLabels));
                selectionKeysList = multipleSelectionKeysList;
                // Only the first key becomes mMultipleSelectionKey, the identity stored in
                // mSelection and the session; all keys are used by getSelectedOutputData.
                setMultiSelectionKeysJSON(selectionKeysList.get(0));
            } catch (Exception e) {

            }
        }

        // The adapter uses the package name for its own resource lookups.
        this.mAdapter.setPackageName(mContext.getPackageName());
        mAdapter.setCITCoreActivity(citCoreActivity, citCoreFragment);
        // setHasFixedSize tells the RecyclerView that content changes do not change its size.
        mRecyclerView.setHasFixedSize(true);
        // The sticky-header LayoutManager is used only when pinned headers, section headers and a
        // section key are all set; selectRow and the scroller observer check which kind is in use.
        if (isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
            mLayoutManager = new LayoutManager(this.mContext);
        } else {
            mLayoutManager = new LinearLayoutManager(this.mContext,
                    LinearLayoutManager.VERTICAL, false);
        }

        // fastScroller.setIndexing runs after the layout manager is in place.
        mRecyclerView.setLayoutManager(mLayoutManager);
        fastScroller.setIndexing(isIndexing);
        this.mAdapter.setRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(this.mAdapter);
        // Hidden until the data observer below finds more rows than fit on screen.
        fastScroller.setVisibility(GONE);
        // The observer is only registered when fast scrolling or section indexing is on, so
        // otherwise the scroller stays hidden.
        if (isFastScroll
                || (isIndexing && !CITActivity.isEmpty(mSectionKey))) {
            mRecyclerView.getAdapter().registerAdapterDataObserver(
                    new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            super.onChanged();
                            // Posted with a 20 ms delay so the visible positions are read after
                            // the RecyclerView has laid out the new data.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Counts marker rows too, because it is the adapter's count.
                                    int itemCount = mRecyclerView.getAdapter()
                                            .getItemCount();

                                    // An empty list has nothing to scroll, so the scroller is
                                    // hidden.
                                    if (itemCount == 0) {
                                        fastScroller.setVisibility(GONE);
                                        return;
                                    }
                                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                                    int firstVisibleItemPosition;
                                    int lastVisibleItemPosition;

                                    // The sticky manager reports the first partly visible row,
                                    // while the linear manager reports the first completely
                                    // visible one.
                                    if (layoutManager instanceof LayoutManager) {
                                        LayoutManager stickyLayoutManager = (LayoutManager) layoutManager;
                                        firstVisibleItemPosition = stickyLayoutManager
                                                .findFirstVisibleItemPosition();
                                        lastVisibleItemPosition = stickyLayoutManager
                                                .findLastCompletelyVisibleItemPosition();
                                    } else {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                        firstVisibleItemPosition = linearLayoutManager
                                                .findFirstCompletelyVisibleItemPosition();
                                        lastVisibleItemPosition = linearLayoutManager
                                                .findLastCompletelyVisibleItemPosition();
                                    }

                                    Log.d("CITListView Handler",
                                            "First Item Position ::"
                                                    + firstVisibleItemPosition);

                                    // Hide the scroller when every item already fits on screen
                                    if (firstVisibleItemPosition == 0
                                            && (lastVisibleItemPosition + 1) == itemCount) {
                                        // Example: 5 items with positions 0 to 4 all completely
                                        // visible gives 4 + 1 == 5, so the scroller is hidden.
                                        fastScroller.setVisibility(GONE);
                                    } else {
                                        fastScroller.setVisibility(VISIBLE);
                                    }

                                }
                            }, 20);

                        }

                    });
        }

    }

    /**
     * Looks up the no-records view through the fragment, hides it and gives it to the adapter; on
     * any lookup failure the adapter gets null.
     */
    private void initEmptyView(CITCoreActivity citCoreActivity) {
        // citCoreFragment is used inside, so this needs initCoreSetup to have run;
        // setNoRecordsViewId calls it from the second init.
        if (citCoreActivity != null && mNoRecordsViewId != null) {
            try {
                mEmptyView = citCoreFragment.findViewByID(mNoRecordsViewId);
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mEmptyView = null;
            }
        }
        // Runs even when the lookup was skipped, so the adapter's empty view is reset to the
        // current field.
        this.mAdapter.setEmptyView(mEmptyView);
    }

    /**
     * Rebuilds the display from the current backing rows without new data.
     */
    private void reloadData() {

        showData();
    }

    @SuppressWarnings("unchecked")
    private void reloadSection(String keyNameToData, String value, int selectedPosition) {

        // Writes value under keyNameToData into every row of the selected row's section, then
        // rebuilds the display.
        if (this.mAdapter != null && this.mAdapter.getData() != null) {
            LinkedHashMap<String, Object> selectedRowItemData = (LinkedHashMap<String, Object>) this.mAdapter
                    .getData().get(selectedPosition);
            // "position/of/section" is the display index of the section's header row, shared by
            // the header and all its rows.
            int curretnSecIndex = (int) selectedRowItemData
                    .get("position/of/section");

            // Starting at that index reaches the section's rows without scanning earlier sections.
            int sectionStartPosition = curretnSecIndex;
            boolean isSectionChange = false;
            // Example: header A at 0 with rows at 1 to 3, header B at 4; rows 1 to 3 are updated
            // and B's different section index ends the loop.
            for (int i = sectionStartPosition; i < this.mModifiedDataList.size(); i++) {
                Object obj = this.mModifiedDataList.get(i);
                if (obj instanceof LinkedHashMap<?, ?>) {
                    LinkedHashMap<String, Object> listData = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) obj)
                            .clone();

                    // Header rows share the section index but have no "position/of/item", so they
                    // are skipped.
                    if (curretnSecIndex == (int) listData
                            .get("position/of/section")) {
                        if (listData.containsKey("position/of/item")) {
                            int position = (int) listData
                                    .get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item");
                            ((LinkedHashMap<String, Object>) this.mMapDataList
                                    .get(position)).put(keyNameToData,
                                    value);

                            if (!isSectionChange) {
                                isSectionChange = true;
                            }
                        }
                    } else {
                        // A different section index only ends the loop after at least one matching
                        // row was updated.
                        if (isSectionChange) {
                            break;
                        }
                    }
                }
            }

            // Changes were made to mMapDataList, so the display is rebuilt from it.
            showData();
        }
    }

    @SuppressWarnings("unchecked")
    private void reloadSingleRow(String keyNameToData, String value,
                                 int selectedPosition) {

        // Updates one row in place and refreshes only that item instead of rebuilding the whole
        // list.
        if (selectedPosition > -1 && this.mAdapter != null
                && this.mAdapter.getData() != null) {
            LinkedHashMap<String, Object> selectedRowItemData = (LinkedHashMap<String, Object>) this.mAdapter
                    .getData().get(selectedPosition);
            if (selectedRowItemData != null) {
                // Writes into the displayed clone first, so the row shows the value at once.
                selectedRowItemData.put(keyNameToData, value);

                // Read before the backing list is touched; sectioned rows use the data index
                // because grouping may reorder rows.
                int currentPosition = (int) selectedRowItemData
                        .get(((isSectionHeader) && !CITActivity
                                .isEmpty(mSectionKey)) ? "position/of/item/data"
                                : "position/of/item");

                this.mAdapter.getData().set(selectedPosition,
                        selectedRowItemData);
                // Only this item is rebound; showData is not called.
                this.mAdapter.notifyItemChanged(selectedPosition);

                // Keep the main data source in sync.
                if (currentPosition != -1) {
                    ((LinkedHashMap<String, Object>) getListCollectionData().get(currentPosition))
                            .put(keyNameToData, value);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void reloadTable(String keyNameToData, String value) {
        // When the key is the selection column, the change affects mSelection and the session as
        // well as the rows.
        if (this.selectionViewKeyNameToData != null
                && this.selectionViewKeyNameToData.equals(keyNameToData)) {
            if (mSelection == null) {
                mSelection = new LinkedHashMap<String, Boolean>();
            }
            // Selection is reset first, then either every row is selected or the column is written
            // to all rows.
            mSelection.clear();
            mAdapter.setSingleSelectionPosition(-1);
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));

            // A truthy value selects every row, putting each row's identity key in mSelection and
            // rewriting the session value.
            if (CommonUtils.getBooleanValue(value)) {
                for (LinkedHashMap<String, Object> map : (List<LinkedHashMap<String, Object>>) mMapDataList) {
                    mSelection.put(String.valueOf(map
                            .get(mMultipleSelectionKey)), true);
                    saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));

                    map.put(keyNameToData, value);
                }
            } else {
                // A false value only writes the column into every row, which leaves nothing
                // selected.
                setKeysValueInListData(keyNameToData, value);
            }
        } else {
            // For any other key the value is written to every backing row.
            setKeysValueInListData(keyNameToData, value);
        }
        showData();
    }

    /**
     * Drops a deleted row's identity from mSelection and rewrites the session value, if a
     * selection key and session key are configured.
     */
    private void removeValuesFromSession(LinkedHashMap<String, Object> map) {

        // mSelection has been created by the time rows can be deleted, because showData creates
        // it.
        if (mMultipleSelectionKey != null
                && getMultipleSelectionSessionKey() != null
                && !getMultipleSelectionSessionKey().isEmpty()) {

            mSelection.remove(String.valueOf(map.get(mMultipleSelectionKey)));
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));

        }
    }

    /**
     * Called for each backing row from showData to decide whether that row starts selected.
     * Returns the updated comma separated selection; an unselected row gets false in its selection
     * column and the incoming string is returned unchanged.
     */
    @SuppressWarnings("unchecked")
    private String saveInitialAPISelectionValuesToSession(int position, String existingSessionKeyValues) {

        // First branch: selection keys are configured, so a row is also selected when its first
        // key's value appears in the session list.
        if (this.selectionViewKeyNameToData != null
                && mMultipleSelectionKey != null
                && getMultipleSelectionSessionKey() != null
                && !getMultipleSelectionSessionKey().isEmpty()
                && this.selectionKeysList != null
                && this.selectionKeysList.size() > 0) {

            // The row's own selection column, for example true when the API sends it selected.
            String selectionSessionSavedKey = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList
                    .get(position)).get(selectionViewKeyNameToData));

            // The stored selection is a comma separated list of identity values, for example
            // "7,9".
            String sessionKeys = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");

            Object obj = ((LinkedHashMap<String, Object>) mMapDataList
                    .get(position)).get(selectionKeysList.get(0));

            // Example: session "7,9" and the row's first key value 9 selects the row even when its
            // selection column is false.
            String originalKeyFromSessionKeys = String.valueOf(obj);

            ArrayList<String> selectionKeys;

            // An empty session gives an empty list, so only the row's own column decides.
            if (!CITActivity.isEmpty(sessionKeys)) {
                selectionKeys = new ArrayList<String>(Arrays.asList(
                        StringUtils.split(",", sessionKeys)));
            } else {
                selectionKeys = new ArrayList<String>();
            }

            // Selected when the column is truthy per CommonUtils.getBooleanValue or the row's
            // identity is in the session.
            if (CommonUtils.getBooleanValue(selectionSessionSavedKey)
                    || selectionKeys.contains(originalKeyFromSessionKeys)) {
                if (mSelection == null) {
                    mSelection = new LinkedHashMap<String, Boolean>();
                }

                // With single selection the adapter highlights this row and mSelection keeps only
                // it, so the last selected row wins.
                if (this.singleSelectionViewId != null) {
                   mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(position));
                    mSelection.clear();
                }

                // The row's identity under mMultipleSelectionKey is what mSelection and the
                // session store.
                mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mMapDataList
                        .get(position)).get(mMultipleSelectionKey)), true);

                return CommonUtils.getKeyCommaSeparated(mSelection);
            }
        } else if (!TextUtils.isEmpty(selectionViewKeyNameToData) && !TextUtils.isEmpty(mMultipleSelectionKey)) {

            // Second branch: no selection keys list, so only the row's own selection column
            // decides.
            String selectionSessionSavedKey = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList
                    .get(position)).get(selectionViewKeyNameToData));

            if (CommonUtils.getBooleanValue(selectionSessionSavedKey)) {
                if (mSelection == null) {
                    mSelection = new LinkedHashMap<String, Boolean>();
                }

                if (this.singleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(
                            getProperSingleSelectionPositionWithHeaderAndFooter(position));
                    mSelection.clear();
                }

                mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mMapDataList
                        .get(position)).get(mMultipleSelectionKey)), true);
                return CommonUtils.getKeyCommaSeparated(mSelection);
            }

        } else {
            // Without a selection column or identity key the row is left untouched.
            return existingSessionKeyValues;
        }

        ((LinkedHashMap<String, Object>) mMapDataList.get(position)).put(selectionViewKeyNameToData, false);
        // Reached after the row's selection column has been set to false, when the row is not
        // selected.
        return existingSessionKeyValues;
    }

    /**
     * Turns a data index into an adapter position when a header row occupies adapter position 0;
     * for example data row 2 becomes position 3. Section header rows are not counted.
     */
    private int getProperSingleSelectionPositionWithHeaderAndFooter(int position) {
        if (mHeaderViewName != null) {
            //+1 because of addition of headerItem.
            position += 1;
        }
        return position;
    }

    /**
     * Learns the metadata key names once: keys on row 0 that row 1 lacks.
     */
    @SuppressWarnings("unchecked")
    private void saveSettingKey(ArrayList<Object> originalDataList) {

        // The map is filled at most once; while it is empty, later calls try again.
        if (mapSettingsKeys.size() <= 0) {
            // With fewer than two rows there is nothing to compare, so no keys are learned.
            if (originalDataList.size() >= 2) {
                LinkedHashMap<String, Object> map1 = (LinkedHashMap<String, Object>) originalDataList
                        .get(0);
                LinkedHashMap<String, Object> map2 = (LinkedHashMap<String, Object>) originalDataList
                        .get(1);
                // Example: row 0 {id, name, count, curr_page} and row 1 {id, name} give {count,
                // curr_page}.
                for (String key : map1.keySet()) {
                    if (!map2.containsKey(key)) {
                        mapSettingsKeys.put(key, "");
                    }
                }
            }
        }
    }

    /**
     * Scrolls to a display position; despite the name it does not change the selection.
     */
    private void selectRow(String args) {

        // Empty args do nothing.
        if (CITActivity.isEmpty((args))) {
            return;
        }
        int index = 0;

        // "last" means the last display row, which can be the footer or loading marker.
        if (args.equalsIgnoreCase("last")) {
            index = mModifiedDataList.size() - 1;

        } else {
            // A value that does not parse leaves index 0, so the list scrolls to the top.
            try {
                index = Integer.parseInt(args);
            } catch (Exception e) {

            }
        }

        // The sticky manager only offers scrollToPosition; the linear manager puts the row at the
        // top with offset 0.
        if (mLayoutManager instanceof LayoutManager) {
            mLayoutManager.scrollToPosition(index);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
            layoutManager.scrollToPositionWithOffset(index, 0);
        }

    }

    private void setChangeTablePropertySortingKey(
            String changeTablePropertySortingKey) {
        this.changeTablePropertySortingKey = changeTablePropertySortingKey;
    }

    /**
     * Writes a picker or cell value into the row at an adapter position and into its backing row.
     * Parameters: leftTextViewString is the value, rightTextViewString a display key from a single
     * selection picker, selectedKeyNameFromDataSource the main key, selectedKeyNext the receiver
     * ids.
     */
    @SuppressWarnings("unchecked")
    private void setDataToListItem(int listItemPosition, String leftTextViewString,
                                   String rightTextViewString, String selectedKeyNameFromDataSource, String selectedKeyNext,
                                   int scenario, View tappedView) {

        // Header and footer markers resolve to the adapter's header and footer data, as in
        // getDataForReceiverId.
        if (this.mAdapter != null && this.mAdapter.getData() != null) {
            LinkedHashMap<String, Object> selectedRowItemData = null;
            if (this.mAdapter.getData().get(listItemPosition) instanceof String
                    && this.mAdapter.getData().get(listItemPosition).toString()
                    .equalsIgnoreCase("header_type")) {
                Object headerViewData = this.mAdapter.getHeaderViewData();
                if (headerViewData instanceof ArrayList<?>) {
                    selectedRowItemData = (LinkedHashMap<String, Object>) (((ArrayList<Object>) headerViewData)
                            .get(0));
                } else if (headerViewData instanceof LinkedHashMap<?, ?>) {
                    selectedRowItemData = (LinkedHashMap<String, Object>) headerViewData;
                }
            } else if (this.mAdapter.getData().get(listItemPosition) instanceof String
                    && this.mAdapter.getData().get(listItemPosition).toString()
                    .equalsIgnoreCase("footer_type")) {
                Object headerViewData = this.mAdapter.getFooterViewData();
                if (headerViewData instanceof ArrayList<?>) {
                    selectedRowItemData = (LinkedHashMap<String, Object>) (((ArrayList<Object>) headerViewData)
                            .get(0));
                } else if (headerViewData instanceof LinkedHashMap<?, ?>) {
                    selectedRowItemData = (LinkedHashMap<String, Object>) headerViewData;
                }
            } else {

                // Other marker strings, such as "page_tye", fail this cast.
                selectedRowItemData = (LinkedHashMap<String, Object>) this.mAdapter
                        .getData().get(listItemPosition);

            }

            // Receivers are filled first, each under its own data key.
            setDataForThePickerReceivers(selectedKeyNext, selectedRowItemData,
                    leftTextViewString);

            // Nothing is written under the main key when it is empty.
            if (!CITActivity.isEmpty(selectedKeyNameFromDataSource)) {
                LinkedHashMap<String, Object> currentMapData = null;

                // Scenario 2 splits comma separated values across comma separated keys; other
                // scenarios write one value under one key.
                if (scenario == 2) {
                    currentMapData = splitAndSetDataToListForMultiDataSourcePicker(leftTextViewString,
                            selectedKeyNameFromDataSource, selectedRowItemData);
                } else {
                    selectedRowItemData.put(selectedKeyNameFromDataSource, leftTextViewString);
                    currentMapData = selectedRowItemData;
                }

                // Keep the main data source in sync.
                if (currentMapData != null && currentMapData.containsKey("position/of/item")) {

                    // Marker-backed header and footer data carries no "position/of/item", so only
                    // real rows reach the backing list.
                    LinkedHashMap<String, Object> listItem = (LinkedHashMap<String, Object>) getListCollectionData()
                            .get((int) currentMapData.get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item"));
                    if (scenario == 2) {
                        splitAndSetDataToListForMultiDataSourcePicker(leftTextViewString,
                                selectedKeyNameFromDataSource, listItem);
                    } else {
                        listItem.put(selectedKeyNameFromDataSource, leftTextViewString);
                    }
                }

            }

            // The display key of a single selection picker gets the same value as the main key.
            if (!CITActivity
                    .isEmpty(rightTextViewString)) {
                LinkedHashMap<String, Object> currentMapData = null;

                // In scenario 2 the values are split across the display key names, as with the
                // main keys.
                if (scenario == 2) {
                    currentMapData = splitAndSetDataToListForMultiDataSourcePicker(leftTextViewString,
                            rightTextViewString, selectedRowItemData);
                } else {
                    selectedRowItemData
                            .put(rightTextViewString,
                                    leftTextViewString);
                    currentMapData = selectedRowItemData;
                }
                // Keep the main data source in sync.
                if (currentMapData != null && currentMapData.containsKey("position/of/item")) {

                    LinkedHashMap<String, Object> listItem = (LinkedHashMap<String, Object>) getListCollectionData()
                            .get((int) currentMapData.get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item"));
                    if (scenario == 2) {
                        splitAndSetDataToListForMultiDataSourcePicker(leftTextViewString, rightTextViewString, listItem);
                    } else {
                        listItem.put(rightTextViewString, leftTextViewString);
                    }
                }
            }

            // A checkbox or edit text row is not rebound, so the view the user is working in keeps
            // its state.
            if (!(tappedView instanceof HBCheckBox || tappedView instanceof HBEditText)) {
                this.mAdapter.notifyItemChanged(listItemPosition);
            }
        }
    }

    /**
     * Shows the empty state when there are no rows. Without header and footer views the empty view
     * replaces this control; with them the list stays visible so they still appear.
     */
    @SuppressWarnings("unchecked")
    private void setEmptyViewData(ArrayList<Object> originalDataList) {

        // In this mode the caller has checked that mEmptyView is not null.
        if (CITActivity.isEmpty(mHeaderViewName) && CITActivity.isEmpty(mFooterViewName)) {
            if (this.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);
                this.setVisibility(View.GONE);
                isHiddenForEmptyView = true;
            }

        } else {
            // The response's first map is tagged "empty_type" and added, so the empty row still
            // has the response data.
            if (originalDataList != null && !originalDataList.isEmpty()) {
                if (originalDataList.get(0) != null) {
                    LinkedHashMap<String, Object> map1 = (LinkedHashMap<String, Object>) originalDataList
                            .get(0);
                    // The tag is put on the response's own map, not on a copy.
                    map1.put("item/type", "empty_type");
                    mModifiedDataList.add(map1);
                }
            }
            // Only when an empty view exists and a header or footer view is configured.
            if (mEmptyView != null
                    && (!CITActivity.isEmpty(mHeaderViewName) || !CITActivity.isEmpty(mFooterViewName))) {
                // With no response map, a bare "empty_type" marker stands in for the empty row.
                if (mModifiedDataList.isEmpty())
                    mModifiedDataList.add("empty_type");
                // Adds the header and footer markers around the empty row.
                setHeaderFooterData();
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                // The empty view is detached from its parent; the adapter received it in
                // initEmptyView.
                mEmptyView.setVisibility(View.VISIBLE);
                this.setVisibility(View.VISIBLE);
                // Pushes the list now, so it shows the empty layout.
                mAdapter.setData(mModifiedDataList);
                setNotify(true);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Read by the second init, so it must be set before initCoreSetup.
     */
    private void setFastScrolling(boolean isFastScrolling) {
        this.isFastScroll = isFastScrolling;
    }

    /**
     * Keeps a DeepCopy of the first row, so later edits to the live row 0 do not change the stored
     * page token. An empty list resets it to an empty map; a non-list leaves the previous value.
     */
    @SuppressWarnings("unchecked")
    private void setFirstData(Object dataObject) {
        if (dataObject != null) {
            if (dataObject instanceof ArrayList<?>) {
                if (((ArrayList<?>) dataObject).size() > 0) {
                    firstRowData = (LinkedHashMap<String, Object>) DeepCopy.copy(((ArrayList<?>) dataObject)
                            .get(0));
                } else {
                    firstRowData = new LinkedHashMap<String, Object>();
                }

            }
        }
    }

    /**
     * Picks the footer's data. Without a footer name or key the first element of the response is
     * used; with both, the keyed child is looked up and its first element taken.
     */
    private void setFooterViewData(Object originalData,
                                   CommonUtils commonUtils) {
        // A null footerViewKeyToDataSource counts as no key, so the footer gets the response's
        // first element.
        if (CITActivity.isEmpty(mFooterViewName)
                || this.footerViewKeyToDataSource == null
                || CITActivity.isEmpty(this.footerViewKeyToDataSource)) {
            if (originalData != null && originalData instanceof ArrayList<?>) {
                if (((ArrayList<?>) originalData).size() > 0) {
                    originalData = ((ArrayList<?>) originalData).get(0);
                }
            }
        } else {
            // An empty response leaves the previous footer data in place by returning early.
            if (originalData != null && !((ArrayList<?>) originalData).isEmpty()) {
                originalData = CommonUtils.getChildMapData(
                        originalData, footerViewKeyToDataSource);
                if (originalData != null && originalData instanceof ArrayList<?>) {
                    if (((ArrayList<?>) originalData).size() > 0) {

                        originalData = ((ArrayList<?>) originalData).get(0);
                    }
                }
            } else {
                // Nothing is passed to the adapter, so the footer keeps its last data.
                return;
            }
        }
        // May be a map, a whole list or null, depending on what the lookup found.
        this.mAdapter.setFooterViewData(originalData);
    }

    /**
     * An empty key is stored but not passed to the adapter.
     */
    private void setHbSwipeDeleteEnableKey(String hbSwipeDeleteEnableKey) {
        this.mHbSwipeDeleteEnableKey = hbSwipeDeleteEnableKey;
        if (!CITActivity.isEmpty(hbSwipeDeleteEnableKey)) {
            this.mAdapter
                    .setHbSwipeDeleteEnableKey(mHbSwipeDeleteEnableKey);
        }
    }

    /**
     * Header first, then footer, both from the same response object.
     */
    private void setHeaderAndFooterData(Object originalData,
                                        CommonUtils commonUtils) {
        setHeaderViewData(originalData, commonUtils);
        setFooterViewData(originalData, commonUtils);

    }

    /**
     * Adds or removes the "header_type" and "footer_type" markers to match the configured view
     * names without adding duplicates, so it can run on every rebuild.
     */
    @SuppressWarnings("unchecked")
    private void setHeaderFooterData() {
        try {

            // A header name puts the marker at index 0 unless it is already there; no name removes
            // a marker left there before.
            if (mHeaderViewName != null) {
                if (mModifiedDataList.isEmpty() || !mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")) {
                    mModifiedDataList.add(0, "header_type");
                }

            } else {
                if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")) {
                    mModifiedDataList.remove(0);
                }
            }
            // The footer marker is kept last; setLoadMoreData later puts the loading row just
            // before it.
            if (mFooterViewName != null) {
                if (mModifiedDataList.isEmpty() || !mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("footer_type")) {
                    mModifiedDataList.add("footer_type");
                }
            } else {
                if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("footer_type")) {
                    mModifiedDataList.remove(mModifiedDataList.size() - 1);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read in the second init; must be set before initCoreSetup.
     */
    private void setIndexing(boolean boolValue) {
        isIndexing = boolValue;
    }

    /**
     * Writes one value under one key in every backing row; displayed clones change only when
     * showData runs.
     */
    @SuppressWarnings("unchecked")
    private void setKeysValueInListData(String keyNameToData, String value) {
        List<LinkedHashMap<String, Object>> temp = mMapDataList;
        if (temp != null && temp.size() > 0) {
            for (LinkedHashMap<String, Object> map : temp) {
                map.put(keyNameToData, value);
            }
        }
    }

    /**
     * Pushed to the adapter right away.
     */
    private void setLoadMoreBackgroundColor(int loadMoreBackgroundColor) {
        this.mLoadMoreBgColor = loadMoreBackgroundColor;
        this.mAdapter.setLoadMoreBackgroundColor(this.mLoadMoreBgColor);
    }

    /**
     * Adds or removes the "page_tye" loading row. It only acts when there are backing rows, a page
     * token key is set and the first row's token equals "1"; any other token value leaves the
     * display list unchanged.
     */
    @SuppressWarnings("unchecked")
    private void setLoadMoreData() {

        // On an empty backing list nothing happens; showData handles the empty case itself.
        if (this.mMapDataList != null && !this.mMapDataList.isEmpty()
                && !CITActivity.isEmpty(mPageTokenID)) {

            // The token value comes from firstRowData, the copy of the latest page's first row.
            String nextPageNo = this.firstRowData.get(mPageTokenID) == null ? null
                    : String.valueOf(this.firstRowData.get(mPageTokenID));
            // Example: a token of "1" lets the loading row appear; "0" or any other value leaves
            // the list as it is.
            if (nextPageNo != null && !CITActivity.isEmpty(nextPageNo)
                    && nextPageNo.equalsIgnoreCase("1")) {
                // The local copy equals the field; the field is true whenever a page token id was
                // set.
                boolean isLoadMoreEnable = this.isLoadMoreEnable;

                try {
                    // With load more on, the loading row goes last, or just before the footer.
                    if (isLoadMoreEnable) {
                        Object lastItem = mModifiedDataList
                                .get(mModifiedDataList.size() - 1);

                        // The loading row goes before the footer
                        if (lastItem instanceof String && lastItem.toString().equals("footer_type")) {
                            // Example: [header, r0, r1, footer] becomes [header, r0, r1, page_tye,
                            // footer]; an existing loading row there is not duplicated.
                            String value = mModifiedDataList
                                    .get(mModifiedDataList.size() - 2)
                                    .toString();
                            if (!value
                                    .equalsIgnoreCase("page_tye")) {
                                mModifiedDataList.add(mModifiedDataList.size() - 1,
                                        "page_tye");
                                return;
                            }
                        }
                        // Without a footer the loading row is appended at the end unless it is
                        // already last.
                        String value = mModifiedDataList
                                .get(mModifiedDataList.size() - 1)
                                .toString();
                        if (!value
                                .equalsIgnoreCase("page_tye")) {
                            mModifiedDataList.add("page_tye");
                        }
                    } else {
                        // With load more off, a loading row left at the end or before the footer
                        // is removed.
                        if (mModifiedDataList.isEmpty()) {
                            return;
                        }
                        // Only a marker String can be the loading row.
                        if (mModifiedDataList.get(mModifiedDataList.size() - 1) instanceof String) {
                            String value = String.valueOf(mModifiedDataList
                                    .get(mModifiedDataList.size() - 1));
                            if (value
                                    .equalsIgnoreCase("page_tye")) {
                                mModifiedDataList
                                        .remove(mModifiedDataList.size() - 1);

                            } else if (value.equalsIgnoreCase("footer_type")) {
                                String val = mModifiedDataList
                                        .get(mModifiedDataList.size() - 2)
                                        .toString();
                                if (val.equalsIgnoreCase("page_tye"))
                                    mModifiedDataList
                                            .remove(mModifiedDataList.size() - 2);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the identity key and pushes it to the adapter, which uses it to match selections.
     */
    private void setMultiSelectionKeysJSON(String multiSelectionKeysJSON) {
        this.mMultipleSelectionKey = multiSelectionKeysJSON;
        mAdapter.setMultipleSelectionKey(multiSelectionKeysJSON);

    }

    /**
     * Trims and stores the key without telling the adapter; the second init later passes the first
     * key to the adapter through setMultiSelectionKeysJSON.
     */
    private void setMultipleSelectionKey(String multipleSelectionKey) {
        if (multipleSelectionKey != null) {
            multipleSelectionKey = multipleSelectionKey.trim();
        }
        mMultipleSelectionKey = multipleSelectionKey;
    }

    private void setMultipleSelectionSessionKey(
            String multipleSelectionSessionKey) {
        this.multipleSelectionSessionKey = multipleSelectionSessionKey;
    }

    /**
     * The field keeps the untrimmed id while the adapter gets the trimmed one.
     */
    private void setMultipleSelectionViewId(String multiSelectionViewId) {
        this.multiSelectionViewId = multiSelectionViewId;
        if (multiSelectionViewId != null) {
            multiSelectionViewId = multiSelectionViewId.trim();
        }
        // A null id is passed on as is, meaning no multiple selection view.
        mAdapter.setMultipleSelectionViewId(multiSelectionViewId);
    }

    /**
     * Connects the scroller when it has no RecyclerView yet and indexing or fast scrolling is on.
     */
    private void setRecycleViewToFastScroller() {

        if (fastScroller != null && fastScroller.getRecycleView() == null
                && (isIndexing || isFastScroll)) {
            fastScroller.setRecyclerView(mRecyclerView);
        }
    }

    private void setSectionHeader(boolean visibility) {
        isSectionHeader = visibility;

    }

    /**
     * Resolves the image name through citCoreActivity; a null name or a failed lookup gives -1.
     */
    private void setSectionHeaderBgImage(String sectionHeaderBgImage) {
        if (sectionHeaderBgImage != null) {
            sectionHeaderBgImage = sectionHeaderBgImage.trim();
        }
        mSectionHeaderBgImage = sectionHeaderBgImage;

        int sectionBgImage;

        // Any exception in the lookup is treated as no image.
        try {
            if (mSectionHeaderBgImage != null) {
                sectionBgImage = CITResourceUtils.getIdFromName(citCoreActivity,
                        mSectionHeaderBgImage);
            } else {
                sectionBgImage = -1;
            }
        } catch (Exception e) {
            sectionBgImage = -1;
        }

        mSectionBgImage = sectionBgImage;
        this.mAdapter.setSectionBgImage(mSectionBgImage);

    }

    private void setSectionHeaderSingleCharacter(boolean sectionHeaderSingleCharacter) {
        isSectionHeaderSingleCharacter = sectionHeaderSingleCharacter;
    }

    /**
     * Trimmed and passed to the adapter; showData also uses it to choose between empty and cloned
     * section header rows.
     */
    private void setSectionHeaderViewID(String sectionHeaderViewID) {
        if (sectionHeaderViewID != null) {
            sectionHeaderViewID = sectionHeaderViewID.trim();
        }
        mSectionHeaderViewID = sectionHeaderViewID;
        this.mAdapter.setSectionHeaderViewID(mSectionHeaderViewID);
    }

    /**
     * A blank key turns off sectioning and indexing wherever the code checks
     * CITActivity.isEmpty(mSectionKey).
     */
    private void setSectionKey(String sectionKey) {
        if (sectionKey != null) {
            sectionKey = sectionKey.trim();
        }
        mSectionKey = sectionKey;
    }

    /**
     * As with the multiple selection id, the field keeps the untrimmed value and the adapter gets
     * the trimmed one.
     */
    private void setSingleSelectionViewId(String singleSelectionViewId) {
        this.singleSelectionViewId = singleSelectionViewId;
        if (singleSelectionViewId != null) {
            singleSelectionViewId = singleSelectionViewId.trim();
        }
        // A non-null id is also what makes saveInitialAPISelectionValuesToSession treat selection
        // as single.
        mAdapter.setSingleSelectionViewId(singleSelectionViewId);
    }

    private void setSortingEnable(boolean isSortingEnable) {
        this.isSortingEnable = isSortingEnable;
    }

    private void setSortingKey(String sortingKey) {
        if (sortingKey != null) {
            sortingKey = sortingKey.trim();
        }
        mSortingKey = sortingKey;
    }

    private void setSortingOrderAscending(boolean isSortingOrderAscending) {
        this.isSortingOrderAscending = isSortingOrderAscending;
    }

    /**
     * Rebuilds mModifiedDataList from mMapDataList: restores selection from the session, sorts,
     * builds sectioned or flat rows with bookkeeping keys, adds marker rows and hands the result
     * to the adapter. Unless a single-row change set fromSingleRowUpdate, it then raises
     * onTableLoadedSuccessfully.
     */
    @SuppressWarnings("unchecked")
    private void showData() {

        ArrayList<String> selectionKeys;
        String sessionKeys;

        // On the first call the map is only created; on later calls it is refilled from the
        // session value, so the session is what selection rests on.
        if (mSelection == null) {
            mSelection = new LinkedHashMap<String, Boolean>();
        } else {
            // Needs citCoreFragment from initCoreSetup.
            mSelection.clear();
            sessionKeys = citCoreFragment.getParametersHandler()
                    .getSessionValue(getMultipleSelectionSessionKey(), "");
            if (!CITActivity.isEmpty(sessionKeys)) {
                selectionKeys = new ArrayList<String>(
                        Arrays.asList(StringUtils.split(",", sessionKeys)));
            } else {
                selectionKeys = new ArrayList<String>();
            }
            if (selectionKeys.size() > 0) {
                for (String key : selectionKeys) {
                    mSelection.put(key, true);
                }
            }
        }

        // Non-empty branch: rebuild rows; the else branch handles the empty state.
        if (this.mMapDataList != null && !this.mMapDataList.isEmpty()) {

            this.mModifiedDataList.clear();
            mModifiedDataList.clear();

            // Connects the fast scroller if it has no RecyclerView yet.
            setRecycleViewToFastScroller();

            // Learns the metadata key names before sorting can move the metadata row away from
            // index 0.
            saveSettingKey((ArrayList<Object>) this.mMapDataList);

            // Captured before sorting, so it is the row that holds the metadata, whatever position
            // it takes after the sort.
            LinkedHashMap<String, Object> secondMap = (LinkedHashMap<String, Object>) this.mMapDataList
                    .get(0);

            // A one-off key from sortTable wins; otherwise the section key is used when sorting or
            // indexing is on, and then the plain sorting key.
            if (CITActivity.isEmpty(getChangeTablePropertySortingKey())) {
                if (isSortingEnable && !CITActivity.isEmpty(mSectionKey)) {
                    Collections.sort(this.mMapDataList, new MapComparator(mSectionKey,
                            true));
                } else if (isIndexing && !CITActivity.isEmpty(mSectionKey)) {
                    Collections.sort(this.mMapDataList, new MapComparator(mSectionKey,
                            true));
                } else if (isSortingEnable && !CITActivity.isEmpty(mSortingKey)) {
                    Collections.sort(this.mMapDataList, new MapComparator(mSortingKey,
                            true));
                } else if (isFastScroll && isSortingEnable && !CITActivity.isEmpty(mSortingKey)) {
                    Collections.sort(this.mMapDataList, new MapComparator(mSortingKey,
                            true));
                }
            } else {
                // Ascending uses the comparator as is; descending wraps it in
                // Collections.reverseOrder.
                if (getSortingOrderAscending()) {
                    Collections.sort(this.mMapDataList, new MapComparator(changeTablePropertySortingKey,
                            false));
                } else {
                    Collections.sort(this.mMapDataList, Collections.reverseOrder(new MapComparator(
                            changeTablePropertySortingKey, false)));
                }
                // The sort key is cleared after use, so the next rebuild goes back to the
                // configured ordering.
                setChangeTablePropertySortingKey("");

            }

            // After sorting, the metadata from the old first row is copied onto the new row 0,
            // where the paging code looks for it.
            if (isLoadMoreEnable) {
                LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsData(secondMap
                        , this.mMapDataList);

                ((LinkedHashMap<String, Object>) this.mMapDataList.get(0))
                        .putAll(settingsData);
            }

            // Counts data rows only; it becomes each row's "position/of/item".
            int position = 0;

            // Display index of the current section header; after the loop it is the display size
            // before header and footer markers.
            int sectionsItem = 0;

            // Sectioned branch: rows are grouped by section id into a LinkedHashMap, so sections
            // appear in the order of their first row.
            if (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {

                // Section id to the backing rows that belong to it.
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> sectionMap = new LinkedHashMap<String, List<LinkedHashMap<String, Object>>>();

                sessionKeys = citCoreFragment.getParametersHandler()
                        .getSessionValue(getMultipleSelectionSessionKey(), "");

                // Iterates the backing rows, which are changed in place here rather than cloned.
                for (int i = 0; i < this.mMapDataList.size(); i++) {
                    LinkedHashMap<String, Object> item = (LinkedHashMap<String, Object>) this.mMapDataList
                            .get(i);

                    // Decides each row's starting selection and keeps the running session string
                    // for the next row.
                    sessionKeys = saveInitialAPISelectionValuesToSession(i, sessionKeys);
                    // Reset per row so a layout chosen for one row does not carry over to the
                    // next.
                    cellWillLoadId = null;

                    // A row with no value, or an empty value, under the section key goes into the
                    // "#" section.
                    if (item.get(mSectionKey) == null
                            || CITActivity.isEmpty(String.valueOf(item
                            .get(mSectionKey)))) {
                        if (!sectionMap.containsKey("#")) {
                            List<LinkedHashMap<String, Object>> mapDataList = new ArrayList<LinkedHashMap<String, Object>>();
                            mapDataList.add(item);
                            sectionMap.put("#", mapDataList);
                        } else {
                            List<LinkedHashMap<String, Object>> mapDataList = sectionMap
                                    .get("#");
                            mapDataList.add(item);
                        }

                    } else {
                        String mSectionID = String.valueOf(item
                                .get(mSectionKey));

                        // Single-character headers group by the uppercased first letter; a first
                        // character that is not a letter gives '#'. Example: "apple" goes to "A"
                        // and "42 Street" to "#".
                        if (isSectionHeaderSingleCharacter) {
                            mSectionID = String.valueOf(Character
                                    .isLetter(mSectionID.charAt(0)) ? Character
                                    .toUpperCase(mSectionID.charAt(0)) : '#');
                        }

                        // New sections are created in the order of first appearance.
                        if (!sectionMap.containsKey(mSectionID)) {
                            List<LinkedHashMap<String, Object>> mapDataList = new ArrayList<LinkedHashMap<String, Object>>();
                            mapDataList.add(item);
                            sectionMap.put(mSectionID, mapDataList);
                        } else {
                            List<LinkedHashMap<String, Object>> mapDataList = sectionMap
                                    .get(mSectionID);
                            mapDataList.add(item);
                        }

                    }

                    // The bookkeeping keys are put on the backing map itself, so the clones made
                    // below carry them too.
                    item.put("cit_cell_load_getview_position",
                            String.valueOf(i));
                    item.put("cit_cell_id", mCellViewLayoutResourceId);
                    item.put("cit_cell_layout_name", cellWillLoadId);
                    // The data index lets edits reach this row after grouping has changed the
                    // display order.
                    item.put("position/of/item/data", i);

                    ArrayList<Object> selectedRowItem = new ArrayList<Object>();
                    selectedRowItem.add(item);
                    // The fragment can choose a per-row layout here by setting cellWillLoadId
                    // through changeObjectProperty(CELL_ID).
                    this.citCoreFragment.onCellWillLoad(citControlListView,
                            selectedRowItem);

                    // A layout chosen by the callback replaces the default cell id for this row.
                    if (!CITActivity.isEmpty(cellWillLoadId)) {
                        if (!this.mapCellId.containsKey(cellWillLoadId)) {
                            int layoutID = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(),
                                    cellWillLoadId);
                            // A missing layout shows a configuration dialog; if it asks to stop, i
                            // is set to the list size so the loop ends after this row. The 0 id is
                            // still cached.
                            if (layoutID == 0) {
                                String errMsg = String.format("TableCell %s resource not found for TableView %s.",
                                        cellWillLoadId, this.getCommonHbControlDetails().getControlIDText());
                                boolean needToBreak = HiddenConditionUtils.showConfigurationErrorDialog(this.citCoreActivity,
                                        "Improper Configuration",
                                        errMsg);
                                if (needToBreak) {
                                    // Ends the loop after this row
                                    i = this.mMapDataList.size();
                                }


                            }

                            // Cached even when 0, so a missing layout is reported once per name.
                            this.mapCellId.put(cellWillLoadId, layoutID);
                        }

                        item.put("cit_cell_id", this.mapCellId
                                .get(cellWillLoadId));
                        item.put("cit_cell_layout_name", cellWillLoadId);
                    }
                }
                // Writes each section as a header row followed by clones of its rows.
                for (String string : sectionMap.keySet()) {
                    LinkedHashMap<String, Object> item;

                    // Without a section header layout the header is an empty map; with one it is a
                    // clone of the section's first row so the header layout can bind that row's
                    // fields.
                    if (CITActivity.isEmpty(mSectionHeaderViewID)) {
                        item = new LinkedHashMap<String, Object>();
                    } else {

                        int layoutID = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(),
                                mSectionHeaderViewID);

                        // A missing header layout shows a dialog; stopping there leaves this
                        // section and all later ones out of the display.
                        if (layoutID == 0) {
                            String errMsg = String.format("Section header view %s resource not found for %s.",
                                    cellWillLoadId, this.getCommonHbControlDetails().getControlIDText());
                            boolean needToBreak = HiddenConditionUtils.showConfigurationErrorDialog(this.citCoreActivity,
                                    "Improper Configuration",
                                    errMsg);
                            if (needToBreak) {
                                break;
                            }
                        }

                        // Cloned so the tags below do not reach the backing row.
                        item = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) sectionMap
                                .get(string).get(0)).clone();
                    }

                    // Tags the header row with its section id, first character, row type and its
                    // own display index.
                    item.put("sectionKey", string);
                    item.put("section/data", string.charAt(0));
                    item.put("item/type", "section/item");
                    // Example: section A with 2 rows and B with 3: A's header is at 0, its rows at
                    // 1 and 2; B's header is at 3 with rows at 4 to 6. Every row of B gets 3.
                    item.put("position/of/section", sectionsItem);

                    // Header first, then the section's rows.
                    this.mModifiedDataList.add(item);
                    for (int i = 0; i < sectionMap.get(string).size(); i++) {

                        item = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) sectionMap
                                .get(string).get(i)).clone();
                        // Counts data rows across sections: A's rows get 0 and 1, B's rows 2 to 4.
                        item.put("position/of/item", position);
                        item.put("position/of/section", sectionsItem);
                        item.put("section/data", string.charAt(0));
                        item.put("item/type", "list/item");
                        // Incremented per data row only, never for headers.
                        position++;
                        this.mModifiedDataList.add(item);
                    }

                    // The next header's display index is the current size of the display list.
                    sectionsItem = this.mModifiedDataList.size();

                }
            } else {

                // Flat branch: each backing row is cloned, so the bookkeeping keys stay on the
                // clone.
                sessionKeys = citCoreFragment.getParametersHandler()
                        .getSessionValue(getMultipleSelectionSessionKey(), "");

                for (int i = 0; i < this.mMapDataList.size(); i++) {

                    // The clone is shallow, so nested values are still shared with the backing
                    // row.
                    LinkedHashMap<String, Object> item = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) this.mMapDataList
                            .get(i)).clone();

                    // Same per-row selection decision as in the sectioned branch.
                    sessionKeys = saveInitialAPISelectionValuesToSession(i, sessionKeys);

                    cellWillLoadId = null;

                    // In flat mode "position/of/item" and "position/of/item/data" are both i.
                    item.put("position/of/item", position);
                    item.put("item/type", "list/item");

                    item.put("cit_cell_load_getview_position", String.valueOf(i));
                    item.put("cit_cell_id", mCellViewLayoutResourceId);
                    item.put("cit_cell_layout_name", cellWillLoadId);
                    // Written after the cell keys so edits can find the backing row.
                    item.put("position/of/item/data", i);

                    ArrayList<Object> selectedRowItem = new ArrayList<Object>();
                    selectedRowItem.add(item);
                    this.citCoreFragment.onCellWillLoad(citControlListView,
                            selectedRowItem);

                    if (!CITActivity.isEmpty(cellWillLoadId)) {

                        LOGHB.i("cellWillLoadId",
                                String.valueOf(cellWillLoadId));
                        // Cached by name; unlike the sectioned branch, a missing layout is not
                        // reported here.
                        if (!this.mapCellId.containsKey(cellWillLoadId)) {
                            int layoutID = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(),
                                    cellWillLoadId);
                            this.mapCellId.put(cellWillLoadId, layoutID);
                        }

                        item.put("cit_cell_id", this.mapCellId
                                .get(cellWillLoadId));
                        item.put("cit_cell_layout_name", cellWillLoadId);
                    }

                    position++;

                    // With indexing, each row's first section character, or "#" for a blank value,
                    // is what the fast scroller's index shows.
                    if (isIndexing && !CITActivity.isEmpty(mSectionKey)) {
                        if (item.get(mSectionKey) == null || CITActivity.isEmpty(String.valueOf(item
                                .get(mSectionKey)))) {
                            item.put("section/data", "#");

                        } else {
                            String mSectionID = String.valueOf(item.get(mSectionKey));
                            item.put("section/data", mSectionID.charAt(0));

                        }
                    }

                    // Rows are added in backing order; no header rows are inserted in flat mode.
                    this.mModifiedDataList.add(item);
                }
            }
            // Rows exist, so the empty view is hidden and a list hidden for the empty state is
            // shown again.
            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(GONE);
            }
            if (isHiddenForEmptyView) {
                isHiddenForEmptyView = false;
                this.setVisibility(View.VISIBLE);
            }

            // Lets the adapter refresh its per-cell control state for the new rows.
            mAdapter.updateCellWillLoadControls();
            // Marker order matters: header and footer first, then the loading row goes before the
            // footer.
            setHeaderFooterData();
            setLoadMoreData();

            // Tells the adapter where the last section ends; 0 in flat mode.
            mAdapter.setLastSectionPosition(sectionsItem);

        } else {

            // No rows: the display list keeps only marker rows.
            this.mModifiedDataList.clear();
            setHeaderFooterData();
            setLoadMoreData();

            // While a page token that is not "0" is present, a loading row is shown instead of the
            // empty state, because more data may still come.
            if (isLoadMoreEnable && firstRowData != null && firstRowData.get(mPageTokenID)!=null && !"0".equalsIgnoreCase(String.valueOf(firstRowData.get(mPageTokenID)))) {
                this.mModifiedDataList.add("page_tye");
            } else if (this.mEmptyView != null) {
                // Otherwise the empty state gets the last raw response, or an empty list if there
                // was none.
                setEmptyViewData(apiResponseObject == null ? new ArrayList<Object>() : (ArrayList<Object>) apiResponseObject);

            }

        }

        // The adapter receives the same list object each time; notifyDataSetChanged rebinds
        // everything.
        mAdapter.setData(this.mModifiedDataList);
        setNotify(true);
        mAdapter.notifyDataSetChanged();
        // Single-row changes, deletes and scrolls set fromSingleRowUpdate, so only full loads
        // raise the loaded event.
        if (!this.fromSingleRowUpdate) {
            this.fromSingleRowUpdate = false;
            CITControl clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails()
                    .getControlIDText());
            this.citCoreFragment.onTableLoadedSuccessfully(clsCITControl);

        }

    }

    /**
     * Sorts by a given key and direction for lists without sections; with a section key, or with
     * either argument empty, it does nothing.
     */
    private void sortTable(String sortingKey, String ascendingOrder) {
        // Sectioned lists keep their grouping order, so this sort is skipped.
        if(CITActivity.isEmpty(mSectionKey)){
            // ascendingOrder is read with CommonUtils.getBooleanValue.
            if (!CITActivity.isEmpty(sortingKey) && !CITActivity.isEmpty(ascendingOrder)) {
                setChangeTablePropertySortingKey(sortingKey);
                setSortingOrderAscending(CommonUtils.getBooleanValue(ascendingOrder));
                mAdapter.setSingleSelectionPosition(-1);
                showData();
            }
        }
    }

    /**
     * Pairs comma separated values with comma separated key names by index and writes them into
     * the given row; braces are stripped from key names.
     */
    private LinkedHashMap<String, Object> splitAndSetDataToListForMultiDataSourcePicker(String mapValues, String dataKeyNames, LinkedHashMap<String, Object> referenceRowItemData) {
        // Example: "5,Red" with "{id},{name}" gives id = 5 and name = Red.
        String values[] = mapValues.split(",");
        String keys[] = null;
        if (!TextUtils.isEmpty(dataKeyNames)) {
            keys = dataKeyNames.split(",");
        }

        // Keys without a matching value are skipped; extra values are ignored.
        for (int phKeys = 0; phKeys < keys.length; phKeys++) {
            if (values.length > phKeys) {
                // removeSpecialChar turns "{id}" into "id".
                referenceRowItemData.put(removeSpecialChar(keys[phKeys]),
                        values[phKeys]);

            }
        }
        return referenceRowItemData;
    }

    @Override
    public void addAnimation(String rowIds, String propertyType, String value,
                             String animationType, String duration, String delay) {

    }

    /**
     * Theming is delegated to ControlCommonUtils.
     */
    @Override
    public void applyTheme(ColorStateList backgroundColorTheme,
                           StateListDrawable backgroundImageTheme, String textColorTheme,
                           String borderColorTheme, String cornerRadius) {
        controlCommonUtils.applyTheme(backgroundColorTheme,
                backgroundImageTheme, textColorTheme, borderColorTheme,
                cornerRadius);
    }

    /**
     * Handles properties this list treats specially; everything else goes to ControlCommonUtils as
     * a string.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        switch (propertyType) {

            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this, null);
                break;
            // The color is set on this view, the RecyclerView and the SwipeRefreshLayout, so none
            // of them shows a different color.
            case BG_COLOR:
                int bgColor = CITResourceUtils.getColorFromName(this.citCoreActivity.getContextCIT(),
                        String.valueOf(value));
                this.setBackgroundColor(bgColor);
                mRecyclerView.setBackgroundColor(bgColor);
                swipeRefreshLayout.setBackgroundColor(bgColor);
                break;
            // Meant to be called from onCellWillLoad: showData reads cellWillLoadId after that
            // callback to choose the row's layout.
            case CELL_ID:
                this.cellWillLoadId = String.valueOf(value);
                this.cellWillLoadId = this.citCoreActivity.getRefineName(this.cellWillLoadId);
                break;
            // A value of "0" freezes the list layout and disables the scroller; any other value
            // undoes both.
            case DISABLED:
                if (String.valueOf(value).equalsIgnoreCase("0")) {
                    this.mRecyclerView.setLayoutFrozen(true);
                    this.fastScroller.setDisabled(true);
                } else {
                    this.mRecyclerView.setLayoutFrozen(false);
                    this.fastScroller.setDisabled(false);
                }
                break;
            // Changes the key that getKeyNameToData returns.
            case HBDATA:
                this.getCommonHbControlDetails().setHbData(String.valueOf(value));
                break;
            default:
                controlCommonUtils.changeObjectProperty(propertyType,
                        String.valueOf(value));
                break;
        }

    }

    /**
     * Routes a table change to its handler and sets fromSingleRowUpdate first, since showData
     * reads that flag to decide whether to raise the loaded event.
     */
    @Override
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE propertyType, String keyNameToData, String value, ArrayList<Object> arrReceiverView) {

        // SINGLEROW, DELETE and RELOAD_SECTION act on the row recorded by the last row click.
        switch (propertyType) {
            case SINGLEROW:
                // A single row update does not call showData, so the flag stays set for the next
                // rebuild unless another path clears it.
                this.fromSingleRowUpdate = true;
                reloadSingleRow(keyNameToData, value,
                        this.getSelectedRowItemPosition());
                break;
            case TABLE:
                this.fromSingleRowUpdate = false;
                reloadTable(keyNameToData, value);
                break;
            case SORT:
                this.fromSingleRowUpdate = false;
                sortTable(keyNameToData, value);
                break;
            case DELETE:
                // Removing one row rebuilds the list, but the flag keeps it from raising the
                // loaded event.
                this.fromSingleRowUpdate = true;
                deleteSingleRow(this.getSelectedRowItemPosition());
                break;
            case DELETE_MULTIPLE:
                this.fromSingleRowUpdate = true;
                deleteMultipleRow(keyNameToData, value);
                break;
            case RELOAD_SECTION:
                this.fromSingleRowUpdate = false;
                reloadSection(keyNameToData,
                        value, this.getSelectedRowItemPosition());
                break;
            case RELOAD_DATA:
                this.fromSingleRowUpdate = false;
                reloadData();
                break;
            case SELECT_ROW:
                this.fromSingleRowUpdate = true;
                selectRow(value);
            default:
                break;
        }

    }

    public enum ListSelectionType {
        SINGLE, MULTIPLE
    }

    /**
     * The ordinals do not match the integer codes read from XML; init(AttributeSet) maps codes
     * such as 4 or 12 to these values itself.
     */
    public enum AnimationType {
        ANIMATION_TYPE_CURL,
        ANIMATION_TYPE_FADE,
        ANIMATION_TYPE_FAN,
        ANIMATION_TYPE_FLIP,
        ANIMATION_TYPE_HELIX,
        ANIMATION_TYPE_TILT,
        ANIMATION_TYPE_WAVE
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }

    public boolean getAttrAnimateToBack() {
        return mAnimateToBack;
    }

    public boolean getAttrAnimateToRight() {
        return mAnimateToRight;
    }

    public String getCellViewId() {
        return mCellViewId;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Finds a named control inside a row's view; returns null when the row is not bound on screen,
     * the position is -1 or the lookup throws.
     */
    @Override
    public View getControlFromPosition(int intItemCount,
                                       String controlName) {
        View view = null;
        if (intItemCount != -1) {
            try {
                // Position is an adapter position, so it includes marker rows such as the header.
                RecyclerView.ViewHolder row = mRecyclerView.findViewHolderForAdapterPosition(intItemCount);
                if (row != null) {
                    int viewId = CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(),
                            controlName);
                    view = row.itemView.findViewById(viewId);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return view;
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

    /**
     * Returns the number of backing rows as a string, "0" when there are none.
     */
    @Override
    public String getData() {
        String data = "0";
        if (this.getListCollectionData() != null && !this.getListCollectionData().isEmpty()) {
            data = String.valueOf(this.getListCollectionData().size());
        }
        return data;
    }

    public String getDataSourceKey() {
        return mDataSourceKey;
    }

    public int getDividerInsetLeft() {
        return 0;
    }

    public int getDividerInsetRight() {
        return 0;
    }


    /**
     * Applies the search bar's filter, then puts metadata from the unfiltered first row back onto
     * the filtered first row so paging still works. Without a search bar the input is returned
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Object> getFilteredData(ArrayList<Object> arrData) {
        if (this.searchBar != null && arrData != null) {
            arrData = searchBar.getFilterData(arrData);

            // mOriginalDataList must hold at least one row; setData and updateListData add to it
            // before calling this.
            LinkedHashMap<String, Object> originalData = (LinkedHashMap<String, Object>) mOriginalDataList
                    .get(0);
            LinkedHashMap<String, Object> modifiedData = new LinkedHashMap<String, Object>();

            // The filtered first row is changed in place; when nothing matched, the fresh map
            // changed below is discarded.
            if (arrData.size() > 0) {
                modifiedData = (LinkedHashMap<String, Object>) arrData.get(0);
            }

            // Known metadata keys are copied one by one from the unfiltered first row.
            if ((mapSettingsKeys != null && mapSettingsKeys.size() > 0)) {
                for (String key : mapSettingsKeys.keySet()) {
                    if (originalData.containsKey(key)) {
                        modifiedData.put(key, originalData.get(key));
                    }
                }
            } else {

                // With no known keys and nothing matched, an empty list is returned.
                if (arrData.size() <= 0) {
                    arrData = new ArrayList<Object>();
                    return arrData;
                }
                // Otherwise CommonUtils.getSettingsData works out the metadata from the original
                // first row.
                LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsData(originalData, arrData);
                if (settingsData != null) {
                    modifiedData.putAll(settingsData);
                }

                // The merged map replaces the filtered first row.
                arrData.set(0, modifiedData);
            }
        }
        return arrData;
    }

    public String getFooterViewName() {
        return mFooterViewName;
    }

    public String getHbDeleteConfirmationTitle() {
        return mHbDeleteConfirmationTitle;
    }

    public String getHbMultipleSelectionSessionKey() {
        return null;
    }

    public String getHbSwipeDeleteEnableKey() {
        return mHbSwipeDeleteEnableKey;
    }

    public String getHeaderViewName() {
        return mHeaderViewName;
    }

    /**
     * Returns the row at an adapter position, the header or footer data for their markers, or null
     * past the end.
     */
    @Override
    public Object getItem(int position) {
        if (mAdapter != null && mAdapter.getData() != null
                && mAdapter.getData().size() > position) {
            // The header marker is only resolved at position 0.
            if (position == 0
                    && mAdapter.getData().get(position) instanceof String
                    && String.valueOf(this.mAdapter.getData().get(position))
                    .equalsIgnoreCase(
                            "header_type")) {
                return this.mAdapter.getHeaderViewData();
            } else if (this.mAdapter.getData().get(position) instanceof String
                    && String.valueOf(this.mAdapter.getData().get(position))
                    .equalsIgnoreCase(
                            "footer_type")) {
                // Other marker strings, such as "page_tye", are returned as the string itself.
                return this.mAdapter.getFooterViewData();
            } else {
                return mAdapter.getData().get(position);
            }
        } else {
            return null;
        }
    }

    @Override
    public String getJSONData() {
        return getSelectedOutputData();
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return this.mDataSourceKey;
    }

    /**
     * Creates an adapter if none exists; init(AttributeSet) has normally created it already.
     */
    public CITListViewAdapter getListAdapter() {
        if (this.mAdapter == null)
            this.mAdapter = new CITListViewAdapter(this);
        return mAdapter;
    }

    /**
     * Returns the live backing list, not a copy; callers that change it change what showData
     * displays.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) this.mMapDataList;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    public ListSelectionType getListSelectionType() {
        return null;
    }

    public String getListSelectionViewId() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public CITListView getListView() {
        return this;
    }

    public LinkedHashMap<String, Integer> getMapCellId() {
        return this.mapCellId;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }

    /**
     * Despite the name, this is the plain comma separated selection key string, or the first key
     * after the second init.
     */
    public String getMultiSelectionKeysJSON() {

        return getMultipleSelectionKey();
    }

    public String getMultiSelectionViewId() {

        return multiSelectionViewId;
    }

    public String getMultipleSelectionKey() {
        return mMultipleSelectionKey;
    }

    public String getMultipleSelectionSessionKey() {
        return multipleSelectionSessionKey;
    }

    public String getNoRecordsViewId() {
        return mNoRecordsViewId;
    }

    public ArrayList<Object> getOriginalDataList() {
        return mOriginalDataList;
    }

    public LinkedHashMap<String, Object> getPickerDataInList() {
        return pickerdata;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public ControlDetails getRowControlDetails() {
        return null;
    }

    public String getSectionHeaderViewID() {
        return mSectionHeaderViewID;
    }

    public int getSectionIndexBackgroundColor() {
        return sectionIndexBackgroundColor;
    }

    public int getSectionIndexHighlightedBarColor() {
        return sectionIndexHighlightedBarColor;
    }

    public int getSectionIndexTextColor() {
        return sectionIndexTextColor;
    }

    public String getSectionKey() {
        return mSectionKey;
    }

    /**
     * Builds the control's output from the backing rows. With one selection key and no selection
     * view it is a comma separated string of values; otherwise it is a JSON array of row objects.
     */
    @SuppressWarnings("unchecked")
    public String getSelectedOutputData() {
        JSONArray resultArr = new JSONArray();
        Map<String, Boolean> selection = null;
        JSONObject obj;

        try {
            // Branches on whether selection keys were configured, then on whether a selection view
            // exists.
            if (multipleSelectionKeysList != null
                    && !multipleSelectionKeysList.isEmpty()) {
                // Without selection views every row contributes, not just selected ones.
                if (singleSelectionViewId == null
                        && multiSelectionViewId == null) {
                    // One key gives a plain string: rows with ids 3 and 5 give "3,5"; rows with
                    // empty values are skipped.
                    if (multipleSelectionKeysList.size() <= 1) {
                        // A single key gives a comma separated string of its values
                        String result = "";
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            Map<String, Object> map = (Map<String, Object>) mMapDataList
                                    .get(i);
                            obj = new JSONObject();

                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) {
                                    result += map.get(key) + ",";
                                }
                            }
                        }
                        // Drops the trailing comma; no values give an empty string.
                        return result.isEmpty() ? result : result.substring(0, result.length() - 1);

                    } else {
                        // Several keys give one JSON object per row with only those keys; a row
                        // with none of them set is left out.
                        for (int i = 0; i < mMapDataList.size(); i++) {
                            Map<String, Object> map = (Map<String, Object>) mMapDataList
                                    .get(i);
                            obj = new JSONObject();

                            for (String key : multipleSelectionKeysList) {
                                key = key.trim();
                                if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) {
                                    obj.put(key, map.get(key));
                                }

                            }
                            if (obj.length() != 0) {
                                resultArr.put(obj);
                            }
                        }
                    }
                } else {
                    // With a selection view only rows whose selection column is truthy are
                    // included, and only when mSelection has entries.
                    selection = mSelection;
                    // An empty selection falls through and returns "[]".
                    if (selection != null && !selection.isEmpty()) {
                        for (int i = 0; i < mMapDataList.size(); i++) {

                            Map<String, Object> map = (Map<String, Object>) mMapDataList
                                    .get(i);
                            obj = new JSONObject();

                            // The row's own selection column decides, not mSelection's contents.
                            if ((selectionViewKeyNameToData != null)
                                    && (map.containsKey(selectionViewKeyNameToData)) &&
                                    (CommonUtils
                                            .getBooleanValue(map
                                                    .get(selectionViewKeyNameToData)
                                                    .toString()))) {
                                for (String key : multipleSelectionKeysList) {
                                    key = key.trim();
                                    if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) {
                                        obj.put(key, map.get(key));
                                    }

                                }

                                if (obj.length() != 0) {
                                    resultArr.put(obj);
                                }

                            }
                        }
                        // Returns the selected rows as a JSON array string.
                        return resultArr.toString();
                    }

                }
            } else if (singleSelectionViewId == null
                    && multiSelectionViewId == null) {
                // No keys and no selection views: every row is output with all its non-empty
                // fields, including bookkeeping keys such as "position/of/item/data".
                for (int i = 0; i < mMapDataList.size(); i++) {
                    Map<String, Object> map = (Map<String, Object>) mMapDataList
                            .get(i);
                    obj = new JSONObject();
                    for (String key : map.keySet()) {
                        if (map.get(key) != null && !map.get(key).toString().equalsIgnoreCase("")) {
                            obj.put(key, map.get(key));
                        }

                    }

                    if (obj.length() != 0)
                        resultArr.put(obj);
                }
                return resultArr.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on JSON errors and in the remaining cases, such as a selection view without
        // keys; it returns whatever was collected, "[]" when nothing was.
        return resultArr.toString();

    }

    /**
     * Uses the adapter position of the row that contains the tapped view; a view outside any row
     * gives "".
     */
    public String getSelectedPickerData(View tappedItemView, String receiverIds) {
        String data = "";

        int position = getViewPositionFromList(tappedItemView);

        if (position != -1) {
            data = getDataForReceiverId(tappedItemView, position, receiverIds);
        }
        return data;
    }

    /**
     * Uses the row recorded by the last row click; -1 gives "".
     */
    public String getSelectedPickerData(String receiverIds) {
        String data = "";

        int position = getSelectedRowItemPosition();
        if (position != -1)
            data = getDataForReceiverId(null, position, receiverIds);
        return data;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedRowItemPosition;
    }

    public String getSingleSelectionViewId() {

        return singleSelectionViewId;
    }


    public int getSwipeHeight() {
        return swipeHeight;
    }


    /**
     * Turns a view inside a row into an index in mMapDataList, using the data index in sectioned
     * mode; -1 when the view is in no row.
     */
    @SuppressWarnings("unchecked")
    public int getViewPositionForActualListData(View view) {

        // findContainingViewHolder climbs from the view to its row.
        RecyclerView.ViewHolder row = mRecyclerView.findContainingViewHolder(view);
        int viewPosition = -1;
        if (row != null) {
            viewPosition = row.getAdapterPosition();

            if (viewPosition != -1) {

                java.util.List<Object> adapterData = getListAdapter().getAdapterData();
                LinkedHashMap<String, Object> selectedRowItemData = (LinkedHashMap<String, Object>) adapterData
                        .get(viewPosition);
                // A marker row at that position fails this cast.
                viewPosition = (int) selectedRowItemData
                        .get((isSectionHeader() && !CITActivity
                                .isEmpty(getSectionKey())) ? "position/of/item/data"
                                : "position/of/item");
            }
        }
        return viewPosition;
    }

    /**
     * Returns the adapter position of the row containing the view, or -1; marker rows count, so
     * this is not a data index.
     */
    @Override
    public int getViewPositionFromList(View view) {
        RecyclerView.ViewHolder row = mRecyclerView.findContainingViewHolder(view);
        int viewPosition = -1;

        if (row != null) {
            viewPosition = row.getAdapterPosition();
        }
        return viewPosition;
    }

    public int getmEvenNumberTableCellBackgroundColor() {
        return mEvenNumberTableCellBackgroundColor;
    }

    public int getmEvenNumberTableCellBackgroundImage() {
        return mEvenNumberTableCellBackgroundImage;
    }

    public int getmOddNumberTableCellBackgroundColor() {
        return mOddNumberTableCellBackgroundColor;
    }

    public int getmOddNumberTableCellBackgroundImage() {
        return mOddNumberTableCellBackgroundImage;
    }

    public String getmPageLoadInteractionViewId() {
        return mPageLoadInteractionViewId;
    }

    /**
     * Loads data handed over by another control or the screen, instead of from this control's own
     * API call.
     */
    @Override
    public void handleControlData(final Object originalData, String receiverId, final boolean showErrors, String dataFrom) {
        this.dataFrom = dataFrom;
        CommonUtils commonUtils = new CommonUtils();
        // The header and footer are taken from the full data before the rows are extracted.
        setHeaderAndFooterData(originalData, commonUtils);

        // A full load raises onTableLoadedSuccessfully.
        this.fromSingleRowUpdate = false;

        String currentControlId = getCommonHbControlDetails().getControlIDText();
        // When the data targets another id and this control has its own load event configured, the
        // data is ignored so the control's own load supplies its rows.
        if (!CITActivity.isEmpty(currentControlId)
                && !currentControlId.equalsIgnoreCase(receiverId)) {

            if (HiddenConditionUtils.isControlLoadEventConfigured(currentControlId, getCoreFragment())) {
                return;
            }
            // Otherwise the control is made visible, unless it was declared GONE in XML.
            if (visibility != GONE) {
                this.setVisibility(View.VISIBLE);
            }
        }

        // Shares the normal load path, including the data source key lookup.
        handleLoadEventData(originalData);
    }

    /**
     * Must run before any data arrives: it sets the activity and fragment that nearly every other
     * method relies on, builds the views and registers the click listener.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity,
                              CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        final CITCoreFragment mCITFragment = citCoreFragment;
        // Resolved from the raw attribute before init sets mCellViewId, so the default cell layout
        // id is known before the cache below is filled.
        mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(),
                mAttrCellViewId);
        // Builds the SwipeRefreshLayout, RecyclerView, fast scroller, adapter and layout manager.
        init(citCoreActivity, mCITFragment);
        // Seeds the layout cache with the default cell.
        this.mapCellId.put(mCellViewId, mCellViewLayoutResourceId);
        // The fragment's wrapper for this control, passed to row events and onCellWillLoad.
        citControlListView = this.citCoreFragment.findControlByID(this
                .getCommonHbControlDetails().getControlIDText());
        initEvents(citControlListView);

    }

    /**
     * Installs the row click listener on the adapter; it can be called again with a different
     * control wrapper.
     */
    public void initEvents(final CITControl clsCITControl) {

        getListAdapter().setListItemClickListener(new IListItemClickListener() {

            @Override
            public void listItemClicked(View view, int position) {
                // Stores the clicked adapter position, which SINGLEROW, DELETE, RELOAD_SECTION and
                // getSelectedPickerData(String) later read.
                CITListView.this.setSelectedRowItemPosition(position);
                CITListView.this.citCoreFragment.onTableSelectRow(clsCITControl,
                        CITListView.this.getId(), CITListView.this,
                        position, view, getListAdapter()
                                .getItemData(position));

            }
        });
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return this.getCommonHbControlDetails()
                .isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return this.getCommonHbControlDetails()
                .isEnableBorderColorTheme();
    }

    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    public boolean isFixedHeader() {
        return isFixedHeader;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    public boolean ismEnableOddEvenTableCellBackground() {
        return mEnableOddEvenTableCellBackground;
    }

    /**
     * Requests the next page once per response: the flag stays set until the next page or new data
     * arrives.
     */
    public void onLoadMore() {

        if (!isLoadMoreCalled) {
            isLoadMoreCalled = true;

            ArrayList<Object> selectedRowItem = new ArrayList<Object>();
            // Sends the copy of the latest first row, which carries the page token, or an empty
            // map when none is stored.
            selectedRowItem.add(firstRowData.size() > 0 ? firstRowData
                    : noDataSettingValues);
            String controlId = this.getCommonHbControlDetails()
                    .getControlIDText();

            CITControl lstControl = citCoreFragment.findControlByID(controlId);

            // The fragment answers through handleApiResponse with TABLE_LOAD_NEXT_PAGE.
            citCoreFragment.onLoadNextPage(lstControl, selectedRowItem);
        }
    }

    /**
     * Called by the SwipeRefreshLayout when the user pulls.
     */
    @Override
    public void onRefresh() {

        // The action handler gets the swipe layout; the spinner is stopped in handleLoadEventData
        // or handlePullToRefreshData when data returns.
        citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);

        ArrayList<Object> data = new ArrayList<Object>();
        String controlId = this.getCommonHbControlDetails().getControlIDText();
        CITControl lstControl = citCoreFragment.findControlByID(controlId);
        // An empty list is passed as the event data.
        citCoreFragment.onPullToRefresh(lstControl, swipeRefreshLayout, data);

    }

    /**
     * Unless the list has dynamic height, parents are asked not to intercept touch events, so an
     * enclosing scroll container does not take the list's gestures.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isDynamicHeight())
            requestDisallowInterceptTouchEvent(true);

        return super.onTouchEvent(event);

    }


    @Override
    public void removeAnimation(String rowIds, String propertyType,
                                String value, String animationType, String duration) {
    }

    /**
     * Removes every "{" and "}", turning "{name}" into "name"; null is returned as is.
     */
    public String removeSpecialChar(String str) {
        if (str != null) {
            str = str.replaceAll("\\{", "");
            str = str.replaceAll("\\}", "");
        }
        return str;
    }


    /**
     * Stored through saveSessionTemporarily under the configured session key; values are comma
     * separated identity keys.
     */
    public void saveSelectionValuesToSession(String value) {

        citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(),
                value);
    }


    /**
     * Only "YES", in any letter case, turns this on; anything else, including null, turns it off.
     */
    public void setAnimateToBack(String animateToBack) {
        this.mAnimateToBack = !CITActivity.isEmpty(animateToBack) && animateToBack.equalsIgnoreCase("YES");

    }


    public void setAnimateToRight(String animateToRight) {
        this.mAnimateToRight = !CITActivity.isEmpty(animateToRight) && animateToRight.equalsIgnoreCase("YES");

    }

    /**
     * Converts seconds to milliseconds: 1.5 becomes 1500; fractions of a millisecond are cut off
     * by the cast.
     */
    public void setAnimationDuration(float hbAnimationDuration) {
        this.mAnimationDuration = (long) (hbAnimationDuration * 1000f);
        mAdapter.setAnimationDuration(this.mAnimationDuration);

    }


    public void setAnimationRequired(boolean isAnimationRequired) {
        this.isAnimationRequired = isAnimationRequired;
        mAdapter.setAnimationRequired(isAnimationRequired);
    }


    public void setAnimationType(AnimationType mAnimationType) {
        this.mAnimationType = mAnimationType;
        mAdapter.setAnimationType(mAnimationType);
    }


    /**
     * Trims the name and passes it to the adapter.
     */
    public void setCellViewID(String cellViewId) {
        if (cellViewId != null) {
            cellViewId = cellViewId.trim();
        }
        mCellViewId = cellViewId;
        mAdapter.setCellViewName(mCellViewId);
    }

    public void setChildControlRowItem(int rowItem) {
        this.childControlRowItem = rowItem;
    }

    public void setCommonHbControlDetails(
            HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public void setData(String newData) {
    }

    /**
     * Replaces the backing rows with the filtered data and rebuilds the display; empty input
     * leaves the backing list as it is and shows the empty state.
     */
    @SuppressWarnings("unchecked")
    public void setData(ArrayList<Object> arrData) {

        // The unfiltered copy is reset on every call, even when the data is rejected.
        this.mOriginalDataList.clear();
        if (arrData != null && !arrData.isEmpty()) {

            // A success tag value of "0" rejects the data: nothing is stored, but showData still
            // runs on the current backing rows.
            String status = HiddenConditionUtils.getSuccessTagValue(arrData);
            if (!"0".equalsIgnoreCase(status)) {
                // No off-screen row views are kept in the cache, so rows that scroll back are
                // bound again.
                mRecyclerView.setItemViewCacheSize(0);
                this.isLoadMoreCalled = false;

                // The raw rows are kept before filtering so getFilteredData can read the original
                // first row.
                this.mOriginalDataList.addAll(arrData);
                arrData = getFilteredData(arrData);

                // The same list object is reused when it already has rows, so references returned
                // by getListCollectionData stay current.
                if (this.mMapDataList == null) {
                    this.mMapDataList = new ArrayList<Object>(
                            arrData);
                } else if (this.mMapDataList.size() == 0) {
                    // An empty existing list is replaced by a shallow clone of the data.
                    this.mMapDataList = (List) ((ArrayList<Object>) arrData)
                            .clone();
                } else {
                    this.mMapDataList.clear();
                    this.mMapDataList.addAll(arrData);
                }


                // Stores the filtered first row; with a search active that may differ from the
                // response's first row.
                setFirstData(arrData);
            }

        } else {

            // Ensures the backing list exists so showData can take its empty branch.
            if (this.mMapDataList == null) {
                this.mMapDataList = new ArrayList<LinkedHashMap<String, Object>>();
            }

        }
        // Runs for every input, including rejected and empty data.
        this.showData();
    }


    /**
     * Trimmed; a blank key makes loads use the whole response as the row list.
     */
    public void setDataSourceKey(String dataSourceKey) {
        if (dataSourceKey != null) {
            dataSourceKey = dataSourceKey.trim();
        }
        mDataSourceKey = dataSourceKey;
    }

    /**
     * Each call adds a new CITListItemDecorator with the current height, insets and color.
     */
    public void setDecoration() {
        mRecyclerView.addItemDecoration(new CITListItemDecorator(mDividerHeight, mDividerInsetLeft, mDividerInsetRight,
                mDividerColor));
    }

    /**
     * The inset is in pixels; with divider style 1 it is only stored.
     */
    public void setDividerInsetLeft(int mDividerInsetLeft) {
        this.mDividerInsetLeft = mDividerInsetLeft;
        if (mDividerStyle != 1) {
            setDecoration();
        }
    }

    public void setDividerInsetRight(int mDividerInsetRight) {
        this.mDividerInsetRight = mDividerInsetRight;
        if (mDividerStyle != 1) {
            setDecoration();
        }

    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }


    public void setFixedHeader(boolean isFixedHeader) {
        this.isFixedHeader = isFixedHeader;
    }

    public void setFooterViewKeyToDataSource(String footerViewName) {

        footerViewKeyToDataSource = footerViewName;
    }


    public void setFooterViewName(String footerViewId) {
        if (footerViewId != null) {
            footerViewId = footerViewId.trim();
        }
        this.mFooterViewName = footerViewId;
        this.mAdapter.setFooterView(mFooterViewName);
    }

    public void setHbDeleteConfirmationTitle(String hbDeleteConfirmationTitle) {
        if (hbDeleteConfirmationTitle != null) {
            hbDeleteConfirmationTitle = hbDeleteConfirmationTitle.trim();
        }
        mHbDeleteConfirmationTitle = hbDeleteConfirmationTitle;
        mAdapter.setHbDeleteConfirmationTitle(mHbDeleteConfirmationTitle);
    }


    /**
     * Picks the header's data the same way setFooterViewData picks the footer's, using
     * headerViewKeyToDataSource.
     */
    @SuppressWarnings({"unchecked", "unused"})
    public void setHeaderViewData(Object originalData, CommonUtils commonutils) {
        // A null or empty header key means the response's first element is used.
        if (CITActivity.isEmpty(mHeaderViewName)
                || this.headerViewKeyToDataSource == null
                || CITActivity.isEmpty(this.headerViewKeyToDataSource)) {

            if (originalData != null && originalData instanceof ArrayList<?>) {
                if (((ArrayList<?>) originalData).size() > 0) {

                    originalData = ((ArrayList<?>) originalData).get(0);
                }
            }

        } else {
            // An empty response returns early, so the header keeps its previous data.
            if (originalData != null && !((ArrayList<?>) originalData).isEmpty()) {
                originalData = CommonUtils.getChildMapData(originalData,
                        headerViewKeyToDataSource);

                if (originalData != null && originalData instanceof ArrayList<?>) {
                    if (((ArrayList<?>) originalData).size() > 0) {

                        originalData = ((ArrayList<?>) originalData).get(0);
                    }
                }
            } else {
                return;
            }

        }

        this.mAdapter.setHeaderViewData(originalData);

    }

    public void setHeaderViewKeyToDataSource(String headerViewName) {

        headerViewKeyToDataSource = headerViewName;
    }


    /**
     * Trimmed and given to the adapter; a non-null name is what makes showData add the
     * "header_type" marker.
     */
    public void setHeaderViewName(String headerViewId) {
        if (headerViewId != null) {
            headerViewId = headerViewId.trim();
        }
        mHeaderViewName = headerViewId;
        this.mAdapter.setHeaderViewId(mHeaderViewName);
    }


    public void setInitialLoad(boolean isInitialLoad) {
        this.isHeaderDataSetFromLoad = false;
        this.isInitialLoad = isInitialLoad;
    }

    public void setInteractionNeedForPageLoad(
            boolean isInteractionNeedForPageLoad) {
        this.isInteractionNeedForPageLoad = isInteractionNeedForPageLoad;
        mAdapter.setInteractionNeedForPageLoad(this.isInteractionNeedForPageLoad);
    }

    public void setListItemControlListner(
            IListItemControlCallback listItemControlClicked) {

    }

    public void setLoadMoreEnable(boolean isLoadMoreEnable) {
        this.isLoadMoreEnable = isLoadMoreEnable;
    }

    public void setMapData(LinkedHashMap<String, Object> map) {
    }

    /**
     * The empty view lookup needs citCoreActivity, so it only finds the view once initCoreSetup
     * has set the activity.
     */
    public void setNoRecordsViewId(String noRecordsViewId) {
        if (noRecordsViewId != null) {
            noRecordsViewId = noRecordsViewId.trim();
        }
        mNoRecordsViewId = noRecordsViewId;
        // Also tells the adapter about the result, null included.
        initEmptyView(citCoreActivity);
    }

    public void setNotify(boolean notifyData) {
        this.notify = notifyData;
    }


    /**
     * Setting a page token id turns load more on; an empty id turns it off.
     */
    public void setPageTokenID(String pageTokenID) {
        this.mPageTokenID = pageTokenID;
        setLoadMoreEnable(!CITActivity.isEmpty(pageTokenID));
    }

    /**
     * Wraps the value in a new map under "cit_datasourcekey_pickername", replacing any earlier
     * picker data.
     */
    public void setPickerDatainList(Object data) {
        this.pickerdata = new LinkedHashMap<String, Object>();
        this.pickerdata.put("cit_datasourcekey_pickername", data);

    }

    public void setPositionForMultiSelectionPickerInList(int multiSelectionPickerIndex) {
        this.positionForMultiSelectionPickerInList = multiSelectionPickerIndex;
    }

    public void setPositionForPickerInList(int selectionPickerIndex) {
        this.positionForPickerInList = selectionPickerIndex;
    }


    /**
     * The SwipeRefreshLayout is created in the second init, so this must run after it.
     */
    public void setPullRefreshEnable(boolean isPullRefreshEnable) {
        this.swipeRefreshLayout.setEnabled(isPullRefreshEnable);
    }


    public void setRowControlDetails(ControlDetails rowControlDetails) {
    }


    @Override
    public void setSearchBar(CITSearchBar searchBar) {
        this.searchBar = searchBar;
    }


    public void setSectionIndexBackgroundColor(int sectionIndexBackgroundColor) {
        this.sectionIndexBackgroundColor = sectionIndexBackgroundColor;
    }


    public void setSectionIndexHighlightedBarColor(int sectionIndexHighlightedBarColor) {
        this.sectionIndexHighlightedBarColor = sectionIndexHighlightedBarColor;
    }

    public void setSectionIndexTextColor(int sectionIndexTextColor) {
        this.sectionIndexTextColor = sectionIndexTextColor;
    }

    public void setSelectView(int rowItem) {
    }

    public void setSelectViewByKey(String keyNameToData) {
    }

    public void setSelectedPosition(int posForList) {
    }

    /**
     * Holds an adapter position, not a data index.
     */
    @Override
    public void setSelectedRowItemPosition(int selectedPosition) {
        this.selectedRowItemPosition = selectedPosition;
    }

    @Override
    public void setSelectionNavigation(boolean isNavigation) {
    }


    public void setSelectionViewKeyNameToData(String selectionViewKeyNameToData) {
        this.selectionViewKeyNameToData = selectionViewKeyNameToData;
    }

    public void setSwipeHeight(int swipeHeight) {
        this.swipeHeight = swipeHeight;
    }


    /**
     * Writes a value from a picker or a cell control into a row. Scenarios 0, 1 and 2, or a null
     * view, use the row recorded by the last click; otherwise the row containing the tapped view.
     */
    @Override
    public void setValueToListData(String leftTextValue, String leftTextLabelValue, String rightTextLabelValue, int scenario, View tappedItemView) {

        String selectedKeyNameFromDataSourceLeftTextDisplay = "";
        int listItemPosition = -1;
        // For scenario 0 the value comes from the data source, 1 from a single picker, 2 from a
        // picker with several data source keys.
        if (scenario == 1 || scenario == 0 || scenario == 2 || tappedItemView == null) {
            //if from the Picker
            if (tappedItemView != null && tappedItemView instanceof CITSingleSelectionPicker) {
                // A single selection picker also supplies the display key to be written with the
                // same value.
                selectedKeyNameFromDataSourceLeftTextDisplay = ((CITSingleSelectionPicker) tappedItemView).getKeyNameToDataDisplay();
            }
            listItemPosition = getSelectedRowItemPosition();
            //  Data from the data source (scenario == 0), from a single picker (scenario == 1)
            //  and from a multiple data source picker (scenario == 2)
        } else {
            //  from a view inside a list row
            listItemPosition = getViewPositionFromList(tappedItemView);

        }

        // -1 means no row was clicked or the view is in no row, and nothing is written.
        if (listItemPosition != -1) {
            // The arguments are reordered: leftTextLabelValue is the value, leftTextValue the key
            // name and rightTextLabelValue the receiver ids.
            setDataToListItem(listItemPosition, leftTextLabelValue, selectedKeyNameFromDataSourceLeftTextDisplay, leftTextValue, rightTextLabelValue, scenario, tappedItemView);
        }

    }

    public void setmEvenNumberTableCellBackgroundColor(
            int mEvenNumberTableCellBackgroundColor) {
        this.mEvenNumberTableCellBackgroundColor = mEvenNumberTableCellBackgroundColor;
    }


    /**
     * Turns the image name into a drawable resource id through citCoreActivity; null gives -1.
     */
    public void setmEvenNumberTableCellBackgroundImage(String imagename) {
        int cellProperty;

        if (imagename != null) {
            cellProperty = CITResourceUtils.getDrawableResourceIdFromName(this.citCoreActivity, imagename);
        } else {
            cellProperty = -1;
        }

        this.mEvenNumberTableCellBackgroundImage = cellProperty;

    }


    public void setmOddNumberTableCellBackgroundColor(int mOddNumberTableCellBackgroundColor) {
        this.mOddNumberTableCellBackgroundColor = mOddNumberTableCellBackgroundColor;
    }


    /**
     * Same lookup as the even row image; null gives -1.
     */
    public void setmOddNumberTableCellBackgroundImage(String imageName) {

        int cellProperty;
        if (imageName != null) {
            cellProperty = CITResourceUtils.getDrawableResourceIdFromName(this.citCoreActivity, imageName);
        } else {
            cellProperty = -1;
        }
        this.mOddNumberTableCellBackgroundImage = cellProperty;
    }

    /**
     * Appends a next page. When the status is "0", only the settings keys are updated on row 0.
     * Otherwise the rows are appended to both the original list and the backing list.
     */
    @SuppressWarnings("unchecked")
    public void updateListData(ArrayList<Object> arrData) {
        try {

            // A null or empty page changes nothing.
            if (arrData == null || arrData.isEmpty()) {
                return;
            }
            // A success tag of "0" means the next page has no rows; only the metadata on row 0 is
            // updated.
            String status = HiddenConditionUtils.getSuccessTagValue(arrData);
            // When the backing list is empty, a "0" page changes nothing.
            if (!CITActivity.isEmpty(status) && "0".equalsIgnoreCase(status)) {
                // Needs load more on and at least one backing row; mOriginalDataList is assumed to
                // have a first row as well.
                if (this.isLoadMoreEnable && this.mMapDataList.size() > 0) {
                    LinkedHashMap<String, Object> mapOld = (LinkedHashMap<String, Object>) this.mOriginalDataList
                            .get(0);
                    LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) this.mMapDataList
                            .get(0);

                    LinkedHashMap<String, Object> listFirstObject = (LinkedHashMap<String, Object>) arrData
                            .get(0);

                    // Only the learned metadata keys are copied, such as the page token, so the
                    // next onLoadMore sees that paging has ended.
                    if ((mapSettingsKeys != null && mapSettingsKeys.size() > 0)) {
                        for (String key : mapSettingsKeys.keySet()) {
                            if (listFirstObject.containsKey(key)) {
                                mapOld.put(key, listFirstObject.get(key));
                            }

                            // The backing row gets each key even when the new page lacks it, in
                            // which case the value is set to null.
                            map.put(key, listFirstObject.get(key));
                        }
                    }

                    // Both lists keep their first row; the maps were changed in place.
                    this.mOriginalDataList.set(0, mapOld);
                    this.mMapDataList.set(0, map);
                }
            } else {
                // With a multiple selection view the unfiltered copy is reset before appending.
                if (this.multiSelectionViewId != null) {
                    this.mOriginalDataList.clear();
                }
                // The unfiltered copy grows with each page, so getFilteredData keeps reading the
                // first page's first row.
                this.mOriginalDataList.addAll(arrData);
                // Filtered rows are appended to the backing rows; the caller then runs showData.
                this.mMapDataList.addAll(getFilteredData(arrData));
            }
        } catch (Exception e) {

            LOGHB.e(LOG, e.getMessage());
        }
    }

}
