/*
 * Holds the order summary parsed from JSON: the line items under the key lineItems, an order
 * total, its currency code and a metadata object.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class CheckoutOrderLineItems(
    @Json(name = "lineItems") val orderLineItems: ArrayList<CheckoutOrderLineItem>,
    @Json(name = "total") val total: Double,
    @Json(name = "currencyCode") val currencyCode: String,
    @Json(name = "metadata") val metadata: CheckoutOrderMetaData
)
