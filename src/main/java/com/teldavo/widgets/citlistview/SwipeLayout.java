/*
 * ViewDragHelper drags the surface between closed (left 0) and fully open (left minus the right
 * view's width) and settles it open or shut on release. The right view stays put and is pinned to
 * the right edge on each layout. Every surface move, whether from a drag, a settle or a close
 * call, passes through dispatchSwipeEvent. That method tells listeners of start, progress and end,
 * and keeps isOpen in step. No swipe is accepted until a right view exists, through addDrag or
 * initCoreSetup.
 */
package com.teldavo.widgets.citlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List cell whose surface (its last child) can be swiped left to uncover a view at its right edge
 * (the child named by the "rightSwipeViewId" attribute, or one given to addDrag).
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<OnLayout>();
    private final String rightSwipeViewId;
    /**
     * While null, capture, interception and touch handling all fall back, so the cell doesn't
     * swipe.
     */
    private View rightView;
    private boolean rightSwipeEnabled = true;
    /**
     * Last reported state, so onOpen and onClose fire once per transition rather than on every
     * frame at the end positions.
     */
    private boolean isOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightSwipeViewId = attrs == null ? null : AttrHelper.getAttribValue(attrs, "rightSwipeViewId");
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView() && rightView != null && rightSwipeEnabled;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With a 200-pixel right view, a drag to -260 stops at -200, and no drag moves the
                // surface right of its place.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dispatchSwipeEvent(left, dx);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : swipeListeners) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // Any leftward fling opens and any rightward one closes; with no velocity the
                // halfway point decides, so left -120 with a 200-pixel view opens because 120 >
                // 100.
                boolean open = xvel < 0 || xvel == 0 && -releasedChild.getLeft() > getDragDistance() / 2;
                dragHelper.settleCapturedViewAt(open ? -getDragDistance() : 0, 0);
                // Starts the computeScroll loop that steps the settle each frame.
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    public String getRightSwipeViewId() {
        return rightSwipeViewId;
    }

    /** Finds the right swipe view named by the "rightSwipeViewId" attribute. */
    public void initCoreSetup(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        // Does nothing once addDrag has set a right view, and needs the children already added so
        // findViewById can reach them.
        if (rightView == null && !TextUtils.isEmpty(rightSwipeViewId)) {
            // a compiled reference reads "@<id>", a plain value names the id
            View view = findViewById(rightSwipeViewId.matches("@\\d+") ? Integer.parseInt(rightSwipeViewId.substring(1))
                    : CITResourceUtils.getIdFromName(citCoreActivity, rightSwipeViewId.replace("@+id/", "").replace("@id/", "")));
            // The surface is refused as right view because it must stay the dragged child.
            if (view != null && view != getSurfaceView()) {
                rightView = view;
            }
        }
    }

    public void addDrag(DragEdge dragEdge, View child) {
        if (child.getParent() == null) {
            // Inserted at index 0 so it lies under the surface and the surface stays the last
            // child; a view that already has a parent is used where it is.
            addView(child, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }
        rightView = child;
    }

    public View getSurfaceView() {
        // The last child is drawn on top, so it is the part that slides; null when empty.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        this.rightSwipeEnabled = rightSwipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        onLayoutListeners.add(listener);
    }

    private int getDragDistance() {
        // 0 until the right view is laid out, which pins the surface closed and blocks onOpen.
        return rightView == null ? 0 : rightView.getWidth();
    }

    private void dispatchSwipeEvent(int left, int dx) {
        for (SwipeListener listener : swipeListeners) {
            // left == dx means the move began at 0, and left - dx == -distance that it began fully
            // open: with distance 200, 0 to -15 starts opening and -200 to -190 starts closing.
            if (dx < 0 && left == dx) {
                listener.onStartOpen(this);
            } else if (dx > 0 && left - dx == -getDragDistance()) {
                listener.onStartClose(this);
            }
            listener.onUpdate(this, left, 0);
        }
        // Open is reported only at the full distance and closed only back at 0; positions between
        // change nothing.
        if (left == -getDragDistance() && getDragDistance() > 0 && !isOpen) {
            isOpen = true;
            for (SwipeListener listener : swipeListeners) {
                listener.onOpen(this);
            }
        } else if (left == 0 && isOpen) {
            isOpen = false;
            for (SwipeListener listener : swipeListeners) {
                listener.onClose(this);
            }
        }
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            // The settle runs through computeScroll and onViewPositionChanged, so listeners hear
            // it as they would a drag.
            dragHelper.smoothSlideViewTo(surface, 0, 0);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            int left = surface.getLeft();
            // Jumps back by the current offset. With notify, the move is replayed through
            // dispatchSwipeEvent, so from -200 a dx of 200 gives onStartClose, onUpdate and
            // onClose. Without notify, isOpen is simply cleared so a later open is reported again.
            surface.offsetLeftAndRight(-left);
            if (notify) {
                dispatchSwipeEvent(0, -left);
            } else {
                isOpen = false;
            }
        }
    }

    /** Closes over the given duration in milliseconds. */
    public void close(int duration) {
        final View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(surface.getLeft(), 0);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int left = (Integer) animation.getAnimatedValue();
                // Offsets by the step since the last frame because dispatchSwipeEvent needs that
                // dx.
                int dx = left - surface.getLeft();
                surface.offsetLeftAndRight(dx);
                dispatchSwipeEvent(left, dx);
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (rightView == null || !rightSwipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            // Once the helper takes the drag, the parent is kept from intercepting the rest of the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rightView == null || !rightSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (rightView != null) {
            int width = right - left;
            // FrameLayout placed the right view by gravity; here it is re-pinned to the right edge
            // at its measured width, keeping its top and bottom.
            rightView.layout(width - rightView.getMeasuredWidth(), rightView.getTop(), width, rightView.getBottom());
        }
        for (OnLayout listener : onLayoutListeners) {
            listener.onLayout(this);
        }
    }
}
