/*
 * Completion button model holding nullable title, message and url strings read from JSON keys of
 * the same names.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YCPurchaseCompleteButton(
    @Json(name = "title")
    val title: String?,
    @Json(name = "message")
    val message: String?,
    @Json(name = "url")
    val url: String?
)
