package com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader

/**
 * One payment option row (a ticketing card, a wallet card or Google Pay) in the payment option
 * lists: logo, card type and card text. Being the chosen option shows as the selected state of
 * its background.
 *
 * Callers use both the property form and the setX/getX form of its values, so each value has
 * both (the property accessors carry other JVM names).
 */
class PaymentCardOption @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val cardImageView: ImageView
    private val cardTypeTextView: TextView
    private val cardTextView: TextView

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.payment_card_option, this, true)
        cardImageView = findViewById(R.id.payment_card_option_image_view)
        cardTypeTextView = findViewById(R.id.payment_card_option_card_type_text_view)
        cardTextView = findViewById(R.id.payment_card_option_card_text_view)
        setBackgroundResource(R.drawable.payment_drop_down_button_background)
        isClickable = true
    }

    @get:JvmName("cardTokenIdValue") @set:JvmName("cardTokenIdAssign")
    var cardTokenId: String? = null

    @get:JvmName("cardTokenTransactionIdValue") @set:JvmName("cardTokenTransactionIdAssign")
    var cardTokenTransactionId: String? = null

    @get:JvmName("backendServiceValue") @set:JvmName("backendServiceAssign")
    var backendService: String? = null

    /** The logo URL; setting it loads the logo. */
    @get:JvmName("cardImageValue") @set:JvmName("cardImageAssign")
    var cardImage: String? = null
        set(imageUrl) {
            field = imageUrl
            if (!imageUrl.isNullOrEmpty()) {
                UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
                    .loadUrlIntoImageView(context, imageUrl, cardImageView)
            }
        }

    val cardImageUrl: String?
        get() = cardImage

    @get:JvmName("cardTypeTextValue") @set:JvmName("cardTypeTextAssign")
    var cardTypeText: String? = null
        set(text) {
            field = text
            cardTypeTextView.text = text
        }

    /** The text as given: a card number, or a label such as "Google Pay". */
    var cardTextString: String? = null
        private set

    fun getCardTokenId(): String? = cardTokenId

    fun setCardTokenId(cardTokenId: String?) {
        this.cardTokenId = cardTokenId
    }

    fun setCardTokenTransactionId(cardTokenTransactionId: String?) {
        this.cardTokenTransactionId = cardTokenTransactionId
    }

    fun setBackendService(backendService: String?) {
        this.backendService = backendService
    }

    fun setCardImage(imageUrl: String?) {
        cardImage = imageUrl
    }

    fun setCardTypeText(cardTypeText: String?) {
        this.cardTypeText = cardTypeText
    }

    /**
     * Full text is shown as given; otherwise the text is a card number and only its last four
     * digits are shown.
     */
    fun setCardText(text: String, fullText: Boolean) {
        cardTextString = text
        cardTextView.text = if (fullText || text.length <= 4) text else "\u2022\u2022\u2022\u2022 " + text.takeLast(4)
    }

    /** Lays the row out across its list; a tap hands this option to [onSelected]. */
    fun populate(onSelected: (PaymentCardOption) -> Unit) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setOnClickListener { onSelected(this) }
        invalidate()
    }

    fun setSelectedBackground() {
        isSelected = true
    }

    fun setUnselectedBackground() {
        isSelected = false
    }
}
