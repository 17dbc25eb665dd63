/*
 * Checks the frame screen end to end. It opens the screen with frame number 1, answers its photo
 * picker with a solid green PNG from photo, presses next, and builds the share screen from the
 * intent that follows. The shown bitmap must let the photo show through the frame's window at its
 * centre, keep the frame's colour near a corner, and leave the cache's frames folder empty. Before
 * each test, FileProvider's static cache of roots is cleared, so its paths resolve against this
 * test's directories.
 */
package com.evnonex.instapicframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesActivityTest {

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the first test's cache folder in a static map
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A solid-colour photo in the files folder, as a file: uri. */
    static Uri photo(int color) throws Exception {
        // Writes a 120 by 90 ARGB_8888 bitmap filled with one colour. The file name is fixed, so
        // every call overwrites the same photo.png.
        Context context = ApplicationProvider.getApplicationContext();
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect; each pixel reads back
            // with exactly the colour given.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns a plain file: uri, not a content uri, as a picker may also hand back.
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPhotoShowsThroughTheFrameOnTheShareScreen() throws Exception {
        // frame 1: a red border around a transparent window
        Intent fromList = new Intent(ApplicationProvider.getApplicationContext(), FramesActivity.class)
                .putExtra("frame_number", 1);
        Activity frames = Robolectric.buildActivity(FramesActivity.class, fromList).setup().get();

        frames.findViewById(R.id.frames_pick).performClick();
        // Takes the picker launch off the queue; its intent is needed so receiveResult can be
        // matched to the request the screen made.
        Intent picker = shadowOf(frames).getNextStartedActivityForResult().intent;
        shadowOf(frames).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo(Color.GREEN)));
        // Lets the screen finish loading the picked photo before next is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        frames.findViewById(R.id.frames_next).performClick();
        // Next starts the share screen with a plain startActivity, not for a result.
        Intent toShare = shadowOf(frames).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());

        // Builds the share screen from the exact intent the frame screen produced, so it reads the
        // same data uri.
        Activity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        ImageView picture = share.findViewById(R.id.frameImageview);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The centre of the framed picture lies inside frame 1's transparent window, so the green
        // of the photo must show there.
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The pixel at (2, 2) lies on the border, so it must keep the frame's own colour,
        // 0xFFC0392B, even with a photo beneath.
        assertEquals(0xFFC0392B, shown.getPixel(2, 2));
        // the share screen removed the temporary picture it was given
        assertFalse(share.isFinishing());
        // File.list returns null when the folder is missing, so an empty array proves the folder
        // still exists but holds no file.
        assertEquals(0, new File(share.getCacheDir(), "frames").list().length);
    }
}
