package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption

/**
 * A function to give to populate. Invoking it forwards the chosen option to the observer's
 * selection callback.
 */
class GooglePaySelectionForwarder(private val observer: GooglePayOptionObserver) :
    (PaymentCardOption) -> Unit {
    override fun invoke(selectedCardOption: PaymentCardOption) {
        observer.onGooglePaySelected(selectedCardOption)
    }
}
