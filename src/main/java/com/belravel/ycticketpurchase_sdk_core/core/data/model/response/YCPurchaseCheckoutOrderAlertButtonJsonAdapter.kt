/*
 * Moves YCPurchaseCheckoutOrderAlertButton to and from JSON through Moshi. fromJson reads each
 * name, maps it through the options table to one of three local slots, and builds the button once
 * the object ends. toJson writes title, type and url in that fixed order. One nullable string
 * adapter serves all three fields.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YCPurchaseCheckoutOrderAlertButtonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YCPurchaseCheckoutOrderAlertButton>() {
  /**
   * The order here fixes what selectName returns: title is 0, type is 1 and url is 2. If you
   * reorder this list, move the when branches below to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "type", "url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "buttonTitle")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("YCPurchaseCheckoutOrderAlertButton").append(')') }

  override fun fromJson(reader: JsonReader): YCPurchaseCheckoutOrderAlertButton {
    var buttonTitle: String? = null
    var buttonType: String? = null
    var buttonUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, a key named type returns 1 and fills buttonType. A key seen twice keeps its
      // last value, and an unknown key is skipped together with its whole value.
      when (reader.selectName(options)) {
        0 -> buttonTitle = nullableStringAdapter.fromJson(reader)
        1 -> buttonType = nullableStringAdapter.fromJson(reader)
        2 -> buttonUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return YCPurchaseCheckoutOrderAlertButton(
        buttonTitle = buttonTitle,
        buttonType = buttonType,
        buttonUrl = buttonUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: YCPurchaseCheckoutOrderAlertButton?) {
    // Writing a null button fails here. Callers that need null output must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.buttonTitle)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.buttonType)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.buttonUrl)
    writer.endObject()
  }
}
