/*
 * Converts the Event wrapper to and from JSON, passing the object under "event" to the EventInfo
 * adapter that Moshi supplies. Reading fails when "event" is missing or null, and other keys are
 * skipped.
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

class EventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Event>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event")

  private val eventInfoAdapter: JsonAdapter<EventInfo> =
      moshi.adapter(EventInfo::class.java, emptySet(), "event")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Event").append(')') }

  override fun fromJson(reader: JsonReader): Event {
    var event: EventInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The EventInfo adapter consumes the whole nested object, so its missing-field and parse
        // errors come out of this call.
        0 -> event = eventInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Event(
        event = event ?: throw Util.missingProperty("event", "event", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Event?) {
    // Writing a null Event is refused rather than emitted as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    eventInfoAdapter.toJson(writer, value.event)
    writer.endObject()
  }
}
