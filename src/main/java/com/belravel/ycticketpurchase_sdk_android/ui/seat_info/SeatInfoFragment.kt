/*
 * Drives a ticket purchase screen for one event. It shows the event details, a one-click offer
 * with a seat counter, a filter panel for browsing offers, the list of filtered offers and a
 * payment options panel. onCreate starts the config, event, seating chart and one-click offer
 * requests. The answers arrive as view model LiveData, which onCreateView, onResume and the
 * config-loaded callback observe to fill the views. Filter choices build up in
 * mSeatInfoViewModel.offerFilter and are applied locally to the last filtered offers response when
 * the apply button is pressed. A held offer or an alternate offer leads to a CheckoutFragment that
 * is added on top of this screen. The chosen payment card's token id is saved in shared
 * preferences and selected again when the card lists arrive.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.RadioGridGroup
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.view_models.seat_info.EventInfoViewModel
import com.belravel.ycticketpurchase_sdk_android.view_models.seat_info.FilteredOffersViewModel
import com.belravel.ycticketpurchase_sdk_android.view_models.seat_info.OneClickOfferViewModel
import com.belravel.ycticketpurchase_sdk_android.view_models.seat_info.SeatInfoModelView
import java.util.ArrayList
import kotlin.math.ceil
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.utils.dpTopx
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.widget.Button
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.utils.slideDown
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Event
import java.net.URLEncoder
import kotlin.text.split
import androidx.lifecycle.Observer
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldOneClickTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.OneClickOfferRequest
import kotlin.text.equals
import kotlin.text.takeLast
import android.widget.LinearLayout
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsAction
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionMinorType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionType
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.CheckoutFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.OffersFilter
import com.belravel.ycticketpurchase_sdk_android.utils.startRotationAnimation
import com.belravel.ycticketpurchase_sdk_android.utils.stopRotationAnimation
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.FilteredOffersResponse
import androidx.collection.ArraySet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SortType
import com.belravel.ycticketpurchase_sdk_android.utils.RecyclerViewEdgeDecorator
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import android.annotation.SuppressLint
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import hearsilent.discreteslider.DiscreteSlider
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldSpecificTicketsRequest
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.PaymentOptionsDropDownView
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.ConfigPaymentSource
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.util.OnActionCompleteListener

/**
 * The fragment is the click listener for both the sections adapter and the filtered offers
 * adapter, so taps in either list come back to the onItemClick and filteredOfferOnItemClick
 * methods below.
 */
