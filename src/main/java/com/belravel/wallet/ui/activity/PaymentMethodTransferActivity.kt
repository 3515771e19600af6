/*
 * One screen serves all three actions. The three public intent builders differ only in the action
 * string, which picks the button label, the tracked action and the value sent to
 * updatePaymentMethodTransfer. The payment method and title travel in the intent, and the listener
 * in a companion field. A tap sends the method's id and the action to the backend through
 * callWallet. Only an answer of type PaymentMethod reports true and closes with RESULT_OK;
 * anything else shows the error and re-enables the button.
 */
package com.belravel.wallet.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.analytics.WalletPageType
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.OnActionCompleteListener

/**
 * Confirms moving a payment method between wallets (transfer, retract a transfer, accept one);
 * the backend's answer goes to the listener (true once done).
 */
class PaymentMethodTransferActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.PAYMENT_METHOD_TRANSFER)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without an action is treated as a transfer.
        val action = intent.getStringExtra(EXTRA_ACTION) ?: ACTION_TRANSFER
        // The cast to a nullable type lets a missing extra arrive as null. describe then gives an
        // empty string, and the tap handler stops before calling the backend.
        val paymentMethod = intent.getSerializableExtra(EXTRA_PAYMENT_METHOD) as PaymentMethod?
        titleView.text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        detailsView.text = describe(paymentMethod)
        // An unknown action string gets the transfer label, matching the transfer fallback in the
        // tracking below. The raw string is still what goes to the backend.
        actionButton.setText(when (action) {
            ACTION_RETRACT -> R.string.wallet_retract
            ACTION_ACCEPT -> R.string.wallet_accept
            else -> R.string.wallet_transfer
        })
        actionButton.setOnClickListener {
            // With no method id, showMessage(null) shows the generic error and the button stays
            // enabled.
            val id = paymentMethod?.id ?: return@setOnClickListener showMessage(null)
            trackAction(when (action) {
                ACTION_RETRACT -> WalletActionType.RETRACT
                ACTION_ACCEPT -> WalletActionType.ACCEPT
                else -> WalletActionType.TRANSFER
            })
            hideMessage()
            // callWallet enables the button again only on failure. On success the screen finishes
            // instead.
            actionButton.isEnabled = false
            callWallet<PaymentMethod>({ WalletRequestUtil.updatePaymentMethodTransfer(id, action) }) {
                setResult(Activity.RESULT_OK)
                sListener?.onActionComplete(true)
                sListener = null
                finish()
            }
        }
    }

    companion object {
        const val ACTION_TRANSFER = "transfer"
        const val ACTION_RETRACT = "retract"
        const val ACTION_ACCEPT = "accept"
        private const val EXTRA_ACTION = "ACTION"
        private const val EXTRA_TITLE = "TITLE"
        private const val EXTRA_PAYMENT_METHOD = "PAYMENT METHOD"

        private var sListener: OnActionCompleteListener<Boolean>? = null

        fun transferIntent(context: Context, title: String?, paymentMethod: PaymentMethod?,
                           listener: OnActionCompleteListener<Boolean>?): Intent {
            return buildIntent(context, ACTION_TRANSFER, title, paymentMethod, listener)
        }

        fun retractIntent(context: Context, title: String?, paymentMethod: PaymentMethod?,
                          listener: OnActionCompleteListener<Boolean>?): Intent {
            return buildIntent(context, ACTION_RETRACT, title, paymentMethod, listener)
        }

        fun acceptIntent(context: Context, title: String?, paymentMethod: PaymentMethod?,
                         listener: OnActionCompleteListener<Boolean>?): Intent {
            return buildIntent(context, ACTION_ACCEPT, title, paymentMethod, listener)
        }

        private fun buildIntent(context: Context, action: String, title: String?, paymentMethod: PaymentMethod?,
                                listener: OnActionCompleteListener<Boolean>?): Intent {
            // Each builder call replaces the listener stored by the previous one.
            sListener = listener
            return Intent(context, PaymentMethodTransferActivity::class.java)
                .putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_PAYMENT_METHOD, paymentMethod)
        }
    }
}
