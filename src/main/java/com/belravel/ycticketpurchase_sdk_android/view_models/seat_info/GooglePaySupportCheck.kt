/*
 * Asks the wallet library's Google Pay processor whether Google Pay can be used for this activity
 * and service ID, and stores the returned payment method in the seat info model view when the
 * check succeeds. The outcome arrives through listener callbacks rather than as a return value of
 * invoke.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.payment.GooglePayPaymentProcessor
import com.belravel.wallet.payment.PaymentMethodListener

internal class GooglePaySupportCheck(private val modelView: SeatInfoModelView,
                                     private val activity: AppCompatActivity,
                                     private val serviceID: String?
) {

    suspend operator fun invoke() {
        // When getInstance returns null, the safe call skips the check entirely and
        // googlePayPaymentMethod keeps whatever value it had.
        GooglePayPaymentProcessor.getInstance()?.isGooglePaySupported(activity, serviceID, object : PaymentMethodListener {
            override fun onInitializationComplete(
                paymentMethod: PaymentMethod?,
                success: Boolean,
                errorMessage: String?
            ) {
                Log.d(modelView.TAG, "Google pay supported: $success")
                Log.d(modelView.TAG, "Google pay supported error message: $errorMessage")

                // On failure the earlier payment method is left in place, not cleared.
                if (success) {
                    modelView.googlePayPaymentMethod.value = paymentMethod
                }
            }

            // This and onPaymentError only log; neither changes model view state.
            override fun onPaymentMethodCreated(paymentMethod: PaymentMethod?) {
                Log.d(modelView.TAG, "Google pay supported: onPaymentMethodCreated")
            }

            override fun onPaymentError(errorMessage: String?) {
                Log.d(modelView.TAG, "Google pay supported: onPaymentError")
            }
        })
    }
}
