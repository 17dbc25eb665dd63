// Stands in for com.google.android.play.core.install.model.ActivityResult (Play in-app updates).
package com.google.android.play.core.install.model;

public final class ActivityResult {
    public static final int RESULT_IN_APP_UPDATE_FAILED = 1;
}
