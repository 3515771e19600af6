package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json

/**
 * The seating chart: a background image and, per section id, the image that marks it available.
 * Parsed by reflection (KotlinJsonAdapterFactory).
 */
data class YCPurchaseSeatingChart(
    @Json(name = "backgroundImageUrl")
    val backgroundImageUrl: String?,
    @Json(name = "sections")
    val sections: List<YCPurchaseSeatingChartSection>?
)

data class YCPurchaseSeatingChartSection(
    @Json(name = "id")
    val id: String?,
    @Json(name = "availableImageUrl")
    val availableImageUrl: String?
)
