/*
 * Exercises the home screen tile by tile. setUp grants storage permissions and makes AsyncTasks
 * run inline, so background saves finish within the click or result that starts them. pickAndEdit
 * follows the editor path: tile, chooser wrapping ACTION_PICK, picked uri, FeatherActivity started
 * with that uri, and that activity's own result handed back to the home. Other tests cover the
 * storage request when permission is missing and the one-second click guard shared by the tiles.
 * They also cover store links that need a network, and the ads popup that blocks the other tiles
 * until closed and takes the first back press.
 */
package com.evnonex.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.aviary.android.feather.sdk.FeatherActivity;
import com.bramerel.sharekit.Photoshare;
import com.evnonex.photo.activity.LaunchActivity;
import com.evnonex.pipcollage.MainActivityGridList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The home (LaunchActivity, i.e. MainActivityStart) as the launch screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /**
     * Each test sets the application context again, and the helpers and tests use it for files,
     * permissions and intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Runnable::run runs each AsyncTask's background work on the calling thread, so its
        // results are ready without waiting on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Storage is granted by default; one test denies it again to follow the request path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private LaunchActivity openHome() {
        // The explicit intent opens the home the way the launch screen does.
        return Robolectric.buildActivity(LaunchActivity.class, new Intent(app, LaunchActivity.class)).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the editor tile, picks the image and runs the editor stand-in on it; returns the home. */
    private ShadowActivity pickAndEdit(LaunchActivity home, Uri image) {
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.editorTile).performClick();
        // The editor tile does not open a gallery directly; it starts a chooser, taken off the
        // queue here.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_PICK intent in EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is matched to the chooser intent, since that was the intent started for a
        // result.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));

        Intent toEditor = shadow.getNextStartedActivity();
        assertEquals(FeatherActivity.class.getName(), toEditor.getComponent().getClassName());
        // The editor must receive exactly the uri that was picked.
        assertEquals(image, toEditor.getData());
        // FeatherActivity runs its setup on that intent, and whatever result it sets is passed
        // back to the home unchanged.
        FeatherActivity editor = Robolectric.buildActivity(FeatherActivity.class, toEditor).setup().get();
        ShadowActivity editorShadow = shadowOf(editor);
        shadow.receiveResult(toEditor, editorShadow.getResultCode(), editorShadow.getResultIntent());
        // Runs the work posted after the editor result, such as saving and starting the next
        // screen.
        idle();
        // Returns the home's shadow, so callers can read what it started after the edit.
        return shadow;
    }

    @Test
    public void editorTile_editsSavesAndOpensShare() throws Exception {
        File picked = new File(app.getFilesDir(), "picked.png");
        // Writes a real 40 by 30 PNG through the JVM's ImageIO, so the picked file can be decoded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);

        ShadowActivity home = pickAndEdit(openHome(), Uri.fromFile(picked));

        Intent share = home.getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        // The share intent must carry a NativeAdId extra.
        assertTrue(share.hasExtra("NativeAdId"));
        // The share data is a file uri, so its path leads straight to the saved picture.
        File saved = new File(share.getData().getPath());
        assertTrue(saved.exists());
        // The picture is saved in a folder named Photo Editor.
        assertEquals("Photo Editor", saved.getParentFile().getName());
        // Exactly one path is handed to the media scanner, the saved file.
        assertEquals(Collections.singleton(saved.getPath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void editorTile_failedDecodeToasts() {
        // The file is never created, so decoding the picked uri must fail.
        Uri missing = Uri.fromFile(new File(app.getFilesDir(), "missing.png"));

        ShadowActivity home = pickAndEdit(openHome(), missing);

        assertNull(home.getNextStartedActivity());
        // The toast names the uri that failed to load.
        assertEquals("Failed to load image " + missing, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorTile_withoutPermissionOpensGalleryOnlyWhenGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LaunchActivity home = openHome();
        ShadowActivity shadow = shadowOf(home);
        // Clears anything started during setup, so the next null check sees only what the tile
        // click caused.
        shadow.clearNextStartedActivities();
        home.findViewById(R.id.editorTile).performClick();
        assertNull(shadow.getNextStartedActivity());
        // Without permission, the click asks for READ_EXTERNAL_STORAGE first and opens nothing.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadow.getLastRequestedPermission().requestedPermissions[0]);

        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        home.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        home.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());

        // A grant that another tile's request caused opens no gallery.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.collageTile).performClick();
        // Takes off whatever the collage click started, so only the grant's effect remains to be
        // checked.
        shadow.getNextStartedActivity();
        home.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void framesAndCollageTiles_openTheirScreensOncePerSecond() {
        LaunchActivity home = openHome();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.instapic_frames).performClick();
        // The first tap starts the frames list screen right away.
        assertEquals(new ComponentName(app, com.evnonex.instapicframe.MainActivity.class),
                shadow.getNextStartedActivity().getComponent());
        home.findViewById(R.id.collageTile).performClick();
        home.findViewById(R.id.instapic_frames).performClick();
        // Taps on either tile within the same second are ignored, so the guard is shared by the
        // tiles.
        assertNull(shadow.getNextStartedActivity());

        // After one second of looper time, a tap opens its screen again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.collageTile).performClick();
        assertEquals(new ComponentName(app, MainActivityGridList.class),
                shadow.getNextStartedActivity().getComponent());
    }

    @Test
    public void storeTiles_openStoreSearchOnlyWhenOnline() {
        LaunchActivity home = openHome();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.moreLayout).performClick();
        Intent more = shadow.getNextStartedActivity();
        // The store tiles open an ACTION_VIEW market search uri.
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Example+Publisher", more.getDataString());
        home.findViewById(R.id.freeLayout).performClick();
        assertEquals("market://search?q=pub:Sample Studio", shadow.getNextStartedActivity().getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the home treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.moreLayout).performClick();
        // While offline, a store tile opens nothing and shows a toast instead.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsTile_popupLoadsFailsClosesAndBlocksTiles() {
        LaunchActivity home = openHome();
        ShadowActivity shadow = shadowOf(home);
        View popup = home.findViewById(R.id.root_ad_layout_container);
        // The popup starts out hidden, either GONE or INVISIBLE.
        assertFalse(popup.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.adsLayout).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // While the ad loads, the popup shows the close button of its loading view.
        assertNotNull(popup.findViewById(R.id.close_loading_ad_popup));

        home.findViewById(R.id.instapic_frames).performClick();
        home.findViewById(R.id.moreLayout).performClick();
        // While the popup is open, other tiles start nothing.
        assertNull(shadow.getNextStartedActivity());

        // Running the looper lets the ad load fail; the loading view is then replaced by the
        // failed one.
        idle();
        assertNull(popup.findViewById(R.id.close_loading_ad_popup));
        popup.findViewById(R.id.close_failed_ad_popup).performClick();
        // Closing the failed popup hides it and lets tiles respond again.
        assertFalse(popup.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.moreLayout).performClick();
        assertNotNull(shadow.getNextStartedActivity());

        // Back closes an open popup first, then leaves the home.
        home.findViewById(R.id.adsLayout).performClick();
        // With the popup open, the first back press only closes the popup.
        home.onBackPressed();
        assertFalse(popup.getVisibility() == View.VISIBLE);
        assertFalse(home.isFinishing());
        // With no popup open, back leaves the home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
