/*
 * Backs the ticket checkout screen. It checks out a held offer and splits the order's line items
 * into ticket and fee entries. It also loads ticketing and wallet payment methods, gets a
 * transaction token through the wallet or through Google Pay, and submits the purchase.
 * DataManager calls run on Dispatchers.IO inside viewModelScope, and their results are set back on
 * its main dispatcher into MutableLiveData fields that the screen observes. Ticketing failures and
 * wallet token failures all go to the single displayReceivedAPIError stream.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.checkout

import android.content.Context
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.payment.GooglePayPaymentProcessor
import com.belravel.wallet.payment.PaymentMethodListener
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption
import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.CheckoutOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.TicketsPurchaseRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOfferResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOrderLineItem
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.PaymentMethodsResponse

import java.math.BigDecimal
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each public request method starts its own asynchronous work and returns nothing. Callers read
 * the outcome from the LiveData fields below.
 */
class CheckoutViewModel : ViewModel() {

    /**
     * Holds the last successful checkout response. A failed checkout leaves the previous value in
     * place.
     */
    internal var checkoutResponse = MutableLiveData<CheckoutOfferResponse>()
    /**
     * Holds the last line item whose product name is "Tickets", ignoring case. A response with no
     * such item does not reset it.
     */
    internal var checkoutOrderTicketsLineItem = MutableLiveData<CheckoutOrderLineItem>()
    internal var checkoutOrderFeesLineItem = MutableLiveData<CheckoutOrderLineItem>()
    /**
     * Holds every line item that is not the "Tickets" item, so it includes the "Fees" item as well
     * as any other charges.
     */
    internal var checkoutOrderFeesLineItems = MutableLiveData<ArrayList<CheckoutOrderLineItem>>()
    /**
     * Backing list for checkoutOrderFeesLineItems. The same instance is published each time, emptied
     * and filled again from each checkout response.
     */
    private val feesLineItemsList: java.util.ArrayList<CheckoutOrderLineItem> = arrayListOf()
    internal var paymentMethodsResponse = MutableLiveData<PaymentMethodsResponse>()
    internal val YCWalletPaymentMethods = MutableLiveData<PaymentMethods>()
    /**
     * Set only when the Google Pay support check reports supported, so observers never receive an
     * unsupported method.
     */
    internal val googlePayPaymentMethod = MutableLiveData<PaymentMethod>()
    /**
     * Written by both requestYCWalletTransactionToken and requestTransactionTokenForGooglePayFlow;
     * the checkout screen empties it before asking for a new token.
     */
    internal val YCTransactionToken = MutableLiveData<String>()
    internal val ticketsPurchaseSuccessful = MutableLiveData<Boolean>()
    internal val selectedPaymentMethod = MutableLiveData<PaymentCardOption>()
    internal val paymentMethodToBeUsed = MutableLiveData<PaymentCardOption>()


    internal val TAG = CheckoutViewModel::class.java.simpleName

    //live data to listen monitor the received error for failed api calls.
    internal val displayReceivedAPIError = MutableLiveData<YCPurchaseAPIError>()

    /**
     * Asks DataManager to check out the held offer. On success it stores the response and derives
     * the line-item streams from it. Any result that is neither a CheckoutOfferResponse nor a
     * YCPurchaseAPIError is ignored.
     */
    fun requestCheckoutOfHeldOffer(mCheckoutOfferRequest: CheckoutOfferRequest) {
        viewModelScope.launch {
            val mCheckoutResponse = withContext(Dispatchers.IO) {
                DataManager.checkoutSelectedOffer(mCheckoutOfferRequest)
            }
            if (mCheckoutResponse is CheckoutOfferResponse) {
                this@CheckoutViewModel.checkoutResponse.value = mCheckoutResponse
                extractLineItems(mCheckoutResponse)
            } else if (mCheckoutResponse is YCPurchaseAPIError) {
                Log.v(TAG, "Filtered offer API response.")
                displayReceivedAPIError.value = mCheckoutResponse
            }
        }
    }

