// Stands in for com.android.billingclient.api.Purchase (Play Billing Library 8): one subscription purchase;
// only BillingClient.reportPurchaseForTest makes one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public final class Purchase {

    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public boolean isAcknowledged() {
        // Always false here, even after acknowledgePurchase answers OK; the real value comes from
        // the purchase data.
        return false;
    }

    /**
     * Always PURCHASED here; the real purchase may also be pending.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(productId));
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + purchaseToken
                + "\",\"purchaseState\":" + PurchaseState.PURCHASED + ",\"acknowledged\":false}";
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
