/*
 * Acts as the app-facing entry point of the wallet SDK. initWithAppID fetches a JSON configuration
 * over HTTP and parses it into SDKConfig, which goes to WalletCoreManager and also sets four theme
 * colours for the UI to read back. Most other methods either forward values such as the ticket,
 * device ID or ticket callback to the WalletCoreManager instance, or build an intent for one of
 * the wallet activities and start it. All state lives in the one instance held in sInstance, and
 * initWithAppID replaces that instance, so values set on an earlier one do not carry over.
 */
package com.belravel.wallet.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belravel.wallet.analytics.WalletAnalyticsCallback
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.SDKConfig
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.network.OkHttpRequestUtil
import com.belravel.wallet.core.util.WalletSDKInitListener
import com.belravel.wallet.core.util.WalletTicketUpdateCallback
import com.belravel.wallet.core.util.clearPreferences
import com.belravel.wallet.ui.activity.AddPaymentMethodActivity
import com.belravel.wallet.ui.activity.ExternalPaymentFlowActivity
import com.belravel.wallet.ui.activity.ExternalPaymentManagementActivity
import com.belravel.wallet.ui.activity.GooglePayIntermediateActivity
import com.belravel.wallet.ui.activity.PaymentMethodTransferActivity
import com.belravel.wallet.ui.activity.WalkUpFlowActivity
import com.belravel.wallet.ui.activity.WalletTransactionsActivity
import com.belravel.wallet.ui.util.OnActionCompleteListener
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Wallet SDK main top-level singleton interface
 * Initialize SDK by calling initWithAppID() static interface then get instance to use other functions
 */
class WalletSDKManager private constructor() {
    /**
     * Null until a config response has been parsed; getSDKConfig returns it as is.
     */
    private var mSDKConfig: SDKConfig? = null

    /**
     * Defaults returned by the colour getters until setWalletColorScheme overwrites them from a
     * parsed config.
     */
    private var mPrimaryColor = Color.parseColor("#000000")
    private var mPrimaryTextColor = Color.parseColor("#f3bd1c")
    private var mSecondaryColor = Color.parseColor("#f3bd1c")
    private var mSecondaryTextColor = Color.parseColor("#000000")

    private var mAnalyticsCallback: WalletAnalyticsCallback? = null

    /**
     * A null response does nothing, not even a callback. Otherwise Gson parses the JSON and the
     * core is initialized with a listener that logs and forwards onSuccess or onError to the
     * caller. Only after initialize returns are the config and colours stored. Any exception from
     * parsing or colour handling is logged and reported through callback.onError.
     */
    internal fun initializeCore(context: Context?,
                       response: String?,
                       callback: WalletSDKInitListener?) {
        try {
            if (response != null) {
                val configType = object : TypeToken<SDKConfig>() {}.type
                val sdkConfig = Gson().fromJson<SDKConfig>(response, configType)
                WalletCoreManager.initialize(context, sdkConfig, object: WalletSDKInitListener {
                    override fun onSuccess() {
                        Log.v("WalletManager","SDK initialized")

                        callback?.onSuccess()
                    }

                    override fun onError() {
                        Log.v("WalletManager","SDK initialized failed")

                        callback?.onError()
                    }
                })

                // Assigned after WalletCoreManager.initialize returns, so if its listener runs
                // before that, getSDKConfig there still gives the previous value.
                mSDKConfig = sdkConfig
                setWalletColorScheme(mSDKConfig)
            }
        } catch (e: java.lang.Exception) {
            Log.e("WalletManager", e.message)
            callback?.onError()
        }
    }

    /**
     * Color.parseColor throws on a string it cannot parse; initializeCore catches that and reports
     * onError, and colours assigned before the failing one keep their new values. For example, a
     * bad secondary colour leaves both primary colours updated and both secondary colours at their
     * old values. A null config changes nothing.
     */
    private fun setWalletColorScheme(data: SDKConfig?) {
        data?.run {
            this@WalletSDKManager.mPrimaryTextColor = Color.parseColor(this.getPrimaryTextColor())
            this@WalletSDKManager.mPrimaryColor = Color.parseColor(this.getPrimaryColor())
            this@WalletSDKManager.mSecondaryColor = Color.parseColor(this.getSecondaryColor())
            this@WalletSDKManager.mSecondaryTextColor = Color.parseColor(this.getSecondaryTextColor())
        }
    }

    /**
     * Preferences are cleared only when a context is given; the ticket is then handed to the core,
     * or dropped if the core instance is null.
     */
    fun setAuthTicket(context: Context?, ticket: String?){
        context?.let { resetWalletTicket(it) }
        WalletCoreManager.getInstance()?.setAuthTicket(ticket)
    }

    /**
     * Kept here and forwarded to the core on every assignment, null included.
     */
    var deviceID: String? = null
        set(deviceID) {
            field = deviceID
            WalletCoreManager.getInstance()?.setDeviceID(deviceID)
        }

    fun getPrimaryColor(): Int {
        return mPrimaryColor
    }

    fun getPrimaryTextColor(): Int {
        return mPrimaryTextColor
    }

