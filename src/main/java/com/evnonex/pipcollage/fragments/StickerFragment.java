/*
 * Adds nothing but a listener interface that extends the parent's and adds a method receiving a
 * ready Bitmap.
 */
package com.evnonex.pipcollage.fragments;

import android.graphics.Bitmap;

/**
 * The collage editors' sticker picker: the bundled-sticker fragment, whose listener also takes a
 * ready sticker bitmap.
 */
public class StickerFragment extends com.evnonex.watermark.StickerFragment {

    public interface StickerGridClickListner extends com.evnonex.watermark.StickerFragment.StickerGridClickListner {
        void onStickerSelected(Bitmap bitmap);
    }
}
