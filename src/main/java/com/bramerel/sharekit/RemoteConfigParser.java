/*
 * Resolves ad unit IDs by key from JSON maps stored as strings in the default SharedPreferences,
 * falling back to built-in default maps. Two builders produce those default maps as JSON text. The
 * two lookups parse the stored string, read under an AdUtils key, or the default text when the
 * stored string is missing, blank or "{}". The AdMob lookup returns a stored value unchecked,
 * while the AppLovin lookup passes both stored and default values through isValidAdUnitId. Each
 * fallback rebuilds and reparses the default map, because nothing is cached.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigParser {

    /**
     * Every key gets the same placeholder-form value. If the catch yields "{}", the lookups below
     * find no default for any key.
     */
    public static String getAdmobDefaultJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("inter_splash", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_splash_backup", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_edit_share", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_sticker", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_grid_share_active", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_templates_page", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_editor_activity_grid_one", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_editor_activity_grid_two", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_editor_activity_grid_three", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_editor_activity_grid_four", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("inter_editor_activity_grid_five", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


            json.put("native_language", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("native_language_click", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("native_language_backup", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("native_share", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("native_main_page", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


            json.put("banner_editor", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_ad_grid_page", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_frame", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_stickertext", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_template_page", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_loading_template", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_pip_list", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_pip_one_edit", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_pip_two_edit", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_pip_three_edit", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_pip_four_edit", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            json.put("banner_pip_five_edit", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


            json.put("rewarded_save_share", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


            json.put("open_ad", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Each value is exactly 16 characters long, for example "APPLOVIN_INTER_1", so every default
     * passes isValidAdUnitId.
     */
    public static String getAppLovinDefaultJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("applovin_inter", "APPLOVIN_INTER_1");
            json.put("applovin_native", "APPLOVIN_NATIVE1");
            json.put("applovin_banner", "APPLOVIN_BANNER1");
            json.put("applovin_rewarded", "APPLOVIN_REWARD1");
            json.put("applovin_app_open", "APPLOVIN_APPOPEN");
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public static String getAdmobAdUnitId(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(AdUtils.ADMOB_IDS_REMOTE_CONFIG, null);
        // A stored "{}" counts as unset, so the whole default map is used instead of an empty one.
        if (json == null || json.trim().isEmpty() || json.equals("{}")) {
            json = getAdmobDefaultJson();
        }
        try {
            JSONObject adUnitIds = new JSONObject(json);
            // For example, a stored {"banner_editor":"x"} with key "open_ad" returns the default
            // map's open_ad value; a key found in neither map gives null.
            if (!adUnitIds.has(key)) {
                return new JSONObject(getAdmobDefaultJson()).optString(key, null);
            }
            // A key that is present is returned as stored, even an empty string, because no format
            // check is applied here.
            return adUnitIds.optString(key, null);
        } catch (JSONException e) {
            // Stored text that is not valid JSON yields null, not the default value.
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppLovinAdUnitId(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(AdUtils.APPLOVIN_IDS_REMOTE_CONFIG, null);
        if (json == null || json.trim().isEmpty() || json.equals("{}")) {
            json = getAppLovinDefaultJson();
        }
        try {
            JSONObject adUnitIds = new JSONObject(json);
            if (adUnitIds.has(key)) {
                String val = adUnitIds.optString(key, null);
                // An invalid remote value is logged, and the default map is tried next.
                if (isValidAdUnitId(val)) return val;
                else Log.e("Ads", "Invalid remote ID for key: " + key);
            }
            // fallback to default
            JSONObject def = new JSONObject(getAppLovinDefaultJson());
            // A key absent from the default map, or a default that fails validation, ends at the
            // null return below.
            if (def.has(key)) {
                String fallback = def.optString(key, null);
                if (isValidAdUnitId(fallback)) return fallback;
            }
        } catch (JSONException e) {
            // Malformed stored JSON lands here before the default map is read, so it also ends in
            // null.
            e.printStackTrace();
        }

        Log.e("Ads", "No valid Ad Unit ID for key: " + key);
        return null;
    }

    private static boolean isValidAdUnitId(String id) {
        // Valid means non-null, not blank and exactly 16 characters long. Surrounding spaces count
        // toward the length, so " APPLOVIN_INTER_1" (17 characters) fails.
        return id != null && !id.trim().isEmpty() && id.length() == 16;
    }
}
