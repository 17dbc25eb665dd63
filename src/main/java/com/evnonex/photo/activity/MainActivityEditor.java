/*
 * Runs the app's launch screen: it starts an in-app update check, gathers ad consent, then shows a
 * one-time terms screen or goes straight to a launch interstitial with a countdown fallback, and
 * ends with a one-time language picker. Control runs onCreate, then the consent callbacks, then
 * initializeMobileAdsSdk or loadAdsWithTimer, then callTermsAndCondtition or
 * IntestitialAdWithTimer, then the ad loaders and startTimer, and finally showLanguage and
 * setLanguageDialog. Most stored state lives in the default SharedPreferences under keys such as
 * "termsncondonce", "languageOnce", "dialog_flag", "inter_app_launch" and "ad_network". The ad
 * callbacks and the countdown coordinate through the fields countdownStart, getInter2Adresult and
 * inter1failed_adloded2Late. The start button opens the intro or the next activity, and the back
 * key leads to a temp-folder cleanup and an exit dialog.
 */
package com.evnonex.photo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AdListenerRefresh;
import com.CreateSDKApplication;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.PermissionListener;
import com.evnonex.photo.R;
import com.evnonex.photo.adapter.LanguageAdapter;
import com.evnonex.photo.adapter.ListPopupWindowAdapter;
import com.evnonex.photo.api.RetroClient;
import com.evnonex.photo.fcm.AppInstalledReciever;
import com.bramerel.sharekit.AppsList;
import com.bramerel.sharekit.CrossPromotionList;
import com.bramerel.sharekit.VersionList;
import com.evnonex.photo.model.Menuitems;
import com.evnonex.photo.onboarding.IntroActivity;
import com.evnonex.photo.receiver.NotificationReceiver;
import com.evnonex.photo.util.CrossPromotion;
import com.evnonex.photo.util.FirebaseRemote;
import com.evnonex.photo.util.InterstitalAdCallBack;
import com.evnonex.photo.util.Library;
import com.evnonex.photo.util.ScanFile;
import com.evnonex.photoeditorformen.util.AppUtils;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.evnonex.subscription.Subscription.SubIDs;
import com.evnonex.subscription.Subscription.Subscription;
import com.bramerel.sharekit.AdUtils;
import com.bramerel.sharekit.AdmobAds;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.RemoteConfigParser;
import com.bramerel.sharekit.applovin.AppLovinAdsManager;
import com.bramerel.sharekit.applovin.AppLovinInterAdMananger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the start button and AdListenerRefresh, whose onAdClicked
 * sets adClicked so that the next onResume reloads the language native ad.
 */
public class MainActivityEditor extends AppCompatActivity implements View.OnClickListener, AdListenerRefresh {

    Toolbar toolbar;
    /**
     * Held as a plain string. requestRuntimePermission checks and requests it under
     * REQUEST_EXTERNAL_STORAGE.
     */
    private static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    /**
     * onRequestPermissionsResult matches this code and then either launches the main screen or
     * shows the settings dialog.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Passed to startUpdateFlowForResult. onActivityResult uses it to pick out the update flow's
     * result from the other results it receives.
     */
    private static final int UPDATE_REQUEST_CODE = 100;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private RecyclerView.LayoutManager layoutManager;
    private List<AppsList> appsLists;

    private int width;
    private int height;

    private SharedPreferences msharedPreferences;
    private Context context;
    private SharedPreferences preferences;

    private RecyclerView recycler_view_crosspromtionl;


    private SharedPreferences.Editor prefsEditor;


    private SharedPreferences launchDataPreferences;
    /**
     * Set from "fbPhotVersion" in the "user" preferences, which LoadVersionFirebase writes. It is
     * compared with "server_version_photo" to decide whether LoadCross runs.
     */
    private int fbphotoVersion;
    private int fbhealthwVersion;
    private Library library;

    /**
     * Created in onCreate before the layout is set. onResume calls fetchRemoteConfig on every
     * resume.
     */
    private FirebaseRemote remoteConifg;

    private SharedPreferences mSharedPreferences;


    private String languageToLoad;

    SharedPreferences notificationprefs;
    /**
     * Receives package-added and package-install broadcasts. It is registered at the end of
     * onCreate and unregistered in onDestroy; it stays null when onCreate returns early.
     */
    AppInstalledReciever br = null;
    /**
     * While this overlay is visible, onBackPressedLogic ignores the back key. Every ad outcome
     * path and the countdown's onFinish hide it.
     */
    RelativeLayout ad_loading_layout;
    AlertDialog termsconditionalertDialog;

    /**
     * The single full-screen "Loading ad" dialog. showLoadingAdDialog returns early rather than
     * stack a second one while this one is showing.
     */
    Dialog loadingdialog;
    CollapsingToolbarLayout collapsingLayout;


    /**
     * The primary launch interstitial. It is set when the ad loads and cleared on dismiss, on
     * failure to show and on failure to load.
     */
    private InterstitialAd interstitial;
    private FirebaseAnalytics mFirebaseAnalytics;
    String adNetwork;
    String crosspromotion;
    ImageView start;
    private AppBarLayout appBarLayout;
    View decorView;
    TextView txt_try_app;
    Subscription subscriptionObj;
    AdView banneradViewGetStarted;
    LinearLayout bannerContaniner;
    LinearLayout nativeAdContainercrosslang;
    private String nativelanguage;
    private AdmobAds admobAdsObject = null;
    private AdmobAds admobAdsObject1 = null;
    /**
     * Built with the "onclick_refresh" tag in displayNativeAd and handed to LanguageAdapter. It
     * stays null when the AdMob native ad was never requested.
     */
    private AdmobAds admobAdsOnClickObject;
    /**
     * Any ad outcome sets this to true. startTimer's onTick then cancels the countdown, so
     * onFinish's fallback to the language screen does not run. onFinish sets it back to false.
     */
    public boolean countdownStart = false;
    /**
     * Set only by the countdown's onFinish, once the whole loading window has passed with no ad
     * outcome.
     */
    public boolean countDownFinished = false;
    CommonMethods commonMethods;
    /**
     * Read once in onCreate from "languageOnce", which defaults to true. It keeps that value for
     * the life of this activity, even after setLanguageDialog stores false.
     */
    boolean showLangDialoOnce;
    public ConsentInformation consentInformation;
    private SharedPreferences.Editor editor;
    private BillingClientLifecycle billingClientLifecycle;
    AdView adView;
    private CrossPromotion crossPromoMain;
    /**
     * getAndSet lets initializeMobileAdsSdk run MobileAds.initialize and loadAdsWithTimer at most
     * once per activity instance, even if the consent callback path reaches it twice.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Request code 50, passed to both startActivityForResult calls in launchMainScreen.
     */
    public int AdsResult = 50;
    /**
     * Set by onAdClicked and cleared in onResume after the language native ad has been requested
     * again.
     */
    private boolean adClicked;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    private OnBackPressedCallback backCallback;
    FrameLayout banneradview;
    String launchad;
    private String interSplash;
    String getInterAdResult;
    /**
     * Null until the backup interstitial reports. It becomes "inter2AdLoaded" or "inter2AdFailed",
     * and interstitalAdCallBack reads it when the primary fails.
     */
    String getInter2Adresult;
    String getInter1AdResult;
    private String NATIVE_LANGUAGE_AD_ID;
    private String NATIVE_LANGUAGE_BACKUP_AD_ID;
    private String NATIVE_LANGUAGE_ON_CLICK_AD_ID;
    private String INTER_SPLASH_AD_ID;
    private String INTER_SPLASH_BACKUP_AD_ID;
    private AppLovinAdsManager adsManager;
    private String APPLOVIN_INTER_AD_ID;
    private String APPLOVIN_NATIVE_AD_ID;
    // Crosspromotion shimmer
    ShimmerFrameLayout shimmerFrameLayout;
    ShimmerFrameLayout shimmer_banner;
    ShimmerFrameLayout shimmerlang;
    InterstitalAdCallBack interstitalAdCallBack;
    RelativeLayout langLay;
    /**
     * Set when the primary interstitial fails before the backup has reported. The backup's
     * onAdLoaded then shows the backup at once instead of holding it.
     */
    boolean inter1failed_adloded2Late = false;
    /**
     * Only compared with "onOpenAdFailed" in the "OpenAdFailedInterstitial" branches of
     * setAdmodAds, which load and show only on that value.
     */
    public String getOpenAdResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Combined with the no-title feature above, the launch window starts with no title bar and
        // no status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 1) init RemoteConfig first, then kick off in‑app update
        remoteConifg = new FirebaseRemote(this);
        // Only starts an asynchronous update check. Its result can arrive after the layout and the
        // consent flow below have started.
        initializeInAppUpdate();
        setContentView(R.layout.launch_activity);
        this.context = this;
        commonMethods = new CommonMethods(context);
        // Enabled from the start, so every back press goes through onBackPressedLogic and the
        // system never finishes this activity on back by itself.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedLogic();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        View mainLayout = findViewById(R.id.mainLay);
        // Pads mainLay by the system bar insets so content is not drawn beneath the bars. The
        // insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // The version fetch is placed before the task-root check, so it runs even when the
        // activity finishes just below.
        LoadVersionFirebase();
        // A second instance that is not the task root finishes at once, and the rest of setup is
        // skipped. br stays null, and onDestroy skips the receiver unregister.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        // preferences and msharedPreferences both point at the default preference file, as do
        // notificationprefs, launchDataPreferences and mSharedPreferences later. A key written
        // through any one of them is read by all.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Passes the three subscription product identifiers to SubIDs before the billing lifecycle
        // object is attached below.
        SubIDs.initSubsIds("com.evnonex.photo.monthly", "com.evnonex.photo.yearly", "com.evnonex.photo.weekly");
        this.decorView = this.getWindow().getDecorView();
        // The cast requires the application class to be CreateSDKApplication. Adding it as an
        // observer ties the billing client's lifecycle callbacks to this activity.
        this.billingClientLifecycle = ((CreateSDKApplication) this.getApplication()).getBillingClientLifecycle();
        this.getLifecycle().addObserver(this.billingClientLifecycle);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.toolbar.setVisibility(View.GONE);
        this.txt_try_app = this.findViewById(R.id.txt_try_app);
        this.txt_try_app.setVisibility(View.GONE);
        this.recycler_view_crosspromtionl = this.findViewById(R.id.recycler_view_crosspromtion);
        this.recycler_view_crosspromtionl.setVisibility(View.GONE);
        this.library = new Library(context);

