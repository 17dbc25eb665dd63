/*
 * Shows the picture passed in as the intent's data URI, lets the user lay text and sticker
 * overlays on it, then captures the composed frame, saves it as an image and opens the sharing
 * screen with that image's URI. onCreate decodes the incoming image and deletes its source, sizes
 * the overlay container to the drawn image, and reads shared preferences to decide whether to
 * preload an AdMob or AppLovin interstitial and show a banner. Text and sticker results arrive
 * through onActivityResult and become ClipArt children of mFrameLayout, which disableall walks to
 * deselect. The share button saves the frame, may show the preloaded interstitial behind a loading
 * dialog, and launches Photoshare once the ad closes or fails.
 */
package com.evnonex.instapicframe;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.window.OnBackInvokedDispatcher;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.CreateSDKApplication;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.imagepicking.ImageCamPicker;
import com.out.multitouch.ClipArt;
import com.evnonex.global.stickers.ui.MainStickerActivity;
import com.evnonex.global.stickers.ui.TextActivity;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.HelperFunctionKt;
import com.bramerel.sharekit.Photoshare;
import com.bramerel.sharekit.RemoteConfigParser;
import com.bramerel.sharekit.applovin.AppLovinAdsManager;
import com.evnonex.pipcollage.util.UtilAds;
import com.bramerel.sharekit.applovin.AppLovinInterAdMananger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

/**
 * Implements OnTouchListener only so that stickertextLay can consume touches through onTouch,
 * which returns true for every event.
 */
public class ShareActivity extends Activity implements OnTouchListener {
    private Context mContext;
    private int mCurrentApiVersion;
    private RelativeLayout stickertextLay;
    private TextView mAddTextView, mStickerTextView, mTopTextView, mShareTextView;
    private DisplayMetrics mDisplayMetrics;

    /**
     * Matched against the clicked view's tag in shreStkrTxtClick, so a button's tag must parse to
     * 600 or 601 for it to do anything.
     */
    private final int ADD_TEXT = 600;
    private final int ADD_STICKER = 601;
    private final int SHARE_FRAME = 602;

    /**
     * count gives each added ClipArt a sequential view id, starting at 0 and growing by one per
     * overlay; mWidth and mHeight are the screen size in pixels, read once in onCreate.
     */
    private int mHeight, mWidth, count = 0;
    private final String INTENT_FINAL_IMAGE_URI = "final_img_path";

    /**
     * Request codes for startActivityForResult; only REQUEST_FOR_TEXT and REQUEST_FOR_STICKER have
     * branches in onActivityResult, so results from Photoshare reach the default branch and are
     * ignored.
     */
    private final int REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT = 30;
    private final int REQUEST_FOR_TEXT = 1;
    private final int REQUEST_FOR_STICKER = 8;
    /**
     * mBitmap holds the decoded source picture and mTextImage the most recent text bitmap;
     * onDestroy recycles each of the three that is still live.
     */
    private Bitmap mFinalBitmap = null, mBitmap = null, mTextImage = null;
    private ImageView mImageView;
    private ImageCamPicker imageCamPickerObj;
    private FrameLayout mFrameLayout;
    private String mImagePath;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Tap debounce shared by the share button and the add-text button; it is set on a tap and
     * cleared 1000 ms later.
     */
    private boolean isClicked = false;
    /**
     * Non-null only between a successful AdMob load and the ad being dismissed or failing to show;
     * shareImageToShareKit uses it to decide whether an ad can be shown.
     */
    private InterstitialAd mInterstitial1;
    private com.google.android.gms.ads.AdRequest mAdRequest1;
    private String INTER_STICKER_AD_ID;
    private String INTER_GRID_SHARE_ACTIVE_AD_ID;
    /**
     * Preference string, default "1"; only "1" enables the share interstitial.
     */
    String intergridShareActive;
    int inter_back_count;

    CommonMethods commonMethods;

    FrameLayout banner_Container;
    String banner_all;
    private String bannerStickerText;
    ImageView share_button_next;
    AdView banner_frame;
    AdRequest bannerAdRequest;
    Dialog loadingdialog;
    private String APPLOVIN_BANNER_AD_ID;
    private String BANNER_STICKER_TEXT_AD_ID;
    String adNetwork;
    private AppLovinAdsManager adsManager;
    private String APPLOVIN_INTER_AD_ID;
    /**
     * False after an AppLovin interstitial loads; set to true when loading fails or after the ad
     * closes, which sends later shares straight to Photoshare.
     */
    private boolean appLovinInterAdShown = false;
    ShimmerFrameLayout shimmerFrameLayout;

