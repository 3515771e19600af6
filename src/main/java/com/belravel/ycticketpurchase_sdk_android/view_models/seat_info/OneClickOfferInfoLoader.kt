/*
 * Fetches one-click offers on the IO dispatcher and publishes the outcome into observable values
 * on the SeatInfoModelView. Offers, or a single placeholder offer, go to oneClickOfferResponse. An
 * API error goes to displayOneClickAPIError. A pending refresh flag is cleared afterwards in both
 * cases.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import android.util.Log

import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.OneClickOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOffer
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOfferMetaData
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOfferResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OneClickOfferInfoLoader(
    private val modelView: SeatInfoModelView, private val oneClickOfferRequest: OneClickOfferRequest
) {
    /**
     * Suspends until the fetch finishes, and all writes happen after withContext returns, so the
     * model view's values are set on the caller's context rather than on an IO thread.
     */
    suspend fun load() {
        val response = withContext(Dispatchers.IO) {
            OneClickOfferFetcher(oneClickOfferRequest)()
        }
        when (response) {
            is OneClickOfferResponse -> {
                // Null and empty offer lists are handled the same way, so a successful response
                // published here always carries at least one offer.
                if (response.offers.isNullOrEmpty()) {
                    // No offers returned: publish a placeholder offer with the selected quantity
                    val currencyCode = "USD"
                    // Apart from the currency and the count, every field is blank or zero. The
                    // count falls back to 1 when oneClickOfferCount has no value: null gives 1,
                    // and 3 gives 3.
                    val offer = OneClickOffer(
                        OneClickOfferMetaData(
                            "", "", "", "",
                            currencyCode,
                            0.0,
                            "",
                            modelView.oneClickOfferCount.value ?: 1,
                            0.0,
                            ""
                        ), ""
                    )
                    modelView.oneClickOfferResponse.value =
                        OneClickOfferResponse(
                            offers = arrayListOf(
                                offer
                            )
                        )
                } else {
                    modelView.oneClickOfferResponse.value = response
                }
            }
            is YCPurchaseAPIError -> {
                Log.v(modelView.TAG, "One click offer API response.")
                modelView.displayOneClickAPIError.value =
                    response
            }
        }
        // This runs after both the success and the error branch, so a refresh marked in progress
        // ends once this load completes.
        if (modelView.refreshInProgress.value == true) {
            modelView.refreshInProgress.value = false
        }
    }
}
