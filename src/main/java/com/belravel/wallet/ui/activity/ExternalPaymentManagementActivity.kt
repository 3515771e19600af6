/*
 * For each loaded payment method, this screen appends a collapsed card row bound by
 * PaymentMethodSmallViewHolder, then a text row from describe, both to listView. Done reports
 * through the listener held in the companion field and then clears that field.
 */
package com.belravel.wallet.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.analytics.WalletPageType
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.custom.PaymentMethodSmallViewHolder
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.OnActionCompleteListener

/**
 * Shows the user's payment methods of a service as collapsed card rows; Done tells the caller
 * (listener true, result OK).
 */
class ExternalPaymentManagementActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.PAYMENT_MANAGEMENT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.wallet_management_title)
        // A missing service id shows as an empty id here. loadPaymentMethods then shows the
        // no-service message.
        detailsView.text = getString(R.string.wallet_service_id, serviceID ?: "")
        actionButton.setText(R.string.wallet_done)
        actionButton.setOnClickListener {
            trackAction(WalletActionType.DONE)
            setResult(Activity.RESULT_OK)
            sListener?.onActionComplete(true)
            // Cleared after the call, so the static field holds no listener once the screen
            // closes.
            sListener = null
            finish()
        }
        loadPaymentMethods { methods ->
            if (methods.isEmpty()) showMessage(getString(R.string.wallet_no_payment_methods))
            methods.forEach {
                val row = layoutInflater.inflate(R.layout.wallet_item_payment_method_collapsed, listView, false)
                PaymentMethodSmallViewHolder(row, null).bind(it)
                listView.addView(row)
                addListRow(describe(it))
            }
        }
    }

    companion object {
        private var sListener: OnActionCompleteListener<Boolean>? = null

        fun buildIntent(context: Context, serviceID: String?, listener: OnActionCompleteListener<Boolean>?): Intent {
            // Replaces any listener stored by an earlier call. The intent carries only the service
            // id.
            sListener = listener
            return Intent(context, ExternalPaymentManagementActivity::class.java).putExtra(KEY_SERVICE_ID, serviceID)
        }
    }
}
