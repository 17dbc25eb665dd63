/*
 * Builds a picture-in-picture collage from two photos passed in the launching intent and lets the
 * user restyle, decorate and save it. onCreate reads preferences and ad unit ids, inflates the
 * frame layout and, if both paths are present, starts GetResizedBitmaps; its multipleImageChosen
 * callback decodes the photos, wraps each in a SandboxView, applies the starting frame, builds
 * both galleries and sends the first photo to GetImageAsync for a blurred square background. Frame
 * tiles call applyFrame and createPipCollage, which move the shared photo views into the mask
 * layouts, while clip art, stickers and text are added on top in mainframelayout. Saving captures
 * mainframelayout, stores it in the gallery and hands its uri to opensharekit, which may show an
 * interstitial first. The dialog_flag preference gates locked tiles and every ad path.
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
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
import com.bramerel.sharekit.RemoteConfigParser;
import com.bramerel.sharekit.SaveBitmapInStorage;
import com.bramerel.sharekit.applovin.AppLovinAdsManager;
import com.bramerel.sharekit.applovin.AppLovinInterAdMananger;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

/**
 * Serves as the toolbar click handler, the touch listener that forwards touches between slots, the
 * receiver of sticker grid clicks and the single-image pick callback whose result becomes the
 * blurred background.
 */
