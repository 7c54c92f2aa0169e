/*
 * setViewsToUse inflates the layout and finds the bubble and handle, and setRecyclerView attaches
 * a scroll listener. onSizeChanged supplies the height that every position is scaled by. The
 * handle moves by two paths: list scrolls through onScrolled, and finger drags through
 * onTouchEvent, which also scrolls the list. The handle's selected state marks a drag and mutes
 * the scroll path meanwhile. Until a handle has been found, touches fall back to LinearLayout and
 * scroll updates are ignored.
 */
package com.teldavo.widgets.citlistview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.screennavigation.CITCoreActivity;

/**
 * Fast-scroll bar beside a RecyclerView: dragging the handle scrolls the list, and while dragging
 * (or always, with indexing) the bubble shows the adapter's label for the position.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    /** An adapter that labels its positions for the bubble. */
    public interface FastScroller {
        String getFastScrollText(int position);
    }

    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;
    /**
     * Own height from onSizeChanged; while 0, before the first layout, both handle and list
     * position stay at 0.
     */
    private int height;
    /**
     * With indexing, the bubble stays shown after a drag and also follows list scrolls.
     */
    private boolean isIndexing;
    private boolean isDisabled;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Skipped while the handle is selected, so scrolls caused by the drag don't pull the
            // handle away from the finger.
            if (handle == null || handle.isSelected()) {
                return;
            }
            int offset = rv.computeVerticalScrollOffset();
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            // The handle follows the scroll fraction: height 1000, offset 300 and range 1500
            // centre it at 200, and content that fits (range 0) keeps it at the top.
            setBubbleAndHandlePosition(range <= 0 ? 0 : height * (float) offset / range);
            if (isIndexing && bubble != null && rv.getAdapter() instanceof FastScroller && rv.getChildCount() > 0) {
                int position = rv.getChildAdapterPosition(rv.getChildAt(0));
                if (position != RecyclerView.NO_POSITION) {
                    bubble.setText(((FastScroller) rv.getAdapter()).getFastScrollText(position));
                    bubble.setVisibility(VISIBLE);
                }
            }
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setViewsToUse(int layoutResId, int bubbleResId, int handleResId, CITCoreActivity citCoreActivity) {
        LayoutInflater.from(citCoreActivity).inflate(layoutResId, this, true);
        bubble = (TextView) findViewById(bubbleResId);
        if (bubble != null) {
            bubble.setVisibility(INVISIBLE);
        }
        handle = findViewById(handleResId);
    }

    public void setColor(int highlightedBarColor, int textColor, int backgroundColor) {
        if (handle != null) {
            handle.setBackgroundColor(highlightedBarColor);
        }
        if (bubble != null) {
            bubble.setTextColor(textColor);
            GradientDrawable background = new GradientDrawable();
            background.setColor(backgroundColor);
            bubble.setBackground(background);
        }
    }

    public void setIndexing(boolean isIndexing) {
        this.isIndexing = isIndexing;
    }

    public void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    /**
     * Detaches from the previous list first, so only one list drives the handle; null just
     * detaches.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(onScrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDisabled || handle == null || recyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down left of the handle (less its left padding) returns false, so this view
                // gets none of that gesture; a down on the handle selects it and falls through to
                // jump at once.
                if (event.getX() < handle.getX() - handle.getPaddingLeft()) {
                    return false;
                }
                handle.setSelected(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setBubbleAndHandlePosition(event.getY());
                setRecyclerViewPosition(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                if (bubble != null && !isIndexing) {
                    bubble.setVisibility(INVISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setRecyclerViewPosition(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // The handle was already moved for this y. At the top it gives 0, and touching the bottom
        // it gives 1, so both ends are reachable. Between them y/height is used: y 430 of 1000
        // with 50 items gives 21.
        float proportion = handle.getY() == 0 ? 0 : handle.getY() + handle.getHeight() >= height ? 1 : y / height;
        // Clamped because proportion 1 gives itemCount, one past the last index.
        int position = Math.max(0, Math.min(itemCount - 1, (int) (proportion * itemCount)));
        recyclerView.scrollToPosition(position);
        if (bubble != null && adapter instanceof FastScroller) {
            bubble.setText(((FastScroller) adapter).getFastScrollText(position));
            bubble.setVisibility(VISIBLE);
        }
    }

    private void setBubbleAndHandlePosition(float y) {
        int handleHeight = handle.getHeight();
        // Centres the handle on y within [0, height - handle height]: height 1000, handle 100 and
        // y 980 give 930, clamped to 900.
        handle.setY(Math.max(0, Math.min(height - handleHeight, y - handleHeight / 2f)));
        if (bubble != null) {
            int bubbleHeight = bubble.getHeight();
            // The bubble's bottom sits at y, kept below the top and at least half a handle above
            // the bottom.
            bubble.setY(Math.max(0, Math.min(height - bubbleHeight - handleHeight / 2f, y - bubbleHeight)));
        }
    }
}
