package com.belravel.wallet.core.util

/**
 * Told whenever the wallet's auth ticket is set or cleared (null).
 */
interface WalletTicketUpdateCallback {
    fun onTicketUpdated(ticket: String?)
}
