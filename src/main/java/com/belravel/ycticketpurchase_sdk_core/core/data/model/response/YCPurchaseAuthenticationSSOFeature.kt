/*
 * Response model holding a single nullable feature identifier read from the JSON key featureId.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YCPurchaseAuthenticationSSOFeature(
    @Json(name = "featureId")
    val featureId: String?,
)
