// Stands in for com.xiaopo.flying.sticker.StickerView (sticker view library, not on Maven
// Central): a FrameLayout that draws the stickers added to it over its children.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private final List<BitmapStickerIcon> stickers = new ArrayList<>();

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Enables or disables this view and all its children. */
    public void enableAll(boolean enable) {
        setEnabled(enable);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * The library's addSticker takes a Sticker; this stub takes icons instead, drawn across the
     * whole view.
     */
    public void addSticker(BitmapStickerIcon sticker) {
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (BitmapStickerIcon sticker : stickers) {
            sticker.draw(canvas, getWidth(), getHeight());
        }
    }
}
