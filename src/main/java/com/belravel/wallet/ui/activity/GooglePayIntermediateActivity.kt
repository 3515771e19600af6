package com.belravel.wallet.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.analytics.WalletPageType
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.payment.GooglePayPaymentProcessor
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.wallet.ui.util.formatAmount
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Pays the summary's amount with Google Pay: the Google Pay token of the approved payment is
 * exchanged at the wallet backend for a transaction token, which goes to the listener.
 */
class GooglePayIntermediateActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.GOOGLE_PAY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val amount = (intent.getSerializableExtra(EXTRA_PAYMENT_SUMMARY) as PaymentSummaryObject?)?.totalAmount
        titleView.setText(R.string.wallet_google_pay_title)
        detailsView.text = getString(R.string.wallet_amount, formatAmount(amount ?: BigDecimal.ZERO, "USD"))
        actionButton.setText(R.string.wallet_cancel)
        actionButton.setOnClickListener { finish() }
        val id = serviceID
        if (amount == null || id == null) {
            showMessage(getString(R.string.wallet_error_no_payment))
            return
        }
        trackAction(WalletActionType.PAY)
        val processor = GooglePayPaymentProcessor.getInstance()!!
        processor.loadPaymentData(this, amount).addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                showMessage(task.exception?.message)
                return@addOnCompleteListener
            }
            val method = processor.googlePayPaymentMethod(processor.paymentToken(task.result))
            scope.launch {
                when (val result = WalletRequestUtil.getTransactionToken(id, amount, listOf(method))) {
                    is String -> {
                        setResult(Activity.RESULT_OK, Intent().putExtra(ExternalPaymentFlowActivity.EXTRA_TOKEN, result))
                        sListener?.onActionComplete(result)
                        sListener = null
                        finish()
                    }
                    is APIError -> showMessage(result.mMessage)
                    else -> showMessage(null)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PAYMENT_SUMMARY = "PAYMENT SUMMARY"

        private var sListener: OnActionCompleteListener<String>? = null

        fun buildIntent(context: Context, paymentData: PaymentSummaryObject?, serviceID: String?,
                        listener: OnActionCompleteListener<String>?): Intent {
            sListener = listener
            return Intent(context, GooglePayIntermediateActivity::class.java)
                .putExtra(KEY_SERVICE_ID, serviceID)
                .putExtra(EXTRA_PAYMENT_SUMMARY, paymentData)
        }
    }
}
