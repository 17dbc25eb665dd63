/*
 * Declares one callback, so a lambda can stand in for the listener.
 */
package com;

/**
 * Told when the user clicks a native ad, so the host can refresh it on its return.
 */
public interface AdListenerRefresh {
    void onAdClicked();
}
