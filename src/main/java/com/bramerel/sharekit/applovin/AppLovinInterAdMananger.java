/*
 * Loads and shows one MAX interstitial and turns its listener events into two small callback
 * interfaces, one for loading and one for showing. init validates the unit, creates the ad once
 * and starts a load; showAd either shows a ready ad or fails at once, and the display events then
 * reach the show callback stored by the latest showAd. The isLoading flag keeps a second load from
 * starting while one is pending. Paid impressions are logged to Firebase and added to the
 * TroasCache total shared with the banner manager.
 */
package com.bramerel.sharekit.applovin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.CreateSDKApplication;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class AppLovinInterAdMananger implements MaxAdListener, MaxAdRevenueListener {
    private Context context;
    private String interAdUnit;
    // Callbacks
    private AppLovinLoadCallback loadCallback;
    private AppLovinShowCallback showCallback;
    /**
     * Set when a load starts and cleared by either load outcome; nothing else resets it.
     */
    private boolean isLoading = false;

    // AppLovin Inter
    private MaxInterstitialAd interstitialAd;


    // --- Callback Interfaces ---
    public interface AppLovinLoadCallback {
        void onAdLoaded();

        void onAdFailed();
    }

    public interface AppLovinShowCallback {
        void onAdShown();

        void onAdClosed();

        void onAdFailed();
    }

    // --- Constructor ---
    public AppLovinInterAdMananger(Context context) {
        this.context = context;
    }


    // --- Initialize ---
    public void init(Activity context, String adUnit, AppLovinLoadCallback callback) {
        this.loadCallback = callback;
        this.interAdUnit = adUnit;

        // Any unit whose length is not exactly 16 is rejected before an ad object exists, so the
        // load callback fails right away.
        if (adUnit == null || adUnit.isEmpty() || adUnit.length() != 16) {
            Log.e("Ads", "Invalid AppLovin Ad Unit ID: " + adUnit);
            if (this.loadCallback != null) loadCallback.onAdFailed();
            return;
        }

        // The ad object is made only on the first valid call; later calls reuse it and its unit,
        // though interAdUnit, used in revenue events, takes the new value.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(adUnit, context);
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
        }

        // If a load is already pending, this call only swaps in the new load callback, which then
        // receives that pending load's result.
        loadAd();
    }

    private void loadAd() {
        if (interstitialAd != null && !isLoading) {
            isLoading = true;
            interstitialAd.loadAd();
            Log.d("Ads", "Interstitial Loading...");
        }
    }


    // --- Show Ad ---
    public void showAd(AppLovinShowCallback callback) {
        // Store callback to be used when ad closes/shows
        this.showCallback = callback;
        Log.e("Ads", "Inter class - Interstitial showAd is called.");

        // Nothing in this class starts a new load after an ad closes, so showing again needs
        // another init call first.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            Log.d("Ads", "Interstitial Not Ready");
            // If not ready, call the fallback callback immediately
            if (this.showCallback != null) {
                this.showCallback.onAdFailed();
            }
        }
    }


    // --- Listeners ---
    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("Ads", "Interstitial Loaded");
        isLoading = false;
        if (loadCallback != null) {
            loadCallback.onAdLoaded();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("Ads", "Interstitial Load Failed: " + error.getMessage());
        isLoading = false;
        if (loadCallback != null) {
            loadCallback.onAdFailed();
        }
    }

    /**
     * Fires once the ad is on screen, after showAd found it ready.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Ad is successfully showing
        if (showCallback != null) {
            showCallback.onAdShown();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d("Ads", "Interstitial Closed");
        // The show callback is cleared only here, so a display failure leaves it set until the
        // next showAd replaces it.
        if (showCallback != null) {
            showCallback.onAdClosed();
            showCallback = null;       // Clear reference
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // No hidden event follows a failed display, so the caller hears of it here.
        if (showCallback != null) {
            showCallback.onAdFailed();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

        // Reports the unit from the latest init call, which stores it before validating it.
        Paid_Ad_ImpressionMAxInter(ad, interAdUnit);
        Daily_Ads_RevenueMaxInt(ad);
    }

    public void Paid_Ad_ImpressionMAxInter(MaxAd ad, String id) {

        Bundle bundle = new Bundle();
        double value = ad.getRevenue();
        bundle.putDouble("value", value);
        Log.e("TAG", "Paid_Ad_Impression_applovin: " + value);
        bundle.putString("precision", String.valueOf(ad.getRevenuePrecision()));
        bundle.putString("adunitid", id);
        bundle.putString("network", ad.getNetworkName());
        Log.e("TAG", "Paid_Ad applovin :" + bundle);

        firebaseLogEvents("paid_ad_impression_applovin", bundle);
    }

    /**
     * Same accumulation as the banner's: it reads and writes the TroasCache key in the shared
     * preferences, so banner and interstitial revenue add up into one total before the 0.01
     * threshold sends the daily event.
     */
    public void Daily_Ads_RevenueMaxInt(MaxAd ad) {
        SharedPreferences.Editor editor = CreateSDKApplication.sharedPref.edit();
        double currentImpressionRevenue = ad.getRevenue();

        float currentTroasCache = (float) (CreateSDKApplication.sharedPref.getFloat("TroasCache", 0)+currentImpressionRevenue);
        Log.e("TAG", "currentImpressionRevenue Applovin :"+ currentImpressionRevenue);
        Log.e("TAG", "currentTroasCache Applovin:"+ currentTroasCache);
        if(currentTroasCache >= 0.01) {
            LogTroasFirebaseAdRevenueEventMAx(currentTroasCache);
            editor.putFloat("TroasCache",0);
            editor.commit();
            Log.e("TAG", "currentTroasCache reset Applovin:"+ CreateSDKApplication.sharedPref.getFloat("TroasCache",0));
        }
        else
        {
            editor.putFloat("TroasCache",currentTroasCache);
            editor.commit();
        }
    }

    private void LogTroasFirebaseAdRevenueEventMAx(float currentTroasCache) {

        Bundle params = new Bundle();
        params.putDouble("value", currentTroasCache);
        params.putString("currency", "USD");
        firebaseLogEvents("daily_ads_revenue_applovin", params);
        Log.e("TAG", "LogTroasFirebaseAdRevenueEvent Daily_Ads_Revenue MAX :" +  params);
    }

    private void firebaseLogEvents(String name, Bundle bd) {

        CreateSDKApplication.mFirebaseAnalytics.logEvent(name, bd);
    }
}
