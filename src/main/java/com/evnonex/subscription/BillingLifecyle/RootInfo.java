package com.evnonex.subscription.BillingLifecyle;

/**
 * Holder for the queried product list; BillingClientLifecycle creates it and keeps no value in it.
 */
public class RootInfo {
}
