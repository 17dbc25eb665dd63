/*
 * Keeps the latest pending multiple and single results, and the registered callbacks, under the
 * object's lock; every setter posts a delivery attempt to the main looper. Delivery takes a
 * snapshot under the lock and clears what it hands over, so each result is sent once, then calls
 * the callbacks after releasing the lock. A result waits until its callback is set. A callback set
 * with nothing pending receives nothing, and a newer result that arrives before delivery replaces
 * the older one.
 */
package com.imagepicking;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;

/**
 * Takes picked image uri strings and hands them to the caller's callback. Callers may give the
 * images before the callback and may do so on a worker thread: results are held until both are
 * there and are delivered on the main thread.
 */
public class ImageCamPicker {

    private final Context context;
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ArrayList<String> multipleResult;
    private Uri singleResult;
    /**
     * Separate flag because a null uri is still a result to deliver; singleResult alone cannot
     * tell "none pending" from "null pending".
     */
    private boolean singleReady;
    private ImageCamPickCallback.MultipleImagePick multipleCallback;
    private ImageCamPickCallback.SingleImagePick singleCallback;

    public ImageCamPicker(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** Several picked images, as content: or file: uri strings. */
    public synchronized void handleImageRequestTestMultiple1(ArrayList<String> uriStrings) {
        // Copied so later changes to the caller's list do not reach the callback; null becomes an
        // empty list, which is still delivered.
        multipleResult = uriStrings != null ? new ArrayList<>(uriStrings) : new ArrayList<>();
        deliverLater();
    }

    /** One picked image, as a content: or file: uri string. */
    public synchronized void handleImageRequestIntentMultiple(String uriString) {
        singleResult = uriString != null ? Uri.parse(uriString) : null;
        singleReady = true;
        deliverLater();
    }

    public synchronized void setImagePickerCallback(ImageCamPickCallback.MultipleImagePick callback) {
        multipleCallback = callback;
        deliverLater();
    }

    public synchronized void setImagePickerCallback(ImageCamPickCallback.SingleImagePick callback) {
        singleCallback = callback;
        deliverLater();
    }

    private void deliverLater() {
        // Always posts, even on the main thread, so the callback runs after the current call
        // returns rather than inside it.
        mainHandler.post(this::deliver);
    }

    private void deliver() {
        ArrayList<String> multiple = null;
        Uri single = null;
        boolean sendSingle = false;
        ImageCamPickCallback.MultipleImagePick multipleTo;
        ImageCamPickCallback.SingleImagePick singleTo;
        synchronized (this) {
            multipleTo = multipleCallback;
            singleTo = singleCallback;
            // The result is left pending when no callback is set yet, so a later
            // setImagePickerCallback delivers it.
            if (multipleTo != null && multipleResult != null) {
                multiple = multipleResult;
                multipleResult = null;
            }
            if (singleTo != null && singleReady) {
                single = singleResult;
                sendSingle = true;
                singleReady = false;
            }
        }
        if (multiple != null) multipleTo.multipleImageChosen(multiple);
        if (sendSingle) singleTo.imageChosen(single);
    }

    /** Decodes the image behind a content: or file: uri; null if it cannot be read. */
    public Bitmap getBitmapFromContentUri(Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            // Decodes at full size. A null descriptor, an unreadable uri or running out of memory
            // all end in null, and try-with-resources closes the descriptor.
            return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
