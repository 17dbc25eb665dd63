/*
 * Reuses the parent's image grid and swaps its click handling. A tap hands the tapped image to the
 * hosting SelectPIPImagesActivity, and the adapter is published in a static field so that activity
 * can redraw the grid.
 */
package com.evnonex.pipcollage.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.model.Image;
import com.evnonex.pipcollage.R;
import com.evnonex.pipcollage.SelectPIPImagesActivity;
import com.evnonex.pipcollage.util.MyImagePickerActivity;

import java.util.List;

/**
 * One folder's images in SelectPIPImagesActivity: the picker's image grid, where a tap adds the
 * image to the activity's selection instead of returning it.
 */
public class PIPGalleryFragment extends MyImagePickerActivity.GalleryFragment {
    /** The grid's adapter, redrawn by the activity when its selection changes. */
    public static BaseAdapter mGalleryAdapter;

    /** Used when the system recreates the fragment. */
    public PIPGalleryFragment() {
    }

    /**
     * The folder's images go straight to the parent constructor.
     */
    public PIPGalleryFragment(List<Image> particularFoldImages) {
        super(particularFoldImages);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view must contain a GridView with the id pip_gallery_grid whose adapter is
        // a BaseAdapter; otherwise findViewById or the cast fails.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        GridView gallery = rootView.findViewById(R.id.pip_gallery_grid);
        // The static field is shared by all instances and holds the adapter of the most recently
        // created view.
        mGalleryAdapter = (BaseAdapter) gallery.getAdapter();
        // setOnItemClickListener keeps a single listener, so this replaces any listener the parent
        // set.
        gallery.setOnItemClickListener((adapterView, view, i, l) ->
                ((SelectPIPImagesActivity) getActivity()).addImage((Image) mGalleryAdapter.getItem(i)));
        return rootView;
    }
}
