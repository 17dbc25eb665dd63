/*
 * Runs the start screen, whose tiles open a photo editor, a frames screen, a collage screen, store
 * searches and a popup of native ads. The editor path is a chain of results: a tile tap checks
 * storage permission and opens the gallery picker; the picked Uri goes to FeatherActivity; its
 * returned Uri is decoded off the main thread by DownloadAsync, saved, media-scanned and handed to
 * the share screen. A native ad from the Facebook SDK fills a banner container at start. The ads
 * tile shows an overlay that moves from a loading view to an AdMob app-install ad, a content ad or
 * a failure view. IsNativeAdVisible blocks every tile while the overlay is up, and IsClicked drops
 * repeat taps for one second.
 */
package com.evnonex.photo;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.android.feather.library.utils.DecodeUtils;
import com.aviary.android.feather.library.utils.ImageInfo;
import com.aviary.android.feather.sdk.FeatherActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnonex.instapicframe.MainActivity;
import com.evnonex.photo.util.ScanFile;
import com.evnonex.photo.util.Util;
import com.evnonex.pipcollage.MainActivityGridList;
import com.bramerel.sharekit.Photoshare;

import java.io.File;
import java.util.List;

/**
 * Handles every tile click itself, so each tile listener set in onCreate routes to the single
 * onClick switch.
 */
