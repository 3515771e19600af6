/*
 * Reads and writes ConfigPaymentSource as a JSON object. fromJson collects the three keys into
 * locals and skips unknown keys. It builds the object after the closing brace, requiring only
 * type. toJson always writes all three keys, passing the two optional strings through a nullable
 * String adapter.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigPaymentSourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigPaymentSource>() {
    /**
     * The when branches below depend on this order: index 0 is type, 1 is logoUrl and 2 is title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "logoUrl",
        "title")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * A separate nullable adapter lets logoUrl and title accept JSON null without throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "logoUrl")

    /**
     * Capacity 41 matches GeneratedJsonAdapter(ConfigPaymentSource): 21 + 19 + 1 characters.
     */
    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(").append("ConfigPaymentSource").append(')')
        }

    override fun fromJson(reader: JsonReader): ConfigPaymentSource {
        var type: String? = null
        var logoUrl: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                // A JSON null and a missing key both leave logoUrl as null, so the built object
                // cannot tell them apart.
                1 -> logoUrl = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only type can fail here; an input of {"logoUrl":"x"} throws a missing-property error for
        // type.
        return ConfigPaymentSource(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            logoUrl = logoUrl,
            title = title
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigPaymentSource?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("logoUrl")
        // A null logoUrl or title is handed on as a null value, and the writer's serializeNulls
        // setting decides whether the key appears in the output.
        nullableStringAdapter.toJson(writer, value.logoUrl)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
