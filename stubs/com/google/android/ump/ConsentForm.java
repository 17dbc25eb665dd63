// Stand-in for the Google User Messaging Platform SDK: the consent form (never needed here).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
