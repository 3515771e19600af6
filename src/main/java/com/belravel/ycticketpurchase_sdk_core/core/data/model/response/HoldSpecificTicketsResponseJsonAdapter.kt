/*
 * Converts HoldSpecificTicketsResponse to and from JSON, matching "success" to index 0 and "offer"
 * to index 1 of the options table. Values are gathered into nullable locals while the reader walks
 * the object, and unknown names are skipped with their values. The response is built only once the
 * object is closed. Writing always emits both keys in a fixed order, with success first.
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
internal class HoldSpecificTicketsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HoldSpecificTicketsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "offer")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isSuccessful")

    private val nullableOfferAdapter: JsonAdapter<Offer?> = moshi.adapter(Offer::class.java,
        emptySet(), "offer")

    /**
     * Capacity 49 matches the output length: 21 prefix characters, 27 for the class name and 1 for
     * the parenthesis.
     */
    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("HoldSpecificTicketsResponse").append(')')
        }

    public override fun fromJson(reader: JsonReader): HoldSpecificTicketsResponse {
        var isSuccessful: Boolean? = null
        var offer: Offer? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null "success" is rejected here rather than being left for the
                // missing-property check below, so the two failures carry different messages.
                0 -> isSuccessful = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuccessful", "success", reader)
                // The offer may be null or absent; both leave offer null.
                1 -> offer = nullableOfferAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HoldSpecificTicketsResponse(
            isSuccessful = isSuccessful ?: throw Util.missingProperty("isSuccessful", "success",
                reader),
            offer = offer
        )
    }

    public override fun toJson(writer: JsonWriter, value: HoldSpecificTicketsResponse?) {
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
