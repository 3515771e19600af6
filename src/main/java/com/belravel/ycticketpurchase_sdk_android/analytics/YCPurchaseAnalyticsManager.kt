package com.belravel.ycticketpurchase_sdk_android.analytics

import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK

/**
 * Every event is dropped without error while no callbacks are registered.
 */
internal object  YCPurchaseAnalyticsManager{
    /**
     * Forwards a page view to the client's onPageView listener
     */
    fun viewPage(page: YCPurchaseAnalyticsPage, dwellTime: Long?) {
        // The ?. re-reads the field, so a listener cleared after the check skips the call.
        if(YCTicketPurchaseSDK.mAnalyticsCallbacks != null) {
            YCTicketPurchaseSDK.mAnalyticsCallbacks?.onPageView(page, dwellTime)
        }
    }

    /**
     * Forwards a performed action to the client's onActionPerform listener
     */
    fun performAction(action: YCPurchaseAnalyticsAction, page: YCPurchaseAnalyticsPage) {
        if(YCTicketPurchaseSDK.mAnalyticsCallbacks != null) {
            YCTicketPurchaseSDK.mAnalyticsCallbacks?.onActionPerform(action, page)
        }
    }
}
