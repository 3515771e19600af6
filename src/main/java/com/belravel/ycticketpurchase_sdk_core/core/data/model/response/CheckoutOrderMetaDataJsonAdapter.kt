/*
 * Converts between a JSON object with the keys "deliveryTitle" and "deliveryDescription" and
 * CheckoutOrderMetaData, reusing one String adapter for both fields. fromJson reads keys in any
 * order, skips unknown ones and fails if either key is missing or null. toJson writes both keys in
 * a fixed order and rejects a null value.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * <b>Automatically generated Moshi adapter class</b>
 *
 * This class reads and write JSON to and from CheckoutOrderMetaData model objects
 */
class CheckoutOrderMetaDataJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrderMetaData>() {

    /**
     * The JSON keys this adapter reads
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("deliveryTitle", "deliveryDescription")

    /**
     * Access to (de)serialize [String] JSON values
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deliveryTitle")

    /** Returns the type name, `GeneratedJsonAdapter(CheckoutOrderMetaData)` */
    override fun toString(): String = buildString(43) {
        // Capacity 43 matches the result: 21 characters for the prefix, 21 for the type name and 1
        // for the parenthesis.
        append("GeneratedJsonAdapter(").append(
            "CheckoutOrderMetaData"
        ).append(')')
    }

    override fun fromJson(reader: JsonReader): CheckoutOrderMetaData {
        var deliveryTitle: String? = null
        var deliveryDescription: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "deliveryTitle" and 1 is "deliveryDescription", in the order given to
            // options; -1 means any other key.
            when (reader.selectName(options)) {
                // One stringAdapter serves both fields, since both are plain non-null Strings.
                0 -> deliveryTitle = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deliveryTitle", "deliveryTitle", reader)
                1 -> deliveryDescription = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deliveryDescription", "deliveryDescription", reader)
                -1 -> { // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"deliveryTitle":"x"} the loop ends with deliveryDescription still null, so
        // the exception for that missing property is thrown here.
        return CheckoutOrderMetaData(
            deliveryTitle = deliveryTitle ?: throw Util.missingProperty("deliveryTitle", "deliveryTitle", reader),
            deliveryDescription = deliveryDescription ?: throw Util.missingProperty("deliveryDescription", "deliveryDescription", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckoutOrderMetaData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deliveryTitle")
        stringAdapter.toJson(writer, value.deliveryTitle)
        writer.name("deliveryDescription")
        stringAdapter.toJson(writer, value.deliveryDescription)
        writer.endObject()
    }
}
