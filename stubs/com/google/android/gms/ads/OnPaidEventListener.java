// Stand-in for the Google Mobile Ads SDK: never called, as no ad is shown.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
