/*
 * Tests FreedomPayPaymentProcessor turning card details into wallet payment methods against the
 * local wallet and token endpoints. setUp starts the server, initialises the SDK with app id
 * "penguins", sets the TICKET_PAT ticket and registers a listener. The listener pushes each
 * callback's outcome onto a blocking queue. The helpers initialize and tokenise each trigger one
 * step, then take the next queued outcome with a 10 s limit, so every step's result is read in
 * order. The test application class keeps the app's own wallet start-up out of these runs.
 */
package com.belravel.wallet.payment

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.belravel.paymentform.data.model.PaymentInformation
import com.belravel.standin.StandInServer
import com.belravel.standin.WalletService
import com.belravel.wallet.WalletStandIn
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.tendertype.TenderTypeObject
import com.belravel.wallet.ui.WalletSDKManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Card tokenisation through the stand-in wallet backend and FreedomPay token service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK alone, without the app's own wallet start-up
class FreedomPayPaymentProcessorTest {
    private lateinit var server: StandInServer
    /**
     * The test thread blocks on this queue until a callback arrives, whichever thread delivers it.
     */
    private val events = LinkedBlockingQueue<Any>()
    private val processor = FreedomPayPaymentProcessor.getInstance()

    @Before fun setUp() {
        server = WalletStandIn.start()
        // Initialisation must succeed here, because the next line dereferences getInstance() with
        // !!.
        assertTrue(WalletStandIn.init("penguins"))
        WalletSDKManager.getInstance()!!.setAuthTicket(ApplicationProvider.getApplicationContext(), WalletService.TICKET_PAT)
        processor.setPaymentMethodListener(object : PaymentMethodListener {
            override fun onInitializationComplete(paymentMethod: PaymentMethod?, supported: Boolean, errorMessage: String?) {
                // A non-null error message takes precedence over the supported flag. The queue
                // therefore receives either a String or a Boolean; for example, the PAYPAL case
                // yields the String.
                events.add(errorMessage ?: supported)
            }
            // Both this callback and the next use !!, because LinkedBlockingQueue rejects null
            // elements.
            override fun onPaymentError(errorMessage: String?) { events.add(errorMessage!!) }
            override fun onPaymentMethodCreated(paymentMethod: PaymentMethod?) { events.add(paymentMethod!!) }
        })
    }

    @After fun tearDown() { server.stop() }

    /**
     * Builds a method with the WALLET backend, the given gateway and an OPENLOOP tender type, then
     * runs initialize to completion. poll returns null after 10 s without an event, and !! turns
     * that into a test failure.
     */
    private fun initialize(gateway: String = "FREEDOMPAY"): Any {
        val method = PaymentMethod().apply {
            backendService = "WALLET"
            paymentGateway = gateway
            tenderType = TenderTypeObject().apply { type = "OPENLOOP" }
        }
        // The activity is only instantiated, without setup, so it is never created, started or
        // resumed.
        runBlocking { processor.initialize(WalletService.SERVICE_ARENA, method, Robolectric.buildActivity(AppCompatActivity::class.java).get()) }
        return events.poll(10, TimeUnit.SECONDS)!!
    }

    private fun tokenise(number: String, year: String = "2031"): Any {
        // Arguments are cardholder name, number, CVV "123", month "07" and expiry year; the tender
        // type matches the one used in initialize.
        processor.setPaymentInformation(PaymentInformation("Pat Doe", number, "123", "07", year), "OPENLOOP")
        return events.poll(10, TimeUnit.SECONDS)!!
    }

    @Test fun cardBecomesAPaymentMethod() {
        assertEquals(true, initialize())
        // The cast fails if the token step returned an error message instead.
        val method = tokenise("4012888888881881") as PaymentMethod
        assertTrue(method.tenderType!!.nonce!!.startsWith("fp_"))
        assertEquals("OPENLOOP", method.tenderType!!.type)
        assertEquals("FREEDOMPAY", method.paymentGateway)
        assertEquals("WALLET", method.backendService)
        val metaData = method.tenderType!!.metaData!!
        // The number is redacted to twelve asterisks plus its last four digits: 4012888888881881
        // becomes ************1881.
        assertEquals(listOf("Pat Doe", "VISA", "************1881"), listOf(metaData.name, metaData.creditCardType, metaData.redactedCardNumber))
        assertFalse(method.isActive) // Pat's wallet already has a preferred card
    }

    @Test fun gatewayContextErrorEndsInitialisation() {
        assertEquals("Payment gateway WALLET/PAYPAL is not available", initialize("PAYPAL"))
    }

    @Test fun refusedCardsReportTheTokenServicesMessage() {
        assertEquals(true, initialize())
        // Changing only the last digit makes the token service refuse the number. Keeping that
        // number but using expiry year 2020 produces the expired-card message.
        assertEquals("Invalid card number", tokenise("4012888888881882"))
        assertEquals("This card has expired", tokenise("4012888888881881", "2020"))
    }

    @Test fun tokenServiceAnswersThatAreNotJsonEndInTheGenericError() {
        var status = 502
        // status is a captured var, so the handler reads its current value on each request. The
        // first tokenise receives a 502 with an HTML body; the second receives a 200 with the same
        // body.
        server.handle("/freedompay/tokens") { StandInServer.send(it.exchange, status, "text/html", "<html>Gateway error</html>".toByteArray()) }
        assertEquals(true, initialize())
        assertEquals("Error adding payment method. Please try again later", tokenise("4012888888881881"))
        status = 200
        // A 200 status with a body that is not JSON still ends in the generic error.
        assertEquals("Error adding payment method. Please try again later", tokenise("4012888888881881"))
    }

    @Test fun withoutAnAccessTokenTheTokenServiceRefuses() {
        // Clearing the ticket does not stop initialisation; only the token request is refused.
        WalletSDKManager.getInstance()!!.setAuthTicket(ApplicationProvider.getApplicationContext(), null)
        assertEquals(true, initialize())
        assertEquals("Authorization token required", tokenise("4012888888881881"))
    }
}
