/*
 * Holds a ticketing service ticket with its issue time, expiry time and valid span, all kept as
 * raw strings read from capitalised JSON keys.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketingServiceTicketResponse(
    @Json(name = "Ticket")
    val ticket: String,
    @Json(name = "IssueTime")
    val issueTime: String,
    @Json(name = "ExpireTime")
    val expireTime: String,
    @Json(name = "ValidSpan")
    val validSpan: String
)
