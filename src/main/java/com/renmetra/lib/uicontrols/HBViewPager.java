/*
 * Shows list data as swipeable pages in a ViewPager, configured from XML attributes, and reports
 * page selections and clicks back to the hosting activity and fragment. The constructor reads the
 * attributes and builds three pieces: a page-change listener, a default page-click listener and a
 * slide-show runnable. initCoreSetup must then supply the activity and fragment, because setData,
 * the click path and onAnimationCompleted all call into the fragment. Data arrives through
 * handleApiResponse or handleControlData, which unwrap it and pass a list to setData. setData
 * builds a new HBGalleryPageAdapter, and setAdapter then either starts the slide show or jumps to
 * currentPagePosition. currentPagePosition is shared by the runnable, the page listener and the
 * next/previous commands, and the selected page is also saved in the activity session and in the
 * first list item under KEY_POSITION.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citlistview.IListControlWork;
import com.renmetra.lib.adapter.HBGalleryPageAdapter;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Implements both list-control interfaces so the host fragment can drive the pager like its list
 * controls. Several interface members here do nothing or return a fixed empty or null value, such
 * as getControlFromPosition, getJSONData, setData(String) and the animation methods.
 */
public class HBViewPager extends ViewPager implements IListCollectionControlWork, IListControlWork {

    /**
     * <p>
     * LOG is used for printing log
     * </p>
     */
    private static final String LOG = HBViewPager.class.getName();
    /**
     * ID text of another control that serves as the empty view. setEmptyView does nothing while
     * this is empty.
     */
    private String hbNoRecordsViewId;
    /**
     * detail_view_cellId and detailView_SelectedPage_SessionKey are fixed in the constructor. When
     * hbCellViewId equals the first, ignoring case, onPageSelected also saves the page under the
     * second session key. strDataFileName is the key path that handleLoadEventData uses to reach
     * the list inside a response.
     */
    private String hbCellViewId,detail_view_cellId, detailView_SelectedPage_SessionKey, hbPagerIndicator, hbDetailData, strDataFileName;
    /**
     * Replaced by a new adapter on every setData call and null until the first data arrives, so
     * several methods check it before use.
     */
    private HBGalleryPageAdapter clsAdapter;
    /**
     * Set together with citCoreFragment only by initCoreSetup.
     */
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private CirclePageIndicator circlePagerIndicator;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Key under which setPageState writes the selected page into the first list item's map and
     * getPageState reads it back, so the position travels with the data list.
     */
    public final String KEY_POSITION = "CIT_VIEWPAGER_POSITION_#";
    private String keyNameToData;
    private boolean pageChangeOnSwipe;
    /**
     * selectedPosition is the page setData opens on, and -1 (the XML default) means none. A page
     * click also overwrites it through setSelectedRowItemPosition.
     */
    private int hbCaptionViewResourceId, totalPageItemSize, selectedPosition;
    private GestureDetector mGestureDetector;
    /**
     * Assigned by setData only after setAdapter returns, so code that runs inside setAdapter still
     * sees the previous list.
     */
    private ArrayList<Object> listData;
    private ConfigTags.SOURCE_TYPE eSourceType;
    private OnViewPagerSwipeListener viewPagerSwipeListener;
    private View emptyView;
    private CITControl clsControl;
    private LinkedHashMap<String, Object> mapSelectedItemData; //event data
    private Handler handler;
    private Runnable slidShowRunnable;
    /**
     * isPageChanged is set by every scroll callback and cleared only when onPageScrollStateChanged
     * reloads an edge page.
     */
    private boolean slideShow, isSlideShowRepeat, isPageChanged, zoomEnabled;
    /**
     * The interval field holds milliseconds once the constructor multiplies the attribute value by
     * 1000. currentPagePosition is the page the slide show will step from next.
     */
    private int slideShowIntervalInMillis, currentPagePosition, presetImageDrawable, cacheIntervalInMinutes;
    private boolean cacheEnabled;
    private ControlDetails rowControlDetails;
    private boolean swipeable;
    private boolean hiddenForEmptyList;
    private Object apiResponseObject;
    private ViewPager.OnPageChangeListener pageChangeListener;
    public IPagerItemClickListner pageItemClick;
    private AttributeSet attrs;
    private ControlCommonUtils controlCommonUtils;
    private IListItemControlCallback listIListItemControlCallback;
    private ViewPagerAnimations viewPagerAnimations;
    private IPageChangeCallBack pagechangeListner;
    private IViewPagerLoadEvent pagerLoadItemViewEvent;
    public ArrayList<HBButton> navigationButtons;
    private ConfigTags.HBVIEWPAGER_ANIMATIONS animationOnPageTransform;

    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        slideShow = false;
        isSlideShowRepeat = false;
        zoomEnabled = false;
        presetImageDrawable = 0;
        cacheEnabled = true;
        cacheIntervalInMinutes = -1;
        // Starts in seconds and becomes 3000 ms if the slideShowIntervalInMillis attribute is
        // absent.
        slideShowIntervalInMillis = 3;
        pageChangeOnSwipe = false;
        swipeable = false;
        totalPageItemSize = 0;
        detail_view_cellId = "hbimageview_detail_cell";
        detailView_SelectedPage_SessionKey = "session_detailView_SelectedPage";
        // A Handler built with no looper argument binds to the constructing thread's looper, so
        // the slide-show ticks run on that thread.
        handler = new Handler();
        slidShowRunnable = new Runnable() {
            public void run() {
                try {
                    // After the last page currentPagePosition equals totalPageItemSize. With four
                    // pages the ticks show 0, 1, 2, 3, then take the value to 4. With repeat on,
                    // the next tick resets 4 to -1 and the increment below lands on 0. With repeat
                    // off, 4 < 4 fails and no further tick is posted.
                    if (currentPagePosition == totalPageItemSize && isSlideShowRepeat()) {
                        currentPagePosition = -1;
                    }
                    if (currentPagePosition < totalPageItemSize) {
                        currentPagePosition = currentPagePosition + 1;
                        // A wrap back to page 0 jumps without smooth scrolling, so the pager does
                        // not sweep back across every page. Forward steps animate.
                        if (currentPagePosition == 0) {
                            setCurrentItem(currentPagePosition, false);
                        } else {
                            setCurrentItem(currentPagePosition);
                        }
                        // Each tick posts the next one, so the slide show runs until the condition
                        // above fails, or showSlideShow or onDetachedFromWindow clears it with removeCallbacks.
                        handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
                    }
                } catch (Exception e) {
                    LOGHB.e(LOG + " slidShowRunnable run() ", e.getMessage());
                }
            }
        };
        isPageChanged = false;
        hbNoRecordsViewId = "";
        selectedPosition = 0;
        // Installed by initGallerySlideShow. It forwards every callback to circlePagerIndicator
        // when one is set, so the indicator follows the pager.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {

