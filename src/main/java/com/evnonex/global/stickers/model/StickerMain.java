/*
 * Read-only list of one category's sticker items together with the category id; each item resolves
 * its URL when read.
 */
package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * Sticker list of one category. Passed to StoreStickersService as an intent extra.
 */
public class StickerMain implements Serializable {

    private int cat_id;
    private StickerItem[] items;

    public int getCat_id() {
        return cat_id;
    }

    public StickerItem[] getItems() {
        return items;
    }
}
