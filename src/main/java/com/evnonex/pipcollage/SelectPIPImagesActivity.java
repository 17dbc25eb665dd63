/*
 * Lets the user pick a set number of gallery images for a picture-in-picture collage, then passes
 * them to an editor activity chosen by that number. onCreate reads the target count and grid
 * position from the launching intent, gets the media-read permission that fits the platform level,
 * and shows the folder list fragment once access is granted. addImage and removeImage keep the
 * list of selected content URIs and the strip of thumbnail views in step, and refresh the counter.
 * The done and tick buttons go on only when the list holds exactly the target count.
 */
package com.evnonex.pipcollage;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.model.Image;
import com.evnonex.pipcollage.fragments.PIPGalaryFolderListFragment;
import com.evnonex.pipcollage.fragments.PIPGalleryFragment;

import java.util.ArrayList;

public class SelectPIPImagesActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both request codes are accepted in onRequestPermissionsResult; this one is used for the
     * media-images permission above API 32.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private int REQUEST_PERMISSION = 111;
    private LinearLayout mSelectedImagesContainer;
    /**
     * Holds content URI strings in the same order as the thumbnail children of
     * mSelectedImagesContainer, so index and child position match.
     */
    private ArrayList<String> mSelectedImages;
    private TextView mTvSelectedImageCount;
    /**
     * Target number of images, read from the intent extras; it stays 0 when the activity is
     * started without extras.
     */
    private int sNoOfSelectedImage;
    private int positionOfImageInGrid;
    private LinearLayout doneLayout;
    private OnBackPressedCallback backCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_pip_images_activity);

        // Sends the system back gesture through onBackPressedLogic so fragment pages are popped
        // before the activity closes.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedLogic();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);


        if (getIntent().getExtras() != null) {
            sNoOfSelectedImage = getIntent().getExtras().getInt("NoOfSelectdImage");
            positionOfImageInGrid = getIntent().getExtras().getInt("positionOfImageInGrid");
        }


        // S_V2 is API 32, so newer platforms ask for READ_MEDIA_IMAGES and older ones ask for
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) ==
                    PackageManager.PERMISSION_GRANTED) {
                // When permission is already held, the folder list is shown at once; otherwise it
                // is shown from onRequestPermissionsResult after the user grants it.
                getFragmentManager().
                        beginTransaction()
                        .replace(R.id.pip_fragHolder, new PIPGalaryFolderListFragment(), "folder_list")
                        .commit();
            } else {
                if (!shouldShowRequestPermissionRationale("112")) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                            REQUEST_EXTERNAL_STORAGE);
                }
            }
        }
        else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE },
                        REQUEST_PERMISSION);
            } else {
                getFragmentManager().beginTransaction()
                        .replace(R.id.pip_fragHolder, new PIPGalaryFolderListFragment(), "folder_list")
                        .commit();

            }

        }

        // The views are bound after the permission branch, and the counter starts as "0/N" because
        // the list is still empty.
        mSelectedImagesContainer = findViewById(R.id.pip_selected_photos_container);
        mSelectedImages = new ArrayList<>();
        mTvSelectedImageCount = findViewById(R.id.pip_tvImageCount);


        upDateImageCount();
        findViewById(R.id.pip_buttonTick).setOnClickListener(this);

        findViewById(R.id.pip_imgButtonBack).setOnClickListener(this);

        doneLayout = findViewById(R.id.pip_doneLayout);
        doneLayout.setOnClickListener(this);
    }

/**
 * Pops one fragment if any is on the back stack; otherwise closes the picker with a slide-out
 * animation.
 */
