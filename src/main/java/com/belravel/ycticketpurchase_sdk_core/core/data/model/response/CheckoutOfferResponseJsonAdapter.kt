/*
 * Reads and writes CheckoutOfferResponse as a JSON object keyed "orderNum", "item", "order",
 * "event", "user" and "alert". Each nested value goes to an adapter for its type, fetched from
 * Moshi once at construction. fromJson stores each recognized value in a local by its options
 * index, skips unknown keys, and builds the response after endObject. item, order, event and user
 * must be present and non-null, while orderNum and alert accept null or absence. toJson writes all
 * six keys in the same order and passes optional nulls to their adapters.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutOfferResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOfferResponse>()
    {
  /**
   * The order of this list fixes the indices 0 to 5 that the when in fromJson handles.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orderNum", "item", "order", "event", "user",
      "alert")

  /**
   * The name arguments passed to moshi.adapter are the Kotlin property names, not the JSON keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "orderNumber")

  private val offerAdapter: JsonAdapter<Offer> = moshi.adapter(Offer::class.java, emptySet(),
      "item")

  private val checkoutOrderAdapter: JsonAdapter<CheckoutOrder> =
      moshi.adapter(CheckoutOrder::class.java, emptySet(), "order")

  private val eventInfoAdapter: JsonAdapter<EventInfo> = moshi.adapter(EventInfo::class.java,
      emptySet(), "event")

  private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

  private val nullableYCPurchaseCheckoutOrderAlertAdapter:
      JsonAdapter<YCPurchaseCheckoutOrderAlert?> = moshi.adapter(YCPurchaseCheckoutOrderAlert::class.java,
      emptySet(), "alert")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CheckoutOfferResponse").append(')')
      }

  override fun fromJson(reader: JsonReader):
      com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOfferResponse {
      var orderNumber: String? = null
    var item: Offer? = null
    var order: CheckoutOrder? = null
    var event: EventInfo? = null
    var user: User? = null
    var alert: YCPurchaseCheckoutOrderAlert? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here, so "orderNum": null and a missing key both leave
          // orderNumber null.
          orderNumber = nullableStringAdapter.fromJson(reader)
         }
        1 -> {
          // The adapters from Moshi return null for a JSON null, so each required field checks the
          // result explicitly.
          item = offerAdapter.fromJson(reader)
          if (item == null) {
            throw Util.unexpectedNull("item", "item", reader)
            }
         }
        2 -> {
          order = checkoutOrderAdapter.fromJson(reader)
          if (order == null) {
            throw Util.unexpectedNull("order", "order", reader)
            }
         }
        3 -> {
          event = eventInfoAdapter.fromJson(reader)
          if (event == null) {
            throw Util.unexpectedNull("event", "event", reader)
            }
         }
        4 -> {
          user = userAdapter.fromJson(reader)
          if (user == null) {
            throw Util.unexpectedNull("user", "user", reader)
            }
         }
        5 -> {
          // A null or missing "alert" leaves alert null without an error.
          alert = nullableYCPurchaseCheckoutOrderAlertAdapter.fromJson(reader)
         }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
         }
       }
     }
    reader.endObject()
    // A required local that is still null here was never seen in the object. The arguments are
    // checked top to bottom, so a body with only "orderNum" and "item" fails on "order".
    return com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOfferResponse(
        orderNumber = orderNumber,
        item = item ?: throw Util.missingProperty("item", "item", reader),
        order = order ?: throw Util.missingProperty("order", "order", reader),
        event = event ?: throw Util.missingProperty("event", "event", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader),
        alert = alert
        )
      }

  override fun toJson(writer: JsonWriter,
      value: com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOfferResponse?) {
    // This adapter rejects a null value itself, so writing a nullable response needs a nullSafe
    // wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderNum")
    nullableStringAdapter.toJson(writer, value.orderNumber)
    writer.name("item")
    offerAdapter.toJson(writer, value.item)
    writer.name("order")
    checkoutOrderAdapter.toJson(writer, value.order)
    writer.name("event")
    eventInfoAdapter.toJson(writer, value.event)
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.name("alert")
    nullableYCPurchaseCheckoutOrderAlertAdapter.toJson(writer, value.alert)
    writer.endObject()
    }
  }
