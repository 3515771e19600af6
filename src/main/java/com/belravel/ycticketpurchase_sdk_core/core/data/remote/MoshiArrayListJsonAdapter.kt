/*
 * Decodes JSON arrays into ArrayList instances and encodes collections back to arrays, one element
 * at a time through an element adapter. The companion FACTORY answers Moshi lookups for
 * unannotated ArrayList types. It builds the element adapter from the requested type and wraps the
 * result in nullSafe, so a JSON null becomes null without reaching fromJson.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

abstract class MoshiArrayListJsonAdapter<C : MutableCollection<T?>?, T> private constructor(
    private val elementAdapter: JsonAdapter<T>
) : JsonAdapter<C>() {

    override fun fromJson(reader: JsonReader): C {
        val result = newCollection()
        reader.beginArray()
        while (reader.hasNext()) {
            // The !! makes a null array element throw instead of adding null.
            result?.add(elementAdapter.fromJson(reader)!!)
        }
        reader.endArray()
        return result
    }

    override fun toJson(writer: JsonWriter, value: C?) {
        writer.beginArray()
        // value!! relies on the nullSafe wrapper having already handled a null collection.
        for (element in value!!) {
            elementAdapter.toJson(writer, element)
        }
        writer.endArray()
    }

    override fun toString(): String = "$elementAdapter.collection()"

    /** Returns a new empty collection to hold the elements of a JSON array.  */
    abstract fun newCollection(): C

    companion object {
        val FACTORY = object : Factory {
            override fun create(
                type: Type,
                annotations: Set<Annotation>,
                moshi: Moshi
            ): JsonAdapter<out MutableCollection<Any?>>? {
                val rawType = Types.getRawType(type)
                // Annotated types are declined so Moshi keeps searching its other factories.
                if (annotations.isNotEmpty()) return null
                return if (rawType == ArrayList::class.java) {
                    newArrayListAdapter<Any?>(type, moshi).nullSafe()
                } else {
                    null
                }
            }
        }

        internal fun <T> newArrayListAdapter(
            type: Type, moshi: Moshi
        ): JsonAdapter<MutableCollection<T?>> {
            // For ArrayList<String>, collectionElementType yields String, and Moshi's String
            // adapter reads each element.
            val elementAdapter = moshi.adapter<T>(
                Types.collectionElementType(type, MutableCollection::class.java)
            )
            return object : MoshiArrayListJsonAdapter<MutableCollection<T?>, T>(elementAdapter) {
                public override fun newCollection(): MutableCollection<T?> {
                    return ArrayList<T?>()
                }
            }
        }
    }
}
