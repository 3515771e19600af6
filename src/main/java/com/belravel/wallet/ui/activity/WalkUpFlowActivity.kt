/*
 * Fills the common frame with the service id and one text row per payment method, built by
 * describe. Done tracks DONE and closes without setting a result or calling any listener. With no
 * service id, loadPaymentMethods shows the no-service message instead of loading.
 */
package com.belravel.wallet.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.analytics.WalletPageType
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.KEY_SERVICE_ID

/**
 * Walk-up payment at a venue: shows the service and the payment methods the user can pay with.
 */
class WalkUpFlowActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.WALK_UP)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.wallet_walk_up_title)
        // A null service id is shown as an empty string.
        detailsView.text = getString(R.string.wallet_service_id, serviceID ?: "")
        actionButton.setText(R.string.wallet_done)
        actionButton.setOnClickListener {
            trackAction(WalletActionType.DONE)
            finish()
        }
        loadPaymentMethods { methods ->
            if (methods.isEmpty()) showMessage(getString(R.string.wallet_no_payment_methods))
            methods.forEach { addListRow(describe(it)) }
        }
    }

    companion object {
        fun buildIntent(context: Context, serviceID: String?): Intent {
            return Intent(context, WalkUpFlowActivity::class.java).putExtra(KEY_SERVICE_ID, serviceID)
        }
    }
}
