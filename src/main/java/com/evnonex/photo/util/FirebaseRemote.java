/*
 * The constructor configures Remote Config with a one-hour minimum fetch interval and registers
 * the in-app defaults. fetchRemoteConfig then fetches, activates and writes every key of the
 * defaults map into the default SharedPreferences as a string. Only keys listed in defaults are
 * copied, so a server parameter reaches the preferences only if it also has a default here. The
 * activity is kept only to reach those preferences.
 */
package com.evnonex.photo.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bramerel.sharekit.AdUtils;
import com.bramerel.sharekit.RemoteConfigParams;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches Remote Config and copies each value into the default SharedPreferences under the same
 * key, where the screens read them. The in-app defaults equal the fallbacks the readers use.
 */
public class FirebaseRemote {

    private final Activity activity;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    private final Map<String, Object> defaults = new HashMap<>();

    public FirebaseRemote(Activity activity) {
        this.activity = activity;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With 3600 seconds, a fetch within an hour of the last successful one is served from the
        // cache instead of the server.
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build());

        // Every default is a string, to match the putString below.
        defaults.put(RemoteConfigParams.ad_network_param, "1");
        defaults.put(RemoteConfigParams.inter_splash_param, "1");
        defaults.put(RemoteConfigParams.native_language_param, "1");
        defaults.put(RemoteConfigParams.inter_sticker_param, "1");
        defaults.put(RemoteConfigParams.inter_grid_share_active_param, "1");
        defaults.put(RemoteConfigParams.inter_pip_select_share_mediator_param, "1");
        defaults.put(RemoteConfigParams.banner_grid_page_param, "1");
        defaults.put(RemoteConfigParams.banner_stickertext_param, "1");
        defaults.put(RemoteConfigParams.banner_template_page_param, "1");
        defaults.put(RemoteConfigParams.banner_pip_list_param, "1");
        defaults.put(RemoteConfigParams.banner_pip_edit_param, "1");
        defaults.put("crosspromotion", "1");
        defaults.put("loadingad", "20000");
        defaults.put("native_exit_dialog", "0");
        defaults.put("interstitial_back_CountRule", "3");
        defaults.put("inter_back", "1");
        defaults.put(AdUtils.ADMOB_IDS_REMOTE_CONFIG, "{}");
        defaults.put(AdUtils.APPLOVIN_IDS_REMOTE_CONFIG, "{}");
        mFirebaseRemoteConfig.setDefaultsAsync(defaults);
    }

    public void fetchRemoteConfig() {
        // The listener runs only on success; after a failed fetch, the preferences keep whatever
        // was written last.
        mFirebaseRemoteConfig.fetchAndActivate().addOnSuccessListener(updated -> {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            for (String key : defaults.keySet()) {
                // getString returns the activated server value, or the default from the map when
                // the server has none, so every key is always written.
                editor.putString(key, mFirebaseRemoteConfig.getString(key));
            }
            editor.apply();
            Log.e("RemoteConfig", "fetched, updated: " + updated);
        });
    }
}
