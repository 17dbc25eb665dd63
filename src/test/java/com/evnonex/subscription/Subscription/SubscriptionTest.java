/*
 * Builds the subscription overlay on a bare activity's frame, checks its three plan buttons, tries
 * a yearly purchase with nothing loaded to buy, and closes the overlay twice, by closePurchase()
 * and by its close button, re-attaching it in between.
 */
package com.evnonex.subscription.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.photo.R;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void showsThePlansBuysThroughBillingStaysUnpaidAndCanBeShownAgain() {
        // Cleared so no billing object from another test is reused.
        BillingClientLifecycle.INSTANCE = null;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);

        Subscription subscription = new Subscription(activity);
        View overlay = subscription.getView();
        // The shown flag is set by the test before attaching the view, and
        // isPurchasedDialogShown() later reports it.
        subscription.setPurchasedDialog(true);
        screen.addView(overlay);

        assertEquals("Monthly", ((Button) overlay.findViewById(R.id.sub_monthly)).getText().toString());
        assertEquals("Yearly", ((Button) overlay.findViewById(R.id.sub_yearly)).getText().toString());
        assertEquals("Weekly", ((Button) overlay.findViewById(R.id.sub_weekly)).getText().toString());

        overlay.findViewById(R.id.sub_yearly).performClick();
        assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Read with default true, so false proves the purchase left the user marked unpaid.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dialog_flag", true));

        assertTrue(subscription.isPurchasedDialogShown());
        subscription.closePurchase();
        assertFalse(subscription.isPurchasedDialogShown());
        // closePurchase() clears the flag and also detaches the view.
        assertNull(overlay.getParent());

        screen.addView(subscription.getView());
        // getView() hands back the same view, so it can be attached again after closing.
        assertSame(screen, overlay.getParent());
        overlay.findViewById(R.id.sub_close).performClick();
        assertNull(overlay.getParent());
    }
}