public class EditorActivity_2Grid
        extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener, StickerFragment.StickerGridClickListner, ImageCamPickCallback.SingleImagePick  {

    /**
     * Holds the inflated frame layout; the Mirror button flips this view horizontally with scaleX.
     */
    private FrameLayout Inflatelayout;
    private LinearLayout Pipframe_gallery;
    private LinearLayout BackgroundGallery;
    /**
     * Square editing area, resized to screen width in onCreate; clip art is added to it as
     * children and it is the view captured when saving.
     */
    private FrameLayout mainframelayout;
    /**
     * Background behind the photos; receives either a blurred square photo from GetImageAsync or a
     * full-size gradient from the background gallery.
     */
    private SquareImageView squareImageview;
    private ImageButton save;
    private ImageView Pipframe_image;
    private ImageView ChangeBackground_image;
    private ImageView Sticker_image;
    private ImageView Mirror_image;
    private ImageView Text_image;
    /**
     * Decoded masks of slots 0 and 1 and the frame picture of the current frame; the two masks are
     * recycled in onBackPressedLogic. Slots past the second keep no reference here.
     */
    private Bitmap tempBmp1, tempBmp2, tempBmp3;
    /**
     * One MaskFrameLayout per photo slot, in the order of maskedFrameLayoutIds; each holds exactly
     * one photo view after createPipCollage.
     */
    private MaskFrameLayout[] maskedframelayouts;
    private FrameLayout frameLayer;
    private Resources res;
    /**
     * positionOfImageInGrid is the starting frame index from the intent; positionX and positionY
     * hold the last touch point checked in SandboxView.onTouch.
     */
    private int positionOfImageInGrid, positionX, positionY;
    /**
     * Elapsed-realtime of the last accepted save tap; it is reset to 0 when the share screen
     * returns so the next save is not blocked.
     */
    private long mLastClickTime = 0;
    private Context context;
    private RelativeLayout parentView;
    private static int REQ_CODE = 1;
    private String imagePath1, imagePath2;
    /**
     * Most recent ClipArt added by addStickers or AddBitmapOnFramelayout.
     */
    private ClipArt ca;
    private Display screenDisplay;
    /**
     * Next id handed to a ClipArt; each new piece takes it and increments it, so ids run 1000,
     * 1001, 1002 and so on.
     */
    private int count = 1000;
    Animation animation;
    private NativeAd adviewNative;
    private int displaywidth;
    private View view;
    /**
     * Photo views, one per slot, built in multipleImageChosen; createPipCollage reparents them and
     * onBackPressedLogic drops the array.
     */
    private View[] views;

    /**
     * Only 0 or 1: the Mirror button increments from 0 and decrements otherwise, so it records
     * whether Inflatelayout is currently flipped.
     */
    private int flipcount = 0; //mirror total flip

    private Subscription subscriptionObj;
    /**
     * Request code for MyImagePickerActivity, used below Android Q; onActivityResult matches it to
     * start decoding the chosen background.
     */
    private static int CHOOSE_IMAGE_REQUEST_CODE = 123;
    /**
     * Request code for the share screen; when it returns, onActivityResult re-enables the save
     * button.
     */
    private static int OPEN_SHAREKIT_REQUEST_CODE = 3;

    // Text flag
    private final int REQUEST_FOR_TEXT = 1;
    // stickers flag
    private final int REQUEST_FOR_STICKER = 8;

    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Progress dialog shown by showDialog while a background picked below Q is processed;
     * dismissDialog closes it from imageChosen and GetImageAsync. The async tasks keep dialogs of
     * their own under the same name.
     */
    ProgressDialog dialog;

    /**
     * Full-screen "Loading ad" dialog shown before an interstitial; closed by dismissAdDialog or
     * nextActivity.
     */
    Dialog loadingdialog;

    /**
     * Loaded AdMob interstitial; null until loading succeeds and again after it is dismissed,
     * fails to show or fails to load. opensharekit shows an AdMob ad only while this is non-null.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest bannerAdRequest;
    AdView banner_frame;
    CommonMethods commonMethods;
    private AppLovinAdsManager adsManager;

    private SharedPreferences.Editor editor;
    private SharedPreferences msharedPreferences;
    /**
     * Selects the ad network for every ad path: "1" uses AdMob, "2" uses AppLovin; other values
     * skip interstitials and banners in the switches below.
     */
    String adNetwork;
    /**
     * Interstitials before sharing are loaded and shown only when this preference value is "1".
     */
    String interPipSelectShareMediator;
    private String INTER_PIP_SELECT_MEDIATOR_AD_ID;
    private String APPLOVIN_INTER_AD_ID, APPLOVIN_BANNER_AD_ID;;
    /**
     * The editor banner is loaded only when this value is "1"; otherwise the container and shimmer
     * are hidden.
     */
    private String bannerPipEdit;
    private String BANNER_PIP_EDIT_AD_ID;
    /**
     * Same preference as bannerPipEdit; loadBannerChooseIamge requests a collapsible banner when
     * it is "2".
     */
    private String banner_all;
    FrameLayout banner_Container;

    boolean isNativeInstall;
    LinearLayout layoutContainer;
    ImageView popUpImageView;
    private LinearLayout requestPopup;
    /**
     * While true, tile clicks, toolbar clicks, clip-art clicks and photo touches return without
     * acting; the native ad popup's close button sets it back to false.
     */
    private boolean IsNativeAdVisible = false;
    private StickerView stickerView;

    /**
     * Parsed with Integer.parseInt in onCreate, so a preference value that is not a whole number
     * throws NumberFormatException there.
     */
    private int inter_back_count = 3;
    /**
     * Set when the banner is clicked; onResume then loads a fresh banner once and clears it.
     */
    private boolean adCilcked1 = false;

    /**
     * Frame thumbnails; its length sets how many frame tiles are built, so maskImages arrays and
     * pipImages need at least this many entries.
     */
    protected int[] pipFrameSmallImages = {R.drawable.prev2_1, R.drawable.prev2_2,
            R.drawable.prev2_3, R.drawable.prev2_4, R.drawable.prev2_5, R.drawable.prev2_6,
            R.drawable.prev2_7, R.drawable.prev2_8, R.drawable.prev2_9, R.drawable.prev2_10};

    /**
     * Mask for the first photo slot, one per frame index.
     */
    private int[] maskImageOne = {R.drawable.mask2grid_1_1, R.drawable.mask2grid_2_1,
            R.drawable.mask2grid_3_1, R.drawable.mask2grid_4_1, R.drawable.mask2grid_5_1, R.drawable.mask2grid_6_1,
            R.drawable.mask2grid_7_1, R.drawable.mask2grid_8_1, R.drawable.mask2grid_9_1, R.drawable.mask2grid_10_1};

    /**
     * Mask for the second photo slot, one per frame index.
     */
    private int[] maskImageTwo = {R.drawable.mask2grid_1_2, R.drawable.mask2grid_2_2, R.drawable.mask2grid_3_2,
            R.drawable.mask2grid_4_2, R.drawable.mask2grid_5_2, R.drawable.mask2grid_6_2, R.drawable.mask2grid_7_2,
            R.drawable.mask2grid_8_2, R.drawable.mask2grid_9_2, R.drawable.mask2grid_10_2};

    /**
     * Frame picture laid over both slots, one per frame index, set as the background of
     * frameLayer.
     */
    protected int[] pipImages = {R.drawable.pip2grid_1_1, R.drawable.pip2grid_2_1,
            R.drawable.pip2grid_3_1, R.drawable.pip2grid_4_1, R.drawable.pip2grid_5_1,
            R.drawable.pip2grid_6_1, R.drawable.pip2grid_7_1, R.drawable.pip2grid_8_1,
            R.drawable.pip2grid_9_1, R.drawable.pip2grid_10_1};

    /**
     * The editors for more photos set these in their constructors: maskImages holds one mask
     * array per photo slot (its length is the number of photos), lockedFrames the frame tiles
     * that need the subscription, and the layout with one MaskFrameLayout per slot.
     */
    protected int[][] maskImages = {maskImageOne, maskImageTwo};
    /**
     * With dialog_flag false, tiles 1, 3, 6 and 9 show the subscription icon and open the purchase
     * view when tapped; every other tile applies its frame.
     */
    protected int[] lockedFrames = {1, 3, 6, 9};
    protected int frameInflateLayout = R.layout.frameinflate_for2grid;
    protected int[] maskedFrameLayoutIds = {R.id.two_maskedframelayout1, R.id.two_maskedframelayout2};
    protected int frameLayerId = R.id.two_framelayout3;
    /**
     * Remote-config keys from which onCreate reads the AdMob interstitial and banner unit ids for
     * this editor.
     */
    protected String interAdKey = "inter_editor_activity_grid_two";
    protected String bannerAdKey = "banner_pip_two_edit";

    /**
     * Sixteen background tiles: tile 0 opens the image picker, each other tile i shows gradiantbig
     * i, and tiles 1, 3, 5, 7 and 13 need dialog_flag true.
     */
    private int[] backgroundSmallImages = {R.drawable.backgroundgallery, R.drawable.gradiantsmall1,
            R.drawable.gradiantsmall2, R.drawable.gradiantsmall3, R.drawable.gradiantsmall4,
            R.drawable.gradiantsmall5, R.drawable.gradiantsmall6, R.drawable.gradiantsmall7,
            R.drawable.gradiantsmall8, R.drawable.gradiantsmall9, R.drawable.gradiantsmall10, R.drawable.gradiantsmall11,
            R.drawable.gradiantsmall12, R.drawable.gradiantsmall13, R.drawable.gradiantsmall14, R.drawable.gradiantsmall15};

    /**
     * Used as the Pictures subfolder on Android Q and above, and as a folder under the external
     * storage root below Q.
     */
    private String FOLDER_NAME = "Photo Editor";

    /**
     * System photo picker used on Android Q and above; registered as a field initializer, so it
     * exists before the activity starts, which registerForActivityResult requires.
     */
    ActivityResultLauncher<PickVisualMediaRequest> launcher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            // Cancelling the picker delivers a null uri, which only shows a toast.
            if (uri == null) {
                Toast.makeText(EditorActivity_2Grid.this, "No image Selected", Toast.LENGTH_SHORT).show();
            } else {

                // Grants this app's own package read access to the picked uri.
                grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Log.d("TAG12", "onActivityResult: "+EditorActivity_1Grid.getBitmapFromUri(context, uri));

                // Copies the picked image through SaveBitmapInStorage.saveTemp and decodes that
                // copy below, rather than the picker uri.
                Uri tempUri =new SaveBitmapInStorage(context).saveTemp(EditorActivity_1Grid.getBitmapFromUri(EditorActivity_2Grid.this, uri), true);

                // If the temporary copy cannot be made, tempUri is null and the pick is dropped
                // without a message.
                if (tempUri != null) {

                    // try-with-resources closes the file descriptor even when decoding fails.
                    try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(tempUri, "r")) {
                        // decodeFileDescriptor returns null for data it cannot decode, which leads
                        // to the unsupported-image toast.
                        Bitmap photo = BitmapFactory.decodeFileDescriptor(
                                pfd.getFileDescriptor(), null, new BitmapFactory.Options());
                        if (photo != null) {
                            // GetImageAsync crops the photo to a centred square, blurs it and
                            // shows it as the background.
                            new GetImageAsync().execute(photo);
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        // A failure to open the copy is only logged; the background stays as it
                        // was.
                        e.printStackTrace();
                    }
                }
            }
        }


    });

    /**
     * Sets up the editor in a fixed order: back handling, window insets, preferences and ad unit
     * ids, views, ads, the square editing area and the subscription object, and only then starts
     * photo loading. subscriptionObj must exist before initFunction, because the gallery click
     * handlers built after loading use it. If either photo path is missing the activity finishes
     * instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_pip);

        // OnBackPressedCallback initialization
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedLogic();
            }
        };

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started and is removed when it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // Kept as a field because the picker callback, the async tasks and the photo views read
        // context.
        context = this;
        commonMethods = new CommonMethods(this);

        // Pads the root view by the system bar insets so the toolbar and banner are not drawn
        // under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.parent), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Full screen mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and above the status bar is made transparent; below Q the window is laid out
            // without limits and the system bars are hidden, and onResume hides them again each
            // time.
            HelperFunctionKt.makeStatusBarTransparent2(this,false);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commonMethods.hideSystemBars1(this);
        }

        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Shared editor used by onResume to clear the purchaseonResume flag.
        editor = msharedPreferences.edit();
        adNetwork = msharedPreferences.getString("ad_network", "1");

        adsManager = new AppLovinAdsManager();
        interPipSelectShareMediator = msharedPreferences.getString("inter_pip_select_share_mediator", "1");
        // Ad unit ids come from RemoteConfigParser under the editor-specific keys, so editors with
        // more photos can use other ids.
        INTER_PIP_SELECT_MEDIATOR_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, interAdKey);
        APPLOVIN_INTER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_inter");
        bannerPipEdit = msharedPreferences.getString("banner_pip_edit", "1");
        BANNER_PIP_EDIT_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, bannerAdKey);
        APPLOVIN_BANNER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_banner");

        res = context.getResources();
        parentView = findViewById(R.id.parent);

        // List of photo paths from the previous screen; GetResizedBitmaps reads the same extra
        // again when it decodes.
        ArrayList<String> imagePathList = getIntent().getStringArrayListExtra("imagePathList");
        positionOfImageInGrid = getIntent().getIntExtra("positionOfImageInGrid", 0);
        // Counts how many times an editor screen has been opened, in a counter shared through
        // UtilAds.
        UtilAds.count++;

        String inter_back_count_string = msharedPreferences.getString("interstitial_back_CountRule", "3");
        inter_back_count = Integer.parseInt(inter_back_count_string);

        findViewById(R.id.back_pip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onBackPressed goes through the OnBackPressedDispatcher, so the registered
                // callback runs onBackPressedLogic.
                onBackPressed();
            }
        });


        // Container that receives the AdMob AdView or the AppLovin banner; hidden whenever no
        // banner is wanted.
        banner_Container = findViewById(R.id.banner_pip_edit_photo);

        shimmerFrameLayout = findViewById(R.id.banner_edit_pip_shimmer);

        // Exactly one path per slot is required. Any other list leaves both paths null, and the
        // activity shows a toast and finishes further down.
        if (imagePathList != null && imagePathList.size() == maskImages.length) {
            imagePath1 = imagePathList.get(0);
            imagePath2 = imagePathList.get(1);
        }

        screenDisplay = getWindowManager().getDefaultDisplay();
        // Screen width in pixels, later used as both width and height of the square editing area.
        displaywidth = screenDisplay.getWidth();

        banner_all = msharedPreferences.getString("banner_pip_edit", "1");

        String inter_back_all = msharedPreferences.getString("inter_back", "1");

        // Initialize all views
        initViews();

        // Interstitial Ad
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            // Interstitials are loaded up front only for subscribers without dialog_flag and only
            // when the share mediator preference is "1".
            if (interPipSelectShareMediator.equalsIgnoreCase("1")) {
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
        // Banner ad
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            // The banner is requested only when a network is connected; every other branch hides
            // the container and stops the shimmer placeholder.
            if (commonMethods.isConnectedToInternet()) {


                if(bannerPipEdit.equalsIgnoreCase("1")){
                    switch (adNetwork){
                        case "1":
                            loadBannerAd();
                            break;
                        case "2":
                            adsManager.showBanner(this, APPLOVIN_BANNER_AD_ID, banner_Container
                                    , shimmerFrameLayout);
                            break;
                        default:
                            break;
                    }
                }else{
                    banner_Container.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }

            } else {
                banner_Container.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

        }
        else {
            banner_Container.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
        }
        // Listener
        findViewById(R.id.back_pip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });

        // Square editing area
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainframelayout.getLayoutParams();
        // Width and height both equal the screen width, giving a square canvas; a 1080 px wide
        // screen gives a 1080 x 1080 editing area.
        layoutParams.width = displaywidth;
        layoutParams.height = displaywidth;
        mainframelayout.setLayoutParams(layoutParams);
        // Created before loading starts because the locked gallery tiles add subscriptionObj's
        // view to parentView.
        subscriptionObj = new Subscription((EditorActivity_2Grid) context);
        view = subscriptionObj.getView();

        // Both paths are null unless the intent list had exactly one entry per slot.
        if (imagePath1 == null || imagePath2 == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
            finish();

        } else {
            initFunction();
        }



    }

    /**
     * Creates a new AdView each time and clears the container first, so a reload after a click
     * replaces the old banner instead of stacking a second one.
     */
    private void loadBannerAd() {

        banner_frame = new AdView(this);
        banner_frame.setAdUnitId(BANNER_PIP_EDIT_AD_ID);

        banner_Container.removeAllViews();
        banner_Container.addView(banner_frame);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Computed after the AdView is added but possibly before layout, so getAdSize falls back
        // to the screen width.
        AdSize adSize = getAdSize();
        banner_frame.setAdSize(adSize);
        banner_frame.loadAd(adRequest);

        banner_frame.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Code to be executed when an ad finishes loading.

                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                Log.e("TAG", "Banner failed: " + adError.getMessage());

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                // Lets onResume load a fresh banner after the user returns from the ad.
                adCilcked1 = true;

            }
        });

        banner_frame.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Each paid impression is reported through CommonMethods, both per ad unit and as
                // daily revenue.
                commonMethods.Paid_Ad_Impression(adValue, BANNER_PIP_EDIT_AD_ID);
                commonMethods.Daily_Ads_Revenue(adValue);
            }
        });
    }

    /**
     * Converts the container width to density-independent pixels for an anchored adaptive banner.
     * For example, a container not yet laid out (width 0) on a 1080 px screen with density 2.75
     * gives 1080 / 2.75 = 392 dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // tryng to find dimentions of banner ad container
        float adWidthPixels = banner_Container.getWidth();

        // if the ad hasnt been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // APPLOVIN INTERSTITIAL
    private void setAppLovinInterstitialAd() {
        // With no AppLovin unit id nothing is loaded, and appLovinInterAdShown keeps its initial
        // false.
        if (APPLOVIN_INTER_AD_ID == null || APPLOVIN_INTER_AD_ID.trim().isEmpty()) {
            Log.d("Ads", "setAdmodAds2 skipped \u2014 empty ad unit ID");
            return;
        }
        else {
            Log.d("Ads", "Main Exercise setAppLovinInterstitialAd is called Selectactivity");
            adsManager.loadInterAd(
                    EditorActivity_2Grid.this,
                    APPLOVIN_INTER_AD_ID,
                    new AppLovinInterAdMananger.AppLovinLoadCallback() {
                        @Override
                        public void onAdLoaded() {
                            // false marks a loaded ad that opensharekit may show; true on failure
                            // makes opensharekit go straight to the share screen.
                            appLovinInterAdShown = false;
                            Log.d("Ads", "Main Exercise Interstitial Loaded");
                        }

                        @Override
                        public void onAdFailed() {
                            appLovinInterAdShown = true;
                            // Clears the shared flag so other screens do not treat an interstitial
                            // as being on screen.
                            CreateSDKApplication.INTER_SHOWN = false;
                            Log.d("Ads", "Main Exercise Interstitial Failed");
                        }
                    }
            );
        }
    }


    /**
     * On Q and above the system photo picker returns through launcher; below Q
     * MyImagePickerActivity returns through onActivityResult with CHOOSE_IMAGE_REQUEST_CODE.
     */
    private void chooseImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            launcher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else {
            Intent intent = new Intent(this, MyImagePickerActivity.class);
            startActivityForResult(intent, CHOOSE_IMAGE_REQUEST_CODE);
        }

    }
    /**
     * Starts false, is set false again after a successful AppLovin load, and is set true after a
     * failed load or once an ad has been closed; while true, opensharekit skips the AppLovin ad.
     */
    private boolean appLovinInterAdShown = false;
    /**
     * Loads an AdMob interstitial into mInterstitialAd and attaches revenue and full-screen
     * callbacks; every end state (dismissed, failed to show, failed to load) clears
     * mInterstitialAd, clears INTER_SHOWN and closes the loading dialog through nextActivity.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), INTER_PIP_SELECT_MEDIATOR_AD_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;

                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, INTER_PIP_SELECT_MEDIATOR_AD_ID);
                        commonMethods.Daily_Ads_Revenue(adValue);
                    }
                });

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        // The share screen is already started before the ad is shown, so dismissal
                        // only needs to close the loading dialog.
                        nextActivity();
                        CreateSDKApplication.INTER_SHOWN = false;

                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        nextActivity();
                        CreateSDKApplication.INTER_SHOWN = false;
                        Log.d("TAG", "The ad failed to show.");

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Marks the interstitial as on screen in the application-wide flag while
                        // it is displayed.
                        CreateSDKApplication.INTER_SHOWN = true;
                        Log.d("TAG", "The ad was shown.");

                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Closes any loading dialog so a failed load does not leave it over the editor.
                nextActivity();
                CreateSDKApplication.INTER_SHOWN = false;
                Log.e("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }


    /**
     * Prepares the native-ad popup: the popup image is square with sides 1.1 times the sticker
     * icon's width, so a 100 px icon gives 110 x 110. The container starts invisible and the scale
     * animation is set to repeat without end.
     */
    private void initNativeAdvanced() {
        stickerView = findViewById(R.id.sticker_view);

        layoutContainer = findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker);
        LinearLayout.LayoutParams popUpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popUpParams.width = (int) ((largeIcon.getWidth()) * 1.1);
        popUpParams.height = (int) ((largeIcon.getWidth()) * 1.1);
        popUpImageView.setLayoutParams(popUpParams);


        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);

        animation.setRepeatCount(Animation.INFINITE);


    }

    /**
     * Finds the toolbar and gallery views, inflates frameInflateLayout into Inflatelayout and
     * collects the slot layouts and frame layer from it; the frame gallery starts visible with its
     * icon highlighted.
     */
    void initViews() {
        Inflatelayout = findViewById(R.id.Inflatelayout);
        Pipframe_gallery = findViewById(R.id.Pipframe_gallery);
        BackgroundGallery = findViewById(R.id.BackgroundGallery);
        mainframelayout = findViewById(R.id.mainframelayout);
        squareImageview = findViewById(R.id.squareImageview);

        save = findViewById(R.id.save);

        Pipframe_image = findViewById(R.id.Pipframe_image);
        ChangeBackground_image = findViewById(R.id.ChangeBackground_image);
        Sticker_image = findViewById(R.id.Sticker_image);
        Mirror_image = findViewById(R.id.Mirror_image);
        Text_image = findViewById(R.id.Text_image);

        // Add frame inflate layout to Inflatelayout
        LayoutInflater layoutInflater = getLayoutInflater();
        // mainframelayout is passed only so the inflated root gets layout params; attachToRoot is
        // false because the view is added to Inflatelayout instead.
        final View v = layoutInflater.inflate(frameInflateLayout, mainframelayout, false);
        Inflatelayout.addView(v);

        // Sized from maskedFrameLayoutIds, so the number of slot layouts follows the subclass's
        // ids; a missing id leaves a null entry.
        maskedframelayouts = new MaskFrameLayout[maskedFrameLayoutIds.length];
        for (int s = 0; s < maskedframelayouts.length; s++) {
            maskedframelayouts[s] = v.findViewById(maskedFrameLayoutIds[s]);
        }

        // The layer whose background shows the frame picture over the photos.
        frameLayer = v.findViewById(frameLayerId);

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
     * Starts loading the intent's photos; everything that needs the photo views runs in the task's
     * multipleImageChosen.
     */
    void initFunction() {
        new GetResizedBitmaps().execute();
    }

    @Override
    public void stickerOnClick(int id) {
        Bitmap sticker = BitmapFactory.decodeResource(getResources(), id);
        AddBitmapOnFramelayout(this, sticker);

        Sticker_image.setBackgroundResource(R.drawable.sticker);
    }

    @Override
    public void onStickerSelected(Bitmap bitmap) {
        Toast.makeText(getApplicationContext(), "onstickerselect", Toast.LENGTH_SHORT).show();
        try {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);


            stickerView.enableAll(true);

            BitmapStickerIcon bitmapStickerIcon = new BitmapStickerIcon(bitmapDrawable, 17);
            stickerView.addSticker(bitmapStickerIcon);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void imageChosen(final Uri uri) {
        dismissDialog();
        if (uri != null) {

            try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r")) {
                Bitmap photo = BitmapFactory.decodeFileDescriptor(
                        pfd.getFileDescriptor(), null, new BitmapFactory.Options());
                if (photo != null) {
                    new GetImageAsync().execute(photo);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds one thumbnail per frame. Each item's id is set to its index, and the click handler
     * reads that id back. So pipFrameSmallImages, every array of maskImages and pipImages must
     * stay in the same order: index i uses mask2grid_(i+1)_1, mask2grid_(i+1)_2 and
     * pip2grid_(i+1)_1. Calling this again appends a second set, so onResume clears
     * Pipframe_gallery before rebuilding.
     */
    void setIconForPipGallery() {
        for (int i = 0; i < pipFrameSmallImages.length; i++) {
            // Inflated with no parent, so the tile has no layout params from a root; they are set
            // explicitly before it is added to the gallery.
            View convertView = getLayoutInflater().inflate(R.layout.pip_galleryinflate_layout, null);
            LinearLayout linearLayout = convertView.findViewById(R.id.pip_lookup_img);
            // The index stored as id is what the click handler reads back to choose the frame.
            linearLayout.setId(i);

            ImageView imageView = linearLayout.findViewById(R.id.purchasePip);

            linearLayout.setBackgroundResource(pipFrameSmallImages[i]);


            // Lock icons are shown only while dialog_flag is false; otherwise the icon view is
            // hidden for every tile.
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                // The items in lockedFrames are locked while dialog_flag is false; the click
                // handler below checks the same list.
                if (isLockedFrame(i)) {

                    imageView.setImageResource(R.drawable.subsicon);
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Pipframe_gallery.addView(convertView);


            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tile taps are ignored while the native ad popup is up.
                    if (IsNativeAdVisible) return;

                    try {
                        // The lock is checked again at tap time, so a subscription taken after the
                        // gallery was built unlocks tiles even before it is rebuilt.
                        if (isLockedFrame(v.getId()) && !msharedPreferences.getBoolean("dialog_flag", false)) {
                            view = subscriptionObj.getView();
                            subscriptionObj.setPurchasedDialog(true);
                            parentView.addView(view);
                        } else {
                            // For example, tapping tile 4 decodes mask2grid_5_1, mask2grid_5_2 and
                            // pip2grid_5_1.
                            applyFrame(v.getId());
                        }
                    } catch (Exception e) {
                        // Any exception while applying a frame is printed after a garbage
                        // collection is requested; the previous frame stays.
                        System.gc();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Linear search of lockedFrames; an empty array locks nothing.
     */
    private boolean isLockedFrame(int index) {
        for (int locked : lockedFrames) {
            if (locked == index) return true;
        }
        return false;
    }

    /**
     * Decodes the masks of frame index for every slot and its frame picture, and applies them.
     */
    void applyFrame(int index) {
        // One mask per slot; masks.length follows maskImages, so createPipCollage needs as many
        // slot layouts and photo views.
        Drawable[] masks = new Drawable[maskImages.length];
        for (int s = 0; s < masks.length; s++) {
            Bitmap mask = BitmapFactory.decodeResource(res, maskImages[s][index]);
            // Only the first two masks are kept in fields, for recycling when the editor is
            // closed.
            if (s == 0) tempBmp1 = mask;
            if (s == 1) tempBmp2 = mask;
            masks[s] = new BitmapDrawable(res, mask);
        }
        tempBmp3 = BitmapFactory.decodeResource(res, pipImages[index]);

        // The frame picture is wrapped as a drawable and used as the frame layer's background.
        createPipCollage(masks, new BitmapDrawable(res, tempBmp3));
    }


    /**
     * Applies a frame: each mask clips the photo view of its slot, and frame becomes the frame
     * background. Each photo view is removed from its layout before being added back, because a
     * View may have only one parent and addView throws for a view that still has one. views must
     * be set before the first call.
     */
    void createPipCollage(Drawable[] masks, Drawable frame) {

        // Each slot's mask is installed before the photo views are reattached below.
        for (int s = 0; s < maskedframelayouts.length; s++) {
            maskedframelayouts[s].setmDrawableMask(masks[s]);
        }
        // setBackgroundDrawable is the older name of setBackground; the frame picture fills the
        // layer.
        frameLayer.setBackgroundDrawable(frame);



        for (int s = 0; s < maskedframelayouts.length; s++) {
            // Clears the slot first so it holds only its one photo view, and removes that view
            // from this slot before it is added back.
            maskedframelayouts[s].removeAllViews();
            maskedframelayouts[s].addView(views[s]);
        }

    }

    /**
     * Builds the background tiles the same way as the frame tiles, with the index as id. Its lock
     * list is fixed in the code here and is not read from lockedFrames. Each call appends tiles,
     * so onResume clears BackgroundGallery before calling it again.
     */
    void setIconForChangeBackgoundGallery() {
        for (int i = 0; i < backgroundSmallImages.length; i++) {

            View convertView = getLayoutInflater().inflate(R.layout.pip_galleryinflate_layout, null);
            LinearLayout frameBackground = convertView.findViewById(R.id.pip_lookup_img);
            frameBackground.setId(i);
            ImageView imageView = frameBackground.findViewById(R.id.purchasePip);

            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                // Tiles 1, 3, 5, 7 and 13 show the subscription icon while dialog_flag is false.
                if (i == 1 || i == 3 || i == 5 || i == 7 || i == 13) {

                    imageView.setImageResource(R.drawable.subsicon);
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }

            frameBackground.setBackgroundResource(backgroundSmallImages[i]);

            frameBackground.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            BackgroundGallery.addView(convertView);

            frameBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (IsNativeAdVisible) return;

                    // The tile index chosen picks the gradient, for example tile 4 decodes
                    // gradiantbig4 and sets it as the full background.
                    switch (v.getId()) {
                        case 0:
                            // Tile 0 lets the user choose a photo, which is blurred and used as
                            // the background.
                            chooseImage();
                            break;
                        case 2:
                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig2));
                            break;

                        case 4:
                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig4));
                            break;

                        case 6:
                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig6));
                            break;

                        case 8:
                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig8));
                            break;

                        case 9:


                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig9));
                            break;
                        case 10:


                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig10));
                            break;
                        case 11:


                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig11));
                            break;
                        case 12:


                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig12));
                            break;
                        case 14:


                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig14));
                            break;
                        case 15:


                            squareImageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig15));
                            break;

                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 13:


                            // Locked tiles open the purchase view for non-subscribers; subscribers
                            // get gradiantbig of the same index.
                            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                                view = subscriptionObj.getView();
                                subscriptionObj.setPurchasedDialog(true);
                                parentView.addView(view);
                            } else {

                                switch (v.getId()) {

                                    case 1:


                                        Bitmap bcll = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig1);
                                        squareImageview.setImageBitmap(bcll);
                                        break;

                                    case 3:


                                        Bitmap bcll2 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig3);
                                        squareImageview.setImageBitmap(bcll2);
                                        break;

                                    case 5:
                                        Bitmap bcl5 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig5);
                                        squareImageview.setImageBitmap(bcl5);
                                        break;

                                    case 7:
                                        Bitmap bcl7 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig7);
                                        squareImageview.setImageBitmap(bcl7);
                                        break;

                                    case 13:
                                        Bitmap bcl13 = BitmapFactory.decodeResource(getResources(), R.drawable.gradiantbig13);
                                        squareImageview.setImageBitmap(bcl13);
                                        break;
                                }
                            }
                            break;
                    }

                }
            });


        }

    }

    /**
     * Reloads the banner once after it was clicked, rebuilds both galleries after a purchase and
     * hides the system bars again on Q and below; super.onResume runs last.
     */
    @Override
    protected void onResume() {
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (commonMethods.isConnectedToInternet()) {
                if (bannerPipEdit.equalsIgnoreCase("1")) {
                    switch (adNetwork) {
                        case "1":
                            if (adCilcked1) {
                                loadBannerAd();
                                adCilcked1 = false;
                            } break;
                        case "2":
                            if (adCilcked1) {
                                adsManager.showBanner(this, APPLOVIN_BANNER_AD_ID, banner_Container,
                                        shimmerFrameLayout);
                                adCilcked1 = false;
                            } break;
                        default:
                            break;
                    }
                }
            }
        }
        // When purchaseonResume is true, the purchase view is closed and both galleries are
        // rebuilt so their lock icons match dialog_flag; the flag is then cleared so this happens
        // only once.
        if (msharedPreferences.getBoolean("purchaseonResume", false)) {
            subscriptionObj.closePurchase();

            Pipframe_gallery.invalidate();
            // Galleries are emptied first because the set-up methods append tiles and would
            // otherwise double them.
            Pipframe_gallery.removeAllViews();
            BackgroundGallery.invalidate();
            BackgroundGallery.removeAllViews();
            setIconForPipGallery();
            setIconForChangeBackgoundGallery();

            editor.putBoolean("purchaseonResume", false);
            editor.apply();
        }

        // Q and below lose the hidden state of the bars when the activity resumes, so they are
        // hidden again here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            commonMethods.hideSystemBars1(this);
        }

        super.onResume();
    }

    // OnBackPressedCallback instance
    private OnBackPressedCallback backCallback;

    /**
     * Loads the photos passed in imagePathList, one per slot. doInBackground only hands the list to
     * ImageCamPicker; the work continues in multipleImageChosen, which closes the progress dialog.
     */
    class GetResizedBitmaps extends AsyncTask<String, Void, String> implements ImageCamPickCallback.MultipleImagePick {

        /**
         * A dialog of its own, separate from the activity's dialog field, so dismissDialog does
         * not close it.
         */
        ProgressDialog dialog = new ProgressDialog(EditorActivity_2Grid.this);
        ImageCamPicker imageCamPickerObj = new ImageCamPicker(getApplicationContext(), EditorActivity_2Grid.this);

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread and reads the path list from the intent again, so it
            // decodes the same list that onCreate checked.
            imageCamPickerObj.handleImageRequestTestMultiple1(getIntent().getStringArrayListExtra("imagePathList"));
            imageCamPickerObj.setImagePickerCallback(this);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Not cancellable, so the user cannot touch the editor before the photo views exist.
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        public void multipleImageChosen(ArrayList<String> filePaths) {
            dialog.dismiss();
            Bitmap[] resizedBitmaps = new Bitmap[maskImages.length];
            boolean allLoaded = true;
            for (int s = 0; s < resizedBitmaps.length; s++) {
                try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(Uri.parse(filePaths.get(s)), "r")) {
                    resizedBitmaps[s] = BitmapFactory.decodeFileDescriptor(
                            pfd.getFileDescriptor(), null, new BitmapFactory.Options());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Stays true only if every slot decoded, for example a second photo that fails to
                // open makes it false.
                allLoaded = allLoaded && resizedBitmaps[s] != null;
            }


            // All photos are required. A missing file only logs and leaves its bitmap null; in
            // that case the activity shows a toast and finishes.
            if (allLoaded) {
                views = new View[resizedBitmaps.length];
                for (int s = 0; s < views.length; s++) {
                    // Each photo view draws its bitmap with its own pan, zoom and rotation inside
                    // the slot's mask.
                    views[s] = new SandboxView(context, resizedBitmaps[s]);
                }

                // positionOfImageInGrid selects the starting frame. It must be below the length
                // of the parallel arrays (10 here); a larger value throws
                // ArrayIndexOutOfBoundsException.
                applyFrame(positionOfImageInGrid);

                // The galleries are built only once all photos are loaded, because their click
                // handlers call createPipCollage, which needs the photo views.
                setIconForPipGallery();
                setIconForChangeBackgoundGallery();

                // The background is the first photo, cropped to a square and blurred.
                new GetImageAsync().execute(resizedBitmaps[0]);
            } else {
                Toast.makeText(context, getResources().getString(R.string.image_not_supported), Toast.LENGTH_SHORT).show();
                finish();
            }


        }

    }

    /**
     * Crops a photo to a centred square and blurs it on a worker thread, then shows it as the
     * background on the main thread.
     */
    private class GetImageAsync extends AsyncTask<Bitmap, Void, Bitmap> {


        @Override
        protected Bitmap doInBackground(Bitmap... params) {


            Bitmap resizedBitmap = cropToSquare(params[0]);
            // FastBlur works on the square crop so the blurred background matches the square
            // editing area.
            Bitmap blurredPhoto = new FastBlur().fastblur(resizedBitmap, 35);

            return blurredPhoto;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Closes the progress dialog opened for a background picked below Q; when none was
            // opened this does nothing.
            dismissDialog();
            if (bitmap != null) {
                squareImageview.setImageBitmap(bitmap);
            } else {
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            }
            // The custom toast is shown whether or not the blur produced a bitmap.
            new Util().customToast(EditorActivity_2Grid.this);

        }

    }

    /**
     * Takes the largest centred square. For example, 1200 x 800 gives a side of 800, cropW 200 and
     * cropH 0, so columns 200 to 999 are kept; 800 x 1200 gives cropW 0, cropH 200 and keeps rows
     * 200 to 999. A square input is returned at its full size.
     */
    private Bitmap cropToSquare(Bitmap scanedBitmap) {

        int width = scanedBitmap.getWidth();

        int height = scanedBitmap.getHeight();

        int newWidth = (height > width) ? width : height;

        // When the image is taller, height - (height - width) equals width, so the crop is always
        // square.
        int newHeight = (height > width) ? height - (height - width) : height;

        int cropW = (width - height) / 2;

        // Negative offsets come from the shorter side and are set to 0, since no crop is needed
        // along it.
        if (cropW < 0) {
            cropW = 0;
        }

        int cropH = (height - width) / 2;

        if (cropH < 0) {
            cropH = 0;
        }
        scanedBitmap = Bitmap.createBitmap(scanedBitmap, cropW, cropH,

                newWidth, newHeight);

        return scanedBitmap;

    }


    /**
     * Crop used for the image saved on Q and above: a square of the shorter side minus 10 px. For
     * a 1080 x 1080 editing area cropW is 0, so the result is 1070 x 1070 taken from (0, 0),
     * dropping 10 px from the right and bottom edges.
     */
    private Bitmap cropToSquare2(Bitmap scanedBitmap) {
        int width = scanedBitmap.getWidth();
        int height = scanedBitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width) ? height - (height - width) : height;
        Log.e("new", "newHeight:" + newHeight);
        Log.e("new", "newWidth:" + newWidth);

        int cropW = (width - height) / 2;
        Log.e("new", "cropW:" + cropW);

        if (cropW < 0) {
            cropW = 0;
        }

        int cropH = (height - width) / 2;
        Log.e("new", "cropH:" + cropH);

        // Takes 10 px off each side length, so the crop stays within the source bitmap when both
        // offsets are 0.
        newWidth = newWidth - 10;

        newHeight = newHeight - 10;

        // the horizontal offset is used for both axes
        scanedBitmap = Bitmap.createBitmap(scanedBitmap, cropW, cropW, newWidth, newHeight);

        return scanedBitmap;
    }

    /**
     * Renders one line of text into a bitmap just large enough for it. With ascent -37.1 and
     * descent 9.8 the baseline is at y 37.1 and the height is 47; the width is the measured text
     * width rounded. Empty text measures 0 and returns null.
     */
    private Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Drawing at y = |ascent| puts the top of the tallest glyphs at the top of the bitmap.
        float baseline = Math.abs(paint.ascent()); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);

        if (width == 0) {
            return null;
        }
        // ARGB_8888 keeps the area around the glyphs transparent when the text is placed over the
        // collage.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Creates a new dialog each time and replaces the field, so dismissDialog closes the latest
     * one.
     */
    private void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();
    }

    /**
     * Safe to call when no dialog has been shown; it is called from imageChosen and GetImageAsync.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The dialog stays up until imageChosen or GetImageAsync dismisses it.
            showDialog();
            ImageCamPicker imageCamPickerObj = new ImageCamPicker(this, this);
            String path = data.getStringExtra("NewImagePath");
            // ImageCamPicker processes the chosen path and reports back through imageChosen, since
            // this activity is the registered callback.
            imageCamPickerObj.handleImageRequestIntentMultiple(path);

            imageCamPickerObj.setImagePickerCallback(this);

        } else if (requestCode == OPEN_SHAREKIT_REQUEST_CODE) {
            // Resetting to 0 lets the 10-second save guard in onClick pass at once after returning
            // from sharing.
            mLastClickTime = 0;
            save.setBackgroundResource(R.drawable.save);
            return;
        } else if (requestCode == REQUEST_FOR_TEXT) {
            // The text icon is reset whether the text editor returned a result or was cancelled.
            Text_image.setBackgroundResource(R.drawable.text);

            if (resultCode == RESULT_OK) {
                getText(data);
            }
        } else if (requestCode == REQUEST_FOR_STICKER) {
            if (data != null) {
                // The sticker arrives as encoded image bytes and is added at its natural size.
                byte[] Bytearray = data.getByteArrayExtra("stickerImage");
                Bitmap bitmap = BitmapFactory.decodeByteArray(Bytearray, 0, Bytearray.length);
                addStickers(bitmap, "stickers");
            }
        }
    }

    /**
     * Builds text clip art from the text editor's result: the text, an asset path for the font
     * (Typeface.DEFAULT when absent), a size and a colour.
     */
    private void getText(Intent data) {
        String text = null;
        Typeface typeface = null;
        int textSize = 0;
        int textColor = 0;


        if (data != null) {

            text = data.getExtras().getString("text");

            if (data.getExtras().getString("typeface") == null) {
                typeface = Typeface.DEFAULT;

            } else {
                typeface = Typeface.createFromAsset(getAssets(), data.getExtras().getString("typeface"));

            }

            textSize = data.getExtras().getInt("textsize");
            textColor = data.getExtras().getInt("textcolor");

            // A colour of 0 is fully transparent, so it is treated as unset and replaced with
            // black.
            if (textColor == 0)
                textColor = Color.BLACK;
        }

        Bitmap textbitmap = textAsBitmap(text, textSize, textColor, typeface);

        // Empty text yields no bitmap, so nothing is added.
        if (textbitmap != null) addStickers(textbitmap, "text");
    }

    /**
     * Adds a bitmap as movable clip art on the editing area; text is given extra room so it can be
     * scaled, for example a 1080 x 2340 screen adds 216 px to the width and 390 px to the height.
     */
    private void addStickers(Bitmap bitmap, String stickerType) {
        int aditionalWidth = 0, aditionalHeight = 0;//For Resizing textBitmap


        if (stickerType == "text") //aditionalWidth,aditionalHeight for scalling bitmap
        {
            aditionalWidth = screenDisplay.getWidth() / 5;
            aditionalHeight = screenDisplay.getHeight() / 6;
        }


        // Added to mainframelayout so the clip art is part of the captured image when saving.
        ca = new ClipArt(this, bitmap, bitmap.getWidth() + aditionalWidth, bitmap.getHeight() + aditionalHeight, true);
        mainframelayout.addView(ca);
        // Each clip art gets the next id from count.
        ca.setId(count++);
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a piece deselects every clip art on the editing area.
                disableall();
            }
        });
    }

    /**
     * Saves the editing area and opens the share screen with the saved uri, or shows a toast when
     * no uri was produced.
     */
    private class SaveImageAsync extends AsyncTask<String, Void, Uri> {
        ProgressDialog dialog = new ProgressDialog(EditorActivity_2Grid.this);
        File savedFile;

        @Override
        protected void onPreExecute() {
            dialog.setCancelable(false);
            dialog.setMessage("Loading your image...");
            dialog.show();
        }

        @Override
        protected Uri doInBackground(String... params) {
            Uri uri;
            // Q and above insert into MediaStore; older versions write a PNG directly under the
            // external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Bitmap bitmap = getBitmapFromView(mainframelayout);
                // A random UUID name keeps each save from overwriting an earlier one.
                String imageName = UUID.randomUUID().toString();
                Bitmap croppedBitmap = cropToSquare2(bitmap);


                uri = saveImagetoGallery(FOLDER_NAME, croppedBitmap, imageName);
            } else {
                String imageName = UUID.randomUUID().toString() + ".png";
                // The file is written from the layout's drawing cache; the same path is rebuilt
                // below to check the result.
                saveFrameLayout(mainframelayout, Environment.getExternalStorageDirectory() + "/" + FOLDER_NAME + "/" + imageName);
                savedFile = new File(Environment.getExternalStorageDirectory() + "/" + FOLDER_NAME + "/" + imageName);

                // The media scan makes the new file visible to gallery apps; its completion is not
                // awaited.
                MediaScannerConnection.scanFile(context, new String[]{savedFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // A write that failed deletes its file, so a missing file here means the save
                // failed.
                if (savedFile.exists()) {
                    uri = Uri.fromFile(savedFile);
                } else {
                    uri = null;
                }
            }
            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            dialog.dismiss();
            // Requests a collection after the large capture bitmaps are no longer needed.
            System.gc();
            if (uri != null) {
                opensharekit(uri);
            } else {
                Toast.makeText(getApplicationContext(), "Problem while saving image", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Writes the layout's drawing cache as a PNG to mImagePath, creating the folder first. Errors
     * are swallowed after the partial file is deleted, and the drawing cache is destroyed in every
     * case.
     */
    public Bitmap saveFrameLayout(FrameLayout v, String mImagePath) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();

        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + FOLDER_NAME + File.separator);
            file.mkdirs();

            try (FileOutputStream out = new FileOutputStream(mImagePath)) {
                // PNG is lossless, so the quality value 100 is ignored by compress.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }


        } catch (Exception e) {
            new File(mImagePath).delete();
        } finally {
            v.destroyDrawingCache();
        }
        System.gc();
        return bitmap;
    }

    /**
     * Opens the share screen for a saved image, first trying to show an interstitial. Subscribers,
     * a mediator preference other than "1", no connection or an ad that is not ready all go
     * straight to the share screen. AdMob waits 2 seconds, starts the share screen and shows the
     * ad over it; AppLovin waits 2 seconds, fades in an overlay, shows the ad and starts the share
     * screen when it closes or fails.
     */
    private void opensharekit(Uri saveUri) {

        Intent shareIntent = new Intent(EditorActivity_2Grid.this, Photoshare.class);
        shareIntent.setData(saveUri);
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (interPipSelectShareMediator.equalsIgnoreCase("1")) {
                if (commonMethods.isConnectedToInternet()) {
                    String adIdToCheck;
                    switch (adNetwork){
                        case "2":
                            // AppLovin is checked against its own unit id; every other network
                            // value is checked against the AdMob id.
                            adIdToCheck = APPLOVIN_INTER_AD_ID;
                            break;

                        default:
                            adIdToCheck = INTER_PIP_SELECT_MEDIATOR_AD_ID;
                            break;

                    }

                    boolean adReady = false;

                    if (adNetwork.equals("1")) {
                        // For AdMob: the id must be valid and the ad loaded
                        adReady = isAdIdValid(adIdToCheck) && mInterstitialAd != null;
                    } else {
                        // For others: the ad unit id must be set
                        adReady = adIdToCheck != null && !adIdToCheck.trim().isEmpty();
                    }

                    if (adReady) {
                        showLoadingAdDialog();
                        switch (adNetwork) {


                            case "1":
                                // Set before the delay, so the application sees an interstitial in
                                // progress during the 2-second wait.
                                CreateSDKApplication.INTER_SHOWN = true;
                                // Delay of 2 seconds (2000 ms)
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The share screen starts first and the interstitial is
                                        // then shown on top of it, so closing the ad lands on the
                                        // share screen.
                                        startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                        if (mInterstitialAd != null) {
                                            mInterstitialAd.show(EditorActivity_2Grid.this);

                                        } else {

                                            // With no ad left to show, the flag is cleared and the
                                            // loading dialog closed; the share screen is already
                                            // open.
                                            CreateSDKApplication.INTER_SHOWN = false;
                                            dismissAdDialog();
                                        }
                                    }
                                    }, 2000); // 2 seconds delay
                                break;



                            case "2":
                                // Only when an AppLovin ad is available; after a failed load or a
                                // closed ad the share screen opens at once.
                                if (!appLovinInterAdShown) {
                                    // Delay of 2 seconds (2000 ms)
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Check if the activity is finishing to avoid crash
                                            if (isFinishing()) {
                                                // A finishing activity only closes the dialog and
                                                // does not open the share screen.
                                                dismissAdDialog();
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                return;
                                            }

                                            // The overlay fades in over 100 ms and covers the
                                            // editor while the ad opens.
                                            View overlay = findViewById(R.id.transitionViewExc6);

                                            if (overlay != null) {
                                                overlay.setVisibility(View.VISIBLE);
                                                overlay.setAlpha(0f); // Initial alpha

                                                // Animate alpha from 0f to 1f over 100ms
                                                overlay.animate()
                                                        .alpha(1f)
                                                        .setDuration(100)
                                                        .start();
                                            }

                                            adsManager.showInterAd(new AppLovinInterAdMananger.AppLovinShowCallback() {
                                                @Override
                                                public void onAdShown() {
                                                    // The loading dialog is dismissed 300 ms after the
                                                    // ad appears, behind the full-screen ad.
                                                    CreateSDKApplication.INTER_SHOWN = true;

                                                    // Dismiss dialog after 300 ms inside onAdShown
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissAdDialog();
                                                        }
                                                    }, 300); // 300 ms delay
                                                }

                                                @Override
                                                public void onAdClosed() {
                                                    CreateSDKApplication.INTER_SHOWN = false;
                                                    dismissAdDialog();
                                                    // Marks the ad as used, so later saves open the
                                                    // share screen without trying AppLovin again.
                                                    appLovinInterAdShown = true;
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The overlay is kept for 2 seconds after closing,
                                                            // covering the editor while the share screen slides
                                                            // in.
                                                            if (overlay != null) {
                                                                overlay.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }, 2000);
                                                    startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                }

                                                @Override
                                                public void onAdFailed() {
                                                    // A failed show keeps the ad eligible for the next
                                                    // save and goes on to the share screen.
                                                    appLovinInterAdShown = false;
                                                    CreateSDKApplication.INTER_SHOWN = false;
                                                    dismissAdDialog();
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (overlay != null) {
                                                                overlay.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }, 2000);
                                                    startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                }
                                            });
                                        }
                                    }, 2000); // 2 seconds delay
                                } else {
                                    startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    dismissAdDialog();
                                }
                                break;

                            default:
                                startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                dismissAdDialog();
                                break;

                        }
                    } else {
                        startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        dismissAdDialog();
                    }

                } else {
                    startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    dismissAdDialog();
                }

            } else {
                startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                dismissAdDialog();
            }

        } else {
            startActivityForResult(shareIntent, OPEN_SHAREKIT_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            dismissAdDialog();
        }

    }

    /**
     * Accepts only a whole string of "ca-app-pub-", 16 digits, a slash and 10 digits, so
     * surrounding spaces or a shorter id fail.
     */
    private boolean isAdIdValid(String adId) {

        return adId != null && !adId.trim().isEmpty() && adId.matches("ca-app-pub-\\d{16}/\\d{10}");  // AdMob ad unit id format
    }

    /**
     * Closes the loading dialog only when it is showing; an IllegalArgumentException, thrown when
     * the dialog's window is no longer attached, is logged instead of crashing.
     */
    private void dismissAdDialog() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            try {
                loadingdialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Log the error or handle it as needed
                Log.e("DismissDialog", "Error dismissing dialog: " + e.getMessage());
            }
        }
    }

    /**
     * Shows a full-screen dialog with a transparent background and the text "Loading ad"; it is
     * cancellable, so back closes it.
     */
    public void showLoadingAdDialog() {


        Log.e("TAG", "showLoadingAdDialog");

        loadingdialog = new Dialog(this, R.style.PhotoEditorTheme);

        try {
            // A missing window is caught here, so only the background colour is skipped.
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingdialog.setContentView(R.layout.loading_ad);
        final TextView textView = loadingdialog.findViewById(R.id.textloading);
        textView.setText("Loading ad");
        loadingdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(true);
        loadingdialog.show();
    }

    /**
     * Only closes the loading dialog; the share screen has already been started before the AdMob
     * ad is shown.
     */
    private void nextActivity() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
    }

    /**
     * Draws the view at its current size into a new bitmap; a view not yet laid out has size 0,
     * for which createBitmap throws IllegalArgumentException.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }


    /**
     * Inserts a JPEG into Pictures/<folderName> through MediaStore and returns its uri. If the
     * insert returns null, or opening or writing the file fails, the exception is logged and null
     * is returned. Below Q nothing is written and null is returned.
     */
    @SuppressLint("NewApi")
    private Uri saveImagetoGallery(String folderName, Bitmap imageToSave, String fileName) {
        Uri saveUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
                saveUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // requireNonNull turns a failed insert into an exception, which the catch below
                // turns into a null result.
                FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(saveUri));
                imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Objects.requireNonNull(fos).close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveUri = null;
        }
        return saveUri;
    }

    /**
     * Deselects every ClipArt child of the editing area; other children are skipped.
     */
    public void disableall() {
        for (int j = 0; j < mainframelayout.getChildCount(); j++) {
            if (mainframelayout.getChildAt(j) instanceof ClipArt) {
                ((ClipArt) mainframelayout.getChildAt(j)).disableAll();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (IsNativeAdVisible) return;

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

            // The sticker fragment is replaced each time, so only one is held in
            // stickerFragmentHolder.
            StickerFragment frg = new StickerFragment();
            frg.setOnStickerGridClickListner(this);

            getFragmentManager().beginTransaction().replace(R.id.stickerFragmentHolder, frg, "stickerFragment").commit();

            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.stickergreen);
            Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
            Text_image.setBackgroundResource(R.drawable.text);
            save.setBackgroundResource(R.drawable.save);
        }


        if (v.getId() == R.id.Mirror_btn) {

            if (flipcount == 0) {
                // A scaleX of -1 mirrors the frame, masks and photos together; tapping again
                // restores scaleX 1.
                Inflatelayout.setScaleX(-1);
                flipcount++;
            } else {
                Inflatelayout.setScaleX(1);
                flipcount--;
            }

            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.sticker);
            Mirror_image.setBackgroundResource(R.drawable.mirrorgreen);
            Text_image.setBackgroundResource(R.drawable.text);
            save.setBackgroundResource(R.drawable.save);
        }

        if (v.getId() == R.id.Text_btn) {


            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.sticker);
            Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
            Text_image.setBackgroundResource(R.drawable.textgreen);
            save.setBackgroundResource(R.drawable.save);

            disableall();
            // The result returns through onActivityResult with REQUEST_FOR_TEXT and becomes text
            // clip art.
            startActivityForResult(new Intent(this, TextActivity.class), REQUEST_FOR_TEXT);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }


        if (v.getId() == R.id.save) {
            Pipframe_image.setBackgroundResource(R.drawable.pipframe);
            ChangeBackground_image.setBackgroundResource(R.drawable.changebackground);
            Sticker_image.setBackgroundResource(R.drawable.sticker);
            Mirror_image.setBackgroundResource(R.drawable.mirror_normal);
            Text_image.setBackgroundResource(R.drawable.text);
            save.setBackgroundResource(R.drawable.savegreen);


            // Taps within 10 seconds of the last accepted save are ignored, though the save icon
            // still turns green. For example, a save at 5 s blocks a tap at 12 s (7 s later) but
            // accepts one at 16 s.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 10000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Deselects the clip art first so no selection handles appear in the saved image.
            disableall();
            new SaveImageAsync().execute();
        }
    }


    /**
     * Binds a native ad's headline, body, call to action, icon and media to the popup layout. The
     * media view is a third of the screen height, for example 780 px on a 2340 px screen; the
     * close button empties and hides the container and clears IsNativeAdVisible.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        VideoController.VideoLifecycleCallbacks videoLifecycleCallbacks =
                new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                };


        vc.setVideoLifecycleCallbacks(videoLifecycleCallbacks);

        int height = context.getResources().getDisplayMetrics().heightPixels;
        MediaView mediaView = adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.height = (int) (height / 3.0f);
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_app_icon));

        adView.findViewById(com.bramerel.sharekit.R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutContainer.removeAllViews();
                layoutContainer.setVisibility(View.GONE);

                IsNativeAdVisible = false;
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Ads without an icon hide the icon view instead of showing an empty one.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is set and filled, so the ad is registered with the
        // finished view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Sends the event to the slot's photo view when it holds one, otherwise to the slot layout
     * itself.
     */
    private void dispatchEventToView(FrameLayout targetLayout, MotionEvent event) {
        if (targetLayout.getChildAt(0) instanceof SandboxView) {
            targetLayout.getChildAt(0).dispatchTouchEvent(event);
        } else {
            targetLayout.dispatchTouchEvent(event);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (maskedframelayouts[1].getChildCount() > 0) {
            if (maskedframelayouts[1].getChildAt(0) instanceof SandboxView) {
                dispatchEventToView(maskedframelayouts[0], event);
            }
        }
        return false;
    }


    /**
     * Back first closes an open purchase view; otherwise it finishes the editor and releases the
     * decoded masks, the photo views and the drawables of the whole view tree.
     */
    private void onBackPressedLogic() {
        if (subscriptionObj.isPurchasedDialogShown()) {
            subscriptionObj.closePurchase();
        } else {
            finish();
            // Finish runs before the cleanup, so the exit animation starts while resources are
            // released.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            clearBitmap(tempBmp1);
            clearBitmap(tempBmp2);
            views = null;
            // Walks the whole view tree from the root, clearing drawable callbacks and removing
            // children.
            unbindDrawables(findViewById(R.id.parent));
            System.gc();
        }
    }

    /**
     * Recycling a bitmap twice throws, so recycled and null bitmaps are skipped.
     */
    private void clearBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Clears each background's callback so drawables no longer point at views, then empties every
     * ViewGroup bottom-up. AdapterView subclasses throw UnsupportedOperationException from
     * removeAllViews, which is ignored.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException ignored) {
            }
        }
    }

    /**
     * Returns true if any network reports CONNECTED; a missing service or any exception returns
     * false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Adds a bitmap as movable clip art at its natural size; a null bitmap is ignored.
     */
    public void AddBitmapOnFramelayout(Context context, Bitmap bitmap) {
        if (bitmap != null) {
            screenDisplay.getHeight();

            ca = new ClipArt(this, bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            mainframelayout.addView(ca);
            ca.setId(count++);
            ca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clip art taps are ignored while the native ad popup is up; otherwise every
                    // piece is deselected.
                    if (IsNativeAdVisible) return;
                    disableall();
                }
            });
        }
    }

    /**
     * Alternative banner set-up: when connected the shimmer runs while the ad loads; when offline
     * the bottom strip is aligned to the parent bottom and the banner is hidden, though an AdView
     * is still created and loaded.
     */
    private void loadBannerChooseIamge(ShimmerFrameLayout shimmerFrameLayout) {
        if (banner_all.equals("2")) {
            if (isConnectedToInternet()) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
            } else {
                shimmerFrameLayout.setVisibility(View.GONE);
                LinearLayout bottomStrip = findViewById(R.id.Bottomstrip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomStrip.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.Bottomstrip);
                bottomStrip.setLayoutParams(layoutParams);
                banner_Container.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.GONE);
            }
            banner_frame = new AdView(this);
            banner_frame.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
            AdSize adSize = getAdSize();
            banner_frame.setAdSize(adSize);
            banner_Container.addView(banner_frame);

            // collapsible banner
            Bundle extras = new Bundle();
            // The "collapsible" extra with "bottom" asks AdMob for a collapsible banner anchored
            // at the bottom.
            extras.putString("collapsible", "bottom");
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            banner_frame.loadAd(adRequest);
            banner_frame.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                }
            });
            banner_frame.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The shimmer placeholder is stopped and hidden once the banner has loaded.
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            });
        } else {
            if (isConnectedToInternet()) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
            } else {
                LinearLayout bottomStrip = findViewById(R.id.Bottomstrip);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomStrip.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.Bottomstrip);
                bottomStrip.setLayoutParams(layoutParams);
                banner_Container.setVisibility(View.GONE);
                shimmerFrameLayout.setVisibility(View.GONE);
            }
            banner_frame = new AdView(this);
            banner_frame.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
            AdSize adSize = getAdSize();
            banner_frame.setAdSize(adSize);
            banner_Container.addView(banner_frame);
            AdRequest adRequest = new AdRequest.Builder().build();
            banner_frame.loadAd(adRequest);
            banner_frame.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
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
     * Photo view for one slot: draws its bitmap with its own position, scale and rotation, moved
     * with one finger and pinched or rotated with two. Touches on transparent parts of its slot's
     * mask are passed on.
     */
    public class SandboxView extends View
            implements View.OnTouchListener
    {
        private Matrix transform = new Matrix();
        private Vector2D position = new Vector2D();

        /**
         * The bitmap's own size, used to centre the bitmap on its position when drawing.
         */
        private final int width;
        private final int height;
        private float scale = 1.0f;
        private float angle = 0.0f;

        private final Bitmap bitmap;
        public TouchManager touchManager = new TouchManager(2);
        Paint paint;
        private boolean isInitialized = false;
        private Vector2D vca = null, vcb = null;
        private Vector2D vpa = null, vpb = null;

        /**
         * A null bitmap throws here, so callers must pass decoded bitmaps.
         */
        public SandboxView( Context context, Bitmap bitmap ){
            super( context );
            this.bitmap = bitmap;
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            setOnTouchListener( this );
            paint = new Paint();
            // Filtering, anti-aliasing and dithering smooth the bitmap when it is drawn scaled or
            // rotated.
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);

        }

        @Override
        protected void onDraw( Canvas canvas ){
            super.onDraw( canvas );
            // The view size is not known in the constructor, so the bitmap is centred on the first
            // draw, for example at (270, 270) in a 540 x 540 slot.
            if(!isInitialized) {
                int width  = getWidth();
                int height = getHeight();

                position.set(width / 2, height / 2);
                isInitialized = true;
            }

            // Moves the bitmap's centre to the origin, rotates, scales, then moves it to position.
            // A 1000 x 800 bitmap at scale 0.5, angle 0 and position (270, 270) is drawn from (20,
            // 70) to (520, 470).
            transform.reset();

            transform.postTranslate(-width / 2.0f, -height / 2.0f);
            transform.postRotate( getDegreesFromRadians(angle ) );
            transform.postScale(scale, scale);
            transform.postTranslate(position.getX(), position.getY());
            canvas.drawBitmap(bitmap, transform, paint);

        }

        private float getDegreesFromRadians( float angle ){
            // Converts the stored angle in radians for Matrix.postRotate, which takes degrees, for
            // example pi / 2 gives 90.
            return (float) ( 180.0 * angle / Math.PI );
        }

        @Override
        public boolean onTouch( View v, MotionEvent event ){

            if (IsNativeAdVisible) return false;
            // Touching a photo deselects all clip art.
            disableall();

            // A touch outside the view or on a transparent pixel of this photo's own mask returns
            // false without consuming the event, so it goes on to the photo of the slot below.
            // Only the visible, masked part of a photo can be moved.
            positionX = (int) event.getX();
            positionY = (int) event.getY();
            if(positionX > 0 && positionY > 0 && positionX < v.getWidth() && positionY < v.getHeight()) {
                if(((MaskFrameLayout) v.getParent()).getMaskBitmap().getPixel(positionX, positionY) == Color.TRANSPARENT) {
                    return false;
                }
            } else {
                return false;
            }

            // Point references are cleared each event and filled again only for the fingers
            // currently pressed.
            vca = null;
            vcb = null;
            vpa = null;
            vpb = null;

            try {
                touchManager.update(event);
                if (touchManager.getPressCount() == 1) {

                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    // With one finger the bitmap moves by that finger's movement since the last
                    // event.
                    position.add(touchManager.moveDelta(0));

                } else if (touchManager.getPressCount() == 2) {

                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    vcb = touchManager.getPoint(1);
                    vpb = touchManager.getPreviousPoint(1);

                    Vector2D newVector = touchManager.getVector(0, 1);
                    Vector2D oldVector = touchManager.getPreviousVector(0, 1);
                    float newLength = newVector.getLength();
                    float oldLength = oldVector.getLength();

                    // Scales by the ratio of finger distances, for example a spread from 200 px to
                    // 300 px multiplies scale by 1.5; a previous distance of 0 is skipped so no
                    // division by zero occurs.
                    if (oldLength != 0) scale *= (newLength / oldLength);

                    float newAngle = Vector2D.getSignedAngleBetween(newVector, oldVector);
                    // The angle changes by the signed angle Vector2D reports between the new and
                    // previous finger vectors.
                    angle -= newAngle;
                }
                // Redraws with the new position, scale and angle.
                invalidate();
            }

            catch (Throwable e) {
            }


            // The event is consumed once it passes the mask check, so later moves of the same
            // gesture keep coming to this view.
            return true;
        }
    }


}
