package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsAction
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionMinorType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SortType
import com.belravel.ycticketpurchase_sdk_android.utils.slideDown
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer

class SeatInfoFragment : BaseYCTicketPurchaseFragment(),
    SectionsAdapter.ItemClickListener, FilteredOffersAdapter.ItemClickListener {

    private lateinit var mOffersFilterLayout: ScrollView
    private lateinit var mFilteredOffersLayout: ConstraintLayout

    private lateinit var mFilteredOffersAdapter: FilteredOffersAdapter
    internal lateinit var mOneClickOfferLayout: ConstraintLayout
    private lateinit var mOverlayView: View
    private val sections = arrayListOf<String>()

    /**
     * Filter the offers using the filtering parameters set by the user
     * @see Offer
     */
    private fun applyFilter() {
        mOffersFilterLayout.findViewById<Button>(R.id.filter_apply_button)?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor, PorterDuff.Mode.SRC_ATOP
        )

        val filterApplyButton: Button? = mOffersFilterLayout.findViewById(R.id.filter_apply_button)
        // The filter runs on tap, so it uses whatever offerFilter holds at that moment.
        filterApplyButton?.setOnClickListener {
            // Offers pass the section filter when their section is among the chosen sections; an
            // empty section list keeps every section.
            val offersAfterSectionFilter: List<Offer>? =
                mSeatInfoViewModel.filteredOffersResponse.value!!.offers?.filter { offer ->
                    mSeatInfoViewModel.offerFilter?.sections!!.contains(offer.metadata.section) ||
                            mSeatInfoViewModel.offerFilter?.sections!!.isEmpty()
                }
            // The price range is inclusive at both ends, so an offer priced exactly at the start
            // or end is kept.
            val offersAfterPriceFilter: List<Offer>? =
                offersAfterSectionFilter?.filter { offer ->
                    offer.metadata.priceEach >= mSeatInfoViewModel.offerFilter?.priceRangeStart!! &&
                            offer.metadata.priceEach <= mSeatInfoViewModel.offerFilter?.priceRangeEnd!!
                }
            // Accessibility must match exactly, so when it is false, accessible offers are dropped
            // as well.
            val offersAfterAccessibilityFilter: List<Offer>? =
                offersAfterPriceFilter?.filter { offer ->
                    mSeatInfoViewModel.offerFilter?.accessibility!! == offer.metadata.isAccessible
                }
            val sortedOffers: List<Offer>? = when (mSeatInfoViewModel.offerFilter?.sortOption) {
                // Ties on price put more seats first, then the higher total. Two offers at 50 each
                // with 4 and 2 seats list the 4-seat offer first.
                SortType.LOWEST_PRICE -> offersAfterAccessibilityFilter?.sortedWith(
                    compareBy<Offer> { it.metadata.priceEach }
                        .thenByDescending { it.metadata.seatsCount }
                        .thenByDescending { it.metadata.total }
                )
                SortType.HIGHEST_PRICE -> offersAfterAccessibilityFilter?.sortedWith(
                    compareByDescending<Offer> { it.metadata.priceEach }
                        .thenByDescending { it.metadata.seatsCount }
                        .thenByDescending { it.metadata.total }
                )
                // Within the same row, cheaper offers come first, then those with more seats.
                SortType.ROWS_ASCENDING -> offersAfterAccessibilityFilter?.sortedWith(
                    compareBy<Offer> { it.metadata.row }
                        .thenBy { it.metadata.priceEach }
                        .thenByDescending { it.metadata.seatsCount }
                )
                SortType.ROWS_DESCENDING -> offersAfterAccessibilityFilter?.sortedWith(
                    compareByDescending<Offer> { it.metadata.row }
                        .thenBy { it.metadata.priceEach }
                        .thenByDescending { it.metadata.seatsCount }
                )
                else -> offersAfterAccessibilityFilter
            }

            // This must be set before the list is shown, because displayFilteredOffers reads it
            // with a non-null assertion.
            mSeatInfoViewModel.sortedFilteredOffers = sortedOffers

            displayFilteredOffers()
        }
    }

    /**
     * Show a list of the filtered offers
     * @see Offer
     */
    fun displayFilteredOffers() {
        slideUp(mFilteredOffersLayout)
        YCPurchaseAnalyticsManager.viewPage(
            YCPurchaseAnalyticsPage(
                YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_LIST_VIEW,
                CurrentEventState.eventId
            ), null
        )

        // The overlay stays visible while the list is open and is hidden whenever the list slides
        // down.
        mOverlayView.visibility = View.VISIBLE

        mFilteredOffersLayout.findViewById<RecyclerView>(R.id.filtered_offers_recycler_view)!!.apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // A new adapter is built on each display, so the list always reflects the latest
            // sortedFilteredOffers.
            mFilteredOffersAdapter =
                FilteredOffersAdapter(mSeatInfoViewModel.sortedFilteredOffers!!)
            mFilteredOffersAdapter.setItemClickListener(this@SeatInfoFragment)
            adapter = mFilteredOffersAdapter
        }

        val filtersOfferButton =
            mFilteredOffersLayout.findViewById<LinearLayout>(R.id.filtered_offer_filter_button_text_view)
        // Closing the list only hides it and the overlay; the sorted offers are kept.
        filtersOfferButton?.setOnClickListener {
            slideDown(mFilteredOffersLayout)
            mOverlayView.visibility = View.INVISIBLE
        }
    }

    /**
     * Hides the offer lists, selects the tapped offer, displays it and requests a hold on it
     * @see Offer
     */
    override fun filteredOfferOnItemClick(view: View, position: Int) {
        slideDown(mFilteredOffersLayout)
        slideDown(mOffersFilterLayout)
        slideDown(mOneClickOfferLayout)
        mOverlayView.visibility = View.INVISIBLE

        // The position indexes the adapter currently shown, which holds the sorted, filtered
        // offers.
        mSeatInfoViewModel.selectedFilteredOffer.value = mFilteredOffersAdapter.getItem(position)

        YCPurchaseAnalyticsManager.performAction(
            YCPurchaseAnalyticsAction(
                YCPurchaseAnalyticsActionType.BUTTON_CLICK, YCPurchaseAnalyticsActionMinorType.SELECT_SEATS
            ),
            YCPurchaseAnalyticsPage(
                YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_LIST_VIEW,
                "${mSeatInfoViewModel.selectedFilteredOffer.value?.metadata?.seatsCount}|${mSeatInfoViewModel.selectedFilteredOffer.value?.metadata?.section}|${mSeatInfoViewModel.selectedFilteredOffer.value?.metadata?.total}"
            )
        )

        // The selected offer is displayed before its hold is requested.
        displaySelectedFilteredOffer()
        manageFilteredOfferHoldRequest()
    }

    fun displaySelectedFilteredOffer() {
        mSeatInfoViewModel.selectedFilteredOffer.observe(
            this, Observer<Offer?> { offer ->
            })
    }

}
