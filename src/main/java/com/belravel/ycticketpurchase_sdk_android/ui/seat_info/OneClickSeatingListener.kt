package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.view.View

/* On click hides the one-click chart images and shows the one-click seating image with the seat info overlays */
internal class OneClickSeatingListener constructor(private val owner: SeatInfoFragment) :
    View.OnClickListener {

    /**
     * The three oneClick views are nullable and forced with !!, so they must be set before any
     * click or this throws NullPointerException.
     */
    override fun onClick(view: View) {
        owner.oneClickOfferSeatingChartFrontView!!.visibility        = View.INVISIBLE
        owner.oneClickOfferSeatingChartBGView!!.visibility           = View.INVISIBLE
        owner.mSeatInfoImageView.visibility                        = View.INVISIBLE
        owner.oneClickOfferSeatingImageView!!.visibility             = View.VISIBLE
        owner.mSeatInfoFrontImageView.visibility                       = View.VISIBLE
        owner.mSeatInfoBackgroundImageView.visibility                  = View.VISIBLE
    }
}
