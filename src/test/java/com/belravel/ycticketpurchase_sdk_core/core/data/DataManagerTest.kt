/*
 * Runs DataManager end to end against a local MockWebServer. Each test calls
 * YCTicketPurchaseCoreManager.initialize with a Base64 JSON key whose baseURL is the server's
 * /api/ path, queues canned responses, and then reads the recorded requests back in the order the
 * calls were made. The manager and DataManager hold static state, so setUp clears the stored
 * purchase ticket and one test resets DataManager's service field by reflection. The 401 tests
 * trace the ticket flow: a 401 naming TICKET, or SSO_FEATURE_REQUIRED while an SSO ticket is set,
 * makes DataManager post the SSO ticket to /api/ticket and then retry with the returned ticket in
 * the X-BelraVel-Ticket header.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.belravel.ycticketpurchase_sdk_core.core.YCTicketPurchaseCoreManager
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.*
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The ticket-purchase core against a local server: typed bodies, errors, headers, the 401 ticket dance. */
@RunWith(RobolectricTestRunner::class)
class DataManagerTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and port;
     * init must run after setUp has started it, because server.url needs a started server.
     */
    private val server = MockWebServer()

    /**
     * Shared fixtures that are spliced into several response bodies; the tests read back
     * info.title "Doors" and offerToken "tok1".
     */
    private val event = """{"eventDescription":"Penguins vs. Flyers","timestamp":"2026-12-20T00:00:00Z","venueName":"Arena","address":"1 Main St","venueLogoUrl":null,"homeLogoUrl":null,"awayLogoUrl":null,"info":{"title":"Doors","message":"6pm"}}"""
    private val offer = """{"metaData":{"area":"Lower","currencyCode":"USD","accessible":false,"priceEach":50.0,"row":"B","rowIndex":2,"seatsCount":2,"section":"101","sectionDescription":"Sec 101","thumbImageUrl":"t","ticketDeliveryDescription":"Mobile","total":100.0},"offerToken":"tok1"}"""

    /**
     * The init key is the Base64 form of a JSON text, and Base64.DEFAULT wraps long output and
     * ends with a newline, so the manager has to decode the key before parsing it.
     */
    private fun key(json: String) = Base64.encodeToString(json.toByteArray(), Base64.DEFAULT)

    /**
     * The app and device ids come back as request headers, and the SSO ticket (default "sso-1") is
     * what the ticket fetch posts.
     */
    private fun init(ssoTicket: String = "sso-1") = YCTicketPurchaseCoreManager.initialize(
        ApplicationProvider.getApplicationContext(), key("""{"baseURL":"${server.url("/api/")}"}"""), "app-9", "dev-7", ssoTicket)

    /**
     * Sets only the status and the body, with no Content-Type, so parsing cannot depend on that
     * header.
     */
    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    /**
     * A ticket left behind by an earlier test would otherwise ride on the next test's first
     * request and break the assertNull on the ticket header.
     */
    @Before fun setUp() { server.start(); YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket = null }
    @After fun tearDown() { server.shutdown() }

    @Test fun goodKeySetsBaseUrlAndEveryRequestCarriesQueryAndHeaders() = runBlocking {
        init()
        server.enqueue(json(200, """{"paymentSources":{"sources":[{"type":"TICKETING"}]},"walletServiceId":"w1","ticketsUrl":"t","eventsUrl":"e"}"""))
        // DataManager returns a general result type; the cast fails the test if an error object
        // comes back instead of the config.
        val config = DataManager.requestConfigInfo() as ConfigInfoResponse
        assertEquals("w1", config.YCWalletServiceId)
        val request = server.takeRequest()
        val url = request.requestUrl!!
        assertEquals("/api/config", url.encodedPath)
        assertEquals("Android", url.queryParameter("os"))
        assertEquals("mobile", url.queryParameter("ff"))
        assertEquals("1.0.72", url.queryParameter("sdk_version"))
        assertNotNull(url.queryParameter("os_version"))
        assertEquals("app-9", request.getHeader("X-BelraVel-AppID"))
        assertEquals("dev-7", request.getHeader("X-BelraVel-DeviceID"))
        assertEquals("*/*", request.getHeader("Accept"))
        // No 401 has happened yet and setUp cleared the stored ticket, so the first request goes
        // out without one.
        assertNull(request.getHeader("X-BelraVel-Ticket"))
    }

    @Test fun malformedKeyLeavesDataManagerUninitialised() {
        // DataManager's service is a static lateinit field; setting it to null makes it
        // uninitialised again even if an earlier test had initialised it, so reading it throws
        // UninitializedPropertyAccessException.
        DataManager::class.java.getDeclaredField("mYCTicketPurchaseService").apply { isAccessible = true }.set(null, null)
        // The key decodes to a cut-off JSON text, so no baseURL can be parsed, and initialize must
        // leave the service unset.
        YCTicketPurchaseCoreManager.initialize(ApplicationProvider.getApplicationContext(), key("{\"baseURL"), "a", "d", "")
        // getEventInfo is a suspend function, so it runs inside runBlocking within the
        // assertThrows lambda.
        assertThrows(UninitializedPropertyAccessException::class.java) { runBlocking { DataManager.getEventInfo("e1") } }
    }

    @Test fun eachRequestReturnsItsTypedBody() = runBlocking {
        init()
        server.enqueue(json(200, """{"event":$event}"""))
        assertEquals("Doors", (DataManager.getEventInfo("e1") as Event).event.info?.title)
        assertEquals("/api/event/e1", server.takeRequest().requestUrl!!.encodedPath)

        server.enqueue(json(200, """{"offers":[$offer]}"""))
        assertEquals("tok1", (DataManager.getFilteredOffers(FilteredOffersRequest("e1", 2)) as FilteredOffersResponse).offers!![0].offerToken)
        // The seat count given to FilteredOffersRequest travels in the JSON request body as
        // seatsCount.
        assertEquals(2, JSONObject(server.takeRequest().body.readUtf8()).getInt("seatsCount"))

        server.enqueue(json(200, """{"offers":[{"metaData":{"sectionDescription":"S","section":"101","area":"L","ticketDeliveryDescription":"M","currencyCode":"USD","priceEach":50.0,"thumbImageUrl":"t","seatsCount":2,"total":100.0,"priceCode":null},"offerToken":"oc"}]}"""))
        assertTrue(DataManager.getOneClickOffer(OneClickOfferRequest("e1", null, 2, null)) is OneClickOfferResponse)
        assertEquals("/api/tickets/oneclick", server.takeRequest().requestUrl!!.encodedPath)

        server.enqueue(json(200, """{"success":true,"offer":$offer}"""))
        assertTrue(DataManager.requestOneClickTicketsHold(HoldOneClickTicketsRequest("e1", "tok1")) is HoldOneClickTicketsResponse)
        server.enqueue(json(200, """{"success":false,"offer":null}"""))
        // A 200 with "success":false still decodes into HoldSpecificTicketsResponse with
        // isSuccessful false, rather than into an API error.
        assertFalse((DataManager.requestSpecificTicketsHold(HoldSpecificTicketsRequest("e1", "tok1")) as HoldSpecificTicketsResponse).isSuccessful)
        // The first takeRequest throws away the one-click hold request, so the second one is the
        // hold-specific call.
        server.takeRequest(); assertEquals("/api/tickets/hold-specific", server.takeRequest().requestUrl!!.encodedPath)

        server.enqueue(json(200, """{"orderNum":null,"item":$offer,"order":{"metaData":{"lineItems":[{"product":{"name":"Tickets"},"quantity":2,"priceEach":50.0,"total":100.0,"currencyCode":"USD"}],"total":100.0,"currencyCode":"USD","metadata":{"deliveryTitle":"D","deliveryDescription":"Mobile"}},"orderToken":"ord"},"event":$event,"user":{"name":"N","id":"1"},"alert":null}"""))
        assertEquals("ord", (DataManager.checkoutSelectedOffer(CheckoutOfferRequest("tok1")) as CheckoutOfferResponse).order.orderToken)
        server.enqueue(json(200, """{"cards":[{"cardToken":"c1","backendService":"TM","metaData":{"smallLogoUrl":"l","creditCardType":"VISA","redactedCardNumber":"1111","creditCardSequenceNumber":"1"}}]}"""))
        // The body's cardToken field surfaces as the card's token property.
        assertEquals("c1", (DataManager.requestPaymentMethods() as PaymentMethodsResponse).cards!![0].token)
        server.enqueue(json(200, """{"success":true}"""))
        // On success, purchaseTickets yields the HTTP status, here 200, not a parsed body.
        assertEquals(200, DataManager.purchaseTickets(TicketsPurchaseRequest("tok1", "ord", "c1", "TM")))
        server.enqueue(json(200, """{"transport":{"title":"Parking"},"completedButtons":[{"title":"View","url":"yc://x"}]}"""))
        assertEquals("Parking", (DataManager.requestUserInfo(YCPurchaseUserRequest("e1")) as YCPurchaseUser).transport?.title)
        // The queue holds checkout, payment methods, purchase and user info, in that order; the
        // first two are skipped, so the next read is the purchase request, and the final
        // takeRequest drains the user-info request.
        repeat(2) { server.takeRequest() }
        assertEquals("ord", JSONObject(server.takeRequest().body.readUtf8()).getString("orderToken"))
        server.takeRequest()

        // The seating chart is fetched from the URL in this system property, here the server root,
        // rather than from baseURL.
        System.setProperty("ycpurchase.seatingChartUrl", server.url("/").toString())
        server.enqueue(json(200, """{"backgroundImageUrl":"bg","sections":[{"id":"101","availableImageUrl":"a101"}]}"""))
        assertEquals("a101", (DataManager.requestSeatingChartConfig() as YCPurchaseSeatingChart).sections!![0].availableImageUrl)
    }

    @Test fun errorBodiesBecomeApiErrors() = runBlocking {
        init()
        server.enqueue(json(409, """{"UserMessage":{"Title":"Sold out","Content":"Try another section"}}"""))
        val error = DataManager.getEventInfo("e1") as YCPurchaseAPIError
        // The UserMessage Title and Content become mTitle and mMessage, and the HTTP status
        // becomes mCode.
        assertEquals(listOf("Sold out", "Try another section", 409), listOf(error.mTitle, error.mMessage, error.mCode))
        server.enqueue(json(500, ""))
        val generic = DataManager.checkoutSelectedOffer(CheckoutOfferRequest("t")) as YCPurchaseAPIError
        // An empty body gives the fixed generic title and message with mCode 0, not 500, so mCode
        // does not always equal the status.
        assertEquals(listOf("Error", "There was a problem while fetching data", 0), listOf(generic.mTitle, generic.mMessage, generic.mCode))
        server.enqueue(json(400, """{"UserMessage":{"Title":"Card declined","Content":"No"}}"""))
        // purchaseTickets returns an Int on success, yet a 400 with a body still comes back as a
        // YCPurchaseAPIError.
        assertEquals("Card declined", (DataManager.purchaseTickets(TicketsPurchaseRequest("t", "o", "c", "b")) as YCPurchaseAPIError).mTitle)
    }

    /**
     * The three responses are used in order: the 401, the ticket fetch, and the retried call.
     */
    @Test fun ticketRequiredFetchesATicketAndRetries() = runBlocking {
        init("sso-1")
        server.enqueue(json(401, """{"RequiredAuthenticationType":"TICKET"}"""))
        server.enqueue(json(200, """{"Ticket":"tt-1","IssueTime":"a","ExpireTime":"b","ValidSpan":"c"}"""))
        server.enqueue(json(200, """{"cards":[]}"""))
        assertTrue(DataManager.requestPaymentMethods() is PaymentMethodsResponse)
        server.takeRequest()
        val ticket = server.takeRequest()
        assertEquals("/api/ticket", ticket.requestUrl!!.encodedPath)
        // The SSO ticket given to init is sent nested under Wadjet.Ticket.
        assertEquals("sso-1", JSONObject(ticket.body.readUtf8()).getJSONObject("Wadjet").getString("Ticket"))
        // The retried request carries the ticket returned by the fetch.
        assertEquals("tt-1", server.takeRequest().getHeader("X-BelraVel-Ticket"))
    }

    @Test fun ssoFeatureRequiredRetriesOnlyWithAnSsoTicket() = runBlocking {
        val needsFeature = """{"RequiredAuthenticationType":"SSO_FEATURE_REQUIRED","Parameters":{"SSO_FEATURE_REQUIRED":{"featureId":"F7"}}}"""
        init("sso-1")
        server.enqueue(json(401, needsFeature))
        server.enqueue(json(200, """{"Ticket":"tt-2","IssueTime":"a","ExpireTime":"b","ValidSpan":"c"}"""))
        server.enqueue(json(200, """{"success":true,"offer":null}"""))
        assertTrue(DataManager.requestOneClickTicketsHold(HoldOneClickTicketsRequest("e", "t")) is HoldOneClickTicketsResponse)
        repeat(2) { server.takeRequest() }
        assertEquals("tt-2", server.takeRequest().getHeader("X-BelraVel-Ticket"))

        // With an empty SSO ticket, a 401 naming SSO_FEATURE_REQUIRED must not start a ticket
        // fetch.
        YCTicketPurchaseCoreManager.setUserSSOTicket("")
        server.enqueue(json(401, needsFeature))
        // The body of the 401 is returned as AuthenticationRequiredResponse, with the featureId
        // taken from the Parameters object.
        val auth = DataManager.requestPaymentMethods() as AuthenticationRequiredResponse
        assertEquals("F7", auth.parameters?.ssoFeatureRequired?.featureId)
        // This is the fourth request, the payment-methods call, and it has no ticket header even
        // though tt-2 was fetched before the SSO ticket was cleared.
        assertNull(server.takeRequest().getHeader("X-BelraVel-Ticket"))
        // Three requests came from the first call and one from the second, which proves that no
        // ticket fetch or retry followed the second 401.
        assertEquals(4, server.requestCount)
    }

    @Test fun aFailedTicketFetchGivesTheFirst401Back() = runBlocking {
        init("sso-1")
        server.enqueue(json(401, """{"RequiredAuthenticationType":"SSO_FEATURE_REQUIRED","Parameters":{"SSO_FEATURE_REQUIRED":{"featureId":"F7"}}}"""))
        server.enqueue(json(500, ""))
        // When the ticket fetch fails after SSO_FEATURE_REQUIRED, the caller gets the original 401
        // as AuthenticationRequiredResponse.
        assertEquals("F7", (DataManager.requestPaymentMethods() as AuthenticationRequiredResponse).parameters?.ssoFeatureRequired?.featureId)
        server.enqueue(json(401, """{"RequiredAuthenticationType":"TICKET"}"""))
        server.enqueue(json(500, ""))
        // After TICKET, the same failure gives a YCPurchaseAPIError carrying the status 401, even
        // though that body has no UserMessage.
        assertEquals(401, (DataManager.getEventInfo("e1") as YCPurchaseAPIError).mCode)
    }

    @Test fun concurrentCallsThatNeedATicketAllGetIt() = runBlocking {
        init()
        // Concurrent calls reach the server in no fixed order, so responses are chosen by path and
        // header rather than taken from a queue.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.requestUrl!!.encodedPath == "/api/ticket" -> json(200, """{"Ticket":"tt-5","IssueTime":"a","ExpireTime":"b","ValidSpan":"c"}""")
                // The 300 ms header delay keeps every call waiting on its 401 at the same time, so
                // several calls need a ticket at once.
                request.getHeader("X-BelraVel-Ticket") == null ->
                    json(401, """{"RequiredAuthenticationType":"TICKET"}""").setHeadersDelay(300, TimeUnit.MILLISECONDS)
                else -> json(200, """{"cards":[]}""")
            }
        }
        // As many as the client runs at once for one host.
        val answers = withTimeout(20_000) { List(5) { async(Dispatchers.IO) { DataManager.requestPaymentMethods() } }.awaitAll() }
        // All five calls must end with the payment-methods body, so no caller may be left holding
        // the 401 while another call fetches the ticket; withTimeout turns a hang into a failure.
        assertTrue(answers.all { it is PaymentMethodsResponse })
    }
}
