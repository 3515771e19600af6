/*
 * Maps ReleaseHeldOfferRequest to and from a JSON object holding a single required offerToken
 * string. fromJson skips any other key and rejects an explicit null on the spot with
 * unexpectedNull. Once the object closes, it rejects a missing token with missingProperty. toJson
 * writes just that one key.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ReleaseHeldOfferRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReleaseHeldOfferRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("offerToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "offerToken")

  /**
   * 45 equals the output length: 21 prefix characters, 23 for the class name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ReleaseHeldOfferRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ReleaseHeldOfferRequest {
    var offerToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> offerToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerToken",
            "offerToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned on the next key, whether the
          // unknown value is a scalar, an object or an array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReleaseHeldOfferRequest(
        offerToken = offerToken ?: throw Util.missingProperty("offerToken", "offerToken", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value: ReleaseHeldOfferRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offerToken")
    stringAdapter.toJson(writer, value.offerToken)
    writer.endObject()
  }
}
