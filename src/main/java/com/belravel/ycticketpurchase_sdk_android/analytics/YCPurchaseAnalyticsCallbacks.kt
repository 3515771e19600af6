package com.belravel.ycticketpurchase_sdk_android.analytics

/**
 * Interface for Listening to user events in terms of page views and button click actions with analytics data
 */

interface YCPurchaseAnalyticsCallbacks {

    /**
     * Callback function that is invoked on a specific YCPurchaseAnalyticsPage Ticket purchase view
     *
     * @param page The Ticket purchase view along with additional information
     * @param dwellTime optional amount of time user has spent in this page
     */
    public fun onPageView(page: YCPurchaseAnalyticsPage, dwellTime: Long?)

    /**
     * Callback function that is invoked when an action is performed (e.g. Button click) on a specific YCPurchaseAnalyticsPage Ticket purchase view
     *
     * @param action The action to be tracked along with additional information
     * @param page The page in the Ticket purchase screen from which this action is tracked
     */
    public fun onActionPerform(action: YCPurchaseAnalyticsAction, page: YCPurchaseAnalyticsPage)
}
