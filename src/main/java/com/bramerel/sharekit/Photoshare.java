package com.bramerel.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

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
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.sharekit_share_via)));
    }
}
