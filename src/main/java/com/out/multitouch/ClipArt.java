/*
 * A view sized as the box plus one handle width, so there is half a handle of margin on every side
 * for the circular handles drawn on the box corners. On touch down a mode is chosen: remove, move,
 * or scale and rotate. Each move then changes only the view's translation, scale and rotation
 * properties, never its layout position. Scale and rotation are computed relative to the view's
 * centre in parent coordinates, from the values captured at touch down. Releasing the finger
 * always leaves the sticker selected.
 */
package com.out.multitouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A sticker on the editing canvas: the bitmap fitted into a boxWidth x boxHeight box. While
 * selected it shows a border, a delete handle (top left) and a scale/rotate handle (bottom
 * right). Dragging the body moves it, dragging the corner handle scales and rotates it about its
 * centre, tapping the delete handle removes it. disableAll() hides the handles.
 */
public class ClipArt extends View {

    private final Bitmap bitmap;
    private final int boxWidth, boxHeight;
    /**
     * Handle diameter, 24 dp in pixels, used for the hit areas, the circles, the margin and the
     * tap threshold.
     */
    private final int handle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selected;

    private int mode; // 0 none, 1 move, 2 scale/rotate
    /**
     * Raw screen coordinates: the last ones give incremental moves, the down ones are used to
     * detect a tap.
     */
    private float lastRawX, lastRawY, downRawX, downRawY;
    /**
     * Captured when the scale handle is pressed. Later moves are measured against these, not
     * against the previous move, so rounding does not build up.
     */
    private float startDistance, startAngle, startScale, startRotation;

    public ClipArt(Context context, Bitmap bitmap, int boxWidth, int boxHeight, boolean selected) {
        super(context);
        this.bitmap = bitmap;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.selected = selected;
        handle = (int) (24 * context.getResources().getDisplayMetrics().density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
        setLayoutParams(new FrameLayout.LayoutParams(boxWidth + handle, boxHeight + handle, Gravity.CENTER));
    }

    /** Hides the border and handles, e.g. before the canvas is captured. */
    public void disableAll() {
        selected = false;
        invalidate();
    }

    public boolean isSelectedClipArt() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = handle / 2f;
        RectF box = new RectF(half, half, half + boxWidth, half + boxHeight);
        if (bitmap != null) {
            // Fits inside the box while keeping the aspect ratio. Example: a 200x100 bitmap in a
            // 100x100 box gets s = min(0.5, 1) = 0.5 and is drawn 100x50, centred vertically.
            float s = Math.min(box.width() / bitmap.getWidth(), box.height() / bitmap.getHeight());
            float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
            RectF dst = new RectF(box.centerX() - w / 2, box.centerY() - h / 2, box.centerX() + w / 2, box.centerY() + h / 2);
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
        if (selected) {
            canvas.drawRect(box, borderPaint);
            // The delete circle is centred on the box's top-left corner and the scale circle on
            // its bottom-right corner, each with a radius of half a handle.
            canvas.drawCircle(half, half, half, deletePaint);
            canvas.drawCircle(box.right, box.bottom, half, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's centre in parent coordinates, including the drag translation. Scale and
        // rotation pivot on the centre by default, so they do not move this point.
        float cx = getLeft() + getTranslationX() + getWidth() / 2f;
        float cy = getTop() + getTranslationY() + getHeight() / 2f;
        float px = parentX(event), py = parentY(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                mode = 1;
                // The hit areas are handle-sized squares in the view's own coordinates and work
                // only while selected, so on an unselected sticker any press starts a move.
                if (selected && event.getX() < handle && event.getY() < handle) {
                    ((ViewGroup) getParent()).removeView(this);
                    // The sticker is removed on the down event itself; mode 0 makes any later
                    // events of this gesture do nothing.
                    mode = 0;
                    return true;
                }
                if (selected && event.getX() > getWidth() - handle && event.getY() > getHeight() - handle) {
                    mode = 2;
                    // Distance and angle from the centre to the finger at the moment of the press.
                    startDistance = (float) Math.hypot(px - cx, py - cy);
                    startAngle = (float) Math.toDegrees(Math.atan2(py - cy, px - cx));
                    startScale = getScaleX();
                    startRotation = getRotation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Raw screen deltas are used because the view's own coordinates shift as it
                    // moves.
                    setTranslationX(getTranslationX() + event.getRawX() - lastRawX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastRawY);
                } else if (mode == 2 && startDistance > 0) {
                    // Example: pressed 50 px from the centre at scale 1, now 75 px away gives
                    // scale 1.5. The finger's change in angle around the centre is added to the
                    // starting rotation.
                    float scale = startScale * (float) Math.hypot(px - cx, py - cy) / startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                    setRotation(startRotation + (float) Math.toDegrees(Math.atan2(py - cy, px - cx)) - startAngle);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap (no real movement) reports a click, then selects this clip art.
                if (mode == 1 && Math.abs(event.getRawX() - downRawX) < handle / 3f
                        && Math.abs(event.getRawY() - downRawY) < handle / 3f) {
                    // The tap threshold is a third of a handle on each axis; with a 72 px handle,
                    // movement must stay under 24 px.
                    performClick();
                }
                mode = 0;
                // Any release selects the sticker, including the end of a drag or a scale gesture.
                selected = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel leaves the selection as it was.
                mode = 0;
                return true;
        }
        // Other actions, such as extra pointers, are consumed with no effect.
        return true;
    }

    /** The touch point in the parent's coordinates, undoing this view's scale and rotation. */
    private float parentX(MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        // getMatrix maps view-local points through translation, scale and rotation into layout
        // space, and adding the layout origin then gives parent coordinates.
        getMatrix().mapPoints(p);
        return p[0] + getLeft();
    }

    private float parentY(MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        getMatrix().mapPoints(p);
        return p[1] + getTop();
    }
}