class SeatInfoFragment : BaseYCTicketPurchaseFragment(),
        SectionsAdapter.ItemClickListener, FilteredOffersAdapter.ItemClickListener {


    companion object {
        /**
         * Takes no arguments. All state comes from the view models and CurrentEventState.
         */
        fun newInstance() = SeatInfoFragment()
    }

    /**
     * Scoped to this fragment through viewModels(). It is internal, so other classes in the module
     * that are handed this fragment can read its LiveData and flags.
     */
    internal val mSeatInfoViewModel: SeatInfoModelView by viewModels()

    private val mEventInfoViewModel: EventInfoViewModel by viewModels()

    private val mOneClickOfferModel: OneClickOfferViewModel by viewModels()

    private val mFilteredOfferViewModel: FilteredOffersViewModel by viewModels()

    /**
     * Backing list for obtainSectionFromFilterResponse. It is cleared and refilled in place, and
     * the same object is returned each time, so any holder of an earlier result sees its contents
     * replaced on the next call.
     */
    private val sections = ArrayList<String>()
    private lateinit var sectionsAdapter: SectionsAdapter
    private lateinit var mFilteredOffersAdapter: FilteredOffersAdapter

    private lateinit var rootView: View

    /**
     * Log tag, which is the runtime simple class name of this fragment.
     */
    internal val TAG = this::class.java.simpleName

    /**
     * Looked up again each time the filter panel is set up. It stays null until the first filtered
     * offers response, so cancelAndClearFilter skips the radio reset until then.
     */
    var sortByRadioGroup: RadioGridGroup? = null
    private lateinit var loaderImageView: ImageView
    private lateinit var mInfoModalLayout: ConstraintLayout
    private lateinit var mEventInfoLayout: ConstraintLayout
    private lateinit var mFilteredOffersLayout: ConstraintLayout
    private lateinit var mOffersFilterLayout: ScrollView
    /**
     * Internal because layout helpers outside this class are handed the fragment and fill this
     * layout for the tapped filtered offer.
     */
    internal lateinit var mSelectedFilteredOfferLayout: ConstraintLayout
    private lateinit var mExtraInfoModalLayout: ConstraintLayout
    internal lateinit var mPaymentOptionsLayout: ScrollView
    /**
     * Bottom sheet holding the one-click offer, its counter, filter button, refresh button and
     * confirm button.
     */
    internal lateinit var mOneClickOfferLayout: ConstraintLayout
    /**
     * Assigned only when a one-click API error arrives, and then shows that error's text.
     */
    var ticketOfferUnavailableTextView: TextView? = null

    /**
     * Dimming layer that is made VISIBLE whenever a modal slides up and INVISIBLE when one is
     * closed.
     */
    internal lateinit var mOverlayView: View


    /**
     * Holds every card option built for the ticketing and wallet dropdowns. It is cleared when the
     * panel is rebuilt and in onPause, so it only holds options for the panel currently on screen.
     */
    val populatedCardPaymentOptions = ArrayList<PaymentCardOption>()

    /**
     * The seating chart is drawn as a background image with a section image on top. The tap
     * listener in onResume raises and lowers both layers together.
     */
    internal lateinit var mSeatInfoFrontImageView: ImageView
    internal lateinit var mSeatInfoBackgroundImageView: ImageView
    internal lateinit var mSeatInfoImageView: ImageView
    var oneClickOfferSeatingImageView: ImageView? = null
    var oneClickOfferSeatingChartBGView: ImageView? = null
    var oneClickOfferSeatingChartFrontView: ImageView? = null

    /**
     * Fetched again in displayPaymentOptions and storePaymentCardId. It is null while the fragment
     * has no activity, and then the saved card id is neither read nor written.
     */
    var sharedPref: SharedPreferences? = null

    /**
     * Read by the payment SSO error observer in onResume. When it is true, that observer starts
     * sign-in and then resets it to false.
     */
    var signInUserOnPaymentMethodLaunch = false
    /**
     * Set to true by the payment SSO error observer as soon as a payment SSO error arrives while
     * sign-in on launch is requested.
     */
    var refreshPaymentMethodsAfterSignIn = false


    /**
     * The requests run once per fragment creation, not on every resume. Their results are held in
     * LiveData, so observers registered later in onResume still receive the latest value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is set before the requests below so that a config load finishing during
        // this call still finds it. It sits in shared state, so a later fragment overwrites it,
        // and the lambda keeps a reference to this fragment until onDestroy drops it (when no
        // later fragment has set its own).
        CurrentEventState.callBackAfterConfigLoaded = configLoadedCallback

        // The four requests are started without waiting on one another, and each result arrives
        // through its own LiveData.
        mSeatInfoViewModel.requestConfigInfo()
        mSeatInfoViewModel.requestEventInfo()
        mSeatInfoViewModel.requestSeatingChartConfig()
        mSeatInfoViewModel.requestOneClickOfferInfo()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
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
        // Observed once for the view, not once per tapped offer: a new observer would be handed
        // the last hold at once and open its checkout again.
        mSeatInfoViewModel.holdSpecificTicketsResponse.observe(viewLifecycleOwner, FilteredOfferHoldObserver(this))
        return rootView
    }

    /**
     * Runs through configLoadedCallback once the config is loaded. It builds the payment panel,
     * then asks for ticketing cards, wallet payment methods and Google Pay support. If the views
     * are not built yet, it posts itself to the main looper and retries until onCreateView has
     * run.
     */
    fun callBackAfterConfigIsLoaded() {
        // A config that arrives within onCreate (a fast answer) waits for the views of onCreateView.
        if (!::mPaymentOptionsLayout.isInitialized) { Handler(Looper.getMainLooper()).post { callBackAfterConfigIsLoaded() }; return }
        Log.v(TAG, "callBackAfterConfigIsLoaded being executed.")
        // The panel and its observers are built before the requests go out, so the dropdowns exist
        // when the card lists arrive.
        displayPaymentOptions()
        mSeatInfoViewModel.requestPaymentMethods()
        // CurrentEventState.configInfo and its YCWalletServiceId must both be set before this
        // runs, or the !! throws a NullPointerException.
        mSeatInfoViewModel.requestYCWalletPaymentMethods(CurrentEventState.configInfo?.YCWalletServiceId!!)
        // The Google Pay check needs the hosting activity, so the fragment must be attached to an
        // AppCompatActivity at this point or the cast throws.
        mSeatInfoViewModel.isGooglePaySupported(
            activity as AppCompatActivity,
            CurrentEventState.configInfo?.YCWalletServiceId!!
        )
    }

    /**
     * Observers registered here use the fragment itself as owner, so LiveData keeps them until the
     * fragment is destroyed, not until the next pause. Listeners are set again on every resume.
     */
    override fun onResume() {
        super.onResume()
        displayOneClickOffer()
        displayEventInfo()
        filteredOffersResponseHandler()
        // Without a config, the payment panel is built later by callBackAfterConfigIsLoaded. The
        // panel must be rebuilt here because onPause empties its container.
        if (CurrentEventState.configInfo != null)
            displayPaymentOptions()

        // loadSeatingChartForOneClickOffer does nothing until both the chart and the one-click
        // offer response are present.
        mSeatInfoViewModel.seatingChart.observe(this, {
            loadSeatingChartForOneClickOffer()
        })

        // Reloads the loader drawable into the spinner view on each resume. The view stays hidden
        // until a filter request makes it visible.
        Glide.with(this)
            .load(R.drawable.loader_icon)
            .into(loaderImageView)

        // Any API error also hides the loader, so a failed filter request does not leave the
        // spinner showing.
        mSeatInfoViewModel.displayReceivedAPIError.observe(this, {
            loaderImageView.visibility = View.GONE
            // The server's title and message are shown only when both are present. Otherwise both
            // are replaced by the generic text.
            if (it.mTitle != null && it.mMessage != null) {
                displayAlertDialog(it.mTitle!!, it.mMessage!!)
            } else {
                displayAlertDialog("Error", "An Error has occurred. Please try again later.")
            }
        })
        mSeatInfoViewModel.ssoErrorResponse.observe(this, SsoFeatureRequiredObserver)
        // Does nothing unless sign-in on launch was requested. The refresh flag is set before the
        // feature id is checked, so it becomes true even when no feature id comes back. The
        // sign-in flag is cleared only after sign-in has actually been called.
        mSeatInfoViewModel.paymentSSOErrorResponse.observe(this, {
            if (signInUserOnPaymentMethodLaunch) {
                refreshPaymentMethodsAfterSignIn = true
                val featureId = it?.parameters?.ssoFeatureRequired?.featureId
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
            // Any elevation above zero counts as raised. Both layers always get the same
            // elevation, so the front section image never falls behind the background.
            if (mSeatInfoBackgroundImageView.elevation > 0.dpTopx) {
                mSeatInfoBackgroundImageView.elevation = 0.dpTopx.toFloat()
                mSeatInfoFrontImageView.elevation = 0.dpTopx.toFloat()
            } else {
                mSeatInfoBackgroundImageView.elevation = 10.dpTopx.toFloat()
                mSeatInfoFrontImageView.elevation = 10.dpTopx.toFloat()
            }
        }
    }

    /**
     * Each eventInfoResponse emission refills the header strip, date, time, description and team
     * logos, then rebuilds the detail modal with the same event.
     */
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

            // Logos load only when both URLs are present. If either is missing, neither is loaded
            // and the image views keep whatever they showed before. The away logo goes into the
            // first slot and the home logo into the second.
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
            // The modal is rebuilt on every emission, so its texts and click listeners always
            // match the latest event.
            displayEventInfoModal(eventInfo)


        })
    }

    /**
     * Fills the event detail modal and wires up its share, directions, events link, extra info and
     * close actions.
     */
    fun displayEventInfoModal(event: Event) {
        mInfoModalLayout.findViewById<Button>(R.id.event_modal_done_button)?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor,
            PorterDuff.Mode.SRC_ATOP
        )

        // The header's info button logs a game info page view with the event id, then slides the
        // modal up over the overlay.
        mEventInfoLayout.findViewById<Button>(R.id.event_info_button).setOnClickListener {
            YCPurchaseAnalyticsManager.viewPage(
                YCPurchaseAnalyticsPage(YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_GAME_INFO, CurrentEventState.eventId),
                null
            )
            mInfoModalLayout.slideUp()
            mOverlayView.visibility = View.VISIBLE
        }

        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_away_team_text_view).text =
            event.event.eventDescription
        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_date_text_view).text =
            event.event.dateForEventInfoModal
        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_time_text_view).text =
            event.event.time

        // Joins description, date and time with " , ", for example "Home vs Away , Sat Jan 1 ,
        // 7:00 PM".
        val stringToSend = "${event.event.eventDescription} , ${event.event.dateForEventInfoModal} , ${event.event.time}"

        mInfoModalLayout.findViewById<ImageView>(R.id.event_modal_share_event_info_button)
            .setOnClickListener {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, stringToSend)
                    type = "text/plain"
                }

                // A chooser with a null title makes the user pick the app for every share. The
                // address share below sends its intent directly, without a chooser.
                val shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)

            }

        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_venue_text_view).text =
            event.event.venueName
        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_address_text_view).text =
            event.event.address
        // Venue name, a line break and a driving directions link whose destination is the
        // URL-encoded venue name, not the address. URLEncoder writes spaces as "+", so "Main
        // Arena" becomes "Main+Arena".
        val stringToShare =
            event.event.venueName + "\nhttp://maps.google.com/maps?&daddr=" + URLEncoder.encode(
                event.event.venueName,
                "utf-8"
            ) + "&travelmode=driving"
        mInfoModalLayout.findViewById<ImageView>(R.id.event_modal_share_event_address_button)
            .setOnClickListener {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, stringToShare)
                    type = "text/plain"
                }

                startActivity(sendIntent)
            }

        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_get_directions_button)
            .setOnClickListener {
                val location = event.event.address
                // Uses the geo URI form with a query, where the 0,0 coordinates are overridden by
                // the address search. Uri.encode writes spaces as "%20", so "1 Park St" becomes
                // "1%20Park%20St".
                val uri = "geo:0,0?q=" + Uri.encode(location)
                openMapsLink(uri)
            }

        if (event.event.venueLogoUrl != null) {
            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                .loadUrlIntoImageView(
                    requireContext(), event.event.venueLogoUrl.toString(),
                    mInfoModalLayout.findViewById(R.id.event_modal_address_icon) as ImageView
                )
        }

        mInfoModalLayout.findViewById<TextView>(R.id.offer_detailed_receipt_button)
            .setOnClickListener {
                // Works only once the config is loaded, and then eventsUrl must be non-null or the
                // !! throws.
                if (CurrentEventState.configInfo != null) {
                    launchAppDeepLink(CurrentEventState.configInfo?.eventsUrl!!)
                }
            }

        // The extra info block and its read-more modal are filled only when info, title and
        // message are all present. Otherwise the container is hidden and the extra modal's close
        // listener is left as it was.
        if (event.event.info != null && event.event.info?.title != null && event.event.info?.message != null) {
            mInfoModalLayout.findViewById<ConstraintLayout>(R.id.event_modal_extra_info_container).visibility =
                View.VISIBLE
            mInfoModalLayout.findViewById<TextView>(R.id.event_modal_extra_info_label).text =
                event.event.info?.title
            mInfoModalLayout.findViewById<TextView>(R.id.event_modal_extra_info_text_view).text =
                event.event.info?.message
            mInfoModalLayout.findViewById<TextView>(R.id.event_modal_extra_info_read_more_button)
                .setOnClickListener {
                    mExtraInfoModalLayout.slideUp()
                }

            // extra info modal
            mExtraInfoModalLayout.findViewById<TextView>(R.id.event_info_extra_modal_close_button)
                .setOnClickListener {
                    mExtraInfoModalLayout.slideDown()
                }
            mExtraInfoModalLayout.findViewById<TextView>(R.id.event_info_extra_modal_label).text =
                event.event.info?.title
            mExtraInfoModalLayout.findViewById<TextView>(R.id.event_info_extra_modal_text_view).text =
                event.event.info?.message

        } else {
            mInfoModalLayout.findViewById<ConstraintLayout>(R.id.event_modal_extra_info_container).visibility =
                View.GONE
        }

        // Event info modal close listener
        mInfoModalLayout.findViewById<TextView>(R.id.event_modal_cancel_view).setOnClickListener {
            mInfoModalLayout.slideDown()
            mOverlayView.visibility = View.INVISIBLE
        }

        mInfoModalLayout.findViewById<Button>(R.id.event_modal_done_button).setOnClickListener {
            mInfoModalLayout.slideDown()
            mOverlayView.visibility = View.INVISIBLE
        }
    }


    // OneClick Offer Layout
    fun displayOneClickOffer() {
        mOneClickOfferLayout.findViewById<Button>(R.id.offer_confirm_tickets_button)?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor,
            PorterDuff.Mode.SRC_ATOP
        )
        // The seat count goes back to 2 on every resume, before counterHandler observes it, so the
        // counter text shows 2 straight away.
        mSeatInfoViewModel.oneClickOfferCount.value = 2
        mSeatInfoViewModel.oneClickOfferResponse.observe(this, OneClickOfferObserver(this))
        // On an error the sheet still slides up, but the offer section is swapped for the
        // unavailable message. That message is the server's text when it has one, and the generic
        // error text otherwise.
        mSeatInfoViewModel.displayOneClickAPIError.observe(this,
            Observer<YCPurchaseAPIError> {
                mOneClickOfferLayout.slideUp()
                it.mMessage?.let {
                    showErrorLayoutInOneClickOffer(true)
                    ticketOfferUnavailableTextView = mOneClickOfferLayout.findViewById(R.id.ticket_offer_unavailable_section)
                    ticketOfferUnavailableTextView?.text = it
                }?: run {
                    showErrorLayoutInOneClickOffer(true)
                    ticketOfferUnavailableTextView = mOneClickOfferLayout.findViewById(R.id.ticket_offer_unavailable_section)
                    ticketOfferUnavailableTextView?.text = "An Error has occurred. Please try again later."
                }

            }
        )
        counterHandler()
        filter()
        manageOneClickOfferHoldRequest()
        refresh()
    }

    /**
     * true shows only the unavailable message and false shows only the offer section, so exactly
     * one of the two is visible after each call.
     */
    internal fun showErrorLayoutInOneClickOffer(visibility: Boolean) {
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

    /**
     * Holds the current one-click offer for the event. oneClickOfferToken must be set, or the !!
     * throws.
     */
    fun callBackToLaunchOneClick() {
        val mHoldOneClickTicketsRequest = HoldOneClickTicketsRequest(
            CurrentEventState.eventId,
            mSeatInfoViewModel.oneClickOfferToken!!
        )
        mSeatInfoViewModel.holdOneClickOffer(mHoldOneClickTicketsRequest)
    }

    /**
     * Needs both the seating chart and the one-click offer response. The chart background goes
     * into both the sheet's chart and the main chart. The section image of the first offer's
     * section goes into both front views. oneClickOfferSeatingChartBGView and
     * oneClickOfferSeatingChartFrontView must already be assigned, or the !! throws.
     */
    internal fun loadSeatingChartForOneClickOffer() {
        mSeatInfoViewModel.seatingChart.value?.let {
            mSeatInfoViewModel.oneClickOfferResponse.value?.let {
                UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                    .loadUrlIntoImageView(
                        requireContext(),
                        mSeatInfoViewModel.seatingChart.value?.backgroundImageUrl!!,
                        oneClickOfferSeatingChartBGView!!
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
                    // Section ids are compared ignoring case, so "a12" matches "A12".
                    if ((item.id.equals(mSeatInfoViewModel.oneClickOfferResponse.value?.offers!!.get(0).metaData.section, true))) {
                        UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                            .loadUrlIntoImageView(
                                requireContext(),
                                item.availableImageUrl!!,
                                oneClickOfferSeatingChartFrontView!!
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

    /**
     * Shows the last four characters of the card text, so "**** 1234" becomes "1234". Text shorter
     * than four characters is shown whole. The card image is loaded through the Picasso loader.
     */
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

    /**
     * Keeps the one-click seat count between 1 and 8. Each change fetches a new one-click offer
     * for the same section and price each, with the new count. For example, a count of 2 and a tap
     * on plus sends a request for 3 seats. At 8 the plus tap is ignored, and at 1 the minus tap is
     * ignored.
     */
    private fun counterHandler() {
        mSeatInfoViewModel.oneClickOfferCount.observe(this, Observer<Int> {
            mOneClickOfferLayout.findViewById<TextView>(R.id.offer_count_text_view)?.text = it.toString()
        })
        mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_increment_count_button)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // The count is never null here, because displayOneClickOffer sets it to 2 before
                // these listeners exist.
                if (mSeatInfoViewModel.oneClickOfferCount.value!! < 8) {
                    mSeatInfoViewModel.oneClickOfferCount.value =
                        mSeatInfoViewModel.oneClickOfferCount.value?.inc()
                    val oneClickOfferRequest = OneClickOfferRequest(
                        CurrentEventState.eventId, mSeatInfoViewModel.oneClickOfferSection,
                        mSeatInfoViewModel.oneClickOfferCount.value,
                        mSeatInfoViewModel.oneClickOfferPriceEach
                    )
                    mSeatInfoViewModel.requestOneClickOfferInfo(oneClickOfferRequest)
                }
            }
        })
        mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_decrement_count_button)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (mSeatInfoViewModel.oneClickOfferCount.value!! > 1) {
                    mSeatInfoViewModel.oneClickOfferCount.value =
                        mSeatInfoViewModel.oneClickOfferCount.value?.dec()
                    val oneClickOfferRequest = OneClickOfferRequest(
                        CurrentEventState.eventId, mSeatInfoViewModel.oneClickOfferSection,
                        mSeatInfoViewModel.oneClickOfferCount.value,
                        mSeatInfoViewModel.oneClickOfferPriceEach
                    )
                    mSeatInfoViewModel.requestOneClickOfferInfo(oneClickOfferRequest)
                }
            }
        })
    }


    /**
     * Opens the filter panel with the one-click sheet's current seat count as the requested count.
     */
    private fun filter() {
        val offerFilterButtonView: LinearLayout? =
            mOneClickOfferLayout.findViewById(R.id.offer_filter_button_view)

        offerFilterButtonView?.setOnClickListener {
            val requestBody = FilteredOffersRequest(
                eventId = CurrentEventState.eventId,
                count = mSeatInfoViewModel.oneClickOfferCount.value!!
            )

            onFilterButtonClick(requestBody)
        }
    }

    /**
     * Confirm needs an offer response whose first offer has a non-empty token. A regular offer is
     * held first and checkout follows from the hold observer. An alternate offer skips the hold
     * and opens checkout directly with the chosen card.
     */
    private fun manageOneClickOfferHoldRequest() {
        mOneClickOfferLayout.findViewById<Button>(R.id.offer_confirm_tickets_button).setOnClickListener {
            if (mSeatInfoViewModel.oneClickOfferResponse.value != null &&
                mSeatInfoViewModel.oneClickOfferResponse.value!!.offers != null &&
                mSeatInfoViewModel.oneClickOfferResponse.value!!.offers!![0].offerToken.isNotEmpty()
            ) {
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
                                pageType = YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS,
                                minor = "${mSeatInfoViewModel.oneClickOfferResponse.value!!.offers!![0].metaData.seatCount}|" +
                                        "${mSeatInfoViewModel.oneClickOfferResponse.value!!.offers!![0].metaData.section}|" +
                                        "${mSeatInfoViewModel.oneClickOfferResponse.value!!.offers!![0].metaData.total}"
                            )
                        )
                    }
                } else if (mSeatInfoViewModel.oneClickOfferToken != null) {
                    // The flag is cleared first, so the next confirm goes back to the hold path.
                    mSeatInfoViewModel.isAlternateOneClickOffer = false

                    // Passes the selected card's token, text, image and backend service, plus the
                    // home team logo. Each of these may be null when nothing is selected or loaded
                    // yet.
                    val checkoutFragment = CheckoutFragment.newInstance(
                        mSeatInfoViewModel.oneClickOfferToken!!,
                        mSeatInfoViewModel.selectedPaymentMethod.value?.cardTokenId,
                        mSeatInfoViewModel.selectedPaymentMethod.value?.cardTextString,
                        mSeatInfoViewModel.selectedPaymentMethod.value?.cardImageUrl,
                        mSeatInfoViewModel.selectedPaymentMethod.value?.backendService,
                        mSeatInfoViewModel.eventInfoResponse.value?.event?.homeLogoUrl
                    )

                    // add keeps this fragment underneath, and the back stack entry lets a back
                    // press return to it.
                    parentFragmentManager.beginTransaction()
                        .add(R.id.launch_yc_ticket_purchase_container, checkoutFragment)
                        .addToBackStack(CheckoutFragment::class.java.name)
                        .commit()
                }
            }
        }

        // A successful hold opens checkout; a failed one that carries an alternate offer asks the
        // user to review it (SeatInfoOneClickHoldObserver).
        mSeatInfoViewModel.holdOneClickTicketResponse.observe(this, SeatInfoOneClickHoldObserver(this))
    }

    /**
     * Tapping refresh sets refreshInProgress to true. The observer spins the icon and requests a
     * new one-click offer, and any false value stops the spin.
     */
    private fun refresh() {
        mOneClickOfferLayout.findViewById<ImageView>(R.id.offer_refresh_button).setOnClickListener {
            mSeatInfoViewModel.refreshInProgress.value = true
        }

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

    /**
     * Each opening starts from a fresh OffersFilter with no sections, so section choices from an
     * earlier opening are dropped.
     */
    fun onFilterButtonClick(filteredOfferRequest: FilteredOffersRequest) {
        mSeatInfoViewModel.offerFilter = OffersFilter(
            sections = ArrayList()
        )

        populateFilterModal(filteredOfferRequest)

        YCPurchaseAnalyticsManager.viewPage(
            YCPurchaseAnalyticsPage(
                pageType = YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_FILTER,
                minor = CurrentEventState.eventId
            ),
            null
        )
    }

    /**
     * The loader stays visible until the filtered offers observer hides it, or until an API error
     * does.
     */
    private fun populateFilterModal(filteredOfferRequest: FilteredOffersRequest) {
        loaderImageView.visibility = View.VISIBLE
        mSeatInfoViewModel.requestFilteredOffersInfo(filteredOfferRequest)
        seatCountFilter()
    }

    /**
     * Every filtered offers response reopens the filter panel and rebuilds its controls, including
     * responses caused by the seat count buttons.
     */
    private fun filteredOffersResponseHandler() {
        mSeatInfoViewModel.filteredOffersResponse.observe(this) {
            loaderImageView.visibility = View.GONE

            mOffersFilterLayout.slideUp()
            mOverlayView.visibility = View.VISIBLE

            sectionsFilter(it)
            // The price range control needs offers. Sections, sort, accessibility, cancel and
            // apply are set up even when offers is null or empty.
            if (!it.offers.isNullOrEmpty()) {
                priceRangeFilter(it)
            }
            sortByFilter()
            accessibilityFilter()
            onCancelClick()
            applyFilter()
        }
    }

    /**
     * filteredOffersSeatCount drives both the count text and offerFilter.seatCount, so the two
     * stay equal. Decrement reads the filter's copy and increment reads the LiveData value. The
     * count stays between 1 and 8, and every change requests offers again with the loader shown.
     */
    private fun seatCountFilter() {
        mSeatInfoViewModel.filteredOffersSeatCount.observe(this, Observer<Int> {
            mOffersFilterLayout.findViewById<TextView>(R.id.filter_count_text_view)?.text =
                it.toString()
            mSeatInfoViewModel.offerFilter?.seatCount = it
        })

        mOffersFilterLayout.findViewById<ImageView>(R.id.filter_decrement_count_button)
            ?.setOnClickListener {
                val currentSeatCount = mSeatInfoViewModel.offerFilter?.seatCount
                if (currentSeatCount!! > 1) {
                    mSeatInfoViewModel.filteredOffersSeatCount.value =
                        mSeatInfoViewModel.filteredOffersSeatCount.value?.minus(1)
                    val filteredOffersRequest = FilteredOffersRequest(
                        CurrentEventState.eventId,
                        mSeatInfoViewModel.filteredOffersSeatCount.value!!
                    )
                    // Show loader
                    loaderImageView.visibility = View.VISIBLE
                    mSeatInfoViewModel.requestFilteredOffersInfo(filteredOffersRequest)
                }
            }
        mOffersFilterLayout.findViewById<ImageView>(R.id.filter_increment_count_button)
            ?.setOnClickListener {
                val currentSeatCount = mSeatInfoViewModel.filteredOffersSeatCount.value!!
                if (currentSeatCount < 8) {
                    mSeatInfoViewModel.filteredOffersSeatCount.value =
                        mSeatInfoViewModel.filteredOffersSeatCount.value?.plus(1)
                    val filteredOffersRequest = FilteredOffersRequest(
                        CurrentEventState.eventId,
                        mSeatInfoViewModel.filteredOffersSeatCount.value!!
                    )
                    // Show loader
                    loaderImageView.visibility = View.VISIBLE
                    mSeatInfoViewModel.requestFilteredOffersInfo(filteredOffersRequest)
                }
            }
    }


    /**
     * Shows the distinct sections of the response in a horizontal list and marks those already in
     * offerFilter.sections. offerFilter must be set, which onFilterButtonClick does before any
     * request.
     */
    private fun sectionsFilter(it: FilteredOffersResponse) {
        mOffersFilterLayout.findViewById<RecyclerView>(R.id.filter_section_recycler_view)!!.apply {
            val customLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            layoutManager = customLayoutManager
            sectionsAdapter = SectionsAdapter(obtainSectionFromFilterResponse(it.offers ?: ArrayList()))
            sectionsAdapter.setSelectedSectionsList(mSeatInfoViewModel.offerFilter?.sections!!)
            sectionsAdapter.itemClickListener = this@SeatInfoFragment
            adapter = sectionsAdapter
            // Only the first decoration is removed. This method adds exactly one each time, so
            // repeated responses do not stack padding.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            val sectionDecorator = RecyclerViewEdgeDecorator(10.dpTopx, 24.dpTopx)
            addItemDecoration(sectionDecorator)

            // The button toggles between states. If any section is selected, all are cleared.
            // Otherwise every section of the last response is selected. For example, with A and B
            // selected, a tap leaves none, and a second tap selects A and B again.
            mOffersFilterLayout.findViewById<TextView>(R.id.filter_clear_select_all_view)
                ?.apply {
                    setOnClickListener {
                        if (mSeatInfoViewModel.offerFilter?.sections != null && mSeatInfoViewModel.offerFilter?.sections!!.isNotEmpty()) {
                            mSeatInfoViewModel.offerFilter?.sections!!.clear()
                            text = this@SeatInfoFragment.resources.getString(R.string.ycpurchasesdk_filter_select_all_button)
                        } else {
                            mSeatInfoViewModel.offerFilter?.sections!!.addAll(
                                obtainSectionFromFilterResponse(
                                    mSeatInfoViewModel.filteredOffersResponse.value?.offers ?: ArrayList()
                                )
                            )
                            text = this@SeatInfoFragment.resources.getString(R.string.ycpurchasesdk_filter_clear_all_button)
                        }
                        sectionsAdapter.setSelectedSectionsList(mSeatInfoViewModel.offerFilter?.sections!!)
                        sectionsAdapter.notifyDataSetChanged()
                    }
                }
        }
    }

    /**
     * Toggles the tapped section in the filter and mirrors the result on the tapped view's
     * selected state and in the adapter.
     */
    override fun onItemClick(view: View, position: Int) {
        if (mSeatInfoViewModel.offerFilter?.sections!!.contains(sectionsAdapter.getItem(position))) {
            view.isSelected = false
            mSeatInfoViewModel.offerFilter?.sections?.remove(sectionsAdapter.getItem(position))
            sectionsAdapter.setSelectedSectionsList(mSeatInfoViewModel.offerFilter?.sections!!)
            Log.d(
                TAG,
                "Sections Filter removed: ${mSeatInfoViewModel.offerFilter?.sections!!}"
            )
        } else {
            view.isSelected = true
            mSeatInfoViewModel.offerFilter?.sections!!.add(sectionsAdapter.getItem(position))
            sectionsAdapter.setSelectedSectionsList(mSeatInfoViewModel.offerFilter?.sections!!)
            Log.d(
                TAG,
                "Sections Filter added: ${mSeatInfoViewModel.offerFilter?.sections!!}"
            )
        }
    }


    // Replaces [sections] with the distinct sections of the offers, sorted, and returns that list
    private fun obtainSectionFromFilterResponse(offers: ArrayList<Offer>): ArrayList<String> {
        // ArraySet drops repeated sections, and sorted() uses plain string order. Offers in
        // sections "B", "A", "B" give ["A", "B"], and "10" sorts before "9".
        val distinctSections = ArraySet<String>()
        offers.forEach { distinctSections.add(it.metadata.section) }
        sections.clear()
        sections.addAll(distinctSections.sorted())
        return sections
    }


    /**
     * Checks the radio button that SortType.fromType gives for the type.
     */
    private fun setSortByFilter(sortType: SortType) {
        sortByRadioGroup = mOffersFilterLayout.findViewById(R.id.filter_sort_radio_group)
        sortByRadioGroup!!.check(SortType.fromType(sortType))
    }


    //region Filter Actions
    private fun sortByFilter(){
        sortByRadioGroup = mOffersFilterLayout.findViewById<RadioGridGroup>(R.id.filter_sort_radio_group)
        sortByRadioGroup!!.setOnCheckedChangeListener(object : RadioGridGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGridGroup?, checkedId: Int) {
                mSeatInfoViewModel.offerFilter?.sortOption = SortType.fromId(sortByRadioGroup?.getCheckedCheckableImageButtonId()!!)
            }
        })
        setSortByFilter(mSeatInfoViewModel.offerFilter?.sortOption!!)
    }

    /**
     * The switch's on or off state is copied into offerFilter.accessibility on every change. The
     * switch itself is not reset when the panel reopens.
     */
    private fun accessibilityFilter() {
        mOffersFilterLayout.findViewById<SwitchCompat>(R.id.filter_accessibility_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                mSeatInfoViewModel.offerFilter?.accessibility = isChecked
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
     * Clears the radio group and each sort button, closes the panel, empties the chosen sections
     * and returns the sort to LOWEST_PRICE. The price range and the accessibility flag are left as
     * they are.
     */
    private fun cancelAndClearFilter() {
        //cancel/clear local actions
        sortByRadioGroup?.also {
            it.clearCheck()
            it.findViewById<RadioButton>(R.id.filter_sort_button_one)?.setChecked(false)
            it.findViewById<RadioButton>(R.id.filter_sort_button_two)?.setChecked(false)
            it.findViewById<RadioButton>(R.id.filter_sort_button_three)?.setChecked(false)
            it.findViewById<RadioButton>(R.id.filter_sort_button_four)?.setChecked(false)
        }
        mOffersFilterLayout.slideDown()
        mOverlayView.visibility = View.INVISIBLE
        mSeatInfoViewModel.offerFilter?.sections?.clear()
        mSeatInfoViewModel.offerFilter?.sortOption = SortType.LOWEST_PRICE
    }
    //endregion Filter Actions

    //region Filter Fetch Offer Callback
    @SuppressLint("SetTextI18n")
    private fun priceRangeFilter(response: FilteredOffersResponse){
        val (minPrice, maxPrice) = obtainPriceMinMaxFromFilterResponse(response.offers!!)
        Log.v(TAG, "minPrice: $minPrice, maxPrice:  $maxPrice")

        mOffersFilterLayout.findViewById<DiscreteSlider>(R.id.price_range_slider).also { discreteSlider ->
            discreteSlider?.setMode(1)
            discreteSlider?.setClickable(true)
            discreteSlider?.trackWidth = 5.dpTopx.toFloat()
            discreteSlider?.trackColor = YCTicketPurchaseSDK.mSecondaryColor
            discreteSlider?.inactiveTrackColor = ContextCompat.getColor(
                requireContext(),
                R.color.ycpurchasesdk_price_range_slider_inactive_track_color
            )
            discreteSlider?.thumbRadius = 5.dpTopx.toFloat()
            discreteSlider?.thumbColor = YCTicketPurchaseSDK.mSecondaryColor
            discreteSlider?.thumbPressedColor = YCTicketPurchaseSDK.mSecondaryColor
            // The steps run from the cheapest price rounded down to the dearest rounded up, so
            // 49.99 ends the range at 50; the slider needs at least two steps, even when every
            // offer has the same price. If no offer has a price, both values are null and the
            // `!!` here throws.
            discreteSlider?.setProgressOffset(minPrice!!.toInt())
            discreteSlider?.setCount(maxOf(2, ceil(maxPrice!!).toInt() - minPrice!!.toInt() + 1))
            discreteSlider?.setValueLabelGravity(0)
            discreteSlider?.setValueLabelMode(1)

            // On first use the range covers every offer. For prices 35.5 to 49.99, the offset is
            // 35, the count is 16, start is 35 and end is 50. Only the upper thumb is moved, to 50
            // − 35 = 15. On later responses the stored start and end are shown again.
            if(mSeatInfoViewModel.offerFilter?.priceRangeStart!! == Int.MAX_VALUE && mSeatInfoViewModel.offerFilter?.priceRangeEnd!! == Int.MIN_VALUE){  //price range still holds its initial, unset values
                mSeatInfoViewModel.offerFilter?.priceRangeStart = minPrice!!.toInt()
                mSeatInfoViewModel.offerFilter?.priceRangeEnd = ceil(maxPrice!!).toInt()
                setPriceRangeSlider(setToMinPrice = true, offsetToSubtractForSlider = minPrice!!.toInt(), priceStart = mSeatInfoViewModel.offerFilter?.priceRangeStart!!, priceEnd = mSeatInfoViewModel.offerFilter?.priceRangeEnd!!)
            }
            else{
                setPriceRangeSlider(setToMinPrice = false, offsetToSubtractForSlider = minPrice!!.toInt(), priceStart = mSeatInfoViewModel.offerFilter?.priceRangeStart!!, priceEnd = mSeatInfoViewModel.offerFilter?.priceRangeEnd!!)
            }

            discreteSlider?.setValueChangedImmediately(true)
            // Only the two-value callback does any work. Each move writes the new bounds into the
            // filter and the min and max labels.
            discreteSlider?.setOnValueChangedListener(object : DiscreteSlider.OnValueChangedListener(){
                override fun onValueChanged(minProgress: Int, maxProgress: Int, fromUser: Boolean) {
                    mSeatInfoViewModel.offerFilter?.priceRangeStart = minProgress
                    mOffersFilterLayout.findViewById<TextView>(R.id.filter_price_range_min).text = minProgress.toString()
                    Log.d(TAG, "range slider Min: ${mSeatInfoViewModel.offerFilter?.priceRangeStart}")

                    mSeatInfoViewModel.offerFilter?.priceRangeEnd = maxProgress
                    mOffersFilterLayout.findViewById<TextView>(R.id.filter_price_range_max).text = maxProgress.toString()
                    Log.d(TAG, "range slider Max: ${mSeatInfoViewModel.offerFilter?.priceRangeEnd}")
                }

                override fun onValueChanged(progress: Int, fromUser: Boolean) {
                }
            })
        }
    }

    /**
     * Converts prices to slider positions by subtracting the offset, for example price 45 with
     * offset 35 gives position 10. The labels show the prices themselves. With setToMinPrice, the
     * lower thumb is left where it is.
     */
    private fun setPriceRangeSlider(setToMinPrice: Boolean, offsetToSubtractForSlider: Int, priceStart: Int, priceEnd: Int){
        mOffersFilterLayout.findViewById<DiscreteSlider?>(R.id.price_range_slider)?.also { discreteSlider ->
            if (!setToMinPrice) discreteSlider.setMinProgress(priceStart - offsetToSubtractForSlider)

            discreteSlider.setMaxProgress(priceEnd - offsetToSubtractForSlider)
        }
        mOffersFilterLayout.findViewById<TextView>(R.id.filter_price_range_min).text = priceStart.toString()
        mOffersFilterLayout.findViewById<TextView>(R.id.filter_price_range_max).text = priceEnd.toString()
    }

    /**
     * Returns a pair of nulls for an empty list. For example, prices 40.0, 35.5 and 49.99 give
     * (35.5, 49.99).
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
    fun onItemClick(section: String, isChecked: Boolean) {
        if (isChecked) {
            mSeatInfoViewModel.offerFilter?.sections?.add(section)
        } else
            mSeatInfoViewModel.offerFilter?.sections?.remove(section)
    }
    //endregion ItemClickListener Overrides

    /**
     * Filter the offers using the filtering parameters set by the user
     * @see Offer
     */
    private fun applyFilter() {
        // Filtering runs in this order: section (an empty selection keeps every section), price
        // each within the inclusive range, an exact match on the accessibility flag, then sorting.
        // With the flag off, only offers marked not accessible remain.
        mOffersFilterLayout.findViewById<Button>(R.id.filter_apply_button)?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor, PorterDuff.Mode.SRC_ATOP
        )

        val filterApplyButton: Button? = mOffersFilterLayout.findViewById(R.id.filter_apply_button)
        filterApplyButton?.setOnClickListener {
            // The last filtered offers response must be present, or the !! throws. A null offers
            // list passes through as null.
            val offersAfterSectionFilter: List<Offer>? =
                mSeatInfoViewModel.filteredOffersResponse.value!!.offers?.filter { offer ->
                    mSeatInfoViewModel.offerFilter?.sections!!.contains(offer.metadata.section) ||
                            mSeatInfoViewModel.offerFilter?.sections!!.isEmpty()
                }
            val offersAfterPriceFilter: List<Offer>? =
                offersAfterSectionFilter?.filter { offer ->
                    offer.metadata.priceEach >= mSeatInfoViewModel.offerFilter?.priceRangeStart!! &&
                            offer.metadata.priceEach <= mSeatInfoViewModel.offerFilter?.priceRangeEnd!!
                }
            val offersAfterAccessibilityFilter: List<Offer>? =
                offersAfterPriceFilter?.filter { offer ->
                    mSeatInfoViewModel.offerFilter?.accessibility!! == offer.metadata.isAccessible
                }
            // Ties are broken after the main key. For LOWEST_PRICE, two offers at 40.0 with 4 and
            // 2 seats put the 4-seat offer first, and then the larger total. With no sort option,
            // the filtered order is kept.
            val sortedOffers: List<Offer>? = when (mSeatInfoViewModel.offerFilter?.sortOption) {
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
                SortType.ROWS_ASCENDING -> offersAfterAccessibilityFilter?.sortedWith(
                    compareBy<Offer> { it.metadata.rowIndex }
                        .thenBy { it.metadata.priceEach }
                        .thenByDescending { it.metadata.seatsCount }
                )
                SortType.ROWS_DESCENDING -> offersAfterAccessibilityFilter?.sortedWith(
                    compareByDescending<Offer> { it.metadata.rowIndex }
                        .thenBy { it.metadata.priceEach }
                        .thenByDescending { it.metadata.seatsCount }
                )
                else -> offersAfterAccessibilityFilter
            }

            // Stored in the view model because displayFilteredOffers reads the list from there.
            mSeatInfoViewModel.sortedFilteredOffers = sortedOffers

            displayFilteredOffers()
        }
    }

    /**
     * Show a list of the filtered offers
     * @see Offer
     */
    fun displayFilteredOffers() {
        mFilteredOffersLayout.slideUp()
        YCPurchaseAnalyticsManager.viewPage(
            YCPurchaseAnalyticsPage(
                YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_LIST_VIEW,
                CurrentEventState.eventId
            ), null
        )

        mOverlayView.visibility = View.VISIBLE

        mFilteredOffersLayout.findViewById<RecyclerView>(R.id.filtered_offers_recycler_view)!!.apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            mFilteredOffersAdapter =
                FilteredOffersAdapter(mSeatInfoViewModel.sortedFilteredOffers!!)
            mFilteredOffersAdapter.itemClickListener = this@SeatInfoFragment
            adapter = mFilteredOffersAdapter
        }

        val filtersOfferButton =
            mFilteredOffersLayout.findViewById<LinearLayout>(R.id.filtered_offer_filter_button_text_view)
        filtersOfferButton?.setOnClickListener {
            mFilteredOffersLayout.slideDown()
            mOverlayView.visibility = View.INVISIBLE
        }
    }

    /**
     * Hides the offer lists, selects the tapped offer, displays it and requests a hold on it
     * @see Offer
     */
    override fun filteredOfferOnItemClick(view: View?, position: Int) {
        mFilteredOffersLayout.slideDown()
        mOffersFilterLayout.slideDown()
        mOneClickOfferLayout.slideDown()
        mOverlayView.visibility = View.INVISIBLE

        // Setting the value before displaySelectedFilteredOffer registers its observer means the
        // new observer receives this offer at once.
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

        displaySelectedFilteredOffer()
        manageFilteredOfferHoldRequest()
    }

    /**
     * SelectedFilteredOfferObserver gets this fragment and fills the selected offer layout from
     * each selection.
     */
    fun displaySelectedFilteredOffer() {
        mSeatInfoViewModel.selectedFilteredOffer.observe(
            this, SelectedFilteredOfferObserver(this))
    }


    /**
     * Sets up the confirm button of the selected filtered offer: a regular offer
     * holds its tickets, an alternate offer goes straight to checkout.
     */
    fun manageFilteredOfferHoldRequest() {
        mSelectedFilteredOfferLayout.findViewById<Button>(R.id.offer_confirm_tickets_button).setOnClickListener {
            // IF OFFER IS NOT ALTERNATE, EXECUTE HOLD SPECIFIC TICKETS REQUEST
            if (!mSeatInfoViewModel.isAlternateOffer) {
                // With no token, confirm does nothing. A successful hold is handled by the
                // FilteredOfferHoldObserver registered in onCreateView.
                if (mSeatInfoViewModel.filteredOfferToken != null) {
                    mSeatInfoViewModel.holdSpecificTicketsRequest(
                        HoldSpecificTicketsRequest(
                            CurrentEventState.eventId,
                            mSeatInfoViewModel.filteredOfferToken!!
                        )
                    )
                }
                return@setOnClickListener
            }

            // IF OFFER IS ALTERNATE AND TOKEN IS NOT NULL OR EMPTY, PROCEED TO CHECKOUT
            if (!mSeatInfoViewModel.filteredOfferToken.isNullOrEmpty()) {
                // Cleared before navigating, so a later confirm on the next offer takes the hold
                // path again.
                mSeatInfoViewModel.isAlternateOffer = false
                val checkoutFragment = CheckoutFragment.newInstance(
                    offerToken = mSeatInfoViewModel.filteredOfferToken!!,
                    storedCardToken = mSeatInfoViewModel.selectedPaymentMethod.value?.cardTokenId,
                    storedCardNumber = mSeatInfoViewModel.selectedPaymentMethod.value?.cardTextString,
                    storedImageUrl = mSeatInfoViewModel.selectedPaymentMethod.value?.cardImageUrl,
                    storedCardBackendService = mSeatInfoViewModel.selectedPaymentMethod.value?.backendService,
                    homeTeamLogoUrl = mSeatInfoViewModel.eventInfoResponse.value?.event?.homeLogoUrl,
                )

                parentFragmentManager.beginTransaction()
                    .add(R.id.launch_yc_ticket_purchase_container, checkoutFragment)
                    .addToBackStack(CheckoutFragment::class.java.name)
                    .commit()
            }
        }
    }

    /**
     * Shows the last four digits of the selected payment card and
     * loads the card's image into the selected filtered offer layout.
     */
    private fun displayCardInfoSpecific(cardNumber: String?, cardImageUrl: String?) {
        // Like the one-click version: shows the last four characters of the card text and loads
        // the image through Picasso.
        if (cardNumber != null) {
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


    // Builds the payment options panel for ticketing, wallet and Google Pay cards and wires up its callbacks.
    fun displayPaymentOptions() {
        // Empties the container and the list of built options first, so calling this method again
        // does not duplicate the dropdowns.
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
            .removeAllViews()
        populatedCardPaymentOptions.clear()
        sharedPref = this.activity?.getSharedPreferences(
            CurrentEventState.sharedPreferencesFile, Context.MODE_PRIVATE
        )
        val paymentOptionsDropDownTicketmaster = PaymentOptionsDropDownView(requireContext())
        val paymentOptionsDropDownWallet = PaymentOptionsDropDownView(requireContext())
        val googlePaymentCardOption = PaymentCardOption(requireContext())
        mPaymentOptionsLayout.findViewById<Button>(R.id.payment_option_done_button)
            ?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor,
            PorterDuff.Mode.SRC_ATOP
        )
        paymentOptionsDropDownTicketmaster.setHeaderTextVisibility(true)
        var ticketmasterHeaderConfigInfo: ConfigPaymentSource? = null
        var walletHeaderConfigInfo: ConfigPaymentSource? = null
        // configInfo and its paymentSource must be set, or the !! throws. When several sources are
        // TICKETING, the last one wins because the loop keeps overwriting.
        CurrentEventState.configInfo?.paymentSource!!.sources.forEach {
            if (it.type?.equals("TICKETING", true) == true) {
                ticketmasterHeaderConfigInfo = it
            }
        }
        if (ticketmasterHeaderConfigInfo != null) {
            // A ticketing source with a null logoUrl throws here. Without any ticketing source, a
            // plain text header is used.
            paymentOptionsDropDownTicketmaster.setHeaderImage(ticketmasterHeaderConfigInfo?.logoUrl!!)
        }else{
            paymentOptionsDropDownTicketmaster.setHeaderText("TicketMaster")
        }
        paymentOptionsDropDownTicketmaster.populate()
        paymentOptionsDropDownTicketmaster.selectedCardsOptionCallback = this::callbackForOnclickOfPaymentOption
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
            .addView(paymentOptionsDropDownTicketmaster)
        // Each card list replaces the dropdown's cards. A card whose token equals the saved card
        // id becomes the selected payment method.
        mSeatInfoViewModel.paymentMethodsResponse.observe(this, { paymentMethodsResponse ->
            paymentOptionsDropDownTicketmaster.clearPaymentOptionsContainer()
            // populate stored card options if any
            paymentMethodsResponse.cards?.forEach { paymentMethodsCard ->
                val cardOption = paymentOptionsDropDownTicketmaster.addCard(
                    paymentMethodsCard.metaData.smallLogoUrl,
                    paymentMethodsCard.metaData.cardType,
                    paymentMethodsCard.metaData.redactedCardNumber,
                    paymentMethodsCard.token,
                    paymentMethodsCard.token,
                    ticketmasterHeaderConfigInfo?.type ?: "TICKETING"
                )
                populatedCardPaymentOptions.add(cardOption)
                if (cardOption.cardTokenId == sharedPref?.getString(CurrentEventState.storedPaymentCardId,"")) {
                    mSeatInfoViewModel.selectedPaymentMethod.value = cardOption
                }
            }

            paymentOptionsDropDownTicketmaster.addPaymentOptionsContainer()

        })
        paymentOptionsDropDownWallet.setHeaderTextVisibility(true)
        // Picks the last WALLET source in the same way. When one exists, both its logo and its
        // title must be non-null.
        CurrentEventState.configInfo?.paymentSource!!.sources.forEach {
            if (it.type?.equals("WALLET", true) == true) {
                walletHeaderConfigInfo = it
            }
        }
        if (walletHeaderConfigInfo != null) {
            paymentOptionsDropDownWallet.setHeaderImage(walletHeaderConfigInfo?.logoUrl!!)
            paymentOptionsDropDownWallet.setHeaderText(walletHeaderConfigInfo?.title!!)
        }else{
            paymentOptionsDropDownWallet.setHeaderText("Wallet")
        }
        paymentOptionsDropDownWallet.populate()
        paymentOptionsDropDownWallet.selectedCardsOptionCallback = this::callbackForOnclickOfPaymentOption
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
            .addView(paymentOptionsDropDownWallet)
        mSeatInfoViewModel.YCWalletPaymentMethods.observe(this, {
            paymentOptionsDropDownWallet.clearPaymentOptionsContainer()
            it.paymentMethods?.forEach {
                // Missing wallet fields fall back to empty text. The card type uses
                // creditCardType, then label, then empty text. Each method's id is required, and
                // no second token is passed.
                val cardOption = paymentOptionsDropDownWallet.addCard(
                    if (!it.tenderType?.metaData?.logoUrl.isNullOrEmpty()) {
                        it.tenderType?.metaData?.logoUrl!!
                    } else {
                        ""
                    },
                    if (!it.tenderType?.metaData?.creditCardType.isNullOrEmpty()) {
                        it.tenderType?.metaData?.creditCardType!!
                    } else if (!it.tenderType?.metaData?.label.isNullOrEmpty()) {
                        it.tenderType?.metaData?.label!!
                    } else {
                        ""
                    },
                    if (it.tenderType?.metaData?.redactedCardNumber.isNullOrEmpty()) {
                        ""
                    } else {
                        it.tenderType?.metaData?.redactedCardNumber!!
                    },
                    it.id!!,
                    null,
                    walletHeaderConfigInfo?.type ?: "WALLET"
                )
                populatedCardPaymentOptions.add(cardOption)
                Log.v(TAG, "cardTokenId received")
                if (cardOption.cardTokenId == sharedPref?.getString(CurrentEventState.storedPaymentCardId,"")) {
                    mSeatInfoViewModel.selectedPaymentMethod.value = cardOption
                }
            }
            paymentOptionsDropDownWallet.addPaymentOptionsContainer()
        })
        // The wallet dropdown's new card entry launches onWalletNewCardClick.
        paymentOptionsDropDownWallet.setNewCardContainer(this::onWalletNewCardClick)
        // Each selection clears the highlights in both dropdowns and the Google Pay option, then
        // highlights only the chosen card. It also shows the card in both the one-click and the
        // filtered offer layouts.
        mSeatInfoViewModel.selectedPaymentMethod.observe(this, { selectedCardOption ->
            paymentOptionsDropDownTicketmaster.clearSelections()
            paymentOptionsDropDownWallet.clearSelections()
            googlePaymentCardOption.setUnselectedBackground()
            selectedCardOption.setSelectedBackground()
            displayCardInfo(selectedCardOption.cardTextString, selectedCardOption.cardImageUrl)
        })

        mPaymentOptionsLayout.findViewById<TextView>(R.id.payment_options_cancel_view)
            .setOnClickListener {
                mPaymentOptionsLayout.slideDown()
                mOverlayView.visibility = View.INVISIBLE
            }
        mPaymentOptionsLayout.findViewById<Button>(R.id.payment_option_done_button)
            .setOnClickListener {
                mPaymentOptionsLayout.slideDown()
                mOverlayView.visibility = View.INVISIBLE

            }
        // The Google Pay option is added and selected through its own observer and callback, which
        // both get this fragment.
        mSeatInfoViewModel.googlePayPaymentMethod.observe(this, GooglePayOptionObserver(this, googlePaymentCardOption, GooglePaySelectionCallback(this)))
    }


    /**
     * Launches the wallet add-card flow. When the wallet reports that
     * a card was added, the full list of wallet payment methods is
     * requested again from the wallet service.
     */
    fun onWalletNewCardClick() {
        // When getInstance returns null, nothing is launched. The service id may be null here, but
        // the refresh after a successful add needs it to be non-null.
        WalletSDKManager.getInstance()?.launchAddPaymentFlow(
            requireContext(),
            CurrentEventState.configInfo?.YCWalletServiceId,
            object : OnActionCompleteListener<Boolean> {
                override fun onActionComplete(t: Boolean) {
                    Log.d(TAG, "Add Card to wallet callback, successful? $t")
                    if (t) {
                        Log.d(
                            TAG,
                            "Card added to wallet, request wallet cards to refresh"
                        )
                        mSeatInfoViewModel.requestYCWalletPaymentMethods(
                            CurrentEventState.configInfo?.YCWalletServiceId!!
                        )
                    }
                }
            }
        )
    }

    /**
     * Sets the clicked card option as the selected payment method
     * and stores its token id, if it has one
     *
     * @param selectedCardOption This is the card clicked
     */
    private fun callbackForOnclickOfPaymentOption(selectedCardOption: PaymentCardOption) {
        // The selection is set even when the option has no token id. In that case nothing is
        // saved, so the previously saved card stays stored.
        Log.v(TAG, "selected payment: ${selectedCardOption.getCardTokenId()}")
        mSeatInfoViewModel.selectedPaymentMethod.value = selectedCardOption

        selectedCardOption.getCardTokenId()?.let { storePaymentCardId(it) }
    }

    /**
     * Writes the id under the shared key so that displayPaymentOptions can reselect this card
     * later. apply() saves in the background, and nothing is saved while the fragment has no
     * activity.
     */
    internal fun storePaymentCardId(cardTokenId: String) {
        sharedPref = activity?.getSharedPreferences(CurrentEventState.sharedPreferencesFile, Context.MODE_PRIVATE)
        sharedPref?.let {
            with(it.edit()) {
                putString(CurrentEventState.storedPaymentCardId, cardTokenId)
                apply()
            }
        }
    }

    /**
     * set up data bindings for oneClick and Specific payment fields
     */
    private fun displayCardInfo(
        cardNumber: String?,
        cardImageUrl: String?
    ) {
        // Both layouts show the same card, so a selection made in the payment panel appears on
        // either offer screen.
        displayCardInfoOneClick(cardNumber, cardImageUrl)
        displayCardInfoSpecific(cardNumber, cardImageUrl)
    }

    /**
     * One lambda per fragment. onDestroy compares it by identity, so only this fragment's own
     * callback is ever removed.
     */
    private val configLoadedCallback: () -> Unit = {
        callBackAfterConfigIsLoaded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared callback is replaced with a no-op only when it is still this fragment's
        // callback, so a newer fragment's callback is kept.
        if (CurrentEventState.callBackAfterConfigLoaded === configLoadedCallback) {
            CurrentEventState.callBackAfterConfigLoaded = {}
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which rebuilds the panel once the config is present.
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
            .removeAllViews()
        populatedCardPaymentOptions.clear()
    }

    /*
     * when the back button is pressed we either slide the filtered
     * offers down, or cancel and clear the open filter; otherwise the
     * press is passed on to the base fragment
    */
    override fun onBackPressed(): Boolean {
        // The filtered list is checked first because it lies above the filter panel. Its
        // slide-down leaves the filter panel open, so a second back press cancels and clears the
        // filter.
        if (mFilteredOffersLayout.visibility == View.VISIBLE) {
            mFilteredOffersLayout.slideDown()
            return true
        } else if (mOffersFilterLayout.visibility == View.VISIBLE) {
            cancelAndClearFilter()
            return true
        }
        return super.onBackPressed()
    }


}
