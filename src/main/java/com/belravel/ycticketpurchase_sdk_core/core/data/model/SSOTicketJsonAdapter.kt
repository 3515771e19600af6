/*
 * Converts SSOTicket to and from a JSON object with one "Ticket" key. fromJson matches keys
 * against a prebuilt name table, records in a bitmask whether Ticket was seen, then builds the
 * object through the default-arguments constructor, which it looks up once by reflection and
 * caches. toJson writes the single field back.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter that reads and writes SSOTicket as JSON.
 */
internal class SSOTicketJsonAdapter(moshi: Moshi) : JsonAdapter<SSOTicket>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Ticket")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),"ssoTicket")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; if two threads race,
     * both just repeat the lookup and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SSOTicket>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SSOTicket").append(')')
    }

    override fun fromJson(reader: JsonReader): SSOTicket {
        var ssoTicket: String? = null
        // Starts with every bit set, as -1; only bit 0 is used, and it stands for ssoTicket.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    ssoTicket = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, so -1 becomes -2 and the constructor keeps the parsed value
                    // even when it is JSON null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic default-args constructor applies defaults for fields whose mask bit is still set
        val localConstructorRef = constructorRef
        val constructor:Constructor<SSOTicket> = if (localConstructorRef == null) {
            SSOTicket::class.java.getDeclaredConstructor(String::class.java,Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER)
                .apply {
                    constructorRef = this
                }
        } else {
            localConstructorRef
        }
        return constructor.newInstance(ssoTicket, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SSOTicket?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Ticket")
        nullableStringAdapter.toJson(writer, value.ssoTicket)
        writer.endObject()
    }
}
