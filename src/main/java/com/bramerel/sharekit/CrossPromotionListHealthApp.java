/*
 * Gson model for the getMyJSONHealthApp response, mapping item_name, version_healthw,
 * item_name_dialog and item_array onto fields; CrossPromoBottomSheet reads the app list and
 * version from it.
 */
package com.bramerel.sharekit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrossPromotionListHealthApp {

    @SerializedName("item_name")
    @Expose
    private String itemName;

    /**
     * Stays 0 when the key is absent from the JSON; CrossPromoBottomSheet compares it with the
     * stored fbhealthwVersion.
     */
    @SerializedName("version_healthw")
    @Expose
    private int version_healthw;

    public String getItemNameDialog() {
        return itemNameDialog;
    }

    public void setItemNameDialog(String itemNameDialog) {
        this.itemNameDialog = itemNameDialog;
    }

    @SerializedName("item_name_dialog")
    @Expose
    private String itemNameDialog;

    /**
     * getAppsList returns null when item_array is missing, and CrossPromoBottomSheet passes that
     * straight to its cache and adapter.
     */
    @SerializedName("item_array")
    @Expose
    private List<AppsListHealthApp> appsList = null;

    @SerializedName("item_array_dialog")
    public int getHealthWVersion() {
        return version_healthw;
    }

    public void setHealthWVersion(int version) {
        this.version_healthw = version;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<AppsListHealthApp> getAppsList() {
        return appsList;
    }

    public void setAppsList(List<AppsListHealthApp> appsList) {
        this.appsList = appsList;
    }
}
