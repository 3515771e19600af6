/*
 * Exercises WalletSDKManager against the local server: initialisation, ticket and device id, and
 * the screens opened by each launch call. setUp starts the server and builds a plain host
 * Activity. Each launch call runs inside WalletStandIn.open, which builds the activity the call
 * started from that host. signIn initialises the SDK and sets a ticket. The listener helper adapts
 * OnActionCompleteListener to append results to a list, which await can then poll. Screens are
 * read through the visible texts of wallet_flow_list, and backend state is checked with
 * WalletRequestUtil calls run under runBlocking.
 */
package com.belravel.wallet.ui

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.widget.EditText
import com.belravel.standin.StandInServer
import com.belravel.standin.WalletService
import com.belravel.wallet.WalletStandIn
import com.belravel.wallet.WalletStandIn.await
import com.belravel.wallet.WalletStandIn.open
import com.belravel.wallet.WalletStandIn.texts
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.core.data.googlepay.PaymentSummaryObject
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods
import com.belravel.wallet.core.data.result.APIError
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.util.OnActionCompleteListener
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Init, ticket and device id, and the launch calls' screens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK alone, without the app's own wallet start-up
class WalletSDKManagerTest {
    private lateinit var server: StandInServer
    private lateinit var context: Activity
    /**
     * Re-read on every use; !! fails the test if the SDK has no instance yet.
     */
    private val manager get() = WalletSDKManager.getInstance()!!

    /**
     * context must be an Activity, because WalletStandIn.open reads the started intent from this
     * activity's shadow.
     */
    @Before fun setUp() { server = WalletStandIn.start(); context = WalletStandIn.host() }
    @After fun tearDown() { server.stop() }

    private fun signIn(ticket: String) {
        assertTrue(WalletStandIn.init("penguins"))
        manager.setAuthTicket(context, ticket)
    }

    /**
     * Each completion is appended to the given list, so callers wait on the list's size or
     * contents.
     */
    private fun <T> listener(result: MutableList<T>) = object : OnActionCompleteListener<T> {
        override fun onActionComplete(t: T) { result.add(t) }
    }

    private fun list(activity: Activity) = texts(activity.findViewById(R.id.wallet_flow_list))

    private fun click(activity: Activity) = activity.findViewById<android.view.View>(R.id.wallet_flow_action_button).performClick()

    @Test fun initFetchesTheConfigAndTheTicketAndDeviceIdReachTheBackend() {
        assertTrue(WalletStandIn.init("penguins"))
        // All four colours come from the fetched config. The secondary pair is the primary pair
        // swapped: #111111 and #FCB514.
        assertEquals(Color.parseColor("#111111"), manager.getPrimaryColor())
        assertEquals(Color.parseColor("#FCB514"), manager.getPrimaryTextColor())
        assertEquals(Color.parseColor("#FCB514"), manager.getSecondaryColor())
        assertEquals(Color.parseColor("#111111"), manager.getSecondaryTextColor())
        manager.deviceID = "device-7"
        // A device id set on the UI manager is what WalletCoreManager reports.
        assertEquals("device-7", WalletCoreManager.getInstance()!!.getDeviceID())

        manager.setAuthTicket(context, WalletService.TICKET_PAT)
        // single() fails unless the account has exactly one method; the cast fails if the call
        // returned an error.
        val methods = runBlocking { WalletRequestUtil.getPaymentMethods(WalletService.SERVICE_ARENA) } as PaymentMethods
        assertEquals("************1111", methods.paymentMethods!!.single().tenderType!!.metaData!!.redactedCardNumber)

        manager.setAuthTicket(context, null)
        // Without a ticket, the same request comes back as an APIError with code 401.
        val signedOut = runBlocking { WalletRequestUtil.getPaymentMethods(WalletService.SERVICE_ARENA) } as APIError
        assertEquals(401, signedOut.mCode)
    }

    @Test fun failedConfigFetchLeavesTheWalletUnconfigured() {
        assertFalse(WalletStandIn.init("no-such-app"))
        assertNull(manager.getSDKConfig())
        // With no config, the primary colour falls back to #000000.
        assertEquals(Color.parseColor("#000000"), manager.getPrimaryColor())
        server.stop() // no answer at all: the listener hears of it too
        // With the server stopped, a known app id still reports false. The connection failure
        // therefore reaches onError; otherwise the 10 s get in init would throw.
        assertFalse(WalletStandIn.init("penguins"))
    }

