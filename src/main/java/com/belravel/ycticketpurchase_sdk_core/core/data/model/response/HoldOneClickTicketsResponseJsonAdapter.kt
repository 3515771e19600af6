/*
 * Reads and writes HoldOneClickTicketsResponse as a JSON object with keys "success" and "offer".
 * fromJson scans names in any order, collects each known value into a nullable local and skips
 * unknown pairs. It builds the object only after endObject, so a missing "success" fails at the
 * end while a null "success" fails immediately. The boolean and Offer adapters are taken from the
 * supplied Moshi once, at construction.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * // GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
internal class HoldOneClickTicketsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HoldOneClickTicketsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "offer")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isSuccessful")

    private val nullableOfferAdapter: JsonAdapter<Offer?> = moshi.adapter(Offer::class.java,
        emptySet(), "offer")

    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("HoldOneClickTicketsResponse").append(')')
        }

    public override fun fromJson(reader: JsonReader): HoldOneClickTicketsResponse {
        // Boxed so that an absent key can be told apart from false until the object is closed.
        var isSuccessful: Boolean? = null
        var offer: Offer? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A literal null for "success" throws at once, naming both the property and the
                // JSON key; a repeated key keeps its last value.
                0 -> isSuccessful = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuccessful", "success", reader)
                1 -> offer = nullableOfferAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"success": true, "extra": 1} gives isSuccessful = true and offer = null, while
        // {"offer": null} alone throws because "success" never appeared.
        return HoldOneClickTicketsResponse(
            isSuccessful = isSuccessful ?: throw Util.missingProperty("isSuccessful", "success",
                reader),
            offer = offer
        )
    }

    public override fun toJson(writer: JsonWriter, value: HoldOneClickTicketsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.isSuccessful)
        writer.name("offer")
        nullableOfferAdapter.toJson(writer, value.offer)
        writer.endObject()
    }
}
