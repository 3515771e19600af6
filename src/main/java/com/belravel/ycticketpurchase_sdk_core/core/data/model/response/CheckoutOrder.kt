/*
 * Pairs line-item metadata with an order token, mapping the "metaData" and "orderToken" keys to
 * non-null properties.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutOrder(
    @Json(name = "metaData")
    val metaData: CheckoutOrderLineItems,
    @Json(name = "orderToken")
    val orderToken: String
)
