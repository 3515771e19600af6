package com.belravel.nba.mobile.wallet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.NBAHomeActivity
import com.belravel.standin.StandInServer
import com.belravel.standin.WalletService
import com.belravel.wallet.WalletStandIn
import com.belravel.wallet.WalletStandIn.await
import com.belravel.wallet.WalletStandIn.texts
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallet from the app: the launcher's WALLET* links, the SSO ticket, wallet analytics. */
@RunWith(RobolectricTestRunner::class)
class YCWalletIntegrationTest {
    private lateinit var server: StandInServer

    @Before fun setUp() {
        server = WalletStandIn.start() // before the app's advertising-id event starts the wallet init
        YCWalletIntegration.initialized = false // left set by an earlier test's app in this process
    }

    @After fun tearDown() {
        BelravelAccountManager.logoutSync(null)
        server.stop()
    }

    /**
     * Builds NBAHomeActivity from an ACTION_VIEW intent for the link and runs it through create,
     * start and resume, so the activity has already acted on the link when it is returned.
     */
    private fun home(url: String) =
        Robolectric.buildActivity(NBAHomeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get()

    /**
     * The launch lambda is empty because the home activity started the wallet screen itself during
     * setup. WalletStandIn.open then builds the activity from the next intent that home recorded.
     */
    private fun open(url: String): Activity = WalletStandIn.open(home(url)) {}

    private fun screen(activity: Activity) = texts(activity.window.decorView)

    @Test fun walletLinksOpenTheSignedInUsersWallet() {
        BelravelAccountManager.setYCAccountFromWebBridge(WalletService.TICKET_PAT, "3600", "pat", false)
        val early = home("yc://feature/WALLET?serviceId=PIT_ARENA")
        // The first link arrives before the wallet has finished initialising, so home must start
        // no activity for it.
        assertNull(shadowOf(early).nextStartedActivity) // the wallet is not initialised yet
        await { YCWalletIntegration.initialized && WalletSDKManager.getInstance()?.getSDKConfig() != null }
        // The wallet core's device id must equal the analytics advertising id.
        assertEquals(AnalyticsManager.advertisingId, WalletCoreManager.getInstance()!!.getDeviceID())

        val walkUp = open("yc://feature/WALLET?serviceId=PIT_ARENA")
        // The walk-up list must hold exactly one entry, the Visa card.
        await { texts(walkUp.findViewById(R.id.wallet_flow_list)) == listOf("VISA ************1111") }
        assertTrue(AnalyticsManager.currentSession.actions.any { it.actionType == "PAGE_VIEW" && it.major == "WALK_UP" })

        BelravelAccountManager.logoutSync(walkUp)
        // Signed out, the transactions link still opens a wallet screen, and that screen asks the
        // user to sign in.
        val signedOut = open("yc://feature/WALLET_TRANSACTIONS?serviceId=PIT_ARENA")
        await { screen(signedOut).contains("Please sign in to use your wallet") }

        BelravelAccountManager.setYCAccountFromWebBridge(WalletService.TICKET_SAM, "3600", "sam", false)
        val payment = open("yc://feature/WALLET_EXTERNAL_PAYMENT?serviceId=PIT_ARENA&amount=12.50")
        // With the second ticket, the payment screen shows the amount from the link, formatted
        // with a dollar sign, together with that account's Mastercard.
        await { screen(payment).containsAll(listOf("Amount: $12.50", "MASTERCARD ************4444")) }
    }
}
