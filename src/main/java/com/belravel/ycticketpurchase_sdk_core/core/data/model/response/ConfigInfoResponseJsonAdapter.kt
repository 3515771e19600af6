/*
 * Reads and writes ConfigInfoResponse as a JSON object. fromJson walks the object once, matches
 * each key against a fixed option table and stores one local per field. Only after the object
 * closes does it build the response, failing if any field was null or absent. toJson writes the
 * four keys in a fixed order. It hands the nested paymentSources object to the
 * ConfigPaymentSources adapter and the three strings to one shared String adapter, both looked up
 * from Moshi once at construction.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigInfoResponse>() {
    /**
     * selectName returns the position of the matched key in this table, from 0 for paymentSources
     * to 3 for eventsUrl, and the when branches below rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paymentSources",
        "walletServiceId", "ticketsUrl", "eventsUrl")

    private val configPaymentSourcesAdapter: JsonAdapter<ConfigPaymentSources> =
        moshi.adapter(ConfigPaymentSources::class.java, emptySet(), "paymentSource")

    /**
     * One String adapter serves walletServiceId, ticketsUrl and eventsUrl, though only the first
     * property name is passed as its label.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "YCWalletServiceId")

    /**
     * Capacity 40 is the exact length of GeneratedJsonAdapter(ConfigInfoResponse): 21 + 18 + 1
     * characters.
     */
    override fun toString(): String =
        buildString(40) { append("GeneratedJsonAdapter(").append("ConfigInfoResponse")
            .append(')') }

    override fun fromJson(reader: JsonReader): ConfigInfoResponse {
        // Null here means the key has not been seen yet, and a key repeated in the input
        // overwrites the earlier value.
        var paymentSources: ConfigPaymentSources? = null
        var walletServiceId: String? = null
        var ticketsUrl: String? = null
        var eventsUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, naming both the Kotlin property and the
                // JSON key.
                0 -> paymentSources = configPaymentSourcesAdapter.
                fromJson(reader) ?: throw Util.unexpectedNull("paymentSource",
                    "paymentSources", reader)
                1 -> walletServiceId = stringAdapter.
                fromJson(reader) ?: throw Util.unexpectedNull("YCWalletServiceId",
                    "walletServiceId", reader)
                2 -> ticketsUrl = stringAdapter.
                fromJson(reader) ?: throw Util.unexpectedNull("ticketsUrl",
                    "ticketsUrl", reader)
                3 -> eventsUrl = stringAdapter.
                fromJson(reader) ?: throw Util.unexpectedNull("eventsUrl",
                    "eventsUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and makes construction throw. The checks
        // run in argument order, so an object holding only ticketsUrl and eventsUrl reports
        // paymentSource as missing.
        return ConfigInfoResponse(
            paymentSource = paymentSources ?: throw Util.missingProperty("paymentSource",
                "paymentSources", reader),
            YCWalletServiceId = walletServiceId ?: throw Util.missingProperty("YCWalletServiceId",
                "walletServiceId", reader),
            ticketsUrl = ticketsUrl ?: throw Util.missingProperty("ticketsUrl",
                "ticketsUrl", reader),
            eventsUrl = eventsUrl ?: throw Util.missingProperty("eventsUrl",
                "eventsUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigInfoResponse?) {
        // Null is refused rather than written as JSON null, and callers needing that wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paymentSources")
        configPaymentSourcesAdapter.toJson(writer, value.paymentSource)
        writer.name("walletServiceId")
        stringAdapter.toJson(writer, value.YCWalletServiceId)
        writer.name("ticketsUrl")
        stringAdapter.toJson(writer, value.ticketsUrl)
        writer.name("eventsUrl")
        stringAdapter.toJson(writer, value.eventsUrl)
        writer.endObject()
    }
}
