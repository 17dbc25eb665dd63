/*
 * Loads Google Mobile Ads native ads, binds each one to an inflated NativeAdView layout, and shows
 * it in a LinearLayout container, hiding a shimmer placeholder once loading ends. Each refresh
 * method builds an AdLoader for ADMOB_AD_UNIT_ID with videos starting muted. Callbacks that
 * display an ad first destroy the one held in nativeAd, so nativeAd tracks what the container
 * shows. refreshAd_Lang coordinates "original" and "backup" loads through the static
 * nativeAdCallBack and lastAdBackUp, so a backup appears whichever callback arrives last. The
 * dialog and "onclick_refresh" paths load an ad now and display it in a later call.
 */
package com.bramerel.sharekit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.AdListenerRefresh;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

public class AdmobAds {
    /**
     * Static, so one value is shared by every instance. When true, refreshAd and refreshAdonBoard
     * still bind the loaded ad but leave the container GONE.
     */
    public static boolean isbackpressedCl;
    /**
     * Backup ad loaded by this instance's "backup" request. A later backup failure on the same
     * instance shows it again if it is set.
     */
    NativeAd adBackUpLoaded;
    /**
     * Unit id for every AdLoader built here. It is also passed with each forwarded paid event.
     */
    public String ADMOB_AD_UNIT_ID;
    private Context context;
    /**
     * Static flag shared across instances. A failed "original" load sets it to "onadfailed", and
     * nothing in this class resets it, so later backup loads on any instance display at once.
     */
    public static String nativeAdCallBack;
    /**
     * Static like nativeAdCallBack: the latest "backup" ad, so that the failure of an "original"
     * load, made on its own instance, can show a backup that arrived before it.
     */
    static NativeAd lastAdBackUp;
    /**
     * Ad currently bound in nativeAdContainer. destroyAdObject destroys it and sets it to null.
     */
    NativeAd nativeAd;
    /**
     * Last ad loaded for the "original" role, which is also passed to showOriginalAd.
     */
    NativeAd originalAd;
    /**
     * Receives click callbacks from refreshAd, refreshAd_Lang and refreshAdonBoard. Only the
     * four-argument constructor sets it.
     */
    AdListenerRefresh adListenerRefresh;
    /**
     * Receives paid events for impression and revenue reporting. Only the four-argument
     * constructor creates it.
     */
    CommonMethods commonMethods;
    /**
     * Preloaded ad for the dialog. refreshAd_dialog replaces it, and displayAdmobAdOnLoad_Dialog
     * reads it.
     */
    private NativeAd nativeAdObject_dialog;
    /**
     * Whether the dialog ad has loaded. It is set true on load and false on failure.
     */
    private boolean admobAdLoaded_dialog;
    /**
     * Container the refresh methods fill. Only the four-argument constructor sets it.
     */
    private LinearLayout nativeAdContainer;

    /**
     * Leaves nativeAdContainer, adListenerRefresh and commonMethods null. The methods that touch
     * those fields need the four-argument constructor.
     */
    public AdmobAds(Context context, String ADMOB_AD_UNIT_ID) {
        this.context = context;
        this.ADMOB_AD_UNIT_ID = ADMOB_AD_UNIT_ID;
    }

    /**
     * Builds CommonMethods from the same context, so paid events can be forwarded.
     */
    public AdmobAds(Context context, LinearLayout native_ad_container, String ADMOB_AD_UNIT_ID, AdListenerRefresh adRefreshListener) {
        this.context = context;
        this.nativeAdContainer = native_ad_container;
        this.ADMOB_AD_UNIT_ID = ADMOB_AD_UNIT_ID;
        this.adListenerRefresh = adRefreshListener;
        commonMethods = new CommonMethods(context);
    }

