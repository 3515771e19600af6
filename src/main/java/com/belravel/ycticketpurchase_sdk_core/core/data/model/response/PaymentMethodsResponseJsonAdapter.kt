/*
 * Converts PaymentMethodsResponse to and from a JSON object with one cards key, handing the list
 * contents to a Moshi adapter for ArrayList of PaymentMethodsCard. Reading collects cards while
 * scanning keys and builds the object after the closing brace, and writing emits the same key in
 * the same form.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NAME_SHADOWING")
class PaymentMethodsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethodsResponse>() {
    /**
     * selectName returns 0 for cards and -1 for any other key, which matches the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cards")

    private val nullableArrayListOfPaymentMethodsCardAdapter: JsonAdapter<ArrayList<PaymentMethodsCard>?>
            = moshi.adapter<ArrayList<PaymentMethodsCard>?>(
            Types.newParameterizedType(
                ArrayList::class.java,
                PaymentMethodsCard::class.java
            ),
        emptySet(), "cards")

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("PaymentMethodsResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): PaymentMethodsResponse {
        var cards: ArrayList<PaymentMethodsCard>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // If the key is absent, cards stays null, and if the key repeats, the last value
                // wins.
                0 -> cards = this.nullableArrayListOfPaymentMethodsCardAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        return reader.endObject().run {
            PaymentMethodsResponse(
                cards = cards
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PaymentMethodsResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("cards")
        // The cards name is written every time, even when value.cards is null.
        this.nullableArrayListOfPaymentMethodsCardAdapter.toJson(writer, value.cards)
        writer.endObject()
    }
}
