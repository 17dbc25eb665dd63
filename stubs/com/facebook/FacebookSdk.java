// Stand-in for the Facebook core SDK: its settings are accepted and nothing starts.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() { }

    public static void setAutoInitEnabled(boolean enabled) { }

    public static void fullyInitialize() { }

    public static void setAutoLogAppEventsEnabled(boolean enabled) { }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) { }
}
