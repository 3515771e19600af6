/*
 * Turns a Google Pay payment method from the wallet into a payment card row on the checkout
 * screen. Once the fragment is attached, it fills the shared card option with the Google Pay id,
 * logo, label, payment method id and backend, then populates it with the selection callback. The
 * row is added to the options container and the fragment's list of populated options only while it
 * has no parent. Each answer ends by setting the view model's selected method back to the stored
 * card option.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption

internal class GooglePayMethodObserver(
    private val fragment: CheckoutFragment,
    private val googlePaymentCardOption: PaymentCardOption,
    private val onGooglePaySelected: (PaymentCardOption) -> Unit
) : Observer<PaymentMethod> {
    override fun onChanged(paymentMethod: PaymentMethod) {
        // A detached fragment has no context, so the whole update is skipped.
        if (fragment.context != null) {
            googlePaymentCardOption.cardTokenId = CurrentEventState.GOOGLE_PAY_ID
            googlePaymentCardOption.cardTokenTransactionId = null
            // The tender type's logo URL is used when present; otherwise a fixed default image URL
            // is shown.
            googlePaymentCardOption.cardImage =
                if (paymentMethod.tenderType?.metaData?.logoUrl != null) {
                    paymentMethod.tenderType?.metaData?.logoUrl!!
                } else {
                    "https://assets.example/purchase_sdk/googlepay_mark.png"
                }
            googlePaymentCardOption.setCardText(
                if (paymentMethod.tenderType?.metaData?.label != null) {
                    paymentMethod.tenderType?.metaData?.label!!
                } else {
                    "Google Pay"
                }, true
            )
            googlePaymentCardOption.cardTypeText = ""
            // The tag carries the wallet payment method id, while cardTokenId holds the fixed
            // Google Pay id.
            googlePaymentCardOption.tag = paymentMethod.id
            googlePaymentCardOption.backendService = "WALLET"
            googlePaymentCardOption.populate(onGooglePaySelected)
            // Added once: a second answer (as for a recreated screen) refills the row in place.
            if (googlePaymentCardOption.parent == null) {
                fragment.mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
                    .addView(googlePaymentCardOption)
                fragment.populatedCardPaymentOptions.add(googlePaymentCardOption)
            }
            // After Google Pay is shown, the selection is set to the stored card option, not to
            // Google Pay.
            fragment.mCheckoutViewModel.selectedPaymentMethod.value =
                fragment.paymentCardOptionForStoredCard
        }
    }
}
