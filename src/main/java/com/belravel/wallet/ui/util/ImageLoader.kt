/*
 * A lazily created static instance holds one Picasso, built on the first load from the application
 * context. Every later load reuses that Picasso.
 */
package com.belravel.wallet.ui.util

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso

/**
 * Loads wallet images (card art, logos) from their URLs into image views, through Picasso.
 */
class ImageLoader private constructor() {

    private var mPicasso: Picasso? = null

    fun loadImageFromUrl(context: Context, url: String?, imageView: ImageView) {
        // The application context is used so the cached Picasso holds no reference to an activity.
        val picasso = mPicasso ?: Picasso.Builder(context.applicationContext).build().also { mPicasso = it }
        picasso.load(url).into(imageView)
    }

    companion object {
        private var sInstance: ImageLoader? = null

        @JvmStatic
        fun getInstance(): ImageLoader {
            return sInstance ?: ImageLoader().also { sInstance = it }
        }
    }
}
