package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.utils.slideDown
import com.belravel.ycticketpurchase_sdk_android.view_models.seat_info.EventInfoViewModel
import com.belravel.ycticketpurchase_sdk_android.view_models.seat_info.FilteredOffersViewModel
import com.belravel.ycticketpurchase_sdk_android.view_models.seat_info.OneClickOfferViewModel
import com.belravel.ycticketpurchase_sdk_android.view_models.seat_info.SeatInfoModelView

class SeatInfoFragment : BaseYCTicketPurchaseFragment(), SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {

    private lateinit var mFilteredOffersLayout: ConstraintLayout
    private lateinit var mOffersFilterLayout: ScrollView
    private lateinit var mPaymentOptionsLayout: ScrollView
    private val populatedCardPaymentOptions = ArrayList<PaymentCardOption>()

    private var sharedPref: SharedPreferences? = null

    /**
     * These view models are scoped to this fragment, so they are not shared with the activity or
     * other fragments.
     */
    private val mSeatInfoViewModel: SeatInfoModelView by viewModels()
    private val mEvenInfoViewModel: EventInfoViewModel by viewModels()
    private val mOneClickOfferModel: OneClickOfferViewModel by viewModels()
    private val mFilteredOfferViewModel: FilteredOffersViewModel by viewModels()

    private val TAG: String = SeatInfoFragment::class.java.simpleName

    companion object {
        fun newInstance() = SeatInfoFragment()
    }

    /**
     * Launches the wallet add-card flow. When the wallet reports that
     * a card was added, the full list of wallet payment methods is
     * requested again from the wallet service.
     */
    fun onWalletNewCardClick() {
        WalletSDKManager.getInstance()?.launchAddPaymentFlow(
            requireContext(),
            CurrentEventState.configInfo?.ycWalletServiceId,
            object : OnActionCompleteListener<Boolean> {
                override fun onActionComplete(t: Boolean) {
                    Log.d(TAG, "Add Card to wallet callback, successful? $t")
                    if (t) {
                        Log.d(
                            TAG,
                            "Card added to wallet, request wallet cards to refresh"
                        )
                        // The service id must be non-null here. A null config or id at callback
                        // time throws, even though the launch call accepted a null.
                        mSeatInfoViewModel.requestYCWalletPaymentMethods(
                            CurrentEventState.configInfo?.ycWalletServiceId!!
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
        Log.v(TAG, "selected payment: ${selectedCardOption.getCardTokenId()}")
        mSeatInfoViewModel.selectedPaymentMethod.value = selectedCardOption

        // An option without a token id still becomes the selected method, but nothing is written,
        // so any previously stored card id stays in place.
        selectedCardOption.getCardTokenId()?.let {
            it?.let { it1 -> storePaymentCardId(it1) }
        }
    }

    private fun storePaymentCardId(cardTokenId: String) {
        // The preferences are looked up again on every call. If the fragment has no activity, the
        // write is silently skipped.
        sharedPref = activity?.getSharedPreferences(CurrentEventState.sharedPreferencesFile, Context.MODE_PRIVATE)
        sharedPref?.let {
            with(it.edit()) {
                putString(CurrentEventState.storedPaymentCardId, cardTokenId)
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                apply()
            }
        }
    }

    /**
     * set up data bindings for oneClick and Specific payment fields
     */
    private fun displayCardInfo(
        cardNumber: String,
        cardImageUrl: String
    ) {
        displayCardInfoOneClick(cardNumber, cardImageUrl)
        displayCardInfoSpecific(cardNumber, cardImageUrl)
    }

    override fun onPause() {
        super.onPause()
        // The container views and populatedCardPaymentOptions are emptied together so the two stay
        // in step and both start empty when the fragment resumes.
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
        // The filtered offers layout is checked first, so if both layouts are visible only it
        // slides down on this press. Returning true marks the press as handled, so the base
        // fragment does not see it.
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
