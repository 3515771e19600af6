package com.belravel.wallet.analytics

/**
 * The host app's hook for the wallet's page views and user actions.
 */
interface WalletAnalyticsCallback {
    fun trackAction(action: WalletAction?, page: WalletPage?)
    fun trackPageView(page: WalletPage?)
}
