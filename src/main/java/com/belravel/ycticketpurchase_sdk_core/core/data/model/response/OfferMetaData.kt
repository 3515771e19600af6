/*
 * Holds the details of one ticket offer as read from JSON: seat location, prices, counts and
 * display text, with each property mapped to its JSON key.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * firstSeat, sectionIndex, lastSeat and seatsDescription are the only nullable properties. The
 * other twelve must be present and non-null when parsed. The JSON key accessible maps to
 * isAccessible.
 */
@JsonClass(generateAdapter = true)
class OfferMetaData(
    @Json(name = "area") val area: String,
    @Json(name = "currencyCode") val currencyCode: String,
    @Json(name = "firstSeat") val firstSeat: String?,
    @Json(name = "sectionIndex") val sectionIndex: Int?,
    @Json(name = "accessible") val isAccessible: Boolean,
    @Json(name = "lastSeat") val lastSeat: String?,
    @Json(name = "priceEach") val priceEach: Double,
    @Json(name = "row") val row: String,
    @Json(name = "rowIndex") val rowIndex: Int,
    @Json(name = "seatsCount") val seatsCount: Int,
    @Json(name = "seatsDescription") val seatsDescription: String?,
    @Json(name = "section") val section: String,
    @Json(name = "sectionDescription") val sectionDescription: String,
    @Json(name = "thumbImageUrl") val thumbImageUrl: String,
    @Json(name = "ticketDeliveryDescription") val ticketDeliveryDescription: String,
    @Json(name = "total") val total: Double
)
