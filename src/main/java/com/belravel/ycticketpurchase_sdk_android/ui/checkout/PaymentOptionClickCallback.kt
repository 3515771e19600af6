/*
 * Adapts a tapped payment card option into a call to the fragment's payment-option click handler,
 * passing the option through unchanged.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption

internal class PaymentOptionClickCallback(private val fragment: CheckoutFragment) :
    Function1<PaymentCardOption, Unit> {
    override fun invoke(paymentCardOption: PaymentCardOption) {
        fragment.callbackForOnclickOfPaymentOption(paymentCardOption)
    }
}
