package com.evnonex.pipcollage.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonex.pipcollage.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MyImagePickerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    static File dir;

    /** The device's media store: rows id, name, file, album; files are in dir. */
    public static class FakeMedia extends ContentProvider {
        static final Object[][] ROWS = {
                {21L, "a.png", "a.png", "Camera"}, {22L, "b.png", "b.png", "Camera"},
                {23L, "c.png", "c.png", "Screenshots"}, {24L, "gone.png", "gone.png", "Removed"}};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] r : ROWS) {
                cursor.addRow(new Object[]{r[0], r[1], new File(dir, (String) r[2]).getPath(), r[3], 0});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir, "a.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MyImagePickerActivity activity;

    @Before
    public void setUp() throws Exception {
        dir = tmp.getRoot();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            Files.copy(Paths.get("src/main/res/drawable/prev1.png"), new File(dir, name).toPath());
        }
        Robolectric.buildContentProvider(FakeMedia.class).create("media");
        activity = Robolectric.buildActivity(MyImagePickerActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void openFolder(int position) {
        ListView folders = activity.findViewById(R.id.pip_listViewImageFolders);
        folders.performItemClick(folders.getAdapter().getView(position, null, folders), position, position);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsAlbumsWithExistingFilesThenReturnsTappedImage() {
        assertEquals("Album", ((TextView) activity.findViewById(R.id.titleBar)).getText().toString());
        ListView folders = activity.findViewById(R.id.pip_listViewImageFolders);
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("Camera(2)", ((TextView) folders.getAdapter().getView(0, null, folders)
                .findViewById(R.id.pip_textViewFolderName)).getText().toString());

        openFolder(0);
        GridView grid = activity.findViewById(R.id.pip_gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("content://media/external/images/media/22",
                shadowOf(activity).getResultIntent().getStringExtra("NewImagePath"));
    }

    @Test
    public void backReturnsToAlbumsThenCancels() {
        openFolder(1);
        assertEquals(1, ((GridView) activity.findViewById(R.id.pip_gallery_grid)).getAdapter().getCount());

        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.pip_gallery_grid));
        assertTrue(activity.findViewById(R.id.pip_listViewImageFolders) != null);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