    fun getSecondaryColor(): Int {
        return mSecondaryColor
    }

    fun getSecondaryTextColor(): Int {
        return mSecondaryTextColor
    }

    fun getSDKConfig(): SDKConfig? {
        return mSDKConfig
    }

    /**
     * Every launch method does nothing for a null context; other arguments, nulls included, go
     * straight to the activity's intent builder.
     */
    fun launchWalkUpPaymentFlow(context: Context?, serviceID: String?) {
        context?.run {
            startActivity(WalkUpFlowActivity.buildIntent(this, serviceID))
        }
    }

    fun launchAddPaymentFlow(context: Context?, serviceID: String?, listener: OnActionCompleteListener<Boolean>?) {
        context?.run {
            startActivity(AddPaymentMethodActivity.buildIntent(this, serviceID, listener))
        }
    }

    fun launchExternalPaymentFlow(context: Context?, serviceID: String?,
                                  paymentObject: PaymentSummaryObject?,
                                  listener: OnActionCompleteListener<String>?) {
        context?.run {
            startActivity(ExternalPaymentFlowActivity.buildIntent(this, serviceID, paymentObject, listener))
        }
    }

    fun launchExternalManagementFlow(context: Context?, serviceID: String?,
                                     listener: OnActionCompleteListener<Boolean>?) {
        context?.run {
            startActivity(ExternalPaymentManagementActivity.buildIntent(this, serviceID, listener))
        }
    }

    /**
     * Passes no listener; the result reaches the given activity's onActivityResult under
     * requestCode instead.
     */
    fun launchExternalManagementFlow(activity: Activity?, serviceID: String?, requestCode: Int) {
        activity?.run {
            startActivityForResult(ExternalPaymentManagementActivity.buildIntent(this, serviceID, null), requestCode)
        }
    }

    fun resetWalletTicket(context: Context) {
        clearPreferences(context)
    }

    /**
     * Transfer, retract and accept open the same activity and differ only in which of its intent
     * builders is used.
     */
    fun launchTransferFlow(context: Context?, title: String?, paymentMethod: PaymentMethod?, listener: OnActionCompleteListener<Boolean>?) {
        context?.run {
            startActivity(PaymentMethodTransferActivity.transferIntent(this, title, paymentMethod, listener))
        }
    }

    fun launchRetractFlow(context: Context?, title: String?, paymentMethod: PaymentMethod?,listener: OnActionCompleteListener<Boolean>?) {
        context?.run {
            startActivity(PaymentMethodTransferActivity.retractIntent(this, title, paymentMethod, listener))
        }
    }

    fun launchAcceptFlow(context: Context?, title: String?, paymentMethod: PaymentMethod?, listener: OnActionCompleteListener<Boolean>?) {
        context?.run {
            startActivity(PaymentMethodTransferActivity.acceptIntent(this, title, paymentMethod, listener))
        }
    }

    fun launchTransactionFlow(context: Context?, serviceID: String?) {
        context?.run {
            startActivity(WalletTransactionsActivity.buildIntent(this, serviceID))
        }
    }

    fun launchGooglePayFlow(context: Context?, paymentData: PaymentSummaryObject?, serviceID: String?, listener: OnActionCompleteListener<String>?) {
        context?.run {
            startActivity(GooglePayIntermediateActivity.buildIntent(this, paymentData, serviceID, listener))
        }
    }

    fun registerServiceTicketCallback(callback: WalletTicketUpdateCallback?) {
        WalletCoreManager.getInstance()?.registerForTicketCallback(callback)
    }

    /**
     * Held on this instance only, so the new instance created by a later initWithAppID does not
     * have it.
     */
    fun registerAnalyticsCallback(callback: WalletAnalyticsCallback?) {
        mAnalyticsCallback = callback
    }

    fun getAnalyticsCallback():WalletAnalyticsCallback? {
        return mAnalyticsCallback
    }

    companion object {
        /**
         * Public and mutable, and replaced wholesale by initWithAppID.
         */
        var sInstance: WalletSDKManager? = null

        @JvmStatic
        fun getInstance(): WalletSDKManager? {
            if (sInstance == null) {
                sInstance = WalletSDKManager()
            }

            return sInstance
        }

        @JvmStatic
        fun initWithAppID(context: Context?, appID: String?, callback: WalletSDKInitListener?) {
            sInstance = WalletSDKManager()
            OkHttpRequestUtil(OkHttpClient()).createRequest(System.getProperty("wallet.configUrl", "https://config.wallet-sdk.example/wallet/sdk_config") + "/$appID.json", null, null, null, object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // The body is read whatever the HTTP status, and initializeCore runs on
                    // whichever instance sInstance holds when the response arrives; a null body
                    // ends there with no callback.
                    val responseBodyStr: String? = response.body?.string()
                    sInstance?.initializeCore(context, responseBodyStr, callback)
                }

                // Reached only when the call itself fails, not for error status codes.
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("WalletManager", "Wallet SDK Instance Initialization failed")
                    callback?.onError()
                }
            })
        }
    }
}
