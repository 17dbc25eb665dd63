/*
 * Gson model for the getMyJSON response: @SerializedName maps item_name, version_photo and
 * item_array to fields, and @Expose matters only to a Gson built with
 * excludeFieldsWithoutExposeAnnotation. A missing key leaves the name and list null and the
 * version 0.
 */
package com.bramerel.sharekit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrossPromotionList {

    @SerializedName("item_name")
    @Expose
    private String itemName;

    @SerializedName("version_photo")
    @Expose
    private int version_photo;

    @SerializedName("item_array")
    @Expose
    private List<AppsList> itemArray = null;

    public String getItemName() {
        return itemName;
    }

    public int getVersionPhoto() {
        return version_photo;
    }

    public void setVersionPhoto(int version) {
        this.version_photo = version;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<AppsList> getItemArray() {
        return itemArray;
    }

    public void setItemArray(List<AppsList> itemArray) {
        this.itemArray = itemArray;
    }

}
