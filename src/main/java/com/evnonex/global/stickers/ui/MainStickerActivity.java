/*
 * Lets the user pick a sticker from a set of categories and returns it to the calling activity as
 * PNG bytes in the result extra "stickerImage". On start it requests the master category JSON,
 * drops the first four categories, and falls back to categories cached in DbDataSource when the
 * request fails. It fills a horizontal icon list and a sticker grid, taking stickers from the
 * database or from a per-category request. A tap on a sticker checks the lock type of the current
 * category; a locked category is unlocked in the database after an interstitial from the network
 * chosen by the "ad_network" preference, or without an ad when "dialog_flag" is true.
 * currentCatId, arrayCategory and the interstitial objects are shared by the click handlers and ad
 * callbacks, and the database stays open until onDestroy.
 */
package com.evnonex.global.stickers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CreateSDKApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.adapter.CatagoryIconsAdapter;
import com.evnonex.global.stickers.adapter.StickerAdapter;
import com.evnonex.global.stickers.api.ApiClient;
import com.evnonex.global.stickers.api.ApiInterface;
import com.evnonex.global.stickers.api.GetBitmapAsyncTask;
import com.evnonex.global.stickers.app_util.AppUtils;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.MasterJson;
import com.evnonex.global.stickers.model.StickerItem;
import com.evnonex.global.stickers.model.StickerMain;
import com.evnonex.global.stickers.syncdb.StoreIconBannerService;
import com.evnonex.global.stickers.syncdb.StoreMasterJSONAsynTask;
import com.evnonex.global.stickers.syncdb.StoreStickersService;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.HelperFunctionKt;
import com.bramerel.sharekit.RemoteConfigParser;
import com.bramerel.sharekit.applovin.AppLovinAdsManager;
import com.bramerel.sharekit.applovin.AppLovinInterAdMananger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the icon adapter's listener, so taps on category icons arrive in catagoryIconClicked
 * with a position into arrayCategory.
 */
public class MainStickerActivity extends Activity implements CatagoryIconsAdapter.CatagoryIconsClickListner {
    private GridView gridView;
    private DbDataSource dataSource;
    private RecyclerView recyclerViewIcons;
    private ProgressDialog progressDialog;
    private ImageView imgViewBanner;
    /**
     * Categories from the master JSON or from the database cache, without the first four. Icon
     * positions index this array. It stays null until the first master response or failure
     * arrives, so the click handlers depend on that callback having run.
     */
    private MasterCategory[] arrayCategory;
    private ApiInterface apiInterface;
    private SharedPreferences msharedPreferences;
    private Context mContext;
    private SharedPreferences.Editor editor;
    private RewardedAd mRewardedVideoAd;
    private AlertDialog alertDialog;
    /**
     * Full-screen "Loading ad" dialog. showLoadingAdDialog creates it on first use, and
     * dismissAdDialog or nextActivity close it.
     */
    Dialog loadingdialog;
    /**
     * AdMob unit IDs read from the launching intent's extras; both stay null when the intent
     * carries no extras.
     */
    private String stickerInterstitial, rewardSticker;
    /**
     * Preference "inter_sticker", default "1". Only "1", compared ignoring case, enables the
     * interstitial path.
     */
    String interSticker;

    private TextView tvHint;
    /**
     * Category used for every lock check and unlock. It starts at 5, and only catagoryIconClicked
     * changes it; showing the first category does not.
     */
    private int currentCatId = 5;

    /**
     * Kept in fields so onDestroy can cancel requests that are still pending.
     */
    private Call<MasterJson> callMasterJson;
    private Call<StickerMain> callMainSticker;
    String adNetwork;
    CommonMethods commonMethods;

    private AppLovinAdsManager adsManager;
    /**
     * Read from remote config. A null or blank value makes the AppLovin path skip loading and
     * count as invalid in showAccessDialog.
     */
    private String APPLOVIN_INTER_AD_ID;

    /**
     * Loaded AdMob interstitial. It is null until a load succeeds, and is set back to null after
     * the ad is dismissed or fails to show.
     */
    private InterstitialAd stickerInterstitialAd;

