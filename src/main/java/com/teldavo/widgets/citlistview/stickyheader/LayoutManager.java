/*
 * Lays out items top to bottom in rows, tracked by an anchor: the first row's position and its top
 * offset. onLayoutChildren and scrollVerticallyBy both scrap every child and call fill. fill lays
 * rows down from the anchor, moves the anchor past rows that end above the top and pins the last
 * row to the bottom. It then fills rows upward until the top is covered, and finally pins the
 * sticky header. rowStart and layoutRow group items into rows from getColumns and firstPosition.
 * scrollToPosition only stores pendingPosition, which the next onLayoutChildren consumes.
 */
package com.teldavo.widgets.citlistview.stickyheader;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Vertical layout manager with sticky section headers. Items carry LayoutParams that name their
 * section's first position, whether they are its header, and their section layout (LinearSLM: one
 * item per row; GridSLM: rows of numColumns cells). The header of the section at the top stays
 * pinned to the top until the next header pushes it away.
 */
public class LayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /** Position of the first row laid out, and its top relative to the top padding. */
    private int anchorPosition;
    /**
     * Negative when the anchor row is partly scrolled off. After fill it is never above zero,
     * because the upward pass covers the top or reaches position 0, and position 0 is clamped to
     * 0.
     */
    private int anchorOffset;
    /**
     * Set by scrollToPosition and cleared by the next onLayoutChildren, which puts that position's
     * row at the top with offset 0.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * The view pinned by the last fill, or null. It overlaps the items under it, so the find
     * methods skip it.
     */
    private View stickyHeader;

    public LayoutManager(Context context) {
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        /**
         * True for a section's header, which always takes a full-width row of its own because
         * getColumns returns 1 for it.
         */
        private boolean isHeader;
        /**
         * Position of the first item of the section, which is the header when the section has one.
         * Items of one row must share it.
         */
        private int firstPosition;
        private int slm = LinearSLM.ID;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Copies margins from any MarginLayoutParams source, and the section fields only when the
         * source is this type.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) source;
                isHeader = params.isHeader;
                firstPosition = params.firstPosition;
                slm = params.slm;
            }
        }

        public boolean isHeader() {
            return isHeader;
        }

        public void setHeader(boolean isHeader) {
            this.isHeader = isHeader;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }

        /**
         * Only a non-header item with slm GridSLM.ID whose params object is a GridSLM.LayoutParams
         * gets more than one column. Plain params with setSlm(GridSLM.ID) still give 1.
         */
        int getColumns() {
            return !isHeader && slm == GridSLM.ID && this instanceof GridSLM.LayoutParams ? ((GridSLM.LayoutParams) this).getNumColumns() : 1;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        // An empty adapter drops every view and resets the anchor, so a later non-empty layout
        // starts at the top.
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            anchorPosition = 0;
            anchorOffset = 0;
            return;
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            anchorPosition = pendingPosition;
            anchorOffset = 0;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        // Scrapped views are reused by fill through the recycler. The anchor is clamped to the
        // item range and snapped to its row start; for example, anchor 7 in a 3-column grid
        // starting at 5 becomes 5 + (2/3)*3 = 5.
        detachAndScrapAttachedViews(recycler);
        anchorPosition = rowStart(recycler, Math.max(0, Math.min(anchorPosition, count - 1)));
        fill(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        // A positive dy scrolls the content up, so the anchor row moves up by dy before the rows
        // are rebuilt.
        anchorOffset -= dy;
        detachAndScrapAttachedViews(recycler);
        int shift = fill(recycler, state);
        // Views still in scrap after fill were not re-added, so they are recycled here. The list
        // is copied because recycling changes the scrap list.
        for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        // Returns the distance actually scrolled. Example: dy=100 with 40px left below; fill
        // leaves a 60px gap, shift=60, and 100-60=40 is returned. At the top, dy=-100 with 30px
        // left above gives shift=-70 and returns -30.
        return dy - shift;
    }

    /** Lays out the rows that cover the view from the anchor; returns how far it moved them back. */
    private int fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        int top = getPaddingTop();
        int limit = getHeight() - getPaddingBottom();
        // Cleared because the final step, layoutStickyHeader, sets it again only when a header is
        // pinned.
        stickyHeader = null;
        // rows from the anchor down
        int y = top + anchorOffset;
        int p = anchorPosition;
        while (p < count && y < limit) {
            int first = getChildCount();
            int[] row = layoutRow(recycler, p, y, false);
            // A row whose bottom is at or above the top is removed and the anchor moves to the
            // next row, keeping that row's top as the offset. The last row (row[0] == count) is
            // always kept, so the list never lays out nothing.
            if (y + row[1] <= top && row[0] < count) {
                while (getChildCount() > first) {
                    removeAndRecycleViewAt(getChildCount() - 1, recycler);
                }
                anchorPosition = row[0];
                anchorOffset = y + row[1] - top;
            }
            y += row[1];
            p = row[0];
        }
        int shift = 0;
        // The items ran out above the bottom edge, so all rows are moved down by the gap; the last
        // row then ends at the bottom padding.
        if (p >= count && y < limit) {
            shift = limit - y;
            offsetChildrenVertical(shift);
            anchorOffset += shift;
        }
        // rows above the anchor
        int rowTop = top + anchorOffset;
        // Adds rows above the anchor until the top edge is covered or position 0 is reached. Each
        // row's bottom sits at the previous row's top.
        while (rowTop > top && anchorPosition > 0) {
            int start = rowStart(recycler, anchorPosition - 1);
            rowTop -= layoutRow(recycler, start, rowTop, true)[1];
            anchorPosition = start;
            anchorOffset = rowTop - top;
        }
        // Position 0 starts below the top padding, so everything is pulled up to start at the top,
        // and the returned shift drops by the same amount.
        if (anchorPosition == 0 && anchorOffset > 0) {
            offsetChildrenVertical(-anchorOffset);
            shift -= anchorOffset;
            anchorOffset = 0;
        }
        layoutStickyHeader(recycler, count);
        return shift;
    }

    /** Adds the views of the row starting at start; returns {end position, row height}. */
    private int[] layoutRow(RecyclerView.Recycler recycler, int start, int y, boolean above) {
        // The first view decides the column count. Further items join the row while they have the
        // same count and the same section, up to that count. Example: 3 columns and a section with
        // two items left gives a row of 2, with the third cell empty.
        View firstView = recycler.getViewForPosition(start);
        LayoutParams firstParams = params(firstView);
        int columns = firstParams == null ? 1 : firstParams.getColumns();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer division; the remainder pixels stay unused at the right edge.
        int cellWidth = width / columns;
        ArrayList<View> views = new ArrayList<View>();
        views.add(firstView);
        int end = start + 1;
        while (views.size() < columns && end < getItemCount()) {
            View view = recycler.getViewForPosition(end);
            LayoutParams lp = params(view);
            if (lp == null || lp.getColumns() != columns || lp.getFirstPosition() != firstParams.getFirstPosition()) {
                // The item that does not fit this row is bound but not added, so it is handed back
                // to the recycler.
                recycler.recycleView(view);
                break;
            }
            views.add(view);
            end++;
        }
        int height = 0;
        for (View view : views) {
            if (above) {
                // Rows built upward are inserted at child index 0, so child order stays top to
                // bottom.
                addView(view, 0);
            } else {
                addView(view);
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Width is exact: the cell minus horizontal margins, floored at 0 so wide margins
            // cannot give a negative spec.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY);
            int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height, true);
            view.measure(widthSpec, heightSpec);
            // The row height is its tallest child plus vertical margins; every child of the row
            // starts at the same top.
            height = Math.max(height, getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin);
        }
        // A row built upward ends at y; a row built downward starts there.
        int rowTop = above ? y - height : y;
        int left = getPaddingLeft();
        for (View view : views) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutDecorated(view, left + lp.leftMargin, rowTop + lp.topMargin,
                    left + lp.leftMargin + getDecoratedMeasuredWidth(view), rowTop + lp.topMargin + getDecoratedMeasuredHeight(view));
            left += cellWidth;
        }
        // end is exclusive, so it is the start position of the next row.
        return new int[]{end, height};
    }

    /** First position of the row that holds position. */
    private int rowStart(RecyclerView.Recycler recycler, int position) {
        LayoutParams lp = paramsAt(recycler, position);
        // Full-width items are their own row.
        if (lp == null || lp.getColumns() == 1) {
            return position;
        }
        // A grid counts from the section's first item, skipping a header there because the header
        // has its own row. Example: header at 10, 3 columns, position 15: gridStart 11, 11 +
        // (4/3)*3 = 14.
        int gridStart = lp.getFirstPosition();
        if (gridStart >= 0 && gridStart < position) {
            LayoutParams first = paramsAt(recycler, gridStart);
            if (first != null && first.isHeader()) {
                gridStart++;
            }
        }
        if (gridStart < 0 || gridStart > position) {
            return position;
        }
        return gridStart + (position - gridStart) / lp.getColumns() * lp.getColumns();
    }

    /** Pins the header of the top section to the top, pushed up by the next header. */
    private void layoutStickyHeader(RecyclerView.Recycler recycler, int count) {
        // The section shown at the top decides the header. Its header is bound and added if it was
        // scrolled away; if the section's first item is not a header, nothing is pinned.
        View top = findTopView();
        if (top == null || params(top) == null) {
            return;
        }
        int sectionFirst = params(top).getFirstPosition();
        if (sectionFirst < 0 || sectionFirst >= count) {
            return;
        }
        View header = findViewByPosition(sectionFirst);
        if (header == null) {
            header = recycler.getViewForPosition(sectionFirst);
            LayoutParams lp = params(header);
            if (lp == null || !lp.isHeader()) {
                recycler.recycleView(header);
                return;
            }
            addView(header);
            measureChildWithMargins(header, 0, 0);
        } else {
            LayoutParams lp = params(header);
            if (lp == null || !lp.isHeader()) {
                return;
            }
            // Detaching and attaching moves an existing header to the end of the child list, so it
            // draws over the items beneath it.
            detachView(header);
            attachView(header);
        }
        int height = getDecoratedMeasuredHeight(header);
        int y = getPaddingTop();
        // A later header entering the pinned header's height pushes it up. Example: height 50 and
        // the next header's top at 30 (no padding) give y = -20.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = params(child);
            if (child != header && lp != null && lp.isHeader() && getPosition(child) > sectionFirst
                    && getDecoratedTop(child) < y + height) {
                y = Math.min(y, getDecoratedTop(child) - height);
            }
        }
        layoutDecorated(header, getPaddingLeft(), y, getPaddingLeft() + getDecoratedMeasuredWidth(header), y + height);
        stickyHeader = header;
    }

    private View findTopView() {
        View top = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Picks the smallest position among children whose bottom is below the top padding,
            // not simply the first child.
            if (getDecoratedBottom(child) > getPaddingTop() && (top == null || getPosition(child) < getPosition(top))) {
                top = child;
            }
        }
        return top;
    }

    /** The params of the item at position, binding it if it is not laid out. */
    private LayoutParams paramsAt(RecyclerView.Recycler recycler, int position) {
        // An item that is not laid out is bound only to read its params and is then recycled, so
        // rowStart can cost a bind per call.
        View view = findViewByPosition(position);
        if (view != null) {
            return params(view);
        }
        view = recycler.getViewForPosition(position);
        LayoutParams lp = params(view);
        recycler.recycleView(view);
        return lp;
    }

    private static LayoutParams params(View view) {
        return view.getLayoutParams() instanceof LayoutParams ? (LayoutParams) view.getLayoutParams() : null;
    }

    public int findFirstVisibleItemPosition() {
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The sticky header is left out because it stands over other items.
            if (child != stickyHeader && getDecoratedBottom(child) > getPaddingTop() && getDecoratedTop(child) < getHeight() - getPaddingBottom()
                    && (first == RecyclerView.NO_POSITION || getPosition(child) < first)) {
                first = getPosition(child);
            }
        }
        return first;
    }

    public int findLastCompletelyVisibleItemPosition() {
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Counts only children lying wholly between the top and bottom padding; returns
            // NO_POSITION when none do.
            if (child != stickyHeader && getDecoratedTop(child) >= getPaddingTop() && getDecoratedBottom(child) <= getHeight() - getPaddingBottom()) {
                last = Math.max(last, getPosition(child));
            }
        }
        return last;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Gives only a direction: -1 when the target is before the first visible item, otherwise
        // 1. Returns null while nothing is laid out.
        int first = findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        return new PointF(0, targetPosition < first ? -1 : 1);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // Scrollbar values are in items, not pixels: offset is the first visible position, extent
        // is the number of children, and range is the item count.
        return Math.max(0, findFirstVisibleItemPosition());
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getChildCount();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return state.getItemCount();
    }
}
