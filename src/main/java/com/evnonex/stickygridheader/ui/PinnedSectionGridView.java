/*
 * Draws a copy of the current section's header over the top of the grid after the normal rows are
 * drawn, so the header seems to stay put while rows scroll beneath it. Each frame asks the adapter
 * which section the first visible position belongs to, and rebinds the one cached header view only
 * when that section changes. The header is then measured to the padded width, shifted up by
 * however far the next section's header has climbed into its space, and drawn with an optional
 * shadow strip under it.
 */
package com.evnonex.stickygridheader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;

/**
 * Grid that keeps the header of the section at its top pinned while the section scrolls under
 * it; the next section's header pushes it out. Works with a SimpleSectionedGridAdapter.
 */
public class PinnedSectionGridView extends GridView {
    private boolean mShadowVisible = true;
    /**
     * Gradient strip drawn 8 pixels tall directly below the pinned header; its bounds are set
     * again on every draw.
     */
    private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x55000000, 0x00000000});
    private View mPinnedHeader;
    /**
     * Section the cached header view is bound to; -1 means none yet.
     */
    private int mPinnedSection = -1;

    public PinnedSectionGridView(Context context) {
        super(context);
    }

    public PinnedSectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether a small shadow is drawn under the pinned header. */
    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        // Redraws at once so the change shows without waiting for a scroll.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no sectioned adapter or no laid-out rows there is nothing to pin, so only the plain
        // grid is drawn.
        if (!(getAdapter() instanceof SimpleSectionedGridAdapter) || getChildCount() == 0) {
            return;
        }
        SimpleSectionedGridAdapter adapter = (SimpleSectionedGridAdapter) getAdapter();
        int section = adapter.getSectionForPosition(getFirstVisiblePosition());
        if (section < 0) {
            return;
        }
        // Passing the old view lets the adapter reuse it when the section changes.
        if (mPinnedHeader == null || section != mPinnedSection) {
            mPinnedHeader = adapter.getHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out at the origin; the canvas translation below places it inside the padding.
        mPinnedHeader.layout(0, 0, width, mPinnedHeader.getMeasuredHeight());
        int height = mPinnedHeader.getMeasuredHeight();
        // The next header, once visible near the top, pushes the pinned one up.
        int offset = 0;
        // Index among the children of the next section's header. Example: header height 40 and
        // that child's top 25 px below the top padding gives offset -15, so the pinned header is
        // drawn 15 px higher. At 40 px or more, min keeps the offset at 0. If the next header is
        // not among the children, the header stays where it is.
        int next = adapter.getHeaderPosition(section + 1) - getFirstVisiblePosition();
        if (next >= 0 && next < getChildCount()) {
            offset = Math.min(0, getChildAt(next).getTop() - getPaddingTop() - height);
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedHeader.draw(canvas);
        if (mShadowVisible) {
            mShadow.setBounds(0, height, width, height + 8);
            mShadow.draw(canvas);
        }
        canvas.restore();
    }
}
