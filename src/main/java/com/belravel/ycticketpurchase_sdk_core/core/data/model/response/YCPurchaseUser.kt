/*
 * Response for the user request: an optional transport button and an optional list of completed
 * buttons.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YCPurchaseUser(
    @Json(name = "transport") val transport: YCPurchaseCompleteButton?,
    @Json(name = "completedButtons") val completedButtons: ArrayList<YCPurchaseCompleteButton>?
)