                if (viewPagerSwipeListener != null) {
                    viewPagerSwipeListener.onViewPagerSwipe(position);
                }
                // Writes the position into the first item of listData, so listData must be
                // non-null by the time a page is selected.
                setPageState(position);
                if (!CITActivity.isEmpty(getHbCellViewId()) && getHbCellViewId().equalsIgnoreCase(detail_view_cellId)) {
                    CITCoreActivity.saveSessionValue(getCoreActivity(), detailView_SelectedPage_SessionKey, position + "", false);
                }
                // Keeps the slide show in step with manual swipes, so the next tick continues from
                // the page the user chose.
                currentPagePosition = position;
                if (getCoreActivity() != null) {
                    // The same "citgalleryposition_" plus control ID key is written by
                    // changeObjectProperty and setData. The session therefore always holds the
                    // last page shown, by any route.
                    String strSessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                    CITCoreActivity.saveSessionValue(getCoreActivity(), strSessionKey, position + "", true);
                }

                if (pagechangeListner != null) {
                    View view = null;
                    if (clsAdapter != null)
                        view = clsAdapter.getSelectedView();
                    // The selected view comes from the adapter when it exists, otherwise null is
                    // passed.
                    pagechangeListner.onPageSelectedCallBack(position, view, clsControl, null);
                }

                if (circlePagerIndicator != null) {
                    circlePagerIndicator.onPageSelected(position);
                }

                // The fragment receives the selected item wrapped in a one-element list built by
                // getSelectedInputData.
                if (citCoreFragment != null)
                    citCoreFragment.onPageSelected(HBViewPager.this, position, getSelectedInputData(position));

