/*
 * Runs a single-photo picture-in-picture editor. The one image path passed in the launching intent
 * is decoded and placed in a draggable, zoomable, rotatable view, which is clipped by a mask and
 * framed by a matching overlay, while a blurred square copy of the photo fills the background. Two
 * thumbnail galleries swap the mask and frame pair or the background, and toolbar buttons add
 * stickers or rendered text as ClipArt views, mirror the layout and save the square canvas. Saving
 * renders the canvas to a bitmap on a background task, stores it in the shared pictures area and
 * then opens the share screen, possibly behind an interstitial ad. Ad loading and the locked
 * gallery items both depend on the "dialog_flag" preference: when it is true, no ads load and
 * every item can be used.
 */
package com.evnonex.pipcollage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.CreateSDKApplication;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.imagepicking.ImageCamPickCallback;
import com.imagepicking.ImageCamPicker;
import com.out.multitouch.ClipArt;
import com.evnonex.global.stickers.ui.TextActivity;
import com.evnonex.pipcollage.fragments.StickerFragment;
import com.evnonex.pipcollage.util.MyImagePickerActivity;
import com.evnonex.pipcollage.util.Util;
import com.evnonex.pipcollage.util.UtilAds;
import com.evnonex.subscription.Subscription.Subscription;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.HelperFunctionKt;
import com.bramerel.sharekit.Photoshare;
import com.bramerel.sharekit.RealPathUtil;
import com.bramerel.sharekit.RemoteConfigParser;
import com.bramerel.sharekit.SaveBitmapInStorage;
import com.bramerel.sharekit.applovin.AppLovinAdsManager;
import com.bramerel.sharekit.applovin.AppLovinInterAdMananger;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

/**
 * Receives three kinds of callback: toolbar clicks through onClick, sticker grid taps through
 * stickerOnClick, and a single picked background image through imageChosen.
 */
public class EditorActivity_1Grid extends AppCompatActivity implements View.OnClickListener, StickerFragment.StickerGridClickListner, ImageCamPickCallback.SingleImagePick {

    /**
     * Registered in onCreate and enabled from the start, so every back press goes through
     * onBackPressedLogic, including the toolbar back button, which calls onBackPressed.
     */
    private OnBackPressedCallback backCallback;
    CommonMethods commonMethods;

    private FrameLayout Inflatelayout;
    private ImageButton save;
    private Context context;
    private LinearLayout Pipframe_gallery;
    private LinearLayout BackgroundGallery;
    private Resources res;
    private MaskFrameLayout maskedframelayout1;
    private FrameLayout framelayout2;
    private FrameLayout mainframelayout;
    /**
     * Id generated for photoView when it is built. SandboxView.onTouch compares the touched view
     * against it to decide whether the mask hit test applies.
     */
    private int sandboxViewId1;
    private ClipArt ca;

    private ImageView Pipframe_image;
    private ImageView ChangeBackground_image;
    private ImageView Sticker_image;
    private ImageView Mirror_image;
    private ImageView Text_image;
    private SquareImageView squareImageview;
    private View photoView;
    private int[] pipFrameSmallImages;
    private int[] maskImageOne;
    private int[] pipImages;
    private int[] backgroundSmallImages;
    String adNetwork;

    /**
     * Last touch coordinates inside photoView, used only as the mask pixel to sample.
     */
    private int positionX, positionY;
    /**
     * Next id for a ClipArt view. Each sticker or text added takes the current value and bumps it,
     * so ids start at 1000 and do not repeat within one activity instance.
     */
    private int count = 1000;
    private StickerView stickerView;
    private Display screenDisplay;
    /**
     * 0 while the layout is shown normally and 1 while it is mirrored. The Mirror button toggles
     * between the two values.
     */
    private int flipcount = 0;
    /**
     * Time of the last accepted save tap, in elapsedRealtime milliseconds. Save taps within 10
     * seconds of it are ignored, and returning from the share screen resets it to 0.
     */
    private long mLastClickTime = 0;
    /**
     * Request codes for startActivityForResult: 1 for text, 8 for stickers, 3 for the share screen
     * and 123 for the image picker. All four are distinct, so onActivityResult can route each
     * result by its code alone.
     */
    private final int REQUEST_FOR_TEXT = 1;
    private final int REQUEST_FOR_STICKER = 8;
    private static int OPEN_SHAREKIT_REQUEST_CODE = 3;
    private static int CHOOSE_IMAGE_REQUEST_CODE = 123;
    private String imagePath1;
    private int displaywidth;
    /**
     * Decoded mask and frame bitmaps of the current collage. They are replaced on each pip gallery
     * pick and recycled when the activity is left through the back logic.
     */
    private Bitmap tempBmp1 = null;
    private Bitmap tempBmp2 = null;
    private String FOLDER_NAME = "Photo Editor";
    /**
     * True while a native ad popup covers the screen. While it is set, gallery taps, toolbar
     * clicks, ClipArt taps and photo touches return early.
     */
    private boolean IsNativeAdVisible = false;
    private View view;
    /**
     * Index into maskImageOne and pipImages chosen before this screen opened. It must be 0 to 14,
     * the shared length of both arrays, or the first collage build throws
     * ArrayIndexOutOfBoundsException.
     */
    private int positionOfImageInGrid;
    Dialog loadingdialog;
    FrameLayout banner_Container;
    AdView banner_frame;
    LinearLayout layoutContainer;
    Animation animation;
    private NativeAd adviewNative;
    boolean isNativeInstall;
    /**
     * Read from the "interstitial_back_CountRule" preference in onCreate, with 3 as the default.
     */
    private int inter_back_count = 3;
    /**
     * True means no AppLovin interstitial should be shown now. It is set when loading fails or
     * after an ad closes, and cleared when a new ad loads.
     */
    private boolean appLovinInterAdShown = false;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    ShimmerFrameLayout shimmerFrameLayout;
    ImageView popUpImageView;
    private LinearLayout requestPopup;
    /**
     * A preference value of "1" enables the interstitial before the share screen; any other value
     * skips it.
     */
    String interPipSelectShareMediator;
    String banner_all;
    AdRequest bannerAdRequest;
    private Subscription subscriptionObj;

    /**
     * AdMob interstitial loaded by setAdmodAds. It is set back to null once it is dismissed, fails
     * to show or fails to load, so the same ad object is never shown twice.
     */
    private InterstitialAd mInterstitialAd;
    RelativeLayout parentView;
    ProgressDialog dialog;
    private int mMaxResolution; // maximum size of height/width to be decoded
    /**
     * Target decode width and height computed by getAspectRatio and read by
     * getResizedOriginalBitmap's sampling loop.
     */
    private int mImageHeight;
    private int mImageWidth;
    private float mOrientation;

    private String bannerPipEdit;
    private String APPLOVIN_BANNER_AD_ID;
    private String APPLOVIN_INTER_AD_ID;
    private String INTER_PIP_SELECT_MEDIATOR_AD_ID;
    private String BANNER_PIP_EDIT_AD_ID;

    private AppLovinAdsManager adsManager;

    public EditorActivity_1Grid() {
        // The preview, mask and frame arrays each hold 15 entries and are aligned by index:
        // thumbnail i in the pip gallery applies mask1grid_(i+1) together with pip1grid_(i+1).
        pipFrameSmallImages = new int[]{R.drawable.prev1, R.drawable.prev2, R.drawable.prev3, R.drawable.prev4,
                R.drawable.prev5, R.drawable.prev6, R.drawable.prev7, R.drawable.prev8,
                R.drawable.prev9, R.drawable.prev10, R.drawable.prev11, R.drawable.prev12,
                R.drawable.prev13, R.drawable.prev14, R.drawable.prev15};

        maskImageOne = new int[]{R.drawable.mask1grid_1, R.drawable.mask1grid_2, R.drawable.mask1grid_3, R.drawable.mask1grid_4,
                R.drawable.mask1grid_5, R.drawable.mask1grid_6, R.drawable.mask1grid_7, R.drawable.mask1grid_8,
                R.drawable.mask1grid_9, R.drawable.mask1grid_10, R.drawable.mask1grid_11, R.drawable.mask1grid_12,
                R.drawable.mask1grid_13, R.drawable.mask1grid_14, R.drawable.mask1grid_15};

        pipImages = new int[]{R.drawable.pip1grid_1, R.drawable.pip1grid_2, R.drawable.pip1grid_3, R.drawable.pip1grid_4,
                R.drawable.pip1grid_5, R.drawable.pip1grid_6, R.drawable.pip1grid_7, R.drawable.pip1grid_8,
                R.drawable.pip1grid_9, R.drawable.pip1grid_10, R.drawable.pip1grid_11, R.drawable.pip1grid_12,
                R.drawable.pip1grid_13, R.drawable.pip1grid_14, R.drawable.pip1grid_15};

        // Holds 16 entries. Index 0 is the tile that opens the image picker, and indexes 1 to 15
        // are gradient thumbnails whose full-size versions the background click handler decodes.
        backgroundSmallImages = new int[]{R.drawable.backgroundgallery, R.drawable.gradiantsmall1, R.drawable.gradiantsmall2, R.drawable.gradiantsmall3,
                R.drawable.gradiantsmall4, R.drawable.gradiantsmall5, R.drawable.gradiantsmall6, R.drawable.gradiantsmall7,
                R.drawable.gradiantsmall8, R.drawable.gradiantsmall9, R.drawable.gradiantsmall10, R.drawable.gradiantsmall11,
                R.drawable.gradiantsmall12, R.drawable.gradiantsmall13, R.drawable.gradiantsmall14, R.drawable.gradiantsmall15};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_pip);


