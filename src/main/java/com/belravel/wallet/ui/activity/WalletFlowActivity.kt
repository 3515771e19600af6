package com.belravel.wallet.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belravel.wallet.analytics.WalletAction
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.wallet.ui.util.formatAmount
import com.belravel.wallet.ui.util.hideView
import com.belravel.wallet.ui.util.showView
import java.math.BigDecimal
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The common frame of the wallet screens: a title, details, a list, a message line and one action
 * button, in the SDK's colours; page views go to the host's analytics callback.
 */
abstract class WalletFlowActivity : AppCompatActivity() {

    protected val scope = MainScope()
    protected lateinit var titleView: TextView
    protected lateinit var detailsView: TextView
    protected lateinit var listView: LinearLayout
    protected lateinit var messageView: TextView
    protected lateinit var actionButton: Button

    protected abstract val page: WalletPage

    protected open val layoutId: Int = R.layout.wallet_activity_flow

    protected val serviceID: String?
        get() = intent.getStringExtra(KEY_SERVICE_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        titleView = findViewById(R.id.wallet_flow_title)
        detailsView = findViewById(R.id.wallet_flow_details)
        listView = findViewById(R.id.wallet_flow_list)
        messageView = findViewById(R.id.wallet_flow_message)
        actionButton = findViewById(R.id.wallet_flow_action_button)
        WalletSDKManager.getInstance()?.let {
            titleView.setBackgroundColor(it.getPrimaryColor())
            titleView.setTextColor(it.getPrimaryTextColor())
            actionButton.setBackgroundColor(it.getSecondaryColor())
            actionButton.setTextColor(it.getSecondaryTextColor())
        }
    }

    override fun onResume() {
        super.onResume()
        WalletSDKManager.getInstance()?.getAnalyticsCallback()?.trackPageView(page)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    protected fun trackAction(actionType: WalletActionType) {
        WalletSDKManager.getInstance()?.getAnalyticsCallback()?.trackAction(WalletAction(actionType), page)
    }

    protected fun showMessage(message: String?) {
        messageView.text = message ?: getString(R.string.wallet_error_generic)
        messageView.showView()
    }

    protected fun hideMessage() {
        messageView.hideView()
    }

    /**
     * "Visa •••• 1111" style text of a payment method.
     */
    protected fun describe(paymentMethod: PaymentMethod?): String {
        val metaData = paymentMethod?.tenderType?.metaData
        val name = metaData?.creditCardType?.takeIf { it.isNotEmpty() }
            ?: metaData?.label?.takeIf { it.isNotEmpty() }
            ?: paymentMethod?.tenderType?.type ?: ""
        return listOfNotNull(name, metaData?.redactedCardNumber).joinToString(" ").trim()
    }

    /**
     * Runs a wallet backend call; an answer of type T goes to onResult, an APIError (or no answer)
     * is shown in the message line and the action button is enabled again.
     */
    protected inline fun <reified T> callWallet(noinline call: suspend () -> Any?, crossinline onResult: (T) -> Unit) {
        scope.launch {
            when (val result = call()) {
                is T -> onResult(result)
                else -> {
                    showMessage((result as? APIError)?.mMessage)
                    actionButton.isEnabled = true
                }
            }
        }
    }

    /**
     * Loads the user's payment methods of the service; an error is shown in the message line.
     */
    protected fun loadPaymentMethods(onLoaded: (List<PaymentMethod>) -> Unit) {
        val id = serviceID ?: return showMessage(getString(R.string.wallet_error_no_service))
        callWallet<PaymentMethods>({ WalletRequestUtil.getPaymentMethods(id) }) { onLoaded(it.paymentMethods ?: emptyList()) }
    }

    /**
     * The amount of the PaymentSummaryObject the screen was started with, shown in the details.
     */
    protected fun showPaymentAmount(): BigDecimal? {
        val amount = (intent.getSerializableExtra(EXTRA_PAYMENT_SUMMARY) as PaymentSummaryObject?)?.totalAmount
        detailsView.text = getString(R.string.wallet_amount, formatAmount(amount ?: BigDecimal.ZERO, "USD"))
        return amount
    }

    /**
     * Pays amount with method: the wallet backend's transaction token goes to the listener and
     * back as the result (EXTRA_TOKEN), and the screen closes.
     */
    protected fun payAndFinish(serviceID: String, amount: BigDecimal, method: PaymentMethod,
                               listener: OnActionCompleteListener<String>?) {
        callWallet<String>({ WalletRequestUtil.getTransactionToken(serviceID, amount, listOf(method)) }) {
            listener?.onActionComplete(it)
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_TOKEN, it))
            finish()
        }
    }

    protected fun addListRow(text: String): TextView {
        val row = layoutInflater.inflate(R.layout.wallet_item_row, listView, false) as TextView
        row.text = text
        listView.addView(row)
        return row
    }

    companion object {
        const val EXTRA_TOKEN = "TRANSACTION TOKEN"
        const val EXTRA_PAYMENT_SUMMARY = "PAYMENT SUMMARY"
    }
}
