/*
 * Reads and writes OneClickOfferMetaData JSON with Moshi. One String adapter serves the six
 * required text fields, a primitive double adapter serves priceEach and total, a primitive int
 * adapter serves the seat count, and a nullable String adapter serves priceCode. fromJson fills
 * nullable locals while scanning the object, then builds the model and throws if any required key
 * never appeared. toJson writes all ten keys in the same order as options.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OneClickOfferMetaDataJsonAdapter(moshi: Moshi) : JsonAdapter<OneClickOfferMetaData>() {
    /**
     * Positions here are the indexes selectName returns, so 7 is "seatsCount" and 9 is
     * "priceCode"; the when branches in fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sectionDescription", "section",
            "area", "ticketDeliveryDescription", "currencyCode", "priceEach", "thumbImageUrl",
            "seatsCount", "total", "priceCode")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sectionDescription")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "priceEach")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "seatCount")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "priceCode")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("OneClickOfferMetaData").append(')')
    }

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): OneClickOfferMetaData {
        // Every local starts null, so after the loop null means the key never appeared; for
        // required fields an explicit JSON null has already thrown inside the loop.
        var sectionDescription: String? = null
        var section: String? = null
        var area: String? = null
        var ticketDeliveryDescription: String? = null
        var currencyCode: String? = null
        var priceEach: Double? = null
        var thumbImageUrl: String? = null
        var seatCount: Int? = null
        var total: Double? = null
        var priceCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> sectionDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sectionDescription", "sectionDescription", reader)
                1 -> section = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section", "section", reader)
                2 -> area = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("area", "area", reader)
                3 -> ticketDeliveryDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketDeliveryDescription", "ticketDeliveryDescription", reader)
                4 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
                5 -> priceEach = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceEach", "priceEach", reader)
                6 -> thumbImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbImageUrl", "thumbImageUrl", reader)
                // This is the only field whose property name and JSON key differ, so both names
                // appear in the error.
                7 -> seatCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seatCount", "seatsCount", reader)
                8 -> total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                // priceCode alone tolerates both JSON null and a missing key, and either way it
                // stays null.
                9 -> priceCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Checks run in parameter order, so if both section and area are missing, the error names
        // section.
        return OneClickOfferMetaData(
            sectionDescription = sectionDescription ?: throw Util.missingProperty("sectionDescription", "sectionDescription", reader),
            section = section ?: throw Util.missingProperty("section", "section", reader),
            area = area ?: throw Util.missingProperty("area", "area", reader),
            ticketDeliveryDescription = ticketDeliveryDescription ?: throw Util.missingProperty("ticketDeliveryDescription", "ticketDeliveryDescription", reader),
            currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode", reader),
            priceEach = priceEach ?: throw Util.missingProperty("priceEach", "priceEach", reader),
            thumbImageUrl = thumbImageUrl ?: throw Util.missingProperty("thumbImageUrl", "thumbImageUrl", reader),
            seatCount = seatCount ?: throw Util.missingProperty("seatCount", "seatsCount", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            priceCode = priceCode
        )
    }

    override fun toJson(writer: JsonWriter, value: OneClickOfferMetaData?) {
        if (value == null) {
            // Only non-null values are accepted here.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sectionDescription")
        stringAdapter.toJson(writer, value.sectionDescription)
        writer.name("section")
        stringAdapter.toJson(writer, value.section)
        writer.name("area")
        stringAdapter.toJson(writer, value.area)
        writer.name("ticketDeliveryDescription")
        stringAdapter.toJson(writer, value.ticketDeliveryDescription)
        writer.name("currencyCode")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.name("priceEach")
        doubleAdapter.toJson(writer, value.priceEach)
        writer.name("thumbImageUrl")
        stringAdapter.toJson(writer, value.thumbImageUrl)
        writer.name("seatsCount")
        intAdapter.toJson(writer, value.seatCount)
        writer.name("total")
        doubleAdapter.toJson(writer, value.total)
        writer.name("priceCode")
        // Whether a null priceCode ends up as a JSON null or is dropped with its name depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.priceCode)
        writer.endObject()
    }
}
