/*
 * Handles WALLET_TRANSACTIONS URLs by opening the wallet SDK's transaction flow for the URL's
 * serviceId, but only after YCWalletIntegration has marked the SDK initialized.
 */
package com.belravel.nba.mobile.wallet.resolvers

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.wallet.YCWalletIntegration
import com.belravel.wallet.ui.WalletSDKManager

class WalletTransactionsResolver : AbstractYcUrlResolver()  {
    override fun getFeatures(): Array<String> {
        return arrayOf("WALLET_TRANSACTIONS")
    }

    override fun resolve(ycurl: YCUrl, context: Context): Intent? {
        parseYCUrl(ycurl)
        val serviceId: String? = ycurl.getQueryParameter("serviceId")

        if(YCWalletIntegration.initialized){
            WalletSDKManager.getInstance()?.launchTransactionFlow(context, serviceId)
        }
        // Null is returned in every case, because the SDK opens its own screen; before
        // initialization the URL simply does nothing.
        return null
    }
}
