/*
 * Draws a vertical list picker on a Canvas, using a GestureDetector for drags and a Scroller for
 * flings. Both paths feed scrollBy, which adds to a pixel offset and moves currentItem one step
 * each time the offset passes half an item height, so the centred item changes while the finger or
 * fling is still moving. setCurrentItem clamps to the adapter range and tells the change
 * listeners. Scroll listeners hear a start on the first drag or fling step. They hear a finish
 * when the finger lifts with no fling running, or when the fling ends; at that point the offset
 * snaps back to zero.
 */
package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scrolling picker: shows the adapter's items around the current one, which is drawn
 * between two lines in the centre; dragged or flung, it stops on an item.
 */
public class WheelView extends View {
    /**
     * Rows that the default height fits; onDraw also draws an extra row above and below, so partly
     * visible rows show while scrolling.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    /**
     * Pixel shift of all rows from their resting place, kept within half an item height either way
     * by scrollBy.
     */
    private float offset;
    /**
     * Scroller position already applied, so computeScroll passes only the change since the last
     * frame.
     */
    private int lastFlingY;
    private boolean scrolling;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    private final GestureDetector detector;
    private final Scroller scroller;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private CITCoreActivity coreActivity;
    private CITCoreFragment coreFragment;

    public WheelView(Context context) {
        super(context);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.GRAY);
        // Each row is twice the text size, e.g. 18sp text on a 2x-density screen gives 36px text
        // and 72px rows.
        itemHeight = textPaint.getTextSize() * 2;
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the finger takes over at the current
                // position.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old position minus the new one, so it is negated: dragging down
                // gives a positive dy and moves the rows down.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                // Flings from 0 with very wide bounds; computeScroll turns the scroller's
                // positions into scrollBy steps, and the first and last items stop the wheel.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
        this.coreActivity = coreActivity;
        this.coreFragment = coreFragment;
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps out-of-range requests, e.g. 9 on a five-item adapter becomes 4; listeners hear
        // only of an actual change.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null) {
            scrollingListeners.add(listener);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        offset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Moves the items by dy pixels (down when positive), passing current item as they cross the centre. */
    private void scrollBy(float dy) {
        if (viewAdapter == null) {
            return;
        }
        offset += dy;
        int item = currentItem;
        // Trace with itemHeight 72: an offset of 100 at item 3 passes 36, so the item becomes 2
        // and the offset 28, which is below 36 and ends the loop.
        while (offset > itemHeight / 2 && item > 0) {
            item--;
            offset -= itemHeight;
        }
        // Both loops stop at the first and last item and leave any leftover offset to the clamp
        // below.
        while (offset < -itemHeight / 2 && item < viewAdapter.getItemsCount() - 1) {
            item++;
            offset += itemHeight;
        }
        // At either end the offset is held to half an item, so the rows can only be pulled a
        // little past the first or last item.
        offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
        // Listeners are told here during the drag, each time an item crosses the centre.
        setCurrentItem(item);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        // A lift with no fling running ends scrolling now; after a fling, computeScroll ends it
        // instead.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            finishScrolling();
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        // Called by the framework on each draw; while the fling runs, it moves by the change in
        // the scroller's y and asks for another frame.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            startScrolling();
            int y = scroller.getCurrY();
            scrollBy(y - lastFlingY);
            lastFlingY = y;
            if (scroller.isFinished()) {
                // The last fling frame resets the offset, snapping the current item to the centre.
                finishScrolling();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent wins; otherwise the view asks for five rows.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (viewAdapter == null) {
            return;
        }
        // Draws the current item and three rows on each side (5 / 2 + 1), skipping indexes outside
        // the adapter.
        int half = VISIBLE_ITEMS / 2 + 1;
        // Moves the baseline by half the sum of ascent and descent, so each row's text is centred
        // on its y.
        float textShift = -(textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= viewAdapter.getItemsCount()) {
                continue;
            }
            // Rows sit one item height apart around the centre, all shifted by the current offset.
            float y = centerY + i * itemHeight + offset;
            // Only the centred row is fully opaque; the rest are drawn at an alpha of 120 out of
            // 255.
            textPaint.setAlpha(i == 0 ? 255 : 120);
            canvas.drawText(viewAdapter.getItemText(index), getWidth() / 2f, y + textShift, textPaint);
        }
    }
}
