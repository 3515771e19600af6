/*
 * Hosts the ticket purchase flow. On creation it initializes YCTicketPurchaseSDK with fixed
 * credentials and a sign-in callback, places SeatInfoFragment in the container on first launch,
 * and installs analytics callbacks that only write logs. Back presses go first to the fragment in
 * the container through YCTicketPurchaseOnBackPressed. Other components open the screen through
 * startLaunchActivity.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsAction
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsCallbacks
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.SeatInfoFragment

class LaunchActivity : BaseYCTicketPurchaseActivity() {

    val TAG = LaunchActivity::class.java.simpleName;

    val apiKey = "eyJiYXNlVVJMKkvdpVX1nUX3Us88wJPlKAMasizizUZmdP97Vl84oX81D5FbBoCqyD7mIZRwywjePSM2I45eg8RvVrFpDVSnXUXaCmlfmHFfhGGnmHKbaIZZu9mhmyF1QhWLHfL6GBBnMCCnLQNcfmRdzqvRg4ockoX7RzXHZtV4UDIkGIWhYSLcfcNmkpbINZy6K83om1LsIcPvKNNoLPObDhiib9PyxFC3JNFiiKQ6Zo2LBZ7DEGUccW=="
    val userSSOTicket = "oJJRzK01R5KNdFs+QBGsiAAAAXYlhpJsnJ4C8GqxoxuBqBGgd/tN4EixJkunjwZ2WIMifBI2y2FhCMDCwHY0CnXQD1fOc98t6PX31QGiTvNL2+Wtng6VRUwPorcnJeCc61jlMRJKZ6rg/JMBIsGwXuSTYi1M1nkH"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        // Runs on every creation, recreation included, so the SDK is initialized again each time;
        // callBackToSignInUser is passed as a bound function reference.
        YCTicketPurchaseSDK.initialize(this,
            apiKey,
            "NHL_PIT",
            "1",
            userSSOTicket,
            "BELRAVEL",
            ::callBackToSignInUser)

        // On recreation the fragment manager has already restored the screens, so they are kept.
        if (savedInstanceState == null) {
            // Replace rather than add, so the container ends up holding only SeatInfoFragment,
            // tagged "SeatInfoFragment".
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.launch_yc_ticket_purchase_container,
                SeatInfoFragment.newInstance(),
                "SeatInfoFragment")
            transaction.commit()
        }


        // Overwrites any earlier callbacks on the SDK object with ones that only write verbose
        // logs.
        YCTicketPurchaseSDK.mAnalyticsCallbacks = object : YCPurchaseAnalyticsCallbacks {
            override fun onPageView(page: YCPurchaseAnalyticsPage, dwellTime: Long?) {
                val tab1 = page.pageType.toString()
                // A null minor becomes an empty string, so the log line ends with a trailing ", ".
                val tab2 = page.minor?.toString() ?: ""
                Log.v(TAG," Ananlytics Page: V, $tab1, $tab2")
            }

            override fun onActionPerform(action: YCPurchaseAnalyticsAction, page: YCPurchaseAnalyticsPage) {
                val tab1 = page.pageType.toString()
                val tab2 = page.minor?.toString() ?: ""
                val tab3 = action.actionType.toString()
                val tab4 = action.minor.toString()
                Log.v(TAG," Ananlytics Action: $tab3, $tab1, $tab2, $tab4")
            }
        }


    }

    /**
     * Logs the requested feature, then stores a ticket identical to userSSOTicket; a null
     * featureYcurl is logged as "null".
     */
    fun callBackToSignInUser(featureId: String, featureYcurl: String?){
        Log.v("DataManager","feature: $featureId, featureYcurl: $featureYcurl")
        YCTicketPurchaseSDK.setUserSSOTicket("oJJRzK01R5KNdFs+QBGsiAAAAXYlhpJsnJ4C8GqxoxuBqBGgd/tN4EixJkunjwZ2WIMifBI2y2FhCMDCwHY0CnXQD1fOc98t6PX31QGiTvNL2+Wtng6VRUwPorcnJeCc61jlMRJKZ6rg/JMBIsGwXuSTYi1M1nkH")
    }

    /**
     * When the fragment's onBackPressed returns true it has handled the press; false falls through
     * to the default activity behavior. An empty container, or a fragment without the interface,
     * consumes the press with no effect.
     */
    override fun onBackPressed(){
        val fr: Fragment? = this.supportFragmentManager.findFragmentById(R.id.launch_yc_ticket_purchase_container)
        if (fr is YCTicketPurchaseOnBackPressed){
            if(!fr.onBackPressed())
                super.onBackPressed()
        }
    }

    companion object {
        /**
         * Private, so callers go through startLaunchActivity.
         */
        private fun buildIntent(context: Context): Intent {
            return Intent(context, LaunchActivity::class.java)
        }

        fun startLaunchActivity(context: Context) {
            context.startActivity(buildIntent(context))
        }
    }
}
