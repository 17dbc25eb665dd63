package com.evnonex.pipcollage.util;

/**
 * Ad bookkeeping shared by the screens.
 */
public class UtilAds {

    /** Counts the opened editor and list screens. */
    public static int count = 0;
}
