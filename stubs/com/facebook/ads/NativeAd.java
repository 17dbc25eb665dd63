// Stand-in for the Facebook Audience Network SDK (4.x API): a native ad whose loads answer "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) { }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onError(this, AdError.NO_FILL);
        });
    }

    /** The ad texts and images are there only once an ad has loaded: never, here. */
    public String getAdTitle() { return null; }

    public String getAdBody() { return null; }

    public String getAdCallToAction() { return null; }

    public Image getAdIcon() { return null; }

    public Image getAdCoverImage() { return null; }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) { }

    public void registerViewForInteraction(View view) { }

    public void unregisterView() { }

    public void setOnTouchListener(View.OnTouchListener listener) { }

    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }
}
