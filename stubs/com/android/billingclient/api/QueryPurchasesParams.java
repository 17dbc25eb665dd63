// Stands in for com.android.billingclient.api.QueryPurchasesParams (Play Billing Library 8).
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * The type is dropped; the real build() throws when it was never set.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
