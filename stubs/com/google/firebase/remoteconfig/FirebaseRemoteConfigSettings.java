// Stands in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (Firebase Remote
// Config); with no server to fetch from, the fetch interval has no effect.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
