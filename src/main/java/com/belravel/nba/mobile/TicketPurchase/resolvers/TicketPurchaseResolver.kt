/*
 * Turns YC URLs for the TICKET_PURCHASE feature into an intent for TicketPurchaseLaunchActivity.
 */
package com.belravel.nba.mobile.TicketPurchase.resolvers

import android.content.Context
import android.content.Intent

import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.TicketPurchase.TicketPurchaseLaunchActivity

class TicketPurchaseResolver : AbstractYcUrlResolver() {
    override fun getFeatures(): Array<String> {
        return arrayOf("TICKET_PURCHASE")
    }

    override fun resolve(ycUrl: YCUrl, context: Context): Intent? {
        parseYCUrl(ycUrl)

        val apiKey = ycUrl.getQueryParameter("apiKey")
        val eventId = ycUrl.getQueryParameter("eventId")
        // If either query parameter is missing, for example a URL with apiKey but no eventId, no
        // intent is built and null is returned.
        return if (apiKey != null && eventId != null) {
            TicketPurchaseLaunchActivity.buildIntent(context, apiKey, eventId, ycUrl.toStringUrl())
        } else null

    }
}
