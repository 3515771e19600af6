/*
 * Holds process-wide SDK credentials and session state for the core module. initialize must run
 * before anything reads the lateinit fields, or those reads throw
 * UninitializedPropertyAccessException. It stores the key and ids, wraps the SSO ticket, and
 * decodes the API key as Base64 JSON to configure DataManager with a base URL. setUserSSOTicket
 * replaces the ticket and drops the cached ticketing ticket.
 */
package com.belravel.ycticketpurchase_sdk_core.core

import android.content.Context
import android.util.Base64
import android.util.Log

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.model.SSOTicket

import org.json.JSONException
import org.json.JSONObject

object YCTicketPurchaseCoreManager {

    /**
     * The Moshi instance is shared, and KotlinJsonAdapterFactory lets it map Kotlin classes by
     * reflection, respecting constructor defaults and nullability.
     */
    internal val mMoshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    internal lateinit var mApiKey: String
    internal lateinit var mHostAppId: String
    internal lateinit var mHostDeviceId: String
    internal lateinit var userSSOTicket: SSOTicket
    internal var mYCPurchaseTicketingTicket: String? = null

    private val dataManager = DataManager

    fun initialize(
        context: Context,
        apiKey: String,
        hostAppId: String,
        hostDeviceId: String,
        userSSOTicket: String
    ) {
        mApiKey = apiKey
        mHostAppId = hostAppId
        mHostDeviceId = hostDeviceId
        // The qualified this is required here because the userSSOTicket parameter shadows the
        // property.
        this@YCTicketPurchaseCoreManager.userSSOTicket = SSOTicket(userSSOTicket)
        extractInfoFromApi(mApiKey)
    }

    fun setUserSSOTicket(userSSOTicket: String) {
        this@YCTicketPurchaseCoreManager.userSSOTicket = SSOTicket(userSSOTicket)
        // clear the cached ticketing ticket for the new SSO ticket
        mYCPurchaseTicketingTicket = null
        Log.v("testing", "mYCPurchaseTicketingTicket: $mYCPurchaseTicketingTicket")
    }

    private fun extractInfoFromApi(apiKey: String) {
        // Base64.decode throws IllegalArgumentException on malformed input, and that exception
        // propagates out of initialize. Only JSON parse failures fall back below.
        val sampleDecodedAPI = Base64.decode(apiKey, Base64.DEFAULT).toString(Charsets.UTF_8)
        val jsonObj: JSONObject = try {
            JSONObject(sampleDecodedAPI)
        } catch (e: JSONException) {
            Log.e(
                "${YCTicketPurchaseCoreManager::class.qualifiedName}",
                " :Exception: ${e.message}"
            )
            // When the JSON cannot be parsed, an empty object is used instead. optString then
            // returns an empty string, so DataManager is not initialized.
            JSONObject("{}")
        }
        val baseURL = jsonObj.optString("baseURL")
        // A missing or empty baseURL skips DataManager setup. For example, decoded {"baseURL":"x"}
        // passes x to DataManager.
        if (baseURL.isNotEmpty()) {
            dataManager.initialize(baseURL)
        }
    }
}
