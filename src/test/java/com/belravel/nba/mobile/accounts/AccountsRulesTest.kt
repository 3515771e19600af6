package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.belravel.common.android.util.KeyValuePair
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.accounts.api.AccountRequestType
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse
import com.belravel.nba.mobile.accounts.data.RegistrationData
import com.belravel.nba.mobile.accounts.data.SSOConfigData
import com.belravel.nba.mobile.rewards.LoyaltyUserHubActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R
import com.belravel.standin.StandInServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** The rules the accounts jobs rest on: feature gating, the info gate's branches, error paths. */
@RunWith(RobolectricTestRunner::class)
class AccountsRulesTest : AccountsRig() {

    /**
     * Yields (data, null) on success or (null, error) on failure; the numeric error code is not
     * kept, and the wait is the same polling that signIn uses.
     */
    private fun request(call: (BelravelAccountManager.AccountRequestListener) -> Unit): Pair<Any?, SSOErrorResponse?> {
        var result: Pair<Any?, SSOErrorResponse?>? = null
        call(object : BelravelAccountManager.AccountRequestListener {
            override fun onSuccess(type: AccountRequestType, data: Any?) { result = Pair(data, null) }
            override fun onFailure(type: AccountRequestType, errorCode: Int, error: SSOErrorResponse) { result = Pair(null, error) }
        })
        await("the account service") { result != null }
        return result!!
    }

    /**
     * alwaysLaunchForm is passed as a string extra: the tests show the form for both "TRUE" and
     * "true", while null lets a complete profile skip it.
     */
    private fun gate(alwaysLaunchForm: String?, id: String = "loyalty") = Robolectric.buildActivity(InfoGateActivity::class.java, Intent(app, InfoGateActivity::class.java)
        .putExtra(BelravelAccountManager.EXTRA_FEATURE_YCURL, "yc://action/LOYALTY_BEACON")
        .putExtra(BelravelAccountManager.EXTRA_FEATURE_ID, "LOYALTY")
        .putExtra(BelravelAccountManager.EXTRA_INFO_GATE_ID, id)
        .putExtra(BelravelAccountManager.EXTRA_ALWAYS_LAUNCH_FORM, alwaysLaunchForm)).setup().get()

    /**
     * Saves the phone and birth date that the loyalty gate form asked for in AccountsJobsTest, so
     * gate(null) can pass straight through to the hub.
     */
    private fun completeProfile() = request {
        BelravelAccountManager.updateProfileSegment("USER", arrayListOf<KeyValuePair<*, *>>(KeyValuePair("contact_no", "(412) 555-0187"),
            KeyValuePair("birth_date", "1990-04-21")), it)
    }

