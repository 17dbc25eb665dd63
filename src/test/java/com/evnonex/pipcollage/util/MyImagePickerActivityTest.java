/*
 * Tests the single-image picker over a FakeMediaStore installed fresh before each test. Albums
 * with no existing file are left out, opening one lists its images, tapping an image returns its
 * content URI and finishes, back steps from images to albums and then cancels, and an open album
 * survives recreation.
 */
package com.evnonex.pipcollage.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonex.pipcollage.FakeMediaStore;
import com.evnonex.pipcollage.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyImagePickerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MyImagePickerActivity activity;

    @Before
    public void setUp() throws Exception {
        // TemporaryFolder gives each test a new folder, and the store is filled before the
        // activity is built so its album load sees the rows.
        FakeMediaStore.install(tmp.getRoot());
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
        // Four rows but two albums: Removed's only file is missing, so Camera and Screenshots
        // remain.
        assertEquals(2, folders.getAdapter().getCount());
        // The label is the album name followed by its image count.
        assertEquals("Camera(2)", ((TextView) folders.getAdapter().getView(0, null, folders)
                .findViewById(R.id.pip_textViewFolderName)).getText().toString());

        openFolder(0);
        GridView grid = activity.findViewById(R.id.pip_gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 of Camera is the second row, id 22; a null view is enough for the click.
        grid.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The URI is built from the row id, not the file path.
        assertEquals("content://media/external/images/media/22",
                shadowOf(activity).getResultIntent().getStringExtra("NewImagePath"));
    }

    @Test
    public void imageGridSurvivesRecreation() {
        // Kept as a controller so recreate() can rebuild the activity with folder 0 open.
        ActivityController<MyImagePickerActivity> controller = Robolectric.buildActivity(MyImagePickerActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        openFolder(0);

        // After recreation the Camera images must show again without reopening the album.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.pip_gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals("content://media/external/images/media/22",
                shadowOf(activity).getResultIntent().getStringExtra("NewImagePath"));
    }

    @Test
    public void backReturnsToAlbumsThenCancels() {
        openFolder(1);
        assertEquals(1, ((GridView) activity.findViewById(R.id.pip_gallery_grid)).getAdapter().getCount());

        activity.onBackPressed();
        // First back drops the grid but keeps the screen.
        assertNull(activity.findViewById(R.id.pip_gallery_grid));
        assertTrue(activity.findViewById(R.id.pip_listViewImageFolders) != null);
        assertFalse(activity.isFinishing());

        // Second back finishes with RESULT_CANCELED.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
