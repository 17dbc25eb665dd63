/*
 * Gson fills the three fields from the JSON keys named in SerializedName; a key missing from the
 * feed leaves its field null, and there are no setters.
 */
package com.bramerel.sharekit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one app of the photo-apps promo feed (element of "item_array").
 */
public class AppsList {

    @SerializedName("app_name")
    @Expose
    private String appName;

    @SerializedName("app_package")
    @Expose
    private String appPackage;

    @SerializedName("icon_url")
    @Expose
    private String iconUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
