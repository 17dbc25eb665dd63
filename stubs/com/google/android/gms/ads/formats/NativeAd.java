// Stand-in for the pre-v20 Google Mobile Ads SDK: base of the native ad formats (none ever loads).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
