/*
 * Shows the template catalogue as a two-column grid grouped by category, with a horizontal
 * category strip kept in step with it, and opens a tapped template in MaskingTemplate. onCreate
 * takes the catalogue JSON from the Preference wrapper or, when none is cached, from a bundled
 * asset. It parses the JSON with Gson into header and tile rows, stores the base URL and the
 * re-serialised catalogue back into preferences, and then setAdapter wires both lists. Tapping a
 * category scrolls the grid to that category's header, and dragging the grid marks the category
 * near its top. A banner from one of two ad networks is shown only when "dialog_flag" is false and
 * a connection exists, and onResume reloads it after a click.
 */
package com.alnoza.templates.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CreateSDKApplication;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alnoza.templates.Adapters.CategoryAdapter;
import com.alnoza.templates.Adapters.DataAdapter;
import com.alnoza.templates.Adapters.RecyclerViewClickListener;
import com.alnoza.templates.Changes.Category;
import com.alnoza.templates.Changes.MasterTemplate;
import com.alnoza.templates.R;
import com.alnoza.templates.Utils_Classes.Preference;
import com.alnoza.templates.databinding.TemplateActivityMainBinding;
import com.alnoza.templates.model.CatModel;
import com.alnoza.templates.model.MyModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.evnonex.subscription.Subscription.Subscription;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.HelperFunctionKt;
import com.bramerel.sharekit.RemoteConfigParser;
import com.bramerel.sharekit.applovin.AppLovinAdsManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the row lists, adapters and layout managers that onCreate fills and setAdapter wires. The
 * click and scroll listeners read these fields later, so setAdapter must run only after both lists
 * are filled.
 */
public class TemplateMainActivity extends AppCompatActivity {
    private String BANNER_TEMPLATE_PAGE_AD_ID;
    private TemplateActivityMainBinding binding;
    private BillingClientLifecycle billingClientLifecycle;
    private MaterialDialog dialog;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Preference preference;
    /**
     * Flat row list for the grid: for each category, one header row (type 1) followed by one tile
     * row (type 2) per template. Its indices are the adapter positions that the click listener and
     * the span lookup receive.
     */
    private ArrayList<MyModel> dataList = new ArrayList<>();
    /**
     * One entry per catalogue category, in catalogue order; the listeners in setAdapter set the
     * selection flags that the strip shows.
     */
    private ArrayList<CatModel> categoryList = new ArrayList<>();
    private DataAdapter adapter;
    private CategoryAdapter catadapter;
    private String bannerTemplatePage;
    private Context context;
    private GridLayoutManager mLayoutManager;
    private MasterTemplate masterTemplate = null;
    private View bannerAdWrapper;
    private LinearLayoutManager cLayoutManager;
    /**
     * Result code passed to setResult when the user leaves with back; the caller receives this
     * value as its resultCode.
     */
    public int AdsResult = 50;
    private OnBackPressedCallback backCallback;
    private List<Category> categories;
    /**
     * Refreshed from the "BASEURL" preference on every tile click and used as the prefix of the
     * metafile path in TEMPLATE_FILE_PATH.
     */
    public String mBaseUrl = null;
    private int visibleItemPosition;
    private Subscription subscriptionObj;
    private InterstitialAd mInterstitialAd;
    boolean clickedRecyclerview = false;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    private AppLovinAdsManager adsManager;
    /**
     * Read from the "ad_network" preference: "1" loads the banner through loadBannerAd, "2"
     * through adsManager, and any other value loads no banner.
     */
    String adNetwork;
    private String APPLOVIN_BANNER_AD_ID;
    FrameLayout adContainer;
    AdView adView;
    AdRequest bannerAdRequest;
    CommonMethods commonMethods;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Set by the banner listener's onAdClicked; onResume loads a new banner only while it is true,
     * then clears it.
     */
    private boolean adClicked = false;

