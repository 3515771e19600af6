/*
 * Wraps the event details that arrive nested under the JSON key "event".
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Event(@Json(name = "event") val event: EventInfo)