    @Test
    fun loyaltyLinkIsGatedUntilSignedInAndAuthenticatedForTheFeature() {
        val link = YCUrl("yc://action/LOYALTY_BEACON?campaign=spring")
        // resolveUrl hands back the intent it chose, so the test can see that a signed-out user is
        // sent to the landing page with the feature id attached.
        val gated = YCUrlResolver.get().resolveUrl(link, app, URLResolver.LaunchType.DO_NOT_LAUNCH)
        assertEquals(AuthInfoGateLandingActivity::class.java.name, gated.component!!.className)
        assertEquals("LOYALTY", gated.getStringExtra(BelravelAccountManager.EXTRA_FEATURE_ID))
        signIn("pat@example.com", "Penguins1")
        // Signing in alone is not enough: the feature and its terms stay unaccepted until
        // authenticateFeature succeeds, after which the same link resolves to the user hub.
        assertFalse(BelravelAccountManager.isFeatureAuthenticated("LOYALTY"))
        assertFalse(BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.LOYALTY))
        request { BelravelAccountManager.authenticateFeature("LOYALTY", it) }
        assertEquals(LoyaltyUserHubActivity::class.java.name,
            YCUrlResolver.get().resolveUrl(link, app, URLResolver.LaunchType.DO_NOT_LAUNCH).component!!.className)
        // An unknown feature id fails with an error titled Unknown feature.
        assertEquals("Unknown feature", request { BelravelAccountManager.authenticateFeature("NOPE", it) }.second!!.title)
    }

    @Test
    fun completeProfilePassesTheGateUnlessTheFormIsForced() {
        signIn("pat@example.com", "Penguins1")
        completeProfile()
        assertEquals(LoyaltyUserHubActivity::class.java.name, started(gate(null)).component!!.className)

        // Forcing the form shows it even though the profile is complete, prefilled with the saved
        // phone.
        val forced = gate("TRUE")
        await("the form") { forced.supportFragmentManager.findFragmentById(R.id.content_frame) != null }
        val root = forced.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView()
        assertEquals("(412) 555-0187", text(root, R.id.input_phone))
        val fields = root.findViewById<android.view.ViewGroup>(R.id.info_gate_fields)
        // The opt-in row is found among the generated field rows by its label; clicking its text
        // starts WebActivity titled Privacy Policy.
        val optIn = (0 until fields.childCount).mapNotNull { fields.getChildAt(it).findViewById<TextView>(R.id.chkbx_text) }
            .first { it.text == "Email me news and offers" }
        click(optIn)
        val web = started(forced)
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("Privacy Policy", web.getStringExtra(WebActivity.EXTRA_TITLE))
    }

    /**
     * Ends the current ticket's session with a raw POST to the server while the app keeps its
     * cached ticket, so the app's next authenticated request fails.
     */
    private fun endSessionOnServer() = OkHttpClient().newCall(Request.Builder().url(server.url("/SSO/Logout")).post("{}".toRequestBody())
        .header("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket()).build()).execute().close()

    @Test
    fun failedSaveHidesTheSpinnerAndSaysSo() {
        signIn("pat@example.com", "Penguins1")
        completeProfile()
        val forced = gate("true")
        await("the form") { forced.supportFragmentManager.findFragmentById(R.id.content_frame) != null }
        // The session ends only after the form has loaded, so the error comes from the save and
        // not from reading the profile.
        endSessionOnServer()
        click(forced.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView().findViewById(R.id.register_button))
        assertEquals("Error in saving data.", popup())
        assertEquals(View.GONE, forced.findViewById<View>(R.id.yinz_spinner).visibility)
    }

    @Test
    fun twoPageGateWithInvertedBoxesAPhotoAndBack() {
        signIn("pat@example.com", "Penguins1")
        // no_email is stored as true so that its inverted box starts unchecked and the value saved
        // at the end shows the flip.
        request { BelravelAccountManager.updateProfileSegment("USER", arrayListOf<KeyValuePair<*, *>>(KeyValuePair("no_email", "true")), it) }
        // Serves a custom config for gate id two: page one holds two inverted boxes and an image
        // field, page two a single text field.
        server.handle("/Config/LoyaltySignIn/two") { StandInServer.json(it.exchange, 200, """{"pages": [{"fields": [
            {"type": "checkbox", "key": "no_texts", "title": "Text alerts", "mandatory": false, "inverted": true},
            {"type": "optInBox", "key": "no_email", "title": "Email me", "mandatory": false, "inverted": true},
            {"type": "image", "key": "photo", "title": "Photo", "mandatory": false}]},
            {"fields": [{"type": "rawText", "key": "nickname", "title": "Nickname", "mandatory": false}]}]}""") }
        val gate = gate("true", "two")
        fun page() = gate.supportFragmentManager.findFragmentById(R.id.content_frame) as InfoGateFragment
        await("the form") { gate.supportFragmentManager.findFragmentById(R.id.content_frame) != null }
        // An empty map passed straight to onContinueClickListener must leave the spinner hidden.
        gate.onContinueClickListener(HashMap())
        assertEquals(View.GONE, gate.findViewById<View>(R.id.yinz_spinner).visibility)
        val fields = page().requireView().findViewById<ViewGroup>(R.id.info_gate_fields)
        val boxes = (0..1).map { fields.getChildAt(it).findViewById<CheckBox>(R.id.chkbx_misc) }
        // With no_texts unset its inverted box shows checked; clicking both boxes makes the saved
        // values no_texts true and no_email false.
        assertTrue(boxes[0].isChecked)
        boxes.forEach { click(it) }
        val photo = Uri.parse("content://photos/1")
        // A 60 by 40 PNG is served for the content URI, and onActivityResult with request code 2
        // hands that URI to the form as the picked photo.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray()))
        page().onActivityResult(2, Activity.RESULT_OK, Intent().setData(photo))

        // The first press moves to page two; back returns to page one; the next press goes forward
        // again, and the last one saves.
        click(page().requireView().findViewById(R.id.register_button))
        gate.onBackPressed()
        idle()
        click(page().requireView().findViewById(R.id.register_button))
        assertTrue(page().requireView().findViewById<View>(R.id.input_misc) != null)
        click(page().requireView().findViewById(R.id.register_button))
        assertEquals(LoyaltyUserHubActivity::class.java.name, started(gate).component!!.className)
        val profile = BelravelAccountManager.getStoredUserProfile()
        assertEquals(listOf("true", "false"), listOf(profile.get("no_texts").value, profile.get("no_email").value))
        assertTrue(profile.get("photo").value.isNotEmpty())

        // The profile cannot be read: the screen says so and stops waiting.
        endSessionOnServer()
        val failed = gate("true", "two")
        // With the session ended, the profile read fails as the form opens, so no click is needed
        // before the popup.
        assertEquals("Error in retrieving data.", popup())
        assertEquals(View.GONE, failed.findViewById<View>(R.id.yinz_spinner).visibility)
    }

    @Test
    fun registrationAndResetRefuseWhatTheServiceCannotTake() {
        val taken = RegistrationData().apply { setEmail("pat@example.com"); setFirst("Pat"); setLast("Fan"); setPassword("Penguins9") }
        assertEquals("An account with this email already exists. Please sign in.", request { BelravelAccountManager.register(taken, it) }.second!!.message)
        assertFalse(BelravelAccountManager.isUserAuthenticated())

        // The email pat@ fails the screen's own check; a well-formed unknown address reaches the
        // service and fails there, and in both cases the screen stays open.
        val reset = Robolectric.buildActivity(YCForgotPasswordActivity::class.java, Intent(app, YCForgotPasswordActivity::class.java)
            .putExtra(YCForgotPasswordActivity.EXTRA_EMAIL, "pat@")).setup().get()
        idle()
        val root = reset.window.decorView
        root.findViewById<EditText>(R.id.register_input_passwd).setText("Rink2027Z")
        root.findViewById<EditText>(R.id.register_input_rePasswd).setText("Rink2027Z")
        click(root.findViewById(R.id.next_button))
        assertEquals("Please enter the email of your account.", popup())
        root.findViewById<EditText>(R.id.acct_reset_email).setText("nobody@example.com")
        click(root.findViewById(R.id.next_button))
        assertEquals("There is no account for this email.", popup())
        assertFalse(reset.isFinishing)
    }

    @Test
    fun loginFormKeepsItsConfigWhenRecreatedAndExpiredTicketsSignOut() {
        val controller = Robolectric.buildActivity(AuthInfoGateLandingActivity::class.java,
            BelravelAccountManager.initLandingPage(app, null, null, false)).setup()
        idle()
        // recreate() rebuilds the activity as a configuration change would, and the email hint and
        // terms link must still be filled afterwards.
        controller.recreate()
        idle()
        assertEquals("Email", controller.get().findViewById<EditText>(R.id.input_email).hint.toString())
        assertEquals("Terms of Use", text(controller.get().window.decorView, R.id.t_and_c))

        // A ticket lifetime of "0" leaves the user signed out, while "60" makes them signed in.
        BelravelAccountManager.setYCAccountFromWebBridge("OLD", "0", "yinz-old", false)
        assertFalse(BelravelAccountManager.isUserAuthenticated())
        BelravelAccountManager.setYCAccountFromWebBridge("NEW", "60", "yinz-new", false)
        assertTrue(BelravelAccountManager.isUserAuthenticated())
    }
}
