package com.belravel.wallet.core.data

/**
 * The wallet SDK config served as sdk_config/<appID>.json, parsed with Gson. The colours are
 * strings that Color.parseColor reads ("#RRGGBB" or "#AARRGGBB"); walletApiUrl is the base URL of
 * the wallet backend that WalletRequestUtil calls.
 */
class SDKConfig {
    private var primaryColor: String? = null
    private var primaryTextColor: String? = null
    private var secondaryColor: String? = null
    private var secondaryTextColor: String? = null
    private var walletApiUrl: String? = null

    fun getPrimaryColor(): String? = primaryColor

    fun getPrimaryTextColor(): String? = primaryTextColor

    fun getSecondaryColor(): String? = secondaryColor

    fun getSecondaryTextColor(): String? = secondaryTextColor

    fun getWalletApiUrl(): String? = walletApiUrl
}
