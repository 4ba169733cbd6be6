/*
 * Converts ScoreRecordDto to and from Moshi JSON objects. fromJson matches each key against a
 * fixed name table and reads its value into a local variable, using one of four adapters taken
 * from the Moshi instance. It also records in a bit mask which of the six optional properties were
 * present. Once the object is closed, it calls the primary constructor if every optional key
 * appeared. Otherwise it calls a cached reflective constructor that applies the class's defaults.
 * toJson writes all fourteen properties in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ScoreRecordDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ScoreRecordDto>() {
  /**
   * selectName returns the position of a matched name in this table, and fromJson's when branches
   * rely on those positions, so adding or reordering keys means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "studentId", "subject",
      "examType", "examName", "date", "score", "maxScore", "classAvg", "wrongUnit", "reason",
      "comment", "createdBy", "createdAt")

  /**
   * Shared by all six required string properties; the last argument only names the property for
   * Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Primitive int adapter, used only for the required score and maxScore.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "score")

  /**
   * Boxed Integer type, so a JSON null for classAvg is read as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "classAvg")

  /**
   * Reads the five optional string properties, giving null for a JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "wrongUnit")

  /**
   * Lazily filled cache of the defaults constructor; Volatile makes a stored reference visible to
   * other threads, and if two threads race, each looks it up and the last one stored is kept.
   */
  @Volatile
  private var constructorRef: Constructor<ScoreRecordDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ScoreRecordDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ScoreRecordDto {
      var id: String? = null
      var studentId: String? = null
      var subject: String? = null
      var examType: String? = null
      var examName: String? = null
      var date: String? = null
      var score: Int? = null
      var maxScore: Int? = null
      var classAvg: Int? = null
      var wrongUnit: String? = null
      var reason: String? = null
      var comment: String? = null
      var createdBy: String? = null
      var createdAt: String? = null
      // Starts with every bit set; bits 8 to 13 (0x100 to 0x2000) match the parameter positions of
      // classAvg through createdAt and are cleared when that key is read, even if its value is
      // null; a bit still set later tells the defaults constructor to use that parameter's
      // declared default.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // For required properties, an explicit JSON null fails here with unexpectedNull,
                  // while an absent key is only detected after the object is closed, through
                  // missingProperty.
                  id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                      reader)
              }
              1 -> {
                  studentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("studentId",
                      "studentId", reader)
              }
              2 -> {
                  subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
                      "subject", reader)
              }
              3 -> {
                  examType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examType",
                      "examType", reader)
              }
              4 -> {
                  examName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examName",
                      "examName", reader)
              }
              5 -> {
                  date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
                      reader)
              }
              6 -> {
                  score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
                      reader)
              }
              7 -> {
                  maxScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxScore",
                      "maxScore", reader)
              }
              8 -> {
                  // An explicit null is kept as null and still clears the bit, so the declared
                  // default is not applied for this key.
                  classAvg = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0x100.inv()
              }
              9 -> {
                  wrongUnit = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x200.inv()
              }
              10 -> {
                  reason = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x400.inv()
              }
              11 -> {
                  comment = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x800.inv()
              }
              12 -> {
                  createdBy = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x1000.inv()
              }
              13 -> {
                  createdAt = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x2000.inv()
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // skipName and skipValue together discard the whole unknown entry, so extra keys
                  // from the server do not cause failures.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // 0xFFFFC0FF is -1 with bits 8 to 13 cleared, meaning all six optional keys appeared; for
      // example, if only classAvg was read, mask0 is 0xFFFFFEFF, bits 9 to 13 stay set, and the
      // else branch applies defaults for wrongUnit through createdAt.
      if (mask0 == 0xFFFFC0FF.toInt()) {
          // Every parameter with a default value was read, so the primary constructor can be used
          @Suppress("UNCHECKED_CAST")
          return ScoreRecordDto(
              id = id ?: throw Util.missingProperty("id", "id", reader),
              studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
              subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
              examType = examType ?: throw Util.missingProperty("examType", "examType", reader),
              examName = examName ?: throw Util.missingProperty("examName", "examName", reader),
              date = date ?: throw Util.missingProperty("date", "date", reader),
              score = score ?: throw Util.missingProperty("score", "score", reader),
              maxScore = maxScore ?: throw Util.missingProperty("maxScore", "maxScore", reader),
              classAvg = classAvg,
              wrongUnit = wrongUnit,
              reason = reason,
              comment = comment,
              createdBy = createdBy,
              createdAt = createdAt
          )
      } else {
          // Reflectively invoke the synthetic defaults constructor
          @Suppress("UNCHECKED_CAST")
          var localConstructor = this.constructorRef
          if (localConstructor == null) {
              // Mirrors Kotlin's synthetic defaults constructor: the fourteen property types, then
              // an int mask, then the marker type; this list must change whenever ScoreRecordDto's
              // constructor does, or the lookup throws NoSuchMethodException.
              localConstructor = ScoreRecordDto::class.java.getDeclaredConstructor(String::class.java,
                  String::class.java, String::class.java, String::class.java, String::class.java,
                  String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                  Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                  String::class.java, String::class.java, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER)
              this.constructorRef = localConstructor
          }
          // The trailing null fills the marker parameter; for parameters whose mask bit is still
          // set, the passed value (null here) is replaced by the declared default.
          return localConstructor.newInstance(
              id ?: throw Util.missingProperty("id", "id", reader),
              studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
              subject ?: throw Util.missingProperty("subject", "subject", reader),
              examType ?: throw Util.missingProperty("examType", "examType", reader),
              examName ?: throw Util.missingProperty("examName", "examName", reader),
              date ?: throw Util.missingProperty("date", "date", reader),
              score ?: throw Util.missingProperty("score", "score", reader),
              maxScore ?: throw Util.missingProperty("maxScore", "maxScore", reader),
              classAvg, // optional
              wrongUnit, // optional
              reason, // optional
              comment, // optional
              createdBy, // optional
              createdAt, // optional
              mask0,
              null
          )
      }
  }

  /**
   * Writes every property in the same order as options; whether null optionals appear as JSON null
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ScoreRecordDto?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value_.id)
      writer.name("studentId")
      stringAdapter.toJson(writer, value_.studentId)
      writer.name("subject")
      stringAdapter.toJson(writer, value_.subject)
      writer.name("examType")
      stringAdapter.toJson(writer, value_.examType)
      writer.name("examName")
      stringAdapter.toJson(writer, value_.examName)
      writer.name("date")
      stringAdapter.toJson(writer, value_.date)
      writer.name("score")
      intAdapter.toJson(writer, value_.score)
      writer.name("maxScore")
      intAdapter.toJson(writer, value_.maxScore)
      writer.name("classAvg")
      nullableIntAdapter.toJson(writer, value_.classAvg)
      writer.name("wrongUnit")
      nullableStringAdapter.toJson(writer, value_.wrongUnit)
      writer.name("reason")
      nullableStringAdapter.toJson(writer, value_.reason)
      writer.name("comment")
      nullableStringAdapter.toJson(writer, value_.comment)
      writer.name("createdBy")
      nullableStringAdapter.toJson(writer, value_.createdBy)
      writer.name("createdAt")
      nullableStringAdapter.toJson(writer, value_.createdAt)
      writer.endObject()
  }
}
