package com.belravel.wallet.core.network

import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.context.PaymentGatewayContext
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.data.transaction.WalletTransactions
import com.google.gson.Gson
import java.io.IOException
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * The wallet backend calls. The base URL is the config's walletApiUrl; every request carries the
 * user's auth ticket (X-Wallet-Ticket) and the device id (X-Device-Id) when they are set.
 * Each call returns the parsed answer, or an APIError (HTTP error, transport failure, or no
 * initialised core). Safe to call from the main thread: OkHttp does the I/O on its own threads.
 */
object WalletRequestUtil {

    private val client = OkHttpClient()
    private val gson = Gson()

    suspend fun getPaymentMethods(serviceId: String): Any? {
        return request("services/$serviceId/payment-methods", null, PaymentMethods::class.java)
    }

    /**
     * gatewayPath is "<backendService>/<paymentGateway>" of the payment method to be added.
     */
    suspend fun getGatewayContextData(serviceID: String, gatewayPath: String): Any? {
        return request("services/$serviceID/gateway-context/$gatewayPath", null, PaymentGatewayContext::class.java)
    }

    /**
     * A one-time token for charging amount to the given payment methods; returns the token String.
     */
    suspend fun getTransactionToken(serviceId: String, amount: BigDecimal, methods: List<PaymentMethod>): Any? {
        val body = gson.toJson(TransactionTokenRequest(amount, methods))
        val result = request("services/$serviceId/transaction-token", body, TransactionTokenResponse::class.java)
        return if (result is TransactionTokenResponse) result.token else result
    }

    /**
     * Stores a newly tokenised payment method in the user's wallet; returns the stored PaymentMethod.
     */
    suspend fun addPaymentMethod(serviceId: String, paymentMethod: PaymentMethod): Any? {
        return request("services/$serviceId/payment-methods", gson.toJson(paymentMethod), PaymentMethod::class.java)
    }

    suspend fun getTransactions(serviceId: String): Any? {
        return request("services/$serviceId/transactions", null, WalletTransactions::class.java)
    }

    /**
     * Moves a payment method between wallets: action is "transfer", "retract" or "accept". Returns
     * the payment method as it now stands.
     */
    suspend fun updatePaymentMethodTransfer(paymentMethodId: String, action: String): Any? {
        return request("payment-methods/$paymentMethodId/$action", "{}", PaymentMethod::class.java)
    }

    private suspend fun <T> request(path: String, jsonBody: String?, type: Class<T>): Any? {
        val core = WalletCoreManager.getInstance() ?: return APIError(0, "Wallet SDK is not initialized")
        val url = core.config.getWalletApiUrl()!!.trimEnd('/') + "/" + path
        val headers = mutableMapOf<String, String>()
        core.getAuthTicket()?.let { headers["X-Wallet-Ticket"] = it }
        core.getDeviceID()?.let { headers["X-Device-Id"] = it }
        return suspendCancellableCoroutine { continuation ->
            OkHttpRequestUtil(client).createRequest(url, jsonBody?.toByteArray(), headers, null, object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val text = response.body?.string()
                    val result: Any? = try {
                        if (response.isSuccessful) {
                            gson.fromJson(text, type)
                        } else {
                            APIError(response.code, errorMessage(text) ?: response.message)
                        }
                    } catch (e: Exception) {
                        APIError(response.code, e.message)
                    }
                    continuation.resume(result)
                }

                override fun onFailure(call: Call, e: IOException) {
                    continuation.resume(APIError(0, e.message))
                }
            })
        }
    }

    private fun errorMessage(text: String?): String? {
        return try {
            gson.fromJson(text, ErrorResponse::class.java)?.message
        } catch (e: Exception) {
            null
        }
    }

    private class TransactionTokenRequest(val amount: BigDecimal, val paymentMethods: List<PaymentMethod>)

    private class TransactionTokenResponse {
        var token: String? = null
    }

    private class ErrorResponse {
        var message: String? = null
    }
}
