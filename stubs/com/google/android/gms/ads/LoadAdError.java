// Stand-in for the Google Mobile Ads SDK: the error a load reports (always "no fill" here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
