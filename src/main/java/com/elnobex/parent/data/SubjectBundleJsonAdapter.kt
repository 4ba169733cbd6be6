/*
 * Converts a SubjectBundle to and from a JSON object with the keys subject, detail, homework,
 * tests, wrongAnswers, attendance, lessonPosts and comments. fromJson matches each key against a
 * fixed options table and hands its value to the Moshi adapter for that field's type. It records
 * in a bitmask which of the last seven fields were present. If all seven were present, it calls
 * the constructor directly. Otherwise it calls the cached defaults constructor so that absent
 * fields keep their declared defaults. toJson writes all eight keys back in the same fixed order.
 */
package com.elnobex.parent.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.elnobex.parent.network.dto.AttendanceRecordDto
import com.elnobex.parent.network.dto.CommentItemDto
import com.elnobex.parent.network.dto.HomeworkItemDto
import com.elnobex.parent.network.dto.StudentLessonPostDto
import com.elnobex.parent.network.dto.SubjectDetailDto
import com.elnobex.parent.network.dto.TestScoreItemDto
import com.elnobex.parent.network.dto.WrongAnswerItemDto
import java.lang.reflect.Constructor

public class SubjectBundleJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubjectBundle>() {
    /**
     * Indices 0 to 7 of this table are the branch numbers in fromJson, so adding or reordering a
     * name means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "detail",
            "homework", "tests", "wrongAnswers", "attendance", "lessonPosts", "comments")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "subject")

    /**
     * Only detail uses a nullable adapter; the list adapters and the subject adapter are used with
     * null checks that throw on an explicit JSON null.
     */
    private val nullableSubjectDetailDtoAdapter: JsonAdapter<SubjectDetailDto?> =
            moshi.adapter(SubjectDetailDto::class.java, emptySet(), "detail")

    private val listOfHomeworkItemDtoAdapter: JsonAdapter<List<HomeworkItemDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HomeworkItemDto::class.java),
            emptySet(), "homework")

    private val listOfTestScoreItemDtoAdapter: JsonAdapter<List<TestScoreItemDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TestScoreItemDto::class.java),
            emptySet(), "tests")

    private val listOfWrongAnswerItemDtoAdapter: JsonAdapter<List<WrongAnswerItemDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, WrongAnswerItemDto::class.java),
            emptySet(), "wrongAnswers")

    private val listOfAttendanceRecordDtoAdapter: JsonAdapter<List<AttendanceRecordDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AttendanceRecordDto::class.java),
            emptySet(), "attendance")

    private val listOfStudentLessonPostDtoAdapter: JsonAdapter<List<StudentLessonPostDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, StudentLessonPostDto::class.java),
            emptySet(), "lessonPosts")

    private val listOfCommentItemDtoAdapter: JsonAdapter<List<CommentItemDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CommentItemDto::class.java),
            emptySet(), "comments")

    /**
     * Looked up on the first fromJson call that is missing a field, then reused. If two threads
     * hit that path at once, both may do the lookup, and the last write stays cached.
     */
    @Volatile
    private var constructorRef: Constructor<SubjectBundle>? = null

    /**
     * Only describes the adapter for debugging and logging output.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("SubjectBundle").append(')') }

    override fun fromJson(reader: JsonReader): SubjectBundle {
        reader.beginObject()
        var subject: String? = null
        var detail: SubjectDetailDto? = null
        var homework: List<HomeworkItemDto>? = null
        var tests: List<TestScoreItemDto>? = null
        var wrongAnswers: List<WrongAnswerItemDto>? = null
        var attendance: List<AttendanceRecordDto>? = null
        var lessonPosts: List<StudentLessonPostDto>? = null
        var comments: List<CommentItemDto>? = null
        // Starts with every bit set; parameter n (detail is 1, comments is 7) clears bit n when
        // its key is read, while subject has no bit because it has no default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key simply overwrites the earlier value; an explicit null here
                    // throws now, while an absent subject is reported after the loop.
                    subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
                            "subject", reader)
                }
                1 -> {
                    detail = nullableSubjectDetailDtoAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so it replaces the default
                    // instead of falling back to it.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    homework = listOfHomeworkItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homework",
                            "homework", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    tests = listOfTestScoreItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tests",
                            "tests", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    wrongAnswers = listOfWrongAnswerItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wrongAnswers",
                            "wrongAnswers", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    attendance = listOfAttendanceRecordDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attendance",
                            "attendance", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    lessonPosts = listOfStudentLessonPostDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lessonPosts",
                            "lessonPosts", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    comments = listOfCommentItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments",
                            "comments", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff01 means bits 1 to 7 are all cleared. For example, a JSON object without
        // comments leaves 0x80 set, giving 0xffffff81 and the reflective branch.
        if (mask0 == 0xffffff01.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SubjectBundle(
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                detail = detail,
                homework = homework!!,
                tests = tests!!,
                wrongAnswers = wrongAnswers!!,
                attendance = attendance!!,
                lessonPosts = lessonPosts!!,
                comments = comments!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SubjectBundle> = this.constructorRef ?:
                    SubjectBundle::class.java.getDeclaredConstructor(String::class.java,
                    SubjectDetailDto::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in mask0 tell the constructor to use the default for that parameter and
            // ignore the null passed for it; the final null fills the marker parameter.
            return localConstructor.newInstance(
                subject ?: throw Util.missingProperty("subject", "subject", reader),
                detail,
                homework,
                tests,
                wrongAnswers,
                attendance,
                lessonPosts,
                comments,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubjectBundle?) {
        if (value_ == null) {
            // A null bundle is rejected rather than written as JSON null; callers needing that
            // must use nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, even for fields that were absent on read, so a round trip turns
        // defaults into explicit values.
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("detail")
        // A null detail is handed to the nullable adapter rather than skipped, so whether it
        // appears depends on the writer's null handling.
        nullableSubjectDetailDtoAdapter.toJson(writer, value_.detail)
        writer.name("homework")
        listOfHomeworkItemDtoAdapter.toJson(writer, value_.homework)
        writer.name("tests")
        listOfTestScoreItemDtoAdapter.toJson(writer, value_.tests)
        writer.name("wrongAnswers")
        listOfWrongAnswerItemDtoAdapter.toJson(writer, value_.wrongAnswers)
        writer.name("attendance")
        listOfAttendanceRecordDtoAdapter.toJson(writer, value_.attendance)
        writer.name("lessonPosts")
        listOfStudentLessonPostDtoAdapter.toJson(writer, value_.lessonPosts)
        writer.name("comments")
        listOfCommentItemDtoAdapter.toJson(writer, value_.comments)
        writer.endObject()
    }
}
