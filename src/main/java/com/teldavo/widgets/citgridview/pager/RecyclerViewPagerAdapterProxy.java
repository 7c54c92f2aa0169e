/*
 * Wraps another RecyclerView adapter so a pager can show its items one page slot at a time. Item
 * count, view types, holder creation and binding all go to the wrapped adapter, so setAdapter must
 * be called before the RecyclerView queries the proxy. After each bind the item view gets new
 * layout params sized from the pager's current dimensions and visible child count.
 */
package com.teldavo.widgets.citgridview.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewPagerAdapterProxy<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private RecyclerView.Adapter<VH> mAdapter;
    private RecyclerViewPager mRecyclerViewPager;
    /**
     * Default 1 makes each item fill the whole inner width or height along the scrolling axis.
     */
    private int mVisibleChildCount = 1;
    private int spanCount;

    public RecyclerViewPagerAdapterProxy(RecyclerViewPager recyclerviewPager) {
        this.mRecyclerViewPager = recyclerviewPager;
    }

    public RecyclerView.Adapter<VH> getAdapter() {
        return this.mAdapter;
    }

    public int getItemCount() {
        return this.mAdapter.getItemCount();
    }

    public int getItemViewType(int i) {
        return this.mAdapter.getItemViewType(i);
    }

    public void onBindViewHolder(VH vh, int i) {
        this.mAdapter.onBindViewHolder(vh, i);
        View view = vh.itemView;
        // -1 is MATCH_PARENT, so any axis the layout manager cannot scroll fills the parent, and
        // any params the wrapped adapter set while binding are replaced.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        if (this.mRecyclerViewPager.getLayoutManager().canScrollHorizontally()) {
            // Example: pager width 1000, padding 20 on each side, two visible children gives (1000
            // - 20 - 20) / 2 = 480 per item; integer division drops any remainder.
            layoutParams.width = (this.mRecyclerViewPager.getWidth() - this.mRecyclerViewPager.getPaddingLeft()) - this.mRecyclerViewPager.getPaddingRight();
            layoutParams.width /= this.mVisibleChildCount;
        }

        if (mRecyclerViewPager.getLayoutManager().canScrollVertically()) {
            layoutParams.height = (this.mRecyclerViewPager.getHeight() - this.mRecyclerViewPager.getPaddingTop()) - this.mRecyclerViewPager.getPaddingBottom();
            layoutParams.height /= this.mVisibleChildCount;
        }
        view.setLayoutParams(layoutParams);
    }

    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.mAdapter.onCreateViewHolder(viewGroup, i);
    }

    public void setAdapter(RecyclerView.Adapter<VH> adapter) {
        this.mAdapter = adapter;
    }

    // 列表列数
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setVisibleChildCount(int i) {
        this.mVisibleChildCount = i;
    }
}
