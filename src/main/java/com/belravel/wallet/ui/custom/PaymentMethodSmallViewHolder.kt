/*
 * Binds a payment method's images into a compact list row. It loads the background and the
 * secondary logo by URL through ImageLoader, and falls back to a placeholder background and a
 * hidden logo when the matching URL is missing.
 */
package com.belravel.wallet.ui.custom

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.util.ImageLoader
import com.belravel.wallet.ui.util.TopCropImageView
import com.belravel.wallet.ui.util.setViewInvisible
import com.belravel.wallet.ui.util.showView

class PaymentMethodSmallViewHolder(
    itemView: View,
    listener: BlazersPaymentMethodButtonListener?
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Declared as ImageView but looked up as TopCropImageView in init.
     */
    private val mPaymentMethodBGView: ImageView
    private val mPaymentMethodLabelView: TextView
    private val mPaymentMethodLogoView: ImageView
    private val mListener: BlazersPaymentMethodButtonListener?

    fun bind(paymentMethod: PaymentMethod?) {
        // A null payment method leaves every view as it was, so a recycled row keeps the previous
        // item's images.
        if (paymentMethod != null) {
            // bind background image
            if (paymentMethod.metaData?.imageUrl.isNullOrEmpty()) {
                mPaymentMethodBGView.setImageResource(R.drawable.wallet_card_placeholder)
            } else {
                ImageLoader.getInstance().loadImageFromUrl(
                    mPaymentMethodBGView.context,
                    paymentMethod.metaData?.imageUrl?.trim(),
                    mPaymentMethodBGView
                )
            }
            // bind logo
            if (paymentMethod.tenderType?.metaData?.secondaryLogoUrl.isNullOrEmpty()) {
                mPaymentMethodLogoView.setViewInvisible()
            } else {
                // Shown explicitly because a recycled holder may have had its logo hidden by an
                // earlier bind.
                mPaymentMethodLogoView.showView()
                ImageLoader.getInstance().loadImageFromUrl(
                    mPaymentMethodLogoView.context,
                    paymentMethod?.tenderType?.metaData?.secondaryLogoUrl?.trim(),
                    mPaymentMethodLogoView
                )
            }
        }
    }

    init {
        // All three ids must exist in the item layout. A missing id makes findViewById return
        // null, and the assignment to the non-null field then throws while the holder is being built.
        mPaymentMethodBGView = itemView.findViewById<TopCropImageView>(R.id.wallet_payment_method_collapsed_background_view)
        mPaymentMethodLabelView = itemView.findViewById<TextView>(R.id.wallet_payment_method_collapsed_label_view)
        mPaymentMethodLogoView = itemView.findViewById<ImageView>(R.id.wallet_payment_method_collapsed_logo_view)
        mListener = listener
    }
}
