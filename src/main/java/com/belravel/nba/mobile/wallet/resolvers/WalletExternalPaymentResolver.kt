/*
 * Handles WALLET_EXTERNAL_PAYMENT URLs by building a payment summary from the amount parameter and
 * opening the SDK's external payment flow for the serviceId, but only once
 * YCWalletIntegration.initialized is true.
 */
package com.belravel.nba.mobile.wallet.resolvers

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.wallet.YCWalletIntegration
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.ui.WalletSDKManager

class WalletExternalPaymentResolver : AbstractYcUrlResolver()  {
    override fun getFeatures(): Array<String> {
        return arrayOf("WALLET_EXTERNAL_PAYMENT")
    }

    override fun resolve(ycurl: YCUrl, context: Context): Intent? {
        parseYCUrl(ycurl)
        val serviceId: String? = ycurl.getQueryParameter("serviceId")
        var amount: String?  =ycurl.getQueryParameter("amount")

        val paymentSummary = PaymentSummaryObject()
        // Unparseable or missing amounts become a null total rather than an error, for example
        // "12.50" gives 12.50 but "abc" gives null, and the summary is passed either way.
        paymentSummary.totalAmount = amount?.toBigDecimalOrNull()

        if(YCWalletIntegration.initialized){
            WalletSDKManager.getInstance()?.launchExternalPaymentFlow(context, serviceId, paymentSummary,  null)
        }
        // Null is always returned, since the SDK starts the flow itself.
        return null
    }
}
