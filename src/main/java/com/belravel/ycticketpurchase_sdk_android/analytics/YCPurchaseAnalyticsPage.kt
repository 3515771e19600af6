package com.belravel.ycticketpurchase_sdk_android.analytics

/**
 *  @constructor
 *  @property pageType Tracked Ticket purchase pages of SDK
 *  @property minor Optional additional name for the page tracked with [YCPurchaseAnalyticsManager.viewPage]
 */
class YCPurchaseAnalyticsPage(
    public val pageType: YCPurchaseAnalyticsPageType,
    public val minor: String?
)
