// Stand-in for the Google Mobile Ads SDK's AdMob adapter: only named as a class literal.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() { }
}
