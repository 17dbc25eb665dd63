/*
 * Runs MainStickerActivity against a MockWebServer whose URL is set in stickers.api.url. The
 * dispatcher answers a path from answers first, then from bodies, then from the file of that path
 * under stubs/server-data, else with 404, and logs every path in requested. AsyncTasks run inline,
 * but services the screen starts are only recorded by Robolectric, so runStartedServices runs them
 * by hand when a test needs their data stored. open() starts the screen and waits until it
 * finishes or its grid has an adapter; waitFor keeps sleeping and idling the main looper because
 * Retrofit answers come from OkHttp threads.
 */
package com.evnonex.global.stickers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.api.ApiClient;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.StickerItem;
import com.evnonex.global.stickers.syncdb.StoreIconBannerService;
import com.evnonex.global.stickers.syncdb.StoreStickersService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MainStickerActivityTest {

    private static final String MASTER = "stickers/master.json";

    private final Application app = RuntimeEnvironment.getApplication();
    /** Bodies served instead of the stubs/server-data file of the same path. */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /** Responses served instead of the file of the same path (an HTTP error). */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Written from the server thread while the test reads it, so a copy-on-write list avoids
     * concurrent modification.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private String serverUrl;

    @Before
    public void setUp() throws Exception {
        // Makes every AsyncTask run on the calling thread, so its work is done when execute
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Drops the leading slash, so keys match relative paths such as MASTER.
                String path = request.getPath().substring(1);
                requested.add(path);
                try {
                    // Checked first, so an HTTP error can override a stub file or a body of the
                    // same path.
                    if (answers.containsKey(path))
                        return answers.get(path);
                    if (bodies.containsKey(path))
                        return new MockResponse().setBody(bodies.get(path));
                    File file = new File("stubs/server-data", path);
                    // Writing raw bytes into a Buffer keeps binary files such as PNG images
                    // intact, which a String body would not.
                    return file.isFile() ? new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())))
                            : new MockResponse().setResponseCode(404);
                } catch (Exception e) {
                    // A file that cannot be read becomes a 500 instead of an exception on the
                    // server thread.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        serverUrl = server.url("/").toString();
        System.setProperty("stickers.api.url", serverUrl);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty("stickers.api.url");
    }

    @Test
    public void open_showsCategoriesFromIndex4_firstOnesStickers_andStoresMasterIconsBanners() throws Exception {
        MainStickerActivity activity = open().get();

        RecyclerView icons = activity.findViewById(R.id.recyclerViewIcons);
        // The stub master has 8 categories and icons start at index 4, so 4 icons show, the first
        // being category 5.
        assertEquals(4, icons.getAdapter().getItemCount());
        assertTrue(sticker(activity, 0).endsWith("stickers/images/5/sticker_1.png"));
        assertEquals(4, grid(activity).getAdapter().getCount());

        // The master, icons and banners reach the database only once the services run.
        runStartedServices();
        DbDataSource db = db();
        assertEquals("vc1_1", db.getVersionNameFromInfo());
        assertEquals(8, db.getAllCategories().length);
        assertNotNull(db.getImageByUrl(ApiClient.getUrl("stickers/images/1/icon.png")));
        assertNotNull(db.getImageByUrl(ApiClient.getUrl("stickers/images/8/banner.png")));
        assertEquals(4, db.getImagesByCatId(5, 3).length);
        db.closeDatabase();
    }

    @Test
    public void offline_showsWhatTheDatabaseHolds_andCancelsWithNothingStored() throws Exception {
        // Starting and then shutting down a server gives a URL whose port refuses connections, so
        // every request fails quickly.
        MockWebServer down = new MockWebServer();
        down.start();
        String downUrl = down.url("/").toString();
        down.shutdown();

        System.setProperty("stickers.api.url", downUrl);
        MainStickerActivity empty = open().get();
        // With nothing stored and no network, the screen closes with RESULT_CANCELED.
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        assertEquals("No internet Connection", ShadowToast.getTextOfLatestToast());

        System.setProperty("stickers.api.url", serverUrl);
        // A full online open, plus the services it started, stores the data the offline open below
        // shows.
        open().pause().stop().destroy();
        runStartedServices();

        System.setProperty("stickers.api.url", downUrl);
        MainStickerActivity offline = open().get();
        assertFalse(offline.isFinishing());
        RecyclerView icons = offline.findViewById(R.id.recyclerViewIcons);
        assertEquals(4, icons.getAdapter().getItemCount());
        assertEquals(4, grid(offline).getAdapter().getCount());
        assertTrue(sticker(offline, 0).endsWith("stickers/images/5/sticker_1.png"));
    }

    @Test
    public void categoryIconTap_showsItsStickers_fetchedAndStoredOnce() throws Exception {
        MainStickerActivity activity = open().get();
        runStartedServices();

        // Position 1 in the icon row is category 6.
        tapIcon(activity, 1);
        waitFor(() -> sticker(activity, 0).endsWith("stickers/images/6/sticker_1.png"));
        runStartedServices();
        tapIcon(activity, 0);
        waitFor(() -> sticker(activity, 0).endsWith("stickers/images/5/sticker_1.png"));
        tapIcon(activity, 1);
        waitFor(() -> sticker(activity, 0).endsWith("stickers/images/6/sticker_1.png"));
        runStartedServices();

        // Two taps on category 6 make one request: the second is served from what the services
        // stored.
        assertEquals(1, requested.stream().filter("stickers/category/6.json"::equals).count());
        DbDataSource db = db();
        assertEquals(4, db.getImagesByCatId(6, 3).length);
        db.closeDatabase();
    }

    @Test
    public void freeStickerTap_returnsThePngBytes() throws Exception {
        MainStickerActivity activity = open().get();

        // Position 2 of category 5 is a free sticker, so the tap returns it with no ad step.
        tapSticker(activity, 2);
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("stickerImage");
        // Bytes 1 to 3 of a PNG file's signature read "PNG", which shows the image bytes are
        // returned unchanged.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    /**
     * Category 6 is stored with lock 11 ("as the master JSON says") and served with lock 1; its
     * first sticker sits at the grid position of the free category 5 in the icon row.
     */
    @Test
    public void adLockedCategory_asksForAnAd_proceedWithNoAdLeavesItLocked() throws Exception {
        // Index 5 of categories is category 6; this open stores lock 11, and clearing bodies makes
        // later opens serve the stub file's lock 1.
        JsonObject master = master();
        master.getAsJsonArray("categories").get(5).getAsJsonObject().addProperty("lock", 11);
        bodies.put(MASTER, master.toString());
        open().pause().stop().destroy();
        bodies.clear();

        MainStickerActivity activity = open().get();
        tapIcon(activity, 1);
        waitFor(() -> sticker(activity, 0).endsWith("stickers/images/6/sticker_1.png"));
        tapSticker(activity, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("No video to watch, try after sometime.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        DbDataSource db = db();
        assertFalse(db.isCategoryLockStatusUnlocked(6));
        db.closeDatabase();
    }

    @Test
    public void laterOpenWithNewVersion_refreshesAdsOrCategoriesAsTheVersionPartsSay() throws Exception {
        open().pause().stop().destroy();
        runStartedServices();

        JsonObject master = master();
        // Only the part after the underscore changes, along with the ad id, so ads are replaced
        // but categories are kept.
        master.addProperty("version", "vc1_2");
        master.getAsJsonArray("ads").get(0).getAsJsonObject().addProperty("ad_id", "inter_sticker_2");
        bodies.put(MASTER, master.toString());
        open().pause().stop().destroy();
        // No service is started for this kind of change.
        assertNull(shadowOf(app).getNextStartedService());
        DbDataSource db = db();
        assertEquals("vc1_2", db.getVersionNameFromInfo());
        assertEquals(4, db.getImagesByCatId(5, 3).length);
        db.closeDatabase();
        // Opens the database file read-only to read the ads table directly.
        try (SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath("global_stickers.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor ads = file.rawQuery("SELECT ad_id FROM ads", null)) {
            assertEquals(1, ads.getCount());
            ads.moveToFirst();
            assertEquals("inter_sticker_2", ads.getString(0));
        }

        // The part before the underscore changes and a ninth category is added as a copy of
        // category 8, so categories are stored again.
        master.addProperty("version", "vc2_2");
        JsonArray categories = master.getAsJsonArray("categories");
        JsonObject added = categories.get(7).getAsJsonObject().deepCopy();
        added.addProperty("Cat_Id", 9);
        categories.add(added);
        bodies.put(MASTER, master.toString());
        MainStickerActivity activity = open().get();
        RecyclerView icons = activity.findViewById(R.id.recyclerViewIcons);
        // 9 categories from index 4 give 5 icons.
        assertEquals(5, icons.getAdapter().getItemCount());
        assertEquals(StoreIconBannerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        db = db();
        assertEquals("vc2_2", db.getVersionNameFromInfo());
        assertEquals(9, db.getAllCategories().length);
        // The stickers stored for category 5 are cleared along with the categories.
        assertEquals(0, db.getImagesByCatId(5, 3).length);
        db.closeDatabase();
    }

    @Test
    public void masterHttpError_showsWhatTheDatabaseHolds() throws Exception {
        open().pause().stop().destroy();
        runStartedServices();

        // The master request fails with 500, so the screen falls back to the database the first
        // open filled.
        answers.put(MASTER, new MockResponse().setResponseCode(500));
        MainStickerActivity activity = open().get();
        assertFalse(activity.isFinishing());
        assertEquals(4, grid(activity).getAdapter().getCount());
    }

    @Test
    public void stickerHttpError_showsTheHint() throws Exception {
        // Only the category 6 request fails; the master and category 5 still come from the stub
        // files.
        answers.put("stickers/category/6.json", new MockResponse().setResponseCode(500));
        MainStickerActivity activity = open().get();
        tapIcon(activity, 1);
        waitFor(() -> activity.findViewById(R.id.tvStickerHint).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, grid(activity).getVisibility());
        // No dialog is left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closedWhileTheMasterRequestIsPending_dropsItsAnswer() throws Exception {
        String body = master().toString();
        CountDownLatch answer = new CountDownLatch(1);
        // Replaces the dispatcher so the master answer is held until the latch opens.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requested.add(request.getPath().substring(1));
                answer.await();
                return new MockResponse().setBody(body);
            }
        });
        ActivityController<MainStickerActivity> controller = Robolectric.buildActivity(MainStickerActivity.class).setup();
        // Waits until the request has reached the server, so it is still pending when the activity
        // is destroyed.
        waitFor(() -> requested.contains(MASTER));
        controller.pause().stop().destroy();
        // The answer is released only after destroy, so it reaches an activity that is already
        // gone.
        answer.countDown();
        // About a second of sleeping and idling gives the late answer time to be handled if it
        // were not dropped.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the master was requested: the late answer started no further requests.
        assertEquals(List.of(MASTER), requested);
    }

    private ActivityController<MainStickerActivity> open() throws Exception {
        Intent intent = new Intent(app, MainStickerActivity.class)
                .putExtra("stickerInterstitialadid", "ca-app-pub-0000000000000000/0000000000");
        ActivityController<MainStickerActivity> controller = Robolectric.buildActivity(MainStickerActivity.class, intent).setup();
        // Either outcome ends the wait: finishing when nothing is available, or a grid adapter
        // once stickers show.
        waitFor(() -> controller.get().isFinishing() || grid(controller.get()).getAdapter() != null);
        return controller;
    }

    /** Runs the services the screen started, as Android would on their worker threads. */
    private void runStartedServices() {
        Intent intent;
        // Drains every recorded start until none is left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Any service that is not StoreIconBannerService is run as StoreStickersService.
            if (intent.getComponent().getClassName().equals(StoreIconBannerService.class.getName()))
                Robolectric.buildIntentService(StoreIconBannerService.class, intent).create().handleIntent().destroy();
            else
                Robolectric.buildIntentService(StoreStickersService.class, intent).create().handleIntent().destroy();
        }
    }

    private JsonObject master() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server-data", MASTER).toPath()), "UTF-8")).getAsJsonObject();
    }

    private DbDataSource db() {
        DbDataSource db = new DbDataSource(app);
        db.openDatabase();
        return db;
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridView);
    }

    private static String sticker(Activity activity, int position) {
        GridView grid = grid(activity);
        // Returns "" when there is no adapter yet, so waitFor predicates can call endsWith before
        // the stickers load.
        return grid.getAdapter() == null ? "" : ((StickerItem) grid.getAdapter().getItem(position)).getActualitem_url();
    }

    private static void tapIcon(Activity activity, int position) {
        RecyclerView icons = activity.findViewById(R.id.recyclerViewIcons);
        // Idling first runs pending layout, so the view holder for the position exists when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        icons.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void tapSticker(Activity activity, int position) {
        GridView grid = grid(activity);
        // The item view comes from the adapter directly, since the grid is never laid out under
        // Robolectric.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, then the assertion fails if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
