// Stand-in for the Google Mobile Ads SDK: a rewarded ad (the project only declares fields of it).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
