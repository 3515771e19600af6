/*
 * Reads and writes the JSON form of OfferMetaData through Moshi's streaming JsonReader and
 * JsonWriter. The constructor takes one delegate adapter per value type from the supplied Moshi,
 * and both directions send every field through those delegates. fromJson keeps each key's value in
 * a nullable local, chosen by the key's position in options. It builds the object only after the
 * whole JSON object is read, so a required field's presence can be checked only after the loop.
 * toJson writes all sixteen keys in a fixed order under the same names that fromJson accepts, so
 * its output reads back.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OfferMetaDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfferMetaData>() {
    /**
     * A key's position in this list is the number selectName returns, and the when in fromJson
     * branches on that number. For example, "accessible" is 4. Adding, removing or reordering a
     * key means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("area", "currencyCode",
        "firstSeat", "sectionIndex", "accessible", "lastSeat", "priceEach", "row", "rowIndex",
        "seatsCount", "seatsDescription", "section", "sectionDescription", "thumbImageUrl",
        "ticketDeliveryDescription", "total")

    /**
     * One non-null String adapter serves every required text field. A null result at each use is
     * turned into an error by the code that calls it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "area")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "firstSeat")

    /**
     * The boxed Integer type is requested so that a JSON null reads back as null. intAdapter
     * below, which is built on the primitive type, is only used for required fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "sectionIndex")

    /**
     * The Kotlin property is isAccessible but the JSON key is accessible. The error calls in
     * fromJson pass both names.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isAccessible")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "priceEach")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "rowIndex")

    /**
     * Capacity 35 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 13
     * for "OfferMetaData" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OfferMetaData").append(')')
    }

    override fun fromJson(reader: JsonReader): OfferMetaData {
        // Every local starts as null, so after the loop a null required field means its key never
        // appeared. For optional fields, an absent key and an explicit JSON null both end as null.
        var area: String? = null
        var currencyCode: String? = null
        var firstSeat: String? = null
        var sectionIndex: Int? = null
        var isAccessible: Boolean? = null
        var lastSeat: String? = null
        var priceEach: Double? = null
        var row: String? = null
        var rowIndex: Int? = null
        var seatsCount: Int? = null
        var seatsDescription: String? = null
        var section: String? = null
        var sectionDescription: String? = null
        var thumbImageUrl: String? = null
        var ticketDeliveryDescription: String? = null
        var total: Double? = null
        reader.beginObject()
        // Keys may arrive in any order. A key that appears twice keeps the value from its last
        // occurrence, because each branch simply reassigns its local.
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options. In that branch the name and then
            // its whole value, nested objects included, are skipped, so unknown fields are
            // ignored.
            when (reader.selectName(options)) {
                 -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field fails at once with
                    // unexpectedNull. This keeps it distinct from a missing key, which fails only
                    // after the loop.
                    area = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("area",
                        "area", reader)
                }
                1 -> {
                    currencyCode = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
                }
                // Optional fields store whatever the nullable adapter returns, a JSON null
                // included, with no check.
                2 -> firstSeat = nullableStringAdapter.fromJson(reader)
                3 -> sectionIndex = nullableIntAdapter.fromJson(reader)
                4 -> {
                    // The error names the Kotlin property isAccessible and the JSON key
                    // accessible.
                    isAccessible = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isAccessible", "accessible", reader)
                }
                5 -> lastSeat = nullableStringAdapter.fromJson(reader)
                6 -> {
                    // priceEach and total share the primitive Double adapter, and each rejects a
                    // null the same way the text fields do.
                    priceEach = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("priceEach","priceEach", reader)
                }
                7 -> {
                    row = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row",
                        reader)
                }
                8 -> {
                    // rowIndex and seatsCount are required, unlike sectionIndex, so they use the
                    // primitive int adapter and reject null.
                    rowIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rowIndex",
                        "rowIndex", reader)
                }
                9 -> {
                    seatsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seatsCount",
                        "seatsCount", reader)
                }
                10 -> seatsDescription = nullableStringAdapter.fromJson(reader)
                11 -> {
                    section = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section",
                        "section", reader)
                }
                12 -> {
                    sectionDescription = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sectionDescription", "sectionDescription", reader)
                }
                13 -> {
                    thumbImageUrl = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("thumbImageUrl", "thumbImageUrl", reader)
                }
                14 -> {
                    ticketDeliveryDescription = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ticketDeliveryDescription","ticketDeliveryDescription", reader)
                }
                15 -> {
                    total = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("total", "total", reader)
                }
            }
        }
        // endObject consumes the closing brace of the object. The result is built only after that,
        // so the reader sits past the whole object on return.
        reader.endObject()
        // A required key that never appeared throws missingProperty here. Because explicit nulls
        // were already rejected inside the loop, the two kinds of error separate an absent key
        // from a null value.
        return OfferMetaData(
            area = area ?: throw Util.missingProperty("area", "area", reader),
            currencyCode = currencyCode ?:
                throw Util.missingProperty("currencyCode", "currencyCode", reader),
            firstSeat = firstSeat,
            sectionIndex = sectionIndex,
            isAccessible = isAccessible ?: throw Util.missingProperty("isAccessible",
                "accessible", reader),
            lastSeat = lastSeat,
            priceEach = priceEach ?: throw Util.missingProperty("priceEach", "priceEach", reader),
            row = row ?: throw Util.missingProperty("row", "row", reader),
            rowIndex = rowIndex ?: throw Util.missingProperty("rowIndex", "rowIndex", reader),
            seatsCount = seatsCount ?: throw Util.missingProperty("seatsCount", "seatsCount", reader),
            seatsDescription = seatsDescription,
            section = section ?: throw Util.missingProperty("section", "section", reader),
            sectionDescription = sectionDescription ?:
                    throw Util.missingProperty("sectionDescription", "sectionDescription",
                        reader),
            thumbImageUrl = thumbImageUrl ?: throw Util.missingProperty("thumbImageUrl",
                "thumbImageUrl", reader),
            ticketDeliveryDescription = ticketDeliveryDescription ?: throw
            Util.missingProperty("ticketDeliveryDescription", "ticketDeliveryDescription", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OfferMetaData?) {
        // A null OfferMetaData is refused here. Writing JSON null for it requires wrapping this
        // adapter with nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call is followed by exactly one value write, and fields go out in constructor
        // order under the same keys options lists.
        writer.beginObject()
        writer.name("area")
        stringAdapter.toJson(writer, value.area)
        writer.name("currencyCode")
        stringAdapter.toJson(writer, value.currencyCode)
        writer.name("firstSeat")
        // Nullable properties go through the nullable adapters, so a null firstSeat, sectionIndex,
        // lastSeat or seatsDescription is written as JSON null instead of failing.
        nullableStringAdapter.toJson(writer, value.firstSeat)
        writer.name("sectionIndex")
        nullableIntAdapter.toJson(writer, value.sectionIndex)
        writer.name("accessible")
        booleanAdapter.toJson(writer, value.isAccessible)
        writer.name("lastSeat")
        nullableStringAdapter.toJson(writer, value.lastSeat)
        writer.name("priceEach")
        doubleAdapter.toJson(writer, value.priceEach)
        writer.name("row")
        stringAdapter.toJson(writer, value.row)
        writer.name("rowIndex")
        intAdapter.toJson(writer, value.rowIndex)
        writer.name("seatsCount")
        intAdapter.toJson(writer, value.seatsCount)
        writer.name("seatsDescription")
        nullableStringAdapter.toJson(writer, value.seatsDescription)
        writer.name("section")
        stringAdapter.toJson(writer, value.section)
        writer.name("sectionDescription")
        stringAdapter.toJson(writer, value.sectionDescription)
        writer.name("thumbImageUrl")
        stringAdapter.toJson(writer, value.thumbImageUrl)
        writer.name("ticketDeliveryDescription")
        stringAdapter.toJson(writer, value.ticketDeliveryDescription)
        writer.name("total")
        doubleAdapter.toJson(writer, value.total)
        // endObject closes the object opened above and must pair with beginObject for the writer
        // to stay balanced.
        writer.endObject()
    }
}
