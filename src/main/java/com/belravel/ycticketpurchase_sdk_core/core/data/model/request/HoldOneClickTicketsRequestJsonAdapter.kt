/*
 * Maps HoldOneClickTicketsRequest to and from a JSON object with string keys eventId and
 * offerToken. fromJson collects each key into a nullable local in whatever order it arrives and
 * skips unknown keys. After endObject it constructs the request, throwing if either value is
 * missing. A JSON null for either key also throws. toJson emits eventId, then offerToken, and
 * refuses a null request.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HoldOneClickTicketsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HoldOneClickTicketsRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("eventId", "offerToken")

    /**
     * Both fields are strings, so this one adapter decodes and encodes each of them.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "eventId")

    override fun toString(): String {
        // 48 is the exact length: 21 prefix characters, 26 for the class name and one parenthesis.
        val sb = StringBuilder(48)
        sb.append("GeneratedJsonAdapter(").append("HoldOneClickTicketsRequest").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): HoldOneClickTicketsRequest {
        var eventId: String? = null
        var offerToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> eventId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventId", "eventId", reader)
                1 -> offerToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("offerToken", "offerToken", reader)
                -1 -> {
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its value, nested structures included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HoldOneClickTicketsRequest(
            eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
            offerToken = offerToken ?: throw Util.missingProperty("offerToken", "offerToken", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: HoldOneClickTicketsRequest?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("eventId")
        stringAdapter.toJson(writer, value.eventId)
        writer.name("offerToken")
        stringAdapter.toJson(writer, value.offerToken)
        writer.endObject()
    }
}
