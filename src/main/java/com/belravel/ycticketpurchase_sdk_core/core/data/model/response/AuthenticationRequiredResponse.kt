/*
 * Response naming the authentication type the server requires, plus its parameters. Both may be
 * missing or null in the JSON.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AuthenticationRequiredResponse(
    @Json(name = "RequiredAuthenticationType")
    val requiredAuthenticationType: String?,
    @Json(name = "Parameters")
    val parameters: YCPurchaseAuthenticationParameters?
)
