/*
 * Tests the share screen, opened the way the frame screen opens it: a FileProvider content uri for
 * frames/framed.png in the cache, holding a blue 200 by 200 PNG or no file at all. The tests cover
 * text and sticker results becoming ClipArt children of finalImageLayout, and saving through
 * MediaStore before Photoshare starts. They also cover the loading dialog when ad_network is "3"
 * and the refusal of a picture that cannot be read. MediaProvider is registered under
 * MediaStore.AUTHORITY to record the rows inserted and the file written, which the share test then
 * inspects.
 */
package com.evnonex.instapicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.bramerel.sharekit.Photoshare;
import com.evnonex.pipcollage.EditorTestSupport.MediaProvider;
import com.evnonex.global.stickers.ui.MainStickerActivity;
import com.evnonex.global.stickers.ui.TextActivity;
import com.out.multitouch.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the first test's cache folder in a static map
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The share screen as the frame screen opens it: data is a temporary picture it owns. */
    private static Activity open(boolean readable) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File folder = new File(context.getCacheDir(), "frames");
        // The folder has to exist before the PNG is written into it, and before getUriForFile maps
        // it.
        folder.mkdirs();
        File file = new File(folder, "framed.png");
        // When readable is false nothing is written, so the uri names a file that does not exist.
        if (readable) {
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // getUriForFile maps the file through the provider registered under this authority. It
        // throws if the file lies outside that provider's roots.
        Uri uri = FileProvider.getUriForFile(context, "com.evnonex.photo.frames", file);
        Intent intent = new Intent(context, ShareActivity.class).setData(uri);
        Activity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Runs the work the share screen posted while loading the picture, so the tests see its
        // finished state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ClipArt clipArt(Activity activity, int index) {
        // Overlays are taken by their position among the layout's children. The first one added is
        // expected at index 1 and the second at index 2.
        return (ClipArt) ((ViewGroup) activity.findViewById(R.id.finalImageLayout)).getChildAt(index);
    }

    @Test
    public void textAndStickerBecomeClipArtsAndATapOnThePictureDeselectsThem() throws Exception {
        Activity activity = open(true);

        // The tool buttons are found by tag; this one must start TextActivity for a result.
        activity.getWindow().getDecorView().findViewWithTag("600").performClick();
        ShadowActivity.IntentForResult text = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        // The result is matched to the text request by its intent, so request code 1 only has to
        // match what the screen used.
        assertEquals(1, text.requestCode);
        shadowOf(activity).receiveResult(text.intent, Activity.RESULT_OK,
                new Intent().putExtra("text", "Hello").putExtra("textsize", 40).putExtra("textcolor", Color.RED));
        // A newly added overlay starts out selected.
        assertTrue(clipArt(activity, 1).isSelectedClipArt());

        activity.getWindow().getDecorView().findViewWithTag("601").performClick();
        ShadowActivity.IntentForResult sticker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainStickerActivity.class.getName(), sticker.intent.getComponent().getClassName());
        // The sticker request uses request code 8.
        assertEquals(8, sticker.requestCode);
        Bitmap star = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        star.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        star.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The sticker comes back as PNG bytes in the stickerImage extra, which the screen must
        // decode into a bitmap.
        shadowOf(activity).receiveResult(sticker.intent, Activity.RESULT_OK, new Intent().putExtra("stickerImage", png.toByteArray()));
        // The sticker becomes selected, next to the text added before it.
        assertTrue(clipArt(activity, 2).isSelectedClipArt());

        // A tap on the picture layout itself must clear the selection of every overlay.
        activity.findViewById(R.id.finalImageLayout).performClick();
        assertFalse(clipArt(activity, 1).isSelectedClipArt());
        assertFalse(clipArt(activity, 2).isSelectedClipArt());
    }

    @Test
    public void shareSavesThePictureUnderTheAppFolderAndOpensPhotoshareWithIt() throws Exception {
        // The provider has to be registered before share is pressed, so the save resolves
        // MediaStore through it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity activity = open(true);

        activity.findViewById(R.id.share_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The first row inserted must place the picture under Pictures/ followed by the app's
        // name.
        assertEquals("Pictures/" + PicFramesUtils.APP_NAME, MediaProvider.inserts.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        Intent photoshare = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), photoshare.getComponent().getClassName());
        // The uri given to Photoshare is the content uri of row 1, the first row this provider
        // hands out.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), photoshare.getData());
        // The saved file must contain bytes, so the picture was really written and not only
        // registered.
        assertTrue(MediaProvider.lastFile.length() > 0);
    }

    @Test
    public void shareWithAnotherAdNetworkLeavesNoLoadingDialogOver() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // commit writes synchronously, so the value is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putString("ad_network", "3").commit();
        Activity activity = open(true);

        activity.findViewById(R.id.share_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Photoshare.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After share, the last dialog shown must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUnreadablePictureIsRefused() throws Exception {
        Activity activity = open(false);
        // An empty or missing picture makes the screen show this toast and finish at once.
        assertEquals("Unsupported file...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
