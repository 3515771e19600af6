/*
 * Holds the offer token that Moshi serializes under the JSON key offerToken.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutOfferRequest(
    @Json(name = "offerToken") val offerToken: String,
)
