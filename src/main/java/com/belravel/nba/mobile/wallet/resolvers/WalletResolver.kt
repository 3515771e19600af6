/*
 * Handles WALLET feature URLs by starting the SDK's walk-up payment flow for the URL's serviceId,
 * skipping it while YCWalletIntegration.initialized is false.
 */
package com.belravel.nba.mobile.wallet.resolvers

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.wallet.YCWalletIntegration
import com.belravel.wallet.ui.WalletSDKManager

class WalletResolver : AbstractYcUrlResolver()  {
    override fun getFeatures(): Array<String> {
        return arrayOf("WALLET")
    }
    override fun resolve(ycurl: YCUrl, context: Context): Intent? {
        parseYCUrl(ycurl)
        val serviceId: String? = ycurl.getQueryParameter("serviceId")

        if(YCWalletIntegration.initialized){
            WalletSDKManager.getInstance()?.launchWalkUpPaymentFlow(context, serviceId)
        }
        // No intent is built, so the caller always receives null, and a missing serviceId reaches
        // the SDK as null.
        return null
    }
}
