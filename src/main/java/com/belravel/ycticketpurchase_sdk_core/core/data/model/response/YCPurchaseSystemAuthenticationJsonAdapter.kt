/*
 * Converts YCPurchaseSystemAuthentication to and from a JSON object keyed SystemIdentifier,
 * handing the string value to an adapter Moshi supplies. Reading matches each key by its index in
 * the options table and skips any other key, so a missing key yields a null identifier and a
 * repeated key keeps its last value. Writing names SystemIdentifier and passes the possibly null
 * value to the same string adapter.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YCPurchaseSystemAuthenticationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<YCPurchaseSystemAuthentication>() {
    /**
     * selectName returns 0 for this single key and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("SystemIdentifier")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "systemIdentifier")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("YCPurchaseSystemAuthentication").append(')')
    }

    override fun fromJson(reader: JsonReader): YCPurchaseSystemAuthentication {
        var systemIdentifier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> systemIdentifier = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Both name and value are skipped so the reader stays positioned at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return YCPurchaseSystemAuthentication(
            systemIdentifier = systemIdentifier
        )
    }

    override fun toJson(writer: JsonWriter, value: YCPurchaseSystemAuthentication?) {
        // A null model fails here; callers needing nullable output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("SystemIdentifier")
        nullableStringAdapter.toJson(writer, value.systemIdentifier)
        writer.endObject()
    }
}
