/*
 * Pairs an offer's metadata with its offerToken string, and both are required when read from JSON.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OneClickOffer(
    @Json(name = "metaData") val metaData: OneClickOfferMetaData,
    @Json(name = "offerToken") val offerToken: String
)
