// Stand-in for the Google User Messaging Platform SDK: consent is not required, ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // Always succeeds here without asking a server, and onFailure is never called; the SDK
            // fetches the consent state.
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() { return ConsentStatus.NOT_REQUIRED; }

        @Override
        public boolean canRequestAds() { return true; }
    };

    private UserMessagingPlatform() { }

    public static ConsentInformation getConsentInformation(Context context) { return CONSENT_INFORMATION; }

    /** No form is required, so none shows: the listener hears "dismissed" without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
