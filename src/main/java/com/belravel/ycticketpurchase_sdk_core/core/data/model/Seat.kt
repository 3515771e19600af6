package com.belravel.ycticketpurchase_sdk_core.core.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Seat class contains the seat details
 */
@JsonClass(generateAdapter = true)
data class Seat(@Json(name = "id")
                val seatId: String)
