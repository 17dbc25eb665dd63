/*
 * Mutable float vector: set and add change it in place and return it for chaining, while subtract
 * and the angle helper return new values.
 */
package com.evnonex.pipcollage;

/**
 * A point or direction in view coordinates, used by TouchManager and the photo views.
 */
public class Vector2D {

    private float x;
    private float y;

    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Vector2D set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Adds other to this vector in place and returns this vector.
     */
    public Vector2D add(Vector2D other) {
        x += other.x;
        y += other.y;
        return this;
    }

    public float getLength() {
        // For (3,4) the length is 5.
        return (float) Math.sqrt(x * x + y * y);
    }

    public static Vector2D subtract(Vector2D lhs, Vector2D rhs) {
        // This gives a new vector from rhs to lhs; neither argument is changed.
        return new Vector2D(lhs.x - rhs.x, lhs.y - rhs.y);
    }

    /**
     * Angle in radians that turns a into b, in (-pi, pi].
     */
    public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
        // atan2 of the cross and dot products: a=(1,0), b=(0,1) gives cross 1, dot 0 and pi/2;
        // with view y pointing down, a positive angle appears clockwise on screen.
        return (float) Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
    }
}