    @Override
    @SuppressLint({"ClickableViewAccessibility", "ObsoleteSdkInt"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);

        // On API 33 and later back gestures go through the dispatcher, so they reach the same
        // onBackPressedLogic that onBackPressed uses on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> {
                onBackPressedLogic();
            });
        }

        share_button_next = findViewById(R.id.share_button_layout);

        // Increments a static counter kept by UtilAds each time this screen is created.
        UtilAds.count = UtilAds.count + 1;

        banner_Container = findViewById(R.id.banner_frame_photo);

        shimmerFrameLayout = findViewById(R.id.banner_placeholder_frame_shimmer);

        mDisplayMetrics = new DisplayMetrics();
        // Screen size is taken once here; getText later uses mWidth and mHeight to enlarge text
        // overlays.
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mHeight = mDisplayMetrics.heightPixels;
        mWidth = mDisplayMetrics.widthPixels;


        commonMethods = new CommonMethods(this);

        // From Android Q the layout draws edge to edge and sticker_text_lay is padded by the
        // system bar insets so its content stays clear of the bars; below Q the system UI is
        // hidden instead, and onResume hides the bars again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.sticker_text_lay), (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

                return windowInsets;
            });
            HelperFunctionKt.makeStatusBarTransparent2(this, false);
        } else {
            commonMethods.hideSystemUI(ShareActivity.this);
        }


        mImageView = findViewById(R.id.frameImageview);
        mFrameLayout = findViewById(R.id.finalImageLayout);
        mFrameLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                disableall();
            }
        });
        mContext = this;
        mCurrentApiVersion = android.os.Build.VERSION.SDK_INT;

        stickertextLay = findViewById(R.id.sticker_text_lay);
        stickertextLay.setOnTouchListener(this);
        // One asset font is loaded and shared by the three labels.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        mAddTextView = findViewById(R.id.text_txt_btn);
        mStickerTextView = findViewById(R.id.text_stickertxt);
        mTopTextView = findViewById(R.id.txt_sharestikerpic);
        mAddTextView.setTypeface(tf);
        mStickerTextView.setTypeface(tf);
        mTopTextView.setTypeface(tf);


        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = msharedPreferences.edit();

        // Every ad preference defaults to "1" when absent, so with nothing stored the interstitial
        // and banner are on and the network is AdMob.
        intergridShareActive = msharedPreferences.getString("inter_grid_share_active", "1");
        INTER_GRID_SHARE_ACTIVE_AD_ID = RemoteConfigParser.getAdmobAdUnitId(mContext, "inter_grid_share_active");

        INTER_STICKER_AD_ID = RemoteConfigParser.getAdmobAdUnitId(mContext, "inter_sticker");
        APPLOVIN_INTER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(mContext, "applovin_inter");

        adNetwork = msharedPreferences.getString("ad_network","1");

        adsManager = new AppLovinAdsManager();

        bannerStickerText = msharedPreferences.getString("banner_stickertext", "1");
        BANNER_STICKER_TEXT_AD_ID = RemoteConfigParser.getAdmobAdUnitId(mContext, "banner_stickertext");
        APPLOVIN_BANNER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(mContext, "applovin_banner");

        // The rule is stored as a string; a non-numeric value throws NumberFormatException here
        // and onCreate fails.
        inter_back_count = Integer.parseInt(msharedPreferences.getString("interstitial_back_CountRule", "3"));

        // dialog_flag set to true turns off all ad loading on this screen; shareImageToShareKit
        // checks the same flag before showing anything.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (intergridShareActive.equalsIgnoreCase("1")) {
                // "1" preloads an AdMob interstitial and "2" an AppLovin one; any other value
                // preloads nothing.
                switch (adNetwork){
                    case "1": // Admob
                        setAdmodAds1();
                        break;
                    case "2":
                        setAppLovinInterstitialAd();
                        break;
                }
            }
        }


        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (msharedPreferences.getBoolean("dialog_flag", false)) {
                banner_Container.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            } else {
                // The banner is requested only when online and banner_stickertext is "1"; in every
                // other case the container and shimmer placeholder are hidden so no empty slot
                // remains.
                if (commonMethods.isConnectedToInternet()) {
                    if (bannerStickerText.equalsIgnoreCase("1")) {
                        switch (adNetwork){
                            case "1": // Admob
                                loadBannerAd();
                                break;

                            case "2": // Applovin Ads

                                // The AppLovin manager is handed the container and shimmer so it
                                // can fill the slot and clear the placeholder itself.
                                adsManager.showBanner(ShareActivity.this, APPLOVIN_BANNER_AD_ID, banner_Container, shimmerFrameLayout);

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
            }
        }

        share_button_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of an accepted tap return here, so a quick double tap saves
                // and shares the frame only once.
                if (isClicked) {
                    return;
                }

                isClicked = true;
                // Schedule the reset of isClicked after a delay (e.g., 1000ms)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);

                shareImageToShareKit();
            }
        });

        // Must exist before getImage, which uses it to decode the incoming URI.
        imageCamPickerObj = new ImageCamPicker(this, this);
        getImage();
        // If decoding failed, mBitmap is null and the screen shows a toast and closes instead of
        // showing an empty frame.
        if (mBitmap != null) {
            mImageView.setImageBitmap(mBitmap);
            mImageView.setScaleType(ScaleType.MATRIX);
            // After each layout pass the drawable's intrinsic bounds are mapped through the image
            // matrix, and the container is resized to that drawn size so the later capture covers
            // just the picture and its overlays; any exception is only logged.
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                try {
                    RectF drawableRect = new RectF();
                    drawableRect.right = mImageView.getDrawable().getIntrinsicWidth();
                    drawableRect.bottom = mImageView.getDrawable().getIntrinsicHeight();
                    mImageView.getImageMatrix().mapRect(drawableRect);
                    mFrameLayout.getLayoutParams().height = (int) drawableRect.height();
                    mFrameLayout.getLayoutParams().width = (int) drawableRect.width();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } else {
            Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();
            finish();
        }

        findViewById(R.id.btn_back_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.next_btn_insta);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.width = (int) (bitmap.getWidth()*1.1);
        params1.height = (int) (bitmap.getWidth()*1.1);

    }

    /**
     * Builds a new AdView on every call and replaces whatever the container held, so a reload from
     * onResume swaps in a fresh banner rather than adding a second one.
     */
    private void loadBannerAd() {
        banner_frame = new AdView(this);
        banner_frame.setAdUnitId(BANNER_STICKER_TEXT_AD_ID);
        banner_Container.removeAllViews();
        banner_Container.addView(banner_frame);

        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        // The adaptive size depends on the container width, so it is computed after the AdView has
        // been added to the container.
        AdSize adSize = getAdSize();
        banner_frame.setAdSize(adSize);
        banner_frame.loadAd(bannerAdRequest);

        banner_frame.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Whether the banner loads or fails, the shimmer placeholder is hidden and
                // stopped, so it never stays on screen.
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                Log.e("TAG", "Banner failed: " + loadAdError.getMessage());
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Remembers the click so onResume requests a new banner when the user comes back.
                adCilcked1 = true;
            }
        });

        // Each paid impression is passed to commonMethods with its value and the banner unit ID
        // for revenue reporting.
        banner_frame.setOnPaidEventListener(adValue -> {
            commonMethods.Paid_Ad_Impression(adValue, BANNER_STICKER_TEXT_AD_ID);
            commonMethods.Daily_Ads_Revenue(adValue);
        });
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner; for example 1080 px
     * at density 3.0 gives a 360 dp banner width.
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
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ShareActivity.this, adWidth);
    }


