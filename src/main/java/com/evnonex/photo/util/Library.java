/*
 * Subclass of CommonMethods that adds nothing and only forwards its Context to the parent
 * constructor.
 */
package com.evnonex.photo.util;

import android.content.Context;

import com.bramerel.sharekit.CommonMethods;

/**
 * The app's name for the shared helpers: same members, same default preferences.
 */
public class Library extends CommonMethods {

    public Library(Context context) {
        super(context);
    }
}
