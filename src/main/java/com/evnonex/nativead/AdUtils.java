/*
 * Gathers shared string constants in one place: store links, ad unit identifiers for banner,
 * native, interstitial and rewarded placements, and key names for sticker and cross-promotion
 * data. There are no methods. Callers read these static fields directly. The final fields cannot
 * change, while any code can reassign the others at run time, and every later reader then sees the
 * new value.
 */
package com.evnonex.nativead;

public class AdUtils {


   /**
    * Not final, so other code can overwrite it. The query asks the store for one publisher's
    * listing.
    */
   public static String PAVAN_APPS = "http://market.android.com/search?q=pub:Example+Apps";

   public static String PIXEL_APPS = "http://market.android.com/search?q=pub:Sample+Dev+Studio";

    /**
     * Opens a single app's store page, which the package id in the query string selects.
     */
    public static String cookingfest = "https://play.google.com/store/apps/details?id=com.example.cookinggame";

    public static String yogaloss = "https://play.google.com/store/apps/details?id=com.example.yogaforweightloss";


    /**
     * Final String fields like this are compile-time constants, so Java copies their values into
     * the classes that use them. Changing a value means recompiling those classes as well.
     */
    public static final String ADMOB_AD_UNIT_ID = "YOUR_AD_UNIT_ID_1";
    public static final String ADMOB_AD_UNIT_ID1 = "YOUR_AD_UNIT_ID_2";
    public static final String ADMOB_AD_UNIT_ID3 = "YOUR_AD_UNIT_ID_3";
    public static final String ADMOB_AD_UNIT_ID4 = "YOUR_AD_UNIT_ID_4";

    public static final String ADMOB_AD_UNIT_ID5 = "YOUR_AD_UNIT_ID_5";

    public static final String ADMOB_AD_UNIT_ID6 = "YOUR_AD_UNIT_ID_6";


    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_AD_UNIT_ID_7";
    public static final String ADMOB_INTERSTITIAL_ID1 = "YOUR_AD_UNIT_ID_8";


    public static final String ADMOB_INTERSTITIAL_ID2 = "YOUR_AD_UNIT_ID_9";
    public static final String ADMOB_INTERSTITIAL_ID3 = "YOUR_AD_UNIT_ID_10";
    public static final String ADMOB_INTERSTITIAL_ID4 = "YOUR_AD_UNIT_ID_11";

    public static final String ADMOB_INTERSTITIAL_ID5 = "YOUR_AD_UNIT_ID_12";

    public static final String ADMOB_INTERSTITIAL_ID6 = "YOUR_AD_UNIT_ID_13";

    public static final String ADMOB_INTERSTITIAL_ID7 = "YOUR_AD_UNIT_ID_14";

    public static final String ADMOB_INTERSTITIAL_ID8 = "YOUR_AD_UNIT_ID_15";

    public static final String ADMOB_INTERSTITIAL_ID9 = "YOUR_AD_UNIT_ID_16";

    public static final String ADMOB_AD_UNIT_ID_SECONDSCREEN_MEDIATION = "YOUR_AD_UNIT_ID_17";

    public static final String ADMOB_AD_UNIT_ID_SHAREPAGE_MEDIATION = "YOUR_AD_UNIT_ID_18";

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static final String ADMOB_AD_UNIT_ID_DIALOG = "YOUR_AD_UNIT_ID_19";


    public static String INTERSTIAL_AD_SELECTIMG_PIP = "YOUR_AD_UNIT_ID_20";
    public static String INTERSTIAL_AD_BACKUP = "YOUR_AD_UNIT_ID_21";

    /**
     * Holds the same identifier as ADMOB_INTERSTITIAL_ID5 and LOADING_TIME_FULLSCREEN_AD_ID. Each
     * field is separate, so editing one leaves the other two unchanged.
     */
    public static String InterStitial_App_Launch = "YOUR_AD_UNIT_ID_12";


    public static String Native_At_languagescreen = "YOUR_AD_UNIT_ID_22";
    public static String Native_At_languagescreen_backup = "YOUR_AD_UNIT_ID_23";


    public static String Native_SecondScreen = "YOUR_AD_UNIT_ID_24";

    public static String Native_Ad_At_Home = "YOUR_AD_UNIT_ID_25";


    public static String BANNER_GRID = "YOUR_AD_UNIT_ID_26";


    //sticker data keys

    public static String KEY_STICKER_CAT_ID = "cat_id_sticker";
    /**
     * These are key names, not values. The code that writes the data and the code that reads it
     * must use the same string, so renaming a key loses data stored under the old name.
     */
    public static String KEY_STICKER_COUNT = "sticker_count";
    public static String KEY_STICKER_BANNER_URI = "sticker_banner_uri";
    public static String KEY_STICKER_CATEGORY_LOCK_TYPE = "cat_lock_type";

    public static String LOADING_TIME_FULLSCREEN_AD_ID="YOUR_AD_UNIT_ID_12";


    // Fitness cross promotion Shared Preferences
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_BANNER_URL = "app_banner_url";
    public static String APP_PACKAGE_NAME = "app_package_name";

    /**
     * Unlike the key names around it, this is a full image URL.
     */
    public static String LOCAL_NOTIFICATION_BANNER_URL = "http://cdn.example/mobilestores/cross_promo_fitness/local_notification_banner/photo_editor.webp";


    //Sticker module
    public static String STICKER_MODULE_FACEBOOK_NATIVE_AD_STICKERS = "YOUR_FACEBOOK_PLACEMENT_ID";
    public static String STICKER_MODULE_STICKERS_REWARDED_VIDEO_ID = "YOUR_AD_UNIT_ID_27";
    /**
     * Shares its identifier with ADMOB_INTERSTITIAL_ID4.
     */
    public static String STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID = "YOUR_AD_UNIT_ID_11";

}
