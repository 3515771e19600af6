package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest

internal class FilteredOffersFetcher(private val request: FilteredOffersRequest) {
  /**
   * No dispatcher switch here; FilteredOffersInfoLoader moves this call onto the IO dispatcher.
   */
  suspend operator fun invoke() = DataManager.getFilteredOffers(request)
}
