/*
 * Holds at most one interstitial, one banner and one native manager, each built lazily on first
 * use with the activity passed then, and forwards calls to it. Banner and native managers are
 * dropped on destroy, so the next call builds a fresh one with the new activity; the interstitial
 * manager is kept for this object's whole lifetime.
 */
package com.bramerel.sharekit.applovin;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;

public class AppLovinAdsManager {

    private AppLovinInterAdMananger appLovinInterAdMananger;
    private AppLovinBannerAdManager bannerAd;
    private AppLovinNativeAdManager nativeAdManager;

    public void loadInterAd(Activity context, String adUnitId, AppLovinInterAdMananger.AppLovinLoadCallback callback) {
        // Later calls reuse the manager built with the first activity; only the unit and the
        // callback are refreshed by init.
        if (appLovinInterAdMananger == null) {
            appLovinInterAdMananger = new AppLovinInterAdMananger(context);
        }
        appLovinInterAdMananger.init(context, adUnitId, callback);
    }

    public void showInterAd(AppLovinInterAdMananger.AppLovinShowCallback callback) {
        Log.e("Ads", "Interstitial showAd is called.");

        if (appLovinInterAdMananger != null) {
            appLovinInterAdMananger.showAd(callback);
        } else {
            Log.e("Ads", "Interstitial Manager not initialized");
            if (callback != null) callback.onAdFailed();
        }
    }

    // Banner
    public void showBanner(Activity activity, String adUnitId, ViewGroup container, ShimmerFrameLayout shimmerLayout) {
        if (bannerAd == null) bannerAd = new AppLovinBannerAdManager(activity);
        bannerAd.createBannerAd(adUnitId, container, shimmerLayout);
    }

    public void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    // Native
    public void initNative(Activity activity, String adUnitId) {
        if (nativeAdManager == null) {
            nativeAdManager = new AppLovinNativeAdManager(activity);
        }
        nativeAdManager.init(adUnitId);
    }

    public void loadNativeAd(ViewGroup container) {
        // Does nothing unless initNative ran first.
        if (nativeAdManager != null) {
            nativeAdManager.load(container);
        }
    }

    public void destroyNative() {
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
            nativeAdManager = null;
        }
    }
}
