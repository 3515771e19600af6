package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldOneClickTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.OneClickOfferRequest
import kotlin.text.equals
import kotlin.text.takeLast

internal class SeatInfoFragment : BaseYCTicketPurchaseFragment(), SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {

    private lateinit var mOneClickOfferLayout: ConstraintLayout
    private lateinit var mSeatInfoBackgroundImageView: ImageView
    private lateinit var mSeatInfoFrontImageView: ImageView

    private var oneClickOfferOfferSeatingChartBGView: ImageView? = null
    private var oneClickOfferOfferSeatingChartFrontView: ImageView? = null

    var ticketOfferAvailableLayout : TextView? = null

    // OneClick Offer Layout
    fun displayOneClickOffer() {
        mOneClickOfferLayout.findViewById<Button>(R.id.offer_confirm_tickets_button)?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor,
            PorterDuff.Mode.SRC_ATOP
        )
        // The count starts at 2 every time this runs. It is set before counterHandler registers
        // its observer, so the count text shows 2 as soon as it is observed.
        mSeatInfoViewModel.oneClickOfferCount.value = 2
        mSeatInfoViewModel.oneClickOfferResponse.observe(this, DisplayOneClickOfferObserver(this))
        mSeatInfoViewModel.displayOneClickAPIError.observe(this,
            Observer<YCPurchaseAPIError> {
                // The offer layout slides up on error too, so the error text is visible. A null
                // message falls back to a fixed sentence.
                mOneClickOfferLayout.slideUp()
                it.mMessage?.let {
                    showErrorLayoutInOneClickOffer(true)
                    ticketOfferAvailableLayout = mOneClickOfferLayout.findViewById(R.id.ticket_offer_unavailable_section)
                    ticketOfferAvailableLayout?.text = it
                }?: run {
                    showErrorLayoutInOneClickOffer(true)
                    ticketOfferAvailableLayout = mOneClickOfferLayout.findViewById(R.id.ticket_offer_unavailable_section)
                    ticketOfferAvailableLayout?.text = "An Error has occurred. Please try again later."
                }

            }
        )
        counterHandler()
        filter()
        manageOneClickOfferHoldRequest()
        refresh()
    }

    internal fun showErrorLayoutInOneClickOffer(visibility: Boolean) {
        // The offer section and the unavailable text are shown one at a time. Each branch hides
        // one and shows the other.
        if(visibility) {
            val constraintLayout = mOneClickOfferLayout.findViewById<View>(R.id.ticket_offer_section) as ConstraintLayout
            constraintLayout.visibility = View.GONE
            val textViewLayout = mOneClickOfferLayout.findViewById<View>(R.id.ticket_offer_unavailable_section) as TextView
            textViewLayout.visibility = View.VISIBLE
        }
        else{
            val textViewLayout = mOneClickOfferLayout.findViewById<View>(R.id.ticket_offer_unavailable_section) as TextView
            textViewLayout.visibility = View.GONE
            val constraintLayout = mOneClickOfferLayout.findViewById<View>(R.id.ticket_offer_section) as ConstraintLayout
            constraintLayout.visibility = View.VISIBLE
        }
    }

    fun callBackToLaunchOneClick() {
        // oneClickOfferToken must already be set by an offer response, otherwise `!!` throws
        // before the hold is requested.
        val mHoldOneClickTicketsRequest = HoldOneClickTicketsRequest(
            CurrentEventState.eventId,
            mSeatInfoViewModel.oneClickOfferToken!!
        )
        mSeatInfoViewModel.holdOneClickOffer(mHoldOneClickTicketsRequest)
    }

    internal fun loadSeatingChartForOneClickOffer() {
        // Nothing loads until both the seating chart and the offer response have values.
        mSeatInfoViewModel.seatingChart.value?.let {
            mSeatInfoViewModel.oneClickOfferResponse.value?.let {
                // The same background URL is loaded into the offer chart and the main seat chart,
                // so both show one background.
                UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                    .loadUrlIntoImageView(
                        requireContext(),
                        mSeatInfoViewModel.seatingChart.value?.backgroundImageUrl!!,
                        oneClickOfferOfferSeatingChartBGView!!
                    )
                UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                    .loadUrlIntoImageView(
                        requireContext(),
                        mSeatInfoViewModel.seatingChart.value?.backgroundImageUrl!!,
                        mSeatInfoBackgroundImageView
                    )
                val sections = mSeatInfoViewModel.seatingChart.value?.sections!!
                sections.forEach { item ->
                    if (mSeatInfoViewModel.oneClickOfferResponse.value!!.offers.isNullOrEmpty()) return@forEach
                    // Only the first offer's section is matched, and the comparison ignores case.
                    // The matching section's available image goes into both front views.
                    if ((item.id.equals(mSeatInfoViewModel.oneClickOfferResponse.value?.offers!!.get(0).metaData.section, true))) {
                        UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                            .loadUrlIntoImageView(
                                requireContext(),
                                item.availableImageUrl!!,
                                oneClickOfferOfferSeatingChartFrontView!!
                            )
                        UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                            .loadUrlIntoImageView(
                                requireContext(),
                                item.availableImageUrl!!,
                                mSeatInfoFrontImageView
                            )
                    }
                }
            }

        }

    }

    private fun displayCardInfoOneClick(paymentCardNumber: String?, paymentCardImg: String?) {
        paymentCardNumber?.let {
            mOneClickOfferLayout.findViewById<TextView>(R.id.offer_payment_card_number).text =
                paymentCardNumber.takeLast(4)
        }
        paymentCardImg?.let {
            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.PICASSO)
                .loadUrlIntoImageView(
                    requireContext(),
                    paymentCardImg,
                    mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_payment_processor_image)
                )
        }
    }

    private fun counterHandler() {
        mSeatInfoViewModel.oneClickOfferCount.observe(this, Observer<Int> {
            mOneClickOfferLayout.findViewById<TextView>(R.id.offer_count_text_view)?.text = it.toString()
        })
        mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_increment_count_button)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (mSeatInfoViewModel.oneClickOfferCount.value!! < 8) {
                    mSeatInfoViewModel.oneClickOfferCount.value =
                        mSeatInfoViewModel.oneClickOfferCount.value?.inc()
                    // Each count change builds a new request using the count just written, so the
                    // offer is priced for the new quantity. For example, going from 2 to 3 sends a
                    // request with count 3 and the same section and price each.
                    val oneClickOfferIfo = OneClickOfferRequest(
                        CurrentEventState.eventId, mSeatInfoViewModel.oneClickOfferSection,
                        mSeatInfoViewModel.oneClickOfferCount.value,
                        mSeatInfoViewModel.oneClickOfferPriceEach
                    )
                    mSeatInfoViewModel.requestOneClickOfferInfo(oneClickOfferIfo)
                }
            }
        })
        mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_decrement_count_button)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (mSeatInfoViewModel.oneClickOfferCount.value!! > 1) {
                    mSeatInfoViewModel.oneClickOfferCount.value =
                        mSeatInfoViewModel.oneClickOfferCount.value?.dec()
                    val oneClickOfferIfo = OneClickOfferRequest(
                        CurrentEventState.eventId, mSeatInfoViewModel.oneClickOfferSection,
                        mSeatInfoViewModel.oneClickOfferCount.value,
                        mSeatInfoViewModel.oneClickOfferPriceEach
                    )
                    mSeatInfoViewModel.requestOneClickOfferInfo(oneClickOfferIfo)
                }
            }
        })
    }

}
