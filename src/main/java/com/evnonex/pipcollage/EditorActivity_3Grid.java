/*
 * Gives the EditorActivity_2Grid superclass its three-photo setup by assigning the inherited
 * fields in the constructor. All per-frame arrays share one index: frame f uses thumbnail
 * prev3_{f+1}, overlay pip3grid_{f+1}_1 and, for slot s, mask maskImages[s][f]. For example, frame
 * index 4, slot 1 gives mask3grid_5_2.
 */
package com.evnonex.pipcollage;

/**
 * The collage editor for 3 photos: EditorActivity_2Grid with 3 slots and its own 10 frames.
 */
public class EditorActivity_3Grid extends EditorActivity_2Grid {

    /**
     * Java runs the superclass constructor first, so these values replace whatever it set, and
     * they are in place before any activity lifecycle callback runs.
     */
    public EditorActivity_3Grid() {
        // The ten thumbnails fix the number of frames, so pipImages and every row of maskImages
        // must also hold ten entries in the same order.
        pipFrameSmallImages = new int[]{R.drawable.prev3_1, R.drawable.prev3_2, R.drawable.prev3_3, R.drawable.prev3_4, R.drawable.prev3_5,
                R.drawable.prev3_6, R.drawable.prev3_7, R.drawable.prev3_8, R.drawable.prev3_9, R.drawable.prev3_10};
        // one array per photo slot, indexed like the thumbnails
        maskImages = new int[][]{{R.drawable.mask3grid_1_1, R.drawable.mask3grid_2_1, R.drawable.mask3grid_3_1, R.drawable.mask3grid_4_1, R.drawable.mask3grid_5_1,
                        R.drawable.mask3grid_6_1, R.drawable.mask3grid_7_1, R.drawable.mask3grid_8_1, R.drawable.mask3grid_9_1, R.drawable.mask3grid_10_1},
                {R.drawable.mask3grid_1_2, R.drawable.mask3grid_2_2, R.drawable.mask3grid_3_2, R.drawable.mask3grid_4_2, R.drawable.mask3grid_5_2,
                        R.drawable.mask3grid_6_2, R.drawable.mask3grid_7_2, R.drawable.mask3grid_8_2, R.drawable.mask3grid_9_2, R.drawable.mask3grid_10_2},
                {R.drawable.mask3grid_1_3, R.drawable.mask3grid_2_3, R.drawable.mask3grid_3_3, R.drawable.mask3grid_4_3, R.drawable.mask3grid_5_3,
                        R.drawable.mask3grid_6_3, R.drawable.mask3grid_7_3, R.drawable.mask3grid_8_3, R.drawable.mask3grid_9_3, R.drawable.mask3grid_10_3}};
        // One overlay image per frame, with the same index as the thumbnails.
        pipImages = new int[]{R.drawable.pip3grid_1_1, R.drawable.pip3grid_2_1, R.drawable.pip3grid_3_1, R.drawable.pip3grid_4_1, R.drawable.pip3grid_5_1,
                R.drawable.pip3grid_6_1, R.drawable.pip3grid_7_1, R.drawable.pip3grid_8_1, R.drawable.pip3grid_9_1, R.drawable.pip3grid_10_1};
        // Entries must stay inside the ten frames; this list differs from the four- and five-photo
        // editors'.
        lockedFrames = new int[]{2, 3, 5, 7, 9};
        frameInflateLayout = R.layout.frameinflate_for3grid;
        // Slot k's view is maskedFrameLayoutIds[k] and takes its masks from maskImages[k], so
        // three ids go with three mask rows.
        maskedFrameLayoutIds = new int[]{R.id.three_maskedframelayout1, R.id.three_maskedframelayout2, R.id.three_maskedframelayout3};
        frameLayerId = R.id.three_framelayout4;
        // The ad keys are distinct from the four- and five-photo editors' keys.
        interAdKey = "inter_editor_activity_grid_three";
        bannerAdKey = "banner_pip_three_edit";
    }
}
