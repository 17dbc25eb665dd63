/*
 * Drives the AppLovin managers under Robolectric, where the SDK fills nothing, so idling the main
 * looper delivers failure callbacks. The first test starts banner, interstitial, native and
 * rewarded loads together, checks each format hides its views or calls its listener's failure
 * method, and then that showing an interstitial that never loaded fails at once. The other tests
 * call onAdRevenuePaid and onAdLoaded directly with hand-built MaxAd objects, checking the
 * TroasCache preference that every format adds to and how the banner container is reused and shown
 * again.
 */
package com.bramerel.sharekit.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdsManagerTest {

    /**
     * Records callback names so the assertions can check which callbacks ran; JUnit makes a new
     * instance per test, so the list starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void withNoFillEachFormatHidesItsViewsAndReportsItsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinAdsManager ads = new AppLovinAdsManager();

        FrameLayout banner = new FrameLayout(activity);
        ShimmerFrameLayout bannerShimmer = new ShimmerFrameLayout(activity);
        ads.showBanner(activity, "APPLOVIN_BANNER1", banner, bannerShimmer);

        ads.loadInterAd(activity, "APPLOVIN_INTER_1", new AppLovinInterAdMananger.AppLovinLoadCallback() {
            @Override public void onAdLoaded() { calls.add("inter loaded"); }
            @Override public void onAdFailed() { calls.add("inter load failed"); }
        });

        FrameLayout nativeBox = new FrameLayout(activity);
        // initNative has to come before loadNativeAd, which uses what it set up.
        ads.initNative(activity, "0123456789abcdef");
        ads.loadNativeAd(nativeBox);
        // The placeholder is added synchronously, before any load result arrives.
        assertEquals(1, nativeBox.getChildCount());

        AppLovinRewardedAdManager rewarded = new AppLovinRewardedAdManager();
        rewarded.init(activity, "APPLOVIN_REWARD1");
        rewarded.showAd(new AppLovinRewardedAdManager.RewardListener() {
            @Override public void onAdLoaded() { calls.add("rewarded loaded"); }
            @Override public void onAdDisplayed() { calls.add("rewarded shown"); }
            @Override public void onAdFailed() { calls.add("rewarded failed"); }
            @Override public void onAdClosed() { calls.add("rewarded closed"); }
            @Override public void onRewardEarned() { calls.add("reward"); }
        });

        // Delivers the failures of all four loads together.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, bannerShimmer.getVisibility());
        assertEquals(View.GONE, nativeBox.getVisibility());
        assertEquals(0, nativeBox.getChildCount());
        assertTrue(calls.contains("inter load failed"));
        assertTrue(calls.contains("rewarded failed"));
        // No success callback runs when nothing is filled.
        assertTrue(!calls.contains("rewarded shown") && !calls.contains("inter loaded"));

        ads.showInterAd(new AppLovinInterAdMananger.AppLovinShowCallback() {
            @Override public void onAdShown() { calls.add("inter shown"); }
            @Override public void onAdClosed() { calls.add("inter closed"); }
            @Override public void onAdFailed() { calls.add("inter show failed"); }
        });
        // No idle was needed: with no loaded interstitial, the show fails synchronously.
        assertTrue(calls.contains("inter show failed"));
    }

    @Test
    public void paidImpressionsOfEveryFormatAddToTheSharedTroasCache() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxAd ad = new MaxAd() {
            @Override public MaxAdFormat getFormat() { return MaxAdFormat.BANNER; }
            @Override public String getAdUnitId() { return "APPLOVIN_INTER_1"; }
            @Override public String getNetworkName() { return "AppLovin"; }
            // 0.004 per impression: two impressions give 0.008, under one cent, and a third gives
            // 0.012, which empties the cache.
            @Override public double getRevenue() { return 0.004; }
            @Override public String getRevenuePrecision() { return "exact"; }
        };

        new AppLovinInterAdMananger(activity).onAdRevenuePaid(ad);
        new AppLovinBannerAdManager(activity).onAdRevenuePaid(ad);
        assertEquals(0.008f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("TroasCache", -1f), 1e-6);

        // A different manager makes the third addition, which shows all formats share one
        // TroasCache key.
        new AppLovinRewardedAdManager().onAdRevenuePaid(ad);
        assertEquals(0f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("TroasCache", -1f), 1e-6);
    }

    @Test
    public void showingTheBannerAgainLeavesOneViewInTheContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout banner = new FrameLayout(activity);
        AppLovinBannerAdManager manager = new AppLovinBannerAdManager(activity);

        manager.createBannerAd("APPLOVIN_BANNER1", banner, new ShimmerFrameLayout(activity));
        manager.createBannerAd("APPLOVIN_BANNER1", banner, new ShimmerFrameLayout(activity));

        // The second call replaces the banner view instead of adding a second one.
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void aBannerThatLoadsAfterAFailedLoadShowsItsContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout banner = new FrameLayout(activity);
        AppLovinBannerAdManager manager = new AppLovinBannerAdManager(activity);
        manager.createBannerAd("APPLOVIN_BANNER1", banner, new ShimmerFrameLayout(activity));
        shadowOf(Looper.getMainLooper()).idle();
        // The first load's failure hid the container.
        assertEquals(View.GONE, banner.getVisibility());

        manager.createBannerAd("APPLOVIN_BANNER1", banner, new ShimmerFrameLayout(activity));
        // Called as the SDK would call it after the new load, to prove a success undoes the
        // earlier failure's hiding.
        manager.onAdLoaded(new MaxAd() {
            @Override public MaxAdFormat getFormat() { return MaxAdFormat.BANNER; }
            @Override public String getAdUnitId() { return "APPLOVIN_BANNER1"; }
            @Override public String getNetworkName() { return "AppLovin"; }
            @Override public double getRevenue() { return 0; }
            @Override public String getRevenuePrecision() { return "exact"; }
        });

        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
