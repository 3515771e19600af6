/*
 * Runs the checkout screen for a held ticket offer. It reads the offer and stored-card arguments,
 * asks the view model for the checkout, for ticketing and wallet payment methods and for Google
 * Pay support, then inflates the page. On each resume it registers LiveData observers that fill
 * the price rows, build the payment-option sheet and track the chosen card; on each pause it
 * removes those rows and observers so the next resume rebuilds them. Two view-model values carry
 * the choice: selectedPaymentMethod follows taps in the sheet, and paymentMethodToBeUsed, set from
 * the stored card or by the Done button, is what a purchase charges. A WALLET-backed method first
 * waits for a transaction token, from Google Pay or the wallet service, before the purchase
 * request is sent.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.wallet.ui.util.OnActionCompleteListener
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsAction
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionMinorType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption
import com.belravel.ycticketpurchase_sdk_android.utils.formatToCurrency
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.utils.slideDown
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp
import com.belravel.ycticketpurchase_sdk_android.view_models.checkout.CheckoutViewModel
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.CheckoutOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.ReleaseHeldOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.TicketsPurchaseRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOfferResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOrderLineItem
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.ConfigPaymentSource
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.PaymentMethodsResponse

import java.math.BigDecimal

class CheckoutFragment : BaseYCTicketPurchaseFragment() {

    /**
     * Scoped to this fragment by viewModels(), so its LiveData values outlive a view rebuild; the
     * observers attached in onResume receive the latest value as soon as they become active.
     */
    internal val mCheckoutViewModel: CheckoutViewModel by viewModels()
    /**
     * Set only when a chosen payment option has a token id; it is then used to save that id.
     */
    private var sharedPref: SharedPreferences? = null

    internal lateinit var mCheckoutPageLayout: View
    internal lateinit var mPaymentOptionsLayout: ScrollView
    /**
     * Identifies the held offer; it drives the checkout request on creation and the release of the
     * hold on back.
     */
    private var offerToken: String? = null
    /**
     * These stored-card values come from the arguments and describe the preselected card; any of
     * them may be null, and then the matching setter in displayCheckoutPage is skipped.
     */
    private var storedCardToken: String? = null
    private var storedCardNumber: String? = null
    private var storedCardImageUrl: String? = null
    private var storedCardBackendService: String? = null
    internal var homeTeamLogoUrl: String? = null
    /**
     * Rebuilt on every resume. Both sheet observers reset the selection to it, and the tickets
     * line-item observer makes it the payment method to be used.
     */
    var paymentCardOptionForStoredCard: PaymentCardOption? = null
    internal lateinit var loadingLayout: FrameLayout
    private lateinit var loaderImageView: ImageView
    internal val TAG = CheckoutFragment::class.java.simpleName

    /**
     * Every card row added by either dropdown during this resume; the selection observer scans it
     * to highlight the row whose token id matches. onPause empties it.
     */
    val populatedCardPaymentOptions: ArrayList<PaymentCardOption> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the fragment was not built through newInstance, arguments is null and every value
        // here ends up null.
        offerToken = arguments?.getString(ARG_OFFER_TOKEN)
        storedCardToken = arguments?.getString(ARG_STORED_CARD_TOKEN)
        storedCardNumber = arguments?.getString(ARG_STORED_CARD_NUMBER)
        storedCardImageUrl = arguments?.getString(ARG_STORED_CARD_IMAGE_URL)
        storedCardBackendService = arguments?.getString(ARG_STORED_CARD_BACKEND_SERVICE)
        homeTeamLogoUrl = arguments?.getString(ARG_STORED_HOME_TEAM_LOGO_URL)

        // The checkout is requested only for a non-empty offer token; its result reaches the page
        // through the observers that onResume attaches.
        if (!offerToken.isNullOrEmpty()) {
            mCheckoutViewModel.requestCheckoutOfHeldOffer(CheckoutOfferRequest(offerToken!!))
        }
        // One request is sent per matching source, compared case-sensitively here, so two
        // TICKETING entries would request the ticketing methods twice.
        CurrentEventState.configInfo?.paymentSource?.sources?.forEach {
            when(it?.type){
                "TICKETING"-> {
                    mCheckoutViewModel.requestPaymentMethods()
                }
                "WALLET"-> {
                    // YCWalletServiceId must be set in config whenever a WALLET source exists, or
                    // this throws.
                    mCheckoutViewModel.requestYCWalletPaymentMethods(CurrentEventState.configInfo?.YCWalletServiceId!!)
                }
                else-> {
                    // Do nothing
                }
            }
        }
        //Check for Google Pay Wallet
        mCheckoutViewModel.isGooglePaySupported(activity as AppCompatActivity, CurrentEventState.configInfo?.YCWalletServiceId!!)

        // The view is inflated after the requests are sent; responses that arrive before onResume
        // are kept by LiveData and delivered once the observers are attached.
        mCheckoutPageLayout = inflater.inflate(R.layout.checkout_fragment, container, false)
        loaderImageView = mCheckoutPageLayout.findViewById(R.id.loader_icon)
        loadingLayout = mCheckoutPageLayout.findViewById(R.id.block_layout)
        mPaymentOptionsLayout = mCheckoutPageLayout.findViewById(R.id.payment_options_modal_layout)
        return mCheckoutPageLayout
    }

    /**
     * Order matters: displayCheckoutPage creates paymentCardOptionForStoredCard before
     * displayPaymentOptions' observers assign it as the selection. Every observer added here is
     * removed again in onPause.
     */
    override fun onResume() {
        super.onResume()
        displayCheckoutPage()
        displayPaymentOptions()
        displayAPIError()
        Glide.with(this).load(R.drawable.loader_icon).into(loaderImageView)
        // The page view is recorded on every resume, so coming back to this screen counts again.
        YCPurchaseAnalyticsManager.viewPage(
            YCPurchaseAnalyticsPage(
                YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_CHECKOUT,
                CurrentEventState.eventId
            ),
            null
        )

    }

    /**
     * Wires the order summary and the chosen card. The stored card becomes the payment method once
     * the tickets line item arrives, and every change to that method updates the card row and
     * saves its token id.
     */
    fun displayCheckoutPage() {
        val checkoutPageButton = mCheckoutPageLayout.findViewById<Button>(R.id.checkout_page_pay_button)
        // The pay button is tinted with the SDK's secondary colour at each resume.
        checkoutPageButton?.background?.setColorFilter(YCTicketPurchaseSDK.mSecondaryColor, PorterDuff.Mode.SRC_ATOP)

        // A fresh option is created for each resume and is not added to any layout here; it only
        // holds the stored card's data for the selection logic.
        paymentCardOptionForStoredCard = PaymentCardOption(requireContext())
        storedCardToken?.let {
            paymentCardOptionForStoredCard?.setCardTokenId(it)
            paymentCardOptionForStoredCard?.tag = it
            // For a WALLET-backed stored card the transaction id stays unset, so onClickPurchase
            // must fetch one. Otherwise the card token itself becomes the transaction id, and
            // purchaseTickets can send the request directly.
            if (storedCardBackendService != "WALLET") paymentCardOptionForStoredCard?.setCardTokenTransactionId(it)
        }
        storedCardImageUrl?.let {
            paymentCardOptionForStoredCard?.setCardImage(it)
        }
        // The type text is blanked, so the stored card shows only its number and image.
        paymentCardOptionForStoredCard?.setCardTypeText("")
        storedCardNumber?.let {
            paymentCardOptionForStoredCard?.setCardText(it, false)
        }
        // The pay button's listener is replaced on each new checkout response, so a tap always
        // acts on the latest one. Until the first response arrives, this code sets no listener on
        // the button. CheckoutPageObserver also fills the page and opens the completion page.
        mCheckoutViewModel.checkoutResponse.observe(this, CheckoutPageObserver(this))
        // Fills the single tickets row, then hands the stored card over as the payment method to
        // charge.
        mCheckoutViewModel.checkoutOrderTicketsLineItem.observe(
            this,
            object : Observer<CheckoutOrderLineItem> {
                @SuppressLint("SetTextI18n")
                override fun onChanged(checkoutOrderLineItem: CheckoutOrderLineItem) {
                    // A price row is added, but the quantity and price fields below are looked up
                    // on the whole page. They resolve to the first view with each id. The container
                    // is emptied first (and in onPause), so only one row set is present per response.
                    mCheckoutPageLayout.findViewById<LinearLayout>(R.id.checkout_page_order_total_line_item_container).removeAllViews()
                    mCheckoutPageLayout.findViewById<LinearLayout>(R.id.checkout_page_order_total_line_item_container).addView(
                        LayoutInflater.from(requireContext()).inflate(
                            R.layout.checkout_price_item_layout,
                            mCheckoutPageLayout.findViewById<ViewGroup>(R.id.checkout_page_order_total_line_item_container),
                            false
                        )
                    )
                    // For example, quantity 2 is shown as "2", while priceEach and total are
                    // formatted with the line item's own currency code.
                    mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_order_total_quantity_text_view).text =
                        checkoutOrderLineItem.quantity.toString()
                    mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_order_total_price_each_text_view).text =
                        checkoutOrderLineItem.priceEach.formatToCurrency(checkoutOrderLineItem.currencyCode)
                    mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_order_total_price_text_view).text =
                        checkoutOrderLineItem.total.formatToCurrency(checkoutOrderLineItem.currencyCode)
                    // The backend service is copied only when an argument was given; without it
                    // the WALLET branch in onClickPurchase is not taken.
                    if (storedCardBackendService != null){
                        paymentCardOptionForStoredCard?.setBackendService(storedCardBackendService)
                    }
                    // It is the same object each time, so every new tickets line item resets the
                    // payment choice to the stored card, replacing a choice made with Done.
                    mCheckoutViewModel.paymentMethodToBeUsed.value = paymentCardOptionForStoredCard

                }
            })
        // Fee rows are appended after whatever rows the container already holds; this observer
        // does not empty the container itself.
        mCheckoutViewModel.checkoutOrderFeesLineItems.observe(
            this,
            object : Observer<ArrayList<CheckoutOrderLineItem>> {
                @SuppressLint("SetTextI18n")
                override fun onChanged(checkoutOrderLineItems: ArrayList<CheckoutOrderLineItem>) {
                    for (checkoutOrderLineItem in checkoutOrderLineItems) {
                        val feesLineItem = LayoutInflater.from(requireContext()).inflate(
                            R.layout.checkout_fees_item_layout,
                            mCheckoutPageLayout.findViewById<ViewGroup>(R.id.checkout_page_order_total_line_item_container),
                            false
                        )
                        // Each fee row shows its product name as the label, for example a fee
                        // named "Service Fee" with total 4.5 and a currency code of USD, formatted
                        // by formatToCurrency.
                        feesLineItem.findViewById<TextView>(R.id.checkout_page_order_total_fees_label).text =
                            checkoutOrderLineItem.product.name
                        feesLineItem.findViewById<TextView>(R.id.checkout_page_order_total_fees_text_view).text =
                            checkoutOrderLineItem.total.formatToCurrency(checkoutOrderLineItem.currencyCode)
                        mCheckoutPageLayout.findViewById<LinearLayout>(R.id.checkout_page_order_total_line_item_container).addView(
                            feesLineItem
                        )
                    }
                }
            })
        // The Change button only opens the sheet; the choice is committed later by Done.
        mCheckoutPageLayout.findViewById<TextView>(R.id.payment_change_button).setOnClickListener {
            mPaymentOptionsLayout.slideUp()
        }

        // Updates the card row on the page and saves the chosen token id.
        mCheckoutViewModel.paymentMethodToBeUsed.observe(this, object: Observer<PaymentCardOption>{
            override fun onChanged(paymentOption: PaymentCardOption) {
                // The text and image change only when both are set; otherwise the page keeps the
                // earlier card display while the token id below is still saved.
                if ((paymentOption.cardTextString!= null) && (paymentOption.cardImageUrl != null)) {
                    // The Google Pay option shows its full text, while other cards show only their
                    // last four characters, for example "•••• 4242" becomes "4242".
                    if (CurrentEventState.GOOGLE_PAY_ID == paymentOption.cardTokenId) {
                        mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_payment_card_text_view).text = paymentOption.cardTextString
                    } else {
                        mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_payment_card_text_view).text =
                            paymentOption.cardTextString!!.takeLast(4)
                    }
                    UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlIntoImageView(requireContext(), paymentOption.cardImageUrl!!, mCheckoutPageLayout.findViewById<ImageView>(R.id.checkout_page_payment_processor_image_view))
                }
                paymentOption.cardTokenId?.let {
                    // The token id is written under the storedPaymentCardId key of the shared
                    // preferences file; apply() saves it in the background without blocking the
                    // UI.
                    sharedPref = activity?.getSharedPreferences(CurrentEventState.sharedPreferencesFile, Context.MODE_PRIVATE)
                    sharedPref?.let {
                        val editor: SharedPreferences.Editor = it.edit()
                        editor.putString(CurrentEventState.storedPaymentCardId,paymentOption.cardTokenId)
                        editor.apply()
                    }
                }


            }
        })
    }

    /**
     * Builds the payment-option sheet: a ticketing dropdown filled once the ticketing methods
     * arrive, a wallet dropdown added immediately and filled by the wallet observer, and the
     * Google Pay option handled through its own observer.
     */
    fun displayPaymentOptions(){
        // Two new dropdowns are made per resume; onPause removes them from the container.
        val paymentOptionsDropDownTicketmaster = PaymentOptionsDropDownView(requireContext())
        val paymentOptionsDropDownWallet = PaymentOptionsDropDownView(requireContext())
        // The Done button is tinted like the pay button.
        val paymentOptionDone=mPaymentOptionsLayout.findViewById<Button>(R.id.payment_option_done_button)
        paymentOptionDone?.background?.setColorFilter(YCTicketPurchaseSDK.mSecondaryColor, PorterDuff.Mode.SRC_ATOP)
        // This option is handed to GooglePayMethodObserver; here it is only reset to unselected
        // whenever the selection changes.
        val googlePaymentCardOption = PaymentCardOption(requireContext())


        // Builds the ticketing section when its payment methods arrive; a null response still adds
        // the header with no cards.
        mCheckoutViewModel.paymentMethodsResponse.observe(this,object :Observer<PaymentMethodsResponse>{
            override fun onChanged(paymentMethodsResponse: PaymentMethodsResponse?) {
                paymentOptionsDropDownTicketmaster.setHeaderTextVisibility(true)
                var ticketmasterHeaderConfigInfo : ConfigPaymentSource? = null
                // The last TICKETING source wins, matched case-insensitively; a missing
                // paymentSource makes the !! throw.
                for (configPaymentSource in CurrentEventState.configInfo?.paymentSource!!.sources) {
                    if (configPaymentSource.type.equals("TICKETING", true)) {
                        ticketmasterHeaderConfigInfo = configPaymentSource
                    }
                }
                // The header shows the source's logo when such a source is configured, and a fixed
                // text otherwise.
                if (ticketmasterHeaderConfigInfo != null) {
                    paymentOptionsDropDownTicketmaster.setHeaderImage(ticketmasterHeaderConfigInfo.logoUrl!!)
                } else {
                    paymentOptionsDropDownTicketmaster.setHeaderText("TicketMaster")
                }

                // Taps on cards go to callbackForOnclickOfPaymentOption, which only changes
                // selectedPaymentMethod.
                paymentOptionsDropDownTicketmaster.selectedCardsOptionCallback = this@CheckoutFragment::callbackForOnclickOfPaymentOption
                // Each card's token is passed in both token positions of addCard, whereas wallet
                // cards pass null in the second.
                paymentMethodsResponse?.cards?.forEach {
                    populatedCardPaymentOptions.add(
                        paymentOptionsDropDownTicketmaster.addCard(
                            it.metaData.smallLogoUrl,
                            it.metaData.cardType,
                            it.metaData.redactedCardNumber,
                            it.token,
                            it.token,
                            ticketmasterHeaderConfigInfo!!.type
                        )
                    )
                }
                // Resets the selection to the stored card, which triggers the selection observer
                // so the matching row is highlighted.
                mCheckoutViewModel.selectedPaymentMethod.value = paymentCardOptionForStoredCard
                paymentOptionsDropDownTicketmaster.populate()
                paymentOptionsDropDownTicketmaster.addPaymentOptionsContainer()
                // The ticketing section is added once its cards exist, so it may come after the
                // wallet section, which is added right away.
                mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container).addView(paymentOptionsDropDownTicketmaster)

            }

        })

      //WALLET SECTION
        paymentOptionsDropDownWallet.setHeaderTextVisibility(true)
        // Builds the wallet header from the last WALLET source, matched case-insensitively.
        val sources =CurrentEventState.configInfo?.paymentSource!!.sources
        var walletHeaderConfigInfo : ConfigPaymentSource? = null
        for (configPaymentSource in sources) {
            if (configPaymentSource.type.equals("WALLET", true)) {
                walletHeaderConfigInfo = configPaymentSource
            }
        }
        // When a wallet source exists, both its logoUrl and its title must be set, or the !!
        // throws.
        if (walletHeaderConfigInfo != null) {
            paymentOptionsDropDownWallet.setHeaderImage(walletHeaderConfigInfo.logoUrl!!)
            paymentOptionsDropDownWallet.setHeaderText(walletHeaderConfigInfo.title!!)
        } else {
            paymentOptionsDropDownWallet.setHeaderText("Wallet")
        }
        // Populated before any wallet cards exist; the cards are added later by the wallet
        // observer.
        paymentOptionsDropDownWallet.populate()
        paymentOptionsDropDownWallet.selectedCardsOptionCallback = ::callbackForOnclickOfPaymentOption
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container).addView(paymentOptionsDropDownWallet)

        // Redraws the wallet cards each time the list changes, including the refresh after a new
        // card is added.
        mCheckoutViewModel.YCWalletPaymentMethods.observe(this,object: Observer<PaymentMethods>{
            override fun onChanged(ycWalletPaymentMethods: PaymentMethods?) {
                // The wallet cards are cleared first, so a refreshed list replaces the rows
                // instead of adding to them.
                paymentOptionsDropDownWallet.clearPaymentOptionsContainer()
                ycWalletPaymentMethods?.paymentMethods?.forEach {
                    // Each missing piece of card metadata falls back to an empty string so the !!
                    // below cannot fail on it.
                    var cardLogoUrl = it.tenderType?.metaData?.logoUrl
                    if (cardLogoUrl.isNullOrEmpty()) {
                        cardLogoUrl = ""
                    }
                    // The type text falls back to the label, for example creditCardType null and
                    // label "Bank account" gives "Bank account".
                    var cardTypeText = it.tenderType?.metaData?.creditCardType
                    if (cardTypeText.isNullOrEmpty()) {
                        cardTypeText = it.tenderType?.metaData?.label
                        if (cardTypeText.isNullOrEmpty())
                            cardTypeText = ""
                    }
                    var cardNumberText = it.tenderType?.metaData?.redactedCardNumber
                    if (cardNumberText.isNullOrEmpty())
                        cardNumberText = ""
                    // Each wallet payment method must have an id, or the !! throws.
                    populatedCardPaymentOptions.add(
                        paymentOptionsDropDownWallet.addCard(
                            cardLogoUrl!!,
                            cardTypeText!!,
                            cardNumberText!!,
                            it.id!!,
                            null,
                            walletHeaderConfigInfo?.type?:"WALLET"
                        )
                    )
                    Log.v(TAG, "cardTokenId " + it.id)
                }
                // Resets the selection to the stored card so the highlight is redrawn for the new
                // rows.
                mCheckoutViewModel.selectedPaymentMethod.value = paymentCardOptionForStoredCard
                paymentOptionsDropDownWallet.addPaymentOptionsContainer()
                // The new-card entry opens the wallet's add-payment flow.
                paymentOptionsDropDownWallet.setNewCardContainer(this@CheckoutFragment::onWalletNewCardClick)

            }
        })

        // Clears every highlight, then highlights each option whose token id equals the
        // selection's; a null selection matches options whose token id is also null.
        mCheckoutViewModel.selectedPaymentMethod.observe(this, object :Observer<PaymentCardOption>{
            override fun onChanged(selectedPaymentOption: PaymentCardOption?) {
                paymentOptionsDropDownTicketmaster.clearSelections()
                paymentOptionsDropDownWallet.clearSelections()
                //GOOGLE PAY
                googlePaymentCardOption.setUnselectedBackground()
                populatedCardPaymentOptions.forEach {
                    if (it.cardTokenId == selectedPaymentOption?.cardTokenId)
                        it.setSelectedBackground()
                }
            }
        })



        // Cancel closes the sheet without touching paymentMethodToBeUsed, so the page keeps the
        // card it showed before.
        mPaymentOptionsLayout.findViewById<TextView>(R.id.payment_options_cancel_view).setOnClickListener {
            mPaymentOptionsLayout.slideDown()
        }

        // Done commits the sheet's selection as the method to charge; the paymentMethodToBeUsed
        // observer then updates the page and saves the token id.
        mPaymentOptionsLayout.findViewById<Button>(R.id.payment_option_done_button).setOnClickListener {
            mPaymentOptionsLayout.slideDown()
            mCheckoutViewModel.paymentMethodToBeUsed.value = mCheckoutViewModel.selectedPaymentMethod.value
        }
    // The Google Pay token id and the WALLET backend make onClickPurchase take the Google Pay path.
    mCheckoutViewModel.googlePayPaymentMethod.observe(this, GooglePayMethodObserver(this, googlePaymentCardOption, GooglePaySelectionCallback(this)))
    }

    //adding new card
    fun onWalletNewCardClick() {
        // On success, the wallet methods are requested again and the wallet observer redraws the
        // list; a cancelled or failed flow changes nothing.
        WalletSDKManager.getInstance()?.launchAddPaymentFlow( requireContext(),
            CurrentEventState.configInfo?.YCWalletServiceId,
            object:  OnActionCompleteListener<Boolean>{
                override fun onActionComplete(t :Boolean) {
                    if (t) {
                        //Refresh the payment methods list response.
                        mCheckoutViewModel.requestYCWalletPaymentMethods(CurrentEventState.configInfo?.YCWalletServiceId!!)
                    }
                }
            })
    }
    /**
     * Only changes the highlighted selection; nothing is charged until Done commits it.
     */
    fun callbackForOnclickOfPaymentOption(selectedCardOption:PaymentCardOption){
        Log.v(TAG, "selected payment: ${selectedCardOption.cardTokenId}")
        mCheckoutViewModel.selectedPaymentMethod.value = selectedCardOption
    }

    override fun onPause() {
        super.onPause()
        // The containers, the option list and the observers onResume adds are emptied so the next
        // onResume can rebuild them from scratch. Without this, rows, cards and handlers would pile up.
        mPaymentOptionsLayout.findViewById<LinearLayout>(R.id.payment_options_container).removeAllViews()
        mCheckoutPageLayout.findViewById<LinearLayout>(R.id.checkout_page_order_total_line_item_container).removeAllViews()
        populatedCardPaymentOptions.clear()
        // YCTransactionToken is not in this list; onClickPurchase removes and re-adds its observer
        // on each tap instead.
        mCheckoutViewModel.run { listOf(checkoutResponse, ticketsPurchaseSuccessful, checkoutOrderTicketsLineItem, checkoutOrderFeesLineItems,
            paymentMethodToBeUsed, paymentMethodsResponse, YCWalletPaymentMethods, selectedPaymentMethod, googlePayPaymentMethod,
            displayReceivedAPIError) }.forEach { it.removeObservers(this) }
    }

    /**
     * Shows an alert for each API error the view model posts.
     */
    fun displayAPIError(){
        // The loader starts hidden on each resume. onClickPurchase shows it when a purchase
        // begins; an error hides it again.
        loadingLayout.visibility = View.GONE
        mCheckoutViewModel.displayReceivedAPIError.observe(this, object: Observer<YCPurchaseAPIError>{
            override fun onChanged(ycPurchaseAPIError: YCPurchaseAPIError) {
                loadingLayout.visibility = View.GONE
                // The server's title and message are used only when both are present; otherwise a
                // generic text is shown.
                if (ycPurchaseAPIError.mTitle != null && ycPurchaseAPIError.mMessage != null) {
                    displayAlertDialog(
                        ycPurchaseAPIError.mTitle!!,
                        ycPurchaseAPIError.mMessage!!
                    )
                } else {
                    displayAlertDialog(
                        "Error",
                        "An Error has occurred. Please try again later."
                    )
                }
            }
        })
    }

    /**
     * Shows the offer's alert only when its title, message and buttons are all present. The
     * accept, default and cancel buttons must each exist with a title, or the !! throws.
     */
    internal fun displayPurchaseAlertDialog(checkoutOfferResponse: CheckoutOfferResponse) {
        if (checkoutOfferResponse.alert != null) {
            if (checkoutOfferResponse.alert?.alertTitle != null && checkoutOfferResponse.alert?.alertMessage != null &&
                checkoutOfferResponse.alert?.alertButtons != null
            ) {
                val alertTitle = checkoutOfferResponse.alert?.alertTitle!!
                val alertSubtitle = checkoutOfferResponse.alert?.alertMessage!!
                val positiveBtnTitle =
                    checkoutOfferResponse.alert?.getAlertButtonsHasMap()?.get("accept")!!.buttonTitle!!
                val neutralBtnTitle =
                    checkoutOfferResponse.alert?.getAlertButtonsHasMap()?.get("default")!!.buttonTitle!!
                val negativeBtnTitle =
                    checkoutOfferResponse.alert?.getAlertButtonsHasMap()?.get("cancel")!!.buttonTitle!!

                // The response is passed along so each button callback can act on the same offer.
                displayAlertDialog(
                    alertTitle,
                    alertSubtitle,
                    positiveBtnTitle,
                    ::checkoutAlertDialogPositiveCallback,
                    negativeBtnTitle,
                    ::checkoutAlertDialogNegativeCallback,
                    neutralBtnTitle,
                    ::checkoutAlertDialogNeutralCallback,
                    checkoutOfferResponse
                )
            }
        }
    }

    /**
     * Accept starts the purchase with the same response.
     */
    fun checkoutAlertDialogPositiveCallback(checkoutOfferResponse: Any?) {
        if (checkoutOfferResponse != null)
            onClickPurchase(checkoutOfferResponse as CheckoutOfferResponse)
    }

    /**
     * The default button opens the deep link stored in its buttonUrl.
     */
    fun checkoutAlertDialogNeutralCallback(checkoutOfferResponse: Any?) {
        if (checkoutOfferResponse != null) {
            val neutralBtnDeepLink =
                (checkoutOfferResponse as CheckoutOfferResponse).alert?.getAlertButtonsHasMap()?.get("default")!!.buttonUrl!!
            launchAppDeepLink(neutralBtnDeepLink)
        }
    }

    /**
     * Cancel leaves the offer held and the page unchanged.
     */
    fun checkoutAlertDialogNegativeCallback(checkoutOfferResponse: Any?) {

    }

    /**
     * Shows the loader, then pays straight away or first fetches a transaction token for
     * WALLET-backed methods. The loader is hidden again by an API error or by a missing payment
     * method.
     */
    internal fun onClickPurchase(checkoutOfferResponse: CheckoutOfferResponse) {
        loadingLayout.visibility = View.VISIBLE
        val paymentMethod = mCheckoutViewModel.paymentMethodToBeUsed.value
        if ("WALLET" == paymentMethod?.backendService){
        // request transaction token for selected card and observe transaction token. The observer
        // and the token of an earlier tap are dropped first, so only this tap's token buys, once.
            mCheckoutViewModel.YCTransactionToken.removeObservers(this)
            mCheckoutViewModel.YCTransactionToken.value = null
            mCheckoutViewModel.YCTransactionToken.observe(this, Observer { cardTokenTransactionId ->
                if (cardTokenTransactionId == null) return@Observer
                Log.v(TAG, "Wallet/Google Pay cardTokenTransactionId received")
                mCheckoutViewModel.paymentMethodToBeUsed.value?.setCardTokenTransactionId(cardTokenTransactionId)
                purchaseTickets(checkoutOfferResponse)
            })
            // For Google Pay, the order total is turned into a BigDecimal from its text, so a
            // total of 125.5 stays exactly 125.5 instead of the double's binary expansion.
            if (CurrentEventState.GOOGLE_PAY_ID == paymentMethod?.cardTokenId) {
                val paymentObject = PaymentSummaryObject()
                val doublePrice = mCheckoutViewModel.checkoutResponse.value?.order?.metaData?.total!!
                paymentObject.totalAmount = BigDecimal("$doublePrice")
                Log.d(TAG, "Request Google Pay Transaction token: ${paymentObject.totalAmount}")
                mCheckoutViewModel.requestTransactionTokenForGooglePayFlow(context, paymentObject,  CurrentEventState.configInfo?.YCWalletServiceId!!)
            }else {
                // Finds the wallet method whose id matches the chosen card, ignoring case; the
                // last match wins, an empty list is sent if none matches, and the !! throws if the
                // wallet list never loaded.
                var paymentMethodList: List<PaymentMethod> = ArrayList()
                for (method in mCheckoutViewModel.YCWalletPaymentMethods.value?.paymentMethods!!) {
                    if (method.id.equals(mCheckoutViewModel.paymentMethodToBeUsed.value?.cardTokenId, ignoreCase = true)) {
                        paymentMethodList = listOf(method)
                    }
                }
                mCheckoutViewModel.requestYCWalletTransactionToken(
                    CurrentEventState.configInfo?.YCWalletServiceId!!,
                    mCheckoutViewModel.checkoutResponse.value?.order?.metaData?.total!!,
                    paymentMethodList
                )
            }
        }else{
            // Methods that are not WALLET-backed are bought with the transaction id already on the
            // option.
            purchaseTickets(checkoutOfferResponse)
        }
    }

    /**
     * Sends the purchase when the option has a transaction id and records the Pay click; otherwise
     * it hides the loader and asks for a payment method.
     */
    fun purchaseTickets(checkoutOfferResponse: CheckoutOfferResponse) {
        // For a stored ticketing card, the id set in displayCheckoutPage satisfies this check; for
        // a WALLET card, it is the token delivered to the observer in onClickPurchase.
        if (mCheckoutViewModel.paymentMethodToBeUsed.value?.cardTokenTransactionId!=null) {
            val ticketsPurchaseRequest = TicketsPurchaseRequest(
                checkoutOfferResponse.item.offerToken,
                checkoutOfferResponse.order.orderToken,
                mCheckoutViewModel.paymentMethodToBeUsed.value?.cardTokenTransactionId!!,
                mCheckoutViewModel.paymentMethodToBeUsed.value?.backendService!!
            )
            Log.v(TAG, "cardTokenId before purchase " + mCheckoutViewModel.paymentMethodToBeUsed.value?.id)
            mCheckoutViewModel.purchaseTickets(ticketsPurchaseRequest)
            // The analytics minor field joins seat count, section and total with bars, for example
            // 2 seats in section 101 totalling 150.0 give "2|101|150.0".
            YCPurchaseAnalyticsManager.performAction(
                action = YCPurchaseAnalyticsAction(
                    actionType = YCPurchaseAnalyticsActionType.BUTTON_CLICK,
                    minor = YCPurchaseAnalyticsActionMinorType.PAY
                ),
                page = YCPurchaseAnalyticsPage(
                    pageType = YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_CHECKOUT,
                    minor =  "${checkoutOfferResponse.item.metadata.seatsCount}|" + "${checkoutOfferResponse.item.metadata.section}|"+ "${checkoutOfferResponse.item.metadata.total}"
                )
            )
        }else {
            loadingLayout.visibility = View.GONE
            displayAlertDialog("Alert", "Please select a payment method.")
        }
    }

    /**
     * Releases the hold on a non-empty offer before leaving, then pops this screen and always
     * returns true.
     */
    override fun onBackPressed(): Boolean {
        if (!offerToken.isNullOrEmpty()) {
            Log.v(TAG, "Inside CheckoutFragment onBackPressed - offer token not empty")
            CurrentEventState.releaseHeldOffer(ReleaseHeldOfferRequest(offerToken!!))
        }
        Log.v(TAG, "Inside CheckoutFragment onBackPressed - popping from backstack")
        parentFragmentManager.popBackStack()
        return true
    }

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    companion object {
        const val ARG_OFFER_TOKEN = "offerToken"
        const val ARG_STORED_CARD_TOKEN = "stored card token"
        const val ARG_STORED_CARD_NUMBER = "stored card number"
        const val ARG_STORED_CARD_IMAGE_URL = "stored card image url"
        const val ARG_STORED_CARD_BACKEND_SERVICE = "stored card backend service"
        const val ARG_STORED_HOME_TEAM_LOGO_URL = "home team logo url"

        /**
         * Only the offer token is required; a null optional value is stored as null and read back
         * as null, which skips the matching stored-card setup.
         */
        fun newInstance(
            offerToken: String,
            storedCardToken: String?,
            storedCardNumber: String?,
            storedImageUrl: String?,
            storedCardBackendService: String?,
            homeTeamLogoUrl: String?
        ): CheckoutFragment {
            val checkoutFragment = CheckoutFragment()
            val args = Bundle().apply {
                putString(ARG_OFFER_TOKEN, offerToken)
                putString(ARG_STORED_CARD_TOKEN, storedCardToken)
                putString(ARG_STORED_CARD_NUMBER, storedCardNumber)
                putString(ARG_STORED_CARD_IMAGE_URL, storedImageUrl)
                putString(ARG_STORED_CARD_BACKEND_SERVICE, storedCardBackendService)
                putString(ARG_STORED_HOME_TEAM_LOGO_URL, homeTeamLogoUrl)
            }
            checkoutFragment.arguments = args
            return checkoutFragment
        }
    }
}
