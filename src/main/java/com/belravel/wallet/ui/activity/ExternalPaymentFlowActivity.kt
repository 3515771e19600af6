/*
 * Once the base class has loaded the service's payment methods, this screen turns them into a
 * radio list and pays with the checked one through payAndFinish. buildIntent puts the service id
 * and the payment summary in the intent. The listener is kept in a companion field and is read
 * only when Pay is tapped. The radio ids and the list order must stay in step, because the Pay
 * handler maps one to the other.
 */
package com.belravel.wallet.ui.activity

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
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.OnActionCompleteListener
import java.math.BigDecimal

/**
 * Pays an amount the host names from one of the user's payment methods: the wallet backend
 * answers a transaction token, which goes to the listener and back as the result (EXTRA_TOKEN).
 */
class ExternalPaymentFlowActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.EXTERNAL_PAYMENT)

    /**
     * Filled by the load callback. The Pay handler indexes it by radio id minus one, so it must
     * keep the order in which the buttons were added.
     */
    private var mPaymentMethods: List<PaymentMethod> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.wallet_external_payment_title)
        val amount = showPaymentAmount()
        actionButton.setText(R.string.wallet_pay)
        actionButton.isEnabled = false
        val choices = RadioGroup(this)
        listView.addView(choices)
        loadPaymentMethods { methods ->
            mPaymentMethods = methods
            if (methods.isEmpty()) showMessage(getString(R.string.wallet_no_payment_methods))
            methods.forEachIndexed { index, method ->
                choices.addView(RadioButton(this).apply {
                    // Ids start at 1 because -1 is RadioGroup's "none checked" value. The method
                    // at index 0 gets id 1, so id 3 maps back to mPaymentMethods[2].
                    id = index + 1
                    text = describe(method)
                    // When more than one method is active, the RadioGroup keeps the last one added
                    // checked.
                    isChecked = method.isActive
                })
            }
            // Falls back to the first method (id 1) when no method is active.
            if (choices.checkedRadioButtonId == -1 && methods.isNotEmpty()) choices.check(1)
            // Pay stays disabled until the methods arrive. It stays off if the summary had no
            // amount or the list is empty.
            actionButton.isEnabled = amount != null && methods.isNotEmpty()
        }
        actionButton.setOnClickListener {
            // A checked id of -1 gives index -2, which getOrNull turns into null, so the tap does
            // nothing.
            val method = mPaymentMethods.getOrNull(choices.checkedRadioButtonId - 1) ?: return@setOnClickListener
            pay(amount ?: return@setOnClickListener, method)
        }
    }

    private fun pay(amount: BigDecimal, method: PaymentMethod) {
        // Without a service id the message shows and the button stays enabled.
        val id = serviceID ?: return showMessage(getString(R.string.wallet_error_no_service))
        trackAction(WalletActionType.PAY)
        hideMessage()
        // Disabled while the backend call runs, so a second tap cannot start another payment.
        // callWallet turns it back on if the call fails.
        actionButton.isEnabled = false
        payAndFinish(id, amount, method, sListener)
    }

    companion object {
        private var sListener: OnActionCompleteListener<String>? = null

        fun buildIntent(context: Context, serviceID: String?, paymentObject: PaymentSummaryObject?,
                        listener: OnActionCompleteListener<String>?): Intent {
            // The listener is not put in the intent. Each call replaces the listener stored by any
            // earlier call.
            sListener = listener
            return Intent(context, ExternalPaymentFlowActivity::class.java)
                .putExtra(KEY_SERVICE_ID, serviceID)
                .putExtra(EXTRA_PAYMENT_SUMMARY, paymentObject)
        }
    }
}
