/*
 * Maps Offer to and from a JSON object with two required keys, "metaData" and "offerToken". The
 * key "metaData" feeds the property metadata, so the JSON name and the Kotlin name differ in case.
 * Nested metadata is handed to an OfferMetaData adapter and the token to a String adapter, both
 * obtained once from Moshi. Unknown keys are skipped.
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
internal class OfferJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Offer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("metaData", "offerToken")

    private val offerMetaDataAdapter: JsonAdapter<OfferMetaData> =
        moshi.adapter(OfferMetaData::class.java, emptySet(), "metadata")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "offerToken")

    /**
     * Capacity 27 equals 21 prefix characters plus 5 for "Offer" plus the closing parenthesis.
     */
    public override fun toString(): String = buildString(27) {
            append("GeneratedJsonAdapter(").append("Offer").append(')')
        }

    public override fun fromJson(reader: JsonReader): Offer {
        var metadata: OfferMetaData? = null
        var offerToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Either field being JSON null throws right away, while an absent field is caught
                // only after endObject, when the constructor arguments are checked.
                0 -> metadata = offerMetaDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata", "metaData", reader)
                1 -> offerToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerToken", "offerToken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"offerToken": "t"} with no "metaData" reaches this point and throws for
        // metadata before offerToken is checked.
        return Offer(
            metadata = metadata ?: throw Util.missingProperty("metadata", "metaData", reader),
            offerToken = offerToken ?: throw Util.missingProperty("offerToken", "offerToken",
                reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: Offer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metaData")
        offerMetaDataAdapter.toJson(writer, value.metadata)
        writer.name("offerToken")
        stringAdapter.toJson(writer, value.offerToken)
        writer.endObject()
    }
}
