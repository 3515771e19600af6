/*
 * Implements the image loader interface with Glide, binding each request to the given context's
 * lifecycle. The two "fit" variants, one for a URL and one for a drawable resource id,
 * center-crop: the image is scaled to fill the view and any overflow is cut off.
 */
package com.belravel.ycticketpurchase_sdk_android.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

internal object PurchaseSdkGlideImageLoader : UniversalImageLoader {
    override fun loadUrlIntoImageView(context: Context, imageUrl: String, imageView: ImageView) {
        Glide.with(context).load(imageUrl).into(imageView)
    }

    override fun loadUrlAndFitIntoImageView(
        context: Context,
        imageUrl: String,
        imageView: ImageView
    ) {
        Glide.with(context).load(imageUrl).centerCrop().into(imageView)
    }

    override fun loadDrawableAndFitIntoImageView(
        context: Context,
        imageId: Int,
        imageView: ImageView
    ) {
        Glide.with(context).load(imageId).centerCrop().into(imageView)
    }
}
