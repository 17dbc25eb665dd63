/*
 * Tracks pointers by their index within each MotionEvent. Each update shifts the current points
 * into the previous ones, and the callers read deltas and two-finger vectors from those pairs
 * between updates.
 */
package com.evnonex.pipcollage;

import android.view.MotionEvent;

/**
 * Keeps the current and previous position of up to maxNumberOfTouchPoints pointers, by pointer
 * index, from one update to the next.
 */
public class TouchManager {

    private final int maxNumberOfTouchPoints;
    /**
     * A null slot means no pointer at that index.
     */
    private final Vector2D[] points;
    private final Vector2D[] previousPoints;

    /**
     * The array size is fixed here; indexes at or above maxNumberOfTouchPoints throw in the
     * getters and are ignored by update.
     */
    public TouchManager(final int maxNumberOfTouchPoints) {
        this.maxNumberOfTouchPoints = maxNumberOfTouchPoints;
        this.points = new Vector2D[maxNumberOfTouchPoints];
        this.previousPoints = new Vector2D[maxNumberOfTouchPoints];
    }

    public boolean isPressed(int index) {
        return points[index] != null;
    }

    public int getPressCount() {
        int count = 0;
        for (Vector2D point : points) {
            if (point != null) count++;
        }
        return count;
    }

    public Vector2D getPoint(int index) {
        // For an unpressed index this returns a new zero vector instead of null, so callers can do
        // the arithmetic without checks.
        return points[index] != null ? points[index] : new Vector2D();
    }

    public Vector2D getPreviousPoint(int index) {
        // When there is no previous sample it falls back to the current point, so the delta is
        // zero.
        return previousPoints[index] != null ? previousPoints[index] : getPoint(index);
    }

    public Vector2D moveDelta(int index) {
        // A finger moving from (10,20) to (14,23) gives a delta of (4,3), with length 5.
        return Vector2D.subtract(getPoint(index), getPreviousPoint(index));
    }

    /** Vector from pointer a to pointer b now. */
    public Vector2D getVector(int a, int b) {
        return Vector2D.subtract(getPoint(b), getPoint(a));
    }

    /** Vector from pointer a to pointer b at the previous update. */
    public Vector2D getPreviousVector(int a, int b) {
        return Vector2D.subtract(getPreviousPoint(b), getPreviousPoint(a));
    }

    /**
     * Up, cancel and a lifted second finger clear all pointers, so the next move starts without
     * a jump.
     */
    public void update(MotionEvent event) {
        // getActionMasked removes the pointer-index bits, so ACTION_POINTER_UP matches for any
        // finger.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP) {
            for (int i = 0; i < maxNumberOfTouchPoints; i++) {
                points[i] = null;
                previousPoints[i] = null;
            }
            return;
        }
        for (int i = 0; i < maxNumberOfTouchPoints; i++) {
            // Slots beyond the event's pointer count are cleared, so a pointer that left drops out
            // of getPressCount.
            if (i < event.getPointerCount()) {
                Vector2D point = new Vector2D(event.getX(i), event.getY(i));
                // A pointer's first sample uses itself as its previous point, so it starts with no
                // movement.
                previousPoints[i] = points[i] != null ? points[i] : point;
                points[i] = point;
            } else {
                points[i] = null;
                previousPoints[i] = null;
            }
        }
    }
}
