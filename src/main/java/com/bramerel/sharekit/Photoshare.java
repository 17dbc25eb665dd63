/*
 * Keeps the intent's image Uri in a field. onCreate decodes it through the content resolver, which
 * opens content: and file: Uris alike. shareImage later sends the same image through a chooser.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Share screen for a saved image: shows the image given as the intent data (a content: or file:
 * Uri) and hands it to other apps with ACTION_SEND. Back returns to the caller.
 */
public class Photoshare extends Activity {

    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoshare);

        imageUri = getIntent().getData();
        // try-with-resources closes the stream after decoding; a failed open or decode is only
        // logged, leaving the image view empty.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            ((ImageView) findViewById(R.id.photoshare_image)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.photoshare_share).setOnClickListener(v -> shareImage());
        findViewById(R.id.photoshare_back).setOnClickListener(v -> finish());
    }

    private void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any app that accepts images appear in the chooser.
        share.setType("image/*");
        // A file: Uri may not leave the app: such a file is shared through the app's FileProvider.
        Uri stream = "file".equals(imageUri.getScheme())
                ? FileProvider.getUriForFile(this, "com.evnonex.photo.frames", new File(imageUri.getPath()))
                : imageUri;
        share.putExtra(Intent.EXTRA_STREAM, stream);
        // The read grant lets the receiving app open a content Uri that it holds no permission of
        // its own for.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.sharekit_share_via)));
    }
}
