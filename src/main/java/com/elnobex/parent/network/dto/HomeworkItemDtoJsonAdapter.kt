/*
 * Reads and writes HomeworkItemDto as JSON, using one adapter for the three required strings and
 * another for the three nullable ones. fromJson gathers each recognised key into a local and
 * records in mask0 which optional keys appeared. It then builds the object through the plain
 * constructor, or through a reflected Kotlin default-argument constructor, looked up once and
 * cached in constructorRef, when some optional key was absent. toJson writes all six keys in a
 * fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeworkItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HomeworkItemDto>() {
    /**
     * The order of these names fixes the indexes that selectName returns in fromJson, so cases 0
     * to 5 below must keep matching it.
     */
    private val options = JsonReader.Options.of("id", "title", "status", "feedback", "recordedAt", "createdByName")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "feedback")

    /**
     * This is filled on first use. Two threads may both look the constructor up, but each stores
     * an equivalent reference, so the race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HomeworkItemDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HomeworkItemDto)"

    override fun fromJson(reader: JsonReader): HomeworkItemDto {
        var id: String? = null; var title: String? = null; var status: String? = null
        var feedback: String? = null; var recordedAt: String? = null; var createdByName: String? = null
        // Bits are cleared for each optional property present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key given as JSON null fails here via unexpectedNull. A required key
                // that never appears fails only later, via missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                3 -> { feedback = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 8.inv() }
                4 -> { recordedAt = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x10.inv() }
                5 -> { createdByName = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0x20.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The cleared bits 8, 0x10 and 0x20 sit at parameter positions 3 to 5, and clearing all
        // three from -1 gives -57. For example, with only feedback present mask0 is -9, so the
        // reflective path is taken.
        if (mask0 == -57) {
            // All optional properties were present.
            return HomeworkItemDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                feedback = feedback, recordedAt = recordedAt, createdByName = createdByName,
            )
        }
        // Otherwise use the synthetic constructor so missing properties take their defaults.
        val localConstructor: Constructor<HomeworkItemDto> = this.constructorRef
            ?: HomeworkItemDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Each bit still set in mask0 makes the default-argument constructor ignore the passed
        // null and use the declared default. The trailing null fills the DefaultConstructorMarker
        // slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            status ?: throw Util.missingProperty("status", "status", reader),
            feedback, recordedAt, createdByName, mask0, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: HomeworkItemDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("title"); stringAdapter.toJson(writer, value.title)
        writer.name("status"); stringAdapter.toJson(writer, value.status)
        writer.name("feedback"); nullableStringAdapter.toJson(writer, value.feedback)
        writer.name("recordedAt"); nullableStringAdapter.toJson(writer, value.recordedAt)
        writer.name("createdByName"); nullableStringAdapter.toJson(writer, value.createdByName)
        writer.endObject()
    }
}
