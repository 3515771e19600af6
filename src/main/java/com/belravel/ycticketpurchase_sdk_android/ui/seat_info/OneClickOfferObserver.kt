/*
 * Fills and shows the one-click offer panel when a OneClickOfferResponse arrives. It stores three
 * seating image views on the fragment, slides the panel up and hides its error layout. If the
 * offer list is present, it uses the first offer to fill the text, price, thumbnail and seating
 * chart and to attach the click listeners. It also copies that offer's seat count, section, price
 * and token into the view model for the filter and change-payment listeners to read. It ends by
 * logging an analytics page view.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.utils.capitalizeWords
import com.belravel.ycticketpurchase_sdk_android.utils.formatToCurrency
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOfferResponse

class OneClickOfferObserver(val fragment: SeatInfoFragment) : Observer<OneClickOfferResponse> {

    override fun onChanged(offers: OneClickOfferResponse) {
        // The layout must contain all three ids, or the assertions throw. The views are kept on
        // the fragment so that other fragment code can reach them.
        fragment.oneClickOfferSeatingImageView = fragment.mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_section_seat_info_image_view)!!
        fragment.oneClickOfferSeatingChartBGView = fragment.mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_section_seating_background_image_view)!!
        fragment.oneClickOfferSeatingChartFrontView = fragment.mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_section_seating_front_image_view)!!
        // The panel slides up and its error view is hidden even when the response has no offer
        // list.
        this.fragment.mOneClickOfferLayout.slideUp()
        fragment.showErrorLayoutInOneClickOffer(false)
        val responseOffers =  offers.offers
        if(responseOffers != null){
            // A list that is present must hold at least one offer, because index 0 of an empty
            // list throws IndexOutOfBoundsException.
            val oneOffer = responseOffers[0]
// Populate the One Click page
            fragment.mOneClickOfferLayout.findViewById<TextView>(R.id.offer_section_description_text_view)?.text =
                    oneOffer.metaData.sectionDescription
            // capitalizeWords is applied to the area name before it is shown.
            fragment.mOneClickOfferLayout.findViewById<TextView>(R.id.offer_section_area_text_view)?.text =
                    oneOffer.metaData.area.capitalizeWords()
            fragment.mOneClickOfferLayout.findViewById<TextView>(R.id.offer_section_ticket_delivery_description_view)?.text =
                    oneOffer.metaData.ticketDeliveryDescription

            // The unit price is formatted with the offer's own currency code.
            fragment.mOneClickOfferLayout.findViewById<TextView>(R.id.offer_cost_text_view)?.text =
                    oneOffer.metaData.priceEach.formatToCurrency(oneOffer.metaData.currencyCode)
            // The same thumbnail is loaded both into the fragment's seat info image and into the
            // panel's seating image below.
            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlAndFitIntoImageView(
                fragment.requireContext(),
            oneOffer.metaData.thumbImageUrl, fragment.mSeatInfoImageView)

            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlAndFitIntoImageView(
                fragment.requireContext(),
            oneOffer.metaData.thumbImageUrl, fragment.oneClickOfferSeatingImageView!!)
            fragment.loadSeatingChartForOneClickOffer()
            // setOnClickListener replaces any earlier listener, so each update leaves exactly one
            // listener on each view.
            fragment.oneClickOfferSeatingChartFrontView!!.setOnClickListener(OneClickSeatingListener(fragment))

            fragment.oneClickOfferSeatingImageView!!.setOnClickListener(OneClickChartListener(fragment))

            // The listener receives this observer and reaches the fragment through its public
            // fragment property.
            fragment.mOneClickOfferLayout.findViewById<TextView>(R.id.offer_change_payment_button).setOnClickListener(
                    OneClickChangePaymentClickListener(this@OneClickOfferObserver))

// Update shared variables in SeatInfoViewModel
            fragment.mSeatInfoViewModel.oneClickOfferMaxSeats = 8
            // The filter button reads this value with a non-null assertion when building its
            // request.
            fragment.mSeatInfoViewModel.oneClickOfferCount.value = oneOffer.metaData.seatCount
            fragment.mSeatInfoViewModel.oneClickOfferSection = oneOffer.metaData.section
            fragment.mSeatInfoViewModel.oneClickOfferPriceEach = oneOffer.metaData.priceEach
            // The token of the first offer is kept in the view model.
            fragment.mSeatInfoViewModel.oneClickOfferToken = oneOffer.offerToken

// Log viewing the one-click offer
            YCPurchaseAnalyticsManager.viewPage(YCPurchaseAnalyticsPage(YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS, CurrentEventState.eventId), null)
        }
    }
}
