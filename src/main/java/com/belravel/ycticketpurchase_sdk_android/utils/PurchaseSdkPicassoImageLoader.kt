/*
 * Implements the same interface with Picasso's global instance from Picasso.get(), so the context
 * argument is unused. fit() waits until the view is measured and then resizes the image to its
 * exact bounds. With no crop mode the image may stretch, unlike the Glide version.
 */
package com.belravel.ycticketpurchase_sdk_android.utils

import android.content.Context
import android.widget.ImageView

import com.squareup.picasso.Picasso

internal object PurchaseSdkPicassoImageLoader : UniversalImageLoader {
    override fun loadUrlIntoImageView(context: Context, imageUrl: String, imageView: ImageView) {
        Picasso.get().load(imageUrl).into(imageView)
    }

    override fun loadUrlAndFitIntoImageView(
        context: Context,
        imageUrl: String,
        imageView: ImageView
    ) {
        Picasso.get().load(imageUrl).fit().into(imageView)
    }

    override fun loadDrawableAndFitIntoImageView(
        context: Context,
        imageId: Int,
        imageView: ImageView
    ) {
        Picasso.get().load(imageId).fit().into(imageView)
    }
}
