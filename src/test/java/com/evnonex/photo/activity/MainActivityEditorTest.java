/*
 * Robolectric tests of MainActivityEditor's launch flow. They cover the terms dialog, the
 * splash-ad wait, the language picker, the overflow menu, the Start button, back and exit, the
 * cross-promotion fetch and the splash interstitial handling. A MockWebServer serves files from
 * stubs/server-data and counts cross-promotion list requests, and setUp resets static state so no
 * test inherits another's picker, language or ad-load state. The tests drive the paused main
 * looper explicitly, idling it or advancing its clock by the stored loadingad wait, so timed steps
 * run only when a test asks. Interstitial loads are replaced in two tests by the ShadowSplashLoads
 * shadow so fill and show outcomes can be chosen.
 */
package com.evnonex.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.evnonex.photo.R;
import com.evnonex.photo.adapter.LanguageAdapter;
import com.evnonex.photo.onboarding.IntroActivity;
import com.evnonex.photo.util.Util;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityEditorTest {

    /**
     * The terms and privacy links the activity opens. addBrowser registers a handler for exactly
     * these two URLs, so before it is called no activity resolves them.
     */
    private static final String TERMS_URL = "https://legal.example/p/terms-and-condtions.html";
    private static final String PRIVACY_URL = "https://legal.example/p/privacy-policy.html";

    private final Context app = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Atomic because the dispatcher increments it on the server's threads while the test reads it
     * on its own.
     */
    private final AtomicInteger crossRequests = new AtomicInteger();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // the cross-promotion feed as the stand-in server serves it
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // Counted before the file is read, so a request that ends in a 404 still
                    // counts as a fetch.
                    if (request.getPath().endsWith("cross_promo_photo_apps.json")) {
                        crossRequests.incrementAndGet();
                    }
                    return new MockResponse().setBody(new String(Files.readAllBytes(
                            Paths.get("stubs/server-data" + request.getPath()))));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        System.setProperty("photo.api.url", server.url("/").toString());
        shadowOf((Application) app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Position -1 means no row is picked, which the picker test relies on when Done must
        // refuse.
        LanguageAdapter.selctedPos = -1;
        Util.isLanguageNativeRefresed = false;
        // The shadow's fields are static, so a fresh primary ad and a zero request count are set
        // for each test.
        ShadowSplashLoads.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("photo.api.url");
    }

    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivityEditor.class);
    }

    private MainActivityEditor launch() {
        return launchController().get();
    }

    private ActivityController<MainActivityEditor> launchController() {
        // setup runs the activity through create, start and resume. The idle then runs everything
        // those steps posted to the paused main looper.
        ActivityController<MainActivityEditor> c = Robolectric.buildActivity(MainActivityEditor.class, launcherIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** A later launch: terms accepted already. */
    private MainActivityEditor launchAfterTerms() {
        // False is what the terms Start tap stores, so the launch after this behaves as a later
        // launch with no terms dialog.
        prefs.edit().putBoolean("termsncondonce", false).commit();
        return launch();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private void addBrowser() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.browser";
        info.activityInfo.name = "Browser";
        // Both links resolve to the same fake browser activity, so the VIEW intents are started
        // instead of falling back to the no-browser toast.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_URL)), info);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)), info);
    }

    private void offline() {
        // Marks the default network inactive. The offline tests show the activity then skips the
        // splash wait and the exit dialog's store link.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    private Intent nextStarted(MainActivityEditor a) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started intent or null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTermsDialog() {
        MainActivityEditor a = launch();

        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertNotNull(terms.findViewById(R.id.starttext));
        assertTrue(((TextView) terms.findViewById(R.id.termstext)).getText().toString()
                .startsWith("By Continuing, you accept our Term of services"));
        // On a first launch the ad loading layout is already visible behind the terms dialog.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_loading_layout).getVisibility());
        // remote config has written its values where the screens read them
        assertEquals("20000", prefs.getString("loadingad", null));
        assertEquals("{}", prefs.getString("admob_ids", null));
    }

    @Test
    public void termsLinksOpenUrlsOrToastWithoutBrowser() {
        MainActivityEditor a = launch();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.termstext);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Span 0 is the terms link and span 1 the privacy link, as the URLs asserted below show.
        assertEquals(2, links.length);

        links[0].onClick(text);
        // With no activity to handle the link, the tap only toasts and nothing is started.
        assertEquals("No browser available to open the link", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));

        addBrowser();
        links[0].onClick(text);
        assertEquals(TERMS_URL, nextStarted(a).getDataString());
        links[1].onClick(text);
        assertEquals(PRIVACY_URL, nextStarted(a).getDataString());
    }

    @Test
    public void termsStartGoesThroughSplashWaitToLanguagePicker() {
        MainActivityEditor a = launch();
        Dialog terms = ShadowDialog.getLatestDialog();

        terms.findViewById(R.id.starttext).performClick();
        assertFalse(terms.isShowing());
        // The default of true makes sure the false read back was actually written by the tap.
        assertFalse(prefs.getBoolean("termsncondonce", true));
        // no ad fills: by the end of the "loadingad" wait the picker is up
        idleFor(Long.parseLong(prefs.getString("loadingad", "20000")));
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.langLay).getVisibility());
        // Every dialog shown so far, the terms dialog included, must be closed once the picker is
        // up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        assertFalse(prefs.getBoolean("languageOnce", true));

        // a later launch shows neither terms nor picker
        ShadowDialog.reset();
        MainActivityEditor again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, again.findViewById(R.id.langLay).getVisibility());
    }

    @Test
    public void interAppLaunchZeroGoesStraightToPicker() {
        MainActivityEditor a = launch();
        // Written after launch but before the tap, so only the decision the tap makes sees the "0"
        // value, and the picker appears with no clock advance.
        prefs.edit().putString("inter_app_launch", "0").commit();

        ShadowDialog.getLatestDialog().findViewById(R.id.starttext).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.langLay).getVisibility());
    }

    @Test
    public void offlineGoesStraightToPicker() {
        offline();
        MainActivityEditor a = launch();

        ShadowDialog.getLatestDialog().findViewById(R.id.starttext).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.langLay).getVisibility());
    }

    private MainActivityEditor launchToPicker() {
        MainActivityEditor a = launchAfterTerms();
        // Same wait as the terms test: after loadingad milliseconds with no ad filled, the picker
        // must be visible.
        idleFor(Long.parseLong(prefs.getString("loadingad", "20000")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.langLay).getVisibility());
        return a;
    }

    @Test
    public void languageRowTapStoresLanguageAndDoneClosesPicker() {
        MainActivityEditor a = launchToPicker();
        RecyclerView list = a.findViewById(R.id.recycler_language);
        // The picker lists 13 languages.
        assertEquals(13, list.getAdapter().getItemCount());

        // Done with no row picked keeps the picker
        a.findViewById(R.id.donelang).performClick();
        assertEquals("Please select a language!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.langLay).getVisibility());

        // Position 1 is the Chinese row. Its radio tap stores "zh" and switches the activity's
        // locale, which takes effect after the looper idles.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("中文", ((TextView) row.findViewById(R.id.language_name)).getText().toString());
        row.findViewById(R.id.radio_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zh", prefs.getString("languageToLoad", null));
        assertEquals("zh", a.getResources().getConfiguration().locale.getLanguage());

        a.findViewById(R.id.donelang).performClick();
        // Done hides the picker as INVISIBLE, while back hides it as GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.langLay).getVisibility());
    }

    private void menuItem(MainActivityEditor a, int position) {
        a.findViewById(R.id.menubutton).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // The popup always has three items: 0 opens privacy, 1 opens terms and 2 is unsubscribe.
        assertEquals(3, popup.getListView().getAdapter().getCount());
        assertTrue(popup.performItemClick(position));
    }

    @Test
    public void overflowMenuOpensLinksAndRefusesUnsubscribeWhenUnpaid() {
        MainActivityEditor a = launchAfterTerms();
        addBrowser();

        menuItem(a, 0);
        assertEquals(PRIVACY_URL, nextStarted(a).getDataString());
        menuItem(a, 1);
        assertEquals(TERMS_URL, nextStarted(a).getDataString());
        menuItem(a, 2);
        // Without a subscription, unsubscribe only toasts and starts nothing.
        assertEquals("you have not subscribed", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));
    }

    @Test
    public void startOpensIntroFirstThenHome() {
        MainActivityEditor a = launchAfterTerms();

        // The first Start goes to IntroActivity. That activity sets isIntroOpnend in myPrefs and
        // moves on to LaunchActivity, so the second Start skips the intro.
        a.findViewById(R.id.btnStart).performClick();
        Intent intro = nextStarted(a);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertTrue(app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("isIntroOpnend", false));
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(introActivity).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.btnStart).performClick();
        assertEquals(LaunchActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Turns System.exit into an exception the test can see. */
    private static class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * Returns true only when the click reached System.exit. The finally block removes the trap
     * even then, so later code runs without it.
     */
    private boolean exits(View button) {
        System.setSecurityManager(new ExitTrap());
        try {
            button.performClick();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void backClosesPickerThenAsksToExit() {
        MainActivityEditor a = launchToPicker();

        // The first back closes the picker, and the second brings up the exit dialog.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.langLay).getVisibility());

        a.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No also ends through System.exit.
        assertTrue(exits(exit.findViewById(R.id.btnNo)));
        // Yes opens the publisher's apps, then ends
        assertTrue(exits(exit.findViewById(R.id.btnYes)));
        // Yes starts its view intent before exiting, so that intent is still in the queue after
        // the exception.
        assertEquals(com.bramerel.sharekit.AdUtils.PIXEL_APPS, nextStarted(a).getDataString());

        // offline Yes only asks for a connection
        offline();
        // When offline, Yes neither opens the store nor exits; it only toasts.
        assertFalse(exits(exit.findViewById(R.id.btnYes)));
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 100 times, 50 ms each, for a key that a background network answer writes, idling
     * the looper each round so callbacks posted to the main thread run.
     */
    private void awaitPref(SharedPreferences p, String key) throws InterruptedException {
        for (int i = 0; i < 100 && !p.contains(key); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(key, p.contains(key));
    }

    @Test
    public void crossPromotionFetchCachesListAndVersions() throws Exception {
        SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        launchAfterTerms();
        awaitPref(user, "json_string");
        awaitPref(user, "fbPhotVersion");
        // These values come from the stub cross-promotion list and version files served by the
        // dispatcher.
        assertEquals("Photo apps", user.getString("item_name", null));
        assertTrue(user.getString("json_string", "").contains("com.example.collagemaker"));
        assertEquals(1, user.getInt("fbPhotVersion", 0));
        assertEquals(1, user.getInt("fbhealthwVersion", 0));

        // once the list of the current version is stored, a launch does not fetch it again
        launch();
        awaitPref(user, "server_version_photo");
        assertEquals(1, user.getInt("server_version_photo", 0));
        int fetched = crossRequests.get();
        launch();
        Thread.sleep(300);
        assertEquals(fetched, crossRequests.get());
    }

    @Test
    public void versionErrorStatusStoresNoVersion() throws Exception {
        // Every request now goes under /missing/, where no stub files exist, so each one gets a
        // 404.
        System.setProperty("photo.api.url", server.url("/missing/").toString());
        launchAfterTerms();
        // Waits until at least two requests have reached the server, then gives their answers time
        // to arrive and be handled on the main looper before checking.
        for (int i = 0; i < 100 && server.getRequestCount() < 2; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("fbPhotVersion"));
    }

    /** A splash interstitial that has loaded; its show succeeds or fails as the test says. */
    public static class LoadedAd extends InterstitialAd {
        boolean showFails;
        int shows;
        private FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
        }

        @Override
        public void show(Activity activity) {
            shows++;
            if (showFails) {
                // The failure path is what the activity receives when a loaded ad cannot be shown.
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad not ready."));
            } else {
                callback.onAdShowedFullScreenContent();
            }
        }
    }

    /** Interstitial loads: the primary splash ad (first request) fills, the backup as the test says. */
    @Implements(InterstitialAd.class)
    public static class ShadowSplashLoads {
        static LoadedAd primary = new LoadedAd();
        static boolean backupFills;
        private static int requests;

        static void reset() {
            primary = new LoadedAd();
            backupFills = false;
            requests = 0;
        }

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
            // requests counts across the test: request 0 returns primary, and request 1 returns a
            // new LoadedAd if backupFills is true, else null, which reports a load failure.
            LoadedAd ad = requests++ == 0 ? primary : backupFills ? new LoadedAd() : null;
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (ad != null) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
            });
        }
    }

    @Test
    @Config(shadows = ShadowSplashLoads.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void loadedSplashAdShowsWhenBackupFails() {
        launchAfterTerms();
        // One second is enough for the posted load results to be delivered; the primary ad is
        // shown once even though the backup load failed.
        idleFor(1000);
        assertEquals(1, ShadowSplashLoads.primary.shows);
    }

    @Test
    @Config(shadows = ShadowSplashLoads.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void splashAdFailingToShowOpensPicker() {
        ShadowSplashLoads.backupFills = true;
        // The backup fills but the primary ad's show fails, so the activity must fall through to
        // the picker.
        ShadowSplashLoads.primary.showFails = true;
        MainActivityEditor a = launchAfterTerms();
        idleFor(Long.parseLong(prefs.getString("loadingad", "20000")));
        assertEquals(1, ShadowSplashLoads.primary.shows);
        // After the failed show, the latest dialog must be closed, and the picker must be visible
        // instead.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.langLay).getVisibility());
    }
}
