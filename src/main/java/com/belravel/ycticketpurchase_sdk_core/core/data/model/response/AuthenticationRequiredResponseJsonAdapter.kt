/*
 * Moshi adapter for AuthenticationRequiredResponse, which uses capitalized JSON keys. fromJson
 * accepts absent, null or unknown keys and leaves the matching fields null. toJson writes both
 * keys in a fixed order without checking for required fields.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AuthenticationRequiredResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthenticationRequiredResponse>() {
    /**
     * In selectName, index 0 maps to requiredAuthenticationType and index 1 to parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("RequiredAuthenticationType",
            "Parameters")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "requiredAuthenticationType")

    /**
     * Parameters are decoded by whichever adapter the given Moshi instance supplies for
     * YCPurchaseAuthenticationParameters.
     */
    private val nullableYCPurchaseAuthenticationParametersAdapter:
            JsonAdapter<YCPurchaseAuthenticationParameters?> = moshi.adapter(
                    YCPurchaseAuthenticationParameters::class.java, emptySet(), "parameters")

    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("AuthenticationRequiredResponse").append(')') }

    override fun fromJson(reader: JsonReader): AuthenticationRequiredResponse {
        var requiredAuthenticationType: String? = null
        var parameters: YCPurchaseAuthenticationParameters? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike the required fields in request adapters, there is no null check here. A
                // JSON null or a repeated key just replaces the current value.
                0 -> requiredAuthenticationType = nullableStringAdapter.fromJson(reader)
                1 -> parameters = nullableYCPurchaseAuthenticationParametersAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unmatched name and its value so the loop resumes at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its field null, so an empty object yields both fields
        // null.
        return AuthenticationRequiredResponse(
                requiredAuthenticationType = requiredAuthenticationType,
                parameters = parameters
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthenticationRequiredResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("RequiredAuthenticationType")
        // Null fields are passed to the nullable adapters instead of raising an error.
        nullableStringAdapter.toJson(writer, value.requiredAuthenticationType)
        writer.name("Parameters")
        nullableYCPurchaseAuthenticationParametersAdapter.toJson(writer, value.parameters)
        writer.endObject()
    }
}
