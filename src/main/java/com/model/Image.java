/*
 * Value for one media store entry; only the id has a getter, while name, path and the selection
 * flag are stored but not exposed here.
 */
package com.model;

/**
 * One picture of the device's media store.
 */
public class Image {
    private long id;
    private String name;
    private String path;
    private boolean selected;

    public Image(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }

    /** The media store id, from which the picture's content uri is built. */
    public long getId() {
        return id;
    }
}
