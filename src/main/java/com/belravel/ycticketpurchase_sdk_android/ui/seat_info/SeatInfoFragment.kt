package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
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

class SeatInfoFragment : BaseYCTicketPurchaseFragment(),
        SectionsAdapter.ItemClickListener, FilteredOffersAdapter.ItemClickListener {


    companion object {
        /**
         * No arguments Bundle is set, so the fragment takes all its data from the view models and
         * CurrentEventState.
         */
        fun newInstance() = SeatInfoFragment()
    }

    /**
     * Each viewModels() delegate is scoped to this fragment and is created lazily on first access,
     * which here happens in onCreate.
     */
    private val mSeatInfoViewModel: SeatInfoModelView by viewModels()

    private val mEvenInfoViewModel: EventInfoViewModel by viewModels()

    private val mOneClickOfferModel: OneClickOfferViewModel by viewModels()

    private val mFilteredOfferViewModel: FilteredOffersViewModel by viewModels()

    private val sections = ArrayList<String>()
    private lateinit var sectionsAdapter: SectionsAdapter
    private var mFilteredOffersAdapter: FilteredOffersAdapter? = null

    private var rootView: View? = null

    private val TAG = SeatInfoFragment::class.java.name

    var sortByRadioGroup: RadioGridGroup? = null
    private lateinit var loaderImageView: ImageView
    private lateinit var mInfoModalLayout: ConstraintLayout
    private lateinit var mEventInfoLayout: ConstraintLayout
    private lateinit var mFilteredOffersLayout: ConstraintLayout
    private lateinit var mOffersFilterLayout: ScrollView
    private lateinit var mSelectedFilteredOfferLayout: ConstraintLayout
    private lateinit var mExtraInfoModalLayout: ConstraintLayout
    private lateinit var mPaymentOptionsLayout: ScrollView
    private lateinit var mOneClickOfferLayout: ConstraintLayout
    var ticketOfferAvailableLayout: TextView? = null

    private lateinit var mOverlayView: View


    val populatedCardPaymentOptions = ArrayList<PaymentCardOption>()

    private lateinit var mSeatInfoFrontImageView: ImageView
    private lateinit var mSeatInfoBackgroundImageView: ImageView
    private lateinit var mSeatInfoImageView: ImageView
    var oneClickOfferOfferSeatingImageView: ImageView? = null
    var oneClickOfferOfferSeatingChartBGView: ImageView? = null
    var oneClickOfferOfferSeatingChartFrontView: ImageView? = null

    private var sharedPref: SharedPreferences? = activity?.getSharedPreferences(
            CurrentEventState.sharedPreferencesFile,
            Context.MODE_PRIVATE
    )

    var signInUserOnPaymentMethodLaunch = false
    var refreshPaymentMethodsAfterSignIn = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is set before the requests below so that a config load finishing during
        // this call still finds it. It sits in shared state, so a later fragment overwrites it,
        // and the lambda keeps a reference to this fragment.
        CurrentEventState.callBackAfterConfigLoaded = {
            callBackAfterConfigIsLoaded()
        }

        // These four requests run on every onCreate, including recreation after a configuration
        // change, even though the view models themselves survive it.
        mSeatInfoViewModel.requestConfigInfo()
        mSeatInfoViewModel.requestEventInfo()
        mSeatInfoViewModel.requestSeatingChartConfig()
        mSeatInfoViewModel.requestOneClickOfferInfo()

    }

}
