/*
 * Reads and writes AttachmentDto as JSON through Moshi. fromJson matches names against options,
 * parses each value with the adapter for its type, and tracks in mask0 which defaulted members
 * were seen. If size or contentType is absent, it builds the object through the cached Kotlin
 * defaults constructor; otherwise it calls the constructor directly. id and name are required, and
 * the parse fails if either is missing or null.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttachmentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AttachmentDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "size",
        "contentType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Because this is the primitive long adapter, a JSON null for size is rejected rather than
     * read as 0.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "size")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "contentType")

    /**
     * Filled by the first parse that lacks size or contentType, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<AttachmentDto>? = null

    /**
     * 35 is the exact length of the built text: 21 for the prefix, 13 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("AttachmentDto").append(')') }

    override fun fromJson(reader: JsonReader): AttachmentDto {
        var id: String? = null
        var name: String? = null
        var size: Long = 0L
        var contentType: String? = null
        // Bits 0 to 3 stand for id, name, size and contentType. Only bits 2 and 3 are ever
        // cleared, because id and name have no defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }
                2 -> {
                    size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                        reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    contentType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 means both size and contentType were read. Example: a body with id, name and
        // contentType only leaves mask0 at 0xfffffff7, so bit 2 stays set and the defaults
        // constructor gives size 0L.
        if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults are provided, evaluate the constructor directly.
            return AttachmentDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                size = size,
                contentType = contentType,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AttachmentDto> = this.constructorRef ?:
                AttachmentDto::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Long::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // id and name are checked in both branches, so an object lacking either fails before
            // any instance is created.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                size,
                contentType,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AttachmentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written, including contentType when it is null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value_.contentType)
        writer.endObject()
    }
}
