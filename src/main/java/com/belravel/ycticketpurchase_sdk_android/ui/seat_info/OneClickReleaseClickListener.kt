/*
 * Handles the decline button of the alternate one-click offer dialog: it closes the dialog, asks
 * the shared view model for fresh one-click offers, then releases the held offer using its token.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.content.DialogInterface
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.ReleaseHeldOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldOneClickTicketsResponse

/**
 * Declines the alternate one-click offer: reloads the one-click offers and releases the held one.
 */
internal class OneClickReleaseClickListener(
    private val owner: SeatInfoOneClickHoldObserver,
    private val response: HoldOneClickTicketsResponse
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, id: Int) {
        dialogInterface?.dismiss()

        owner.fragment.mSeatInfoViewModel.requestOneClickOfferInfo()

        owner.fragment.mSeatInfoViewModel.releaseHeldOffer(
            ReleaseHeldOfferRequest(response.offer!!.offerToken)
        )
    }
}
