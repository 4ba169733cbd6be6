/*
 * Converts SampleCountsDto to and from a JSON object with the keys scores, homework and
 * attendance, using one shared Int adapter for all three. While reading, a bit mask records which
 * keys appeared. When all three keys appeared, the primary constructor is called. Otherwise the
 * Kotlin default-arguments constructor is looked up by reflection once, cached, and given the mask
 * so that missing fields take their declared defaults. Writing always emits all three keys.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SampleCountsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SampleCountsDto>() {
    /**
     * The order of these names must match the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "scores",
            "homework",
            "attendance"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "scores")

    /**
     * Volatile so that a constructor cached by one thread is seen by other threads; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SampleCountsDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SampleCountsDto)"

    override fun fromJson(reader: JsonReader): SampleCountsDto {
        var scores: Int = 0
        var homework: Int = 0
        var attendance: Int = 0
        // All bits start set, and each key that is found clears its own bit: bit 0 is scores, bit
        // 1 is homework and bit 2 is attendance.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected, not replaced by the default.
                    scores = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("scores", "scores", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    homework = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("homework", "homework", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    attendance = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("attendance", "attendance", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three low bits are cleared only when every key was present. For example, if only
        // scores is given, mask0 stays 0xfffffffe, so the constructor path runs and homework and
        // attendance default to 0.
        if (mask0 == 0xfffffff8.toInt()) {
            return SampleCountsDto(
                scores = scores,
                homework = homework,
                attendance = attendance
            )
        }
        val localConstructor: Constructor<SampleCountsDto> = this.constructorRef ?:
                SampleCountsDto::class.java.getDeclaredConstructor(Int::class.java,
                Int::class.java, Int::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            scores,
            homework,
            attendance,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: SampleCountsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scores")
        intAdapter.toJson(writer, value_.scores)
        writer.name("homework")
        intAdapter.toJson(writer, value_.homework)
        writer.name("attendance")
        intAdapter.toJson(writer, value_.attendance)
        writer.endObject()
    }
}
