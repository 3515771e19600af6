/*
 * Runs when the Google Pay row is chosen: it logs the chosen option's token id and makes that
 * option the view model's selected payment method.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import android.util.Log
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption

internal class GooglePaySelectionCallback(private val fragment: CheckoutFragment) :
    (PaymentCardOption) -> Unit {
    override fun invoke(selectedCardOption: PaymentCardOption) {
        Log.v(fragment.TAG, "selected Google Pay option: ${selectedCardOption.cardTokenId} ")
        fragment.mCheckoutViewModel.selectedPaymentMethod.value = selectedCardOption
    }
}
