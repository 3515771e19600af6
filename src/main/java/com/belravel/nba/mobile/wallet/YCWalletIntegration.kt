/*
 * Starts the wallet SDK once an advertising ID becomes available, and then keeps the SDK's auth
 * ticket and analytics in step with the app. initWalletIntegration subscribes to
 * AdvertisingIdAvailableEvent on RxBus, and the first event calls initWalletSDK and drops that
 * subscription. On success the SDK sets the shared initialized flag and receives the advertising
 * ID as its device ID. If the user is logged in it also gets the cached ticket. Only then are the
 * SSO login handler and the wallet analytics callback registered. The wallet URL resolvers read
 * initialized and launch nothing while it is false, which includes after a failed init.
 */
package com.belravel.nba.mobile.wallet

import android.content.Context
import android.util.Log
import com.belravel.common.android.analytics.AnalyticsAction
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobileapp.R
import com.belravel.wallet.analytics.WalletAction
import com.belravel.wallet.analytics.WalletAnalyticsCallback
import com.belravel.wallet.analytics.WalletPage
import com.belravel.wallet.core.util.WalletSDKInitListener
import com.belravel.wallet.ui.WalletSDKManager
import rx.Subscription
import rx.functions.Action1

/**
 * A Kotlin object, so the flag and subscription are one shared instance for the whole process.
 */
object YCWalletIntegration {

    /**
     * Wallet SDK initialized boolean
     */
    var initialized:Boolean = false

    /**
     * Subscription for adID event frmo Analytics
     */
    private lateinit var advertisingIdSubscription: Subscription

    private val TAG = YCWalletIntegration::class.simpleName

    /**
     * init wallet sdk and register for app events
     */

    fun initWalletIntegration(context: Context?) {
        // The handler reads this lateinit property, so it relies on register returning before the
        // first event is delivered.
        advertisingIdSubscription =
            RxBus.getInstance().register(AdvertisingIdAvailableEvent::class.java, Action1 {
                initWalletSDK(context)
                // Unsubscribing after the first event limits SDK init to one run per
                // initWalletIntegration call, and the check skips a repeat unsubscribe.
                if (!advertisingIdSubscription.isUnsubscribed) {
                    advertisingIdSubscription.unsubscribe()
                }
            })

    }

    /**
     * init wallet sdk
     */
    fun initWalletSDK(context: Context?) {
        // With a null context, the app ID is also passed as null, because getString is reached
        // through a safe call.
        WalletSDKManager.initWithAppID(
            context,
            context?.getString(R.string.app_id),
            object : WalletSDKInitListener {
                override fun onSuccess() {
                    Log.d(TAG, "SDK initialized")
                    initialized = true

                    // The device ID is whatever AnalyticsManager.advertisingId holds at success
                    // time, and nothing is set if getInstance returns null.
                    WalletSDKManager.getInstance()?.deviceID = AnalyticsManager.advertisingId


                    //set auth payment ticket if user is logged in.
                    if (BelravelAccountManager.isUserAuthenticated()) {

                        // Only an authenticated user's cached ticket is pushed here, otherwise the
                        // SDK stays ticketless until an SSO login event arrives.
                        Log.d(
                            TAG,
                            "Set Auth ticket within SDK"
                        )
                        WalletSDKManager.getInstance()
                            ?.setAuthTicket(
                                context,
                                BelravelAccountManager.getCachedAccessTicket()
                            )
                    } else {
                        Log.d(TAG, "No Auth ticket set within SDK ")
                    }
                    // Both registrations happen only on success, so after onError neither SSO
                    // ticket updates nor wallet analytics are wired up.
                    registerForSSOEvents(context)
                    registerForWalletAnalytics()
                }

                // Failure only logs, so initialized stays false and nothing here retries.
                override fun onError() {
                    Log.d(TAG, "SDK not initialized")
                }
            })
    }

    /**
     * Register for Auth ticket change from SSO -
     * We will set auth ticket within SDK for wallet to use.
     */
    fun registerForSSOEvents(context: Context?) {
        // Each call adds a new subscription that is neither stored nor unsubscribed, and events
        // arriving before initialized is true are ignored.
        RxBus.getInstance().register(YCSSOLoginEvent::class.java, Action1 {
            if (initialized) {
                // A login pushes the current cached ticket, while a logout passes null so the SDK
                // no longer holds a ticket.
                if (it.loggedIn) {

                    Log.d(
                        TAG,
                        "Set Auth ticket after fresh login"
                    )
                    WalletSDKManager.getInstance()
                        ?.setAuthTicket(context, BelravelAccountManager.getCachedAccessTicket())
                } else {
                    Log.d(TAG, "Clear wallet ticket")
                    //logged out we will remove auth ticket from sdk
                    WalletSDKManager.getInstance()?.setAuthTicket(context, null)
                }
            }
        })

    }


    /**
     * Register for Wallet Analytics
     * For successful Wallet page tracking, item tracking like add payment or purchase etc.
     * Fan app will listen to these events and will push it to fan app analytics
     *
     */
    fun registerForWalletAnalytics(){
        // Forwards wallet action and page events into the app's own analytics as AnalyticsAction
        // records.
        WalletSDKManager.getInstance()?.registerAnalyticsCallback(object: WalletAnalyticsCallback{
            override fun trackAction(action: WalletAction?, page: WalletPage?) {
                Log.d(TAG, "track wallet action $action")
                // Events are dropped without a current session, since the action end count is read
                // from currentSession; a null action or page yields the string "null" through
                // toString.
                if(AnalyticsManager.hasCurrentSession()){
                AnalyticsManager.registerAction(
                    AnalyticsAction(
                        action?.actionType.toString(),
                        AnalyticsManager.currentSession.actionEndCount,
                        page?.pageType.toString(),
                        page?.pageMinor,
                        null,
                        BaseConfig.CURRENT_URL_ID
                    )
                )
                }
            }

            // Works like trackAction, except the action type is always PAGE_VIEW.
            override fun trackPageView(page: WalletPage?) {
                Log.d(TAG, "track wallet page view $page")
                if(AnalyticsManager.hasCurrentSession()){
                    AnalyticsManager.registerAction(
                        AnalyticsAction(
                            AnalyticsAction.ActionType.PAGE_VIEW.toString(),
                            AnalyticsManager.currentSession.actionEndCount,
                            page?.pageType.toString(),
                            page?.pageMinor,
                            null,
                            BaseConfig.CURRENT_URL_ID
                        )
                    )
                }
            }

        })

    }
}
