/*
 * Activity base whose loadBitmap checks a static LRU cache, decodes the resource on a miss, and
 * puts the bitmap in the tile as its image or background.
 */
package com.evnonex.pipcollage.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the layout lists: draws the layout preview tiles, keeping the decoded previews in a
 * memory cache shared by all such screens, so scrolling back does not decode them again.
 */
public class CacheActivity extends AppCompatActivity {
    /**
     * The cache is static, so it outlives each activity and is shared by every subclass screen.
     */
    private static final LruCache<Integer, Bitmap> sBitmapCache =
            new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(Integer key, Bitmap bitmap) {
                    // Size is counted in KiB to match the unit of the budget; the LruCache evicts
                    // least recently used bitmaps once the total passes it.
                    return bitmap.getByteCount() / 1024;
                }
            };

    /**
     * Shows the drawable resId in tile: as its image when tile is an ImageView, else as its
     * background.
     */
    public void loadBitmap(int resId, View tile) {
        Bitmap bitmap = sBitmapCache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            // If decoding fails the tile is left unchanged and nothing is cached.
            if (bitmap == null) {
                return;
            }
            sBitmapCache.put(resId, bitmap);
        }
        if (tile instanceof ImageView) {
            ((ImageView) tile).setImageBitmap(bitmap);
        } else {
            // Each call wraps the same cached bitmap in a new BitmapDrawable.
            tile.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }
}
