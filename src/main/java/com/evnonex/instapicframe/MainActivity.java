/*
 * Shows a screen for picking a grid. It has two stacked ViewFlippers, one of frame layouts and one
 * of shape layouts, each sized to half the usable screen height and paged by horizontal flings,
 * with six indicator views per flipper marking the current page. Every touch goes through
 * dispatchTouchEvent into a GestureDetector; its listener uses the fling's raw Y to choose a
 * flipper, flips it, and calls pageLeft or pageRight to move the active indicator. clickFrame
 * reads the tapped view's tag as the frame number and, once storage access is settled, opens
 * FramesActivity with it. A banner from one of two ad networks, chosen from stored preferences and
 * connectivity, fills the ad container and is reloaded on resume after a click.
 */
package com.evnonex.instapicframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.HelperFunctionKt;
import com.bramerel.sharekit.RemoteConfigParser;
import com.bramerel.sharekit.applovin.AppLovinAdsManager;
import com.evnonex.pipcollage.util.UtilAds;

/**
 * Extends the framework Activity, so on Android 13 and up back handling is registered directly
 * with the window's OnBackInvokedDispatcher in onCreate.
 */
public class MainActivity extends Activity {

    /**
     * Minimum horizontal travel in pixels, from the fling's down event to its up event, for the
     * gesture to count as a page swipe.
     */
    private final int SWIPE_MIN_DISTANCE = 80;

    /**
     * Largest vertical drift in pixels allowed during a fling; above it the gesture counts as
     * vertical and is ignored.
     */
    private final int SWIPE_MAX_OFF_PATH = 250;

    /**
     * Minimum horizontal fling speed, in pixels per second as GestureDetector reports it, required
     * together with the distance check.
     */
    private final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Length in milliseconds of each of the four page-slide animations built below.
     */
    private final int DURATION = 500;

    private Context mContext;

    /**
     * Six page indicators for the frame flipper, looked up from gridview1; pageLeft and pageRight
     * switch their backgrounds between active and inactive.
     */
    private View mView1, mView2, mView3, mView4, mView5, mView6;

    /**
     * Six page indicators for the shape flipper, looked up from gridview2 and toggled the same way
     * as the frame indicators.
     */
    private View mShapeView1, mShapeView2, mShapeView3, mShapeView4, mShapeView5, mShapeView6;

    /**
     * Static, so other classes can read it; onCreate overwrites it from a stored preference
     * string.
     */
    public static int inter_back_count=3;

    /**
     * Holds the banner; loadBannerAd empties and refills it, and it is hidden on every path that
     * shows no banner.
     */
    FrameLayout adContainer;

    AdView adView;
    /**
     * Built in onCreate only when banner_ad_grid_page is "1", which is also the only case in which
     * loadBannerAd runs, so each load reuses this one request.
     */
    AdRequest bannerAdRequest;

    /**
     * Intent extra key under which moveToSecondAct passes mFrameNo to FramesActivity.
     */
    private final String EXTRA_FRAME_NO = "frame_number";

    private GestureDetector mGestureDetector;

    private ViewFlipper mFlipper, mFlipper2;

    private LinearLayout mInflateLayout, mInflateLayout2;

    /**
     * mLeftPage and mRightPage hold the flipper child shown before a fling. mFrameNo stays -1
     * until clickFrame parses a tag. mWidth and mHeight start as the display size in pixels, and
     * mHeight is then reduced by the title bar's height.
     */
    private int mLeftPage, mRightPage, mFrameNo = -1, mWidth, mHeight;

    /**
     * Screen positions of the two flippers as {x, y}, filled on the first fling and reused
     * afterwards; shapeLocations[1] still being 0 means they have not been measured yet.
     */
    private int[] frameLocations = new int[2];

    private int[] shapeLocations = new int[2];

