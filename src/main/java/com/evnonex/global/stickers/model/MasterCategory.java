/*
 * Serializable category record, built either empty and filled from the parsed master JSON or
 * through the full constructor by DbDataSource.getAllCategories. The two image getters pass the
 * stored path through ApiClient.getUrl on every call, so the fields keep the value given while
 * callers get the resolved URL.
 */
package com.evnonex.global.stickers.model;

import com.evnonex.global.stickers.api.ApiClient;

import java.io.Serializable;

/**
 * One sticker category of the master JSON. lock: 0 free, 1 unlocked by an ad (or by installing
 * package_name when it is set), 3 always free, 11 the lock of the live master JSON.
 */
public class MasterCategory implements Serializable {

    private int Cat_Id;
    private String Banner_Image;
    private String Icon_Image;
    private int lock;
    private int count;
    private String package_name;

    /**
     * The no-argument form leaves the ints at 0 and the strings null until the fields are filled.
     */
    public MasterCategory() {
    }

    public MasterCategory(int cat_Id, String banner_Image, String icon_Image, int lock, int count, String package_name) {
        Cat_Id = cat_Id;
        Banner_Image = banner_Image;
        Icon_Image = icon_Image;
        this.lock = lock;
        this.count = count;
        this.package_name = package_name;
    }

    public int getCat_Id() {
        return Cat_Id;
    }

    /**
     * Image paths of the server are relative to the sticker API URL.
     */
    public String getBanner_Image() {
        // Resolved again on every call; nothing is cached.
        return ApiClient.getUrl(Banner_Image);
    }

    public String getIcon_Image() {
        return ApiClient.getUrl(Icon_Image);
    }

    public int getLock() {
        return lock;
    }

    public int getCount() {
        return count;
    }

    public String getPackage_name() {
        return package_name;
    }
}
