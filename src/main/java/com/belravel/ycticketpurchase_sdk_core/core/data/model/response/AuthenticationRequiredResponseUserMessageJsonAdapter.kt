/*
 * Converts between a JSON object with "Title" and "Content" keys and
 * AuthenticationRequiredResponseUserMessage, reading and writing both values through one String
 * adapter taken from Moshi at construction. fromJson stores each value in a local while walking
 * the object and builds the message only after endObject. Both fields must be present and
 * non-null. toJson writes the two keys in that fixed order.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AuthenticationRequiredResponseUserMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponseUserMessage>() {
  /**
   * The index of each name here is the case fromJson matches: 0 is "Title" and 1 is "Content".
   * Reordering this list would swap which field gets which value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Title", "Content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("AuthenticationRequiredResponseUserMessage")
      append(')')
      }

  override fun fromJson(reader: JsonReader):
      com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponseUserMessage {
      var title: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, so an extra key such as "Footer" is
      // skipped instead of failing the parse.
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader)
          // This check fails only on an explicit JSON null. An absent key fails later, in
          // missingProperty.
          if (title == null) {
            throw Util.unexpectedNull("title", "Title", reader)
            }
         }
        1 -> {
          content = stringAdapter.fromJson(reader)
          if (content == null) {
            throw Util.unexpectedNull("content", "Content", reader)
            }
         }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
         }
       }
     }
    reader.endObject()
    // If a key appears twice, the last value read is the one used here.
    return com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponseUserMessage(
        title = title ?: throw Util.missingProperty("title", "Title", reader),
        content = content ?: throw Util.missingProperty("content", "Content", reader)
        )
      }

  override fun toJson(writer: JsonWriter,
      value: com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponseUserMessage?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Title")
    stringAdapter.toJson(writer, value.title)
    writer.name("Content")
    stringAdapter.toJson(writer, value.content)
    writer.endObject()
    }
  }
