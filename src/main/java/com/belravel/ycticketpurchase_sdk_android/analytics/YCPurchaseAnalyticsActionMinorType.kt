/*
 * Names each SDK button whose click is reported as an analytics action's minor value.
 */
package com.belravel.ycticketpurchase_sdk_android.analytics

enum class YCPurchaseAnalyticsActionMinorType {
    //enum members for buttons clicked
    CONFIRM_TICKETS,
    REVIEW_ONE_CLICK_TICKETS,
    CONFIRM_ONE_CLICK_TICKETS,
    REVIEW_TICKETS,
    SELECT_SEATS,
    PAY
}
