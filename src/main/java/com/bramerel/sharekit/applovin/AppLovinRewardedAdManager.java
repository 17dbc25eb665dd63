/*
 * Wraps an AppLovin MAX rewarded ad for one Activity. init stores the ad unit, attaches this
 * object as both the ad listener and the revenue listener, and starts the first load. showAd saves
 * the caller's RewardListener and either shows at once or sets showWhenReady so that onAdLoaded
 * shows the ad when the load finishes. A failed load retries with a growing delay on the main
 * looper, and a display failure or a closed ad starts a new load. Revenue callbacks log a Firebase
 * event for each impression and add small amounts to a shared-preferences total until it reaches a
 * threshold.
 */
package com.bramerel.sharekit.applovin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.CreateSDKApplication;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class AppLovinRewardedAdManager implements MaxRewardedAdListener, MaxAdRevenueListener {

    private MaxRewardedAd rewardedAd;
    /**
     * Replaced on every showAd call and null until the first one, so load callbacks that arrive
     * before any show notify nobody.
     */
    private RewardListener rewardListener;
    /**
     * Counts consecutive load failures and serves as the backoff exponent; onAdLoaded resets it to
     * zero.
     */
    private int retryAttempt = 0;
    /**
     * Set by showAd when no ad is ready, and cleared either when onAdLoaded shows the ad or when
     * an ad is hidden.
     */
    private boolean showWhenReady = false;
    private String rewardedAdUnit;
    private Activity activity;

    /* ---------------- CALLBACK ---------------- */
    public interface RewardListener {
        void onAdLoaded();
        void onAdDisplayed();
        void onAdFailed();
        void onAdClosed();
        void onRewardEarned();
    }

    /* ---------------- INIT ---------------- */
    public void init(Activity activity, String adUnitId) {

        this.activity = activity;
        this.rewardedAdUnit = adUnitId;

        // Returning here leaves rewardedAd null, so later loadAd calls do nothing; showAd still
        // sets showWhenReady, but no load is ever sent.
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            Log.e("Ads_Debug", "CRITICAL ERROR: Rewarded adUnitId is null or empty!");
            return;
        }

        Log.d("Ads", "Initializing Rewarded Ad for Unit: " + adUnitId);

        // Both listeners are attached before the first load so no callback is missed.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);

        loadAd();
    }

    /* ---------------- LOAD ---------------- */
    public void loadAd() {
        // This guard makes calls before a successful init, or after destroy, do nothing.
        if (rewardedAd != null) {
            rewardedAd.loadAd();
            Log.d("Ads", "Rewarded Loading call sent...");
        }
    }

    /* ---------------- SHOW ---------------- */
    public void showAd(RewardListener listener) {

        this.rewardListener = listener;

        // Checking isReady first prevents asking the SDK to show an ad that has not finished
        // loading.
        if (rewardedAd != null && rewardedAd.isReady()) {
            Log.d("Ads", "Rewarded is ready, showing now.");
            rewardedAd.showAd();
        } else {
            Log.d("Ads", "Rewarded not ready \u2192 setting showWhenReady = true and loading");
            showWhenReady = true;
            loadAd();
        }
    }

    /* ---------------- LOADED ---------------- */
    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        Log.d("Ads", "Rewarded Ad Loaded successfully");
        retryAttempt = 0;

        if (rewardListener != null) {
            rewardListener.onAdLoaded();
        }

        // Show right away if a show was requested while the ad was not ready
        if (showWhenReady && rewardedAd != null && rewardedAd.isReady()) {
            Log.d("Ads", "Auto showing rewarded ad because showWhenReady was true");
            showWhenReady = false;
            rewardedAd.showAd();
        }
    }

    /* ---------------- FAILED TO LOAD ---------------- */
    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        Log.e("Ads", "Rewarded Load Failed: " + error.getCode() + " - " + error.getMessage());
        retryAttempt++;

        if (rewardListener != null) {
            rewardListener.onAdFailed();
        }

        // The delay is 2^min(6, retryAttempt) seconds, so the first failure waits 2 s, the second
        // 4 s, and the sixth and later failures wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // The retry is posted to the main thread. If destroy runs before the retry fires, loadAd
        // sees a null rewardedAd and no load is sent.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadAd, delayMillis);
    }

    /* ---------------- DISPLAY FAILED ---------------- */
    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        Log.e("Ads", "Rewarded Display Failed: " + error.getMessage());

        if (rewardListener != null) rewardListener.onAdFailed();
        // A display failure also calls onAdFailed, the same callback used for load failures, so
        // listeners cannot tell the two apart.
        loadAd();
    }

    /* ---------------- DISPLAYED ---------------- */
    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        Log.d("Ads", "Rewarded Ad Displayed (Opened)");

        Log.d("Ads", "Network: " + ad.getNetworkName());
        Log.d("Ads", "Format: " + ad.getFormat());
        Log.d("Ads", "AdUnit: " + ad.getAdUnitId());

        if (rewardListener != null) rewardListener.onAdDisplayed();
    }

    /* ---------------- CLICK / HIDDEN ---------------- */
    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        Log.d("Ads", "Rewarded Ad Clicked");
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        Log.d("Ads", "Rewarded Ad Hidden (Closed)");

        // Clearing the flag here stops the next preloaded ad from showing by itself when it loads.
        showWhenReady = false; // Cleanup state
        loadAd(); // Pre-load next ad for smooth experience

        // The listener hears about the close only after the next load has been requested.
        if (rewardListener != null) rewardListener.onAdClosed();
    }

    /* ---------------- USER REWARDED ---------------- */
    @Override
    public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
        Log.d("Ads", "onUserRewarded triggered! Reward: " + reward.getAmount() + " " + reward.getLabel());

        // The reward reaches the app only if showAd set a listener; otherwise the reward is logged
        // as an error and dropped.
        if (rewardListener != null) {
            rewardListener.onRewardEarned();
        } else {
            Log.e("Ads", "Reward earned but rewardListener was NULL");
        }
    }

    /* ---------------- DESTROY ---------------- */
    public void destroy() {
        Log.d("Ads", "Destroying Rewarded Manager");
        if (rewardedAd != null) {
            // After this, loadAd and showAd no longer reach the SDK until init is called again.
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
        rewardListener = null;
    }
    /*--------------------------------All Paid Events----------------------------------*/

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Paid_Ad_ImpressionMAxRewarded(ad, rewardedAdUnit);
        Daily_Ads_RevenueMaxRewarded(ad);
    }

    public void Paid_Ad_ImpressionMAxRewarded(MaxAd ad, String adUnitId) {
        Bundle params = new Bundle();
        params.putDouble("value", ad.getRevenue());
        params.putString("precision", String.valueOf(ad.getRevenuePrecision()));
        params.putString("adunitid", adUnitId);
        params.putString("network", ad.getNetworkName());
        firebaseLogEvents("paid_ad_impression_applovin", params);
    }

    public void Daily_Ads_RevenueMaxRewarded(MaxAd ad) {
        SharedPreferences.Editor editor = CreateSDKApplication.sharedPref.edit();

        double revenueInDollars = ad.getRevenue();
        // TroasCache holds revenue below the threshold as a float. For example, a cached 0.004
        // plus 0.007 gives 0.011, which is logged and resets the cache to 0, while 0.004 plus
        // 0.003 stores 0.007.
        float totalRevenue = (float) (CreateSDKApplication.sharedPref.getFloat("TroasCache", 0.0f) + revenueInDollars);

        if (totalRevenue >= 0.01) {
            LogTroasFirebaseAdRevenueEventMAx(totalRevenue);
            editor.putFloat("TroasCache", 0.0f);
            // commit writes to storage synchronously, so the reset is saved before the next
            // revenue callback reads the cache.
            editor.commit();
        } else {
            editor.putFloat("TroasCache", totalRevenue);
            editor.commit();
        }
    }

    private void LogTroasFirebaseAdRevenueEventMAx(float price) {
        Bundle params = new Bundle();
        params.putDouble("value", price);
        params.putString("currency", "USD");
        firebaseLogEvents("daily_ads_revenue_applovin", params);
    }

    private void firebaseLogEvents(String event, Bundle params) {
        // Events are silently dropped when the analytics instance has not been set up.
        if (CreateSDKApplication.mFirebaseAnalytics != null) {
            CreateSDKApplication.mFirebaseAnalytics.logEvent(event, params);
        }
    }
}
