package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field except priceCode is required when parsing. Total is taken as sent and never checked
 * against priceEach × seatCount, so 2 × 45.0 need not equal total.
 */
@JsonClass(generateAdapter = true)
class OneClickOfferMetaData(
    @Json(name = "sectionDescription") val sectionDescription: String,
    @Json(name = "section") val section: String,  // The name of the section
    @Json(name = "area") val area: String,
    @Json(name = "ticketDeliveryDescription") val ticketDeliveryDescription: String,
    @Json(name = "currencyCode") val currencyCode: String, // Currency to use
    @Json(name = "priceEach") val priceEach: Double, // price for 1
    @Json(name = "thumbImageUrl") val thumbImageUrl: String, // Image of the offer
    @Json(name = "seatsCount") val seatCount: Int, // How many seats are in the offer
    @Json(name = "total") val total: Double, // The TOTAL charge
    @Json(name = "priceCode") val priceCode: String?
)
