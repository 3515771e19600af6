/*
 * Analytics page identity: a WalletPageType plus an optional sub-page string that defaults to
 * null.
 */
package com.belravel.wallet.analytics

class WalletPage(val pageType: WalletPageType, val pageMinor: String? = null)

enum class WalletPageType {
    WALK_UP,
    ADD_PAYMENT_METHOD,
    EXTERNAL_PAYMENT,
    PAYMENT_MANAGEMENT,
    PAYMENT_METHOD_TRANSFER,
    TRANSACTIONS,
    GOOGLE_PAY
}
