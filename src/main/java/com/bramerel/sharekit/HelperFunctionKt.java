/*
 * Static helpers only; the private constructor keeps the class from being created.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Window helpers shared by the screens (the static facade of HelperFunction).
 */
public final class HelperFunctionKt {

    private HelperFunctionKt() {
    }

    /**
     * Lets the content draw under a transparent status bar; darkIcons asks for dark status bar
     * icons on a light background.
     */
    public static void makeStatusBarTransparent2(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays the content out as if the status bar were
        // hidden, so the content starts under the bar; setSystemUiVisibility then replaces every
        // earlier flag on the decor view.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
