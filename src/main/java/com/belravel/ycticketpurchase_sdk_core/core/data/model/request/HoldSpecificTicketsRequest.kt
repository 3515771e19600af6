/*
 * Pairs an event id with an offer token, serialized under JSON keys eventId and offerToken.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HoldSpecificTicketsRequest(
    @Json(name = "eventId") val eventId: String,
    @Json(name = "offerToken") val offerToken: String,
)
