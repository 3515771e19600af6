package com.belravel.ycticketpurchase_sdk_core.core.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * SSOTicket class contains the SSO ticket string
 */
@JsonClass(generateAdapter = true)
data class SSOTicket(@Json(name = "Ticket")
                     val ssoTicket: String? = null)
