/*
 * Works only through the observer's fragment, reading and writing its sign-in flags, view model,
 * payment panel and overlay. The refresh check runs after the SSO branch whichever branch ran. So
 * with no ticket and the refresh flag set, one tap issues the three payment requests twice.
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

/**
 * On Click event listener for the Change Payment button for One Click Payment layout
 * Without an SSO ticket the payment options are fetched, otherwise the payment options layout is shown and the analytics call is triggered
 */
class PaymentOptionsClickListener(private val observer: SelectedFilteredOfferObserver): View.OnClickListener{
    /**
     * On Click event for the payment options from one-click payment
     */
    override fun onClick(v: View?) {
        // isNullOrEmpty treats both a null ticket and an empty ticket as signed out.
        if(YCTicketPurchaseSDK.userSSOTicket.isNullOrEmpty()){
            Log.v(observer.fragment.TAG,"Payment on click sso ticket empty")
            observer.fragment.signInUserOnPaymentMethodLaunch = true
            // The `!!` throws if config info or its wallet service id is not loaded yet, and that
            // stops the tap before the remaining requests run.
            observer.fragment.mSeatInfoViewModel.requestYCWalletPaymentMethods(CurrentEventState.configInfo?.YCWalletServiceId!!)
            observer.fragment.mSeatInfoViewModel.requestPaymentMethods()
            // The cast assumes the fragment is attached to an AppCompatActivity; while it is
            // detached, its activity is null and the cast throws.
            observer.fragment.mSeatInfoViewModel.isGooglePaySupported(observer.fragment.activity as AppCompatActivity, CurrentEventState.configInfo?.YCWalletServiceId!!)
        }else{
            Log.v(observer.fragment.TAG,"Payment on click sso ticket not empty and sliding the payment option layout")
            observer.fragment.mPaymentOptionsLayout.slideUp()
            observer.fragment.mOverlayView.visibility = View.VISIBLE
            YCPurchaseAnalyticsManager.viewPage(YCPurchaseAnalyticsPage(YCPurchaseAnalyticsPageType.ONE_CLICK_TICKETS_PAYMENT_INFO, CurrentEventState.eventId), null)
        }
        // These are the same three requests as in the signed-out branch, in a different order:
        // purchase methods first, then wallet methods and Google Pay support.
        if(observer.fragment.refreshPaymentMethodsAfterSignIn){
            Log.v(observer.fragment.TAG,"Payment on click - resfresh the wallet and purchase payment methods")
            observer.fragment.mSeatInfoViewModel.requestPaymentMethods()
            observer.fragment.mSeatInfoViewModel.requestYCWalletPaymentMethods(CurrentEventState.configInfo?.YCWalletServiceId!!)
            observer.fragment.mSeatInfoViewModel.isGooglePaySupported(observer.fragment.activity as AppCompatActivity, CurrentEventState.configInfo?.YCWalletServiceId!!)
        }
    }
}
