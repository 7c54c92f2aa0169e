/*
 * The adapter is wrapped in RecyclerViewPagerAdapterProxy, and the proxy, the helper and the
 * layout manager are kept agreeing on visible child count and span count, whichever setter runs
 * first. Each gesture is measured from the position recorded at ACTION_DOWN. A fling scrolls by
 * the helper's count; otherwise ACTION_UP scrolls a page on or back, or returns to the start.
 * Every scroll goes through smoothScrollToPosition. When scrolling goes idle, the new first
 * visible position is stored, reported and later saved with the instance state.
 */
package com.teldavo.widgets.citgridview.pager;

import android.content.Context;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that moves page by page: each item fills the pager divided by the visible child
 * count, a drag past the threshold or a fling turns the page, and the page change is reported.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void onPageChanged(int newPosition);
    }

    private final RecyclerViewPagerHelper mHelper;
    private RecyclerViewPagerAdapterProxy mAdapterProxy;
    private OnPageChangedListener mPageChangeListener;
    private int mVisibleChildCount = 1;
    private int mSpanCount = 1;
    private int mCurrentPosition;
    /**
     * Position at ACTION_DOWN; drag and fling targets are both counted from it.
     */
    private int mStartPosition;
    private float mDownX;
    private float mDownY;
    /**
     * Set by fling() during RecyclerView's ACTION_UP handling and cleared right after, so a flung
     * gesture is not scrolled a second time by onTouchEvent.
     */
    private boolean mFlung;

    public RecyclerViewPager(Context context) {
        super(context);
        mHelper = new RecyclerViewPagerHelper(this);
    }

    public RecyclerViewPagerHelper getRecyclerViewPagerHelper() {
        return mHelper;
    }

    public RecyclerView.Adapter getAdapterProxy() {
        return mAdapterProxy;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        // A new proxy is made on each call and given the current counts, so setVisibleChildCount
        // and setLayoutManager may run before or after this.
        mAdapterProxy = new RecyclerViewPagerAdapterProxy(this);
        mAdapterProxy.setAdapter(adapter);
        mAdapterProxy.setVisibleChildCount(mVisibleChildCount);
        mAdapterProxy.setSpanCount(mSpanCount);
        super.setAdapter(mAdapterProxy);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // GridLayoutManager is a LinearLayoutManager, so grids pass their orientation too; other
        // managers keep the helper's previous orientation and count as one span.
        if (layout instanceof LinearLayoutManager) {
            mHelper.setOrientation(((LinearLayoutManager) layout).getOrientation());
        }
        mSpanCount = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1;
        mHelper.setSpanCount(mSpanCount);
        if (mAdapterProxy != null) {
            mAdapterProxy.setSpanCount(mSpanCount);
        }
    }

    public void setVisibleChildCount(int visibleChildCount) {
        mVisibleChildCount = Math.max(1, visibleChildCount);
        mHelper.setVisibleChildCount(mVisibleChildCount);
        if (mAdapterProxy != null) {
            mAdapterProxy.setVisibleChildCount(mVisibleChildCount);
        }
    }

    public void setPageChangeListener(OnPageChangedListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Prefers the first visible child's adapter position and falls back to the last settled one
     * when there is no child or it has no position yet.
     */
    public int getCurrentPosition() {
        View child = mHelper.getCurrentFirstVisibleChild();
        if (child != null && getChildAdapterPosition(child) != NO_POSITION) {
            return getChildAdapterPosition(child);
        }
        return mCurrentPosition;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHelper.updateConfiguration();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded here because a child may consume ACTION_DOWN, and then this view's onTouchEvent
        // never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mStartPosition = getCurrentPosition();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // super runs first because RecyclerView calls fling() from its ACTION_UP handling, and
        // that must set mFlung before it is checked below.
        boolean handled = super.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!mFlung) {
                // One page is visible count times span count: with 3 visible, 2 spans and a start
                // of 6, a triggered drag targets 12 one way and 0 the other.
                int page = mVisibleChildCount * mSpanCount;
                float dx = e.getX() - mDownX, dy = e.getY() - mDownY;
                int target = mStartPosition;
                if (mHelper.isLeftScrollTriggered(dx) || mHelper.isUpScrollTriggered(dy)) {
                    target += page;
                } else if (mHelper.isRightScrollTriggered(dx) || mHelper.isDownScrollTriggered(dy)) {
                    target -= page;
                }
                // A drag below the threshold still scrolls, back to mStartPosition, so the list
                // returns to the page it started on.
                smoothScrollToPosition(target);
            }
            mFlung = false;
        }
        return handled;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // super.fling is never called, so the page scroll below is the only motion. For example,
        // with 2 visible, 1 span and a start of 4, a helper count of 0 and a velocity of 500
        // target 6, while a zero velocity on the scroll axis stays at 4.
        mFlung = true;
        int flingCount = mHelper.getFlingCountWithVelocity(velocityX, velocityY);
        if (flingCount == 0) {
            // a slow fling turns one page in its direction
            int velocity = getLayoutManager() != null && getLayoutManager().canScrollHorizontally() ? velocityX : velocityY;
            flingCount = Integer.signum(velocity) * mVisibleChildCount * mSpanCount;
        }
        smoothScrollToPosition(mStartPosition + flingCount);
        return true;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (getAdapter() == null || getLayoutManager() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        // SNAP_TO_START lines the target item up with the list's start edge, so a page begins
        // exactly there.
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is 0.125, so a 1080-pixel page takes
                // about 135 ms.
                return 60f / displayMetrics.densityDpi;
            }
        };
        // Drag and fling targets can fall outside the adapter, so they pass through
        // getTargetPositionSafely with the item count first.
        scroller.setTargetPosition(mHelper.getTargetPositionSafely(position, getAdapter().getItemCount()));
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int position = getCurrentPosition();
            // Only a settled position that differs from the stored one is stored and reported, so
            // repeated idle states give one callback.
            if (position != mCurrentPosition) {
                mCurrentPosition = position;
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageChanged(position);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new RecyclerViewPagerSavedState(super.onSaveInstanceState(), mCurrentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof RecyclerViewPagerSavedState) {
            super.onRestoreInstanceState(((RecyclerViewPagerSavedState) state).getSuperState());
            mCurrentPosition = ((RecyclerViewPagerSavedState) state).getLastScrollPosition();
            // Jumps to the saved position without animation; a state of any other type goes to
            // super unchanged.
            scrollToPosition(mCurrentPosition);
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
