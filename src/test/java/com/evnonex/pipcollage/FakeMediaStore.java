/*
 * Serves a fixed image table and one readable file through a content provider under the authority
 * "media". install() must run first: it sets the shared folder and fills it, and only then
 * registers the provider.
 */
package com.evnonex.pipcollage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The device's media store for the picker tests: images 21 and 22 in album "Camera", 23 in
 * "Screenshots", and 24 in "Removed" whose file is missing. Every image reads as one small PNG.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Row values are id, display name and album; the path column is built from the name at query
     * time.
     */
    private static final Object[][] ROWS = {
            {21L, "a.png", "Camera"}, {22L, "b.png", "Camera"},
            {23L, "c.png", "Screenshots"}, {24L, "gone.png", "Removed"}};
    /**
     * Static because install() sets it before the provider object exists; each later call
     * overwrites it.
     */
    private static File dir;

    /** Writes the image files into folder and registers the provider. */
    public static void install(File folder) throws IOException {
        dir = folder;
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            Files.copy(Paths.get("src/main/res/drawable/prev1.png"), new File(dir, name).toPath());
        }
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Columns come from the caller's projection and each row fills five values (id, name,
        // path, album, 0), so the projection must name exactly five columns or addRow throws; uri,
        // selection, args and sort are ignored.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] r : ROWS) {
            cursor.addRow(new Object[]{r[0], r[1], new File(dir, (String) r[1]).getPath(), r[2], 0});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Any uri opens a.png read-only, so every image decodes to the same picture.
        return ParcelFileDescriptor.open(new File(dir, "a.png"), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public String getType(Uri uri) { return "image/png"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
