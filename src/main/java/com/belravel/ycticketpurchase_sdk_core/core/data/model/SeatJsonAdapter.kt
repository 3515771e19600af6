/*
 * Converts Seat to and from a JSON object whose "id" key holds the seat id. fromJson scans the
 * object's keys, keeps the last id read and skips all other keys, then requires that an id was
 * found. toJson writes that one field back.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter that reads and writes Seat as JSON.
 */
internal class SeatJsonAdapter(moshi: Moshi) : JsonAdapter<Seat>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    /**
     * A non-nullable String adapter, yet its fromJson result is still null-checked below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "seatId")

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Seat").append(')')
    }

    override fun fromJson(reader: JsonReader): Seat {
        var seatId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    // A JSON null for id fails here instead of being stored, since seatId is
                    // non-nullable.
                    seatId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("seatId", "id", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If id never appeared, missingProperty fails and names both the property and the JSON
        // key.
        return Seat(
                seatId = seatId ?: throw Util.missingProperty("seatId", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Seat?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.seatId)
        writer.endObject()
    }
}
