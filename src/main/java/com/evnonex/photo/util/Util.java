package com.evnonex.photo.util;

public class Util {

    /**
     * Set once the language screen's native ad has been reloaded after a row tap.
     */
    public static boolean isLanguageNativeRefresed = false;
}
