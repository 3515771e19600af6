/*
 * Maps TicketingServiceTicketRequest to and from a JSON object whose single Wadjet field holds an
 * SSOTicket. The nested value goes to whatever adapter the Moshi instance supplies for SSOTicket.
 * An absent or null Wadjet still yields an object with wadjet set to null.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.belravel.ycticketpurchase_sdk_core.core.data.model.SSOTicket

public class TicketingServiceTicketRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TicketingServiceTicketRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Wadjet")

  private val nullableSSOTicketAdapter: JsonAdapter<SSOTicket?> = moshi.adapter(SSOTicket::class.java,
      emptySet(), "wadjet")

  /**
   * 51 is the exact length: 21 prefix characters, 29 for the class name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TicketingServiceTicketRequest").append(')') }

  public override fun fromJson(reader: JsonReader): TicketingServiceTicketRequest {
    var wadjet: SSOTicket? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Names are matched exactly, so a lowercase wadjet key is not selected and falls to the
        // skip branch.
        0 -> wadjet = nullableSSOTicketAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TicketingServiceTicketRequest(
        wadjet = wadjet
        )
  }

  public override fun toJson(writer: JsonWriter, value: TicketingServiceTicketRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Wadjet")
    nullableSSOTicketAdapter.toJson(writer, value.wadjet)
    writer.endObject()
  }
}