    /**
     * Flipper hit by the last fling, 1 for frames and 2 for shapes; passed to pageLeft and
     * pageRight so that only that row's indicators change.
     */
    private int mSelectionFrame = 1;

    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Storage permissions that clickFrame checks and requests below Android 10; index 0 is write
     * and index 1 is read.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request codes that onRequestPermissionsResult switches on; code 2 is used for the Android 13
     * media-image permission.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_EXTERNAL_STORAGE_13 = 2;
    private static String READ_MEDIA_IMAGES = android.Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * Set by the AdMob banner's click callback so that onResume loads a fresh banner when the user
     * returns; onResume clears it after one reload.
     */
    private boolean adClicked = false;

    private AppLovinAdsManager adsManager;

    /**
     * Preference ad_network: "1" selects the AdMob banner and "2" selects AppLovinAdsManager's
     * banner; any other value starts neither.
     */
    String adNetwork;

    String inter_back;

    String inter_select_frame;

    /**
     * Preference banner_ad_grid_page; only "1" turns the banner on for this screen.
     */
    private String bannerGridpage;

    /**
     * Ad unit IDs read through RemoteConfigParser, one for each network.
     */
    private String APPLOVIN_BANNER_AD_ID, BANNER_GRID_PAGE_AD_ID ;

    CommonMethods commonMethods;

