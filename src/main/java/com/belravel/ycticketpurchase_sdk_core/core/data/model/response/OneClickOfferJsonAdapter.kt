/*
 * Reads and writes OneClickOffer JSON with Moshi. A OneClickOfferMetaData adapter handles the
 * nested metaData object, and a String adapter handles offerToken. fromJson collects both values
 * while scanning the object and builds the model only after the closing brace. toJson always
 * writes metaData first, then offerToken.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OneClickOfferJsonAdapter(moshi: Moshi) : JsonAdapter<OneClickOffer>() {
    /**
     * Indexes here are what selectName returns: 0 is metaData and 1 is offerToken, so reordering
     * needs the when branches changed too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metaData", "offerToken")
    private val oneClickOfferMetaDataAdapter: JsonAdapter<OneClickOfferMetaData> =
        moshi.adapter(OneClickOfferMetaData::class.java, emptySet(), "metaData")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "offerToken")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OneClickOffer").append(')')
    }

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): OneClickOffer {
        var metaData: OneClickOfferMetaData? = null
        var offerToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1 and is skipped with its value; a key repeated twice
            // keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> metaData = oneClickOfferMetaDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metaData", "metaData", reader)
                1 -> offerToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerToken", "offerToken", reader)
            }
        }
        reader.endObject()
        // Absence is checked only here, after the whole object is read; a JSON null already threw
        // inside the loop.
        return OneClickOffer(
            metaData = metaData ?: throw Util.missingProperty("metaData", "metaData", reader),
            offerToken = offerToken ?: throw Util.missingProperty("offerToken", "offerToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OneClickOffer?) {
        if (value == null) {
            // Only non-null values are accepted here.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metaData")
        oneClickOfferMetaDataAdapter.toJson(writer, value.metaData)
        writer.name("offerToken")
        stringAdapter.toJson(writer, value.offerToken)
        writer.endObject()
    }
}
