/*
 * Keeps a cached mask bitmap that is rebuilt whenever the mask or the view size changes. When
 * drawing, the children are rendered into an offscreen layer and the mask is then composited over
 * them.
 */
package com.evnonex.pipcollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children show only where the mask drawable is opaque. The mask is stretched
 * over the whole layout; getMaskBitmap() is that stretched mask at the layout's size, so a view
 * coordinate is a mask pixel coordinate.
 */
public class MaskFrameLayout extends FrameLayout {

    private Drawable mDrawableMask;
    private Bitmap mMaskBitmap;
    /**
     * ANTI_ALIAS and FILTER_BITMAP flags smooth the mask's edges where it is drawn.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskFrameLayout(Context context) {
        this(context, null);
    }

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the pixels already drawn only where the mask has alpha, and scales their
        // alpha by the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setmDrawableMask(Drawable drawableMask) {
        mDrawableMask = drawableMask;
        // Before layout the width and height are 0, so a 1x1 bitmap is made here and replaced by
        // onSizeChanged once the view has a real size.
        makeMaskBitmap(getWidth(), getHeight());
        invalidate();
    }

    public Bitmap getMaskBitmap() {
        // The check compares against max(size, 1) to match the clamp in makeMaskBitmap; without
        // it, a zero-size view would rebuild the bitmap on every call.
        if (mMaskBitmap == null || mMaskBitmap.getWidth() != Math.max(getWidth(), 1)
                || mMaskBitmap.getHeight() != Math.max(getHeight(), 1)) {
            makeMaskBitmap(getWidth(), getHeight());
        }
        return mMaskBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        makeMaskBitmap(w, h);
    }

    private void makeMaskBitmap(int width, int height) {
        // Bitmap.createBitmap rejects zero width or height, so each side is at least 1.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        // A new bitmap is allocated on every rebuild; the previous one is simply dropped.
        mMaskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With no mask drawable the bitmap stays fully transparent.
        if (mDrawableMask != null) {
            mDrawableMask.setBounds(0, 0, width, height);
            mDrawableMask.draw(new Canvas(mMaskBitmap));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mDrawableMask == null) {
            // Without a mask the children draw normally and no layer is needed.
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer makes DST_IN cut only the children, not what the parent drew
        // underneath.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(getMaskBitmap(), 0, 0, maskPaint);
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(saveCount);
    }
}
