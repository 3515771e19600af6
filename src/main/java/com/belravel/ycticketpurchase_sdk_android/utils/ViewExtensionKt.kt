/*
 * Offers vertical slide-in and slide-out animations for any view, integer conversions between
 * pixels and dp based on the system display density, and an endless spin for an ImageView.
 */
package com.belravel.ycticketpurchase_sdk_android.utils

import android.content.res.Resources
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

internal fun View.slideUp(duration: Int = 500, height: Int = this.height) {
    // The view is made visible first so that the slide, which starts one height below its place
    // and ends at its place, can be seen.
    this.visibility = View.VISIBLE
    val animate = TranslateAnimation(
        0f, 0f, height.toFloat(), 0f
    )
    animate.duration = duration.toLong()
    this.startAnimation(animate)
}

internal fun View.slideDown(duration: Int = 500) {
    val animate = TranslateAnimation(
        0f,  // fromXDelta
        0f,  // toXDelta
        0f,  // fromYDelta
        this.height.toFloat() // toYDelta
    )
    animate.duration = duration.toLong()
    this.startAnimation(animate)
    this.visibility = View.GONE
}

val Int.pxTodp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()
val Int.dpTopx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun ImageView.startRotationAnimation() {
    // Clearing first means a repeated call replaces the running spin instead of stacking a second
    // one.
    clearAnimation()
    // Each one-second cycle turns from 30 to 360 degrees around the view's center and then
    // restarts at 30.
    val rotationAnimation = RotateAnimation(
        30f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    rotationAnimation.repeatCount = Animation.INFINITE
    rotationAnimation.duration = 1000
    startAnimation(rotationAnimation)
}

fun ImageView.stopRotationAnimation() = clearAnimation()
