package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.AuthFlowCompleteEvent
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.Tokenizer
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.accounts.data.ProfileValue
import com.belravel.nba.mobile.rewards.LoyaltyManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import rx.Subscription
import rx.functions.Action1

/**
 * Provides a JavaScript interface hub for the SSO Account sections of the Web.
 * Allows calls in JavaScript to be resolved by classes in the App.
 */
open class YCNativeWebInterface(var activityRef: Activity?, var webView: WebView?) {

    private val ssoManager: SSOManager = SSOManager(activityRef, null)

    private fun jsString(value: Any?): String = Gson().toJson(value.toString())

    private fun setValidTicket(info: AuthTicketInfo) {

        activityRef?.runOnUiThread {
            webView?.evaluateJavascript("setHubValidTicket(" + jsString(info.ticket) + "," + jsString(info.expiration_abs_millis) + ")", null)
        }
    }

    private fun setValidTicket(ticket: String, expiration: String) {
        DLog.v("Web|SSO", "Passing SSO ticket to Web " +
                " via setValidTicket(): " + "\nExpires: " + expiration)
        activityRef?.runOnUiThread {
            webView?.evaluateJavascript("setHubValidTicket(" + jsString(ticket) + "," + jsString(expiration) + ")", null)
        }
    }

    @JavascriptInterface
    fun getAppValidTicket() {
        DLog.v("Web|SSO", "Calling getAppValidTicket()")
        if (BelravelAccountManager.isUserAuthenticated()) {
            val authTicket: String = BelravelAccountManager.getCachedAccessTicket()
            val authExpiration: String = BelravelAccountManager.getAccessTicketExpiration()
            setValidTicket(authTicket, authExpiration)
        } else //no logged in user: pass an empty ticket
            setValidTicket("", "")
    }

    @JavascriptInterface
    fun logoutUser() {
        DLog.v("Web|SSO", "Calling logoutUser()")
        BelravelAccountManager.logoutSync(activityRef)
        BelravelAccountManager.promptUserLogin("Login", "Please login to access the feature")
    }

    @JavascriptInterface
    fun getProfileFields(csv: String) {
        //NOTE: as input, this takes a string in 'csv' that is a comma seperated list of things you want to get from the profile (e.g. firstname, lastname)
        //The output that this will pass to web is a JSON dict of the fields that were found, and blank string for ones that were not
        DLog.v("Web|SSO", "Calling getBasicUserProfile in Web with fields $csv")
        var profile: ProfileData = BelravelAccountManager.getStoredUserProfile()

        var values:  MutableMap<String, String> = mutableMapOf()
        for(f in Tokenizer.tokenizeString(csv, ","))
        {
            DLog.v("Web|SSO", "looking fro profile value $f")
            var v = profile.get(f) //this will be null if not found
            if (v == null) {v = ProfileValue("","")}
            values.set(f, v.value)
        }

        val jsonString = Gson().toJson(values)
        DLog.v("Web|SSO", "Passing in profile data to Web: $jsonString")
        setProfileFields(jsonString)
    }

    private fun setProfileFields(fields: String) {
        DLog.v("Web|SSO", "Setting user profile name: $fields")
        activityRef?.runOnUiThread {
            webView?.evaluateJavascript("setProfileFields(" + jsString(fields) + ")", null)
        }
    }

    @JavascriptInterface
    fun launchFeature (uri: String) {

        if(uri.length  > 0){
            DLog.v("Web|SSO", "Calling launchFeature() in Web for uri: $uri")

            var url = YCUrl(uri)
            activityRef?.runOnUiThread {  //we do UI stuff here, so make sure it is on main thread
                YCUrlResolver.get().resolveUrl(url, activityRef)
            }
        }
    }

    @JavascriptInterface
    fun nativeAlert(title: String, message: String) {

        DLog.v("Web|SSO", "Calling nativeAlert() in SSO: $title : $message")
        val builder = AlertDialog.Builder(activityRef)
        builder.setTitle(title)
        builder.setMessage(message)
        builder
                .setPositiveButton("OK",
                        null)
        activityRef?.runOnUiThread { builder.show() }
    }

    @JavascriptInterface
    fun ycAnalyticsTrackCustomWithResource(typeMajor: String, typeMinor: String, resourceMajor: String, resourceMinor: String) {

        DLog.v("Web|SSO", "Tracking analytics in SSO Web: Type Major: $typeMajor Type Minor: $typeMinor Resource Major: $resourceMajor Resource Minor: $resourceMinor")
        AnalyticsManager.registerAction(typeMajor, typeMinor, resourceMajor, resourceMinor )
    }

    @JavascriptInterface
    fun getAppSegmentationToken() {
        if (BelravelAccountManager.getSegmentationToken() != null) {
            DLog.v("Web|SSO", "Sending segmentation token to Web")
            val segToken = BelravelAccountManager.getSegmentationToken()
            val segExpiration = (segToken.issueTime + segToken.refreshInterval).toString()
            val segAuthTicket = segToken.token
            setSegmentationToken(segAuthTicket, segExpiration)
        }
    }