/**
 * Preloads an AppLovin interstitial, unless the unit ID is null or blank, in which case nothing is
 * loaded and appLovinInterAdShown keeps its false default.
 */
private void setAppLovinInterstitialAd() {
    if (APPLOVIN_INTER_AD_ID == null || APPLOVIN_INTER_AD_ID.trim().isEmpty()) {
        Log.d("Ads", "setAdmodAds2 skipped — empty ad unit ID");
        return;
    }

    Log.d("Ads", "Main Exercise setAppLovinInterstitialAd is called Selectactivity");

    adsManager.loadInterAd(this, APPLOVIN_INTER_AD_ID, new AppLovinInterAdMananger.AppLovinLoadCallback() {
        @Override
        public void onAdLoaded() {
            appLovinInterAdShown = false;
            Log.d("Ads", "Main Exercise Interstitial Loaded");
        }

        @Override
        public void onAdFailed() {
            // Marking the ad as shown after a failed load makes shareImageToShareKit skip the
            // AppLovin branch and launch Photoshare directly.
            appLovinInterAdShown = true;
            // Clears the app-wide interstitial flag so no other code treats an interstitial as
            // being on screen.
            CreateSDKApplication.INTER_SHOWN=false;
            Log.d("Ads", "Main Exercise Interstitial Failed");
        }
    });
}


    @Override
    protected void onResume() {
        super.onResume();

        // Requests a banner again only when adCilcked1 was set by a click, then clears the flag,
        // so each click causes one reload on return.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (commonMethods.isConnectedToInternet()) {
                if (bannerStickerText.equalsIgnoreCase("1")) {
                    switch (adNetwork){
                        case "1": // Admob
                            if (adCilcked1) {
                                loadBannerAd();
                                adCilcked1 = false;
                            }
                            break;

                        case "2": // Applovin Ads
                            if (adCilcked1) {
                                adsManager.showBanner(ShareActivity.this, APPLOVIN_BANNER_AD_ID, banner_Container, shimmerFrameLayout);

                                adCilcked1 = false;
                            }
                            break;
                    }


                }
            }
        }

        // Below Android Q the bars can reappear while another screen is in front, so they are
        // hidden again each time this one resumes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            commonMethods.hideSystemBars1(this);
        }

    }

    /**
     * On Android R and later the WindowInsetsController hides the bars and lets a swipe bring them
     * back for a moment; older versions use the immersive sticky flags to get the same result.
     */
    public void hidesystemBars(Activity activity) {

        // hide the status bar
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            WindowInsetsController controller = decorView.getWindowInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }


    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        // Returns early while a dialog is already showing, so repeated calls never stack dialogs.
        if (loadingdialog != null && loadingdialog.isShowing())
            return;
        // Full-screen dialog with transparent window and bars that covers the screen while an
        // interstitial is about to open.
        loadingdialog = new Dialog(mContext, R.style.AppTheme);

        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingdialog.setContentView(com.bramerel.sharekit.R.layout.loading_ad);

        try {

            final Window window = loadingdialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }

                window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                window.getDecorView().setSystemUiVisibility
                        (SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | SYSTEM_UI_FLAG_FULLSCREEN
                                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        TextView loadingText = loadingdialog.findViewById(com.bramerel.sharekit.R.id.textloading);
        loadingText.setText("Loading ad");
        loadingdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable, so back cannot close it; only dismissAdDialog or nextActivity remove it.
        loadingdialog.setCancelable(false);
        loadingdialog.show();

    }


    /**
     * Preloads an AdMob interstitial with the application context; on success it is kept in
     * mInterstitial1 and given a revenue listener and a default full-screen callback.
     */
    private void setAdmodAds1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), INTER_GRID_SHARE_ACTIVE_AD_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        super.onAdLoaded(interstitialAd);
                        mInterstitial1 = interstitialAd;

                        mInterstitial1.setOnPaidEventListener(adValue -> {
                            commonMethods.Paid_Ad_Impression(adValue, INTER_GRID_SHARE_ACTIVE_AD_ID);
                            commonMethods.Daily_Ads_Revenue(adValue);
                        });

                        // This callback applies only until shareImageToShareKit replaces it just
                        // before calling show.
                        mInterstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitial1 = null;
                                CreateSDKApplication.INTER_SHOWN=false;
                                nextActivity();
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitial1 = null;
                                CreateSDKApplication.INTER_SHOWN=false;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                CreateSDKApplication.INTER_SHOWN=true;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error

                        super.onAdFailedToLoad(loadAdError);
                        CreateSDKApplication.INTER_SHOWN=false;
                        Log.e("TAG", loadAdError.getMessage());
                        // A failed load leaves mInterstitial1 null, so for network "1" isAdReady
                        // is false and sharing goes straight to Photoshare.
                        mInterstitial1 = null;
                        nextActivity();
                    }
                });
    }


    /**
     * Dismisses the loading dialog if it is showing and does nothing else.
     */
    private void nextActivity() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }


    }


    @Override
    public void onBackPressed() {
        onBackPressedLogic();

    }

    private void onBackPressedLogic() {
        // overridePendingTransition is called after finish so the slide-back animation applies to
        // this screen's exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Dispatches on the clicked view's tag parsed as an int; a tag that is not a number throws
     * NumberFormatException, and one that matches neither constant does nothing.
     */
    public void shreStkrTxtClick(View vw) {
        int tag = Integer.parseInt(vw.getTag().toString());
        switch (tag) {
            case ADD_TEXT:
                // disableall runs before the debounce check, so even an ignored second tap still
                // deselects the overlays.
                disableall();

                if (isClicked) {
                    return;
                }

                isClicked = true;
                // Schedule the reset of isClicked after a delay (e.g., 1000ms)
                vw.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);

                Intent textIntent = new Intent(this, TextActivity.class);
                // TextActivity's result comes back through onActivityResult under REQUEST_FOR_TEXT
                // and is turned into an overlay by getText.
                startActivityForResult(textIntent, REQUEST_FOR_TEXT);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case ADD_STICKER:
                disableall();

                            vw.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isClicked = false;
                                }
                            }, 1000);


                            // Launch the target activity
                            Intent intent = new Intent(this, MainStickerActivity.class);
                            // The sticker screen receives the sticker interstitial unit ID as an
                            // extra, and the chosen sticker returns under REQUEST_FOR_STICKER.
                            intent.putExtra("stickerInterstitialadid", INTER_STICKER_AD_ID);
                            startActivityForResult(intent, REQUEST_FOR_STICKER);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;


        }

    }

    private void shareImageToShareKit() {
        // Deselects every ClipArt before the drawing cache is taken, so the saved frame shows the
        // overlays in their deselected state.
        disableall();

        // The drawing cache renders the frame layout, picture plus overlays, into a bitmap; it is
        // destroyed once the image has been written.
        mFrameLayout.setDrawingCacheEnabled(true);

        Uri uri;
        // On Android Q and later the frame is written as a JPEG through MediaStore under a random
        // UUID name; on older versions it is written as a PNG in PicFramesUtils.FOLDER_PATH and
        // shared as a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            UUID uniqueKey = UUID.randomUUID();
            uri = saveImagetoGallery(PicFramesUtils.APP_NAME, mFrameLayout.getDrawingCache(), uniqueKey.toString());
        } else {
            String outFileName = saveImage(PicFramesUtils.FOLDER_PATH, 100, mFrameLayout.getDrawingCache());
            File outFile = new File(outFileName);
            uri = Uri.fromFile(outFile);
        }
        mFrameLayout.destroyDrawingCache();

        // If ads are turned off, the share interstitial is disabled, or the device is offline,
        // Photoshare opens at once with the saved image.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (intergridShareActive.equalsIgnoreCase("1") && commonMethods.isConnectedToInternet()) {

                // AdMob counts as ready only with a well-formed unit ID and a loaded ad; AppLovin
                // only needs a non-blank ID here, and its load state is checked later through
                // appLovinInterAdShown.
                String adId = adNetwork.equals("2") ? APPLOVIN_INTER_AD_ID : INTER_GRID_SHARE_ACTIVE_AD_ID;
                boolean isAdReady = adNetwork.equals("1")
                        ? (isAdIdValid(adId) && mInterstitial1 != null)
                        : (adId != null && !adId.trim().isEmpty());

                if (isAdReady) {
                    // The loading dialog covers the delay before the interstitial appears and is
                    // dismissed by the ad callbacks.
                    showLoadingAdDialog();


                    switch (adNetwork) {
                        case "1":
                            if (mInterstitial1 != null) {
                                // The app-wide flag is raised before the 1000 ms delay, so it
                                // already reads true while the loading dialog is up.
                                CreateSDKApplication.INTER_SHOWN=true;
                                  Uri finalShareImageUri1 = uri;
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Replacing the callback makes both a dismissed ad and
                                            // a show failure continue to Photoshare with the saved
                                            // image, while a shown ad only removes the loading
                                            // dialog.
                                            mInterstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    CreateSDKApplication.INTER_SHOWN=false;
                                                    mInterstitial1 = null;
                                                    dismissAdDialog();
                                                    launchPhotoshare(finalShareImageUri1);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    CreateSDKApplication.INTER_SHOWN=false;
                                                    mInterstitial1 = null;
                                                    dismissAdDialog();
                                                    launchPhotoshare(finalShareImageUri1);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    CreateSDKApplication.INTER_SHOWN=true;
                                                    // Called when fullscreen content is shown.
                                                    dismissAdDialog();

                                                }
                                            });
                                            // Checked again because the field can be cleared
                                            // during the 1000 ms delay; in that case the dialog is
                                            // closed and sharing goes ahead without an ad.
                                            if (mInterstitial1 != null) {
                                                mInterstitial1.show(ShareActivity.this);

                                            } else {
                                                dismissAdDialog();
                                                launchPhotoshare(finalShareImageUri1);
                                            }

                                        }
                                    }, 1000);

                            } else {
                                launchPhotoshare(uri);
                            }


                            break;
                        case "2":
                            // False means an AppLovin ad loaded and has not yet been shown on this
                            // screen.
                            if (!appLovinInterAdShown) {
                                Uri finalShareImageUri = uri;

                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the screen is closing by the time the 2000 ms delay
                                        // ends, only the dialog is cleaned up and nothing is
                                        // launched.
                                        if (isFinishing()) {
                                            dismissAdDialog();
                                            return;
                                        }

                                        // The optional overlay fades in over 100 ms to cover the
                                        // screen while the ad opens, and is hidden again 2000 ms
                                        // after the ad closes or fails.
                                        View overlay = findViewById(R.id.transitionViewExc3);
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
                                                // Once an ad has closed, later shares from this
                                                // screen skip the AppLovin branch and go straight to
                                                // Photoshare.
                                                appLovinInterAdShown = true;
                                                new android.os.Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (overlay != null) overlay.setVisibility(View.GONE);
                                                    }
                                                }, 2000);
                                                launchPhotoshare(finalShareImageUri);
                                            }

                                            @Override
                                            public void onAdFailed() {
                                                // After a show failure the flag stays false, so the
                                                // next share tries the AppLovin ad again.
                                                appLovinInterAdShown = false;
                                                CreateSDKApplication.INTER_SHOWN = false;
                                                dismissAdDialog();
                                                new android.os.Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (overlay != null) overlay.setVisibility(View.GONE);
                                                    }
                                                }, 2000);
                                                launchPhotoshare(finalShareImageUri);
                                            }

                                            @Override
                                            public void onAdShown() {
                                                CreateSDKApplication.INTER_SHOWN = true;
                                                // dismiss the loader shortly after the ad is shown
                                                new android.os.Handler().postDelayed(new Runnable() {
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
                                launchPhotoshare(uri);
                                dismissAdDialog();
                            }

                            break;
                        // An ad network value other than "1" or "2" shares without an ad.
                        default:
                            launchPhotoshare(uri);
                            dismissAdDialog();
                            break;
                    }

                } else {
                    launchPhotoshare(uri);

                }

                System.gc();
            } else {
                launchPhotoshare(uri);

                System.gc();
            }
        } else {
            launchPhotoshare(uri);

            System.gc();
        }


    }

    /**
     * Passes the saved image as the intent's data; Photoshare's result comes back under request
     * code 30, which onActivityResult does not handle.
     */
    private void launchPhotoshare(Uri uri) {
        Intent photoshareFrameIntent = new Intent(this, Photoshare.class);
        photoshareFrameIntent.setData(uri);
        startActivityForResult(photoshareFrameIntent, REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Inserts a MediaStore row named timeStamp plus ".jpg" under Pictures/finalPath, for example
     * Pictures/Frames for a finalPath of Frames, then writes the bitmap into it as a JPEG at
     * quality 100.
     */
    private Uri saveImagetoGallery(String finalPath, Bitmap finalImage, String timeStamp) {
        Uri shareImageContentUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + finalPath;
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, timeStamp + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                // insert can return null; requireNonNull then throws, the catch swallows it, and
                // the method returns null.
                shareImageContentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(shareImageContentUri));
                finalImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Objects.requireNonNull(fos).close();


            }
        } catch (Exception e) {
        }

        // Any exception is swallowed, so the result is null when the row could not be created but
        // is the row's URI when writing failed after the insert.
        return shareImageContentUri;
    }


    /**
     * The file name is appended directly to finalPath, so finalPath must end with a separator: a
     * finalPath of dir/ gives dir/<uuid>.png.
     */
    private String saveImage(String finalPath, int quality, Bitmap setFinalImage) {
        File dest = new File(finalPath);
        // Creates any missing parent folders; the result is not checked, and a failure shows up
        // later as an IOException when the stream is opened.
        dest.mkdirs();

        Bitmap decodedBitmap = null;
        OutputStream outputStream = null;
        String filePath = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            filePath = finalPath + UUID.randomUUID().toString() + ".png";
            File newFile = new File(filePath);
            // A random UUID almost never collides, but if the file already exists it is deleted
            // and created again empty before writing.
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                newFile.delete();
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            outputStream = new FileOutputStream(newFile);
            OutputStream os = new BufferedOutputStream(outputStream);
            decodedBitmap = setFinalImage;

            try {

                // PNG is lossless, so Android ignores the quality value here; a null bitmap throws
                // NullPointerException, which is swallowed and leaves an empty file behind.
                decodedBitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
                os.flush();
            } catch (NullPointerException e) {

            }
            os.close();

            // Asks the media scanner to index the new file so galleries can find it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(
                    ShareActivity.this,
                    new String[]{newFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            callGc();

        } catch (IOException e) {
        }


        // The path is returned even if writing failed after it was built; it is null only if an
        // IOException came before it was assigned.
        return filePath;
    }


    /**
     * Acts only when mFinalBitmap is non-null: it drops that reference, clears the frame layout's
     * disappearing children and drawing cache, and requests garbage collection.
     */
    private void callGc() {
        if (mFinalBitmap != null) {
            mFinalBitmap = null;
            mFrameLayout.clearDisappearingChildren();
            mFrameLayout.destroyDrawingCache();
            System.gc();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on stickertextLay, so no touch reaches the views
        // behind it.
        return true;
    }
    /**
     * Set by a banner click in loadBannerAd and read and cleared in onResume.
     */
    private boolean adCilcked1=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so closing the text or sticker screen adds
        // nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_FOR_TEXT:
                    getText(data);
                    break;

                case REQUEST_FOR_STICKER:
                    if (data != null) {
                        // The sticker screen returns its image as encoded bytes under
                        // "stickerImage"; they are decoded and wrapped in a ClipArt at the
                        // bitmap's own size.
                        byte[] bytes = data.getByteArrayExtra("stickerImage");
                        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        ClipArt clipArt = new ClipArt(ShareActivity.this, bmp, bmp.getWidth(), bmp.getHeight(), true);
                        mFrameLayout.addView(clipArt);
                        // Ids come from the shared counter, so overlays get 0, 1, 2 and so on in
                        // the order they were added, whether text or sticker.
                        clipArt.setId(count++);
                        // Tapping any overlay deselects all of them, as tapping the frame
                        // background does.
                        clipArt.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                disableall();
                            }
                        });
                    }

                    break;

                default:
                    break;
            }
        }
    }

    private boolean isAdIdValid(String adId) {
        // String.matches needs the whole ID to fit: "ca-app-pub-", then exactly 16 digits, a slash
        // and exactly 10 digits; extra spaces or characters fail the check.
        return adId != null && !adId.trim().isEmpty() && adId.matches("ca-app-pub-\\d{16}/\\d{10}");
    }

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
     * Renders one line of text into a tightly fitting ARGB bitmap; the bitmap is also stored in
     * mTextImage so onDestroy can recycle the latest one.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextAlign(Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Ascent is negative, so its absolute value puts the baseline just low enough that the
        // tallest glyphs start at row 0.
        float baseline = Math.abs(paint.ascent());
        // Size is rounded to the nearest pixel: with ascent -38, descent 10 and a measured width
        // of 120.3, the bitmap is 120 by 48, since 38 + 10 + 0.5 = 48.5 truncates to 48.
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (baseline + paint.descent() + 0.5f);
        // Empty text measures 0 wide, and createBitmap rejects a zero width, so null is returned
        // and the caller adds nothing.
        if (width == 0) {
            return null;
        }
        mTextImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mTextImage);
        canvas.drawText(text, 0, baseline, paint);
        return mTextImage;
    }

    /**
     * Reads the text screen's extras: the text, an optional asset typeface path, the size and the
     * colour, then turns them into a ClipArt overlay.
     */
    private void getText(Intent data) {
        String text = null;
        Typeface font = null;
        int textsize = 0;
        int textColor = 0;
        ClipArt clipArt;
        if (data != null) {
            text = data.getExtras().getString("text");
            // With no typeface extra the default typeface is used; otherwise the value is loaded
            // as a path inside the app's assets.
            if (data.getExtras().getString("typeface") == null) {
                font = Typeface.DEFAULT;
            } else {
                font = Typeface.createFromAsset(
                        this.getAssets(), data.getExtras().getString("typeface"));
            }
            textsize = data.getExtras().getInt("textsize");
            textColor = data.getExtras().getInt("textcolor");
            // A colour of 0, which is also what a missing extra reads as, is drawn in black.
            if (textColor == 0) {
                textColor = Color.BLACK;
            }
        }

        Bitmap bmp = textAsBitmap(text, textsize, textColor, font);
        // nothing to add when the text has no width
        if (bmp == null) {
            return;
        }
        // The ClipArt is given the text bitmap's size plus a fifth of the screen width and a sixth
        // of the screen height; on a 1080 by 1920 screen that adds 216 and 320 pixels.
        clipArt = new ClipArt(
                ShareActivity.this,
                bmp,
                bmp.getWidth() + mWidth / 5,
                bmp.getHeight() + mHeight / 6,
                true);
        mFrameLayout.addView(clipArt);
        clipArt.setId(count++);
        clipArt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                disableall();
            }
        });

    }

    /**
     * Calls disableAll on every ClipArt child of the frame and leaves other children alone.
     */
    public void disableall() {
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            if (mFrameLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) mFrameLayout.getChildAt(i)).disableAll();
            }
        }

    }

    /**
     * Decodes the intent's data URI into mBitmap and then deletes the source, whether or not
     * decoding succeeded, so the incoming image is treated as temporary.
     */
    private void getImage() {
        Uri openedURI = null;
        try {

            openedURI = getIntent().getData();
            if (openedURI != null) {

                mBitmap = imageCamPickerObj.getBitmapFromContentUri(openedURI);
                if (mBitmap == null) {
                    // A null decode result is reported as a memory problem, and onCreate then
                    // closes the screen because mBitmap is still null.
                    Toast.makeText(getApplicationContext(),
                            "in sufficient Memory",
                            Toast.LENGTH_SHORT).show();

                }

                // On Android Q and later the URI itself is deleted through the content resolver;
                // on older versions its path is treated as a file path and the matching MediaStore
                // row is removed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getContentResolver().delete(openedURI, null, null);
                } else {
                    File fileToBeDeleted = new File(openedURI.getPath());
                    if (fileToBeDeleted.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            deleteFileFromMediaStore(getApplicationContext().getContentResolver(), fileToBeDeleted);
                        } else {
                            fileToBeDeleted.delete();
                        }
                    }
                }


            }


        } catch (Exception ex) {
        }
    }

    /**
     * Deletes MediaStore Files rows whose DATA column equals the URI's path and logs the path, the
     * table URI and how many rows were removed.
     */
    private void deleteFileFromMediaStore1(final ContentResolver contentResolver, final Uri file) {

        String filePath = file.getPath();
        Log.e("ANDROID 113_1", "" + filePath);
        final Uri uri = MediaStore.Files.getContentUri("external");
        Log.e("ANDROID 113_2", "" + uri);
        final String selection = MediaStore.Files.FileColumns.DATA + "=?";
        final int deletedRows = contentResolver.delete(uri, selection, new String[]{filePath});
        Log.e("ANDROID 113_3", "" + deletedRows);
        if (deletedRows == 0)//if not deleted
        {
            String secondPath = file.getPath();
            if (!secondPath.equals(filePath)) {
                Log.e("ANDROID 113_4", "" + secondPath);
                contentResolver.delete(uri, selection, new String[]{secondPath});
            }
        }
    }


    /**
     * Deletes the MediaStore Files row whose DATA column holds this file's path, trying the
     * canonical path first and falling back to the absolute path when resolving it throws.
     */
    private void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        // If nothing matched and the absolute path differs from the canonical one, for example
        // when the path runs through a symbolic link, the row may hold the unresolved form, so
        // that form is tried as well.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Each bitmap is recycled only if it exists and was not recycled already, so a second
        // recycle never happens; super.onDestroy runs last.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }

        if (mFinalBitmap != null && !mFinalBitmap.isRecycled()) {
            mFinalBitmap.recycle();
            mFinalBitmap = null;
            System.gc();
        }

        if (mTextImage != null && !mTextImage.isRecycled()) {
            mTextImage.recycle();
            mTextImage = null;
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * Snapshots the view's drawing cache, copies it and scales the copy to the source picture's
     * pixel size without filtering; mBitmap must be non-null, and a 540 by 270 view over a 1080 by
     * 540 picture comes out doubled.
     */
    private Bitmap getBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        return Bitmap.createScaledBitmap(bmp, mBitmap.getWidth(), mBitmap.getHeight(), false);
    }

    /**
     * Returns a new bitmap with bmp1's size and config, with bmp1 drawn first and bmp2 over it at
     * the top-left corner; any part of bmp2 outside bmp1's bounds is clipped.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when none does, when the
     * service is missing, or when any exception is thrown.
     */
    private boolean isConnectedToInternet() {

        ConnectivityManager connectivityManager = null;
        NetworkInfo[] info = null;
        try {
            connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                info = connectivityManager.getAllNetworkInfo();

                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;

    }
}
