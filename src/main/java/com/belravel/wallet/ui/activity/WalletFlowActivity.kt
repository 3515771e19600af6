package com.belravel.wallet.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belravel.wallet.analytics.WalletAction
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.hideView
import com.belravel.wallet.ui.util.showView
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
     * Loads the user's payment methods of the service; an error is shown in the message line.
     */
    protected fun loadPaymentMethods(onLoaded: (List<PaymentMethod>) -> Unit) {
        val id = serviceID
        if (id == null) {
            showMessage(getString(R.string.wallet_error_no_service))
            return
        }
        scope.launch {
            when (val result = WalletRequestUtil.getPaymentMethods(id)) {
                is PaymentMethods -> onLoaded(result.paymentMethods ?: emptyList())
                is APIError -> showMessage(result.mMessage)
                else -> showMessage(null)
            }
        }
    }

    protected fun addListRow(text: String): TextView {
        val row = layoutInflater.inflate(R.layout.wallet_item_row, listView, false) as TextView
        row.text = text
        listView.addView(row)
        return row
    }
}