    private fun setSegmentationToken(ticket: String, expiration: String) {
        DLog.v("Web|SSO", "Passing segmentation token to Web  via setSegmentationToken(): " + "\nExpires: " + expiration)
        activityRef?.runOnUiThread {
            webView?.evaluateJavascript("setSegmentationToken(" + jsString(ticket) + "," + jsString(expiration) + ")", null)
        }
    }

    @JavascriptInterface
    fun ycGetDeviceID() {
        DLog.v("Web|SSO", "Sending device id to Web")
        if(!TextUtils.isEmpty(AnalyticsManager.advertisingId)) {
            val deviceID = AnalyticsManager.advertisingId
            ycSetDeviceID(deviceID)
        }
    }

    private fun ycSetDeviceID(deviceID: String) {
        DLog.v("Web|SSO", "Passing device id to Web  via ycSetDeviceID(): ${deviceID}")
        activityRef?.runOnUiThread {
            webView?.evaluateJavascript("ycSetDeviceID(" + jsString(deviceID) + ")", null)
        }
    }

    @JavascriptInterface
    fun YL_STORE_TICKET(yinzID: String, accountCreated: Boolean, yticket:  String, yvalidSpan: String, lticket: String?, lvalidSpan: String?)
    {

        DLog.v("Web|SSO", "Calling YL_STORE_TICKET() in SSO Web")
        //NOTE: these methods (especially the YC ones) can
        // get called in some weird thread land, so if you see any kind of hangups in the UI
        //make sure they are run in their own thread to avoid blocking
        object : Thread() {
            override fun run() {

                BelravelAccountManager.setYCAccountFromWebBridge(yticket, yvalidSpan, yinzID, accountCreated)

                //now store the loyalty ticket- if not empty
                if (LoyaltyManager.YC_LOYALTY_ENABLED && !TextUtils.isEmpty(lticket) && !TextUtils.isEmpty(lvalidSpan)) {
                    val loyaltyInfo = AuthTicketInfo(lticket, lvalidSpan, true, true, false)
                    DLog.v("Web|SSO", "New Loyalty Auth: " + "\nValid Span: " + loyaltyInfo.expiration_rel_string + "\nExpiration: " + loyaltyInfo.expiration_abs_string)
                    LoyaltyManager.setAuthInfo(activityRef, loyaltyInfo)
                }
            }
        }.start()
    }

    @JavascriptInterface
    fun ycSSOStoreTicket(yinzID: String?, accountCreated: Boolean, yticket:  String?, yvalidSpan: String?, lticket: String?, lvalidSpan: String?)
    {

        DLog.v("Web|SSO", "Calling ycSSOStoreTicket() in SSO Web")
        //NOTE: these methods (especially the YC ones) can
        // get called in some weird thread land, so if you see any kind of hangups in the UI
        //make sure they are run in their own thread to avoid blocking
        object : Thread() {
            override fun run() {

                BelravelAccountManager.setYCAccountFromWebBridge(yticket, yvalidSpan, yinzID, accountCreated)

                //now store the loyalty ticket- if not empty
                if (LoyaltyManager.YC_LOYALTY_ENABLED && !TextUtils.isEmpty(lticket) && !TextUtils.isEmpty(lvalidSpan)) {
                    val loyaltyInfo = AuthTicketInfo(lticket, lvalidSpan, true, true, false)
                    DLog.v("Web|SSO", "New Loyalty Auth: " + "\nValid Span: " + loyaltyInfo.expiration_rel_string + "\nExpiration: " + loyaltyInfo.expiration_abs_string)
                    LoyaltyManager.setAuthInfo(activityRef, loyaltyInfo)
                }
            }
        }.start()
    }


    @JavascriptInterface
    fun ycSSOThirdParty( type: String) {
        DLog.v("Web|SSO", "Launch third party SSO Flow")
        if ((ssoManager != null) && (activityRef != null)) {
            var subscription: Subscription? = null;
            // once the auth flow completes, stop listening and hand the result to the Web
            subscription = RxBus.getInstance().register(AuthFlowCompleteEvent::class.java, Action1<AuthFlowCompleteEvent> {
                subscription?.unsubscribe()
                setWebAuthInfo(type, ssoManager.getAuthInfo(type))
            });

            this.ssoManager.launchSSOWorkflow(type, null)
        }
    }


    fun setWebAuthInfo(type: String?, jtok: JsonObject? ) {

        DLog.v("Web|SSO", "Set third party SSO ticket in web for type: $type")
        activityRef?.runOnUiThread {
            webView?.evaluateJavascript("ycSSOThirdPartyCallback(" + jsString(type) + "," + jsString(jtok) + ")", null)
        }
    }

    @JavascriptInterface
    fun ycSSOAuthFinished( success: Boolean) {
        DLog.v("Web|SSO", "Finish auth flow")
        RxBus.getInstance().post(AuthFlowCompleteEvent("", success));

    }


}
