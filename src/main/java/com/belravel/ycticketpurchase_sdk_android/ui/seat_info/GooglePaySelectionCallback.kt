/*
 * Runs when the user picks the Google Pay option. It logs the choice, makes that option the view
 * model's selected payment method and saves its token id through storePaymentCardId, so
 * GooglePayOptionObserver can select it again later. A null token id skips the save.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.util.Log

import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption

class GooglePaySelectionCallback(private val fragment: SeatInfoFragment) : (PaymentCardOption) -> Unit {
    override fun invoke(selectedCardOption: PaymentCardOption) {
        Log.v(fragment.TAG, "selected Google Pay option: " + selectedCardOption.cardTokenId + " " )
        fragment.mSeatInfoViewModel.selectedPaymentMethod.value = selectedCardOption
        selectedCardOption.cardTokenId?.let { fragment.storePaymentCardId(it) }
    }
}
