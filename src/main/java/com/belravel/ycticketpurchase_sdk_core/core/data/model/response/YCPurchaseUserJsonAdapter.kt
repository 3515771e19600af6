/*
 * Reads and writes YCPurchaseUser as a JSON object with the keys transport and completedButtons,
 * handing each value to an adapter fetched from Moshi at construction. fromJson walks the object's
 * keys, stores each match in a local by its options index and builds the model only after
 * endObject. An absent key therefore leaves its field null, and a repeated key keeps its last
 * value. toJson writes both names in a fixed order.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class YCPurchaseUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<YCPurchaseUser>() {
    /**
     * The order sets the indexes: selectName returns 0 for transport and 1 for completedButtons,
     * matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transport", "completedButtons")

    private val nullableYCPurchaseCompleteButtonAdapter: JsonAdapter<YCPurchaseCompleteButton?> =
        moshi.adapter(YCPurchaseCompleteButton::class.java, emptySet(), "transport")

    /**
     * The parameterized ArrayList type lets Moshi pick an adapter that knows the element type, not
     * just the raw list class.
     */
    private val nullableArrayListOfYCPurchaseCompleteButtonAdapter:
            JsonAdapter<ArrayList<YCPurchaseCompleteButton>?> =
        moshi.adapter(
            Types.newParameterizedType(
                ArrayList::class.java,
                YCPurchaseCompleteButton::class.java
            ), emptySet(), "completedButtons"
        )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("YCPurchaseUser").append(')')
    }

    override fun fromJson(reader: JsonReader): YCPurchaseUser {
        var transport: YCPurchaseCompleteButton? = null
        var completedButtons: ArrayList<YCPurchaseCompleteButton>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> transport = nullableYCPurchaseCompleteButtonAdapter.fromJson(reader)
                1 -> completedButtons =
                    nullableArrayListOfYCPurchaseCompleteButtonAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed name and value alike so the loop resumes at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return YCPurchaseUser(
            transport = transport,
            completedButtons = completedButtons
        )
    }

    override fun toJson(writer: JsonWriter, value: YCPurchaseUser?) {
        // A null model fails here; nullable output needs the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transport")
        nullableYCPurchaseCompleteButtonAdapter.toJson(writer, value.transport)
        writer.name("completedButtons")
        nullableArrayListOfYCPurchaseCompleteButtonAdapter.toJson(writer, value.completedButtons)
        writer.endObject()
    }
}
