/*
 * Sets up process-wide state in onCreate that other code reads through statics. The analytics
 * instance and the default preferences stay null until onCreate has run, so nothing may read them
 * earlier. Billing goes through getBillingClientLifecycle, which passes this application to
 * BillingClientLifecycle.getInstance on each call.
 */
package com;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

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
        // getInstance hands back the same FirebaseAnalytics for the whole process, so keeping it
        // in a static creates no second instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The image loader the screens share through Picasso.get(). Its library provider, which
        // would set it up, is not started on this host; a host that creates the application more
        // than once per process keeps the first loader.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            alreadySet.printStackTrace();
        }
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }
}
