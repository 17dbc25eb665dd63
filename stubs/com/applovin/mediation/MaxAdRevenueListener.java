// Stand-in for the AppLovin MAX SDK: revenue of a shown ad (never reported here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
