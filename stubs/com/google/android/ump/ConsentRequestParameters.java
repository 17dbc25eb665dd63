// Stand-in for the Google User Messaging Platform SDK: parameters of a consent update.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() { }

    public static class Builder {
        /**
         * Ignored here, unlike the SDK.
         */
        public Builder setTagForUnderAgeOfConsent(boolean underAge) { return this; }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
