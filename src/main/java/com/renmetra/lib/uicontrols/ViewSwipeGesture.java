/*
 * Turns flings into four swipe directions. The owning view passes its touch events to
 * onTouchEvent, and the GestureDetector calls back into this listener. onFling reports a swipe to
 * the SimpleGestureListener, and onSingleTapUp reports taps, with the view given at construction,
 * to the optional single-tap listener.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detects swipes (and single taps) on a view from the touch events the view passes on.
 */
public class ViewSwipeGesture extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    public interface SimpleGestureListener {
        void onSwipe(int direction);
    }

    private final GestureDetector detector;
    private final SimpleGestureListener listener;
    private final View view;
    private HBRelativeLayout.ISingleTapListner singleTapListner;

    public ViewSwipeGesture(Context context, SimpleGestureListener listener, View view) {
        this.listener = listener;
        this.view = view;
        this.detector = new GestureDetector(context, this);
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    public void setSingleTapListner(HBRelativeLayout.ISingleTapListner singleTapListner) {
        this.singleTapListner = singleTapListner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (singleTapListner != null) {
            singleTapListner.onSingleTap(view);
        }
        // The tap is reported, but the event is not marked as consumed.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can pass a null first event, and without a listener there is no one to
        // tell.
        if (e1 == null || listener == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // The larger displacement picks the axis, and a fling counts only past 100 px and 100 px
        // per second on that axis. For example, dx 150, dy 40 and velocityX 500 give SWIPE_RIGHT,
        // while dx -80 gives nothing.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                listener.onSwipe(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
                return true;
            }
        } else if (Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
            listener.onSwipe(dy > 0 ? SWIPE_DOWN : SWIPE_UP);
            return true;
        }
        return false;
    }
}
