// Stands in for com.google.android.play.core.install.InstallState (Play in-app updates).
package com.google.android.play.core.install;

public abstract class InstallState {

    public abstract int installStatus();
}