    /**
     * Walks order.metaData.orderLineItems and sorts each item by its product name. For example,
     * items named Tickets, Fees and Taxes set the tickets item to Tickets and the fees item to
     * Fees, and the list ends up holding Fees and Taxes.
     */
    internal fun extractLineItems(mCheckoutOfferResponse: CheckoutOfferResponse?) {
        // The list is cleared before the null checks. A null response, or one missing order,
        // metaData or line items, therefore publishes an empty list instead of the previous items.
        feesLineItemsList.clear()
        if (mCheckoutOfferResponse != null) {
            val mCheckoutOfferResponseOrderInfo = mCheckoutOfferResponse.order
            if (mCheckoutOfferResponseOrderInfo != null) {
                val mCheckoutOfferResponseOrderInfoMetaData = mCheckoutOfferResponseOrderInfo.metaData
                if (mCheckoutOfferResponseOrderInfoMetaData != null) {
                    val mCheckoutOfferResponseOrderInfoMetaDataLineItems = mCheckoutOfferResponseOrderInfoMetaData.orderLineItems
                    if (mCheckoutOfferResponseOrderInfoMetaDataLineItems != null) {
                        for (lineItem in mCheckoutOfferResponseOrderInfoMetaDataLineItems) {
                            // When several items are named "Tickets", each assignment overwrites
                            // the last, so the final one wins. The same holds for "Fees".
                            if (lineItem.product.name.equals("Tickets", ignoreCase = true))
                                checkoutOrderTicketsLineItem.value = lineItem
                            if (lineItem.product.name.equals("Fees", ignoreCase = true))
                                checkoutOrderFeesLineItem.value = lineItem
                            if (!lineItem.product.name.equals("Tickets", ignoreCase = true))
                                feesLineItemsList.add(lineItem)
                        }
                    }
                }
            }
        }
        // Published even when empty, so observers always receive an update after each extraction.
        checkoutOrderFeesLineItems.value = feesLineItemsList
    }

    /**
     * Loads the ticketing service's payment methods. Results of any other type are dropped without
     * an update.
     */
    fun requestPaymentMethods() {
        viewModelScope.launch {
            val mPaymentMethodsResponse = withContext(Dispatchers.IO) {
                DataManager.requestPaymentMethods()
            }
            if (mPaymentMethodsResponse is PaymentMethodsResponse) {
                paymentMethodsResponse.value = mPaymentMethodsResponse
            } else if (mPaymentMethodsResponse is YCPurchaseAPIError) {
                Log.v(TAG, "Ticketing Payment methods API response.")
                displayReceivedAPIError.value = mPaymentMethodsResponse
            }
        }
    }

    /**
     * Calls the wallet directly in viewModelScope without switching dispatcher. Non-PaymentMethods
     * results, including errors, are dropped silently.
     */
    fun requestYCWalletPaymentMethods(walletServiceId: String) {
        viewModelScope.launch {
            val paymentMethodsResponse = WalletRequestUtil.getPaymentMethods(walletServiceId)
            if (paymentMethodsResponse is PaymentMethods) {
                YCWalletPaymentMethods.value = paymentMethodsResponse
            }
        }
    }

    /**
     * Publishes a wallet transaction token for the given amount and payment methods. Failures are
     * mapped into the shared error stream.
     */
    fun requestYCWalletTransactionToken(walletServiceId: String, amount: Double, paymentMethods: List<PaymentMethod>) {
        viewModelScope.launch {
            // Going through amount.toString() keeps the decimal form the Double prints as. For
            // example, 0.1 becomes exactly 0.1, whereas BigDecimal(0.1) would carry the long
            // binary expansion of the double.
            val amountBD = BigDecimal(amount.toString())
            val transactionTokenResponse = WalletRequestUtil.getTransactionToken(walletServiceId, amountBD, paymentMethods)
            when (transactionTokenResponse) {
                // A null response publishes nothing, so neither the token nor the error stream
                // changes.
                null -> {
                }
                is String -> {
                    // success
                    YCTransactionToken.value = transactionTokenResponse
                }
                else -> {
                    // Converts the wallet error into a YCPurchaseAPIError. It keeps the code and
                    // message and sets the fixed title "Error", so the screen handles it like any
                    // ticketing failure.
                    val apiError = transactionTokenResponse as APIError
                    Log.v(TAG, "failed to get Transaction token")
                    displayReceivedAPIError.value = YCPurchaseAPIError().apply { mCode = apiError.mCode; mTitle = "Error"; mMessage = apiError.mMessage }
                }
            }
        }
    }

