/*
 * Wraps the list of one-click offers read from JSON; the list itself may be null.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OneClickOfferResponse(
    @Json(name = "offers") val offers: ArrayList<OneClickOffer>?
)
