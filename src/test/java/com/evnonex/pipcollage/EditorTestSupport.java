/*
 * Shared setup for the collage editor tests. setUp makes AsyncTasks run inline, registers
 * MediaProvider under the MediaStore authority and moves the paused clock forward 11 s; it must
 * run before photos or open in each test. photos writes solid-colour PNGs, and open launches an
 * editor with the extras the editors read, then idles. masks, opaqueAt, backgroundColor and tile
 * read results out of the view tree. event builds multi-pointer touches, and field reads private
 * state by reflection.
 */
package com.evnonex.pipcollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Opens the collage editors as the collage list does, with photos the test writes. */
public final class EditorTestSupport {

    /**
     * Opaque ARGB colours, one per photo index; with five entries photos(n) only works for n ≤ 5.
     */
    static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF};

    static void setUp() {
        // AsyncTask work then runs on the calling thread as soon as it is executed, so an idle is
        // enough to finish a save or a decode.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Saving resolves MediaStore.AUTHORITY, so inserts and file opens made by the editors
        // reach MediaProvider below.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // the save button ignores taps within 10 s of time 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    /** n solid-colour PNGs of different sizes in the files dir, as file: uri strings. */
    static ArrayList<String> photos(int n) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Widths 80, 90, 100 and so on at height 60 give each photo a different size, and each
            // one is filled with its own colour.
            Bitmap bitmap = Bitmap.createBitmap(80 + 10 * i, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            // File names depend only on the index, so a later call overwrites the files an earlier
            // call wrote.
            File file = new File(context.getFilesDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so decoded pixels keep the exact COLORS values.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file).toString());
        }
        return uris;
    }

    static <T extends Activity> T open(Class<T> editor, ArrayList<String> uris, int position) {
        // The editors read the photo list from imagePathList and the start slot from
        // positionOfImageInGrid.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), editor)
                .putStringArrayListExtra("imagePathList", uris)
                .putExtra("positionOfImageInGrid", position);
        // setup() takes the activity through create, start, resume and making it visible, and
        // idle() then runs the work those steps posted.
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Moves the paused main looper clock forward 100 ms and runs every task that comes due in
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The mask layouts of the inflated frame, bottom slot first. */
    static ArrayList<MaskFrameLayout> masks(Activity activity) {
        // The first child of Inflatelayout is the inflated frame; only its MaskFrameLayout
        // children are kept, in child order.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.Inflatelayout)).getChildAt(0);
        ArrayList<MaskFrameLayout> masks = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof MaskFrameLayout) masks.add((MaskFrameLayout) frame.getChildAt(i));
        }
        return masks;
    }

    /** Whether the mask of a layout is opaque at the given fraction of its size. */
    static boolean opaqueAt(MaskFrameLayout mask, float fx, float fy) {
        Bitmap bitmap = mask.getMaskBitmap();
        // The fraction is scaled and truncated to a pixel, so 0.25 of 400 px gives column 100, and
        // a fraction of 1 would be out of range. Any non-zero ARGB counts as covered.
        return bitmap.getPixel((int) (fx * bitmap.getWidth()), (int) (fy * bitmap.getHeight())) != 0;
    }

    static int backgroundColor(Activity activity) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.squareImageview)).getDrawable()).getBitmap();
        // The centre pixel is read, so blur and gradient edges do not affect the colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The tile with index id of a gallery (frames or backgrounds). */
    static View tile(Activity activity, int galleryId, int index) {
        // Gallery tiles use their index as view id, so tile(a, R.id.Pipframe_gallery, 5) finds the
        // sixth frame.
        return activity.findViewById(galleryId).findViewById(index);
    }

    static MotionEvent event(int action, float... xy) {
        // xy holds x, y pairs for pointers with ids 0, 1 and so on; an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; the remaining arguments are zero
        // except x and y precision, which are 1.
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only searches the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** MediaStore as far as the save path uses it: inserts are kept, files go to the cache dir. */
    public static class MediaProvider extends ContentProvider {
        /**
         * These fields are static so tests can read them without the provider instance; onCreate
         * clears inserts each time the provider is set up.
         */
        public static ArrayList<ContentValues> inserts = new ArrayList<>();
        public static File lastFile;
        public static ParcelFileDescriptor lastDescriptor;

        @Override public boolean onCreate() { inserts = new ArrayList<>(); return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserts.add(values);
            // Ids follow the insert count, starting at 1, so the first insert returns id 1.
            return ContentUris.withAppendedId(uri, inserts.size());
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The uri's last segment is the id, so id 1 writes media1.jpg in the cache dir.
            lastFile = new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment() + ".jpg");
            // The descriptor is kept so saveClosesTheGalleryFile can check that the editor closed
            // it.
            lastDescriptor = ParcelFileDescriptor.open(lastFile, ParcelFileDescriptor.parseMode(mode));
            return lastDescriptor;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private EditorTestSupport() {
    }
}
