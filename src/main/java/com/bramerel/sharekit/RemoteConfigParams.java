/*
 * Holds the string keys used to look up ad unit IDs and ad settings, as public static constants
 * with no behaviour. Each *_id_param value and each applovin_* value is a key of one of the
 * default JSON maps built in RemoteConfigParser. That lets getAdmobAdUnitId or getAppLovinAdUnitId
 * fall back to a default when the stored map lacks the key. The later constants without _id form a
 * separate key set, and only some of their values match an _id key.
 */
package com.bramerel.sharekit;

public class RemoteConfigParams {

    /**
     * "ad_network" is not a key of either default map built by RemoteConfigParser.
     */
    public static final String ad_network_param = "ad_network";

    /**
     * These five values are exactly the keys of getAppLovinDefaultJson, so getAppLovinAdUnitId can
     * fall back to a default for each of them.
     */
    public static final String applovin_inter_id_param = "applovin_inter";
    public static final String applovin_native_id_param = "applovin_native";
    public static final String applovin_banner_id_param = "applovin_banner";
    public static final String applovin_rewarded_param = "applovin_rewarded";
    public static final String applovin_app_open_param = "applovin_app_open";


    /**
     * From here through open_ad_id_param, each value is a key of getAdmobDefaultJson. Changing a
     * value here without changing that map removes the default for that key, and getAdmobAdUnitId
     * then returns null whenever the stored map also lacks it.
     */
    public static final String inter_splash_id_param = "inter_splash";
    public static final String inter_splash_backup_id_param = "inter_splash_backup";
    public static final String inter_edit_share_id_param = "inter_edit_share";
    public static final String inter_sticker_id_param = "inter_sticker";
    public static final String inter_grid_share_active_id_param = "inter_grid_share_active";
    public static final String inter_templates_page_id_param = "inter_templates_page";
    public static final String inter_editor_activity_grid_one_id_param = "inter_editor_activity_grid_one";
    public static final String inter_editor_activity_grid_two_id_param = "inter_editor_activity_grid_two";
    public static final String inter_editor_activity_grid_three_id_param = "inter_editor_activity_grid_three";
    public static final String inter_editor_activity_grid_four_id_param = "inter_editor_activity_grid_four";
    public static final String inter_editor_activity_grid_five_id_param = "inter_editor_activity_grid_five";



    public static final String native_language_id_param = "native_language";
    public static final String native_language_click_id_param = "native_language_click";
    public static final String native_language_backup_id_param = "native_language_backup";
    public static final String native_share_id_param = "native_share";
    public static final String native_main_page_id_param = "native_main_page";



    public static final String banner_editor_id_param = "banner_editor";
    /**
     * The value carries an "_ad_" that the constant name lacks; lookups go by the value, not the
     * name.
     */
    public static final String banner_grid_page_id_param = "banner_ad_grid_page";
    public static final String banner_frame_id_param = "banner_frame";
    public static final String banner_stickertext_id_param = "banner_stickertext";
    public static final String banner_template_page_id_param = "banner_template_page";
    public static final String banner_loading_template_id_param = "banner_loading_template";
    public static final String banner_pip_list_id_param = "banner_pip_list";
    public static final String banner_pip_one_edit_id_param = "banner_pip_one_edit";
    public static final String banner_pip_two_edit_id_param = "banner_pip_two_edit";
    public static final String banner_pip_three_edit_id_param = "banner_pip_three_edit";
    public static final String banner_pip_four_edit_id_param = "banner_pip_four_edit";
    public static final String banner_pip_five_edit_id_param = "banner_pip_five_edit";


    /**
     * The value is "rewarded_save_share", while reward_save_share_param further down uses
     * "reward_save_share"; these are two different keys.
     */
    public static final String reward_save_share_id_param = "rewarded_save_share";


    public static final String open_ad_id_param = "open_ad";




    /**
     * This second set reuses several _id values, such as inter_edit_share, native_share and
     * banner_editor. The values of inter_splash_param, inter_pip_select_share_mediator_param,
     * native_language_param, banner_pip_edit_param, reward_save_share_param and open_ad_param are
     * not keys of either default map, so they resolve only if the stored map carries them.
     */
    public static final String inter_splash_param = "inter_app_launch";
    public static final String inter_edit_share_param = "inter_edit_share";
    public static final String inter_sticker_param = "inter_sticker";
    public static final String inter_grid_share_active_param = "inter_grid_share_active";
    public static final String inter_templates_page_param = "inter_templates_page";
    public static final String inter_pip_select_share_mediator_param = "inter_pip_select_share_mediator";


    public static final String native_language_param = "nativelanguage";
    public static final String native_share_param = "native_share";
    public static final String native_main_page_param = "native_main_page";



    public static final String banner_editor_param = "banner_editor";
    public static final String banner_grid_page_param = "banner_ad_grid_page";
    public static final String banner_frame_param = "banner_frame";
    public static final String banner_stickertext_param = "banner_stickertext";
    public static final String banner_template_page_param = "banner_template_page";
    public static final String banner_loading_template_param = "banner_loading_template";
    public static final String banner_pip_list_param = "banner_pip_list";
    /**
     * A single banner_pip_edit key stands here where the _id set has five numbered pip edit keys.
     */
    public static final String banner_pip_edit_param = "banner_pip_edit";


    public static final String reward_save_share_param = "reward_save_share";

    public static final String open_ad_param = "resumead";


}
