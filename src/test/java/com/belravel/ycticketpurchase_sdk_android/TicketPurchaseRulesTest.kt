/*
 * Checks the purchase rules under Robolectric through the same PurchaseRig. It covers alternates
 * offered when seats are taken, releases on cancel or back, checkout alerts and their three
 * buttons, server error messages, a missing card or wallet sign-in, failed purchases and a
 * recreated activity. Holds posted straight to the server act as another buyer. nextOffer reads
 * what a new buyer would be offered now, which shows whether a hold is still in place. Dialog
 * buttons are pressed with the rig's POSITIVE, NEGATIVE and NEUTRAL constants.
 */
package com.belravel.ycticketpurchase_sdk_android

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.ycticketpurchase_sdk_android.PurchaseRig.Companion.NEGATIVE
import com.belravel.ycticketpurchase_sdk_android.PurchaseRig.Companion.NEUTRAL
import com.belravel.ycticketpurchase_sdk_android.PurchaseRig.Companion.POSITIVE
import androidx.test.core.app.ApplicationProvider
import com.belravel.nba.mobile.TicketPurchase.TicketPurchaseLaunchActivity
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.CheckoutFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.SeatInfoFragment
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Holds, alternates and releases, checkout alerts, API errors and failed purchases. */
@RunWith(RobolectricTestRunner::class)
class TicketPurchaseRulesTest {
    /**
     * Each test gets its own rig, since JUnit builds a new instance per test method.
     */
    private val rig = PurchaseRig()

    @After fun stop() = rig.stop()

    /** The first pair of seats a new buyer is offered now. */
    private fun nextOffer(count: Int = 2) =
        rig.post("tickets/oneclick", """{"eventId":"EVT1","seatsCount":$count}""").getJSONArray("offers").getJSONObject(0).getString("offerToken")

    @Test fun takenOneClickSeatsGiveAnAlternateThatReviewTakesStraightToCheckout() {
        val seatInfo = rig.launch()
        // Another buyer takes seats 1-2 first, so Confirm on the screen's offer for those seats
        // gets an alternate and a dialog.
        rig.post("tickets/hold-one-click", """{"eventId":"EVT1","offerToken":"EVT1.205.2.1.2"}""")
        rig.click(seatInfo.mOneClickOfferLayout, R.id.offer_confirm_tickets_button)
        // Accepting marks the offer as an alternate; the next confirm then goes to checkout with
        // seats 3-4.
        rig.press(rig.dialog(), POSITIVE)
        assertTrue(seatInfo.mSeatInfoViewModel.isAlternateOneClickOffer)
        val checkout = rig.confirmOneClick(seatInfo)
        assertEquals("Seats 3-4", checkout.mCheckoutViewModel.checkoutResponse.value!!.item.metadata.seatsDescription)
    }

    @Test fun cancellingAnAlternateOneClickOfferReleasesIt() {
        val seatInfo = rig.launch()
        rig.post("tickets/hold-one-click", """{"eventId":"EVT1","offerToken":"EVT1.205.2.1.2"}""")
        rig.click(seatInfo.mOneClickOfferLayout, R.id.offer_confirm_tickets_button)
        // Declining releases the alternate, seats 3-4, so a new buyer is offered them again; the
        // wait covers the release finishing.
        rig.press(rig.dialog(), NEGATIVE)
        rig.await("released alternate") { nextOffer() == "EVT1.205.2.3.2" }
        // The panel asks for a new offer (the first pair is still held by the other buyer).
        rig.await("new offer") { seatInfo.mSeatInfoViewModel.oneClickOfferToken != "EVT1.205.2.1.2" }
    }

    @Test fun takenChosenSeatsGiveAnAlternateAndCancelReleasesIt() {
        val seatInfo = rig.launch()
        val root = seatInfo.requireView()
        rig.click(seatInfo.mOneClickOfferLayout, R.id.offer_filter_button_view)
        rig.await("filtered offers") { seatInfo.mSeatInfoViewModel.filteredOffersResponse.value != null }
        rig.click(root, R.id.filter_apply_button)
        // Held before the row is tapped. Row 1 of the lowest-price-first list is section 101 row
        // 9, seats 1-2.
        rig.post("tickets/hold-specific", """{"eventId":"EVT1","offerToken":"EVT1.101.9.1.2"}""")
        rig.clickRow(root.findViewById(R.id.filtered_offers_recycler_view), 1)
        rig.click(seatInfo.mSelectedFilteredOfferLayout, R.id.offer_confirm_tickets_button)
        rig.press(rig.dialog(), NEGATIVE)
        // The alternate was seats 3-4 of the same row; after the release they are offered again.
        rig.await("released alternate") {
            rig.post("tickets/filtered", """{"eventId":"EVT1","seatsCount":2}""").getJSONArray("offers").toString().contains("EVT1.101.9.3.2")
        }
    }

