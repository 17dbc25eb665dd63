// Stands in for com.android.billingclient.api.ProductDetails (Play Billing Library 8). The stand-in store
// offers no products, so none is ever made.
package com.android.billingclient.api;

import java.util.List;

/**
 * Nothing here creates one, so every getter would give null; the library fills these from Play's
 * product data.
 */
public final class ProductDetails {

    private String productId;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails() {
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {

        private String offerToken;
        private PricingPhases pricingPhases;

        private SubscriptionOfferDetails() {
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {

        private List<PricingPhase> pricingPhaseList;

        private PricingPhases() {
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {

        private long priceAmountMicros;

        private PricingPhase() {
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
