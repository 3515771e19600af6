package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * <b>Automatically generated Moshi adapter class</b>
 *
 * This class reads and write JSON to and from CheckoutProduct model objects
 */
class CheckoutProductJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutProduct>() {

    /**
     * The JSON keys this adapter reads
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name")

    /**
     * Access to (de)serialize [String] JSON values
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /** Returns the type name, `GeneratedJsonAdapter(CheckoutProduct)` */
    override fun toString(): String = buildString(37) {
        // Capacity 37 equals 21 prefix characters, 15 for the type name and 1 closing parenthesis.
        append("GeneratedJsonAdapter(").append(
            "CheckoutProduct"
        ).append(')')
    }

    override fun fromJson(reader: JsonReader): CheckoutProduct {
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "name", the only key in options. Every other key returns -1 and is
            // skipped along with its value.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> { // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "name" fails here, after the whole object, skipped keys included, has
        // been read.
        return CheckoutProduct(
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckoutProduct?) {
        // Writing null throws. Wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
