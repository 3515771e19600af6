/*
 * Shows Google Pay as one payment choice in the fragment's list, each time a PaymentMethod is
 * observed. Each update fills the single reused PaymentCardOption with the Google Pay id, an image
 * and a label from the method's tender metadata or fixed defaults, and the wallet backend. It then
 * wires the selection callback, adds the view to the options container once, and selects it again
 * if the id saved in shared preferences matches.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption

class GooglePayOptionObserver(private val fragment: SeatInfoFragment, private val googlePaymentCardOption: PaymentCardOption,
                                 val onGooglePaySelected: GooglePaySelectionCallback
) : Observer<PaymentMethod> {
    override fun onChanged(googlePayOption: PaymentMethod) {
        // Does nothing while the fragment has no context.
        if (fragment.context == null) return
        googlePaymentCardOption.cardTokenId = CurrentEventState.GOOGLE_PAY_ID
        // The same option object is reused on every update, so this clears any value left from an
        // earlier one.
        googlePaymentCardOption.cardTokenTransactionId = null
        // If the tender type or its metadata is missing, a bundled default image address is used.
        googlePaymentCardOption.cardImage = googlePayOption.tenderType?.metaData?.logoUrl
                ?: "https://assets.example/purchase_sdk/googlepay_mark.png"
        googlePaymentCardOption.setCardText(googlePayOption.tenderType?.metaData?.label
                ?: "Google Pay", true)
        googlePaymentCardOption.cardTypeText = ""
        // The tag equals the token id so that the lookup below can find this view in the
        // container.
        googlePaymentCardOption.tag = CurrentEventState.GOOGLE_PAY_ID
        googlePaymentCardOption.backendService = "WALLET"

        googlePaymentCardOption.populate { onGooglePaySelected(it) }
        // Adds the view only when no child carries the tag, so repeated updates never add it
        // twice. Android throws IllegalStateException when a view that already has a parent is
        // added again.
        if (fragment.mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container).findViewWithTag<PaymentCardOption>(CurrentEventState.GOOGLE_PAY_ID) == null) {
            fragment.mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container).addView(googlePaymentCardOption)
        }
        // Restores a choice that GooglePaySelectionCallback saved earlier through
        // storePaymentCardId.
        if (googlePaymentCardOption.cardTokenId == fragment.sharedPref?.getString(CurrentEventState.storedPaymentCardId, "")) {
            fragment.mSeatInfoViewModel.selectedPaymentMethod.value = googlePaymentCardOption
        }
    }
}
