package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.RadioGridGroup
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SortType
import com.belravel.ycticketpurchase_sdk_android.utils.RecyclerViewEdgeDecorator
import com.belravel.ycticketpurchase_sdk_android.utils.getDpTopx
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.FilteredOffersResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer

class SeatInfoFragment : BaseYCTicketPurchaseFragment(), SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {

    private lateinit var mOffersFilterLayout: ScrollView
    private lateinit var sectionsAdapter: SectionsAdapter
    private val sections: ArrayList<String> = ArrayList()
    private var sortByRadioGroup: RadioGridGroup? = null
    val TAG: String = SeatInfoFragment::class.java.simpleName

    private fun seatCountFilter() {
        // Tied to the fragment's lifecycle. Every count change updates the label and is copied
        // into offerFilter.seatCount, so the decrement check below sees the current value.
        getMSeatInfoViewModel().filteredOffersSeatCount.observe(this, Observer<Int> {
            mOffersFilterLayout.findViewById<TextView>(R.id.filter_count_text_view)?.text =
                it.toString()
            getMSeatInfoViewModel().offerFilter?.seatCount = it
        })

        mOffersFilterLayout.findViewById<ImageView>(R.id.filter_decrement_count_button)
            ?.setOnClickListener {
                val currentSeatCount = getMSeatInfoViewModel().offerFilter?.seatCount
                // The count never drops below 1 through this button. At 1 the click does nothing
                // and no request is sent.
                if (currentSeatCount!! > 1) {
                    getMSeatInfoViewModel().filteredOffersSeatCount.value =
                        getMSeatInfoViewModel().filteredOffersSeatCount.value?.minus(1)
                    // Setting LiveData.value is synchronous, so reading it back gives the new
                    // count. For example, 3 goes to 2 and the request asks for 2 seats.
                    val newEvent = FilteredOffersRequest(
                        CurrentEventState.eventId,
                        getMSeatInfoViewModel().filteredOffersSeatCount.value!!
                    )
                    // Show loader
                    loaderImageView.visibility = View.VISIBLE
                    getMSeatInfoViewModel().requestFilteredOffersInfo(newEvent)
                }
            }
        mOffersFilterLayout.findViewById<ImageView>(R.id.filter_increment_count_button)
            ?.setOnClickListener {
                val currentSeatCount = getMSeatInfoViewModel().filteredOffersSeatCount.value!!
                // The count stops at 8. At 8 the click does nothing and no request is sent.
                if (currentSeatCount < 8) {
                    getMSeatInfoViewModel().filteredOffersSeatCount.value =
                        getMSeatInfoViewModel().filteredOffersSeatCount.value?.plus(1)
                    val newEvent = FilteredOffersRequest(
                        CurrentEventState.eventId,
                        getMSeatInfoViewModel().filteredOffersSeatCount.value!!
                    )
                    // Show loader
                    loaderImageView.visibility = View.VISIBLE
                    getMSeatInfoViewModel().requestFilteredOffersInfo(newEvent)
                }
            }
    }


    /**
     * Rebuilds the section adapter from this response and restores the current section selection.
     */
    private fun sectionsFilter(it: FilteredOffersResponse) {
        mOffersFilterLayout.findViewById<RecyclerView>(R.id.filter_section_recycler_view)!!.apply {
            val customLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            layoutManager = customLayoutManager
            sectionsAdapter = SectionsAdapter(obtainSectionFromFilterResponse(it.offers!!))
            sectionsAdapter.setSelectedSectionsList(getMSeatInfoViewModel().offerFilter?.sections!!)
            sectionsAdapter.setItemClickListener(this@SeatInfoFragment)
            adapter = sectionsAdapter
            // Drops the decoration added by an earlier call, so repeated responses don't stack
            // spacing on the list.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            val sectionDecorator = RecyclerViewEdgeDecorator(10.getDpTopx(), 24.getDpTopx())
            addItemDecoration(sectionDecorator)

            mOffersFilterLayout.findViewById<TextView>(R.id.filter_clear_select_all_view)
                ?.apply {
                    setOnClickListener {
                        // Works as a toggle. If any section is selected, all are cleared and the
                        // label offers "select all". Otherwise every section from the latest
                        // response is selected and the label offers "clear all".
                        if (getMSeatInfoViewModel().offerFilter?.sections != null && getMSeatInfoViewModel().offerFilter?.sections!!.isNotEmpty()) {
                            getMSeatInfoViewModel().offerFilter?.sections!!.clear()
                            text = this@SeatInfoFragment.resources.getString(R.string.ycpurchasesdk_filter_select_all_button)
                        } else {
                            getMSeatInfoViewModel().offerFilter?.sections!!.addAll(
                                obtainSectionFromFilterResponse(
                                    getMSeatInfoViewModel().filteredOffersResponse.value?.offers!!
                                )
                            )
                            text = this@SeatInfoFragment.resources.getString(R.string.ycpurchasesdk_filter_clear_all_button)
                        }
                        sectionsAdapter.setSelectedSectionsList(getMSeatInfoViewModel().offerFilter?.sections!!)
                        // The whole selection changed, so every item is rebound.
                        sectionsAdapter.notifyDataSetChanged()
                    }
                }
        }
    }

    /**
     * Toggles one section in the filter. The tapped view's selected state is set directly, so no
     * adapter refresh is needed.
     */
    override fun onItemClick(view: View?, position: Int) {
        if (getMSeatInfoViewModel().offerFilter?.sections!!.contains(sectionsAdapter.getItem(position))) {
            view?.isSelected = false
            getMSeatInfoViewModel().offerFilter?.sections?.remove(sectionsAdapter.getItem(position))
            sectionsAdapter.setSelectedSectionsList(getMSeatInfoViewModel().offerFilter?.sections!!)
            Log.d(
                TAG,
                "Sections Filter removed: ${getMSeatInfoViewModel().offerFilter?.sections!!}"
            )
        } else {
            view?.isSelected = true
            getMSeatInfoViewModel().offerFilter?.sections!!.add(sectionsAdapter.getItem(position))
            sectionsAdapter.setSelectedSectionsList(getMSeatInfoViewModel().offerFilter?.sections!!)
            Log.d(
                TAG,
                "Sections Filter added: ${getMSeatInfoViewModel().offerFilter?.sections!!}"
            )
        }
    }


    // Appends the distinct sections of the offers, sorted, to [sections] and returns that list
    private fun obtainSectionFromFilterResponse(offers: ArrayList<Offer>): ArrayList<String> {
        // ArraySet keeps one entry per section within a single response, and sorting gives a
        // stable order.
        val distinctSections = ArraySet<String>()
        offers.forEach { distinctSections.add(it.metadata.section) }
        sections.addAll(distinctSections.sorted())
        return sections
    }


    /**
     * Checks the radio button that matches the given sort type.
     */
    private fun setSortByFilter(sortType: SortType) {
        sortByRadioGroup = mOffersFilterLayout.findViewById(R.id.filter_sort_radio_group)
        sortByRadioGroup!!.check(SortType.fromType(sortType))
    }

}
