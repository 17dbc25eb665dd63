/*
 * Shows a scrolling grid of collage template previews, split into sections by how many photos each
 * template holds, and opens the photo picker for the tapped template. initPositions joins the five
 * preview arrays into one id list and records where each group starts. initControls builds section
 * headers from those starts and wraps the image adapter in a sectioned adapter. A tap passes the
 * item id to ShowAd, which maps it back through getNoOfGridChoosen to a photo count and an index
 * within that group, then sends both to SelectPIPImagesActivity.
 */
package com.evnonex.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.evnonex.photo.R;
import com.evnonex.photo.util.PIPCacheActivity;
import com.evnonex.pipcollage.SelectPIPImagesActivity;
import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;
import com.evnonex.stickygridheader.ui.PinnedSectionGridView;

import java.util.ArrayList;

public class PIPCollageGridList extends PIPCacheActivity
{
    /**
     * Checked for null before it is shown, so picking a template still opens the next screen when
     * no ad object is present.
     */
    private InterstitialAd mInterstitialAd;
    private PinnedSectionGridView stickyGridView;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    private ImageAdapter mAdapter;
    /**
     * Drawable ids of all five groups in array order, one entry per grid cell; initPositions fills
     * it and ImageAdapter reads it.
     */
    private ArrayList<Integer> mImageIds;
    /**
     * Parallel to mHeaderPositions: one label per non-empty group, added together with its start
     * index.
     */
    private ArrayList<String> mHeaderNames;
    /**
     * Index within the chosen group; getNoOfGridChoosen writes it as a side effect and ShowAd
     * reads it right after that call.
     */
    private int gridPosition;
    private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
    /**
     * Flat start index of each non-empty group; with the arrays below these are 0, 15, 30, 43 and
     * 52, for 60 cells in all.
     */
    private ArrayList<Integer> mHeaderPositions;

    /**
     * The order of these five arrays fixes both the section order and the index ranges that
     * getNoOfGridChoosen decodes, so adding or moving previews shifts the ranges of every later
     * group.
     */
    private int[] mImageIdsOneGrid =
            {
                    R.drawable.prev1, R.drawable.prev2, R.drawable.prev3, R.drawable.prev4,
                    R.drawable.prev5, R.drawable.prev6, R.drawable.prev7, R.drawable.prev8,
                    R.drawable.prev9, R.drawable.prev10, R.drawable.prev11, R.drawable.prev12,
                    R.drawable.prev13, R.drawable.prev14, R.drawable.prev15
            };

    private int[] mImageIdsTwoGrid =
            {
                    R.drawable.prev2_1, R.drawable.prev2_2, R.drawable.prev2_3, R.drawable.prev2_4,
                    R.drawable.prev2_5, R.drawable.prev2_6, R.drawable.prev2_7, R.drawable.prev2_8,
                    R.drawable.prev2_9, R.drawable.prev2_10, R.drawable.prev2_11, R.drawable.prev2_12,
                    R.drawable.prev2_13, R.drawable.prev2_14, R.drawable.prev2_15
            };

    private int[] mImageIdsThreeGrid =
            {
                    R.drawable.prev3_1, R.drawable.prev3_2, R.drawable.prev3_3, R.drawable.prev3_4,
                    R.drawable.prev3_5, R.drawable.prev3_6, R.drawable.prev3_7, R.drawable.prev3_8,
                    R.drawable.prev3_9, R.drawable.prev3_10, R.drawable.prev3_11, R.drawable.prev3_12,
                    R.drawable.prev3_13
            };

    private int[] mImageIdsFourGrid =
            {
                    R.drawable.prev4_1, R.drawable.prev4_2, R.drawable.prev4_3, R.drawable.prev4_4,
                    R.drawable.prev4_5, R.drawable.prev4_6, R.drawable.prev4_7, R.drawable.prev4_8,
                    R.drawable.prev4_9
            };

