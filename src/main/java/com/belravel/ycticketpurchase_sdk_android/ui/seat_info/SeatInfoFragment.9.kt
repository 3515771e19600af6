package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.CheckoutFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldSpecificTicketsRequest

class SeatInfoFragment : BaseYCTicketPurchaseFragment(),
    SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {

    /**
     * Must be assigned before either method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSelectedFilteredOfferLayout: ConstraintLayout

    companion object {
        fun newInstance(): SeatInfoFragment = SeatInfoFragment()
    }

    /**
     * Sets up the confirm button of the selected filtered offer: a regular offer
     * holds its tickets, an alternate offer goes straight to checkout.
     * Also observes the response of the hold request.
     */
    fun manageFilteredOfferHoldRequest() {
        mSelectedFilteredOfferLayout.findViewById<Button>(R.id.offer_confirm_tickets_button).setOnClickListener {
            // IF OFFER IS NOT ALTERNATE, EXECUTE HOLD SPECIFIC TICKETS REQUEST
            if (!mSeatInfoViewModel.isAlternateOffer) {
                // A null token makes the click do nothing, so no hold request goes out without an
                // offer token.
                if (mSeatInfoViewModel.filteredOfferToken != null) {
                    mSeatInfoViewModel.holdSpecificTicketsRequest(
                        HoldSpecificTicketsRequest(
                            CurrentEventState.eventId,
                            mSeatInfoViewModel.filteredOfferToken!!
                        )
                    )
                }
                // Returning here keeps a regular offer from falling through to checkout.
                return@setOnClickListener
            }

            // IF OFFER IS ALTERNATE AND TOKEN IS NOT NULL OR EMPTY, PROCEED TO CHECKOUT
            if (!mSeatInfoViewModel.filteredOfferToken.isNullOrEmpty()) {
                // The flag is cleared before leaving, so the next confirm click on this shared
                // view model takes the hold path.
                mSeatInfoViewModel.isAlternateOffer = false
                val checkoutFragment = CheckoutFragment.newInstance(
                    token = mSeatInfoViewModel.filteredOfferToken!!,
                    paymentCardTokenId = mSeatInfoViewModel.selectedPaymentMethod.value?.cardTokenId,
                    paymentCardNumber = mSeatInfoViewModel.selectedPaymentMethod.value?.cardTextString,
                    paymentCardImage = mSeatInfoViewModel.selectedPaymentMethod.value?.cardImageUrl,
                    ycOrderBackendService = mSeatInfoViewModel.selectedPaymentMethod.value?.backendService,
                    homeLogoUrl = mSeatInfoViewModel.eventInfoResponse.value?.event?.homeLogoUrl,
                )

                // Adding rather than replacing keeps this fragment under checkout, and the back
                // stack entry lets Back return here.
                parentFragmentManager.beginTransaction()
                    .add(R.id.launch_yc_ticket_purchase_container, checkoutFragment)
                    .addToBackStack(CheckoutFragment::class.java.name)
                    .commit()
            }
        }

        // Each call registers another observer with this fragment as lifecycle owner, so call this
        // once per view setup.
        mSeatInfoViewModel.holdSpecificTicketsResponse.observe(this, HoldSpecificTicketsObserver(this))
    }

    /**
     * Shows the last four digits of the selected payment card and
     * loads the card's image into the selected filtered offer layout.
     */
    private fun displayCardInfoSpecific(cardNumber: String?, cardImageUrl: String?) {
        if (cardNumber != null) {
            // For "xxxx1234" this shows "1234"; a string shorter than four is shown whole. A null
            // number leaves the old text in place.
            mSelectedFilteredOfferLayout.findViewById<TextView>(R.id.offer_payment_card_number).text =
                cardNumber.takeLast(4)
        }

        cardImageUrl?.let {
            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.PICASSO).loadUrlIntoImageView(
                requireContext(),
                cardImageUrl,
                mSelectedFilteredOfferLayout.findViewById(R.id.offer_payment_processor_image)
            )
        }
    }

}
