/*
 * Converts between a JSON object and CheckoutOrderLineItems, mapping the JSON key "lineItems" to
 * the orderLineItems property. Each value goes through a nested adapter obtained from the Moshi
 * instance at construction. fromJson collects the four fields into nullable locals while scanning
 * keys in any order, and builds the object only after the whole JSON object has been consumed, so
 * every key must be present and non-null. toJson writes the same four keys back.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * <b>Automatically generated Moshi adapter class</b>
 *
 * This class reads and write JSON to and from CheckoutOrderLineItems model objects
 *
 * @see kotlin.collections.ArrayList
 */
class CheckoutOrderLineItemsJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutOrderLineItems>() {

    /**
     * The JSON keys this adapter reads
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("lineItems", "total", "currencyCode", "metadata")

    /**
     * Access to (de)serialize [ArrayList] JSON values
     */
    private val arrayListOfCheckoutOrderLineItemAdapter: JsonAdapter<ArrayList<CheckoutOrderLineItem>> =
        moshi.adapter(Types.newParameterizedType(
            ArrayList::class.java,
            CheckoutOrderLineItem::class.java
        ), emptySet(), "orderLineItems")

    /**
     * Access to (de)serialize primitive [Double] JSON values
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "total")

    /**
     * Access to (de)serialize [String] JSON values
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "currencyCode")

    /**
     * Access to (de)serialize [CheckoutOrderMetaData] JSON objects
     */
    private val checkoutOrderMetaDataAdapter: JsonAdapter<CheckoutOrderMetaData> =
        moshi.adapter(CheckoutOrderMetaData::class.java, emptySet(), "metadata")

    /** Returns the type name, `GeneratedJsonAdapter(CheckoutOrderLineItems)` */
    override fun toString(): String = buildString(44) {
        // Capacity 44 is the exact length of the result: 21 characters for the prefix, 22 for the
        // type name and 1 for the closing parenthesis.
        append("GeneratedJsonAdapter(").append(
            "CheckoutOrderLineItems"
        ).append(')')
    }

    override fun fromJson(reader: JsonReader): CheckoutOrderLineItems {
        var orderLineItems: ArrayList<CheckoutOrderLineItem>? = null
        var total: Double? = null
        var currencyCode: String? = null
        var metadata: CheckoutOrderMetaData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched key in options (0 for "lineItems"
            // through 3 for "metadata") or -1 for any other key; a key repeated in the input
            // simply overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null here throws at once, naming both the property and the JSON
                // key, instead of being treated as an absent key.
                0 -> orderLineItems = arrayListOfCheckoutOrderLineItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderLineItems", "lineItems", reader)
                1 -> total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                2 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
                3 -> metadata = checkoutOrderMetaDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata", "metadata", reader)
                -1 -> { // Unknown name, skip it
                    // Both calls are needed: the name is consumed first, then its whole value,
                    // including any nested object or array, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only after endObject, so an object lacking a key fails once it
        // has been fully read; the first absent field in this argument order is the one reported.
        return CheckoutOrderLineItems(
            orderLineItems = orderLineItems ?: throw Util.missingProperty("orderLineItems", "lineItems", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode", reader),
            metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckoutOrderLineItems?) {
        if (value == null) {
            // This adapter does not accept null, so callers with possibly-null values must wrap it
            // with nullSafe, as the message says.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Output key order is always lineItems, total, currencyCode, metadata, whatever order the
        // input had.
        writer.name("lineItems")
        arrayListOfCheckoutOrderLineItemAdapter.toJson(writer, value.orderLineItems)
        writer.name("total")
        doubleAdapter.toJson(writer, value.total)
        writer.name("currencyCode")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.name("metadata")
        checkoutOrderMetaDataAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }
}
