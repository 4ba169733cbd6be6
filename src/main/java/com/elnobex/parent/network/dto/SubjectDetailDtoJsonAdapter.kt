/*
 * Reads and writes SubjectDetailDto as a JSON object with Moshi, delegating each property to a
 * per-type adapter obtained from the Moshi instance at construction. fromJson walks the object
 * once and matches keys by their position in the options table. It holds values in locals and
 * tracks in a bit mask which optional keys were seen. When every optional key appeared it calls
 * the primary constructor directly; otherwise it looks up, caches and calls the Kotlin defaults
 * constructor so absent keys take their declared defaults. toJson writes all nine properties in
 * declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubjectDetailDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SubjectDetailDto>() {
    /**
     * Order matters: selectName returns the index of the matched name in this list, and the when
     * branches in fromJson rely on 0 to 8 following it exactly.
     */
    private val options = JsonReader.Options.of(
        "subject",
        "attendanceRate",
        "homeworkDone",
        "homeworkTotal",
        "lessons",
        "testScores",
        "nextPlan",
        "preview",
        "sampleCounts",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "subject")
    /**
     * One Int adapter serves all three required integer fields; the name argument only labels the
     * adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "attendanceRate")
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "lessons",
    )
    private val nullableListOfIntAdapter = moshi.adapter<List<Int>?>(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "testScores",
    )
    /**
     * Shared by both nextPlan and preview.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextPlan")
    private val nullableSampleCountsDtoAdapter: JsonAdapter<SampleCountsDto?> =
        moshi.adapter(SampleCountsDto::class.java, emptySet(), "sampleCounts")

    /**
     * Filled on first need; two threads racing on a first call may each repeat the reflective
     * lookup, and both store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SubjectDetailDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SubjectDetailDto)"

    override fun fromJson(reader: JsonReader): SubjectDetailDto {
        var subject: String? = null
        var attendanceRate: Int? = null
        var homeworkDone: Int? = null
        var homeworkTotal: Int? = null
        var lessons: List<String>? = null
        var testScores: List<Int>? = null
        var nextPlan: String? = null
        var preview: String? = null
        var sampleCounts: SampleCountsDto? = null
        // Starts with every bit set; bit n set means parameter n takes its default, and each
        // optional key seen clears its bit (lessons is parameter 4, so 0x10).
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    subject = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here, while an absent key
                    // only fails later with a missing-property error.
                    if (subject == null) {
                        throw Util.unexpectedNull("subject", "subject", reader)
                    }
                }
                1 -> {
                    attendanceRate = intAdapter.fromJson(reader)
                    if (attendanceRate == null) {
                        throw Util.unexpectedNull("attendanceRate", "attendanceRate", reader)
                    }
                }
                2 -> {
                    homeworkDone = intAdapter.fromJson(reader)
                    if (homeworkDone == null) {
                        throw Util.unexpectedNull("homeworkDone", "homeworkDone", reader)
                    }
                }
                3 -> {
                    homeworkTotal = intAdapter.fromJson(reader)
                    if (homeworkTotal == null) {
                        throw Util.unexpectedNull("homeworkTotal", "homeworkTotal", reader)
                    }
                }
                // The bit is cleared even when the value is JSON null, so an explicit null is
                // passed through rather than replaced by the default.
                4 -> {
                    lessons = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    testScores = nullableListOfIntAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    nextPlan = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    preview = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    sampleCounts = nullableSampleCountsDtoAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                -1 -> {
                    // Unknown keys are skipped, both name and value, so extra fields in the
                    // payload don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 모든 선택 필드가 JSON에 존재하면 기본값 생성자 없이 바로 생성
        if (mask == -497) {
            // -497 is -1 with 0x10+0x20+0x40+0x80+0x100 = 0x1F0 = 496 cleared, so this branch runs
            // only when all five optional keys were present; any missing one leaves its bit set
            // and falls through to the defaults constructor.
            return SubjectDetailDto(
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                attendanceRate = attendanceRate ?: throw Util.missingProperty("attendanceRate", "attendanceRate", reader),
                homeworkDone = homeworkDone ?: throw Util.missingProperty("homeworkDone", "homeworkDone", reader),
                homeworkTotal = homeworkTotal ?: throw Util.missingProperty("homeworkTotal", "homeworkTotal", reader),
                lessons = lessons,
                testScores = testScores,
                nextPlan = nextPlan,
                preview = preview,
                sampleCounts = sampleCounts,
            )
        }

        // Parameter types mirror the nine properties, followed by the int mask and the marker that
        // together identify Kotlin's synthetic defaults constructor.
        val ctor = constructorRef ?: SubjectDetailDto::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            List::class.java,
            List::class.java,
            String::class.java,
            String::class.java,
            SampleCountsDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Required fields are still checked for absence before the reflective call, which would
        // otherwise receive null for a primitive int parameter.
        return ctor.newInstance(
            subject ?: throw Util.missingProperty("subject", "subject", reader),
            attendanceRate ?: throw Util.missingProperty("attendanceRate", "attendanceRate", reader),
            homeworkDone ?: throw Util.missingProperty("homeworkDone", "homeworkDone", reader),
            homeworkTotal ?: throw Util.missingProperty("homeworkTotal", "homeworkTotal", reader),
            lessons,
            testScores,
            nextPlan,
            preview,
            sampleCounts,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: SubjectDetailDto?) {
        if (value == null) {
            // nullSafe 래퍼 없이 null을 밀어넣으면 의미 있는 예외.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null-valued optional keys reach the output depends on the writer's
        // serializeNulls setting, since the nullable adapters write a JSON null value for them.
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value.subject)
        writer.name("attendanceRate")
        intAdapter.toJson(writer, value.attendanceRate)
        writer.name("homeworkDone")
        intAdapter.toJson(writer, value.homeworkDone)
        writer.name("homeworkTotal")
        intAdapter.toJson(writer, value.homeworkTotal)
        writer.name("lessons")
        nullableListOfStringAdapter.toJson(writer, value.lessons)
        writer.name("testScores")
        nullableListOfIntAdapter.toJson(writer, value.testScores)
        writer.name("nextPlan")
        nullableStringAdapter.toJson(writer, value.nextPlan)
        writer.name("preview")
        nullableStringAdapter.toJson(writer, value.preview)
        writer.name("sampleCounts")
        nullableSampleCountsDtoAdapter.toJson(writer, value.sampleCounts)
        writer.endObject()
    }
}
