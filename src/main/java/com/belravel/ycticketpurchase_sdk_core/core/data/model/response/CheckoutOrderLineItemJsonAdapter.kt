/*
 * Reads and writes a CheckoutOrderLineItem as a JSON object with five keys, using a Moshi adapter
 * for each value type. fromJson puts each recognised key into a nullable local as it appears and
 * skips every other key. It builds the item only after the object closes, so all five keys are
 * required and their order does not matter. toJson always writes all five keys in declaration
 * order.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutOrderLineItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckoutOrderLineItem>() {
  /**
   * selectName returns a position in this list, and the when branches 0 to 4 rely on it. Adding a
   * key means adding it here and adding a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("product", "quantity", "priceEach",
      "total", "currencyCode")

  private val checkoutProductAdapter: JsonAdapter<CheckoutProduct> =
      moshi.adapter(CheckoutProduct::class.java, emptySet(), "product")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "quantity")

  /**
   * One adapter serves both Double fields, priceEach and total.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "priceEach")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currencyCode")

  /**
   * The capacity of 43 matches the result: a 21-character prefix, the 21-character type name and
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CheckoutOrderLineItem").append(')') }

  public override fun fromJson(reader: JsonReader): CheckoutOrderLineItem {
    var product: CheckoutProduct? = null
    var quantity: Int? = null
    var priceEach: Double? = null
    var total: Double? = null
    var currencyCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null under any known key throws at once instead of leaving the local null.
            product = checkoutProductAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("product", "product", reader)
        }
        1 -> {
            quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
                "quantity", reader)
        }
        2 -> {
            priceEach = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceEach",
                "priceEach", reader)
        }
        3 -> {
            total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
                reader)
        }
        4 -> {
            currencyCode = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key was absent. The arguments are checked in
    // written order, so if product and total are both missing, the error names product.
    return CheckoutOrderLineItem(
        product = product ?: throw Util.missingProperty("product", "product", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
        priceEach = priceEach ?: throw Util.missingProperty("priceEach", "priceEach", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CheckoutOrderLineItem?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product")
    checkoutProductAdapter.toJson(writer, value_.product)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("priceEach")
    doubleAdapter.toJson(writer, value_.priceEach)
    writer.name("total")
    doubleAdapter.toJson(writer, value_.total)
    writer.name("currencyCode")
    stringAdapter.toJson(writer, value_.currencyCode)
    writer.endObject()
  }
}
