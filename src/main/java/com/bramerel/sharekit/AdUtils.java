/*
 * Holds app-wide string constants in one place: two codes for picking an ad network, one ad unit
 * identifier per placement for each network, key names for preferences, remote config values and
 * sticker or banner extras, and two store search addresses. Every value is a literal fixed in the
 * source.
 */
package com.bramerel.sharekit;

public class AdUtils {

    /**
     * The network codes are strings, not ints, so a selector read from preferences or remote
     * config must be compared with equals; == only matches when both sides are the same interned
     * literal.
     */
    public static final String ADMOB_AD_NETWORK = "1";
    public static final String APPLOVIN_AD_NETWORK = "2";

    /**
     * Each ad unit field is a static final String set from a literal, which makes it a
     * compile-time constant. Other classes get the value inlined when they compile, so a change
     * here takes effect only after those classes are rebuilt.
     */
    public static final String native_language =  "ca-app-pub-0000000000000000/0000000000";
    public static final String native_main_page =  "ca-app-pub-0000000000000000/0000000000";
    public static final String native_share =  "ca-app-pub-0000000000000000/0000000000";
    public static final String native_language_click =  "ca-app-pub-0000000000000000/0000000000";
    public static final String native_language_backup =  "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_pip_list =  "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_pip_one_edit =  "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_pip_two_edit =  "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_pip_three_edit =  "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_pip_four_edit =  "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_pip_five_edit =  "ca-app-pub-0000000000000000/0000000000";

    public static final String open_ad = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_sticker = "ca-app-pub-0000000000000000/0000000000";
    public static final String rewarded_save_share = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_edit_share = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_grid_share_active = "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_frame = "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_stickertext = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_splash = "ca-app-pub-0000000000000000/0000000000";
    /**
     * The applovin_ fields give one unit per ad format (banner, native, interstitial, rewarded,
     * open), unlike the AdMob-style fields, which have one unit per screen or placement.
     */
    public static final String applovin_banner_ad = "YOUR_APPLOVIN_AD_UNIT_ID";
    public static final String inter_editor_activity_grid_one = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_editor_activity_grid_two = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_editor_activity_grid_three = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_editor_activity_grid_four = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_editor_activity_grid_five = "ca-app-pub-0000000000000000/0000000000";
    public static final String inter_templates_page = "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_template_page = "ca-app-pub-0000000000000000/0000000000";
    public static final String banner_loading_template = "ca-app-pub-0000000000000000/0000000000";
    public static final String applovin_native_ad = "YOUR_APPLOVIN_AD_UNIT_ID";
    public static final String banner_editor = "ca-app-pub-0000000000000000/0000000000";
    public static final String applovin_inter_ad = "YOUR_APPLOVIN_AD_UNIT_ID";
    public static final String applovin_rewarded_ad = "YOUR_APPLOVIN_AD_UNIT_ID";
    public static final String banner_ad_grid_page = "ca-app-pub-0000000000000000/0000000000";
    public static final String applovin_open_ad = "YOUR_APPLOVIN_AD_UNIT_ID";
    public static final String inter_splash_backup = "ca-app-pub-0000000000000000/0000000000";

    /**
     * The fields from here down are not final, so any code can reassign them at runtime and every
     * reader then sees the new value. They are also read at run time rather than inlined.
     */
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String ADMOB_IDS_REMOTE_CONFIG = "admob_ids";
    public static String APPLOVIN_IDS_REMOTE_CONFIG = "applovin_ids";

    public static String KEY_STICKER_BANNER_URI = "sticker_banner_uri";
    public static String KEY_STICKER_CATEGORY_LOCK_TYPE = "cat_lock_type";
    public static String KEY_STICKER_CAT_ID = "cat_id_sticker";
    public static String LOCAL_NOTIFICATION_BANNER_URL = "http://promo.example/mobilestores/cross_promo_fitness/local_notification_banner/photo_editor.webp";
    /**
     * Despite their names, APP_BANNER_URL and APP_PACKAGE_NAME hold short key names, not an
     * address or a package.
     */
    public static String APP_BANNER_URL = "app_banner_url";
    public static String APP_PACKAGE_NAME = "app_package_name";

    /**
     * Both are full web addresses, so they can be handed to CommonMethods.actionView, which turns
     * any string into an ACTION_VIEW intent.
     */
    public static String PIXEL_APPS = "http://market.android.com/search?q=pub:Publisher+Two";
    public static String PAVAN_APPS = "http://market.android.com/search?q=pub:Publisher+One";

    public static String KEY_STICKER_COUNT = "sticker_count";

}