private void onBackPressedLogic()
{
    if (getFragmentManager().getBackStackEntryCount() > 0) {
        //pop fragment from backstack
        getFragmentManager().popBackStackImmediate();
    } else {
        //executing your code (Activity finish)
        finish();
        // Animation Effect
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both codes are handled the same way: a grant shows the folder list and a denial finishes
        // the activity. An empty grantResults array, as on a cancelled request, counts as a
        // denial.
        if (requestCode == REQUEST_PERMISSION || requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {

                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    getFragmentManager().beginTransaction()
                            .replace(R.id.pip_fragHolder, new PIPGalaryFolderListFragment(), "folder_list")
                            .commit();
                } else {
                    Log.e("TAG", "Permission is denied: ");
                    finish();
                }
            }
            else
            {
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getFragmentManager().beginTransaction()
                            .replace(R.id.pip_fragHolder, new PIPGalaryFolderListFragment(), "folder_list")
                            .commit();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Shows selected versus target, for example "2/3" after two of three images are chosen.
     */
    private void upDateImageCount() {
        mTvSelectedImageCount.setText(mSelectedImages.size()+"/"+sNoOfSelectedImage);
    }


    /**
     * Builds the image's content URI from its id and adds it to the selection. If the selection is
     * already full, the last pick is replaced and the count stays the same. Returns true when the
     * image is placed and false otherwise.
     */
    public boolean addImage(Image image) {
        Uri imageUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getId());

         if (mSelectedImages.size() == sNoOfSelectedImage) {
             // selection is full: replace the last selected image
             View selectedPhotos = LayoutInflater.from(SelectPIPImagesActivity.this)
                     .inflate(R.layout.pip_list_item_selected_thumbnail, null);
             // The last strip child matches the last list entry, so the two are replaced together.
             selectedPhotos = mSelectedImagesContainer.getChildAt(sNoOfSelectedImage-1);
             ImageView selectedPhoto = selectedPhotos.findViewById(R.id.pip_selected_photo);
             int size =  (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
             Glide.with(getApplicationContext())
                     .load(imageUri)
                     .override(size, size)
                     .dontAnimate()
                     .centerCrop()
                     .error(R.drawable.no_image)
                     .into(selectedPhoto);
             // For a target of 3 with 3 already chosen, a fourth pick swaps out the third and the
             // size stays 3.
             mSelectedImages.remove(mSelectedImages.size()-1);
             mSelectedImages.add(imageUri.toString());
             // The tag is updated so removeImage can find this view by its new URI.
             selectedPhotos.setTag(imageUri);
             ImageView removableImageView = selectedPhotos.findViewById(R.id.pip_iv_close);
             removableImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
             // The close button needs a new listener because the old one still refers to the
             // replaced URI.
             removableImageView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     removeImage(imageUri);
                 }
             });


                     return   true;

         }

         else if (mSelectedImages.size() < sNoOfSelectedImage && mSelectedImages.add(imageUri.toString())) {
            // The thumbnail is inflated without a parent and then appended, so it lines up with
            // the entry just added to the list.
            View selectedPhotos = LayoutInflater.from(SelectPIPImagesActivity.this)
                    .inflate(R.layout.pip_list_item_selected_thumbnail, null);

            ImageView selectedPhoto = selectedPhotos.findViewById(R.id.pip_selected_photo);
            ImageView removableImageView = selectedPhotos.findViewById(R.id.pip_iv_close);
            removableImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // removeImage finds the view by comparing this Uri tag with equals.
            selectedPhotos.setTag(imageUri);
            mSelectedImagesContainer.addView(
                    selectedPhotos);

            // The dimension is converted to pixels and truncated. It is used for both sides, and
            // centerCrop fills that square.
            int size =  (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);

            Glide.with(getApplicationContext())
                    .load(imageUri)
                    .override(size, size)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.no_image)
                    .into(selectedPhoto);
            removableImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage(imageUri);
                }
            });

            upDateImageCount();

            // The strip is shown once it holds at least one thumbnail; removeImage hides it again
            // when the list becomes empty.
            if (mSelectedImages.size() >= 1) {
                mSelectedImagesContainer.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }





    /**
     * Removes the first entry that equals the URI, refreshes the counter and the gallery grid, and
     * removes the first thumbnail tagged with the same Uri. Returns false and changes nothing when
     * the URI is not selected.
     */
    public boolean removeImage(Uri uri) {
        if (mSelectedImages.remove(uri.toString())) {
            upDateImageCount();
            // The adapter is static on the gallery fragment and may be null when that fragment has
            // not been created, so it is checked first.
            if (PIPGalleryFragment.mGalleryAdapter != null) {
                PIPGalleryFragment.mGalleryAdapter.notifyDataSetChanged();
            }

            // Only the first matching child is removed, which mirrors ArrayList.remove dropping
            // only the first equal entry when an image was picked twice.
            for (int i = 0; i < mSelectedImagesContainer.getChildCount(); i++) {
                if(mSelectedImagesContainer.getChildAt(i).getTag().equals(uri))
                {
                    mSelectedImagesContainer.removeViewAt(i);
                    break;
                }
            }

            if (mSelectedImages.size() == 0) {
                mSelectedImagesContainer.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // The done layout and the tick button apply the same check: the editor opens only when the
        // selection matches the target exactly.
        if(v.getId() == R.id.pip_doneLayout){
            if (sNoOfSelectedImage == mSelectedImages.size()){
                changeActivity(sNoOfSelectedImage);
            }else
                Toast.makeText(SelectPIPImagesActivity.this, "Please select " + sNoOfSelectedImage + " images", Toast.LENGTH_LONG).show();

        }


            if(v.getId() == R.id.pip_buttonTick){
                if (sNoOfSelectedImage == mSelectedImages.size()){
                    changeActivity(sNoOfSelectedImage);
                }else
                    Toast.makeText(SelectPIPImagesActivity.this, "Please select " + sNoOfSelectedImage + " images", Toast.LENGTH_LONG).show();

            }

        // popBackStack is asynchronous, so the check below still sees the fragments as they were
        // before the pop. The activity finishes only when the folder list was the page on view.
        if(v.getId() == R.id.pip_imgButtonBack){

          getFragmentManager().popBackStack();
            PIPGalaryFolderListFragment fragment = (PIPGalaryFolderListFragment)getFragmentManager().findFragmentByTag("folder_list");
            if (fragment != null && fragment.isVisible()) {
                finish();
            }
        }

    }

    /**
     * Starts the editor for 1 to 5 images and passes it the URI list as "imagePathList" along with
     * the grid position. For any other count no editor starts, but the picker still finishes.
     */
    private void changeActivity(int number){

        switch (number){
            case 1:

                Intent oneGridIntent = new Intent(SelectPIPImagesActivity.this , EditorActivity_1Grid.class);
                oneGridIntent.putStringArrayListExtra("imagePathList" , mSelectedImages);
                oneGridIntent.putExtra("positionOfImageInGrid" , positionOfImageInGrid);
                startActivity(oneGridIntent);
                break;

            case 2:

                Intent twoGridIntent = new Intent(SelectPIPImagesActivity.this , EditorActivity_2Grid.class);
                twoGridIntent.putStringArrayListExtra("imagePathList" , mSelectedImages);
                twoGridIntent.putExtra("positionOfImageInGrid" , positionOfImageInGrid);
                startActivity(twoGridIntent);
                break;

            case 3:

                Intent threeGridIntent = new Intent(SelectPIPImagesActivity.this , EditorActivity_3Grid.class);
                threeGridIntent.putStringArrayListExtra("imagePathList" , mSelectedImages);
                threeGridIntent.putExtra("positionOfImageInGrid" , positionOfImageInGrid);
                startActivity(threeGridIntent);
                break;

            case 4:

                Intent fourGridIntent = new Intent(SelectPIPImagesActivity.this , EditorActivity_4Grid.class);
                fourGridIntent.putStringArrayListExtra("imagePathList" , mSelectedImages);
                fourGridIntent.putExtra("positionOfImageInGrid" , positionOfImageInGrid);
                startActivity(fourGridIntent);
                break;
            case 5:

                Intent fiveGridIntent = new Intent(SelectPIPImagesActivity.this , EditorActivity_5Grid.class);
                fiveGridIntent.putStringArrayListExtra("imagePathList" , mSelectedImages);
                fiveGridIntent.putExtra("positionOfImageInGrid" , positionOfImageInGrid);
                startActivity(fiveGridIntent);
                break;

        }
        // Finishing takes the picker off the task, so leaving the editor does not return to it.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        finish();

    }

}
