/*
 * Tests the seat-info fragment's filtered-offers list and filter modal against a local com.sun
 * HttpServer, plus one check on the SDK's colours. Before each test the server starts on a free
 * port and answers every path with 404 and "{}". Its address goes into a system property for the
 * seating chart and into a Base64 API key whose JSON holds only baseURL. The core manager and
 * CurrentEventState are then initialised with that key. Most tests set the view model's
 * filteredOffersResponse by hand, click Apply and read sortedFilteredOffers back. The main looper
 * is idled after each step so LiveData observers and posted work run.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_android.ui.base.BaseYCTicketPurchaseActivity
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.OffersFilter
import com.belravel.ycticketpurchase_sdk_core.core.YCTicketPurchaseCoreManager
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.FilteredOffersResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OfferMetaData
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * The offers list of the seat-info screen: the filter modal's sort, accessibility and section
 * choices applied to a filtered-offers response.
 */
@RunWith(RobolectricTestRunner::class)
class SeatInfoFragmentFilterTest {

    private lateinit var server: HttpServer
    private lateinit var apiKey: String

    @Before
    fun startServer() {
        // The screen's own start-up requests get a plain error answer.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The root context catches every path that no more specific context claims.
        server.createContext("/") { exchange ->
            val body = "{}".toByteArray()
            exchange.sendResponseHeaders(404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}/"
        // stopServer clears this property, so the URL does not reach later tests in the same JVM.
        System.setProperty("ycpurchase.seatingChartUrl", base)
        // NO_WRAP keeps the encoded key on one line.
        apiKey = Base64.encodeToString("{\"baseURL\":\"$base\"}".toByteArray(), Base64.NO_WRAP)
        YCTicketPurchaseCoreManager.initialize(ApplicationProvider.getApplicationContext(), apiKey, "APP", "DEVICE", "")
        CurrentEventState.initialize("EVENT")
    }

    @After
    fun stopServer() {
        System.clearProperty("ycpurchase.seatingChartUrl")
        server.stop(0)
    }

    /**
     * Builds a two-seat offer for seats "1-2" with a total of twice the per-seat price; only the
     * token, section, row, price and accessibility differ between offers.
     */
    private fun offer(token: String, section: String, row: Int, price: Double, accessible: Boolean) = Offer(
        OfferMetaData(
            "lower level", "USD", null, null, accessible, null, price, row.toString(), row, 2,
            "Seats 1-2", section, "Section $section", "", "Mobile", price * 2
        ), token
    )

    @Test
    fun applyFiltersBySectionAndAccessibilityAndSortsTheOffers() {
        val controller = Robolectric.buildActivity(BaseYCTicketPurchaseActivity::class.java)
        // The theme is set before setup, since the AppCompat views inflated during creation need
        // an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val fragment = SeatInfoFragment.newInstance()
        // commitNow attaches the fragment at once, so its view model and view exist on the
        // following lines.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.launch_yc_ticket_purchase_container, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val model = fragment.mSeatInfoViewModel
        // An empty section list lets every section through, as the first apply below shows.
        model.offerFilter = OffersFilter(sections = ArrayList())
        model.filteredOffersResponse.value = FilteredOffersResponse(
            arrayListOf(
                offer("row9", "101", 9, 30.0, false),
                offer("row10", "102", 10, 49.99, false),
                offer("accessible", "101", 12, 20.0, true)
            )
        )
        shadowOf(Looper.getMainLooper()).idle()
        val root = fragment.requireView()
        // Taps Apply, runs the main-looper work that follows, and returns the offer tokens in the
        // order shown.
        fun apply(): List<String> {
            root.findViewById<Button>(R.id.filter_apply_button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return model.sortedFilteredOffers!!.map { it.offerToken }
        }

        // Lowest price first; the accessible offer only shows with the switch on, and the dearest
        // offer (49.99) stays inside the default price range.
        assertEquals(listOf("row9", "row10"), apply())
        // With the switch on, only the accessible offer passes: section 101, row 12, at 20.0.
        root.findViewById<SwitchCompat>(R.id.filter_accessibility_switch).isChecked = true
        assertEquals(listOf("accessible"), apply())
        root.findViewById<SwitchCompat>(R.id.filter_accessibility_switch).isChecked = false

        // Rows sort by their number: row 10 before row 9 when descending.
        root.findViewById<RadioButton>(R.id.filter_sort_button_four).performClick()
        assertEquals(listOf("row10", "row9"), apply())

        // Choosing section 101 (the first chip) keeps only its offers.
        fragment.onItemClick(View(activity), 0)
        // Chip 0 is section 101 because the chips are ordered by section id, as the select-all
        // check in the next test shows.
        assertEquals(listOf("row9"), apply())
        // The list's adapter shows the same single offer.
        assertEquals(1, root.findViewById<RecyclerView>(R.id.filtered_offers_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun sectionChipsStayDistinctAcrossResponsesAndThePriceRangeCoversEveryOffer() {
        val fragment = SeatInfoFragment.newInstance()
        Robolectric.buildActivity(BaseYCTicketPurchaseActivity::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get().supportFragmentManager.beginTransaction().replace(R.id.launch_yc_ticket_purchase_container, fragment).commitNow()
        val model = fragment.mSeatInfoViewModel
        model.offerFilter = OffersFilter(sections = ArrayList())
        val offers = arrayListOf(offer("a", "102", 9, 20.25, false), offer("b", "101", 10, 49.99, false), offer("c", "102", 3, 30.0, false))
        // A second response (as after a seat-count change) replaces the chips instead of adding to them.
        model.filteredOffersResponse.value = FilteredOffersResponse(offers)
        // Both responses hold sections 102, 101 and 102, so the check below expects two chips, not
        // four.
        model.filteredOffersResponse.value = FilteredOffersResponse(offers)
        shadowOf(Looper.getMainLooper()).idle()
        val root = fragment.requireView()
        assertEquals(2, root.findViewById<RecyclerView>(R.id.filter_section_recycler_view).adapter!!.itemCount)
        // The first tap selects every section, in ascending order; the second tap clears them all.
        root.findViewById<View>(R.id.filter_clear_select_all_view).performClick()
        assertEquals(listOf("101", "102"), model.offerFilter!!.sections)
        root.findViewById<View>(R.id.filter_clear_select_all_view).performClick()
        assertEquals(emptyList<String>(), model.offerFilter!!.sections)
        // The slider spans the cheapest to the dearest offer, rounded outwards.
        assertEquals("20", root.findViewById<android.widget.TextView>(R.id.filter_price_range_min).text.toString())
        // Prices run from 20.25 to 49.99, so the minimum rounds down to 20 and the maximum rounds
        // up to 50.
        assertEquals("50", root.findViewById<android.widget.TextView>(R.id.filter_price_range_max).text.toString())
    }

    @Test
    fun noFilteredOffersShowTheRequestedSeatCount() {
        // This more specific context wins over the catch-all and answers the filtered-offers
        // request with an empty list.
        server.createContext("/tickets/filtered") { exchange ->
            val body = "{\"offers\":[]}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        val fragment = SeatInfoFragment.newInstance()
        Robolectric.buildActivity(BaseYCTicketPurchaseActivity::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        }.setup().get().supportFragmentManager.beginTransaction().replace(R.id.launch_yc_ticket_purchase_container, fragment).commitNow()
        val model = fragment.mSeatInfoViewModel
        // Asks for three seats; the requested count is still reported back when no offers come.
        fragment.onFilterButtonClick(FilteredOffersRequest("EVENT", 3))
        // Waits up to about six seconds (300 steps of 20 ms) for the response, idling the main
        // looper each time so the LiveData value is delivered.
        for (i in 1..300) if (model.filteredOffersResponse.value == null) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(3, model.filteredOffersSeatCount.value)
    }

    @Test
    fun aKeyWithoutColoursKeepsTheColours() {
        // The colours are captured before initialising with a key that names none.
        val colours = listOf(YCTicketPurchaseSDK.mPrimaryColor, YCTicketPurchaseSDK.mSecondaryTextColor)
        YCTicketPurchaseSDK.initialize(ApplicationProvider.getApplicationContext(), apiKey, "APP", "DEVICE", "", "EVENT") { _, _ -> }
        // Initialising with that key leaves both colours as they were.
        assertEquals(colours, listOf(YCTicketPurchaseSDK.mPrimaryColor, YCTicketPurchaseSDK.mSecondaryTextColor))
    }
}
