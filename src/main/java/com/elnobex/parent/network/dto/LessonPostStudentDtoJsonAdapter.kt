/*
 * Reads and writes LessonPostStudentDto as a JSON object for Moshi. fromJson collects the six keys
 * in any order and requires studentId. It tracks in a bitmask which of the five defaulted fields
 * appeared. If all five appeared, it calls the constructor directly; otherwise it passes the mask
 * to Kotlin's defaults constructor, which is found by reflection once and cached. toJson always
 * emits all six keys in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LessonPostStudentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LessonPostStudentDto>() {

    /**
     * selectName returns positions in this list, and the when branches below are numbered against
     * them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "studentId",
        "studentName",
        "memo",
        "files",
        "delivery",
        "homeworkCheck",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "studentId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "studentName")

    private val listOfAttachmentDtoAdapter: JsonAdapter<List<AttachmentDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AttachmentDto::class.java),
            emptySet(),
            "files",
        )

    private val nullableLessonDeliveryDtoAdapter: JsonAdapter<LessonDeliveryDto?> =
        moshi.adapter(LessonDeliveryDto::class.java, emptySet(), "delivery")

    /**
     * Cached defaults constructor; volatile so a lookup made on one thread becomes visible to
     * others.
     */
    @Volatile
    private var constructorRef: Constructor<LessonPostStudentDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LessonPostStudentDto)"

    override fun fromJson(reader: JsonReader): LessonPostStudentDto? {
        reader.beginObject()
        var studentId: String? = null
        var studentName: String? = null
        var memo: String? = null
        var files: List<AttachmentDto>? = null
        var delivery: LessonDeliveryDto? = null
        var homeworkCheck: String? = null
        // Bit i stays set while parameter i is absent. Bits 1 through 5 track studentName, memo,
        // files, delivery and homeworkCheck; studentId sits at bit 0, is required, and its bit is
        // never cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null studentId in the JSON throws unexpectedNull here; a missing studentId
                    // throws missingProperty after the loop.
                    studentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "studentId",
                        "studentId",
                        reader,
                    )
                }
                1 -> {
                    // Nullable fields clear their bit even for an explicit null, so JSON null
                    // overrides the declared default.
                    studentName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    memo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // files may be omitted but not null: a null list throws, which keeps the
                    // property a non-null List.
                    files = listOfAttachmentDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("files", "files", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    delivery = nullableLessonDeliveryDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    homeworkCheck = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc1 leaves only bit 0 and the unused high bits set, meaning all five optional
        // keys were read. Example: JSON with only studentId and memo ends with mask0 = 0xfffffffb,
        // so the reflective path runs; studentName, delivery and homeworkCheck default to null and
        // files to emptyList().
        return if (mask0 == 0xffffffc1.toInt()) {
            // files!! holds because bit 3 is cleared only after a non-null list was stored.
            LessonPostStudentDto(
                studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
                studentName = studentName,
                memo = memo,
                files = files!!,
                delivery = delivery,
                homeworkCheck = homeworkCheck,
            )
        } else {
            val local =
                constructorRef
                    ?: LessonPostStudentDto::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        LessonDeliveryDto::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // Arguments must follow the constructor's parameter order; the mask decides which of
            // them are replaced by defaults, and the trailing null fills the marker slot.
            local.newInstance(
                studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
                studentName,
                memo,
                files,
                delivery,
                homeworkCheck,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LessonPostStudentDto?) {
        if (value == null) {
            // Null is rejected; wrap the adapter with nullSafe() to write an absent student as
            // JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("studentId")
        stringAdapter.toJson(writer, value.studentId)
        writer.name("studentName")
        nullableStringAdapter.toJson(writer, value.studentName)
        writer.name("memo")
        nullableStringAdapter.toJson(writer, value.memo)
        writer.name("files")
        listOfAttachmentDtoAdapter.toJson(writer, value.files)
        writer.name("delivery")
        nullableLessonDeliveryDtoAdapter.toJson(writer, value.delivery)
        writer.name("homeworkCheck")
        nullableStringAdapter.toJson(writer, value.homeworkCheck)
        writer.endObject()
    }
}
