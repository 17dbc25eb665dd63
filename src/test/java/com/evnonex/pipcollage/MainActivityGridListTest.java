/*
 * Drives the layout grid screen under Robolectric: start() builds it and caches the grid and its
 * sectioned adapter, tap() clicks a tile by section and index, and pick() answers the photo picker
 * the tap launches with made-up content URIs. The tests check tile ids and headers, that a pick of
 * the right size opens the matching editor even across recreation, that a wrong count raises an
 * alert and reopens the picker, and that locked tiles show the subscription overlay until
 * dialog_flag is true. The main looper is idled after each action so posted work has run before
 * asserting.
 */
package com.evnonex.pipcollage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;
import com.evnonex.stickygridheader.ui.PinnedSectionGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGridListTest {
    private MainActivityGridList activity;
    private PinnedSectionGridView grid;
    private SimpleSectionedGridAdapter adapter;

    /**
     * Builds the activity through resume, idles the looper, then caches grid and adapter; tap()
     * and the position checks need this to run first.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivityGridList.class).setup().get();
        shadowOf(getMainLooper()).idle();
        grid = activity.findViewById(R.id.gridView);
        adapter = (SimpleSectionedGridAdapter) grid.getAdapter();
    }

    /** Taps tile index of section (0-based), as the user sees it below the section's header. */
    private void tap(int section, int index) {
        // Positions count header cells, and the formula takes the header as filling one whole row
        // of numColumns cells, so the first tile sits numColumns after it: a header at 10 with 3
        // columns puts index 4 at 10 + 3 + 4 = 17.
        int position = adapter.getHeaderPosition(section) + grid.getNumColumns() + index;
        // The clicked view is made fresh from the adapter, since the cell may not be laid out, and
        // the id is read from the grid as a real tap would pass it.
        grid.performItemClick(adapter.getView(position, null, grid), position, grid.getItemIdAtPosition(position));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Checks the last started activity is the system picker capped at nine, answers it with count
     * URIs, then returns what the screen starts next, or null if nothing; a count below 2 still
     * sends one URI.
     */
    private Intent pick(int count) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        assertEquals(9, picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri(null, Uri.parse("content://media/picker/1"));
        // Starts at 2 because the ClipData is created holding item 1; count 3 adds items 2 and 3.
        for (int i = 2; i <= count; i++) {
            clip.addItem(new ClipData.Item(Uri.parse("content://media/picker/" + i)));
        }
        data.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsFiftyTwoTilesUnderFiveHeadersWithLocks() {
        start();
        List<Long> ids = new ArrayList<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            // Negative ids mark positions that are not tiles, such as headers, and are skipped;
            // the tiles must then read 0 to 51 in order.
            if (adapter.getItemId(position) >= 0) {
                ids.add(adapter.getItemId(position));
            }
        }
        assertEquals(52, ids.size());
        for (int i = 0; i < 52; i++) {
            assertEquals(i, (long) ids.get(i));
        }
        for (int section = 0; section < 5; section++) {
            View header = adapter.getView(adapter.getHeaderPosition(section), null, grid);
            // Header text is the 1-based section number.
            assertEquals("" + (section + 1), ((TextView) header.findViewById(R.id.pip_header)).getText().toString());
        }
        // Section "1": tile 0 is free, tile 2 locked; both drawn.
        View free = adapter.getView(adapter.getHeaderPosition(0) + grid.getNumColumns(), null, grid);
        View locked = adapter.getView(adapter.getHeaderPosition(0) + grid.getNumColumns() + 2, null, grid);
        assertEquals(View.GONE, free.findViewById(R.id.purchaseenable).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.purchaseenable).getVisibility());
        assertNotNull(free.findViewById(R.id.pip_imgTile).getBackground());
        assertTrue(grid.getChildCount() > 0);
    }

    @Test
    public void freeTileWithExactCountOpensItsEditor() {
        start();
        tap(2, 4); // flat id 29: three photos, fifth layout of its section
        Intent editor = pick(3);

        assertEquals(EditorActivity_3Grid.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList("content://media/picker/1", "content://media/picker/2", "content://media/picker/3"),
                editor.getStringArrayListExtra("imagePathList"));
        // The editor receives the tile's index within its section, 4, not the flat id 29.
        assertEquals(4, editor.getIntExtra("positionOfImageInGrid", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedTileIsKeptWhenTheScreenIsRecreatedDuringThePick() {
        ActivityController<MainActivityGridList> controller = Robolectric.buildActivity(MainActivityGridList.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.gridView);
        adapter = (SimpleSectionedGridAdapter) grid.getAdapter();
        tap(2, 4); // flat id 29: three photos
        // Saved now because the result must reach the recreated instance under this same code.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;

        activity = controller.recreate().get();
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri(null, Uri.parse("content://media/picker/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/picker/2")));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/picker/3")));
        data.setClipData(clip);
        // The new instance was never tapped, so position 4 can only come from state saved across
        // recreate().
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        shadowOf(getMainLooper()).idle();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity_3Grid.class.getName(), editor.getComponent().getClassName());
        assertEquals(4, editor.getIntExtra("positionOfImageInGrid", -1));
    }

    @Test
    public void otherCountAsksAgainAndReopensPicker() {
        start();
        tap(0, 0);
        // Two images for a one-image tile start nothing.
        assertNull(pick(2));

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Please select only 1 image", shadowOf(alert).getMessage().toString());
        // OK on the alert relaunches the picker and leaves the screen open.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lockedTileShowsSubscriptionUnlessPaidAndBackClosesItThenScreen() {
        start();
        ViewGroup main = activity.findViewById(R.id.main_layout);
        // The overlay is counted as one extra child of main_layout, since it is added there rather
        // than started as an activity.
        int children = main.getChildCount();
        tap(0, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(children + 1, main.getChildCount());
        assertNotNull(main.findViewById(R.id.sub_monthly));

        // Back first removes only the overlay.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(children, main.getChildCount());
        assertNull(main.findViewById(R.id.sub_monthly));
        assertFalse(activity.isFinishing());
        tap(0, 2); // the overlay can be shown again
        assertEquals(children + 1, main.getChildCount());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The first of these backs closes the reopened overlay, the second finishes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // commit() writes at once, so the next start() reads the paid flag.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("dialog_flag", true).commit();
        // A new instance redraws the tiles with the flag; tile 2 now opens the picker and loses
        // its lock.
        start();
        tap(0, 2);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(activity).getNextStartedActivity().getAction());
        View locked = adapter.getView(adapter.getHeaderPosition(0) + grid.getNumColumns() + 2, null, grid);
        assertEquals(View.GONE, locked.findViewById(R.id.purchaseenable).getVisibility());
    }
}
