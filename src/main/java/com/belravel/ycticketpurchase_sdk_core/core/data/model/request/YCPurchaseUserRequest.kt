/*
 * Request body carrying one event id, serialized under the JSON key eventId.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.Json

data class YCPurchaseUserRequest(
    @Json(name = "eventId")
    val eventId: String
)
