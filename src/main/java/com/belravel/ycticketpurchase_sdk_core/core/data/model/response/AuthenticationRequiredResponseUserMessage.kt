/*
 * User-facing message with a required title and content, read from the capitalized JSON keys Title
 * and Content.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AuthenticationRequiredResponseUserMessage(
    @Json(name = "Title")
    val title: String,
    @Json(name = "Content")
    val content: String
)
