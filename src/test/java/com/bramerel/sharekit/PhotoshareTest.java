package com.bramerel.sharekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoshareTest {

    @Test
    public void showsTheSavedImageSharesItAndBackReturns() throws Exception {
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), Photoshare.class).setData(uri);
        Photoshare activity = Robolectric.buildActivity(Photoshare.class, start).setup().get();

        ImageView image = activity.findViewById(R.id.photoshare_image);
        assertNotNull(image.getDrawable());
        assertEquals(20, image.getDrawable().getIntrinsicWidth());

        activity.findViewById(R.id.photoshare_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.photoshare_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
