package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body with a required eventId; section, count and priceEach are nullable, and count uses
 * the JSON key seatsCount.
 */
@JsonClass(generateAdapter = true)
data class OneClickOfferRequest(
    @Json(name = "eventId")
    val eventId: String,
    @Json(name = "section")
    val section: String?,
    @Json(name = "seatsCount")
    val count: Int?,
    @Json(name = "priceEach")
    val priceEach: Double?
)
