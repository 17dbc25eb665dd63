/*
 * A lazily created singleton whose only job is to forward an event with two string parameters to
 * the Firebase analytics instance held statically by CreateSDKApplication.
 */
package com.evnonex.photo;

import android.os.Bundle;

import com.CreateSDKApplication;

/**
 * The older screens' analytics entry. Events go to the application's Firebase analytics
 * (CreateSDKApplication.mFirebaseAnalytics): the category is the event name, action and label
 * are its parameters.
 */
public class MainApplication {

    private static MainApplication mInstance;

    /**
     * synchronized, so two threads calling it first cannot create two instances.
     */
    public static synchronized MainApplication getInstance() {
        if (mInstance == null) {
            mInstance = new MainApplication();
        }
        return mInstance;
    }

    public void trackEvent(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        // CreateSDKApplication.mFirebaseAnalytics must already be set when an event is tracked.
        CreateSDKApplication.mFirebaseAnalytics.logEvent(category, bundle);
    }
}
