/*
 * Carries an event id and seat count, sent under JSON keys eventId and seatsCount.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilteredOffersRequest(
    @Json(name = "eventId") val eventId: String,
    @Json(name = "seatsCount") val count: Int,
)
