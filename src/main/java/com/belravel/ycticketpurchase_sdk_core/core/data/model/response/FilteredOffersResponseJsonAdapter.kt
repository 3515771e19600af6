/*
 * Reads and writes FilteredOffersResponse as a JSON object with a single known key, "offers". Its
 * value goes through a list-of-Offer adapter taken once from the supplied Moshi and reused on
 * every call. On reading, every other name is skipped together with its value.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * ```
 * // GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
internal class FilteredOffersResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FilteredOffersResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("offers")

    private val nullableArrayListOfOfferAdapter: JsonAdapter<ArrayList<Offer>?> =
        moshi.adapter(Types.newParameterizedType(java.util.ArrayList::class.java,
        Offer::class.java), emptySet(), "offers")

    /**
     * Capacity 44 is exactly the result length: 21 prefix characters, 22 for the class name and 1
     * for the closing parenthesis.
     */
    public override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("FilteredOffersResponse").append(')')
        }

    public override fun fromJson(reader: JsonReader): FilteredOffersResponse {
        // Stays null when "offers" is absent, so a missing key and an explicit null give the same
        // result; a repeated key keeps its last value.
        var offers: ArrayList<Offer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> offers = nullableArrayListOfOfferAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FilteredOffersResponse(
            offers = offers
        )
    }

    public override fun toJson(writer: JsonWriter, value: FilteredOffersResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offers")
        nullableArrayListOfOfferAdapter.toJson(writer, value.offers)
        writer.endObject()
    }
}
