/*
 * Hosts the ticket purchase SDK's seat selection screen inside the app's menu activity. Callers
 * build the launch intent with buildIntent, and onCreate reads the API key and event id from its
 * extras. It then subscribes to SSO login events, initializes the SDK with the cached access
 * ticket and a sign-in callback, and posts an initialized event on the bus. On first creation it
 * adds SeatInfoFragment to the container. Later login events push the new ticket, or an empty one,
 * into the SDK until onDestroy drops the subscription.
 */
package com.belravel.nba.mobile.TicketPurchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.wallet.YCSSOLoginEvent
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.ui.base.YCTicketPurchaseOnBackPressed
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.SeatInfoFragment

import com.belravel.nba.mobileapp.R

import rx.Subscription

class TicketPurchaseLaunchActivity : YinzMenuActivity() {

    private val TAG = TicketPurchaseLaunchActivity::class.simpleName
    class YCTicketPurchaseSDKInitializedEvent

    companion object {

        const val ARG_API_KEY = "API key"
        const val ARG_EVENT_ID = "Event Id"
        const val ARG_FEATURE_YCURL = "YCurl"

        /**
         * The three extras are stored under the ARG_ keys above, which onCreate reads back from
         * the intent.
         */
        fun buildIntent(context: Context, apiKey: String, eventId: String, featureYcurl: String): Intent {
            val intent = Intent(context, TicketPurchaseLaunchActivity::class.java)
            intent.putExtra(ARG_API_KEY, apiKey)
            intent.putExtra(ARG_EVENT_ID, eventId)
            intent.putExtra(ARG_FEATURE_YCURL, featureYcurl)
            return intent
        }

    }

    // Yinz SSO ticket passed in to the SDK
    var userSSOTicket = ""
    private var ssoEventsSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ticket_purchase_launch)
        val apiKey = intent.getStringExtra(ARG_API_KEY)
        val eventId = intent.getStringExtra(ARG_EVENT_ID)

        // Subscribing before the SDK is initialized lets a login result that arrives at any point
        // in this activity's life reach the SDK.
        registerForSSOEvents(this)

        Log.d(TAG, "Yinz ID before user login: " + BelravelAccountManager.getYinzId())
        Log.d(TAG, "SSO ticket before login: " + if (BelravelAccountManager.getCachedAccessTicket().isNullOrEmpty()) "none" else "present")

        // If either extra is missing, the SDK is not initialized, no initialized event is posted
        // and the container stays empty.
        if (apiKey != null && eventId != null) {

            // get the Yinz User Ticket
            userSSOTicket = BelravelAccountManager.getCachedAccessTicket() ?: ""

            YCTicketPurchaseSDK.initialize(this, apiKey, getString(R.string.app_id), AnalyticsManager.advertisingId, userSSOTicket, eventId, this::callBackToSignInUser)
            RxBus.getInstance().post(YCTicketPurchaseSDKInitializedEvent())

            // A recreated activity keeps the screens its fragment manager restored.
            if (savedInstanceState == null) {
                val seatInfoFragmentTransaction = supportFragmentManager.beginTransaction()
                seatInfoFragmentTransaction.replace(R.id.launch_yc_ticket_purchase_container, SeatInfoFragment.newInstance(), "SeatInfoFragment")
                seatInfoFragmentTransaction.commit()
            }

        }

    }

    /**
     * Passed to the SDK as a method reference, and opens the account landing page for the given
     * feature.
     */
    fun callBackToSignInUser(feature: String, featureYcurl: String?) {
        val landingPageIntent = BelravelAccountManager.initLandingPage(this, feature, null, false)
        startActivity(landingPageIntent)
    }

    private fun registerForSSOEvents(context: Context) {
        // The handle is kept so onDestroy can unsubscribe; otherwise the bus would keep calling
        // into a destroyed activity.
        ssoEventsSubscription = RxBus.getInstance().register(YCSSOLoginEvent::class.java) { event ->
            if (event.loggedIn) {
                // User logged in successfully.
                Log.d(TAG, "Set Auth ticket after fresh login")
                Log.d(TAG, "Yinz ID after user login: " + BelravelAccountManager.getYinzId())
                Log.d(TAG, "SSO ticket after login: " + if (BelravelAccountManager.getCachedAccessTicket().isNullOrEmpty()) "none" else "present")
                YCTicketPurchaseSDK.setUserSSOTicket(BelravelAccountManager.getCachedAccessTicket())
            } else {
                // On a failed login the SDK gets an empty ticket, the same value it is given for a
                // user who was not logged in.
                YCTicketPurchaseSDK.setUserSSOTicket("")
                Log.d(TAG, "SSO failed.")
            }
        }
    }

    override fun onDestroy() {
        ssoEventsSubscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * The activity's default back action runs only when the current fragment implements
     * YCTicketPurchaseOnBackPressed and its onBackPressed returns false.
     */
    override fun onBackPressed() {
        val selectedFragment = supportFragmentManager.findFragmentById(R.id.launch_yc_ticket_purchase_container)
        if (selectedFragment is YCTicketPurchaseOnBackPressed) {
            if (!selectedFragment.onBackPressed()) {
                super.onBackPressed()
            }
        }
    }

}
