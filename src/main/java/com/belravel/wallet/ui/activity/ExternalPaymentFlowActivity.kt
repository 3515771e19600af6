package com.belravel.wallet.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.analytics.WalletPageType
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.wallet.ui.util.formatAmount
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Pays an amount the host names from one of the user's payment methods: the wallet backend
 * answers a transaction token, which goes to the listener and back as the result (EXTRA_TOKEN).
 */
class ExternalPaymentFlowActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.EXTERNAL_PAYMENT)

    private var mPaymentMethods: List<PaymentMethod> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val amount = (intent.getSerializableExtra(EXTRA_PAYMENT_SUMMARY) as PaymentSummaryObject?)?.totalAmount
        titleView.setText(R.string.wallet_external_payment_title)
        detailsView.text = getString(R.string.wallet_amount, formatAmount(amount ?: BigDecimal.ZERO, "USD"))
        actionButton.setText(R.string.wallet_pay)
        actionButton.isEnabled = false
        val choices = RadioGroup(this)
        listView.addView(choices)
        loadPaymentMethods { methods ->
            mPaymentMethods = methods
            if (methods.isEmpty()) showMessage(getString(R.string.wallet_no_payment_methods))
            methods.forEachIndexed { index, method ->
                choices.addView(RadioButton(this).apply {
                    id = index + 1
                    text = describe(method)
                    isChecked = method.isActive
                })
            }
            if (choices.checkedRadioButtonId == -1 && methods.isNotEmpty()) choices.check(1)
            actionButton.isEnabled = amount != null && methods.isNotEmpty()
        }
        actionButton.setOnClickListener {
            val method = mPaymentMethods.getOrNull(choices.checkedRadioButtonId - 1) ?: return@setOnClickListener
            pay(amount ?: return@setOnClickListener, method)
        }
    }

    private fun pay(amount: BigDecimal, method: PaymentMethod) {
        val id = serviceID ?: return showMessage(getString(R.string.wallet_error_no_service))
        trackAction(WalletActionType.PAY)
        hideMessage()
        actionButton.isEnabled = false
        scope.launch {
            when (val result = WalletRequestUtil.getTransactionToken(id, amount, listOf(method))) {
                is String -> {
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_TOKEN, result))
                    sListener?.onActionComplete(result)
                    sListener = null
                    finish()
                }
                is APIError -> showMessage(result.mMessage)
                else -> showMessage(null)
            }
            actionButton.isEnabled = true
        }
    }

    companion object {
        const val EXTRA_PAYMENT_SUMMARY = "PAYMENT SUMMARY"
        const val EXTRA_TOKEN = "TRANSACTION TOKEN"

        private var sListener: OnActionCompleteListener<String>? = null

        fun buildIntent(context: Context, serviceID: String?, paymentObject: PaymentSummaryObject?,
                        listener: OnActionCompleteListener<String>?): Intent {
            sListener = listener
            return Intent(context, ExternalPaymentFlowActivity::class.java)
                .putExtra(KEY_SERVICE_ID, serviceID)
                .putExtra(EXTRA_PAYMENT_SUMMARY, paymentObject)
        }
    }
}
