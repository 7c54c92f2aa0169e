/*
 * Shows list rows grouped into expandable sections, using a RecyclerView inside a RelativeLayout,
 * optionally wrapped in a SwipeRefreshLayout, with a fast scroller beside it. initCoreSetup must
 * run first: it builds the views and pushes resolved attributes into an adapter that
 * getListAdapter must already have created. Responses enter through handleApiResponse or
 * handleControlData, are filtered by data source key and search bar, and fill mOriginalDataList
 * and mMapDataList. showData regroups mMapDataList by section key into mModifiedDataList, a mix of
 * section maps, rows and marker strings, for the adapter. Property calls edit mMapDataList and
 * rebuild the display through showData.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.controls.picker.MapComparator;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citexpandablelistview.CITExpandableListViewAdapter;
import com.teldavo.widgets.citexpandablelistview.CurlAnimator;
import com.teldavo.widgets.citexpandablelistview.FadeInAnimator;
import com.teldavo.widgets.citexpandablelistview.FanAnimator;
import com.teldavo.widgets.citexpandablelistview.FlipAnimator;
import com.teldavo.widgets.citexpandablelistview.HelixAnimator;
import com.teldavo.widgets.citexpandablelistview.TiltAnimator;
import com.teldavo.widgets.citexpandablelistview.WaveAnimator;
import com.teldavo.widgets.citlistview.CITListItemDecorator;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter positions and the selected row index mModifiedDataList, which differs from mMapDataList
 * by header, section and marker rows. Code that writes back therefore uses a row's
 * position/of/item to find its source row. Item rows added by showData are the same map objects as
 * in mMapDataList, so a value put into one of them shows in both lists.
 */
