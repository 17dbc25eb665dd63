/*
 * Named album that owns a mutable image list, starting empty; callers fill it through the
 * reference getImages returns.
 */
package com.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One media store bucket (album) and the pictures found in it, in the order they were added.
 */
public class Folder {
    private String folderName;
    /**
     * Starts empty and is never replaced here.
     */
    private List<Image> images = new ArrayList<>();

    public Folder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    /** The live list: callers add the folder's pictures to it. */
    public List<Image> getImages() {
        return images;
    }
}
