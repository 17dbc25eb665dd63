/*
 * Mutable carrier of one image for DbDataSource.insertImage, which copies all four fields into a
 * new images row; the instance is filled through its setters.
 */
package com.evnonex.global.stickers.model;

/**
 * A downloaded image row: type 1 banner, 2 icon, 3 sticker.
 */
public class ImageModel {

    /**
     * The raw downloaded bytes, stored unchanged as the image BLOB.
     */
    private byte[] imageBytes;
    private int type;
    private String url;
    private int cat_id;

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }
}
