package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A data class representing the Metadata of a Checkout Order
 *
 * @property [deliveryTitle] The title of the delivery
 * @property [deliveryDescription] The description of the delivery
 *
 * @see [JsonClass]
 */
@JsonClass(generateAdapter = true)
data class CheckoutOrderMetaData(
    @Json(name = "deliveryTitle") val deliveryTitle: String,
    @Json(name = "deliveryDescription") val deliveryDescription: String
)
