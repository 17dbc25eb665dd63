/*
 * Inflates the paywall view once per instance and wires its plan buttons to buy through the
 * billing client looked up from the application. A flag records whether the host counts the
 * overlay as shown. getView always detaches the view from any parent before returning it, and
 * closePurchase detaches it and clears the flag, so one inflated view can be added and removed
 * repeatedly. The constructor fills SubIDs when it is empty so the buy indices have ids to
 * resolve.
 */
package com.evnonex.subscription.Subscription;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnonex.photo.R;
import com.evnonex.subscription.BillingLifecyle.BillingClientLifecycle;

/**
 * The paywall overlay. The host adds getView() over its screen and marks it shown with
 * setPurchasedDialog(true); closePurchase() takes it off again, so the same view can be added
 * later. Its plan buttons buy SubIDs.skuList 0 (monthly), 1 (yearly) and 2 (weekly) through
 * BillingClientLifecycle.
 */
public class Subscription {

    private final Activity activity;
    private View view;
    /**
     * Set only by the host through setPurchasedDialog; closePurchase is the only place here that
     * clears it.
     */
    private boolean purchasedDialogShown;

    public Subscription(Activity activity) {
        this.activity = activity;
        // Screens opened before the launcher set the ids get the app's own, so billing setup can
        // query the three plans.
        if (SubIDs.skuList == null || SubIDs.skuList.isEmpty()) {
            SubIDs.initSubsIds("com.evnonex.photo.monthly", "com.evnonex.photo.yearly", "com.evnonex.photo.weekly");
        }
    }

    public View getView() {
        if (view == null) {
            // Inflated with no root, so the layout's own root params are not applied; match-parent
            // params are set by hand next.
            view = LayoutInflater.from(activity).inflate(R.layout.subscription_purchase, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.findViewById(R.id.sub_monthly).setOnClickListener(v -> getBillingClientLifecycle().buy(activity, 0));
            view.findViewById(R.id.sub_yearly).setOnClickListener(v -> getBillingClientLifecycle().buy(activity, 1));
            view.findViewById(R.id.sub_weekly).setOnClickListener(v -> getBillingClientLifecycle().buy(activity, 2));
            view.findViewById(R.id.sub_close).setOnClickListener(v -> closePurchase());
        }
        // A view still shown elsewhere is taken off first, so the caller can add it.
        removeFromParent();
        return view;
    }

    public void setPurchasedDialog(boolean shown) {
        purchasedDialogShown = shown;
    }

    public boolean isPurchasedDialogShown() {
        return purchasedDialogShown;
    }

    public void closePurchase() {
        removeFromParent();
        purchasedDialogShown = false;
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        // Looked up from the application on every click rather than held by this object.
        return BillingClientLifecycle.getInstance(activity.getApplication());
    }

    private void removeFromParent() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
