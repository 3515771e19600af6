/*
 * Serialises YCPurchaseAuthenticationParameters with Moshi and hands each nested value to an
 * adapter for its own type, taken from the Moshi instance at construction. Unlike the ticket and
 * user adapters, no field is required here: a missing or null key just leaves that property null.
 * For a non-null value, toJson writes both key names and passes a null property on to its nested
 * adapter.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YCPurchaseAuthenticationParametersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<YCPurchaseAuthenticationParameters>() {
  private val options: JsonReader.Options = JsonReader.Options.of("SYSTEM_AUTHENTICATION",
      "SSO_FEATURE_REQUIRED")

  /**
   * Only the declared type is fixed here; how a nested object is read depends on whatever adapter
   * Moshi supplies for YCPurchaseSystemAuthentication.
   */
  private val systemAuthenticationAdapter: JsonAdapter<YCPurchaseSystemAuthentication?> =
      moshi.adapter(YCPurchaseSystemAuthentication::class.java, emptySet(), "systemAuthentication")

  private val ssoFeatureRequiredAdapter: JsonAdapter<YCPurchaseAuthenticationSSOFeature?> =
      moshi.adapter(YCPurchaseAuthenticationSSOFeature::class.java, emptySet(),
      "ssoFeatureRequired")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("YCPurchaseAuthenticationParameters").append(')')
  }

  override fun fromJson(reader: JsonReader): YCPurchaseAuthenticationParameters {
    var systemAuthentication: YCPurchaseSystemAuthentication? = null
    var ssoFeatureRequired: YCPurchaseAuthenticationSSOFeature? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and no null check follows, so {} yields an
        // object with both properties null.
        0 -> systemAuthentication = systemAuthenticationAdapter.fromJson(reader)
        1 -> ssoFeatureRequired = ssoFeatureRequiredAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return YCPurchaseAuthenticationParameters(
        systemAuthentication = systemAuthentication,
        ssoFeatureRequired = ssoFeatureRequired
    )
  }

  override fun toJson(writer: JsonWriter, value: YCPurchaseAuthenticationParameters?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("SYSTEM_AUTHENTICATION")
    systemAuthenticationAdapter.toJson(writer, value.systemAuthentication)
    writer.name("SSO_FEATURE_REQUIRED")
    ssoFeatureRequiredAdapter.toJson(writer, value.ssoFeatureRequired)
    writer.endObject()
  }
}
