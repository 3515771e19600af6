package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.view.View

/* On click hides the one-click seating image with the seat info overlays and shows the one-click chart images */
internal class OneClickChartListener constructor(private val owner: SeatInfoFragment) :
    View.OnClickListener {

    /**
     * This is the exact inverse of OneClickSeatingListener. The three oneClick views must be set
     * before the click, or !! throws.
     */
    override fun onClick(view: View) {
        owner.mSeatInfoFrontImageView.visibility                    = View.INVISIBLE
        owner.mSeatInfoBackgroundImageView.visibility               = View.INVISIBLE
        owner.oneClickOfferSeatingImageView!!.visibility          = View.INVISIBLE
        owner.mSeatInfoImageView.visibility                     = View.VISIBLE
        owner.oneClickOfferSeatingChartFrontView!!.visibility     = View.VISIBLE
        owner.oneClickOfferSeatingChartBGView!!.visibility        = View.VISIBLE
    }
}
