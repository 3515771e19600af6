/*
 * Fetches the service's transactions through callWallet and adds one text row per transaction,
 * joining date, description and amount with two spaces. Unlike the payment screens, it keeps no
 * listener and sets no result; Done only closes it. Backend errors reach the message line through
 * callWallet.
 */
package com.belravel.wallet.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.analytics.WalletPageType
import com.belravel.wallet.core.data.transaction.WalletTransactions
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.formatAmount
import com.belravel.wallet.ui.util.formatDate
import java.math.BigDecimal

/**
 * The user's wallet transactions for a service: date, description and amount of each.
 */
class WalletTransactionsActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.TRANSACTIONS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.wallet_transactions_title)
        detailsView.text = getString(R.string.wallet_service_id, serviceID ?: "")
        actionButton.setText(R.string.wallet_done)
        actionButton.setOnClickListener { finish() }
        // The click handler is set before this early return, so Done still works when the service
        // id is missing.
        val id = serviceID ?: return showMessage(getString(R.string.wallet_error_no_service))
        callWallet<WalletTransactions>({ WalletRequestUtil.getTransactions(id) }) { result ->
            val transactions = result.transactions ?: emptyList()
            if (transactions.isEmpty()) showMessage(getString(R.string.wallet_no_transactions))
            transactions.forEach {
                // A missing description becomes empty text, leaving two double-space gaps side by
                // side. A missing amount is formatted as zero in the transaction's currency code.
                addListRow(formatDate(it.date, "MMM d, yyyy") + "  " + (it.description ?: "") +
                        "  " + formatAmount(it.amount ?: BigDecimal.ZERO, it.currencyCode))
            }
        }
    }

    companion object {
        fun buildIntent(context: Context, serviceID: String?): Intent {
            return Intent(context, WalletTransactionsActivity::class.java).putExtra(KEY_SERVICE_ID, serviceID)
        }
    }
}