    @Test fun screensShowTheBackendsData() {
        signIn(WalletService.TICKET_PAT)
        val walkUp = open(context) { manager.launchWalkUpPaymentFlow(context, WalletService.SERVICE_ARENA) }
        await { list(walkUp).contains("VISA ************1111") }

        // The management flow lists the same card; its third argument is passed as null here.
        val management = open(context) { manager.launchExternalManagementFlow(context, WalletService.SERVICE_ARENA, null) }
        await { list(management).contains("VISA ************1111") }

        val transactions = open(context) { manager.launchTransactionFlow(context, WalletService.SERVICE_ARENA) }
        await { list(transactions).any { it.contains("Concessions, Section 112") && it.contains("14.50") } }

        // A summary with no total set is shown as 0.00, and it is readable straight after setup
        // without waiting.
        val noAmount = open(context) { manager.launchExternalPaymentFlow(context, WalletService.SERVICE_ARENA, PaymentSummaryObject(), null) }
        assertTrue(texts(noAmount.window.decorView).contains("Amount: 0.00"))
    }

    @Test fun paymentsGetTransactionTokensAndShowInTheTransactions() {
        signIn(WalletService.TICKET_PAT)
        val tokens = mutableListOf<String>()
        val summary = PaymentSummaryObject().apply { totalAmount = BigDecimal("12.00") }
        val pay = open(context) { manager.launchExternalPaymentFlow(context, WalletService.SERVICE_ARENA, summary, listener(tokens)) }
        await { list(pay).contains("VISA ************1111") }
        click(pay)
        // Pressing the action button pays with the listed card, and exactly one token reaches the
        // listener.
        await { tokens.size == 1 }

        // The Google Pay flow reports its token without any tap, so its activity is not kept.
        open(context) { manager.launchGooglePayFlow(context, summary, WalletService.SERVICE_ARENA, listener(tokens)) }
        await { tokens.size == 2 }
        assertTrue(tokens.all { it.startsWith("txn_") })

        val transactions = open(context) { manager.launchTransactionFlow(context, WalletService.SERVICE_ARENA) }
        // Three rows are expected. The Google Pay payment, made second, is listed first, followed
        // by the card payment.
        await { list(transactions).size == 3 }
        assertTrue(list(transactions)[0].contains("Google Pay"))
        assertTrue(list(transactions)[1].contains("VISA ************1111"))
    }

    @Test fun addedCardJoinsTheWallet() {
        signIn(WalletService.TICKET_PAT)
        val added = mutableListOf<Boolean>()
        val add = open(context) { manager.launchAddPaymentFlow(context, WalletService.SERVICE_ARENA, listener(added)) }
        // Fills the add-card form by view id: name, Mastercard number, CVV, month and year.
        mapOf(R.id.wallet_add_card_name to "Pat Doe", R.id.wallet_add_card_number to "5105105105105100",
            R.id.wallet_add_card_cvv to "123", R.id.wallet_add_card_month to "09", R.id.wallet_add_card_year to "2031")
            .forEach { (id, text) -> add.findViewById<EditText>(id).setText(text) }
        click(add)
        await { added == listOf(true) }

        val walkUp = open(context) { manager.launchWalkUpPaymentFlow(context, WalletService.SERVICE_ARENA) }
        // The walk-up list now holds exactly two cards, the existing Visa followed by the added
        // Mastercard.
        await { list(walkUp) == listOf("VISA ************1111", "MASTERCARD ************5100") }
    }

    @Test fun transferredMethodIsAcceptedIntoAnotherWallet() {
        signIn(WalletService.TICKET_SAM)
        // The TICKET_SAM wallet must hold exactly one method, the card that is then transferred.
        val card = (runBlocking { WalletRequestUtil.getPaymentMethods(WalletService.SERVICE_ARENA) } as PaymentMethods).paymentMethods!!.single()
        val done = mutableListOf<Boolean>()
        val transfer = open(context) { manager.launchTransferFlow(context, "Give card", card, listener(done)) }
        // The transfer screen shows the title passed in and the card being transferred, readable
        // without waiting.
        assertTrue(texts(transfer.window.decorView).containsAll(listOf("Give card", "MASTERCARD ************4444")))
        click(transfer)
        await { done == listOf(true) }

        // Switching the ticket without initialising again makes the next calls act for the
        // TICKET_PAT account.
        manager.setAuthTicket(context, WalletService.TICKET_PAT)
        click(open(context) { manager.launchAcceptFlow(context, "Take card", card, listener(done)) })
        // done accumulates across both flows, so it must read true for the transfer, then true for
        // the accept.
        await { done == listOf(true, true) }
        val pats = runBlocking { WalletRequestUtil.getPaymentMethods(WalletService.SERVICE_ARENA) } as PaymentMethods
        // The receiving wallet now lists its own card first, then the accepted one.
        assertEquals(listOf("************1111", "************4444"), pats.paymentMethods!!.map { it.tenderType!!.metaData!!.redactedCardNumber })
    }
}