                // Refreshes the enabled state of any registered navigation buttons after each
                // selection.
                changeNavigationState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reloads the current page when scrolling settles on the first or last page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Reloads only after a real scroll that settles on the first or last page of
                    // more than one. With five pages that means settling on page 0 or 4. A
                    // single-page adapter never reloads here.
                    if (isPageChanged && (clsAdapter.isInitialized()) && (getCurrentItem() == 0 || (getCurrentItem() + 1) == clsAdapter.getCount()) && (clsAdapter.getCount() > 1)) {
                        clsAdapter.loadCurrentPage();
                        isPageChanged = false;
                    }
                }
                if (circlePagerIndicator != null) {
                    circlePagerIndicator.onPageScrollStateChanged(state);
                }
            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs for programmatic moves as well as drags, so a setCurrentItem call can also
                // trigger the edge reload.
                isPageChanged = true;
                if (circlePagerIndicator != null) {
                    circlePagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        };
        // Default click handler, which setPageItemClick can replace. It needs citCoreFragment, so
        // initCoreSetup must have run before the first click.
        pageItemClick = new IPagerItemClickListner() {

            @Override
            public void onPageItemClick(int selectedPosition, View view) {
                // Saves the clicked page as selectedPosition before notifying the fragment, and
                // the next setData reopens on that page.
                setSelectedRowItemPosition(selectedPosition);
                citCoreFragment.onTableSelectRow(citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()), getId(), HBViewPager.this, selectedPosition, view, getSelectedInputData(selectedPosition));
            }
        };

        navigationButtons = new ArrayList<HBButton>();

        this.attrs = attrs;

        // Any exception in this block is logged and the remaining steps are skipped. Later fields
        // such as controlCommonUtils and viewPagerAnimations then stay null.
        try {
            // The detector is fed only from onTouchEvent, and only while page change on swipe is
            // enabled.
            mGestureDetector = new GestureDetector(context, new Detector());

            // Every attribute below is read from the res-auto custom attribute namespace.
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");

            // getResourceEntryName throws when the view has no resource ID, which ends setup at
            // the catch below.
            setCommonHbControlDetails(clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), 126));

            // Copied once here, so a later HBDATA property change updates the details object but
            // not this field.
            keyNameToData = getCommonHbControlDetails().getHbData();
            setCacheEnabled(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "enableCache", false));
            setPresetImageDrawable(CITResourceUtils.getIntAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "presetImageDrawable", context));
            setSlideShowRepeat(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "repeatSlideShow", false));
            setSlideShow(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "slideShow", false));
            setZoomEnabled(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isZoomEnable", true));
            // The attribute is in seconds and is converted on the next line, so a value of 5
            // becomes 5000 ms.
            setSlideShowIntervalInMillis(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "slideShowIntervalInMillis", slideShowIntervalInMillis));
            setSlideShowIntervalInMillis(getSlideShowIntervalInMillis() * 1000);
            // The attribute is an index into the enum's constants. A value outside the enum's
            // range throws and is caught below.
            setAnimationOnPageTransform(ConfigTags.HBVIEWPAGER_ANIMATIONS.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "animationType", 8)]);
            setHbNoRecordsViewId(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbNoRecordsViewId", context)));
            setCacheIntervalInMinutes(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "cacheIntervalMinutes", cacheIntervalInMinutes));
            setHbCellViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbCellViewId", context));
            setPageChangeOnSwipe(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isPageChangeOnSwipe", true));
            setHbPagerIndicator(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbPagerIndicator", context));
            // The attribute is 1-based and is shifted to a 0-based enum index, so the default 1
            // selects the first constant and 0 would throw.
            setSourceType(ConfigTags.SOURCE_TYPE.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "hbDataSourceType", 1) - 1]);
            setDataFileName(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey", context)));
            // A default of -1 means setData opens no particular page.
            setSelectedPosition(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setCurrentSelectedPage", -1));
            controlCommonUtils = new ControlCommonUtils(context, this, 126, clsCommonHbControlDetails);
            viewPagerAnimations = new ViewPagerAnimations();
            // Must follow the creation of viewPagerAnimations, which the transformer calls on
            // every frame.
            animateViewPager();
            // Turns off the edge glow when dragging past the first or last page.
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);

        } catch (Exception e) {
            LOGHB.e(LOG + " HBViewPager ", e.getMessage());
        }

    }

    /**
     * Runs from setAdapter and the GALLERY_SLIDESHOW_START property. Both branches install
     * pageChangeListener, so page callbacks start only after an adapter is set.
     */
    private void initGallerySlideShow() {
        try {
            if (isSlideShow()) {
                setOnPageChangeListener(pageChangeListener);
                // Lowers the position by one so the first tick's increment shows the intended
                // page. If the position is -1 it is first raised to 0, so the first tick still
                // shows page 0. A position of 2 becomes 1 and the first tick shows 2.
                if (currentPagePosition == -1) {
                    //slide show repeat is on and slidshow is passed once
                    currentPagePosition = currentPagePosition + 1;
                }
                currentPagePosition = currentPagePosition - 1;
                showSlideShow();

                // The first tick is only posted at this point, not run, so it sees this page
                // count. Without an adapter the previous count is kept.
                if (clsAdapter != null) {
                    totalPageItemSize = clsAdapter.getCount();
                }

            } else {
                setOnPageChangeListener(pageChangeListener);
                // Without a slide show the pager jumps to the stored position. Only when that
                // position is 0 is the fragment notified directly, which needs both
                // citCoreFragment and clsAdapter.
                setCurrentItem(currentPagePosition);
                if (currentPagePosition == 0) {
                    onAnimationCompleted();
                }
            }

        } catch (Exception e) {
            LOGHB.e(LOG + " initGallerySlideShow ", e.getMessage());
        }
    }

    /**
     * Removing any pending tick before posting keeps at most one tick queued, so repeated starts
     * from attach, adapter changes or property calls do not stack timers.
     */
    private void showSlideShow() {
        try {
            handler.removeCallbacks(slidShowRunnable);
            handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
        } catch (Exception e) {
            LOGHB.e(LOG + " showSlideShow ", e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts ticks that onDetachedFromWindow removed, once an adapter exists.
        if (isSlideShow() && clsAdapter != null) {
            showSlideShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so the runnable stops posting itself once the view leaves the
        // window.
        handler.removeCallbacks(slidShowRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE eType, Object value) {
        // Each case casts value to the type it expects. Apart from RELOAD_VIEW, every case here
        // expects a String.
        switch (eType) {
            case RELOAD_VIEW: {
                // RELOAD_VIEW expects value to be an ArrayList of strings.
                controlCommonUtils.reloadView(this, (ArrayList<String>) value);
            }
            break;

            case GALLERY_SLIDESHOW_TIME_INTERVAL: {
                try {
                    // Parsed with the default locale's number format, then truncated, so "2" and
                    // "2.5" both give 2000 ms. On a parse failure the old interval stays. The tick
                    // already queued keeps its old delay, and only later ticks use the new value.
                    this.setSlideShowIntervalInMillis(NumberFormat.getInstance(Locale.getDefault()).parse((String) value).intValue() * 1000);
                } catch (ParseException e) {
                    LOGHB.e(LOG, "" + e.getMessage());
                }
            }
            break;

            case GALLERY_SLIDESHOW_START: {
                // Restarts from the current currentPagePosition, which initGallerySlideShow lowers
                // by one before the first tick.
                initGallerySlideShow();
            }
            break;

            case SELECTED:
            case CURRENT_PAGE: {
                // The raw value is saved to the session before parsing, so a non-numeric value is
                // stored and then Integer.parseInt throws out of this method.
                String strSessionKey = null;
                if (getCoreActivity() != null) {
                    strSessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                    CITCoreActivity.saveSessionValue(getCoreActivity(), strSessionKey, (String) value, true);
                }
                int intpageNumber = Integer.parseInt((String) value);
                setCurrentItem(intpageNumber, true);
            }
            break;

            case SCROLL_TO_INDEX: {
                // Follows the same save, parse and smooth-scroll steps as SELECTED and
                // CURRENT_PAGE.
                String strSessionKey = null;

                if (getCoreActivity() != null) {
                    strSessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                    CITCoreActivity.saveSessionValue(getCoreActivity(), strSessionKey, (String) value, true);
                }

                int intpageNumber = Integer.parseInt((String) value);
                setCurrentItem(intpageNumber, true);
            }
            break;

            case HBDATA:
                // Only the details object changes, and no reload is started.
                getCommonHbControlDetails().setHbData((String) value);
                break;

            case VIEWPAGER_NEXT: {
                // This bounds check uses getCurrentPagePosition, which follows onPageSelected and
                // the slide show, rather than getCurrentItem, unless no position is set yet.
                int pageCount = getAdapter().getCount();
                int currPage = getCurrentPagePosition() < 0 ? getCurrentItem() : getCurrentPagePosition();
                // With five pages, current page 3 moves to 4 and current page 4 does nothing.
                if (currPage >= 0 && currPage < (pageCount - 1)) {
                    if (pageCount > 1) {
                        this.setCurrentItem(currPage + 1, true);
                    }
                }
            }
            break;
            case VIEWPAGER_PREVIOUS: {
                int pageCount = getAdapter().getCount();
                int currPage = getCurrentPagePosition() < 0 ? getCurrentItem() : getCurrentPagePosition();
                // On page 0 nothing happens. Otherwise the pager smooth-scrolls one page back from
                // the tracked position.
                if (currPage > 0) {
                    if (pageCount > 1) {
                        this.setCurrentItem(currPage - 1, true);
                    }
                }
            }
            break;
            default:
                // Every other property type goes to the shared control helper, with value cast to
                // String.
                controlCommonUtils.changeObjectProperty(eType, (String) value);
                break;
        }
    }

    @Override
    public void handleApiResponse(Object result, ConfigTags.CONTROL_EVENTS eControlEvents, String controlID) {
        try {
            // Responses to a row-select event are ignored here. For any other event the result
            // must be an ArrayList, or the cast throws and the error is logged.
            if (eControlEvents != ConfigTags.CONTROL_EVENTS.TABLE_SELECT_ROW) {
                apiResponseObject = result;
                ArrayList<Object> listData = (ArrayList<Object>) apiResponseObject;
                // A failed response shows the empty view and replaces the data with an empty list,
                // so the pager is reset to an empty adapter rather than keeping old pages.
                if (!HiddenConditionUtils.isSuccessResponse(listData)) {
                    setEmptyView(true);
                    listData = new ArrayList<Object>();
                } else {
                    setEmptyView(false);
                }
                // Passes this control's own ID, so handleControlData always takes its load branch
                // for API responses.
                handleControlData(listData, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Every adapter change, including the one made by setData, reruns initGallerySlideShow.
        // The slide show or initial jump therefore restarts whenever data is replaced.
        super.setAdapter(adapter);

        try {
            if (circlePagerIndicator != null) {
                // Rebinds the indicator so it picks up the new adapter's page count.
                circlePagerIndicator.setViewPager(this);
            }
            initGallerySlideShow();
        } catch (Exception e) {
            LOGHB.e(LOG + " setAdapter ", e.getMessage());
        }
    }

    /**
     * Each call builds a fresh adapter from listData. It needs initCoreSetup to have set the
     * fragment, since the control lookup and session calls go through it.
     */
    public void setData(ArrayList<Object> listData) {
        try {
            if (circlePagerIndicator != null) {
                circlePagerIndicator.setViewPager(this);
            }

            clsControl = getCoreFragment().findControlByID(clsCommonHbControlDetails.getControlIDText());

            clsAdapter = new HBGalleryPageAdapter(getCoreActivity(), getCoreFragment(), listData, getHbCellViewId(), this);

            clsAdapter.setPageItemClick(pageItemClick);

            // Resets the saved page to "0" for non-empty data. The lines further down overwrite it
            // when a start page is configured.
            if (clsAdapter.getCount() > 0) {
                String strSessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                getCoreFragment().getParametersHandler().setSessionValue(strSessionKey, "0", "0");
            }

            setAdapter(clsAdapter);

            this.listData = listData;

            // Restores the pager after a DELETE hid it for an empty list, once non-empty data
            // arrives.
            if (hiddenForEmptyList && listData != null && !listData.isEmpty()) {
                hiddenForEmptyList = false;
                setEmptyView(false);
                setVisibility(View.VISIBLE);
            }

            // Assigned after setAdapter, so it drives the next slide-show tick and the next and
            // previous commands. A selectedPosition of 2 makes the next tick show page 3, and -1
            // makes it show page 0.
            currentPagePosition = selectedPosition;

            // If user has set the position of list View to scroll
            if (selectedPosition > -1) {
                setCurrentItem(selectedPosition, true);
                if (clsAdapter.getCount() > 0) {
                    String strSessionKey = "citgalleryposition_" + getCommonHbControlDetails().getControlIDText();
                    getCoreFragment().getParametersHandler().setSessionValue(strSessionKey, "" + selectedPosition, "0");
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }

    }

    private void animateViewPager() {
        // The transformer reads getAnimationOnPageTransform on every frame, so
        // setAnimationOnPageTransform changes the transition without reinstalling it. The false
        // argument keeps the normal drawing order. An animation type with no case applies no
        // transform.
        setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                switch (getAnimationOnPageTransform()) {
                    case CUBE_OUT:
                        viewPagerAnimations.animateCubeOut(page, position);
                        break;
                    case FLIP_HORIZONTAL:
                        viewPagerAnimations.animateFlipHorizontal(page, position);
                        break;
                    case FLIP_VERTICAL:
                        viewPagerAnimations.animateFlipVertical(page, position);
                        break;
                    case ZOOM_IN:
                        viewPagerAnimations.animateZoomIn(page, position);
                        break;
                    case ZOOM_OUT:
                        viewPagerAnimations.animateZoomOut(page, position);
                        break;
                    case ROTATE_UP:
                        viewPagerAnimations.animateRotateUp(page, position);
                        break;
                    case ROTATE_DOWN:
                        viewPagerAnimations.animateRotateDown(page, position);
                        break;
                    case ACCORDION:
                        viewPagerAnimations.animateAccordion(page, position);
                        break;
                    case BACKGROUND_TO_FOREGROUND: {
                        viewPagerAnimations.animateBackgroundToForeground(page, position);
                    }
                    break;
                    case FOREGROUND_TO_BACKGROUND: {
                        viewPagerAnimations.animateForegroundToBackground(page, position);
                    }
                    break;
                    case DEPTH_PAGE: {
                        viewPagerAnimations.animateDepthPage(page, position);
                    }
                    break;
                    case SLIDE_OVER: {
                        viewPagerAnimations.animateSlideOver(page, position);
                    }
                    break;
                    case TABLET:
                        viewPagerAnimations.animateTablet(page, position);
                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Returns the page stored in the first item, or 0 when the list is empty or the key is absent.
     * It assumes items are LinkedHashMaps.
     */
    private int getPageState() {
        if (listData.size() > 0) {
            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) listData.get(0);
            if (map.containsKey(KEY_POSITION))
                return (Integer) map.get(KEY_POSITION);
        }
        return 0;
    }

    /**
     * When a data-source key is set, the nested list at that key is pulled out of the result
     * first. Anything that is not an ArrayList, including null, becomes an empty list, so setData
     * always receives a non-null list.
     */
    private void handleLoadEventData(Object result) {
        if (!CITActivity.isEmpty(getKeyToDataSource())) {
            result = new CommonUtils().getChildMapData(result, getKeyToDataSource(), ArrayList.class);
        }
        ArrayList<Object> listHashMap = new ArrayList<Object>();
        if (result != null) {
            if (ArrayList.class.isInstance(result)) {
                listHashMap = (ArrayList<Object>) result;
            }
        }
        setData(listHashMap);
    }

    /**
     * Writes one key/value pair into the item at position and asks the adapter to redraw only that
     * row. position must be below the list size, or get throws.
     */
    private void reloadSingleRow(String key, String value, int position) {
        if (position > -1) {
            if (clsAdapter != null) {
                if (listData != null && listData.size() > 0) {
                    LinkedHashMap<String, Object> selectedItem = (LinkedHashMap<String, Object>) listData.get(position);
                    if (selectedItem != null) {
                        try {
                            selectedItem.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        clsAdapter.notifySingleRow(position);
                    }
                }
            }
        }
    }

    /**
     * Resolves the empty-view control by ID and caches its view on the control, so later calls
     * reuse it. If the lookup fails, the view found by an earlier call is still toggled.
     */
    private void setEmptyView(boolean show) {
        if (!TextUtils.isEmpty(getHbNoRecordsViewId())) {
            if (getCoreFragment() != null) {
                CITControl control = getCoreFragment().findControlByID(getHbNoRecordsViewId());
                if (control != null) {
                    emptyView = (View) control.getControlAsObject();

                    if (emptyView == null) {
                        // Falls back to finding the view in the fragment's layout by the control's
                        // numeric ID when none is cached yet.
                        emptyView = getCoreFragment().getFragmentViewCIT().findViewById(control.getIntId());
                    }
                    control.setControlAsObject(emptyView);
                }

                if (emptyView != null) {
                    if (show) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    getCoreFragment().updateControlWidget(getHbNoRecordsViewId(), control);
                }
            }
        }
    }

    /**
     * Stores the page in the first item's map, which assumes items are LinkedHashMaps. Nothing is
     * stored when the list is empty.
     */
    private void setPageState(int state) {
        if (listData.size() > 0) {
            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) listData.get(0);
            map.put(KEY_POSITION, state);
        }
    }

    /**
     * Implemented by the default pageItemClick and handed to every adapter that setData creates.
     */
    public interface IPagerItemClickListner {
        void onPageItemClick(int position, View control);
    }

    /**
     * SimpleOnGestureListener for interceptPageChangeOnSwipe
     **/
    public class Detector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Asks parent views not to intercept once a scroll starts, so drags stay with the
            // pager inside scrolling containers. Returning false leaves the event unconsumed.
            HBViewPager.this.requestDisallowInterceptTouchEvent(true);

            return false;
        }

    }

    /**
     * Intentionally empty, as is removeAnimation: this control supports no scripted animations.
     */
    @Override
    public void addAnimation(String referenceFor, String animationTyupe, String parms, String time, String counter, String autoreverses) {

    }

    /**
     * A null button is ignored, but the states of existing buttons are still refreshed.
     */
    public void addNavigationButton(HBButton navigationButton) {
        if (navigationButton != null) {
            navigationButtons.add(navigationButton);
        }
        changeNavigationState();
    }

    /**
     * With three pages, page 0 disables backward buttons and page 2 disables forward buttons. With
     * one page, page 0 is both first and last, so every button is disabled. Nothing changes until
     * an adapter exists.
     */
    public void changeNavigationState() {
        if (clsAdapter != null && navigationButtons.size() > 0) {
            int currentSelectedPosition = getCurrentItem();
            int totalItemSize = clsAdapter.getCount();

            for (HBButton hbButton : navigationButtons) {
                if ((currentSelectedPosition == 0 && !hbButton.isForwardNavButton()) || (currentSelectedPosition == (totalItemSize - 1) && hbButton.isForwardNavButton())) {
                    hbButton.setEnabled(false);
                } else {
                    hbButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void applyTheme(ColorStateList textColor, StateListDrawable bgColorStateList, String borderColor, String themeId, String emptyView) {
        controlCommonUtils.applyTheme(textColor, bgColorStateList, borderColor, themeId, emptyView);
    }

    /**
     * Hands each row control the adapter reports to the fragment, together with the current page's
     * input parameters. Any exception is printed and stops the loop.
     */
    public void callSetEventsControls() {
        try {
            ArrayList<Object> userDataList = clsAdapter.getCurrentItemInputParams();
            int rowCounts = clsAdapter.getListRowControlsDetails().size();

            for (int i = 0; i < rowCounts; i++) {
                CITControl tableCellControl = (CITControl) clsAdapter.getListRowControlsDetails().get(i);

                if (tableCellControl != null) {
                    citCoreFragment.initTableCellControl(tableCellControl, userDataList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE type, String name, String value, ArrayList<Object> arlData) {
        switch (type) {
            case RELOAD_DATA:
            case VALUE: {
                try {
                    // setData already builds an adapter on arlData. The following setListData,
                    // notify and setAdapter calls make initGallerySlideShow run a second time.
                    // With a null arlData, the existing adapter must already exist.
                    if (arlData != null) {
                        setData(arlData);
                        clsAdapter.setListData(arlData);
                    }
                    clsAdapter.notifyDataSetChanged();
                    setAdapter(clsAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case DELETE: {
                // Removes the item of the page currently shown. When it was the only item, the
                // pager is hidden, the empty view shown and hiddenForEmptyList set, so the next
                // non-empty setData makes the pager visible again.
                int index = this.getCurrentItem();
                if (index == 0 && listData.size() == 1) {
                    setEmptyView(true);
                    this.setVisibility(View.GONE);
                    hiddenForEmptyList = true;
                }
                if (listData != null) {
                    listData.remove(index);
                } else {
                    setEmptyView(false);
                    this.setVisibility(View.VISIBLE);
                }
                setData(listData);
            }
            break;
            case SELECT_ROW: {
                int count = getAdapter().getCount();
                int intRowPosition = 0;
                try {
                    // A parse failure leaves the row at 0. With four pages, "2" jumps straight to
                    // page 2 and "7" is ignored.
                    intRowPosition = NumberFormat.getInstance(Locale.getDefault()).parse(value).intValue();
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                if (intRowPosition >= 0 && intRowPosition <= (count - 1)) {
                    if (count >= 0) {
                        setCurrentItem(intRowPosition, false);
                        // The jump is not animated, so the fragment is notified of completion
                        // right away.
                        onAnimationCompleted();
                    }
                }
            }
            break;
            case SINGLEROW: {
                // Updates the item of the page currently shown.
                reloadSingleRow(name, value, getCurrentItem());
            }
            break;
            default:
                break;
        }
    }

    public HBGalleryPageAdapter getBaseAdapter() {
        return clsAdapter;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public CITControl getControl() {
        return clsControl;
    }

    @Override
    public View getControlFromPosition(int position, String viewId) {
        // Always returns null, since pages are not looked up by view ID here.
        return null;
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

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    /**
     * Returns the item count as text, so three items give "3". An empty or missing list gives "".
     */
    @Override
    public String getData() {
        if (listData != null && !listData.isEmpty())
            return String.valueOf(listData.size());
        return "";
    }

    public HBGalleryPageAdapter getHBAdapter() {
        return clsAdapter;
    }

    public int getHbCaptionViewResourceId() {
        return hbCaptionViewResourceId;
    }

    public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
        this.hbCaptionViewResourceId = hbCaptionViewResourceId;
    }

    public String getHbCellViewId() {
        return hbCellViewId;
    }

    public String getHbNoRecordsViewId() {
        return hbNoRecordsViewId;
    }

    @Override
    public String getJSONData() {
        // Always returns an empty string.
        String JSONData = "";
        return JSONData;
    }

    @Override
    public String getKeyNameToData() {

        return keyNameToData;
    }

    @Override
    public String getKeyToDataSource() {
        return strDataFileName;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {

        return listData;
    }

    public ArrayList<Object> getListData() {
        return listData;
    }

    public String getHbDetailData() {
        return hbDetailData;
    }

    public void setHbDetailData(String hbDetailData) {
        this.hbDetailData = hbDetailData;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapSelectedItemData;
    }

    public IPageChangeCallBack getPagechangeListner() {
        return pagechangeListner;
    }

    public IViewPagerLoadEvent getPagerLoadItemViewEvent() {
        return pagerLoadItemViewEvent;
    }

    public int getPresetImageDrawable() {
        return presetImageDrawable;
    }

    public ControlDetails getRowControlDetails() {
        return rowControlDetails;
    }

    public void setRowControlDetails(ControlDetails rowControlDetails) {
        this.rowControlDetails = rowControlDetails;
    }

    /**
     * Wraps the item at position in a one-element list, or returns an empty list when there is no
     * data. position must be within the list.
     */
    public ArrayList<Object> getSelectedInputData(int position) {
        ArrayList<Object> arlInputData = new ArrayList<Object>();
        if (listData != null && listData.size() > 0) {
            arlInputData.add(listData.get(position));
        }
        return arlInputData;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedPosition;
    }

    public int getSlideShowIntervalInMillis() {
        return slideShowIntervalInMillis;
    }

    public ConfigTags.SOURCE_TYPE getSourceType() {
        return eSourceType;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    public boolean isPageChangeOnSwipe() {
        return pageChangeOnSwipe;
    }

    public boolean isSlideShow() {
        return slideShow;
    }

    public boolean isSlideShowRepeat() {
        return isSlideShowRepeat;
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    /**
     * Needs both citCoreFragment and clsAdapter, and passes the current page's input parameters
     * with this control's entry.
     */
    public void onAnimationCompleted() {
        CITControl baseControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        ArrayList<Object> arList = clsAdapter.getCurrentItemInputParams();
        citCoreFragment.onAnimationComplete(baseControl, arList);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With page change on swipe disabled, this returns false, so the pager never starts a
            // drag and touches go to its children. Exceptions from super are printed and treated
            // as not intercepted.
            if (isPageChangeOnSwipe())
                return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The gesture detector sees events only on this path. With swiping disabled, returning
            // false leaves every touch to other views.
            if (isPageChangeOnSwipe()) {
                mGestureDetector.onTouchEvent(ev);
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void removeAnimation(String referenceFor, String animationTyupe, String parms, String time, String counter) {

    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    @Override
    public void setData(String data) {
    }

    public void setDataFileName(String strDataFileName) {
        this.strDataFileName = strDataFileName;
    }

    public void setHbCellViewId(String hbCellViewId) {
        this.hbCellViewId = hbCellViewId;
    }

    public void setHbNoRecordsViewId(String hbNoRecordsViewId) {
        this.hbNoRecordsViewId = hbNoRecordsViewId;
    }

    public void setMapData(LinkedHashMap<String, Object> result) {
        mapSelectedItemData = result;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // ViewPager keeps a single listener through this call, so setting another one replaces the
        // pageChangeListener installed by initGallerySlideShow.
        super.setOnPageChangeListener(listener);
    }

    public void setOnPagerItemLoadListner(IViewPagerLoadEvent pagerItemViewEvent) {
        this.pagerLoadItemViewEvent = pagerItemViewEvent;
    }

    public void setOnSwipeListener(OnViewPagerSwipeListener swipeListener) {
        viewPagerSwipeListener = swipeListener;
    }

    public void setPageChangeOnSwipe(boolean pageChangeOnSwipe) {
        this.pageChangeOnSwipe = pageChangeOnSwipe;
    }

    /**
     * Also updates the current adapter, and setData passes the field to every later adapter.
     */
    public void setPageItemClick(IPagerItemClickListner pageItemClick) {
        this.pageItemClick = pageItemClick;

        if (clsAdapter != null) {
            clsAdapter.setPageItemClick(pageItemClick);
        }
    }

    public void setPagechangeListner(IPageChangeCallBack pagechangeListner) {
        this.pagechangeListner = pagechangeListner;
    }

    public void setPresetImageDrawable(int presetImageDrawable) {
        this.presetImageDrawable = presetImageDrawable;
    }

    @Override
    public void setSearchBar(CITSearchBar cityamSearchBar) {

    }

    public void setSelectView(int position) {

    }

    public void setSelectViewByKey(String value) {

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void setSelectedRowItemPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Moves one page from getCurrentItem rather than from currentPagePosition, so on page 2
     * backward goes to 1 and forward goes to 3.
     */
    @Override
    public void setSelectionNavigation(boolean isForward) {
        int gotoCurrentPosition = 0;

        if (isForward) {
            gotoCurrentPosition = getCurrentItem() + 1;
        } else {
            gotoCurrentPosition = getCurrentItem() - 1;

        }
        if (gotoCurrentPosition > -1 && gotoCurrentPosition <= getBaseAdapter().getCount()) {
            setCurrentItem(gotoCurrentPosition);
        }
    }

    @Override
    public void setValueToListData(String key, String value, String type, int position, View listRowView) {

    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }


    /**
     * Read by the page transformer on every frame.
     */
    public ConfigTags.HBVIEWPAGER_ANIMATIONS getAnimationOnPageTransform() {
        return animationOnPageTransform;
    }

    public void setAnimationOnPageTransform(ConfigTags.HBVIEWPAGER_ANIMATIONS animationOnPageTransform) {
        this.animationOnPageTransform = animationOnPageTransform;
    }

    public void setSlideShow(boolean slideShow) {
        this.slideShow = slideShow;
    }

    public void setSlideShowRepeat(boolean isSlideShowRepeat) {
        this.isSlideShowRepeat = isSlideShowRepeat;
    }

    public void setSlideShowIntervalInMillis(int slideShowIntervalInMillis) {
        this.slideShowIntervalInMillis = slideShowIntervalInMillis;
    }

    public void setSourceType(ConfigTags.SOURCE_TYPE eSourceType) {
        this.eSourceType = eSourceType;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    public int getCacheIntervalInMinutes() {
        return cacheIntervalInMinutes;
    }

    public void setCacheIntervalInMinutes(int cacheIntervalInMinutes) {
        this.cacheIntervalInMinutes = cacheIntervalInMinutes;
    }

    public CirclePageIndicator getCirclePagerIndicator() {
        return circlePagerIndicator;
    }

    public void setCirclePagerIndicator(
            CirclePageIndicator circlePagerIndicator) {
        this.circlePagerIndicator = circlePagerIndicator;
    }

    public String getHbPagerIndicator() {
        return hbPagerIndicator;
    }

    public void setHbPagerIndicator(String hbPagerIndicator) {
        this.hbPagerIndicator = hbPagerIndicator;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public void setListItemControlListner(IListItemControlCallback listItemControlListner) {
        this.listIListItemControlCallback = listItemControlListner;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public String getListSelectionViewId() {
        return null;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public String getHbMultipleSelectionSessionKey() {
        return "";
    }

    public String getMultiSelectionKeysJSON() {
        return "";
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    public CITCoreFragment getCITCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public void handleControlData(Object result, String controlID, boolean isRefresh, String strPassedKey) {
        String strControlIDText = getCommonHbControlDetails().getControlIDText();

        // Data addressed to this control, or sent while this control has no ID, is always loaded.
        // Data from another control is loaded only when no load event is configured for this one.
        if (CITActivity.isEmpty(strControlIDText) || strControlIDText.equalsIgnoreCase(controlID)) {
            handleLoadEventData(result);
        } else {
            // Data from another control is only used when no load event is configured for this control
            boolean isConfigured = HiddenConditionUtils.isControlLoadEventConfigured(strControlIDText, getCoreFragment());
            if (!isConfigured) {
                handleLoadEventData(result);
            }
        }

    }

    /**
     * Must run before data arrives, since setData, clicks and onAnimationCompleted use the
     * fragment. It also resolves clsControl from this control's ID.
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        clsControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());

    }

    @Override
    public Object getItem(int position) {
        // Reads from the adapter's own list rather than listData, and returns null before any
        // adapter exists.
        if (getHBAdapter() != null && getHBAdapter().getListViewData() != null) {
            return getHBAdapter().getListViewData().get(position);
        }
        return null;
    }

    @Override
    public int getViewPositionFromList(View v) {
        // The view is ignored, and the tracked page position is returned for any view.
        return currentPagePosition;
    }

    @Override
    public Drawable getBgDrawable() {
        // Always returns null.
        return null;
    }

}