    private int[] mImageIdsFiveGrid =
            {
                    R.drawable.prev5_1, R.drawable.prev5_2, R.drawable.prev5_3, R.drawable.prev5_4,
                    R.drawable.prev5_5, R.drawable.prev5_6, R.drawable.prev5_7, R.drawable.prev5_8
            };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pipcollage_grid);
        // Must run before initControls, which reads mHeaderPositions and mHeaderNames, and before
        // the adapter reads mImageIds.
        initPositions();
        initControls();

        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();

        // Registered after initControls, so it replaces the empty listener set there.
        stickyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // ShowAd treats the id as a flat index into mImageIds, which is the value
                // ImageAdapter.getItemId returns for each cell.
                ShowAd(id);
            }
        });
    }

    /**
     * Maps a flat index across all template groups to the group's image count (1-5)
     * and stores the index within that group in gridPosition. Returns 0 if out of range.
     */
    private int getNoOfGridChoosen(int index)
    {
        int NOGrid = 0;
        int startPos = 0;
        int endPos = 0;

        // A null or empty array is skipped without moving endPos, so later ranges close up;
        // initPositions skips the same arrays, so both methods agree on where each group starts.
        if (mImageIdsOneGrid != null)
        {
            if (mImageIdsOneGrid.length > 0)
            {
                NOGrid = 1;
                startPos = 0;
                endPos = mImageIdsOneGrid.length;

                // The first group starts at 0, so the index is already the position within the
                // group.
                if (index >= startPos && index < endPos)
                {
                    gridPosition = index;
                    return NOGrid;
                }
            }
        }

        if (mImageIdsTwoGrid != null)
        {
            if (mImageIdsTwoGrid.length > 0)
            {
                NOGrid = 2;
                // Each range begins where the previous one ended; with lengths 15 and 15, index 20
                // falls in [15, 30), so the method returns 2 and sets gridPosition to 5.
                startPos = endPos;
                endPos = endPos + mImageIdsTwoGrid.length;

                if (index >= startPos && index < endPos)
                {
                    gridPosition = index - startPos;
                    return NOGrid;
                }
            }
        }

        if (mImageIdsThreeGrid != null)
        {
            if (mImageIdsThreeGrid.length > 0)
            {
                NOGrid = 3;
                startPos = endPos;
                endPos = endPos + mImageIdsThreeGrid.length;

                if (index >= startPos && index < endPos)
                {
                    gridPosition = index - startPos;
                    return NOGrid;
                }
            }
        }

        if (mImageIdsFourGrid != null)
        {
            if (mImageIdsFourGrid.length > 0)
            {
                NOGrid = 4;
                startPos = endPos;
                endPos = endPos + mImageIdsFourGrid.length;

                if (index >= startPos && index < endPos)
                {
                    gridPosition = index - startPos;
                    return NOGrid;
                }
            }
        }

        if (mImageIdsFiveGrid != null)
        {
            if (mImageIdsFiveGrid.length > 0)
            {
                NOGrid = 5;
                startPos = endPos;
                endPos = endPos + mImageIdsFiveGrid.length;

                if (index >= startPos && index < endPos)
                {
                    gridPosition = index - startPos;
                    return NOGrid;
                }
            }
        }

        return 0;
    }

    private void initControls()
    {
        stickyGridView = findViewById(R.id.pipGridView);
        stickyGridView.setShadowVisible(false);
        mAdapter = new ImageAdapter(this);


        // One section per non-empty group; the two lists always have equal length because
        // initPositions adds to both in the same step.
        for (int i = 0; i < mHeaderPositions.size(); i++)
        {
            sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
        }

        SimpleSectionedGridAdapter simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(this, mAdapter,
                R.layout.pip_grid_item_header, R.id.pip_header_layout, R.id.pip_header);
        simpleSectionedGridAdapter.setGridView(stickyGridView);
        // Section positions are flat indices into mAdapter's items, matching the starts recorded
        // by initPositions.
        simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));

        stickyGridView.setAdapter(simpleSectionedGridAdapter);
        // Does nothing; onCreate replaces it with the listener that calls ShowAd.
        stickyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
    }

    private void initPositions()
    {
        // Running total of the earlier groups' lengths, so each group's start is the sum of the
        // lengths before it, e.g. the third group starts at 15 + 15 = 30.
        int position = 0;

        mImageIds = new ArrayList<Integer>();
        mHeaderNames = new ArrayList<String>();
        mHeaderPositions = new ArrayList<Integer>();

        if (mImageIdsOneGrid != null)
        {
            if (mImageIdsOneGrid.length > 0)
            {
                // The label is the group's photo count as text, the same number getNoOfGridChoosen
                // returns for an index in this group.
                mHeaderNames.add("1");
                mHeaderPositions.add(position);
                position = mImageIdsOneGrid.length + position;

                for (Integer integer : mImageIdsOneGrid)
                {
                    mImageIds.add(integer);
                }
            }
        }

        if (mImageIdsTwoGrid != null)
        {
            if (mImageIdsTwoGrid.length > 0)
            {
                mHeaderNames.add("2");
                mHeaderPositions.add(position);
                position = mImageIdsTwoGrid.length + position;

                for (Integer integer : mImageIdsTwoGrid)
                {
                    mImageIds.add(integer);
                }
            }
        }

        if (mImageIdsThreeGrid != null)
        {
            if (mImageIdsThreeGrid.length > 0)
            {
                mHeaderNames.add("3");
                mHeaderPositions.add(position);
                position = mImageIdsThreeGrid.length + position;

                for (Integer integer : mImageIdsThreeGrid)
                {
                    mImageIds.add(integer);
                }
            }
        }

        if (mImageIdsFourGrid != null)
        {
            if (mImageIdsFourGrid.length > 0)
            {
                mHeaderNames.add("4");
                mHeaderPositions.add(position);
                position = mImageIdsFourGrid.length + position;

                for (Integer integer : mImageIdsFourGrid)
                {
                    mImageIds.add(integer);
                }
            }
        }

        if (mImageIdsFiveGrid != null)
        {
            if (mImageIdsFiveGrid.length > 0)
            {
                mHeaderNames.add("5");
                mHeaderPositions.add(position);
                position = mImageIdsFiveGrid.length + position;

                for (Integer integer : mImageIdsFiveGrid)
                {
                    mImageIds.add(integer);
                }
            }
        }
    }

    public void ShowAd(final long id)
    {
        {
            Intent selectImagesIntent = new Intent(PIPCollageGridList.this, SelectPIPImagesActivity.class);
            // This call has to be evaluated before gridPosition is read on the next line, because
            // it sets that field. For an index outside every range it passes 0 and leaves
            // gridPosition holding the previous tap's value.
            selectImagesIntent.putExtra("NoOfSelectdImage", getNoOfGridChoosen((int) id));
            selectImagesIntent.putExtra("positionOfImageInGrid", gridPosition);
            startActivity(selectImagesIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // The ad is skipped when dialog_flag in the default shared preferences is true; it is
            // shown after the picker activity has already been started.
            if (!msharedPreferences.getBoolean("dialog_flag", false))
            {
                if (mInterstitialAd != null)
                {
                    mInterstitialAd.show(PIPCollageGridList.this);
                }
            }
        }

    }

    /**
     * Supplies one cell per entry in mImageIds. getItem returns null, so callers work with the
     * position or the id, which equals the position.
     */
    private class ImageAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        public ImageAdapter(Context context)
        {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return mImageIds.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new cell is inflated only when no recycled view is given; a recycled cell keeps
            // its layout and only gets a new image below.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.pip_grid_item, parent, false);
            }

            // Goes through the tag-based cache, so findViewById runs once per recycled cell rather
            // than on every bind.
            View image = ViewHolder.get(convertView, R.id.pip_imgTile);

            // Hands the drawable id and the tile view to the inherited loadBitmap.
            loadBitmap(mImageIds.get(position), image);

            return convertView;
        }

    }

    /**
     * Caches child views in a SparseArray stored as the parent view's tag, keyed by view id.
     */
    public static class ViewHolder
    {
        public static <T extends View> T get(View view, int id)
        {
            // The view's tag must be unset or a SparseArray made here; any other tag object makes
            // this cast fail.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null)
            {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }

            View childView = viewHolder.get(id);
            if (childView == null)
            {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }

}
