/*
 * Converts TeacherNoteDto to and from a JSON object with Moshi. fromJson reads keys in any order
 * and matches each one against the options table by index. It stores each value in a local and
 * clears one bit of a mask for each optional property it sees. It then builds the object through
 * the primary constructor when every optional key was present. Otherwise it uses the Kotlin
 * synthetic defaults constructor, found by reflection and cached in constructorRef. toJson writes
 * all thirteen keys in a fixed order, and subject is the only key that must be present and
 * non-null when reading.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TeacherNoteDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TeacherNoteDto>() {
  /**
   * The position of each name here is the branch number that selectName returns in fromJson, so
   * reordering or inserting names must be mirrored in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "studentId",
      "subject", "understanding", "weakness", "homework", "attitude", "nextPlan", "feedback",
      "date", "createdBy", "createdAt", "createdByName")

  /**
   * Used for the twelve properties that may be null; a JSON null simply produces a null value.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Used only for subject; if it returns null, fromJson turns that into an error rather than this
   * adapter doing so.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subject")

  @Volatile
  private var constructorRef: Constructor<TeacherNoteDto>? = null

  /**
   * The capacity 36 is exactly the length of GeneratedJsonAdapter(TeacherNoteDto): 21 + 14 + 1
   * characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TeacherNoteDto").append(')') }

  override fun fromJson(reader: JsonReader): TeacherNoteDto {
    var id: String? = null
    var studentId: String? = null
    var subject: String? = null
    var understanding: String? = null
    var weakness: String? = null
    var homework: String? = null
    var attitude: String? = null
    var nextPlan: String? = null
    var feedback: String? = null
    var date: String? = null
    var createdBy: String? = null
    var createdAt: String? = null
    var createdByName: String? = null
    // All 32 bits start set, and bit n stands for constructor parameter n; a bit stays set while
    // its property is unseen, which later tells the defaults constructor to use that parameter's
    // default, and subject's bit 2 is never cleared because subject is required.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the JSON is read again and the later value wins; clearing its bit a
      // second time changes nothing.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          studentId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        // A subject that is present but null fails here with unexpectedNull, while a subject that
        // is absent is caught after the loop with missingProperty.
        2 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
            "subject", reader)
        3 -> {
          understanding = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          weakness = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          homework = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          attitude = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          nextPlan = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          feedback = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          date = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          createdBy = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          createdByName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the next
          // hasNext call lands on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe004 leaves only bit 2 and the unused bits 13 to 31 set, which means every optional
    // key was read; for example, if only id was absent the mask is 0xffffe005 and the reflective
    // branch runs instead.
    if (mask == 0xffffe004.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TeacherNoteDto(
          id = id,
          studentId = studentId,
          subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
          understanding = understanding,
          weakness = weakness,
          homework = homework,
          attitude = attitude,
          nextPlan = nextPlan,
          feedback = feedback,
          date = date,
          createdBy = createdBy,
          createdAt = createdAt,
          createdByName = createdByName
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TeacherNoteDto> = this.constructorRef ?:
          TeacherNoteDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask is the extra int argument, so the synthetic constructor substitutes defaults for
      // every parameter whose bit is still set and ignores the null passed in those slots.
      return localConstructor.newInstance(
          id,
          studentId,
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          understanding,
          weakness,
          homework,
          attitude,
          nextPlan,
          feedback,
          date,
          createdBy,
          createdAt,
          createdByName,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TeacherNoteDto?) {
    // A null root value is refused; callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("studentId")
    nullableStringAdapter.toJson(writer, value.studentId)
    writer.name("subject")
    stringAdapter.toJson(writer, value.subject)
    writer.name("understanding")
    nullableStringAdapter.toJson(writer, value.understanding)
    writer.name("weakness")
    nullableStringAdapter.toJson(writer, value.weakness)
    writer.name("homework")
    nullableStringAdapter.toJson(writer, value.homework)
    writer.name("attitude")
    nullableStringAdapter.toJson(writer, value.attitude)
    writer.name("nextPlan")
    nullableStringAdapter.toJson(writer, value.nextPlan)
    writer.name("feedback")
    nullableStringAdapter.toJson(writer, value.feedback)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value.date)
    writer.name("createdBy")
    nullableStringAdapter.toJson(writer, value.createdBy)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("createdByName")
    nullableStringAdapter.toJson(writer, value.createdByName)
    writer.endObject()
  }
}
