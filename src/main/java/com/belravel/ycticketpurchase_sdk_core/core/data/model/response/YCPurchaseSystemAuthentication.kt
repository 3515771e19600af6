/*
 * Holds the system identifier read from a response; it is null when the key is absent.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YCPurchaseSystemAuthentication(
    @Json(name = "SystemIdentifier") val systemIdentifier : String?
)
