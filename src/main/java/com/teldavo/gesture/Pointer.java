/*
 * Records where and when a pointer went down and, once setUpInfo is called, where and when it came
 * up. Until then the up values equal the down values, so it counts as a zero-length tap. The query
 * methods classify the movement against movementLimit as a tap, a swipe in the dominant direction,
 * or, with another pointer, a pinch.
 */
package com.teldavo.gesture;

/**
 * One finger of a gesture: where and when it went down and came up.
 */
public class Pointer {

    private final int id;
    private final long downTime;
    private final float downX;
    private final float downY;
    /**
     * Distance used as the threshold in every tap and swipe test.
     */
    private final float movementLimit;
    private long upTime;
    private float upX;
    private float upY;

    public Pointer(int id, long downTime, float x, float y, float movementLimit) {
        this.id = id;
        this.downTime = downTime;
        this.downX = x;
        this.downY = y;
        this.movementLimit = movementLimit;
        this.upTime = downTime;
        this.upX = x;
        this.upY = y;
    }

    public int getId() {
        return id;
    }

    public void setUpInfo(long time, float x, float y) {
        upTime = time;
        upX = x;
        upY = y;
    }

    public boolean downInsideTimeLimit(int limit) {
        // Inclusive: a 300 ms press passes a limit of 300.
        return upTime - downTime <= limit;
    }

    public boolean getTapped() {
        // Both axes must stay strictly under the limit.
        return Math.abs(upX - downX) < movementLimit && Math.abs(upY - downY) < movementLimit;
    }

    public boolean getSwipedUp() {
        // Screen y grows downward, so moving up makes downY - upY positive. With limit 50, a move
        // from (100,400) to (110,300) goes 100 up and 10 across, which is a swipe up.
        return downY - upY > movementLimit && Math.abs(upY - downY) > Math.abs(upX - downX);
    }

    public boolean getSwipedDown() {
        return upY - downY > movementLimit && Math.abs(upY - downY) > Math.abs(upX - downX);
    }

    public boolean getSwipedLeft() {
        return downX - upX > movementLimit && Math.abs(upX - downX) > Math.abs(upY - downY);
    }

    public boolean getSwipedRight() {
        return upX - downX > movementLimit && Math.abs(upX - downX) > Math.abs(upY - downY);
    }

    public boolean pinchedIn(Pointer other, float limit) {
        // A pinch in is when the two fingers end closer together than they started, by more than
        // limit.
        return downDistance(other) - upDistance(other) > limit;
    }

    public boolean pinchedOut(Pointer other, float limit) {
        return upDistance(other) - downDistance(other) > limit;
    }

    private float downDistance(Pointer other) {
        return (float) Math.hypot(downX - other.downX, downY - other.downY);
    }

    private float upDistance(Pointer other) {
        return (float) Math.hypot(upX - other.upX, upY - other.upY);
    }
}
