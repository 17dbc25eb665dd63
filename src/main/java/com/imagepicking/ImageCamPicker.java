package com.imagepicking;

import android.app.Activity;
import android.content.Context;

/** Smallest compiling form for the collage branch; the editors branch writes the real class. */
public class ImageCamPicker {
    public ImageCamPicker(Context context, Activity activity) {
    }
}