public class CITExpandableListView extends RelativeLayout implements IListCollectionControlWork,
		SwipeRefreshLayout.OnRefreshListener, IListControlWork {
		
	/** A log tag to be used for printing log messages. */
	private static final String LOG = CITExpandableListView.class.getName();

	/** The context. */
	private Context mContext;

	/** The adapter which contains the data. */
	private CITExpandableListViewAdapter mAdapter;

	/** The multiple selection session key. */
	private String multipleSelectionSessionKey;

	/** The selected row item id. */
	private int selectedRowItemPosition;

	/** The cell view id. */
	private String mAttrCellViewId;

	/**
	 * Rows exactly as last received, before search filtering; setData clears and refills it and
	 * paging appends to it, so it must be non-null before data arrives. Its first row is treated
	 * as the settings row: getFilteredData and updateListData read settings values from index 0.
	 */
	public ArrayList<Object> mOriginalDataList;
	/** The cell view id. */
	private String mCellViewId;

	/**
	 * One-shot sort key set by sortTable. showData sorts mMapDataList by it once and then resets
	 * it to the empty string, so later rebuilds keep the order without sorting again.
	 */
	private String changeTablePropertySortingKey;

	/** The cell view layout id. */
	private int mCellViewLayoutResourceId;

	/** The no records view id. */
	private String mAttrNoRecordsViewId;

	/** The no records view id. */
	private String mNoRecordsViewId;
	/** The view to show on no records available case */
	private View mEmptyView;

	/** The header view name. */
	private String mHeaderViewName;
	/**
	 * Attribute reference that init resolves with AttrHelper.getStringValue into mHeaderViewName;
	 * a non-null name makes setHeaderFooterData put a header_type marker first in the display
	 * list.
	 */
	private String mAttrHeaderViewId;

	/** The footer view name. */
	private String mFooterViewName;
	/**
	 * Resolved the same way into mFooterViewName, which adds a footer_type marker as the last
	 * display row.
	 */
	private String mAttrFooterViewId;

	/** The page token ID. */
	private String mAttrPageTokenId;

	/** The multiple selection key and session key attributes. */
	private String mAttrMultipleSelectionKey;
	/**
	 * Resolved into multipleSelectionSessionKey, the session key under which
	 * saveSelectionValuesToSession stores the current selection.
	 */
	private String mAttrMultipleSelectionSessionKey;

	/** The multiple selection view ID. */
	private String mAttrMultipleSelectionViewId;

	/** The single selection view ID. */
	private String mAttrSingleSelectionViewId;

	/** Variables for showing the divider */
	private String mAttrDividerColor;
	/**
	 * Dimension resource ids for the divider; init looks each one up only when it is non-zero, so
	 * zero keeps the current pixel value in mDividerHeight and the insets.
	 */
	private int mAttrDividerHeight, mAttrDividerInsetLeft, mAttrDividerInsetRight;

	/** The page token key, data source key and multiple selection key. */
	private String mPageTokenID, mDataSourceKey, mMultipleSelectionKey;

	/** Variable stores the Header footer Section key to data */
	private String headerViewKeyToDataSource;
	/**
	 * Key of the child data used for the footer. When it and the footer name are both set,
	 * setFooterViewData hands the adapter only the data under this key instead of the whole
	 * response.
	 */
	private String footerViewKeyToDataSource;
	/** The selection view ids. */
	private String singleSelectionViewId;
	/**
	 * Selection view ids. When either is set, getSelectedOutputData outputs only rows whose
	 * selection flag reads as true; with neither set and no selection keys, it outputs every row.
	 */
	private String multiSelectionViewId;
	/** Whether the list wraps its content height. */
	private boolean dynamicHeight;
	/** Displays PullToRefresh SwipeRefreshLayout */
	private SwipeRefreshLayout swipeRefreshLayout;
	/** Displays data in the form of list. */
	private RecyclerView mRecyclerView;
	/** Recycler View Layout */
	private RecyclerView.LayoutManager mLayoutManager;
	/** Animation Properties Values * */
	private long mAnimationDuration;
	/**
	 * Numeric animator code read by setItemAnimator; codes 3, 4, 5, 8, 9, 10 and 12 choose an
	 * animator, and any other code leaves the RecyclerView's current animator in place.
	 */
	private int mAnimationType;
	/**
	 * When true, init installs the item animator once using mAnimationDuration, so the duration
	 * must be set before initCoreSetup for the RecyclerView to use it.
	 */
	private boolean isAnimationRequired;
	/** Displays fast Scroll control. * */
	private RecyclerViewFastScroller fastScroller;

	/**
	 * isLoadMoreCalled blocks onLoadMore from sending a second next-page request until
	 * handleLoadMorePagingData or setData clears it. isLoadMoreEnable follows whether a page token
	 * key is set. isInitialLoad is raised after pull-to-refresh and after deletes.
	 */
	private boolean isSectionHeader, isFixedHeader, isLoadMoreEnable, isLoadMoreCalled, isSortingOrderAscending,
			isSectionHeaderSingleCharacter, isSortingEnable, isFastScroll, isIndexing, isInteractionNeedForPageLoad,
			mAttrFastScrolling, mAttrIndexing, notify, isInitialLoad;

	/** Striped table cell background values. */
	private boolean mEnableOddEvenTableCellBackground;
	private int mOddNumberTableCellBackgroundColor;
	private int mEvenNumberTableCellBackgroundColor;
	/**
	 * Drawable resource ids for striped rows; the setters store -1 when no image name is given.
	 */
	private int mOddNumberTableCellBackgroundImage;
	private int mEvenNumberTableCellBackgroundImage;
	/**
	 * Attribute color names; init resolves each only when present, falling back to white when the
	 * name does not resolve.
	 */
	private String mAttrOddNumberTableCellBackgroundColor;
	private String mAttrEvenNumberTableCellBackgroundColor;
	private String mAttrOddNumberTableCellBackgroundImage;
	private String mAttrEvenNumberTableCellBackgroundImage ;

	/** The list of modified data list. */
	private List mModifiedDataList = new ArrayList();
	/** The list of data. */
	private List mMapDataList;

	/** The Map <CELL_VIEW_ID,LAYOUT_RESOURCE_ID> */
	private LinkedHashMap<String, Integer> mapCellId = new LinkedHashMap<String, Integer>();

	/**
	 * Selected rows, keyed by each row's value under mMultipleSelectionKey and mapped to true.
	 * Each change is followed by saveSelectionValuesToSession so the session copy stays in step;
	 * reloadTable creates the map when it is still null.
	 */
	public Map<String, Boolean> mSelection;

	/** Setting values sent with the next page request when no data is loaded. */
	private LinkedHashMap<String, Object> noDataSettingValues;

	/** The picker data and the setting keys of the list. */
	private LinkedHashMap<String, Object> pickerdata, mapSettingsKeys;

	/**
	 * Cell-will-load settings for this control id, looked up in initCoreSetup before the views are
	 * built.
	 */
	private LinkedHashMap<String, Object> mapCellWillLoadConfiguration;

	/** Load More BG color. */
	private int mLoadMoreBgColor;
	/**
	 * Load-more background color name; init strips a leading @ before resolving it and uses
	 * transparent when it cannot resolve.
	 */
	private String mAttrLoadMoreBackgroundColor;

	/**
	 * The position of the table from the list which is opened and shown on full
	 * screen along with picker received data values(text view selection,
	 * tap(ex.simple date picker))
	 */
	private int positionForPickerInList;

	/**
	 * The position of the table from the list which is opened and shown on full
	 * screen along with picker received data values(multi selection picker)(ex.
	 * multi select picker)
	 */
	private int positionForMultiSelectionPickerInList;
	private String cellWillLoadId;
	private String mSortingKey;
	private String mAttrSortingKey;
	/**
	 * Section header layout id passed to the adapter; when set, showData attaches row data to each
	 * section map under custom_header_data.
	 */
	private String mSectionHeaderViewID;
	private String mAttrSectionHeaderViewID;
	private String mAttrInteractionButtonID;
	/**
	 * Resource id for the section header background, -1 when no name is set or the lookup throws.
	 */
	private int mSectionBgImage;
	private String mSectionHeaderBgImage;
	private String mAttrSectionHeaderBgImage, mAttrSectionHeaderBgColor;
	private String mInteractionButtonID;
	private String mPageLoadInteractionViewId;
	
	/**
	 * Attribute reference resolved into mSectionKey, the row key whose value decides a row's
	 * section. showData builds section and item rows only when that key is non-empty; rows with a
	 * missing or empty value go to a section named #.
	 */
	private String mAttrSectionKey;
	private String mSectionKey;
	private int childControlRowItem;
	/**
	 * Section index colors for the fast scroller; init resolves each attribute only when it is
	 * present, with white as the fallback, and passes all three to the scroller.
	 */
	private String mAttrSectionIndexHighlightedBarColor, mAttrSectionIndexBackgroundColor,
			mAttrSectionIndexTextColor;
	private int sectionIndexHighlightedBarColor, sectionIndexBackgroundColor,
			sectionIndexTextColor;

	/**
	 * fastScrollMargin is read in dp and replaced in init by its pixel value, which becomes the
	 * scroller's right margin.
	 */
	private int swipeHeight, fastScrollMargin;
	/**
	 * Layout and view ids found by resource name for the fast scroller's layout, bubble and
	 * handle.
	 */
	private int fastScrollLayout;
	private int fastScrollBubble;
	private int fastScrollHandle;
	/**
	 * Both fields point to the same list built in init by splitting the selection keys on commas;
	 * getSelectedOutputData trims each entry before use.
	 */
	private ArrayList<String> selectionKeysList;
	private ArrayList<String> multipleSelectionKeysList;
	/**
	 * Supplies the control id, data key and theme flags; it must be set before initCoreSetup,
	 * which reads the control id first.
	 */
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * The fragment's control wrapper for this view, found by control id in initCoreSetup and
	 * passed along with every row click.
	 */
	private CITControl citControlListView;
	/**
	 * Id given to the swipe layout; the fast scroller's ALIGN_TOP rule refers to it.
	 */
	private int SWIPE_REFRESH_LAYOUT_ID;
	/**
	 * selectionViewKeyNameToData names the per-row key holding a selection flag, and reloadTable
	 * treats that key as select or clear all. selectionKeys keeps the raw comma-separated key
	 * string.
	 */
	private String selectionViewKeyNameToData, selectionKeys;
	/**
	 * Handles view reload, theme and every property that changeObjectProperty does not handle
	 * itself.
	 */
	private ControlCommonUtils controlCommonUtils;
	/**
	 * Trace message of the last handleControlData call.
	 */
	private String dataFrom;

	/** The custom data has been set to the control. */
	private Object apiResponseObject;
	/** The window levlel callbacks. */
	private CITCoreActivity citCoreActivity;
	private CITCoreFragment citCoreFragment;
	private boolean mAttrIsMultipleExpandable;
	/**
	 * Row key for swipe-to-delete; the setter forwards it to the adapter only when it is
	 * non-empty.
	 */
	private String mHbSwipeDeleteEnableKey;
	private String mHbDeleteConfirmationTitle;
	/**
	 * Divider style; any value other than 1 makes init add a divider decoration.
	 */
	private int mDividerStyle;
	/**
	 * Divider size and insets in pixels plus the color int, read when the decoration is created.
	 */
	private int mDividerHeight;
	private int mDividerInsetLeft;
	private int mDividerInsetRight;
	private int mDividerColor;

	/**
	 * The constructor
	 */
	protected CITExpandableListView() {
		super(null);
	}

	/**
	 * Applies one dynamic property. BG_COLOR resolves the color name through the activity and
	 * paints this layout, the list and the swipe layout alike, so no layer keeps an older color.
	 * HBDATA replaces the data key in the common details. Properties without their own case go to
	 * controlCommonUtils; the value is cast to String there and for BG_COLOR, DISABLED and HBDATA.
	 */
	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object value) {
		switch (property) {
			case RELOAD_VIEW:
				// ControlCommonUtils #reloadView
				controlCommonUtils.reloadView(this, null);
				break;
			case BG_COLOR:
				// Change Table background color property
				String color = (String) value;
				int mColorValue = CITResourceUtils.getColorFromName(citCoreActivity.getContextCIT(), color);
				setBackgroundColor(mColorValue);
				mRecyclerView.setBackgroundColor(mColorValue);
				swipeRefreshLayout.setBackgroundColor(mColorValue);
				break;
			case CELL_ID:
				// Change CELL ID property
				this.cellWillLoadId = String.valueOf(value);

				break;
			// The string 0 freezes the list layout and disables the fast scroller; any other
			// string unfreezes and re-enables both.
			case DISABLED:
				// Table Disable Enable property property
				if (((String) value).equalsIgnoreCase("0")) {
					mRecyclerView.setLayoutFrozen(true);
					fastScroller.setDisabled(true);
				} else {
					mRecyclerView.setLayoutFrozen(false);
					fastScroller.setDisabled(false);
				}
				break;
			case HBDATA:
				// Table HbData Change Dynamic property
				getCommonHbControlDetails().setHbData((String) value);
				break;
			default:
				// ControlCommonUtils processes the event and values
				controlCommonUtils.changeObjectProperty(property, (String) value);
				break;
		}

	}

	/**
	 * Applies a table-level operation. SINGLEROW, DELETE and RELOAD_SECTION act on the position
	 * recorded by the last row click, which indexes the display list rather than mMapDataList.
	 * Properties without a case are ignored.
	 */
	@Override
	public void changeTableProperty(ConfigTags.PROPERTY_TYPE property, String key, String value, ArrayList<Object> extraData) {
		switch (property) {
			case SINGLEROW:
				// Reload Single Row based on the Selection data and key
				reloadSingleRow(key, value, getSelectedRowItemPosition());
				break;
			case TABLE:
				// Reload Table based on the key and value
				reloadTable(key, value);
				break;
			case SORT:
				// Sort Table ASC or DESC based on the key and value
				sortTable(key, value);
				break;
			case DELETE:
				// Delete single row from the selected position
				deleteSingleRow(getSelectedRowItemPosition());
				break;
			case DELETE_MULTIPLE:
				// Delete multiple rows based o the key and value
				deleteMultipleRow(key, value);
				break;
			case RELOAD_SECTION:
				// Reload the rows of the selected section
				reloadSection(key, value, getSelectedRowItemPosition());
				break;
			case RELOAD_DATA:
				// Reload Whole table data
				reloadData();
				break;
			case SELECT_ROW:
				// Scroll to the given position or to the last item in the
				// list.
				selectRow(value);
				break;
		}
	}

	/**
	 * Returns the number of source rows as text, or 0 when the list is null or empty; for example
	 * 12 loaded rows give 12.
	 */
	@Override
	public String getData() {
		return getListCollectionData() != null && !getListCollectionData().isEmpty() ? String
				.valueOf(getListCollectionData().size()) : "0";
	}

	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	/**
	 * Chooses the target row: flags 0 and 1, or a null view, use the last clicked row, while any
	 * other flag with a view uses the adapter position of the row containing that view. For
	 * example flag 2 with a view inside display row 5 writes into row 5. A view outside the list
	 * gives -1 and nothing is written.
	 */
	@Override
	public void setValueToListData(String keyName, String value, String receiverIds, int flag, View view) {
		int position;

		if (flag != 1 && flag != 0 && view != null) {
			position = getViewPositionFromList(view);
		} else {
			position = getSelectedRowItemPosition();
		}

		if (position != -1) {
			setDataToListItem(position, value, keyName, receiverIds);
		}
	}

	/** Sets the value into the list item at the given position and into the picker receivers. */
	private void setDataToListItem(int position, String value, String keyName, String receiverIds) {
		// Does nothing until the adapter has data. position indexes the display list, so rowData
		// can be an item row, a section map or a marker string.
		if (mAdapter != null && mAdapter.getData() != null) {
			LinkedHashMap item = null;
			Object rowData = mAdapter.getData().get(position);
			// Header and footer rows are plain marker strings in the adapter list, so their values
			// are written into the header or footer view data respectively. When that data is a
			// list, only its first element is used.
			if (rowData instanceof String && (rowData.toString().equalsIgnoreCase("header_type")
					|| rowData.toString().equalsIgnoreCase("footer_type"))) {
				Object headerViewData = rowData.toString().equalsIgnoreCase("footer_type") ? mAdapter.getFooterViewData() : mAdapter.getHeaderViewData();
				if (headerViewData instanceof ArrayList) {
					item = (LinkedHashMap) ((ArrayList) headerViewData).get(0);
				} else if (headerViewData instanceof LinkedHashMap) {
					item = (LinkedHashMap) headerViewData;
				}
			} else {
				// Item and section rows are maps, so the value goes straight into them.
				item = (LinkedHashMap) rowData;
			}

			// Receivers get the value first, so it still lands under their keys when keyName is
			// empty.
			setDataForThePickerReceivers(receiverIds, item, value);
			if (!CITActivity.isEmpty(keyName)) {
				item.put(keyName, value);
				// Rows that carry position/of/item also get the value in the source row at that
				// index in getListCollectionData, keeping mMapDataList in step with the displayed
				// row.
				if (item.containsKey("position/of/item")) {
					int pos = (Integer) item.get("position/of/item");
					((LinkedHashMap) getListCollectionData().get(pos)).put(keyName, value);
				}
			}
			// Rebinds only this display row instead of rebuilding the whole list.
			mAdapter.notifyItemChanged(position);
		}
	}

	/** Puts the value under the data key of every receiver control. */
	private void setDataForThePickerReceivers(String receiverIds, LinkedHashMap<String, Object> item, String value) {
		// receiverIds separates ids with |||. A lone id gets the separator appended so the split
		// still returns it, and empty parts are skipped; for example a|||b yields a and b, and a
		// yields just a.
		if (!CITActivity.isEmpty(receiverIds)) {
			String[] receivers = StringUtils.split("|||",
					!receiverIds.contains("|||") ? receiverIds + "|||" : receiverIds, true);
			if (receivers.length > 0) {
				for (String receiverId : receivers) {
					if (!TextUtils.isEmpty(receiverId)) {
						// Only receivers found in the fragment whose control object implements
						// ICommonControlWork and has a non-empty data key get the value, stored
						// under that receiver's key rather than the caller's key.
						CITControl control = citCoreFragment.findControlByID(receiverId);
						if (control != null && ICommonControlWork.class.isInstance(control.getControlAsObject())) {
							ICommonControlWork receiver = (ICommonControlWork) control.getControlAsObject();
							if (!CITActivity.isEmpty(receiver.getKeyNameToData())) {
								item.put(receiver.getKeyNameToData(), value);
								if (item.containsKey("position/of/item")) {
									int pos = (Integer) item.get("position/of/item");
									((LinkedHashMap) getListCollectionData().get(pos))
											.put(receiver.getKeyNameToData(), value);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void handleApiResponse(Object apiResponseObject, ConfigTags.CONTROL_EVENTS event, String traceMessage) {
		try {
			this.apiResponseObject = apiResponseObject;
			ArrayList response = (ArrayList) apiResponseObject;
			if (!HiddenConditionUtils.isSuccessResponse(response)
					&& event != ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE
					&& event != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
				handleControlData(new ArrayList<>(), getCommonHbControlDetails().getControlIDText(), false, "");
				return;
			}
			CommonUtils commonUtils = new CommonUtils();
			setHeaderAndFooterData(response, commonUtils);
			// For a next page, the settings keys of the current rows are merged into the response
			// first, and element 0 of the returned array replaces the local value; the stored
			// apiResponseObject keeps the unmerged response.
			if (event == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE && getListCollectionData() != null
					&& !getListCollectionData().isEmpty()) {
				apiResponseObject = commonUtils.mergeLoadMoreSettingKey(getListCollectionData(), apiResponseObject)[0];
			}
			// Next page appends, while pull-to-refresh and LOAD replace the rows; other events,
			// including a successful select-row, change only header and footer data.
			if (event == ConfigTags.CONTROL_EVENTS.TABLE_LOAD_NEXT_PAGE) {
				handleLoadMorePagingData(apiResponseObject);
			} else if (event == ConfigTags.CONTROL_EVENTS.TABLE_PULL_REFRESH) {
				handlePullToRefreshData(apiResponseObject);
			} else if (event == ConfigTags.CONTROL_EVENTS.LOAD) {
				handleLoadEventData(apiResponseObject);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}

	@Override
	public String getKeyToDataSource() {
		return mDataSourceKey;
	}

	public String getDataSourceKey() {
		return mDataSourceKey;
	}

	@Override
	public void setData(String jsonData) {
	}

	/**
	 * Header and footer data are updated before the id check, so they change even when the rows
	 * are skipped. Rows are skipped when the data targets another control id and this control has
	 * its own load event configured, so its rows come only from its own load.
	 */
	@Override
	public void handleControlData(Object data, String controlId, boolean isFromLogin, String traceMessage) {

		dataFrom = traceMessage;
		// Update Header and filter data
		CommonUtils commonUtils = new CommonUtils();
		setHeaderAndFooterData(data, commonUtils);
		// Add data into the list source
		String currentControlID = getCommonHbControlDetails().getControlIDText();
		if (!CITActivity.isEmpty(currentControlID) && !currentControlID.equalsIgnoreCase(controlId)
				&& HiddenConditionUtils.isControlLoadEventConfigured(currentControlID, getCoreFragment())) {
			return;
		}

		handleLoadEventData(data);
	}

	/** Handles the Control Data Source (On Load Event) Data */
	private void handleLoadEventData(Object dataInJSon) {
		// With a data source key, the rows are the child list under that key; otherwise the whole
		// object is used as the row list.
		Object filteredData = dataInJSon;
		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			// Filtered data
			CommonUtils commonUtils = new CommonUtils();
			filteredData = commonUtils.getChildMapData(dataInJSon, getKeyToDataSource(), ArrayList.class);
		}
		// Stop the refresh indicator
		swipeRefreshLayout.setRefreshing(false);
		// Clearing first empties mMapDataList in place, so an empty or failed response leaves the
		// list empty and showData shows the empty view; for non-empty data setData then sees size
		// 0 and swaps in a copy of the new rows.
		clearData();
		setData((ArrayList<Object>) filteredData);
	}

	/** Handles the Control Data Source (Pull to Refresh Event) Data */
	private void handlePullToRefreshData(Object dataInJSon) {
		Object filteredData = dataInJSon;
		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			// Filtered data
			CommonUtils commonUtils = new CommonUtils();
			filteredData = commonUtils.getChildMapData(dataInJSon, getKeyToDataSource(), ArrayList.class);
		}
		// Stop the refresh indicator
		swipeRefreshLayout.setRefreshing(false);
		clearData();
		// Pull-to-refresh marks the load as initial before the rows are replaced.
		isInitialLoad = true;
		setData((ArrayList<Object>) filteredData);
	}

	/** Handles the Control Data Source (Load Next Page) Data */
	private void handleLoadMorePagingData(Object dataInJSon) {

		try {

			// Filtered data
			Object filteredData = dataInJSon;
			if (!CITActivity.isEmpty(getKeyToDataSource())) {
				CommonUtils commonUtils = new CommonUtils();
				filteredData = commonUtils.getChildMapData(dataInJSon, getKeyToDataSource(), ArrayList.class);
			}

			// Cleared before the rows are appended, so onLoadMore can request the next page again
			// even if the append then throws.
			isLoadMoreCalled = false;

			// A first page arriving through paging needs a list for updateListData to append to.
			if (null == mMapDataList) {
				mMapDataList = new ArrayList();
			}
			updateListData((ArrayList<Object>) filteredData);

			// Rebuilds the display list, which also places or removes the load-more row according
			// to the first row's page token.
			showData();
		} catch (Exception e1) {
			LOGHB.e(LOG + "#handleLoadMorePagingData", e1.getMessage());
		}

	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return citCoreActivity;
	}

	/**
	 * Empties mMapDataList in place; a null list is left null.
	 */
	private void clearData() {
		if (getListCollectionData() != null) {
			getListCollectionData().clear();
		}
	}

	/**
	 * Stores the selection string under the configured session key through the fragment.
	 */
	public void saveSelectionValuesToSession(String selection) {
		citCoreFragment.saveSessionTemporarily(getMultipleSelectionSessionKey(), selection);
	}

	/**
	 * Order matters here: the fragment and activity are stored first because init and its setters
	 * use them, and the layout id comes from the raw cell attribute before init. The cell view id
	 * is only known after init resolves it, so the map entry follows init, and click handling is
	 * wired last once the control wrapper is found.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;

		mapCellWillLoadConfiguration = HiddenConditionUtils.getCellWillLoadConfiguration(getCommonHbControlDetails()
				.getControlIDText(), citCoreFragment);

		mCellViewLayoutResourceId = CITResourceUtils.getlayoutIdFromName(
				citCoreActivity.getContextCIT(), mAttrCellViewId);

		// Validation for Nested Layout Support
		if (!isValidResourceForTableView(citCoreActivity)) {
			return;
		}

		// Initialize Control Properties
		init(citCoreActivity, citCoreFragment);
		mapCellId.put(mCellViewId, mCellViewLayoutResourceId);
		citControlListView = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
		initEvents(citControlListView);
	}

	/** Initializes the events. */
	public void initEvents(final CITControl clsCITControl) {
		getListAdapter().setListItemClickListener(new IListItemClickListener() {
			@Override
			public void listItemClicked(final View v, final int position) {
				// The adapter position is stored before the fragment is told, so handlers that
				// call back into SINGLEROW, DELETE, RELOAD_SECTION or setValueToListData act on
				// the clicked row.
				setSelectedRowItemPosition(position);
				citCoreFragment.onTableSelectRow(clsCITControl, getId(), getListView(), 
						position, v, getListAdapter().getItemData(position));
			}
		});	
		
	}

	/**
	 * Validation to check whether listview is nested inside the popup window or
	 * not
	 */
	private boolean isValidResourceForTableView(CITCoreActivity citCoreActivity) {
		return true;
	}

	/**
	 * Builds the view tree, resolves every attribute name through AttrHelper, and configures the
	 * adapter, layout manager, fast scroller and dividers. Most setters here forward to mAdapter,
	 * so the adapter must exist before this runs.
	 */
	private void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.mContext = citCoreActivity.getContextCIT();

		// The swipe layout is created whether or not pull-to-refresh is configured, because the
		// load handlers and BG_COLOR call setRefreshing and setBackgroundColor on it; it only
		// joins the view tree when the event is configured.
		boolean isControlPullRefreshEventConfigured =
				HiddenConditionUtils.isControlPullRefreshEventConfigured(clsCommonHbControlDetails.getControlIDText(), citCoreFragment);

		swipeRefreshLayout = new SwipeRefreshLayout(mContext);
		swipeRefreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		swipeRefreshLayout.setId(SWIPE_REFRESH_LAYOUT_ID);
		swipeRefreshLayout.setColorSchemeColors(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.GRAY, Color.MAGENTA);
		swipeRefreshLayout.setOnRefreshListener(this);
		mRecyclerView = new RecyclerView(mContext);
		// With dynamic height the list wraps its content and leaves scrolling to an outer scroll
		// container; onMeasure and the touch handlers follow the same flag.
		if (isDynamicHeight()) {
			mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			mRecyclerView.setNestedScrollingEnabled(false);
		} else {
			mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		}

		if(isControlPullRefreshEventConfigured) {
			this.addView(swipeRefreshLayout);
			swipeRefreshLayout.addView(mRecyclerView);
		}else{
			this.addView(mRecyclerView);
		}

		// FOCUS_AFTER_DESCENDANTS lets the list itself take focus only when none of its row
		// children want it.
		mRecyclerView.setClickable(true);
		mRecyclerView.setFocusable(true);
		mRecyclerView.setFocusableInTouchMode(true);
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		fastScroller = new RecyclerViewFastScroller(mContext);

		// The fast scroller sits on the right edge at full height, aligned to the swipe layout's
		// top, with 10 dp top and bottom margins and the configured right margin.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		lp.addRule(ALIGN_PARENT_RIGHT);

		lp.addRule(RelativeLayout.ALIGN_TOP, SWIPE_REFRESH_LAYOUT_ID);

		// Converts the margin in place; from here on the field holds pixels.
		fastScrollMargin = PixelUtil.dpToPx(mContext, fastScrollMargin);

		int topAndbottom = PixelUtil.dpToPx(mContext, 10);

		lp.setMargins(0, topAndbottom, fastScrollMargin, topAndbottom);

		this.addView(fastScroller, lp);

		/**
		 * Connect your RecyclerView to your Scroller.
		 */
		fastScroller.setRecyclerView(mRecyclerView);

		/**
		 * Change attributes dynamically. Check library attributes to see what
		 * field to use.
		 */

		fastScrollLayout = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(),
				"recyclerview_fast_scroller");

		// The scroller's layout and its bubble and handle views are found by these resource names.
		fastScrollBubble = CITResourceUtils.getIdFromName(mContext,
				"fastscroller_bubble");

		fastScrollHandle = CITResourceUtils.getIdFromName(mContext,
				"fastscroller_handle");

		fastScroller.setViewsToUse(fastScrollLayout, fastScrollBubble,
				fastScrollHandle, citCoreActivity);

		// Each index color is resolved only when its attribute is present, with white when it does
		// not resolve; otherwise the field keeps its current value.
		if (null != mAttrSectionIndexHighlightedBarColor)
			setSectionIndexHighlightedBarColor(AttrHelper
							.getColorValue(mContext, mAttrSectionIndexHighlightedBarColor,
									Color.WHITE));

		if (null != mAttrSectionIndexBackgroundColor)
			setSectionIndexBackgroundColor(AttrHelper.getColorValue(
					mContext, mAttrSectionIndexBackgroundColor, Color.WHITE));

		if (null != mAttrSectionIndexTextColor)
			setSectionIndexTextColor(AttrHelper.getColorValue(mContext,
					mAttrSectionIndexTextColor, Color.WHITE));

		fastScroller.setColor(getSectionIndexHighlightedBarColor(), getSectionIndexTextColor(), getSectionIndexBackgroundColor());

		/** Apply Striped Table Colors. */
		if (null != mAttrOddNumberTableCellBackgroundColor)
			setmOddNumberTableCellBackgroundColor(AttrHelper.getColorValue(
					mContext, mAttrOddNumberTableCellBackgroundColor,
					Color.WHITE));
		if (null != mAttrEvenNumberTableCellBackgroundColor)
			setmEvenNumberTableCellBackgroundColor(AttrHelper
					.getColorValue(mContext,
							mAttrEvenNumberTableCellBackgroundColor,
							Color.WHITE));
		if (null != mAttrOddNumberTableCellBackgroundImage)
			setmOddNumberTableCellBackgroundImage(AttrHelper.getStringValue(
					mContext, mAttrOddNumberTableCellBackgroundImage));

		if (null != mAttrEvenNumberTableCellBackgroundImage)
			setmEvenNumberTableCellBackgroundImage(AttrHelper.getStringValue(
					mContext, mAttrEvenNumberTableCellBackgroundImage));

		// These resolved names are trimmed and forwarded to the adapter; setNoRecordsViewId also
		// looks up and hides the empty view, which needs citCoreFragment to be set already.
		setCellViewID(AttrHelper.getStringValue(mContext, mAttrCellViewId));
		setNoRecordsViewId(AttrHelper.getStringValue(mContext,
				mAttrNoRecordsViewId));
		setPullRefreshEnable(isControlPullRefreshEventConfigured);
		setHeaderViewName(AttrHelper.getStringValue(mContext, mAttrHeaderViewId));
		setFooterViewName(AttrHelper.getStringValue(mContext, mAttrFooterViewId));
		// A non-empty page token key enables load-more paging.
		setPageTokenID(AttrHelper.getStringValue(mContext, mAttrPageTokenId));
		setMultipleSelectionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionKey));
		setMultipleSelectionSessionKey(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionSessionKey));
		setSingleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrSingleSelectionViewId));
		setMultipleSelectionViewId(AttrHelper.getStringValue(mContext, mAttrMultipleSelectionViewId));
		// A leading @ is removed before the color is resolved; an unresolved name falls back to
		// fully transparent.
		if(null != mAttrLoadMoreBackgroundColor) {
			if( mAttrLoadMoreBackgroundColor.startsWith("@") ) {
				mAttrLoadMoreBackgroundColor = mAttrLoadMoreBackgroundColor.substring(1) ;
			}
		}
		setLoadMoreBackgroundColor(AttrHelper.getColorValue(mContext, mAttrLoadMoreBackgroundColor, Color.parseColor("#00000000")));
		setSortingKey(AttrHelper.getStringValue(mContext, mAttrSortingKey));
		setSectionHeaderViewID(AttrHelper.getStringValue(mContext,
				mAttrSectionHeaderViewID));
		setInteractionButtonID(AttrHelper.getStringValue(mContext,
				mAttrInteractionButtonID));

		setSectionHeaderBgImage(AttrHelper.getStringValue(mContext,
				mAttrSectionHeaderBgImage));

		if(null != mAttrSectionHeaderBgColor) {
			if( mAttrSectionHeaderBgColor.startsWith("@") ) {
				mAttrSectionHeaderBgColor = mAttrSectionHeaderBgColor.substring(1) ;
			}
		}
		setSectionKey(AttrHelper.getStringValue(mContext, mAttrSectionKey));
		setIndexing(mAttrIndexing);
		setFastScrolling(mAttrFastScrolling);

		// Style 1 means no divider. Dimension ids of zero leave the current pixel values, and a
		// missing color resolves to 0.
		if (mDividerStyle != 1) {
			
			//Check if the divider height value needs to be set
			if(mAttrDividerHeight != 0) {
				this.mDividerHeight = (int)getResources().getDimension(mAttrDividerHeight);
			}
			
			//Check if the divider inset left value needs to be set
			if(mAttrDividerInsetLeft != 0) {
				this.mDividerInsetLeft = (int)getResources().getDimension(mAttrDividerInsetLeft);
			}
			
			//Check if the divider inset right value needs to be set
			if(mAttrDividerInsetRight != 0) {
				this.mDividerInsetRight = (int)getResources().getDimension(mAttrDividerInsetRight);
			}
			
			//Check if the divider color needs to be set
			if(null != mAttrDividerColor) {
				if( mAttrDividerColor.startsWith("@") ) {
					mAttrDividerColor = mAttrDividerColor.substring(1) ;
				}
			}
			this.mDividerColor = AttrHelper.getColorValue(mContext, mAttrDividerColor, 0);
			setDecoration();
		}

		// Splits the selection keys on commas; for example id, name gives id and name with a
		// leading space, trimmed later where used. The single-key field and the adapter then keep
		// only the first key, id, while the whole list stays in multipleSelectionKeysList. Any
		// exception is swallowed and the keys stay unset.
		if(!TextUtils.isEmpty(getMultiSelectionKeysJSON())){
			//get selection keys list
			try {
				selectionKeys = getMultiSelectionKeysJSON();
				String[] multipleSelectionKeys = getMultiSelectionKeysJSON().trim().split(",");
				List<String> keys = new ArrayList<String>(Arrays.asList(multipleSelectionKeys));
				selectionKeysList = (ArrayList<String>) keys;
				multipleSelectionKeysList = (ArrayList<String>) keys;

				setMultiSelectionKeysJSON(keys.get(0));

			}catch (Exception e){

			}

		}

		mAdapter.setPackageName(mContext.getPackageName());
		mAdapter.setCITCoreActivity(citCoreActivity, citCoreFragment);
		mRecyclerView.setHasFixedSize(true);

		// The sticky-header LayoutManager is used only when fixed headers, section headers and a
		// section key are all set; otherwise a vertical LinearLayoutManager. selectRow and the
		// visibility check below branch on this choice.
		if (isFixedHeader && isSectionHeader && !CITActivity.isEmpty(mSectionKey)) {
			mLayoutManager = new LayoutManager(mContext);
		} else {
			mLayoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false);
		}

		mRecyclerView.setLayoutManager(mLayoutManager);

		fastScroller.setIndexing(isIndexing);

		mAdapter.setRecyclerView(mRecyclerView);

		mRecyclerView.setAdapter(mAdapter);
		// Hidden until the data observer below decides otherwise.
		fastScroller.setVisibility(View.GONE);

		// Because && binds tighter than ||, the observer is added when fast scrolling is on, or
		// when indexing is on with a section key. It reacts only to full data changes such as
		// notifyDataSetChanged, which showData issues.
		if (isFastScroll || isIndexing && !CITActivity.isEmpty(mSectionKey)) {
			mRecyclerView.getAdapter().registerAdapterDataObserver(
					new RecyclerView.AdapterDataObserver() {
						@Override
						public void onChanged() {
							super.onChanged();
							// Defers the check by 20 ms; visible positions are read from the
							// layout manager at that point.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									int totalItemCount = mRecyclerView.getAdapter()
											.getItemCount();
									int firstVisibleItemPosition = -1;
									int lastVisibleItemPosition = -1;
									// With no rows the scroller stays hidden.
									if (totalItemCount == 0) {
										fastScroller.setVisibility(View.GONE);
										return;
									}

									RecyclerView.LayoutManager layoutManager = mRecyclerView
											.getLayoutManager();
									// The sticky manager counts a partly visible first row, while
									// the linear manager needs it fully visible.
									if (layoutManager instanceof LayoutManager) {
										firstVisibleItemPosition = ((LayoutManager) layoutManager)
												.findFirstVisibleItemPosition();
										lastVisibleItemPosition = ((LayoutManager) layoutManager)
												.findLastCompletelyVisibleItemPosition();
									} else {
										// Use the linear layout manager
										firstVisibleItemPosition = ((LinearLayoutManager) layoutManager)
												.findFirstCompletelyVisibleItemPosition();
										lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
												.findLastCompletelyVisibleItemPosition();
									}

									Log.d("CITListView Handler",
											"First Item Position ::"
													+ firstVisibleItemPosition);
									// If our first item is the first item in the
									// list...
									if (firstVisibleItemPosition == 0) {
										// Turns the last index into a count; for example 8 rows
										// with fully visible positions 0 to 7 give 8, which equals
										// the total, so every row fits and the scroller is hidden.
										// If any row is off screen the scroller shows.
										int fullyVisibleItemsCount = ++lastVisibleItemPosition;

										if (fullyVisibleItemsCount == totalItemCount) {
											fastScroller
													.setVisibility(View.GONE);
											return;
										}
									}

									fastScroller.setVisibility(View.VISIBLE);
								}
							}, 20);
						}
					});
		}

		// Applies the animator once at setup; later changes to the type or duration reach the
		// RecyclerView only through another setItemAnimator call.
		if (isAnimationRequired) {
			setItemAnimator(mAnimationDuration, getAnimationType());
		}
	}

	/** The attr hd default open section index. */
	private int mAttrHbDefaultOpenSectionIndex;

	/** Initializes empty list view. */
	private void initEmptyView(CITCoreActivity citCoreActivity) {
		// Validate Activity
		if (citCoreActivity != null && mNoRecordsViewId != null) {
			// A failed lookup leaves mEmptyView null, and the adapter receives whatever was found,
			// null included.
			try {
				// get the view and make it invisible
				mEmptyView = citCoreFragment.findViewByID(mNoRecordsViewId);
				if (mEmptyView != null) {
					// 8 is View.GONE; the empty view stays hidden until showData finds no rows.
					mEmptyView.setVisibility(8);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mEmptyView = null;
			}
		}

		mAdapter.setEmptyView(mEmptyView);
	}

	/**
	 * Gives the action handler the swipe layout so it can stop the spinner, then raises the
	 * pull-to-refresh event with empty event data. handleApiResponse replaces the rows when a
	 * TABLE_PULL_REFRESH response arrives.
	 */
	@Override
	public void onRefresh() {
		citCoreFragment.getActionHandler().setSwipeRefreshLayout(swipeRefreshLayout);
		ArrayList<Object> eventData = new ArrayList<>();
		CITControl clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
		citCoreFragment.onPullToRefresh(clsCITControl, swipeRefreshLayout, eventData);
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getJSONData() {
		return getSelectedOutputData();
	}

	/**
	 * @return the mEnableOddEvenTableCellBackground
	 */
	public boolean ismEnableOddEvenTableCellBackground() {
		return mEnableOddEvenTableCellBackground;
	}

	/**
	 * @return the mOddNumberTableCellBackgroundColor
	 */
	public int getmOddNumberTableCellBackgroundColor() {
		return mOddNumberTableCellBackgroundColor;
	}

	/**
	 * @param mOddNumberTableCellBackgroundColor
	 *            the mOddNumberTableCellBackgroundColor to set
	 */
	public void setmOddNumberTableCellBackgroundColor(int mOddNumberTableCellBackgroundColor) {
		this.mOddNumberTableCellBackgroundColor = mOddNumberTableCellBackgroundColor;
	}

	/**
	 * @return the mEvenNumberTableCellBackgroundColor
	 */
	public int getmEvenNumberTableCellBackgroundColor() {
		return mEvenNumberTableCellBackgroundColor;
	}

	/**
	 * @param mEvenNumberTableCellBackgroundColor
	 *            the mEvenNumberTableCellBackgroundColor to set
	 */
	public void setmEvenNumberTableCellBackgroundColor(int mEvenNumberTableCellBackgroundColor) {
		this.mEvenNumberTableCellBackgroundColor = mEvenNumberTableCellBackgroundColor;
	}

	/**
	 * @return the mOddNumberTableCellBackgroundImage
	 */
	public int getmOddNumberTableCellBackgroundImage() {
		return mOddNumberTableCellBackgroundImage;
	}

	/**
	 * @param mOddNumberTableCellBackgroundImage
	 *            the mOddNumberTableCellBackgroundImage to set
	 */
	public void setmOddNumberTableCellBackgroundImage(String mOddNumberTableCellBackgroundImage) {
		// Resolves the image name through the activity; a null name stores -1.
		this.mOddNumberTableCellBackgroundImage = mOddNumberTableCellBackgroundImage != null ? CITResourceUtils
				.getDrawableResourceIdFromName(citCoreActivity, mOddNumberTableCellBackgroundImage) : -1;
	}

	/**
	 * @return the mEvenNumberTableCellBackgroundImage
	 */
	public int getmEvenNumberTableCellBackgroundImage() {
		return mEvenNumberTableCellBackgroundImage;
	}

	/**
	 * @param mEvenNumberTableCellBackgroundImage
	 *            the mEvenNumberTableCellBackgroundImage to set
	 */
	public void setmEvenNumberTableCellBackgroundImage(String mEvenNumberTableCellBackgroundImage) {
		this.mEvenNumberTableCellBackgroundImage = mEvenNumberTableCellBackgroundImage != null ? CITResourceUtils
				.getDrawableResourceIdFromName(citCoreActivity, mEvenNumberTableCellBackgroundImage) : -1;
	}

	public String getmPageLoadInteractionViewId() {
		return mPageLoadInteractionViewId;
	}

	/** Method reloads the table with new rowItem(Dynamic property) */
	private void reloadTable(final String keyName, final String value) {
		
		// The selection-flag key means select or clear all: the selection and single-selection
		// position are reset and saved first. A true value then adds each row's multiple-selection
		// key value to mSelection, saves again after every row and sets the flag on the row; a
		// false value writes the value into every row. For example rows with keys 3 and 7 and
		// value true leave mSelection holding 3 and 7.
		if(selectionViewKeyNameToData.equals(keyName)){
			//Select all
			if(mSelection == null)
				mSelection = new LinkedHashMap<String, Boolean>();
			mSelection.clear();
			mAdapter.setSingleSelectionPosition(-1);
			saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
			if(CommonUtils.getBooleanValue(value)){
				
				for(LinkedHashMap item : (List<LinkedHashMap>) mMapDataList){
					mSelection.put(String.valueOf(item.get(mMultipleSelectionKey)), true);
					saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
					item.put(keyName, value);
				}
			}
			//Unselect all
			else {
				setKeysValueInListData(keyName, value);
			}
		}
		else {
			setKeysValueInListData(keyName, value);
		}

		// Rebuilds the display list so the new values show.
		showData();
	}

	/** Puts the value under the key in every row of the list data. */
	private void setKeysValueInListData(String keyName, String value) {
		// Writing into the source rows, not the display list, keeps the value through the next
		// showData rebuild.
		for (LinkedHashMap item : (List<LinkedHashMap>) mMapDataList) {
			item.put(keyName, value);
		}
	}

	/** Method reloads the whole table (Dynamic property) */
	private void reloadData() {
		// Rebuilds from the rows already held; nothing is fetched.
		showData();
	}

	/** Method reloads the particular section.(Dynamic property) */
	private void reloadSection(String keyName, String value, int position) {
		if (mAdapter != null && mAdapter.getData() != null) {
			// The clicked display row names its section in position/of/section; the scan starts
			// from that index in mModifiedDataList.
			int selectedSection = (Integer) ((LinkedHashMap) mAdapter.getData().get(position))
					.get("position/of/section");
			boolean reloadFlag = false;
			// reload the selected section
			for (int i = selectedSection; i < mModifiedDataList.size(); i++) {
				Object obj = mModifiedDataList.get(i);
				if (obj instanceof LinkedHashMap) {
					LinkedHashMap item = (LinkedHashMap) obj;
					// Rows of the section that carry a source index get the value in mMapDataList;
					// rows of the section without position/of/item are skipped.
					if (selectedSection == ((int) item.get("position/of/section"))) {
						if (!item.containsKey("position/of/item")) {
							continue;
						}
						int posOfItem = (int) item.get("position/of/item");
						((LinkedHashMap) mMapDataList.get(posOfItem)).put(keyName, value);
						reloadFlag = true;
					} else if (reloadFlag) {
						// Once matches have started, the first map from another section ends the
						// scan.
						break;
					}
				}
			}

			showData();
		}
	}

	/**
	 * Theme handling is delegated to controlCommonUtils.
	 */
	@Override
	public void applyTheme(ColorStateList colorStateList, StateListDrawable mStateDrawable, String key, 
			String value, String global) {
		controlCommonUtils.applyTheme(colorStateList, mStateDrawable, key, value, global);
	}

	/**
	 * @return the mCellViewId
	 */
	public String getCellViewId() {
		return mCellViewId;
	}

	public LinkedHashMap<String, Object> getCellWillLoadConfiguration() {
		return mapCellWillLoadConfiguration;
	}

	/**
	 * @param mCellViewId
	 *            the mCellViewId to set
	 */
	private void setCellViewID(String mCellViewId) {
		// A null id stays null; otherwise it is trimmed before the adapter gets it.
		this.mCellViewId = mCellViewId != null ? mCellViewId.trim() : null;
		mAdapter.setCellViewName(this.mCellViewId);
	}

    private String getChangeTablePropertySortingKey() {
		return changeTablePropertySortingKey;
	}

	private void setChangeTablePropertySortingKey(String changeTablePropertySortingKey) {
		this.changeTablePropertySortingKey = changeTablePropertySortingKey;
	}

	/**
	 * True sorts ascending with MapComparator; false uses its reverse order.
	 */
	private boolean getSortingOrderAscending() {
		return isSortingOrderAscending;
	}

	private void setSortingOrderAscending(boolean isSortingOrderAscending) {
		this.isSortingOrderAscending = isSortingOrderAscending;
	}

    /**
	 * @param mNoRecordsViewId
	 *            the mNoRecordsViewId to set
	 */
	private void setNoRecordsViewId(String mNoRecordsViewId) {
		this.mNoRecordsViewId = mNoRecordsViewId != null ? mNoRecordsViewId
				.trim() : null;
		// Needs citCoreFragment, because initEmptyView finds the view through it; init runs only
		// after initCoreSetup has stored it.
		initEmptyView(citCoreActivity);

	}

	/**
	 * @return the mNoRecordsViewId
	 */
	public String getNoRecordsViewId() {
		return mNoRecordsViewId;
	}

	/**
	 * @param enable
	 *            the PULL-REFRESH enable or disable.
	 */
	private void setPullRefreshEnable(final boolean enable) {
		// With no pull-to-refresh event configured, the swipe gesture is turned off.
		swipeRefreshLayout.setEnabled(enable);
	}

	/**
	 * @param mHeaderViewName
	 *            the mHeaderViewName to set
	 */
	public void setHeaderViewName(String mHeaderViewName) {
		// setHeaderFooterData adds the header marker whenever this name is non-null.
		this.mHeaderViewName = mHeaderViewName != null ? mHeaderViewName.trim()
				: null;
		mAdapter.setHeaderViewId(this.mHeaderViewName);
	}

	/**
	 * @param mFooterViewName
	 *            the mFooterViewName to set
	 */
	private void setFooterViewName(String mFooterViewName) {
		this.mFooterViewName = mFooterViewName != null ? mFooterViewName.trim()
				: null;
		mAdapter.setFooterView(this.mFooterViewName);
	}

	/**
	 * @param mPageTokenID
	 *            the mPageTokenID to set
	 */
	private void setPageTokenID(String mPageTokenID) {
		this.mPageTokenID = mPageTokenID;
		// Load more is enabled exactly when the token key is non-empty; setLoadMoreData then reads
		// that key from the first row.
		setLoadMoreEnable(!CITActivity.isEmpty(this.mPageTokenID));
	}

	/**
	 * @param mDataSourceKey
	 *            the mDataSourceKey to set
	 */
	private void setDataSourceKey(String mDataSourceKey) {
		this.mDataSourceKey = mDataSourceKey != null ? mDataSourceKey.trim()
				: null;
	}


	/**
	 * @param mMultipleSelectionKey
	 *            the mMultipleSelectionKey to set
	 */
	private void setMultipleSelectionKey(String mMultipleSelectionKey) {
		this.mMultipleSelectionKey = mMultipleSelectionKey != null ? mMultipleSelectionKey.trim()
				: null;
	}

	private void setMultipleSelectionSessionKey(String multipleSelectionSessionKey) {
		this.multipleSelectionSessionKey = multipleSelectionSessionKey;
	}

	/**
	 * @param mSingleSelectionViewId
	 *            the singleSelectionViewId to set
	 */
	private void setSingleSelectionViewId(String mSingleSelectionViewId) {
		this.singleSelectionViewId = mSingleSelectionViewId;
		// The field keeps the raw id, while the adapter gets it trimmed.
		mAdapter.setSingleSelectionViewId(this.singleSelectionViewId != null ? this.singleSelectionViewId.trim()
				: null);
	}

	/**
	 * @param mMultipleSelectionViewId
	 *            the mMultipleSelectionViewId to set
	 */
	private void setMultipleSelectionViewId(String mMultipleSelectionViewId) {
		this.multiSelectionViewId = mMultipleSelectionViewId;
		mAdapter.setMultipleSelectionViewId(this.multiSelectionViewId != null ? this.multiSelectionViewId.trim()
				: null);
	}

	/**
	 * @param enable
	 *            whether load more paging is enabled
	 */
	public void setLoadMoreEnable(boolean enable) {
		this.isLoadMoreEnable = enable;
	}

	/**
	 * @param dynamicHeight
	 *            the dynamicHeight to set
	 */
	public void setDynamicHeight(boolean dynamicHeight) {
		// Must be set before initCoreSetup, since init picks the list's layout params from it.
		this.dynamicHeight = dynamicHeight;
	}

	/**
	 * @param mSortingKey
	 *            the mSortingKey to set
	 */
	private void setSortingKey(String mSortingKey) {
		this.mSortingKey = mSortingKey != null ? mSortingKey.trim() : null;
	}

	/**
	 * @param enabled
	 *            the sortingEnable.
	 */
	private void setSortingEnable(boolean enabled) {
		this.isSortingEnable = enabled;
	}

	/**
	 * @return the mHbSectionHeaderViewID
	 */
	public String getSectionHeaderViewID() {
		return mSectionHeaderViewID;
	}

	/**
	 * @param mHbSectionHeaderViewID
	 *            the mHbSectionHeaderViewID to set
	 */
	private void setSectionHeaderViewID(String mHbSectionHeaderViewID) {
		this.mSectionHeaderViewID = mHbSectionHeaderViewID != null ? mHbSectionHeaderViewID
				.trim() : null;
		mAdapter.setSectionHeaderViewID(this.mSectionHeaderViewID);
	}

	/**
	 * @return the mHbSectionKey
	 */
	public String getSectionKey() {
		return mSectionKey;
	}

	/**
	 * @param mHbSectionKey
	 *            the mHbSectionKey to set
	 */
	private void setSectionKey(String mHbSectionKey) {
		this.mSectionKey = mHbSectionKey != null ? mHbSectionKey.trim() : null;
	}

	/**
	 * @param isSectionHeader
	 *            the isSectionHeader to set
	 */
	private void setSectionHeader(boolean isSectionHeader) {
		this.isSectionHeader = isSectionHeader;
	}

	/**
	 * @param isFixedHeader
	 *            the isFixedHeader to set
	 */
	public void setFixedHeader(boolean isFixedHeader) {
		this.isFixedHeader = isFixedHeader;
	}

	/**
	 * @return the isFixedHeader
	 */
	public boolean isFixedHeader() {
		return isFixedHeader;
	}

	/**
	 * @param isSectionHeaderSingleCharacter
	 *            the isSectionHeaderSingleCharacter to set
	 */
	private void setSectionHeaderSingleCharacter(boolean isSectionHeaderSingleCharacter) {
		this.isSectionHeaderSingleCharacter = isSectionHeaderSingleCharacter;
	}

	/**
	 * @return the isSectionHeaderSingleCharacter
	 */
	public boolean isSectionHeaderSingleCharacter() {
		return isSectionHeaderSingleCharacter;
	}

	/**
	 * Builds the section rows from the data list and refreshes the adapter.
	 */
	private void showData() {

		// A sort from changeTableProperty applies once, and then its key is cleared.
		if (mMapDataList != null && !CITActivity.isEmpty(getChangeTablePropertySortingKey())) {
			// Ascending uses MapComparator on the key; descending wraps it in
			// Collections.reverseOrder. The sort runs on mMapDataList itself, so the source order
			// changes too.
			Collections.sort(mMapDataList, getSortingOrderAscending() ? new MapComparator(getChangeTablePropertySortingKey(), true) : Collections.reverseOrder(new MapComparator(getChangeTablePropertySortingKey(), true)));
			setChangeTablePropertySortingKey("");
		}
		// Sections are built only when there are rows and a section key; otherwise the else branch
		// shows the empty view or just the header, footer and load-more rows.
		if (mMapDataList != null && !mMapDataList.isEmpty()
				&& !CITActivity.isEmpty(mSectionKey)) {
			// The display list is rebuilt from scratch on every call.
			mModifiedDataList.clear();
			mModifiedDataList.clear();

			// With sorting not enabled, rows are sorted by the section key so each section's rows
			// sit together, which the first-item and child-count bookkeeping below relies on.
			if (!isSortingEnable) {
				// sort the list
				Collections.sort(mMapDataList, new MapComparator(mSectionKey,
						true));
			}

			// With sorting enabled, rows keep their order, but single-character sections need
			// regrouping so all rows of one character are contiguous.
			if (isSectionHeaderSingleCharacter() && isSortingEnable) {
				List<LinkedHashMap> sortedList = new ArrayList<LinkedHashMap>();

				// The loop ends only when every row has been moved into sortedList. Rows are
				// grouped by the same section character that the section rows below use.
				String firstChar = " ";
				// Each pass takes the section character of the first remaining row and moves every
				// row with that character, in order, to sortedList; for example B1, A1, B2 becomes
				// B1, B2, A1.
				while (mMapDataList.size() > 0) {
					firstChar = getSectionCharacter(((LinkedHashMap) mMapDataList.get(0))
							.get(mSectionKey));

					for (int i = 0; i < mMapDataList.size(); i++) {
						String str = getSectionCharacter(((LinkedHashMap) mMapDataList.get(i))
								.get(mSectionKey));
						if (str.equals(firstChar)) {
							sortedList.add((LinkedHashMap) mMapDataList.get(i));
							mMapDataList.remove(i);
							// Steps back after remove so the row that shifted into index i is not
							// skipped.
							i--;
						}
					}
				}
				// The emptied source list is refilled in grouped order; the same list object is
				// kept.
				mMapDataList.addAll(sortedList);
				sortedList.clear();
			}

			// create a another list which has the data as per requirement
			LinkedHashMap mapItemData, mapSectionData = new LinkedHashMap();

			String sectionKeyName = null;
			int itemPos = 0, childCount = 0, actualPos;
			int positionOfSection = 0;

			// First pass: one entry per section, in first-seen order, holding the index of its
			// first row, a child count and isExpand false; each row records its index within its
			// section.
			for (int i = 0; i < mMapDataList.size(); i++) {
				itemPos = i;
				mapItemData = (LinkedHashMap) mMapDataList.get(itemPos);

				if (mapItemData.get(mSectionKey) != null
						&& !CITActivity.isEmpty(String.valueOf(mapItemData
								.get(mSectionKey)))) {
					sectionKeyName = String.valueOf(mapItemData
							.get(mSectionKey));

					// For single-character headers the section name is the upper-cased first
					// letter, or # for anything else.
					if (isSectionHeaderSingleCharacter()) {
						sectionKeyName = getSectionCharacter(sectionKeyName);
					}

					// A row whose section already exists raises that section's child count; for
					// example three rows of section A give child/count 3 and positions 0, 1 and 2.
					if (mapSectionData.containsKey(sectionKeyName)) {
						LinkedHashMap evntSection = (LinkedHashMap) mapSectionData
								.get(sectionKeyName);
						childCount = (int) evntSection.get("child/count");
						childCount++;
						evntSection.put("child/count", childCount);
					} else {
						// create a row for a new section
						positionOfSection = i;
						LinkedHashMap sectionData = new LinkedHashMap();
						sectionData.put("section/first/item", itemPos);
						childCount = 1;
						sectionData.put("child/count", childCount);
						sectionData.put("isExpand", false);
						mapSectionData.put(sectionKeyName, sectionData);
					}

					// get the actual position
					actualPos = childCount - 1;
					// update the value in item def
					mapItemData.put("item/pos/in/section", actualPos);
				} else {
					// Rows with no section value share the same # entry that non-letter first
					// characters map to.
					if (mapSectionData.containsKey("#")) {
						LinkedHashMap evntSection = (LinkedHashMap) mapSectionData
								.get("#");
						childCount = (int) evntSection.get("child/count");
						childCount++;
						evntSection.put("child/count", childCount);
					} else {
						positionOfSection = i;
						LinkedHashMap sectionData = new LinkedHashMap();
						sectionData.put("section/first/item", itemPos);
						childCount = 1;
						sectionData.put("child/count", childCount);
						sectionData.put("isExpand", false);
						mapSectionData.put("#", sectionData);
					}
				}
			}

			// Second pass: each section in insertion order becomes a section map in the display
			// list, and counter is the section's index in that order.
			HashMap newSection = null;
			int childFirstItem = 0;
			// Counter Variable used for get, the position of the current section
			int counter = 0;

			Set<String> sectionList = mapSectionData.keySet();

			for (String sectionKey : sectionList) {
				// get the details of the section as per sectionKey
				newSection = (HashMap) mapSectionData.get(sectionKey);
				// get total number of child of the current section
				childCount = (int) newSection.get("child/count");
				// Fetch the first item for current section
				childFirstItem = (int) newSection.get("section/first/item");

				if (!CITActivity.isEmpty(getSectionHeaderViewID())) {
					for (int k = 0; k < childCount; k++) {
					newSection.put("custom_header_data",
							mMapDataList.get(childFirstItem + k));
					}
				}

				// Marks the map as a section row for the adapter and records its name.
				newSection.put("item/type", "section/item");
				newSection.put("sectionKey", sectionKey);

				mModifiedDataList.add(newSection); // add a section
				// Only the section at the default open index is expanded and followed by its rows;
				// the others appear as collapsed section rows. For example with sections A, B, C
				// and index 1, the list is A, B, the rows of B, C. An index that matches no
				// section expands none.
				if (counter == mAttrHbDefaultOpenSectionIndex) {
					newSection.put("isExpand", true);
					for (int j = 0; j < childCount; j++) {
						// add a item
						mModifiedDataList.add(mMapDataList.get(childFirstItem
								+ j));
					}
					// Tells the adapter which section starts open and how many rows it shows.
					mAdapter.setDefaultOpenIndex(mAttrHbDefaultOpenSectionIndex, childCount);
				}
				counter++;
			}

			// Rows exist, so the empty view is hidden and the list shown.
			if (this.mEmptyView != null)
				this.mEmptyView.setVisibility(View.GONE);

			mAdapter.updateCellWillLoadControls();
			// Header and footer markers go in before the load-more row, so setLoadMoreData can
			// place it in front of a trailing footer.
			setHeaderFooterData();

			/** Validation to show load more section. */
			setLoadMoreData();
			// positionOfSection ends as the source index of the last new section's first row.
			mAdapter.setLastSectionPosition(positionOfSection);
			setVisibility(View.VISIBLE);
			// The display list and the source rows are handed to the adapter; notifyDataSetChanged
			// below refreshes it and triggers the fast scroller check.
			mAdapter.setData(mModifiedDataList);
			mAdapter.setMainData(mMapDataList);
		} else {

			if (this.mEmptyView != null) {
				// With an empty view configured, the last API response is passed on so its first
				// row can still feed the header and footer.
				ArrayList<Object> successResponse = apiResponseObject == null ? new ArrayList() : ((ArrayList<Object>) apiResponseObject);
				mModifiedDataList.clear();
				setEmptyViewData(successResponse);
				return;
			}
			// Without an empty view the list shows only header, footer and load-more markers.
			mModifiedDataList.clear();
			setHeaderFooterData();
			/** Validation to show load more section. */
			setLoadMoreData();
			setVisibility(View.VISIBLE);
			mAdapter.setData(mModifiedDataList);
			setNotify(true);
		}

		mAdapter.notifyDataSetChanged();

	}

	/** Returns the section character of a value: an upper-cased letter, or "#" otherwise. */
	private String getSectionCharacter(Object value) {
		// For example apple gives A, 9lives gives #, and a null or empty value gives #.
		if (value == null || CITActivity.isEmpty(String.valueOf(value))) {
			return "#";
		}
		char first = String.valueOf(value).charAt(0);
		return String.valueOf(Character.isLetter(first) ? Character.toUpperCase(first) : '#');
	}

	/**
	 * @param mHbLoadMoreBgColor
	 *            the mHbLoadMoreBgColor to set
	 */
	private void setLoadMoreBackgroundColor(int mHbLoadMoreBgColor) {
		this.mLoadMoreBgColor = mHbLoadMoreBgColor;
		mAdapter.setLoadMoreBackgroundColor(this.mLoadMoreBgColor);
	}

	/**
	 * Sets the empty view when no data record found.
	 *
	 * @param actualData the new empty view data.
	 */
	private void setEmptyViewData(ArrayList<Object> actualData) {

		// With no header and no footer the empty view replaces the list outright.
		if (CITActivity.isEmpty(mHeaderViewName) && CITActivity.isEmpty(mFooterViewName)) {
			mEmptyView.setVisibility(View.VISIBLE);
			this.setVisibility(View.GONE);
			return;
		}

		// The first row of the response is kept as an empty_type row, so header and footer views
		// can still bind its values.
		if (actualData != null && !actualData.isEmpty() && actualData.get(0) != null) {
			LinkedHashMap temp = (LinkedHashMap) actualData.get(0);
			temp.put("item/type", "empty_type");
			mModifiedDataList.add(temp);
		}

		if (mEmptyView == null || (CITActivity.isEmpty(mHeaderViewName) && CITActivity.isEmpty(mFooterViewName))) {
			return;
		}

		/** Add empty view if there is no data available. */
		if (mModifiedDataList.isEmpty()) {
			// Without a response row, a plain empty_type marker holds the empty slot.
			mModifiedDataList.add("empty_type");
		}

		// Header and footer markers wrap the empty row, and the empty view is detached from its
		// parent before it is shown.
		setHeaderFooterData();
		/** Reset empty view data. */
		((ViewGroup)mEmptyView.getParent()).removeView(mEmptyView);
		mEmptyView.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);
		mAdapter.setData(mModifiedDataList);
		setNotify(true);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Validation to show load more section for load more paging.
	 */
	private void setLoadMoreData() {
		// Load more needs rows and a page token key; the token is read from the first row, where
		// paging settings live.
		if (mMapDataList == null || mMapDataList.isEmpty() || CITActivity.isEmpty(mPageTokenID)) {
			return;
		}

		/** Fetches the value of the page token id. */
		String pageTokenValue = (String) ((LinkedHashMap) mMapDataList.get(0))
				.get(mPageTokenID);

		/**
		 * Checks whether the pagetoken id value and its key available or not.
		 */
		if (pageTokenValue == null || CITActivity.isEmpty(pageTokenValue)) {
			return;
		}

		/**
		 * Show load more section if value is equals to 1 (Indication of
		 * paging).
		 */
		boolean showLoadMore = pageTokenValue.equalsIgnoreCase("1");

		// Any token value other than 1 leaves existing page_tye markers untouched.
		if (showLoadMore) {
			try {
				if (isLoadMoreEnable) {
					Object data = mModifiedDataList
							.get(mModifiedDataList.size() - 1);
					// A trailing footer_type keeps its last place: the marker is inserted just
					// before it.
					if (data instanceof String
							&& data.toString().equals("footer_type")) {
						if (!mModifiedDataList.get(mModifiedDataList.size() - 2).toString()
								.equalsIgnoreCase("page_tye")) {
							mModifiedDataList.add(mModifiedDataList.size() - 1, "page_tye");
							return;
						}
					}
					if (!mModifiedDataList
							.get(mModifiedDataList.size() - 1).toString()
							.equalsIgnoreCase("page_tye")) {
						if (mModifiedDataList.size() > 1
								&& !mModifiedDataList
								.get(mModifiedDataList.size() - 2)
								.toString()
								.equalsIgnoreCase(
										"page_tye")) {
							mModifiedDataList.add("page_tye");
						} else {
							mModifiedDataList.add("page_tye");
						}
					}
				}
				/** Removes load more section if load more is disabled. */
				else {
					// With a token of 1 but load more disabled, a page_tye marker at the end, or
					// just before the footer, is removed.
					if (mModifiedDataList.isEmpty()) {
						return;
					}
					Object tempObject = mModifiedDataList
							.get(mModifiedDataList.size() - 1);

					if (tempObject instanceof String) {
						String tempData = (String) mModifiedDataList
								.get(mModifiedDataList.size() - 1);
						if (tempData.equalsIgnoreCase("page_tye")) {
							mModifiedDataList.remove(mModifiedDataList.size() - 1);
						} else if (tempData.equalsIgnoreCase("footer_type")) {
							if (mModifiedDataList.get(mModifiedDataList.size() - 2).toString()
									.equalsIgnoreCase("page_tye")) {
								mModifiedDataList.remove(mModifiedDataList.size() - 2);
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates the ListView data with new values.
	 * Takes parameter as arraylist with the filter data. Updates the tableview
	 * data based on the HAS DELETE
	 */
	public void updateListData(ArrayList<Object> filterData) {
		// Appends a next page. Exceptions go to LOGHB.e and leave the lists as they were at the
		// point of failure.
		try {

			if (filterData != null && !filterData.isEmpty()) {

				ArrayList<Object> dataList;

				String deleteTag = HiddenConditionUtils.getSuccessTagValue(filterData);

				// A success tag of "0" on a next-page response means no new rows. Only the
				// settings keys of its first row are copied into the stored settings row and the
				// first visible row.
				if (!CITActivity.isEmpty(deleteTag) && "0".equalsIgnoreCase(deleteTag)) {

					// Nothing is merged when paging is off or no rows are loaded yet.
					if (!isLoadMoreEnable || mMapDataList.size() <= 0) {
						return;
					}

					LinkedHashMap settingValues = (LinkedHashMap) mOriginalDataList
							.get(0);

					LinkedHashMap row = (LinkedHashMap) mMapDataList.get(0);

					LinkedHashMap newRow = (LinkedHashMap) filterData.get(0);

					if (null != mapSettingsKeys && mapSettingsKeys.size() > 0) {

						// Keys present in the new row update the stored settings row, while the
						// first visible row takes every settings key, null when the new row lacks
						// it.
						for (String key : mapSettingsKeys.keySet()) {
							if (newRow.containsKey(key)) {
								settingValues.put(key,
										newRow.get(key));
							}
							row.put(key, newRow.get(key));
						}
					}

					mOriginalDataList.set(0, settingValues);
					mMapDataList.set(0, row);
				} else {
					// Unfiltered rows extend mOriginalDataList, while the search-filtered rows
					// extend mMapDataList.
					mOriginalDataList.addAll(filterData);
					dataList = getFilteredData(filterData);
					mMapDataList.addAll(dataList);
				}
			}
		} catch (Exception ex) {
			LOGHB.e(LOG, ex.getMessage());
		}

	}

	/**
	 * Handles Table Search Bar & Delete
	 */
	public ArrayList<Object> getFilteredData(ArrayList<Object> dataSource) {
		// Validation null or empty of list

		if (searchBar != null && dataSource != null) {
			// Applies the search bar filter, then re-attaches settings to the first filtered row
			// so it carries the settings values. With settings keys, those keys are copied from
			// the stored settings row; without them, getSettingsData merges settings and the
			// result replaces row 0.
			ArrayList<Object> filterDataList = searchBar.getFilterData(dataSource);

			LinkedHashMap settingValues = (LinkedHashMap) mOriginalDataList.get(0);

			LinkedHashMap settings = new LinkedHashMap();
			if (filterDataList.size() > 0)
				settings = (LinkedHashMap) filterDataList.get(0);
			if (null != mapSettingsKeys && mapSettingsKeys.size() > 0) {

				for (String key : mapSettingsKeys.keySet()) {
					if (settingValues.containsKey(key)) {
						settings.put(key, settingValues.get(key));
					}
				}
			} else {
				if (filterDataList.size() > 0) {
					settings.putAll(CommonUtils.getSettingsData(settingValues,filterDataList));
					filterDataList.set(0, settings);
				}else{
					// A filter that keeps no rows returns an empty list when no settings keys are
					// configured.
					return new ArrayList<>();
				}
			}
			return filterDataList;
		}
		// Without a search bar the rows pass through unchanged.
		return dataSource;
	}

	/** Handles the List Data. (Clear and add the new list) */
	public void setData(ArrayList<Object> dataSource) {
		
		// Empty data, or data whose success tag is 0, skips the replace and only rebuilds the
		// display.
		if (dataSource != null && !dataSource.isEmpty()
				&& !"0".equalsIgnoreCase(HiddenConditionUtils.getSuccessTagValue(dataSource))) {

			mRecyclerView.setItemViewCacheSize(0);
			isLoadMoreCalled = false;

			// The raw rows are kept before filtering so later pages and getFilteredData can read
			// the settings row.
			mOriginalDataList.clear();
			mOriginalDataList.addAll(dataSource);

			// Handles the Filter data
			ArrayList<Object>  filterDataList = getFilteredData(dataSource);

			// Creates a new list in case of fresh table load
			if (mMapDataList == null) {
				// A first load copies the filtered rows into a new list; an emptied list is
				// replaced by a clone; otherwise the existing list object is cleared and refilled.
				mMapDataList = new ArrayList(filterDataList);
			}
			// Handles the Delete scenario
			else if(mMapDataList.size() == 0){
				mMapDataList = (List) filterDataList.clone();
			} else {
				mMapDataList.clear();
				mMapDataList.addAll(filterDataList);
			}
		}

		showData();
	}

	/**
	 * Adds the divider decoration to the list.
	 */
	public void setDecoration() {
		// Adds a CITListItemDecorator built from the current pixel values.
		mRecyclerView.addItemDecoration(new CITListItemDecorator(mDividerHeight, mDividerInsetLeft,
				mDividerInsetRight, mDividerColor));
	}

	public int getDividerInsetLeft() {
		return 0;
	}

	public void setDividerInsetLeft(int mDividerInsetLeft) {
		this.mDividerInsetLeft = mDividerInsetLeft;
		if (mDividerStyle != 1) {
			setDecoration();
		}
	}

	public int getDividerInsetRight() {
		return 0;
	}

	public void setDividerInsetRight(int mDividerInsetRight) {
		this.mDividerInsetRight = mDividerInsetRight;
		if (mDividerStyle != 1) {
			setDecoration();
		}
	}

	public void setChildControlRowItem(int position) {
		childControlRowItem = position;

	}

	/**
	 * @param attrFastScrolling
	 *            the attrFastScrolling to set
	 */
	private void setFastScrolling(boolean attrFastScrolling) {
		this.isFastScroll = attrFastScrolling;
	}

	/**
	 * @param isIndexing
	 *            the isIndexing to set
	 */
	private void setIndexing(boolean isIndexing) {
		this.isIndexing = isIndexing;
	}

	/**
	 * @return the dynamicHeight
	 */
	public boolean isDynamicHeight() {
		return dynamicHeight;
	}

	public int getSectionIndexHighlightedBarColor() {
		return sectionIndexHighlightedBarColor;
	}

	public int getSectionIndexBackgroundColor() {
		return sectionIndexBackgroundColor;
	}

	public int getSectionIndexTextColor() {
		return sectionIndexTextColor;
	}

	public void setSectionIndexHighlightedBarColor(int sectionIndexHighlightedBarColor) {
		this.sectionIndexHighlightedBarColor = sectionIndexHighlightedBarColor;
	}

	public void setSectionIndexBackgroundColor(int sectionIndexBackgroundColor) {
		this.sectionIndexBackgroundColor = sectionIndexBackgroundColor;
	}

	public void setSectionIndexTextColor(int sectionIndexTextColor) {
		this.sectionIndexTextColor = sectionIndexTextColor;
	}

	/**
	 * With dynamic height the view measures under an AT_MOST bound of 16777215, so it can grow to
	 * its full content height, then stores that height in its layout params so the parent lays it
	 * out at that size. Otherwise measuring is left to RelativeLayout.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Setting dynamic height
		if (isDynamicHeight()) {
			// Set a large value for heightMeasureSpec
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(16777215,
					MeasureSpec.AT_MOST));
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = getMeasuredHeight();
			this.setLayoutParams(params);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Keep the parent from intercepting touches unless the list wraps its content
		if (!isDynamicHeight()) {
			// A list with its own scroll keeps parents from taking its gestures; a wrapping list
			// lets the outer scroll container handle them.
			requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isDynamicHeight()) {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	@SuppressWarnings("unchecked")
	public void setPickerDatainList(Object pickerData) {
		// Each call replaces the map, holding the picker data under a single fixed key.
		pickerdata = new LinkedHashMap();
		pickerdata.put("cit_datasourcekey_pickername", pickerData);
	}

	public LinkedHashMap<String, Object> getPickerDataInList() {
		return pickerdata;
	}

	/**
	 * Sets the position of the table from the list which is opened and shown on
	 * full screen along with picker received data values(text view selection,
	 * tap(ex.simple date picker))
	 */
	public void setPositionForPickerInList(int positionForPickerInList) {
		this.positionForPickerInList = positionForPickerInList;
	}

	@Override
	public int getViewPositionFromList(View view) {
		// Finds the row holding the view, even a nested child of it; -1 when the view is not
		// inside a row.
		RecyclerView.ViewHolder vHolder = mRecyclerView.findContainingViewHolder(view);
		return vHolder != null ? vHolder.getAdapterPosition() : -1;
	}

	@Override
	public View getControlFromPosition(int position, String listItemControlName) {
		// Looks up the control id by name and searches only that row's item view. A row scrolled
		// off screen has no ViewHolder, so null is returned; lookup exceptions also give null.
		if (position != -1) {
			try {
				int controlId = CITResourceUtils.getControlIdFromName(citCoreActivity.getContextCIT(), 
						listItemControlName);
				RecyclerView.ViewHolder vHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
				if(vHolder!=null) {
					return vHolder.itemView.findViewById(controlId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * @param positionForMultiSelectionPickerInList
	 *            the positionForMultiSelectionPickerInList to set
	 */
	public void setPositionForMultiSelectionPickerInList(int positionForMultiSelectionPickerInList) {
		this.positionForMultiSelectionPickerInList = positionForMultiSelectionPickerInList;
	}

	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	public void setListItemControlListner(IListItemControlCallback listener) {

	}

	public CITListView.ListSelectionType getListSelectionType() {
		return null;
	}

	public String getListSelectionViewId() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	public CITExpandableListView getListView() {
		return this;
	}

	/** Method reloads the single row based on the position and KEY (Dynamic property) */
	private void reloadSingleRow(String keyName, String value, int position) {
		// Writes the value into the clicked display row and into the source row at its
		// position/of/item index, refreshes that row, then rebuilds the whole list.
		if (mAdapter != null && position > -1 && mAdapter.getData() != null) {
			LinkedHashMap item = (LinkedHashMap) mAdapter.getData().get(position);
			if(item!=null){
				item.put(keyName, value);
				int pos = (int) item.get("position/of/item");
				mAdapter.getData().set(position, item);
				mAdapter.notifyItemChanged(position);
				((LinkedHashMap) getListCollectionData().get(pos)).put(keyName, value);
			}

			showData();
		}
	}

	/** Method deletes the single row based on the position */
	private void deleteSingleRow(int position) {
		// Deleting uses the clicked display row's source index. Its selection is removed from the
		// session first, while the row can still be read.
		if (position > -1 && mAdapter != null && mAdapter.getData() != null) {

			LinkedHashMap item = (LinkedHashMap) mAdapter.getData().get(position);
			if (item != null) {
				int pos = (int) item.get("position/of/item");
				removeValuesFromSession(pos);
				// When the first source row goes and others remain, its settings values move into
				// the next row, which becomes the new settings row.
				if(pos == 0 && pos==0 && getListCollectionData().size() > 1){
					LinkedHashMap settingsMap = CommonUtils.getSettingsData(getListCollectionData());
					((LinkedHashMap) getListCollectionData().get(1)).putAll(settingsMap);
				}
				getListCollectionData().remove(pos);

				// The single selection is reset because positions shift after a delete.
				isInitialLoad = true;
				mAdapter.setSingleSelectionPosition(-1);

				showData();
			}
		}
	}

	/** Method deletes the rows whose value under the key matches the given value */
	private void deleteMultipleRow(String keyName, String value) {
		int count = -1;
		int settingPosition  = -1;
		LinkedHashMap settings = null;
		// Removes every source row whose value under the key equals the value, ignoring case; for
		// example key status and value done removes rows with Done or DONE. count tracks the index
		// so settings from row 0 can be kept for the new first row.
		for (Iterator iterator = getListCollectionData().iterator(); iterator.hasNext();) {
			count++;

			LinkedHashMap item = (LinkedHashMap) iterator.next();

			if (item.containsKey(keyName) && item.get(keyName).toString().equalsIgnoreCase(value)) {
				if(count == 0 && getListCollectionData().size() > 1){
					settings = CommonUtils.getSettingsData(getListCollectionData());
					settingPosition = count;
				}
				// The index is read before iterator.remove, while the row is still in the list.
				removeValuesFromSession(getListCollectionData().indexOf(item));
				iterator.remove();
			}

			Log.d("", "");
		}
		// The saved settings are copied into whatever row is first after the deletes.
		if(getListCollectionData().size() > 0 && settings != null && settingPosition != -1)
			((LinkedHashMap) getListCollectionData().get(0)).putAll(settings);

		isInitialLoad = true;
		showData();
	}

	private void removeValuesFromSession(int pos){
		// Does nothing unless a selection key and a non-empty session key are set; otherwise the
		// row's key value leaves mSelection and the session is updated.
		if(mMultipleSelectionKey != null && getMultipleSelectionSessionKey() != null && !getMultipleSelectionSessionKey().isEmpty()){
			String selectionKey = String.valueOf(((LinkedHashMap) getListCollectionData().get(pos)).get(mMultipleSelectionKey));
			mSelection.remove(selectionKey);
			saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(mSelection));
		}
	}

	/** Method sorts the data table as per centain property */
	private void sortTable(String key, String value) {
		// Sorting by property applies only when no section key is set and both key and value are
		// non-empty; a value read as true sorts ascending.
		if (CITActivity.isEmpty(mSectionKey)
				&& !CITActivity.isEmpty(key) && !CITActivity.isEmpty(value)) {
			setChangeTablePropertySortingKey(key);
			setSortingOrderAscending(CommonUtils.getBooleanValue(value));
			mAdapter.setSingleSelectionPosition(-1);
			showData();
		}
	}

	/** Method scrolls the recyclerview as per top/last/position of the particular item of list. */
	private void selectRow(String value) {
		if(CITActivity.isEmpty(value))
			return;

		int position = 0;
		// last scrolls to the final display row; a number scrolls to that display position, and
		// text that is not a number scrolls to 0. For example 4 brings display row 4 to the top
		// with the linear manager.
		if(value.equalsIgnoreCase("last")){
			position = mModifiedDataList.size() - 1;
		}
		else {
			try {
				position = Integer.parseInt(value);
			}catch (Exception e){
				position = 0;
			}

		}

		if (mLayoutManager instanceof LayoutManager) {
			mLayoutManager.scrollToPosition(position);
		} else {
			// Use the linear layout manager
			((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(position, 0);
		}
	}

	/** The search bar which filters the list data. */
	public CITSearchBar searchBar;

	/**
	 * Set before data arrives so getFilteredData can filter each load and page.
	 */
	@Override
	public void setSearchBar(CITSearchBar searchBar) {
		this.searchBar = searchBar;
	}

	/**
	 * Called on each row click with the display position.
	 */
	@Override
	public void setSelectedRowItemPosition(int position) {
		this.selectedRowItemPosition = position;
	}

	/**
	 * Creates the adapter on first use; init and the attribute setters use mAdapter directly, so
	 * this must have run before initCoreSetup.
	 */
	public CITExpandableListViewAdapter getListAdapter() {
		// If the adapter is not already initialised assign the new adapter.
		if (mAdapter == null) {
			mAdapter = new CITExpandableListViewAdapter(this);
		}

		return mAdapter;
	}

	/**
	 * Source rows after filtering; null until the first data arrives.
	 */
	@Override
	public ArrayList<Object> getListCollectionData() {
		return (ArrayList) mMapDataList;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	public void setSelectView(int position) {

	}

	public void setSelectedPosition(int modifiedIndex) {

	}

	public ControlDetails getRowControlDetails() {
		return null;
	}

	public void setRowControlDetails(ControlDetails objCntrl) {

	}

	@Override
	public void setSelectionNavigation(boolean forward) {

	}

	@Override
	public Object getItem(int pos) {
		// Positions past the end of the display list, or missing adapter data, give null.
		if (mAdapter != null && mAdapter.getData()!=null && mAdapter.getData().size() > pos) {
			return mAdapter.getData().get(pos);
		}
		return null;
	}

	public LinkedHashMap<String, Integer> getMapCellId() {
		return mapCellId;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	public void setMapData(LinkedHashMap<String, Object> mdData) {

	}

	public void setSelectionViewKeyNameToData(String selectionViewKeyNameToData) {
		this.selectionViewKeyNameToData = selectionViewKeyNameToData;
	}

	/**
	 * Returns the keys used for the selection output.
	 */
	public String getMultiSelectionKeysJSON(){
		// Returns the current selection key, which init narrows to the first comma-separated key.
		return getMultipleSelectionKey();
	}

	/**
	 * Narrows the single selection key to one key and hands it to the adapter.
	 */
	private void setMultiSelectionKeysJSON(String multiSelectionKeysJSON) {
		this.mMultipleSelectionKey = multiSelectionKeysJSON;
		mAdapter.setMultipleSelectionKey(this.mMultipleSelectionKey);
	}

	/**
	 * Builds the control's output. With selection keys and no selection view, several keys give a
	 * JSON array of objects holding each row's non-empty key values, and one key gives a
	 * comma-joined string such as 3,7 for two rows with ids 3 and 7. With a selection view, only
	 * rows whose flag is true are output, or [] when mSelection is empty. Without keys, a
	 * selection view yields [] and a plain list outputs every non-empty value of every row.
	 */
	public String getSelectedOutputData(){
		JSONArray dataArray = new JSONArray();
		try {

			if (multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {
				if (singleSelectionViewId == null && multiSelectionViewId == null) {
					if (multipleSelectionKeysList.size() > 1) {
						for (int i = 0; i < mMapDataList.size(); i++) {
							@SuppressWarnings("unchecked")
							Map<String, Object> item = (Map<String, Object>) mMapDataList.get(i);
							JSONObject itemObj = new JSONObject();
							for (String multiSelectionKey : multipleSelectionKeysList) {
								multiSelectionKey = multiSelectionKey.trim();

								if (null != item.get(multiSelectionKey)
										&& !item.get(multiSelectionKey).toString().equalsIgnoreCase("")) {
									itemObj.put(multiSelectionKey, item.get(multiSelectionKey));
								}
							}

							if(itemObj.length() != 0){
								dataArray.put(itemObj);
							}
						}
					} else {
						String result = "";
						for (int i = 0; i < mMapDataList.size(); i++) {
							@SuppressWarnings("unchecked")
							Map<String, Object> item = (Map<String, Object>) mMapDataList.get(i);
							JSONObject itemObj = new JSONObject();
							for (String multiSelectionKey : multipleSelectionKeysList) {
								multiSelectionKey = multiSelectionKey.trim();

								if (null != item.get(multiSelectionKey)
										&& !item.get(multiSelectionKey).toString().equalsIgnoreCase("")) {
									result += (String) item.get(multiSelectionKey) + ",";
								}
							}
						}
						// Drops the trailing comma.
						if (result.length() > 0) {
							int index = result.length() - 1;
							result = result.substring(0, index);
						}
						return result;
					}
				} else {
					if (mSelection == null || mSelection.isEmpty()) {
						return dataArray.toString();
					}
					for (int i = 0; i < mMapDataList.size(); i++) {
						@SuppressWarnings("unchecked")
						Map<String, Object> item = (Map<String, Object>) mMapDataList.get(i);
						JSONObject itemObj = new JSONObject();
						if (null != selectionViewKeyNameToData
								&& item.containsKey(selectionViewKeyNameToData)
								&& CommonUtils.getBooleanValue(
								item.get(selectionViewKeyNameToData).toString())) {
							for (String multiSelectionKey : multipleSelectionKeysList) {
								multiSelectionKey = multiSelectionKey.trim();
								if (null != item.get(multiSelectionKey)
										&& !item.get(multiSelectionKey)
										.toString()
										.equalsIgnoreCase("")) {
									itemObj.put(multiSelectionKey,
											item.get(multiSelectionKey));
								}
							}
							if(itemObj.length() != 0){
								dataArray.put(itemObj);
							}
						}
					}
				}

			} else {
				// MultiSelectionView available
				if (singleSelectionViewId != null || multiSelectionViewId != null) {
					return dataArray.toString();
				} else {
					// Without Selection(Normal Table Control)->All Data are
					// output data
					for (int i = 0; i < mMapDataList.size(); i++) {
						@SuppressWarnings("unchecked")
						Map<String, Object> item = (Map<String, Object>) mMapDataList.get(i);
						JSONObject itemObj = new JSONObject();
						for (String key : item.keySet()) {
							if (null != item.get(key)
									&& !item.get(key).toString()
									.equalsIgnoreCase("")) {
								itemObj.put(key, item.get(key));
							}
						}
						if(itemObj.length() != 0){
							dataArray.put(itemObj);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataArray.toString();
	}
	public String getMultipleSelectionKey() {
		return mMultipleSelectionKey;
	}
	public String getMultipleSelectionSessionKey() {
		return multipleSelectionSessionKey;
	}

	public String getSingleSelectionViewId() {
		return singleSelectionViewId;
	}

	public String getMultiSelectionViewId() {
		return multiSelectionViewId;
	}

	public RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	public String getHbSwipeDeleteEnableKey() {
		return mHbSwipeDeleteEnableKey;
	}

	private void setHbSwipeDeleteEnableKey(String mHbSwipeDeleteEnableKey) {
		this.mHbSwipeDeleteEnableKey = mHbSwipeDeleteEnableKey;
		if (!CITActivity.isEmpty(mHbSwipeDeleteEnableKey)) {
			mAdapter.setHbSwipeDeleteEnableKey(this.mHbSwipeDeleteEnableKey);
		}
	}

	public String getHbMultipleSelectionSessionKey() {
		return null;
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	public void setHbDeleteConfirmationTitle(String title) {
		this.mHbDeleteConfirmationTitle = title != null ? title.trim() : null;
		mAdapter.setHbDeleteConfirmationTitle(this.mHbDeleteConfirmationTitle);
	}

	public String getHbDeleteConfirmationTitle() {
		return this.mHbDeleteConfirmationTitle;
	}

	public void setInitialLoad(boolean status) {
		this.isInitialLoad = status;
	}

	private void setInteractionNeedForPageLoad(boolean isEnable) {
		this.isInteractionNeedForPageLoad = isEnable;
		mAdapter.setInteractionNeedForPageLoad(isEnable);
	}


	public String getInteractionbuttonId() {
		return mInteractionButtonID;
	}

	private void setInteractionButtonID(String mInteractionButtonID) {
		this.mInteractionButtonID = mInteractionButtonID != null ? mInteractionButtonID.trim()
				: null;
		mAdapter.setInteractionButtonID(this.mInteractionButtonID);
	}

	/**
	 * @param mSectionHeaderBgImage
	 *            the section header background image name to set
	 */
	private void setSectionHeaderBgImage(String mSectionHeaderBgImage) {
		this.mSectionHeaderBgImage = mSectionHeaderBgImage != null ? mSectionHeaderBgImage
				.trim() : null;

		try {
			// A failed name lookup stores -1 instead of throwing.
			this.mSectionBgImage = this.mSectionHeaderBgImage != null ? CITResourceUtils
					.getIdFromName(citCoreActivity, this.mSectionHeaderBgImage)
					: -1;
		} catch (Exception e) {
			this.mSectionBgImage = -1;
		}

		mAdapter.setSectionBgImage(this.mSectionBgImage);
	}

	@Override
	public void addAnimation(String animation, String startTime, String repeats,
		   String speed, String delay, String direction) {
	}

	@Override
	public void removeAnimation(String startAnimation, String stopAnimation, String animationType, String startTime,
								String direction) {
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowItemPosition;
	}

	/**
	 * Animation Methods
	 */

	public void setAnimationDuration(float fAnimationDuration) {
		// Seconds become milliseconds; for example 0.5 gives 500.
		mAnimationDuration = (long) (fAnimationDuration * 1000);
		mAdapter.setAnimationDuration(this.mAnimationDuration);
	}

	public int getAnimationType() {
		return mAnimationType;
	}

	private void setAnimationType(int mAnimationType) {
		this.mAnimationType = mAnimationType;
	}

	public void setAnimationRequired(boolean isAnimationRequired) {
		this.isAnimationRequired = isAnimationRequired;
		mAdapter.setAnimationRequired(isAnimationRequired);

	}

	/**
	 * Unlisted codes keep the current animator; the add duration is set on whichever animator is
	 * present.
	 */
	public void setItemAnimator(long mDuration, int mAnimationType) {
		switch (mAnimationType) {
			case 12:
				mRecyclerView.setItemAnimator(new FadeInAnimator());
				break;
			case 9:
				mRecyclerView.setItemAnimator(new FanAnimator());
				break;
			case 5:
				mRecyclerView.setItemAnimator(new FlipAnimator());
				break;
			case 8:
				mRecyclerView.setItemAnimator(new HelixAnimator());
				break;
			case 3:
				mRecyclerView.setItemAnimator(new CurlAnimator());
				break;
			case 4:
				mRecyclerView.setItemAnimator(new WaveAnimator());
				break;
			case 10:
				mRecyclerView.setItemAnimator(new TiltAnimator());
				break;
		}

		mRecyclerView.getItemAnimator().setAddDuration(mDuration);

	}

	public void setSelectViewByKey(String s) {
		
	}

	public int getSwipeHeight() {
		return swipeHeight;
	}

	public void setSwipeHeight(int swipeHeight) {
		this.swipeHeight = swipeHeight;
	}

	public boolean getAttrIsMultipleExpandable() {
		return mAttrIsMultipleExpandable;
	}

	public void setAttrIsMultipleExpandable(boolean mAttrIsMultipleExpandable) {
		this.mAttrIsMultipleExpandable = mAttrIsMultipleExpandable;
	}

	/** Initializes the Header and Footer View Data */
	private void setHeaderAndFooterData(final Object dataInJSon, final CommonUtils commonUtils) {

		// Handle Header Data
		setHeaderViewData(dataInJSon, commonUtils);

		// Handle Footer Data
		setFooterViewData(dataInJSon, commonUtils);

	}

	/** Initializes the Header View Data */
	private void setHeaderViewData(final Object dataInJSon, final CommonUtils commonUtils) {
		// Header data is the whole response unless a header view and child key are both set, in
		// which case it is the child data under that key. An empty or null response with that key
		// leaves the header data unchanged.
		Object headerData = dataInJSon;
		if (!CITActivity.isEmpty(mHeaderViewName))
			if (headerViewKeyToDataSource != null && !CITActivity.isEmpty(headerViewKeyToDataSource)) {
				if(dataInJSon==null || ((ArrayList) dataInJSon).isEmpty())
					return;
				headerData = CommonUtils.getChildMapData(dataInJSon, headerViewKeyToDataSource);
			}
		mAdapter.setHeaderViewData(headerData);
	}

	/** Initializes the Footer View Data */
	private void setFooterViewData(final Object dataInJSon, final CommonUtils commonUtils) {
		// Same rule as the header: a footer child key picks the child data, and an empty response
		// leaves the footer data unchanged.
		Object footerData = dataInJSon;
		if (!CITActivity.isEmpty(mFooterViewName))
			if (footerViewKeyToDataSource != null && !CITActivity.isEmpty(footerViewKeyToDataSource)) {
				if(dataInJSon==null || ((ArrayList) dataInJSon).isEmpty()) {
					return;
				}
				footerData = CommonUtils.getChildMapData(dataInJSon, footerViewKeyToDataSource);
			}
		mAdapter.setFooterViewData(footerData);
	}

	/** Initializes the Header Footer */
	private void setHeaderFooterData() {

		// Keeps at most one header_type marker at index 0 and one footer_type marker at the end,
		// adding or removing them to match whether the names are set. Running it twice leaves the
		// list unchanged.
		try {

			// Header View
			if (mHeaderViewName != null) {
				if (mModifiedDataList.isEmpty() || !mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")) {
					mModifiedDataList.add(0, "header_type");
				}
			}
			else if(!mModifiedDataList.isEmpty() && mModifiedDataList.get(0).toString().equalsIgnoreCase("header_type")){
				mModifiedDataList.remove(0);
			}

			// Footer View
			if (mFooterViewName != null) {
				if (mModifiedDataList.isEmpty() || !mModifiedDataList.get(mModifiedDataList.size() - 1).toString()
						.equalsIgnoreCase("footer_type")) {
					mModifiedDataList.add("footer_type");
				}
			}
			else if(!mModifiedDataList.isEmpty() && mModifiedDataList.get(mModifiedDataList.size() - 1).toString().equalsIgnoreCase("footer_type")){
				mModifiedDataList.remove(mModifiedDataList.size() - 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sets the Footer data source Key */
	public void setFooterViewKeyToDataSource(String footerViewKeyToDataSource) {
		this.footerViewKeyToDataSource = footerViewKeyToDataSource;
	}

	/** Sets the Header data source Key */
	public void setHeaderViewKeyToDataSource(String headerViewKeyToDataSource) {
		this.headerViewKeyToDataSource = headerViewKeyToDataSource;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails _commonHBControlDetails) {
		clsCommonHbControlDetails = _commonHBControlDetails;
	}

	/** Sets the index of the section that is expanded by default */
	public void setmAttrHbDefaultOpenSectionIndex(int mAttrHbDefaultOpenSectionIndex) {
		// Index, in section order, of the section showData expands; other sections start
		// collapsed.
		this.mAttrHbDefaultOpenSectionIndex = mAttrHbDefaultOpenSectionIndex;
	}

	public int getmAttrHbDefaultOpenSectionIndex() {
		return this.mAttrHbDefaultOpenSectionIndex;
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

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	/**
	 * Sends one next-page request at a time: isLoadMoreCalled stays true until a page is handled.
	 * The event data carries the first row, where paging settings live, or noDataSettingValues
	 * when no rows are loaded.
	 */
	public void onLoadMore() {
		if (!isLoadMoreCalled) {
			isLoadMoreCalled = true;
			ArrayList<Object> eventData = new ArrayList<>();
			eventData.add(mMapDataList.size() > 0 ? mMapDataList.get(0) : noDataSettingValues);
			CITControl clsCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
			citCoreFragment.onLoadNextPage(clsCITControl, eventData);
		}
	}

}
