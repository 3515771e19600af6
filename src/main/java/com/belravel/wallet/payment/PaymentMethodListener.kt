/*
 * Receives a processor's outcomes: readiness with its supported flag, a payment error, or the
 * created payment method; errorMessage defaults to null.
 */
package com.belravel.wallet.payment

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

interface PaymentMethodListener {
    fun onInitializationComplete(paymentMethod: PaymentMethod?, supported: Boolean, errorMessage: String? = null)
    fun onPaymentError(errorMessage: String?)
    fun onPaymentMethodCreated(paymentMethod: PaymentMethod?)
}
