/*
 * Runs CrossPromoBottomSheet.show against a MockWebServer whose base URL goes through the system
 * property photo.api.url, set before and cleared after each test. One test serves the feed file
 * from stubs/server-data and checks the grid, the JSON cached in the "user" preferences, the store
 * intent fired by a tap, and that a second show uses the cache with no new request. The other
 * drops the connection and checks the toast and that the sheet closes. The dialog and the recycler
 * are read from static fields of the sheet.
 */
package com.bramerel.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoBottomSheetTest {

    private static final String FEED = "mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json";

    private final MockWebServer server = new MockWebServer();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Has to be set before show, so that the client the sheet builds points at the mock
        // server; url("/") gives a base that ends in a slash.
        System.setProperty("photo.api.url", server.url("/").toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("photo.api.url");
        server.shutdown();
    }

    /** Lets the Retrofit callback, which OkHttp hands to the main looper, arrive. */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; nothing is asserted on timeout, so the
        // caller's own assertions report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep gives OkHttp's thread time to finish before idle runs whatever callback it
            // posted to the main looper.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchesCachesAndShowsTheFeedAndATapOpensTheStorePage() throws Exception {
        String body = new String(Files.readAllBytes(new File("stubs/server-data/" + FEED).toPath()), "UTF-8");
        server.enqueue(new MockResponse().setBody(body));

        CrossPromoBottomSheet.show(activity);
        // takeRequest blocks until the request comes in, so this also proves show started the
        // fetch at once.
        assertEquals("/" + FEED, server.takeRequest().getPath());
        idleUntil(() -> CrossPromoBottomSheet.recycler_view_crosspromtionl.getAdapter() != null);

        RecyclerView grid = CrossPromoBottomSheet.recycler_view_crosspromtionl;
        // The stub feed has three entries.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(activity.getSharedPreferences("user", Activity.MODE_PRIVATE)
                .getString("json_stringphotoapp", "").contains("com.example.waterreminder"));

        // An unattached RecyclerView is never laid out on its own; measuring and laying it out at
        // 600 by 400 creates the item views and gives them the positions the touch needs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 400);
        View second = grid.getChildAt(1);
        float x = second.getLeft() + 5, y = second.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms later at the same point inside the second item make a tap on it.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.waterreminder", store.getDataString());

        // The cached list is shown at once, with no second fetch.
        CrossPromoBottomSheet.show(activity);
        assertEquals(3, CrossPromoBottomSheet.recycler_view_crosspromtionl.getAdapter().getItemCount());
        // One request in total shows the second show was filled from the cache.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aFailedFetchToastsAndDismissesTheSheet() throws Exception {
        // The socket closes before any reply, so the request fails with an IO error rather than
        // with an HTTP status.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        CrossPromoBottomSheet.show(activity);
        // The sheet is shown before the fetch ends; the wait below ends once the failure has
        // dismissed it.
        assertTrue(CrossPromoBottomSheet.dialog.isShowing());
        idleUntil(() -> !CrossPromoBottomSheet.dialog.isShowing());

        assertFalse(CrossPromoBottomSheet.dialog.isShowing());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }
}
