/*
 * Reads and writes FilteredOffersRequest as a JSON object in which eventId holds a string and
 * seatsCount holds the Kotlin property count. fromJson fills nullable locals while it scans keys
 * in any order, and after endObject it builds the request only if both are present, throwing
 * otherwise. toJson writes eventId first, then seatsCount.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FilteredOffersRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FilteredOffersRequest>() {

    /**
     * The index order here drives the when branches below: 0 is eventId and 1 is seatsCount.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eventId", "seatsCount")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "eventId")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "count")

    override fun toString(): String {
        // 43 is 21 prefix characters, plus 21 for FilteredOffersRequest, plus one parenthesis.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(").append("FilteredOffersRequest").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): FilteredOffersRequest {
        var eventId: String? = null
        var count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> eventId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventId", "eventId", reader)
                // A JSON null for seatsCount throws, and the error names both the property count
                // and the key seatsCount.
                1 -> count = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("count", "seatsCount", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is detected only here, after the whole object has been consumed, so
        // unknown keys and key order never cause this error.
        return FilteredOffersRequest(
            eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
            count = count ?: throw Util.missingProperty("count", "seatsCount", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: FilteredOffersRequest?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("eventId")
        stringAdapter.toJson(writer, value.eventId)
        writer.name("seatsCount")
        intAdapter.toJson(writer, value.count)
        writer.endObject()
    }
}
