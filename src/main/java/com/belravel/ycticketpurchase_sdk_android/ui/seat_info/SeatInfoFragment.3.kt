package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.utils.slideDown
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Event
import java.net.URLEncoder
import kotlin.text.split

class SeatInfoFragment : BaseYCTicketPurchaseFragment(), SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {

    private lateinit var mEventInfoLayout: ConstraintLayout
    private lateinit var mExtraInfoModalLayout: ConstraintLayout
    private lateinit var mInfoModalLayout: ConstraintLayout

    /**
     * Needs all three modal layouts and mOverlayView assigned first, or the lateinit access
     * throws. Calling it again rebinds the texts and replaces every click listener, so the views
     * always reflect the latest event.
     */
    fun displayEventInfoModal(event: Event) {
        // SRC_ATOP tints only the drawable's opaque pixels, keeping the button's shape.
        mInfoModalLayout.findViewById<Button>(R.id.event_modal_done_button)?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor,
            PorterDuff.Mode.SRC_ATOP
        )

        mEventInfoLayout.findViewById<Button>(R.id.event_info_button).setOnClickListener {
            // The page view is logged each time the modal is opened.
            YCPurchaseAnalyticsManager.viewPage(
                YCPurchaseAnalyticsPage(YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_GAME_INFO, CurrentEventState.eventId),
                null
            )
            mInfoModalLayout.slideUp()
            mOverlayView.visibility = View.VISIBLE
        }

        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_away_team_text_view).text =
            event.event.eventDescription
        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_date_text_view).text =
            event.event.dateForEventInfoModal
        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_time_text_view).text =
            event.event.time

        val lineup = event.event.eventDescription.split("vs.", ignoreCase = true)
        val stringToSend = "${event.event.eventDescription} , ${event.event.dateForEventInfoModal} , ${event.event.time}"

        mInfoModalLayout.findViewById<ImageView>(R.id.event_modal_share_event_info_button)
            .setOnClickListener {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, stringToSend)
                    type = "text/plain"
                }

                // A null chooser title still makes the system show the app picker on every share.
                val shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)

            }

        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_venue_text_view).text =
            event.event.venueName
        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_address_text_view).text =
            event.event.address
        // URLEncoder uses form encoding, so spaces become '+': a venue named "Main Arena" yields
        // "daddr=Main+Arena".
        val stringToShare =
            event.event.venueName + "\nhttp://maps.google.com/maps?&daddr=" + URLEncoder.encode(
                event.event.venueName,
                "utf-8"
            ) + "&travelmode=driving"
        mInfoModalLayout.findViewById<ImageView>(R.id.event_modal_share_event_address_button)
            .setOnClickListener {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, stringToShare)
                    type = "text/plain"
                }

                // This share goes out without a chooser, so the system may use a default app.
                startActivity(sendIntent)
            }

        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_get_directions_button)
            .setOnClickListener {
                val addressToShare =
                    "http://maps.google.com/maps?&daddr=" + event.event.address + "&dirflg=d"
                val location = event.event.address
                // The "0,0" point with a "q" parameter asks the maps app to search for the
                // address. Uri.encode turns spaces into "%20" rather than '+'.
                val uri = "geo:0,0?q=" + Uri.encode(location)
                openMapsLink(uri)
            }

        // With no logo URL, the icon keeps whatever image it already shows.
        if (event.event.venueLogoUrl != null) {
            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                .loadUrlIntoImageView(
                    requireContext(), event.event.venueLogoUrl.toString(),
                    mInfoModalLayout.findViewById(R.id.event_modal_address_icon) as ImageView
                )
        }

        mInfoModalLayout.findViewById<TextView>(R.id.offer_detailed_receipt_button)
            .setOnClickListener {
                if (CurrentEventState.configInfo != null) {
                    // The non-null assertion throws if configInfo is present but its eventsUrl is
                    // null; the outer check only covers configInfo itself.
                    launchAppDeepLink(CurrentEventState.configInfo?.eventsUrl!!)
                }
            }

        // The extra-info block appears only when both title and message are present. Otherwise the
        // container is hidden, so text bound for an earlier event never stays visible.
        if (event.event.info != null && event.event.info?.title != null && event.event.info?.message != null) {
            mInfoModalLayout.findViewById<ConstraintLayout>(R.id.event_modal_extra_info_container).visibility =
                View.VISIBLE
            mInfoModalLayout.findViewById<TextView>(R.id.event_modal_extra_info_label).text =
                event.event.info?.title
            mInfoModalLayout.findViewById<TextView>(R.id.event_modal_extra_info_text_view).text =
                event.event.info?.message
            mInfoModalLayout.findViewById<TextView>(R.id.event_modal_extra_info_read_more_button)
                .setOnClickListener {
                    // The detail modal slides over the info modal; closing it leaves the info
                    // modal and overlay as they were.
                    mExtraInfoModalLayout.slideUp()
                }

            // extra info modal
            mExtraInfoModalLayout.findViewById<TextView>(R.id.event_info_extra_modal_close_button)
                .setOnClickListener {
                    mExtraInfoModalLayout.slideDown()
                }
            mExtraInfoModalLayout.findViewById<TextView>(R.id.event_info_extra_modal_label).text =
                event.event.info?.title
            mExtraInfoModalLayout.findViewById<TextView>(R.id.event_info_extra_modal_text_view).text =
                event.event.info?.message

        } else {
            mInfoModalLayout.findViewById<ConstraintLayout>(R.id.event_modal_extra_info_container).visibility =
                View.GONE
        }

        // Event info modal close listener
        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_cancel_view).setOnClickListener {
            mInfoModalLayout.slideDown()
            // The overlay is hidden again here, matching the VISIBLE set when the modal opens.
            mOverlayView.visibility = View.INVISIBLE
        }

        mInfoModalLayout.findViewById<Button>(R.id.event_modal_done_button).setOnClickListener {
            mInfoModalLayout.slideDown()
            mOverlayView.visibility = View.INVISIBLE
        }
    }

}
