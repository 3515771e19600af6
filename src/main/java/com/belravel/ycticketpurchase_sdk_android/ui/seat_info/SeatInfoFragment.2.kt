package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.utils.dpTopx

class SeatInfoFragment : BaseYCTicketPurchaseFragment(), SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {

    internal val TAG = this::class.java.simpleName
    private lateinit var rootView: View

    private lateinit var loaderImageView: ImageView
    private lateinit var mEventInfoLayout: ConstraintLayout
    internal lateinit var mOneClickOfferLayout: ConstraintLayout
    internal lateinit var mSeatInfoImageView: ImageView
    internal lateinit var mSeatInfoBackgroundImageView: ImageView
    internal lateinit var mSeatInfoFrontImageView: ImageView
    private lateinit var mFilteredOffersLayout: ConstraintLayout
    private lateinit var mOffersFilterLayout: ScrollView
    internal lateinit var mSelectedFilteredOfferLayout: ConstraintLayout
    private lateinit var mInfoModalLayout: ConstraintLayout
    private lateinit var mExtraInfoModalLayout: ConstraintLayout
    internal lateinit var mPaymentOptionsLayout: ScrollView
    internal lateinit var mOverlayView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_seat_info, container, false)
        mEventInfoLayout = rootView.findViewById(R.id.event_info)
        mOneClickOfferLayout = rootView.findViewById(R.id.one_click_offer_modal)
        mSeatInfoImageView = rootView.findViewById(R.id.seat_info_image_view)
        mSeatInfoBackgroundImageView = rootView.findViewById(R.id.seat_info_seating_background_image_view)
        mSeatInfoFrontImageView = rootView.findViewById(R.id.seat_info_seating_front_image_view)
        mFilteredOffersLayout = rootView.findViewById(R.id.filtered_offers_modal)
        mOffersFilterLayout = rootView.findViewById(R.id.offers_filter_modal)
        mSelectedFilteredOfferLayout = rootView.findViewById(R.id.selected_filtered_offer_layout)
        mInfoModalLayout = rootView.findViewById(R.id.event_info_modal)
        mExtraInfoModalLayout = rootView.findViewById(R.id.event_info_extra_modal)
        mPaymentOptionsLayout = rootView.findViewById(R.id.payment_options_modal_layout)
        mOverlayView = rootView.findViewById(R.id.dark_overlay)
        loaderImageView = rootView.findViewById(R.id.loader_icon)
        return rootView
    }

    fun callBackAfterConfigIsLoaded() {
        Log.v(TAG, "callBackAfterConfigIsLoaded being executed.")
        displayPaymentOptions()
        mSeatInfoViewModel.requestPaymentMethods()
        // CurrentEventState.configInfo and its yCWalletServiceId must both be set before this
        // runs, or the !! throws a NullPointerException.
        mSeatInfoViewModel.requestYCWalletPaymentMethods(CurrentEventState.configInfo?.yCWalletServiceId!!)
        mSeatInfoViewModel.isGooglePaySupported(
            activity as AppCompatActivity,
            CurrentEventState.configInfo?.yCWalletServiceId!!
        )
    }

    override fun onResume() {
        super.onResume()
        displayOneClickOffer()
        displayEventInfo()
        filteredOffersResponseHandler()
        // Payment options need the loaded config. If it is not there yet,
        // callBackAfterConfigIsLoaded shows them once it arrives.
        if (CurrentEventState.configInfo != null)
            displayPaymentOptions()

        // The seating chart is redrawn each time seatingChart emits.
        mSeatInfoViewModel.seatingChart.observe(this, {
            loadSeatingChartForOneClickOffer()
        })

        Glide.with(this)
            .load(R.drawable.loader_icon)
            .into(loaderImageView)

        mSeatInfoViewModel.displayReceivedAPIError.observe(this, {
            // The request has ended with an error, so the loading animation is hidden before the
            // alert.
            loaderImageView.visibility = View.GONE
            // The server's title and message are used only when both are present. Otherwise
            // generic text is shown.
            if (it.mTitle != null && it.mMessage != null) {
                displayAlertDialog(it.mTitle!!, it.mMessage!!)
            } else {
                displayAlertDialog("Error", "An Error has occurred. Please try again later.")
            }
        })
        mSeatInfoViewModel.ssoErrorResponse.observe(this, { })
        mSeatInfoViewModel.paymentSSOErrorResponse.observe(this, {
            // The sign-in prompt fires only while signInUserOnPaymentMethodLaunch is set. The flag
            // is cleared after the callback so later errors do not prompt again.
            if (signInUserOnPaymentMethodLaunch) {
                // This is set even when no feature id follows, so payment methods are refreshed
                // after any sign-in.
                refreshPaymentMethodsAfterSignIn = true
                val featureId = it?.parameters?.ssoFeatureRequired?.featureId
                // Without a feature id no sign-in is requested and the launch flag stays set, so a
                // later error can still trigger it.
                if (featureId != null) {
                    Log.v("DataManager", "inside SSO_FEATURE_REQUIRED, feature available")
                    YCTicketPurchaseSDK.callBackToSignInUser(
                        it.parameters?.ssoFeatureRequired?.featureId!!, null
                    )
                    signInUserOnPaymentMethodLaunch = false
                }
            }
        })

        // Tapping the seating chart toggles it between raised and flat
        mSeatInfoBackgroundImageView.setOnClickListener {
            if (mSeatInfoBackgroundImageView.elevation > 0.dpTopx) {
                mSeatInfoBackgroundImageView.elevation = 0.dpTopx
                mSeatInfoFrontImageView.elevation = 0.dpTopx
            } else {
                // Elevation is in pixels, so 10 dp is converted first. Both layers change together
                // to keep the front image stacked with the background.
                mSeatInfoBackgroundImageView.elevation = 10.dpTopx
                mSeatInfoFrontImageView.elevation = 10.dpTopx
            }
        }
    }

    fun displayEventInfo() {
        mSeatInfoViewModel.eventInfoResponse.observe(this, { eventInfo ->
            mEventInfoLayout.findViewById<View>(R.id.event_info_color_strip)
                .setBackgroundColor(YCTicketPurchaseSDK.mSecondaryColor)
            mEventInfoLayout.findViewById<TextView>(R.id.event_info_day_text_view).text =
                eventInfo.event.day
            mEventInfoLayout.findViewById<TextView>(R.id.event_info_month_text_view).text =
                eventInfo.event.month
            mEventInfoLayout.findViewById<TextView>(R.id.event_info_time_text_view).text =
                eventInfo.event.time
            mEventInfoLayout.findViewById<TextView>(R.id.event_info_away_team_title).text =
                eventInfo.event.eventDescription

            // Logos load only when both URLs exist, so one team's logo never appears alone. The
            // away logo goes to team one and the home logo to team two.
            if (eventInfo.event.homeLogoUrl != null && eventInfo.event.awayLogoUrl != null) {
                UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                    .loadUrlIntoImageView(
                        requireContext(), eventInfo.event.awayLogoUrl.toString(),
                        mEventInfoLayout.findViewById(R.id.event_info_team_one_logo)
                    )
                UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                    .loadUrlIntoImageView(
                        requireContext(), eventInfo.event.homeLogoUrl.toString(),
                        mEventInfoLayout.findViewById(R.id.event_info_team_two_logo)
                    )
            }
            displayEventInfoModal(eventInfo)


        })
    }

}
