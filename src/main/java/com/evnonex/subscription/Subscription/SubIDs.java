/*
 * Static store of the three subscription product ids, filled by initSubsIds and read by index
 * elsewhere.
 */
package com.evnonex.subscription.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's subscription product ids, in the order the paywall and BillingClientLifecycle.buy
 * index them: 0 monthly, 1 yearly, 2 weekly.
 */
public class SubIDs {

    /**
     * Null until initSubsIds runs; each call replaces it with a new mutable list.
     */
    public static List<String> skuList;

    public static void initSubsIds(String monthly, String yearly, String weekly) {
        skuList = new ArrayList<>(Arrays.asList(monthly, yearly, weekly));
    }
}
