/*
 * Displays a frame bitmap over a photo view inside a square layout. The user picks an image
 * through the system photo picker and drags it with one finger, and both are then drawn into one
 * bitmap of the layout's size. The photo's placement lives in a single Matrix: setPhoto sets it to
 * cover and centre, the touch listener adds translations, and shareFramedPhoto draws with that
 * same matrix so the saved picture keeps the photo where it was dragged. setPhoto and
 * shareFramedPhoto read the size from the layout params set in onCreate, not from the measured
 * view.
 */
package com.evnonex.instapicframe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.imagepicking.ImageCamPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Frame screen: shows the frame or shape tapped on the frames list ("frame_number", drawable
 * frame_N), lets the user pick a photo and drag it under the frame's window, and on Next writes
 * the framed picture to a temporary image in the cache folder and opens ShareActivity with its
 * content Uri as data. ShareActivity deletes that image once it has loaded it.
 */
public class FramesActivity extends AppCompatActivity {

    /**
     * Key of the frame-number extra; when the extra is missing, frame 1 is used.
     */
    private final String EXTRA_FRAME_NO = "frame_number";

    /**
     * Authority of the FileProvider declared in the manifest for the cache folder "frames/".
     */
    private final String FRAMES_AUTHORITY = "com.evnonex.photo.frames";

    private FrameLayout mFrameLayout;
    private ImageView mPhotoView;
    /**
     * mFrameBitmap is decoded once in onCreate; mPhotoBitmap stays null until a photo is chosen,
     * and both the touch listener and Next check it.
     */
    private Bitmap mFrameBitmap, mPhotoBitmap;
    private final Matrix mPhotoMatrix = new Matrix();
    /**
     * Last touch position, so each move shifts the photo only by the distance since the previous
     * event.
     */
    private float mLastX, mLastY;

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started. A null uri means the picker was closed without a choice.
     */
    ActivityResultLauncher<PickVisualMediaRequest> launcher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri == null) {
                    Toast.makeText(this, "No image Selected", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null result from ImageCamPicker is treated as an unsupported file.
                Bitmap bitmap = new ImageCamPicker(this, this).getBitmapFromContentUri(uri);
                if (bitmap == null) {
                    Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();
                    return;
                }
                setPhoto(bitmap);
            });

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        mFrameLayout = findViewById(R.id.frames_layout);
        mPhotoView = findViewById(R.id.frames_photo);
        ImageView frameView = findViewById(R.id.frames_frame);

        // The frame area is a square as wide as the screen, set before the first layout pass.
        int width = getResources().getDisplayMetrics().widthPixels;
        mFrameLayout.getLayoutParams().width = width;
        mFrameLayout.getLayoutParams().height = width;

        int frameNo = getIntent().getIntExtra(EXTRA_FRAME_NO, 1);
        // Builds the drawable name from the number: frame number 4 looks up frame_4 in this
        // package.
        int frameRes = getResources().getIdentifier("frame_" + frameNo, "drawable", getPackageName());
        mFrameBitmap = BitmapFactory.decodeResource(getResources(), frameRes);
        frameView.setImageBitmap(mFrameBitmap);

        // One finger drags the photo under the frame. The frame view above it does not consume
        // touches, so they reach the layout.
        mFrameLayout.setOnTouchListener((v, event) -> {
            if (mPhotoBitmap == null) {
                // Before a photo exists, returning false leaves the touch unconsumed.
                return false;
            }
            switch (event.getActionMasked()) {
                // ACTION_DOWN must be consumed (the true returned below) for the layout to receive
                // the MOVE events that follow in the gesture.
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: last at (100, 200) and now at (130, 190) moves the photo 30 right
                    // and 10 up. postTranslate adds to the scale set by setPhoto instead of
                    // replacing it.
                    mPhotoMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mPhotoView.setImageMatrix(mPhotoMatrix);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
            }
            return true;
        });

        findViewById(R.id.frames_pick).setOnClickListener(v -> pickPhoto());
        findViewById(R.id.frames_back).setOnClickListener(v -> finish());
        findViewById(R.id.frames_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a photo there is nothing to frame yet: Next opens the picker instead.
                if (mPhotoBitmap == null) {
                    pickPhoto();
                } else {
                    shareFramedPhoto();
                }
            }
        });
    }

    private void pickPhoto() {
        // ImageOnly limits the picker to images, and the choice arrives in the launcher callback
        // above.
        launcher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Shows the photo scaled to cover the frame area and centred in it.
     */
    private void setPhoto(Bitmap bitmap) {
        mPhotoBitmap = bitmap;
        // Example: a side of 1080 and a 2000 x 1500 photo give scale max(0.54, 0.72) = 0.72, so
        // the image becomes 1440 x 1080 with offsets (-180, 0) and overflows equally left and
        // right.
        float size = mFrameLayout.getLayoutParams().width;
        // max rather than min makes the shorter side fill the square, so no empty band shows under
        // the frame.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        // setScale replaces the whole matrix, so any earlier drag is dropped and a new photo
        // always starts centred.
        mPhotoMatrix.setScale(scale, scale);
        mPhotoMatrix.postTranslate((size - bitmap.getWidth() * scale) / 2, (size - bitmap.getHeight() * scale) / 2);
        mPhotoView.setImageBitmap(bitmap);
        mPhotoView.setImageMatrix(mPhotoMatrix);
    }

    /**
     * Draws the photo as placed and the frame over it at the size of the frame area, writes the
     * result as a PNG under the cache folder "frames/" and opens ShareActivity with it.
     */
    private void shareFramedPhoto() {
        int size = mFrameLayout.getLayoutParams().width;
        // ARGB_8888 keeps transparency wherever the photo does not cover the square, and the PNG
        // preserves it.
        Bitmap framed = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        // FILTER_BITMAP_FLAG smooths the scaled photo and the stretched frame.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The photo is drawn first with the placement matrix, then the frame over it, stretched to
        // the full square.
        canvas.drawBitmap(mPhotoBitmap, mPhotoMatrix, paint);
        canvas.drawBitmap(mFrameBitmap, null, new Rect(0, 0, size, size), paint);

        File folder = new File(getCacheDir(), "frames");
        // mkdirs returns false when the folder already exists, so its result is ignored; a real
        // failure shows up in the write below.
        folder.mkdirs();
        // A random name per share means a new picture never overwrites one that ShareActivity has
        // not loaded yet.
        File file = new File(folder, UUID.randomUUID().toString() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            framed.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Toast.makeText(this, "Unable to save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // Once the PNG is written, the pixels of the framed bitmap are no longer needed and are
        // released.
        framed.recycle();

        // getUriForFile throws for a file outside the provider's configured paths, so the file
        // must stay inside the frames folder.
        Uri uri = FileProvider.getUriForFile(this, FRAMES_AUTHORITY, file);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.setData(uri);
        startActivity(intent);
        // The slide animation applies to the activity start just above.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
