package com.belravel.ycticketpurchase_sdk_android.analytics

/**
 *  @constructor
 *  @property actionType Type of SDK's button click action tracked with [YCPurchaseAnalyticsManager.performAction]
 *  @property minor name of the button clicked
 */

class YCPurchaseAnalyticsAction(
    public val actionType: YCPurchaseAnalyticsActionType,
    public val minor: YCPurchaseAnalyticsActionMinorType
)
