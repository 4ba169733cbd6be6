/*
 * Converts ImportResultDto to and from JSON objects with the keys addedCount,
 * skippedDuplicateCount and errorRows. fromJson reads the keys in any order and hands each value
 * to an Int or List adapter obtained from Moshi. It records each key it reads by clearing a bit in
 * a mask, and that mask decides between the plain constructor and Kotlin's synthetic defaults
 * constructor. toJson writes all three keys back in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImportResultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImportResultDto>() {
    /**
     * selectName returns a key's index in this list, so the when branches 0 to 2 depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("addedCount",
        "skippedDuplicateCount", "errorRows")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "addedCount")

    private val listOfImportErrorRowDtoAdapter:
            JsonAdapter<List<ImportErrorRowDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImportErrorRowDto::class.java),
        emptySet(), "errorRows")

    /**
     * Looked up on first reflective build and then reused; concurrent first calls may each look it
     * up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ImportResultDto>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ImportResultDto").append(')') }

    override fun fromJson(reader: JsonReader): ImportResultDto {
        var addedCount: Int? = 0
        var skippedDuplicateCount: Int? = 0
        var errorRows: List<ImportErrorRowDto>? = null
        // All bits start set; bits 0, 1 and 2 are cleared as addedCount, skippedDuplicateCount and
        // errorRows are read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    addedCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("addedCount", "addedCount", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    skippedDuplicateCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("skippedDuplicateCount",
                                "skippedDuplicateCount", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    errorRows = listOfImportErrorRowDtoAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("errorRows", "errorRows", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Only when all three keys were read are the low three bits cleared, giving 0xfffffff8.
        // Example: input with only addedCount leaves 0xfffffffe, so the reflective branch runs and
        // the last two parameters take their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ImportResultDto(
                addedCount!!,
                skippedDuplicateCount!!,
                errorRows!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    ImportResultDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask follows the three values and the trailing null fills the marker parameter.
            // Set bits select defaults, so the placeholder zeros or null passed for absent keys
            // are ignored.
            return localConstructor.newInstance(
                addedCount,
                skippedDuplicateCount,
                errorRows,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ImportResultDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addedCount")
        intAdapter.toJson(writer, value_.addedCount)
        writer.name("skippedDuplicateCount")
        intAdapter.toJson(writer, value_.skippedDuplicateCount)
        writer.name("errorRows")
        listOfImportErrorRowDtoAdapter.toJson(writer, value_.errorRows)
        writer.endObject()
    }
}
