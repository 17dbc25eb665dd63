/*
 * Read-only root of the parsed master response. It is Serializable, so the whole tree, down to
 * each MasterCategory and Ads_Model, can travel in one intent extra.
 */
package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * Master JSON of the sticker server: the info part (category count, type, version), the
 * categories and the ads. Passed to StoreIconBannerService as an intent extra.
 */
public class MasterJson implements Serializable {

    private int category_count;
    private String type;
    private String version;
    private MasterCategory[] categories;
    /**
     * updateAdsTable treats a null ads array as an empty list.
     */
    private Ads_Model[] ads;

    public int getCategory_count() {
        return category_count;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public MasterCategory[] getCategories() {
        return categories;
    }

    public Ads_Model[] getAds() {
        return ads;
    }
}
