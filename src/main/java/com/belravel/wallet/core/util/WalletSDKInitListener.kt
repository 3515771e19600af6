/*
 * Outcome of WalletCoreManager.initialize: each initialize call invokes exactly one of these.
 */
package com.belravel.wallet.core.util

interface WalletSDKInitListener {
    fun onSuccess()
    fun onError()
}
