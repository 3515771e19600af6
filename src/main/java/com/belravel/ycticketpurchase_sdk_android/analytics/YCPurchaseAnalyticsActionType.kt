package com.belravel.ycticketpurchase_sdk_android.analytics

/**
 * Action types tracked inside SDK User Analytics callback: [YCPurchaseAnalyticsManager.performAction]
 */

enum class YCPurchaseAnalyticsActionType {
    //enum member for a button clicked
    BUTTON_CLICK
}
