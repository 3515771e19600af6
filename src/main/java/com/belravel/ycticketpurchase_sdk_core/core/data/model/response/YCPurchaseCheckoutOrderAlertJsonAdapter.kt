/*
 * Moves YCPurchaseCheckoutOrderAlert to and from JSON through Moshi. Title and message are read as
 * nullable strings, and buttons as a list of YCPurchaseCheckoutOrderAlertButton. The list adapter
 * is requested from the shared Moshi instance for the parameterized ArrayList type, so each
 * element goes to whatever adapter Moshi holds for the button class. Fields missing from the input
 * stay null in the built alert.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class YCPurchaseCheckoutOrderAlertJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YCPurchaseCheckoutOrderAlert>() {
  /**
   * Indexes 0, 1 and 2 match the when branches below. A name outside this table returns -1 and is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "message", "buttons")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "alertTitle")

  /**
   * The element type is spelled out through Types because a raw ArrayList class would lose the
   * button element type that Moshi needs to pick the element adapter.
   */
  private val nullableArrayListOfYCPurchaseCheckoutOrderAlertButtonAdapter: JsonAdapter<ArrayList<YCPurchaseCheckoutOrderAlertButton>?>
      = moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      YCPurchaseCheckoutOrderAlertButton::class.java), emptySet(), "alertButtons")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("YCPurchaseCheckoutOrderAlert").append(')') }

  override fun fromJson(reader: JsonReader): YCPurchaseCheckoutOrderAlert {
    var alertTitle: String? = null
    var alertMessage: String? = null
    var alertButtons: ArrayList<YCPurchaseCheckoutOrderAlertButton>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> alertTitle = nullableStringAdapter.fromJson(reader)
        1 -> alertMessage = nullableStringAdapter.fromJson(reader)
        // A buttons value of JSON null leaves alertButtons null rather than an empty list.
        2 -> alertButtons = nullableArrayListOfYCPurchaseCheckoutOrderAlertButtonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return YCPurchaseCheckoutOrderAlert(
        alertTitle = alertTitle,
        alertMessage = alertMessage,
        alertButtons = alertButtons
    )
  }

  override fun toJson(writer: JsonWriter, value: YCPurchaseCheckoutOrderAlert?) {
    // A null alert throws here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.alertTitle)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.alertMessage)
    writer.name("buttons")
    nullableArrayListOfYCPurchaseCheckoutOrderAlertButtonAdapter.toJson(writer, value.alertButtons)
    writer.endObject()
  }
}
