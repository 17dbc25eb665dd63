/*
 * Single-method callback that passes a result string back to its caller.
 */
package com.evnonex.photo.util;

public interface InterstitalAdCallBack {
    void setResultInterAd(String result);
}
