/*
 * Wraps the payment-source list found under the single required sources key.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.ArrayList

@JsonClass(generateAdapter = true)
data class ConfigPaymentSources(
    @Json(name = "sources") val sources: ArrayList<ConfigPaymentSource>
)
