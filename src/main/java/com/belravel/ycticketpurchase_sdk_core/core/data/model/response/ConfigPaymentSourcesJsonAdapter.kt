/*
 * Reads and writes ConfigPaymentSources as an object with one sources array. The list itself is
 * handled by a Moshi adapter for ArrayList of ConfigPaymentSource, which applies the element
 * adapter to each entry. The list must be present and non-null, and other keys are skipped.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.ArrayList

class ConfigPaymentSourcesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigPaymentSources>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sources")

    /**
     * The parameterized type keeps the element class, so entries are read as ConfigPaymentSource
     * objects and not as untyped maps.
     */
    private val arrayListOfConfigPaymentSourceAdapter:
            JsonAdapter<ArrayList<ConfigPaymentSource>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, ConfigPaymentSource::class.java),
            emptySet(), "sources")

    /**
     * Capacity 42 matches GeneratedJsonAdapter(ConfigPaymentSources): 21 + 20 + 1 characters.
     */
    override fun toString(): String =
        buildString(42) { append("GeneratedJsonAdapter(").append("ConfigPaymentSources").append(')')
        }

    override fun fromJson(reader: JsonReader): ConfigPaymentSources {
        var sources: ArrayList<ConfigPaymentSource>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "sources": null fails at once, while an empty array yields an empty list and
                // passes.
                0 -> sources =
                    arrayListOfConfigPaymentSourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sources",
                        "sources", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object lacks a sources key, for example {}, this throws a missing-property error.
        return ConfigPaymentSources(
            sources = sources ?: throw Util.missingProperty("sources", "sources", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfigPaymentSources?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sources")
        // The list adapter writes the elements in list order inside the sources array.
        arrayListOfConfigPaymentSourceAdapter.toJson(writer, value.sources)
        writer.endObject()
    }
}
