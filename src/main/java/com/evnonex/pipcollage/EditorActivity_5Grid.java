/*
 * Gives the EditorActivity_2Grid superclass its five-photo setup by assigning the inherited fields
 * in the constructor. The eight frames are indexed the same way in every array: frame f has
 * thumbnail prev5_{f+1}, overlay pip5grid_{f+1}_1, and for slot s the mask maskImages[s][f]. For
 * example, frame index 2 in slot 4 resolves to mask5grid_3_5.
 */
package com.evnonex.pipcollage;

/**
 * The collage editor for 5 photos: EditorActivity_2Grid with 5 slots and its own 8 frames.
 */
public class EditorActivity_5Grid extends EditorActivity_2Grid {

    /**
     * These assignments run after the superclass constructor and before any lifecycle callback, so
     * they take precedence over its defaults.
     */
    public EditorActivity_5Grid() {
        // Eight thumbnails, so pipImages and all five mask rows must carry exactly eight entries
        // each, in thumbnail order.
        pipFrameSmallImages = new int[]{R.drawable.prev5_1, R.drawable.prev5_2, R.drawable.prev5_3, R.drawable.prev5_4, R.drawable.prev5_5,
                R.drawable.prev5_6, R.drawable.prev5_7, R.drawable.prev5_8};
        // one array per photo slot, indexed like the thumbnails
        maskImages = new int[][]{{R.drawable.mask5grid_1_1, R.drawable.mask5grid_2_1, R.drawable.mask5grid_3_1, R.drawable.mask5grid_4_1, R.drawable.mask5grid_5_1,
                        R.drawable.mask5grid_6_1, R.drawable.mask5grid_7_1, R.drawable.mask5grid_8_1},
                {R.drawable.mask5grid_1_2, R.drawable.mask5grid_2_2, R.drawable.mask5grid_3_2, R.drawable.mask5grid_4_2, R.drawable.mask5grid_5_2,
                        R.drawable.mask5grid_6_2, R.drawable.mask5grid_7_2, R.drawable.mask5grid_8_2},
                {R.drawable.mask5grid_1_3, R.drawable.mask5grid_2_3, R.drawable.mask5grid_3_3, R.drawable.mask5grid_4_3, R.drawable.mask5grid_5_3,
                        R.drawable.mask5grid_6_3, R.drawable.mask5grid_7_3, R.drawable.mask5grid_8_3},
                {R.drawable.mask5grid_1_4, R.drawable.mask5grid_2_4, R.drawable.mask5grid_3_4, R.drawable.mask5grid_4_4, R.drawable.mask5grid_5_4,
                        R.drawable.mask5grid_6_4, R.drawable.mask5grid_7_4, R.drawable.mask5grid_8_4},
                {R.drawable.mask5grid_1_5, R.drawable.mask5grid_2_5, R.drawable.mask5grid_3_5, R.drawable.mask5grid_4_5, R.drawable.mask5grid_5_5,
                        R.drawable.mask5grid_6_5, R.drawable.mask5grid_7_5, R.drawable.mask5grid_8_5}};
        // An overlay per frame, at the index of that frame's thumbnail.
        pipImages = new int[]{R.drawable.pip5grid_1_1, R.drawable.pip5grid_2_1, R.drawable.pip5grid_3_1, R.drawable.pip5grid_4_1, R.drawable.pip5grid_5_1,
                R.drawable.pip5grid_6_1, R.drawable.pip5grid_7_1, R.drawable.pip5grid_8_1};
        // Each entry must be a position within the eight frames.
        lockedFrames = new int[]{1, 2, 4};
        frameInflateLayout = R.layout.frameinflate_for5grid;
        // Five slot views for five mask rows, in the same order; adding a slot means adding both
        // an id here and a mask row.
        maskedFrameLayoutIds = new int[]{R.id.five_maskedframelayout1, R.id.five_maskedframelayout2, R.id.five_maskedframelayout3, R.id.five_maskedframelayout4, R.id.five_maskedframelayout5};
        // This frame-layer id sits next to the five slot ids of the same layout.
        frameLayerId = R.id.five_framelayout6;
        // These keys are distinct from the three- and four-photo editors' keys.
        interAdKey = "inter_editor_activity_grid_five";
        bannerAdKey = "banner_pip_five_edit";
    }
}
