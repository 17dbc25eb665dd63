/*
 * Maps positions in the wrapped adapter to grid cells through two parallel lists built lazily in
 * getCount for the grid's current column count. setSections, data changes and a new column count
 * mark the lists stale, and getView picks the wrapped view, a header or a filler from a cell's
 * code. Set the grid and the sections before the grid first asks for getCount, so the lists use
 * the real column count.
 */
package com.evnonex.stickygridheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wraps a grid adapter and puts a full-row header before each section. A header row holds the
 * header cell, which spans the row, and invisible fillers; the last row of a section is padded with
 * invisible fillers, so every header starts a new row. Item cells keep the wrapped adapter's ids.
 */
public class SimpleSectionedGridAdapter extends BaseAdapter {
    /**
     * Headers are coded -2 - section, so every header is below FILLER: section 0 is -2, section 3
     * is -5.
     */
    private static final int FILLER = -1;

    private final Context mContext;
    private final BaseAdapter mBaseAdapter;
    private final int mSectionResourceId;
    private final int mHeaderTextResId;
    /**
     * While this is null the cells are built for a single column.
     */
    private GridView mGridView;
    private Section[] mSections = new Section[0];
    /** Per cell: the wrapped position, FILLER, or -2 - section index for a header. */
    private final ArrayList<Integer> mCells = new ArrayList<>();
    /** Per cell: the wrapped position whose row the cell belongs to (for fillers and items). */
    private final ArrayList<Integer> mRowItems = new ArrayList<>();
    /**
     * -1 marks the lists stale, because the column count is always at least 1 and never equals it.
     */
    private int mColumns = -1;

