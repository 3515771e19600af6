/*
 * Builds a collapsible payment-card picker as a vertical LinearLayout: a header row, a container
 * of PaymentCardOption views, and an optional add-card row. init only inflates the header and
 * container without attaching them. Callers then attach them in order: populate adds the header,
 * addPaymentOptionsContainer adds the list once, and setNewCardContainer appends the add-card row.
 * Each card from addCard is handed selectedPaymentOptionCallback, which forwards to
 * selectedCardsOptionCallback, so that property must be assigned first or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.RadioGridGroup
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader

class PaymentOptionsDropDownView : LinearLayout {

    private val TAG = PaymentOptionsDropDownView::class.java.simpleName

    private lateinit var paymentOptionsHeaderRow: ConstraintLayout
    private lateinit var paymentOptionsDropDownHeaderImage: ImageView
    private lateinit var paymentOptionsDropDownHeaderText: TextView
    private lateinit var paymentOptionsDropDownArrowImage: ImageView
    /**
     * Stays null until setNewCardContainer runs, so the arrow toggle uses safe calls and still
     * works with no add-card row.
     */
    private var paymentOptionsAddCardRow: ConstraintLayout? = null
    private lateinit var paymentOptionsDropDownContentContainer: LinearLayout
    private var paymentOptionsDropDownRadioGroup: RadioGridGroup? = null

    /**
     * selectedPaymentOptionCallback invokes this directly, so it must be assigned before any card
     * reports a selection.
     */
    lateinit var selectedCardsOptionCallback: (selectedCardOption: PaymentCardOption) -> Unit

    /**
     * Constructor's Region
     */

    constructor(context: Context) : super(context) {
        // Every constructor runs init, so the header views and content container exist before any
        // setter is called.
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Inflating with a null root leaves these views detached and ignores the layout params of
     * their XML roots; they appear only once populate and addPaymentOptionsContainer add them.
     */
    fun init() {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        paymentOptionsHeaderRow =
            inflater.inflate(R.layout.payment_options_drop_down_header, null) as ConstraintLayout
        paymentOptionsDropDownHeaderImage = paymentOptionsHeaderRow.findViewById(R.id.payment_drop_down_header_image)
        paymentOptionsDropDownHeaderText = paymentOptionsHeaderRow.findViewById(R.id.payment_drop_down_header_text)
        paymentOptionsDropDownArrowImage = paymentOptionsHeaderRow.findViewById(R.id.payment_drop_down_header_arrow)

        paymentOptionsDropDownContentContainer = inflater.inflate(R.layout.payment_options_drop_down_content_container, null) as LinearLayout

        // The arrow toggles the card list and the add-card row, swapping the caret icon
        paymentOptionsDropDownArrowImage.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The container's visibility is the only open/closed state. For example, a visible
                // list collapses to GONE on one tap and reopens on the next.
                if (paymentOptionsDropDownContentContainer.visibility == View.VISIBLE) {
                    paymentOptionsDropDownContentContainer.visibility = View.GONE
                    // The drawable is looked up by name at runtime through getIdentifier, which
                    // returns 0 when no drawable has that name.
                    UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                        .loadDrawableAndFitIntoImageView(
                            context,
                            resources.getIdentifier(
                                "icon_caret_dropup",
                                "drawable",
                                context.packageName
                            ),
                            paymentOptionsDropDownArrowImage
                        )
                    // The add-card row hides and shows together with the list, so it only appears
                    // while the cards are expanded.
                    paymentOptionsAddCardRow?.visibility = View.GONE
                } else {
                    paymentOptionsDropDownContentContainer.visibility = View.VISIBLE
                    UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                        .loadDrawableAndFitIntoImageView(
                            context,
                            resources.getIdentifier(
                                "icon_caret_dropdown",
                                "drawable",
                                context.packageName
                            ),
                            paymentOptionsDropDownArrowImage
                        )
                    paymentOptionsAddCardRow?.visibility = View.VISIBLE
                }
            }
        })

    }

    fun setHeaderImage(imageUrl: String) {
        UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE).loadUrlIntoImageView(context, imageUrl, paymentOptionsDropDownHeaderImage)
    }

    fun setHeaderText(headerText: String) {
        paymentOptionsDropDownHeaderText.text = headerText
    }

    /**
     * GONE rather than INVISIBLE, so hidden text frees its space in the header row.
     */
    fun setHeaderTextVisibility(visibility: Boolean) {
        if (visibility) {
            paymentOptionsDropDownHeaderText.visibility = View.VISIBLE
        } else {
            paymentOptionsDropDownHeaderText.visibility = View.GONE
        }
    }

    /**
     * Each call inflates and appends a fresh row and overwrites the field, so only the most recent
     * row follows the arrow toggle. The row lands after existing children, so call this after
     * addPaymentOptionsContainer to place it below the list.
     */
    fun setNewCardContainer(addCardClickCallBack: () -> Unit) {

        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        paymentOptionsAddCardRow =
            inflater.inflate(R.layout.payment_options_add_card_layout, null) as ConstraintLayout

        paymentOptionsAddCardRow?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addCardClickCallBack()
            }

        })

        addView(paymentOptionsAddCardRow)

        invalidate()


    }

    fun addCard(
        imageUrl: String, cardType: String, cardNumber: String,
        cardTokenId: String, cardTokenTransactionId: String?, backendService: String
    ): PaymentCardOption {

        // The token id doubles as the view tag that setSelectedOption searches for; with duplicate
        // token ids, findViewWithTag returns the first match.
        val paymentCardOption = PaymentCardOption(context)
        paymentCardOption.setCardTokenId(cardTokenId)
        paymentCardOption.setCardTokenTransactionId(cardTokenTransactionId)
        paymentCardOption.setCardImage(imageUrl)
        paymentCardOption.setCardTypeText(cardType)
        paymentCardOption.setCardText(cardNumber,false)
        paymentCardOption.tag = cardTokenId
        paymentCardOption.setBackendService(backendService)
        // A bound method reference, so the card's selection routes back through this view before
        // reaching the outer callback.
        paymentCardOption.populate(::selectedPaymentOptionCallback)
        // Cards can be added before the container is attached to this view; they show once
        // addPaymentOptionsContainer runs.
        paymentOptionsDropDownContentContainer.addView(paymentCardOption)

        return paymentCardOption
    }

    fun selectedPaymentOptionCallback(selectedCardOption: PaymentCardOption) {
        Log.v(TAG, "selected Payment option: ${selectedCardOption.cardTokenId} ")
        selectedCardsOptionCallback.invoke(selectedCardOption)

    }

    /**
     * Every child is cast to PaymentCardOption, so the container must hold only cards. On an empty
     * container the range 0..-1 is empty and nothing runs.
     */
    fun clearSelections() {
        val numberOfContainerChildren = paymentOptionsDropDownContentContainer.childCount
        for(optionContainerChild in 0 .. numberOfContainerChildren -1)
        {
            val paymentCardOption = paymentOptionsDropDownContentContainer.get(optionContainerChild) as PaymentCardOption
            paymentCardOption.setUnselectedBackground()
        }
    }

    /**
     * Matches by tag rather than by identity, so any option object carrying the same token id
     * highlights this view's card. Other cards keep their backgrounds, so call clearSelections
     * first to show a single selection.
     */
    fun setSelectedOption(selectedOption: PaymentCardOption) {
        val optionView = paymentOptionsDropDownContentContainer.findViewWithTag<PaymentCardOption>(selectedOption.tag)
        optionView.setSelectedBackground()
    }

    fun populate() {
        // Replaces whatever layout params the parent assigned with full width and content height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        addView(paymentOptionsHeaderRow)
        invalidate()
    }

    fun addPaymentOptionsContainer() {
        // The indexOfChild check makes repeated calls add the container only once.
        if (indexOfChild(paymentOptionsDropDownContentContainer) == -1) {
            addView(paymentOptionsDropDownContentContainer)
            invalidate()
        }
    }

    fun clearPaymentOptionsContainer()
    {
        // Removes only the card views; the container stays attached with its current visibility,
        // ready for new addCard calls.
        paymentOptionsDropDownContentContainer.removeAllViews()
    }
}
