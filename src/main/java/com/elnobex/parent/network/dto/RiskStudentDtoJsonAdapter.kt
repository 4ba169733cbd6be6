/*
 * Decodes and encodes RiskStudentDto, matching its thirteen JSON keys by index and reusing five
 * adapters obtained from Moshi. On read, studentId, name and riskScore are required, and each
 * optional key that appears clears a bit in a mask. When every optional key was seen, the primary
 * constructor is called. Otherwise a reflectively found defaults constructor receives the mask, so
 * absent properties take their declared defaults. Writing emits all thirteen keys in declaration
 * order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RiskStudentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RiskStudentDto>() {
    /**
     * The order of these names fixes the indexes that selectName returns and that fromJson's
     * branches test, so moving a key means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "studentId",
            "name",
            "className",
            "subject",
            "score1",
            "score2",
            "consultDaysElapsed",
            "absenceCount",
            "riskScore",
            "assigned",
            "scoreCount",
            "teacherId",
            "teacherName",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "studentId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "className")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "score1")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "riskScore")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "assigned")

    @Volatile
    private var constructorRef: Constructor<RiskStudentDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RiskStudentDto)"

    override fun fromJson(reader: JsonReader): RiskStudentDto {
        var studentId: String? = null
        var name: String? = null
        var className: String? = null
        var subject: String? = null
        var score1: Int? = null
        var score2: Int? = null
        var consultDaysElapsed: Int? = null
        var absenceCount: Int? = null
        var riskScore: Int? = null
        var assigned: Boolean? = null
        var scoreCount: Int? = null
        var teacherId: String? = null
        var teacherName: String? = null
        // Starts with all 32 bits set; bit n stands for constructor parameter n, and a set bit
        // tells the defaults constructor to use that parameter's default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> studentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studentId", "studentId", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // Optional properties own bits 2 to 7 and 9 to 12; any appearance of the key, even
                // with an explicit null, clears its bit, e.g. className clears bit 2 via
                // 0xfffffffb.
                2 -> { className = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffb.toInt() }
                3 -> { subject = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
                4 -> { score1 = nullableIntAdapter.fromJson(reader); mask = mask and 0xffffffef.toInt() }
                5 -> { score2 = nullableIntAdapter.fromJson(reader); mask = mask and 0xffffffdf.toInt() }
                6 -> { consultDaysElapsed = nullableIntAdapter.fromJson(reader); mask = mask and 0xffffffbf.toInt() }
                7 -> { absenceCount = nullableIntAdapter.fromJson(reader); mask = mask and 0xffffff7f.toInt() }
                // Required keys never touch the mask, so bits 0, 1 and 8 stay set; a null value
                // raises unexpectedNull immediately instead of reaching the missing-property
                // check.
                8 -> riskScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("riskScore", "riskScore", reader)
                9 -> { assigned = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xfffffdff.toInt() }
                10 -> { scoreCount = nullableIntAdapter.fromJson(reader); mask = mask and 0xfffffbff.toInt() }
                11 -> { teacherId = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffff7ff.toInt() }
                12 -> { teacherName = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffefff.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // 0xffffe103 keeps only bits 0, 1, 8 and 13 upward, so equality means every optional key
        // was present and no default is needed. For example, a body with all 13 keys takes this
        // direct call, while one omitting teacherName leaves bit 12 set and falls through.
        if (mask == 0xffffe103.toInt()) {
            return RiskStudentDto(
                studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                className = className,
                subject = subject,
                score1 = score1,
                score2 = score2,
                consultDaysElapsed = consultDaysElapsed,
                absenceCount = absenceCount,
                riskScore = riskScore ?: throw Util.missingProperty("riskScore", "riskScore", reader),
                assigned = assigned,
                scoreCount = scoreCount,
                teacherId = teacherId,
                teacherName = teacherName,
            )
        }

        // The signature is the thirteen property types, with riskScore as a primitive int, then a
        // primitive int for the mask and the marker type; together these match Kotlin's
        // constructor for parameters with defaults.
        @Suppress("UNCHECKED_CAST")
        val ctor = constructorRef ?: RiskStudentDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, Boolean::class.javaObjectType,
            Int::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The required values are checked again here, because reaching this path only means some
        // optional key was absent; the trailing null fills the marker parameter.
        return ctor.newInstance(
            studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            className, subject, score1, score2, consultDaysElapsed, absenceCount,
            riskScore ?: throw Util.missingProperty("riskScore", "riskScore", reader),
            assigned, scoreCount, teacherId, teacherName, mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: RiskStudentDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("studentId"); stringAdapter.toJson(writer, value.studentId)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        // Nullable properties pass a possible null to the writer, which may write it or drop the
        // key depending on its serializeNulls setting.
        writer.name("className"); nullableStringAdapter.toJson(writer, value.className)
        writer.name("subject"); nullableStringAdapter.toJson(writer, value.subject)
        writer.name("score1"); nullableIntAdapter.toJson(writer, value.score1)
        writer.name("score2"); nullableIntAdapter.toJson(writer, value.score2)
        writer.name("consultDaysElapsed"); nullableIntAdapter.toJson(writer, value.consultDaysElapsed)
        writer.name("absenceCount"); nullableIntAdapter.toJson(writer, value.absenceCount)
        writer.name("riskScore"); intAdapter.toJson(writer, value.riskScore)
        writer.name("assigned"); nullableBooleanAdapter.toJson(writer, value.assigned)
        writer.name("scoreCount"); nullableIntAdapter.toJson(writer, value.scoreCount)
        writer.name("teacherId"); nullableStringAdapter.toJson(writer, value.teacherId)
        writer.name("teacherName"); nullableStringAdapter.toJson(writer, value.teacherName)
        writer.endObject()
    }
}
