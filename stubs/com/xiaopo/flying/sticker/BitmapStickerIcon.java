// Stands in for com.xiaopo.flying.sticker.BitmapStickerIcon (sticker view library, not on Maven
// Central): a drawable that a StickerView shows at its own size, placed by a Gravity value.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Unlike the library's BitmapStickerIcon, which extends DrawableSticker, this stub is a plain
 * class.
 */
public class BitmapStickerIcon {

    private final Drawable drawable;
    private final int gravity;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    void draw(Canvas canvas, int width, int height) {
        Rect bounds = new Rect();
        Gravity.apply(gravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                new Rect(0, 0, width, height), bounds);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }
}
