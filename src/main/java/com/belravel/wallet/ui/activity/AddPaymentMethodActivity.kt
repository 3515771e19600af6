/*
 * Tapping the action button reads the form into a PaymentInformation, registers a listener on the
 * card processor and starts its initialize with an OPENLOOP template. When the processor reports
 * support the card details are handed over; a created method is then stored through
 * WalletRequestUtil.addPaymentMethod. The button stays disabled while an attempt runs and comes
 * back on any reported failure.
 */
package com.belravel.wallet.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.analytics.WalletActionType
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.analytics.WalletPageType
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.tendertype.TenderType
import com.belravel.wallet.core.data.tendertype.TenderTypeObject
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.payment.FreedomPayPaymentProcessor
import com.belravel.wallet.payment.PaymentMethodListener
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.KEY_SERVICE_ID
import com.belravel.wallet.ui.util.OnActionCompleteListener
import kotlinx.coroutines.launch

/**
 * Adds a card to the user's wallet: the card form goes to FreedomPay for a token, and the
 * tokenised payment method is stored at the wallet backend. The listener hears true once the card
 * is stored, false when the screen closes without one.
 */
class AddPaymentMethodActivity : WalletFlowActivity() {

    override val page = WalletPage(WalletPageType.ADD_PAYMENT_METHOD)

    override val layoutId: Int = R.layout.wallet_activity_add_payment_method

    /**
     * Set only once the backend has stored the card, so onDestroy does not also report false.
     */
    private var mAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.setText(R.string.wallet_add_payment_title)
        detailsView.text = getString(R.string.wallet_service_id, serviceID ?: "")
        actionButton.setText(R.string.wallet_add_card)
        actionButton.setOnClickListener { addCard() }
    }

    /**
     * Trimmed text of the EditText with this id; an id missing from the layout throws
     * NullPointerException.
     */
    private fun text(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun addCard() {
        // Without a service id the error shows and addCard exits before tracking or any network
        // work.
        val id = serviceID ?: return showMessage(getString(R.string.wallet_error_no_service))
        trackAction(WalletActionType.ADD_PAYMENT_METHOD)
        hideMessage()
        // Blocks a second submission; only failed re-enables it, while success closes the screen.
        actionButton.isEnabled = false
        val paymentInformation = PaymentInformation(
            text(R.id.wallet_add_card_name),
            text(R.id.wallet_add_card_number),
            text(R.id.wallet_add_card_cvv),
            text(R.id.wallet_add_card_month),
            text(R.id.wallet_add_card_year)
        )
        val template = PaymentMethod().apply {
            backendService = "WALLET"
            paymentGateway = "FREEDOMPAY"
            tenderType = TenderTypeObject().apply { type = TenderType.OPENLOOP.name }
        }
        val processor = FreedomPayPaymentProcessor.getInstance()
        processor.setPaymentMethodListener(object : PaymentMethodListener {
            override fun onInitializationComplete(paymentMethod: PaymentMethod?, supported: Boolean, errorMessage: String?) {
                if (supported) {
                    // Card details reach the processor only after it reports support.
                    processor.setPaymentInformation(paymentInformation, TenderType.OPENLOOP.name)
                } else {
                    // Callbacks may come off the main thread, so view changes are posted with
                    // runOnUiThread.
                    runOnUiThread { failed(errorMessage) }
                }
            }

            override fun onPaymentError(errorMessage: String?) {
                runOnUiThread { failed(errorMessage) }
            }

            override fun onPaymentMethodCreated(paymentMethod: PaymentMethod?) {
                // A null method counts as a failure with no message; otherwise it is stored under
                // the id captured at click time.
                runOnUiThread { store(id, paymentMethod ?: return@runOnUiThread failed(null)) }
            }
        })
        scope.launch { processor.initialize(id, template, this@AddPaymentMethodActivity) }
    }

    private fun store(serviceID: String, paymentMethod: PaymentMethod) {
        // The trailing block is the success path: mark the card added, set RESULT_OK, tell the
        // listener true and close.
        callWallet<PaymentMethod>({ WalletRequestUtil.addPaymentMethod(serviceID, paymentMethod) }) {
            mAdded = true
            setResult(Activity.RESULT_OK)
            sListener?.onActionComplete(true)
            // Cleared right after notifying so the listener hears exactly one outcome.
            sListener = null
            finish()
        }
    }

    private fun failed(message: String?) {
        showMessage(message)
        actionButton.isEnabled = true
    }

    override fun onDestroy() {
        // Rotation leaves isFinishing false, so the listener survives recreation and nothing is
        // reported then.
        if (isFinishing && !mAdded) {
            sListener?.onActionComplete(false)
            sListener = null
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Static so it outlives recreated instances; each buildIntent overwrites it, so only the
         * last listener passed is told the outcome.
         */
        private var sListener: OnActionCompleteListener<Boolean>? = null

        fun buildIntent(context: Context, serviceID: String?, listener: OnActionCompleteListener<Boolean>?): Intent {
            sListener = listener
            return Intent(context, AddPaymentMethodActivity::class.java).putExtra(KEY_SERVICE_ID, serviceID)
        }
    }
}
