/*
 * Shows one MAX banner inside a caller's container with a shimmer placeholder, and reports the
 * banner's paid revenue to Firebase Analytics. createBannerAd replaces any earlier banner view,
 * sizes the new one to the adaptive banner height and starts loading; the listener callbacks then
 * swap the shimmer for the ad, or hide both on failure. Each paid impression is logged on its own
 * and also added to a running total in shared preferences, which is sent as a daily revenue event
 * once it reaches 0.01.
 */
package com.bramerel.sharekit.applovin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.CreateSDKApplication;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

public class AppLovinBannerAdManager implements MaxAdViewAdListener, MaxAdRevenueListener {
    private Context context;
    private MaxAdView adView;
    private ViewGroup container;
    private ShimmerFrameLayout shimmer;
    /**
     * Remembered for revenue events, which report the unit of the latest createBannerAd call.
     */
    private String bannerAdUnit;

    public AppLovinBannerAdManager(Context context) {
        this.context = context;
    }

    public void createBannerAd(String adUnitId, ViewGroup container, ShimmerFrameLayout shimmer) {
        this.bannerAdUnit = adUnitId;
        this.container = container;
        this.shimmer = shimmer;

        // Show Shimmer
        shimmer.startShimmer();
        shimmer.setVisibility(View.VISIBLE);

        // The previous banner view is taken out of the container and destroyed before a new one
        // is created, so repeated calls leave only one view loading.
        if (adView != null) container.removeView(adView);

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        adView = new MaxAdView(adUnitId, context);
        adView.setListener(this);
        adView.setRevenueListener(this);

        // The adaptive height comes in dp and is converted to pixels for the layout; the width
        // fills the container.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(context).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(context, height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

        container.addView(adView);
        adView.loadAd();
    }

    /**
     * Only the view is removed; the container's and shimmer's visibility stay as the last callback
     * left them.
     */
    public void destroy() {
        if (adView != null) {
            container.removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // SUCCESS: Stop shimmer, show ad (an earlier failed load may have hidden the container)
        container.setVisibility(View.VISIBLE);
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // FAILURE: Stop shimmer, hide container
        Log.e("Banner", "Load Failed: " + error.getMessage());
        container.setVisibility(View.GONE);
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.e("Banner", "Display Failed: " + error.getMessage());
        // Hide container so empty space isn't shown
        container.setVisibility(View.GONE);
        // Stop shimmer if display failed
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(MaxAd ad) {}
    @Override
    public void onAdDisplayed(MaxAd ad) {}
    @Override
    public void onAdHidden(MaxAd ad) {}
    @Override
    public void onAdExpanded(MaxAd ad) {}
    @Override
    public void onAdCollapsed(MaxAd ad) {}

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

        Paid_Ad_ImpressionMAxBanner(ad, bannerAdUnit);
        Daily_Ads_RevenueMaxBanner(ad);
    }

    /**
     * Builds one event per paid impression with the raw revenue, its precision, the ad unit passed
     * in and the serving network name.
     */
    public void Paid_Ad_ImpressionMAxBanner(MaxAd ad, String id) {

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
     * Adds this impression's revenue to the float stored under TroasCache, a key the interstitial
     * manager also adds to, and sends the total once it reaches 0.01. Example: stored 0.004 plus
     * 0.003 gives 0.007, which is saved; a next 0.005 gives 0.012, which is logged and the store
     * reset to 0.
     */
    public void Daily_Ads_RevenueMaxBanner(MaxAd ad) {
        SharedPreferences.Editor editor = CreateSDKApplication.sharedPref.edit();
        double currentImpressionRevenue = ad.getRevenue();

        // The sum is taken in double and then narrowed to float, because the preference is read
        // and written with getFloat and putFloat.
        float currentTroasCache = (float) (CreateSDKApplication.sharedPref.getFloat("TroasCache", 0)+currentImpressionRevenue);
        Log.e("TAG", "currentImpressionRevenue Applovin :"+ currentImpressionRevenue);
        Log.e("TAG", "currentTroasCache Applovin:"+ currentTroasCache);
        if(currentTroasCache >= 0.01) {
            LogTroasFirebaseAdRevenueEventMAx(currentTroasCache);
            editor.putFloat("TroasCache",0);
            // commit writes synchronously, so the reset is stored before the log line reads it
            // back.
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

        // Depends on the application class having set its static analytics instance before any ad
        // pays.
        CreateSDKApplication.mFirebaseAnalytics.logEvent(name, bd);
    }
}
