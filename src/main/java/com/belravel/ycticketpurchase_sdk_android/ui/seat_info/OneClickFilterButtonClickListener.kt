/*
 * Handles clicks on the one-click filter button. It builds a FilteredOffersRequest from the
 * current event id and the seat count held in the view model, then passes it to the fragment's
 * onFilterButtonClick.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.view.View

import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest

class OneClickFilterButtonClickListener(private val observer: SelectedFilteredOfferObserver) : View.OnClickListener {
    override fun onClick(v: View) {
        // oneClickOfferCount must already hold a value, which OneClickOfferObserver sets from the
        // offer's seat count; otherwise the assertion throws.
        val filteredOfferRequestParams = FilteredOffersRequest(CurrentEventState.eventId, observer.fragment.mSeatInfoViewModel.oneClickOfferCount.value!!)
        observer.fragment.onFilterButtonClick(filteredOfferRequestParams)
    }
}
