/*
 * Converts between OneClickOfferResponse and a JSON object whose only recognised key is offers,
 * passing the list to an ArrayList-of-OneClickOffer adapter taken from Moshi at construction.
 * Reading leaves offers null when the key is absent or null, and skips every other key.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OneClickOfferResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OneClickOfferResponse>() {
  /**
   * Index 0 here selects the offers branch in fromJson, and selectName returns -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offers")

  private val offersAdapter: JsonAdapter<ArrayList<OneClickOffer>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::
          class.java, OneClickOffer::class.java), emptySet(), "offers")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("OneClickOfferResponse").append(')') }

  override fun fromJson(reader: JsonReader): OneClickOfferResponse {
    var offers: ArrayList<OneClickOffer>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null offers value is accepted without error, and if the key repeats, the later value
        // replaces the earlier one.
        0 -> offers = offersAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OneClickOfferResponse(
        offers = offers
    )
  }

  override fun toJson(writer: JsonWriter, value: OneClickOfferResponse?) {
    if (value == null) {
      // A null response is rejected here, so callers who need to write null must wrap this adapter
      // with nullSafe.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offers")
    // The offers key is written on every call, and its value is whatever offersAdapter writes for
    // the list or for null.
    offersAdapter.toJson(writer, value.offers)
    writer.endObject()
  }
}
