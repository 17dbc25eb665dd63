/*
 * Gson reads the two version numbers by their SerializedName keys; the getters expose them under
 * names that differ from the JSON keys.
 */
package com.bramerel.sharekit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the promo feeds' version file; an absent key leaves its int at 0.
 */
public class VersionList {

    @SerializedName("version_photo")
    @Expose
    private int version_photo;

    @SerializedName("version_healthw")
    @Expose
    private int version_healthw;

    public int getPhotoVersion() {
        return version_photo;
    }

    public int getHealthwVersion() {
        return version_healthw;
    }
}
