/*
 * Carries the display details of a saved card. The JSON key creditCardType maps to cardType, the
 * other keys keep their names, and all four values are required non-null strings.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodsCardMetaData(
    @Json(name = "smallLogoUrl")
    val smallLogoUrl: String,

    @Json(name = "creditCardType")
    val cardType: String,

    @Json(name = "redactedCardNumber")
    val redactedCardNumber: String,

    @Json(name = "creditCardSequenceNumber")
    val creditCardSequenceNumber: String
)
