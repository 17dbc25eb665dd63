/*
 * Constants for the category and action arguments of analytics events.
 */
package com.evnonex.photo;

/**
 * Event categories and actions passed to MainApplication.trackEvent.
 */
public class AnalyticsTrackers {

    public enum Tracker_Category {
        SHARING_CONTENT
    }

    public enum TrackerCategorySharingContent {
        SHARING_APP
    }
}
