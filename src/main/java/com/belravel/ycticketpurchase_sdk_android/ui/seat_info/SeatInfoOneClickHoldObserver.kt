/*
 * Reacts to the result of a one-click ticket hold on the seat info screen. If the hold fails but
 * the response still carries an offer with a non-empty token, it shows an alert whose review and
 * cancel buttons go to OneClickReviewClickListener and OneClickReleaseClickListener, each given
 * this observer and the response. If the hold succeeds with a token, it pushes a checkout fragment
 * built from that token, the view model's selected payment method and the event's home logo. Any
 * other response, such as a failure without an offer token or a success without one, does nothing.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.app.AlertDialog
import androidx.lifecycle.Observer
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.CheckoutFragment
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldOneClickTicketsResponse

internal class SeatInfoOneClickHoldObserver(private val seatInfoFragment: SeatInfoFragment) : Observer<HoldOneClickTicketsResponse> {
    /**
     * Exposes the wrapped fragment to code that holds this observer, such as the click listeners
     * that receive this observer below.
     */
    internal val fragment get() = seatInfoFragment

    override fun onChanged(holdOneClickTicketsResponse: HoldOneClickTicketsResponse) {
        if (!holdOneClickTicketsResponse.isSuccessful) {
            // Only a failure that comes with a usable offer token is shown to the user, so a
            // failure without an offer or with an empty token is dropped silently.
            if (holdOneClickTicketsResponse.offer != null && !holdOneClickTicketsResponse.offer?.offerToken.isNullOrEmpty()) {
                val builder = AlertDialog.Builder(seatInfoFragment.requireContext())
                builder.setPositiveButton(
                    R.string.ycpurchasesdk_alternate_offer_alert_dialog_review_string,
                    OneClickReviewClickListener(this, holdOneClickTicketsResponse)
                )
                builder.setNegativeButton(
                    R.string.ycpurchasesdk_alternate_offer_alert_dialog_cancel_string,
                    OneClickReleaseClickListener(this, holdOneClickTicketsResponse)
                )
                builder.setTitle(seatInfoFragment.resources.getString(R.string.ycpurchasesdk_alternate_offer_alert_dialog_message_title))
                builder.setMessage(seatInfoFragment.resources.getString(R.string.ycpurchasesdk_alternate_offer_alert_dialog_message_string))
                val alertDialog: AlertDialog? = builder.create()
                alertDialog?.show()
            }
        } else {
            // A non-empty token implies offer is non-null, which the !! below depends on; the
            // payment and logo values are passed as null when nothing is selected or loaded yet.
            if (!holdOneClickTicketsResponse.offer?.offerToken.isNullOrEmpty()) {
                val checkoutFragment = CheckoutFragment.newInstance(
                    holdOneClickTicketsResponse.offer!!.offerToken,
                    this.seatInfoFragment.mSeatInfoViewModel.selectedPaymentMethod.value?.cardTokenId,
                    this.seatInfoFragment.mSeatInfoViewModel.selectedPaymentMethod.value?.cardTextString,
                    this.seatInfoFragment.mSeatInfoViewModel.selectedPaymentMethod.value?.cardImageUrl,
                    this.seatInfoFragment.mSeatInfoViewModel.selectedPaymentMethod.value?.backendService,
                    this.seatInfoFragment.mSeatInfoViewModel.eventInfoResponse.value?.event?.homeLogoUrl
                )
                // add rather than replace keeps the seat info fragment under checkout, and the
                // back stack entry named after CheckoutFragment lets Back return to seat info.
                this.seatInfoFragment.parentFragmentManager.beginTransaction()
                    .add(R.id.launch_yc_ticket_purchase_container, checkoutFragment)
                    .addToBackStack(CheckoutFragment::class.java.name).commit()
            }
        }

    }

}
