// Stand-in for the Google Mobile Ads SDK: a request carries nothing the stand-in reads.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() { }

    public static class Builder {
        /** Pre-v20 API. */
        public Builder addTestDevice(String deviceId) { return this; }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}
