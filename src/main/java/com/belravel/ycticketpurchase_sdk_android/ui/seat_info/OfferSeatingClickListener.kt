/*
 * Tapping the offer's seating chart switches to the offer's seat image: it hides the panel's chart
 * front and background views and the fragment's seat image, and shows the panel's seat image with
 * the fragment's chart front and background views.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.view.View
import android.widget.ImageView

class OfferSeatingClickListener(private val observer: SelectedFilteredOfferObserver, private val offerSeatingChartFrontView:ImageView,
                                private val offerSeatingChartBGView:ImageView, private val offerSeatingImageView:ImageView): View.OnClickListener{

    override fun onClick(v: View?) {
        offerSeatingChartFrontView.visibility = View.INVISIBLE
        offerSeatingChartBGView.visibility = View.INVISIBLE
        observer.fragment.mSeatInfoImageView.visibility = View.INVISIBLE
        offerSeatingImageView.visibility = View.VISIBLE
        observer.fragment.mSeatInfoFrontImageView.visibility = View.VISIBLE
        observer.fragment.mSeatInfoBackgroundImageView.visibility = View.VISIBLE
    }


}
