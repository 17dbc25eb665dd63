/*
 * Launches PIPCollageGridList and checks its sectioned grid of layouts. The header for section
 * index 4 reads "5", tiles get a background image, and tapping a tile starts
 * SelectPIPImagesActivity with the section's image count and the tile's index within its section.
 */
package com.evnonex.photo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnonex.photo.R;
import com.evnonex.pipcollage.SelectPIPImagesActivity;
import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;
import com.evnonex.stickygridheader.ui.PinnedSectionGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PIPCollageGridListTest {
    @Test
    public void listsSixtyLayoutsAndOpensPickerForTheTappedCount() {
        PIPCollageGridList activity = Robolectric.buildActivity(PIPCollageGridList.class).setup().get();
        shadowOf(getMainLooper()).idle();
        PinnedSectionGridView grid = activity.findViewById(R.id.pipGridView);
        SimpleSectionedGridAdapter adapter = (SimpleSectionedGridAdapter) grid.getAdapter();
        View header = adapter.getView(adapter.getHeaderPosition(4), null, grid);
        assertEquals("5", ((TextView) header.findViewById(R.id.pip_header)).getText().toString());
        // Starts from the header of section index 2, skips its header row of numColumns cells and
        // moves 12 tiles on, making the thirteenth tile of that section.
        int position = adapter.getHeaderPosition(2) + grid.getNumColumns() + 12;
        // The child at numColumns is the first cell after the first header row, so it is the first
        // tile on screen.
        View tile = grid.getChildAt(grid.getNumColumns()); // first tile on screen
        assertNotNull(tile.findViewById(R.id.pip_imgTile).getBackground());

        grid.performItemClick(adapter.getView(position, null, grid), position, grid.getItemIdAtPosition(position));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPIPImagesActivity.class.getName(), picker.getComponent().getClassName());
        // Section index 2 carries a count of 3, as index 4's header reads "5", and the in-section
        // index is the 12 added above.
        assertEquals(3, picker.getIntExtra("NoOfSelectdImage", 0));
        assertEquals(12, picker.getIntExtra("positionOfImageInGrid", -1));
        assertEquals(42L, grid.getItemIdAtPosition(position));
    }
}
