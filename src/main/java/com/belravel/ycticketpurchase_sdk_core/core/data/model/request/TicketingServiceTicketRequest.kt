package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.belravel.ycticketpurchase_sdk_core.core.data.model.SSOTicket

/**
 * Request body wrapping an optional SSOTicket, named wadjet in Kotlin and Wadjet in JSON.
 */
@JsonClass(generateAdapter = true)
data class TicketingServiceTicketRequest(
    @Json(name = "Wadjet")
    val wadjet: SSOTicket?
)
