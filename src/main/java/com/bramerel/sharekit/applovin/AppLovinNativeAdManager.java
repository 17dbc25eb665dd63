/*
 * Loads one MAX native ad into a caller's container using a fixed layout, with a shimmer shown
 * inside that layout until the ad arrives. init must run first to create the loader; load checks
 * the unit, puts a new ad view in the container with its content hidden under the shimmer, and
 * asks the loader to fill that view. The inner listener then reveals the content with a short
 * fade, or clears and hides the container on failure, and keeps the loaded ad so it can be
 * destroyed on the next load or on destroy. The revenue listener only writes the amount to the
 * log.
 */
package com.bramerel.sharekit.applovin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.CreateSDKApplication;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.bramerel.sharekit.R;

public class AppLovinNativeAdManager implements MaxAdRevenueListener {
    private Activity activity;
    private MaxNativeAdLoader nativeAdLoader;
    private ViewGroup container;
    private MaxAd loadedNativeAd;
    private String adUnitId;

    public AppLovinNativeAdManager(Activity activity) {
        this.activity = activity;
    }

    public void init(String adUnitId) {
        this.adUnitId = adUnitId;
        // A null or blank unit leaves no loader, and the next load then hides the container as
        // invalid.
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            Log.e("Native_Debug", "CRITICAL ERROR: Native adUnitId is null or empty!");
            return;
        }
        nativeAdLoader = new MaxNativeAdLoader(adUnitId, activity);
        nativeAdLoader.setRevenueListener(this);
        nativeAdLoader.setNativeAdListener(new NativeAdListener());
    }

    public void load(ViewGroup container) {
        this.container = container;

        Log.e("Native", "above if: " + adUnitId);
        // Stricter than init: the unit must be exactly 16 hexadecimal characters, so one that
        // passed init can still be rejected here, which empties and hides the container.
        if (adUnitId == null || !adUnitId.matches("[0-9a-fA-F]{16}")) {
            Log.e("Native", "Invalid AppLovin Ad Unit ID: " + adUnitId);
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
            return;
        }

        // With a valid unit but no loader, as after destroy, the container is left untouched.
        if (nativeAdLoader != null) {
            // 1. Create a FRESH static view
            MaxNativeAdView adView = createNativeAdView();

            // 2. Show Shimmer on this static view
            container.removeAllViews(); // Clear previous ad

            // Each load builds a new view from the layout; the previous one is dropped from the
            // container, but its ad is destroyed only when the new ad arrives.
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));

            ShimmerFrameLayout shimmer = adView.findViewById(R.id.ref_ad_shimmer);
            View contentParent = adView.findViewById(R.id.native_content_parent);

            if (shimmer != null) {
                shimmer.setVisibility(View.VISIBLE);
                shimmer.startShimmer();
            }
            if (contentParent != null) {
                // INVISIBLE, unlike GONE, keeps the content measured and laid out while it is
                // hidden.
                contentParent.setVisibility(View.INVISIBLE);
            }

            // 3. Load Ad into this static view
            nativeAdLoader.loadAd(adView);
        }
    }

    /**
     * The binder maps the layout's view ids to the ad's title, body, icon, advertiser, media,
     * options and call-to-action slots; the layout must also hold the shimmer and content parent
     * ids that load and the listener look up.
     */
    private MaxNativeAdView createNativeAdView() {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        return new MaxNativeAdView(binder, activity);
    }

    /**
     * The loaded ad is destroyed before the loader itself; the views in the container are not
     * removed here.
     */
    public void destroy() {
        if (nativeAdLoader != null) {
            if (loadedNativeAd != null) {
                nativeAdLoader.destroy(loadedNativeAd);
                loadedNativeAd = null;
            }
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.d("Ads", "Native Revenue: " + ad.getRevenue());
    }

    public void Paid_Ad_ImpressionMaxNative(MaxAd ad, String id) {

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
     * Follows the same TroasCache accumulation and 0.01 threshold as the banner and interstitial
     * managers, on the same preferences key.
     */
    public void Daily_Ads_RevenueMaxNative(MaxAd ad) {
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

    private class NativeAdListener extends MaxNativeAdListener {
        @Override
        public void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad) {
            Log.e("Native", "Native ad loaded.");

            // The ad from the previous load is released only now, once its replacement has
            // arrived.
            if (loadedNativeAd != null) {
                nativeAdLoader.destroy(loadedNativeAd);
            }

            // Made visible again because an earlier invalid unit or failed load may have hidden
            // it.
            container.setVisibility(View.VISIBLE);
            loadedNativeAd = ad;


            ShimmerFrameLayout shimmer = adView.findViewById(R.id.ref_ad_shimmer);
            View contentParent = adView.findViewById(R.id.native_content_parent);

            if (shimmer != null) {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
            }
            if (contentParent != null) {
                contentParent.setVisibility(View.VISIBLE);
                contentParent.setAlpha(0f);
                // Alpha is set to 0 first so the 300 ms fade starts from fully transparent.
                contentParent.animate().alpha(1f).setDuration(300);
            }
        }

        @Override
        public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
            Log.e("Native12", "Load Failed: " + maxError.getMessage());
            if (container != null) {
                // Child 0 is the ad view that load added, since load clears the container before
                // adding it.
                if (container.getChildCount() > 0) {
                    View adView = container.getChildAt(0);
                    ShimmerFrameLayout shimmer = adView.findViewById(R.id.ref_ad_shimmer);
                    if (shimmer != null) {
                        shimmer.stopShimmer();
                        shimmer.setVisibility(View.GONE);
                    }
                }
                // The failed view is removed and the container collapsed, so no empty ad slot
                // stays on screen.
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNativeAdExpired(MaxAd ad) { }
    }
}
