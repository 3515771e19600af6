/*
 * Shows the purchase confirmation screen. Purchase details come in as fragment arguments, are read
 * in onCreate, and are bound to the layout in onResume using the SDK-wide colors. onCreate also
 * subscribes to API errors and asks the view model for user info. When that info arrives, one
 * button per completed-button entry is inflated into a container. onPause empties that container
 * and drops the user-info observer, so each resume builds the buttons fresh, and every resume logs
 * an analytics page view.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.purchase

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels

import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.view_models.purchase.PurchaseCompleteViewModel
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.YCPurchaseCompleteButton

/**
 * Argument keys: newInstance writes and onCreate reads each one, so a key changed on only one side
 * leaves that field null.
 */
private const val PURCHASE_COMPLETE_EXTRA_TEAMS_STRING = "teams"

private const val PURCHASE_COMPLETE_EXTRA_ARENA_STRING = "arena"

private const val PURCHASE_COMPLETE_EXTRA_DATE_STRING = "date"

private const val PURCHASE_COMPLETE_EXTRA_TIME_STRING = "time"

private const val PURCHASE_COMPLETE_EXTRA_SECTION_STRING = "section"

private const val PURCHASE_COMPLETE_EXTRA_ROW_STRING = "row"

private const val PURCHASE_COMPLETE_EXTRA_SEAT_STRING = "seat"

private const val PURCHASE_COMPLETE_EXTRA_SEAT_IMAGE_VIEW_STRING = "seatImage"

private const val PURCHASE_HOME_TEAM_LOGO_URL = "homeLogoUrl"

private const val PURCHASE_COMPLETE_NUMBER_OF_SEATS = "number_of_seats"

private const val PURCHASE_COMPLETE_TOTAL_COST = "total_cost"

/**
 * Purchase details are copied from the arguments into nullable fields in onCreate, and onResume
 * reads them, so they must be filled before the view is bound.
 */
class PurchaseCompleteFragment : BaseYCTicketPurchaseFragment() {
    private var numberOfSeats: String? = null
    private var totalCost: String? = null
    private var date: String? = null
    private var time: String? = null
    private var teams: String? = null
    private var arena: String? = null
    private var ticketsSection: String? = null
    private var ticketsRow: String? = null
    private var ticketsSeats: String? = null
    private var seatViewImageUrl: String? = null
    private var homeTeamLogoUrl: String? = null
    /**
     * Assigned in onCreateView; onResume, onPause and createCompletedButton all read it, so they
     * must run only after the view exists.
     */
    private lateinit var purchaseCompleteLayout: View

    /**
     * viewModels() scopes the view model to this fragment, so requestUserInfo and both observers
     * share one instance.
     */
    private val mPurchaseCompleteViewModel: PurchaseCompleteViewModel by viewModels()

