/*
 * Converts between PaymentMethodsCardMetaData and a flat JSON object with four string keys, all
 * handled by one String adapter fetched from Moshi. fromJson accepts the keys in any order and
 * stores them in nullable locals. It rejects an explicit null as soon as it reads one and skips
 * keys it does not recognise. After endObject it throws for the first key that never appeared.
 * toJson writes the four keys in declaration order and refuses a null value.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentMethodsCardMetaDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<PaymentMethodsCardMetaData>() {
  /**
   * The indices run from 0 for smallLogoUrl to 3 for creditCardSequenceNumber, and they must match
   * the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("smallLogoUrl",
      "creditCardType", "redactedCardNumber", "creditCardSequenceNumber")

  /**
   * This one instance reads and writes all four fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "smallLogoUrl")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PaymentMethodsCardMetaData").append(')') }

  override fun fromJson(reader: JsonReader): PaymentMethodsCardMetaData {
    var smallLogoUrl: String? = null
    var cardType: String? = null
    var redactedCardNumber: String? = null
    var creditCardSequenceNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one, and only a null value
        // raises an error.
        0 -> smallLogoUrl = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("smallLogoUrl", "smallLogoUrl", reader)
        // The error names both cardType and the JSON key creditCardType, because the two names
        // differ.
        1 -> cardType = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("cardType", "creditCardType", reader)
        2 -> redactedCardNumber = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("redactedCardNumber", "redactedCardNumber", reader)
        3 -> creditCardSequenceNumber = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("creditCardSequenceNumber", "creditCardSequenceNumber",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The named arguments are evaluated in order, so the first absent key decides the error. For
    // example, an object with only smallLogoUrl and creditCardType fails on redactedCardNumber.
    return PaymentMethodsCardMetaData(
        smallLogoUrl = smallLogoUrl ?: throw Util.missingProperty("smallLogoUrl", "smallLogoUrl",
            reader),
        cardType = cardType ?: throw Util.missingProperty("cardType", "creditCardType", reader),
        redactedCardNumber = redactedCardNumber ?: throw
        Util.missingProperty("redactedCardNumber", "redactedCardNumber", reader),
        creditCardSequenceNumber = creditCardSequenceNumber ?: throw
        Util.missingProperty("creditCardSequenceNumber", "creditCardSequenceNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentMethodsCardMetaData?) {
    // A null value is rejected here, so callers who need to write null must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("smallLogoUrl")
    stringAdapter.toJson(writer, value.smallLogoUrl)
    // cardType is written under creditCardType, the same key fromJson reads, so the output reads
    // back into an equal object.
    writer.name("creditCardType")
    stringAdapter.toJson(writer, value.cardType)
    writer.name("redactedCardNumber")
    stringAdapter.toJson(writer, value.redactedCardNumber)
    writer.name("creditCardSequenceNumber")
    stringAdapter.toJson(writer, value.creditCardSequenceNumber)
    writer.endObject()
  }
}
