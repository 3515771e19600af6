/*
 * Adds a card as a stored payment method by sending its details to a tokenization service and
 * turning the returned token into a PaymentMethod. initialize loads the gateway context (token
 * service URL and access token) and reports the result to the listener. setPaymentInformation then
 * builds the request, and tokenizePaymentMethod posts it. A good response goes through
 * createPaymentMethod to onPaymentMethodCreated, and every failure path calls onPaymentError. All
 * calls share one instance from getInstance, so the listener should be set before initialize, and
 * initialize must succeed before card data is sent.
 */
package com.belravel.wallet.payment

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.wallet.core.data.context.PaymentGatewayContext
import com.belravel.wallet.core.data.freedompay.CreateTokenRequest
import com.belravel.wallet.core.data.freedompay.PaymentMethodToken
import com.belravel.wallet.core.data.freedompay.TokenizationErrors
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.data.tendertype.TenderType
import com.belravel.wallet.core.data.tendertype.TenderTypeMetaData
import com.belravel.wallet.core.data.tendertype.TenderTypeObject
import com.belravel.wallet.core.network.OkHttpRequestUtil
import com.belravel.wallet.core.network.WalletRequestUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response

class FreedomPayPaymentProcessor private constructor() : PaymentProcessor {

    /**
     * Set to the activity passed to initialize.
     */
    private var mContext: Context? = null
    private var mPaymentMethodCreatedListener: PaymentMethodListener? = null

    /**
     * Template for each created method: its gateway, backend service and tender type are copied,
     * and each becomes "" while this is null.
     */
    private var mPaymentMethod: PaymentMethod? = null
    private var mGatewayContext: PaymentGatewayContext? = null

    /**
     * Overwritten by every setPaymentInformation call that gets non-null input.
     */
    private var mCardHolderName: String = ""

    override suspend fun initialize(serviceID: String, paymentMethod: PaymentMethod, activityRef: AppCompatActivity) {
        mContext = activityRef
        mPaymentMethod = paymentMethod
        // For example, backendService "svc" and paymentGateway "fp" give the path "svc/fp".
        val gatewayPath = "${paymentMethod.backendService}/${paymentMethod.paymentGateway}"
        val contextResult = WalletRequestUtil.getGatewayContextData(serviceID, gatewayPath)
        // A null result calls no listener, so the caller hears nothing back.
        contextResult?.let {
            when(it) {
                is PaymentGatewayContext -> {
                    mGatewayContext = it
                    // Only a listener set before this point hears that initialization succeeded.
                    mPaymentMethodCreatedListener?. let {
                        it.onInitializationComplete(paymentMethod, true)
                    }
                }
                else -> {
                    // Any result that is not a PaymentGatewayContext is cast to APIError, and its
                    // message goes to the listener with a false flag.
                    val error = it as APIError
                    Log.e("FreedomPay", "Error fetching context")
                    mPaymentMethodCreatedListener?.let { listener ->
                        listener.onInitializationComplete(paymentMethod, false, error.mMessage)
                    }
                }
            }
        }
    }

    override fun addPaymentMethod(paymentType: String) {
        // valueOf matches enum names exactly and throws IllegalArgumentException for any other
        // text, such as "paypal". Nothing here catches it, so the exception reaches the caller.
        val tenderType = TenderType.valueOf(paymentType)
        when (tenderType) {
            TenderType.PAYPAL -> addPayPal()
            TenderType.VENMO -> addVenmo()
            // Cards take the setPaymentInformation path instead.
            TenderType.OPENLOOP -> Log.v("FreedomPay", "Credit Cards are handled differently")
            else -> Log.v("FreedomPay", "This payment type cant be added")
        }
    }

    override fun setPaymentInformation(paymentInfo: PaymentInformation?, paymentType: String) {
        // Null input does nothing and calls no listener.
        paymentInfo?.let {
            try {
                Log.d("FreedomPay", "Tokenize card")
                mCardHolderName = it.cardholderName
                val body = CreateTokenRequest().apply {
                    nameOnCard = it.cardholderName
                    saveOnFile = true
                    cardNumber = it.cardNumber
                    cvv = it.cvv
                    // The round trip through Int drops leading zeros, so "07" becomes "7". Text
                    // that is not a number throws NumberFormatException, which the catch below
                    // reports through onPaymentError.
                    expiryMonth = it.expirationMonth.toInt().toString()
                    expiryYear = it.expirationYear.toInt().toString()
                }
                tokenizePaymentMethod(body)

            } catch (e: Exception) {
                // Catches only exceptions thrown while the request is built and sent, not those
                // raised later in the response callback.
                e.printStackTrace()
                mPaymentMethodCreatedListener?.let {
                    it.onPaymentError(e.message)
                }
            }
        }
    }

