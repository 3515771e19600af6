package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json

/**
 * Extra information about an event, shown in the event-info modal. Parsed by reflection
 * (KotlinJsonAdapterFactory).
 */
data class YCPurchaseEventInfo(
    @Json(name = "title")
    val title: String?,
    @Json(name = "message")
    val message: String?
)
