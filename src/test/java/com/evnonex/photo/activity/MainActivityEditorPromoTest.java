/*
 * Robolectric tests of the push cross-promotion path: a data message delivered to
 * MyFirebaseMessagingService posts a notification, and that notification's saved content intent
 * either launches MainActivityEditor or is handed to an instance that is already running. A
 * MockWebServer serves the banner image and stub files, and setUp points the photo.api.url system
 * property at it before any activity starts. Each test then finds the promo dialog and waits on
 * the paused main looper until the banner load settles. It checks the stored package, the store
 * link and the package-added receiver.
 */
package com.evnonex.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.evnonex.photo.R;
import com.evnonex.photo.fcm.AppInstalledReciever;
import com.evnonex.photo.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The FCM promotion: notification tap, banner dialog, install watch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityEditorPromoTest {

    private final Context app = ApplicationProvider.getApplicationContext();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // The path /banner.png is answered with the app's own mipmap PNG and every
                    // other path with the file of the same path under stubs/server-data; for
                    // example /missing.png has no file there, so the read throws and the catch
                    // answers 404.
                    String file = request.getPath().equals("/banner.png")
                            ? "src/main/res/mipmap/fcm_photoeditor.png" : "stubs/server-data" + request.getPath();
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Paths.get(file))));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Set before any activity or service is built and cleared in tearDown, so every test sees
        // this test's server URL and the property does not reach other test classes.
        System.setProperty("photo.api.url", server.url("/").toString());
        shadowOf((Application) app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The terms Start tap stores false for this key, as the other test class asserts. Writing
        // it here lets a launch skip the terms dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("termsncondonce", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("photo.api.url");
    }

    /** The intent a tap on the notification of this push fires. */
    private Intent pushTap(String pkg, String bannerPath) {
        Map<String, String> data = new HashMap<>();
        data.put("app_package_name", pkg);
        data.put("app_banner_url", server.url(bannerPath).toString());
        // The service is created and handed a message whose data names the package and banner URL;
        // the lookup below assumes it posts its notification with id 0.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data, new RemoteMessage.Notification("New", "Try")));
        // The content PendingIntent's saved intent is exactly what a tap on the notification would
        // fire, so tests can launch with it or redeliver it.
        return shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
    }

    private Dialog promoDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Other dialogs may have been shown, so only a showing dialog that contains the promo
            // layout container counts.
            if (d.isShowing() && d.findViewById(R.id.layoutContainer_dialog) != null) {
                return d;
            }
        }
        throw new AssertionError("no promo dialog");
    }

    /** Waits for Picasso's answer; its dispatcher batches results on the (paused) clock. */
    private void awaitClose(View close) throws InterruptedException {
        // At most 100 rounds of a 50 ms real sleep plus a 100 ms clock advance, about five seconds
        // of wall time. The sleep lets the image load finish off the main thread, and the clock
        // advance lets the batched result be delivered on the paused looper.
        for (int i = 0; i < 100 && close.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    private String savedPromo() {
        return app.getSharedPreferences("fcm_cross_promo_pref", Context.MODE_PRIVATE)
                .getString("appPackageNameFromFCM", null);
    }

    @Test
    public void notificationTapShowsBannerThatOpensStoreAndInstallOfItIsWatched() throws Exception {
        MainActivityEditor a = Robolectric.buildActivity(MainActivityEditor.class,
                pushTap("com.example.promo", "/banner.png")).setup().get();
        assertEquals("com.example.promo", savedPromo());
        Dialog dialog = promoDialog();
        View close = dialog.findViewById(R.id.ad_close);
        // The close button stays hidden until the banner request has answered one way or the
        // other.
        assertEquals(View.GONE, close.getVisibility());
        awaitClose(close);

        dialog.findViewById(R.id.image).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.example.promo", shadowOf(a).getNextStartedActivity().getDataString());

        // the install watch: registered for package additions, it takes the promoted and other packages
        boolean watching = false;
        for (ShadowApplication.Wrapper w : shadowOf((Application) app).getRegisteredReceivers()) {
            // The flag is OR-ed over every registered receiver, so one AppInstalledReciever whose
            // filter has ACTION_PACKAGE_ADDED and the package scheme is enough.
            watching |= w.broadcastReceiver instanceof AppInstalledReciever
                    && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED) && w.intentFilter.hasDataScheme("package");
        }
        assertTrue(watching);
        // One broadcast names the promoted package and one names another package. Both are
        // delivered when the main looper idles, so the receiver runs inside the test and any
        // exception it throws fails it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.promo")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapWhileRunningRedeliversPromoAndCloseShowsWhenBannerFails() throws Exception {
        // The activity is first started from the launcher, so the tap intent arrives through
        // onNewIntent rather than through creation.
        ActivityController<MainActivityEditor> c = Robolectric.buildActivity(MainActivityEditor.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        c.newIntent(pushTap("com.example.next", "/missing.png"));
        // The redelivered push overwrites the stored promoted package with the new one.
        assertEquals("com.example.next", savedPromo());
        // /missing.png gets a 404, so this shows the close button also appears after a failed
        // banner load.
        awaitClose(promoDialog().findViewById(R.id.ad_close));
    }
}
