/*
 * Fills the sliding panel for one chosen offer each time the observed Offer changes, writing into
 * the views and view model of the wrapped SeatInfoFragment. It shows the panel, hides the refresh
 * and count controls, writes the offer's text fields and loads its thumbnail. When the view model
 * already holds a seating chart, it also loads the chart images. It then wires the image-swap,
 * filter and payment listeners, each given this observer to reach the fragment, and stores the
 * offer token last.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.utils.capitalizeWords
import com.belravel.ycticketpurchase_sdk_android.utils.formatToCurrency
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer

/**
 * One Click Payment Screen observer
 *
 *
 */
class SelectedFilteredOfferObserver(val fragment:SeatInfoFragment): Observer<Offer>{

    /**
     * Each emission sets new click listeners on the same views, and these replace the earlier ones
     * rather than adding to them.
     */
    override fun onChanged(it: Offer) {

        // With `!!`, a missing view id fails here, before any view is changed.
        val offerSeatInfoImageView = fragment.mSelectedFilteredOfferLayout.findViewById<ImageView>(R.id.offer_section_seat_info_image_view)!!
        val offerSeatingChartBGView = fragment.mSelectedFilteredOfferLayout.findViewById<ImageView>(R.id.offer_section_seating_background_image_view)!!
        val offerSeatingChartFrontView = fragment.mSelectedFilteredOfferLayout.findViewById<ImageView>(R.id.offer_section_seating_front_image_view)!!
        fragment.mSelectedFilteredOfferLayout.slideUp()

        // Tints the confirm button with the SDK's secondary color; the `?.` calls skip this when
        // the button or its background is missing.
        fragment.mSelectedFilteredOfferLayout.findViewById<Button>(R.id.offer_confirm_tickets_button)?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor, PorterDuff.Mode.SRC_ATOP)

        fragment.mSelectedFilteredOfferLayout.findViewById<ImageView>(R.id.offer_refresh_button).visibility = View.GONE
        fragment.mSelectedFilteredOfferLayout.findViewById<ImageView>(R.id.offer_increment_count_button).visibility = View.GONE
        fragment.mSelectedFilteredOfferLayout.findViewById<ImageView>(R.id.offer_decrement_count_button).visibility = View.GONE

        // With section "101", row "5" and seatsDescription "Seats 1-2", this reads "101, ROW 5,
        // Seats 1-2".
        val formattedSeatDescription = "${it.metadata.section}, ROW ${it.metadata.row}, ${it.metadata.seatsDescription}"

        fragment.mSelectedFilteredOfferLayout.findViewById<TextView>(R.id.offer_section_description_text_view)
            .text = formattedSeatDescription

        fragment.mSelectedFilteredOfferLayout.findViewById<TextView>(R.id.offer_section_area_text_view).text =
            it.metadata.area.capitalizeWords()


            fragment.mSelectedFilteredOfferLayout.findViewById<TextView>(R.id.offer_section_ticket_delivery_description_view)?.text =
            it.metadata.ticketDeliveryDescription

        fragment.mSelectedFilteredOfferLayout.findViewById<TextView>(R.id.offer_count_text_view).text =
            it.metadata.seatsCount.toString()

        fragment.mSelectedFilteredOfferLayout.findViewById<LinearLayout>(R.id.offer_filter_button_view)?.setOnClickListener(
            OneClickFilterButtonClickListener(this))


        /*Background image*/
        UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlIntoImageView(fragment.requireContext(),
            it.metadata.thumbImageUrl, fragment.mSelectedFilteredOfferLayout.findViewById<ImageView>(R.id.offer_section_seating_background_image_view)!!)


        // The fragment's seat image gets the same thumbnail URL that was just requested for the
        // panel's background view, fitted to the view.
        UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlAndFitIntoImageView(
            context = fragment.requireContext(), imageUrl = it.metadata.thumbImageUrl, imageView = fragment.mSeatInfoImageView)

        // Without a seating chart, only the thumbnail loads; with one, the chart background is
        // also requested into the panel background view that already got the thumbnail.
        if(fragment.mSeatInfoViewModel.seatingChart.value != null) {

            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlAndFitIntoImageView(
                context = fragment.requireContext(),
                imageUrl = it.metadata.thumbImageUrl,
                imageView = offerSeatInfoImageView
            )

            // The `!!` throws if the chart has no background URL, before any section image is
            // requested.
            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlIntoImageView(fragment.requireContext(),
                fragment.mSeatInfoViewModel.seatingChart.value?.backgroundImageUrl!!, offerSeatingChartBGView)

           UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlIntoImageView(fragment.requireContext(),
                fragment.mSeatInfoViewModel.seatingChart.value?.backgroundImageUrl!!, fragment.mSeatInfoBackgroundImageView)

            // Section ids match the offer's section ignoring case, so "a1" matches "A1". Every
            // matching section loads its image, and a missing available URL throws. If none match,
            // the front views get no new image.
            for( section in fragment.mSeatInfoViewModel.seatingChart.value?.sections!!){

                if(section.id.equals(it.metadata.section, true)){

                    UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlIntoImageView(fragment.requireContext(),
                        section.availableImageUrl!!, offerSeatingChartFrontView)

                    UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlIntoImageView(fragment.requireContext(),
                        section.availableImageUrl!!, fragment.mSeatInfoFrontImageView)

                }

            }

        }

        // Tapping the chart front shows the thumbnail, and tapping the thumbnail shows the chart.
        // The arguments follow each constructor's own parameter order.
        offerSeatingChartFrontView.setOnClickListener(OfferSeatingClickListener(this, offerSeatingChartFrontView, offerSeatingChartBGView,
            offerSeatInfoImageView))

        offerSeatInfoImageView.setOnClickListener(SeatInfoImageClickListener(this, offerSeatInfoImageView, offerSeatingChartFrontView,
            offerSeatingChartBGView))



        // priceEach is formatted with the offer's currency code and is not multiplied by the seat
        // count.
        fragment.mSelectedFilteredOfferLayout.findViewById<TextView>(R.id.offer_cost_text_view).text =
            it.metadata.priceEach.formatToCurrency(it.metadata.currencyCode)


        fragment.mSelectedFilteredOfferLayout.findViewById<TextView>(R.id.offer_change_payment_button).setOnClickListener(
            PaymentOptionsClickListener(this)
        )

        // The token is stored after all views are filled, so if anything above throws, the
        // previous token stays in place.
        fragment.mSeatInfoViewModel.filteredOfferToken = it.offerToken

    }


}