    private fun tokenizePaymentMethod(body: CreateTokenRequest) {
        try {
            // Without a context from a successful initialize, no request is sent and no callback
            // fires.
            mGatewayContext?.let { context ->
                val okHttpClient = OkHttpClient()
                val okHttpRequestUtil = OkHttpRequestUtil(okHttpClient)
                // The header is added only when the access token is non-empty. For example,
                // tokenType "Bearer" and token "abc" give "Bearer abc".
                var authHeader: Map<String, String> = mapOf()
                if(!context.accessToken.isNullOrEmpty()) {
                    authHeader = mapOf<String, String>(
                        Pair("Authorization","${context.tokenType} ${context.accessToken}")
                    )
                }
                // The request body is the request object serialized to JSON by Gson. The outcome
                // arrives through the Callback methods below.
                okHttpRequestUtil.createRequest(context.tokenServiceUrl, Gson().toJson(body).toByteArray(), authHeader, null, object : Callback{
                    override fun onResponse(call: Call, response: Response) {
                        if(response.isSuccessful) {
                            // OkHttp's string() consumes the body, so it is read only once.
                            val jsonString = response.body?.string()
                            Log.d("FreedomPay", "Tokenization success")
                            if(!jsonString.isNullOrEmpty()) {
                                val type = object: TypeToken<PaymentMethodToken>(){}.type
                                // Malformed JSON yields null here, and the generic error message
                                // is sent instead.
                                val tokenResponse = try { Gson().fromJson<PaymentMethodToken>(jsonString, type) } catch (e: JsonParseException) { null }
                                if (tokenResponse != null) createPaymentMethod(tokenResponse)
                                else mPaymentMethodCreatedListener?.let { it.onPaymentError("Error adding payment method. Please try again later") }
                            } else {
                                mPaymentMethodCreatedListener?.let { it.onPaymentError("Error adding payment method. Please try again later") }
                            }
                        } else {
                            // A failed response body is parsed as TokenizationErrors. A non-blank
                            // message is passed on: for example, {"message":"Card declined"}
                            // reports "Card declined". Every other case sends the generic error.
                            val jsonString = response.body?.string()
                            if(!jsonString.isNullOrEmpty()) {
                                val type = object: TypeToken<TokenizationErrors>(){}.type
                                val tokenizationError = try { Gson().fromJson<TokenizationErrors>(jsonString, type) } catch (e: JsonParseException) { null }
                                if(!tokenizationError?.message.isNullOrBlank()) {
                                    mPaymentMethodCreatedListener?.let { it.onPaymentError(tokenizationError?.message?: jsonString) }
                                } else {
                                    mPaymentMethodCreatedListener?.let { it.onPaymentError("Error adding payment method. Please try again later") }
                                }
                            } else {
                                mPaymentMethodCreatedListener?.let { it.onPaymentError("Error adding payment method. Please try again later") }
                            }
                        }
                    }

                    // Network-level failures land here, and the IOException message may be null.
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("FreedomPay", "Tokenization failed")
                        mPaymentMethodCreatedListener?.let {
                            it.onPaymentError(e.message)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown while the request is being set up.
            Log.e("FreedomPay", "Error sending request")
            e.printStackTrace()
            mPaymentMethodCreatedListener?.let {
                it.onPaymentError(e.message)
            }
        }

    }

    private fun createPaymentMethod(paymentMethodToken: PaymentMethodToken?) {
        // A null token sends no callback; onResponse reports an unreadable or "null" token body itself.
        paymentMethodToken?.let { freedomPayPaymentMethodToken ->
            Log.d("FreedomPay", "Create payment object")
            // The service's token becomes the nonce of the new tender type.
            val tokenNonce = freedomPayPaymentMethodToken.token
            val paymentMethodObj = PaymentMethod()
            paymentMethodObj.paymentGateway = mPaymentMethod?.paymentGateway?: ""
            paymentMethodObj.backendService = mPaymentMethod?.backendService?: ""
            paymentMethodObj.tenderType = TenderTypeObject()
            paymentMethodObj.tenderType?.type = mPaymentMethod?.tenderType?.type?: ""
            paymentMethodObj.tenderType?.nonce = tokenNonce
            paymentMethodObj.tenderType?.metaData = TenderTypeMetaData()
            // The card metadata (name, card type and masked number) comes from the token response,
            // not from the data the user entered.
            paymentMethodObj.tenderType?.metaData?.name = freedomPayPaymentMethodToken.nameOnCard
            paymentMethodObj.tenderType?.metaData?.creditCardType = freedomPayPaymentMethodToken.cardType
            paymentMethodObj.tenderType?.metaData?.redactedCardNumber = freedomPayPaymentMethodToken.maskedCardNumber
            // A missing isPreferred value counts as inactive.
            paymentMethodObj.isActive = freedomPayPaymentMethodToken.isPreferred?: false

            mPaymentMethodCreatedListener?.let {
                it.onPaymentMethodCreated(paymentMethodObj)
            }
        }
    }


    /**
     * Passing null silences every later callback, including those for requests already in flight.
     */
    override fun setPaymentMethodListener(listener: PaymentMethodListener?) {
        mPaymentMethodCreatedListener = listener
    }

    private fun addPayPal() {

    }

    private fun addVenmo() {

    }

    companion object {

        private var sInstance: FreedomPayPaymentProcessor? = null

        /**
         * Creates the instance on first use and returns it afterwards. Its fields persist between
         * calls, so a later initialize replaces the stored context and payment method.
         */
        fun getInstance(): FreedomPayPaymentProcessor {
            return sInstance?:FreedomPayPaymentProcessor().also { sInstance = it }
        }
    }
}
