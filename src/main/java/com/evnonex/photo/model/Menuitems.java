/*
 * Has no setters, so the title and icon resource id of a row are fixed once it is built.
 */
package com.evnonex.photo.model;

/**
 * One row of the launch screen's overflow menu: a title and its icon.
 */
public class Menuitems {

    private String title;
    private int imageRes;

    public Menuitems(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
