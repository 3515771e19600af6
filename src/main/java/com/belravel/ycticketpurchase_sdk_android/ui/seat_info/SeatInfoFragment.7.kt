package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.RadioGridGroup
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SortType
import com.belravel.ycticketpurchase_sdk_android.utils.dpTopx
import com.belravel.ycticketpurchase_sdk_android.utils.slideDown
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.FilteredOffersResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import hearsilent.discreteslider.DiscreteSlider
import java.util.ArrayList

internal class SeatInfoFragment : BaseYCTicketPurchaseFragment(), SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {

    companion object {
        fun newInstance() = SeatInfoFragment()
    }

    //region View Fields
    private val TAG = this::class.java.simpleName

    var sortByRadioGroup: RadioGridGroup? = null

    private val sections = arrayListOf<String>()

    private lateinit var mOffersFilterLayout: ScrollView

    lateinit var mOverlayView: View

    //endregion View Fields

    //region Filter Actions
    private fun sortByFilter(){
        sortByRadioGroup = mOffersFilterLayout.findViewById<RadioGridGroup>(R.id.filter_sort_radio_group)
        sortByRadioGroup!!.setOnCheckedChangeListener(object : RadioGridGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGridGroup?, checkedId: Int) {
                // The `!!` requires a checked button whenever this fires.
                mSeatInfoViewModel.getOfferFilter()?.sortOption = SortType.fromId(sortByRadioGroup?.getCheckedCheckableImageButtonId()!!)
            }
        })
        // Checks the button for the saved sort option. The listener is already attached, so this
        // also writes the same option back. It needs a filter with a non-null sortOption.
        setSortByFilter(mSeatInfoViewModel.getOfferFilter()?.sortOption!!)
    }

    private fun accessibilityFilter() {
        mOffersFilterLayout.findViewById<SwitchCompat>(R.id.filter_accessibility_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                mSeatInfoViewModel.getOfferFilter()?.accessibility = isChecked
            }
    }

    private fun onCancelClick() {
        mOffersFilterLayout.findViewById<TextView>(R.id.filter_cancel_view)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    cancelAndClearFilter()
                }
            })
    }

    /**
     * Resets sections and sort order only. The price range and the accessibility flag keep their
     * values.
     */
    private fun cancelAndClearFilter() {
        //cancel/clear local actions
        sortByRadioGroup?.also {
            // Besides clearCheck, each button is unchecked by hand so that no sort button stays
            // shown as selected.
            it.clearCheck()
            it.findViewById<RadioButton>(R.id.filter_sort_button_one)?.setChecked(false)
            it.findViewById<RadioButton>(R.id.filter_sort_button_two)?.setChecked(false)
            it.findViewById<RadioButton>(R.id.filter_sort_button_three)?.setChecked(false)
            it.findViewById<RadioButton>(R.id.filter_sort_button_four)?.setChecked(false)
        }
        mOffersFilterLayout.slideDown()
        mOverlayView.visibility = View.INVISIBLE
        mSeatInfoViewModel.getOfferFilter()?.sections?.clear()
        // LOWEST_PRICE matches what setSortByFilter shows for filter_sort_button_one.
        mSeatInfoViewModel.getOfferFilter()?.sortOption = SortType.LOWEST_PRICE
    }
    //endregion Filter Actions

    //region Filter Fetch Offer Callback
    @SuppressLint("SetTextI18n")
    private fun priceRangeFilter(response: FilteredOffersResponse){
        // The `!!` throws when the response carries no offer list. An empty list gives a pair of
        // nulls instead.
        val (minPrice, maxPrice) = obtainPriceMinMaxFromFilterResponse(response.offers!!)
        Log.v(TAG, "minPrice: $minPrice, maxPrice:  $maxPrice")

        mOffersFilterLayout.findViewById<DiscreteSlider>(R.id.price_range_slider).also { discreteSlider ->
            discreteSlider?.setMode(1)
            discreteSlider?.setClickable(true)
            discreteSlider?.trackWidth = 5.dpTopx
            discreteSlider?.trackColor = YCTicketPurchaseSDK.mSecondaryColor
            discreteSlider?.inactiveTrackColor = ContextCompat.getColor(
                requireContext(),
                R.color.ycpurchasesdk_price_range_slider_inactive_track_color
            )
            discreteSlider?.thumbRadius = 5.dpTopx
            discreteSlider?.thumbColor = YCTicketPurchaseSDK.mSecondaryColor
            discreteSlider?.thumbPressedColor = YCTicketPurchaseSDK.mSecondaryColor
            // The prices are Doubles cut down by toInt(), so 49.99 becomes 49. If no offer has a
            // price, both values are null and the `!!` here throws.
            discreteSlider?.setProgressOffset(minPrice!!.toInt())
            discreteSlider?.setCount(maxPrice!!.toInt())
            discreteSlider?.setValueLabelGravity(0)
            discreteSlider?.setValueLabelMode(1)

            // On first load both ends are seeded from the cheapest and dearest offers. Only later
            // loads restore the user's saved range.
            if(mSeatInfoViewModel.getOfferFilter()?.priceRangeStart!! == Int.MAX_VALUE && mSeatInfoViewModel.getOfferFilter()?.priceRangeEnd!! == Int.MIN_VALUE){  //price range still holds its initial, unset values
                mSeatInfoViewModel.getOfferFilter()?.priceRangeStart = minPrice!!.toInt()
                mSeatInfoViewModel.getOfferFilter()?.priceRangeEnd = maxPrice!!.toInt()
                // With setToMinPrice true the min thumb is left where the slider puts it, and only
                // the max thumb and the labels are set.
                setPriceRangeSlider(setToMinPrice = true, offsetToSubtractForSlider = 0, priceStart = mSeatInfoViewModel.getOfferFilter()?.priceRangeStart!!, priceEnd = mSeatInfoViewModel.getOfferFilter()?.priceRangeEnd!!)
            }
            else{
                // The slider's progress is shifted by the minimum price through setProgressOffset,
                // so a saved start price is turned back into a slider position by subtracting that
                // minimum. For example, minPrice 40 and a saved start of 55 give
                // setMinProgress(15).
                setPriceRangeSlider(setToMinPrice = false, offsetToSubtractForSlider = minPrice!!.toInt(), priceStart = mSeatInfoViewModel.getOfferFilter()?.priceRangeStart!!, priceEnd = mSeatInfoViewModel.getOfferFilter()?.priceRangeEnd!!)
            }

            discreteSlider?.setValueChangedImmediately(true)
            discreteSlider?.setOnValueChangedListener(object : DiscreteSlider.OnValueChangedListener{
                override fun onValueChanged(minProgress: Int, maxProgress: Int, fromUser: Boolean) {
                    // Both ends are written back on every change, so the filter always holds the
                    // latest values the listener reported, with labels kept in step.
                    mSeatInfoViewModel.getOfferFilter()?.priceRangeStart = minProgress
                    mOffersFilterLayout.findViewById<TextView>(R.id.filter_price_range_min).text = minProgress.toString()
                    Log.d(TAG, "range slider Min: ${mSeatInfoViewModel.getOfferFilter()?.priceRangeStart}")

                    mSeatInfoViewModel.getOfferFilter()?.priceRangeEnd = maxProgress
                    mOffersFilterLayout.findViewById<TextView>(R.id.filter_price_range_max).text = maxProgress.toString()
                    Log.d(TAG, "range slider Max: ${mSeatInfoViewModel.getOfferFilter()?.priceRangeEnd}")
                }

                override fun onValueChanged(progress: Int, fromUser: Boolean) {
                }
            })
        }
    }

    private fun setPriceRangeSlider(setToMinPrice: Boolean, offsetToSubtractForSlider: Int, priceStart: Int, priceEnd: Int){
        mOffersFilterLayout.findViewById<DiscreteSlider?>(R.id.price_range_slider)?.also { discreteSlider ->
            if (!setToMinPrice) discreteSlider.setMinProgress(priceStart - offsetToSubtractForSlider)

            discreteSlider.setMaxProgress(priceEnd)
        }
        mOffersFilterLayout.findViewById<TextView>(R.id.filter_price_range_min).text = priceStart.toString()
        mOffersFilterLayout.findViewById<TextView>(R.id.filter_price_range_max).text = priceEnd.toString()
    }

    /**
     * Uses priceEach from every offer. Returns (null, null) for an empty list.
     */
    private fun obtainPriceMinMaxFromFilterResponse(offers: ArrayList<Offer>): Pair<Double?, Double?> {
        val eachPrices = offers.map {
            it.metadata.priceEach
        }
        val minEach = eachPrices.minOrNull()
        val maxEach = eachPrices.maxOrNull()

        return Pair(minEach, maxEach)
    }
    //endregion Filter Fetch Offer Callback

    //region ItemClickListener Overrides
    override fun onItemClick(section: String, isChecked: Boolean) {
        // Keeps the filter's sections in step with each section checkbox as it is toggled.
        if (isChecked) {
            mSeatInfoViewModel.getOfferFilter()?.sections?.add(section)
        } else
            mSeatInfoViewModel.getOfferFilter()?.sections?.remove(section)
    }
    //endregion ItemClickListener Overrides

    //region Sort View States

    private fun setSortByFilter(sortType: SortType) {
        // Each SortType maps to exactly one button. This must mirror SortType.fromId for the saved
        // option to round-trip.
        when (sortType) {
            SortType.LOWEST_PRICE -> sortByRadioGroup?.findViewById<RadioButton>(R.id.filter_sort_button_one)?.setChecked(true)
            SortType.HIGHEST_PRICE -> sortByRadioGroup?.findViewById<RadioButton>(R.id.filter_sort_button_two)?.setChecked(true)
            SortType.IN_HAND -> sortByRadioGroup?.findViewById<RadioButton>(R.id.filter_sort_button_three)?.setChecked(true)
            SortType.SECTION -> sortByRadioGroup?.findViewById<RadioButton>(R.id.filter_sort_button_four)?.setChecked(true)
        }
    }

    //endregion Sort View States

}
