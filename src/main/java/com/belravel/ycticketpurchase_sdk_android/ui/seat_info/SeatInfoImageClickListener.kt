/*
 * Tapping the offer's seat image switches back to the seating chart: it hides the fragment's chart
 * front and background views and the panel's seat image, and shows the fragment's seat image with
 * the panel's chart front and background views.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.view.View
import android.widget.ImageView

class SeatInfoImageClickListener(private val observer: SelectedFilteredOfferObserver, private val offerSeatingImageView:ImageView,
                                private val offerSeatingChartFrontView:ImageView, private val offerSeatingChartBGView:ImageView): View.OnClickListener{

    override fun onClick(v: View?) {
        observer.fragment.mSeatInfoFrontImageView.visibility = View.INVISIBLE
        observer.fragment.mSeatInfoBackgroundImageView.visibility = View.INVISIBLE
        offerSeatingImageView.visibility = View.INVISIBLE
        observer.fragment.mSeatInfoImageView.visibility = View.VISIBLE
        offerSeatingChartFrontView.visibility = View.VISIBLE
        offerSeatingChartBGView.visibility = View.VISIBLE
    }

}
