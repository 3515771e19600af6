/*
 * Handles app URLs for the WALLET_EXTERNAL_MANAGEMENT feature by opening the wallet SDK's external
 * management flow for the URL's serviceId, doing nothing while YCWalletIntegration.initialized is
 * false.
 */
package com.belravel.nba.mobile.wallet.resolvers

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.wallet.YCWalletIntegration
import com.belravel.wallet.ui.WalletSDKManager

class WalletExternalManagementResolver : AbstractYcUrlResolver() {

    override fun getFeatures(): Array<String> {
        return arrayOf("WALLET_EXTERNAL_MANAGEMENT")
    }

    override fun resolve(ycurl: YCUrl, context: Context): Intent? {
        parseYCUrl(ycurl)
        val serviceId: String? = ycurl.getQueryParameter("serviceId")

        if(YCWalletIntegration.initialized){
            WalletSDKManager.getInstance()?.launchExternalManagementFlow(context, serviceId, null)
        }
        // The caller always gets null, because the SDK launches its own screen and no intent is
        // built.
        return null
    }
}
