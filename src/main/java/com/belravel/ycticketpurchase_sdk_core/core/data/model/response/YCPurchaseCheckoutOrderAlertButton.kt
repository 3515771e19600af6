/*
 * Alert button model holding nullable title, type and url strings read from the matching JSON
 * keys.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YCPurchaseCheckoutOrderAlertButton(
    @Json(name = "title")
    val buttonTitle: String?,
    @Json(name = "type")
    val buttonType: String?,
    @Json(name = "url")
    val buttonUrl: String?
)
