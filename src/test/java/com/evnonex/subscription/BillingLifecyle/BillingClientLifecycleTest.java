/*
 * Tests the application's billing lifecycle object after attaching it as an observer of a fresh
 * activity, inspecting its client, product list and the preference flags it writes. A buy with no
 * loaded products must toast and swap in a new client while the paid flag stays false; a purchase
 * reported for the monthly id must set dialog_flag and purchaseonResume.
 */
package com.evnonex.subscription.BillingLifecyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.CreateSDKApplication;
import com.android.billingclient.api.BillingClient;
import com.evnonex.subscription.Subscription.SubIDs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingClientLifecycleTest {

    private AppCompatActivity activity;
    private BillingClientLifecycle billing;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clearing the static INSTANCE keeps one test's billing object from carrying into the
        // next.
        BillingClientLifecycle.INSTANCE = null;
        SubIDs.initSubsIds("com.evnonex.photo.monthly", "com.evnonex.photo.yearly", "com.evnonex.photo.weekly");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        billing = ((CreateSDKApplication) activity.getApplication()).getBillingClientLifecycle();
        // Observing the activity's lifecycle gives the object a client, which the first test reads
        // at once.
        activity.getLifecycle().addObserver(billing);
    }

    @Test
    public void observingConnectsAndBuyingWithNoProductsToastsAndReconnects() {
        BillingClient first = billing.billingClient;
        assertNotNull(first);

        billing.buy(activity, 0);
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
        // A failed buy replaces the client; the identity check catches that.
        assertNotSame(first, billing.billingClient);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(billing.productDetailsList_Copy.isEmpty());
        // The read defaults to true, so false proves the flag was written false.
        assertFalse(prefs.getBoolean("dialog_flag", true));

        BillingClient connected = billing.billingClient;
        billing.buy(activity, 2);
        // Index 2 fails with a different toast than index 0 did.
        assertEquals("Something went wrong, please try again..", ShadowToast.getTextOfLatestToast());
        assertNotSame(connected, billing.billingClient);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("dialog_flag", true));
    }

    @Test
    public void aPurchaseReportedByTheStoreMarksTheUserPaid() {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("dialog_flag", true));

        BillingClient.reportPurchaseForTest("com.evnonex.photo.monthly");
        shadowOf(Looper.getMainLooper()).idle();

        // Defaults are false here, so true proves both flags were written.
        assertTrue(prefs.getBoolean("dialog_flag", false));
        assertTrue(prefs.getBoolean("purchaseonResume", false));
    }
}
