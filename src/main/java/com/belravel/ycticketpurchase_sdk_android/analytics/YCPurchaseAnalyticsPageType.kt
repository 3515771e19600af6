package com.belravel.ycticketpurchase_sdk_android.analytics

/**
 * Passed as YCPurchaseAnalyticsPage.pageType; minor may add a free-form name.
 */
enum class YCPurchaseAnalyticsPageType{
    //Enum members of tracked Ticket purchase views
    ONE_CLICK_TICKETS,
    ONE_CLICK_TICKETS_GAME_INFO,
    ONE_CLICK_TICKETS_FILTER,
    ONE_CLICK_TICKETS_PAYMENT_INFO,
    ONE_CLICK_TICKETS_LIST_VIEW,
    ONE_CLICK_TICKETS_CHECKOUT,
    TICKETS_PAYMENT_SUCCESS,
    BUY_TICKETS
}