    @Test fun backFromCheckoutReleasesTheHold() {
        val seatInfo = rig.launch()
        rig.confirmOneClick(seatInfo)
        // While checkout holds seats 1-2 of section 205 row 2, a new buyer gets "EVT1.205.2.3.2",
        // seats 3-4.
        assertEquals("EVT1.205.2.3.2", nextOffer())
        rig.activity.onBackPressed()
        rig.await("seat info") { rig.top() is SeatInfoFragment }
        // After going back, once the release lands, a new buyer is offered the first pair again:
        // "EVT1.205.2.1.2".
        rig.await("release") { nextOffer() == "EVT1.205.2.1.2" }
    }

    @Test fun checkoutAlertCancelStaysDefaultOpensItsLinkAcceptPays() {
        // Another buyer holds eight seats from seat 1 of section 205 row 2 before launch. The
        // one-click offer the screen receives is therefore for other seats, and their checkout
        // carries an alert.
        rig.post("tickets/hold-specific", """{"eventId":"EVT1","offerToken":"EVT1.205.2.1.8"}""")
        val seatInfo = rig.launch()
        rig.chooseCard(seatInfo, "card-visa-4242")
        val checkout = rig.confirmOneClick(seatInfo)
        rig.click(checkout.mCheckoutPageLayout, R.id.checkout_page_pay_button)
        var alert = rig.dialog()
        assertEquals("Seats in this section have a partly blocked view.", rig.message(alert))
        // Cancel closes the alert and leaves checkout on top without paying.
        rig.press(alert, NEGATIVE)
        assertTrue(rig.top() is CheckoutFragment)
        rig.click(checkout.mCheckoutPageLayout, R.id.checkout_page_pay_button)
        alert = rig.dialog(alert)
        // The neutral button starts the alert's link while checkout stays, so Pay can be tapped
        // again.
        rig.press(alert, NEUTRAL)
        assertEquals("yc://feature/SEAT_VIEW", shadowOf(rig.activity).nextStartedActivity.dataString)
        rig.click(checkout.mCheckoutPageLayout, R.id.checkout_page_pay_button)
        rig.press(rig.dialog(alert), POSITIVE)
        rig.await("purchase complete") { rig.top() !is CheckoutFragment }
    }

    @Test fun apiErrorsShowTheServersMessage() {
        // The server answers the event id NOPE with an error. Its message is shown in an alert,
        // and the offer area switches to its unavailable section.
        val seatInfo = rig.launch(eventId = "NOPE", ready = false)
        rig.await("error dialog") { ShadowDialog.getShownDialogs().any { shadowOf(it as android.app.AlertDialog).message == "This event is not on sale." } }
        rig.await("no offer") { seatInfo.mOneClickOfferLayout.findViewById<View>(R.id.ticket_offer_unavailable_section).visibility == View.VISIBLE }
    }

    @Test fun payingWithoutACardAsksForOne() {
        val checkout = rig.confirmOneClick(rig.launch())
        rig.click(checkout.mCheckoutPageLayout, R.id.checkout_page_pay_button)
        assertEquals("Please select a payment method.", rig.message(rig.dialog()))
        // After the alert the loading layout is GONE, so the refused tap leaves no spinner behind.
        assertEquals(View.GONE, checkout.loadingLayout.visibility)
    }

    private fun walletCheckout(): CheckoutFragment {
        val seatInfo = rig.launch(ssoTicket = "wallet-ticket-pat")
        // The predicate skips the Google Pay entry, so the purchase uses a card stored in the
        // wallet.
        rig.chooseCard(seatInfo) { it.backendService == "WALLET" && it.cardTokenId != CurrentEventState.GOOGLE_PAY_ID }
        return rig.confirmOneClick(seatInfo)
    }

