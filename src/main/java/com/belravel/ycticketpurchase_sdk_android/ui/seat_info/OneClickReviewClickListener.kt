/*
 * Handles the review button of the alternate one-click offer dialog. It logs the click with a
 * seats, section and total label, flags the offer as alternate, then rebuilds the held offer as a
 * single-entry OneClickOfferResponse and assigns it to the view model's one-click offers. Views
 * observing that LiveData therefore show only the held offer in place of the earlier list.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.content.DialogInterface
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsAction
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionMinorType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldOneClickTicketsResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOffer
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOfferMetaData
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOfferResponse

/**
 * Accepts the alternate one-click offer and publishes it as the only one-click offer.
 */
internal class OneClickReviewClickListener(
    private val owner: SeatInfoOneClickHoldObserver,
    private val response: HoldOneClickTicketsResponse
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, id: Int) {

        // With seats count 3, section 210 and total 95.50 the label is "3|210|95.50"; null values
        // print as "null".
        YCPurchaseAnalyticsManager.performAction(
            YCPurchaseAnalyticsAction(
                YCPurchaseAnalyticsActionType.BUTTON_CLICK,
                YCPurchaseAnalyticsActionMinorType.REVIEW_ONE_CLICK_TICKETS
            ),
            YCPurchaseAnalyticsPage(
                YCPurchaseAnalyticsPageType.BUY_TICKETS,
                "${response.offer?.metadata?.seatsCount}|${response.offer?.metadata?.section}|${response.offer?.metadata?.total}"
            )
        )

        // Set before the response value is assigned so observers notified by that assignment
        // already read the alternate flag.
        owner.fragment.mSeatInfoViewModel.isAlternateOneClickOffer = true

        // Each of the nine required metadata fields throws NullPointerException when missing, so
        // one absent field aborts before the value is assigned and the previous one-click offers
        // stay published. priceCode is always null in this converted offer, and the offer token is
        // copied from the hold response.
        owner.fragment.mSeatInfoViewModel.oneClickOfferResponse.value =
            OneClickOfferResponse(
                arrayListOf(
                    OneClickOffer(
                        metaData = OneClickOfferMetaData(
                            sectionDescription = response.offer?.metadata?.sectionDescription
                                ?: throw NullPointerException(),
                            section = response.offer?.metadata?.section
                                ?: throw NullPointerException(),
                            area = response.offer?.metadata?.area
                                ?: throw NullPointerException(),
                            ticketDeliveryDescription = response.offer?.metadata?.ticketDeliveryDescription
                                ?: throw NullPointerException(),
                            currencyCode = response.offer?.metadata?.currencyCode
                                ?: throw NullPointerException(),
                            priceEach = response.offer?.metadata?.priceEach
                                ?: throw NullPointerException(),
                            thumbImageUrl = response.offer?.metadata?.thumbImageUrl
                                ?: throw NullPointerException(),
                            seatCount = response.offer?.metadata?.seatsCount
                                ?: throw NullPointerException(),
                            total = response.offer?.metadata?.total
                                ?: throw NullPointerException(),
                            priceCode = null
                        ),
                        offerToken = response.offer!!.offerToken
                    )
                )
            )
    }
}
