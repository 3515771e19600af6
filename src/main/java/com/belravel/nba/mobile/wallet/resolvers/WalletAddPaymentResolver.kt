/*
 * Handles app URLs for the WALLET_ADD_PAYMENT_METHOD feature by opening the wallet SDK's
 * add-payment flow for the URL's serviceId, but only once YCWalletIntegration.initialized is true.
 */
package com.belravel.nba.mobile.wallet.resolvers

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.wallet.YCWalletIntegration
import com.belravel.wallet.ui.WalletSDKManager

class WalletAddPaymentResolver : AbstractYcUrlResolver() {

    override fun getFeatures(): Array<String> {
        return arrayOf("WALLET_ADD_PAYMENT_METHOD")
    }

    override fun resolve(ycurl: YCUrl, context: Context): Intent? {
        parseYCUrl(ycurl)
        val serviceId: String? = ycurl.getQueryParameter("serviceId")

        if(YCWalletIntegration.initialized){
            WalletSDKManager.getInstance()?.launchAddPaymentFlow(context, serviceId, null)
        }
        // Null is returned in every case, because the flow is started directly rather than through
        // an intent; a missing serviceId is passed on as null.
        return null
    }
}