    /**
     * Submits the purchase. Success is signalled by the integer 200 rather than by a response
     * object.
     */
    fun purchaseTickets(ticketsPurchaseRequest: TicketsPurchaseRequest) {
        viewModelScope.launch {
            val ticketPurchaseResponse = withContext(Dispatchers.IO) {
                DataManager.purchaseTickets(ticketsPurchaseRequest)
            }
            //check the success purchase response
            //ticket order purchase order code is 200.
            if (ticketPurchaseResponse == 200) {
                //notify screen that it is a success purchase response
                ticketsPurchaseSuccessful.value = true
            } else if (ticketPurchaseResponse is YCPurchaseAPIError) {
                //notify screen that purchase failed.
                Log.v(TAG, "Purchase error response.")
                displayReceivedAPIError.value = ticketPurchaseResponse
            } else {
                // Any other result is only logged. No LiveData is updated, so the screen receives
                // neither success nor error.
                Log.v(TAG, "Ticket Purchase Error")
            }
        }
    }

    /**
     * Returns nothing despite its name; the answer arrives through googlePayPaymentMethod. If
     * GooglePayPaymentProcessor.getInstance() yields null, no check is run and nothing is
     * published.
     */
    fun isGooglePaySupported(activity: AppCompatActivity, serviceID: String?) {
        viewModelScope.launch {
            val googlePayProcessor = GooglePayPaymentProcessor.getInstance()
            googlePayProcessor?.let { googlePayProcessor ->
                googlePayProcessor.isGooglePaySupported(activity, serviceID, object : PaymentMethodListener {
                    // This callback and onPaymentError only log, so support is decided solely in
                    // onInitializationComplete.
                    override fun onPaymentMethodCreated(paymentMethod: PaymentMethod?) {
                        Log.d(TAG, "Google pay supported: onPaymentMethodCreated")
                    }

                    override fun onPaymentError(errorMessage: String?) {
                        Log.d(TAG, "Google pay supported: onPaymentError")
                    }

                    override fun onInitializationComplete(paymentMethod: PaymentMethod?, supported: Boolean, errorMessage: String?) {
                        Log.d(TAG, "Google pay supported: ${supported.toString()}")
                        Log.d(TAG, "Google pay supported error message: ${errorMessage}")
                        // When supported is false, googlePayPaymentMethod keeps whatever it held
                        // before.
                        if (supported) {
                            googlePayPaymentMethod.value = paymentMethod
                        }
                    }
                })

            }
        }
    }

    /**
     * Starts the wallet SDK's Google Pay flow and stores the returned token in YCTransactionToken.
     * The flow does not run when WalletSDKManager.getInstance() is null.
     */
    fun requestTransactionTokenForGooglePayFlow(context: Context?, paymentData: PaymentSummaryObject?, serviceID: String?) {
        val walletSDKManager = WalletSDKManager.getInstance()
        walletSDKManager?.let {
            it.launchGooglePayFlow(context, paymentData, serviceID, object : OnActionCompleteListener<String> {
                override fun onActionComplete(t: String) {
                    Log.v(TAG, "Google pay transaction token received")
                    Log.v(TAG, "Current time: ${Calendar.getInstance().time}")
                    // Uses setValue directly, outside viewModelScope. LiveData.setValue must run
                    // on the main thread, so this assignment depends on the callback arriving
                    // there.
                    YCTransactionToken.value = t
                }
            })
        }
    }
}