        //loading ad
        notificationprefs = PreferenceManager.getDefaultSharedPreferences(context);
        ad_loading_layout = findViewById(R.id.ad_loading_layout);

        collapsingLayout = findViewById(R.id.collapsingLayout);

        // In the switches of IntestitialAdWithTimer and displayNativeAd, "1" selects AdMob and "2"
        // selects AppLovin. Any other value starts no ad.
        adNetwork = msharedPreferences.getString("ad_network", "1");

        //applovin
        adsManager = new AppLovinAdsManager();

        //native language ad
        nativeAdContainercrosslang = findViewById(R.id.nativeAdContainerlang);
        // When this is "1" and the device is online and not flagged by "dialog_flag",
        // callTermsAndCondtition puts up the loading dialog before the terms screen.
        interSplash = msharedPreferences.getString("inter_app_launch", "1");

        //ad id
        INTER_SPLASH_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, "inter_splash");
        INTER_SPLASH_BACKUP_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, "inter_splash_backup");
        APPLOVIN_INTER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_inter");


        // "1" enables the native ad above the language list. displayNativeAd and onResume check it
        // again before loading.
        nativelanguage = msharedPreferences.getString("nativelanguage", "1");

        NATIVE_LANGUAGE_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, "native_language");
        //Click on lang
        NATIVE_LANGUAGE_ON_CLICK_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, "native_language_click");
        NATIVE_LANGUAGE_BACKUP_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, "native_language_backup");
        APPLOVIN_NATIVE_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_native");

        showLangDialoOnce = msharedPreferences.getBoolean("languageOnce", true);

        // A returning user who has already picked a language gets the immersive system-bar mode at
        // once.
        if (!showLangDialoOnce) {

            // if user once choosed language
            commonMethods.hidesystemBars3(MainActivityEditor.this);
        }

        // A static flag on the application class. It stays true while consent is pending, and
        // loadAdsWithTimer sets it to false when the ad flow starts.
        CreateSDKApplication.INTER_SHOWN = true;
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // There are three consent outcomes. On success with no form error, ads start through
        // initializeMobileAdsSdk once canRequestAds() is true. On a form error, it still runs if
        // ads can be requested; otherwise loadAdsWithTimer runs directly. On a failed info
        // update, loadAdsWithTimer runs without MobileAds.initialize.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    Log.e("TAGGDP", UserMessagingPlatform.getConsentInformation(this) + " infor");
                    Log.e("TAGGDP", consentInformation.getConsentStatus() + " consentstatus");
                    // The form is shown only when consent is required. The callback receives a
                    // null error when the form completes or is not needed.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.e("TAGGDP", "error making");
                                    Log.e("TAGGDP", String.format(
                                            "%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                    Log.d("CHECKTAG", "onCreate: LOADS AD CAALED1");

                                    // When ads can still be requested, initializeMobileAdsSdk below
                                    // starts the ad flow, so it is not started twice.
                                    if (!consentInformation.canRequestAds()) {
                                        loadAdsWithTimer();
                                    }
                                }

                                if (consentInformation.canRequestAds()) {
                                    Log.e("TAGGDP", "error making initializeMobileAdsSdk1");
                                    // load initialize sdk
                                    initializeMobileAdsSdk();
                                }

                            });
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.e("TAGGDP", "error making updatefailure");
                    Log.e("TAGGDP", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    Log.d("CHECKTAG", "onCreate: LOADS AD CAALED2");
                    loadAdsWithTimer();
                });

        // Facebook SDK setup: auto-init, full initialization, automatic app-event logging and
        // advertiser-ID collection are all switched on here.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        this.subscriptionObj = new Subscription(this);
        // This editor on the default preferences is also used by reqestPermissions' onDenied
        // branch, which writes "notification_req" into the same file as notificationprefs.
        editor = msharedPreferences.edit();
        // width is the display width in pixels. It sizes the popup menu and the cross-promotion
        // banner in launchFCMDialog. height is read but not used further here.
        this.display = getWindowManager().getDefaultDisplay();
        this.width = display.getWidth();
        this.height = display.getHeight();
        this.menubutn = findViewById(R.id.menubutton);
        //listPopupWindow
        final ListPopupWindow popupMenuButton = new ListPopupWindow(getApplicationContext());
        popupMenuButton.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_toolabr)));
        // The popup takes half the screen width, for example 540 px on a 1080 px display.
        popupMenuButton.setWidth(width / 2);
        popupMenuButton.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenuButton.setDropDownGravity(Gravity.END);
        // The item order fixes the positions that onItemClick maps: 0 is privacy, 1 is terms and 2
        // is unsubscribe.
        List<Menuitems> listItems = new ArrayList<>();
        listItems.add(new Menuitems("Privacy Policy", R.drawable.privacy));
        listItems.add(new Menuitems("Terms & Conditions", R.drawable.termsncond));
        listItems.add(new Menuitems("Unsubscribe", R.drawable.unsubscribe1));
        ListAdapter listAdapter = new ListPopupWindowAdapter(this, listItems);

        // Called with "onInter1AdFailed" by setAdmodAds when the primary fails. If the backup has
        // loaded, it is shown, or the language screen opens if no backup is held. If the backup
        // has not reported yet, the late flag is set. If the backup failed, nothing happens here,
        // because the backup's own failure path has already moved on.
        interstitalAdCallBack = new InterstitalAdCallBack() {

            @Override
            public void setResultInterAd(String result) {
                switch (result) {
                    case "onInter1AdFailed":

                        Log.e("TAG", "setResultInterAd onInter1AdFailed" + getInter2Adresult);
                        if (getInter2Adresult != null) {
                            if (getInter2Adresult.equals("inter2AdLoaded")) {
                                if (interAd1FailedShowOther != null) {
                                    Log.e("TAG", "setResultInterAd if: " + getInter2Adresult);
                                    show2InterstitialAd(interAd1FailedShowOther);
                                } else {
                                    Log.e("TAG", "setResultInterAd else: " + getInter2Adresult);
                                    countdownStart = true;
                                    showLanguage();
                                    ad_loading_layout.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            inter1failed_adloded2Late = true;
                            Log.e("TAG", "setResultInterAd else main: " + getInter2Adresult);

                        }

                        break;
                }
            }

        };

        menubutn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupMenuButton.setAnchorView(view);
                popupMenuButton.setAdapter(listAdapter);
                popupMenuButton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The popup is dismissed before acting, so it does not stay over the
                        // browser or store screen that opens next.
                        if (popupMenuButton != null && popupMenuButton.isShowing()) {
                            popupMenuButton.dismiss();
                        }
                        if (position != 0) {
                            if (position == 1) {
                                Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/terms-and-condtions.html"));
                                if (termsIntent.resolveActivity(MainActivityEditor.this.context.getPackageManager()) != null) {
                                    MainActivityEditor.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/terms-and-condtions.html")));
                                } else {
                                    Toast.makeText(MainActivityEditor.this.context, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                                }

                            } else if (position == 2) {
                                // Manage-subscription is offered only when "dialog_flag" is true
                                // and the billing client holds purchases. With a known productID
                                // the store page is deep-linked with the package and product,
                                // otherwise the general subscriptions page opens.
                                if (PreferenceManager.getDefaultSharedPreferences(MainActivityEditor.this.context).getBoolean("dialog_flag", false)) {
                                    if (MainActivityEditor.this.billingClientLifecycle.purchases != null) {
                                        Intent intent2 = new Intent("android.intent.action.VIEW");

                                        String packageName = MainActivityEditor.this.context.getApplicationContext().getPackageName();
                                        Uri data = BillingClientLifecycle.productID != null ? Uri.parse("http://play.google.com/store/account/subscriptions?package=" + packageName + "&sku=" + BillingClientLifecycle.productID) : Uri.parse("https://play.google.com/store/account/subscriptions");
                                        intent2.setData(data);

                                        startActivity(intent2);
                                    } else {
                                        // A duration of 0 is the value of Toast.LENGTH_SHORT.
                                        Toast.makeText(MainActivityEditor.this.getApplicationContext(), "Not purchased", 0).show();
                                    }
                                } else {
                                    Toast.makeText(MainActivityEditor.this.getApplicationContext(), "you have not subscribed", 0).show();
                                }
                            }
                        } else {
                            Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/privacy-policy.html"));
                            if (privacyIntent.resolveActivity(MainActivityEditor.this.context.getPackageManager()) != null) {
                                MainActivityEditor.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/privacy-policy.html")));
                            } else {
                                Toast.makeText(MainActivityEditor.this.context, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                popupMenuButton.show();
            }
        });

        //fcm
        fcmNotificationProccessing();


        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.start = findViewById(R.id.btnStart);
        this.start.setOnClickListener(this);
        // "first_time" is written on the first launch only, so the daily alarm is scheduled just
        // once from here.
        if (!this.preferences.getBoolean("first_time", false)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean("first_time", true);
            editor.apply();
            setAlarm();
        }
        // "1" turns cross-promotion on. The branch below and the Done handler in setLanguageDialog
        // both switch layouts on it.
        this.crosspromotion = this.preferences.getString("crosspromotion", "1");
        System.out.println("crossopromo" + this.crosspromotion);


        // Only the header background depends on connectivity: "half" when offline, "bg" when
        // online.
        if (!this.library.isConnectedToInternet()) {
            Log.e("TAG", "not connected to internet 1 if ");
            collapsingLayout.setBackgroundResource(R.drawable.half);
        } else {
            Log.e("TAG", "not connected to internet 1 else");
            collapsingLayout.setBackgroundResource(R.drawable.bg);
        }
        this.layoutManager = new GridLayoutManager(this.context, 3);
        SharedPreferences userPref = this.context.getSharedPreferences("user", MODE_PRIVATE);
        // "server_version_photo" is written by LoadCross. Because LoadVersionFirebase answers
        // asynchronously, the "fbPhotVersion" read just below normally comes from an earlier
        // launch.
        int serverVersionPhoto = userPref.getInt("server_version_photo", 0);
        this.fbphotoVersion = userPref.getInt("fbPhotVersion", 0);
        if (this.crosspromotion.equals("1")) {

            // The fetch is skipped only when a server version is stored and it is at least the
            // remote one. For example, stored 5 and remote 5 skip. Stored 4 and remote 5 fetch.
            // Stored 0 always fetches.
            if (serverVersionPhoto != 0 && serverVersionPhoto >= this.fbphotoVersion) {
                // Load Already Done

                Log.w("AppVersion", "Load Already Done");
            } else {
                Log.w("AppVersion", "Load Cross");

                LoadCross();
            }
        } else {

            // With cross-promotion off, the collapsing header is disabled and shows the plain
            // background.
            collapsingLayout.setEnabled(false);

            collapsingLayout.setBackgroundResource(R.drawable.bg);

            txt_try_app.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

        }
        // Package broadcasts carry package: URIs, so the filter needs the "package" data scheme or
        // no broadcast would match it.
        this.br = new AppInstalledReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addDataScheme("package");
        registerReceiver(this.br, filter);
    }

    /**
     * Lets the window draw edge to edge, then hides both system bars. A swipe brings them back
     * only for a short while.
     */
    protected void hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // Configure the behavior of the hidden system bars.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * Initialize In-App Update system
     */
    private void initializeInAppUpdate() {
        // The listener is created before the check so that startFlexibleUpdate can register it. It
        // shows the restart prompt on DOWNLOADED and detaches itself on INSTALLED.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Create the update state listener
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(@NonNull InstallState state) {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    // The flexible update has been downloaded, prompt user to restart
                    showUpdateDownloadedSnackbar();
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    // Update has been installed, unregister the listener
                    if (appUpdateManager != null) {
                        appUpdateManager.unregisterListener(installStateUpdatedListener);
                    }
                }
            }
        };

        // Check for updates
        checkForAppUpdate();
    }

    /**
     * Check if app update is available
     */
    private void checkForAppUpdate() {
        // Only the flexible update type is used. An available update starts only when the flexible
        // type is allowed, and a developer-triggered update already in progress is resumed. A
        // failed check is just logged.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Log.d("InAppUpdate", "Update availability: " + appUpdateInfo.updateAvailability());

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Check if flexible update is allowed
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    startFlexibleUpdate(appUpdateInfo);
                } else {
                    Log.d("InAppUpdate", "Flexible update not allowed");
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // Update in progress, resume the flow
                startFlexibleUpdate(appUpdateInfo);
            }
        }).addOnFailureListener(e -> {
            Log.e("InAppUpdate", "Update check failed: " + e.getMessage());
        });
    }

    /**
     * Start flexible update
     */
    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        // The listener is registered before the flow starts so download progress is seen. If
        // starting throws, it is removed again so it does not stay attached.
        appUpdateManager.registerListener(installStateUpdatedListener);
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE);
            Log.d("InAppUpdate", "Flexible update started");
        } catch (Exception e) {
            Log.e("InAppUpdate", "Flexible update failed: " + e.getMessage());
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * Show dialog when update is downloaded and ready to install
     */
    private void showUpdateDownloadedSnackbar() {
        // The dialog cannot be cancelled, so the user has to choose. "Restart Now" calls
        // completeUpdate, which installs the downloaded update and restarts the app.
        new AlertDialog.Builder(this).setTitle("Update Ready").setMessage("An update has been downloaded and is ready to install. Would you like to restart the app now?").setPositiveButton("Restart Now", (dialog, which) -> {
            // Complete the update and restart
            appUpdateManager.completeUpdate();
        }).setNegativeButton("Later", (dialog, which) -> {
            dialog.dismiss();
        }).setCancelable(false).show();
    }

    /**
     * Converts the banner container width from pixels to dp for the adaptive banner size. If the
     * container is not laid out yet (width 0), the screen width is used. For example, 1080 px at
     * density 2.625 gives 411 dp.
     * bannerContaniner must already be assigned, which happens in callTermsAndCondtition.
     */
    private AdSize getAdSizeGetStarted() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = bannerContaniner.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Reached from the consent callbacks when ads can be requested. The atomic guard keeps a
     * second call from initializing again or starting a second ad flow.
     */
    private void initializeMobileAdsSdk() {
        Log.e("TAGGDP", " initializeMobileAdsSdk");

        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.e("TAGGDP", " getAndSet");
            Log.d("CHECKTAG", "onCreate: LOADS AD CAALED3");
            return;
        }
        // Called without a completion listener, so the ad loads below start without waiting for
        // initialization to finish.
        MobileAds.initialize(this);

        Log.e("TAGGDP", " load Ads");
        Log.d("CHECKTAG", "onCreate: LOADS AD CAALED4");
        loadAdsWithTimer();

    }

    private void loadAdsWithTimer() {
        // loading ad
        CreateSDKApplication.INTER_SHOWN = false;

        // SDK_INT above S_V2 means API 33 or later, where notifications need a runtime permission.
        // For example, API 32 skips this. A stored "notification_req" of true also skips it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && !notificationprefs.getBoolean("notification_req", false)) {

            Log.e("notification_req", "" + notificationprefs.getBoolean("notification_req", false));
            reqestPermissions();
        }

        //Creating interstitial ad with timer
        if (preferences.getBoolean("termsncondonce", true)) {
            callTermsAndCondtition();
        } else {

            IntestitialAdWithTimer();
        }

        // Read fresh from the preferences, unlike showLangDialoOnce, which was captured in
        // onCreate.
        boolean languageOnce = preferences.getBoolean("languageOnce", true);

        Log.e("Subs_lang", "nativelanguage " + nativelanguage);
        Log.e("Subs_lang", "dialog_flag " + !preferences.getBoolean("dialog_flag", false));

        // The language native ad is requested only while the picker is still due, the device is
        // online, "dialog_flag" is false and nativelanguage is "1". Offline, the ad container is
        // hidden instead.
        if (languageOnce) {
            //display language ad
            if (!commonMethods.isConnectedToInternet()) {
                nativeAdContainercrosslang.setVisibility(View.GONE);
            } else {
                if (!msharedPreferences.getBoolean("dialog_flag", false) && nativelanguage.equals("1")) {
                    Log.e("NativeLanguageAd", "NativeLanguageAd dfa");
                    System.out.println("NativeAdLaungue");

                    displayNativeAd();
                }
            }
        }

    }

    /**
     * Returns the MD5 digest of s as lowercase hex, two characters per byte and 32 characters in
     * all. The bytes come from the platform default charset. It returns an empty string when MD5
     * is unavailable, and a null s throws.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255, which is "ff". A
                // byte of 10 gives "a", which the loop below pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }


    //intestitialAd with countdown
    private void IntestitialAdWithTimer() {

        // Reads the same "inter_app_launch" key as interSplash. "0" skips the launch ad, "1" runs
        // it, and any other value leaves the switch without acting.
        launchad = this.preferences.getString("inter_app_launch", "1");
        Log.e("launchad_val", "" + launchad);

        switch (launchad) {
            case "0":
                showLanguage();
                ad_loading_layout.setVisibility(View.GONE);
                break;
            case "1":

                // Offline, the flow goes straight to the language screen. The loading dialog,
                // which callTermsAndCondtition may have shown, is closed 2 seconds later.
                if (!this.commonMethods.isConnectedToInternet()) {

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The dismiss is skipped once the activity is finishing.
                            // IllegalArgumentException is caught because dismissing a dialog whose
                            // window is no longer attached throws it.
                            if (loadingdialog != null && !((Activity) context).isFinishing()) {
                                try {
                                    loadingdialog.dismiss();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 2000);
                    ad_loading_layout.setVisibility(View.GONE);
                    showLanguage();
                    break;
                } else {
                    // A false "dialog_flag" runs the ad flow. A true one goes straight to the
                    // language screen.
                    if (!preferences.getBoolean("dialog_flag", false)) {
                        switch (adNetwork) {
                            case "1":
                                Log.e("AD_DEBUG", "E. AdMob Selected. Calling setAdmodAds() and startTimer().");
                                // The primary and backup loads start together and run in parallel.
                                // The countdown starts last and acts as the fallback if neither
                                // reports in time.
                                setAdmodAds("InterstitialAd",INTER_SPLASH_AD_ID);
                                setAdmodAds2("Inter1_Fails_ShowInter2",INTER_SPLASH_BACKUP_AD_ID);
                                startTimer();
                                break;
                            case "2":
                                setAppLovinInterstitialAd();
                                startTimer();
                                break;
                        }


                    } else {
                        // A delay of 0 still posts the dismiss, so it runs on a later pass of the
                        // message loop rather than inline.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (loadingdialog != null && loadingdialog.isShowing()) {
                                    loadingdialog.dismiss();
                                }
                            }
                        }, 0);
                        ad_loading_layout.setVisibility(View.GONE);
                        showLanguage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The AppLovin path. On load it stops the countdown, shows the loading dialog, then shows the
     * ad 2 seconds later unless the activity is finishing. Closing or failing to show goes to the
     * language screen. Showing only removes the loading views after 300 ms.
     */
    private void setAppLovinInterstitialAd() {

        Log.e("applovin", "Applovin inter splash load is called.");
        adsManager.loadInterAd(this, APPLOVIN_INTER_AD_ID, new AppLovinInterAdMananger.AppLovinLoadCallback() {
            @Override
            public void onAdLoaded() {
                countdownStart = true;
                if (!isFinishing()) {
                    showLoadingAdDialog();
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            adsManager.showInterAd(new AppLovinInterAdMananger.AppLovinShowCallback() {
                                @Override
                                public void onAdClosed() {
                                    countdownStart = true;
                                    CreateSDKApplication.INTER_SHOWN = false;
                                    if (loadingdialog != null && loadingdialog.isShowing()) {
                                        loadingdialog.dismiss();
                                    }
                                    if (ad_loading_layout != null && ad_loading_layout.getVisibility() == View.VISIBLE) {
                                        ad_loading_layout.setVisibility(View.GONE);
                                    }
                                    showLanguage();
                                }

                                @Override
                                public void onAdFailed() {

                                    countdownStart = true;
                                    CreateSDKApplication.INTER_SHOWN = false;
                                    if (loadingdialog != null && loadingdialog.isShowing()) {
                                        loadingdialog.dismiss();
                                    }
                                    if (ad_loading_layout != null && ad_loading_layout.getVisibility() == View.VISIBLE) {
                                        ad_loading_layout.setVisibility(View.GONE);
                                    }
                                    showLanguage();
                                }

                                @Override
                                public void onAdShown() {
                                    countdownStart = true;
                                    CreateSDKApplication.INTER_SHOWN = true;
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingdialog != null && loadingdialog.isShowing()) {
                                                loadingdialog.dismiss();
                                            }
                                            if (ad_loading_layout != null && ad_loading_layout.getVisibility() == View.VISIBLE) {
                                                ad_loading_layout.setVisibility(View.GONE);
                                            }

                                        }
                                    }, 300);

                                }
                            });
                        } else {
                            if (loadingdialog != null && loadingdialog.isShowing()) {
                                loadingdialog.dismiss();
                            }
                        }
                    }
                }, 2000);
            }


            @Override
            public void onAdFailed() {

                // The failure path posts to the UI thread because it changes views and dialogs. It
                // reaches the language screen even when the activity is finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownStart = true;
                        CreateSDKApplication.INTER_SHOWN = false;
                        if (!isFinishing()) {
                            if (loadingdialog != null && loadingdialog.isShowing()) {
                                loadingdialog.dismiss();
                            }
                            if (ad_loading_layout != null && ad_loading_layout.getVisibility() == View.VISIBLE) {
                                ad_loading_layout.setVisibility(View.GONE);
                            }
                        }
                        showLanguage();
                    }
                });

            }
        });
    }

    //request permission
    private void reqestPermissions() {

        // Requests notification permission through XXPermissions. Full grant stores
        // "notification_req" as true, which loadAdsWithTimer uses to skip future requests.
        XXPermissions.with(this)
                .permission(Manifest.permission.POST_NOTIFICATIONS)
                .unchecked().request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }
                        SharedPreferences.Editor editor = notificationprefs.edit();
                        editor.putBoolean("notification_req", true);
                        editor.apply();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial stores false, so loadAdsWithTimer asks again on the
                        // next launch. Any other denial stores true through the shared editor
                        // field, which stops future requests.
                        if (never) {
                            SharedPreferences.Editor editor = notificationprefs.edit();
                            editor.putBoolean("notification_req", false);
                            editor.apply();


                        } else {

                            editor.putBoolean("notification_req", true);
                            editor.apply();
                        }

                    }
                });
    }

    /**
     * Loads the backup interstitial. On load the ad is held and shown at once only if the primary
     * has already failed; otherwise interstitalAdCallBack decides later. The failure path goes to
     * the language screen whatever state the primary is in.
     */
    private void setAdmodAds2(String remoteAdValue, String INTER_AT_LAUNCHAd) {

        Log.e("TAG", "interstitial ads 2 method called");

       InterstitialAd.load(this, INTER_AT_LAUNCHAd,
               new AdRequest.Builder().build(),
               new InterstitialAdLoadCallback() {

                   @Override
                   public void onAdLoaded(@NonNull InterstitialAd interAd1FailedShowOther) {

                       super.onAdLoaded(interAd1FailedShowOther);


                       // This status string, together with interAd1FailedShowOther, is what
                       // interstitalAdCallBack reads when the primary fails later.
                       getInter2Adresult = "inter2AdLoaded";

                       MainActivityEditor.this.interAd1FailedShowOther = interAd1FailedShowOther;

                       if (inter1failed_adloded2Late) {
                           Log.e("TAG", "interstitial ads 2 onadloaded: inside" + inter1failed_adloded2Late);
                           show2InterstitialAd(interAd1FailedShowOther);
                       }


                       Log.e("TAG", "interstitial ads 2 onadloaded: ");

                   }

                   @Override
                   public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                       super.onAdFailedToLoad(adError);

                       CreateSDKApplication.INTER_SHOWN = false;
                       getInter2Adresult = "inter2AdFailed";
                       interAd1FailedShowOther = null;
                       if (loadingdialog != null && loadingdialog.isShowing()) {
                           loadingdialog.dismiss();
                       }
                       countdownStart = true;

                       showLanguage();

                       ad_loading_layout.setVisibility(View.GONE);


                       Log.e("TAG", "interstitial ads 2 onAdFailedToLoad");

                   }
               });

    }

    /**
     * The backup interstitial held by setAdmodAds2. It is set on load and cleared on load failure.
     */
    InterstitialAd interAd1FailedShowOther;


    /**
     * Shows the backup interstitial. The loading dialog is skipped when "privacy_start_clicked" is
     * true, because callTermsAndCondtition has already shown one. Revenue events are logged with
     * the backup ad unit ID.
     */
    private void show2InterstitialAd(InterstitialAd inter2) {
        if (!preferences.getBoolean("privacy_start_clicked", false)) {
            showLoadingAdDialog();
        }
        inter2.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                commonMethods.Paid_Ad_Impression(adValue, INTER_SPLASH_BACKUP_AD_ID);
                commonMethods.Daily_Ads_Revenue(adValue);
            }
        });
        inter2.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                // The dismiss path does not call showLanguage, because onAdShowedFullScreenContent
                // already set up the language screen beneath the ad.
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                ad_loading_layout.setVisibility(View.GONE);
                CreateSDKApplication.INTER_SHOWN = false;
                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                Log.e("TAG", "onAdDismissedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
                CreateSDKApplication.INTER_SHOWN = false;
                commonMethods.saveBoolean("privacy_start_clicked", false, context);
                ad_loading_layout.setVisibility(View.GONE);
                showLanguage();
                Log.e("TAG", "onAdFailedToShowFullScreenContent");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.e("TAG", "onAdShowedFullScreenContent");
                CreateSDKApplication.INTER_SHOWN = true;
                showLanguage();

                Log.d("TAG", "The ad was shown.");
            }
        });
        // The one-second delay gives the loading dialog time to appear. countdownStart is set just
        // before showing so the countdown stops.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownStart = true;
                inter2.show(MainActivityEditor.this);
            }
        }, 1000);
    }

    /**
     * The loading dialog goes up first and the terms dialog on top of it, so when the start button
     * closes the terms, the loading dialog is already there while the ad loads.
     */
    private void callTermsAndCondtition() {
        if (commonMethods.isConnectedToInternet() && !msharedPreferences.getBoolean("dialog_flag", false)) {
            if (this.interSplash.equalsIgnoreCase("1")) {
                showLoadingAdDialog();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View mView = getLayoutInflater().inflate(R.layout.terms_conditions_layout, null);
        builder.setView(mView);
        termsconditionalertDialog = builder.create();
        Window window = termsconditionalertDialog.getWindow();
        if (window != null) {
            // Clearing FLAG_NOT_FOCUSABLE lets the dialog take focus, and with it key events such
            // as the back key handled below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Hide the system bars
            window.getDecorView().setSystemUiVisibility(hideSystemBars());
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
        // Consumes the back key's ACTION_UP, so the terms screen cannot be left with back. Other
        // keys fall through.
        termsconditionalertDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
        builder.setCancelable(false);
        // getAdSizeGetStarted reads this container, so the field has to be assigned here first.
        bannerContaniner = mView.findViewById(R.id.bannerView_getStarted);
        ImageView startText = mView.findViewById(R.id.starttext);
        startText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                bannerContaniner.setVisibility(View.GONE);
                // commit writes "termsncondonce" synchronously, so the terms screen is not shown
                // again even if the process ends during the ad. "privacy_start_clicked" makes the
                // ad loaders skip a second loading dialog.
                preferences.edit().putBoolean("termsncondonce", false).commit();
                commonMethods.saveBoolean("privacy_start_clicked", true, context);
                if (termsconditionalertDialog != null && termsconditionalertDialog.isShowing()) {
                    termsconditionalertDialog.dismiss();
                }

                IntestitialAdWithTimer();

            }
        });

        TextView tvtermsncond = mView.findViewById(R.id.termstext);
        customTextView(tvtermsncond);

        termsconditionalertDialog.show();
        // Applied again after show(), once the dialog's window is attached, so the immersive flags
        // are in place for the visible dialog.
        window.getDecorView().setSystemUiVisibility(hideSystemBars());
    }

    private void customTextView(TextView tvtermsncond) {

        // The text "By Continuing, you accept our " is 30 characters long. The first green span
        // covers all the text built so far.
        SpannableStringBuilder spanTxt = new SpannableStringBuilder("By Continuing, you accept our ");
        spanTxt.append("Term of services");
        spanTxt.setSpan(new ForegroundColorSpan(Color.GREEN), 0, spanTxt.length(), 0);
        Intent termsintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/terms-and-condtions.html"));

        // The terms link runs from the length minus 16 to the length, which is 30 to 46 here. Both
        // links open their page only when an app can handle the view intent; otherwise a toast
        // appears.
        spanTxt.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                if (termsintent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(termsintent);
                } else {
                    Toast.makeText(context, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                }

            }
        }, spanTxt.length() - "Term of services".length(), spanTxt.length(), 0);
        spanTxt.append(" and acknowledge of our");
        // The offset 46 is where the terms link ends, so this green span colors the text appended
        // after it.
        spanTxt.setSpan(new ForegroundColorSpan(Color.GREEN), 46, spanTxt.length(), 0);
        spanTxt.append(" Privacy Policy");

        Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/p/privacy-policy.html"));

        spanTxt.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                if (privacyIntent.resolveActivity(context.getPackageManager()) != null) {
                    startActivity(privacyIntent);
                } else {
                    Toast.makeText(context, "No browser available to open the link", Toast.LENGTH_SHORT).show();
                }
            }
        }, spanTxt.length() - " Privacy Policy".length(), spanTxt.length(), 0);

        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the text would
        // only show colors.
        tvtermsncond.setMovementMethod(LinkMovementMethod.getInstance());
        tvtermsncond.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Fetches the cross-promotion list. The list is stored as JSON together with its item name in
     * the "user" preferences, and a failure is only logged.
     */
    private void LoadCross() {
        RetroClient.getApiService().getMyJSON().enqueue(new Callback<CrossPromotionList>() {
            public void onResponse(Call<CrossPromotionList> call, Response<CrossPromotionList> response) {
                if (response.isSuccessful()) {
                    int version = response.body().getVersionPhoto();
                    String item_name = response.body().getItemName();
                    MainActivityEditor.this.appsLists = response.body().getItemArray();
                    String json_string = new Gson().toJson(MainActivityEditor.this.appsLists);
                    SharedPreferences userPref = MainActivityEditor.this.context.getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences.Editor editor = userPref.edit();
                    editor.putString("json_string", json_string);
                    editor.putString("item_name", item_name);
                    Log.w("AppVersion outside", "version: " + version + " fbphotoVersion: " + MainActivityEditor.this.fbphotoVersion);
                    // "fbPhotVersion" is read again because LoadVersionFirebase may have written a
                    // newer value since onCreate.
                    MainActivityEditor.this.fbphotoVersion = userPref.getInt("fbPhotVersion", 0);
                    // The server version is recorded only when it is not ahead of fbphotoVersion.
                    // For example, 3 and 3 store 3, so the next launch's check skips the fetch. 4
                    // and 3 store nothing, so the fetch runs again.
                    if (version <= MainActivityEditor.this.fbphotoVersion) {
                        Log.w("AppVersion inside", "version: " + version + " fbphotoVersion: " + MainActivityEditor.this.fbphotoVersion);
                        editor.putInt("server_version_photo", MainActivityEditor.this.fbphotoVersion);
                    }
                    editor.commit();
                }
            }

            public void onFailure(Call<CrossPromotionList> call, Throwable t) {
                Log.w("AppVersion", "Failure Photo");
            }
        });
    }

    /**
     * Removes, in place, entries whose package name matches this app's own package, ignoring case.
     */
    private void ReomveExistingAppsListPkgName(List<AppsList> appsLists) {
        for (int i = 0; i < appsLists.size(); i++) {
            if (appsLists.get(i).getAppPackage().equalsIgnoreCase(this.context.getPackageName())) {
                appsLists.remove(i);
            }
        }
    }


    /**
     * With AdMob, three AdmobAds objects are built on the same container with the tags "original",
     * "backup" and "onclick_refresh". The field keeps only the second, and the third goes to
     * LanguageAdapter. With AppLovin, one native ad is initialized and loaded into the container.
     */
    private void displayNativeAd() {
        if (nativelanguage.equals("1")) {

            switch (adNetwork) {
                case "1":
                    admobAdsObject = new AdmobAds(this.context, nativeAdContainercrosslang,
                            NATIVE_LANGUAGE_AD_ID, this);

                    admobAdsObject.refreshAd_Lang("original");
                    admobAdsObject = new AdmobAds(this.context, nativeAdContainercrosslang,
                            NATIVE_LANGUAGE_BACKUP_AD_ID, this);

                    admobAdsObject.refreshAd_Lang("backup");
                    admobAdsOnClickObject = new AdmobAds(this.context, nativeAdContainercrosslang,
                            NATIVE_LANGUAGE_ON_CLICK_AD_ID, this);
                    admobAdsOnClickObject.refreshAd_Lang("onclick_refresh");


                    break;

                case "2":
                    adsManager.initNative(MainActivityEditor.this, APPLOVIN_NATIVE_AD_ID);
                    adsManager.loadNativeAd(nativeAdContainercrosslang);
                    break;

            }
        }
    }


    private void startTimer() {
        // "loadingad" holds the loading window in milliseconds as a string, defaulting to 20000. A
        // non-numeric value makes parseInt throw NumberFormatException.
        int loadingTime = Integer.parseInt(preferences.getString("loadingad", "20000"));
        Log.e("TAG", "loadingTime---" + loadingTime);


        // Ticks once a second. countdownStart is only polled at each tick, so an ad outcome stops
        // the timer up to a second later. With 20000 ms and no outcome, onFinish runs after about
        // 20 seconds.
        countDownTimer = new CountDownTimer(loadingTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "onTick " + countdownStart);
                if (countdownStart) {
                    Log.e("TAG", "adloaded inside: tick countdowm " + countdownStart);
                    countDownTimer.cancel();
                }
                Log.e("TAG", "inter milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000);

            }

            // Reached only when no ad outcome arrived in the window. It opens the language screen,
            // hides the loading overlay and resets countdownStart.
            public void onFinish() {

                Log.e("TAG", "OnFinish");
                countDownFinished = true;
                showLanguage();
                ad_loading_layout.setVisibility(View.GONE);
                countdownStart = false;


            }
        }.start();
    }

    /**
     * Assigned in startTimer. The timer's own onTick reads this field to cancel itself.
     */
    CountDownTimer countDownTimer;

    /**
     * remoteAdValue selects the role. "InterstitialAd" is the primary launch ad.
     * "OpenAdFailedInterstitial" loads and shows only when getOpenAdResult is "onOpenAdFailed".
     * "Inter1_Fails_ShowInter2" appears only in the failure switch.
     */
    private void setAdmodAds(String remoteAdValue, String INTERSTITIAL_AT_LAUNCHAd) {

        InterstitialAd.load(this, INTERSTITIAL_AT_LAUNCHAd, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                switch (remoteAdValue) {
                    case "InterstitialAd":
                        CreateSDKApplication.adOverlap = true;
                        if (!preferences.getBoolean("privacy_start_clicked", false)) {
                            showLoadingAdDialog();
                        }
                        Log.e("TAG", "interstitial ad 1 onAdLoaded");

                        break;
                    case "OpenAdFailedInterstitial":
                        if (!preferences.getBoolean("privacy_start_clicked", false)) {
                            if (getOpenAdResult != null) {
                                if (getOpenAdResult.equals("onOpenAdFailed")) {
                                    showLoadingAdDialog();
                                }

                            }

                        }

                        break;

                }

                interstitial = ad;
                interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, INTERSTITIAL_AT_LAUNCHAd);
                        commonMethods.Daily_Ads_Revenue(adValue);
                    }
                });
                Log.e("TAG1", "onAdLoaded");
                // Set on every successful load whatever the role, so the countdown is cancelled at
                // its next tick.
                countdownStart = true;

                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG1", "onAdDismissedFullScreenContent");
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        CreateSDKApplication.INTER_SHOWN = false;
                        commonMethods.saveBoolean("privacy_start_clicked", false, context);
                        ad_loading_layout.setVisibility(View.GONE);
                        showLanguage();
                        interstitial = null;


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (loadingdialog != null && loadingdialog.isShowing()) {
                            loadingdialog.dismiss();
                        }
                        ad_loading_layout.setVisibility(View.GONE);
                        interstitial = null;
                        CreateSDKApplication.INTER_SHOWN = false;
                        commonMethods.saveBoolean("privacy_start_clicked", false, context);
                        showLanguage();

                        Log.e("TAG1", "onAdFailedToShowFullScreenContent");
                    }

                    // The language screen is set up beneath the ad as soon as it shows. The
                    // loading views are removed 500 ms later, so nothing flashes between them.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e("TAG1", "onAdShowedFullScreenContent");
                        CreateSDKApplication.INTER_SHOWN = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingdialog != null && loadingdialog.isShowing()) {
                                    loadingdialog.dismiss();
                                }
                                ad_loading_layout.setVisibility(View.GONE);
                            }
                        }, 500);
                        showLanguage();
                        commonMethods.saveBoolean("privacy_start_clicked", false, context);
                    }
                });

                // The show is delayed one second so the loading dialog has appeared first. The
                // "InterstitialAd" branch checks for null because a dismissal or failure may have
                // cleared the field by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (remoteAdValue) {
                            case "InterstitialAd":
                                Log.e("TAG", "InterstitialAd setadmobads");
                                if (interstitial != null) {
                                    interstitial.show(MainActivityEditor.this);
                                }

                                break;
                            case "OpenAdFailedInterstitial":
                                Log.e("TAG", "OpenAdResult  getOpenAdResult: " + getOpenAdResult);
                                if (getOpenAdResult != null) {
                                    if (getOpenAdResult.equals("onOpenAdFailed")) {
                                        interstitial.show(MainActivityEditor.this);
                                    }
                                }

                                break;

                        }

                    }
                }, 1000);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("TAG1", " onAdFailedToLoad");
                Log.e("TAG", adError.getMessage());

                // Both static flags are cleared on any load failure, before the role-specific
                // handling below.
                CreateSDKApplication.adOverlap = false;

                CreateSDKApplication.INTER_SHOWN = false;
                switch (remoteAdValue) {
                    case "InterstitialAd":
                    case "Inter1_Fails_ShowInter2":
                        getInter1AdResult = "interAdfailed";
                        // Reports the primary's failure so the backup can be shown or flagged for
                        // a late show. When getInterAdResult is "Inter2Failed", ignoring case, the
                        // picker opens directly. getInterAdResult is then set to
                        // "InterstitiaAdFailed".
                        interstitalAdCallBack.setResultInterAd("onInter1AdFailed");
                        interstitial = null;
                        if (getInterAdResult != null && getInterAdResult.equalsIgnoreCase("Inter2Failed")) {
                            if (loadingdialog != null && loadingdialog.isShowing()) {
                                loadingdialog.dismiss();
                            }
                            ad_loading_layout.setVisibility(View.GONE);
                            countdownStart = true;
                            setLanguageDialog();
                        }


                        getInterAdResult = "InterstitiaAdFailed";


                        break;
                    case "OpenAdFailedInterstitial":
                        getInterAdResult = "InterstitiaAdFailed";
                        if (getOpenAdResult != null) {
                            if (getOpenAdResult.equals("onOpenAdFailed")) {
                                Log.e("TAG", " inside Interstitial Ad - onAdFailedToLoad");
                                countdownStart = true;
                                showLanguage();
                                ad_loading_layout.setVisibility(View.GONE);
                            }

                        }

                        break;
                }

            }

        });
    }

    /**
     * At most one loading dialog shows at a time. A new one uses the app theme, a transparent
     * full-screen window and the immersive flags, and it cannot be cancelled, so back does not
     * remove it.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        if (loadingdialog != null && loadingdialog.isShowing()) {
            return;
        } else {
            loadingdialog = new Dialog(context, R.style.AppTheme);
            try {
                // requireNonNull throws NullPointerException when the dialog has no window. The
                // catch just prints it, so building the dialog goes on.
                Objects.requireNonNull(loadingdialog.getWindow())
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingdialog.setContentView(R.layout.loading_ad);
            try {
                Window window = loadingdialog.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    window.getDecorView().setSystemUiVisibility(hideSystemBars());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView loadingText = loadingdialog.findViewById(R.id.textloading);
            loadingText.setText("Loading ad");

            loadingdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            loadingdialog.setCancelable(false);
            loadingdialog.show();

        }
    }

    /**
     * Schedules a daily notification broadcast at 07:00:00 local time today. If 07:00 has already
     * passed, the first alarm fires at once. Request code 100 with FLAG_UPDATE_CURRENT replaces any
     * earlier alarm for the same intent.
     */
    public void setAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * On success, both versions are stored with commit into the "user" preferences. onCreate's
     * cross-promotion check reads "fbPhotVersion" on a later launch, and LoadCross reads it again
     * within this launch.
     */
    private void LoadVersionFirebase() {
        RetroClient.getApiService().getVersion().enqueue(new Callback<VersionList>() {
            @Override
            public void onResponse(Call<VersionList> call, Response<VersionList> response) {
                // An error status carries no body, so nothing is stored.
                if (!response.isSuccessful()) {
                    return;
                }
                SharedPreferences userPref = context.getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = userPref.edit();
                editor.putInt("fbPhotVersion", response.body().getPhotoVersion());
                editor.putInt("fbhealthwVersion", response.body().getHealthwVersion());
                editor.commit();
                Log.w("AppVersion", "fbPhotVersion: " + response.body().getPhotoVersion() + " fbhealthwVersion: " + response.body().getHealthwVersion());

            }

            @Override
            public void onFailure(Call<VersionList> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");

            }
        });
    }


    /**
     * Called from many ad paths and possibly more than once per launch. It uses nativelanguage
     * read fresh and showLangDialoOnce from onCreate. When either gate is off it only hides the
     * loading overlay.
     */
    public void showLanguage() {

        Log.e("SPLASH", "showLanguage");

        String language_prf = preferences.getString("nativelanguage", "1");
        System.out.println("laung_sel" + language_prf);
        System.out.println("showLangDialoOnce" + showLangDialoOnce);

        if (language_prf.equals("1") && showLangDialoOnce) {
            setLanguageDialog();
        } else {
            Log.e("SPLASH", "setLanguageDialog else");

            ad_loading_layout.setVisibility(View.GONE);
        }

    }

    public  void setLanguageDialog() {
        Log.e("SPLASH", "setLanguageDialog");

        ad_loading_layout.setVisibility(View.GONE);
        // "languageOnce" is stored as false as soon as the picker appears, so a later launch skips
        // it even if no language was picked.
        library.saveBoolean("languageOnce", false, context);
        launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = launchDataPreferences.edit();
        languageToLoad = launchDataPreferences.getString("languageToLoad", "en");

        collapsingLayout.setTitleEnabled(false);
        txt_try_app.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        donelang = findViewById(R.id.donelang);

        langLay = findViewById(R.id.langLay);
        langLay.setVisibility(View.VISIBLE);
        RecyclerView recycler_language = findViewById(R.id.recycler_language);
        recycler_language.setNestedScrollingEnabled(false);

        LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        String[] mLanguageNames = context.getResources().getStringArray(R.array.languagenames);
        TypedArray mLanguageFlags = getResources().obtainTypedArray(R.array.languageflags);

        String[] langCode = {"en", "zh", "ru", "fr", "es", "ar", "ja", "de", "ko", "pt", "it", "in", "nl"};

        // admobAdsOnClickObject is the "onclick_refresh" native ad created in displayNativeAd. It is
        // null if that ad was never requested.
        LanguageAdapter mLangAdapter = new LanguageAdapter(mLanguageNames, mLanguageFlags, context, nativeAdContainercrosslang, admobAdsOnClickObject);

        recycler_language.setLayoutManager(lm);
        // Each call builds a new adapter and a new Done listener, so a repeated showLanguage
        // rebuilds the list rather than stacking views.
        recycler_language.setAdapter(mLangAdapter);

        donelang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // LanguageAdapter.selctedPos is static, and -1 means nothing is selected. Only a
                // selection hides the picker and applies immersive mode; otherwise a toast asks
                // for one.
                if (LanguageAdapter.selctedPos != -1) {

                    langLay.setVisibility(View.INVISIBLE);

                    ad_loading_layout.setVisibility(View.GONE);
                    commonMethods.saveBoolean("languageOnce", false, context);
                    if (commonMethods != null) {
                        commonMethods.hidesystemBars3(MainActivityEditor.this);
                    }
                } else {
                    Toast.makeText(context, "Please select a language!", Toast.LENGTH_SHORT).show();
                }
                // The header styling runs on every Done tap, whether or not a language was
                // selected.
                if (crosspromotion.equals("1")) {
                    txt_try_app.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);

                    collapsingLayout.setBackgroundResource(R.drawable.half);
                } else {
                    collapsingLayout.setBackgroundResource(R.drawable.bg);
                    txt_try_app.setVisibility(View.GONE);
                }

            }

        });

    }

    @Override
    protected void onResume() {
        // Each resume refetches remote config, reapplies immersive mode for returning users and on
        // the terms dialog, reloads the language native ad after an ad click, and checks for a
        // finished flexible update download.
        super.onResume();
        if (remoteConifg != null) {
            remoteConifg.fetchRemoteConfig();
        }

        if (commonMethods != null && !showLangDialoOnce) {
            commonMethods.hidesystemBars3(MainActivityEditor.this);
        }
        if (termsconditionalertDialog != null && termsconditionalertDialog.isShowing()) {
            termsconditionalertDialog.getWindow().getDecorView().setSystemUiVisibility(hideSystemBars());
        }
        if (adClicked) {
            Log.e("adrefresh", "refreshed");
            // Uses the same conditions as loadAdsWithTimer, but with showLangDialoOnce from
            // onCreate instead of a fresh preference read.
            if (showLangDialoOnce) {

                    if (!commonMethods.isConnectedToInternet()) {
                        nativeAdContainercrosslang.setVisibility(View.GONE);
                    } else {
                        if (!msharedPreferences.getBoolean("dialog_flag", false) && nativelanguage.equals("1")) {
                            Log.e("NativeLanguageAd", "NativeLanguageAd dfa");
                            System.out.println("NativeAdLaungue");
                            displayNativeAd();
                        }
                    }

            }

            adClicked = false;
        }

        // Check for flexible update completion
        if (appUpdateManager != null) {
            checkForFlexibleUpdateCompletion();
        }

    }

    /**
     * Check if flexible update has been completed
     */
    private void checkForFlexibleUpdateCompletion() {
        // Catches a flexible update that finished downloading while the app was in the background
        // and shows the restart prompt again.
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateDownloadedSnackbar();
                }
            }).addOnFailureListener(e -> {
                Log.e("InAppUpdate", "Failed to check update status: " + e.getMessage());
            });
        }
    }


    ImageView menubutn;
    ImageView donelang;
    Display display;

    /**
     * The start button launches the main screen directly, with no permission request first.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            launchMainScreen();
        }
    }

    /**
     * Launches at once when READ_MEDIA_IMAGES is granted and READ_EXTERNAL_STORAGE is not.
     * Otherwise it shows a rationale dialog first, when the system asks for one, or requests
     * directly. The answer arrives in onRequestPermissionsResult.
     */
    private void requestRuntimePermission() {
        if (ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            launchMainScreen();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_MEDIA_IMAGES)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("The App requires write Externel storage  permission for particular features to work as expected.")
                    .setTitle("Permission Required")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(MainActivityEditor.this, new String[]
                                    {READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE);

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]
                    {READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Dexter checks the permission and answers through its listener. A grant launches the main
     * screen, a permanent denial opens the settings dialog, and a rationale request shows the
     * explain dialog with the token.
     */
    public boolean permissionGranted(final Activity activity, String permission) {
        final boolean[] isGranted = {false};

        Dexter.withActivity(activity).withPermission(permission).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                isGranted[0] = true;
                launchMainScreen();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                if (response.isPermanentlyDenied()) {
                    showSettingsDialog(activity);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(com.karumi.dexter.listener.PermissionRequest permission, PermissionToken token) {
                showPermissionDialog(activity, token);
            }
        }).check();

        return isGranted[0];
    }

    /**
     * Cancel and OK call cancelPermissionRequest or continuePermissionRequest on the token. The
     * dismiss listener also calls cancelPermissionRequest whenever the dialog closes, by any
     * means.
     */
    private void showPermissionDialog(Activity activity, PermissionToken token) {
        new AlertDialog.Builder(activity).setMessage(R.string.MSG_ASK_PERMISSION)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                }).show();
    }

    /**
     * "GOTO SETTINGS" opens this app's details page in system settings through openSettings.
     * Cancel only closes the dialog.
     */
    private void showSettingsDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permissions to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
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

    String appPackageNameFromFCM = null;
    String appPackageUrlFromFCM = null;

    /**
     * Reads the promoted package name and banner URL extras from the launching intent. Only when
     * both are present does it show the promotion dialog and store the package name in the FCM
     * cross-promotion preferences.
     */
    void fcmNotificationProccessing() {
        Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            appPackageNameFromFCM = incomingIntent.getStringExtra(AdUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = incomingIntent.getStringExtra(AdUtils.APP_BANNER_URL);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                launchFCMDialog();
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences
                        (AdUtils.FCM_CROSS_PROMO_PREF, MODE_PRIVATE).edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
    }

    /**
     * Builds a full-screen transparent promotion dialog. The later setCancelable(true) call
     * overrides the earlier false.
     */
    void launchFCMDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        final ImageView ad_close = dialog.findViewById(R.id.ad_close);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        FrameLayout bottom_banner_container = dialog.findViewById(R.id.layoutContainer_dialog);

        bottom_banner_container.setVisibility(View.VISIBLE);
        ImageView ivAppBanner_dialog = bottom_banner_container.findViewById(R.id.image);
        // setting width and height
        ViewGroup.LayoutParams layoutParams = ivAppBanner_dialog.getLayoutParams();
        // The banner is 90% of the screen width wide and one screen width tall. For example, 1080
        // px gives 972 by 1080, and Picasso resizes to the same size.
        layoutParams.width = width - width / 10;
        ivAppBanner_dialog.getLayoutParams().height = width;

        try {
            if (appPackageUrlFromFCM != null) {
                // Picasso loads the banner without memory caching. The close icon is set visible
                // whether loading succeeds or fails.
                Picasso.get().load(appPackageUrlFromFCM)
                        .resize(width - width / 10, width)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(ivAppBanner_dialog, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                ad_close.setVisibility(View.VISIBLE);

                            }
                        });
            }
            ivAppBanner_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store page for the promoted package, closes the dialog and logs a
                    // SELECT_CONTENT analytics event. An analytics failure is only printed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameFromFCM)));
                    dialog.dismiss();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * A "type" extra equal to "test type" shows its "message" extra as a toast. The promotion
     * extras are handled as in fcmNotificationProccessing, with the preference written before the
     * dialog opens.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle intentExtras = intent.getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("type")) {
                if (intentExtras.getString("type").equals("test type")) {
                    Toast.makeText(this, intentExtras.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
            appPackageNameFromFCM = intent.getStringExtra(AdUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AdUtils.APP_BANNER_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences
                        (AdUtils.FCM_CROSS_PROMO_PREF, MODE_PRIVATE).edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
                launchFCMDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.admobAdsObject1 = null;
        this.admobAdsObject = null;
        // Clears the app's cache directory through ScanFile each time the activity is destroyed.
        new ScanFile(context).clearCache(context, context.getCacheDir());

        // Unregister the AppInstalledReciever to prevent memory leaks
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call sits in a try block.
            if (this.br != null) {
                unregisterReceiver(this.br);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clean up AppUpdateManager to prevent memory leaks
        if (appUpdateManager != null && installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }

    }

    /**
     * Checks through PackageManager whether this app's own package holds perm, without asking the
     * user.
     */
    private boolean hasPermission(String perm) {
        return getApplicationContext().getPackageManager().checkPermission(perm, getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // Only the first result is checked. An empty result array, which is what an
                // interrupted request returns, leads to the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchMainScreen();
                } else {
                    showSettingsDialog(this);
                }

                break;
            }
        }
    }

    /**
     * Opens LaunchActivity once "isIntroOpnend" is true, otherwise IntroActivity, both under
     * request code AdsResult. overridePendingTransition has to follow the start call to set its
     * slide animation.
     */
    void launchMainScreen() {
        if (restorePrefData()) {
            startActivityForResult(new Intent(this, LaunchActivity.class), AdsResult);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else {

            startActivityForResult(new Intent(this, IntroActivity.class), AdsResult);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private boolean restorePrefData() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        // The flag defaults to false, so the intro is chosen until it has been set.
        return pref.getBoolean("isIntroOpnend", false);
    }

    private static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Opens this app's details page in system settings. onActivityResult here acts only on
        // UPDATE_REQUEST_CODE, so request code 101 gets no handling.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Back is ignored while the loading overlay is up. With the language picker open, back hides
     * it without saving a choice. Otherwise the temp folder is deleted and the exit dialog opens.
     */
    private void onBackPressedLogic() {

        if (ad_loading_layout != null && ad_loading_layout.getVisibility() == View.VISIBLE) {
            return;
        } else if (langLay != null && langLay.getVisibility() == View.VISIBLE) {
            langLay.setVisibility(View.GONE);
        } else {
            // On API 29 and later, TEMP_PATH_10 is deleted recursively. Earlier versions delete
            // TEMP_PATH through deleteFolder, which also removes each file from the media store.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deleteRecursive13(new File(AppUtils.TEMP_PATH_10));
            } else {
                try {
                    deleteFolder(new File(AppUtils.TEMP_PATH));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }




            // The exit dialog receives the dialog ad's loaded state only when "dialog_flag" is
            // false, admobAdsObject1 exists and "native_exit_dialog" is "1"; in every other case
            // it receives false.
            if (!msharedPreferences.getBoolean("dialog_flag", false) && admobAdsObject1 != null) {
                if (msharedPreferences.getString("native_exit_dialog", "0").equals("1")) {
                    exitConfirmDialog(admobAdsObject1.getadLoaded_dialog());
                } else {
                    exitConfirmDialog(false);
                }
            } else {
                exitConfirmDialog(false);
            }
        }
    }

    /**
     * Deletes depth-first, children before their parent, because a directory can only be deleted
     * once it is empty.
     */
    void deleteRecursive13(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive13(child);

        fileOrDirectory.delete();
    }


    /**
     * A cancelable dialog pinned to the top of the screen 80 dp down, for example 210 px at
     * density 2.625. Both buttons reset AdmobAds.isbackpressedCl and end the process with
     * System.exit(0).
     */
    private void exitConfirmDialog(boolean status) {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.TOP;
        wmlp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/comfortaabold.ttf");
        ((TextView) dialog.findViewById(R.id.progressDialogHeadingText)).setTypeface(font);

        TextView btnYes = dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdmobAds.isbackpressedCl = false;
                // Online, "Yes" starts the view intent for AdUtils.PIXEL_APPS and then ends the
                // process at once. Offline, it only shows a toast and leaves the dialog open.
                if (isConnectedToInternet()) {
                    actionView(AdUtils.PIXEL_APPS);
                    System.exit(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView btnNo = dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdmobAds.isbackpressedCl = false;
                System.exit(0);
            }
        });
        dialog.show();

    }

    /**
     * Recurses into directories, removing each child's media store entry after deleting it. Each
     * file is renamed to its path plus the current millisecond clock and then deleted under that
     * name. When an exception occurs, the same rename-and-delete step is tried once more if the
     * file still exists.
     */
    public void deleteFolder(File file) {
        try {
            if (file.isDirectory()) {
                for (File tempFile : file.listFiles()) {
                    deleteFolder(tempFile);
                    deleteFromGallery(tempFile.getPath());
                }
            }
            File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(tempFile);
            tempFile.delete();
        } catch (Exception e) {
            if (file.exists()) {
                File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(tempFile);
                tempFile.delete();
            }

        }
    }

    /**
     * Handles the update flow result: OK and cancel are logged. RESULT_IN_APP_UPDATE_FAILED offers
     * a retry dialog, and any other code is logged as a failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("InAppUpdate", "Update completed successfully");
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("InAppUpdate", "Update was cancelled by user");
            } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                Log.e("InAppUpdate", "Update failed");
                showUpdateFailedDialog();
            } else {
                Log.e("InAppUpdate", "Update flow failed with result code: " + resultCode);
            }
        }
    }

    /**
     * Show dialog when update fails
     */
    private void showUpdateFailedDialog() {
        // "Try Again" runs the whole availability check again, which starts a new flexible flow if
        // an update is still available.
        new AlertDialog.Builder(this).setTitle("Update Failed").setMessage("The app update failed. Would you like to try again?").setPositiveButton("Try Again", (dialog, which) -> {
            checkForAppUpdate();
        }).setNegativeButton("Later", (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * Finds the media store row whose DATA column equals path. If there is one, the first match is
     * deleted through its content URI. If not, the file is deleted directly and a media scan is
     * requested.
     */
    public void deleteFromGallery(String path) {
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {path};

        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        } else {

            File file = new File(path);
            file.delete();
            refreshGallery(path);
        }
        c.close();
    }

    public void refreshGallery(String path) {
        // Broadcasts a media scan for the file URI so the gallery picks up the change for that
        // path.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Opens uri with ACTION_VIEW only when online. Any exception on start, such as no app to
     * handle it, is ignored; offline, a toast appears instead.
     */
    public void actionView(String uri) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing service, a null list or an
     * exception all give false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager mManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mManager != null) {
                NetworkInfo mNetwork[] = mManager.getAllNetworkInfo();
                if (mNetwork != null) {
                    for (int i = 0; i < mNetwork.length; i++) {
                        if (mNetwork[i].getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * The callback comes through AdListenerRefresh. onResume consumes the flag and clears it.
     */
    @Override
    public void onAdClicked() {
        adClicked = true;
    }


    /**
     * Combines immersive sticky mode with stable, fullscreen and hide-navigation layout flags, so
     * both bars stay hidden and a swipe shows them only briefly. The terms and loading dialogs
     * apply it to their decor views.
     */
    private int hideSystemBars() {

        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;


    }

}
