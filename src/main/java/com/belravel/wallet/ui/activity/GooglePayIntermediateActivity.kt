/*
 * Starts Google Pay straight from onCreate with the amount from the summary extra; no tap is
 * needed, and the Cancel button only closes the screen. On success, the processor turns the
 * returned payment data into a Google Pay payment method. payAndFinish then sends that method to
 * the backend with the service id. On failure, the task's exception message is shown, or the
 * generic error if there is none.
 */
package com.belravel.wallet.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.analytics.WalletPageType
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.payment.GooglePayPaymentProcessor
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.OnActionCompleteListener

/**
 * Pays the summary's amount with Google Pay: the Google Pay token of the approved payment is
 * exchanged at the wallet backend for a transaction token, which goes to the listener.
 */
class GooglePayIntermediateActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.GOOGLE_PAY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.wallet_google_pay_title)
        val amount = showPaymentAmount()
        actionButton.setText(R.string.wallet_cancel)
        actionButton.setOnClickListener { finish() }
        val id = serviceID
        // Either missing value stops the flow before anything is tracked or sent to Google Pay.
        if (amount == null || id == null) {
            showMessage(getString(R.string.wallet_error_no_payment))
            return
        }
        trackAction(WalletActionType.PAY)
        val processor = GooglePayPaymentProcessor.getInstance()!!
        // The completion listener also runs for failed tasks. That is why isSuccessful is checked
        // before task.result is read.
        processor.loadPaymentData(this, amount).addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A null exception message falls back to the generic error text in showMessage.
                showMessage(task.exception?.message)
                return@addOnCompleteListener
            }
            val method = processor.googlePayPaymentMethod(processor.paymentToken(task.result))
            payAndFinish(id, amount, method, sListener)
        }
    }

    companion object {
        private var sListener: OnActionCompleteListener<String>? = null

        fun buildIntent(context: Context, paymentData: PaymentSummaryObject?, serviceID: String?,
                        listener: OnActionCompleteListener<String>?): Intent {
            // Read only when the backend answers. Each call replaces the stored listener.
            sListener = listener
            return Intent(context, GooglePayIntermediateActivity::class.java)
                .putExtra(KEY_SERVICE_ID, serviceID)
                .putExtra(EXTRA_PAYMENT_SUMMARY, paymentData)
        }
    }
}
