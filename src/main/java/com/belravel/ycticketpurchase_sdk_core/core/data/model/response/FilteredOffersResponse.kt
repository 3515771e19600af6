/*
 * Holds the offers list decoded from JSON; a missing or null "offers" leaves it null.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilteredOffersResponse(
    @Json(name = "offers")
    val offers: ArrayList<Offer>?,
)
