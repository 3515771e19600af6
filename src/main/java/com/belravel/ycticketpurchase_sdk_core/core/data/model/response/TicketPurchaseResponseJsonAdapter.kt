/*
 * Reads and writes TicketPurchaseResponse as a JSON object with offer, event and success keys.
 * Each key has its own nested adapter, taken from the Moshi instance when this adapter is built,
 * so adapters for TicketPurchaseOffer and EventInfo must be obtainable at construction. fromJson
 * fills local variables as keys arrive in any order, skips unknown keys, and then constructs the
 * response. toJson writes all three keys in a fixed order.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("NAME_SHADOWING")
class TicketPurchaseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TicketPurchaseResponse>() {
    /**
     * The positions in this list are the selectName results 0, 1 and 2 used in fromJson, so
     * reordering it requires changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offer", "event", "success")

    private val nullableTicketPurchaseOfferAdapter: JsonAdapter<TicketPurchaseOffer?> =
        moshi.adapter<TicketPurchaseOffer?>(TicketPurchaseOffer::class.java, emptySet(), "offer")

    private val nullableEventInfoAdapter: JsonAdapter<EventInfo?> =
        moshi.adapter<EventInfo?>(EventInfo::class.java, emptySet(), "event")

    /**
     * javaObjectType requests java.lang.Boolean rather than the primitive boolean, which matches
     * the nullable success property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("TicketPurchaseResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): TicketPurchaseResponse {
        var offer: TicketPurchaseOffer? = null
        var event: EventInfo? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> offer = this.nullableTicketPurchaseOfferAdapter.fromJson(reader)
                1 -> event = this.nullableEventInfoAdapter.fromJson(reader)
                // Keys that are missing leave their variable null; for example, input with only
                // "success": true yields offer and event as null.
                2 -> success = this.nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        return reader.endObject().run {
            TicketPurchaseResponse(
                offer = offer,
                event = event,
                success = success
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TicketPurchaseResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // All three names are written even when their values are null, so the output always has
        // the same keys.
        writer.name("offer")
        this.nullableTicketPurchaseOfferAdapter.toJson(writer, value.offer)
        writer.name("event")
        this.nullableEventInfoAdapter.toJson(writer, value.event)
        writer.name("success")
        this.nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