public class MainActivityStart extends Activity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the gallery result (99)
     * from the editor result (100) by these values.
     */
    private static final int ACTION_REQUEST_FEATHER = 100;
    /**
     * REQUEST_EXTERNAL_STORAGE is both sent with the permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int ACTION_REQUEST_GALLERY = 99, REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are always requested together, but hasPermission is only ever asked about
     * index 0, the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * mOutputFilePath is deleted and cleared when the editor is cancelled, and cleared again in
     * onDestroy.
     */
    private String mOutputFilePath, ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    /**
     * Used both as the folder name given to Util.saveImageToShare and as the label of the
     * analytics event sent in onCreate.
     */
    private String FOLDER_NAME = "Photo Editor";
    private String FACEBOOK_NATIVE_ID= "YOUR_FACEBOOK_NATIVE_ID";
    /**
     * Forwarded to the share screen under the extra key "NativeAdId".
     */
    private String SHAREPAGE_NATIVE_ID= "YOUR_SHAREPAGE_NATIVE_ID";
    /**
     * Screen width in pixels, set in onCreate; DownloadAsync passes it as both the width and the
     * height limit for decoding.
     */
    private int imageWidth;
    private InterstitialAd interstitialAd;
    /**
     * IsClicked debounces the navigation tiles, IsEditorClicked records whether the last tile tap
     * was the editor, and IsNativeAdVisible is true from refreshAd until the overlay is closed.
     */
    private boolean IsClicked = false, IsEditorClicked=false,IsNativeAdVisible=false;
    private Context context;
    /**
     * Overlay shown by the ads tile; refreshAd, the ad callbacks and onBackPressed all test
     * whether it is VISIBLE.
     */
    RelativeLayout layoutContainer;
    /**
     * Holder inside the overlay; each ad state clears it and adds one new child, so it shows one
     * view at a time.
     */
    FrameLayout frameLayout;

    int currentApiVersion;
    private LinearLayout nativeAdContainer;
    private AdChoicesView adChoicesView;
    private LayoutInflater inflater;
    private LinearLayout adView;
    private NativeAd nativeAd;

    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    private final static String API_SECRET = "YOUR_API_SECRET";
    private ImageView requestPopup;
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_activity_start);
        findViewById(R.id.collageTile).setOnClickListener(this);
        findViewById(R.id.editorTile).setOnClickListener(this);
        findViewById(R.id.instapic_frames).setOnClickListener(this);
        findViewById(R.id.moreLayout).setOnClickListener(this);
        findViewById(R.id.freeLayout).setOnClickListener(this);
        findViewById(R.id.adsLayout).setOnClickListener(this);

        // Display metrics are read here only to fill imageWidth further down.
        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        currentApiVersion = Build.VERSION.SDK_INT;
        // Asks for storage access up front on API 23+. IsEditorClicked is still false when this
        // answer arrives, so granting it here opens no picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(PERMISSIONS_STORAGE[0])) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }

        context = this;
        // The cache directory is cleared on start and again in onDestroy.
        new ScanFile().clearCache(context, getCacheDir());

        imageWidth = displayMetrics.widthPixels;

        // Starts the Facebook native ad load; the banner is swapped only when onAdLoaded fires.
        displayNativeAd();

        setTextTypeFace();

        //Ad load and Intialize
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        // Loads a fresh interstitial each time one is closed, so the next isLoaded check can
        // succeed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }
        });
        // First interstitial load; later loads come from onAdClosed and from the gallery result.
        requestNewInterstitial();


        MainApplication.getInstance().trackEvent(AnalyticsTrackers.Tracker_Category.SHARING_CONTENT.toString(),
                AnalyticsTrackers.TrackerCategorySharingContent.SHARING_APP.toString(),FOLDER_NAME);

        MobileAds.initialize(this, ADMOB_APP_ID);
        frameLayout = findViewById(R.id.root_popup_adplaceholder);
        layoutContainer = findViewById(R.id.root_ad_layout_container);
        // INVISIBLE, not GONE, at start; either way the VISIBLE checks elsewhere read it as
        // closed.
        layoutContainer.setVisibility(View.INVISIBLE);

        ImageView imageView = findViewById(R.id.ad_card_face);
        // The drawable must be an animation list, because the next step casts the background to
        // AnimationDrawable.
        imageView.setBackgroundResource(R.drawable.frame_animation);

        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation  = (AnimationDrawable) imageView.getBackground();
        // Start the animation (looped playback by default).
        frameAnimation.start();
    }

    /**
     * Loads one font from assets and sets it on all six tile labels; createFromAsset fails if the
     * asset is missing.
     */
    private void setTextTypeFace() {

        //Text font Style
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        TextView editorFont = findViewById(R.id.ic_text_editor);
        editorFont.setTypeface(myCustomFont);
        TextView perfectFrameFont = findViewById(R.id.ic_text_frames);
        perfectFrameFont.setTypeface(myCustomFont);
        TextView collageFont = findViewById(R.id.ic_text_collage);
        collageFont.setTypeface(myCustomFont);
        TextView freeFont = findViewById(R.id.ic_text_freeapps);
        freeFont.setTypeface(myCustomFont);
        TextView moreFont = findViewById(R.id.ic_text_moreapps);
        moreFont.setTypeface(myCustomFont);
        TextView adFont = findViewById(R.id.ic_text_ads);
        adFont.setTypeface(myCustomFont);
    }
    /**
     * Builds a request that names a test device and loads it into the one shared interstitial.
     * Called from onCreate, onAdClosed and the gallery result.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // While the ad overlay is visible, no tile does anything; the overlay's close buttons or
        // Back must reset the flag first.
        if(!IsNativeAdVisible) {
        switch (v.getId()) {

            case R.id.editorTile:
                // Set before the debounce check so that a later permission grant in
                // onRequestPermissionsResult knows to open the picker.
                IsEditorClicked = true;
                if(!IsClicked){
                    IsClicked = true;
                    // Debounce: IsClicked stays true for 1000 ms, so a second tap within a second
                    // is ignored. The reset is posted on the tapped view's queue.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    // Without read permission on API 23+, only the request is made; the picker
                    // opens from onRequestPermissionsResult once the user grants.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!hasPermission(PERMISSIONS_STORAGE[0])) {
                            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        } else {
                            pickFromGallery();
                        }
                    } else {
                        pickFromGallery();
                    }
                }
                break;

            case R.id.instapic_frames:
                // Cleared for the other tiles so that a later permission grant does not open the
                // gallery picker.
                IsEditorClicked = false;
                if(!IsClicked){
                    IsClicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    Intent framesActivity = new Intent(this, MainActivity.class);
                    startActivity(framesActivity);
                }
                break;

            case R.id.collageTile:
                IsEditorClicked = false;
                if(!IsClicked){
                    IsClicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    Intent pipCollage = new Intent(this, MainActivityGridList.class);
                    startActivity(pipCollage);
                }
                break;

            case R.id.moreLayout:
                IsEditorClicked = false;
                // Store searches are not debounced; actionView checks connectivity first.
                actionView("market://search?q=pub:Example+Publisher");
                break;

            case R.id.freeLayout:
                IsEditorClicked = false;
                actionView("market://search?q=pub:Sample Studio");
                break;

            case R.id.adsLayout:
                IsEditorClicked = false;
                // Opens the ad overlay and starts a new AdMob native load each time the tile is
                // tapped.
                refreshAd();
                break;
        }
    }
    }
    /**
     * Picks one image from external media, offered through a chooser. The chosen Uri returns in
     * onActivityResult under ACTION_REQUEST_GALLERY.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11+ asks pickers to return only images already on the device.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }

        startActivityForResult(Intent.createChooser(intent, "Select Picture"), ACTION_REQUEST_GALLERY);
    }

    /**
     * Opens a URI through ACTION_VIEW only when a network is connected; otherwise shows a toast.
     */
    private void actionView(String action) {
        if (isConnectedToInternet()) {
            // Any exception from startActivity, such as no activity matching the market scheme, is
            // caught and ignored.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(action));
                startActivity(i);
            } catch (Exception e) {
                // No app can handle the link; ignore
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports connected; any exception while asking
     * returns false.
     */
    private boolean isConnectedToInternet() {
        boolean isConnectedToInternet = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected())
                isConnectedToInternet = true;
            else
                isConnectedToInternet = false;
        } catch (Exception e) {
        }
        return isConnectedToInternet;
    }

    /**
     * Decodes the edited image on a worker thread under a cancelable progress dialog, then on the
     * main thread saves it and opens the share screen.
     */
    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener {
        ProgressDialog mProgress;
        private Uri mUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is owned by the task; backing out of it calls onCancel, which cancels the
            // task.
            mProgress = new ProgressDialog(MainActivityStart.this);
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(true);
            mProgress.setMessage("Loading image...");
            mProgress.setOnCancelListener(this);
            mProgress.show();
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            // Kept in a field so onPostExecute can name the Uri in the failure toast.
            mUri = params[0];
            ImageInfo info = new ImageInfo();
            // The screen width is passed as both limits; on a 1080-pixel-wide screen the decode is
            // asked to fit a 1080 by 1080 box.
            return DecodeUtils.decode(MainActivityStart.this, mUri, imageWidth, imageWidth, info);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The dialog is dismissed only while the activity is not destroyed. A destroyed
            // activity's windows, this dialog's among them, are already gone.
            if (!MainActivityStart.this.isDestroyed()) {
                mProgress.dismiss();
            }

            // A null bitmap means decoding failed, and only a toast is shown.
            if (result != null) {
                // Saves the bitmap under FOLDER_NAME and returns the saved file's path.
                String path = new Util().saveImageToShare(FOLDER_NAME, 100, result, MainActivityStart.this);
                // Media scan so the saved image shows up in gallery apps.
                updateMedia(path);
                final File file = new File(path);
                // The share screen opens only if the saved file is really on disk.
                if(file.exists()) {
                    // Builds a file-scheme Uri from the path string, for example /sdcard/x.jpg
                    // becomes file:/sdcard/x.jpg.
                    final Uri uri = Uri.parse("file:" + file);
                    if (uri != null) {
                        // The interstitial is shown only if one is already loaded, and the share
                        // screen starts right after it either way.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                        Intent sharingIntent = new Intent(getApplicationContext(), Photoshare.class);
                        sharingIntent.setData(uri);
                        sharingIntent.putExtra("NativeAdId", SHAREPAGE_NATIVE_ID);
                        startActivity(sharingIntent);
                    }
                }
            } else {
                Toast.makeText(MainActivityStart.this, "Failed to load image " + mUri, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) may interrupt the decode; after a cancel, AsyncTask calls onCancelled
            // instead of onPostExecute, so nothing is saved.
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Each call makes a new task, since an AsyncTask instance can be executed only once.
     */
    private void loadAsync(Uri uri) {
        new DownloadAsync().execute(uri);
    }

    /**
     * Returns true only when the file existed and delete succeeded. A null path makes the File
     * constructor throw NullPointerException, which returns false.
     */
    public boolean deleteFileNoThrow(String path) {
        try {
            File file = new File(path);

            boolean result = false;
            if (file.exists()) {
                result = file.delete();
            }

            return result;
        } catch (NullPointerException e) {
            return false;
        }
    }
    public void updateMedia(String path) {
        // Scans one path with no MIME types and no completion callback.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code first, then on which request the result answers.
        switch (resultCode) {

            case RESULT_OK:

                switch (requestCode) {
                    case ACTION_REQUEST_GALLERY:
                        // A missing intent or Uri means nothing was picked, and the editor is not
                        // opened.
                        if (data != null) {
                            Uri sourceUri = data.getData();
                            if (sourceUri != null) {
                                // Starts a fresh interstitial load while the user is in the
                                // editor, so one can be ready by the time DownloadAsync shows it.
                                requestNewInterstitial();
                                Intent newIntent = new Intent(this, FeatherActivity.class);
                                newIntent.setData(sourceUri);
                                // The API secret is passed to the editor as an extra under
                                // "extra-api-key-secret".
                                newIntent.putExtra("extra-api-key-secret", API_SECRET);
                                // The editor's result returns here as ACTION_REQUEST_FEATHER.
                                startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);
                            }
                        }
                        break;
                    case ACTION_REQUEST_FEATHER:
                        // Defaults to true when no extras come back; its value only decides
                        // whether a warning is logged.
                        boolean changed = true;
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (null != extras)
                                changed = extras.getBoolean("bitmap-changed");
                        }
                        if (!changed) {
                            Log.w("PHotoEdit", "User did not modify the image, but just clicked on 'Done' button");
                        }
                        // Whether or not the image changed, the Uri the editor returns is decoded,
                        // saved and shared.
                        if (data != null) {
                            loadAsync(data.getData());
                        }
                        break;
                }
                break;

            case RESULT_CANCELED:

                switch (requestCode) {
                    // A cancelled editor deletes the file at mOutputFilePath, if any, and clears
                    // the field. A cancelled gallery pick does nothing.
                    case ACTION_REQUEST_FEATHER:
                        if (null != mOutputFilePath) {
                            deleteFileNoThrow(mOutputFilePath);
                            mOutputFilePath = null;
                        }
                        break;
                }

                break;
        }
    }



    /**
     * Caches the container and inflater that the load callback needs, then starts the load.
     */
    void displayNativeAd() {
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showNativeAd();
    }
    private void showNativeAd() {
        // A new NativeAd replaces the field on each call; onAdLoaded compares against this field
        // to skip a stale ad.
        nativeAd = new NativeAd(this, FACEBOOK_NATIVE_ID);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (nativeAd == null || nativeAd != ad) {
                    // Not the current ad: keep the default banner
                    findViewById(R.id.main_banner).setVisibility(View.VISIBLE);
                    findViewById(R.id.main_banner_text).setVisibility(View.VISIBLE);
                    return;
                }

                // The default banner and its text are hidden only once the current ad has loaded.
                findViewById(R.id.main_banner).setVisibility(View.GONE);
                findViewById(R.id.main_banner_text).setVisibility(View.GONE);

                // Unregister last ad
                nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_new, nativeAdContainer);

                // Inflate Native Ad into Container
                inflateAd(nativeAd, adView,MainActivityStart.this);

                //AdChoicesView
                if (adChoicesView == null) {
                    // Added only once at index 0, so a second load does not add a second AdChoices
                    // view.
                    adChoicesView = new AdChoicesView(MainActivityStart.this, nativeAd);
                    adView.addView(adChoicesView, 0);
                }

                // The touch listener returns false, so touches are not consumed and the ad's own
                // click handling still runs.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent touch) {
                        if(touch.getAction() == MotionEvent.ACTION_DOWN){
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }
        });

        // The result arrives later in onError or onAdLoaded.
        nativeAd.loadAd();

    }

    /**
     * Fills the ad layout's title, body, icon, media and button from the ad, sizes the media to
     * the screen width, and registers the view for clicks. The layout must contain all five IDs.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {

        ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        // The icon is fetched and set on the view by the SDK, not by this method.
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Cover image size, used to scale the media view.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

        // Cover size gives the aspect ratio used to size the media view below.
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();

        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        // Height is the screen width scaled by the cover's aspect, capped at a third of screen
        // height. On a 1080x1920 screen, a 1200x628 cover gives 1080/1200*628 = 565 (under the cap
        // of 640), and a 600x800 cover gives 1440, so 640 is used. A zero width gives infinity,
        // which the int cast and cap turn into 640.
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
                widthPixels, Math.min((int) (((double) widthPixels / (double) width) * height), heightPixels / 3)
        ));

        nativeAdMedia.setNativeAd(nativeAd);

        // Wire up the View with the native ad, the whole nativeAdContainer will be clickable.
        nativeAd.registerViewForInteraction(adView);
    }

    @Override
    public void onBackPressed() {
        // While the ad overlay is open, Back only closes it, clears its holder and resets
        // IsNativeAdVisible, and the activity stays open.
        if(layoutContainer.getVisibility() == View.VISIBLE){
            frameLayout.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
        }
        else{
        // The normal Back handling runs first, and only then is a loaded interstitial shown.
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the path field and the cache, matching the cache clear done in onCreate.
        mOutputFilePath = null;
        new ScanFile().clearCache(context, getCacheDir());
    }
    /**
     * Real check only on API 23+; on older versions storage permissions come with install, so true
     * is returned.
     */
    private boolean hasPermission(String permission) {
        if (isAboveLollipop()) {
            return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }
    private boolean isAboveLollipop() {
        // Greater than LOLLIPOP_MR1 (API 22) means API 23 or later, the first with runtime
        // permissions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a grant that follows an editor tap opens the picker; the start-up
                    // request does not.
                    if(IsEditorClicked) {
                        pickFromGallery();
                    }
                }
                return;
            }
        }
    }


    //AdMob
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Binds each asset view to the ad view before the text and images are filled in.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.popup_appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // The close button hides the overlay, empties its holder and lets the tiles work again.
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        // The call-to-action button is made visible each time an ad fills it.
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown; with no images, the image view keeps its layout default.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAppInstallAd);


    }
    /**
     * Shows the overlay and its loading view, then asks AdMob for an app-install or a content ad.
     * Every callback checks that the overlay is still VISIBLE, so an ad that arrives after the
     * user closed the overlay is dropped.
     */
    private void refreshAd() {
        IsNativeAdVisible = true;
        layoutContainer.setVisibility(View.VISIBLE);
        loadingAd();

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);



        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // The view is inflated without a parent; frameLayout becomes its parent when it is
                // added.
                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install_popup, null);
                    populateAppInstallAdView(ad, adView);
                    // Replaces whatever the holder shows, the loading view at first, with the
                    // loaded ad.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                // Show the content ad.
                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.native_content_ads, null);
                    // Fills the content ad's view before it replaces the loading view.
                    showNativeContentAd(contentAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        });

        // On failure, the same visibility check decides whether the failure popup replaces the
        // loading view.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Show the failure popup.
                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    RelativeLayout adView = (RelativeLayout) getLayoutInflater()
                            .inflate(R.layout.ad_load_failed, null);
                    populateFailedAdView(adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        }).build();

        // Unlike requestNewInterstitial, this request names no test device.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts the loading view, with its close button, in the holder; refreshAd makes the overlay
     * visible first, so the check passes there.
     */
    private void loadingAd(){
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            RelativeLayout adView = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.ad_loading, null);
            populateloadingAdView(adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }
    }

    private void populateloadingAdView(RelativeLayout adView) {

        // Lets the user close the overlay before the ad finishes loading; a later ad callback then
        // sees it not visible and adds nothing.
        adView.findViewById(R.id.close_loading_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
            }
        });

    }

    /**
     * Wires the failure view's close button to the same reset as the other popups.
     */
    private void populateFailedAdView(RelativeLayout adView) {
        adView.findViewById(R.id.close_failed_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
            }
        });

    }



    /**
     * Binds and fills a content ad view the same way populateAppInstallAdView does, except that it
     * has a logo instead of an icon.
     */
    private void showNativeContentAd(NativeContentAd nativeContentAd,
                                     NativeContentAdView adViewForNativeContentAdView) {
        adViewForNativeContentAdView.setHeadlineView(adViewForNativeContentAdView.findViewById(R.id.contentAdsTitle));
        adViewForNativeContentAdView.setBodyView(adViewForNativeContentAdView.findViewById(R.id.contentAdsBody));
        adViewForNativeContentAdView.setImageView(adViewForNativeContentAdView.findViewById(R.id.contentAdsImage));
        adViewForNativeContentAdView.setCallToActionView(adViewForNativeContentAdView.findViewById(R.id.contentAction));
        adViewForNativeContentAdView.setLogoView(adViewForNativeContentAdView.findViewById(R.id.contentAdsLogo));
        // Same close behaviour as the other overlay views: empty the holder, hide the overlay,
        // unblock the tiles.
        adViewForNativeContentAdView.findViewById(R.id.close_ad_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
            }
        });


        ((TextView) adViewForNativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adViewForNativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
        adViewForNativeContentAdView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adViewForNativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        // The logo may be absent, and the logo view is hidden when it is.
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adViewForNativeContentAdView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adViewForNativeContentAdView.getLogoView()).setImageDrawable(logoImage
                    .getDrawable());
            adViewForNativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
        }

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown, if the ad has any.
        if (images.size() > 0) {
            ((ImageView) adViewForNativeContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }


        // Registering the ad last lets the SDK see the fully filled view.
        adViewForNativeContentAdView.setNativeAd(nativeContentAd);
    }

}
