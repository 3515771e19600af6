/*
 * Top-level reply to a ticket purchase, holding the offer, the event information and a success
 * flag, each of which may be null.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketPurchaseResponse(
    @Json(name = "offer")
    val offer: TicketPurchaseOffer?,
    @Json(name = "event")
    val event: EventInfo?,
    @Json(name = "success")
    val success: Boolean?
)
