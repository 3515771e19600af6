/*
 * Gives every accounts test a fresh local server, a signed-out BelravelAccountManager and a set of
 * shared helpers. Before each test the server starts, the app's Config and the wallet config
 * property are pointed at it, and the manager logs out; after each test the manager logs out
 * again, the server stops and the property is cleared. Every helper runs the main looper. await
 * polls a condition, and signIn, popup and started build on it, so a test calls them after the
 * action that should produce the result.
 */
package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.api.AccountRequestType
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse
import com.belravel.nba.mobile.util.config.Config
import com.belravel.standin.StandInServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The accounts screens against the in-process stand-in server (the app's config points at it). */
abstract class AccountsRig {

    lateinit var server: StandInServer
    val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun startServer() {
        // Port 0 takes any free port, so addresses are always built through server.url rather than
        // written out.
        server = StandInServer.start(0)
        Config.configBaseUrl = server.url("")
        System.setProperty("wallet.configUrl", server.url("/wallet/sdk_config"))
        com.belravel.nba.mobile.wallet.YCWalletIntegration.initialized = false // set by an earlier test's app
        // The manager is used through static calls, so logging out here keeps a session from an
        // earlier test from leaking into this one.
        BelravelAccountManager.logoutSync(null)
    }

    @After
    fun stopServer() {
        BelravelAccountManager.logoutSync(null)
        server.stop()
        System.clearProperty("wallet.configUrl")
    }


    /** Signs in through the manager; 0 on success, else the service's error code. */
    fun signIn(email: String, password: String): Int {
        // result stays null until one of the two callbacks runs; await keeps idling the main
        // looper so that a callback posted to it gets to run.
        var result: Int? = null
        BelravelAccountManager.login(email, password, object : BelravelAccountManager.AccountRequestListener {
            override fun onSuccess(type: AccountRequestType, data: Any?) { result = 0 }
            override fun onFailure(type: AccountRequestType, errorCode: Int, error: SSOErrorResponse) { result = errorCode }
        })
        await("sign-in") { result != null }
        return result!!
    }

    /**
     * feature and url may be null, and a null url passes no YCUrl; idle() lets the page's first
     * queued work finish before the caller reads its views.
     */
    fun landing(feature: String?, url: String?): FragmentActivity {
        val activity = Robolectric.buildActivity(AuthInfoGateLandingActivity::class.java,
            BelravelAccountManager.initLandingPage(app, feature, url?.let { YCUrl(it) }, false)).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Tries 400 times with 20 ms sleeps, about 8 seconds plus idling time, then fails the test
     * with the label given; unlike AppLinks.await it never moves the looper clock forward.
     */
    fun await(what: String, condition: () -> Boolean) {
        repeat(400) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Types into a field and leaves it, as the user moving on would. */
    fun type(root: View, id: Int, value: String) {
        val field = root.findViewById<EditText>(id)
        field.setText(value)
        // setText alone does not trigger the focus listener, so it is called by hand; this throws
        // if the field has no listener set.
        field.onFocusChangeListener.onFocusChange(field, false)
        idle()
    }

    /** The message of the next popup; it is dismissed (with its button when press). */
    fun popup(press: Boolean = false): String {
        // getLatestDialog is the most recently created dialog, and the cast below requires it to
        // be an androidx AlertDialog.
        await("a popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        if (press) click(dialog.getButton(DialogInterface.BUTTON_POSITIVE)) else dialog.dismiss()
        idle()
        return message
    }

    fun started(activity: Activity): Intent {
        // peekNextStartedActivity leaves the intent queued, so the next line can take it; each
        // call to started removes exactly one started intent.
        await("a started screen") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
}