    /**
     * Runs once per activity instance; the catalogue parse and the banner decision below both
     * depend on the preferences read at the top.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onBackPressed
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedLogic();
            }
        };

        // Registered with this activity as its lifecycle owner and enabled from the start, so
        // every back press goes to onBackPressedLogic.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        // Must come before the findViewById calls below, which need the inflated layout.
        binding = DataBindingUtil.setContentView(this, R.layout.template_activity_main);
        context = TemplateMainActivity.this;
        // Ad settings and "dialog_flag" are read from the default shared preferences, while the
        // catalogue strings go through the Preference wrapper.
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        commonMethods = new CommonMethods(this);

        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relativeLaunch), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // On Android 10 and later the helper makes the status bar transparent; older releases let
        // the window draw under the system bars with FLAG_LAYOUT_NO_LIMITS and then hide them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HelperFunctionKt.makeStatusBarTransparent2(this, false);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            commonMethods.hideSystemBars1(this);
        }

        preference = new Preference(context);
        subscriptionObj = new Subscription(this);
        subscriptionObj.getView();
        // Both settings default to "1", so with nothing stored the first network's banner is shown
        // on this page.
        adNetwork = msharedPreferences.getString("ad_network", "1");
        adsManager = new AppLovinAdsManager();
        bannerTemplatePage = msharedPreferences.getString("banner_template_page", "1");
        // Ad unit ids are looked up by key from remote configuration and read later by
        // loadBannerAd and the second network's showBanner call.
        BANNER_TEMPLATE_PAGE_AD_ID = RemoteConfigParser.getAdmobAdUnitId(context, "banner_template_page");
        APPLOVIN_BANNER_AD_ID = RemoteConfigParser.getAppLovinAdUnitId(context, "applovin_banner");

        shimmerFrameLayout = findViewById(R.id.pip_banner_placeholder);
        adContainer = findViewById(R.id.banner_ad);
        bannerAdWrapper = findViewById(R.id.banner_ad_wrapper);

        // The application context is cast to CreateSDKApplication, and adding the billing client
        // as an observer makes it follow this activity's lifecycle.
        billingClientLifecycle = ((CreateSDKApplication) getApplicationContext()).getBillingClientLifecycle();
        getLifecycle().addObserver(billingClientLifecycle);

        try {
            // An empty cached string means nothing is cached, so readJSONFromAsset loads the asset
            // and caches it. If that read fails it returns null, Gson yields a null
            // masterTemplate, and the exception from getCategories lands in the catch below with
            // both lists left empty.
            String templateJson = preference.getString("MasterTemplatePurchase3", "");
            String masterJson;
            String baseUrl;

            if (templateJson.isEmpty()) {
                templateJson = readJSONFromAsset();
            }

            Gson gson = new Gson();
            Type masterTemplateType = new TypeToken<MasterTemplate>() {
            }.getType();
            masterTemplate = gson.fromJson(templateJson, masterTemplateType);
            categories = masterTemplate.getCategories();

            // Example: category A with two templates and B with one give dataList [header A, tile
            // A0, tile A1, header B, tile B0] and categoryList [A, B]. A category with no
            // templates still gets a strip entry but no header row, so tapping it finds nothing to
            // scroll to.
            for (int k = 0; k < categories.size(); k++) {
                categoryList.add(new CatModel(false, categories.get(k).getCatName().trim()));

                for (int i = 0; i < categories.get(k).getTemplates().size(); i++) {
                    if (i == 0) {
                        // The header row carries the trimmed name as both its header name and its
                        // category name, with a blank image field, empty preview and metafile, and
                        // purchase false.
                        dataList.add(new MyModel(1, categories.get(k).getCatName().trim(), categories.get(k).getCatName().trim(), " ", "", "", false));
                        dataList.add(new MyModel(2, "", categories.get(k).getCatName().trim(), categories.get(k).getTemplates().get(i).getDrawable(),
                                categories.get(k).getTemplates().get(i).getPreview(), categories.get(k).getTemplates().get(i).getMetafile(),
                                categories.get(k).getTemplates().get(i).getPurchase()));
                    } else {
                        dataList.add(new MyModel(2, "", categories.get(k).getCatName().trim(), categories.get(k).getTemplates().get(i).getDrawable(),
                                categories.get(k).getTemplates().get(i).getPreview(), categories.get(k).getTemplates().get(i).getMetafile(),
                                categories.get(k).getTemplates().get(i).getPurchase()));
                    }
                }
            }

            baseUrl = masterTemplate.getBaseurl();
            // BASEURL must be stored before any tile click, because the click listener reads it
            // back from the preference rather than from masterTemplate.
            String json = gson.toJson(categories);
            // The category list alone is stored as "collageTemplate" and the whole catalogue as
            // "masterTemplate".
            masterJson = gson.toJson(masterTemplate);
            preference.putString("BASEURL", baseUrl);
            preference.putString("collageTemplate", json);
            preference.putString("masterTemplate", masterJson);
            // setAdapter selects index 0 of categoryList, so an empty catalogue throws there and
            // is caught below before notifyDataSetChanged runs.
            setAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The banner is requested only when "dialog_flag" is false, a connection exists and
        // "banner_template_page" is "1". Each other path hides the container and stops the
        // placeholder shimmer so no empty slot remains.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            // Uses the CommonMethods connectivity check, not isConnectedToInternet further down in
            // this class.
            if (commonMethods.isConnectedToInternet()) {
                if (bannerTemplatePage.equalsIgnoreCase("1")) {
                    switch (adNetwork) {
                        case "1":
                            loadBannerAd();
                            break;
                        case "2":
                            adsManager.showBanner(this, APPLOVIN_BANNER_AD_ID, adContainer, shimmerFrameLayout);
                            break;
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
     * Builds a new AdView on each call and clears the container first, so a reload after a click
     * replaces the old banner instead of stacking a second one. The shimmer placeholder stays
     * until the load or failure callback.
     */
    private void loadBannerAd() {
        bannerAdWrapper.setVisibility(View.VISIBLE);
        adView = new AdView(this);
        adView.setAdUnitId(BANNER_TEMPLATE_PAGE_AD_ID);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Called before the ad loads; during onCreate the container has not been laid out yet, so
        // getAdSize usually falls back to the screen width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // On failure the placeholder, container and wrapper are all hidden so the banner
                // area collapses.
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                adContainer.setVisibility(View.GONE);
                bannerAdWrapper.setVisibility(View.GONE);
                Log.e("TAG", "Banner failed: " + adError.getMessage());
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Consumed by onResume, which loads a fresh banner when the user returns from the
                // ad.
                adClicked = true;
            }
        });

        // Each paid event goes to two CommonMethods reporting calls; the first one also gets the
        // ad unit id.
        adView.setOnPaidEventListener(adValue -> {
            commonMethods.Paid_Ad_Impression(adValue, BANNER_TEMPLATE_PAGE_AD_ID);
            commonMethods.Daily_Ads_Revenue(adValue);
        });
    }

    // Determine the screen width (less decorations) to use for the ad width
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Example: with a container width of 0, a 1080-pixel-wide screen at density 2.75 gives
        // 1080 / 2.75 = 392.7, truncated to 392 dp for the adaptive banner.
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // setAdapter start
    private void setAdapter() {
        // One scroller instance serves both the grid and the strip, and each startSmoothScroll
        // call sets a new target first. SNAP_TO_START aligns a grid target with the top edge.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // Only header rows carry a header name, so the loop scrolls to the header whose name
        // equals the tapped category's name.
        RecyclerViewClickListener categoryListener = (view, position) -> {
            clickedRecyclerview = true;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getHeaderName().equals(categoryList.get(position).getName())) {
                    smoothScroller.setTargetPosition(i);
                    mLayoutManager.startSmoothScroll(smoothScroller);
                    break;
                }
            }

            // Only the tapped index stays selected, so a second tap elsewhere moves the highlight.
            for (int j = 0; j < categoryList.size(); j++) {
                if (j == position) {
                    categoryList.get(j).setSelected(true);
                } else {
                    categoryList.get(j).setSelected(false);
                }
            }

            // A full refresh is needed because the flags of the old and the new selection both
            // changed.
            catadapter.notifyDataSetChanged();
        };

        // Paid tiles go through onclickFrames, which picks the subscription screen mode. Free
        // tiles get MaskingTemplate's extras directly with the base URL joined to the metafile
        // path. One intent collects both extra sets and is started once.
        RecyclerViewClickListener clickListener = (view, position) -> {
            // Created before the paid or free branch so that both paths add their extras to this
            // same intent.
            Intent intent = new Intent(getApplicationContext(), MaskingTemplate.class);
            try {
                mBaseUrl = preference.getString("BASEURL", "");
                // A true purchase flag marks a paid tile, and the billing client then chooses the
                // screen mode.
                if (dataList.get(position).isPurchase()) {
                    if (billingClientLifecycle != null) {
                        onclickFrames(billingClientLifecycle, position, intent);
                    } else {
                        // When the client is null, it is fetched again from the application and
                        // observed before use, as in onCreate.
                        billingClientLifecycle = ((CreateSDKApplication) getApplicationContext()).getBillingClientLifecycle();
                        getLifecycle().addObserver(billingClientLifecycle);
                        onclickFrames(billingClientLifecycle, position, intent);
                        Log.e("CollagemakerSub", "home fragmnet billingclient null");
                    }
                } else {
                    intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + dataList.get(position).getMetafile());
                    intent.putExtra("checkPreview", dataList.get(position).getPreview());
                    intent.putExtra("subscrptnscreen", "free");
                }
            } catch (Exception e) {
                // Any failure while building the extras shows a toast and closes this activity
                // without opening the editor.
                Toast.makeText(getApplicationContext(), "problem while loading data", Toast.LENGTH_SHORT).show();
                finish();
                e.printStackTrace();
                return;
            }

            // Example: "/templates//cat/foo.json" becomes "/templates//cat/foo", then
            // "/templates/cat/foo" once "//" is collapsed, and "foo" after the last slash. A path
            // with no slash is kept whole.
            String metafile = dataList.get(position).getMetafile().replace(".json", "");
            String templateName = metafile.replaceAll("//", "/");
            int idx = templateName.lastIndexOf("/");

            if (idx >= 0)
                templateName = templateName.substring(idx + 1);

            intent.putExtra("category", dataList.get(position).getCategoryname());
            intent.putExtra("template", templateName);
            intent.putExtra("draft", false);
            // The urlLink extra joins a fixed host prefix, not mBaseUrl, to the metafile path.
            intent.putExtra("urlLink", "https://cdn.example/mobilestores/thumbnailmaker" + dataList.get(position).getMetafile());
            intent.putExtra("checkPreview", dataList.get(position).getPreview());
            // "subscrptnscreen" is the mode chosen above.
            startActivity(intent);
            // Slide-in-from-right transition to match the slide-out used by back.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        };

        catadapter = new CategoryAdapter(categoryList, this, categoryListener);
        cLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvCategories.setLayoutManager(cLayoutManager);
        binding.rvCategories.setAdapter(catadapter);

        // The first category starts highlighted because the grid opens at its header.
        categoryList.get(0).setSelected(true);
        catadapter.notifyDataSetChanged();

        adapter = new DataAdapter(dataList, this, clickListener, "thumbnailmaker");
        // Two columns; the span lookup gives header rows (type 1) both spans, so each heading runs
        // full width and tiles pair up below it.
        mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.getItemViewType(position) == 1) ? 2 : 1;
            }
        });

        binding.rvData.setLayoutManager(mLayoutManager);
        binding.rvData.setAdapter(adapter);
        binding.rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The strip is only synced while the grid is enabled and only when a drag starts,
                // not on every scroll frame.
                if (binding.rvData.isEnabled()) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Example: in 20 rows, first visible row 5 gives updatePos 6, while first
                        // visible row 19 (the last) gives updatePos 18. Looking one row away from
                        // a header at the top lands on a tile of that header's category.
                        visibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                        int updatePos = visibleItemPosition - 1;
                        if (visibleItemPosition < dataList.size() - 1) {
                            updatePos = visibleItemPosition + 1;
                        }

                        // Each entry is cleared and only entries whose name matches the row's
                        // category are set again; the strip scrolls and redraws only on a match.
                        for (int j = 0; j < categoryList.size(); j++) {
                            categoryList.get(j).setSelected(false);
                            // The category whose name equals that row's category name is marked,
                            // and the strip scrolls to it.
                            if (dataList.get(updatePos).getCategoryname().equals(categoryList.get(j).getName())) {
                                categoryList.get(j).setSelected(true);
                                smoothScroller.setTargetPosition(j);
                                cLayoutManager.startSmoothScroll(smoothScroller);
                                catadapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Logs every scroll delta under the "TAGS" tag.
                Log.e("TAGS", "dx:: " + dx + " dy: " + dy);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    // onclickButton Data
    private Boolean onclickFrames(BillingClientLifecycle billingClientLifecycle, int position, Intent intent) {
        // The mode is "purchase" when the billing client has no purchase list or "dialog_flag" is
        // false, and "alreadyPurchased" only when both hold. The flag is written back to match the
        // branch taken. Both branches add the same path and preview and return true.
        if (billingClientLifecycle.purchases == null || !msharedPreferences.getBoolean("dialog_flag", false)) {
            Log.e("CollagemakerSub", "purchase in homefragment");
            editor.putBoolean("dialog_flag", false);
            editor.apply();
            intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + dataList.get(position).getMetafile());
            intent.putExtra("checkPreview", dataList.get(position).getPreview());
            intent.putExtra("subscrptnscreen", "purchase");
            return true;
        } else {
            editor.putBoolean("dialog_flag", true);
            editor.apply();
            intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + dataList.get(position).getMetafile());
            intent.putExtra("checkPreview", dataList.get(position).getPreview());
            intent.putExtra("subscrptnscreen", "alreadyPurchased");
            return true;
        }
    }

    /**
     * Reads the whole masterTemplate3.json asset into a buffer sized by available() and decodes it
     * as UTF-8. It caches the text under "MasterTemplatePurchase3" so later starts skip the asset,
     * and returns null on an IOException.
     */
    public String readJSONFromAsset() {
        String json = null;
        try {
            InputStream isJsonStream = getAssets().open("masterTemplate3.json");
            int size = isJsonStream.available();
            byte[] buffer = new byte[size];
            isJsonStream.read(buffer);
            isJsonStream.close();
            json = new String(buffer, "UTF-8");
            preference.putString("MasterTemplatePurchase3", json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        // A pending "refreshPurchaseIconOnBackPress" flag is cleared here so it is acted on only
        // once.
        super.onResume();

        if (msharedPreferences.getBoolean("refreshPurchaseIconOnBackPress", false)) {
            editor.putBoolean("refreshPurchaseIconOnBackPress", false);
            editor.apply();
        }

        // Same conditions as in onCreate, but a banner loads only after a click; there is no
        // hiding branch, so the banner state from onCreate otherwise stays.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            if (commonMethods.isConnectedToInternet()) {
                if (bannerTemplatePage.equalsIgnoreCase("1")) {
                    switch (adNetwork) {
                        case "1":
                            if (adClicked) {
                                loadBannerAd();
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
        }
    }

    /**
     * Modal progress dialog that neither back nor an outside touch can dismiss; dismissDialog
     * needs this to have run first, since dialog starts null.
     */
    private void showDialog() {
        dialog = new MaterialDialog.Builder(context)
                .backgroundColor(ContextCompat.getColor(context, R.color.white))
                .title(R.string.fetching)
                .titleColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .content(R.string.please_wait)
                .contentColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Returns false when there is no active network, it is not connected, or the lookup throws.
     */
    public boolean isConnectedToInternet() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Shared by showLoadingAdDialog and removeNavigationBars2; the latter reads its window, so it
     * must run after the dialog is created.
     */
    Dialog loadingdialog;

    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        // While a loading dialog is on screen, further calls return without creating another one.
        if (loadingdialog != null && loadingdialog.isShowing()) {
            return; // Prevent multiple dialogs
        }
        loadingdialog = new Dialog(context, R.style.AppTheme);

        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout and its text view come from the sharekit library resources, not from this
        // module's R.
        loadingdialog.setContentView(com.bramerel.sharekit.R.layout.loading_ad);
        removeNavigationBars2();
        TextView textloading = loadingdialog.findViewById(com.bramerel.sharekit.R.id.textloading);
        textloading.setText("Loading ad");
        loadingdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full screen and not cancelable, so back does not close it.
        loadingdialog.setCancelable(false);
        loadingdialog.show();
    }

    /**
     * Makes the dialog's status and navigation bars transparent and sets immersive-sticky flags so
     * both bars stay hidden and a swipe only reveals them briefly.
     */
    private void removeNavigationBars2() {
        try {
            Window w = loadingdialog.getWindow();
            if (w != null) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);
                w.setNavigationBarColor(Color.TRANSPARENT);
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                View v = w.getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets AdsResult with an empty intent before finishing, and the catch still calls finish so
     * back always closes the activity.
     */
    private void onBackPressedLogic() {
        try {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            setResult(AdsResult, new Intent());
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