        // Bound to this activity's lifecycle. It replaces the default finish on back so that an
        // open subscription dialog is closed first.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedLogic();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);


        context = this;
        res = getResources();
        parentView = findViewById(R.id.parent);

        // Supplies the connectivity check, system-bar hiding and ad revenue reporting used across
        // this screen.
        commonMethods = new CommonMethods(context);


        // On Android 10 and below the system bars are hidden. On newer versions the parent instead
        // gets padding equal to the system bar insets, so content is not drawn under the bars
        // after making the status bar transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            commonMethods.hideSystemBars1(this);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.parent), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
            HelperFunctionKt.makeStatusBarTransparent2(this, false);
        }

      msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      editor = msharedPreferences.edit();
      // Ad settings come from the default shared preferences. "ad_network" selects AdMob for "1"
      // and AppLovin for "2", and unit ids are looked up by name from the remote config parser.
      adNetwork = msharedPreferences.getString("ad_network", "1");
        adsManager = new AppLovinAdsManager();
      interPipSelectShareMediator = msharedPreferences.getString("inter_pip_select_share_mediator", "1");
      INTER_PIP_SELECT_MEDIATOR_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, "inter_editor_activity_grid_one");
        APPLOVIN_INTER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_inter");
      bannerPipEdit = msharedPreferences.getString("banner_pip_edit", "1");
      BANNER_PIP_EDIT_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, "banner_pip_one_edit");
        APPLOVIN_BANNER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_banner");

        // The previous screen passes a list of image paths, and exactly one path is required. With
        // none, several or a missing extra, imagePath1 stays null and the activity shows a toast
        // and finishes further down.
        ArrayList<String> selectionResult = getIntent().getStringArrayListExtra("imagePathList");
        positionOfImageInGrid = getIntent().getIntExtra("positionOfImageInGrid", 0);
        banner_Container = findViewById(R.id.banner_pip_edit_photo);
        shimmerFrameLayout = findViewById(R.id.banner_edit_pip_shimmer);

        if (selectionResult != null && selectionResult.size() == 1) {
            imagePath1 = selectionResult.get(0);
        }

        // The canvas is later sized to this width in both dimensions, giving a square as wide as
        // the screen.
        screenDisplay = getWindowManager().getDefaultDisplay();
        displaywidth = screenDisplay.getWidth();

        findViewById(R.id.back_pip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before the canvas sizing below, because initViews is what assigns
        // mainframelayout.
        initViews();


      // Reads the same "banner_pip_edit" key as bannerPipEdit. loadBannerChooseIamge checks this
      // value for "2".
      banner_all = msharedPreferences.getString("banner_pip_edit", "1");
      UtilAds.count++;

        // Integer.parseInt throws NumberFormatException if the stored rule is not a whole number,
        // which would abort onCreate.
        inter_back_count = Integer.parseInt(msharedPreferences.getString("interstitial_back_CountRule", "3"));
        // The interstitial is preloaded here so it can be shown at save time. When "dialog_flag"
        // is true, or the share mediator setting is not "1", nothing is loaded, and a network
        // value other than "1" or "2" loads nothing either.
        if ((!msharedPreferences.getBoolean("dialog_flag", false))) {
          if(interPipSelectShareMediator.equalsIgnoreCase("1")) {
              switch (adNetwork) {
                  case "1":
                      setAdmodAds();
                      break;
                  case "2":
                      setAppLovinInterstitialAd();
                      break;
              }
          }
        }

        // A banner is requested only when the flag is false, a network is connected and the banner
        // setting is "1". In every other case the container and its loading shimmer are hidden so
        // no empty placeholder stays on screen.
        if (!msharedPreferences.getBoolean("dialog_flag",false)){
            if (commonMethods.isConnectedToInternet()){
                if (bannerPipEdit.equalsIgnoreCase("1")) {
                    switch(adNetwork) {
                        case "1":
                            loadBannerAd();
                            break;
                        case "2":
                            adsManager.showBanner(this, APPLOVIN_BANNER_AD_ID, banner_Container, shimmerFrameLayout);
                            break;

                    }
                } else {
                    banner_Container.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            } else {
                banner_Container.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        } else {
            banner_Container.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
        }


        // Sets the canvas to displaywidth by displaywidth. A 1080-pixel-wide screen gives a 1080 x
        // 1080 editing area, and cropToSquare2 relies on this square shape when saving.
        RelativeLayout.LayoutParams canvasParams = (RelativeLayout.LayoutParams) mainframelayout.getLayoutParams();
        canvasParams.width = displaywidth;
        canvasParams.height = displaywidth;
        mainframelayout.setLayoutParams(canvasParams);

        // The subscription view is fetched once here; tapping a locked gallery item later adds it
        // to parentView.
        subscriptionObj = new Subscription(EditorActivity_1Grid.this);
        view = subscriptionObj.getView();

        // Loading starts only when a path was found. initFunction shows a progress dialog and
        // finishes setup asynchronously.
        if (imagePath1 != null) {

            initFunction();

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    /**
     * Creates a fresh AdView on each call and clears the container first, so a reload from
     * onResume replaces the old banner instead of stacking a second one.
     */
    private void loadBannerAd() {
        banner_frame = new AdView(this);
        banner_frame.setAdUnitId(BANNER_PIP_EDIT_AD_ID);
        banner_Container.removeAllViews();
        banner_Container.addView(banner_frame);
        AdRequest adRequest = new AdRequest.Builder().build();
        // getAdSize reads the container's current width, which may still be 0 before layout; it
        // then falls back to the screen width.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        banner_frame.setAdSize(adSize);

        // Start loading the ad in the background.
        banner_frame.loadAd(adRequest);

        // Both load outcomes stop and hide the shimmer placeholder so it never spins without end.
        // A click sets adCilcked1 so that onResume loads a new banner when the user comes back.
        banner_frame.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                Log.e("TAG", "Banner failed: " + adError.getMessage());
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adCilcked1 = true;
            }
        });

        // Each paid impression is passed to Paid_Ad_Impression together with this banner's unit
        // id, and to Daily_Ads_Revenue.
        banner_frame.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                commonMethods.Paid_Ad_Impression(adValue, BANNER_PIP_EDIT_AD_ID);
                commonMethods.Daily_Ads_Revenue(adValue);

            }
        });
    }

    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner. With a width
     * of 0 and a 1080-pixel screen at density 2.625, adWidth is (int)(1080 / 2.625) = 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = banner_Container.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Now return the optimized adaptive banner size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Loads an AppLovin interstitial for the share step. A null or blank unit id returns before
     * any load, leaving appLovinInterAdShown at false.
     */
    private void setAppLovinInterstitialAd() {
        if (APPLOVIN_INTER_AD_ID == null || APPLOVIN_INTER_AD_ID.trim().isEmpty()) {
            Log.d("Ads", "setAdmodAds2 skipped \u2014 empty ad unit ID");
            return;
        }
        Log.d("Ads", "Main Exercise setAppLovinInterstitialAd is called Selectactivity");

        // Load AppLovin Interstitial Ad
        adsManager.loadInterAd(this, APPLOVIN_INTER_AD_ID, new AppLovinInterAdMananger.AppLovinLoadCallback() {
            @Override
            public void onAdLoaded() {
                // False means a loaded ad is ready; opensharekit shows an AppLovin ad only while
                // this is false.
                appLovinInterAdShown = false;
                Log.d("Ads", "Main Exercise Interstitial Loaded");
            }

            @Override
            public void onAdFailed() {
                // On failure the flag is set to true so opensharekit opens the share screen
                // directly, and the global INTER_SHOWN flag is cleared.
                appLovinInterAdShown = true;
                CreateSDKApplication.INTER_SHOWN = false;
                Log.d("Ads", "Main Exercise Interstitial Failed");
            }
        });
    }
    /**
     * Loads an AdMob interstitial with the share-step unit id. The loaded ad is kept in
     * mInterstitialAd and shown from opensharekit once the user saves.
     */
    private void setAdmodAds() {

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), INTER_PIP_SELECT_MEDIATOR_AD_ID, interstitialRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd1) {
                super.onAdLoaded(interstitialAd1);
                mInterstitialAd = interstitialAd1;
                // Paid events of the interstitial report revenue against its own unit id, the same
                // way as the banner.
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, INTER_PIP_SELECT_MEDIATOR_AD_ID);
                        commonMethods.Daily_Ads_Revenue(adValue);

                    }
                });
                // The dismiss path and the failed-to-show path both null the ad, close the loading
                // dialog through nextActivity and clear INTER_SHOWN. opensharekit has already
                // started the share screen before calling show, so neither path starts it.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        nextActivity();
                        CreateSDKApplication.INTER_SHOWN = false;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        nextActivity();
                        CreateSDKApplication.INTER_SHOWN = false;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // INTER_SHOWN is global state on the application class. It is set while a
                        // full-screen ad is up and cleared by each dismissal or failure path here.
                        CreateSDKApplication.INTER_SHOWN = true;
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load still closes the loading dialog if one is showing, so a pending
                // share flow is not left behind a spinner.
                nextActivity();
                CreateSDKApplication.INTER_SHOWN = false;
                Log.e("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
            }


        });
    }

    /**
     * Initializes the Mobile Ads SDK and prepares the native ad popup container, which stays
     * hidden until an ad fills it. The scale animation is set to repeat without end.
     */
    private void initNativeAdvanced() {

        //initialize native ad sdk
        MobileAds.initialize(EditorActivity_1Grid.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        layoutContainer = findViewById(R.id.layoutContainer);

        animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale);
        stickerView = findViewById(R.id.sticker_view);
        Bitmap stickerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup image is sized square at 1.1 times the sticker icon's width; a 100-pixel icon
        // gives 110 x 110, with the width used for both sides.
        params.width = (int) (stickerIcon.getWidth() * 1.1);
        params.height = (int) (stickerIcon.getWidth() * 1.1);

        popUpImageView.setLayoutParams(params);

        // Invisible, not gone, so the container keeps its place in the layout until an ad is
        // shown.
        layoutContainer.setVisibility(View.INVISIBLE);

        requestPopup.setOnClickListener(this);
        animation.setRepeatCount(Animation.INFINITE);

    }

    /**
     * Looks up the editor views, inflates the one-grid pip layout into Inflatelayout, and starts
     * in the pip frame tool: its gallery is visible, the background gallery is hidden, and only
     * its toolbar icon uses the green selected drawable.
     */
    void initViews() {
        Inflatelayout = findViewById(R.id.Inflatelayout);
        Pipframe_gallery = findViewById(R.id.Pipframe_gallery);
        BackgroundGallery = findViewById(R.id.BackgroundGallery);
        mainframelayout = findViewById(R.id.mainframelayout);
        // A tap on empty canvas deselects every ClipArt through disableall.
        mainframelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });

        squareImageview = findViewById(R.id.squareImageview);

        save = findViewById(R.id.save);

        Pipframe_image = findViewById(R.id.Pipframe_image);
        ChangeBackground_image = findViewById(R.id.ChangeBackground_image);
        Sticker_image = findViewById(R.id.Sticker_image);
        Mirror_image = findViewById(R.id.Mirror_image);
        Text_image = findViewById(R.id.Text_image);

        //pip layout style
        View inflatedView_Pip = getLayoutInflater().inflate(R.layout.frameinflate_for1grid, mainframelayout, false);
        Inflatelayout.addView(inflatedView_Pip);
        // maskedframelayout1 holds the photo clipped by the mask, and framelayout2 carries the
        // frame as its background. createPipCollage updates both together.
        maskedframelayout1 = inflatedView_Pip.findViewById(R.id.one_maskedframelayout1);
        framelayout2 = inflatedView_Pip.findViewById(R.id.one_framelayout2);

        Pipframe_gallery.setVisibility(View.VISIBLE);
        BackgroundGallery.setVisibility(View.GONE);

        Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
        ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
        Sticker_image.setBackgroundResource(R.drawable.sticker);
        Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
         Text_image.setBackgroundResource(R.drawable.text);
        save.setBackgroundResource(R.drawable.save);

    }

    /**
     * Runs the GetResizedBitmaps task, whose picker callback builds photoView and both galleries.
     * Nothing touches photoView before that callback runs.
     */
    void initFunction() {

        new GetResizedBitmaps().execute();
    }

    @Override
    public void stickerOnClick(int resourceID) {
        Bitmap bitmapSticker = BitmapFactory.decodeResource(getResources(), resourceID);
        AddBitmapOnFramelayout(this, bitmapSticker);
        // Returns the sticker toolbar icon from its green selected state to normal.
        Sticker_image.setBackgroundResource(R.drawable.sticker);
    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180
     * and ROTATE_270 gives 270. Every other value, mirrored ones included, gives 0. If the file
     * cannot be read, the IOException is printed and 0 is returned.
     */
    private float getImageOrientation(String imagePath) {
        float rotate = 0;
        try {

            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 0;
                    break;
                default:
                    rotate = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Get optimal aspect ratio at for the given image in order to properly determine the optimal
     * ratio in which bitmap pixels will be sampled
     *
     * @param imagePath path of the image
     */
    private void getAspectRatio(String imagePath) {

        // Decodes bounds only: with inJustDecodeBounds set, no pixels are allocated and outWidth
        // and outHeight receive the image size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // try-with-resources closes the descriptor whether decoding succeeds or not.
        try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(Uri.parse(imagePath), "r")) {
            BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);


        } catch (IOException e) {
            e.printStackTrace();
        }

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        float aspectRatio = (float) originalWidth / originalHeight;

        mImageWidth = mMaxResolution;
        mImageHeight = mMaxResolution;


        // The longer side is set to mMaxResolution and the other follows the ratio. For 4000 x
        // 3000 with mMaxResolution 1000, the ratio 1.333 gives 1000 x 750. For 3000 x 4000, the
        // ratio 0.75 gives 750 x 1000. A square image takes the else branch and gets equal sides.
        if (aspectRatio > 1) {
            mImageWidth = mMaxResolution;
            mImageHeight = (int) (mImageWidth / aspectRatio);
        } else {
            mImageHeight = mMaxResolution;
            mImageWidth = (int) (aspectRatio * mImageHeight);
        }


    }

    /**
     * Decodes the image sampled down towards the target size and scales it to fit
     * {@link #mImageWidth} x {@link #mImageHeight}
     *
     * @param imagePath path of the image
     */
    private Bitmap getResizedOriginalBitmap(String imagePath) {

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = getContentResolver().openInputStream(Uri.parse(imagePath));
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            // Finds a power-of-two inSampleSize by halving while half the width still exceeds the
            // target. A 4000-wide image with mImageWidth 1000 halves once to 2000 and then stops,
            // because 1000 is not greater than 1000, so scale is 2.
            int scale = 1;
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            while (originalWidth / 2 > mImageWidth) {
                originalWidth /= 2;
                originalHeight /= 2;

                scale *= 2;
            }

            // A second stream is needed because the bounds pass has consumed and closed the first
            // one.
            inputStream = getContentResolver().openInputStream(Uri.parse(imagePath));

            // The second pass decodes pixels at the chosen sample size in ARGB_8888 without
            // density scaling, so the size depends only on inSampleSize.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = scale;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            Matrix matrix = new Matrix();
            RectF src = new RectF(0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight());
            RectF dest = new RectF(0, 0, (float) mImageWidth / (float) originalWidth, (float) mImageHeight / (float) originalHeight);
            matrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);
            final float[] values = new float[9];
            matrix.getValues(values);

            return Bitmap.createScaledBitmap(sampledSrcBitmap, (int) (values[Matrix.MSCALE_X] * sampledSrcBitmap.getWidth()), (int) (values[Matrix.MSCALE_Y] * sampledSrcBitmap.getHeight()), true);

        } catch (Exception e) {
            // Any failure, including a null decode that makes the next calls throw, returns null
            // instead of propagating.
            return null;
        }
    }

    /**
     * Runs the initial load. It shows a blocking progress dialog, hands the intent's path list to
     * ImageCamPicker on a worker thread, and builds the editor in multipleImageChosen when the
     * picker reports back.
     */
    class GetResizedBitmaps extends AsyncTask<String, Void, String> implements ImageCamPickCallback.MultipleImagePick {
        Bitmap resizedBitmap1;
        /**
         * The dialog is created with the task instance. An AsyncTask can run only once, so each
         * load needs a new task, and with it a new dialog.
         */
        ProgressDialog dialog = new ProgressDialog(EditorActivity_1Grid.this);
        ImageCamPicker imageCamPickerObj;

        public GetResizedBitmaps() {
            imageCamPickerObj = new ImageCamPicker(getApplicationContext(), EditorActivity_1Grid.this);
        }

        @Override
        protected String doInBackground(String... strings) {


            // Reads the list from the intent again instead of using imagePath1. onCreate only
            // reaches this task when that list held exactly one path.
            ArrayList<String> selectionResult = getIntent().getStringArrayListExtra("imagePathList");
            imageCamPickerObj.handleImageRequestTestMultiple1(selectionResult);
            imageCamPickerObj.setImagePickerCallback(this);
            return null;
        }

        @Override
        protected void onPreExecute() {

            // Not cancelable, so the editor cannot be used before photoView exists.
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        /**
         * Only the first path is used, decoded at full size with default options. A null result
         * shows a toast and closes the activity, since the collage cannot be built without a
         * photo.
         */
        @Override
        public void multipleImageChosen(ArrayList<String> imagePathList) {
            dialog.dismiss();
            Bitmap bitmapSelect1 = null;

            try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(Uri.parse(imagePathList.get(0)), "r")) {
                bitmapSelect1 = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, new BitmapFactory.Options());
            } catch (IOException e) {
                e.printStackTrace();
            }


            if (bitmapSelect1 != null) {
                // photoView needs its id before any touch, because SandboxView.onTouch applies the
                // mask hit test only to the view carrying sandboxViewId1.
                photoView = new SandboxView(context, bitmapSelect1);
                sandboxViewId1 = View.generateViewId();
                photoView.setId(sandboxViewId1);

                // The starting mask and frame come from the grid position chosen earlier; position
                // 4, for example, uses mask1grid_5 and pip1grid_5.
                tempBmp1 = BitmapFactory.decodeResource(res, maskImageOne[positionOfImageInGrid]);
                tempBmp2 = BitmapFactory.decodeResource(res, pipImages[positionOfImageInGrid]);
                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));

                // The galleries are built only after photoView exists, because createPipCollage needs
                // it.
                setIconForPipGallery();
                setIconForChangeBackgoundGallery();

                if (bitmapSelect1 != null) {
                    // The same decoded bitmap feeds the background: GetImageAsync crops it to a
                    // square and blurs it off the main thread.
                    new GetImageAsync().execute(bitmapSelect1);

                }
            } else {
                Toast.makeText(context, getResources().getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * Shows a blocking progress dialog while an image returned by the older picker is handed to
     * ImageCamPicker; imageChosen dismisses it.
     */
    private void showDialog(){
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();
    }

    private void dismissDialog(){
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void imageChosen(final Uri uri) {
        dismissDialog();
        if (uri != null) {
            Bitmap pickedBitmap = null;
            try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r")) {
                pickedBitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, new BitmapFactory.Options());
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (pickedBitmap != null) {
                new GetImageAsync().execute(pickedBitmap);
            } else {
                Toast.makeText(context, getResources().getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Builds one tile per entry of pipFrameSmallImages and sets each tile's id to its index i, so
     * the shared click handler can switch on it. Unless "dialog_flag" is true, tiles 2, 3, 4, 7,
     * 8, 11 and 13 show a lock icon and open the subscription view instead of applying.
     */
    void setIconForPipGallery() {
        for (int i = 0; i < pipFrameSmallImages.length; i++) {
            // Inflating with a null parent drops the XML layout params, so the tile's params are
            // set by hand before it is added.
            View inflatedView = getLayoutInflater().inflate(R.layout.pip_galleryinflate_layout, null);

            LinearLayout pip_lookup_img = inflatedView.findViewById(R.id.pip_lookup_img);
            pip_lookup_img.setId(i);

            ImageView purchasePip = (ImageView) pip_lookup_img.findViewById(R.id.purchasePip);


            pip_lookup_img.setBackgroundResource(pipFrameSmallImages[i]);
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                if (i == 2 || i == 3 || i == 4 || i == 7 || i == 8 || i == 11 || i == 13) {
                    purchasePip.setImageResource(R.drawable.subsicon);
                    purchasePip.setVisibility(View.VISIBLE);

                }
            } else {
                purchasePip.setVisibility(View.INVISIBLE);
            }

            // WRAP_CONTENT lets each tile take its thumbnail's size inside the gallery strip.
            pip_lookup_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Pipframe_gallery.addView(inflatedView);

            pip_lookup_img.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NonConstantResourceId")
                public void onClick(View v) {
                    // Ignore clicks while the native ad popup is shown
                    if (IsNativeAdVisible) {
                        return;
                    }

                    try {
                        // Each case decodes the mask and frame with the same one-based number:
                        // case 0 applies mask1grid_1 with pip1grid_1, and case 14 applies
                        // mask1grid_15 with pip1grid_15.
                        switch (v.getId()) {

                            case 0:

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_1);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_1);
                                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));

                                break;
                            case 1:

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_2);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_2);
                                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));

                                break;
                            case 2:
                                // Purchase icon logic
                                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                    // A locked choice while the flag is false: the subscription
                                    // view is added over the editor with its purchase dialog state
                                    // set, and the collage stays unchanged.
                                    view = subscriptionObj.getView();
                                    subscriptionObj.setPurchasedDialog(true);
                                    parentView.addView(view);
                                } else {
                                    tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_3);
                                    tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_3);
                                    createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));
                                }

                                break;
                            case 3:
                                // Purchase icon logic
                                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                    view = subscriptionObj.getView();
                                    subscriptionObj.setPurchasedDialog(true);
                                    parentView.addView(view);
                                } else {
                                    tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_4);
                                    tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_4);
                                    createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));
                                }

                                break;
                            case 4:
                                // Purchase icon logic
                                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                    view = subscriptionObj.getView();
                                    subscriptionObj.setPurchasedDialog(true);
                                    parentView.addView(view);
                                } else {
                                    tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_5);
                                    tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_5);
                                    createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));
                                }

                                break;
                            case 5:

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_6);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_6);
                                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));

                                break;
                            case 6:

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_7);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_7);
                                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));


                                break;
                            case 7:
                                // Purchase icon logic
                                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                    view = subscriptionObj.getView();
                                    subscriptionObj.setPurchasedDialog(true);
                                    parentView.addView(view);
                                } else {
                                    tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_8);
                                    tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_8);
                                    createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));
                                }

                                break;
                            case 8:
                                // Purchase icon logic
                                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                    view = subscriptionObj.getView();
                                    subscriptionObj.setPurchasedDialog(true);
                                    parentView.addView(view);
                                } else {
                                    tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_9);
                                    tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_9);
                                    createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));
                                }

                                break;
                            case 9:

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_10);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_10);
                                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));

                                break;
                            case 10:

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_11);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_11);
                                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));
                                break;

                            case 11:
                                // Purchase icon logic
                                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                    view = subscriptionObj.getView();
                                    subscriptionObj.setPurchasedDialog(true);
                                    parentView.addView(view);
                                } else {
                                    tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_12);
                                    tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_12);
                                    createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));
                                }

                                break;
                            case 12:

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_13);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_13);
                                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));

                                break;
                            case 13:
                                // Purchase icon logic
                                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                    view = subscriptionObj.getView();
                                    subscriptionObj.setPurchasedDialog(true);
                                    parentView.addView(view);
                                } else {
                                    tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_14);
                                    tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_14);
                                    createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));
                                }

                                break;
                            case 14:

                                tempBmp1 = BitmapFactory.decodeResource(res, R.drawable.mask1grid_15);
                                tempBmp2 = BitmapFactory.decodeResource(res, R.drawable.pip1grid_15);
                                createPipCollage(new BitmapDrawable(res, tempBmp1), new BitmapDrawable(res, tempBmp2));

                        }


                    } catch (Exception e) {
                        // A failed decode or rebuild is printed after a collection is requested.
                        // The previous collage stays as it was, apart from whatever was already
                        // replaced.
                        System.gc();
                        e.printStackTrace();
                    }

                }
            });

        }

    }


    /**
     * Sets the mask on the masked layout and the frame as framelayout2's background, then
     * re-parents photoView. removeAllViews must come first: a view that already has a parent cannot be
     * added again, and addView would throw IllegalStateException. photoView must already exist, and
     * the galleries that call this are only built after it is created.
     */
    void createPipCollage(Drawable Mask, Drawable Pip) {
        maskedframelayout1.setmDrawableMask(Mask);
        framelayout2.setBackgroundDrawable(Pip);
        maskedframelayout1.removeAllViews();
        maskedframelayout1.addView(photoView);
    }

    /**
     * Builds the 16 background tiles the same way as the pip gallery, with ids 0 to 15 matching
     * the switch cases. Unless "dialog_flag" is true, tiles 1, 3, 5, 7 and 13 are locked.
     */
    void setIconForChangeBackgoundGallery() {
        for (int i = 0; i < backgroundSmallImages.length; i++) {

            View inflatedView = getLayoutInflater().inflate(R.layout.pip_galleryinflate_layout, null);
            LinearLayout pip_lookup_img = inflatedView.findViewById(R.id.pip_lookup_img);
            pip_lookup_img.setId(i);

            ImageView purchasePip = (ImageView) pip_lookup_img.findViewById(R.id.purchasePip);

            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                if (i == 1 || i == 3 || i == 5 || i == 7 || i == 13) {
                    purchasePip.setImageResource(R.drawable.subsicon);
                    purchasePip.setVisibility(View.VISIBLE);

                }
            } else {
                purchasePip.setVisibility(View.INVISIBLE);
            }

            pip_lookup_img.setBackgroundResource(backgroundSmallImages[i]);
            pip_lookup_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            BackgroundGallery.addView(inflatedView);

            pip_lookup_img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Ignore clicks while the native ad popup is shown
                    if (IsNativeAdVisible) {
                        return;
                    }

                    switch (v.getId()) {
                        // Tile 0 opens an image picker instead of applying a gradient. The picked
                        // image becomes a blurred background through imageChosen or through the
                        // photo picker launcher.
                        case 0:
                            chooseImage();
                            break;
                        case 1:

                            // Purchase icon logic
                            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                view = subscriptionObj.getView();
                                subscriptionObj.setPurchasedDialog(true);
                                parentView.addView(view);
                            } else {
                                // Tile i decodes gradiantbig i at full size into the square
                                // background view, replacing the blurred photo; the mask and frame
                                // are left alone.
                                Bitmap bitmapBackround = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig1);
                                squareImageview.setImageBitmap(bitmapBackround);
                            }

                            break;
                        case 2:


                            Bitmap bitmapBackround2 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig2);
                            squareImageview.setImageBitmap(bitmapBackround2);

                            break;
                        case 3:

                            // Purchase icon logic
                            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                view = subscriptionObj.getView();
                                subscriptionObj.setPurchasedDialog(true);
                                parentView.addView(view);
                            } else {
                                Bitmap bitmapBackround3 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig3);
                                squareImageview.setImageBitmap(bitmapBackround3);
                            }
                            break;
                        case 4:

                            Bitmap bitmapBackround4 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig4);
                            squareImageview.setImageBitmap(bitmapBackround4);

                            break;
                        case 5:

                            // Purchase icon logic
                            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                view = subscriptionObj.getView();
                                subscriptionObj.setPurchasedDialog(true);
                                parentView.addView(view);
                            } else {
                                Bitmap bitmapBackround5 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig5);
                                squareImageview.setImageBitmap(bitmapBackround5);
                            }

                            break;
                        case 6:
                            Bitmap bitmapBackround6 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig6);
                            squareImageview.setImageBitmap(bitmapBackround6);

                            break;
                        case 7:

                            // Purchase icon logic
                            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                view = subscriptionObj.getView();
                                subscriptionObj.setPurchasedDialog(true);
                                parentView.addView(view);
                            } else {
                                Bitmap bitmapBackround7 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig7);
                                squareImageview.setImageBitmap(bitmapBackround7);
                            }

                            break;
                        case 8:

                            Bitmap bitmapBackround8 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig8);
                            squareImageview.setImageBitmap(bitmapBackround8);
                            break;
                        case 9:

                            Bitmap bitmapBackround9 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig9);
                            squareImageview.setImageBitmap(bitmapBackround9);

                            break;
                        case 10:


                            Bitmap bitmapBackround10 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig10);
                            squareImageview.setImageBitmap(bitmapBackround10);

                            break;
                        case 11:

                            Bitmap bitmapBackround11 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig11);
                            squareImageview.setImageBitmap(bitmapBackround11);

                            break;
                        case 12:

                            Bitmap bitmapBackround12 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig12);
                            squareImageview.setImageBitmap(bitmapBackround12);

                            break;
                        case 13:

                            // Purchase icon logic
                            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                view = subscriptionObj.getView();
                                subscriptionObj.setPurchasedDialog(true);
                                parentView.addView(view);
                            } else {
                                Bitmap bitmapBackround13 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig13);
                                squareImageview.setImageBitmap(bitmapBackround13);
                            }
                            break;
                        case 14:

                            Bitmap bitmapBackround14 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig14);
                            squareImageview.setImageBitmap(bitmapBackround14);

                            break;
                        case 15:


                            Bitmap bitmapBackround15 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig15);
                            squareImageview.setImageBitmap(bitmapBackround15);

                            break;


                    }
                }
            });

        }
    }
    /**
     * Set when the AdMob banner is clicked. onResume then reloads the banner once and clears the
     * flag.
     */
    private boolean adCilcked1 = false;
    @Override
    protected void onResume() {

        // Reloads the banner only after a click, using the same flag, connectivity, setting and
        // network checks as onCreate.
        if (!msharedPreferences.getBoolean("dialog_flag",false)) {
            if (commonMethods.isConnectedToInternet()) {
                if (bannerPipEdit.equalsIgnoreCase("1")) {
                    switch(adNetwork) {
                        case "1":
                            if (adCilcked1){
                                loadBannerAd();
                                adCilcked1 = false;
                            }

                            break;
                        case "2":
                            if (adCilcked1){
                                adsManager.showBanner(this, APPLOVIN_BANNER_AD_ID, banner_Container, shimmerFrameLayout);
                                adCilcked1 = false;
                            }
                            break;

                    }
            }
        }
    }

        // When the "purchaseonResume" preference is set, the subscription view is closed and both
        // galleries are emptied and rebuilt so the lock icons match the current flag. Clearing the
        // preference afterwards makes this run once per purchase.
        if (msharedPreferences.getBoolean("purchaseonResume", false))

        {
            subscriptionObj.closePurchase();
            Pipframe_gallery.invalidate();
            Pipframe_gallery.removeAllViews();
            BackgroundGallery.invalidate();
            BackgroundGallery.removeAllViews();

            setIconForPipGallery();
            setIconForChangeBackgoundGallery();

            editor.putBoolean("purchaseonResume", false);
            editor.apply();
        }
        // Repeats onCreate's hiding of the system bars on Android 10 and below; newer versions
        // keep the insets padding set in onCreate.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            commonMethods.hideSystemBars1(this);
        }
        super.onResume();
    }

    /**
     * Crops the centered square whose side is the shorter dimension. A 1200 x 800 bitmap gives
     * cropW 200 and cropH 0 (clamped from -200), an 800 x 800 square starting at x 200. An 800 x
     * 1200 bitmap gives cropW 0 and cropH 200, the middle 800 rows.
     */
    private Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width) ? height - (height - width) : height;
        int cropW = (width - height) / 2;
        cropW = (cropW < 0) ? 0 : cropW;
        int cropH = (height - width) / 2;
        cropH = (cropH < 0) ? 0 : cropH;
        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }

    /**
     * Turns a source photo into the background: it is center-cropped to a square, blurred by
     * FastBlur with the argument 35 on a worker thread, and then shown in squareImageview on the
     * main thread.
     */
    private class GetImageAsync extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... params) {

            Bitmap sourceBitmap = params[0];

            Bitmap cropedBitmap = cropToSquare(sourceBitmap);
            FastBlur f = new FastBlur();
            return f.fastblur(cropedBitmap, 35);

        }


        @Override
        protected void onPostExecute(Bitmap result) {

            // A null blur result shows a retry toast; the Util custom toast is shown either way.
            if (result != null) {
                squareImageview.setImageBitmap(result);
            } else {
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            }
            Util util = new Util();
            util.customToast(EditorActivity_1Grid.this);

        }
    }


    /**
     * Trims the saved capture. The canvas is square, so both offsets are 0, and a 1080 x 1080
     * capture becomes 1070 x 1070 taken from the top-left corner, dropping 10 pixels at the right
     * and bottom edges.
     */
    private Bitmap cropToSquare2(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width) ? height - (height - width) : height;


        Log.e("new", "newHeight:" + newHeight);
        Log.e("new", "newWidth:" + newWidth);


        int cropW = (width - height) / 2;
        Log.e("new", "cropW:" + cropW);
        cropW = (cropW < 0) ? 0 : cropW;
        int cropH = (height - width) / 2;
        Log.e("new", "cropH:" + cropH);
        newHeight = newHeight - 10;
        newWidth = newWidth - 10;
        return Bitmap.createBitmap(bitmap, cropW, cropW, newWidth, newHeight);
    }

    /**
     * Renders one line of text into a bitmap just large enough to hold it. The baseline sits at
     * -ascent from the top, and the height is ascent plus descent, rounded: with ascent -28 and
     * descent 7 the bitmap is 35 high, with the text drawn at y 28. Empty text measures width 0,
     * and createBitmap rejects a zero width, so null is returned instead.
     */
    private Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        if (width != 0) {
            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawText(text, 0, baseline, paint);
            return image;
        } else {
            return null;
        }

    }

    /**
     * Android 10 and above use the system photo picker through launcher. Older versions start
     * MyImagePickerActivity, whose result comes back to onActivityResult under
     * CHOOSE_IMAGE_REQUEST_CODE.
     */
    private void chooseImage() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pickVisualMedia();
        } else {
            Intent intent = new Intent(this, MyImagePickerActivity.class);
            startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Decodes the full image at the URI with default options. Any failure, such as a URI that
     * cannot be opened, is printed and null is returned.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    private void pickVisualMedia() {
        PickVisualMediaRequest mediaRequest = new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build();
        launcher.launch(mediaRequest);
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, and a field
     * initializer guarantees that; registering later, for example from a click, throws
     * IllegalStateException.
     */
    ActivityResultLauncher<PickVisualMediaRequest> launcher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    // A null URI means the picker was closed without a choice.
                    if (uri == null) {
                        Toast.makeText(EditorActivity_1Grid.this, "No image Selected", Toast.LENGTH_SHORT).show();
                    } else {
                        // Read permission for the picked URI is granted to this app's own package
                        // before the URI is read.
                        EditorActivity_1Grid.this.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Log.d("TAG12", "onActivityResult: "+getBitmapFromUri(context, uri));
                        // The picked image is decoded and written to a temporary copy by
                        // SaveBitmapInStorage, and that copy is decoded again and blurred into the
                        // background. If the copy URI is null, the background does not change.
                        Uri copyUri = new SaveBitmapInStorage(context).saveTemp(getBitmapFromUri(EditorActivity_1Grid.this, uri), true);

                        if (copyUri != null) {
                            try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(copyUri, "r")) {
                                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());

                                if (image != null) {
                                    new GetImageAsync().execute(image);
                                } else {
                                    Toast.makeText(context, getResources().getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        RealPathUtil.getRealPath(context, copyUri);
                    }
                }
            });

    /**
     * Routes results by request code. A picker result with RESULT_OK hands the returned path to
     * ImageCamPicker, which reports back through imageChosen; a cancelled pick matches no branch
     * and is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {

            showDialog();
            // The picker activity returns the chosen image path under "NewImagePath".
            String imagePath = data.getStringExtra("NewImagePath");

            ImageCamPicker imageCamPickerObj = new ImageCamPicker(this, this);
            imageCamPickerObj.handleImageRequestIntentMultiple(imagePath);
            imageCamPickerObj.setImagePickerCallback(this);

        } else if (requestCode == REQUEST_FOR_TEXT) {
            Text_image.setBackgroundResource(R.drawable.text);
            if (resultCode == RESULT_OK) {
                getText(data);
            }
        } else if (requestCode == OPEN_SHAREKIT_REQUEST_CODE) {
            mLastClickTime = 0;
            save.setBackgroundResource(R.drawable.save);

        } else if (requestCode == REQUEST_FOR_STICKER) {
            // The sticker screen returns the image as encoded bytes under "stickerImage"; they are
            // decoded here and added at the image's own size.
            if (data != null) {
                byte[] byteArray = data.getByteArrayExtra("stickerImage");
                Bitmap stickerBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                addStickers(stickerBitmap, "stickers");

            }
        }

    }

    /**
     * Builds a text sticker from the text screen's extras. A null typeface name keeps
     * Typeface.DEFAULT; otherwise the named asset font is loaded. A missing size or color reads as
     * 0, and color 0 becomes black, so fully transparent text is never produced.
     */
    private void getText(Intent data) {
        String inputText = null;
        Typeface selectedFont = null;
        int textSize = 0;
        int textColor = 0;
        if (data != null) {
            inputText = data.getExtras().getString("text");

            if (data.getExtras().getString("typeface") == null)
                selectedFont = Typeface.DEFAULT;
            else
                selectedFont = Typeface.createFromAsset(getAssets(), data.getExtras().getString("typeface"));

            textSize = data.getExtras().getInt("textsize");

            textColor = data.getExtras().getInt("textcolor");
            if (textColor == 0)
                textColor = Color.BLACK;

        }

        Bitmap textBitmap = textAsBitmap(inputText, textSize, textColor, selectedFont);

        // Empty text gives a null bitmap, and then nothing is added.
        if (textBitmap != null) addStickers(textBitmap, "text");


    }

    /**
     * Wraps a bitmap in a ClipArt on the canvas. For text stickers the view is enlarged by a fifth
     * of the display width and a sixth of its height, which is 216 and 320 extra pixels on a 1080
     * x 1920 display.
     */
    private void addStickers(Bitmap image, String type) {
        int extraWidth = 0, extraHeight = 0;

        if (type == "text") {
            extraWidth = screenDisplay.getWidth() / 5;
            extraHeight = screenDisplay.getHeight() / 6;
        }
        ca = new ClipArt(this, image, image.getWidth() + extraWidth, image.getHeight() + extraHeight, true);
        mainframelayout.addView(ca);
        // The id comes from count, starting at 1000, so each ClipArt gets a distinct id.
        ca.setId(count++);
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });
    }

    /**
     * Save path for versions below Android 10. It renders the layout through the drawing cache,
     * creates the folder under external storage and writes a PNG to path. The drawing cache is
     * destroyed in finally, whether or not the write succeeds.
     */
    public Bitmap saveFrameLayout(FrameLayout framelayout, String path) {
        framelayout.setDrawingCacheEnabled(true);
        framelayout.buildDrawingCache();
        Bitmap image = framelayout.getDrawingCache();
        try {
            // The folder is created first because FileOutputStream does not create missing parent
            // folders, and path points inside this folder.
            String root = Environment.getExternalStorageDirectory() + File.separator + FOLDER_NAME + File.separator;
            File myDir = new File(root);
            myDir.mkdirs();

            try (FileOutputStream fos = new FileOutputStream(path)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }

        } catch (Exception e) {
            // A partial file is deleted, so the caller's exists check reports the failure.
            new File(path).delete();
        } finally {
            framelayout.destroyDrawingCache();
        }

        System.gc();
        return image;

    }

    /**
     * Saves the canvas behind a blocking dialog. On success it passes the new image's URI to
     * opensharekit; a null URI shows an error toast instead.
     */
    private class SaveImageAsync extends AsyncTask<String, Void, Uri> {
        File file;
        ProgressDialog dialog = new ProgressDialog(EditorActivity_1Grid.this);

        @Override
        protected void onPreExecute() {
            dialog.setCancelable(false);
            dialog.setMessage("Loading your image...");
            dialog.show();
        }

        @Override
        protected Uri doInBackground(String... strings) {
            Uri uri = null;

            // Android 10 and above write through MediaStore, so no file path is used. Older
            // versions write a file directly and request a media scan so the gallery can list it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // The canvas is drawn into a new bitmap of its current size, trimmed by
                // cropToSquare2 and saved as a JPEG under a random UUID name.
                Bitmap capturedImage = getBitmapFromView(mainframelayout);

                String image_name = UUID.randomUUID().toString();
                Bitmap croppedBitmap = null;

                if (capturedImage != null) {
                    croppedBitmap = cropToSquare2(capturedImage);

                    uri = saveImagetoGallery(FOLDER_NAME, croppedBitmap, image_name);

                }

            } else {
                // A random UUID name keeps repeated saves from overwriting each other.
                String image_name = UUID.randomUUID().toString() + ".png";

                saveFrameLayout(mainframelayout, Environment.getExternalStorageDirectory() + "/" + FOLDER_NAME + "/" + image_name);
                file = new File(Environment.getExternalStorageDirectory() + "/" + FOLDER_NAME + "/" + image_name);
                // The scan callback is empty; the returned URI is built from the file, not taken
                // from the scan.
                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

                // A file URI is returned only if the file exists. saveFrameLayout deletes partial
                // files on failure, so a failed write gives null.
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                }
            }
            return uri;
        }

        @Override
        protected void onPostExecute(Uri result) {
            dialog.dismiss();
            System.gc();
            if (result != null) {

                opensharekit(result);

            } else {
                Toast.makeText(getApplicationContext(), "Problem while saving image", Toast.LENGTH_SHORT).show();


            }
        }
    }

    /**
     * Accepts only ids made of "ca-app-pub-", 16 digits, a slash and 10 digits. String.matches
     * requires the whole string to match, so any extra text fails, and so do a null or blank id.
     */
    private boolean isAdIdValid(String id) {
        return id != null && !id.trim().isEmpty() && id.matches("ca-app-pub-\\d{16}/\\d{10}");
    }



    /**
     * Opens the share screen for the saved URI, showing an interstitial first only when ads are
     * allowed, enabled, online and ready. Each path ends in startActivityForResult with
     * OPEN_SHAREKIT_REQUEST_CODE, and that result resets the save debounce when the user comes
     * back.
     */
    private void opensharekit(Uri uri) {
        Intent shareKitIntent = new Intent(this, Photoshare.class);
        shareKitIntent.setData(uri);
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (interPipSelectShareMediator.equalsIgnoreCase("1")) {
                if (commonMethods.isConnectedToInternet()) {
                    // AppLovin uses APPLOVIN_INTER_AD_ID; any other network value takes the AdMob
                    // id.
                    String mediatorId = adNetwork.equals("2")
                            ? APPLOVIN_INTER_AD_ID
                            : INTER_PIP_SELECT_MEDIATOR_AD_ID;

                    // For AdMob, "ready" means a correctly formed unit id and a loaded ad. For
                    // every other network it only means a non-blank id; AppLovin readiness is
                    // checked below through appLovinInterAdShown.
                    boolean isAdMediatorAdValid = adNetwork.equals("1")
                            ? isAdIdValid(mediatorId) && mInterstitialAd != null
                            : mediatorId != null && !mediatorId.trim().isEmpty();

                    if (isAdMediatorAdValid) {
                        // The loading dialog stays up during the 2-second delay before the ad.
                        showLoadingAdDialog();
                        switch (adNetwork) {
                            case "1":
                                // AdMob path: the share screen is started first and show is called
                                // right after. The ad's callbacks close the loading dialog. If the
                                // ad was cleared during the delay, INTER_SHOWN and the dialog are
                                // reset here.
                                CreateSDKApplication.INTER_SHOWN = true;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        if (mInterstitialAd != null) {
                                            mInterstitialAd.show(EditorActivity_1Grid.this);
                                        } else {
                                            CreateSDKApplication.INTER_SHOWN = false;
                                            dismissAdDialog();
                                        }
                                    }
                                }, 2000);
                                break;
                            case "2":
                                // AppLovin path, taken only while a loaded ad is ready. After the
                                // delay an overlay view fades in over 100 ms and the ad is shown.
                                // The share screen starts only from onAdClosed or onAdFailed.
                                if (!appLovinInterAdShown) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the activity is finishing by then, the dialog is
                                            // closed and no ad is shown.
                                            if (isFinishing()) {
                                                dismissAdDialog();
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                return;
                                            }

                                            View overlay = findViewById(R.id.transitionViewExc6);
                                            if (overlay != null) {
                                                overlay.setVisibility(View.VISIBLE);
                                                overlay.setAlpha(0f);
                                                overlay.animate().alpha(1f).setDuration(100).start();
                                            }

                                            adsManager.showInterAd(new AppLovinInterAdMananger.AppLovinShowCallback() {
                                                @Override
                                                public void onAdClosed() {
                                                    CreateSDKApplication.INTER_SHOWN = false;
                                                    dismissAdDialog();
                                                    // After a close the flag is set, so the same ad is
                                                    // not shown again and later shares go directly.
                                                    appLovinInterAdShown = true;
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The overlay is hidden 2 seconds after the close,
                                                            // while the share screen is being started.
                                                            if (overlay != null) overlay.setVisibility(View.GONE);
                                                        }
                                                    }, 2000);
                                                    startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                }

                                                @Override
                                                public void onAdFailed() {
                                                    appLovinInterAdShown = false;
                                                    CreateSDKApplication.INTER_SHOWN = false;
                                                    dismissAdDialog();
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (overlay != null) overlay.setVisibility(View.GONE);
                                                        }
                                                    }, 2000);
                                                    startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                }

                                                @Override
                                                public void onAdShown() {
                                                    CreateSDKApplication.INTER_SHOWN = true;
                                                    // Once the ad is up, the loading dialog is closed
                                                    // 300 ms later.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissAdDialog();
                                                        }
                                                    }, 300);
                                                }
                                            });
                                        }
                                    }, 2000);
                                } else {
                                    // No AppLovin ad is ready, so the share screen opens directly.
                                    startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    dismissAdDialog();
                                }
                                break;
                            // A network value other than "1" or "2" skips the ad.
                            default:
                                startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                dismissAdDialog();
                        }
                    } else {
                        // The remaining branches cover an ad that is not ready, being offline, the
                        // setting not being "1", and the flag being true; each opens the share
                        // screen directly.
                        startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        dismissAdDialog();
                    }
                } else {
                    startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    dismissAdDialog();
                }
            } else {
                startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                dismissAdDialog();
            }
        } else {
            startActivityForResult(shareKitIntent, OPEN_SHAREKIT_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            dismissAdDialog();
        }
    }




    /**
     * Closes the loading dialog if it is showing. An IllegalArgumentException from dismiss, thrown
     * when the dialog's window is no longer attached, is logged instead of crashing.
     */
    private void dismissAdDialog() {

            if (loadingdialog != null && loadingdialog.isShowing()) {
                try {

                    loadingdialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Log.e("DismissDialog", "Error dismissing dialog: " + e.getMessage());
                }
            }

    }

    /**
     * Shows a full-screen, transparent, non-cancelable "Loading ad" dialog. A second call while
     * one is showing returns early, so dialogs never stack and loadingdialog always refers to the
     * visible one.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        if (loadingdialog != null && loadingdialog.isShowing()) {
            return;
        }

        loadingdialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingdialog.setContentView(com.bramerel.sharekit.R.layout.loading_ad);
        try {
            Window window = loadingdialog.getWindow();
            if (window != null) {
                // These window settings make the dialog draw edge to edge with transparent bars
                // and hidden navigation. Any failure is printed and the dialog is still shown.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView loadingText = loadingdialog.findViewById(com.bramerel.sharekit.R.id.textloading);
        loadingText.setText("Loading ad");
        loadingdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(false);
        loadingdialog.show();
    }

    /**
     * Closes the loading dialog when an AdMob interstitial finishes, fails to show or fails to
     * load; unlike dismissAdDialog, it catches nothing.
     */
    private void nextActivity() {
            if (loadingdialog != null && loadingdialog.isShowing()) {
                loadingdialog.dismiss();
            }
        }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. createBitmap throws
     * IllegalArgumentException if the view has not been laid out and its width or height is 0.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }


    /**
     * Inserts a MediaStore row named image_name plus ".jpg" under Pictures/folder_name, then
     * writes the bitmap as a JPEG at quality 100 to the returned URI. Any failure, including a
     * null URI from insert, is printed and gives null. Below Android 10 the branch is skipped and
     * null is returned as well.
     */
    private Uri saveImagetoGallery(String folder_name, Bitmap finalbitmap,
                                   String image_name) {

        FileOutputStream outputStream;
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();

                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, image_name + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + folder_name);
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                outputStream = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(uri));

                finalbitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                Objects.requireNonNull(outputStream).close();

            }
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }


    /**
     * Calls disableAll on each ClipArt directly inside the canvas and skips all other children. It
     * runs before tool switches and saves, and on taps on empty canvas or on a ClipArt.
     */
    public void disableall() {
        for (int i = 0; i < mainframelayout.getChildCount(); i++) {
            if (mainframelayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) mainframelayout.getChildAt(i)).disableAll();
            }
        }

    }

    /**
     * Toolbar handler. Each branch resets all six toolbar icons and marks only its own tool green.
     * The checks are separate if statements, but a view has only one id, so at most one branch
     * runs.
     */
    @Override
    public void onClick(View v) {
        // Ignore clicks while the native ad popup is shown
        if (IsNativeAdVisible) {
            return;
        }

        if (v.getId() == R.id.Pipframe_btn) {
            disableall();
            Pipframe_gallery.setVisibility(View.VISIBLE);
            BackgroundGallery.setVisibility(View.GONE);
            Pipframe_image.setBackgroundResource(R.drawable.pipframegreen);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.sticker);
            Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
            Text_image.setBackgroundResource(R.drawable.text);
            save.setBackgroundResource(R.drawable.save);
        }

        if (v.getId() == R.id.ChangeBackground_btn) {
            disableall();
            Pipframe_gallery.setVisibility(View.GONE);
            BackgroundGallery.setVisibility(View.VISIBLE);
            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackgroundgreen);
            Sticker_image.setBackgroundResource(R.drawable.sticker);
            Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
            Text_image.setBackgroundResource(R.drawable.text);
            save.setBackgroundResource(R.drawable.save);

        }

        if (v.getId() == R.id.Sticker_btn) {
            disableall();
            // Replaces whatever is in stickerFragmentHolder with a new StickerFragment, whose grid
            // taps are reported to this activity.
            StickerFragment stickerFragment = new StickerFragment();
            stickerFragment.setOnStickerGridClickListner(this);
            android.app.FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.stickerFragmentHolder, stickerFragment, "stickerFragment").commit();
            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.stickergreen);
            Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
            Text_image.setBackgroundResource(R.drawable.text);
            save.setBackgroundResource(R.drawable.save);

        }

        if (v.getId() == R.id.Mirror_btn) {

            // Mirroring flips only Inflatelayout horizontally. flipcount toggles between 0 and 1,
            // so a second tap restores scaleX to 1.
            if (flipcount == 0) {
                Inflatelayout.setScaleX(-1f);
                flipcount++;
            } else {
                Inflatelayout.setScaleX(1f);
                flipcount--;
            }
            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.sticker);
            Mirror_image.setBackgroundResource(R.drawable.mirrorgreen);
            Text_image.setBackgroundResource(R.drawable.text);
            save.setBackgroundResource(R.drawable.save);


        }

        // The text tool opens TextActivity. Its result comes back under REQUEST_FOR_TEXT and
        // becomes a text ClipArt.
        if (v.getId() == R.id.Text_btn) {

            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.sticker);
            Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
            Text_image.setBackgroundResource(R.drawable.textgreen);
            save.setBackgroundResource(R.drawable.save);
            disableall();
            Intent textIntent = new Intent(this, TextActivity.class);
            startActivityForResult(textIntent, REQUEST_FOR_TEXT);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }

        // The icon turns green before the debounce check, so even an ignored tap changes it.
        if (v.getId() == R.id.save) {

            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.sticker);
            Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
            Text_image.setBackgroundResource(R.drawable.text);
            save.setBackgroundResource(R.drawable.savegreen);


            // Preventing Multiclick
            if (SystemClock.elapsedRealtime() - mLastClickTime < 10000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();


            // ClipArt controls are disabled before the background save task starts drawing the
            // canvas.
            disableall();
            new SaveImageAsync().execute();
        }

    }

    @Override
    public void onStickerSelected(Bitmap stickerBmp) {

        Toast.makeText(getApplicationContext(), "onstickerselect" , Toast.LENGTH_SHORT).show();
        // Enables the StickerView and adds the bitmap to it as a BitmapStickerIcon; any exception
        // is printed and ignored.
        try {

            // Add StickerIcon to StickerView
            Drawable drawable = new BitmapDrawable(getResources(), stickerBmp);
            stickerView.enableAll(true);
            stickerView.addSticker(new BitmapStickerIcon(drawable, 17));


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns true if any network reported by ConnectivityManager is CONNECTED. A missing service,
     * a null list or any exception gives false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Adds a bitmap as a ClipArt sized to the bitmap itself and ignores a null bitmap. Tapping the
     * ClipArt deselects all ClipArts, unless the native ad popup is up.
     */
    public void AddBitmapOnFramelayout(Context context, Bitmap bitmap_custom_sticker) {
        if (bitmap_custom_sticker != null) {
            ca = new ClipArt(this, bitmap_custom_sticker, bitmap_custom_sticker.getWidth(), bitmap_custom_sticker.getHeight(), true);

            mainframelayout.addView(ca);
            ca.setId(count++);
            ca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore clicks while the native ad popup is shown
                    if (IsNativeAdVisible) {
                        return;
                    }
                    disableall();
                }
            });
        }
    }

    /**
     * Fills a native ad view. The media view takes a third of the screen height, 800 pixels on a
     * 2400-pixel screen, and the headline, body, call-to-action and icon views are registered
     * before setNativeAd binds the ad.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;


        MediaView mediaView = adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_image);


        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.height = (int) (screenHeight / 3.0f);

        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_app_icon));

        // Close button hides the native ad popup
        adView.findViewById(com.bramerel.sharekit.R.id.close_ad_popup).setOnClickListener(v -> {
            // Closing the popup empties and hides its container and clears IsNativeAdVisible,
            // which lets editor touches through again.
            layoutContainer.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;


        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon hides the icon view instead of leaving an empty slot.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }


    // Back press logic used by the OnBackPressedCallback
    private void onBackPressedLogic() {
        // An open subscription dialog takes the back press. Otherwise the activity finishes and
        // releases its large objects.
        if (subscriptionObj.isPurchasedDialogShown()) {
            subscriptionObj.closePurchase();
        } else {
            finish();

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            // Free memory from large objects as soon as possible
            clearBitmap(tempBmp1);
            clearBitmap(tempBmp2);
            photoView = null;

            unbindDrawables(findViewById(R.id.parent));

            System.gc();

        }
    }

    private void clearBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so it can be called on either field in any
        // state.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Walks the view tree depth first, clearing each background drawable's callback so no drawable
     * keeps a reference back to its view, and then removes the children. AdapterView subclasses
     * throw UnsupportedOperationException from removeAllViews, and that is caught.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            int i=0;
            while (i < ((ViewGroup) view).getChildCount()) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
                i++;
            }
            try {
                ((ViewGroup) view).removeAllViews();
            }
            catch (UnsupportedOperationException mayHappen) {

            }
        }
    }

    /**
     * Loads an AdMob banner into banner_Container. When banner_all is "2", the request carries the
     * "collapsible" extra with the value "bottom"; otherwise it is a plain request. Offline, the
     * bottom strip is pinned to the parent's bottom and the banner and shimmer are hidden, but the
     * load is still issued.
     */
    private void loadBannerChooseIamge(ShimmerFrameLayout shimmerFrameLayout) {
        if (banner_all.equals("2")) {
            if (isConnectedToInternet()) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
            } else {
                shimmerFrameLayout.setVisibility(View.GONE);
                LinearLayout bottomStrip = findViewById(R.id.Bottomstrip);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomStrip.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.Bottomstrip);
                bottomStrip.setLayoutParams(params);
                banner_Container.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.GONE);
            }
            banner_frame = new AdView(this);
            banner_frame.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdSize adSize = getAdSize();
            banner_frame.setAdSize(adSize);
            banner_Container.addView(banner_frame);

            // Request a collapsible banner anchored at the bottom
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            banner_frame.loadAd(adRequest);
            banner_frame.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {

                }
            });
            banner_frame.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            });
        } else {
            if (isConnectedToInternet()) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
            } else {
                shimmerFrameLayout.setVisibility(View.GONE);
                LinearLayout bottomStrip = findViewById(R.id.Bottomstrip);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomStrip.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.Bottomstrip);
                bottomStrip.setLayoutParams(params);
                banner_Container.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.GONE);
            }
            banner_frame = new AdView(this);
            banner_frame.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdSize adSize = getAdSize();
            banner_frame.setAdSize(adSize);
            banner_Container.addView(banner_frame);
            AdRequest adRequest = new AdRequest.Builder().build();
            banner_frame.loadAd(adRequest);
            banner_frame.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {

                }
            });
            banner_frame.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            });
        }
    }



    /**
     * Draws one bitmap under a matrix built from a position, a rotation and a scale, and updates
     * those values from one-finger or two-finger touches.
     */
    public class SandboxView extends View implements View.OnTouchListener {

        private final int width;
        private final int height;
        Paint paint;

        private final Bitmap bitmap;

        /**
         * position is the bitmap's center in view pixels, scale is a factor where 1 means the
         * original size, and angle is in radians.
         */
        private Matrix transform;
        private Vector2D position;
        private float scale;
        private float angle;

        public TouchManager touchManager;

        private boolean isInitialized;


        private Vector2D vca = null;
        private Vector2D vcb = null;
        private Vector2D vpa = null;
        private Vector2D vpb = null;

        public SandboxView(Context context, Bitmap bitmap) {
            super(context);

            transform = new Matrix();
            position = new Vector2D();
            scale = 1;
            angle = 0;

            // TouchManager keeps the current and previous pointer points that onTouch reads.
            touchManager = new TouchManager(2);

            isInitialized = false;


            this.bitmap = bitmap;

            // Width and height are fixed at construction, since this view never swaps its bitmap.
            width = bitmap.getWidth();
            height = bitmap.getHeight();

            setOnTouchListener(this);

            // Filtering, antialiasing and dithering smooth the bitmap when it is scaled or
            // rotated.
            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);


            // The view's size is not known in the constructor, so the first draw centers the
            // bitmap. Later draws keep the position set by touches.
            if (!isInitialized) {
                isInitialized = true;
                int W = getWidth();
                int H = getHeight();
                position.set(W / 2, H / 2);
            }


            // The order matters: moving the bitmap's center to the origin first makes rotation and
            // scaling pivot on that center, and the last translate puts the center at position. A
            // 400 x 300 bitmap at scale 2 and position (540, 540) covers 800 x 600 centered on
            // (540, 540).
            transform.reset();
            transform.postTranslate(-width / 2.0f, -height / 2.0f);
            transform.postRotate(getDegreesFromRadians(angle));
            transform.postScale(scale, scale);
            transform.postTranslate(position.getX(), position.getY());
            canvas.drawBitmap(bitmap, transform, paint);


        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent e) {

            // Ignore touches while the native ad popup is shown
            if (IsNativeAdVisible) {
                // While the popup is up, touches are consumed and ignored.
                return true;
            }
            disableall();

            // Only the photo view is clipped by the mask. sandboxViewId1 is the id given to photoView
            // when it was created in multipleImageChosen.
            if (v.getId() == sandboxViewId1) {

                positionX = (int) e.getX();
                positionY = (int) e.getY();
                if ((positionX > 0) && (positionY > 0) && (positionX < v.getWidth()) &&
                        (positionY < v.getHeight())) {

                    int touchedPixel = (maskedframelayout1.getMaskBitmap()).getPixel(positionX, positionY);

                    if (touchedPixel == 0) {

                        return false;
                    }

                } else {
                    return false;
                }
            }


            // Points from the previous event are cleared before each update.
            vca = null;
            vcb = null;
            vpa = null;
            vpb = null;
            try {

                touchManager.update(e);

                // One finger drags: position moves by that pointer's movement since the last
                // event.
                if (touchManager.getPressCount() == 1) {

                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    position.add(touchManager.moveDelta(0));

                } else if (touchManager.getPressCount() == 2) {

                    // Two fingers scale by the ratio of the finger distances; going from 100 to
                    // 150 pixels multiplies scale by 1.5. They also rotate by the signed angle
                    // between the previous and current finger vectors.
                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    vcb = touchManager.getPoint(1);
                    vpb = touchManager.getPreviousPoint(1);


                    Vector2D currentVector = touchManager.getVector(0, 1);
                    Vector2D previousVector = touchManager.getPreviousVector(0, 1);

                    float currentDistance = currentVector.getLength();
                    float previousDistance = previousVector.getLength();

                    // Skipping a zero previous distance avoids dividing by zero and an infinite
                    // scale.
                    if (previousDistance != 0) {

                        scale *= currentDistance / previousDistance;
                    }


                    angle -= Vector2D.getSignedAngleBetween(currentVector, previousVector);


                }

                // Any throwable from the touch update is swallowed, and the event is still
                // reported as consumed.
                invalidate();

            } catch (Throwable t) {

            }
            return true;
        }

        /**
         * Converts radians to degrees for Matrix.postRotate; pi/2 gives 90.
         */
        private float getDegreesFromRadians(float radians) {
            return (float) (radians * 180.0 / Math.PI);
        }
    }
}
