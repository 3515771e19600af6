package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsAction
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionMinorType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.CheckoutFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.OffersFilter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp
import com.belravel.ycticketpurchase_sdk_android.utils.startRotationAnimation
import com.belravel.ycticketpurchase_sdk_android.utils.stopRotationAnimation
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldOneClickTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.FilteredOffersResponse
import java.util.ArrayList

class SeatInfoFragment : BaseYCTicketPurchaseFragment(), SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {
    private lateinit var loaderImageView: ImageView
    private lateinit var mOneClickOfferLayout: ConstraintLayout

    companion object {
        fun newInstance() = SeatInfoFragment()
    }

    private fun filter() {
        val offerFilterButtonView: LinearLayout? =
            mOneClickOfferLayout.findViewById(R.id.offer_filter_button_view)

        // If the layout has no filter button, no listener is attached.
        offerFilterButtonView?.setOnClickListener {
            val requestBody = FilteredOffersRequest(
                eventId = CurrentEventState.eventId,
                seats = mSeatInfoViewModel.oneClickOfferCount.value!!
            )

            onFilterButtonClick(requestBody)
        }
    }

    private fun manageOneClickOfferHoldRequest() {
        mOneClickOfferLayout.findViewById<Button>(R.id.offer_confirm_tickets_button).setOnClickListener {
            // All three checks must pass before either branch runs. A null response, null offers
            // or an empty first token ignores the click.
            if (mSeatInfoViewModel.oneClickOfferResponse.value != null &&
                mSeatInfoViewModel.oneClickOfferResponse.value!!.offers != null &&
                mSeatInfoViewModel.oneClickOfferResponse.value!!.offers!![0].offerToken.isNotEmpty()
            ) {
                // Non-alternate offers are held first, and checkout opens from the hold-response
                // observer below. Alternate offers skip the hold and open checkout directly. With
                // a null token, the click does nothing.
                if (!mSeatInfoViewModel.isAlternateOneClickOffer) {
                    if (mSeatInfoViewModel.oneClickOfferToken != null) {
                        val holdRequest = HoldOneClickTicketsRequest(
                            CurrentEventState.eventId,
                            mSeatInfoViewModel.oneClickOfferToken!!
                        )
                        mSeatInfoViewModel.holdOneClickOffer(holdRequest)

                        // Page details: seat count | section | total
                        YCPurchaseAnalyticsManager.performAction(
                            YCPurchaseAnalyticsAction(
                                YCPurchaseAnalyticsActionType.BUTTON_CLICK,
                                YCPurchaseAnalyticsActionMinorType.CONFIRM_TICKETS
                            ),
                            YCPurchaseAnalyticsPage(
                                type = YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS,
                                pageDetails = "${mSeatInfoViewModel.oneClickOfferResponse.value!!.offers!![0].metaData.seatCount}|" +
                                        "${mSeatInfoViewModel.oneClickOfferResponse.value!!.offers!![0].metaData.section}|" +
                                        "${mSeatInfoViewModel.oneClickOfferResponse.value!!.offers!![0].metaData.total}"
                            )
                        )
                    }
                } else if (mSeatInfoViewModel.oneClickOfferToken != null) {
                    // Cleared before navigating, so the next confirm goes through the hold path
                    // again.
                    mSeatInfoViewModel.isAlternateOneClickOffer = false

                    val checkoutFragment = CheckoutFragment.newInstance(
                        mSeatInfoViewModel.oneClickOfferToken!!,
                        mSeatInfoViewModel.selectedPaymentMethod.value?.cardTokenId,
                        mSeatInfoViewModel.selectedPaymentMethod.value?.cardTextString,
                        mSeatInfoViewModel.selectedPaymentMethod.value?.cardImageUrl,
                        mSeatInfoViewModel.selectedPaymentMethod.value?.backendService,
                        mSeatInfoViewModel.eventInfoResponse.value?.event?.homeLogoUrl
                    )

                    // add keeps this fragment underneath checkout, and the named back-stack entry
                    // returns to it on back.
                    parentFragmentManager.beginTransaction()
                        .add(R.id.launch_yc_ticket_purchase_container, checkoutFragment)
                        .addToBackStack(CheckoutFragment::class.java.name)
                        .commit()
                }
            }
        }

        // Any emission opens checkout, not only the first. The callback stops if the token has
        // since been cleared.
        mSeatInfoViewModel.holdOneClickTicketResponse.observe(this) {
            // Once the tickets are held, continue to checkout
            val offerToken = mSeatInfoViewModel.oneClickOfferToken ?: return@observe

            val checkoutFragment = CheckoutFragment.newInstance(
                offerToken,
                mSeatInfoViewModel.selectedPaymentMethod.value?.cardTokenId,
                mSeatInfoViewModel.selectedPaymentMethod.value?.cardTextString,
                mSeatInfoViewModel.selectedPaymentMethod.value?.cardImageUrl,
                mSeatInfoViewModel.selectedPaymentMethod.value?.backendService,
                mSeatInfoViewModel.eventInfoResponse.value?.event?.homeLogoUrl
            )

            parentFragmentManager.beginTransaction()
                .add(R.id.launch_yc_ticket_purchase_container, checkoutFragment)
                .addToBackStack(CheckoutFragment::class.java.name)
                .commit()
        }
    }

    private fun refresh() {
        mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_refresh_button).setOnClickListener {
            mSeatInfoViewModel.refreshInProgress.value = true
        }

        // The fetch starts here, not in the click listener. Setting refreshInProgress to true from
        // anywhere starts the spinner and requests a new offer. Only a false value stops the
        // rotation.
        mSeatInfoViewModel.refreshInProgress.observe(this) {
            if (it) {
                mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_refresh_button)
                    .startRotationAnimation()
                mSeatInfoViewModel.requestOneClickOfferInfo()
            } else {
                mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_refresh_button)
                    .stopRotationAnimation()
            }

        }
    }

    fun onFilterButtonClick(filteredOfferRequest: FilteredOffersRequest) {
        // Each time the modal opens, the filter restarts with no sections selected.
        mSeatInfoViewModel.offerFilter = OffersFilter(
            sectionsFilter = ArrayList()
        )

        populateFilterModal(filteredOfferRequest)

        YCPurchaseAnalyticsManager.viewPage(
            YCPurchaseAnalyticsPage(
                type = YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_FILTER,
                pageDetails = CurrentEventState.eventId
            ),
            null
        )
    }

    private fun populateFilterModal(filteredOfferRequest: FilteredOffersRequest) {
        // Stays visible until filteredOffersResponse emits; the observer below hides it.
        loaderImageView.visibility = View.VISIBLE
        mSeatInfoViewModel.requestFilteredOffersInfo(filteredOfferRequest)
        // Runs right away, before the filtered offers arrive. The other filter controls are built
        // only in the response observer.
        seatCountFilter()
    }

    private fun filteredOffersResponseHandler() {
        mSeatInfoViewModel.filteredOffersResponse.observe(this) {
            loaderImageView.visibility = View.GONE

            // The modal slides up only after a response arrives, so a request that never returns
            // leaves the loader showing.
            mOffersFilterLayout.slideUp()
            mOverlayView.visibility = View.VISIBLE

            sectionsFilter(it)
            // The price range control needs offers. Sections, sort, accessibility, cancel and
            // apply are set up even when offers is null.
            if (it.offers != null) {
                priceRangeFilter(it)
            }
            sortByFilter()
            accessibilityFilter()
            onCancelClick()
            applyFilter()
        }
    }
}
