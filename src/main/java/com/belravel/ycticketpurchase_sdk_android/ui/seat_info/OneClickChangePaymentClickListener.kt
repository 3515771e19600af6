/*
 * Handles clicks on the one-click offer's change-payment button, reaching the fragment through the
 * OneClickOfferObserver that created it. If there is no SSO ticket, it marks the fragment to sign
 * in when payment methods launch and requests wallet payment methods, purchase payment methods and
 * Google Pay support. Otherwise it slides up the payment options sheet over an overlay and logs a
 * page view. After either branch, a set refreshPaymentMethodsAfterSignIn flag repeats the same
 * three requests.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.utils.slideUp

class OneClickChangePaymentClickListener(private val observer: OneClickOfferObserver) : View.OnClickListener {
    override fun onClick(v: View) {
        if (YCTicketPurchaseSDK.userSSOTicket.isNullOrEmpty()) {
            Log.v(observer.fragment.TAG, "Payment on click sso ticket empty" )
            observer.fragment.signInUserOnPaymentMethodLaunch = true
            // configInfo and its YCWalletServiceId must be set before any click, or the non-null
            // assertion throws.
            observer.fragment.mSeatInfoViewModel.requestYCWalletPaymentMethods(CurrentEventState.configInfo?.YCWalletServiceId!!)
            observer.fragment.mSeatInfoViewModel.requestPaymentMethods()
            // The host activity must be an AppCompatActivity, or the cast throws
            // ClassCastException.
            observer.fragment.mSeatInfoViewModel.isGooglePaySupported(
                    observer.fragment.activity as AppCompatActivity,
                    CurrentEventState.configInfo?.YCWalletServiceId!!
            )
        } else {
            Log.v(observer.fragment.TAG, "Payment on click sso ticket not empty and sliding the payment option layout" )
            observer.fragment.mPaymentOptionsLayout.slideUp()
            // When user is signed in, slide up the payment options
            observer.fragment.mOverlayView.visibility = View.VISIBLE
            // The analytics page is tagged with the current event id.
            YCPurchaseAnalyticsManager.viewPage(YCPurchaseAnalyticsPage(YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_PAYMENT_INFO, CurrentEventState.eventId), null)
        }

        // Refresh the user's payment methods after sign in
        if(observer.fragment.refreshPaymentMethodsAfterSignIn) {
            Log.v(observer.fragment.TAG, "Payment on click - resfresh the wallet and purchase payment methods" )
            observer.fragment.mSeatInfoViewModel.requestPaymentMethods()
            observer.fragment.mSeatInfoViewModel.requestYCWalletPaymentMethods(CurrentEventState.configInfo?.YCWalletServiceId!!)
            observer.fragment.mSeatInfoViewModel.isGooglePaySupported(
                    observer.fragment.activity as AppCompatActivity,
                    CurrentEventState.configInfo?.YCWalletServiceId!!
            )
        }

    }
}
