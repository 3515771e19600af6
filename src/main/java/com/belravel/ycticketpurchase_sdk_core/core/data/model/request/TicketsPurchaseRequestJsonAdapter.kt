/*
 * Reads and writes TicketsPurchaseRequest as a JSON object with four string keys. fromJson
 * collects each known key into a local and skips unknown keys, then builds the request. It throws
 * JsonDataException if any key is absent or null. toJson writes all four keys in a fixed order
 * through one shared String adapter.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TicketsPurchaseRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketsPurchaseRequest>() {
    /**
     * The positions here are the indices that selectName returns, so the when branches 0 to 3 must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offerToken", "orderToken",
            "cardToken", "backendService")

    /**
     * One String adapter serves all four fields, since none of them carries a qualifier.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "offerToken")

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("TicketsPurchaseRequest").append(')') }

    override fun fromJson(reader: JsonReader): TicketsPurchaseRequest {
        var offerToken: String? = null
        var orderToken: String? = null
        var cardToken: String? = null
        var backendService: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null makes the adapter return null, which is rejected here. A repeated
                // key overwrites the earlier value, so the last one wins.
                0 -> offerToken = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("offerToken", "offerToken", reader)
                1 -> orderToken = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orderToken", "orderToken", reader)
                2 -> cardToken = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("cardToken", "cardToken", reader)
                3 -> backendService = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("backendService", "backendService", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and its whole
                    // value must be consumed before hasNext is checked again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are still null and fail here. For example, an object holding
        // only offerToken fails on orderToken.
        return TicketsPurchaseRequest(
                offerToken = offerToken ?: throw Util.missingProperty("offerToken",
                        "offerToken", reader),
                orderToken = orderToken ?: throw Util.missingProperty("orderToken",
                        "orderToken", reader),
                cardToken = cardToken ?: throw Util.missingProperty("cardToken",
                        "cardToken", reader),
                backendService = backendService ?: throw Util.missingProperty(
                        "backendService", "backendService", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TicketsPurchaseRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, using the same names that fromJson matches.
        writer.beginObject()
        writer.name("offerToken")
        stringAdapter.toJson(writer, value.offerToken)
        writer.name("orderToken")
        stringAdapter.toJson(writer, value.orderToken)
        writer.name("cardToken")
        stringAdapter.toJson(writer, value.cardToken)
        writer.name("backendService")
        stringAdapter.toJson(writer, value.backendService)
        writer.endObject()
    }
}
