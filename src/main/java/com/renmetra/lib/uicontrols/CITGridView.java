/*
 * Hosts a configurable grid of rows. It is a RelativeLayout wrapping a RecyclerView, or a paging
 * RecyclerViewPager when single-item scrolling is on, optionally inside a SwipeRefreshLayout, and
 * fed by a CITGridViewAdapter. Attribute strings are stored first; initCoreSetup then checks the
 * cell layout, calls init to resolve them and build the view, and wires row clicks to the
 * fragment. API results arrive through handleApiResponse or handleControlData, are unwrapped by a
 * data-source key and filtered by the optional search bar, then kept in mOriginalDataList and
 * mMapDataList. showData turns mMapDataList into the adapter list mModifiedDataList, adding
 * section, header, footer, paging and empty markers. Property changes go through
 * changeTableProperty, and most of them end by calling showData again.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.cloning.DeepCopy;
import com.teldavo.navigation.CITActivity;
import com.teldavo.controls.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citgridview.CITGridItemDecoration;
import com.teldavo.widgets.citgridview.CITGridViewAdapter;
import com.teldavo.widgets.citgridview.pager.RecyclerViewPager;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.stickyheader.LayoutManager;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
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

public class CITGridView extends RelativeLayout implements IListCollectionControlWork, SwipeRefreshLayout.OnRefreshListener, IListControlWork, RecyclerViewPager.OnPageChangedListener {

    /**
     * Tag for every error this class logs; handler names are appended after '#', for example in
     * handleApiResponse.
     */
    private static final String LOG = CITGridView.class.getName();
    /**
     * Raw cell layout name. initCoreSetup resolves it to mCellViewLayoutResourceId and raises a
     * configuration error when it is empty or resolves to 0.
     */
    private String mAttrCellViewId;
    /**
     * True while a single-row change, delete or SELECT_ROW is being applied. showData fires
     * onTableLoadedSuccessfully only while it is false, and the API handlers reset it to false
     * before loading.
     */
    private boolean fromSingleRowUpdate;
    /**
     * Points at the same list as multipleSelectionKeysList from init.
     * saveInitialAPISelectionValuesToSession compares each row's value for its first key against
     * the stored session value.
     */
    private ArrayList<String> selectionKeysList;
    /**
     * setInitialLoad resets it to false.
     */
    public boolean isHeaderDataSetFromLoad;
    /**
     * Adapter position of the last clicked row, set by the click listener from initEvents.
     * SINGLEROW, DELETE and RELOAD_SECTION act on it, as does setValueToListData with sources 0 or
     * 1, so it counts header and section entries.
     */
    private int selectedRowItemPosition;
    /**
     * Row key that holds each row's selected flag. getSelectedOutputData and the session seeding
     * read it through CommonUtils.getBooleanValue, and showData writes false into it for rows
     * found unselected.
     */
    private String selectionViewKeyNameToData;


    /**
     * Item animation kinds handed to the adapter by setAnimationType.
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

    /**
     * Fragment-side control for this grid. initCoreSetup looks it up by control ID, and showData
     * passes it with every onCellWillLoad event.
     */
    private CITControl citControlGridView;
    /**
     * mPageTokenID is the key of the next-page flag inside firstRowData; setting a non-empty key
     * turns load-more on. multipleSelectionSessionKey names the session value that keeps the comma
     * separated selected keys.
     */
    private String mPageTokenID, multipleSelectionSessionKey;
    private boolean isInitialLoad, isInteractionNeedForPageLoad, isDynamicHeight, isSectionHeaderSingleCharacter, isHorizontalGrid, isPullRefreshEnable, isSingleItemScrollable, isSortingEnable;
    private boolean isSectionHeader, isFixedHeader, isDeleteButtonEnabled, isDeleteButtonOfAllEnabled, isLoadMoreEnable, isAnimationRequired;
    private Context mContext;
    private CITCoreActivity citCoreActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Last page reported to onPageChanged; getCurrentPage returns it.
     */
    private int grid_Pager_CurrentPosition;
    /**
     * onLoadMore sends this as the request row when firstRowData is empty.
     */
    private LinkedHashMap<String, Object> noDataSettingValues;
    /**
     * Keys split from a comma separated selection key. getSelectedOutputData copies these keys
     * from the rows, while only the first entry is kept as mMultipleSelectionKey.
     */
    private ArrayList<String> multipleSelectionKeysList;
    /**
     * Optional filter. When it is set, getFilteredData passes every incoming list through it
     * before the list reaches mMapDataList.
     */
    public CITSearchBar searchBar;

    /**
     * mNoOfColumns is the span count of the GridLayoutManager, and mVisibleChildCount is used only
     * by the pager. mSectionBgImage is -1 when the image name is null or its lookup throws.
     */
    private int mLoadMoreBgColor, mSectionBgColor, mNoOfColumns, mSectionBgImage,
            mVisibleChildCount, mDeleteButtonImageRes;
    private String mNoRecordsViewId, mHeaderViewId, mFooterViewId, mMultipleSelectionKey, mSortingKey,
            mMultipleSelectionViewId, mSingleSelectionViewId;
    /**
     * View used for the no-data state. initEmptyView finds it in the fragment by mNoRecordsViewId
     * and hides it, and setEmptyViewData shows it.
     */
    private View mEmptyView;
    /**
     * mItemSpace feeds the CITGridItemDecoration. mCellViewLayoutResourceId is the default cell
     * layout written into each row as cit_cell_id.
     */
    private int mItemSpace, mCellViewLayoutResourceId;
    /**
     * Resource ids of integer and dimension attributes, where -1 means unset. init then falls back
     * to 1 column, 0 spacing and 1 visible child.
     */
    private int mAttrNoOfColumns, mAttrItemSpace,
            mAttrVisibleChildCount, mAttrDeleteXOffSet, mAttrDeleteYOffSet;

    /**
     * Unresolved attribute strings, each resolved by init through AttrHelper and passed to the
     * matching setter. The two colour strings lose a leading '@' before the lookup.
     */
    private String mAttrNoRecordsViewId, mAttrHeaderViewName, mAttrFooterViewName,
            mAttrPageTokenId, mAttrMultipleSelectionKey, mAttrMultipleSelectionSessionKey, mAttrMultipleSelectionViewId,
            mAttrSortingKey, mAttrSectionHeaderViewID, mAttrSectionKey,
            mAttrSectionHeaderBgImage, mDeleteButtonImage, footerViewKeyToDataSource, headerViewKeyToDataSource,
            mAttrSelectedKeyForOutput, mSelectedKeyForOutput, mAttrSingleSelectionViewId,
            mAttrLoadMoreBackgroundColor, mAttrSectionHeaderBgColor;

    /**
     * Delete button offsets in pixels, read from dimension attributes with 0 as the default.
     */
    private float mDeleteXOffset, mDeleteYOffset;
    /**
     * showData checks cellWillLoadId right after each onCellWillLoad event, so setting the CELL_ID
     * property there switches that row's layout. The value stays for later rows until changed.
     * mDataSourceKey names the child list inside an API response.
     */
    private String mCellViewId, mSectionKey, mSectionHeaderViewID, mSectionHeaderBgImage, mDataSourceKey, cellWillLoadId;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Unfiltered rows as last received. mMapDataList holds the filtered rows that are shown, and
     * the settings values travel on row 0 of both.
     */
    public ArrayList<Object> mOriginalDataList;

    /**
     * Selected row keys, taken from the mMultipleSelectionKey value of each row, mapped to true.
     * They are written back to the session through CommonUtils.getKeyCommaSeparated.
     */
    public LinkedHashMap<String, Boolean> mSelection;

    /**
     * One-shot sort key from a SORT property. sortData uses it once and then clears it, so later
     * loads fall back to the configured sorting.
     */
    private String changeTablePropertySortingKey;
    /**
     * isLoadMoreCalled blocks repeated next-page requests until setData or a next-page response
     * clears it.
     */
    private boolean isSortingOrderAscending, isLoadMoreCalled;
    /**
     * Last raw response, used by showData to fill the empty view's row when no rows are shown.
     */
    private Object apiResponseObject;
    /**
     * DeepCopy.copy of the first row of the latest data. setLoadMoreData and showData read the
     * page token from it, and onLoadMore sends it back as the request row.
     */
    private LinkedHashMap<String, Object> firstRowData;
    /**
     * Trimmed keys from setSelectedKeyForOutput, or null when none are configured.
     */
    private String[] mSelectionKeys;
    /**
     * Cache from layout name to resolved layout id, so a layout named by cellWillLoadId is looked
     * up once. initCoreSetup seeds it with the default cell.
     */
    private LinkedHashMap<String, Integer> mapCellId = new LinkedHashMap<>();
    /**
     * Outside listener, told about every page change after the navigation buttons are updated.
     */
    private RecyclerViewPager.OnPageChangedListener pageChangeListener;

    /**
     * Shared helper that applies the theme, view reloads and the generic property changes.
     */
    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Created only for non-paging vertical grids and null otherwise, hence the null checks before
     * setRefreshing.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created lazily by getGridAdapter or getListAdapter, which return the same instance. Many
     * setters write straight through to it, so they must not run before init has created it.
     */
    private CITGridViewAdapter mAdapter;
    /**
     * Previous and next buttons whose enabled state changeNavigationState keeps in step with the
     * pager's current page.
     */
    public ArrayList<HBButton> navigationButtons = new ArrayList<>();
    /**
     * Spacing decoration, added only to non-paging grids.
     */
    public CITGridItemDecoration itemDecoration;

    public String getHbMultipleSelectionSessionKey() {
        return getMultipleSelectionSessionKey();
    }

    public void setSelectedPosition(int position) {
    }


    public void setSelectView(int position) {
    }

    public void setSelectViewByKey(String selectedKey) {
    }

    /**
     * Keys present in row 0 but missing from row 1, found once by saveSettingKey. They are treated
     * as list-wide settings carried on the first row and copied forward when rows are filtered,
     * paged or deleted.
     */
    private LinkedHashMap<String, Object> mapSettingsKeys;

    /**
     * Shown source rows after filtering. 'position/of/item/data' markers index into this list.
     */
    private List mMapDataList;

    /**
     * Adapter list built by showData. It holds row copies plus markers: section maps and the
     * strings header_type, footer_type, page_tye and empty_type.
     */
    private List mModifiedDataList = new ArrayList<>();
    private AnimationType mAnimationType;
    /**
     * Milliseconds, converted from seconds by setAnimationDuration.
     */
    private long mAnimationDuration;
    private boolean mAnimateToBack, mAnimateToRight;

    @Override
    public void setData(String propertyValue) {

    }

    /**
     * Replaces the content with a new list and redraws. A list whose success tag is '0' leaves the
     * current rows untouched but still redraws, and so does a null or empty list. Sorting runs
     * before the copy into mOriginalDataList, so both lists share the order; filtering then yields
     * the shown rows, and the first of these becomes firstRowData.
     */
    public void setData(ArrayList<Object> list) {
        if (list != null && !list.isEmpty()) {
            if (!"0".equalsIgnoreCase(HiddenConditionUtils.getSuccessTagValue(list))) {
                // With no off-screen views cached, every row that comes back on screen goes
                // through the adapter's bind step with the new data.
                mRecyclerView.setItemViewCacheSize(0);
                isLoadMoreCalled = false;
                sortData(list);
                mOriginalDataList.clear();
                mOriginalDataList.addAll(list);
                ArrayList<Object> filteredData = getFilteredData(list);
                // A null list is created, and a non-empty one is refilled in place so references
                // to it stay valid. An empty one is replaced by a shallow clone of the filtered
                // list.
                if (mMapDataList == null) {
                    mMapDataList = new ArrayList<>(filteredData);
                } else if (mMapDataList.size() != 0) {
                    mMapDataList.clear();
                    mMapDataList.addAll(filteredData);
                } else {
                    mMapDataList = (List) filteredData.clone();
                }
                setFirstData(filteredData);
            }
        } else if (mMapDataList == null) {
            mMapDataList = new ArrayList<>();
        }
        showData();
    }

    /**
     * Runs a list through the search bar while keeping the settings on the first row. Row 0 of
     * mOriginalDataList is read, so callers fill that list before calling. Without a search bar,
     * or with a null list, the input is returned unchanged.
     */
    public ArrayList<Object> getFilteredData(ArrayList<Object> list) {
        if (searchBar != null && list != null) {
            ArrayList<Object> filterData = searchBar.getFilterData(list);
            LinkedHashMap<String, Object> originalFirstRow = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
            LinkedHashMap<String, Object> filteredFirstRow = new LinkedHashMap<>();
            // When the filter matched nothing, filteredFirstRow stays a new map outside
            // filterData. Otherwise it is the first filtered row, edited in place.
            if (filterData.size() > 0) {
                filteredFirstRow = (LinkedHashMap<String, Object>) filterData.get(0);
            }
            if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {
                // carry the settings values of the unfiltered first row over
                for (String settingKey : mapSettingsKeys.keySet()) {
                    if (originalFirstRow.containsKey(settingKey)) {
                        filteredFirstRow.put(settingKey, originalFirstRow.get(settingKey));
                    }
                }
            } else {
                // Without known settings keys, an empty filter result ends here as an empty list;
                // otherwise CommonUtils.getSettingsData supplies the values to merge.
                if (filterData.size() <= 0) {
                    return new ArrayList<>();
                }
                LinkedHashMap<String, Object> settingsData = CommonUtils.getSettingsData(originalFirstRow, filterData);
                if (settingsData != null) {
                    filteredFirstRow.putAll(settingsData);
                }
                filterData.set(0, filteredFirstRow);
            }
            return filterData;
        }
        return list;
    }


    @Override
    public boolean isTextColorThemeEnable() {
        return false;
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
     * Theme changes are delegated to the shared helper.
     */
    @Override
    public void applyTheme(ColorStateList textColorStateList, StateListDrawable bgColorStateList, String borderColor, String shadow3DEffect, String shadowColor) {
        controlCommonUtils.applyTheme(textColorStateList, bgColorStateList, borderColor, shadow3DEffect, shadowColor);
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
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * getListAdapter is an alias; both create the adapter on first use and then return that one
     * instance.
     */
    public CITGridViewAdapter getGridAdapter() {
        if (mAdapter == null)
            mAdapter = new CITGridViewAdapter(this);
        return mAdapter;
    }

    public CITGridViewAdapter getListAdapter() {
        if (mAdapter == null)
            mAdapter = new CITGridViewAdapter(this);
        return mAdapter;
    }

    public ArrayList<Object> getOriginalDataList() {
        return (ArrayList<Object>) mOriginalDataList;
    }

    /**
     * Returns the live mMapDataList, not a copy. setDataToListItem, reloadSingleRow and the delete
     * methods write through it to change the source rows.
     */
    @Override
    public ArrayList<Object> getListCollectionData() {
        return (ArrayList<Object>) mMapDataList;
    }

    /**
     * Live map; entries added by showData show up here.
     */
    public LinkedHashMap<String, Integer> getMapCellId() {
        return mapCellId;
    }

    public String getNoRecordsViewId() {
        return mNoRecordsViewId;
    }


    /**
     * The ID is trimmed before initEmptyView finds and hides the view and hands it to the adapter.
     * That step needs mAdapter, and citCoreFragment when an activity is present, which is why init
     * calls it after getGridAdapter.
     */
    public void setNoRecordsViewId(String noRecordsViewId) {
        mNoRecordsViewId = noRecordsViewId != null ? noRecordsViewId.trim() : null;
        initEmptyView(citCoreActivity);
    }

    public boolean getAttrAnimateToBack() {
        return mAnimateToBack;
    }


    public void setAnimateToBack(String animateToBack) {
        // Only a case-insensitive 'YES' turns it on; null, empty or any other text leaves it off.
        mAnimateToBack = CITActivity.isEmpty(animateToBack) || !animateToBack.equalsIgnoreCase("YES") ? false : true;
    }


    public boolean getAttrAnimateToRight() {
        return mAnimateToRight;
    }


    public void setAnimateToRight(String animateToRight) {
        // Same rule as setAnimateToBack: only 'YES', ignoring case, enables it.
        mAnimateToRight = CITActivity.isEmpty(animateToRight) || !animateToRight.equalsIgnoreCase("YES") ? false : true;
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }


    public void setAnimationType(AnimationType animationType) {
        this.mAnimationType = animationType;
        mAdapter.setAnimationType(animationType);
    }


    /**
     * Seconds to milliseconds before the adapter gets it: 0.5 gives 500, and 1.25 gives 1250.
     */
    public void setAnimationDuration(float animationDuration) {
        mAnimationDuration = (long) (animationDuration * 1000.0f);
        mAdapter.setAnimationDuration(mAnimationDuration);
    }


    public void setAnimationRequired(boolean animationRequired) {
        isAnimationRequired = animationRequired;
        mAdapter.setAnimationRequired(animationRequired);
    }


    public int getSectionHeaderBgColor() {
        return mSectionBgColor;
    }


    public void setSectionHeaderBgColor(int sectionBgColor) {
        this.mSectionBgColor = sectionBgColor;
        mAdapter.setSectionBgColor(sectionBgColor);
    }


    public int getSectionHeaderBgImageRes() {
        return mSectionBgImage;
    }


    public String getSectionHeaderBgImage() {
        return mSectionHeaderBgImage;
    }


    /**
     * The name is resolved with Resources.getIdentifier, which returns 0 when no such drawable
     * exists. So 0 means not found, while -1 comes only from a null name or an exception.
     */
    public void setSectionHeaderBgImage(String sectionHeaderBgImage) {
        this.mSectionHeaderBgImage = sectionHeaderBgImage != null ? sectionHeaderBgImage.trim() : null;
        try {
            if (mSectionHeaderBgImage != null)
                mSectionBgImage = getResources().getIdentifier(mSectionHeaderBgImage, "drawable", mContext.getPackageName());
            else
                mSectionBgImage = -1;
        } catch (Exception e) {
            mSectionBgImage = -1;
        }
        mAdapter.setSectionBgImage(mSectionBgImage);

    }

    public void setSectionHeaderSingleCharacter(boolean sectionHeaderSingleCharacter) {
        isSectionHeaderSingleCharacter = sectionHeaderSingleCharacter;
    }


    public boolean isFixedHeader() {
        return isFixedHeader;
    }


    public void setFixedHeader(boolean pinnedHeader) {
        isFixedHeader = pinnedHeader;
    }


    public String getSectionHeaderViewID() {
        return mSectionHeaderViewID;
    }


    public void setSectionHeaderViewID(String sectionHeaderViewID) {
        this.mSectionHeaderViewID = sectionHeaderViewID != null ? sectionHeaderViewID.trim() : null;
        mAdapter.setSectionHeaderViewID(this.mSectionHeaderViewID);
    }


    public boolean isSectionHeader() {
        return isSectionHeader;
    }


    /**
     * Horizontal grids drop section headers, so call setHorizontalGrid first for this override to
     * apply.
     */
    public void setSectionHeader(boolean sectionHeader) {
        isSectionHeader = sectionHeader;
        if (isHorizontalGrid)
            isSectionHeader = false;
    }


    public String getSectionKey() {
        return mSectionKey;
    }


    public void setSectionKey(String keyName) {
        this.mSectionKey = keyName != null ? keyName.trim() : null;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return mDataSourceKey;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return null;
    }


    public void setMapData(LinkedHashMap<String, Object> mapData) {
    }

    /**
     * The JSON output of this control is the selection output built by getSelectedOutputData.
     */
    @Override
    public String getJSONData() {
        return getSelectedOutputData();

    }


    /**
     * The data key lives in the common control details; the HBDATA property in
     * changeObjectProperty replaces it.
     */
    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }


    public boolean isDeleteButtonOfAllEnabled() {
        return isDeleteButtonOfAllEnabled;
    }


    public void setDeleteButtonOfAllEnabled(boolean deleteButtonOfAllEnabled) {
        isDeleteButtonOfAllEnabled = deleteButtonOfAllEnabled;
    }

    public boolean isDeleteButtonEnabled() {
        return isDeleteButtonEnabled;
    }

    public void setDeleteButtonEnabled(boolean deleteButtonEnabled) {
        isDeleteButtonEnabled = deleteButtonEnabled;
    }


    public String getDeleteButtonImage() {
        return mDeleteButtonImage;
    }


    public int getDeleteButtonImageRes() {
        return mDeleteButtonImageRes;
    }


    public void setDeleteButtonImageRes(int deleteButtonImage) {
        this.mDeleteButtonImageRes = deleteButtonImage;
        mAdapter.setDeleteButtonImage(deleteButtonImage);
    }


    /**
     * The name is trimmed and resolved to a drawable id through CITResourceUtils, and
     * setDeleteButtonImageRes passes that id to the adapter.
     */
    public void setDeleteButtonImage(String deleteButtonImage) {
        this.mDeleteButtonImage = deleteButtonImage != null ? deleteButtonImage.trim() : null;
        setDeleteButtonImageRes(CITResourceUtils.getDrawableResourceIdFromName(mContext, mDeleteButtonImage));
    }


    public float getDeleteXOffset() {
        return mDeleteXOffset;
    }


    public void setDeleteXOffset(float deleteXOffset) {
        this.mDeleteXOffset = deleteXOffset;
    }


    public float getDeleteYOffset() {
        return mDeleteYOffset;
    }


    public void setDeleteYOffset(float deleteYOffset) {
        this.mDeleteYOffset = deleteYOffset;
    }


    public String getSortingKey() {
        return mSortingKey;
    }


    public void setSortingKey(String sortingKey) {
        mSortingKey = sortingKey != null ? sortingKey.trim() : null;
    }

    public String getMultiSelectionViewId() {
        return mMultipleSelectionViewId;
    }


    public String getMultipleSelectionKey() {
        return mMultipleSelectionKey;
    }

    public String getMultipleSelectionSessionKey() {
        return multipleSelectionSessionKey;
    }

    public void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
        this.multipleSelectionSessionKey = multipleSelectionSessionKey;
    }


    public String getMultiSelectionKeysJSON() {
        return getMultipleSelectionKey();
    }


    /**
     * Stores the value as given, without trimming or splitting, and forwards it to the adapter.
     * setMultipleSelectionKey and init use it to keep just the first key.
     */
    public void setMultiSelectionKeysJSON(String multiSelectionKeysJSON) {
        this.mMultipleSelectionKey = multiSelectionKeysJSON;
        mAdapter.setMultipleSelectionKey(multiSelectionKeysJSON);
    }


    /**
     * A comma separated value is split into multipleSelectionKeysList, and only its first key,
     * trimmed, stays as mMultipleSelectionKey. Example: 'id, name' gives the list ['id', ' name']
     * and the key 'id'; the space is dropped when the output keys are trimmed later. A single key
     * goes to the adapter untrimmed, as received.
     */
    public void setMultipleSelectionKey(String multipleSelectionKey) {
        this.mMultipleSelectionKey = multipleSelectionKey != null ? multipleSelectionKey.trim() : null;

        if (!TextUtils.isEmpty(mMultipleSelectionKey) && mMultipleSelectionKey.contains(",")) {
            try {
                String[] keyArray = mMultipleSelectionKey.trim().split(",");
                multipleSelectionKeysList = new ArrayList<>(Arrays.asList(keyArray));
                setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0).trim());
            } catch (Exception e) {
            }
        } else {
            mAdapter.setMultipleSelectionKey(multipleSelectionKey);
        }


    }


    /**
     * The field is trimmed but the adapter receives the raw value.
     */
    public void setMultipleSelectionViewId(String multipleSelectionViewId) {
        this.mMultipleSelectionViewId = multipleSelectionViewId != null ? multipleSelectionViewId.trim() : null;
        mAdapter.setMultipleSelectionViewId(multipleSelectionViewId);
    }


    public String getSingleSelectionViewId() {
        return mSingleSelectionViewId;
    }


    /**
     * As with the multiple selection view, the adapter gets the untrimmed value. A non-null ID
     * also makes saveInitialAPISelectionValuesToSession keep only one selected row.
     */
    public void setSingleSelectionViewId(String singleSelectionViewId) {
        this.mSingleSelectionViewId = singleSelectionViewId != null ? singleSelectionViewId.trim() : null;
        mAdapter.setSingleSelectionViewId(singleSelectionViewId);
    }

    public void setSelectionViewKeyNameToData(String selectionViewKeyNameToData) {
        this.selectionViewKeyNameToData = selectionViewKeyNameToData;
    }

    public int getVisibleChildCount() {
        return mVisibleChildCount;
    }


    /**
     * Read only by init, which passes it to the RecyclerViewPager.
     */
    public void setVisibleChildCount(int visibleChildCount) {
        mVisibleChildCount = visibleChildCount;
    }

    public int getNoOfColumns() {
        return mNoOfColumns;
    }


    /**
     * Read by init when the layout manager and span lookup are built, so a later change does not
     * alter an existing layout.
     */
    public void setNoOfColumns(int noOfColumns) {
        mNoOfColumns = noOfColumns;
    }


    /**
     * Read by init, setSectionHeader and setPullRefreshEnable, so set it before those run.
     */
    public void setHorizontalGrid(boolean horizontalGrid) {
        isHorizontalGrid = horizontalGrid;
    }


    public boolean isSingleItemScrollable() {
        return isSingleItemScrollable;
    }


    /**
     * Paging mode turns off section headers and load-more, and init builds a RecyclerViewPager
     * instead of a plain RecyclerView, so set it before init. A later setPageTokenID call, which
     * init makes, turns load-more back on when a token key is configured.
     */
    public void setSingleItemScrollable(boolean singleItemScrollable) {
        isSingleItemScrollable = singleItemScrollable;
        if (isSingleItemScrollable) {
            isSectionHeader = false;
            setLoadMoreEnable(false);
        }
    }


    public void setInitialLoad(boolean initialLoad) {
        isHeaderDataSetFromLoad = false;
        isInitialLoad = initialLoad;
    }

    public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
        isInteractionNeedForPageLoad = interactionNeedForPageLoad;
        mAdapter.setInteractionNeedForPageLoad(interactionNeedForPageLoad);
    }

    public void setListItemControlListner(
            IListItemControlCallback listItemControlCallback) {
    }

    public int getItemSpace() {
        return mItemSpace;
    }


    /**
     * Used only when init creates the item decoration.
     */
    public void setItemSpacing(int spacing) {
        mItemSpace = spacing;
    }


    public void setSortingEnable(boolean sortingEnable) {
        isSortingEnable = sortingEnable;
    }

    public String getCellViewID() {
        return mCellViewId;
    }


    /**
     * Trimmed, then forwarded to the adapter as the cell view name.
     */
    public void setCellViewID(String cellViewId) {
        mCellViewId = cellViewId != null ? cellViewId.trim() : null;
        mAdapter.setCellViewName(mCellViewId);
    }


    public String getHeaderViewName() {
        return mHeaderViewId;
    }


    /**
     * Any non-null ID, even an empty one, makes setHeaderFooterData insert the header marker and
     * shifts single-selection positions by one.
     */
    public void setHeaderViewId(String headerViewId) {
        this.mHeaderViewId = headerViewId;
        mAdapter.setHeaderViewId(headerViewId);

    }


    public String getFooterViewName() {
        return mFooterViewId;
    }


    /**
     * Any non-null ID makes setHeaderFooterData keep a footer_type marker at the end of the
     * adapter list.
     */
    public void setFooterViewId(String footerViewId) {
        this.mFooterViewId = footerViewId;
        mAdapter.setFooterViewId(footerViewId);
    }


    public String getPageTokenID() {
        return mPageTokenID;
    }


    /**
     * Load-more follows the token key: a non-empty key enables it and an empty or null one
     * disables it.
     */
    public void setPageTokenID(String mPageTokenID) {
        this.mPageTokenID = mPageTokenID;

        setLoadMoreEnable(!CITActivity.isEmpty(mPageTokenID));
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        isLoadMoreEnable = loadMoreEnable;
    }


    public int getLoadMoreBackgroundColor() {
        return mLoadMoreBgColor;
    }


    public void setLoadMoreBackgroundColor(int loadMoreBgColor) {
        this.mLoadMoreBgColor = loadMoreBgColor;
        mAdapter.setLoadMoreBackgroundColor(loadMoreBgColor);
    }


    /**
     * Only ever enables the swipe layout; passing false leaves its current state. Horizontal grids
     * have no swipe layout, so they are skipped. init calls this right after creating the layout
     * for vertical grids.
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        isPullRefreshEnable = pullRefreshEnable;
        if (!isHorizontalGrid) {
            if (isPullRefreshEnable)
                swipeRefreshLayout.setEnabled(isPullRefreshEnable);
        }
    }


    public void setRowControlDetails(ControlDetails rowControlDetails) {
    }


    public ControlDetails getRowControlDetails() {
        return null;
    }


    /**
     * Maps an adapter position to its data. The header_type marker at position 0 gives the
     * adapter's header data, a footer_type marker gives its footer data, and any other entry is
     * returned as it is. Positions past the end give null.
     */
    @Override
    public Object getItem(int i) {
        if (mAdapter == null || mAdapter.getData() == null)
            return null;
        if (mAdapter.getData().size() > i) {
            if (i == 0 && mAdapter.getData().get(i) instanceof String && ((String) mAdapter.getData().get(i)).equalsIgnoreCase("header_type"))
                return mAdapter.getHeaderViewData();
            else if (mAdapter.getData().get(i) instanceof String && ((String) mAdapter.getData().get(i)).equalsIgnoreCase("footer_type"))
                return mAdapter.getFooterViewData();
            else {
                return mAdapter.getData().get(i);
            }
        } else {
            return null;
        }
    }

    /**
     * Adapter position of the row holding the view, or -1 when the view is not inside a row.
     */
    @Override
    public int getViewPositionFromList(View view) {
        RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(view);
        int position = -1;
        if (holder != null)
            position = holder.getAdapterPosition();
        return position;
    }


    /**
     * Builds the output from mMapDataList in one of four shapes. With output keys and a selection
     * view, it is a JSON array holding, for each row whose flag is true, that row's non-empty key
     * values; an empty mSelection gives '[]'. With two or more keys and no selection view, every
     * row contributes such an object. With one key, it is a comma string: rows {id:7},{id:9} give
     * '7,9'. With no keys, the result is '[]' when a selection view exists, else every row's
     * non-empty values.
     */
    public String getSelectedOutputData() {
        JSONArray jsonArray = new JSONArray();
        try {
            if (multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {
                if (mSingleSelectionViewId != null || mMultipleSelectionViewId != null) {
                    if (mSelection == null || mSelection.isEmpty()) return jsonArray.toString();
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        Map<String, Object> rowData = (Map<String, Object>) mMapDataList.get(i);
                        JSONObject obj = new JSONObject();
                        if (selectionViewKeyNameToData != null && rowData.containsKey(selectionViewKeyNameToData) && CommonUtils.getBooleanValue(rowData.get(selectionViewKeyNameToData).toString())) {
                            for (String key : multipleSelectionKeysList) {
                                String actualKey = key.trim();
                                if (rowData.get(actualKey) != null && !rowData.get(actualKey).toString().equalsIgnoreCase("")) {
                                    obj.put(actualKey, rowData.get(actualKey));
                                }

                            }
                            if (obj.length() != 0) {
                                jsonArray.put(obj);
                            }
                        }
                    }
                } else if (multipleSelectionKeysList.size() > 1) {
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        Map<String, Object> rowData = (Map<String, Object>) mMapDataList.get(i);
                        JSONObject obj = new JSONObject();
                        for (String key : multipleSelectionKeysList) {
                            String actualKey = key.trim();
                            if (rowData.get(actualKey) != null && !rowData.get(actualKey).toString().equalsIgnoreCase("")) {
                                obj.put(actualKey, rowData.get(actualKey));
                            }

                        }
                        if (obj.length() != 0) {
                            jsonArray.put(obj);
                        }
                    }
                } else {

                    String data = "";
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        Map<String, Object> rowData = (Map<String, Object>) mMapDataList.get(i);
                        for (String key : multipleSelectionKeysList) {
                            String actualKey = key.trim();
                            if (rowData.get(actualKey) != null && !rowData.get(actualKey).toString().equalsIgnoreCase("")) {
                                data = data + (String) rowData.get(actualKey) + ",";
                            }
                        }
                    }
                    // Drops the trailing comma; an empty string means no row had a value.
                    return data.isEmpty() ? data : data.substring(0, data.length() - 1);
                }
            } else if (mSingleSelectionViewId != null || mMultipleSelectionViewId != null) {
                return jsonArray.toString();
            } else {
                // no output keys configured: every non-empty value of every row
                for (int i = 0; i < mMapDataList.size(); i++) {
                    Map<String, Object> rowData = (Map<String, Object>) mMapDataList.get(i);
                    JSONObject obj = new JSONObject();
                    for (String key : rowData.keySet()) {

                        if (rowData.get(key) != null && !rowData.get(key).toString().equalsIgnoreCase("")) {
                            obj.put(key, rowData.get(key));
                        }
                    }
                    if (obj.length() != 0) {
                        jsonArray.put(obj);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Appends a next page to the current data, logging rather than throwing on errors. A page
     * whose success tag is '0' adds no rows: if load-more is on and rows exist, it only refreshes
     * the settings on row 0. Each settings key goes into the unfiltered first row when the page
     * has it, and into the shown first row unconditionally. Any other page is added to
     * mOriginalDataList, which is emptied first when a multiple selection view is set, and its
     * filtered rows are appended to mMapDataList.
     */
    public void updateListData(ArrayList<Object> config) {

        try {
            if (config == null || config.isEmpty()) {
                return;
            }
            String success = HiddenConditionUtils.getSuccessTagValue(config);
            if (!CITActivity.isEmpty(success) && "0".equalsIgnoreCase(success)) {

                if (!isLoadMoreEnable || mMapDataList.size() <= 0)
                    return;

                LinkedHashMap<String, Object> originalMap, mapData, modifiedGivenMap;

                originalMap = (LinkedHashMap<String, Object>) mOriginalDataList.get(0);
                mapData = (LinkedHashMap<String, Object>) mMapDataList.get(0);
                modifiedGivenMap = (LinkedHashMap<String, Object>) config.get(0);
                if (mapSettingsKeys != null && mapSettingsKeys.size() > 0) {

                    for (String settingKey : mapSettingsKeys.keySet()) {

                        if (modifiedGivenMap.containsKey(settingKey)) {
                            originalMap.put(settingKey, modifiedGivenMap.get(settingKey));
                        }

                        mapData.put(settingKey, modifiedGivenMap.get(settingKey));

                    }
                }

                mOriginalDataList.set(0, originalMap);
                mMapDataList.set(0, mapData);

                return;
            }

            if (getMultiSelectionViewId() != null)
                mOriginalDataList.clear();

            mOriginalDataList.addAll(config);

            mMapDataList.addAll(getFilteredData(config));
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }


    @Override
    public void setSelectedRowItemPosition(int selectedRowItemPosition) {
        this.selectedRowItemPosition = selectedRowItemPosition;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedRowItemPosition;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    /**
     * Hands RelativeLayout a null context; init stores the working context later.
     */
    protected CITGridView() {
        super(null);
    }


    @Override
    public CITCoreActivity getCoreActivity() {
        return citCoreActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public int getCurrentPage() {
        return grid_Pager_CurrentPosition;
    }

    /**
     * Entry point after construction. It stores the activity and fragment, resolves the cell
     * layout, builds the view through init, records the default cell in mapCellId and hooks row
     * clicks. An empty or unresolved cell layout raises a configuration dialog, and setup stops
     * only when showConfigurationErrorDialog returns true.
     */
    @Override
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), mAttrCellViewId);
        if (CITActivity.isEmpty(mAttrCellViewId)) {
            if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", String.format("GridCell is not configured for GridView %s.", getCommonHbControlDetails().getControlIDText())))
                return;
        } else if (mCellViewLayoutResourceId == 0) {
            if (HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, "Improper Configuration", String.format("GridleCell %s resource not found for GridView %s.", mAttrCellViewId, getCommonHbControlDetails().getControlIDText())))
                return;
        }

        init(citCoreActivity.getContextCIT());
        // Keyed under mCellViewId, which init has just set, so a cellWillLoadId naming the same
        // cell reuses this id.
        mapCellId.put(mCellViewId, mCellViewLayoutResourceId);
        citControlGridView = this.citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        initEvents(citControlGridView);
    }

    /**
     * Each row click records its adapter position before the fragment hears of it with the row
     * data. Later SINGLEROW, DELETE and RELOAD_SECTION changes therefore act on the clicked row.
     */
    public void initEvents(final CITControl clsCITControl) {
        CITGridViewAdapter mListAdapter = getGridAdapter();

        mListAdapter.setListItemClickListener(new IListItemClickListener() {

            @Override
            public void listItemClicked(View v, int position) {

                setSelectedRowItemPosition(position);

                citCoreFragment.onTableSelectRow(clsCITControl, CITGridView.this.getId(), CITGridView.this, position, v, getGridAdapter().getItemData(position));
            }

        });
    }

    /**
     * The whole value is trimmed, split on commas and each piece trimmed again: ' id , name '
     * gives ['id', 'name']. An empty or null value sets the array to null.
     */
    public void setSelectedKeyForOutput(String selectedKeysForOutput) {
        mSelectedKeyForOutput = selectedKeysForOutput != null ? selectedKeysForOutput.trim() : null;
        if (!CITActivity.isEmpty(mSelectedKeyForOutput)) {
            mSelectionKeys = mSelectedKeyForOutput.split(",");
            for (int nKey = 0; nKey < mSelectionKeys.length; nKey++)
                mSelectionKeys[nKey] = mSelectionKeys[nKey].trim();
        } else
            mSelectionKeys = null;
    }

    public String getSelectedKeyForOutput() {
        return mSelectedKeyForOutput;
    }

    public String[] getSelectedKeysForOutput() {
        return mSelectionKeys;
    }

    public String getDataSourceKey() {
        return mDataSourceKey;
    }

    public void setDataSourceKey(String dataSourceKey) {
        this.mDataSourceKey = dataSourceKey != null ? dataSourceKey.trim() : null;

    }

    /**
     * Only paging grids respond, since the casts below need a RecyclerViewPager. The stepped page
     * and the item count go through the pager helper's getTargetPositionSafely before scrolling,
     * and the navigation buttons are refreshed right away.
     */
    @Override
    public void setSelectionNavigation(boolean showSelectionNavigation) {
        // move one page forward or back
        if (!isSingleItemScrollable())
            return;

        int currentPage = ((RecyclerViewPager) mRecyclerView).getCurrentPosition();

        if (showSelectionNavigation)
            currentPage++;
        else
            currentPage--;

        int pagetoScroll = ((RecyclerViewPager) mRecyclerView).getRecyclerViewPagerHelper().getTargetPositionSafely(currentPage, mRecyclerView.getAdapter().getItemCount());
        mRecyclerView.smoothScrollToPosition(pagetoScroll);
        changeNavigationState();

    }

    /**
     * BG_COLOR resolves a colour name and applies it to this layout and to the inner RecyclerView.
     * CELL_ID only stores the layout name, which showData applies to the rows that follow.
     * DISABLED freezes layout and scrolling when the value is '0' and unfreezes them otherwise.
     * Other types go to the shared helper, which expects a String value.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propType, Object data) {
        String propertyValue;
        switch (propType) {
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(this, null);
                break;
            case BG_COLOR:
                propertyValue = (String) data;

                int bgColor = CITResourceUtils.getColorFromName(citCoreActivity.getContextCIT(), propertyValue);

                setBackgroundColor(bgColor);
                mRecyclerView.setBackgroundColor(bgColor);
                setBackgroundColor(bgColor);
                break;
            case CELL_ID:
                propertyValue = String.valueOf(data);

                cellWillLoadId = propertyValue;
                break;
            case DISABLED:
                propertyValue = (String) data;
                mRecyclerView.setLayoutFrozen(propertyValue.equalsIgnoreCase("0"));
                break;
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) data);
                break;
            default:
                controlCommonUtils.changeObjectProperty(propType, (String) data);
                break;

        }
    }

    /**
     * Finds a named child view inside the row at an adapter position. It returns null for -1, for
     * rows with no view holder at the moment, and on lookup errors.
     */
    @Override
    public View getControlFromPosition(int viewPosition, String controlName) {
        if (viewPosition != -1) {
            try {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(viewPosition);
                if (holder != null) {
                    return holder.itemView.findViewById(CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), controlName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void addAnimation(String animationStartName, String animationEndName, String animationType, String animationDuration, String border, String animationCount) {
    }

    @Override
    public void removeAnimation(String animationStart, String animationEnd, String fillAfter, String animationDuration, String animationCount) {
    }

    /**
     * Resolves every stored attribute into its live setting and then builds the RecyclerView. Many
     * setters write straight to mAdapter, so mAdapter is created first.
     */
    public void init(final Context context) {
        mContext = context;
        getGridAdapter();
        setCellViewID(AttrHelper.getStringValue(this.mContext, mAttrCellViewId));
        setNoRecordsViewId(AttrHelper.getStringValue(this.mContext, mAttrNoRecordsViewId));
        setHeaderViewId(AttrHelper.getStringValue(this.mContext, mAttrHeaderViewName));
        setFooterViewId(AttrHelper.getStringValue(this.mContext, mAttrFooterViewName));
        setPageTokenID(AttrHelper.getStringValue(this.mContext, mAttrPageTokenId));
        setMultipleSelectionKey(AttrHelper.getStringValue(this.mContext, mAttrMultipleSelectionKey));
        setMultipleSelectionSessionKey(AttrHelper.getStringValue(this.mContext, mAttrMultipleSelectionSessionKey));
        setSingleSelectionViewId(AttrHelper.getStringValue(this.mContext, mAttrSingleSelectionViewId));
        setMultipleSelectionViewId(AttrHelper.getStringValue(this.mContext, mAttrMultipleSelectionViewId));
        // The '@' prefix is removed before AttrHelper.getColorValue runs; the fallback colour is
        // fully transparent.
        if ((mAttrLoadMoreBackgroundColor != null) && (mAttrLoadMoreBackgroundColor.startsWith("@")))
            mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1);

        setLoadMoreBackgroundColor(AttrHelper.getColorValue(this.mContext, mAttrLoadMoreBackgroundColor, Color.parseColor("#00000000")));
        setSelectedKeyForOutput(AttrHelper.getStringValue(this.mContext, mAttrSelectedKeyForOutput));
        setSortingKey(AttrHelper.getStringValue(this.mContext, mAttrSortingKey));
        setSectionHeaderViewID(AttrHelper.getStringValue(this.mContext, mAttrSectionHeaderViewID));
        setSectionHeaderBgImage(AttrHelper.getStringValue(this.mContext, mAttrSectionHeaderBgImage));
        if ((mAttrSectionHeaderBgColor != null) && (mAttrSectionHeaderBgColor.startsWith("@")))
            mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1);
        setSectionHeaderBgColor(AttrHelper.getColorValue(this.mContext, mAttrSectionHeaderBgColor, Color.parseColor("#FF010F2D")));
        setSectionKey(AttrHelper.getStringValue(this.mContext, mAttrSectionKey));
        setDeleteXOffset(CITResourceUtils.getDimen(this.mContext, mAttrDeleteXOffSet, 0));
        setDeleteYOffset(CITResourceUtils.getDimen(this.mContext, mAttrDeleteYOffSet, 0));
        // The attribute holds a resource id, and getInteger reads the configured column count from
        // it.
        if (mAttrNoOfColumns != -1)
            setNoOfColumns(mContext.getResources().getInteger(mAttrNoOfColumns));
        else
            setNoOfColumns(1);

        if (mAttrItemSpace != -1)
            setItemSpacing((int) mContext.getResources().getDimension(mAttrItemSpace));
        else
            setItemSpacing(0);
        if (mAttrVisibleChildCount != -1)
            setVisibleChildCount(mContext.getResources().getInteger(mAttrVisibleChildCount));
        else
            setVisibleChildCount(1);

        mAdapter.setContext(mContext);

        // Rebuilds multipleSelectionKeysList from the current key value, sets the key again to its
        // first entry, and points selectionKeysList at the same list.
        if (!TextUtils.isEmpty(getMultiSelectionKeysJSON())) {
            try {
                String[] keyArray = getMultiSelectionKeysJSON().trim().split(",");
                multipleSelectionKeysList = new ArrayList<>(Arrays.asList(keyArray));
                selectionKeysList = multipleSelectionKeysList;
                setMultiSelectionKeysJSON(multipleSelectionKeysList.get(0));
            } catch (Exception e) {
            }
        }

        mAdapter.setPackageName(mContext.getPackageName());
        // Paging mode builds a RecyclerViewPager that fills both directions, reports page changes
        // to onPageChanged and shows mVisibleChildCount children.
        if (isSingleItemScrollable) {
            mRecyclerView = new RecyclerViewPager(mContext);
            RecyclerViewPager recyclerViewPager = (RecyclerViewPager) mRecyclerView;
            recyclerViewPager.setPageChangeListener(this);
            mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (isHorizontalGrid)
                mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, LinearLayoutManager.HORIZONTAL, false);
            else
                mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, LinearLayoutManager.VERTICAL, false);
            addView(mRecyclerView);
            recyclerViewPager.setVisibleChildCount(mVisibleChildCount);
        } else {
            // Non-paging mode uses wrap-content width. Horizontal grids get no swipe layout;
            // vertical ones build one but add it to the view tree only when a pull-refresh event
            // is configured.
            mRecyclerView = new RecyclerView(mContext);
            mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (isHorizontalGrid) {
                mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, LinearLayoutManager.HORIZONTAL, false);
                addView(mRecyclerView);
            } else {
                swipeRefreshLayout = new SwipeRefreshLayout(mContext);
                swipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
                swipeRefreshLayout.setOnRefreshListener(this);

                // Pinned headers use the sticky-header LayoutManager instead of a grid, so
                // mNoOfColumns and the span lookup play no part in that case.
                final boolean showHeadersForEachSection = isFixedHeader() && isSectionHeader() && !CITActivity.isEmpty(getSectionKey());
                if (showHeadersForEachSection) {
                    mLayoutManager = new LayoutManager(mContext);
                } else {
                    mLayoutManager = new GridLayoutManager(mContext, mNoOfColumns, LinearLayoutManager.VERTICAL, false);
                    ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        // Example with 3 columns: a row of one of these types takes 3 spans and
                        // fills its line alone, while a normal cell takes 1, so three cells share
                        // a line.
                        @Override
                        public int getSpanSize(int position) {
                            // the adapter's special row types span the whole width
                            switch (mAdapter.getItemViewType(position)) {
                                case -9007:
                                case -9006:
                                case -9005:
                                case -9004:
                                case -9003:
                                case -9002:
                                    return mNoOfColumns;
                                default:
                                    return 1;
                            }
                        }
                    });
                }

                // The fragment decides whether this control ID has a pull-refresh handler; without
                // one the RecyclerView is added directly and the swipe layout stays detached.
                boolean isNativeRefresh = HiddenConditionUtils.isControlPullRefreshEventConfigured(clsCommonHbControlDetails.getControlIDText(), citCoreFragment);

                setPullRefreshEnable(isNativeRefresh);
                if (isNativeRefresh) {
                    swipeRefreshLayout.addView(mRecyclerView);
                    addView(swipeRefreshLayout);
                } else
                    addView(mRecyclerView);
            }


            // The spacing decoration is added to every non-paging grid, horizontal or vertical.
            itemDecoration = new CITGridItemDecoration(mItemSpace);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (isDynamicHeight) {
            // Need to disable Nested Scrolling
            ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        }
        // The adapter gets the activity, fragment, view and column count before it is attached, so
        // the first bind already has them.
        mAdapter.setCITCoreActivity(citCoreActivity, citCoreFragment);
        mAdapter.setRecyclerView(mRecyclerView);
        mAdapter.setNoOfColumns(mNoOfColumns);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Null buttons are skipped, but the state refresh runs either way.
     */
    public void addNavigationButton(HBButton hbButton) {
        if (hbButton != null)
            navigationButtons.add(hbButton);
        changeNavigationState();
    }

    /**
     * Disables backward buttons on the first page and forward buttons on the last, enabling the
     * rest. Example: with 5 items on page 4, only forward buttons are disabled. Nothing happens
     * before init, outside paging mode or with no buttons.
     */
    public void changeNavigationState() {
        if (mRecyclerView == null)
            return;

        if (!isSingleItemScrollable())
            return;

        if (navigationButtons.size() <= 0)
            return;

        int currentPage = ((RecyclerViewPager) mRecyclerView).getCurrentPosition();

        int maxPage = mRecyclerView.getAdapter() != null ? mRecyclerView.getAdapter().getItemCount() : 0;

        for (HBButton button : navigationButtons) {
            if ((currentPage == 0 && !button.isForwardNavButton()) || (currentPage == maxPage - 1 && button.isForwardNavButton())) {
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
        }
    }

    @Override
    public void setSearchBar(CITSearchBar citSearchBar) {
        searchBar = citSearchBar;
    }


    /**
     * Entry for API results. Row selection, table-loaded and timer events are ignored. A failed
     * response that is not a next-page one clears the grid through handleControlData with an empty
     * list. Header and footer data refresh for everything except next-page results, and the event
     * then picks one of three paths: append a page, refresh, or full load.
     */
    @Override
    public void handleApiResponse(Object apiObject, ConfigTags.CONTROL_EVENTS controlEvent, String eventParam) {
        try {
            ConfigTags.CONTROL_EVENTS controlEvent1 = ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW;
            if (controlEvent == controlEvent1 || controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOADED_SUSSCESSFULLY || controlEvent == ConfigTags.CONTROL_EVENTS.TIMER_FIRED)
                return;

            // Kept so showData can fill the empty view's row when this result shows no rows.
            apiResponseObject = apiObject;
            ArrayList<Object> config = (ArrayList<Object>) apiObject;
            if (!HiddenConditionUtils.isSuccessResponse(config) && (controlEvent != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE && controlEvent != controlEvent1)) {
                handleControlData(new ArrayList<Object>(), getCommonHbControlDetails().getControlIDText(), false, "");
                return;
            }
            CommonUtils utils = new CommonUtils();

            if(controlEvent != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                setHeaderViewData(config, utils);
                setFooterViewData(config, utils);
            }

            fromSingleRowUpdate = false;

            if (controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
                handleLoadMorePagingData(apiObject);
            } else if (controlEvent == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH) {
                handlePullToRefreshData(apiObject);
            } else {

                handleLoadEventData(apiObject);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    /**
     * Unwraps the page by the data-source key and merges the response's settings values into its
     * first row. That row becomes firstRowData, so the next token comes from this page. It then
     * clears the load-more guard, appends the page through updateListData and redraws. A missing
     * list under the key leaves apiData null, which setFirstData and updateListData both ignore.
     */
    private void handleLoadMorePagingData(Object apiData) {
        try {
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
                Object listData = new CommonUtils().getChildMapData(apiData, getKeyToDataSource(), ArrayList.class);

                if (listData != null && listData instanceof ArrayList && ((ArrayList<Object>) listData).size() > 0) {

                    LinkedHashMap<String, Object> settingValues = new CommonUtils().getSettingsDataForCase(mapSettingsKeys, (ArrayList<Object>) apiData);
                    ((LinkedHashMap<String, Object>) ((ArrayList<Object>) listData).get(0)).putAll(settingValues);

                }
                apiData = listData;
            } else if (apiData != null && apiData instanceof ArrayList && ((ArrayList<Object>) apiData).size() > 0) {
                LinkedHashMap<String, Object> settingValues = new CommonUtils().getSettingsDataForCase(mapSettingsKeys, (ArrayList<Object>) apiData);
                ((LinkedHashMap<String, Object>) ((ArrayList<Object>) apiData).get(0)).putAll(settingValues);
            }
            setFirstData(apiData);
            isLoadMoreCalled = false;
            if (mMapDataList == null) {
                mMapDataList = new ArrayList<>();
            }
            updateListData((ArrayList<Object>) apiData);

            showData();


        } catch (Exception e) {
            LOGHB.e(LOG + "#handleLoadMorePagingData", e.getMessage());

        }
    }

    /**
     * Full load: unwraps the list by the data-source key and stops any refresh spinner. Settings
     * values are merged only when the raw response is a list and the unwrapped first row is a
     * LinkedHashMap.
     */
    private void handleLoadEventData(Object apiData) {

        Object listData = apiData;
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            listData = new CommonUtils().getChildMapData(apiData, getKeyToDataSource(), ArrayList.class);
        }

        if (listData instanceof ArrayList && ((ArrayList<Object>) listData).size() > 0 && ((ArrayList<Object>) listData).get(0) instanceof LinkedHashMap) {

            if (apiData instanceof ArrayList) {

                LinkedHashMap<String, Object> settingValues = new CommonUtils().getSettingsDataForCase(mapSettingsKeys, (ArrayList<Object>) apiData);
                ((LinkedHashMap<String, Object>) ((ArrayList<Object>) listData).get(0)).putAll(settingValues);
            }
        }
        setFirstData(listData);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);

        // mMapDataList is emptied first, so a result that setData skips (null, empty or success
        // tag '0') leaves the grid empty instead of showing the old rows.
        clearData();
        setData((ArrayList<Object>) listData);
    }

    /**
     * Refresh result: works like a full load, but settings are merged only when a data-source key
     * is set, and isInitialLoad is raised before setData.
     */
    private void handlePullToRefreshData(Object apiData) {

        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            Object listData = new CommonUtils().getChildMapData(apiData, getKeyToDataSource(), ArrayList.class);
            if (listData != null && listData instanceof ArrayList && ((ArrayList<Object>) listData).size() > 0) {
                LinkedHashMap<String, Object> settingValues = new CommonUtils().getSettingsDataForCase(mapSettingsKeys, (ArrayList<Object>) apiData);

                ((LinkedHashMap<String, Object>) ((ArrayList<Object>) listData).get(0)).putAll(settingValues);
            }
            apiData = listData;
        }
        setFirstData(apiData);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        clearData();
        isInitialLoad = true;
        setData((ArrayList<Object>) apiData);
    }


    /**
     * Data pushed from another control or from a failed call. Header and footer data refresh
     * unconditionally. Rows are replaced only when this control has no ID, the data is addressed
     * to it, or it has no load event of its own.
     */
    @Override
    public void handleControlData(Object object, String controlId, boolean validate, String propertyValue) {
        CommonUtils utils = new CommonUtils();
        setHeaderViewData(object, utils);
        setFooterViewData(object, utils);
        fromSingleRowUpdate = false;
        String currentControlId = getCommonHbControlDetails().getControlIDText();
        if (CITActivity.isEmpty(currentControlId) || currentControlId.equalsIgnoreCase(controlId) || !HiddenConditionUtils.isControlLoadEventConfigured(currentControlId, getCoreFragment())) {
            handleLoadEventData(object);
        }

    }

    public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
        this.footerViewKeyToDataSource = footerViewKeyToDataSource;
    }

    public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
        this.headerViewKeyToDataSource = headerViewKeyToDataSource;
    }

    /**
     * Picks the footer's data. With a footer view and its own data key, an empty input leaves the
     * footer unchanged; otherwise it is the value found under that key, or its first element when
     * that value is a non-empty list. Without them, it is the input's first element, or the input
     * itself when that is not a non-empty list.
     */
    private void setFooterViewData(Object object, CommonUtils utils) {

        Object dataObject = object;
        if (!CITActivity.isEmpty(mFooterViewId) && footerViewKeyToDataSource != null && !CITActivity.isEmpty(footerViewKeyToDataSource)) {
            if (object == null || ((ArrayList<Object>) object).isEmpty()) {
                return;
            }
            dataObject = CommonUtils.getChildMapData(object, footerViewKeyToDataSource);
            if (dataObject != null && dataObject instanceof ArrayList && ((ArrayList<Object>) dataObject).size() > 0)
                dataObject = ((ArrayList<Object>) dataObject).get(0);
        } else if (object != null && object instanceof ArrayList && ((ArrayList<Object>) object).size() > 0) {
            dataObject = ((ArrayList<Object>) object).get(0);
        }
        mAdapter.setFooterViewData(dataObject);
    }

    /**
     * Same selection rules as setFooterViewData, applied with the header view ID and
     * headerViewKeyToDataSource.
     */
    public void setHeaderViewData(Object object, CommonUtils utils) {

        Object dataObject = object;
        if (!CITActivity.isEmpty(mHeaderViewId) && headerViewKeyToDataSource != null && !CITActivity.isEmpty(headerViewKeyToDataSource)) {
            if (object == null || ((ArrayList<Object>) object).isEmpty()) {
                return;
            }
            dataObject = CommonUtils.getChildMapData(object, headerViewKeyToDataSource);

            if (dataObject != null && dataObject instanceof ArrayList && ((ArrayList<Object>) dataObject).size() > 0)
                dataObject = ((ArrayList<Object>) dataObject).get(0);
        } else if (object != null && object instanceof ArrayList && ((ArrayList<Object>) object).size() > 0) {
            dataObject = ((ArrayList<Object>) object).get(0);
        }
        mAdapter.setHeaderViewData(dataObject);

    }

    /**
     * Swipe gesture handler. It passes the swipe layout to the fragment's action handler and
     * raises onPullToRefresh with an empty config list; failures are rethrown unchanged.
     */
    @Override
    public void onRefresh() {
        try {
            getCoreFragment().getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
            ArrayList<Object> config = new ArrayList<>();
            CITControl citControlListView = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
            citCoreFragment.onPullToRefresh(citControlListView, swipeRefreshLayout, config);
        } catch (final Throwable $ex) {
            throw rethrowUnchecked($ex);
        }
    }

    /**
     * Records the page and updates the navigation buttons before notifying any outside listener.
     */
    @Override
    public void onPageChanged(int newPosition) {
        this.grid_Pager_CurrentPosition = newPosition;
        changeNavigationState();

        if (pageChangeListener != null)
            pageChangeListener.onPageChanged(newPosition);
    }

    public void setGridViewPageChangeListener(RecyclerViewPager.OnPageChangedListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void setValueToListData(String keyToUpdate, String propertyValue, String pickerIds, int positionSource, View view) {
        int selectedPosition;
        // sources 0 and 1 update the selected row, others the row that holds the view
        if (positionSource == 1 || positionSource == 0)
            selectedPosition = getSelectedRowItemPosition();
        else
            selectedPosition = getViewPositionFromList(view);
        // -1, meaning no selection or a view outside any row, skips the update.
        if (selectedPosition != -1)
            setDataToListItem(selectedPosition, propertyValue, keyToUpdate, pickerIds);
    }

    /**
     * Writes the value into the picker receivers' keys and into keyToUpdate on the shown row,
     * mirrors each write into mMapDataList, then rebinds just that row.
     */
    private void setDataToListItem(int position, String propertyValue, String keyToUpdate, String pickerIds) {
        if (mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> linkedHashMap = (LinkedHashMap<String, Object>) mAdapter.getData().get(position);

            setDataForThePickerReceivers(pickerIds, linkedHashMap, propertyValue);
            if (!CITActivity.isEmpty(keyToUpdate)) {
                linkedHashMap.put(keyToUpdate, propertyValue);
                // "position/of/item" ("position/of/item/data" in sectioned mode) maps the display
                // row to its index in mMapDataList, so the backing data and the display stay in step.
                int adapterPosition = (int) linkedHashMap.get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item");
                ((LinkedHashMap<String, Object>) getListCollectionData().get(adapterPosition)).put(keyToUpdate, propertyValue);

            }
            mAdapter.notifyItemChanged(position);

        }
    }

    /**
     * pickerReceivers is a '|||' separated list of control IDs; a value without the separator gets
     * one appended before splitting. For each control found that implements ICommonControlWork and
     * has a data key, the value goes under that key in the shown row and in its mMapDataList row.
     */
    private void setDataForThePickerReceivers(String pickerReceivers, LinkedHashMap<String, Object> actualListMap, String propertyValue) {
        if (!CITActivity.isEmpty(pickerReceivers)) {
            // Update picker receiver key if not configured
            if (!pickerReceivers.contains("|||"))
                pickerReceivers = pickerReceivers + "|||";
            String[] picketIds = StringUtils.split("|||", pickerReceivers, true);
            if (picketIds.length > 0) {
                for (String key : picketIds) {
                    if (!TextUtils.isEmpty(key)) {
                        CITControl citControl = citCoreFragment.findControlByID(key);
                        if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                            ICommonControlWork comControl = (ICommonControlWork) citControl.getControlAsObject();
                            if (!CITActivity.isEmpty(comControl.getKeyNameToData())) {
                                actualListMap.put(comControl.getKeyNameToData(), propertyValue);

                                int position = (int) actualListMap.get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item");

                                ((LinkedHashMap<String, Object>) getListCollectionData().get(position)).put(comControl.getKeyNameToData(), propertyValue);

                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a clicked view into its index in mMapDataList through the row's position marker; -1
     * when the view is not inside a row.
     */
    public int getViewPositionForActualListData(View clickedView) {
        int selectedPosition = -1;
        RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(clickedView);
        if (holder != null) {
            selectedPosition = holder.getAdapterPosition();
            if (selectedPosition != -1) {
                CITGridViewAdapter mListAdapter = getGridAdapter();
                selectedPosition = (int) ((LinkedHashMap<String, Object>) mListAdapter.getAdapterData().get(selectedPosition)).get((isSectionHeader() && !CITActivity.isEmpty(getSectionKey())) ? "position/of/item/data" : "position/of/item");
            }
        }
        return selectedPosition;
    }

    public String getListSelectionViewId() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }


    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    /**
     * Without an activity or ID, whatever mEmptyView already held goes to the adapter unchanged; a
     * lookup error leaves no empty view.
     */
    private void initEmptyView(CITCoreActivity activity) {

        // Setup empty list View
        if (activity != null && mNoRecordsViewId != null) {
            try {

                mEmptyView = citCoreFragment.findViewByID(mNoRecordsViewId);
                if (mEmptyView != null) mEmptyView.setVisibility(GONE);

            } catch (Exception e) {
                e.printStackTrace();
                mEmptyView = null;
            }
        }

        mAdapter.setEmptyView(mEmptyView);


    }

    /**
     * Row count of the shown data as text, or '0' when the list is null or empty.
     */
    @Override
    public String getData() {
        return mMapDataList != null && !mMapDataList.isEmpty() ? String.valueOf(mMapDataList.size()) : "0";
    }


    /**
     * Non-list input keeps the previous value, and an empty list gives an empty map. Row 0 must be
     * a LinkedHashMap for the cast.
     */
    private void setFirstData(Object apiData) {
        if (apiData != null && apiData instanceof ArrayList) {
            ArrayList<Object> data = (ArrayList<Object>) apiData;
            firstRowData = data.size() > 0 ? (LinkedHashMap<String, Object>) DeepCopy.copy(data.get(0)) : new LinkedHashMap<String, Object>();

        }
    }

    /**
     * Sends one next-page request and then blocks more until isLoadMoreCalled is cleared. The
     * request row is firstRowData, or noDataSettingValues when that is empty; firstRowData must
     * have been set by an earlier load.
     */
    public void onLoadMore() {

        try {
            if (!isLoadMoreCalled) {
                isLoadMoreCalled = true;
                ArrayList<Object> config = new ArrayList<>();
                config.add(firstRowData.size() > 0 ? firstRowData : noDataSettingValues);

                CITControl control = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());

                this.citCoreFragment.onLoadNextPage(control, config);
            }
        } catch (final Throwable $ex) {
            throw rethrowUnchecked($ex);
        }
    }

    /**
     * Rebuilds the adapter list from mMapDataList and redraws. With no rows, the list holds header
     * and footer markers plus either a page_tye marker or the empty view. With rows, settings keys
     * are learnt and merged on row 0. Each row is then copied with position markers, given its
     * cell layout through onCellWillLoad, and grouped into sections when a section key is set.
     * Failures are rethrown unchanged.
     */
    private void showData() {
        try {
            String page_tyeKey = "page_tye";
            // The first call only creates the map. Later calls refill it from the comma separated
            // session value, so a selection made before a reload survives it.
            if (mSelection == null) {
                mSelection = new LinkedHashMap<>();
            } else {
                mSelection.clear();
                String sessionValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
                ArrayList<String> list;
                if (!CITActivity.isEmpty(sessionValue)) {
                    list = new ArrayList<>(Arrays.asList(StringUtils.split(",", sessionValue)));

                } else {
                    list = new ArrayList<>();

                }
                if (list.size() > 0) {
                    for (String key : list) {
                        mSelection.put(key, true);
                    }
                }
            }
            if (mMapDataList == null || mMapDataList.isEmpty()) {
                mModifiedDataList.clear();
                setHeaderFooterData();
                setLoadMoreData();
                setVisibility(VISIBLE);
                // With no rows but a next-page token other than '0', only the page_tye marker is
                // added and the empty view is not shown.
                if (isLoadMoreEnable && firstRowData != null && firstRowData.get(mPageTokenID) != null && !"0".equalsIgnoreCase((String) firstRowData.get(mPageTokenID)))
                    mModifiedDataList.add(page_tyeKey);
                else if (mEmptyView != null)
                    setEmptyViewData(apiResponseObject == null ? new ArrayList<Object>() : (ArrayList<Object>) apiResponseObject);

                mAdapter.setData(mModifiedDataList);
            } else {
                mModifiedDataList.clear();
                mModifiedDataList.clear();
                // Settings keys are learnt once from the first two rows. For load-more grids, the
                // values from CommonUtils.getSettingsData are then merged back into row 0.
                saveSettingKey((ArrayList<Object>) mMapDataList);
                LinkedHashMap<String, Object> row1 = (LinkedHashMap<String, Object>) mMapDataList.get(0);
                if (isLoadMoreEnable) {
                    LinkedHashMap<String, Object> settingMap = CommonUtils.getSettingsData(row1, mMapDataList);
                    ((LinkedHashMap<String, Object>) mMapDataList.get(0)).putAll(settingMap);
                }
                // Reset before the row walk, since saveInitialAPISelectionValuesToSession may set
                // a new single selection position for any row.
                mAdapter.resetPreSingleSelectionPos();
                int previousSectionPosition = 0;
                // Rows are grouped by their section key value in first-seen order, a missing or
                // empty value going to '#'. With single-character headers only the first character
                // counts, uppercased if it is a letter and '#' otherwise. Example: 'apple',
                // 'Avocado', '42' give section 'A' with 2 rows and '#' with 1.
                if (isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
                    LinkedHashMap<String, List<Object>> mapDataSection = new LinkedHashMap<>();
                    String sessionValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
                    for (int p = 0; p < mMapDataList.size(); p++) {
                        LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) mMapDataList.get(p);
                        sessionValue = saveInitialAPISelectionValuesToSession(p, sessionValue);
                        String sectionHeader;
                        if (rowData.get(mSectionKey) == null || CITActivity.isEmpty(String.valueOf(rowData.get(mSectionKey)))) {
                            sectionHeader = "#";
                            if (!mapDataSection.containsKey(sectionHeader)) {
                                List<Object> objects = new ArrayList<Object>();
                                objects.add(rowData);
                                mapDataSection.put(sectionHeader, objects);
                            } else {
                                mapDataSection.get(sectionHeader).add(rowData);
                            }
                        } else {
                            sectionHeader = String.valueOf(rowData.get(mSectionKey));
                            if (isSectionHeaderSingleCharacter) {
                                char sctnChar = sectionHeader.charAt(0);
                                sectionHeader = String.valueOf(Character.isLetter(sctnChar) ? Character.toUpperCase(sctnChar) : '#');
                            }
                            if (!mapDataSection.containsKey(sectionHeader)) {
                                List<Object> objects = new ArrayList<Object>();
                                objects.add(rowData);
                                mapDataSection.put(sectionHeader, objects);
                            } else {
                                mapDataSection.get(sectionHeader).add(rowData);
                            }
                        }
                        // In this branch the markers are written onto the mMapDataList rows
                        // themselves; the per-section copies are taken afterwards.
                        rowData.put("cit_cell_load_getview_position",String.valueOf(p));
                        rowData.put("cit_cell_id", mCellViewLayoutResourceId);
						rowData.put("cit_cell_layout_name", cellWillLoadId);
                        rowData.put("position/of/item/data", p);
                        ArrayList<Object> eventConfig1 = new ArrayList<>();
                        eventConfig1.add(rowData);
                        // A handler of this event may set the CELL_ID property, which fills
                        // cellWillLoadId before the check below.
                        citCoreFragment.onCellWillLoad(this.citControlGridView, eventConfig1);
                        if (!CITActivity.isEmpty(cellWillLoadId)) {
                             String cellId = cellWillLoadId;
                            // Each new layout name is resolved once and cached in mapCellId.
                            if (!mapCellId.containsKey(cellId)) {
                                int cellIdType = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellId);
                                mapCellId.put(cellId, cellIdType);
                            }
                            rowData.put("cit_cell_id", mapCellId.get(cellId));
                            rowData.put("cit_cell_layout_name", cellId);
						}
                    }

                    // Builds the flat adapter list: each section starts with a header map, a copy
                    // of its first row when a section header view is set and an empty map
                    // otherwise, followed by copies of its rows. 'position/of/section' is the
                    // header's index as built here, before header and footer markers. Example:
                    // sections A(2) and #(1) put A at 0, its rows at 1 and 2, # at 3 and its row
                    // at 4; itemPositionIndex runs 0, 1, 2.
                    int itemPositionIndex = 0;
                    for (String sectionKey : mapDataSection.keySet()) {
                        LinkedHashMap<String, Object> objectMap;
                        if (CITActivity.isEmpty(mSectionHeaderViewID)) {
                            objectMap = new LinkedHashMap<String, Object>();
                        } else {
                            objectMap = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) mapDataSection.get(sectionKey).get(0))
                                    .clone();
                        }
                        objectMap.put("sectionKey", sectionKey);
                        objectMap.put("item/type", "section/item");
                        objectMap.put("position/of/section", previousSectionPosition);
                        mModifiedDataList.add(objectMap);
                        for (int mapIndex = 0; mapIndex < mapDataSection.get(sectionKey).size(); mapIndex++) {
                            LinkedHashMap<String, Object> objectMap1 = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) mapDataSection.get(sectionKey).get(mapIndex)).clone();
                            objectMap1.put("position/of/item", itemPositionIndex);
                            objectMap1.put("position/of/section", previousSectionPosition);
                            objectMap1.put("position/in/section", mapIndex);
                            objectMap1.put("item/type", "list/item");
                            itemPositionIndex++;

                            mModifiedDataList.add(objectMap1);
                        }
                        previousSectionPosition = mModifiedDataList.size();
                    }
                } else {
                    // Flat mode clones each source row and tags the clone. Both position markers
                    // equal the row's index in mMapDataList, and the clone, not the source row,
                    // goes to onCellWillLoad.
                    String sessionValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
                    for (int i = 0; i < mMapDataList.size(); i++) {
                        LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) mMapDataList.get(i);

                        LinkedHashMap<String, Object> rowData1 = (LinkedHashMap<String, Object>) rowData.clone();
                        sessionValue = saveInitialAPISelectionValuesToSession(i, sessionValue);

                        rowData1.put("position/of/item", i);
                        rowData1.put("item/type", "list/item");
                        rowData1.put("cit_cell_load_getview_position",String.valueOf(i));
                        rowData1.put("cit_cell_id", mCellViewLayoutResourceId);
                        rowData1.put("cit_cell_layout_name", cellWillLoadId);
                        rowData1.put("position/of/item/data", i);
                        ArrayList<Object> eventConfig1 = new ArrayList<>();
                        eventConfig1.add(rowData1);
                        citCoreFragment.onCellWillLoad(citControlGridView, eventConfig1);
                        if (!CITActivity.isEmpty(cellWillLoadId)) {

                            LOGHB.i("cellWillLoadId", String.valueOf(cellWillLoadId));
                            String cellId = cellWillLoadId;

                            if (!mapCellId.containsKey(cellId)) {
                                int cellIdType = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), cellId);
                                mapCellId.put(cellId, cellIdType);
                            }
                            rowData1.put("cit_cell_id", mapCellId.get(cellId));
                            rowData1.put("cit_cell_layout_name", cellId);


                        }
                        mModifiedDataList.add(rowData1);
                    }
                }

                // Rows exist, so the empty view is hidden. Markers are then added in order: header
                // and footer first, then the page marker, placed before the footer.
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(GONE);
                }
                mAdapter.updateCellWillLoadControls();
                setHeaderFooterData();
                setLoadMoreData();

                // The size of the built list after the last section, or 0 in flat mode.
                mAdapter.setLastSectionPosition(previousSectionPosition);
                setVisibility(VISIBLE);
                mAdapter.setData(mModifiedDataList);

                if (mRecyclerView instanceof RecyclerViewPager)
                    ((RecyclerViewPager) mRecyclerView).setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();

            if (!fromSingleRowUpdate) {
                fromSingleRowUpdate = false;
                CITControl citControlListView = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());

                this.citCoreFragment.onTableLoadedSuccessfully(citControlListView);
            }
        } catch (final Throwable $ex) {
            throw rethrowUnchecked($ex);
        }
    }

    /**
     * Shows the no-data state in one of two ways. Without header or footer views, a visible grid
     * hides itself and the empty view appears in its place. With them, the grid stays visible: the
     * response's first row is tagged empty_type and added, or the string empty_type when nothing
     * was added. The empty view is then detached from its parent, made visible, and the list is
     * pushed to the adapter.
     */
    private void setEmptyViewData(ArrayList<Object> arrayList) {

        boolean isHeaderFooterViewsConfigured = !CITActivity.isEmpty(mHeaderViewId) || !CITActivity.isEmpty(mFooterViewId);

        if (!isHeaderFooterViewsConfigured) {
            if (getVisibility() == VISIBLE) {
                if (mEmptyView != null)
                    mEmptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
            }
        } else {
            if (arrayList != null && !arrayList.isEmpty() && arrayList.get(0) != null) {
                LinkedHashMap<String, Object> valueMap = (LinkedHashMap<String, Object>) arrayList.get(0);
                valueMap.put("item/type", "empty_type");
                mModifiedDataList.add(valueMap);
            }
            if (mEmptyView != null && isHeaderFooterViewsConfigured) {
                if (mModifiedDataList.isEmpty())
                    mModifiedDataList.add("empty_type");
                setHeaderFooterData();
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
                mEmptyView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);

                mAdapter.setData(mModifiedDataList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps one header_type marker at index 0 and one footer_type marker at the end while the
     * matching view ID is non-null, and removes a stale one otherwise. A second call adds nothing
     * more.
     */
    private void setHeaderFooterData() {
        final String header = "header_type", footer = "footer_type";
        try {
            // Add Header View
            if (mHeaderViewId != null) {
                if (mModifiedDataList.isEmpty() || !mModifiedDataList.get(0).toString().equalsIgnoreCase(header))
                    mModifiedDataList.add(0, header);
            } else if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(0).toString().equalsIgnoreCase(header))
                mModifiedDataList.remove(0);

            if (mFooterViewId != null) {
                if ((!mModifiedDataList.isEmpty() && mModifiedDataList.get(mModifiedDataList.size() - 1).toString().
                        equalsIgnoreCase(footer))) {

                } else {
                    mModifiedDataList.add(footer);
                }
            } else if (!mModifiedDataList.isEmpty() && mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase(footer))
                mModifiedDataList.remove(mModifiedDataList.size() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings keys are the keys of row 0 that row 1 lacks: row 0 {id, name, nextPage} and row 1
     * {id, name} give {nextPage}. This runs only while the map is empty and needs at least two
     * rows, so a single-row list defines no settings keys.
     */
    private void saveSettingKey(ArrayList<Object> arrayList) {
        if (mapSettingsKeys == null)
            mapSettingsKeys = new LinkedHashMap<>();
        if (mapSettingsKeys.size() > 0 || arrayList.size() < 2)
            return;
        LinkedHashMap<String, Object> map1 = (LinkedHashMap<String, Object>) arrayList.get(0);
        LinkedHashMap<String, Object> map2 = (LinkedHashMap<String, Object>) arrayList.get(1);
        for (String key : map1.keySet()) {
            if (!map2.containsKey(key))
                mapSettingsKeys.put(key, "");
        }
    }

    /**
     * SORT property: sorts mMapDataList by keyName, copies that order into mOriginalDataList and
     * redraws. It is ignored when a section key exists or the key or value is empty. The single
     * selection is cleared because row positions change.
     */
    private void sortTable(String keyName, String propertyValue) {

        if (!CITActivity.isEmpty(mSectionKey) || CITActivity.isEmpty(keyName) || CITActivity.isEmpty(propertyValue)) {
            return;
        }

        setChangeTablePropertySortingKey(keyName);
        setSortingOrderAscending(CommonUtils.getBooleanValue(propertyValue));
        mAdapter.setSingleSelectionPosition(-1);
        sortData(mMapDataList);
        this.mOriginalDataList.clear();
        this.mOriginalDataList.addAll(mMapDataList);
        showData();
    }

    /**
     * The one-shot key from sortTable wins, and reverseOrder inverts the comparator when the value
     * was not true. Otherwise, with sorting enabled, MapComparator sorts on the section key, or
     * else on mSortingKey; with neither, the order is left as it is.
     */
    private void sortData(List mapData) {

        if (!CITActivity.isEmpty(getChangeTablePropertySortingKey())) {
            Collections.sort(mapData, getSortingOrderAscending() ? new MapComparator(CITGridView.this.changeTablePropertySortingKey, true) : Collections.reverseOrder(new MapComparator(CITGridView.this.changeTablePropertySortingKey, true)));
            setChangeTablePropertySortingKey("");
        } else {
            MapComparator mapComparator;
            if (isSortingEnable && !CITActivity.isEmpty(mSectionKey))
                mapComparator = new MapComparator(mSectionKey, true);
            else if (isSortingEnable && !CITActivity.isEmpty(mSortingKey))
                mapComparator = new MapComparator(mSortingKey, true);
            else
                return;
            Collections.sort(mapData, mapComparator);
        }

    }

    /**
     * TABLE property: writes one key into every source row and redraws. When the key is the
     * selection flag, the session value is emptied first. A true value then selects every row,
     * adding each row's mMultipleSelectionKey value to mSelection and saving after each one; a
     * false value leaves the selection empty.
     */
    private void reloadTable(final String propertyName, String propertyValue) {

        if (selectionViewKeyNameToData != null && selectionViewKeyNameToData.equals(propertyName)) {
            if (mSelection == null)
                mSelection = new LinkedHashMap<>();
            mSelection.clear();
            mAdapter.setSingleSelectionPosition(-1);
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
            if (CommonUtils.getBooleanValue(propertyValue)) {

                for (LinkedHashMap<String, Object> row : (List<LinkedHashMap<String, Object>>) mMapDataList) {
                    mSelection.put(String.valueOf(row.get(mMultipleSelectionKey)), true);
                    saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
                    row.put(propertyName, propertyValue);
                }
            } else {
                setKeysValueInListData(propertyName, propertyValue);

            }
        } else {
            setKeysValueInListData(propertyName, propertyValue);

        }
        showData();
    }

    /**
     * SINGLEROW property: sets one key on the adapter row at the last clicked position, rebinds
     * just that row and mirrors the value into mMapDataList through the row's position marker. No
     * full redraw happens.
     */
    private void reloadSingleRow(String rowPropertyName, String rowPropertyValue, int rowPosition) {
        if (rowPosition > -1 && mAdapter != null && mAdapter.getData() != null) {
            LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(rowPosition);
            if (rowData != null) {
                rowData.put(rowPropertyName, rowPropertyValue);
                int adapterPosition = (int) rowData.get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item");
                mAdapter.getData().set(rowPosition, rowData);
                mAdapter.notifyItemChanged(rowPosition);

                if (adapterPosition != -1) {
                    ((LinkedHashMap<String, Object>) getListCollectionData().get(adapterPosition)).put(rowPropertyName, rowPropertyValue);
                }
            }
        }
    }

    /**
     * Adds or removes the page_tye marker after the rows based on firstRowData's token. Only a
     * token of '1' is acted on. With load-more on, the marker is placed before a trailing footer
     * marker or at the end; with it off, an existing marker is removed. Since showData rebuilds
     * the list each time, any other token simply leaves no marker.
     */
    private void setLoadMoreData() {
        // Add Page View
        if (mMapDataList == null || mMapDataList.isEmpty() || CITActivity.isEmpty(mPageTokenID)) {
            return;
        }
        String footer = "footer_type";
        String page_tyeKey = "page_tye";
        String nextPageToken = firstRowData.get(mPageTokenID) == null ? null : (String) firstRowData.get(mPageTokenID);
        if (nextPageToken != null && !CITActivity.isEmpty(nextPageToken) && nextPageToken.equalsIgnoreCase("1")) {
            try {
                if (isLoadMoreEnable) {
                    if (mModifiedDataList.get(mModifiedDataList.size() - 1) instanceof String && mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equals(footer)) {
                        if (!mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase(page_tyeKey)) {
                            mModifiedDataList.add(mModifiedDataList.size() - 1, page_tyeKey);
                            return;
                        }
                    }
                    if (!mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase(page_tyeKey)) {
                        //Page view is not added to the list
                        if (mModifiedDataList.size() > 1 && !mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase(page_tyeKey))
                            mModifiedDataList.add(page_tyeKey);
                        else
                            mModifiedDataList.add(page_tyeKey);
                    }
                } else {

                    if (mModifiedDataList.isEmpty()) return;
                    if (mModifiedDataList.get(mModifiedDataList.size() - 1) instanceof String) {
                        String lastString = (String) mModifiedDataList.get(mModifiedDataList.size() - 1);

                        if (lastString.equalsIgnoreCase(page_tyeKey))
                            mModifiedDataList.remove(mModifiedDataList.size() - 1);
                        else if (lastString.equalsIgnoreCase(footer) && mModifiedDataList.get(mModifiedDataList.size() - 2).toString().equalsIgnoreCase(page_tyeKey)) {
                            mModifiedDataList.remove(mModifiedDataList.size() - 2);
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Writes the same value into every source row; showData copies it into the shown rows.
     */
    private void setKeysValueInListData(String pName, String pValue) {
        for (LinkedHashMap<String, Object> obtainedRowData : (List<LinkedHashMap<String, Object>>) mMapDataList) {
            obtainedRowData.put(pName, pValue);
        }
    }

    /**
     * DELETE: removes the source row behind an adapter position, dropping its session selection
     * entry first. When row 0 goes and others remain, its settings values, minus
     * deleteButtonPosition, move to the new first row so the settings stay on row 0. The grid then
     * redraws without the loaded event, and onDeleteOnGridItem receives the removed row.
     */
    public void deleteSingleRow(int selectedItemPosition) {
        if (selectedItemPosition > -1 && mAdapter != null && mAdapter.getData() != null) {


            LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) mAdapter.getData().get(selectedItemPosition);
            if (rowData != null) {
                int adapterPosition = (int) rowData.get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item");

                LinkedHashMap<String, Object> rowDataFromList = (LinkedHashMap<String, Object>) ((ArrayList<Object>) getListCollectionData()).get(adapterPosition);
                removeValuesFromSession(rowDataFromList);
                if (adapterPosition == 0 && adapterPosition == 0 && ((ArrayList<Object>) getListCollectionData()).size() > 1) {
                    LinkedHashMap<String, Object> mapData = CommonUtils.getSettingsData((ArrayList<Object>) getListCollectionData());
                    if (mapData.containsKey("deleteButtonPosition")) {
                        mapData.remove("deleteButtonPosition");
                    }
                    ((LinkedHashMap<String, Object>) ((ArrayList<Object>) getListCollectionData()).get(1)).putAll(mapData);
                }
                ((ArrayList<Object>) getListCollectionData()).remove(adapterPosition);

                isInitialLoad = true;
                fromSingleRowUpdate = true;
                showData();
                callDeleteOnGridItemEvent(rowDataFromList);
            }
        }
    }

    private void callDeleteOnGridItemEvent(LinkedHashMap<String, Object> rowDataFromList) {
        try {
            ArrayList<Object> config = new ArrayList<>();
            config.add(rowDataFromList);
            CITControl control = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());

            this.citCoreFragment.onDeleteOnGridItem(control, config);
        } catch (final Throwable $ex) {
            throw rethrowUnchecked($ex);
        }

    }


    /**
     * DELETE_MULTIPLE: removes every source row whose value for propertyName equals propertyValue,
     * ignoring case, and drops each from the session selection. If the original first row is among
     * them, its settings values, read before removal, go onto whatever row is first afterwards. No
     * delete event is sent.
     */
    private void deleteMultipleRow(String propertyName, String propertyValue) {

        Iterator<Object> iterator = ((ArrayList<Object>) getListCollectionData()).iterator();
        int i = -1;
        boolean requiredToTransferOldSettings = false;
        LinkedHashMap<String, Object> mapData = null;
        while (iterator.hasNext()) {
            i++;
            LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) iterator.next();
            if (rowData.containsKey(propertyName) && rowData.get(propertyName).toString().equalsIgnoreCase(propertyValue)) {
                if (i == 0 && ((ArrayList<Object>) getListCollectionData()).size() > 1) {
                    requiredToTransferOldSettings = true;
                    mapData = CommonUtils.getSettingsData((ArrayList<Object>)getListCollectionData());
                }
                iterator.remove();
                removeValuesFromSession(rowData);

            }
            Log.d("", "");
        }
        if (((ArrayList<Object>) getListCollectionData()).size() > 0 && mapData != null && requiredToTransferOldSettings) {
            ((LinkedHashMap<String, Object>) ((ArrayList<Object>) getListCollectionData()).get(0)).putAll(mapData);
        }

        isInitialLoad = true;


        showData();


    }

    /**
     * Acts only when a selection key and a non-empty session key are configured. The row's key
     * value is removed from mSelection and the remaining keys are saved.
     */
    private void removeValuesFromSession(LinkedHashMap<String, Object> rowDataFromList) {
        if (mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()) {
            mSelection.remove(String.valueOf(rowDataFromList.get(mMultipleSelectionKey)));
            saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
        }
    }

    /**
     * Empties mMapDataList in place; setData replaces mOriginalDataList.
     */
    private void clearData() {
        if (getListCollectionData() != null)
            getListCollectionData().clear();

    }


    private void reloadData() {
        showData();
    }

    /**
     * SELECT_ROW smooth-scrolls to a position counted in the adapter list, markers included.
     * 'last' means its final entry, a number is used as given, and unreadable text scrolls to 0.
     * GridLayoutManager extends LinearLayoutManager, so the second cast covers the grid manager.
     */
    private void selectRow(String propertyValue) {
        if (CITActivity.isEmpty(propertyValue))
            return;
        int position = 0;

        if (propertyValue.equalsIgnoreCase("last"))
            position = mModifiedDataList.size() - 1;
        else
        {
            try {
                position = Integer.parseInt(propertyValue);
            } catch (Exception exp) {
            }
        }

        if (mLayoutManager instanceof LayoutManager)
            ((LayoutManager) mLayoutManager).smoothScrollToPosition(mRecyclerView, null, position);
        else
            ((LinearLayoutManager) mLayoutManager).smoothScrollToPosition(mRecyclerView, null, position);

    }

    /**
     * fromSingleRowUpdate is set before each call because showData, which most branches reach,
     * reads it. Single-row reloads, deletes and row selection stay quiet, while table, sort,
     * section and data reloads announce the table as loaded.
     */
    @Override
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE propType, String propertyName, String propertyValue, ArrayList<Object> data) {
        switch (propType) {
            case SINGLEROW:
                fromSingleRowUpdate = true;
                reloadSingleRow(propertyName, propertyValue, getSelectedRowItemPosition());
                break;
            case TABLE:
                fromSingleRowUpdate = false;

                reloadTable(propertyName, propertyValue);
                break;
            case SORT:
                fromSingleRowUpdate = false;

                sortTable(propertyName, propertyValue);
                break;
            case DELETE:
                fromSingleRowUpdate = true;

                deleteSingleRow(getSelectedRowItemPosition());
                break;
            case DELETE_MULTIPLE:
                fromSingleRowUpdate = true;

                deleteMultipleRow(propertyName, propertyValue);
                break;
            case RELOAD_SECTION:
                fromSingleRowUpdate = false;
                reloadSection(propertyName, propertyValue, getSelectedRowItemPosition());
                break;
            case RELOAD_DATA:
                fromSingleRowUpdate = false;

                reloadData();
                break;
            case SELECT_ROW:
                fromSingleRowUpdate = true;

                selectRow(propertyValue);
                break;

            default:
                break;


        }
    }

    /**
     * RELOAD_SECTION: sets one key on every source row in the selected row's section, then
     * redraws. The walk starts at that section's header index in mModifiedDataList and stops at
     * the first map from another section once the section has matched. Rows are told apart from
     * section headers by the 'position/of/item' key.
     */
    private void reloadSection(String rowPropertyName, String rowPropertyValue, int rowPosition) {
        if (mAdapter != null && mAdapter.getData() != null) {
            int sectionPosition = (int) ((LinkedHashMap<String, Object>) mAdapter.getData().get(rowPosition)).get("position/of/section");
            boolean isSectionContains = false;
            for (int i = sectionPosition; i < mModifiedDataList.size(); i++) {
                if (mModifiedDataList.get(i) instanceof LinkedHashMap) {
                    LinkedHashMap<String, Object> rowData = (LinkedHashMap<String, Object>) mModifiedDataList.get(i);
                    if (sectionPosition == (int) rowData.get("position/of/section")) {
                        if (rowData.containsKey("position/of/item")) {
                            int adapterPosition = (int) rowData.get((isSectionHeader && !CITActivity.isEmpty(mSectionKey)) ? "position/of/item/data" : "position/of/item");
                            ((LinkedHashMap<String, Object>) mMapDataList.get(adapterPosition)).put(rowPropertyName, rowPropertyValue);
                            isSectionContains = true;
                        }

                    } else if (isSectionContains)
                        break;
                }
            }

            showData();

        }
    }

    private void setChangeTablePropertySortingKey(String changeTablePropertySortingKey) {
        this.changeTablePropertySortingKey = changeTablePropertySortingKey;
    }

    private String getChangeTablePropertySortingKey() {
        return changeTablePropertySortingKey;
    }

    private boolean getSortingOrderAscending() {
        return isSortingOrderAscending;
    }

    private void setSortingOrderAscending(boolean sortingOrderAscending) {
        isSortingOrderAscending = sortingOrderAscending;
    }

    /**
     * Stores the comma separated selection under the session key through the fragment's temporary
     * session store; with no key, nothing is saved.
     */
    public void saveSelectionValuesToSession(final String selectedItems) {
        if (getMultipleSelectionSessionKey() != null) {
            citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(), selectedItems);
        }
    }

    /**
     * Decides whether row 'position' starts selected and returns the session string to carry on.
     * With a session key and selection keys, a row counts as selected when its flag is true or its
     * first-key value is already in the stored session value; otherwise only the flag counts.
     * Selected rows go into mSelection, which a single selection view empties first, and the new
     * comma separated keys are returned. Unselected rows get their flag set to false and the input
     * comes back unchanged.
     */
    private String saveInitialAPISelectionValuesToSession(int position, String sessionValue) {
        if (selectionViewKeyNameToData != null && mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty() && selectionKeysList != null && selectionKeysList.size() > 0) {
            String key = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(position)).get(selectionViewKeyNameToData));
            String storedSessionValue = citCoreFragment.getParametersHandler().getSessionValue(getMultipleSelectionSessionKey(), "");
            String selectionKey = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(position)).get(selectionKeysList.get(0)));
            ArrayList<String> list;
            if (!CITActivity.isEmpty(storedSessionValue)) {
                list = new ArrayList<>(Arrays.asList(StringUtils.split(",", storedSessionValue)));

            } else {
                list = new ArrayList<>();
            }
            if (CommonUtils.getBooleanValue(key) || list.contains(selectionKey)) {
                if (mSelection == null)
                    mSelection = new LinkedHashMap<>();
                if (mSingleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(position));
                    mSelection.clear();
                }
                mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(position)).get(mMultipleSelectionKey)), true);
                sessionValue = CommonUtils.getKeyCommaSeparated(mSelection);
                return sessionValue;
            } else {
                ((LinkedHashMap<String, Object>) mMapDataList.get(position)).put(selectionViewKeyNameToData, false);
                return sessionValue;
            }
        } else if (TextUtils.isEmpty(selectionViewKeyNameToData) || TextUtils.isEmpty(mMultipleSelectionKey)) {
            return sessionValue;
        } else {
            String key = String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(position)).get(selectionViewKeyNameToData));
            if (CommonUtils.getBooleanValue(key)) {
                if (mSelection == null)
                    mSelection = new LinkedHashMap<>();
                if (mSingleSelectionViewId != null) {
                    mAdapter.setSingleSelectionPosition(getProperSingleSelectionPositionWithHeaderAndFooter(position));
                    mSelection.clear();
                }
                mSelection.put(String.valueOf(((LinkedHashMap<String, Object>) mMapDataList.get(position)).get(mMultipleSelectionKey)), true);
                sessionValue = CommonUtils.getKeyCommaSeparated(mSelection);
                return sessionValue;
            } else {
                ((LinkedHashMap<String, Object>) mMapDataList.get(position)).put(selectionViewKeyNameToData, false);
                return sessionValue;
            }
        }
    }

    /**
     * Single-selection positions are adapter positions, so a header marker at index 0 shifts every
     * row by one: row 2 becomes 3.
     */
    private int getProperSingleSelectionPositionWithHeaderAndFooter(int position) {

        return mHeaderViewId != null ? position + 1 : position;
    }

    /**
     * Throws any Throwable, checked or not, without wrapping it: the unchecked cast to T satisfies
     * the compiler, and at run time the original exception propagates. The return type lets
     * callers write 'throw rethrowUnchecked(e)'.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable paramThrowable) throws T {
        throw (T) paramThrowable;
    }


}
