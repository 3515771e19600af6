/*
 * Holds the list of saved payment cards parsed from a JSON object's cards field.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodsResponse(
    @Json(name = "cards")
    val cards: ArrayList<PaymentMethodsCard>?
)
