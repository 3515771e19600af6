package com.belravel.wallet.payment

import androidx.appcompat.app.AppCompatActivity
import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod

/**
 * A payment gateway that turns what the user enters into a wallet PaymentMethod.
 */
interface PaymentProcessor {
    suspend fun initialize(serviceID: String, paymentMethod: PaymentMethod, activityRef: AppCompatActivity)
    fun addPaymentMethod(paymentType: String)
    fun setPaymentInformation(paymentInfo: PaymentInformation?, paymentType: String)
    fun setPaymentMethodListener(listener: PaymentMethodListener?)
}
