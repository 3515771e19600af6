package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A data class representing a product in a particular order.
 *
 * @property [name] The name of the product
 *
 * @see [JsonClass]
 */
@JsonClass(generateAdapter = true)
data class CheckoutProduct(
    @Json(name = "name") val name: String,
)
