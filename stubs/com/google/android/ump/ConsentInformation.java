// Stand-in for the Google User Messaging Platform SDK: the app's consent state.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    boolean canRequestAds();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    final class ConsentStatus {
        /**
         * Only NOT_REQUIRED exists here; UMP also defines UNKNOWN, REQUIRED and OBTAINED.
         */
        public static final int NOT_REQUIRED = 1;

        private ConsentStatus() { }
    }
}
