/*
 * Pairs an offer's metadata, read from "metaData", with its token; both are required and non-null.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Offer(
    @Json(name = "metaData")
    val metadata: OfferMetaData,

    @Json(name = "offerToken")
    val offerToken: String
)