    /**
     * Sets up the window, reads preferences and extras, builds the views, preloads an interstitial
     * when allowed, then starts the master JSON request and opens the database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_sticker);

        //android 13 specific code
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, back gestures reach onBackPressedLogic through the dispatcher;
            // older versions go through onBackPressed.
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    this::onBackPressedLogic
            );
        }

        commonMethods = new CommonMethods(this);


        //Hide the system bars by default when your activity starts
        if (android.os.Build.VERSION.SDK_INT   >= Build.VERSION_CODES.Q) {

            // Pads the root view by the system bar insets, so content is not drawn under the bars
            // the helper below makes transparent.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.globalsticker), (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            });

            HelperFunctionKt.makeStatusBarTransparent2(this, false);
        }else {
            // Below Android Q the window may draw outside its limits and the bars are hidden;
            // hideSystemUI reapplies this whenever focus returns.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commonMethods.hidesystemBars(this);
        }



        mContext = this;
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        // "1" selects AdMob and "2" selects AppLovin. Any other value preloads nothing and reaches
        // the default case in showAccessDialog.
        adNetwork = msharedPreferences.getString("ad_network", "1");

        adsManager = new AppLovinAdsManager();

        interSticker = msharedPreferences.getString("inter_sticker", "1");

        APPLOVIN_INTER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(mContext, "applovin_inter");




        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stickerInterstitial = extras.getString("stickerInterstitialadid");
            rewardSticker = extras.getString("rewardStickeradid");
        }

        // Views and the progress dialog must exist before any network callback runs, since the
        // callbacks touch gridView, tvHint and progressDialog.
        initUi();
        initProgressBar();


        // An interstitial is preloaded only when "dialog_flag" is false and "inter_sticker" is
        // "1"; these are the same conditions under which showAccessDialog tries to show one.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (interSticker.equalsIgnoreCase("1")) {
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

        // The progress dialog stays up until the master callback, or the sticker load it triggers,
        // dismisses it.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog.show();
        callMasterJson = apiInterface.getMasterJson();
        callMasterJson.enqueue(callBackMaster);

        // Retrofit delivers callbacks on the main thread, so they run only after onCreate returns,
        // and dataSource is open by then even though it is created after the request is enqueued.
        dataSource = new DbDataSource(this);
        dataSource.openDatabase();

    }

    /**
     * Preloads an AppLovin interstitial through AppLovinAdsManager, which keeps it for showInterAd
     * in showAccessDialog. A null or blank unit ID only logs and loads nothing.
     */
    private void setAppLovinInterstitialAd() {
        if (APPLOVIN_INTER_AD_ID != null && !APPLOVIN_INTER_AD_ID.trim().isEmpty()) {

            Log.d("Ads", "Main Exercise setAppLovinInterstitialAd is called Selectactivity");
            adsManager.loadInterAd(this, APPLOVIN_INTER_AD_ID, new AppLovinInterAdMananger.AppLovinLoadCallback() {
                @Override
                public void onAdLoaded() {
                    Log.d("Ads", "Main Exercise Interstitial Loaded");
                }

                @Override
                public void onAdFailed() {
                    // A failed load clears the shared flag CreateSDKApplication.INTER_SHOWN, which
                    // the ad paths set while an interstitial is on screen.
                    CreateSDKApplication.INTER_SHOWN = false;
                    Log.d("Ads", "Main Exercise Interstitial Failed");
                }
            });
        } else {
            Log.d("Ads", "setAdmodAds2 skipped — empty ad unit ID");
        }
    }