    @Test fun failedWalletPurchaseAfterLeavingAndReturningShowsOneErrorAndEachTapBuysOnce() {
        val checkout = walletCheckout()
        // Steps the fragment down to STARTED and back to RESUMED twice, as when the user leaves
        // the screen and returns, before any payment.
        repeat(2) { listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED).forEach {
            rig.activity.supportFragmentManager.beginTransaction().setMaxLifecycle(checkout, it).commitNow() } }
        // Releasing the hold through the server makes every purchase attempt fail with the
        // server's message.
        rig.post("tickets/release", """{"offerToken":"${checkout.mCheckoutViewModel.checkoutResponse.value!!.item.offerToken}"}""")
        fun errors() = ShadowDialog.getShownDialogs().count { shadowOf(it as AlertDialog).message == "These seats are no longer held for you." }
        fun pays() = AnalyticsManager.currentSession.actions.count { it.actionMinor == "PAY" }
        val paid = pays()
        for (tap in 1..2) {
            checkout.mCheckoutPageLayout.findViewById<View>(R.id.checkout_page_pay_button).performClick()
            // Each tap buys once, with its own token: an earlier token or observer buys nothing again.
            rig.await("purchase done") { errors() >= tap && checkout.mCheckoutViewModel.viewModelScope.coroutineContext[Job]!!.children.none { it.isActive } }
            assertEquals(tap, errors())
            assertEquals(paid + tap, pays())
            assertEquals(View.GONE, checkout.loadingLayout.visibility)
        }
    }

    @Test fun walletTokenErrorIsShown() {
        val checkout = walletCheckout()
        // Without the wallet's auth ticket the wallet card cannot be used, so paying shows the
        // sign-in message.
        WalletCoreManager.getInstance()!!.setAuthTicket(null)
        rig.click(checkout.mCheckoutPageLayout, R.id.checkout_page_pay_button)
        assertEquals("Please sign in to use your wallet", rig.message(rig.dialog()))
        assertEquals(View.GONE, checkout.loadingLayout.visibility)
    }

    @Test fun purchaseOfAHoldThatIsGoneFailsWithTheServersMessage() {
        val seatInfo = rig.launch()
        rig.chooseCard(seatInfo, "card-visa-4242")
        val checkout = rig.confirmOneClick(seatInfo)
        rig.post("tickets/release", """{"offerToken":"${checkout.mCheckoutViewModel.checkoutResponse.value!!.item.offerToken}"}""")
        rig.click(checkout.mCheckoutPageLayout, R.id.checkout_page_pay_button)
        assertEquals("These seats are no longer held for you.", rig.message(rig.dialog()))
        assertTrue(rig.top() is CheckoutFragment)
    }

    @Test fun aLinkToAnAppThatIsNotInstalledIsSkipped() {
        val seatInfo = rig.launch()
        rig.await("config") { seatInfo.mSeatInfoViewModel.paymentMethodsResponse.value != null }
        // checkActivities(true) makes Robolectric throw when a started intent resolves to no
        // activity, as on a device where the target app is not installed.
        shadowOf(rig.activity.application).checkActivities(true)
        // configInfo is loaded by now, as awaited above; only the events URL changes, to a scheme
        // nothing handles.
        CurrentEventState.configInfo = CurrentEventState.configInfo!!.copy(eventsUrl = "otherapp://events")
        rig.click(seatInfo.requireView(), R.id.event_info_button)
        rig.click(seatInfo.requireView(), R.id.offer_detailed_receipt_button)
        // The tap is absorbed: nothing crashes and seat info stays on top.
        assertTrue(rig.top() is SeatInfoFragment)
    }

    @Test fun aRecreatedPurchaseScreenKeepsItsCheckout() {
        // Signs in through the account manager first, since this test builds the activity itself
        // instead of calling rig.launch.
        BelravelAccountManager.setYCAccountFromWebBridge("sso-fan", "3600", "fan-1", false)
        val screen = Robolectric.buildActivity(TicketPurchaseLaunchActivity::class.java, TicketPurchaseLaunchActivity.buildIntent(
            ApplicationProvider.getApplicationContext(), rig.apiKey, "EVT1", "")).setup()
        rig.activity = screen.get()
        rig.await("one-click offer") { (rig.top() as? SeatInfoFragment)?.mSeatInfoViewModel?.oneClickOfferToken != null }
        rig.confirmOneClick(rig.top() as SeatInfoFragment)
        // recreate() returns a new activity instance, so rig.activity is pointed at it;
        // rig.checkout() then finds the checkout on the rebuilt screen.
        rig.activity = screen.recreate().get()
        rig.checkout()
    }
}
