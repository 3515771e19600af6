/*
 * Holds a saved payment card whose token is read from the JSON key cardToken and whose details are
 * nested under metaData.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodsCard(
    @Json(name = "cardToken")
    val token: String,

    @Json(name = "backendService")
    val backendService: String,

    @Json(name = "metaData")
    val metaData: PaymentMethodsCardMetaData
)
