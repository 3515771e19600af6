package com.belravel.nba.mobile.accounts

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.belravel.nba.mobile.AppLinks
import com.belravel.nba.mobile.TicketPurchase.TicketPurchaseLaunchActivity
import com.belravel.nba.mobile.accounts.data.RegistrationData
import com.belravel.nba.mobile.accounts.data.SSOConfigData
import com.belravel.nba.mobile.accounts.register.AuthInfoGateRegisterAccountFragment
import com.belravel.nba.mobile.accounts.register.CreatePasswordFragment
import com.belravel.nba.mobile.rewards.LoyaltyCodeEntryActivity
import com.belravel.nba.mobile.rewards.LoyaltyManager
import com.belravel.nba.mobile.rewards.LoyaltyUserHubActivity
import com.belravel.nba.mobile.wallet.YCWalletIntegration
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R
import com.belravel.wallet.core.WalletCoreManager
import com.belravel.wallet.ui.WalletSDKManager
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.ticketmaster.presencesdk.PresenceSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The accounts screens and web bridge against the in-process stand-in accounts service. */
@RunWith(RobolectricTestRunner::class)
class AccountsJobsTest : AccountsRig() {

    @Test
    fun infoGatePrefilledValidatedSavedThenFeature() {
        // The prefilled name and username checked below come from the signed-in profile, so
        // sign-in has to happen before the gate is built.
        signIn("pat@example.com", "Penguins1")
        val gate = Robolectric.buildActivity(InfoGateActivity::class.java, Intent(app, InfoGateActivity::class.java)
            .putExtra(BelravelAccountManager.EXTRA_FEATURE_YCURL, "yc://action/LOYALTY_BEACON?title=Rewards")
            .putExtra(BelravelAccountManager.EXTRA_FEATURE_ID, "LOYALTY")
            .putExtra(BelravelAccountManager.EXTRA_INFO_GATE_ID, "loyalty")).setup().get()
        // The form fragment is not in place right after setup, so the test polls for it before
        // casting.
        await("the form") { gate.supportFragmentManager.findFragmentById(R.id.content_frame) is InfoGateFragment }
        val form = gate.supportFragmentManager.findFragmentById(R.id.content_frame) as InfoGateFragment
        val root = form.requireView()
        assertEquals("Pat", text(root, R.id.input_misc))
        assertEquals("patfan", text(root, R.id.input_username))

        // Submitting with the phone and birth date still empty trips the all-fields check first.
        click(root.findViewById(R.id.register_button))
        assertEquals("Please ensure that all fields contain data.", popup())
        // type() drops focus after setting the text, which is what fires the phone check; three
        // digits do not fit the (xxx) xxx-xxxx pattern.
        type(root, R.id.input_phone, "412")
        assertEquals("Please enter your number as (xxx) xxx-xxxx.", popup())
        type(root, R.id.input_phone, "(412) 555-0187")
        // Calling onDateSet directly skips the picker dialog; a year five years back gives an age
        // under 13, so the save is refused.
        form.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) - 5, 0, 1)
        click(root.findViewById(R.id.register_button))
        assertEquals("You must be over 13 to create an account", popup())
        // DatePicker months count from 0, so month 3 is April, which is why the stored birth date
        // reads 1990-04-21 below.
        form.onDateSet(null, 1990, 3, 21)
        click(root.findViewById(R.id.register_button))

        // A passing save opens the user hub and writes both entered values into the cached
        // profile.
        assertEquals(LoyaltyUserHubActivity::class.java.name, started(gate).component!!.className)
        assertEquals("(412) 555-0187", BelravelAccountManager.getStoredUserProfile().get("contact_no").value)
        assertEquals("1990-04-21", BelravelAccountManager.getStoredUserProfile().get("birth_date").value)
    }

    @Test
    fun loginBadThenGoodPassword() {
        // Builds the sign-in page through initLandingPage for the TICKET_PURCHASE feature with no
        // link to follow.
        val landing = landing("TICKET_PURCHASE", null)
        val root = landing.window.decorView
        root.findViewById<EditText>(R.id.input_email).setText("pat@example.com")
        // Penguins2 is the wrong password for this account: the login must show a popup and leave
        // the manager signed out.
        root.findViewById<EditText>(R.id.input_passwd).setText("Penguins2")
        click(root.findViewById<View>(R.id.login_button))
        assertEquals("The email or password is incorrect.", popup())
        assertFalse(BelravelAccountManager.isUserAuthenticated())

        root.findViewById<EditText>(R.id.input_passwd).setText("Penguins1")
        click(root.findViewById<View>(R.id.login_button))
        // The sign-in request completes off the main looper, so the test polls until the page has
        // begun finishing.
        await("the page to close") { landing.isFinishing }
        assertTrue(BelravelAccountManager.isUserAuthenticated())
        // Besides the session, the login records the yinz id, the custom user name and
        // authentication for the feature the page was opened for.
        assertEquals("yinz-1001", BelravelAccountManager.getYinzId())
        assertEquals("patfan", BelravelAccountManager.getCustomUserName())
        assertTrue(BelravelAccountManager.isFeatureAuthenticated("TICKET_PURCHASE"))
    }

    @Test
    fun registerWithEachRuleThenCreatePassword() {
        // This link is the one the info gate must receive after registration; it is compared with
        // the started intent's extras further down.
        val landing = landing("LOYALTY", "yc://action/LOYALTY_BEACON?campaign=spring")
        click(landing.window.decorView.findViewById(R.id.register_button))
        val form = landing.supportFragmentManager.findFragmentById(R.id.app_fragment_container) as AuthInfoGateRegisterAccountFragment
        val root = form.requireView()
        // submit fills all five fields and presses register. It returns the popup message while
        // the same form fragment is still shown, or "" once the container has moved on to the next
        // step.
        fun submit(first: String, email: String, password: String, again: String): String {
            root.findViewById<EditText>(R.id.input_fName).setText(first)
            root.findViewById<EditText>(R.id.input_LName).setText("O'Neil")
            root.findViewById<EditText>(R.id.input_email).setText(email)
            root.findViewById<EditText>(R.id.input_passwd).setText(password)
            root.findViewById<EditText>(R.id.input_rePasswd).setText(again)
            click(root.findViewById(R.id.register_button))
            return if (landing.supportFragmentManager.findFragmentById(R.id.app_fragment_container) === form) popup() else ""
        }
        // Each call breaks exactly one rule: an unfinished email, a password of lowercase letters
        // and digits only, passwords that differ, and a digit in the first name.
        assertEquals("Please enter a valid email to register this account.", submit("Sam", "sam@", "Skate2026A", "Skate2026A"))
        assertTrue(submit("Sam", "sam@example.com", "skate2026", "skate2026").startsWith("Please enter a valid password to register this account. Valid"))
        assertEquals("Please enter matching passwords to register this account.", submit("Sam", "sam@example.com", "Skate2026A", "Skate2026B"))
        assertEquals("Please enter a valid first and last name to register this account. Valid names must not contain numbers.",
            submit("Sam2", "sam@example.com", "Skate2026A", "Skate2026A"))
        // The opt-in box is clicked before the valid submit, and the collected registration data
        // then shows emailOptOut as false.
        root.findViewById<View>(R.id.chkbx_email_optin).performClick()
        assertEquals("", submit("Sam", "sam@example.com", "Skate2026A", "Skate2026A"))
        assertEquals("false", registration(landing).emailOptOut)

        // After a clean submit the container shows CreatePasswordFragment, whose next button is
        // disabled while only the first field is filled and enabled once both match.
        val password = (landing.supportFragmentManager.findFragmentById(R.id.app_fragment_container) as CreatePasswordFragment).requireView()
        val next = password.findViewById<View>(R.id.next_button)
        password.findViewById<EditText>(R.id.register_input_passwd).setText("Skate2026B")
        assertFalse(next.isEnabled)
        password.findViewById<EditText>(R.id.register_input_rePasswd).setText("Skate2026B")
        assertTrue(next.isEnabled)
        click(next)
        // The welcome popup is acknowledged with its button; the landing page then starts
        // InfoGateActivity carrying the original feature id and link.
        assertEquals("Welcome, Sam! Your account has been created.", popup(press = true))

        val gate = started(landing)
        assertEquals(InfoGateActivity::class.java.name, gate.component!!.className)
        // These literal keys must equal the values of EXTRA_INFO_GATE_ID, EXTRA_FEATURE_ID and
        // EXTRA_FEATURE_YCURL, which the gate tests set through the constants.
        assertEquals("loyalty", gate.getStringExtra("info gate id"))
        assertEquals("LOYALTY", gate.getStringExtra("auth info gate feature id"))
        assertEquals("yc://action/LOYALTY_BEACON?campaign=spring", gate.getStringExtra("auth info gate feature ycurl"))
        assertEquals("sam@example.com", BelravelAccountManager.getUserEmail())
        assertEquals("true", BelravelAccountManager.getStoredUserProfile().get("email_optin").value)
        assertTrue(BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.LOYALTY))
        // Skate2026B, the password chosen in CreatePasswordFragment, is the one that now signs in
        // with result 0, not the Skate2026A typed into the form.
        assertEquals(0, signIn("sam@example.com", "Skate2026B"))

        // A later registration form starts with the box unchecked.
        val again = landing("LOYALTY", null)
        // completeEmailStep is called directly without touching the box, so the new data hold
        // email_optin false and emailOptOut true.
        click(again.window.decorView.findViewById(R.id.register_button))
        (again.supportFragmentManager.findFragmentById(R.id.app_fragment_container) as AuthInfoGateRegisterAccountFragment).completeEmailStep()
        assertEquals(listOf("false", "true"), registration(again).let { listOf(it.extra["email_optin"], it.emailOptOut) })
    }

    /**
     * registrationData is private in AuthInfoGateLandingActivity, so reflection makes it readable;
     * the cast fails if the field holds anything else.
     */
    private fun registration(landing: Any) = AuthInfoGateLandingActivity::class.java.getDeclaredField("registrationData")
        .apply { isAccessible = true }.get(landing) as RegistrationData

    @Test
    fun resetPasswordFromTheLoginForm() {
        // A landing page with no feature and no link still offers the forgot-password link.
        val landing = landing(null, null)
        landing.window.decorView.findViewById<EditText>(R.id.input_email).setText("pat@example.com")
        click(landing.window.decorView.findViewById(R.id.forgot_passwd))
        // The reset screen is built from the intent the landing page started, which carries the
        // email typed on the login form and prefills acct_reset_email.
        val reset = Robolectric.buildActivity(YCForgotPasswordActivity::class.java, started(landing)).setup().get()
        idle()
        val root = reset.window.decorView
        assertEquals("pat@example.com", text(root, R.id.acct_reset_email))
        assertEquals("RESET PASSWORD", text(root.findViewById(R.id.next_button), R.id.button_text))
        root.findViewById<EditText>(R.id.register_input_passwd).setText("Rink2027Z")
        root.findViewById<EditText>(R.id.register_input_rePasswd).setText("Rink2027Z")
        click(root.findViewById(R.id.next_button))
        assertEquals("Your password has been changed. Please sign in with your new password.", popup(press = true))
        assertTrue(reset.isFinishing)
        // The old password now fails with 401 and the new one returns 0, so the change reached the
        // service and is not just local.
        assertEquals(401, signIn("pat@example.com", "Penguins1"))
        assertEquals(0, signIn("pat@example.com", "Rink2027Z"))
    }

    @Test
    fun webBridgeTicketProfileLaunchAnotherUserThenLogout() {
        signIn("pat@example.com", "Penguins1")
        // server.url points the page at the local server; EXTRA_TITLE sets the toolbar title
        // checked next.
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)
            .putExtra(WebActivity.EXTRA_URL, server.url("/SSO/Legal/terms")).putExtra(WebActivity.EXTRA_TITLE, "Terms of Use")).setup().get()
        assertEquals("Terms of Use", web.findViewById<Toolbar>(R.id.yinz_titlebar).title)
        val webView = web.findViewById<android.webkit.WebView>(R.id.web_view)
        // The bridge is fetched by the name WebActivity registers under JS_INTERFACE, and its
        // methods are then called directly, as page script would call them.
        val bridge = shadowOf(webView).getJavascriptInterface(WebActivity.JS_INTERFACE) as YCNativeWebInterface

        // Bridge calls answer by evaluating JavaScript; idle() lets that run, and
        // lastEvaluatedJavascript shows the callback with the cached ticket and its expiry as
        // quoted arguments.
        bridge.getAppValidTicket()
        idle()
        assertEquals("setHubValidTicket(\"${BelravelAccountManager.getCachedAccessTicket()}\",\"${BelravelAccountManager.getAccessTicketExpiration()}\")",
            shadowOf(webView).lastEvaluatedJavascript)
        // A field the profile lacks (shoe_size) still comes back as a key with an empty value; the
        // JSON travels as a quoted string, hence the double escaping.
        bridge.getProfileFields("first_name,shoe_size")
        idle()
        assertEquals("setProfileFields(\"{\\\"first_name\\\":\\\"Pat\\\",\\\"shoe_size\\\":\\\"\\\"}\")", shadowOf(webView).lastEvaluatedJavascript)
        bridge.launchFeature("yc://feature/LOYALTY_USER_HUB?title=Rewards")
        assertEquals(LoyaltyUserHubActivity::class.java.name, started(web).component!!.className)

        // Another user's tickets: the previous user's profile is gone; signing out drops the loyalty ticket.
        bridge.ycSSOStoreTicket("yinz-web", true, "WEB-TICKET", "3600", "LT-web", "3600")
        // Storing the tickets does not finish at once, so the test waits until the loyalty manager
        // holds LT-web.
        await("the web tickets") { LoyaltyManager.getAuthInfo()?.ticket == "LT-web" }
        assertEquals("yinz-web", BelravelAccountManager.getYinzId())
        // Under the new yinz id first_name comes back empty, which shows the earlier user's
        // profile was dropped rather than reused.
        bridge.getProfileFields("first_name")
        idle()
        assertEquals("setProfileFields(\"{\\\"first_name\\\":\\\"\\\"}\")", shadowOf(webView).lastEvaluatedJavascript)
        // The page may pass no loyalty ticket, as the bridge calls it.
        YCNativeWebInterface::class.java.methods.first { it.name == "YL_STORE_TICKET" }.invoke(bridge, "yinz-yl", false, "YL-TICKET", "3600", null, null)
        await("the bridge ticket") { BelravelAccountManager.getYinzId() == "yinz-yl" }
        bridge.logoutUser()
        val codes = Robolectric.buildActivity(LoyaltyCodeEntryActivity::class.java, AppLinks.open("yc://integration/LOYALTY_CODE_ENTRY")).setup().get()
        codes.findViewById<EditText>(R.id.loyalty_code_entry_value).setText("PENS2027")
        click(codes.findViewById(R.id.loyalty_code_entry_submit_btn))
        assertEquals("Sign in to your account to collect rewards.", popup())
    }

    @Test
    fun logoutClearsTicketsInTheSdksAndPresence() {
        // Launching TicketPurchaseLaunchActivity sets up the wallet integration; the wait needs
        // both the flag and a loaded SDK config.
        Robolectric.buildActivity(TicketPurchaseLaunchActivity::class.java).setup()
        await("the wallet SDK") { YCWalletIntegration.initialized && WalletSDKManager.getInstance()?.getSDKConfig() != null }
        // Presence is logged in first so that the later logout has a session to clear.
        PresenceSDK.getPresenceSDK(app).logIn()
        signIn("pat@example.com", "Penguins1")
        // A sign-in puts the same access ticket into both the ticket purchase SDK and the wallet
        // core.
        val ticket = BelravelAccountManager.getCachedAccessTicket()
        assertEquals(ticket, YCTicketPurchaseSDK.userSSOTicket)
        assertEquals(ticket, WalletCoreManager.getInstance()!!.getAuthTicket())

        val web = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        (shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).getJavascriptInterface(WebActivity.JS_INTERFACE) as YCNativeWebInterface).logoutUser()
        assertNull(BelravelAccountManager.getCachedAccessTicket())
        assertEquals("", YCTicketPurchaseSDK.userSSOTicket)
        assertNull(WalletCoreManager.getInstance()!!.getAuthTicket())
        assertFalse(PresenceSDK.getPresenceSDK(app).isLoggedIn)
        assertEquals(AuthInfoGateLandingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
