package com.belravel.ycticketpurchase_sdk_android

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.belravel.standin.StandInServer
import android.content.Intent
import android.net.Uri
import com.belravel.nba.mobile.TicketPurchase.TicketPurchaseLaunchActivity
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.NBAHomeActivity
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.CheckoutFragment
import com.belravel.ycticketpurchase_sdk_android.ui.purchase.PurchaseCompleteFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.SeatInfoFragment
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The purchase screens against the in-process stand-in server, opened from the app's launcher with
 * the purchase link (API key with the server's URL, colours and wallet team).
 */
internal class PurchaseRig {
    val server: StandInServer = StandInServer.start(0)
    lateinit var activity: AppCompatActivity

    init {
        System.setProperty("ycpurchase.seatingChartUrl", server.url("/"))
        System.setProperty("wallet.configUrl", server.url("/wallet/sdk_config"))
    }

    val apiKey: String = Base64.encodeToString(JSONObject().put("baseURL", server.url("/tp/"))
        .put("primaryColor", "#1B2A49").put("primaryTextColor", "#FFFFFF").put("secondaryColor", "#FFB81C")
        .put("secondaryTextColor", "#000000").put("walletTeam", "NHL_PIT").toString().toByteArray(), Base64.NO_WRAP)

    /**
     * Opens the purchase for the event from the app's launcher with its yc:// link, signed in with
     * the SSO ticket (signed out when empty), and waits for the seat-info screen's offer.
     */
    fun launch(ssoTicket: String = "sso-fan", eventId: String = "EVT1", ready: Boolean = true): SeatInfoFragment {
        if (ssoTicket.isEmpty()) BelravelAccountManager.logoutSync(null)
        else BelravelAccountManager.setYCAccountFromWebBridge(ssoTicket, "3600", "fan-1", false)
        val link = "yc://feature/TICKET_PURCHASE?apiKey=${Uri.encode(apiKey)}&eventId=$eventId"
        val home = Robolectric.buildActivity(NBAHomeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        var next: Intent? = shadowOf(home).nextStartedActivity
        while (next != null && next.component?.className != TicketPurchaseLaunchActivity::class.java.name) next = shadowOf(home).nextStartedActivity
        activity = Robolectric.buildActivity(TicketPurchaseLaunchActivity::class.java, next!!).setup().get()
        await("seat info") { top() is SeatInfoFragment }
        val seatInfo = top() as SeatInfoFragment
        if (ready) await("one-click offer") { seatInfo.mSeatInfoViewModel.oneClickOfferResponse.value != null && seatInfo.mSeatInfoViewModel.eventInfoResponse.value != null }
        return seatInfo
    }

    /** Runs the main looper while the network threads work, until the condition holds. */
    fun await(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
    }

    fun top(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.launch_yc_ticket_purchase_container)

    fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun click(root: View, id: Int) = click(root.findViewById<View>(id))

    /** Lays the list out and taps the row at the position. */
    fun clickRow(list: androidx.recyclerview.widget.RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The views of a type under root that match. */
    inline fun <reified T : View> find(root: View, noinline match: (T) -> Boolean = { true }): List<T> = find(root, T::class.java, match)

    fun <T : View> find(root: View, type: Class<T>, match: (T) -> Boolean): List<T> {
        val out = ArrayList<T>()
        fun walk(view: View) {
            if (type.isInstance(view) && match(type.cast(view)!!)) out.add(type.cast(view)!!)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** The texts of the visible views under root. */
    fun texts(root: View = activity.window.decorView): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Waits for a new dialog and returns it. */
    fun dialog(after: AlertDialog? = null): AlertDialog {
        await("a dialog") { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it != after && it.isShowing } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    fun press(dialog: AlertDialog, which: Int) = click(dialog.getButton(which))

    fun message(dialog: AlertDialog): String = shadowOf(dialog).message.toString()

    /** A request to the stand-in as another buyer would make it, with a ticket of its own. */
    fun post(path: String, body: String, ssoTicket: String = "sso-other"): JSONObject {
        val client = OkHttpClient()
        fun call(path: String, body: String, ticket: String?): String {
            val request = Request.Builder().url(server.url("/tp/$path")).post(body.toRequestBody("application/json".toMediaType()))
            ticket?.let { request.header("X-BelraVel-Ticket", it) }
            return client.newCall(request.build()).execute().use { it.body!!.string() }
        }
        val ticket = JSONObject(call("ticket", """{"Wadjet":{"Ticket":"$ssoTicket"}}""", null)).getString("Ticket")
        return JSONObject(call(path, body, ticket))
    }

    /** Opens the payment panel from the one-click offer and taps the card with the token. */
    fun chooseCard(seatInfo: SeatInfoFragment, token: String) = chooseCard(seatInfo) { it.cardTokenId == token }

    fun chooseCard(seatInfo: SeatInfoFragment, match: (PaymentCardOption) -> Boolean) {
        click(seatInfo.mOneClickOfferLayout, R.id.offer_change_payment_button)
        await("payment option") { find(seatInfo.mPaymentOptionsLayout, match).isNotEmpty() }
        click(find(seatInfo.mPaymentOptionsLayout, match)[0])
        click(seatInfo.mPaymentOptionsLayout, R.id.payment_option_done_button)
    }

    /** Confirms the one-click offer and waits for the checkout of the held seats. */
    fun confirmOneClick(seatInfo: SeatInfoFragment): CheckoutFragment {
        click(seatInfo.mOneClickOfferLayout, R.id.offer_confirm_tickets_button)
        return checkout()
    }

    fun checkout(): CheckoutFragment {
        await("checkout") { (top() as? CheckoutFragment)?.mCheckoutViewModel?.checkoutResponse?.value != null }
        return top() as CheckoutFragment
    }

    /** Pays on the checkout screen and waits for the purchase-complete screen. */
    fun pay(checkout: CheckoutFragment): PurchaseCompleteFragment {
        click(checkout.mCheckoutPageLayout, R.id.checkout_page_pay_button)
        await("purchase complete") { top() is PurchaseCompleteFragment }
        return top() as PurchaseCompleteFragment
    }

    fun stop() {
        server.stop()
        System.clearProperty("ycpurchase.seatingChartUrl")
        System.clearProperty("wallet.configUrl")
    }

    companion object {
        const val POSITIVE = DialogInterface.BUTTON_POSITIVE
        const val NEGATIVE = DialogInterface.BUTTON_NEGATIVE
        const val NEUTRAL = DialogInterface.BUTTON_NEUTRAL
    }
}
