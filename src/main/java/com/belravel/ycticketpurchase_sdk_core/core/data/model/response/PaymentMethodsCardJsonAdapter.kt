/*
 * Converts between PaymentMethodsCard and a JSON object with the keys cardToken, backendService
 * and metaData. Both string keys share one String adapter, and metaData goes to the
 * PaymentMethodsCardMetaData adapter. Both adapters are fetched from Moshi at construction.
 * fromJson accepts the keys in any order and collects them into nullable locals, then builds the
 * card and throws if any key was null or absent. toJson writes the three keys in a fixed order.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentMethodsCardJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethodsCard>() {
  /**
   * The indices 0, 1 and 2 match the branches of the when in fromJson, so a change to this order
   * must be made there too.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("cardToken", "backendService", "metaData")

  /**
   * This one instance serves both token and backendService.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "token")

  private val paymentMethodsCardMetaDataAdapter: JsonAdapter<PaymentMethodsCardMetaData> =
      moshi.adapter(PaymentMethodsCardMetaData::class.java, emptySet(), "metaData")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PaymentMethodsCard").append(')') }

  override fun fromJson(reader: JsonReader): PaymentMethodsCard {
    var token: String? = null
    var backendService: String? = null
    var metaData: PaymentMethodsCardMetaData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, and the error names both the Kotlin property and
        // the JSON key, for example token and cardToken.
        0 -> token = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("token", "cardToken", reader)
        1 -> backendService = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("backendService", "backendService", reader)
        2 -> metaData = paymentMethodsCardMetaDataAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("metaData", "metaData", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and missingProperty reports that case apart
    // from the explicit nulls rejected in the loop. For example, an object holding only cardToken
    // fails here on backendService.
    return PaymentMethodsCard(
        token = token ?: throw Util.missingProperty("token", "cardToken", reader),
        backendService = backendService ?: throw Util.missingProperty("backendService",
            "backendService", reader),
        metaData = metaData ?: throw Util.missingProperty("metaData", "metaData", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentMethodsCard?) {
    // A null card is rejected here, so callers who need to write null must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardToken")
    stringAdapter.toJson(writer, value.token)
    writer.name("backendService")
    stringAdapter.toJson(writer, value.backendService)
    writer.name("metaData")
    paymentMethodsCardMetaDataAdapter.toJson(writer, value.metaData)
    writer.endObject()
  }
}
