/*
 * Drives the ticket-purchase SDK end to end under Robolectric, one user job per test: launching
 * for event EVT1, reading seat info, filtering, holding, checking out and paying. Each test gets
 * its own PurchaseRig, since JUnit builds a new instance per test method. The rig launches the
 * screen, clicks views, posts to its server and waits for asynchronous results, and stop() runs
 * after every test. Offer tokens read as event.section.row.firstSeat.count, so "EVT1.205.2.4.2" is
 * section 205, row 2, seats 4-5. Tests also post to the server directly, to act as another buyer
 * or to see which seats are still free.
 */
package com.belravel.ycticketpurchase_sdk_android

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.TicketPurchase.TicketPurchaseLaunchActivity
import com.belravel.nba.mobile.accounts.AuthInfoGateLandingActivity
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.SeatInfoFragment
import android.view.View
import com.belravel.wallet.ui.activity.AddPaymentMethodActivity
import com.belravel.wallet.ui.activity.GooglePayIntermediateActivity
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.PaymentDropDownRadioButton
import com.belravel.ycticketpurchase_sdk_android.ui.purchase.PurchaseCompleteFragment
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.CheckoutOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.YCTicketPurchaseCoreManager
import org.robolectric.Robolectric
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The purchase flows, each from the launch for an event against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TicketPurchaseJobsTest {
    private val rig = PurchaseRig()

    /**
     * Runs after each test, pass or fail, so what the rig set up for one test does not carry into
     * the next.
     */
    @After fun stop() = rig.stop()

    @Test fun launchForAnEventShowsItsOneClickOffer() {
        // From the launcher with the link: the app's resolver opens its purchase screen.
        rig.launch()
        assertTrue(rig.activity is TicketPurchaseLaunchActivity && rig.top() is SeatInfoFragment)
        // The cheapest pair of seats: section 205, row 2, at 42.25 each.
        assertTrue(rig.texts().toString(), rig.texts().containsAll(listOf("Section 205", "Upper Bowl", "Mobile entry", "$42.25")))
    }

    @Test fun seatInfoShowsTheEventHeaderAndSeatingChart() {
        // launch returns the SeatInfoFragment it opened, so the test reaches its view and view
        // model directly.
        val seatInfo = rig.launch()
        val header = seatInfo.requireView()
        assertEquals("20", rig.text(header, R.id.event_info_day_text_view))
        assertTrue(rig.texts().toString(), rig.texts().any { it.contains("Flyers") })
        // The seating chart arrives separately from the header, so the test waits for the view
        // model's LiveData before reading its sections.
        rig.await("seating chart") { seatInfo.mSeatInfoViewModel.seatingChart.value != null }
        assertEquals(listOf("101", "205"), seatInfo.mSeatInfoViewModel.seatingChart.value!!.sections!!.map { it.id })
    }

    /**
     * Follows each button of the event info modal in turn. Each nextStartedActivity call takes the
     * next intent from the shadow activity's queue, so each one reads the intent started by the
     * click just before it.
     */
    @Test fun eventInfoModalSharesAndLinks() {
        val seatInfo = rig.launch()
        val root = seatInfo.requireView()
        rig.click(root, R.id.event_info_button)
        assertEquals("1001 Fifth Avenue, Pittsburgh, PA", rig.text(root, R.id.event_modal_address_text_view))
        assertEquals("Doors open", rig.text(root, R.id.event_modal_extra_info_label))
        rig.click(root, R.id.event_modal_share_event_info_button)
        // The share button starts a chooser; the text being shared sits on the Intent held in the
        // chooser's EXTRA_INTENT extra.
        val share = shadowOf(rig.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Penguins vs. Flyers"))
        rig.click(root, R.id.event_modal_share_event_address_button)
        // The address is URL-encoded into a directions link, so the space in "Harbor Arena"
        // appears as "+".
        assertTrue(shadowOf(rig.activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!.contains("daddr=Harbor+Arena"))
        rig.click(root, R.id.offer_detailed_receipt_button)
        // The receipt button inside the modal starts an intent whose data URI is the events
        // feature link.
        assertEquals("yc://feature/EVENTS", shadowOf(rig.activity).nextStartedActivity.dataString)
        rig.click(root, R.id.event_modal_extra_info_read_more_button)
        assertTrue(rig.text(root, R.id.event_info_extra_modal_text_view).startsWith("Doors open 90 minutes"))
    }

    @Test fun oneClickOfferChangesCountRefreshesAndHolds() {
        val seatInfo = rig.launch()
        val model = seatInfo.mSeatInfoViewModel
        rig.click(seatInfo.mOneClickOfferLayout, R.id.offer_increment_count_button)
        // Incrementing from the default of two seats fetches a new offer, and the token's count
        // becomes 3: seats 1-3 of section 205, row 2.
        rig.await("three seats") { model.oneClickOfferToken == "EVT1.205.2.1.3" }
        assertEquals("3", rig.text(seatInfo.mOneClickOfferLayout, R.id.offer_count_text_view))
        // Another buyer takes those seats; refresh asks for the best pair again: the next seats in the row.
        rig.post("tickets/hold-one-click", """{"eventId":"EVT1","offerToken":"EVT1.205.2.1.3"}""")
        rig.click(seatInfo.mOneClickOfferLayout, R.id.offer_refresh_button)
        // With seats 1-3 held elsewhere, the first free pair in row 2 starts at seat 4, so the
        // token ends in .4.2.
        rig.await("refreshed offer") { model.oneClickOfferToken == "EVT1.205.2.4.2" }
        val checkout = rig.confirmOneClick(seatInfo)
        assertEquals("Seats 4-5", checkout.mCheckoutViewModel.checkoutResponse.value!!.item.metadata.seatsDescription)
    }

    @Test fun filterSortAndHoldAChosenOffer() {
        val seatInfo = rig.launch()
        val root = seatInfo.requireView()
        rig.click(seatInfo.mOneClickOfferLayout, R.id.offer_filter_button_view)
        // Opening the filter requests the filtered offers asynchronously; the adapter is read only
        // once the response is set.
        rig.await("filtered offers") { seatInfo.mSeatInfoViewModel.filteredOffersResponse.value != null }
        // There is one chip per section among the offers: 101 and 205.
        assertEquals(2, root.findViewById<RecyclerView>(R.id.filter_section_recycler_view).adapter!!.itemCount)
        // The second sort button orders by price from dearest down, so 85.0 (section 101) comes
        // before 42.25 (section 205).
        rig.click(root, R.id.filter_sort_button_two)
        rig.click(root, R.id.filter_apply_button)
        val list = root.findViewById<RecyclerView>(R.id.filtered_offers_recycler_view)
        assertEquals(listOf(85.0, 42.25), seatInfo.mSeatInfoViewModel.sortedFilteredOffers!!.map { it.metadata.priceEach })
        // After that sort, row 0 is the 85.00 offer in section 101, row 9, which fills the
        // selected-offer panel.
        rig.clickRow(list, 0)
        val shown = rig.texts(seatInfo.mSelectedFilteredOfferLayout).joinToString("|")
        assertTrue(shown, shown.contains("101, ROW 9, Seats 1-2") && shown.contains("85.00"))
        rig.click(seatInfo.mSelectedFilteredOfferLayout, R.id.offer_confirm_tickets_button)
        // Confirming holds the chosen offer and opens checkout, whose metadata carries that row.
        assertEquals("9", rig.checkout().mCheckoutViewModel.checkoutResponse.value!!.item.metadata.row)
    }

    @Test fun anotherOfferPickedAfterBackFromCheckoutIsHeldOnlyOnConfirm() {
        val seatInfo = rig.launch()
        val root = seatInfo.requireView()
        val list = root.findViewById<RecyclerView>(R.id.filtered_offers_recycler_view)
        // Reopens the filter and waits for a response object other than the one seen before. The
        // check uses identity, since an equal list could come back. It then applies the default
        // lowest-price-first sort and taps a row: position 0 is section 205 row 2 at 42.25, and
        // position 1 is section 101 row 9 at 85.0.
        fun pick(position: Int) {
            val shown = seatInfo.mSeatInfoViewModel.filteredOffersResponse.value
            rig.click(seatInfo.mOneClickOfferLayout, R.id.offer_filter_button_view)
            rig.await("filtered offers") { seatInfo.mSeatInfoViewModel.filteredOffersResponse.value.let { it != null && it !== shown } }
            rig.click(root, R.id.filter_apply_button)
            rig.clickRow(list, position)
        }
        pick(0)
        rig.click(seatInfo.mSelectedFilteredOfferLayout, R.id.offer_confirm_tickets_button)
        assertEquals("2", rig.checkout().mCheckoutViewModel.checkoutResponse.value!!.item.metadata.row)
        rig.activity.onBackPressed()
        // pick drives the seat-info views, so the test waits until that fragment is on top again
        // before calling it.
        rig.await("seat info") { rig.top() is SeatInfoFragment }
        pick(1)
        // The released hold opens nothing; Confirm holds the new row's seats.
        assertTrue(rig.top() is SeatInfoFragment)
        rig.click(seatInfo.mSelectedFilteredOfferLayout, R.id.offer_confirm_tickets_button)
        assertEquals("9", rig.checkout().mCheckoutViewModel.checkoutResponse.value!!.item.metadata.row)
    }

    @Test fun signedOutPaymentChoiceAsksTheHostToSignIn() {
        // An empty SSO ticket launches the screen as a signed-out user.
        val seatInfo = rig.launch(ssoTicket = "")
        rig.click(seatInfo.mOneClickOfferLayout, R.id.offer_change_payment_button)
        // The payment methods answer 401 SSO_FEATURE_REQUIRED; the SDK's sign-in callback opens the app's login.
        var next: Intent? = null
        // The started-activity queue is read until an intent appears, because the sign-in request
        // follows an asynchronous 401 answer. The lambda assigns next, so the intent can be
        // checked afterwards.
        rig.await("sign-in page") { next = shadowOf(rig.activity).nextStartedActivity; next != null }
        assertEquals(AuthInfoGateLandingActivity::class.java.name, next!!.component!!.className)
        assertEquals("TICKET_PURCHASE", next!!.getStringExtra(BelravelAccountManager.EXTRA_FEATURE_ID))
    }

    @Test fun signedInPaymentChoiceIsShownAndRemembered() {
        val seatInfo = rig.launch()
        // chooseCard selects the card by its token id. The choice shows on the offer panel and is
        // written to the event-state preferences file.
        rig.chooseCard(seatInfo, "card-mc-5454")
        assertTrue(rig.text(seatInfo.mOneClickOfferLayout, R.id.offer_payment_card_number).endsWith("5454"))
        val prefs = rig.activity.getSharedPreferences(CurrentEventState.sharedPreferencesFile, Context.MODE_PRIVATE)
        assertEquals("card-mc-5454", prefs.getString(CurrentEventState.storedPaymentCardId, null))
        // Adding a card opens the wallet's add-payment screen.
        rig.click(rig.find<View>(seatInfo.mPaymentOptionsLayout) { it.hasOnClickListeners() && rig.texts(it) == listOf("+ Add card") }.last())
        assertEquals(AddPaymentMethodActivity::class.java.name, shadowOf(rig.activity).nextStartedActivity.component!!.className)
        // A second launch reads the stored card id back, so the card is selected again without
        // choosing.
        val again = rig.launch()
        rig.await("remembered card") { again.mSeatInfoViewModel.selectedPaymentMethod.value?.cardTokenId == "card-mc-5454" }
    }

    @Test fun checkoutShowsTheOrderAndPaysWithATicketingCard() {
        val seatInfo = rig.launch()
        rig.chooseCard(seatInfo, "card-visa-4242")
        val checkout = rig.confirmOneClick(seatInfo)
        val texts = rig.texts(checkout.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Fees", "Facility charge", "$97.50", "Pat Fan")))
        // pay returns the purchase-complete fragment, as the purchase-complete test shows, so the
        // sale is finished before the server is asked for the next offer.
        rig.pay(checkout)
        // The seats are sold: the next pair in the row is offered now.
        assertEquals("EVT1.205.2.3.2", rig.post("tickets/oneclick", """{"eventId":"EVT1","seatsCount":2}""")
            .getJSONArray("offers").getJSONObject(0).getString("offerToken"))
    }

    @Test fun checkoutAskedAgainShowsEachFeeOnce() {
        val checkout = rig.confirmOneClick(rig.launch())
        val model = checkout.mCheckoutViewModel
        val first = model.checkoutResponse.value!!
        // Asking checkout again for the same held token produces a second response object; the
        // wait uses identity (!==) to tell it apart from the first.
        model.requestCheckoutOfHeldOffer(CheckoutOfferRequest(first.item.offerToken))
        rig.await("second checkout") { model.checkoutResponse.value !== first }
        // Each fee appears once, both in the line items and on screen, so the second response
        // replaces the first one's fees instead of adding to them.
        assertEquals(listOf("Fees", "Facility charge"), model.checkoutOrderFeesLineItems.value!!.map { it.product.name })
        assertEquals(1, rig.texts(checkout.requireView()).count { it == "Facility charge" })
    }

    @Test fun cardButtonShowsItsImageOnceLoaded() {
        // Built straight from the application context, with no activity around it.
        val button = PaymentDropDownRadioButton(org.robolectric.RuntimeEnvironment.getApplication())
        button.setCardText("4242")
        // compoundDrawables[0] is the left drawable; its reference is kept so the wait can tell
        // when a loaded image replaces it.
        val shown = button.compoundDrawables[0]
        // The image is fetched from the rig's server, so the test waits for the drawable to change
        // instead of checking at once.
        button.setCardImage(rig.server.url("/wallet/art/visa.png"))
        rig.await("card image") { button.compoundDrawables[0] !== shown }
    }

    @Test fun paysWithAWalletCardAndWithGooglePay() {
        // The wallet knows the signed-in user by the same SSO ticket: the wallet stand-in seeds Pat with a card.
        var seatInfo = rig.launch(ssoTicket = "wallet-ticket-pat")
        // chooseCard also takes a predicate over the payment methods; this one picks a wallet card
        // that is not the Google Pay entry.
        rig.chooseCard(seatInfo) { it.backendService == "WALLET" && it.cardTokenId != CurrentEventState.GOOGLE_PAY_ID }
        rig.pay(rig.confirmOneClick(seatInfo))
        seatInfo = rig.launch(ssoTicket = "wallet-ticket-pat")
        rig.chooseCard(seatInfo, CurrentEventState.GOOGLE_PAY_ID)
        val checkout = rig.confirmOneClick(seatInfo)
        // With Google Pay chosen, Pay starts another activity. The test builds
        // GooglePayIntermediateActivity from that started intent and runs it through setup, after
        // which the purchase completes.
        rig.click(checkout.mCheckoutPageLayout, R.id.checkout_page_pay_button)
        val googlePay = shadowOf(rig.activity).nextStartedActivity
        Robolectric.buildActivity(GooglePayIntermediateActivity::class.java, googlePay).setup()
        rig.await("purchase complete") { rig.top() is PurchaseCompleteFragment }
    }

    @Test fun purchaseCompleteShowsTheOrderAndUserButtons() {
        val seatInfo = rig.launch()
        rig.chooseCard(seatInfo, "card-visa-4242")
        val complete = rig.pay(rig.confirmOneClick(seatInfo))
        val root = complete.requireView()
        assertEquals("Seats 1-2", rig.text(root, R.id.purchase_complete_ticket_seat))
        // The user buttons load after the complete screen shows, so their texts are awaited.
        rig.await("user buttons") { rig.texts(root).contains("Add parking") }
        rig.click(root, R.id.purchase_complete_view_tickets_text_view)
        assertEquals("yc://feature/MY_TICKETS", shadowOf(rig.activity).nextStartedActivity.dataString)
        // Opening the tickets link also finishes the purchase activity.
        assertTrue(rig.activity.isFinishing)
    }

    @Test fun ticketingAuthGetsATicketAndRetries() {
        // With the stored ticketing ticket cleared, payment methods answer 401 until the exchange
        // happens.
        YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket = null
        val seatInfo = rig.launch()
        // Payment methods answer 401 until the SSO ticket is exchanged for a ticketing ticket.
        rig.await("cards") { seatInfo.mSeatInfoViewModel.paymentMethodsResponse.value?.cards?.size == 2 }
        // Once obtained, the ticketing ticket is kept on the core manager.
        assertTrue(YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket!!.startsWith("TT-"))
    }

    @Test fun pageViewsAndActionsReachTheAppsAnalytics() {
        rig.confirmOneClick(rig.launch())
        // Each action is flattened to "type major minor actionMinor"; a null field prints as
        // "null".
        val actions = AnalyticsManager.currentSession.actions.map { "${it.actionType} ${it.major} ${it.minor} ${it.actionMinor}" }
        // "2|205|84.5" is the seat count, the section and the price of two seats at 42.25 each
        // (84.5).
        assertTrue(actions.toString(), actions.containsAll(listOf(
            "PAGE_VIEW ONE_CLICK_TICKETS EVT1 null", "BUTTON_CLICK ONE_CLICK_TICKETS 2|205|84.5 CONFIRM_TICKETS")))
    }
}
