/*
 * One payment option: a required type string, with a logo URL and title that may be null or
 * absent.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigPaymentSource(
    @Json(name = "type") val type: String,
    @Json(name = "logoUrl") val logoUrl: String?,
    @Json(name = "title") val title: String?
)
