/*
 * Holds one order line parsed from JSON: the product, how many were ordered, the unit price, the
 * line total and the currency code.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutOrderLineItem(
    @Json(name = "product") val product: CheckoutProduct,
    @Json(name = "quantity") val quantity: Int,
    @Json(name = "priceEach") val priceEach: Double,
    @Json(name = "total") val total: Double,
    @Json(name = "currencyCode") val currencyCode: String,
)
