package com.evnonex.instapicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.bramerel.sharekit.Photoshare;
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
        folder.mkdirs();
        File file = new File(folder, "framed.png");
        if (readable) {
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Uri uri = FileProvider.getUriForFile(context, "com.evnonex.photo.frames", file);
        Intent intent = new Intent(context, ShareActivity.class).setData(uri);
        Activity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ClipArt clipArt(Activity activity, int index) {
        return (ClipArt) ((ViewGroup) activity.findViewById(R.id.finalImageLayout)).getChildAt(index);
    }

    @Test
    public void textAndStickerBecomeClipArtsAndATapOnThePictureDeselectsThem() throws Exception {
        Activity activity = open(true);

        activity.getWindow().getDecorView().findViewWithTag("600").performClick();
        ShadowActivity.IntentForResult text = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        assertEquals(1, text.requestCode);
        shadowOf(activity).receiveResult(text.intent, Activity.RESULT_OK,
                new Intent().putExtra("text", "Hello").putExtra("textsize", 40).putExtra("textcolor", Color.RED));
        assertTrue(clipArt(activity, 1).isSelectedClipArt());

        activity.getWindow().getDecorView().findViewWithTag("601").performClick();
        ShadowActivity.IntentForResult sticker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainStickerActivity.class.getName(), sticker.intent.getComponent().getClassName());
        assertEquals(8, sticker.requestCode);
        Bitmap star = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        star.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        star.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity).receiveResult(sticker.intent, Activity.RESULT_OK, new Intent().putExtra("stickerImage", png.toByteArray()));
        assertTrue(clipArt(activity, 2).isSelectedClipArt());

        activity.findViewById(R.id.finalImageLayout).performClick();
        assertFalse(clipArt(activity, 1).isSelectedClipArt());
        assertFalse(clipArt(activity, 2).isSelectedClipArt());
    }

    @Test
    public void shareSavesThePictureUnderTheAppFolderAndOpensPhotoshareWithIt() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity activity = open(true);

        activity.findViewById(R.id.share_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Pictures/" + PicFramesUtils.APP_NAME, MediaProvider.values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        Intent photoshare = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), photoshare.getComponent().getClassName());
        assertEquals(MediaProvider.saved, photoshare.getData());
        assertTrue(MediaProvider.file.length() > 0);
    }

    @Test
    public void anUnreadablePictureIsRefused() throws Exception {
        Activity activity = open(false);
        assertEquals("Unsupported file...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** MediaStore as far as saving uses it: keeps the insert, files go to the cache folder. */
    public static class MediaProvider extends ContentProvider {
        static ContentValues values;
        static Uri saved;
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues contentValues) {
            values = contentValues;
            saved = ContentUris.withAppendedId(uri, 1);
            return saved;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            file = new File(getContext().getCacheDir(), "saved.jpg");
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
