/*
 * Starts Photoshare with an image Uri as the intent data and drives its image, share and back
 * views. share() taps the button, reads the chooser intent Robolectric recorded, checks it wraps
 * an ACTION_SEND with read permission granted, and returns the EXTRA_STREAM Uri. The test writes a
 * 20 by 10 JPEG into the folder the home screen saves to, then checks that the image shows, that
 * the file Uri is shared as a content Uri whose bytes match the file, and that a content Uri is
 * passed on unchanged.
 */
package com.bramerel.sharekit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoshareTest {

    private static Photoshare open(Uri image) {
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), Photoshare.class).setData(image);
        // setup runs create, start and resume, so the views exist and the image is loaded when the
        // activity is returned.
        return Robolectric.buildActivity(Photoshare.class, start).setup().get();
    }

    /** Taps Share and returns the Uri handed to other apps. */
    private static Uri share(Photoshare activity) {
        activity.findViewById(R.id.photoshare_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without this flag the receiving app could not open the content Uri it is handed.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void showsTheSavedImageSharesAFileAsContentAndBackReturns() throws Exception {
        // FileProvider keeps the first test's folders in a static map
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Where the home saves its photos
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Editor");
        folder.mkdirs();
        File file = new File(folder, "Image-1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Width and height differ, so the intrinsic width of 20 checked below proves the
            // drawable came from this file.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Photoshare activity = open(Uri.fromFile(file));

        ImageView image = activity.findViewById(R.id.photoshare_image);
        assertNotNull(image.getDrawable());
        assertEquals(20, image.getDrawable().getIntrinsicWidth());
        Uri shared = share(activity);
        assertEquals(ContentResolver.SCHEME_CONTENT, shared.getScheme());
        // The content Uri goes through FileProvider under this authority, which is how
        // openInputStream below finds the file again.
        assertEquals("com.evnonex.photo.frames", shared.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(shared)) {
            // Byte equality shows the file is shared as it is, not decoded and encoded again.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        // A content: Uri (as the editors and frames hand over) is shared as it is.
        assertEquals(shared, share(open(shared)));

        activity.findViewById(R.id.photoshare_back).performClick();
        // Back only finishes the activity; there is no result to check.
        assertTrue(activity.isFinishing());
    }
}
