/*
 * Converts YCPurchaseAuthenticationSSOFeature to and from JSON with Moshi's streaming reader and
 * writer. Reading walks the object once, matches each name against a prebuilt options table and
 * hands the featureId value to a nullable string adapter. Writing emits the single featureId entry
 * through that same adapter.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YCPurchaseAuthenticationSSOFeatureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YCPurchaseAuthenticationSSOFeature>() {
  /**
   * selectName returns index 0 for featureId and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("featureId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "featureId")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("YCPurchaseAuthenticationSSOFeature").append(')') }

  override fun fromJson(reader: JsonReader): YCPurchaseAuthenticationSSOFeature {
    // If the featureId key is missing, this stays null and the model is still built.
    var featureId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> featureId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return YCPurchaseAuthenticationSSOFeature(
        featureId = featureId
    )
  }

  override fun toJson(writer: JsonWriter, value: YCPurchaseAuthenticationSSOFeature?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("featureId")
    nullableStringAdapter.toJson(writer, value.featureId)
    writer.endObject()
  }
}
