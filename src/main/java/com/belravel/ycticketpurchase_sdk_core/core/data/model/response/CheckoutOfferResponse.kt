/*
 * Holds a checkout response in which the "orderNum" key maps to orderNumber. Only orderNumber and
 * alert are nullable.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutOfferResponse(
    @Json(name = "orderNum")
    val orderNumber: String?,
    @Json(name = "item")
    val item: Offer,
    @Json(name = "order")
    val order: CheckoutOrder,
    @Json(name = "event")
    val event: EventInfo,
    @Json(name = "user")
    val user: User,
    @Json(name = "alert")
    val alert: YCPurchaseCheckoutOrderAlert?
)
