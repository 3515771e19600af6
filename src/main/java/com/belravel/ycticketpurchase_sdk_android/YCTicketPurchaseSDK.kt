/*
 * Holds the purchase SDK's global configuration and starts it up. initialize must run first,
 * because it fills the lateinit keys, ticket and sign-in callback that other code reads. It
 * records the current event, decodes the API key from Base64 as JSON to override the default theme
 * colors and wallet team id, and then starts the wallet SDK with that id. Once the wallet SDK
 * reports success, it is given the device id and SSO ticket. Finally it initializes the core
 * manager with the same credentials.
 */
package com.belravel.ycticketpurchase_sdk_android

import android.content.Context
import android.graphics.Color
import android.util.Base64
import android.util.Log
import com.belravel.wallet.core.util.WalletSDKInitListener
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsCallbacks
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_core.core.YCTicketPurchaseCoreManager
import org.json.JSONException
import org.json.JSONObject

object YCTicketPurchaseSDK {

    /**
     * Property defined to receive purchase related analytics events from the SDK called YCPurchaseAnalyticsCallbacks.
     * All analytics event listener must be registered by implementing `YCPurchaseAnalyticsCallbacks` interface methods.
     */
    @JvmField internal var mAnalyticsCallbacks : YCPurchaseAnalyticsCallbacks? = null

    /**
     * Gets the current value of mAnalyticsCallbacks
     */
    fun getMAnalyticsCallbacks() = mAnalyticsCallbacks

    /**
     * Replaces the listener that receives purchase analytics events; passing null clears it.
     */
    fun setMAnalyticsCallbacks(mAnalyticsCallbacks: YCPurchaseAnalyticsCallbacks?) {
        this.mAnalyticsCallbacks = mAnalyticsCallbacks
    }

    /**
     * Internal SDK state. An application should not access these variables.
     */
    internal val TAG                            = YCTicketPurchaseSDK::class.qualifiedName
    /**
     * Colors are packed ARGB ints; extractInfoFromApi may replace these defaults with values from
     * the API key.
     */
    internal var mPrimaryColor                  = 0xFF007AFF.toInt()
    internal var mPrimaryTextColor              = -0x1
    internal var mSecondaryColor                = 0xFF44DB5E.toInt()
    internal var mSecondaryTextColor            = -0x1
    /**
     * Overwritten by extractInfoFromApi before it is passed to the wallet SDK.
     */
    internal  var walletAppId: String           = "NHL_PIT"

    internal lateinit var mApiKey               : String
    internal lateinit var mHostAppId            : String
    internal lateinit var mHostDeviceId         : String
    internal lateinit var userSSOTicket         : String
    lateinit var callBackToSignInUser: (String, String?) -> Unit

    fun initialize(context: Context, apiKey: String, hostAppId: String, hostDeviceId: String, userSSOTicket: String, eventId: String, callBackToSignInUser: (String, String?) -> Unit) {
        this.mApiKey = apiKey
        // Must be set before extractInfoFromApi, which falls back to mHostAppId when the key names
        // no wallet team.
        this.mHostAppId = hostAppId
        this.mHostDeviceId = hostDeviceId
        this.userSSOTicket = userSSOTicket
        CurrentEventState.initialize(eventId)
        // Must run before initializeWalletSDK so the wallet SDK gets the team id decoded from the
        // key instead of the default.
        extractInfoFromApi(apiKey)
        initializeWalletSDK(context, walletAppId, hostDeviceId, userSSOTicket)
        this.callBackToSignInUser = callBackToSignInUser
        YCTicketPurchaseCoreManager.initialize(context, apiKey, hostAppId, hostDeviceId, userSSOTicket)
    }

    fun setUserSSOTicket(ssoTicket: String) {
        userSSOTicket = ssoTicket
        // Keeps the core manager's copy in step with the ticket stored here.
        YCTicketPurchaseCoreManager.setUserSSOTicket(ssoTicket)
    }


    /*** Internal Methods***/
    private fun extractInfoFromApi(apiKey: String) {
        val decodedBytes = Base64.decode(apiKey, Base64.DEFAULT)
        // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
        val decodedString = String(decodedBytes)
        var rootObject: JSONObject? = null

        try {
            // If the text is not JSON, rootObject stays null and every color keeps its current
            // value.
            rootObject = JSONObject(decodedString)
        } catch (e: JSONException) {
            Log.e(TAG, " :Exception: ${e.message}")
        }

        // Each color value must be a string Color.parseColor accepts, such as "#007AFF"; a missing
        // one keeps the current color.
        fun color(key: String, current: Int) = rootObject?.optString(key).let { if (it.isNullOrEmpty()) current else Color.parseColor(it) }
        mPrimaryColor = color("primaryColor", mPrimaryColor)

        mPrimaryTextColor = color("primaryTextColor", mPrimaryTextColor)

        mSecondaryColor = color("secondaryColor", mSecondaryColor)

        mSecondaryTextColor = color("secondaryTextColor", mSecondaryTextColor)

        walletAppId = rootObject?.optString("walletTeam")!!

        // optString returns an empty string for a missing key, so a key without "walletTeam" uses
        // the host app id.
        if (walletAppId.isEmpty())
            walletAppId = mHostAppId
    }

    private fun initializeWalletSDK(context: Context, mAppID: String, mHostDeviceId: String, userSSOTicket: String)
    {

        WalletSDKManager.initWithAppID(context, mAppID,
            object: WalletSDKInitListener{
                // Runs only after the wallet SDK finishes starting, so the device id and ticket
                // are applied then; if getInstance returns null, the safe calls skip them.
                override fun onSuccess() {
                    Log.v(TAG,"YC Wallet SDK Initialized")
                    WalletSDKManager.getInstance()?.deviceID = mHostDeviceId
                    WalletSDKManager.getInstance()?.setAuthTicket(context, userSSOTicket)
                }

                override fun onError() {
                    Log.v(TAG, "YC Wallet SDK Initialization error")
                }
            })
    }

}
