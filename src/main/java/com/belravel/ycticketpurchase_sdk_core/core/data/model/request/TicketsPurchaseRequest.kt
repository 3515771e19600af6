/*
 * Request body for a ticket purchase: four required strings that a Moshi generated adapter maps to
 * JSON keys of the same names.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketsPurchaseRequest(
    @Json(name = "offerToken")
    val offerToken: String,
    @Json(name = "orderToken")
    val orderToken: String,
    @Json(name = "cardToken")
    val cardToken: String,
    @Json(name = "backendService")
    val backendService: String
)