    /**
     * Loads an AdMob interstitial for stickerInterstitial and stores it in stickerInterstitialAd.
     * showAccessDialog shows it only if the load has finished by the time the user taps Proceed.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), stickerInterstitial, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        stickerInterstitialAd = interstitialAd;
                        // Each paid impression is passed to CommonMethods twice, once tagged with
                        // the unit ID and once for the daily revenue total.
                        stickerInterstitialAd.setOnPaidEventListener(adValue -> {
                            commonMethods.Paid_Ad_Impression(adValue, stickerInterstitial);
                            commonMethods.Daily_Ads_Revenue(adValue);
                        });
                        // This callback applies only until showAccessDialog installs its own
                        // before showing the ad, so in the normal flow the showAccessDialog
                        // version handles dismissal.
                        stickerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                stickerInterstitialAd = null;
                                // Closes the loading dialog, then unlocks currentCatId in the
                                // database.
                                nextActivity();
                                CreateSDKApplication.INTER_SHOWN = false;
                                dataSource.unLockCategory(currentCatId, "");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                stickerInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                CreateSDKApplication.INTER_SHOWN = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        CreateSDKApplication.INTER_SHOWN = false;
                        // A failed load still closes any loading dialog, so the screen is not left
                        // behind a non-cancelable overlay.
                        nextActivity();
                        Log.e("TAG", adError.getMessage());
                        stickerInterstitialAd = null;
                    }
                });
    }

    /**
     * Only closes the loading dialog when it is showing; it starts no activity.
     */
    private void nextActivity() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable full-screen dialog with the text "Loading ad" while the interstitial
     * is about to appear. A second call while the dialog is showing does nothing, so no duplicate
     * overlay is created.
     */
    public void showLoadingAdDialog()
    {
        Log.e("TAG","showLoadingAdDialog");
        if(loadingdialog != null && loadingdialog.isShowing())
        {
            // Already showing, don't do anything.
            return;
        }else {
            // A new Dialog is built each time the old one is not showing, so an earlier instance
            // is simply replaced in the field.
            loadingdialog = new Dialog(mContext, R.style.AppTheme);
            try {
                loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //setting custom layout to dialog
            loadingdialog.setContentView(com.bramerel.sharekit.R.layout.loading_ad);

            // Set full-screen and hide system UI (status and navigation bars)
            try {
                Window window = loadingdialog.getWindow();
                if (window != null) {
                    // Clear any previous flags
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    // Add the necessary flags for full-screen and system UI hiding
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);  // Transparent status bar
                    window.setNavigationBarColor(Color.TRANSPARENT);  // Transparent navigation bar

                    // Make the dialog full-screen
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Dialog to cover full-screen
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                    // Hide the system navigation bar and status bar
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // Hides the navigation bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN       // Hides the status bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // Bars reappear only temporarily on swipe
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView textView = loadingdialog.findViewById(com.bramerel.sharekit.R.id.textloading);

            textView.setText("Loading ad");
            loadingdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The user cannot dismiss this dialog, so each ad outcome path must call
            // dismissAdDialog or nextActivity.
            loadingdialog.setCancelable(false);
            loadingdialog.show();
        }
    }

    /**
     * Binds the banner, grid and hint views and sets the category icon list to scroll
     * horizontally. Adapters are attached later, once the data arrives.
     */
    private void initUi() {
        imgViewBanner = findViewById(R.id.bannerImageView);
        gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(adapterListner);

        tvHint = findViewById(R.id.tvStickerHint);
        recyclerViewIcons = findViewById(R.id.recyclerViewIcons);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewIcons.setLayoutManager(mLayoutManager);
        recyclerViewIcons.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Decides whether a tapped sticker is sent or first gated behind the unlock dialog. Lock type
     * 0 sends at once, and type 3 sends whatever the unlock state. Type 1 gates the sticker. Any
     * other value does nothing.
     */
    private AdapterView.OnItemClickListener adapterListner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            StickerItem item = (StickerItem) adapterView.getItemAtPosition(i);

            // The lock type is read for currentCatId, not for the tapped item. A stored 11 is
            // replaced by the lock the master JSON gives that category.
            int lock_type = dataSource.getCategoryLockType(currentCatId);
            if (lock_type == 11) {
                for (MasterCategory category : arrayCategory)
                    if (category.getCat_Id() == currentCatId) lock_type = category.getLock();
            }
            if (lock_type == 0) {
                sendBitmap(item);
            } else if (lock_type == 3) {
                if (dataSource.isCategoryLockStatusUnlocked(currentCatId)) {
                    sendBitmap(item);
                } else {
                    sendBitmap(item);
                }
            } else if (lock_type == 1) {
                // With "dialog_flag" true, a type-1 category sends without checking its unlock
                // state. Otherwise it sends only if the database marks currentCatId unlocked, and
                // asks first if not.
                if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                    if (dataSource.isCategoryLockStatusUnlocked(currentCatId)) {
                        sendBitmap(item);
                    } else {
                        showAccessDialog();
                    }
                } else {
                    sendBitmap(item);
                }
            }
        }
    };

