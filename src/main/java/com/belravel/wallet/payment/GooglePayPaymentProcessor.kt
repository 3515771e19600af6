/*
 * Google Pay is reached through a PaymentsClient built anew per call for the given activity.
 * isGooglePaySupported sends the shared card template to isReadyToPay and answers through a
 * PaymentMethodListener; loadPaymentData adds a USD total to a copy of that template and returns
 * the task; paymentToken pulls the gateway token out of the resulting PaymentData, which
 * googlePayPaymentMethod can carry as its nonce.
 */
package com.belravel.wallet.payment

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.tendertype.TenderType
import com.belravel.wallet.core.data.tendertype.TenderTypeMetaData
import com.belravel.wallet.core.data.tendertype.TenderTypeObject
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject

/**
 * Google Pay through the device's payment service: whether it can pay, and the gateway token of a
 * payment the user approves. Listener calls arrive on the main thread.
 */
class GooglePayPaymentProcessor private constructor() {

    /**
     * Supported: onInitializationComplete(the Google Pay wallet method, true); otherwise
     * (null, false, reason).
     */
    fun isGooglePaySupported(activity: AppCompatActivity, serviceID: String?, listener: PaymentMethodListener) {
        paymentsClient(activity).isReadyToPay(IsReadyToPayRequest.fromJson(BASE_REQUEST.toString()))
            .addOnCompleteListener { task ->
                if (task.isSuccessful && task.result == true) {
                    // No payment exists yet, so the Google Pay method is reported without a nonce.
                    listener.onInitializationComplete(googlePayPaymentMethod(null), true)
                } else {
                    // Both a failed task and a false answer land here; the task's exception
                    // message is preferred over the fixed text.
                    listener.onInitializationComplete(null, false, task.exception?.message ?: "Google Pay is not available")
                }
            }
    }

    /**
     * Asks Google Pay for a payment of amount; the task's PaymentData carries the gateway token
     * (see paymentToken).
     */
    fun loadPaymentData(activity: Activity, amount: BigDecimal): Task<PaymentData> {
        // Works on a copy so transactionInfo never enters the shared template. The total is
        // rounded half-up to two places: 12.345 gives 12.35, and 7 gives 7.00.
        val request = JSONObject(BASE_REQUEST.toString())
            .put("transactionInfo", JSONObject()
                .put("totalPriceStatus", "FINAL")
                .put("totalPrice", amount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("currencyCode", "USD"))
        // The task is returned unobserved; its PaymentData is meant for paymentToken.
        return paymentsClient(activity).loadPaymentData(PaymentDataRequest.fromJson(request.toString()))
    }

    fun paymentToken(paymentData: PaymentData): String {
        // Reads paymentMethodData.tokenizationData.token; any missing key throws JSONException
        // instead of returning null.
        return JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData")
            .getJSONObject("tokenizationData").getString("token")
    }

    /**
     * The wallet payment method that stands for Google Pay; nonce is the Google Pay token of a
     * payment, once there is one.
     */
    fun googlePayPaymentMethod(nonce: String?): PaymentMethod {
        // Each call builds a new object; all share the fixed id and WALLET backend and differ only
        // in nonce.
        return PaymentMethod().apply {
            id = GOOGLE_PAY_METHOD_ID
            backendService = "WALLET"
            paymentGateway = TenderType.GOOGLEPAY.name
            tenderType = TenderTypeObject().apply {
                type = TenderType.GOOGLEPAY.name
                this.nonce = nonce
                metaData = TenderTypeMetaData().apply { label = "Google Pay" }
            }
        }
    }

    private fun paymentsClient(activity: Activity): PaymentsClient {
        // ENVIRONMENT_TEST makes Google Pay return test payment data rather than real cards.
        return Wallet.getPaymentsClient(activity,
            Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build())
    }

    companion object {
        const val GOOGLE_PAY_METHOD_ID = "googlepay"

        /**
         * Shared Google Pay API v2 template: card payments by PAN or 3DS cryptogram on four
         * networks, tokenised through a payment gateway.
         */
        private val BASE_REQUEST = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("allowedPaymentMethods", org.json.JSONArray().put(JSONObject()
                .put("type", "CARD")
                .put("parameters", JSONObject()
                    .put("allowedAuthMethods", org.json.JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                    .put("allowedCardNetworks", org.json.JSONArray().put("AMEX").put("DISCOVER").put("MASTERCARD").put("VISA")))
                .put("tokenizationSpecification", JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put("parameters", JSONObject().put("gateway", "freedompay")))))

        private var sInstance: GooglePayPaymentProcessor? = null

        @JvmStatic
        fun getInstance(): GooglePayPaymentProcessor? {
            // Created on first call and reused after; despite the nullable return type it never
            // returns null.
            return sInstance ?: GooglePayPaymentProcessor().also { sInstance = it }
        }
    }
}
