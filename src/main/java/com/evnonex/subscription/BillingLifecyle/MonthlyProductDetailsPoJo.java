package com.evnonex.subscription.BillingLifecyle;

/**
 * Holder for the monthly plan's product details; BillingClientLifecycle creates it and keeps no
 * value in it.
 */
public class MonthlyProductDetailsPoJo {
}
