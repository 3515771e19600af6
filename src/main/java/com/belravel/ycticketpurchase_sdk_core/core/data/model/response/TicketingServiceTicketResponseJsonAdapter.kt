/*
 * Converts TicketingServiceTicketResponse to and from JSON with Moshi's streaming reader and
 * writer. Reading matches each key against a fixed option table and sends all four values through
 * one shared String adapter. It builds the object only after the whole JSON object has been read.
 * Writing emits the four keys in a fixed order. Every field is required and non-null, so reading
 * either yields a complete response or throws.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketingServiceTicketResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TicketingServiceTicketResponse>() {
  /**
   * The key order here fixes the indices that selectName returns in fromJson; for example
   * "ExpireTime" gives 2. Reordering this list without changing the when branches would put values
   * into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Ticket", "IssueTime",
      "ExpireTime", "ValidSpan")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ticket")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("TicketingServiceTicketResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): TicketingServiceTicketResponse {
    var ticket: String? = null
    var issueTime: String? = null
    var expireTime: String? = null
    var validSpan: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any known key throws here at once and never reaches the missing-property
        // check below.
        0 -> ticket = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticket",
            "Ticket", reader)
        1 -> issueTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("issueTime",
            "IssueTime", reader)
        2 -> expireTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireTime",
            "ExpireTime", reader)
        3 -> validSpan = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validSpan",
            "ValidSpan", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys may arrive in any order, and a repeated key keeps its last value; a key never seen
    // stays null and throws here, so {"Ticket":"a"} fails on issueTime.
    return TicketingServiceTicketResponse(
        ticket = ticket ?: throw Util.missingProperty("ticket", "Ticket", reader),
        issueTime = issueTime ?: throw Util.missingProperty("issueTime", "IssueTime", reader),
        expireTime = expireTime ?: throw Util.missingProperty("expireTime", "ExpireTime", reader),
        validSpan = validSpan ?: throw Util.missingProperty("validSpan", "ValidSpan", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TicketingServiceTicketResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Ticket")
    stringAdapter.toJson(writer, value.ticket)
    writer.name("IssueTime")
    stringAdapter.toJson(writer, value.issueTime)
    writer.name("ExpireTime")
    stringAdapter.toJson(writer, value.expireTime)
    writer.name("ValidSpan")
    stringAdapter.toJson(writer, value.validSpan)
    writer.endObject()
  }
}
