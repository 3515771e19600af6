/*
 * Converts EventInfo to and from JSON by streaming field by field through a Moshi reader and
 * writer. Reading stores each known key in a local variable, skips unknown keys, and builds the
 * object only after the whole JSON object has been consumed. A required string that is absent or
 * null raises an error, while the four optional fields stay null. Writing emits all eight keys in
 * a fixed order.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ## This is auto generated..
 */

class EventInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EventInfo>() {
  /**
   * Each name's position in this list is its case number in fromJson, so reordering the list means
   * renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventDescription",
      "timestamp", "venueName", "address", "venueLogoUrl", "homeLogoUrl", "awayLogoUrl", "info")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventDescription")

  /**
   * Optional fields use this adapter so that a JSON null is stored as null instead of being turned
   * into an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "venueLogoUrl")

  private val nullableYCPurchaseEventInfoAdapter: JsonAdapter<YCPurchaseEventInfo?> =
      moshi.adapter(YCPurchaseEventInfo::class.java, emptySet(), "info")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("EventInfo").append(')') }

  override fun fromJson(reader: JsonReader): EventInfo {
    var eventDescription: String? = null
    var timeStamp: String? = null
    var venueName: String? = null
    var address: String? = null
    var venueLogoUrl: String? = null
    var homeLogoUrl: String? = null
    var awayLogoUrl: String? = null
    var info: YCPurchaseEventInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options.
      when (reader.selectName(options)) {
        // A JSON null for a required key fails here and names both the Kotlin property and the
        // JSON key. For example, "timestamp": null reports timeStamp.
        0 -> eventDescription = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventDescription", "eventDescription", reader)
        1 -> timeStamp = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("timeStamp", "timestamp", reader)
        2 -> venueName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("venueName", "venueName", reader)
        3 -> address = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("address", "address", reader)
        // Optional keys accept null, and they are left null when absent.
        4 -> venueLogoUrl = nullableStringAdapter.fromJson(reader)
        5 -> homeLogoUrl = nullableStringAdapter.fromJson(reader)
        6 -> awayLogoUrl = nullableStringAdapter.fromJson(reader)
        7 -> info = nullableYCPurchaseEventInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name is skipped first and then its whole value, including any nested object or
          // array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are caught only here, after every key has been read. If a key appears
    // twice, the last value read wins.
    return EventInfo(
        eventDescription = eventDescription ?: throw Util.missingProperty("eventDescription",
            "eventDescription", reader),
        timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader),
        venueName = venueName ?: throw Util.missingProperty("venueName", "venueName", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        venueLogoUrl = venueLogoUrl,
        homeLogoUrl = homeLogoUrl,
        awayLogoUrl = awayLogoUrl,
        info = info
    )
  }

  override fun toJson(writer: JsonWriter,
      value: EventInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventDescription")
    stringAdapter.toJson(writer, value.eventDescription)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timeStamp)
    writer.name("venueName")
    stringAdapter.toJson(writer, value.venueName)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("venueLogoUrl")
    nullableStringAdapter.toJson(writer, value.venueLogoUrl)
    writer.name("homeLogoUrl")
    nullableStringAdapter.toJson(writer, value.homeLogoUrl)
    writer.name("awayLogoUrl")
    nullableStringAdapter.toJson(writer, value.awayLogoUrl)
    writer.name("info")
    // The nested info object is written through its own adapter.
    nullableYCPurchaseEventInfoAdapter.toJson(writer, value.info)
    writer.endObject()
  }
}
