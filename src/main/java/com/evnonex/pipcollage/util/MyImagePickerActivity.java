/*
 * Lets the user pick one image from the device's MediaStore in two steps: a list of albums grouped
 * by bucket name, then a grid of one album's images. The activity hosts both fragments in one
 * container and starts with the album list; tapping an album replaces it with the grid and adds
 * that step to the back stack, so back returns to the albums before it closes the activity. The
 * album fragment fills the static folders and temp lists from a MediaStore query and sets the
 * static tvTitle that the activity assigns. Tapping an image that decodes returns its content URI
 * string in a "NewImagePath" extra with RESULT_OK.
 */
package com.evnonex.pipcollage.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;

import com.bumptech.glide.Glide;
import com.model.Folder;
import com.model.Image;
import com.evnonex.pipcollage.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MyImagePickerActivity extends Activity {

    /**
     * Static, so the nested fragments can reach the activity's title bar; it is null until
     * onCreate assigns it.
     */
    private static TextView tvTitle;
    /**
     * Albums built by getImagesFromGallary; the album click listener indexes it by list position,
     * which works because the list adapter is given this same list.
     */
    private static List<Folder> folders;
    /**
     * Every image whose file exists, newest first, as collected by the latest query.
     */
    static ArrayList<Image> temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_image_picker_activity);
        // From Android 13 the back gesture reaches the dispatcher callback, and older versions
        // call onBackPressed; both paths end in onBackPressedLogic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    0,
                    new OnBackInvokedCallback() {
                        @Override
                        public void onBackInvoked() {
                            onBackPressedLogic();
                        }
                    });
        }
        // commit() runs later, so the fragment's onCreateView comes after tvTitle below is
        // assigned. A recreated activity keeps the fragments it had.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(R.id.fragmentHolder, new GalaryFolderListFragment()).commit();
        tvTitle = findViewById(R.id.titleBar);
    }

    @Override
    public void onBackPressed() {
        onBackPressedLogic();
    }

    private void onBackPressedLogic() {
        // There is a back stack entry only after an album was opened, so back pops to the album
        // list; otherwise the activity finishes without setting a result.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    public static class GalaryFolderListFragment extends Fragment {

        private ListView listView;
        private Context context;

        private List<Image> listUri;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.pip_galary_folder_fragment, container, false);
            listView = v.findViewById(R.id.pip_listViewImageFolders);
            context = getActivity();
            // Guards against the title view not being assigned yet.
            if (tvTitle != null) tvTitle.setText("Album");
            getImagesFromGallary(context);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The position indexes folders directly, since the adapter's rows are the
                    // folders in the same order.
                    List<Image> particularFoldImages = folders.get(position).getImages();
                    Fragment newFragment;
                    newFragment = newGalleryFragment(particularFoldImages);
                    // Replace the current fragment with the new one
                    getFragmentManager().beginTransaction().replace(getId(), newFragment).addToBackStack("").commit();
                }
            });
            return v;
        }

        /** The fragment that shows a tapped folder's images. */
        protected Fragment newGalleryFragment(List<Image> particularFoldImages) {
            // Subclasses can override this to show a different fragment for the tapped folder.
            return new GalleryFragment(particularFoldImages);
        }

        /**
         * Queries every external image and groups the ones whose file exists into folders by
         * bucket name, then fills the list view; it returns temp.
         */
        public List<Image> getImagesFromGallary(Context context) {
            Cursor cursor = null;
            Uri uriExtrnal = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            List<Uri> uriList = new ArrayList<>();
            try {
                String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION};
                // Sorting by DATE_ADDED descending makes temp and each folder's list newest first,
                // so the first image of a folder, used as its thumbnail, is its newest.
                cursor = context.getApplicationContext().getContentResolver().query(uriExtrnal, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
                // If the query returns null, getCount throws; the catch prints it and the method
                // returns whatever temp held before.
                temp = new ArrayList<Image>(cursor.getCount());
                folders = new ArrayList<>();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                    String bucket = cursor.getString(cursor.getColumnIndex(projection[3]));
                    File file = new File(path);
                    // Rows whose DATA path no longer points to a file are kept out of temp and
                    // folders.
                    if (file.exists()) {
                        Image image = new Image(id, name, path, false);
                        temp.add(image);
                        // getFolder returns null for a null bucket, so each image without a bucket
                        // name gets a Folder of its own.
                        Folder f = getFolder(bucket);
                        if (f == null) {
                            f = new Folder(bucket);
                            folders.add(f);
                            f.getImages().add(image);
                        } else {
                            f.getImages().add(image);
                        }
                    }

                    // The GIF check only affects uriList; GIF images still go into temp and
                    // folders.
                    if (!dontaccept(path)) {
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        uriList.add(uri);
                    }
                }
                // Runs inside the try, so a failure while reading rows leaves the list view
                // without a new adapter.
                getListViewItems(uriList);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return temp;
        }

        /**
         * Linear search by exact name; a null name never matches, so null-named folders are never
         * merged.
         */
        public Folder getFolder(String name) {
            if (name != null) {
                for (Folder f : folders) {
                    if (f.getFolderName() != null && f.getFolderName().equals(name)) {
                        return f;
                    }
                }
            }
            return null;
        }

        /**
         * Matches only the lowercase and all-caps extensions; a path ending in ".Gif" returns
         * false.
         */
        public boolean dontaccept(String path) {
            boolean check = false;
            if (path.endsWith(".GIF") || path.endsWith(".gif")) {
                check = true;
            }
            return check;
        }

        /**
         * Collects each named folder's first image into listUri and a per-name count in hashTable,
         * then sets the adapter on folders.
         */
        private void getListViewItems(List<Uri> listOfAllImages) {
            List<String> listOfAllImageFolders = new ArrayList<>();
            listUri = new ArrayList<>();
            Hashtable<String, Integer> hashTable = new Hashtable<String, Integer>();

            for (int i = 0; i < folders.size(); i++) {
                String parent = folders.get(i).getFolderName();
                if (parent != null) {
                    // Folders with the same non-null name were already merged while reading rows,
                    // so each name arrives once and every count is 1; the label shown uses the
                    // folder's image list size instead.
                    if (listOfAllImageFolders.contains(parent)) {
                        int count = hashTable.get(parent);
                        hashTable.remove(parent);
                        count++;
                        hashTable.put(parent, count);
                    } else {
                        listOfAllImageFolders.add(parent);
                        // Every Folder is created together with its first image, so get(0) has an
                        // element.
                        listUri.add(folders.get(i).getImages().get(0));
                        hashTable.put(parent, 1);
                    }
                }
            }
            Log.i("", "");
            listView.setAdapter(new MyGalaryAdapter(folders, listUri, hashTable));
        }

        private String getFolderName(Uri uri) {
            String[] string = uri.toString().split("/");
            return string[string.length - 2];
        }

        /**
         * One row per folder: a thumbnail from the folder's first image and its name with its
         * image count.
         */
        class MyGalaryAdapter extends BaseAdapter {

            List<Folder> listFolderName;
            List<Image> listUri;
            Hashtable<String, Integer> imageCount;

            public MyGalaryAdapter(List<Folder> listFolderName, List<Image> listUri, Hashtable<String, Integer> imageCount) {
                this.listFolderName = listFolderName;
                this.listUri = listUri;
                this.imageCount = imageCount;
            }

            @Override
            public int getCount() {
                return listFolderName.size();
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                MyViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.pip_galary_list_items, null);
                    holder = new MyViewHolder();
                    holder.imgViewThumbnail = view.findViewById(R.id.pip_imageViewThumbnail);
                    holder.tvFolderName = view.findViewById(R.id.pip_textViewFolderName);

                    view.setTag(holder);
                } else {
                    holder = (MyViewHolder) view.getTag();
                }
                // For a folder named Camera holding 12 images the label reads "Camera(12)".
                holder.tvFolderName.setText(listFolderName.get(i).getFolderName() + "(" + listFolderName.get(i).getImages().size() + ")");

                // The thumbnail size in pixels, used for both width and height before centre
                // cropping.
                int size = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, listFolderName.get(i).getImages().get(0).getId());
                Glide.with(context.getApplicationContext())
                        .load(uri).override(size, size).dontAnimate().centerCrop()
                        .error(R.drawable.no_image)
                        .into(holder.imgViewThumbnail);
                return view;
            }

            class MyViewHolder {
                ImageView imgViewThumbnail;
                TextView tvFolderName;
            }

        }
    }

    /**
     * Shows one album's images in a grid and ends the activity with the tapped image's URI as the
     * result.
     */
    public static class GalleryFragment extends Fragment {

        private ImageGalleryAdapter mGalleryAdapter;
        /**
         * Images of the shown album; after the fragment is recreated only their ids are filled in.
         */
        List<Image> particularFoldImagess;

        /** Used when the system recreates the fragment; onCreate takes the images from its saved state. */
        public GalleryFragment() {
        }

        /**
         * Keeps the passed list itself, so the grid shows the folder's own image list.
         */
        public GalleryFragment(List<Image> particularFoldImages) {
            this.particularFoldImagess = particularFoldImages;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                particularFoldImagess = new ArrayList<>();
                // Reads the ids stored under the same key by onSaveInstanceState; name and path
                // are restored as null, which is enough because the grid and the result use only
                // the id.
                for (long id : savedInstanceState.getLongArray("imageIds")) {
                    particularFoldImagess.add(new Image(id, null, null, false));
                }
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only ids are saved, since Image objects are not put into the bundle.
            long[] ids = new long[particularFoldImagess.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = particularFoldImagess.get(i).getId();
            outState.putLongArray("imageIds", ids);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.pip_gallery_fragment, container, false);
            GridView gallery = rootView.findViewById(R.id.pip_gallery_grid);
            // The adapter wraps the same list, so positions in the grid match
            // particularFoldImagess.
            mGalleryAdapter = new ImageGalleryAdapter(getActivity(), particularFoldImagess);
            gallery.setAdapter(mGalleryAdapter);
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Image image = mGalleryAdapter.getItem(i);
                    // Only images that can be decoded into a bitmap are returned; others show a
                    // toast and the grid stays open.
                    if (verifyImageHeightAndWidth(image)) {
                        Intent intent = new Intent();
                        String imageUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                image.getId()).toString();
                        intent.putExtra("NewImagePath", imageUri);
                        getActivity().setResult(RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), "Image format not supported.Please select other image", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return rootView;
        }

        /**
         * Decodes the whole image from its content URI; any image that fails to open or decode
         * gives false.
         */
        private boolean verifyImageHeightAndWidth(Image image) {
            Uri uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    image.getId());
            InputStream is = null;
            try {
                is = getActivity().getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // When the stream could not be opened, is is null, decoding gives null, and b.getWidth
            // below throws into the catch that returns false.
            Bitmap b = BitmapFactory.decodeStream(is);
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                // A decoded bitmap never has a negative size, so any image that decoded returns
                // true.
                if (b.getWidth() < 0 || b.getHeight() < 0) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }

        public boolean dontaccept(String path) {
            boolean check = false;
            if (path.endsWith(".GIF") || path.endsWith(".gif")) {
                check = true;
            }
            return check;
        }

        /**
         * Returns a new empty list without querying.
         */
        public List<Uri> getImagesFromGallary(Context context) {
            List<Uri> uriList = new ArrayList<>();
            return uriList;
        }

        public class ImageGalleryAdapter extends ArrayAdapter<Image> {
            Context context;

            public ImageGalleryAdapter(Context context, List<Image> images) {
                super(context, 0, images);
                this.context = context;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder mHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.pip_gallery_fragment_thumbnail, null);
                    mHolder = new ViewHolder(convertView);
                    convertView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) convertView.getTag();
                }
                // image and particularFoldImagess.get(position) are the same element, since the
                // adapter was built on that list.
                Image image = getItem(position);
                //logic for loading images
                Uri uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        particularFoldImagess.get(position).getId());
                // thumbnail(0.1f) first shows a tenth-size version while the full thumbnail loads.
                Glide.with(context)
                        .load(uri.toString()).thumbnail(0.1f).dontAnimate()
                        .centerCrop().placeholder(R.drawable.place_holder_gallery)
                        .error(R.drawable.no_image)
                        .into(mHolder.mThumbnail);
                return convertView;
            }

        }

        class ViewHolder {
            FrameLayout root;
            ImageView mThumbnail;
            Uri uri;

            public ViewHolder(View convertView) {
                root = convertView.findViewById(R.id.pip_root);
                mThumbnail = convertView.findViewById(R.id.pip_thumbnail_image);
            }
        }
    }
}
