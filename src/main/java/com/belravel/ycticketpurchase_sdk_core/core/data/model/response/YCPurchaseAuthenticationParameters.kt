/*
 * Pairs optional system authentication settings with an optional SSO feature requirement; either
 * one may be absent or null in the JSON.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YCPurchaseAuthenticationParameters(
    @Json(name = "SYSTEM_AUTHENTICATION")
    val systemAuthentication: YCPurchaseSystemAuthentication?,
    @Json(name = "SSO_FEATURE_REQUIRED")
    val ssoFeatureRequired: YCPurchaseAuthenticationSSOFeature?
)