    /**
     * Sets up the window, measures the screen, sizes the two grid areas and inflates both
     * flippers, then decides whether to load a banner. The layout and sizes must exist before
     * loadFrameShapeLayout runs, and shimmerFrameLayout must be found before any ad path hides it
     * or passes it on.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Check OS version and register back press logic
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and up, system back gestures go straight to onBackPressedLogic; older
            // releases reach it through onBackPressed.
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    this::onBackPressedLogic);
        }

        mContext = MainActivity.this;
        commonMethods = new CommonMethods(mContext);
        // Pads the root by the system bar insets, so content stays clear of the status and
        // navigation bars while the window draws behind them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Android 10 and up make the status bar transparent through the helper. Older releases
        // instead let the window extend past screen limits and hide the system bars, and onResume
        // hides them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HelperFunctionKt.makeStatusBarTransparent2(this,false);
        }else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commonMethods.hideSystemBars1(this);
        }

        adContainer = findViewById(R.id.ad_oneframe);
        shimmerFrameLayout = findViewById(R.id.adplaceforbanner);
        // Screen size in pixels, used to size both grid areas below.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mHeight = outMetrics.heightPixels;
        mWidth = outMetrics.widthPixels;

        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = msharedPreferences.edit();

        // Both ad preferences default to "1", so if neither is stored this screen uses the AdMob
        // banner.
        adNetwork = msharedPreferences.getString("ad_network", "1");
        adsManager = new AppLovinAdsManager();

        bannerGridpage = msharedPreferences.getString("banner_ad_grid_page", "1");

        BANNER_GRID_PAGE_AD_ID = RemoteConfigParser.getAdmobAdUnitId(mContext, "banner_ad_grid_page");
        APPLOVIN_BANNER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(mContext, "applovin_banner");

        // Adds one to the static UtilAds.count on each creation, including re-creation after a
        // configuration change.
        UtilAds.count++;

        // Integer.parseInt throws NumberFormatException if the stored count rule is not an integer
        // string; the default is 3.
        inter_back_count = Integer.parseInt(msharedPreferences.getString("interstitial_back_CountRule", "3"));

        TextView tapGridText = findViewById(R.id.txt_tapGrid);
        // Loads the font from the app's assets each time the screen is created.
        tapGridText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf"));
        // Not laid out yet: its height is measured here, at least the bar's minHeight.
        tapGridText.measure(0, 0);
        mHeight -= tapGridText.getMeasuredHeight();

        mInflateLayout = findViewById(R.id.inflate_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInflateLayout.getLayoutParams();
        // Each grid gets half the remaining screen height less 15 px, for example with a 144 px
        // bar (1920 - 144) / 2 - 15 = 873 px. The params object is changed in place before the
        // first layout pass, so it takes effect without setLayoutParams.
        params.height = (mHeight / 2) - 15;
        // Full display width in pixels; the inset padding applied to the root is not subtracted
        // here.
        params.width = mWidth;

        mInflateLayout2 = findViewById(R.id.inflate_layoutShape);
        params = (RelativeLayout.LayoutParams) mInflateLayout2.getLayoutParams();
        // The shape grid gets the same half height, so together the two areas fill the height
        // below the bar, less 30 px.
        params.height = (mHeight / 2) - 15;
        params.width = mWidth;

        // Only onFling is overridden; events reach the detector through dispatchTouchEvent and
        // onTouchEvent.
        mGestureDetector = new GestureDetector(new MyGestureDetector());

        // The on-screen back button takes the same route as the system back key.
        findViewById(R.id.btn_BackFrame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs after both inflate layouts are found, because it empties them and fills them again.
        loadFrameShapeLayout();

        // No banner is loaded when dialog_flag is true, when the device is offline, or when
        // banner_ad_grid_page is not "1"; each of those paths stops the shimmer and hides both it
        // and the ad container.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (bannerGridpage.equals("1")) {
                // Created before any loadBannerAd call because loadBannerAd, including its calls
                // from onResume, reuses this request.
                bannerAdRequest = new AdRequest.Builder().build();
            }


            if (commonMethods.isConnectedToInternet()) {
                if (bannerGridpage.equalsIgnoreCase("1")) {

                    switch (adNetwork) {
                        case "1" -> loadBannerAd();
                        // The second network is given the container and the shimmer view to manage
                        // itself.
                        case "2" -> adsManager.showBanner(this, APPLOVIN_BANNER_AD_ID, adContainer, shimmerFrameLayout);
                        default -> {
                        }
                    }

                } else {
                    adContainer.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }

            } else {
                adContainer.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Loading placeholder shown while a banner loads; the ad callbacks or the no-banner paths hide
     * it.
     */
    ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Creates a new AdView on each call, puts it in the container in place of any earlier one,
     * sizes it adaptively and starts loading with the shared request. It is called from onCreate
     * and again from onResume after a click.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(BANNER_GRID_PAGE_AD_ID);
        // Removing the children first keeps a single banner in the container across reloads.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // During onCreate the container may not be laid out yet and still have zero width; in that
        // case getAdSize falls back to the screen width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(bannerAdRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Success and failure both only remove the placeholder; after a failure the ad
                // container keeps its current visibility and stays empty.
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
                // onResume checks this flag to fetch a new banner once the user comes back from
                // the ad.
                adClicked = true;
            }
        });

        // Each paid event is passed to Paid_Ad_Impression together with the unit ID, and then to
        // Daily_Ads_Revenue.
        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                commonMethods.Paid_Ad_Impression(adValue,BANNER_GRID_PAGE_AD_ID);
                commonMethods.Daily_Ads_Revenue(adValue);

            }
        });
    }

    /**
     * Converts the container width from pixels to dp and asks the SDK for an anchored adaptive
     * banner of that width in the current orientation. For example, 1080 px at density 2.75 gives
     * (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so the requested width never rounds up past the available space.
        int adWidth = (int) (adWidthPixels / density);
        // Return the AdSize.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * load frame view flipper and layout
     */
    private void loadFrameShapeLayout() {

        // load frame view flipper and layout
        mInflateLayout.removeAllViews();
        // Inflated with a null parent, so the layout's root layout_width and layout_height are not
        // applied; addView gives it the parent's default layout params.
        View inflate = getLayoutInflater().inflate(R.layout.gridview1, null);
        mInflateLayout.addView(inflate);
        mFlipper = inflate.findViewById(R.id.flipper);
        // gridview1 must contain all six indicator IDs, because pageLeft and pageRight use these
        // fields without null checks.
        mView1 = inflate.findViewById(R.id.framepage_1);
        mView2 = inflate.findViewById(R.id.framepage_2);
        mView3 = inflate.findViewById(R.id.framepage_3);
        mView4 = inflate.findViewById(R.id.framepage_4);
        mView5 = inflate.findViewById(R.id.framepage_5);
        mView6 = inflate.findViewById(R.id.framepage_6);

        /**
         * load shape view flipper and layout
         */
        inflate = null;
        // Same steps for the shape grid; calling removeAllViews first means a repeat call replaces
        // the grid rather than stacking a second one.
        mInflateLayout2.removeAllViews();
        inflate = getLayoutInflater().inflate(R.layout.gridview2, null);
        mInflateLayout2.addView(inflate);
        mFlipper2 = inflate.findViewById(R.id.flipper2);
        mShapeView1 = inflate.findViewById(R.id.shapepage_1);
        mShapeView2 = inflate.findViewById(R.id.shapepage_2);
        mShapeView3 = inflate.findViewById(R.id.shapepage_3);
        mShapeView4 = inflate.findViewById(R.id.shapepage_4);
        mShapeView5 = inflate.findViewById(R.id.shapepage_5);
        mShapeView6 = inflate.findViewById(R.id.shapepage_6);
        // Clear up reference variable
        inflate = null;
    }

    /**
     * Listener for frame selected
     */

    public void clickFrame(View view) {
        // The view's tag must hold an integer string; a missing tag or a non-numeric one throws,
        // the exception is swallowed, and nothing happens. Android 10 and up go straight on. Older
        // releases need both storage grants; otherwise the request result comes back to
        // onRequestPermissionsResult with code 1.
        try {
            // mFrameNo is set before any permission prompt, so moveToSecondAct can use it after a
            // later grant.
            mFrameNo = Integer.parseInt(view.getTag().toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                moveToSecondAct();
            } else {
                if (hasPermission(PERMISSIONS_STORAGE[0]) && hasPermission(PERMISSIONS_STORAGE[1])) {
                    moveToSecondAct();
                } else {
                    ActivityCompat.requestPermissions(this,
                            PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the PackageManager, through the application context, whether this package currently
     * holds the permission.
     */
    private boolean hasPermission(String permission) {
        return getApplicationContext().getPackageManager().checkPermission(permission,
                getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Android 13 path for media images. It opens FramesActivity if READ_MEDIA_IMAGES is already
     * granted; otherwise it shows an explanation dialog first when the system says one is due, or
     * requests at once. Either request reports back under code 2.
     */
    private void requestRuntimePermission() {
        Log.e("TAG", "permission: " + ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES));
        if (ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            moveToSecondAct();
            Log.d("somath", "onRequestPermissionsResult:5");
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_MEDIA_IMAGES)) {
                Log.d("somath", "onRequestPermissionsResult:8");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(
                                "The App requires Photos and Videos  permission for particular features to work as expected.")
                        .setTitle("Permission Required").setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Requests the permission before dismissing the dialog; the result
                                // arrives in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE_13);
                                dialog.dismiss();

                            }
                        }).setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE_13);
            }
        }
    }

    /**
     * Runs a Dexter check for one permission. A grant opens FramesActivity, a permanent denial
     * shows the settings dialog, and a due rationale shows the dialog that lets Dexter continue or
     * cancel. The one-element array lets the anonymous listener write to a value that the method
     * can read and return.
     */
    public boolean permissionGranted(Activity activity, String permission) {

        final boolean[] flag = {false};
        Dexter.withActivity(activity).withPermission(permission).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                flag[0] = true;
                moveToSecondAct();
                Log.d("somath", "onRequestPermissionsResult:4 ");
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // A denial that can still be asked again does nothing here.
                if (response.isPermanentlyDenied()) {
                    showSettingsDialog(activity);
                    Log.d("somath", "onRequestPermissionsResult:3");
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                showPermissionDialog(activity, token);
                Log.d("somath", "onRequestPermissionsResult:2 ");
            }
        }).check();
        return flag[0];
    }

    /**
     * Shows MSG_ASK_PERMISSION. OK tells Dexter to go on to the system prompt and Cancel stops the
     * request; the dismiss listener also cancels when the dialog is closed some other way, such as
     * with the back key.
     */
    private void showPermissionDialog(final Activity activity, final PermissionToken token) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(R.string.MSG_ASK_PERMISSION).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                token.cancelPermissionRequest();
            }
        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                token.continuePermissionRequest();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                token.cancelPermissionRequest();
            }
        }).show();
    }

    /**
     * Builds a custom title from show_setting_dialog, plus steps that name Photos and Videos on
     * Android 13 and up or Storage below it, matching the permission that applies on each release.
     */
    private void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.show_setting_dialog, null);
        TextView tvTitle = dialogView.findViewById(R.id.dialog_title);
        tvTitle.setText("Allow Photo Editor to access photos  on your device.");
        builder.setCustomTitle(dialogView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder.setMessage("1. Open Settings\n" + "2. Tap permissions\n" + "3. Turn on Photos and Videos.");
        } else {
            builder.setMessage("1. Open Settings\n" + "2. Tap permissions\n" + "3. Turn on Storage.");
        }
        builder.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // cancel() closes the dialog before the system settings screen opens.
                openSettings(activity);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private static void openSettings(Activity activity) {
        // Opens this app's details page in system Settings, using a package: URI built from the
        // app's package name. No onActivityResult in this class handles code 101, so returning
        // just resumes the screen and onResume runs.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Sets isFirstTime to false with apply(), which writes in the background, then starts
     * FramesActivity with the chosen frame number under frame_number. This activity is not
     * finished, so back from FramesActivity returns here.
     */
    private void moveToSecondAct() {
        SharedPreferences.Editor mEditor = msharedPreferences.edit();
        mEditor.putBoolean("isFirstTime", false);
        mEditor.apply();
        Intent target = new Intent(this, FramesActivity.class);
        target.putExtra(EXTRA_FRAME_NO, mFrameNo);
        this.startActivity(target);
        // Must come right after startActivity so that it applies to that transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Reloads the banner only after the last one was clicked, since the first load happens in
     * onCreate; the same conditions apply as there: dialog_flag off, online, and the page setting
     * "1". Below Android 10 the system bars are hidden again each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!msharedPreferences.getBoolean("dialog_flag", false) && commonMethods.isConnectedToInternet()) {
            if (bannerGridpage.equalsIgnoreCase("1")) {
                switch (adNetwork) {
                    case "1":
                        if (adClicked) {
                            loadBannerAd();
                            // Cleared so that one click leads to one reload.
                            adClicked = false;
                        }
                        break;
                    case "2":
                        if (adClicked) {
                            adsManager.showBanner(this, APPLOVIN_BANNER_AD_ID, adContainer, shimmerFrameLayout);
                            adClicked = false;
                        }
                        break;

                }
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            commonMethods.hideSystemBars1(this);
        }

    }

    /**
     * Code 1 checks only the first result, write storage: a grant continues, and anything else
     * goes to Dexter to choose between the rationale and settings dialogs. Code 2 continues on a
     * grant when running above API 32 (S_V2), and otherwise hands READ_MEDIA_IMAGES to Dexter. An
     * empty result array, as from a cancelled request, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    moveToSecondAct();
                } else {
                    Log.d("somath", "onRequestPermissionsResult:1 ");
                    permissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                return;

            case REQUEST_EXTERNAL_STORAGE_13:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                        moveToSecondAct();
                    }
                } else {
                    permissionGranted(this, Manifest.permission.READ_MEDIA_IMAGES);
                }

            default:
        }
    }

    /**
     * Does nothing when no loading dialog exists or when it is already closed.
     */
    private void nextActivity() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
    }

    Dialog loadingdialog;

    /**
     * Builds a new full-screen dialog with a transparent window background and the loading_ad
     * layout, with its text set to "Loading ad", and replaces the reference that nextActivity
     * dismisses. It is cancelable, so back closes it.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");

        loadingdialog = new Dialog(this, R.style.PhotoEditorTheme);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingdialog.setContentView(R.layout.loading_ad);
        TextView msg = loadingdialog.findViewById(R.id.textloading);
        msg.setText("Loading ad");
        loadingdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(true);
        loadingdialog.show();
    }

    /**
     * Touches that no child consumed are also handed to the same detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Acts only on flings. It ignores mostly vertical ones, uses the raw screen Y where the fling
     * started to pick a flipper, then flips that flipper and updates its indicators. Every path
     * returns false, so the fling is reported as unconsumed; any exception, such as from a null
     * start event, is swallowed.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            try {
                // For example, a drag from y 500 to y 800 drifts 300 px, which is more than 250,
                // so it is ignored however far it moves sideways.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                int[] transLoc = new int[2];
                // Measured on the first fling, when layout has finished; in onCreate,
                // getLocationOnScreen would still report nothing useful.
                if (shapeLocations[1] == 0) {
                    mFlipper.getLocationOnScreen(frameLocations);
                    mFlipper2.getLocationOnScreen(shapeLocations);
                }
                mFlipper2.getLocationOnScreen(transLoc);
                ViewFlipper tempFlip = null;
                // Frame row band: from the frame flipper's top on screen down to
                // mInflateLayout.getBottom().
                float min1 = frameLocations[1],
                        max1 = mInflateLayout.getBottom();
                if (e1.getRawY() >= min1 && e1.getRawY() <= max1) {
                    tempFlip = mFlipper;
                    mSelectionFrame = 1;
                }
                // The shape band is tested second, so a Y that falls inside both bands selects the
                // shape flipper.
                float min2 = shapeLocations[1],
                        max2 = mInflateLayout2.getBottom();
                if (e1.getRawY() >= min2 && e1.getRawY() <= max2) {
                    tempFlip = mFlipper2;
                    mSelectionFrame = 2;
                }
                if (tempFlip == null)
                    return false;
                // A leftward fling, with start X minus end X above 80 px and speed above 200,
                // shows the next page; for example, x 700 to x 300 is 400 px. A rightward fling
                // mirrors this with showPrevious.
                if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // The child index is read before showNext so that pageLeft knows which page
                    // was left; ViewFlipper wraps from its last child to its first.
                    mLeftPage = tempFlip.getDisplayedChild();
                    tempFlip.setInAnimation(inFromRightAnimation());
                    tempFlip.setOutAnimation(outToLeftAnimation());
                    tempFlip.showNext();
                    pageLeft(mLeftPage, mSelectionFrame);
                } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    mRightPage = tempFlip.getDisplayedChild();
                    tempFlip.setInAnimation(inFromLeftAnimation());
                    tempFlip.setOutAnimation(outToRightAnimation());
                    tempFlip.showPrevious();
                    pageRight(mRightPage, mSelectionFrame);
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Enters from one parent width to the right and slides to rest; paired with outToLeftAnimation
     * for a next-page flip. All four animations use DURATION and an accelerating curve.
     */
    private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        inFromRight.setDuration(DURATION);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Slides the outgoing page one parent width to the left.
     */
    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(DURATION);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * Enters from one parent width to the left; paired with outToRightAnimation for a
     * previous-page flip.
     */
    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        inFromLeft.setDuration(DURATION);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    /**
     * Slides the outgoing page one parent width to the right.
     */
    private Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoRight.setDuration(DURATION);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }

    /**
     * Called after a next-page flip with the index of the page that was showing: the next
     * indicator becomes active and the old one inactive, and index 5 wraps to the first view. For
     * example, which 2 with selection 1 lights mView4 and clears mView3. An index outside 0 to 5,
     * or a selection other than 1 or 2, changes nothing.
     */
    public void pageLeft(int which, int selection) {
        if (which == 0 && selection == 1) {
            mView2.setBackgroundResource(R.drawable.active);
            mView1.setBackgroundResource(R.drawable.inactive);
        } else if (which == 1 && selection == 1) {
            mView3.setBackgroundResource(R.drawable.active);
            mView2.setBackgroundResource(R.drawable.inactive);
        } else if (which == 2 && selection == 1) {
            mView4.setBackgroundResource(R.drawable.active);
            mView3.setBackgroundResource(R.drawable.inactive);
        } else if (which == 3 && selection == 1) {
            mView4.setBackgroundResource(R.drawable.inactive);
            mView5.setBackgroundResource(R.drawable.active);
        } else if (which == 4 && selection == 1) {
            mView5.setBackgroundResource(R.drawable.inactive);
            mView6.setBackgroundResource(R.drawable.active);
        } else if (which == 5 && selection == 1) {
            mView6.setBackgroundResource(R.drawable.inactive);
            mView1.setBackgroundResource(R.drawable.active);
        }

        if (which == 0 && selection == 2) {
            mShapeView2.setBackgroundResource(R.drawable.active);
            mShapeView1.setBackgroundResource(R.drawable.inactive);
        } else if (which == 1 && selection == 2) {
            mShapeView3.setBackgroundResource(R.drawable.active);
            mShapeView2.setBackgroundResource(R.drawable.inactive);
        } else if (which == 2 && selection == 2) {
            mShapeView4.setBackgroundResource(R.drawable.active);
            mShapeView3.setBackgroundResource(R.drawable.inactive);
        } else if (which == 3 && selection == 2) {
            mShapeView5.setBackgroundResource(R.drawable.active);
            mShapeView4.setBackgroundResource(R.drawable.inactive);
        } else if (which == 4 && selection == 2) {
            mShapeView6.setBackgroundResource(R.drawable.active);
            mShapeView5.setBackgroundResource(R.drawable.inactive);
        } else if (which == 5 && selection == 2) {
            mShapeView1.setBackgroundResource(R.drawable.active);
            mShapeView6.setBackgroundResource(R.drawable.inactive);
        }

    }

    /**
     * Mirror of pageLeft for a previous-page flip: the preceding indicator becomes active, and
     * index 0 wraps to the sixth view. For example, which 0 with selection 2 lights mShapeView6
     * and clears mShapeView1.
     */
    public void pageRight(int which, int selection) {
        if (which == 0 && selection == 1) {
            mView6.setBackgroundResource(R.drawable.active);
            mView1.setBackgroundResource(R.drawable.inactive);
        } else if (which == 1 && selection == 1) {
            mView1.setBackgroundResource(R.drawable.active);
            mView2.setBackgroundResource(R.drawable.inactive);
        } else if (which == 2 && selection == 1) {
            mView2.setBackgroundResource(R.drawable.active);
            mView3.setBackgroundResource(R.drawable.inactive);
        } else if (which == 3 && selection == 1) {
            mView3.setBackgroundResource(R.drawable.active);
            mView4.setBackgroundResource(R.drawable.inactive);
        } else if (which == 4 && selection == 1) {
            mView4.setBackgroundResource(R.drawable.active);
            mView5.setBackgroundResource(R.drawable.inactive);
        } else if (which == 5 && selection == 1) {
            mView5.setBackgroundResource(R.drawable.active);
            mView6.setBackgroundResource(R.drawable.inactive);
        }

        if (which == 0 && selection == 2) {
            mShapeView6.setBackgroundResource(R.drawable.active);
            mShapeView1.setBackgroundResource(R.drawable.inactive);
        } else if (which == 1 && selection == 2) {
            mShapeView1.setBackgroundResource(R.drawable.active);
            mShapeView2.setBackgroundResource(R.drawable.inactive);
        } else if (which == 2 && selection == 2) {
            mShapeView2.setBackgroundResource(R.drawable.active);
            mShapeView3.setBackgroundResource(R.drawable.inactive);
        } else if (which == 3 && selection == 2) {
            mShapeView3.setBackgroundResource(R.drawable.active);
            mShapeView4.setBackgroundResource(R.drawable.inactive);
        } else if (which == 4 && selection == 2) {
            mShapeView4.setBackgroundResource(R.drawable.active);
            mShapeView5.setBackgroundResource(R.drawable.inactive);
        } else if (which == 5 && selection == 2) {
            mShapeView5.setBackgroundResource(R.drawable.active);
            mShapeView6.setBackgroundResource(R.drawable.inactive);
        }
    }

    // dispatch touches for framelayout and flipper
    public boolean dispatchTouchEvent(MotionEvent me)
    {
        // Children still receive every event through super first, then the detector sees it too,
        // so flings are caught even over clickable grid items; the method returns the detector's
        // result rather than the children's.
        super.dispatchTouchEvent(me);
        return mGestureDetector.onTouchEvent(me);
    }

    /**
     * Handles the back key on releases before Android 13, and the on-screen back button on all
     * releases, through the shared logic.
     */
    public void onBackPressed() {
        onBackPressedLogic();
    }

    /**
     * Closes the screen with a left-to-right slide, the reverse of the transition in
     * moveToSecondAct.
     */
    private void onBackPressedLogic() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Only the AdMob AdView is destroyed here, if one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();

    }

}
