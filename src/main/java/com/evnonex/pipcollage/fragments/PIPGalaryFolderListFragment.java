/*
 * Changes only which fragment opens a folder: the parent's hook gets that folder's image list, and
 * this returns a PIPGalleryFragment over it.
 */
package com.evnonex.pipcollage.fragments;

import android.app.Fragment;

import com.model.Image;
import com.evnonex.pipcollage.util.MyImagePickerActivity;

import java.util.List;

/**
 * Folder list of SelectPIPImagesActivity: the picker's folder list, opening a folder in a
 * PIPGalleryFragment.
 */
public class PIPGalaryFolderListFragment extends MyImagePickerActivity.GalaryFolderListFragment {

    @Override
    protected Fragment newGalleryFragment(List<Image> particularFoldImages) {
        return new PIPGalleryFragment(particularFoldImages);
    }
}
