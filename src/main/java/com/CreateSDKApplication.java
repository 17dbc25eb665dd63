package com;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: holds the analytics instance and default preferences the ad and revenue code
 * reports through, the flags the screens raise while a full-screen ad is up, and the one
 * BillingClientLifecycle.
 */
public class CreateSDKApplication extends Application {

    public static FirebaseAnalytics mFirebaseAnalytics;
    public static SharedPreferences sharedPref;
    public static boolean INTER_SHOWN = false;
    public static boolean adOverlap = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }
}
