package com.belravel.wallet.core

import android.content.Context
import com.belravel.wallet.core.data.SDKConfig
import com.belravel.wallet.core.util.KEY_AUTH_TICKET
import com.belravel.wallet.core.util.WalletSDKInitListener
import com.belravel.wallet.core.util.WalletTicketUpdateCallback
import com.belravel.wallet.core.util.walletPreferences

/**
 * Holds what the wallet backend calls need: the config (backend URL), the user's auth ticket and
 * the device id. The ticket is kept in the wallet preferences when a context is known, so
 * clearPreferences drops it too.
 */
class WalletCoreManager private constructor(context: Context?, val config: SDKConfig) {

    private val mContext: Context? = context?.applicationContext ?: context
    private var mAuthTicket: String? = null
    private var mDeviceID: String? = null
    private var mTicketCallback: WalletTicketUpdateCallback? = null

    fun setAuthTicket(ticket: String?) {
        mAuthTicket = ticket
        mContext?.let { walletPreferences(it).edit().putString(KEY_AUTH_TICKET, ticket).apply() }
        mTicketCallback?.onTicketUpdated(ticket)
    }

    fun getAuthTicket(): String? {
        val context = mContext ?: return mAuthTicket
        return walletPreferences(context).getString(KEY_AUTH_TICKET, null)
    }

    fun setDeviceID(deviceID: String?) {
        mDeviceID = deviceID
    }

    fun getDeviceID(): String? {
        return mDeviceID
    }

    fun registerForTicketCallback(callback: WalletTicketUpdateCallback?) {
        mTicketCallback = callback
    }

    companion object {
        private var sInstance: WalletCoreManager? = null

        @JvmStatic
        fun getInstance(): WalletCoreManager? {
            return sInstance
        }

        /**
         * A config without the wallet backend URL cannot serve any wallet call: the listener gets
         * onError and the core stays uninitialised.
         */
        @JvmStatic
        fun initialize(context: Context?, config: SDKConfig, listener: WalletSDKInitListener) {
            if (config.getWalletApiUrl().isNullOrEmpty()) {
                listener.onError()
                return
            }
            sInstance = WalletCoreManager(context, config)
            listener.onSuccess()
        }
    }
}
