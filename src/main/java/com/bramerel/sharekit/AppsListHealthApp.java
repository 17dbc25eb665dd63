package com.bramerel.sharekit;

/**
 * Gson model for one app of the health and fitness promo feed (element of "item_array").
 */
public class AppsListHealthApp extends AppsList {
}
