/*
 * Fetches filtered offers for one request on the IO dispatcher and publishes the result to the
 * seat info model view. On success it sets the offers response and then a seat count. On a
 * YCPurchaseAPIError it publishes only the error.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.FilteredOffersResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FilteredOffersInfoLoader(
  private val modelView: SeatInfoModelView,
  private val request: FilteredOffersRequest,
) {
    suspend operator fun invoke() {

        // withContext resumes on the caller's context after the fetch, so the model view writes
        // below do not run on an IO thread.
        val filteredOffersResponse = withContext(Dispatchers.IO) {
           FilteredOffersFetcher(request).invoke()
        }

        // A result of any other type updates nothing.
        when (filteredOffersResponse) {
            is FilteredOffersResponse -> {
                // The response is published before the seat count.
                modelView.filteredOffersResponse.value = filteredOffersResponse
                // Seat count is taken from the first offer's metadata, or the requested count when
                // no offer came back
                modelView.filteredOffersSeatCount.value =
                    filteredOffersResponse.offers?.firstOrNull()?.metadata?.seatsCount ?: request.count
                // The size logs as null when the response has no offers list.
                Log.v(modelView.TAG, "Size of offers list: ${filteredOffersResponse.offers?.size}")
            }
            is YCPurchaseAPIError -> {
                Log.v(modelView.TAG, "Filtered offer API response.")
                // The offers response and seat count keep whatever values they held before.
                modelView.displayReceivedAPIError.value = filteredOffersResponse
            }
        }
    }
}
