package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.PaymentOptionsDropDownView
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.FilteredOffersAdapter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.SectionsAdapter
import com.belravel.ycticketpurchase_sdk_android.utils.slideDown
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.ConfigPaymentSource

class SeatInfoFragment : BaseYCTicketPurchaseFragment(), SectionsAdapter.ItemClickListener,
    FilteredOffersAdapter.ItemClickListener {

    private lateinit var mPaymentOptionsLayout: ScrollView
    val populatedCardPaymentOptions: ArrayList<PaymentCardOption> = ArrayList()

    var sharedPref: SharedPreferences? = null
    val TAG = SeatInfoFragment::class.java.simpleName


    // Builds the payment options panel for ticketing, wallet and Google Pay cards and wires up its callbacks.
    fun displayPaymentOptions() {
        // Clearing the container and the option list first keeps repeated calls from stacking
        // duplicate dropdowns and options.
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
            .removeAllViews()
        populatedCardPaymentOptions.clear()
        // This is re-read on every call. Without an attached activity it stays null, and the
        // stored-card lookups below return null.
        sharedPref = this.activity?.getSharedPreferences(
            CurrentEventState.sharedPreferencesFile, Context.MODE_PRIVATE
        )
        val paymentOptionsDropDownTicketmaster = PaymentOptionsDropDownView(requireContext())
        val paymentOptionsDropDownWallet = PaymentOptionsDropDownView(requireContext())
        val googlePaymentCardOption = PaymentCardOption(requireContext())
        // The Done button is tinted with the SDK secondary color.
        mPaymentOptionsLayout.findViewById<Button>(R.id.payment_option_done_button)
            ?.background?.setColorFilter(
            YCTicketPurchaseSDK.mSecondaryColor,
            PorterDuff.Mode.SRC_ATOP
        )
        paymentOptionsDropDownTicketmaster.setHeaderTextVisibility(true)
        var ticketmasterHeaderConfigInfo: ConfigPaymentSource? = null
        var walletHeaderConfigInfo: ConfigPaymentSource? = null
        // This throws if configInfo or its paymentSource is null. When several sources are of type
        // TICKETING, the last one wins.
        CurrentEventState.configInfo?.paymentSource!!.sources.forEach {
            if (it.type?.equals("TICKETING", true) == true) {
                ticketmasterHeaderConfigInfo = it
            }
        }
        // Without a TICKETING config entry, plain header text replaces the logo.
        if (ticketmasterHeaderConfigInfo != null) {
            paymentOptionsDropDownTicketmaster.setHeaderImage(ticketmasterHeaderConfigInfo?.logoUrl!!)
        }else{
            paymentOptionsDropDownTicketmaster.setHeaderText("TicketMaster")
        }
        paymentOptionsDropDownTicketmaster.populate()
        // Taps in both dropdowns and on Google Pay go to the same callback.
        paymentOptionsDropDownTicketmaster.setSelectedCardsOptionCallback(this::callbackForOnclickOfPaymentOption)
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
            .addView(paymentOptionsDropDownTicketmaster)
        // The observer clears the dropdown's card list before rebuilding it, so each new response
        // replaces the shown cards rather than appending to them.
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
                    ticketmasterHeaderConfigInfo?.type!! ?: "TICKETING"
                )
                populatedCardPaymentOptions.add(cardOption)
                // The card whose token matches the stored card id becomes the selected method,
                // which fires the selectedPaymentMethod observer below.
                if (cardOption.cardTokenId == sharedPref?.getString(CurrentEventState.storedPaymentCardId,"")) {
                    mSeatInfoViewModel.selectedPaymentMethod.value = cardOption
                }
            }

            paymentOptionsDropDownTicketmaster.addPaymentOptionsContainer()

        })
        paymentOptionsDropDownWallet.setHeaderTextVisibility(true)
        // As with ticketing, the last WALLET source wins.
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
        paymentOptionsDropDownWallet.setSelectedCardsOptionCallback(this::callbackForOnclickOfPaymentOption)
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
            .addView(paymentOptionsDropDownWallet)
        mSeatInfoViewModel.yCWalletPaymentMethods.observe(this, {
            paymentOptionsDropDownWallet.clearPaymentOptionsContainer()
            it.paymentMethods?.forEach {
                // Wallet cards use their id as the token and pass no second id. Missing metadata
                // becomes empty text, and the label stands in when there is no credit card type.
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
                    walletHeaderConfigInfo?.type!! ?: "TICKETING"
                )
                populatedCardPaymentOptions.add(cardOption)
                Log.v(TAG, "cardTokenId received")
                if (cardOption.cardTokenId == sharedPref?.getString(CurrentEventState.storedPaymentCardId,"")) {
                    mSeatInfoViewModel.selectedPaymentMethod.value = cardOption
                }
            }
            paymentOptionsDropDownWallet.addPaymentOptionsContainer()
        })
        // Only the wallet dropdown offers adding a new card.
        paymentOptionsDropDownWallet.setNewCardContainer(this::onWalletNewCardClick)
        // All selections are cleared before the chosen option is highlighted, so only one card
        // across both dropdowns and Google Pay looks selected.
        mSeatInfoViewModel.selectedPaymentMethod.observe(this, { selectedCardOption ->
            paymentOptionsDropDownTicketmaster.clearSelections()
            paymentOptionsDropDownWallet.clearSelections()
            googlePaymentCardOption.setUnselectedBackground()
            selectedCardOption.setSelectedBackground()
            displayCardInfo(selectedCardOption.cardTextString, selectedCardOption.cardImageUrl)
        })

        // Cancel and Done both just close the panel. A selection has already been applied through
        // selectedPaymentMethod when the card was tapped.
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
        val onCardSelectedFromGooglePay = { cardOption: PaymentCardOption ->
            callbackForOnclickOfPaymentOption(cardOption)
        }
        // The Google Pay option is added to the container only when a Google Pay method is
        // emitted.
        mSeatInfoViewModel.googlePayPaymentMethod.observe(this, {
            googlePaymentCardOption.setMetaData(7)
            mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container)
                .addView(googlePaymentCardOption)
            googlePaymentCardOption.setSelectedCardOptionCallback(onCardSelectedFromGooglePay)
        })
    }

}
