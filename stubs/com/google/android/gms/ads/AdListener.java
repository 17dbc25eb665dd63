// Stand-in for the Google Mobile Ads SDK: ad events; the stand-in only ever reports a failed load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    /** Called for every failed load; hands the code on to the pre-v20 callback as well. */
    public void onAdFailedToLoad(LoadAdError error) { onAdFailedToLoad(error.getCode()); }

    /** Pre-v20 form of the failure callback. */
    public void onAdFailedToLoad(int errorCode) { }

    public void onAdClosed() { }

    public void onAdClicked() { }
}