    companion object {
        // Every parameter except homeTeamLogoUrl is non-null, which is what lets onResume
        // force-unwrap seatViewImageUrl; the home logo may be stored as null and is checked before
        // loading.
        @JvmStatic
        fun newInstance(
            date: String,
            time: String,
            teams: String,
            arena: String,
            section: String,
            row: String,
            seat: String,
            seatViewImageUrl: String,
            homeTeamLogoUrl: String?,
            numberOfSeats:String,
            totalCost: String
        ): PurchaseCompleteFragment {
            val fragment = PurchaseCompleteFragment()
            val args = Bundle()
            args.putString(PURCHASE_COMPLETE_EXTRA_DATE_STRING, date)
            args.putString(PURCHASE_COMPLETE_EXTRA_TIME_STRING, time)
            args.putString(PURCHASE_COMPLETE_EXTRA_TEAMS_STRING, teams)
            args.putString(PURCHASE_COMPLETE_EXTRA_ARENA_STRING, arena)
            args.putString(PURCHASE_COMPLETE_EXTRA_SECTION_STRING, section)
            args.putString(PURCHASE_COMPLETE_EXTRA_ROW_STRING, row)
            args.putString(PURCHASE_COMPLETE_EXTRA_SEAT_STRING, seat)
            args.putString(PURCHASE_COMPLETE_EXTRA_SEAT_IMAGE_VIEW_STRING, seatViewImageUrl)
            args.putString(PURCHASE_HOME_TEAM_LOGO_URL, homeTeamLogoUrl)
            args.putString(PURCHASE_COMPLETE_NUMBER_OF_SEATS, numberOfSeats)
            args.putString(PURCHASE_COMPLETE_TOTAL_COST, totalCost)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field stays null.
        arguments?.let {
            date = it.getString(PURCHASE_COMPLETE_EXTRA_DATE_STRING)
            time = it.getString(PURCHASE_COMPLETE_EXTRA_TIME_STRING)
            teams = it.getString(PURCHASE_COMPLETE_EXTRA_TEAMS_STRING)
            arena = it.getString(PURCHASE_COMPLETE_EXTRA_ARENA_STRING)
            ticketsSection = it.getString(PURCHASE_COMPLETE_EXTRA_SECTION_STRING)
            ticketsRow = it.getString(PURCHASE_COMPLETE_EXTRA_ROW_STRING)
            ticketsSeats = it.getString(PURCHASE_COMPLETE_EXTRA_SEAT_STRING)
            seatViewImageUrl = it.getString(PURCHASE_COMPLETE_EXTRA_SEAT_IMAGE_VIEW_STRING)
            homeTeamLogoUrl = it.getString(PURCHASE_HOME_TEAM_LOGO_URL)
            numberOfSeats = it.getString(PURCHASE_COMPLETE_NUMBER_OF_SEATS)
            totalCost = it.getString(PURCHASE_COMPLETE_TOTAL_COST)
        }
        // The error observer is registered before the request and uses the fragment as owner, so a
        // failure from requestUserInfo is shown as a dialog once the fragment is started.
        displayAPIError()
        // The request runs once per fragment creation; its result is observed from onResume.
        mPurchaseCompleteViewModel.requestUserInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        purchaseCompleteLayout = inflater.inflate(R.layout.fragment_purchase_complete, container, false)
        return purchaseCompleteLayout
    }

    override fun onResume() {
        super.onResume()

        // SRC_ATOP keeps the icon's own alpha and paints the secondary color over its opaque
        // pixels.
        purchaseCompleteLayout.findViewById<ImageView>(R.id.purchase_complete_icon_view)?.setColorFilter(YCTicketPurchaseSDK.mSecondaryColor, PorterDuff.Mode.SRC_ATOP)

        purchaseCompleteLayout.findViewById<Button>(R.id.purchase_complete_done_button)?.apply {
            // Only the background drawable is tinted; the button text colour is unchanged, and a
            // missing background is skipped.
            background?.setColorFilter(YCTicketPurchaseSDK.mSecondaryColor, PorterDuff.Mode.SRC_ATOP)

        }
        purchaseCompleteLayout.findViewById<Button>(R.id.purchase_complete_view_tickets_text_view)?.apply {
            background?.setColorFilter(YCTicketPurchaseSDK.mSecondaryColor, PorterDuff.Mode.SRC_ATOP)
        }
        purchaseCompleteLayout.findViewById<ConstraintLayout>(R.id.purchase_complete_description_container).setBackgroundColor(YCTicketPurchaseSDK.mPrimaryColor)
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_description_text_view).setTextColor(YCTicketPurchaseSDK.mPrimaryTextColor)
        // A null field sets empty text rather than failing.
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_date_text_view).text = date
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_date_text_view).setTextColor(YCTicketPurchaseSDK.mPrimaryTextColor)
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_time_text_view).text = time
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_time_text_view).setTextColor(YCTicketPurchaseSDK.mPrimaryTextColor)
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_teams_text_view).text = teams
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_arena_text_view).text = arena
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_ticket_section).text = ticketsSection
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_ticket_row).text = ticketsRow
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_ticket_seat).text = ticketsSeats

        // Requires seatViewImageUrl to be non-null, which newInstance guarantees.
        UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlAndFitIntoImageView(requireContext(), seatViewImageUrl!!, purchaseCompleteLayout.findViewById(R.id.purchase_complete_seat_view_image_view))
        if(homeTeamLogoUrl != null) {
            UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlAndFitIntoImageView(requireContext(), homeTeamLogoUrl!!, purchaseCompleteLayout.findViewById(R.id.purchase_complete_home_team_image_view))
        }

        // The label joins three values with "|": seats "2", section "105" and cost "80.00" give
        // "2|105|80.00", and a null field appears as the text "null".
        YCPurchaseAnalyticsManager.viewPage(YCPurchaseAnalyticsPage(YCPurchaseAnalyticsPageType.TICKETS_PAYMENT_SUCCESS, "$numberOfSeats|$ticketsSection|$totalCost"), null)

        // The tickets link opens only when config info exists, and the activity is finished either
        // way. This view is looked up as a Button above and as a TextView here; both work because
        // Button extends TextView.
        purchaseCompleteLayout.findViewById<TextView>(R.id.purchase_complete_view_tickets_text_view).setOnClickListener {
            if (CurrentEventState.configInfo != null) {
                launchAppDeepLink(CurrentEventState.configInfo?.ticketsUrl!!)
            }

            activity?.finish()
        }

        // This observer is re-registered on every resume. LiveData delivers its latest value to a
        // new observer, so a resume after a pause rebuilds the buttons from the cached user info.
        mPurchaseCompleteViewModel.userInfo.observe(this@PurchaseCompleteFragment) { userInfo ->
            if (userInfo != null) {
                // A null or empty list adds no buttons.
                if (userInfo.completedButtons != null && userInfo.completedButtons!!.isNotEmpty()) {
                    for (buttonInfo in userInfo.completedButtons!!) {
                        // Each entry is appended in list order after any views already in the
                        // container.
                        val buttonsContainer = purchaseCompleteLayout.findViewById<LinearLayout>(R.id.purchase_complete_buttons_container)
                        buttonsContainer.addView(createCompletedButton(buttonInfo))
                    }
                }
            }
        }

        // Done closes the whole hosting activity, not only this fragment.
        purchaseCompleteLayout.findViewById<Button>(R.id.purchase_complete_done_button).setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * The container is passed as the parent so the button gets matching layout params, but it is
     * not attached here; the caller adds it. The cast requires the inflated layout's root to be a
     * Button. A click opens the link only when the url is non-null and non-empty.
     */
    private fun createCompletedButton(buttonInfo: YCPurchaseCompleteButton): Button {
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val completedButton = inflater.inflate(R.layout.yc_purchase_completed_buttons, purchaseCompleteLayout.findViewById<ViewGroup>(R.id.purchase_complete_buttons_container), false) as Button
        completedButton.text = buttonInfo.title
        completedButton.setOnClickListener {
            val url = buttonInfo.url
            if (url?.isNotEmpty() == true) {
                openLink(url)
            }
        }

        return completedButton
    }

    /**
     * The generic text is used unless both title and message are present; a title with a null
     * message still shows "Error" and the default message. This is called only from onCreate, so
     * the observer is added once per fragment instance.
     */
    fun displayAPIError() {
        mPurchaseCompleteViewModel.displayReceivedAPIError.observe(this@PurchaseCompleteFragment) { errorInfo ->
            val title = errorInfo.mTitle
            val message = errorInfo.mMessage
            if (title != null && message != null) {
                displayAlertDialog(title, message)
            } else {
                displayAlertDialog("Error", "An Error has occurred. Please try again later.")
            }
        }
    }

    /**
     * Only the user-info observer is removed here; the error observer from onCreate stays attached
     * through pause and resume.
     */
    override fun onPause() {
        super.onPause()
        // Clearing here (and dropping the user info observer) keeps buttons from being added twice
        // when onResume adds them again.
        purchaseCompleteLayout.findViewById<LinearLayout>(R.id.purchase_complete_buttons_container).removeAllViews()
        mPurchaseCompleteViewModel.userInfo.removeObservers(this)
    }
}
