/*
 * Converts StudentLessonPostDto to and from a JSON object through Moshi, using one delegate
 * adapter per field type. fromJson matches each name against a fixed table and fills one local per
 * property. A bit mask records which defaulted properties appeared, and required properties throw
 * when they are null or absent. If every defaulted property appeared, it calls the primary
 * constructor; otherwise it calls Kotlin's synthetic defaults constructor by reflection and caches
 * that lookup. toJson writes all thirteen properties back in declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StudentLessonPostDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StudentLessonPostDto>() {
  /**
   * The order of names here fixes the indices that selectName returns, 0 for id through 12 for
   * homeworkCheck, so the when branches in fromJson must follow the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "date",
      "lessonType", "subject", "className", "teacherName", "lesson", "homeworkTitle", "files",
      "memo", "memoFiles", "sentAt", "homeworkCheck")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "className")

  /**
   * Reads a JSON array into List<AttachmentDto> and is shared by files and memoFiles; fromJson
   * rejects a JSON null for either one.
   */
  private val listOfAttachmentDtoAdapter: JsonAdapter<List<AttachmentDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AttachmentDto::class.java),
      emptySet(), "files")

  @Volatile
  private var constructorRef: Constructor<StudentLessonPostDto>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StudentLessonPostDto").append(')') }

  override fun fromJson(reader: JsonReader): StudentLessonPostDto {
    reader.beginObject()
    var id: String? = null
    var date: String? = null
    var lessonType: String? = null
    var subject: String? = null
    var className: String? = null
    var teacherName: String? = null
    var lesson: String? = null
    var homeworkTitle: String? = null
    var files: List<AttachmentDto>? = null
    var memo: String? = null
    var memoFiles: List<AttachmentDto>? = null
    var sentAt: String? = null
    var homeworkCheck: String? = null
    // Starts with every bit set. Reading a defaulted property clears the bit at its constructor
    // position; for example, className at position 4 clears 0x10. A bit left set tells the
    // synthetic constructor to use that parameter's default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For required fields, an explicit JSON null throws here, but an absent key is only
        // detected after the loop. A repeated key overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        2 -> lessonType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lessonType",
            "lessonType", reader)
        3 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
            "subject", reader)
        // Nullable fields clear their bit even for an explicit JSON null, so the constructor
        // receives that null instead of the default.
        4 -> {
          className = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          teacherName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> lesson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lesson",
            "lesson", reader)
        7 -> {
          homeworkTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // The bit is cleared only after a non-null list is read, so a cleared bit guarantees
          // that files is non-null, which the !! in the direct path relies on.
          files = listOfAttachmentDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("files",
              "files", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          memo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          memoFiles = listOfAttachmentDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("memoFiles", "memoFiles", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          sentAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          homeworkCheck = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe04f is -1 with bits 4, 5, 7, 8, 9, 10, 11 and 12 cleared, meaning all eight defaulted
    // properties were present. If only memo is missing, bit 9 (0x200) stays set, the mask becomes
    // 0xffffe24f, and the reflective branch runs.
    if (mask0 == 0xffffe04f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return StudentLessonPostDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          date = date ?: throw Util.missingProperty("date", "date", reader),
          lessonType = lessonType ?: throw Util.missingProperty("lessonType", "lessonType",
              reader),
          subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
          className = className,
          teacherName = teacherName,
          lesson = lesson ?: throw Util.missingProperty("lesson", "lesson", reader),
          homeworkTitle = homeworkTitle,
          files = files!!,
          memo = memo,
          memoFiles = memoFiles!!,
          sentAt = sentAt,
          homeworkCheck = homeworkCheck
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes default-mask and
      // DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          StudentLessonPostDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          String::class.java, List::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Absent defaulted properties are passed as null, and for each bit still set in mask0 the
      // synthetic constructor substitutes the declared default, such as emptyList() for files. The
      // trailing null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          date ?: throw Util.missingProperty("date", "date", reader),
          lessonType ?: throw Util.missingProperty("lessonType", "lessonType", reader),
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          className,
          teacherName,
          lesson ?: throw Util.missingProperty("lesson", "lesson", reader),
          homeworkTitle,
          files,
          memo,
          memoFiles,
          sentAt,
          homeworkCheck,
          mask0,
          null
      )
    }
  }

  /**
   * Writes each property under the same name that fromJson reads, using the same delegate
   * adapters. A null value throws instead of being written.
   */
  override fun toJson(writer: JsonWriter, value: StudentLessonPostDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("lessonType")
    stringAdapter.toJson(writer, value.lessonType)
    writer.name("subject")
    stringAdapter.toJson(writer, value.subject)
    writer.name("className")
    nullableStringAdapter.toJson(writer, value.className)
    writer.name("teacherName")
    nullableStringAdapter.toJson(writer, value.teacherName)
    writer.name("lesson")
    stringAdapter.toJson(writer, value.lesson)
    writer.name("homeworkTitle")
    nullableStringAdapter.toJson(writer, value.homeworkTitle)
    writer.name("files")
    listOfAttachmentDtoAdapter.toJson(writer, value.files)
    writer.name("memo")
    nullableStringAdapter.toJson(writer, value.memo)
    writer.name("memoFiles")
    listOfAttachmentDtoAdapter.toJson(writer, value.memoFiles)
    writer.name("sentAt")
    nullableStringAdapter.toJson(writer, value.sentAt)
    writer.name("homeworkCheck")
    nullableStringAdapter.toJson(writer, value.homeworkCheck)
    writer.endObject()
  }
}
