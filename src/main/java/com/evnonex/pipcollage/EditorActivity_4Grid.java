/*
 * Gives the EditorActivity_2Grid superclass its four-photo setup by assigning the inherited fields
 * in the constructor. Frame f's thumbnail, overlay and masks share index f across every array, and
 * slot s reads its mask from maskImages[s][f]. For example, the last frame (index 8) in slot 3
 * uses mask4grid_9_4.
 */
package com.evnonex.pipcollage;

/**
 * The collage editor for 4 photos: EditorActivity_2Grid with 4 slots and its own 9 frames.
 */
public class EditorActivity_4Grid extends EditorActivity_2Grid {

    /**
     * The superclass constructor has already run, so these assignments override its values before
     * any lifecycle callback.
     */
    public EditorActivity_4Grid() {
        // Nine thumbnails here, so pipImages and each of the four mask rows must also have nine
        // entries, in matching order.
        pipFrameSmallImages = new int[]{R.drawable.prev4_1, R.drawable.prev4_2, R.drawable.prev4_3, R.drawable.prev4_4, R.drawable.prev4_5,
                R.drawable.prev4_6, R.drawable.prev4_7, R.drawable.prev4_8, R.drawable.prev4_9};
        // one array per photo slot, indexed like the thumbnails
        maskImages = new int[][]{{R.drawable.mask4grid_1_1, R.drawable.mask4grid_2_1, R.drawable.mask4grid_3_1, R.drawable.mask4grid_4_1, R.drawable.mask4grid_5_1,
                        R.drawable.mask4grid_6_1, R.drawable.mask4grid_7_1, R.drawable.mask4grid_8_1, R.drawable.mask4grid_9_1},
                {R.drawable.mask4grid_1_2, R.drawable.mask4grid_2_2, R.drawable.mask4grid_3_2, R.drawable.mask4grid_4_2, R.drawable.mask4grid_5_2,
                        R.drawable.mask4grid_6_2, R.drawable.mask4grid_7_2, R.drawable.mask4grid_8_2, R.drawable.mask4grid_9_2},
                {R.drawable.mask4grid_1_3, R.drawable.mask4grid_2_3, R.drawable.mask4grid_3_3, R.drawable.mask4grid_4_3, R.drawable.mask4grid_5_3,
                        R.drawable.mask4grid_6_3, R.drawable.mask4grid_7_3, R.drawable.mask4grid_8_3, R.drawable.mask4grid_9_3},
                {R.drawable.mask4grid_1_4, R.drawable.mask4grid_2_4, R.drawable.mask4grid_3_4, R.drawable.mask4grid_4_4, R.drawable.mask4grid_5_4,
                        R.drawable.mask4grid_6_4, R.drawable.mask4grid_7_4, R.drawable.mask4grid_8_4, R.drawable.mask4grid_9_4}};
        // The overlay for each frame, at the same index as its thumbnail.
        pipImages = new int[]{R.drawable.pip4grid_1_1, R.drawable.pip4grid_2_1, R.drawable.pip4grid_3_1, R.drawable.pip4grid_4_1, R.drawable.pip4grid_5_1,
                R.drawable.pip4grid_6_1, R.drawable.pip4grid_7_1, R.drawable.pip4grid_8_1, R.drawable.pip4grid_9_1};
        // Positions must lie within the nine frames; the set is specific to this grid size.
        lockedFrames = new int[]{2, 3, 6, 7};
        frameInflateLayout = R.layout.frameinflate_for4grid;
        // There are four view ids, one per mask row; slot order here must match the row order of
        // maskImages.
        maskedFrameLayoutIds = new int[]{R.id.four_maskedframelayout1, R.id.four_maskedframelayout2, R.id.four_maskedframelayout3, R.id.four_maskedframelayout4};
        // This frame-layer id sits after the four slot ids of the same layout.
        frameLayerId = R.id.four_framelayout5;
        // These keys differ from the other grid editors' keys.
        interAdKey = "inter_editor_activity_grid_four";
        bannerAdKey = "banner_pip_four_edit";
    }
}
