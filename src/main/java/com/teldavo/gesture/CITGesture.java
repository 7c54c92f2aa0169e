/*
 * Recognizes touch gestures on the views it is attached to as an OnTouchListener and dispatches
 * them by gesture id. Two sources feed onGesture. An Android GestureDetector reports confirmed
 * single taps, double taps and long presses. onTouch records each finger's down and up position
 * and time as Pointer objects, and on the final finger's release classifies swipes, two-finger
 * taps and pinches through getGestureId. onGesture forwards each id to an ICITGesture if one was
 * set, otherwise to this class's empty hook methods, which a subclass can override. The pointer
 * list and the last touched view are shared state that onTouch updates on every event.
 */
package com.teldavo.gesture;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CITGesture implements View.OnTouchListener {

    /**
     * A tap with one finger.
     */
    public static final int ONE_FINGER_TAP = 1;

    /**
     * A swipe up with one finger.
     */
    public static final int ONE_FINGER_SWIPE_UP = 2;

    /**
     * A swipe down with one finger.
     */
    public static final int ONE_FINGER_SWIPE_DOWN = 3;

    /**
     * A swipe left with one finger.
     */
    public static final int ONE_FINGER_SWIPE_LEFT = 4;

    /**
     * A swipe right with one finger.
     */
    public static final int ONE_FINGER_SWIPE_RIGHT = 5;

    /**
     * A tap with two fingers.
     */
    public static final int TWO_FINGER_TAP = 6;

    /**
     * A swipe up with two fingers.
     */
    public static final int TWO_FINGER_SWIPE_UP = 7;

    /**
     * A swipe down with two fingers.
     */
    public static final int TWO_FINGER_SWIPE_DOWN = 8;

    /**
     * A swipe left with two fingers.
     */
    public static final int TWO_FINGER_SWIPE_LEFT = 9;

    /**
     * A swipe right with two fingers.
     */
    public static final int TWO_FINGER_SWIPE_RIGHT = 10;

    /**
     * Inward pinch action with two fingers.
     */
    public static final int TWO_FINGER_PINCH_IN = 11;

    /**
     * Outward pinch action with two fingers.
     */
    public static final int TWO_FINGER_PINCH_OUT = 12;

    /**
     * A long tap with one finger.
     */
    public static final int ONE_FINGER_LONG_TAP = 13;

    /**
     * A long tap with two fingers.
     */
    public static final int TWO_FINGER_LONG_TAP = 14;

    /**
     * Raised only by the GestureDetector's double-tap callback; getGestureId never returns it.
     */
    public static final int ONE_FINGER_DOUBLE_TAP = 15;

    /**
     * Used to represent a gesture that could not be identified.
     */
    public static final int UNKNOWN_GESTURE = 0;

    /**
     * Movement limit in dp, scaled by the display density when an activity is
     * given, passed to each pointer to tell taps from swipes.
     */
    private static final int MOVEMENT_LIMIT_DP = 48;

    /**
     * The maximum amount of time (in ms) that a user can use to do the
     * gestures.
     */
    private static final int TIME_LIMIT = 300;

    /**
     * The list of pointers found on the screen, and their information.
     */
    private ArrayList<Pointer> mPointers = new ArrayList<Pointer>();
    /**
     * Distance threshold handed to every Pointer and to the pinch checks. The Activity constructor
     * stores 48 dp in pixels (96 at density 2.0); the Context constructor stores 48 unscaled.
     */
    private float mMovementLimitPx;
    /**
     * Context for the GestureDetector; for a CITCoreActivity it is the one returned by
     * getContextCIT().
     */
    private Context mContext;

    /**
     * Receives every touch event in onTouch; its one-finger tap and long-press reports replace
     * those that getGestureId would give.
     */
    private GestureDetector gestureDetector;
    /**
     * When non-null, receives recognized gestures in place of this class's hook methods.
     */
    private ICITGesture iCITGesture;
    /**
     * Last view passed to onTouch, used as the target for detector callbacks, which get no view of
     * their own.
     */
    private View pView;
    /**
     * Set only by the Activity constructor when the activity is a CITCoreActivity; it enables
     * keyboard hiding on single taps.
     */
    private CITCoreActivity citCoreActivity;


    /**
     * Without display metrics the movement limit stays unscaled, and citCoreActivity stays null,
     * so single taps never hide the keyboard.
     */
    public CITGesture(Context context) {
        mContext = context;
        mMovementLimitPx = MOVEMENT_LIMIT_DP;

        // Detector callbacks route into onGesture with the last touched view; their boolean
        // results are ignored because onTouch discards what onTouchEvent returns.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the detector has ruled out a double tap, so it arrives a short
                // delay after the finger lifts.
                onGesture(pView, ONE_FINGER_TAP);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doDoubleTap();
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Fires while the finger is still down, once the detector's long-press timeout
                // passes.
                doLongPress();
            }


        });

    }

    /**
     * Reads the display density so that the movement limit is in physical pixels.
     */
    public CITGesture(Activity activity) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // getMetrics fills displaymetrics, whose density scales the dp limit below.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        mContext = activity;
        if (activity instanceof CITCoreActivity) {
            citCoreActivity = (CITCoreActivity) activity;
            mContext = citCoreActivity.getContextCIT();
        }

        mMovementLimitPx = displaymetrics.density * MOVEMENT_LIMIT_DP;

        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onGesture(pView, ONE_FINGER_TAP);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doDoubleTap();
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                doLongPress();
            }


        });

    }

    /**
     * Clears any recorded pointers; because onDoubleTap fires inside onTouchEvent on the second
     * down, onTouch then starts a fresh list for that down.
     */
    private void doDoubleTap() {
        mPointers = new ArrayList<Pointer>();
        onGesture(pView, ONE_FINGER_DOUBLE_TAP);

    }

    /**
     * Clears the pointers before reporting, so the ACTION_UP that ends the press finds an empty
     * list; getGestureId returns UNKNOWN_GESTURE and nothing more is reported.
     */
    private void doLongPress() {
        mPointers = new ArrayList<Pointer>();
        onGesture(pView, ONE_FINGER_LONG_TAP);

    }

    // ======================================================================
    // Helpers
    // ======================================================================

    /**
     * Gets the ID of the gesture formed by the given list of pointers.
     *
     * @return The ID of the gesture, or {@link #UNKNOWN_GESTURE}.
     */
    private int getGestureId() {
        // Only one- and two-pointer gestures are classified; any other count, including zero after
        // a long press clears the list, falls through to UNKNOWN_GESTURE.
        int pointerCount = mPointers.size();
        if (pointerCount == 1) {
            // One-finger gesture
            Pointer pointer = mPointers.get(0);
            // When downInsideTimeLimit(300) holds, the first matching check wins, tap before the
            // four swipe directions; otherwise only a tap counts, as a long tap.
            if (pointer.downInsideTimeLimit(TIME_LIMIT)) {

                if (pointer.getTapped()) {
                    return ONE_FINGER_TAP;

                } else if (pointer.getSwipedUp()) {
                    return ONE_FINGER_SWIPE_UP;

                } else if (pointer.getSwipedDown()) {
                    return ONE_FINGER_SWIPE_DOWN;

                } else if (pointer.getSwipedLeft()) {
                    return ONE_FINGER_SWIPE_LEFT;

                } else if (pointer.getSwipedRight()) {
                    return ONE_FINGER_SWIPE_RIGHT;
                }

            } else if (pointer.getTapped()) {
                // Long tap
                return ONE_FINGER_LONG_TAP;
            }
        } else if (pointerCount == 2) {
            // Two-finger gesture
            Pointer pointer1 = mPointers.get(0);
            Pointer pointer2 = mPointers.get(1);
            // Both pointers must pass the time check. Swipes need both in the same direction, and
            // pinches are tried only after every same-direction swipe check fails.
            if (pointer1.downInsideTimeLimit(TIME_LIMIT)
                    && pointer2.downInsideTimeLimit(TIME_LIMIT)) {

                if (pointer1.getTapped() && pointer2.getTapped()) {
                    return TWO_FINGER_TAP;

                } else if (pointer1.getSwipedUp() && pointer2.getSwipedUp()) {
                    return TWO_FINGER_SWIPE_UP;

                } else if (pointer1.getSwipedDown() && pointer2.getSwipedDown()) {
                    return TWO_FINGER_SWIPE_DOWN;

                } else if (pointer1.getSwipedLeft() && pointer2.getSwipedLeft()) {
                    return TWO_FINGER_SWIPE_LEFT;

                } else if (pointer1.getSwipedRight() && pointer2.getSwipedRight()) {
                    return TWO_FINGER_SWIPE_RIGHT;

                } else if (pointer1.pinchedIn(pointer2, this.mMovementLimitPx)) {
                    return TWO_FINGER_PINCH_IN;

                } else if (pointer1.pinchedOut(pointer2, this.mMovementLimitPx)) {
                    return TWO_FINGER_PINCH_OUT;
                }

            } else if (pointer1.getTapped() && pointer2.getTapped()) {
                // Long tap
                return TWO_FINGER_LONG_TAP;
            }
        }
        // Also reached when a pointer passes the time check but matches no tap, swipe or pinch.
        return UNKNOWN_GESTURE;
    }

    /**
     * Always uses the ListenerInfo-based lookup.
     */
    private View.OnClickListener getOnClickListener(View view) {
        return getOnClickListenerV14(view);
    }

    private View.OnClickListener getOnClickListenerV(View view) {
        View.OnClickListener retrievedListener = null;
        String unexpected = "Class Not Found.";
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Field field = viewClass.getDeclaredField("mOnClickListener");
            retrievedListener = (View.OnClickListener) field.get(view);
            return retrievedListener;
        } catch (NoSuchFieldException ex) {
            unexpected = "No Such Field.";
        } catch (IllegalAccessException ex) {
            unexpected = "Illegal Access.";
        } catch (ClassNotFoundException ex) {
        }
        Log.e("Reflection", unexpected);
        return null;
    }

    /**
     * Reads the click listener by reflection: View.mListenerInfo holds a ListenerInfo whose
     * mOnClickListener is the registered listener. Returns null when the view has no ListenerInfo
     * yet, or after logging under the tag Reflection when a lookup fails.
     */
    private View.OnClickListener getOnClickListenerV14(View view) {
        View.OnClickListener retrievedListener = null;
        String unexpected = "Class Not Found.";
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (listenerInfoField != null) {
                // mListenerInfo is private, so access is opened before reading it.
                listenerInfoField.setAccessible(true);
                listenerInfo = listenerInfoField.get(view);
            }
            Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            Field clickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
            if (clickListenerField != null && listenerInfo != null) {
                retrievedListener = (View.OnClickListener) clickListenerField.get(listenerInfo);
            }
            return retrievedListener;
        } catch (NoSuchFieldException ex) {
            unexpected = "No Such Field.";
        } catch (IllegalAccessException ex) {
            unexpected = "Illegal Access.";
        } catch (ClassNotFoundException ex) {
        }
        Log.e("Reflection", unexpected);
        return retrievedListener;
    }

    // ======================================================================
    // Listener
    // ======================================================================

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        // Re-applies the view's own click listener, read back by reflection; setOnClickListener
        // also makes the view clickable, and when nothing is found null is passed.
        view.setOnClickListener(getOnClickListener(view));
        // The detector sees each event first, so a callback fired inside onTouchEvent, such as
        // onDoubleTap on a second down, runs before pView is updated for this event.
        gestureDetector.onTouchEvent(motion);
        pView = view;
        // Find the index and pointer ID that caused this event
        int index = motion.getActionIndex();
        // For ACTION_UP and ACTION_POINTER_UP the action index points at the finger that lifted,
        // so id, x and y describe that finger.
        int id = motion.getPointerId(index);
        long time = motion.getEventTime();
        float x = motion.getX(index);
        float y = motion.getY(index);

        // The list is rebuilt on each first down, so pointers from earlier gestures are not kept.
        if (motion.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPointers = new ArrayList<Pointer>();
        }
        switch (motion.getActionMasked()) {
            // ACTION_DOWN is the first finger and ACTION_POINTER_DOWN each later one; each gets a
            // Pointer with its id, start time, start position and the movement limit.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Down-press, create a new pointer
                mPointers.add(new Pointer(id, time, x, y, this.mMovementLimitPx));
                break;

            // ACTION_UP is the last finger lifting, so the gesture is complete here.
            case MotionEvent.ACTION_UP:
                // Release, check if any pointer caused a gesture
                for (int i = mPointers.size() - 1; i >= 0; --i) {
                    Pointer pointer = mPointers.get(i);
                    if (pointer.getId() != id) {
                        continue;
                    }
                    // Matched by pointer id rather than index, because indices shift as fingers
                    // lift.
                    pointer.setUpInfo(time, x, y);
                }
                int gestureId = getGestureId();
                // One-finger taps and long taps are left to the GestureDetector, which reports
                // them itself; reporting them here as well would fire each twice. UNKNOWN_GESTURE
                // is passed on but matches no case in onGesture.
                if (gestureId != ONE_FINGER_TAP && gestureId != ONE_FINGER_LONG_TAP) {
                    onGesture(view, gestureId);
                }

                break;
            // An earlier finger lifting only records its end point; classification waits for the
            // final ACTION_UP.
            case MotionEvent.ACTION_POINTER_UP:
                for (int i = mPointers.size() - 1; i >= 0; --i) {
                    Pointer pointer = mPointers.get(i);
                    if (pointer.getId() != id) {
                        continue;
                    }
                    pointer.setUpInfo(time, x, y);
                }
                break;
            // Movement between down and up is not tracked; classification uses only the end
            // points.
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // its click listener, still runs.
        return false;
    }

    /**
     * Public, so callers can also raise a gesture id directly. With a listener set, ids go to it;
     * otherwise they go to the hook methods. Ids without a case, such as UNKNOWN_GESTURE, are
     * ignored.
     */
    public void onGesture(View view, final int id) {
        if (iCITGesture != null) {
            switch (id) {
                case ONE_FINGER_TAP:
                    // Before a single tap is reported, the current CITCoreFragment hides the soft
                    // keyboard, unless the view is a CITFocusListner or this object was built
                    // without a CITCoreActivity.
                    if (view != null && !(view instanceof CITFocusListner) && citCoreActivity != null) {
                        CITCoreFragment citCoreFragment = citCoreActivity.getCoreFragment();
                        if (citCoreFragment != null) {
                            citCoreFragment.hideSoftKeyboard();
                        }
                    }
                    iCITGesture.singleFingerTap(view);
                    break;

                case ONE_FINGER_SWIPE_UP:
                    iCITGesture.singleFingerSwipeUp(view);
                    break;

                case ONE_FINGER_SWIPE_DOWN:
                    iCITGesture.singleFingerSwipeDown(view);
                    break;

                case ONE_FINGER_SWIPE_LEFT:
                    iCITGesture.singleFingerSwipeLeft(view);
                    break;

                case ONE_FINGER_SWIPE_RIGHT:
                    iCITGesture.singleFingerSwipeRight(view);
                    break;


                case TWO_FINGER_TAP:
                    iCITGesture.doubleFingerTap(view);
                    break;

                case TWO_FINGER_SWIPE_UP:
                    iCITGesture.doubleFingerSwipeUp(view);
                    break;

                case TWO_FINGER_SWIPE_DOWN:
                    iCITGesture.doubleFingerSwipeDown(view);
                    break;

                case TWO_FINGER_SWIPE_LEFT:
                    iCITGesture.doubleFingerSwipeLeft(view);
                    break;

                case TWO_FINGER_SWIPE_RIGHT:
                    iCITGesture.doubleFingerSwipeRight(view);
                    break;

                case TWO_FINGER_PINCH_IN:
                    iCITGesture.doubleFingerPinchIn(view);
                    break;

                case TWO_FINGER_PINCH_OUT:
                    iCITGesture.doubleFingerPinchOut(view);
                    break;
                case ONE_FINGER_LONG_TAP:
                    iCITGesture.singleFingerLongTap(view);
                    break;
                case TWO_FINGER_LONG_TAP:
                    iCITGesture.doubleFingerLongTap(view);
                    break;


            }
        } else {
            // With no listener, ids go to the overridable hooks below; this branch never hides the
            // keyboard.
            switch (id) {
                case ONE_FINGER_TAP:
                    singleFingerTap(view);
                    break;

                case ONE_FINGER_SWIPE_UP:
                    singleFingerSwipeUp(view);
                    break;

                case ONE_FINGER_SWIPE_DOWN:
                    singleFingerSwipeDown(view);
                    break;

                case ONE_FINGER_SWIPE_LEFT:
                    singleFingerSwipeLeft(view);
                    break;

                case ONE_FINGER_SWIPE_RIGHT:
                    singleFingerSwipeRight(view);
                    break;


                case TWO_FINGER_TAP:
                    doubleFingerTap(view);
                    break;

                case TWO_FINGER_SWIPE_UP:
                    doubleFingerSwipeUp(view);
                    break;

                case TWO_FINGER_SWIPE_DOWN:
                    doubleFingerSwipeDown(view);
                    break;

                case TWO_FINGER_SWIPE_LEFT:
                    doubleFingerSwipeLeft(view);
                    break;

                case TWO_FINGER_SWIPE_RIGHT:
                    doubleFingerSwipeRight(view);
                    break;

                case TWO_FINGER_PINCH_IN:
                    doubleFingerPinchIn(view);
                    break;

                case TWO_FINGER_PINCH_OUT:
                    doubleFingerPinchOut(view);
                    break;
                case ONE_FINGER_LONG_TAP:
                    singleFingerLongTap(view);
                    break;
                case ONE_FINGER_DOUBLE_TAP:
                    singleFingerDoubleTap(view);
                    break;
                case TWO_FINGER_LONG_TAP:
                    doubleFingerLongTap(view);
                    break;


            }
        }
    }

    /**
     * The empty hooks from here on are reached only when no ICITGesture is set; a subclass
     * overrides the ones it needs.
     */
    public void singleFingerTap(View view) {

    }

    /**
     * Called for ONE_FINGER_DOUBLE_TAP when no listener is set; ICITGesture has no double tap.
     */
    public void singleFingerDoubleTap(View view) {

    }

    public void singleFingerLongTap(View view) {

    }

    public void singleFingerSwipeUp(View view) {

    }

    public void singleFingerSwipeDown(View view) {

    }

    public void singleFingerSwipeLeft(View view) {

    }

    public void singleFingerSwipeRight(View view) {

    }

    public void doubleFingerTap(View view) {

    }

    public void doubleFingerSwipeUp(View view) {

    }

    public void doubleFingerSwipeDown(View view) {

    }

    public void doubleFingerSwipeLeft(View view) {

    }

    public void doubleFingerSwipeRight(View view) {

    }

    public void doubleFingerPinchIn(View view) {

    }

    public void doubleFingerPinchOut(View view) {

    }

    public void doubleFingerLongTap(View view) {

    }

    /**
     * A listener diverts later gestures away from the hook methods; passing null restores them.
     */
    public void setICITGesture(ICITGesture iCITGesture) {
        this.iCITGesture = iCITGesture;
    }

    /**
     * Each method receives the view the gesture happened on, or the last touched view for gestures
     * reported by the detector.
     */
    public interface ICITGesture {
        void singleFingerTap(View view);

        void singleFingerSwipeUp(View view);

        void singleFingerSwipeDown(View view);

        void singleFingerSwipeLeft(View view);

        void singleFingerSwipeRight(View view);

        void singleFingerLongTap(View view);


        void doubleFingerTap(View view);

        void doubleFingerSwipeUp(View view);

        void doubleFingerSwipeDown(View view);

        void doubleFingerSwipeLeft(View view);

        void doubleFingerSwipeRight(View view);

        void doubleFingerPinchIn(View view);

        void doubleFingerPinchOut(View view);

        void doubleFingerLongTap(View view);


    }
}
