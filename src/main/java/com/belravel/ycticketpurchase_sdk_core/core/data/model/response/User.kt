/*
 * Holds a user's name and id, both required strings read from lowercase JSON keys.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "name")
    val name: String,
    @Json(name = "id")
    val id: String
)
