/*
 * Converts CheckoutOfferRequest to and from a JSON object with one key, passing the string value
 * to Moshi's String adapter. Reading skips unknown keys and throws on a null or absent offerToken.
 * Writing rejects a null request.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutOfferRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CheckoutOfferRequest>() {

    /**
     * selectName matches keys against this prebuilt table and returns 0 for offerToken and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offerToken")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "offerToken"
    )

    override fun toString(): String {
        // A capacity of 42 fits the result exactly: 21 characters of prefix, 20 of class name and
        // one closing parenthesis.
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("CheckoutOfferRequest").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CheckoutOfferRequest {
        var offerToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If offerToken appears twice, the later value overwrites the earlier one, so the
                // last one wins.
                0 -> offerToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("offerToken", "offerToken", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CheckoutOfferRequest(
            offerToken = offerToken ?: throw Util.missingProperty("offerToken", "offerToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckoutOfferRequest?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("offerToken")
        stringAdapter.toJson(writer, value.offerToken)
        writer.endObject()
    }
}
