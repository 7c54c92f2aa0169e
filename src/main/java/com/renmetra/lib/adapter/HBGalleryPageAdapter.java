/*
 * Builds ViewPager pages from a layout resource named at run time, one per list entry, and binds
 * each page to its entry. instantiateItem inflates the page, asks GetControlsFromXML for its
 * controls, and keeps page and controls in two SparseArrays keyed by position. bindPage then
 * pushes the entry into the controls and registers them with the fragment. destroyItem drops both
 * entries, so only pages the pager currently holds can be rebound. setPrimaryItem tracks the
 * selected page, which getListRowControlsDetails reads, while the current-item helpers ask the
 * pager directly.
 */
package com.renmetra.lib.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Pages of an {@link HBViewPager}: one page per list item, each the pager's cell layout with its
 * controls registered on the screen and bound to the item.
 */
public class HBGalleryPageAdapter extends PagerAdapter {
    private final CITCoreActivity citCoreActivity;
    private final CITCoreFragment citCoreFragment;
    private final String cellViewId;
    private final HBViewPager viewPager;
    private ArrayList<Object> listData;
    private final SparseArray<View> pageViews = new SparseArray<View>();
    private final SparseArray<ControlDetails> pageControls = new SparseArray<ControlDetails>();
    private HBViewPager.IPagerItemClickListner pageItemClick;
    private View selectedView;
    /**
     * Last position the pager made primary; it is 0 before any page is set.
     */
    private int selectedPosition;
    /**
     * Becomes true once the first page has been instantiated and then stays true.
     */
    private boolean initialized;

    public HBGalleryPageAdapter(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment,
                                ArrayList<Object> listData, String cellViewId, HBViewPager viewPager) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
        this.listData = listData;
        this.cellViewId = cellViewId;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Resolves the cell layout by name on every call; an unknown name gives 0, and the inflate
        // call below then throws.
        int layoutId = citCoreActivity.getResources().getIdentifier(cellViewId, "layout", citCoreActivity.getPackageName());
        final View page = LayoutInflater.from(citCoreActivity).inflate(layoutId, container, false);
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(citCoreActivity, citCoreFragment);
        getControlsFromXML.setListCollectionIdName(viewPager.getCommonHbControlDetails().getControlIDText());
        // Both arrays must be filled before bindPage, which returns early when either entry is
        // missing.
        pageControls.put(position, getControlsFromXML.getTableCellControls(cellViewId, page, citCoreFragment));
        pageViews.put(position, page);
        bindPage(position);
        // The listener keeps the position the page was created for; pages are rebuilt rather than
        // moved, so that position stays correct.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageItemClick != null) {
                    pageItemClick.onPageItemClick(position, page);
                }
            }
        });
        container.addView(page);
        initialized = true;
        return page;
    }

    /** Hands the item of the position to the page's controls (to the root control when it binds its children). */
    private void bindPage(int position) {
        View page = pageViews.get(position);
        ControlDetails controls = pageControls.get(position);
        // Skips positions whose page is not alive, and positions past the end of a list that has
        // shrunk since the page was made.
        if (page == null || controls == null || position >= getCount()) {
            return;
        }
        // Each list entry must be a LinkedHashMap; any other type throws ClassCastException here.
        LinkedHashMap<String, Object> item = (LinkedHashMap<String, Object>) listData.get(position);
        String listId = viewPager.getCommonHbControlDetails().getControlIDText();
        // There are two ways to bind. The root page view gets the whole entry when the cell has a
        // data-source key and the root can take data. Otherwise the loop below hands the entry to
        // each control that names a data key.
        if (!controls.isWithoutKeyToDataSource() && page instanceof ICommonControlWork) {
            ((ICommonControlWork) page).handleControlData(item, listId, true, "");
        } else {
            for (CITControl citControl : controls.getListCITControls()) {
                Object control = citControl.getControlAsObject();
                if (control instanceof HBImageView && !TextUtils.isEmpty(viewPager.getHbDetailData())) {
                    // The image viewer's pages show each item's image under the key the tapped image named.
                    ((HBImageView) control).getCommonHbControlDetails().setHbData(viewPager.getHbDetailData());
                }
                // Controls without a key name are left as inflated.
                if (control instanceof ICommonControlWork && !TextUtils.isEmpty(((ICommonControlWork) control).getKeyNameToData())) {
                    ((ICommonControlWork) control).handleControlData(item, listId, true, "");
                }
            }
        }
        // Registers the page's control map with the fragment on every bind, including rebinds of
        // the same page.
        citCoreFragment.addControlWidget(controls.getMapControl());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the page's view and controls, so later binds of this position do nothing until the
        // pager builds it again.
        container.removeView((View) object);
        pageViews.remove(position);
        pageControls.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so new list
        // data is bound from scratch.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly, not only when the page changes; the stored view and
        // position are what getListRowControlsDetails reads.
        selectedView = (View) object;
        selectedPosition = position;
    }

    public View getSelectedView() {
        return selectedView;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Binds the current page to its item again. */
    public void loadCurrentPage() {
        // Uses the pager's current item, which can differ from selectedPosition until
        // setPrimaryItem next runs.
        bindPage(viewPager.getCurrentItem());
    }

    public void notifySingleRow(int position) {
        // Rebinds only if the page at that position is still alive; positions whose pages are gone
        // are ignored.
        bindPage(position);
    }

    /** The current item, as the one-element input list the actions take. */
    public ArrayList<Object> getCurrentItemInputParams() {
        ArrayList<Object> inputParams = new ArrayList<Object>();
        int position = viewPager.getCurrentItem();
        // Returns an empty list when the current item is out of range, for example when there is
        // no data.
        if (position >= 0 && position < getCount()) {
            inputParams.add(listData.get(position));
        }
        return inputParams;
    }

    /** The controls of the current page. */
    public ArrayList<CITControl> getListRowControlsDetails() {
        ControlDetails controls = pageControls.get(selectedPosition);
        // An empty list when the selected page has been destroyed or none was ever set.
        return controls == null ? new ArrayList<CITControl>() : controls.getListCITControls();
    }

    public ArrayList<Object> getListViewData() {
        return listData;
    }

    public void setListData(ArrayList<Object> listData) {
        // The pager is not notified here; existing pages keep the old data until they are rebound
        // or rebuilt.
        this.listData = listData;
    }

    public void setPageItemClick(HBViewPager.IPagerItemClickListner pageItemClick) {
        this.pageItemClick = pageItemClick;
    }
}
