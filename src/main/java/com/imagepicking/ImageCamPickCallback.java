/*
 * Two one-method listener types: one receives a list of path strings, the other a single uri.
 */
package com.imagepicking;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Callbacks through which ImageCamPicker hands chosen images back, on the main thread.
 */
public interface ImageCamPickCallback {

    interface MultipleImagePick {
        void multipleImageChosen(ArrayList<String> filePaths);
    }

    interface SingleImagePick {
        void imageChosen(Uri uri);
    }
}
