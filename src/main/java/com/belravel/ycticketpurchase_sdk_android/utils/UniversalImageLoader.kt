/*
 * Hides the image library behind three loading calls so that callers do not depend on Picasso or
 * Glide directly. getInstance returns one of two shared singleton implementations and falls back
 * to Picasso when no library is given.
 */
package com.belravel.ycticketpurchase_sdk_android.utils

import android.content.Context
import android.widget.ImageView

interface UniversalImageLoader {

    fun loadUrlIntoImageView(context: Context, imageUrl: String, imageView: ImageView)

    fun loadUrlAndFitIntoImageView(context: Context, imageUrl: String, imageView: ImageView)

    fun loadDrawableAndFitIntoImageView(context: Context, imageId: Int, imageView: ImageView)

    enum class ImageLoadingLibrary {
        PICASSO, GLIDE
    }

    companion object {
        fun getInstance(
            imageLoadingLibrary: ImageLoadingLibrary = ImageLoadingLibrary.PICASSO
        ): UniversalImageLoader = when (imageLoadingLibrary) {
            ImageLoadingLibrary.PICASSO -> PurchaseSdkPicassoImageLoader
            ImageLoadingLibrary.GLIDE -> PurchaseSdkGlideImageLoader
        }
    }
}