    /**
     * Asks the user to watch an ad to unlock currentCatId. Proceed branches on network
     * availability, "inter_sticker" and "dialog_flag", then validates the ad unit for the chosen
     * network before showing the interstitial after a delay. Every outcome either unlocks the
     * category, shows a toast or closes the loading dialog. The tapped sticker is not sent here; a
     * later tap finds the category unlocked.
     */
    private void showAccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage("Watch this ad to unlock this sticker category.")
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // Without a connection only a toast is shown, and nothing is unlocked.
                            if (!AppUtils.isNetworkAvailable(MainStickerActivity.this)) {
                                Toast.makeText(MainStickerActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();

                            } else if (!interSticker.equalsIgnoreCase("1") && msharedPreferences.getBoolean("dialog_flag", false)) {


                                // With interstitials off ("inter_sticker" not "1") and
                                // "dialog_flag" true, the category is unlocked with no ad.
                                dismissAdDialog();
                                dataSource.unLockCategory(currentCatId, "");

                            } else if (!msharedPreferences.getBoolean("dialog_flag", false) && interSticker.equalsIgnoreCase("1")) {
                                // Network availability is checked again here; if it is lost in
                                // between, the branch below unlocks or shows a toast depending on
                                // "dialog_flag".
                                if (AppUtils.isNetworkAvailable(MainStickerActivity.this)) {
                                    String adIdToValidate;
                                    if (adNetwork.equals("2")) {
                                        adIdToValidate = APPLOVIN_INTER_AD_ID;
                                    } else {
                                        adIdToValidate = stickerInterstitial;
                                    }

                                    boolean isAdIdValid;
                                    // For AdMob the ID must match the unit ID pattern and an ad
                                    // must already be loaded. For any other network a non-blank ID
                                    // is enough, so a missing AppLovin ad is found only when
                                    // showInterAd reports failure.
                                    if (adNetwork.equals("1")){
                                        // Validate AdMob Ad Unit ID
                                        isAdIdValid = isAdIdValid(adIdToValidate) && stickerInterstitialAd != null;
                                    }else {
                                        // Only check if it's not empty for AppLovin Max ID
                                        isAdIdValid = adIdToValidate != null && !adIdToValidate.trim().isEmpty();
                                    }

                                    if (isAdIdValid) {
                                        // The loading overlay covers the 2000 ms wait before the
                                        // ad is shown.
                                        showLoadingAdDialog();

                                        switch (adNetwork) {
                                            case "1":
                                                // The shared flag is raised before the delay, so it
                                                // is already true while the loading dialog is up.
                                                CreateSDKApplication.INTER_SHOWN = true;
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The ad is checked again after the delay, since it
                                                        // may have been cleared in the meantime.
                                                        if (stickerInterstitialAd != null) {
                                                            // Replaces the callback set in setAdmodAds, so
                                                            // dismissal from here unlocks the category and
                                                            // reloads an ad instead of running nextActivity.
                                                            stickerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                @Override
                                                                public void onAdDismissedFullScreenContent() {
                                                                    // Dismissing the ad unlocks the category but does
                                                                    // not send the tapped sticker. A later tap finds the
                                                                    // category unlocked. A shown ad cannot be shown
                                                                    // again, so a new one is loaded for the next category.
                                                                    CreateSDKApplication.INTER_SHOWN = false;
                                                                    // Ad dismissed, perform necessary actions
                                                                    dataSource.unLockCategory(currentCatId, "");
                                                                    stickerInterstitialAd = null;
                                                                    setAdmodAds();
                                                                }

                                                                @Override
                                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                                    CreateSDKApplication.INTER_SHOWN = false;
                                                                    // Failed to show ad
                                                                    dismissAdDialog();
                                                                    // When the ad cannot show, "dialog_flag" decides
                                                                    // between unlocking anyway and telling the user to
                                                                    // try later. The same rule repeats in every failure
                                                                    // branch below.
                                                                    if (msharedPreferences.getBoolean("dialog_flag", false)) {
                                                                        dataSource.unLockCategory(currentCatId, "");
                                                                    } else {
                                                                        Toast.makeText(MainStickerActivity.this, "No video to watch, try after sometime.", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onAdShowedFullScreenContent() {
                                                                    // Ad displayed
                                                                    dismissAdDialog();
                                                                }
                                                            });
                                                            stickerInterstitialAd.show(MainStickerActivity.this);
                                                        } else {
                                                            CreateSDKApplication.INTER_SHOWN = false;
                                                            dismissAdDialog();
                                                            if (msharedPreferences.getBoolean("dialog_flag", false)) {
                                                                dataSource.unLockCategory(currentCatId, "");
                                                            } else {
                                                                Toast.makeText(MainStickerActivity.this, "No video to watch, try after sometime.", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    }
                                                }, 2000);



                                                break;
                                            case "2":
                                                // AppLovin path: after the same 2000 ms delay,
                                                // AppLovinAdsManager shows the interstitial
                                                // preloaded in onCreate.
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The ad is not shown on a finishing activity; in
                                                        // that case the category is unlocked only if
                                                        // "dialog_flag" is true.
                                                        if (!isFinishing()) {
                                                            adsManager.showInterAd(new AppLovinInterAdMananger.AppLovinShowCallback() {
                                                                @Override
                                                                public void onAdClosed() {
                                                                    CreateSDKApplication.INTER_SHOWN = false;
                                                                    // Closing the ad unlocks currentCatId. This callback
                                                                    // does not close the loading dialog itself; that is
                                                                    // done in onAdShown.
                                                                    dataSource.unLockCategory(currentCatId, "");
                                                                }

                                                                @Override
                                                                public void onAdFailed() {
                                                                    CreateSDKApplication.INTER_SHOWN = false;
                                                                    dismissAdDialog();
                                                                    if (msharedPreferences.getBoolean("dialog_flag", false)) {
                                                                        dataSource.unLockCategory(currentCatId, "");
                                                                    } else {
                                                                        Toast.makeText(MainStickerActivity.this, "No video to watch, try after sometime.", Toast.LENGTH_SHORT).show();
                                                                    }

                                                                }

                                                                @Override
                                                                public void onAdShown() {
                                                                    CreateSDKApplication.INTER_SHOWN = true;
                                                                    dismissAdDialog();
                                                                }
                                                            });

                                                        } else {
                                                            // Activity is finishing, skip the ad
                                                            if (msharedPreferences.getBoolean("dialog_flag", false)) {
                                                                dataSource.unLockCategory(currentCatId, "");
                                                            }
                                                        }
                                                    }
                                                }, 2000);
                                                break;
                                            // An unknown ad network value closes the loading
                                            // overlay again without unlocking or showing a toast.
                                            default:
                                                dismissAdDialog();
                                        }
                                    } else {
                                        // An invalid or unloaded ad unit falls back to the
                                        // "dialog_flag" rule.
                                        dismissAdDialog();
                                        if (msharedPreferences.getBoolean("dialog_flag", false)) {
                                            dataSource.unLockCategory(currentCatId, "");
                                        } else {
                                            Toast.makeText(MainStickerActivity.this, "No video to watch, try after sometime.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // Reached when the network dropped between the two
                                    // availability checks.
                                    dismissAdDialog();
                                    if (msharedPreferences.getBoolean("dialog_flag", false)) {
                                        dataSource.unLockCategory(currentCatId, "");
                                    } else {
                                        Toast.makeText(MainStickerActivity.this, "No video to watch, try after sometime.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Covers the two remaining cases: "inter_sticker" is "1" with
                                // "dialog_flag" true, which unlocks, and "inter_sticker" not "1"
                                // with "dialog_flag" false, which shows the toast.
                                dismissAdDialog();
                                if (msharedPreferences.getBoolean("dialog_flag", false)) {
                                    dataSource.unLockCategory(currentCatId, "");
                                } else {
                                    Toast.makeText(MainStickerActivity.this, "No video to watch, try after sometime.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the Proceed handling is only printed, so the dialog
                            // closes with no unlock.
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog = builder.create();

        // Immersive flags are set on the dialog's own window, so showing it does not bring back
        // the system bars.
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Once the dialog closes, the activity window gets the immersive flags again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }
        });
        // The guard applies only to this freshly created dialog, so every call still shows a new
        // one.
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * Returns true only for a non-blank string matching "ca-app-pub-", then exactly 16 digits, a
     * slash and exactly 10 digits. Because matches() checks the whole string, a trailing space or
     * an extra digit in either group gives false.
     */
    private boolean isAdIdValid(String adUnitId) {
        // Regular expression to match AdMob Ad Unit ID format
        String adIdPattern = "ca-app-pub-\\d{16}/\\d{10}";
        if (adUnitId != null && !adUnitId.trim().isEmpty()) {
            return adUnitId.matches(adIdPattern);
        }
        return false;
    }


    /**
     * Closes the loading dialog if it is showing. The IllegalArgumentException that dismiss can
     * throw, for example when the window is no longer attached, is logged instead of crashing a
     * late ad callback.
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
     * Sends the sticker's full image. It decodes the bytes cached in the database under the item's
     * URL, or hands the URL to GetBitmapAsyncTask when nothing is cached.
     */
    private void sendBitmap(StickerItem item) {
        byte[] bitmapArray = dataSource.getImageByUrl(item.getActualitem_url());
        if (bitmapArray != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            sendingIntent(bitmap);
        } else {
            GetBitmapAsyncTask bitmapAsyncTask = new GetBitmapAsyncTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress dialog is rebuilt if it is missing, so the download always has
                    // a visible wait state.
                    if (progressDialog == null) {
                        initProgressBar();
                    }
                    progressDialog.show();
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // The bitmap is sent only while the progress dialog is still showing; a result
                    // arriving after the dialog has closed is dropped.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        sendingIntent(bitmap);
                    }
                }
            };
            bitmapAsyncTask.execute(item.getActualitem_url());
        }
    }

    /**
     * Encodes the bitmap as PNG and returns it to the caller as the "stickerImage" byte array with
     * RESULT_OK, then finishes. Failure shows a toast and sets no result.
     */
    private void sendingIntent(Bitmap bitmap) {
        byte[] byteArray;
        try {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect. A null bitmap throws inside
            // this try; the exception is printed, the user is told and the activity stays open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOutput);
            byteArray = byteOutput.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not load the sticker, try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller reads the byte array from the result intent in its onActivityResult.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("stickerImage", byteArray);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackPressedLogic();
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED, with a slide-out
     * animation.
     */
    private void onBackPressedLogic() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled, so their callbacks do not run on a closed database.
        if (callMasterJson != null)
            callMasterJson.cancel();
        if (callMainSticker != null)
            callMainSticker.cancel();
        // The database is closed last, after the cancels, so no callback queued by those requests
        // touches it.
        if (dataSource != null) {
            dataSource.closeDatabase();
        }
    }

    /**
     * Builds the single untitled, non-cancelable "Please wait..." dialog shared by the master
     * load, category switches and sticker downloads.
     */
    private void initProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
    }

    /**
     * Handles the master JSON. It builds arrayCategory, shows the first category, and compares the
     * stored version with the new one to decide which tables to refresh and whether to store the
     * JSON and start StoreIconBannerService again.
     */
    private Callback<MasterJson> callBackMaster = new Callback<MasterJson>() {
        @Override
        public void onResponse(Call<MasterJson> call, Response<MasterJson> response) {
            MasterJson masterJson = response.body();
            // An HTTP error has no body; it is handled as a failed request.
            if (masterJson == null) {
                onFailure(call, new IOException(response.message()));
                return;
            }
            // The first four categories are skipped. For example, 10 categories give an array of 6
            // holding source indices 4 to 9.
            int len = masterJson.getCategories().length;
            arrayCategory = new MasterCategory[len - 4];
            int index = 0;
            for (int i = 4; i < len; i++) {
                arrayCategory[index] = masterJson.getCategories()[i];
                index++;
            }
            // Exactly four categories leave the array empty, which ends the activity with
            // RESULT_CANCELED.
            if (arrayCategory != null && arrayCategory.length > 0) {
                showFirstCategoryItems();
                String versionName = dataSource.getVersionNameFromInfo();
                String newVersion = masterJson.getVersion();
                // A null stored version means nothing has been stored yet, so the whole JSON is
                // stored. Equal versions change nothing.
                if (versionName != null) {
                    if (!versionName.contentEquals(newVersion)) {
                        // The ads table is refreshed only when the number after the last
                        // underscore has grown, or when it cannot be parsed.
                        if (isAdsChanged(versionName, newVersion))
                            dataSource.updateAdsTable(masterJson.getAds());
                        if (isCategoryChanged(versionName, newVersion)) {
                            // call delete images method & pass to async task
                            if (dataSource.deleteImagesAndCategoryTable()) {
                                new StoreMasterJSONAsynTask(MainStickerActivity.this).execute(response.body());
                                Intent intent = new Intent(MainStickerActivity.this, StoreIconBannerService.class);
                                intent.putExtra("listCategory", masterJson);
                                startService(intent);

                            }
                        }
                        // The info table gets the new version whenever the versions differ, even
                        // if neither part was found to have grown.
                        dataSource.updateInfoTable(masterJson.getCategory_count(), masterJson.getType(), newVersion);
                    }
                } else {
                    // First run: stores the JSON and passes the categories to
                    // StoreIconBannerService for the icons and banners.
                    new StoreMasterJSONAsynTask(MainStickerActivity.this).execute(response.body());

                    Intent intent = new Intent(MainStickerActivity.this, StoreIconBannerService.class);
                    intent.putExtra("listCategory", masterJson);
                    startService(intent);

                }
            } else {
                Toast.makeText(MainStickerActivity.this, "No response from server.", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        @Override
        public void onFailure(Call<MasterJson> call, Throwable t) {
            // A request cancelled in onDestroy is dropped: the database is closed by then.
            if (call.isCanceled())
                return;
            // On failure, the categories cached in the database are used, with the same skip of
            // the first four. With no cache the activity ends with RESULT_CANCELED.
            MasterCategory[] cachedCategories = dataSource.getAllCategories();
            if (cachedCategories != null && cachedCategories.length > 0) {
                int len = cachedCategories.length;
                arrayCategory = new MasterCategory[len - 4];
                int index = 0;
                for (int i = 4; i < len; i++) {
                    arrayCategory[index] = cachedCategories[i];
                    index++;
                }
                showFirstCategoryItems();
            } else {
                Toast.makeText(MainStickerActivity.this, "No internet Connection", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
            // The progress dialog is closed here, including when the activity is finishing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Compares the integers between index 2 and the next underscore. Example: "v_7_3" gives 7 and
     * "v_8_3" gives 8, so 7 >= 8 is false and the result is true. Any parse or substring error,
     * such as a missing underscore, leaves the default true.
     */
    private boolean isCategoryChanged(String previousVersion, String newVersion) {
        boolean hasCategoryChanged = true;
        try {
            int prevversion = Integer.parseInt(previousVersion.substring(2, previousVersion.indexOf("_", 2)));
            int newversion = Integer.parseInt(newVersion.substring(2, newVersion.indexOf("_", 2)));
            if (prevversion >= newversion)
                hasCategoryChanged = false;
        } catch (Exception e) {
        }
        return hasCategoryChanged;
    }


    /**
     * Compares the integers after the last underscore. Example: "v_7_3" against "v_8_3" gives 3 <=
     * 3, so the result is false. A parse failure leaves the default true, which refreshes the ads
     * table.
     */
    private boolean isAdsChanged(String previousVersion, String newVersion) {
        boolean hasAdsChanged = true;
        try {
            int prevversion = Integer.parseInt(previousVersion.substring(previousVersion.lastIndexOf("_") + 1));
            int newversion = Integer.parseInt(newVersion.substring(newVersion.lastIndexOf("_") + 1));
            if (newversion <= prevversion)
                hasAdsChanged = false;
        } catch (Exception e) {
        }
        return hasAdsChanged;
    }

    /**
     * Shows arrayCategory[0]: its banner, all category icons, and its stickers from the database.
     * When the database has none, it requests them and lets callbackStickers fill the grid.
     */
    private void showFirstCategoryItems() {
        if (arrayCategory != null && arrayCategory.length > 0) {
            MasterCategory category = arrayCategory[0];
            showBannerImage(category.getBanner_Image());

            if (arrayCategory != null && arrayCategory.length > 0) {
                setUpCategoryIconsRecyclerView(arrayCategory);
            }

            // Starts as an empty array, so a database exception falls through to the network
            // request.
            StickerItem[] arrayStickerItems = new StickerItem[0];
            try {
                arrayStickerItems = dataSource.getImagesByCatId(category.getCat_Id(), 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (arrayStickerItems != null && arrayStickerItems.length > 0) {
                StickerAdapter stickerAdapter = new StickerAdapter(arrayStickerItems, MainStickerActivity.this);
                gridView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
                gridView.setAdapter(stickerAdapter);
                // The progress dialog is closed only on the cached path; on the request path,
                // callbackStickers closes it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                callMainSticker = apiInterface.getStickerMain(category.getCat_Id());
                callMainSticker.enqueue(callbackStickers);
            }
        }
    }

    /**
     * Shows a banner from the bytes cached in the database under its URL, or loads it with Picasso
     * without reading or writing the memory cache. Any error, including running out of memory, is
     * printed and the banner keeps its old image.
     */
    private void showBannerImage(String bannerImage) {
        try {
            byte[] blob = dataSource.getImageByUrl(bannerImage);
            if (blob != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                imgViewBanner.setImageBitmap(bitmap);
            } else {
                Picasso.get().load(bannerImage)
                        .placeholder(R.drawable.place_holder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .error(R.drawable.error)
                        .into(imgViewBanner);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a new icon adapter for the given categories; taps on its icons come back to
     * catagoryIconClicked.
     */
    private void setUpCategoryIconsRecyclerView(MasterCategory[] tabsArray) {
        CatagoryIconsAdapter iconsAdapter = new CatagoryIconsAdapter(tabsArray, this);
        iconsAdapter.setOnClickListner(this);
        recyclerViewIcons.setAdapter(iconsAdapter);
    }

    /**
     * Switches the grid to the tapped category. Position -1 is ignored. Otherwise the progress
     * dialog is shown, currentCatId is updated and the category's stickers are loaded.
     */
    @Override
    public void catagoryIconClicked(int itemPosition) {
        Log.i("position :", itemPosition + "");

        if (itemPosition == -1)
            return;

        if (progressDialog != null) {
            progressDialog.show();
        }

        // currentCatId must be set before any sticker tap, because the lock checks and unlocks
        // read it rather than the tapped item.
        currentCatId = arrayCategory[itemPosition].getCat_Id();
        showStickerOnCategoryClicked(currentCatId, itemPosition);

    }

    /**
     * Chooses between the cache and the network by comparing the cached count with the category's
     * count. Example: a count of 20 with 12 cached refetches when online, while 12 cached offline
     * are shown as they are.
     */
    private void showStickerOnCategoryClicked(int cat_id, int position) {
        showBannerImage(arrayCategory[position].getBanner_Image());

        StickerItem[] arrayStickerItems = dataSource.getImagesByCatId(cat_id, 3);

        int arrayCategoryCount = arrayCategory[position].getCount();
        if (AppUtils.isNetworkAvailable(this) && arrayStickerItems != null && arrayStickerItems.length != arrayCategoryCount) {
            callMainSticker = apiInterface.getStickerMain(cat_id);
            callMainSticker.enqueue(callbackStickers);

        } else if (arrayStickerItems != null && arrayStickerItems.length > 0) {
            StickerAdapter stickerAdapter = new StickerAdapter(arrayStickerItems, MainStickerActivity.this);
            tvHint.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(stickerAdapter);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {

            // Nothing is cached, or the lookup returned null: the stickers are requested even
            // offline, and the failure path then shows the hint.
            callMainSticker = apiInterface.getStickerMain(cat_id);
            callMainSticker.enqueue(callbackStickers);
        }
    }

    /**
     * Fills the grid from a per-category response and passes the whole StickerMain to
     * StoreStickersService. A missing body or a failure hides the grid and shows the hint text.
     */
    private Callback<StickerMain> callbackStickers = new Callback<StickerMain>() {
        @Override
        public void onResponse(Call<StickerMain> call, Response<StickerMain> response) {
            if (response.body() != null) {
                StickerMain stickerMain = response.body();
                StickerAdapter stickerAdapter = new StickerAdapter(stickerMain.getItems(), MainStickerActivity.this);
                gridView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
                gridView.setAdapter(stickerAdapter);

                // The grid is filled from the response right away; the sticker data is handed to
                // StoreStickersService separately.
                Intent intent = new Intent(MainStickerActivity.this, StoreStickersService.class);
                intent.putExtra("sticker_main", stickerMain);
                startService(intent);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                // An HTTP error has no body; it is handled as a failed request.
                onFailure(call, new IOException(response.message()));
            }
        }

        @Override
        public void onFailure(Call<StickerMain> call, Throwable t) {
            // A request cancelled in onDestroy is dropped.
            if (call.isCanceled())
                return;
            // INVISIBLE keeps the grid's space in the layout while tvHint shows in its place.
            gridView.setVisibility(View.INVISIBLE);
            tvHint.setVisibility(View.VISIBLE);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reapplies immersive mode each time the window regains focus, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Only below Android Q; from Q on, the insets listener and the transparent status bar set in
     * onCreate apply instead.
     */
    private void hideSystemUI() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
