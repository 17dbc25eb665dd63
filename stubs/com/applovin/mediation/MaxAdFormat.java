// Stand-in for the AppLovin MAX SDK: ad formats.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    /**
     * Always 320 x 50 dp here; the real SDK's adaptive size follows the device width.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    /** Size in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) { return new AppLovinSdkUtils.Size(width, height); }

    @Override
    public String toString() { return label; }
}
