/*
 * Models a JSON reply with a required "success" flag, read into isSuccessful, and a nullable
 * offer.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class HoldOneClickTicketsResponse(
    @Json(name = "success")
    val isSuccessful: Boolean,

    @Json(name = "offer")
    val offer: Offer?
)
