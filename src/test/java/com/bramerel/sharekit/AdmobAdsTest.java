/*
 * Exercises AdmobAds and CommonMethods under Robolectric, where no ad is ever filled, so every
 * native request ends in a failure callback once the main looper is idled. Tests either watch what
 * those failures do to containers, shimmers and the static nativeAdCallBack, or place LoadedAd
 * objects into the public fields and statics that AdmobAds reads, to reach the loaded and backup
 * branches. nativeAdCallBack and lastAdBackUp are static and shared across tests, so a test that
 * reads them sets them itself first and clears them afterwards.
 */
package com.bramerel.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {

    private static final String UNIT = "ca-app-pub-1111111111111111/2222222222";

    @Test
    public void noFillKeepsThePlaceholderRecordsTheFailureAndHidesTheShimmer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        // Static, so a value left by another test could make the assertion further down pass or
        // fail for the wrong reason.
        AdmobAds.nativeAdCallBack = null;

        new AdmobAds(activity, container, UNIT, () -> { }).refreshAd_Lang("original");
        // Nothing has failed yet because the looper has not run, so the placeholder NativeAdView
        // is already in the container at request time.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeAdView);

        ShimmerFrameLayout shimmer = new ShimmerFrameLayout(activity);
        new AdmobAds(activity, container, UNIT, () -> { }).refreshAd(shimmer);
        LinearLayout smallBox = new LinearLayout(activity);
        new AdmobAds(activity, smallBox, UNIT, () -> { }).refreshAd_Small();
        assertEquals(1, smallBox.getChildCount());
        AdmobAds dialogAds = new AdmobAds(activity, container, UNIT, () -> { });
        dialogAds.refreshAd_dialog();
        // Idling delivers the queued failures of all four requests together; every assertion below
        // depends on this step.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("onadfailed", AdmobAds.nativeAdCallBack);
        assertEquals(View.GONE, shimmer.getVisibility());
        // The small layout removes its placeholder on failure, leaving the box empty.
        assertEquals(0, smallBox.getChildCount());
        assertFalse(dialogAds.getadLoaded_dialog());
    }

    @Test
    public void paidEventsAddToTroasCacheWhichEmptiesOnceItReachesOneCent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMethods commonMethods = new CommonMethods(activity);

        // 4000 micros is 0.004 of the currency; the expected 0.008 below equals two of these
        // values.
        AdValue small = new AdValue(1, "USD", 4000);
        commonMethods.Paid_Ad_Impression(small, UNIT);
        commonMethods.Daily_Ads_Revenue(small);
        commonMethods.Daily_Ads_Revenue(small);
        // The default of -1 makes a missing key fail the assertion instead of reading as zero.
        assertEquals(0.008f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("TroasCache", -1f), 1e-6);

        // A third value brings the total to 0.012, which passes one cent, so the stored cache goes
        // back to zero.
        commonMethods.Daily_Ads_Revenue(small);
        assertEquals(0f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("TroasCache", -1f), 1e-6);
    }

    @Test
    public void theOnClickAdMovesFromTheLanguageContainerToTheOneGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        LinearLayout other = new LinearLayout(activity);
        AdmobAds ads = new AdmobAds(activity, container, UNIT, () -> { });
        ads.refreshAd_Lang("onclick_refresh");
        // What an "onclick_refresh" load keeps: its ad and the placeholder already in container.
        ads.onclick_refresh = new LoadedAd();
        // Takes the very view that refreshAd_Lang put in the container, so the assertSame below
        // can prove it moved rather than being inflated again.
        ads.onclick_langAdview = (NativeAdView) container.getChildAt(0);

        ads.displayAdmobAdOnLoad_Lang(other, 5);

        // A view can have only one parent, so it has to leave container before it can become a
        // child of other; both checks confirm the move.
        assertSame(ads.onclick_langAdview, other.getChildAt(0));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aFailedBackupRequestShowsTheBackupOnScreenAgainWithoutDestroyingIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        AdmobAds ads = new AdmobAds(activity, container, UNIT, () -> { });
        LoadedAd backup = new LoadedAd();
        ads.adBackUpLoaded = backup;
        // The backup is both the stored backup and the ad on screen, so the failure path has to
        // keep it instead of destroying the current ad.
        ads.nativeAd = backup;

        // The request fails once the looper is idled below.
        ads.refreshAd_Lang("backup");
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(backup, ads.nativeAd);
        assertFalse(backup.destroyed);
    }

    @Test
    public void aBackupThatLoadedBeforeTheOriginalFailedIsShownOnThatFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        AdmobAds.nativeAdCallBack = null;
        AdmobAds original = new AdmobAds(activity, container, UNIT, () -> { });
        original.refreshAd_Lang("original");
        // The backup, requested on its own object as the editor does, loads before the failure.
        LoadedAd backup = new LoadedAd();
        // Set before the looper runs, so the original's failure handler finds a backup when it is
        // called.
        AdmobAds.lastAdBackUp = backup;

        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that later tests do not find this backup in the static field.
        AdmobAds.lastAdBackUp = null;

        assertSame(backup, original.nativeAd);
        // The LoadedAd headline in the placeholder view shows the backup was bound to it, not just
        // assigned.
        assertEquals("Headline", ((TextView) ((NativeAdView) container.getChildAt(0)).getHeadlineView()).getText().toString());
    }

    /** A loaded native ad with text only, that records being destroyed. */
    private static class LoadedAd extends NativeAd {
        /**
         * Set only by destroy, so the backup test can check the ad was never torn down.
         */
        boolean destroyed;

        @Override public String getHeadline() { return "Headline"; }
        @Override public String getBody() { return "Body"; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public Double getStarRating() { return null; }
        @Override public Image getIcon() { return null; }
        @Override public MediaContent getMediaContent() { return VideoController::new; }
        /**
         * Ignores the listener, so binding this ad records no paid event.
         */
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
        @Override public void destroy() { destroyed = true; }
    }
}
