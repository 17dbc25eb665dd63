/*
 * Shows collage layout previews in a sectioned grid with pinned headers, grouped by how many
 * photos each layout takes (one to five), and opens the editor for the layout the user picks.
 * initPositions flattens the five preview arrays into one list plus header start positions, and
 * initControls wraps that list in the sectioned adapter. A tap stores the tile id in globalId and
 * either launches the system photo picker or shows the subscription view, depending on the tile
 * and the stored dialog_flag preference. The picker callback maps globalId to a photo count and an
 * index within its section through getNoOfGridChoosen, which also sets gridPosition. If the number
 * of chosen photos matches, changeActivity starts the matching editor; otherwise the user is asked
 * to pick again. A banner ad from the AdMob or AppLovin SDK is shown when preferences and
 * connectivity allow it.
 */
package com.evnonex.pipcollage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.evnonex.pipcollage.util.UtilAds;
import com.evnonex.pipcollage.view.CacheActivity;
import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;
import com.evnonex.stickygridheader.ui.PinnedSectionGridView;
import com.evnonex.subscription.Subscription.Subscription;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.HelperFunctionKt;
import com.bramerel.sharekit.RemoteConfigParser;
import com.bramerel.sharekit.applovin.AppLovinAdsManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivityGridList extends CacheActivity {
    /**
     * Content URI strings from the latest non-empty picker result; the list is cleared and
     * refilled on each result and sent to the editor as imagePathList.
     */
    private ArrayList<String> mSelectedImages;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    ShimmerFrameLayout shimmerFrameLayout;
    private ArrayList<Integer> mImageIds;
    private ArrayList<Integer> mHeaderPositions;
    private ArrayList<String> mHeaderNames;
    /**
     * Filled once in initControls, pairing each entry of mHeaderPositions with the entry at the
     * same index in mHeaderNames, so both lists must have the same length.
     */
    private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<>();
    private PinnedSectionGridView stickyGridView;
    private ImageAdapter mAdapter;
    private Context mContext;
    SimpleSectionedGridAdapter simpleSectionedGridAdapter;
    private View view;
    /**
     * Id of the last tapped tile. The picker result arrives later through a callback, so it is
     * kept here, and in the saved state, to know which layout to open.
     */
    private long globalId;
    private RelativeLayout main_layout;
    private Subscription subscriptionObj;
    private int[] pipPurchaseList;
    private int[] pipPurchaseList1;
    /**
     * Photo count needed by the tapped layout, as returned by getNoOfGridChoosen; it is 0 when the
     * id falls outside all five sections.
     */
    private int sNoOfSelectedImage;
    /**
     * Index of the tapped tile within its own section, written by getNoOfGridChoosen and sent to
     * the editor as positionOfImageInGrid.
     */
    private int gridPosition;
    private OnBackPressedCallback backCallback;
    CommonMethods commonMethods;


    private AppLovinAdsManager adsManager;
    String adNetwork;
    FrameLayout banner_Container;
    AdView banner_frame;
    String banner_all;
    /**
     * Static and public, so its value is shared across instances; each onCreate overwrites it from
     * the interstitial_back_CountRule preference.
     */
    public static int inter_back_count = 3;
    private String BANNER_PIP_LIST_AD_ID;
    private String APPLOVIN_BANNER_AD_ID;
    private String bannerPipList;
    private View bannerAdWrapper;
    /**
     * The five preview arrays, in this order, define the flat tile ids: 0–14 take one photo, 15–24
     * two, 25–34 three, 35–43 four and 44–51 five, 52 tiles in all. Changing any array's length
     * shifts every later id, so the id lists in ShowAd and ImageAdapter.getView would have to move
     * with it.
     */
    private int[] mImageIdsOneGrid = {R.drawable.prev1,R.drawable.prev2,R.drawable.prev3,
            R.drawable.prev4,R.drawable.prev5,R.drawable.prev6,R.drawable.prev7,
            R.drawable.prev8,R.drawable.prev9,R.drawable.prev10,R.drawable.prev11,
            R.drawable.prev12,R.drawable.prev13,R.drawable.prev14,R.drawable.prev15
    };

    private int[] mImageIdsTwoGrid = {R.drawable.prev2_1,R.drawable.prev2_2,
            R.drawable.prev2_3,R.drawable.prev2_4,R.drawable.prev2_5,R.drawable.prev2_6,R.drawable.prev2_7,
            R.drawable.prev2_8,R.drawable.prev2_9,R.drawable.prev2_10
    };


    private int[] mImageIdsThreeGrid = {R.drawable.prev3_1,R.drawable.prev3_2,
            R.drawable.prev3_3,R.drawable.prev3_4,R.drawable.prev3_5,R.drawable.prev3_6,R.drawable.prev3_7,
            R.drawable.prev3_8,R.drawable.prev3_9,R.drawable.prev3_10
    };

    private int[] mImageIdsFourGrid = {R.drawable.prev4_1,R.drawable.prev4_2,
            R.drawable.prev4_3,R.drawable.prev4_4,R.drawable.prev4_5,R.drawable.prev4_6,R.drawable.prev4_7,
            R.drawable.prev4_8,R.drawable.prev4_9
    };
    private int[] mImageIdsFiveGrid = {R.drawable.prev5_1,R.drawable.prev5_2,R.drawable.prev5_3,
            R.drawable.prev5_4,R.drawable.prev5_5,R.drawable.prev5_6,R.drawable.prev5_7,
            R.drawable.prev5_8
    };
    /**
     * Set when the AdMob banner is clicked; onResume then loads a fresh banner and clears the
     * flag.
     */
    private boolean adCilcked1 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Created enabled, so every back press goes to onBackPressedLogic rather than straight to
        // finishing the activity.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedLogic();
            }
        };
        // Passing this activity ties the callback to its lifecycle, so the dispatcher drops it
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        mContext = MainActivityGridList.this;
        commonMethods = new CommonMethods(mContext);
        // Pads the root layout by the system bar insets so the content stays clear of the status
        // and navigation bars; the insets are returned unchanged so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // From Android 10 the helper makes the status bar transparent; older versions instead draw
        // without layout limits and hide the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HelperFunctionKt.makeStatusBarTransparent2(this, false);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commonMethods.hideSystemBars1(MainActivityGridList.this);
            // Whenever the fullscreen flag is cleared, for example when the bars are revealed,
            // they are hidden again.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    commonMethods.hideSystemBars1(MainActivityGridList.this);
                }
            });
        }
        main_layout = findViewById(R.id.main_layout);
        subscriptionObj = new Subscription(MainActivityGridList.this);
        view = subscriptionObj.getView();

        // initPositions must run before initControls, because initControls builds the section
        // headers from the lists that initPositions fills.
        initPositions();
        initControls();

        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = msharedPreferences.edit();

        // Increments a static counter held in UtilAds each time this screen is created.
        UtilAds.count++;
        // Integer.parseInt throws NumberFormatException if the stored rule is not a number; the
        // default "3" applies only when the key is missing.
        inter_back_count = Integer.parseInt(msharedPreferences.getString("interstitial_back_CountRule", "3"));
        adNetwork = msharedPreferences.getString("ad_network", "1");
        adsManager = new AppLovinAdsManager();

        banner_Container = findViewById(R.id.banner_pip_photo);
        shimmerFrameLayout = findViewById(R.id.banner_placeholder_pip_shimmer);
        bannerAdWrapper = findViewById(R.id.banner_ad_wrapper);


        // Only the value "1" enables the banner here; any other value hides the banner area.
        bannerPipList = msharedPreferences.getString("banner_pip_list", "1");
        BANNER_PIP_LIST_AD_ID = RemoteConfigParser.getAdmobAdUnitId(mContext, "banner_pip_list");
        APPLOVIN_BANNER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(mContext, "applovin_banner");
        findViewById(R.id.pip_list_back).setOnClickListener(view -> {
            finish();
        });

        // The banner loads only when dialog_flag is false, the device is online and
        // banner_pip_list is "1"; every other case hides the container and stops the shimmer.
        if (msharedPreferences.getBoolean("dialog_flag", false)) {
            banner_Container.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
        } else {
            if (commonMethods.isConnectedToInternet()) {
                if (bannerPipList.equalsIgnoreCase("1")) {
                    // Network "1" loads an AdMob banner and "2" an AppLovin banner; any other
                    // value leaves the container and shimmer as the layout declares them.
                    switch (adNetwork) {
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
        }

        // This listener is set after initControls, so it replaces the empty one installed there;
        // only one item-click listener is kept per view.
        stickyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Saved before the picker opens because the picker result arrives later, in a
                // separate callback that needs to know which tile was tapped.
                globalId = id;
                ShowAd(id);
            }
        });

        mSelectedImages = new ArrayList<>();
        // Restores the tapped tile id so a picker result that arrives after the activity is
        // recreated still opens the right layout.
        if (savedInstanceState != null) globalId = savedInstanceState.getLong("globalId");

        // AndroidX requires registration before the activity is started, which is why this happens
        // in onCreate. The contract lets the user choose at most 9 items, and the result is a list
        // of URIs.
        pickMultipleMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(9), uris -> {
            // The list is empty when the user leaves the picker without choosing, and nothing else
            // happens in that case.
            if (!uris.isEmpty()) {
                for (Uri uri : uris) {
                    // Grants read access on each URI to this app's own package.
                    mContext.grantUriPermission(mContext.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                mSelectedImages.clear();
                mSelectedImages.addAll(convertUriListToStringList(uris));
                // Example: tile id 20 lies past the 15 one-photo tiles, at index 5 of the
                // two-photo section, so this returns 2 and sets gridPosition to 5.
                sNoOfSelectedImage = getNoOfGridChoosen((int) globalId);
                Log.d("TAG", "GridNo" + sNoOfSelectedImage);
                Log.d("TAG", "mSelectedImages" + mSelectedImages);
                // The editor opens only if the number of chosen photos equals the layout's count;
                // choosing 3 photos for a two-photo layout shows the alert instead.
                if (sNoOfSelectedImage == mSelectedImages.size()) {
                    changeActivity(sNoOfSelectedImage);
                } else {
                    showAlert(MainActivityGridList.this, sNoOfSelectedImage);
                }
            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putLong("globalId", globalId);
    }

    /**
     * Shows the wrapper, creates a new adaptive AdMob banner, places it in banner_Container and
     * requests an ad. The shimmer placeholder is hidden once the ad loads or fails; on failure the
     * container and wrapper are hidden too.
     */
    private void loadBannerAd()
    {
        bannerAdWrapper.setVisibility(View.VISIBLE);
        banner_frame = new AdView(this);
        banner_frame.setAdUnitId(BANNER_PIP_LIST_AD_ID);

        // Clears any earlier banner so that a reload from onResume replaces the old view instead
        // of stacking a second one.
        banner_Container.removeAllViews();
        banner_Container.addView(banner_frame);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The size depends on the container's current width, as worked out in getAdSize.
        AdSize adSize = getAdSize();
        banner_frame.setAdSize(adSize);
        banner_frame.loadAd(adRequest);
        banner_frame.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                banner_Container.setVisibility(View.GONE);
                bannerAdWrapper.setVisibility(View.GONE);
                Log.e("TAG", "Banner failed: " + error.getMessage());
            }

            @Override
            public void onAdClicked()
            {
                super.onAdClicked();
                // Lets onResume know to reload the banner once the user returns from the ad.
                adCilcked1 = true;
            }
        });


        // Forwards each paid impression value, together with the ad unit id, to the shared revenue
        // logging helpers.
        banner_frame.setOnPaidEventListener(adValue -> {
            commonMethods.Paid_Ad_Impression(adValue, BANNER_PIP_LIST_AD_ID);
            commonMethods.Daily_Ads_Revenue(adValue);
        });

    }

    /**
     * Converts the container width in pixels to dp for an anchored adaptive banner. Before layout
     * the width reads 0, so the full screen width is used instead; for example, 1080 px at density
     * 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = banner_Container.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    // Opens the image picker for free layouts and the subscription view for locked ones
    public void ShowAd(long id) {
        // Each id from 0 to 51 appears in exactly one of the two case groups: 29 ids open the
        // picker directly, and the other 23 depend on dialog_flag. An id outside 0–51 matches no
        // case and does nothing.
        switch ((int) id) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
            case 19:
            case 20:
            case 22:
            case 23:
            case 25:
            case 26:
            case 29:
            case 31:
            case 33:
            case 35:
            case 36:
            case 39:
            case 40:
            case 43:
            case 44:
            case 47:
            case 49:
            case 50:
            case 51:
                imagePickVisual();
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 11:
            case 13:
            case 16:
            case 18:
            case 21:
            case 24:
            case 27:
            case 28:
            case 30:
            case 32:
            case 34:
            case 37:
            case 38:
            case 41:
            case 42:
            case 45:
            case 46:
            case 48:

                // When dialog_flag is true, these tiles open the picker like the others; when it
                // is false, the subscription view is shown instead.
                if (msharedPreferences.getBoolean("dialog_flag", false)) {

                    // This check lists the same 23 ids as the enclosing cases, so every id that
                    // reaches it passes.
                    if (id == 2 || id == 3 || id == 4 || id == 7 || id == 8
                            || id == 11 || id == 13 || id == 16 || id == 18 || id == 21
                            || id == 24 || id == 30 || id == 32 || id == 34 || id == 48
                            || id == 27 || id == 28 || id == 37 || id == 38 || id == 41
                            || id == 42 || id == 45 || id == 46) {
                        imagePickVisual();
                    }

                } else {
                    // Fetches the subscription view again, marks it as shown and adds it on top of
                    // the main layout; onBackPressedLogic and onResume remove it through
                    // closePurchase.
                    view = subscriptionObj.getView();
                    subscriptionObj.setPurchasedDialog(true);
                    main_layout.addView(view);
                }

                break;
        }
    }

    /**
     * Builds the message from the required count, adding a plural "s" above one; for example, a
     * count of 2 gives "Please select only 2 images".
     */
    public void showAlert(Context context, int gridNo) {
        String message = "Please select only " + gridNo + " image" + ((gridNo > 1) ? "s" : "");
        new AlertDialog.Builder(context)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK reopens the picker so the user can choose again; the earlier
                        // selection is replaced by the next non-empty result.
                        imagePickVisual();
                    }
                })
                .show();
    }

    /**
     * Assigned in onCreate; imagePickVisual assumes it is already registered.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMultipleMedia;

    /**
     * Keeps the input order; each URI becomes its toString form so the list can travel as a string
     * array extra.
     */
    public static ArrayList<String> convertUriListToStringList(List<Uri> uriList) {
        ArrayList<String> stringList = new ArrayList<>();
        for (Uri uri : uriList) {
            stringList.add(uri.toString());
        }
        return stringList;
    }
    /**
     * Restricts the picker to images only; the result goes to the callback registered in onCreate.
     */
    private void imagePickVisual() {
        pickMultipleMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }



    /**
     * Shared by showLoadingAdDialog, which creates it, and nextActivity, which dismisses it.
     */
    Dialog loadingdialog;

    /**
     * Only dismisses the loading dialog if it exists and is showing; it starts no activity itself.
     */
    private void nextActivity() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
    }

    /**
     * Shows a full-screen, transparent, non-cancelable dialog with the text "Loading ad". A second
     * call while the dialog is already showing returns early, so at most one such dialog is open
     * at a time.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        if (loadingdialog != null && loadingdialog.isShowing()) {
            return;
        }

        // Uses the app theme so the dialog can fill the whole screen, not just a centred box.
        loadingdialog = new Dialog(mContext, R.style.AppTheme);

        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout must contain a view with the id textloading; the lookup below assumes it is
        // there.
        loadingdialog.setContentView(com.bramerel.sharekit.R.layout.loading_ad);
        try {
            if (loadingdialog.getWindow() != null) {
                Window window = loadingdialog.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // Hide system UI for full immersion
                View decorView = window.getDecorView();
                int flags = View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(flags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textloadingid = loadingdialog.findViewById(com.bramerel.sharekit.R.id.textloading);
        textloadingid.setText("Loading ad");

        loadingdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Back presses and outside taps cannot close it, so it stays until code dismisses it, for
        // example through nextActivity.
        loadingdialog.setCancelable(false);
        loadingdialog.show();
    }



    // Grid Position and Count Function
    private int getNoOfGridChoosen(int gridPosition) {
        // Walks the five sections in order, keeping a running start offset, and returns the photo
        // count of the section that holds the id; as a side effect it sets gridPosition to the id
        // minus that section's start. Example: id 51 lands in the five-photo section, which starts
        // at 44, so it returns 5 with gridPosition 7. An id of 52 or more returns 0 and leaves
        // gridPosition unchanged.
        int count = 0;
        int totalItems = 0;

        // Check for One Grid
        if (mImageIdsOneGrid != null && mImageIdsOneGrid.length > 0) {
            // The first section starts at 0, so totalItems can be set to its length before the
            // range check; later sections add their length only after their own check fails.
            count = 1; // One Grid Layout
            totalItems = mImageIdsOneGrid.length;
            if (gridPosition >= 0 && gridPosition < totalItems) {
                this.gridPosition = gridPosition;
                return count;
            }
        }

        // Check for Two Grid
        if (mImageIdsTwoGrid != null && mImageIdsTwoGrid.length > 0) {
            count = 2; // Two Grid Layout
            if (gridPosition >= totalItems && gridPosition < totalItems + mImageIdsTwoGrid.length) {
                this.gridPosition = gridPosition - totalItems;
                return count;
            }
            totalItems += mImageIdsTwoGrid.length;
        }

        // Check for Three Grid
        if (mImageIdsThreeGrid != null && mImageIdsThreeGrid.length > 0) {
            count = 3; // Three Grid Layout
            if (gridPosition >= totalItems && gridPosition < totalItems + mImageIdsThreeGrid.length) {
                this.gridPosition = gridPosition - totalItems;
                return count;
            }
            totalItems += mImageIdsThreeGrid.length;
        }

        // Check for Four Grid
        if (mImageIdsFourGrid != null && mImageIdsFourGrid.length > 0) {
            count = 4; // Four Grid Layout
            if (gridPosition >= totalItems && gridPosition < totalItems + mImageIdsFourGrid.length) {
                this.gridPosition = gridPosition - totalItems;
                return count;
            }
            totalItems += mImageIdsFourGrid.length;
        }

        // Check for Five Grid
        if (mImageIdsFiveGrid != null && mImageIdsFiveGrid.length > 0) {
            count = 5; // Five Grid Layout
            if (gridPosition >= totalItems && gridPosition < totalItems + mImageIdsFiveGrid.length) {
                this.gridPosition = gridPosition - totalItems;
                return count;
            }
        }

        // Reached for negative ids or ids beyond the last section.
        return 0;
    }

    /**
     * Wires the flat image adapter into the sectioned adapter and attaches it to the pinned grid.
     * Header positions are indexes into the flat list, for example 0, 15, 25, 35 and 44.
     */
    private void initControls() {

        stickyGridView = findViewById(R.id.gridView);
        stickyGridView.setShadowVisible(false);

        mAdapter = new ImageAdapter(this);

        // Relies on mHeaderPositions and mHeaderNames having been filled by initPositions; both
        // are null before then.
        for (int i = 0; i < mHeaderPositions.size(); i++) {
            sections.add(new SimpleSectionedGridAdapter.Section(mHeaderPositions.get(i), mHeaderNames.get(i)));
        }

        // The header layout and its two view ids are passed to the sectioned adapter to build each
        // header row.
        simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(this, mAdapter, R.layout.pip_grid_item_header, R.id.pip_header_layout, R.id.pip_header);
        simpleSectionedGridAdapter.setGridView(stickyGridView);
        simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));

        stickyGridView.setAdapter(simpleSectionedGridAdapter);
        // This empty listener is replaced by the one set later in onCreate.
        stickyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    /**
     * When the subscription view is open, back closes it and shows the grid again if it was
     * hidden. Otherwise the activity finishes with a slide-out animation, and if that throws it
     * falls back to a plain finish.
     */
    private void onBackPressedLogic() {
        if (subscriptionObj.isPurchasedDialogShown()) {
            subscriptionObj.closePurchase();
            if (stickyGridView.getVisibility() == View.GONE) {
                stickyGridView.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Flattens the five preview arrays into mImageIds and records each section's name and its
     * start index in the flat list. counts holds the start of the next section: 0, then 15, 25, 35
     * and 44.
     */
    private void initPositions() {

        mImageIds = new ArrayList<>();
        mHeaderNames = new ArrayList<>();
        mHeaderPositions = new ArrayList<>();

        int counts = 0;
        if (mImageIdsOneGrid != null && mImageIdsOneGrid.length > 0) {
            mHeaderNames.add("1");
            mHeaderPositions.add(counts);
            // This is a plain assignment rather than an addition, because the first section always
            // starts at 0.
            counts = mImageIdsOneGrid.length;
            for (Integer i : mImageIdsOneGrid) {
                mImageIds.add(i);
            }
        }

        if (mImageIdsTwoGrid != null && mImageIdsTwoGrid.length > 0) {
            mHeaderNames.add("2");
            mHeaderPositions.add(counts);
            counts += mImageIdsTwoGrid.length;
            pipPurchaseList = new int[]{2, 4};
            for (Integer i : mImageIdsTwoGrid) {
                pipPurchaseList1 = new int[]{4, 5};
                mImageIds.add(i);
            }
        }

        if (mImageIdsThreeGrid != null && mImageIdsThreeGrid.length > 0) {
            mHeaderNames.add("3");
            mHeaderPositions.add(counts);
            counts += mImageIdsThreeGrid.length;

            pipPurchaseList = new int[]{0, 5};

            for (Integer i : mImageIdsThreeGrid) {
                mImageIds.add(i);
            }
        }

        if (mImageIdsFourGrid != null && mImageIdsFourGrid.length > 0) {
            mHeaderNames.add("4");
            mHeaderPositions.add(counts);

            pipPurchaseList = new int[]{6};

            counts += mImageIdsFourGrid.length;
            for (Integer i : mImageIdsFourGrid) {
                mImageIds.add(i);
            }
        }

        // The last section adds its header but does not advance counts, since no later section
        // needs a start index.
        if (mImageIdsFiveGrid != null && mImageIdsFiveGrid.length > 0) {
            mHeaderNames.add("5");
            mHeaderPositions.add(counts);
            pipPurchaseList = new int[]{3, 4};
            for (Integer i : mImageIdsFiveGrid) {
                mImageIds.add(i);
            }
        }
    }

    /**
     * On resume, bars are re-hidden on versions before Android 10. The banner is reloaded only
     * after a click on it set adCilcked1. A pending purchaseonResume flag closes the subscription
     * view and redraws the tiles.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            commonMethods.hideSystemBars1(MainActivityGridList.this);
        }
        if (!msharedPreferences.getBoolean("dialog_flag", false))
        {
            if (commonMethods.isConnectedToInternet()) {
                if (bannerPipList.equalsIgnoreCase("1")) {
                    switch (adNetwork) {
                        case "1":
                            // Reloading only after a click means returning from other screens
                            // keeps the existing banner.
                            if (adCilcked1) {
                                loadBannerAd();
                                adCilcked1 = false;
                            }
                            break;
                        case "2":
                            if (adCilcked1) {
                                adsManager.showBanner(this, APPLOVIN_BANNER_AD_ID, banner_Container, shimmerFrameLayout);
                                adCilcked1 = false;
                            }
                            break;
                    }
                }


            }
        }
        // The flag is cleared right away so the subscription view is closed once per set;
        // notifyDataSetChanged redraws the lock icons against the current dialog_flag.
        if (msharedPreferences.getBoolean("purchaseonResume", false)) {
            subscriptionObj.closePurchase();
            editor.putBoolean("purchaseonResume", false);
            editor.apply();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onRestart() {
        // Redraws the tiles each time the activity comes back from being stopped, so the lock
        // icons reflect the current dialog_flag.
        super.onRestart();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Supplies one tile per entry of mImageIds; the sectioned adapter wraps it to insert the
     * header rows.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ImageAdapter(Context c) {
            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mImageIds.size();
        }

        public Object getItem(int position) {
            // Returns no item objects; tiles are identified only by their position and id.
            return null;
        }

        public long getItemId(int position) {
            // The id is the flat position, which is the value the click listener stores in
            // globalId and getNoOfGridChoosen maps to a section.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a tile only when no recycled view is available; a recycled view keeps its
            // cached child lookups through ViewHolder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pip_grid_item, parent, false);
            }
            ImageView ImgEnable = ViewHolder.get(convertView, R.id.purchaseenable);

            // With dialog_flag true, every tile hides its lock icon; otherwise the icon is shown
            // only on the 23 ids that ShowAd treats as locked.
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                // These two position groups must match those in ShowAd, or a tile without a lock
                // icon would open the subscription view when tapped.
                switch (position) {
                    case 0:
                    case 1:
                    case 5:
                    case 6:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                    case 19:
                    case 20:
                    case 22:
                    case 23:
                    case 25:
                    case 26:
                    case 29:
                    case 31:
                    case 33:
                    case 35:
                    case 36:
                    case 39:
                    case 40:
                    case 43:
                    case 44:
                    case 47:
                    case 49:
                    case 50:
                    case 51:
                        ImgEnable.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                    case 11:
                    case 13:
                    case 16:
                    case 18:
                    case 21:
                    case 24:
                    case 27:
                    case 28:
                    case 30:
                    case 32:
                    case 34:
                    case 37:
                    case 38:
                    case 41:
                    case 42:
                    case 45:
                    case 46:
                    case 48:

                        //on Purchase icon
                        ImgEnable.setImageResource(R.drawable.subsicon);
                        ImgEnable.setVisibility(View.VISIBLE);
                        break;

                }
            } else {
                Log.e("sub in purchase", "" + position);
                ImgEnable.setVisibility(View.GONE);
            }
            final LinearLayout imageView = ViewHolder.get(convertView, R.id.pip_imgTile);
            // Hands the drawable id and the tile container to loadBitmap to draw the preview.
            loadBitmap(mImageIds.get(position), imageView);

            return convertView;
        }
    }

    /**
     * Caches child lookups in a SparseArray stored as the item view's tag, so a recycled view
     * skips repeated findViewById calls. The tag must be unused or already such an array, or the
     * cast throws ClassCastException.
     */
    public static class ViewHolder {
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Starts the editor that matches the photo count, passing the chosen URI strings and
     * gridPosition. For any gridNo outside 1–5 no editor starts, but the transition and finish
     * below still run.
     */
    private void changeActivity(int gridNo) {
        switch (gridNo) {
            case 1:
                Intent oneGridIntent = new Intent(MainActivityGridList.this, EditorActivity_1Grid.class);
                oneGridIntent.putStringArrayListExtra("imagePathList", mSelectedImages);
                oneGridIntent.putExtra("positionOfImageInGrid",gridPosition);
                startActivity(oneGridIntent);
                break;
            case 2:
                Intent twoGridIntent = new Intent(MainActivityGridList.this, EditorActivity_2Grid.class);
                twoGridIntent.putStringArrayListExtra("imagePathList", mSelectedImages);
                twoGridIntent.putExtra("positionOfImageInGrid",gridPosition);
                startActivity(twoGridIntent);
                break;
            case 3:
                Intent threeGridIntent = new Intent(MainActivityGridList.this, EditorActivity_3Grid.class);
                threeGridIntent.putStringArrayListExtra("imagePathList", mSelectedImages);
                threeGridIntent.putExtra("positionOfImageInGrid",gridPosition);
                startActivity(threeGridIntent);
                break;
            case 4:
                Intent fourGridIntent = new Intent(MainActivityGridList.this, EditorActivity_4Grid.class);
                fourGridIntent.putStringArrayListExtra("imagePathList", mSelectedImages);
                fourGridIntent.putExtra("positionOfImageInGrid",gridPosition);
                startActivity(fourGridIntent);
                break;
            case 5:
                Intent fiveGridIntent = new Intent(MainActivityGridList.this, EditorActivity_5Grid.class);
                fiveGridIntent.putStringArrayListExtra("imagePathList", mSelectedImages);
                fiveGridIntent.putExtra("positionOfImageInGrid",gridPosition);
                startActivity(fiveGridIntent);
                break;
        }
        // This screen finishes after launching the editor, so returning from the editor does not
        // come back to this list.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();

    }

    /**
     * Opens the URL with any app that handles ACTION_VIEW when the device is online; if starting
     * it fails, the error is silently ignored. When offline it shows a toast instead.
     */
    private void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(MainActivityGridList.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * It returns false when there is no manager or no info, and also when the check throws.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                NetworkInfo[] info = mgr.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Creates an AdMob banner sized by getAdSize and adds it to banner_Container, showing the
     * shimmer while it loads if the device is online. When banner_all is "2" the request asks for
     * a banner that collapses to the bottom; any other value requests a plain banner.
     */
    private void loadBannerChooseIamge(ShimmerFrameLayout shimmerFrameLayout) {
        if (banner_all.equals("2")) {
            if (isConnectedToInternet()) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
            } else {
                shimmerFrameLayout.setVisibility(View.GONE);
            }
            banner_frame = new AdView(this);
            banner_frame.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

            AdSize adSize = getAdSize();

            banner_frame.setAdSize(adSize);
            banner_Container.addView(banner_frame);

            Bundle extras = new Bundle();
            // The collapsible placement travels as a network extras bundle for the AdMob adapter.
            extras.putString("collapsible", "bottom");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            banner_frame.loadAd(adRequest);

            banner_frame.setOnPaidEventListener(adValue ->
            {
            });

            banner_frame.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The shimmer stops only when an ad loads; no failure handler is set on this
                    // banner.
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Same steps as above, but without the collapsible extras.
            if (isConnectedToInternet()) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
            } else {
                shimmerFrameLayout.setVisibility(View.GONE);
            }
            banner_frame = new AdView(this);
            banner_frame.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

            AdSize adSize = getAdSize();

            banner_frame.setAdSize(adSize);
            banner_Container.addView(banner_frame);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            banner_frame.loadAd(adRequest);

            banner_frame.setOnPaidEventListener(adValue ->
            {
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


}
