// Stand-in for the AppLovin MAX SDK rewarded ad: loads answer "no fill".
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) { this.adUnitId = adUnitId; }

    /**
     * Makes a new object on each call here; the real SDK returns the same instance for the same ad
     * unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) { return new MaxRewardedAd(adUnitId); }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }

    /** The stand-in shows no ad, so it never reports revenue. */
    public void setRevenueListener(MaxAdRevenueListener listener) { }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL);
        });
    }

    public boolean isReady() { return false; }

    /** Nothing is loaded, so nothing shows. */
    public void showAd() { }
}
