/*
 * Converts LessonDeliveryDto to and from JSON with the keys status, recordId, parentCount and
 * message. fromJson requires status and tracks which optional keys were present in a bit mask. It
 * then builds the object either through the plain constructor or through Kotlin's synthetic
 * defaults constructor, which is looked up by reflection and cached. toJson writes all four keys
 * in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LessonDeliveryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LessonDeliveryDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "recordId",
        "parentCount", "message")

    /**
     * status uses this non-null adapter, so a JSON null there throws; recordId and message share
     * the nullable adapter below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "recordId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "parentCount")

    /**
     * Cached on first reflective build; the field is volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LessonDeliveryDto>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LessonDeliveryDto").append(')') }

    override fun fromJson(reader: JsonReader): LessonDeliveryDto {
        var status: String? = null
        var recordId: String? = null
        var parentCount: Int? = 0
        var message: String? = null
        // Bits 1, 2 and 3 are cleared as recordId, parentCount and message are read; no bit is
        // cleared for status because it has no default.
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
                    status = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)
                }
                1 -> {
                    // An explicit null is accepted and still clears the bit, so null is passed
                    // rather than the default.
                    recordId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    parentCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("parentCount", "parentCount", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The expected value keeps only bit 0, the status bit, set. Example: an object with only
        // status and parentCount leaves 0xfffffffb, so the reflective branch runs with recordId
        // and message defaulted.
        if (mask0 == 0xfffffff1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LessonDeliveryDto(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                recordId = recordId,
                parentCount = parentCount!!,
                message = message
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    LessonDeliveryDto::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // A missing status throws in both branches, reporting the reader's path; the trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                recordId,
                parentCount,
                message,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LessonDeliveryDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("recordId")
        // Whether a null recordId or message appears in the output depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.recordId)
        writer.name("parentCount")
        intAdapter.toJson(writer, value_.parentCount)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
