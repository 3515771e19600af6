package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body holding one required offerToken under the JSON key offerToken.
 */
@JsonClass(generateAdapter = true)
data class ReleaseHeldOfferRequest(
    @Json(name = "offerToken")
    val offerToken: String
)
