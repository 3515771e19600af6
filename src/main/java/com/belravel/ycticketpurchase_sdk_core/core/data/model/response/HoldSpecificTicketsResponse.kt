/*
 * Same JSON shape as HoldOneClickTicketsResponse, but a plain class, so equality is by reference.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class HoldSpecificTicketsResponse(
    @Json(name = "success")
    val isSuccessful: Boolean,

    @Json(name = "offer")
    val offer: Offer?
)
