/*
 * Maps OneClickOfferRequest to and from a JSON object in which only eventId is required. fromJson
 * reads each recognised key into a nullable local and skips unknown keys. After endObject it fails
 * only if eventId never arrived; section, seatsCount and priceEach stay null when absent or null.
 * toJson writes all four keys in a fixed order and passes nullable values straight to their
 * adapters.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OneClickOfferRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OneClickOfferRequest>() {
  /**
   * Indices follow this order, so seatsCount is branch 2 in fromJson and fills the count property.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("eventId", "section", "seatsCount", "priceEach")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "section")

  /**
   * javaObjectType requests the boxed Integer class, which lets this adapter return null instead
   * of a primitive int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "count")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "priceEach")

  /**
   * 42 is the exact length: 21 prefix characters, 20 for the class name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OneClickOfferRequest").append(')') }

  public override fun fromJson(reader: JsonReader): OneClickOfferRequest {
    var eventId: String? = null
    var section: String? = null
    var count: Int? = null
    var priceEach: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "eventId", reader)
        // There is no null check here, so a JSON null simply leaves section null.
        1 -> section = nullableStringAdapter.fromJson(reader)
        2 -> count = nullableIntAdapter.fromJson(reader)
        3 -> priceEach = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OneClickOfferRequest(
        eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
        section = section,
        count = count,
        priceEach = priceEach
        )
  }

  public override fun toJson(writer: JsonWriter, value: OneClickOfferRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventId")
    stringAdapter.toJson(writer, value.eventId)
    writer.name("section")
    nullableStringAdapter.toJson(writer, value.section)
    writer.name("seatsCount")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("priceEach")
    nullableDoubleAdapter.toJson(writer, value.priceEach)
    writer.endObject()
  }
}
