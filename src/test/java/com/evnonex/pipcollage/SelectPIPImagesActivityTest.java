/*
 * Runs the in-app chooser for a two-image layout at grid position 3 over FakeMediaStore. One test
 * grants the media permission and walks albums, images, counter, selection strip and done button
 * through to the editor launch; the other withholds the permission and checks the screen requests
 * it and closes when it is denied.
 */
package com.evnonex.pipcollage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectPIPImagesActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SelectPIPImagesActivity start() {
        // The 2 and 3 set here reappear as the counter's total and the editor's position extra.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SelectPIPImagesActivity.class)
                .putExtra("NoOfSelectdImage", 2).putExtra("positionOfImageInGrid", 3);
        SelectPIPImagesActivity activity = Robolectric.buildActivity(SelectPIPImagesActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void click(android.widget.AdapterView<?> list, int position) {
        // The view is built from the adapter since it may not be laid out, and the looper is idled
        // so the click's posted work has run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    private static String count(SelectPIPImagesActivity activity) {
        return ((TextView) activity.findViewById(R.id.pip_tvImageCount)).getText().toString();
    }

    @Test
    public void picksTheLayoutsCountAndOpensItsEditor() throws Exception {
        // The store is installed first so its rows exist when the activity loads albums.
        FakeMediaStore.install(tmp.getRoot());
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SelectPIPImagesActivity activity = start();
        assertEquals("0/2", count(activity));
        click((ListView) activity.findViewById(R.id.pip_listViewImageFolders), 0);
        // Back from the images goes to the album list rather than closing.
        activity.getOnBackPressedDispatcher().onBackPressed(); // back to the albums
        assertNull(activity.findViewById(R.id.pip_gallery_grid));
        click((ListView) activity.findViewById(R.id.pip_listViewImageFolders), 0);
        GridView gallery = activity.findViewById(R.id.pip_gallery_grid);

        click(gallery, 0);
        assertEquals("1/2", count(activity));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.pip_doneLayout).performClick();
        // At 1 of 2, done only toasts and starts nothing.
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Image 0 is added a second time, filling the selection, since the next click finds it
        // full.
        click(gallery, 0);
        click(gallery, 1); // selection full: replaces the last pick
        assertEquals("2/2", count(activity));
        ViewGroup strip = activity.findViewById(R.id.pip_selected_photos_container);
        assertEquals(2, strip.getChildCount());
        // Closing the first strip item removes image 21, leaving 22; adding 21 again gives the
        // order 22, 21 that the editor receives.
        strip.getChildAt(0).findViewById(R.id.pip_iv_close).performClick();
        assertEquals("1/2", count(activity));
        click(gallery, 0);

        activity.findViewById(R.id.pip_buttonTick).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        // Two images pick the two-grid editor, and the paths are media content URIs built from row
        // ids, not file paths.
        assertEquals(EditorActivity_2Grid.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList("content://media/external/images/media/22", "content://media/external/images/media/21"),
                editor.getStringArrayListExtra("imagePathList"));
        assertEquals(3, editor.getIntExtra("positionOfImageInGrid", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenMediaPermissionIsDenied() {
        SelectPIPImagesActivity activity = start();
        assertNull(activity.findViewById(R.id.pip_listViewImageFolders));
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Denial is delivered straight to the callback; the screen must then finish.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
