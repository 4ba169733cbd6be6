/*
 * Reads and writes StudentOverview JSON through Moshi. The constructor fetches one delegate
 * adapter per field type from the given Moshi. fromJson streams the object's members into locals
 * and records in a bit mask which defaulted fields appeared, and toJson writes all ten fields in
 * declaration order. After reading, the mask chooses between two calls: a direct constructor call
 * when every defaulted field was present, or a reflective call to the Kotlin defaults constructor,
 * which fills in the rest. That constructor is looked up once and kept in a volatile field that
 * later calls reuse.
 */
package com.elnobex.parent.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.elnobex.parent.network.dto.ConsultNoteDto
import com.elnobex.parent.network.dto.DashboardSummaryDto
import com.elnobex.parent.network.dto.PeriodReportDto
import com.elnobex.parent.network.dto.ScoreRecordDto
import com.elnobex.parent.network.dto.SubjectSummaryDto
import java.lang.reflect.Constructor

class StudentOverviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StudentOverview>() {
    /**
     * Each name's position here is the index that selectName returns in fromJson, so the when
     * branches depend on this order; a name not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("studentId", "dashboard", "subjects",
            "weekly", "monthly", "scores", "consult", "consultHistory", "bundles", "loadedAtEpochMs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "studentId")

    private val nullableDashboardSummaryDtoAdapter: JsonAdapter<DashboardSummaryDto?> =
            moshi.adapter(DashboardSummaryDto::class.java, emptySet(), "dashboard")

    private val listOfSubjectSummaryDtoAdapter: JsonAdapter<List<SubjectSummaryDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SubjectSummaryDto::class.java),
            emptySet(), "subjects")

    /**
     * This one instance serves both the weekly and the monthly field.
     */
    private val nullablePeriodReportDtoAdapter: JsonAdapter<PeriodReportDto?> =
            moshi.adapter(PeriodReportDto::class.java, emptySet(), "weekly")

    private val listOfScoreRecordDtoAdapter: JsonAdapter<List<ScoreRecordDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ScoreRecordDto::class.java),
            emptySet(), "scores")

    private val nullableConsultNoteDtoAdapter: JsonAdapter<ConsultNoteDto?> =
            moshi.adapter(ConsultNoteDto::class.java, emptySet(), "consult")

    private val listOfConsultNoteDtoAdapter: JsonAdapter<List<ConsultNoteDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ConsultNoteDto::class.java),
            emptySet(), "consultHistory")

    private val listOfSubjectBundleAdapter: JsonAdapter<List<SubjectBundle>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SubjectBundle::class.java),
            emptySet(), "bundles")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "loadedAtEpochMs")

    @Volatile
    private var constructorRef: Constructor<StudentOverview>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StudentOverview)"

    /**
     * A missing studentId throws missingProperty on both paths. An explicit JSON null for
     * studentId, any list or loadedAtEpochMs throws unexpectedNull, while the nullable DTO fields
     * accept null.
     */
    override fun fromJson(reader: JsonReader): StudentOverview {
        var studentId: String? = null
        var dashboard: DashboardSummaryDto? = null
        var subjects: List<SubjectSummaryDto>? = null
        var weekly: PeriodReportDto? = null
        var monthly: PeriodReportDto? = null
        var scores: List<ScoreRecordDto>? = null
        var consult: ConsultNoteDto? = null
        var consultHistory: List<ConsultNoteDto>? = null
        var bundles: List<SubjectBundle>? = null
        var loadedAtEpochMs: Long? = 0L
        // Starts with all 32 bits set. Reading the field at constructor position n clears bit n,
        // with dashboard at 1 and loadedAtEpochMs at 9, so a bit still set means that parameter
        // takes its default; bit 0, studentId, has no default and is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> studentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studentId",
                        "studentId", reader)
                1 -> {
                    dashboard = nullableDashboardSummaryDtoAdapter.fromJson(reader)
                    // 0xFFFFFFFD has only bit 1 clear, so dashboard counts as supplied even when
                    // its JSON value is null.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    subjects = listOfSubjectSummaryDtoAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("subjects", "subjects", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    weekly = nullablePeriodReportDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    monthly = nullablePeriodReportDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    scores = listOfScoreRecordDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scores",
                            "scores", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    consult = nullableConsultNoteDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    consultHistory = listOfConsultNoteDtoAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("consultHistory", "consultHistory", reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    bundles = listOfSubjectBundleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundles",
                            "bundles", reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    loadedAtEpochMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadedAtEpochMs",
                            "loadedAtEpochMs", reader)
                    // Clears bit 9, the last defaulted parameter; once all nine defaulted fields
                    // are read, the mask equals 0xFFFFFC01, the value checked after endObject.
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested objects and arrays,
                    // so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only studentId and scores clears just bit 5, leaving 0xFFFFFFDF; that
        // is not 0xFFFFFC01, so the reflective branch runs and the defaults constructor supplies
        // the other eight values. Equality here means every list local was assigned a non-null
        // value, which is what the !! operators below rely on.
        if (mask0 == 0xFFFFFC01.toInt()) {
            // All parameters with defaults are assigned, invoke the constructor directly
            return StudentOverview(
                studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
                dashboard = dashboard,
                subjects = subjects!!,
                weekly = weekly,
                monthly = monthly,
                scores = scores!!,
                consult = consult,
                consultHistory = consultHistory!!,
                bundles = bundles!!,
                loadedAtEpochMs = loadedAtEpochMs!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<StudentOverview> = this.constructorRef ?:
                    StudentOverview::class.java.getDeclaredConstructor(String::class.java,
                    DashboardSummaryDto::class.java, List::class.java, PeriodReportDto::class.java,
                    PeriodReportDto::class.java, List::class.java, ConsultNoteDto::class.java,
                    List::class.java, List::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow declaration order, then mask0, whose set bits select defaults, then
            // null for the marker parameter; unread fields pass null or 0L, and the constructor
            // ignores those for set bits.
            return localConstructor.newInstance(
                studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
                dashboard,
                subjects,
                weekly,
                monthly,
                scores,
                consult,
                consultHistory,
                bundles,
                loadedAtEpochMs,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes every property, nullable ones included, under the same names and in the same order as
     * the options list.
     */
    override fun toJson(writer: JsonWriter, value_: StudentOverview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("studentId")
        stringAdapter.toJson(writer, value_.studentId)
        writer.name("dashboard")
        nullableDashboardSummaryDtoAdapter.toJson(writer, value_.dashboard)
        writer.name("subjects")
        listOfSubjectSummaryDtoAdapter.toJson(writer, value_.subjects)
        writer.name("weekly")
        nullablePeriodReportDtoAdapter.toJson(writer, value_.weekly)
        writer.name("monthly")
        nullablePeriodReportDtoAdapter.toJson(writer, value_.monthly)
        writer.name("scores")
        listOfScoreRecordDtoAdapter.toJson(writer, value_.scores)
        writer.name("consult")
        nullableConsultNoteDtoAdapter.toJson(writer, value_.consult)
        writer.name("consultHistory")
        listOfConsultNoteDtoAdapter.toJson(writer, value_.consultHistory)
        writer.name("bundles")
        listOfSubjectBundleAdapter.toJson(writer, value_.bundles)
        writer.name("loadedAtEpochMs")
        longAdapter.toJson(writer, value_.loadedAtEpochMs)
        writer.endObject()
    }
}