    public static class Section {
        /**
         * Position in the wrapped adapter before which this section's header row is placed.
         */
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    /**
     * sectionResourceId is the header layout, headerLayoutResId the id of its root view and
     * headerTextResId the id of the TextView that shows a section's title.
     */
    public SimpleSectionedGridAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId,
                                      int headerLayoutResId, int headerTextResId) {
        mContext = context;
        mBaseAdapter = baseAdapter;
        mSectionResourceId = sectionResourceId;
        mHeaderTextResId = headerTextResId;
        // On a data change the observer marks the lists stale, so the next getCount rebuilds them,
        // and forwards the change to the grid.
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mColumns = -1;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                mColumns = -1;
                notifyDataSetInvalidated();
            }
        });
    }

    public void setGridView(GridView gridView) {
        mGridView = gridView;
    }

    /** Sections in the order of their first positions in the wrapped adapter. */
    public void setSections(Section[] sections) {
        // Sections must be sorted by firstPosition: buildCells matches them with one forward
        // index, so a section out of order is never placed, and neither is any section after it.
        mSections = sections;
        mColumns = -1;
        notifyDataSetChanged();
    }

    /** Rebuilds the cell list when the grid's column count has changed since the last build. */
    private void buildCells() {
        int columns = mGridView == null ? 1 : Math.max(1, mGridView.getNumColumns());
        // The lists are rebuilt only when the column count differs from the last build, or when
        // mColumns was reset to -1.
        if (columns == mColumns) {
            return;
        }
        mColumns = columns;
        mCells.clear();
        mRowItems.clear();
        int section = 0;
        // The loop runs to getCount inclusive, so a section starting after the last item, or on an
        // empty adapter, still gets its header.
        for (int position = 0; position <= mBaseAdapter.getCount(); position++) {
            // A while loop, so several sections starting at the same position each get their own
            // header row.
            while (section < mSections.length && mSections[section].firstPosition == position) {
                // This finishes the previous item row; the fillers record its last item, so they
                // can take that item's height. At position 0 the list is empty and nothing is
                // added.
                padRow(position - 1);
                mCells.add(-2 - section);
                mRowItems.add(FILLER);
                padRow(FILLER);
                section++;
            }
            if (position < mBaseAdapter.getCount()) {
                mCells.add(position);
                mRowItems.add(position);
            }
        }
    }

    /**
     * Adds fillers until the list fills whole rows. For example, with 3 columns, 4 items and
     * sections at 0 and 2 the cells are H0 F F, 0 1 F, H1 F F, 2 3.
     */
    private void padRow(int rowItem) {
        while (mCells.size() % mColumns != 0) {
            mCells.add(FILLER);
            mRowItems.add(rowItem);
        }
    }

    @Override
    public int getCount() {
        // Other methods index mCells directly and rely on this rebuild having run first.
        buildCells();
        return mCells.size();
    }

    @Override
    public Object getItem(int position) {
        int cell = mCells.get(position);
        // An item cell returns the wrapped item, a filler returns null, and a header returns its
        // Section.
        if (cell >= 0) {
            return mBaseAdapter.getItem(cell);
        }
        return cell == FILLER ? null : mSections[-2 - cell];
    }

    @Override
    public long getItemId(int position) {
        int cell = mCells.get(position);
        // Headers and fillers have id -1.
        return cell >= 0 ? mBaseAdapter.getItemId(cell) : -1;
    }

    @Override
    public boolean hasStableIds() {
        return mBaseAdapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers and fillers can't be clicked.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int cell = mCells.get(position);
        // Only item cells can be enabled, and only when the wrapped adapter enables them.
        return cell >= 0 && mBaseAdapter.isEnabled(cell);
    }

    @Override
    public int getViewTypeCount() {
        // Two extra types follow the wrapped adapter's: the first for headers and header-row
        // fillers, the second for fillers in item rows, so recycled views always keep the right
        // kind.
        return mBaseAdapter.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int cell = mCells.get(position);
        if (cell >= 0) {
            return mBaseAdapter.getItemViewType(cell);
        }
        // Fillers of a header row look like headers, fillers of an item row like items.
        return mRowItems.get(position) == FILLER ? mBaseAdapter.getViewTypeCount()
                : mBaseAdapter.getViewTypeCount() + 1;
    }

    /** True for the header cell of a section. */
    public boolean isSectionHeaderPosition(int position) {
        // Codes below FILLER are headers.
        return mCells.get(position) < FILLER;
    }

    /** Index of the section that the cell at position lies in, or -1 before the first header. */
    public int getSectionForPosition(int position) {
        // Scans back from position, clamped to the last cell, to the nearest header; items and
        // fillers after a header belong to it.
        for (int i = Math.min(position, mCells.size() - 1); i >= 0; i--) {
            if (mCells.get(i) < FILLER) {
                return -2 - mCells.get(i);
            }
        }
        return -1;
    }

    /** Grid position of the header cell of section, or -1. */
    public int getHeaderPosition(int section) {
        // indexOf is a linear search and gives -1 for a section that has no header cell.
        return mCells.indexOf(-2 - section);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cell = mCells.get(position);
        if (cell >= 0) {
            return mBaseAdapter.getView(cell, convertView, parent);
        }
        int rowItem = mRowItems.get(position);
        View view;
        if (rowItem == FILLER) {
            // Header cell or filler of a header row: the filler takes the header's height,
            // because the grid takes a row's height from its last cell.
            view = getHeaderView(cell == FILLER ? 0 : -2 - cell, convertView, parent);
        } else {
            // A filler in an item row is drawn as that row's last item, so it has the same height,
            // and is then hidden.
            view = mBaseAdapter.getView(rowItem, convertView, parent);
        }
        // Visibility is set on every call because a recycled view may come from a visible cell or
        // from a filler.
        view.setVisibility(cell == FILLER ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    /** The header of section, laid out across the grid's full width. */
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        // The cast holds because only headers and header-row fillers share this view type, and
        // both are always built here as HeaderLayout.
        HeaderLayout header = (HeaderLayout) convertView;
        if (header == null) {
            header = new HeaderLayout(mContext);
            // The header layout is inflated straight into the new HeaderLayout as its child.
            LayoutInflater.from(mContext).inflate(mSectionResourceId, header, true);
        }
        ((TextView) header.findViewById(mHeaderTextResId)).setText(mSections[section].title);
        return header;
    }

    /**
     * Header cell: a grid cell is one column wide, so this measures itself to the grid's inner
     * width and lets its header layout fill it.
     */
    private class HeaderLayout extends FrameLayout {
        HeaderLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Before the grid is laid out its width is 0, and the incoming spec is kept.
            int width = mGridView == null ? 0
                    : mGridView.getWidth() - mGridView.getPaddingLeft() - mGridView.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
