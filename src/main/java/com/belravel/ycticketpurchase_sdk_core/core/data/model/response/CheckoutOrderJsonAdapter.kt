/*
 * Converts a CheckoutOrder to and from a JSON object with two keys, handing each value to an
 * adapter taken from the Moshi instance at construction. fromJson holds each value in a nullable
 * local until the object closes, so the keys may come in any order. toJson always writes metaData
 * first and orderToken second.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutOrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckoutOrder>() {
  /**
   * selectName returns a position in this list, and the when branches 0 and 1 depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("metaData", "orderToken")

  private val checkoutOrderLineItemsAdapter: JsonAdapter<CheckoutOrderLineItems> =
      moshi.adapter(CheckoutOrderLineItems::class.java, emptySet(), "metaData")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderToken")

  /**
   * The capacity of 35 is the exact result length: a 21-character prefix, 13 characters of type
   * name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CheckoutOrder").append(')') }

  public override fun fromJson(reader: JsonReader): CheckoutOrder {
    var metaData: CheckoutOrderLineItems? = null
    var orderToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            metaData = checkoutOrderLineItemsAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("metaData", "metaData", reader)
        }
        1 -> {
            orderToken = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("orderToken", "orderToken", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and fails here, while a key given as JSON
    // null has already failed inside the loop.
    return CheckoutOrder(
        metaData = metaData ?: throw Util.missingProperty("metaData", "metaData", reader),
        orderToken = orderToken ?: throw Util.missingProperty("orderToken", "orderToken", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CheckoutOrder?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metaData")
    checkoutOrderLineItemsAdapter.toJson(writer, value_.metaData)
    writer.name("orderToken")
    stringAdapter.toJson(writer, value_.orderToken)
    writer.endObject()
  }
}
