// Stands in for com.google.android.play.core.install.InstallStateUpdatedListener (Play in-app updates).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
