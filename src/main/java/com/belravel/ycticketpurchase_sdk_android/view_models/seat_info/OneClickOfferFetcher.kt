/*
 * Fetches a one-click offer from DataManager for the request fixed at construction.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.OneClickOfferRequest

internal class OneClickOfferFetcher(private val request: OneClickOfferRequest) {
    /**
     * There is no dispatcher switch, so the caller picks the thread.
     */
    suspend operator fun invoke() = DataManager.getOneClickOffer(request)
}
