/*
 * Maps HoldSpecificTicketsRequest to and from a JSON object with two required strings, eventId and
 * offerToken. fromJson gathers values into nullable locals and skips unknown keys. It builds the
 * object only after endObject, so an absent key fails at construction. toJson writes both keys in
 * a fixed order through one shared string adapter.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HoldSpecificTicketsRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HoldSpecificTicketsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("eventId", "offerToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventId")

  /**
   * Capacity 48 equals the result's length: 21 characters for the prefix, 26 for the class name
   * and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("HoldSpecificTicketsRequest").append(')') }

  public override fun fromJson(reader: JsonReader): HoldSpecificTicketsRequest {
    var eventId: String? = null
    var offerToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null fails here with unexpectedNull, while a key that
        // never appears is caught later by missingProperty.
        0 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "eventId", reader)
        1 -> offerToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerToken",
            "offerToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HoldSpecificTicketsRequest(
        eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
        offerToken = offerToken ?: throw Util.missingProperty("offerToken", "offerToken", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value: HoldSpecificTicketsRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventId")
    stringAdapter.toJson(writer, value.eventId)
    writer.name("offerToken")
    stringAdapter.toJson(writer, value.offerToken)
    writer.endObject()
  }
}
