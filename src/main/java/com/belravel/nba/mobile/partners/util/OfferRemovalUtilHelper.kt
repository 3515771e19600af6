package com.belravel.nba.mobile.partners.util

import android.content.Context
import com.belravel.nba.mobile.partners.data.PartnerOffer

/**
 * Remembers the partner offers the user removed (by id, in the app's preferences) so that offer
 * lists leave them out.
 */
object OfferRemovalUtilHelper {
    private const val PREFS = "partner offers"
    private const val REMOVED_IDS = "removed offer ids"

    fun removeOfferID(context: Context, offerId: Int) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val ids = prefs.getStringSet(REMOVED_IDS, null).orEmpty() + offerId.toString()
        prefs.edit().putStringSet(REMOVED_IDS, ids).apply()
    }

    /** Takes the removed offers out of [offers]. */
    fun leaveOutRemovedOffers(context: Context, offers: MutableList<PartnerOffer>) {
        val ids = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getStringSet(REMOVED_IDS, null).orEmpty()
        offers.removeAll { it.id.toString() in ids }
    }
}
