/*
 * Computes the geometry used to snap a RecyclerView to pages: drag thresholds, a probe point
 * marking the current item, and fling velocity turned into an item count. The caller sets
 * orientation, span count and visible child count. Thresholds and the probe point are cached from
 * the RecyclerView's size at the time they are computed, so updateConfiguration must run once the
 * view has been laid out and again after a size change. Before that they hold values from the old
 * size, or zero if computed before layout.
 */
package com.teldavo.widgets.citgridview.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPagerHelper {

    private RecyclerView mRecyclerView;

    private int mItemCenterPositionX;
    private int mItemCenterPositionY;

    /**
     * Fraction of one item's size a drag must cover, used only while a single child is visible.
     */
    private float mSlidingThreshold = 0.25F;

    // 可见的子View个数
    // 默认是1
    private int mVisibleChildCount = 1;
    // 水平方向的滑动阈值：如果滑动位移超过这个值，就触发翻页
    private float mHorizontalSlidingThreshold;
    // 垂直方向的滑动阈值：如果滑动位移超过这个值，就触发翻页
    private float mVerticalSlidingThreshold;

    private int mOrientation;
    private int spanCount;

    public RecyclerViewPagerHelper(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    private void initCenterParentPosition() {
        // The probe point is the center of the first slot, in the RecyclerView's own coordinates.
        // With width 1000 and two visible children it sits at 250.
        mItemCenterPositionX = mRecyclerView.getWidth() / (mVisibleChildCount * 2);
        mItemCenterPositionY = mRecyclerView.getHeight() / (mVisibleChildCount * 2);
    }

    /**
     * Example: inner width 960 with one child and 0.25 gives 240; with two children each is 480
     * wide and the threshold is fixed at half of that, 240, whatever mSlidingThreshold is.
     */
    private void initSlidingThreshold() {
        int childWidth = (mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft()
                - mRecyclerView.getPaddingRight()) / mVisibleChildCount;
        int childHeight = (mRecyclerView.getHeight() - mRecyclerView.getPaddingTop()
                - mRecyclerView.getPaddingBottom()) / mVisibleChildCount;

        mHorizontalSlidingThreshold = mVisibleChildCount == 1 ? childWidth * mSlidingThreshold : childWidth * 0.5F;
        mVerticalSlidingThreshold = mVisibleChildCount == 1 ? childHeight * mSlidingThreshold : childHeight * 0.5F;
    }

    /**
     * A child matches when it spans the probe point, with both edges inclusive, so a child whose
     * edge sits exactly on the point also counts.
     */
    private boolean isChildVisible(View childView) {
        switch (mOrientation) {
            case RecyclerView.HORIZONTAL:
                return childView.getLeft() <= mItemCenterPositionX && childView.getRight() >= mItemCenterPositionX;

            case RecyclerView.VERTICAL:
                return childView.getTop() <= mItemCenterPositionY && childView.getBottom() >= mItemCenterPositionY;

            default:
                break;
        }

        return false;
    }

    /**
     * Returns the child's leading edge along the orientation, relative to the RecyclerView; any
     * other orientation value yields Integer.MIN_VALUE.
     */
    public int getChildCurrentPosition(View childView) {
        switch (mOrientation) {
            case RecyclerView.HORIZONTAL:
                return childView.getLeft();

            case RecyclerView.VERTICAL:
                return childView.getTop();

            default:
                break;
        }

        return Integer.MIN_VALUE;
    }

    /**
     * Checks attached children in child-index order and returns the first that covers the probe
     * point, so on a shared edge the earlier child wins. Returns null when no child is attached or
     * none covers it.
     */
    public View getCurrentFirstVisibleChild() {
        int childCount = mRecyclerView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = mRecyclerView.getChildAt(i);
                if (isChildVisible(childView)) {
                    return childView;
                }
            }
        }

        return null;
    }

    /**
     * Velocity is divided by one item's inner size, then multiplied by the visible count. This
     * rounds toward zero to whole pages of items. Example: inner width 960, two visible, velocityX
     * 2500 gives 2500 / 480 = 5, then 5 * 2 = 10, and with spanCount 3 the result is 30.
     */
    public int getFlingCountWithVelocity(int velocityX, int velocityY) {
        int flingCount = 0;
        switch (mOrientation) {
            case RecyclerView.HORIZONTAL:
                int width = mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
                int itemFlingVelocityUnit = width / mVisibleChildCount;
                flingCount = velocityX / itemFlingVelocityUnit;
                flingCount *= mVisibleChildCount;
                break;
            case RecyclerView.VERTICAL:
                int height = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
                int pageVelocityY = height / mVisibleChildCount;
                flingCount = velocityY / pageVelocityY;
                flingCount *= mVisibleChildCount;
                break;
        }

        // spanCount starts at 0, so the result is 0 until setSpanCount is called.
        return flingCount * spanCount;
    }

    /**
     * Clamps into [0, maxCount - 1]; when maxCount is 0, any non-negative target gives -1.
     */
    public int getTargetPositionSafely(int targetPosition, int maxCount) {
        if (targetPosition < 0) {
            return 0;
        } else if (targetPosition >= maxCount) {
            return maxCount - 1;
        }

        return targetPosition;
    }

    public int getVisibleChildCount() {
        return mVisibleChildCount;
    }

    /**
     * Only a non-negative displacement is checked, and only when the layout manager scrolls
     * vertically; its magnitude must reach the vertical threshold.
     */
    public boolean isDownScrollTriggered(float totalEndX) {
        if (mRecyclerView.getLayoutManager().canScrollVertically() && totalEndX >= 0) {
            float delta = Math.abs(totalEndX);
            if (delta >= mVerticalSlidingThreshold) {
                return true;
            }
        }

        return false;
    }

    /**
     * Mirrors the right check but accepts non-positive displacement; zero passes the sign test for
     * both directions.
     */
    public boolean isLeftScrollTriggered(float totalEndX) {
        if (mRecyclerView.getLayoutManager().canScrollHorizontally() && totalEndX <= 0) {
            float delta = Math.abs(totalEndX);
            if (delta >= mHorizontalSlidingThreshold) {
                return true;
            }
        }

        return false;
    }

    public boolean isRightScrollTriggered(float totalEndX) {
        if (mRecyclerView.getLayoutManager().canScrollHorizontally() && totalEndX >= 0) {
            float delta = Math.abs(totalEndX);

            return delta >= mHorizontalSlidingThreshold;
        }

        return false;
    }

    /**
     * Upward counterpart of the down check: non-positive displacement compared against the
     * vertical threshold.
     */
    public boolean isUpScrollTriggered(float totalEndX) {
        if (mRecyclerView.getLayoutManager().canScrollVertically() && totalEndX <= 0) {
            float delta = Math.abs(totalEndX);

            return delta >= mVerticalSlidingThreshold;
        }

        return false;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Thresholds are recomputed at once from the current size and visible child count.
     */
    public void setSlidingThreshold(float slidingThreshold) {
        mSlidingThreshold = slidingThreshold;
        initSlidingThreshold();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Only the probe point is recomputed here; the thresholds keep the old visible count until
     * updateConfiguration or setSlidingThreshold runs.
     */
    public void setVisibleChildCount(int visibleChildCount) {
        mVisibleChildCount = visibleChildCount;
        initCenterParentPosition();
    }

    public void updateConfiguration() {
        initSlidingThreshold();
        initCenterParentPosition();
    }

}