    /**
     * Does nothing but hide the shimmer when no network reports CONNECTED. Otherwise it starts an
     * asynchronous load and returns before any callback runs.
     */
    public void refreshAd(ShimmerFrameLayout shimmerFrameLayout) {

        if (!isConnectedToInternet()) {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

                @SuppressLint("InflateParams")
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
                // Destroys the ad shown so far before the new one replaces the reference. Without
                // this the old ad would stay undestroyed once nativeAd points elsewhere.
                destroyAdObject();

                System.out.println("onAd loaded");
                Log.e("onAdLoaded", "loaded");

                AdmobAds.this.nativeAd = nativeAd;
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();

                populateUnifiedNativeAdView(nativeAd, adView);

                // The ad is still bound and added while the flag is set. The container is only
                // kept hidden.
                if (isbackpressedCl) {
                    nativeAdContainer.setVisibility(View.GONE);
                } else {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }

                nativeAdContainer.setBackgroundResource(R.drawable.shape_roundedwhite);

                // Clears whatever the container held, such as an earlier ad view, so only the new
                // view remains.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
                // Each paid event is reported twice, once as an impression tagged with the unit id
                // and once toward the daily revenue.
                nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, ADMOB_AD_UNIT_ID);
                        commonMethods.Daily_Ads_Revenue(adValue);
                    }
                });
            }
        });

        // Native video assets start muted. The options apply to every ad this builder loads.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // A failure only hides the shimmer. The container keeps whatever it showed before.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Clicks are forwarded so the owner can react. This needs adListenerRefresh to be
                // set.
                adListenerRefresh.onAdClicked();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * SPECIFIC_AD_ID only picks what happens to the result, since the request always uses
     * ADMOB_AD_UNIT_ID. "original" shows at once. "backup" is stored and shown only after an
     * original failure. "onclick_refresh" is stored for displayAdmobAdOnLoad_Lang. Any other value
     * leaves the ad unstored. The argument must not be null, because a switch on a null String
     * throws NullPointerException. No connectivity check is made here.
     */
    public void refreshAd_Lang(String SPECIFIC_AD_ID) {

        @SuppressLint("InflateParams")
        NativeAdView originalNativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(originalNativeAdView);
        AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                // Example: two calls, first "original" then "backup". If the backup loads first it
                // is only stored. If the original then fails, its failure shows lastAdBackUp.
                switch (SPECIFIC_AD_ID) {
                    case "original":
                        originalAd = nativeAd;
                        Log.e("HUMARI", "onNativeAdLoaded if refreshAd_language ids: "+ ADMOB_AD_UNIT_ID+" "+SPECIFIC_AD_ID);
                        showOriginalAd(originalAd, originalNativeAdView);
                        break;
                    case "backup":
                        Log.e("HUMARI", "onNativeAdLoaded if refreshAd_language ids: "+ ADMOB_AD_UNIT_ID+" "+SPECIFIC_AD_ID);
                        adBackUpLoaded = nativeAd;
                        lastAdBackUp = nativeAd;
                        // A backup that arrives before the original has failed is kept in
                        // adBackUpLoaded and lastAdBackUp but not shown here. The original's
                        // failure shows it.
                        if (nativeAdCallBack != null) {
                            if (nativeAdCallBack.equals("onadfailed")) {
                                showOriginalAd(adBackUpLoaded, originalNativeAdView);
                            }
                        }
                        break;
                    // Nothing is displayed here. The ad and the view, which still sits in
                    // nativeAdContainer, are kept for displayAdmobAdOnLoad_Lang.
                    case "onclick_refresh":
                        onclick_refresh = nativeAd;
                        onclick_langAdview = originalNativeAdView;
                        break;
                }
                // The paid listener is attached for every role, including ads that are stored but
                // not yet shown.
                nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, ADMOB_AD_UNIT_ID);
                        commonMethods.Daily_Ads_Revenue(adValue);
                    }
                });
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                switch (SPECIFIC_AD_ID) {
                    // When this instance's backup request fails, an earlier backup loaded by this
                    // same instance is shown, if there is one.
                    case "backup":
                        Log.e("TAG", "onAdFailedToLoad refreshAd_language "+SPECIFIC_AD_ID);
                        if (adBackUpLoaded != null) {
                            showOriginalAd(adBackUpLoaded, originalNativeAdView);
                        }
                        break;
                    case "original":
                        Log.e("TAG", "onAdFailedToLoad refreshAd_language "+SPECIFIC_AD_ID+"____"+loadAdError);
                        // Records the failure and shows a backup that has already loaded. If a
                        // backup arrives after this, its load callback shows it.
                        nativeAdCallBack = "onadfailed";
                        if (lastAdBackUp != null) {
                            showOriginalAd(lastAdBackUp, originalNativeAdView);
                        }
                        break;
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Clicks on ads from any role are forwarded to the same listener.
                adListenerRefresh.onAdClicked();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Replaces the current ad with adnativeAd and makes the container show only
     * originalNativeAdView. The current ad is destroyed unless it is adnativeAd itself.
     */
    private void showOriginalAd(NativeAd adnativeAd, NativeAdView originalNativeAdView) {
        // The same backup can reach this method twice, once from its own load and once from an
        // original failure. Destroying it then would destroy the ad about to be shown, so
        // destruction is skipped when the ad is already current.
        if (nativeAd != adnativeAd) {
            destroyAdObject();
        }
        nativeAd = adnativeAd;
        Log.e("TAG", nativeAd+" after "+nativeAd);
        // The view is bound before being re-added, so the container never shows an unbound ad view
        // after this call.
        populateNativeAdView(nativeAd, originalNativeAdView);
        nativeAdContainer.setVisibility(View.VISIBLE);
        // originalNativeAdView may already be the container's child. removeAllViews detaches it
        // first, so addView does not receive a view that still has a parent.
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(originalNativeAdView);
    }

    /**
     * Binds headline, body, call to action and icon into the ad_unified layout and hides its close
     * button. It sizes the media view to a fifth of the screen height.
     */
    private void populateNativeAdView(@NonNull NativeAd nativeAd, NativeAdView adView0) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;

        final MediaView mediaView = adView0.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        // Media height as a fraction of the screen height, in pixels
        params.height = (int) (screenHeight / 5.0f);
        // Example: with heightPixels 2400 the height becomes 2400 / 5.0f = 480 px. With 2401 it is
        // 480.2, which the int cast truncates to 480.
        mediaView.setLayoutParams(params);
        adView0.setMediaView(mediaView);
        adView0.setHeadlineView(adView0.findViewById(R.id.popup_appinstall_headline));
        adView0.setBodyView(adView0.findViewById(R.id.popup_appinstall_body));
        adView0.setCallToActionView(adView0.findViewById(R.id.popup_appinstall_call_to_action));
        adView0.setIconView(adView0.findViewById(R.id.popup_appinstall_app_icon));
        // INVISIBLE hides the close button but keeps its space in the layout.
        adView0.findViewById(R.id.close_ad_popup).setVisibility(View.INVISIBLE);
        ((TextView) adView0.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView0.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView0.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon uses GONE, so the icon's space collapses instead of leaving a gap.
        if (nativeAd.getIcon() == null) {
            adView0.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView0.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView0.getIconView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is registered, so the SDK attaches the ad to views that
        // already exist.
        adView0.setNativeAd(nativeAd);
    }

    /**
     * Ad stored by an "onclick_refresh" load and shown by displayAdmobAdOnLoad_Lang. It stays null
     * until such a load succeeds.
     */
    NativeAd onclick_refresh;
    /**
     * View inflated by the same "onclick_refresh" request. It is still a child of
     * nativeAdContainer until it is moved.
     */
    NativeAdView onclick_langAdview;


    /**
     * The shimmer lives inside the small ad layout itself. Placing that layout in the container
     * before the request makes the shimmer visible while loading. Offline, it returns before the
     * container is touched.
     */
    @SuppressLint("InflateParams")
    public void refreshAd_Small() {
        final AdRequest adRequests;
        adRequests = new AdRequest.Builder().build();
        final NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.small_native_ad_layout, null);
        final ShimmerFrameLayout shimmerFrameLayout = adView.findViewById(R.id.ref_ad_shimmer);
        final MaterialCardView nativeAdContentParentLayout = adView.findViewById(R.id.native_ad_content_parent);

        if (!isConnectedToInternet()) {
            // findViewById returns null when the layout lacks the id, so every shimmer use is
            // guarded.
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmer();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
        }

        // The container is cleared and shows only the loading layout until a callback arrives.
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);

        AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);

                }
                // Destroys the ad shown so far before the new reference is stored.
                destroyAdObject();
                AdmobAds.this.nativeAd = nativeAd;
                smallpopulateNativeAdView(nativeAd, adView);
                nativeAdContainer.setVisibility(View.VISIBLE);
                // The content card is made visible only after its fields are bound. Unlike the
                // shimmer, it is not null-checked.
                nativeAdContentParentLayout.setVisibility(View.VISIBLE);
                // adView is already the container's child from before the load. Removing all views
                // first keeps addView from receiving a view that has a parent.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
                nativeAd.setOnPaidEventListener(adValue -> {
                });
            }
        });

        // Unlike refreshAd, a failure here also empties the container, removing the loading layout
        // entirely.
        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);

                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }

                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        }).build();

        adLoader.loadAd(adRequests);
    }

    // populate for small native ad.
    private void smallpopulateNativeAdView(@NonNull NativeAd nativeAd, NativeAdView adView0) {

        adView0.setHeadlineView(adView0.findViewById(R.id.popup_appinstall_headline));
        adView0.setBodyView(adView0.findViewById(R.id.popup_appinstall_body));
        adView0.setCallToActionView(adView0.findViewById(R.id.popup_appinstall_call_to_action));
        adView0.setIconView(adView0.findViewById(R.id.popup_appinstall_app_icon));

        ((TextView) Objects.requireNonNull(adView0.getHeadlineView())).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView0.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView0.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView0.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView0.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView0.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView0.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView0.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView0.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView0.getIconView().setVisibility(View.VISIBLE);
        }
        TextView ratingTextView = adView0.findViewById(R.id.rating_point);
        RatingBar ratingBars = adView0.findViewById(R.id.ad_stars);

        // Example: a rating of 4.5 sets the bar to 4.5 stars and the text to "4.5". A rating of
        // 4.0 shows "4.0", since String.valueOf keeps one decimal.
        if (nativeAd.getStarRating() == null) {
            ratingBars.setVisibility(View.INVISIBLE);
            ratingTextView.setVisibility(View.INVISIBLE);

        } else {
            double rating = nativeAd.getStarRating();

            ratingBars.setVisibility(View.VISIBLE);
            ratingTextView.setVisibility(View.VISIBLE);

            ratingBars.setRating((float) rating);
            ratingTextView.setText(String.valueOf(rating));
        }

        // The badge is optional in the layout, so it is shown only when found.
        View adBadgeView = adView0.findViewById(R.id.textad);
        if (adBadgeView != null) {
            adBadgeView.setVisibility(View.VISIBLE);
        }

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The media view keeps its size from the layout. No screen-based height is set here.
        final MediaView mediaView = adView0.findViewById(R.id.popup_appinstall_image);

        adView0.setMediaView(mediaView);
        // Called last, after every asset view is registered.
        adView0.setNativeAd(nativeAd);
    }

    /**
     * Follows refreshAd step for step. The only difference is that it binds through
     * populateUnifiedNativeAdViewOnBoard, which gives the media a different height.
     */
    public void refreshAdonBoard(ShimmerFrameLayout shimmerFrameLayout) {
        if (!isConnectedToInternet()) {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

                @SuppressLint("InflateParams")
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
                // Destroys the ad shown so far before the new one replaces the reference.
                destroyAdObject();

                System.out.println("onAd loaded");
                Log.e("onAdLoaded", "loaded");

                AdmobAds.this.nativeAd = nativeAd;
                shimmerFrameLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();

                populateUnifiedNativeAdViewOnBoard(nativeAd, adView);

                // The shared back-press flag keeps the container hidden here as well.
                if (isbackpressedCl) {
                    nativeAdContainer.setVisibility(View.GONE);
                } else {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }

                nativeAdContainer.setBackgroundResource(R.drawable.shape_roundedwhite);

                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
                nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, ADMOB_AD_UNIT_ID);
                        commonMethods.Daily_Ads_Revenue(adValue);
                    }
                });
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adListenerRefresh.onAdClicked();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }



    /**
     * Acts only once an "onclick_refresh" load has stored an ad. Before that it does nothing. Each
     * call rebinds the stored ad to its stored view. It neither destroys nor changes nativeAd.
     */
    public void displayAdmobAdOnLoad_Lang(LinearLayout native_ad_container_1, int pos) {

        if (onclick_refresh != null) {
            AdmobAds.this.populateNativeAdView(onclick_refresh, onclick_langAdview);
            native_ad_container_1.setVisibility(View.VISIBLE);
            // onclick_langAdview may already sit in nativeAdContainer, and a view takes only one
            // parent, so it is detached from that one first.
            if (onclick_langAdview.getParent() != null) {
                ((ViewGroup) onclick_langAdview.getParent()).removeView(onclick_langAdview);
            }
            // The target container is cleared, so it ends up holding only the stored view.
            native_ad_container_1.removeAllViews();
            native_ad_container_1.addView(onclick_langAdview);
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when none does, when
     * the manager or the list is null, or when any exception is thrown, such as a
     * SecurityException raised without network-state permission.
     */
    public boolean isConnectedToInternet() {
        try {
            @SuppressLint("ServiceCast") ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                @SuppressLint("MissingPermission") NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    // The loop stops at the first connected entry. An empty array falls through to
                    // false.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }


    /**
     * Binds headline, body, call to action and icon into the ad_unified layout with the close
     * button hidden. The media view gets a quarter of the screen height.
     */
    public void populateUnifiedNativeAdView(@NonNull NativeAd nativeAd, NativeAdView adView0) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;

        final MediaView mediaView = adView0.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        // Media height as a fraction of the screen height, in pixels
        params.height = (int) (screenHeight / 4.0f);
        // Example: heightPixels 2000 gives 2000 / 4.0f = 500 px. 2002 gives 500.5, which is
        // truncated to 500.
        mediaView.setLayoutParams(params);
        adView0.setMediaView(mediaView);
        adView0.setHeadlineView(adView0.findViewById(R.id.popup_appinstall_headline));
        adView0.setBodyView(adView0.findViewById(R.id.popup_appinstall_body));
        adView0.setCallToActionView(adView0.findViewById(R.id.popup_appinstall_call_to_action));
        adView0.setIconView(adView0.findViewById(R.id.popup_appinstall_app_icon));
        adView0.findViewById(R.id.close_ad_popup).setVisibility(View.INVISIBLE);

        ((TextView) adView0.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView0.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView0.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE, collapsing its space.
        if (nativeAd.getIcon() == null) {
            adView0.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView0.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView0.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after all asset views are registered.
        adView0.setNativeAd(nativeAd);
    }

    /**
     * Same binding as populateUnifiedNativeAdView, except the media height divisor is 4.5.
     */
    public void populateUnifiedNativeAdViewOnBoard(@NonNull NativeAd nativeAd, NativeAdView adView0) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;

        final MediaView mediaView = adView0.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        // Media height as a fraction of the screen height, in pixels
        params.height = (int) (screenHeight / 4.5f);
        // Example: heightPixels 2000 gives 2000 / 4.5f = 444.44, which the int cast truncates to
        // 444 px.
        mediaView.setLayoutParams(params);
        adView0.setMediaView(mediaView);
        adView0.setHeadlineView(adView0.findViewById(R.id.popup_appinstall_headline));
        adView0.setBodyView(adView0.findViewById(R.id.popup_appinstall_body));
        adView0.setCallToActionView(adView0.findViewById(R.id.popup_appinstall_call_to_action));
        adView0.setIconView(adView0.findViewById(R.id.popup_appinstall_app_icon));
        adView0.findViewById(R.id.close_ad_popup).setVisibility(View.INVISIBLE);

        ((TextView) adView0.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView0.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView0.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView0.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView0.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView0.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after all asset views are registered.
        adView0.setNativeAd(nativeAd);
    }

    /**
     * Handles only nativeAd, the ad shown in nativeAdContainer. The dialog ad, adBackUpLoaded and
     * onclick_refresh are left untouched.
     */
    public void destroyAdObject() {
        Log.e("TAGONACT", this.nativeAd+" before "+nativeAd);
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            Log.e("TAGONACT", this.nativeAd+" destrig1 "+nativeAd);
            // Setting the field to null means a second call finds nothing and does nothing. It
            // also lets showOriginalAd's identity check see that no ad is current.
            this.nativeAd = null;
            Log.e("TAGONACT", this.nativeAd+" destrig2 "+nativeAd);
        }

    }

    /**
     * The load is asynchronous, so the returned value is the flag as it stood at call time, not
     * this request's outcome. Example: the first call returns false. Once that load succeeds, the
     * next call returns true before its own request finishes. Offline, no request is made and the
     * current flag is returned.
     */
    public boolean refreshAd_dialog() {

        if (isConnectedToInternet()) {
            AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    // Here the flag becomes true and the ad is kept for
                    // displayAdmobAdOnLoad_Dialog, in place of the previous one, which is
                    // destroyed. Only a later failure resets the flag to false.
                    admobAdLoaded_dialog = true;
                    // The previous dialog ad is destroyed before being replaced, so only the
                    // newest one stays alive.
                    if (nativeAdObject_dialog != null) {
                        nativeAdObject_dialog.destroy();
                    }
                    nativeAdObject_dialog = nativeAd;
                    // This writes the value the field already holds after the assignment above.
                    setadLoaded_dialog(admobAdLoaded_dialog);
                    nativeAdObject_dialog.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            commonMethods.Paid_Ad_Impression(adValue, ADMOB_AD_UNIT_ID);
                            commonMethods.Daily_Ads_Revenue(adValue);
                        }
                    });
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failure resets only the flag. An ad loaded earlier stays in
                    // nativeAdObject_dialog.
                    admobAdLoaded_dialog = false;
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        return admobAdLoaded_dialog;
    }

    private void setadLoaded_dialog(boolean admobAdLoaded_dialog) {
        this.admobAdLoaded_dialog = admobAdLoaded_dialog;
    }

    /**
     * Reports the flag without starting a load. A false result can be followed by a later true
     * once a pending load succeeds.
     */
    public boolean getadLoaded_dialog() {
        return admobAdLoaded_dialog;
    }

    /**
     * Expects refreshAd_dialog to have stored an ad, since the binder takes a non-null ad. The
     * container is not cleared first, so each call appends one more ad view to it.
     */
    public void displayAdmobAdOnLoad_Dialog(LinearLayout native_ad_container_Dialog) {
        native_ad_container_Dialog.setVisibility(View.VISIBLE);
        @SuppressLint("InflateParams")
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified_dialog, null);
        // Each call inflates a new view and binds the same stored ad to it.
        AdmobAds.this.populateUnifiedNativeAdView_dialog(this.nativeAdObject_dialog, adView);
        native_ad_container_Dialog.addView(adView);
    }

    /**
     * Uses the _dialog view ids of the ad_unified_dialog layout. The media view gets a third of
     * the screen height, and no close button is touched.
     */
    public void populateUnifiedNativeAdView_dialog(@NonNull NativeAd nativeAd, NativeAdView adView0) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;

        final MediaView mediaView = adView0.findViewById(R.id.popup_appinstall_image_dialog);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();

        // Media height as a fraction of the screen height, in pixels
        params.height = (int) (screenHeight / 3.0f);
        // Example: heightPixels 2400 gives 2400 / 3.0f = 800 px. 2401 gives 800.33, which is
        // truncated to 800.
        mediaView.setLayoutParams(params);
        adView0.setMediaView(mediaView);

        adView0.setHeadlineView(adView0.findViewById(R.id.popup_appinstall_headline_dialog));
        adView0.setBodyView(adView0.findViewById(R.id.popup_appinstall_body_dialog));
        adView0.setCallToActionView(adView0.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView0.setIconView(adView0.findViewById(R.id.popup_appinstall_app_icon_dialog));
        ((TextView) adView0.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView0.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView0.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE, collapsing its space.
        if (nativeAd.getIcon() == null) {
            adView0.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView0.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView0.getIconView().setVisibility(View.VISIBLE);
        }
        // Called last, after every dialog asset view is registered.
        adView0.setNativeAd(nativeAd);
    }


}
