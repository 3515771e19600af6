/*
 * Shows a payment option as a radio button by inflating a separate layout that holds an image and
 * two texts. That layout is never attached to the screen: it is rendered to a bitmap, and the
 * bitmap is shown as the button's left compound drawable. Each text setter updates its child view
 * and then rebuilds the snapshot, while the image loads through Glide and triggers a rebuild when
 * it arrives. Every constructor calls init, so the child views exist before any setter runs.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.belravel.ycticketpurchase_sdk_android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget

class PaymentDropDownRadioButton : AppCompatRadioButton {

    /**
     * Detached layout used only as the source of bitmap snapshots.
     */
    private lateinit var radioButtonLayout: ConstraintLayout
    private lateinit var cardImageView: ImageView
    private lateinit var cardTypeTextView: TextView
    private lateinit var cardTextView: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Calling this again inflates fresh child views, which drops any text or image already set
     * until the setters run again.
     */
    fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The null root leaves the layout unattached, so layout params on its XML root are not
        // applied.
        radioButtonLayout =
            inflater.inflate(R.layout.paymet_option_radio_button, null) as ConstraintLayout
        cardImageView = radioButtonLayout.findViewById(R.id.payment_drop_down_option_image_view)
        cardTypeTextView =
            radioButtonLayout.findViewById(R.id.payment_drop_down_option_card_type_text_view)
        cardTextView = radioButtonLayout.findViewById(R.id.payment_drop_down_option_card_text_view)
        background = ContextCompat.getDrawable(context, R.drawable.payment_drop_down_button_background)
        // an empty StateListDrawable hides the default radio indicator
        buttonDrawable = StateListDrawable()

    }

    public fun setCardImage(imageUrl: String) {
        // The image arrives later in the detached layout, so the snapshot is taken again once it is in.
        Glide.with(this.context).load(imageUrl).into(object : DrawableImageViewTarget(cardImageView) {
            override fun setResource(resource: Drawable?) {
                super.setResource(resource)
                if (resource != null) redrawLayout()
            }
        })
    }

    fun setCardTypeText(cardTypeText: String) {
        cardTypeTextView.setText(cardTypeText)
        redrawLayout()
    }

    fun setCardText(cardText: String) {
        cardTextView.setText(cardText)
        redrawLayout()
    }

    /**
     * The LinearLayout params match a LinearLayout parent, such as a RadioGroup: the button fills
     * its width and wraps the snapshot's height.
     */
    fun populate() {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        invalidate()
    }

    /**
     * UNSPECIFIED specs measure the layout at its natural size rather than the button's width.
     */
    private fun redrawLayout() {
        radioButtonLayout.isDrawingCacheEnabled = true
        radioButtonLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        radioButtonLayout.layout(
            0,
            0,
            radioButtonLayout.measuredWidth,
            radioButtonLayout.measuredHeight
        )

        radioButtonLayout.buildDrawingCache(true)
        // The cached bitmap is copied so the drawable survives the cache being switched off below.
        // Each call replaces the previous left drawable.
        setCompoundDrawablesWithIntrinsicBounds(
            BitmapDrawable(resources, Bitmap.createBitmap(radioButtonLayout.drawingCache)),
            null,
            null,
            null
        )
        radioButtonLayout.isDrawingCacheEnabled = false
    }
}
