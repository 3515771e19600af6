/*
 * Forwards a tap on the wallet's new-card entry to the fragment's handler.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

internal class WalletNewCardClickCallback(private val fragment: CheckoutFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.onWalletNewCardClick()
    }
}
