/*
 * Converts SubjectSummaryDto to and from a JSON object using Moshi's streaming reader and writer.
 * The delegate adapters for String, Int, nullable String and nullable SampleCountsDto are fetched
 * once from the Moshi instance at construction and reused on every call. fromJson reads each known
 * field into a local and records in a bitmask whether "note" and "sampleCounts" appeared. It then
 * builds the object either through the plain constructor or through a cached reflective
 * constructor that fills in default arguments. toJson writes all eight fields in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubjectSummaryDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubjectSummaryDto>() {
    /**
     * selectName returns an index into this list, so the order here must match the branch numbers
     * 0 to 7 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "score1", "score2",
        "homeworkRate", "attendanceRate", "teacher", "note", "sampleCounts")

    /**
     * The same String adapter serves both "subject" and "teacher"; null checks are done by
     * fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "subject")

    /**
     * Shared by score1, score2, homeworkRate and attendanceRate.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "score1")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "note")

    /**
     * A null value for "sampleCounts" in the JSON yields null here rather than an error.
     */
    private val nullableSampleCountsDtoAdapter: JsonAdapter<SampleCountsDto?> =
        moshi.adapter(SampleCountsDto::class.java, emptySet(), "sampleCounts")

    /**
     * Cached on first use of the default-argument path. Two threads calling at once may both do
     * the lookup, but either result is an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SubjectSummaryDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SubjectSummaryDto)"

    override fun fromJson(reader: JsonReader): SubjectSummaryDto {
        var subject: String? = null
        var score1: Int? = null
        var score2: Int? = null
        var homeworkRate: Int? = null
        var attendanceRate: Int? = null
        var teacher: String? = null
        var note: String? = null
        var sampleCounts: SampleCountsDto? = null
        // Starts with all bits set. Bit 6 (0x40) is cleared once "note" is read and bit 7 (0x80)
        // once "sampleCounts" is read. Any bit still set later marks a parameter that should take
        // its declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are skipped with their values, so extra JSON
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    subject = stringAdapter.fromJson(reader)
                    if (subject == null) {
                        // An explicit JSON null for a required field fails here as unexpectedNull.
                        // A field that is absent fails later as missingProperty.
                        throw Util.unexpectedNull("subject", "subject", reader)
                    }
                }
                1 -> {
                    score1 = intAdapter.fromJson(reader)
                    if (score1 == null) {
                        throw Util.unexpectedNull("score1", "score1", reader)
                    }
                }
                2 -> {
                    score2 = intAdapter.fromJson(reader)
                    if (score2 == null) {
                        throw Util.unexpectedNull("score2", "score2", reader)
                    }
                }
                3 -> {
                    homeworkRate = intAdapter.fromJson(reader)
                    if (homeworkRate == null) {
                        throw Util.unexpectedNull("homeworkRate", "homeworkRate", reader)
                    }
                }
                4 -> {
                    attendanceRate = intAdapter.fromJson(reader)
                    if (attendanceRate == null) {
                        throw Util.unexpectedNull("attendanceRate", "attendanceRate", reader)
                    }
                }
                5 -> {
                    teacher = stringAdapter.fromJson(reader)
                    if (teacher == null) {
                        throw Util.unexpectedNull("teacher", "teacher", reader)
                    }
                }
                6 -> {
                    note = nullableStringAdapter.fromJson(reader)
                    // A present but null "note" still clears the bit, so null is kept rather than
                    // replaced by the default.
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    sampleCounts = nullableSampleCountsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()

        // 0xffffff3f is -1 with bits 6 and 7 cleared, so this branch runs only when both optional
        // fields appeared. For example, JSON with "note" but no "sampleCounts" leaves mask0 at
        // 0xffffffbf and goes to the reflective path.
        return if (mask0 == 0xffffff3f.toInt()) {
            if (subject == null) {
                throw Util.missingProperty("subject", "subject", reader)
            } else {
                @Suppress("UNCHECKED_CAST")
                SubjectSummaryDto(subject, score1 ?: throw Util.missingProperty("score1", "score1", reader),
                    score2 ?: throw Util.missingProperty("score2", "score2", reader),
                    homeworkRate ?: throw Util.missingProperty("homeworkRate", "homeworkRate", reader),
                    attendanceRate ?: throw Util.missingProperty("attendanceRate", "attendanceRate", reader),
                    teacher ?: throw Util.missingProperty("teacher", "teacher", reader),
                    note, sampleCounts)
            }
        } else {
            // The signature is the eight properties plus the int mask and the marker type, which
            // is the synthetic constructor Kotlin emits for default arguments.
            val localConstructor: Constructor<SubjectSummaryDto> =
                this.constructorRef ?:
                SubjectSummaryDto::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, SampleCountsDto::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in mask0 make the constructor use a parameter's default instead of the
            // value passed. So an absent sampleCounts gets its declared default, not the null
            // given here. The trailing null fills the marker slot.
            localConstructor.newInstance(
                subject ?: throw Util.missingProperty("subject", "subject", reader),
                score1 ?: throw Util.missingProperty("score1", "score1", reader),
                score2 ?: throw Util.missingProperty("score2", "score2", reader),
                homeworkRate ?: throw Util.missingProperty("homeworkRate", "homeworkRate", reader),
                attendanceRate ?: throw Util.missingProperty("attendanceRate", "attendanceRate",
                        reader),
                teacher ?: throw Util.missingProperty("teacher", "teacher", reader),
                note,
                sampleCounts,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubjectSummaryDto?) {
        // Only non-null values are accepted. Callers that need null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("score1")
        intAdapter.toJson(writer, value_.score1)
        writer.name("score2")
        intAdapter.toJson(writer, value_.score2)
        writer.name("homeworkRate")
        intAdapter.toJson(writer, value_.homeworkRate)
        writer.name("attendanceRate")
        intAdapter.toJson(writer, value_.attendanceRate)
        writer.name("teacher")
        stringAdapter.toJson(writer, value_.teacher)
        writer.name("note")
        // Nullable fields are always named; whether a null value is actually emitted depends on
        // the writer's null-serialization setting.
        nullableStringAdapter.toJson(writer, value_.note)
        writer.name("sampleCounts")
        nullableSampleCountsDtoAdapter.toJson(writer, value_.sampleCounts)
        writer.endObject()
    }
}
