/*
 * Converts SubjectRecordRequestDto to and from JSON with Moshi, using the fifteen property names
 * as keys. fromJson accepts keys in any order and ignores unknown ones. It requires a non-null
 * subject and date, and it tracks in a bitmask which optional properties were seen. When all of
 * them were seen it calls the normal constructor. Otherwise it calls the Kotlin default-argument
 * constructor by reflection and caches it in constructorRef. toJson writes every property in
 * declaration order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubjectRecordRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubjectRecordRequestDto>() {

  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this order. Renaming or reordering a property means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "subject", "date", "lesson", "homeworkTitle", "homeworkStatus", "homeworkFeedback",
      "testName", "testScore", "testMax", "classAvg", "wrongUnit", "wrongNote",
      "comment", "nextPlan", "participation",
  )

  /**
   * Used only for subject and date. A JSON null still comes back as null, and fromJson turns that
   * into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "subject",
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "lesson",
  )

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null reads as null instead of
   * failing, as the Int? properties require.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
      Int::class.javaObjectType, emptySet(), "testScore",
  )

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<SubjectRecordRequestDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SubjectRecordRequestDto)"

  override fun fromJson(reader: JsonReader): SubjectRecordRequestDto {
    var subject: String? = null
    var date: String? = null
    var lesson: String? = null
    var homeworkTitle: String? = null
    var homeworkStatus: String? = null
    var homeworkFeedback: String? = null
    var testName: String? = null
    var testScore: Int? = null
    var testMax: Int? = null
    var classAvg: Int? = null
    var wrongUnit: String? = null
    var wrongNote: String? = null
    var comment: String? = null
    var nextPlan: String? = null
    var participation: Int? = null
    // Starts with every bit set. Reading an optional property clears its own bit, from lesson 0x4
    // up to participation 0x4000. Any bit still set marks a property that must take its default.
    // Bits 0 and 1, for subject and date, are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required property given as JSON null fails here at once. An absent one fails only
        // after the object ends.
        0 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "subject", "subject", reader,
        )
        1 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "date", "date", reader,
        )
        // An explicit JSON null still clears the bit, so the property counts as present and is
        // passed on as null instead of being defaulted.
        2 -> {
          lesson = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4.inv())
        }
        3 -> {
          homeworkTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8.inv())
        }
        4 -> {
          homeworkStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          homeworkFeedback = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          testName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }
        7 -> {
          testScore = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          testMax = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }
        9 -> {
          classAvg = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x200.inv())
        }
        10 -> {
          wrongUnit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x400.inv())
        }
        11 -> {
          wrongNote = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x800.inv())
        }
        12 -> {
          comment = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1000.inv())
        }
        13 -> {
          nextPlan = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2000.inv())
        }
        14 -> {
          participation = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x4000.inv())
        }
        -1 -> {
          // Names not in options give -1. Both the name and its whole value are skipped, so
          // unknown keys are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All optional properties were present: no defaults needed
    if (mask0 == -32765) {
      return SubjectRecordRequestDto(
          subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
          date = date ?: throw Util.missingProperty("date", "date", reader),
          lesson = lesson,
          homeworkTitle = homeworkTitle,
          homeworkStatus = homeworkStatus,
          homeworkFeedback = homeworkFeedback,
          testName = testName,
          testScore = testScore,
          testMax = testMax,
          classAvg = classAvg,
          wrongUnit = wrongUnit,
          wrongNote = wrongNote,
          comment = comment,
          nextPlan = nextPlan,
          participation = participation,
      )
    } else {
      // The parameter list matches the default-argument constructor: the fifteen property types,
      // then an int mask, then a DefaultConstructorMarker.
      val localConstructor = this.constructorRef
          ?: SubjectRecordRequestDto::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with their defaults. The trailing
      // null fills the marker slot.
      return localConstructor.newInstance(
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          date ?: throw Util.missingProperty("date", "date", reader),
          lesson,
          homeworkTitle,
          homeworkStatus,
          homeworkFeedback,
          testName,
          testScore,
          testMax,
          classAvg,
          wrongUnit,
          wrongNote,
          comment,
          nextPlan,
          participation,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SubjectRecordRequestDto?) {
    // Null is rejected here. A caller that must write null has to wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, including null ones, through the same adapters used for reading, so
    // the output has the shape fromJson accepts.
    writer.beginObject()
    writer.name("subject")
    stringAdapter.toJson(writer, value.subject)
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("lesson")
    nullableStringAdapter.toJson(writer, value.lesson)
    writer.name("homeworkTitle")
    nullableStringAdapter.toJson(writer, value.homeworkTitle)
    writer.name("homeworkStatus")
    nullableStringAdapter.toJson(writer, value.homeworkStatus)
    writer.name("homeworkFeedback")
    nullableStringAdapter.toJson(writer, value.homeworkFeedback)
    writer.name("testName")
    nullableStringAdapter.toJson(writer, value.testName)
    writer.name("testScore")
    nullableIntAdapter.toJson(writer, value.testScore)
    writer.name("testMax")
    nullableIntAdapter.toJson(writer, value.testMax)
    writer.name("classAvg")
    nullableIntAdapter.toJson(writer, value.classAvg)
    writer.name("wrongUnit")
    nullableStringAdapter.toJson(writer, value.wrongUnit)
    writer.name("wrongNote")
    nullableStringAdapter.toJson(writer, value.wrongNote)
    writer.name("comment")
    nullableStringAdapter.toJson(writer, value.comment)
    writer.name("nextPlan")
    nullableStringAdapter.toJson(writer, value.nextPlan)
    writer.name("participation")
    nullableIntAdapter.toJson(writer, value.participation)
    writer.endObject()
  }
}
