/*
 * Compares the package named in a package broadcast with the one saved from the last promotional
 * push, and on a match logs fcm_app_installed with that package as item id.
 */
package com.evnonex.photo.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.CreateSDKApplication;
import com.bramerel.sharekit.AdUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records an install of the app last promoted through an FCM message (its package is kept under
 * fcm_cross_promo_pref/appPackageNameFromFCM).
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data Uri of a package broadcast has the form package:<name>, so the scheme-specific
        // part is the bare package name.
        String installed = intent.getData().getSchemeSpecificPart();
        String promoted = context.getSharedPreferences(AdUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null);
        // A missing saved package reads as null, which matches nothing, so no event is logged
        // before any promotion has been received.
        if (installed != null && installed.equals(promoted)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, installed);
            CreateSDKApplication.mFirebaseAnalytics.logEvent("fcm_app_installed", bundle);
        }
    }
}
