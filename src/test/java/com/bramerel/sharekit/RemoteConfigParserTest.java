/*
 * Checks how RemoteConfigParser resolves ad unit ids from the JSON strings stored in the default
 * preferences under the two AdUtils keys. A valid stored value for a placement wins, a missing or
 * rejected one falls back to that placement's built-in default, an unknown AppLovin placement
 * gives null, and stored JSON that cannot be parsed gives null for both networks instead of the
 * defaults.
 */
package com.bramerel.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigParserTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private void store(String admob, String applovin) {
        // commit writes synchronously, so the parser sees the values on its very next read.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(AdUtils.ADMOB_IDS_REMOTE_CONFIG, admob)
                .putString(AdUtils.APPLOVIN_IDS_REMOTE_CONFIG, applovin).commit();
    }

    @Test
    public void storedIdsWinAndEachMissingOrInvalidKeyFallsBackToItsDefault() {
        store("{\"inter_sticker\":\"ca-app-pub-1111111111111111/2222222222\"}",
                "{\"applovin_inter\":\"0123456789abcdef\",\"applovin_banner\":\"short\"}");

        assertEquals("ca-app-pub-1111111111111111/2222222222", RemoteConfigParser.getAdmobAdUnitId(context, "inter_sticker"));
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", RemoteConfigParser.getAdmobAdUnitId(context, "banner_pip_list"));
        assertEquals("0123456789abcdef", RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_inter"));
        // The stored "short" is not accepted, so the default comes back; the 16-character value on
        // the line above is kept.
        assertEquals("APPLOVIN_BANNER1", RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_banner"));
        assertEquals("APPLOVIN_NATIVE1", RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_native"));
        // A key with neither a stored nor a default value gives null rather than an empty id.
        assertNull(RemoteConfigParser.getAppLovinAdUnitId(context, "no_such_placement"));
    }

    @Test
    public void noStoredConfigUsesTheDefaultsAndMalformedJsonGivesNull() {
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", RemoteConfigParser.getAdmobAdUnitId(context, "native_language"));
        assertEquals("APPLOVIN_INTER_1", RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_inter"));

        store("{not json", "[1,");
        // Malformed JSON is not treated as missing: the default used in the earlier check is no
        // longer returned.
        assertNull(RemoteConfigParser.getAdmobAdUnitId(context, "native_language"));
        assertNull(RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_inter"));
    }
}
