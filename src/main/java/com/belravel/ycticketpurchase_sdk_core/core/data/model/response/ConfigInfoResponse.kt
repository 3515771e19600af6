/*
 * Holds the parsed config: a nested payment-source list, a wallet service id and two URL strings,
 * all required and non-null.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigInfoResponse(
    @Json(name = "paymentSources") val paymentSource : ConfigPaymentSources,
    @Json(name = "walletServiceId") val YCWalletServiceId : String,
    @Json(name = "ticketsUrl") val ticketsUrl : String,
    @Json(name = "eventsUrl") val eventsUrl : String,
)
