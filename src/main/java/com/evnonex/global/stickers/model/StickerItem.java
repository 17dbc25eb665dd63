/*
 * Holds one sticker path and resolves it through ApiClient.getUrl each time it is read;
 * DbDataSource.getImagesByCatId builds these from stored urls.
 */
package com.evnonex.global.stickers.model;

import com.evnonex.global.stickers.api.ApiClient;

import java.io.Serializable;

public class StickerItem implements Serializable {

    private String actualitem_url;

    public StickerItem() {
    }

    public StickerItem(String actualitem_url) {
        this.actualitem_url = actualitem_url;
    }

    public String getActualitem_url() {
        return ApiClient.getUrl(actualitem_url);
    }
}
