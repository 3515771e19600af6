/*
 * Inflates the collapsed payment-method row and binds the single method fetched for TICKET_PAT.
 * The logo must be visible, and both the card art and the logo must load as bitmaps, which arrive
 * asynchronously and are awaited. Rebinding the same holder with an empty PaymentMethod must hide
 * the logo and remove the card art, so a reused row keeps nothing from its previous method.
 */
package com.belravel.wallet.ui.custom

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.belravel.standin.StandInServer
import com.belravel.standin.WalletService
import com.belravel.wallet.WalletStandIn
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A collapsed payment-method row shows the backend's card art and logo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK alone, without the app's own wallet start-up
class PaymentMethodSmallViewHolderTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = WalletStandIn.start() }
    @After fun tearDown() { server.stop() }

    @Test fun rowShowsTheMethodsArtAndLogo() {
        assertTrue(WalletStandIn.init("penguins"))
        WalletSDKManager.getInstance()!!.setAuthTicket(ApplicationProvider.getApplicationContext(), WalletService.TICKET_PAT)
        val method = (runBlocking { WalletRequestUtil.getPaymentMethods(WalletService.SERVICE_ARENA) } as PaymentMethods).paymentMethods!!.single()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The FrameLayout parent supplies layout params, and attachToRoot is false, so the row is
        // not added to it.
        val row = LayoutInflater.from(context).inflate(R.layout.wallet_item_payment_method_collapsed, FrameLayout(context), false)
        val background = row.findViewById<ImageView>(R.id.wallet_payment_method_collapsed_background_view)
        val logo = row.findViewById<ImageView>(R.id.wallet_payment_method_collapsed_logo_view)
        val holder = PaymentMethodSmallViewHolder(row, null)

        holder.bind(method)
        // The logo becomes visible as soon as bind returns; the images themselves still need the
        // wait below.
        assertEquals(View.VISIBLE, logo.visibility)
        WalletStandIn.await { background.drawable is BitmapDrawable && logo.drawable is BitmapDrawable }

        holder.bind(PaymentMethod())
        // An empty method leaves the logo INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, logo.visibility)
        assertFalse(background.drawable is BitmapDrawable) // the card art is gone too
    }
}
