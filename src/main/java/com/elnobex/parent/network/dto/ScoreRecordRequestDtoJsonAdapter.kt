/*
 * Converts ScoreRecordRequestDto to and from a JSON object with Moshi, reading the ten named
 * fields in any order and writing them back in a fixed order. fromJson collects values into local
 * variables and records in a bit mask which of the four optional fields (classAvg, wrongUnit,
 * reason, comment) appeared. It then builds the object through either the plain constructor or
 * Kotlin's default-argument constructor, found by reflection. The value adapters are created once
 * per instance and used for both reading and writing.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScoreRecordRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ScoreRecordRequestDto>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subject", "examType",
      "examName", "date", "score", "maxScore", "classAvg", "wrongUnit", "reason", "comment")

  /**
   * One adapter serves all four required string fields, and fromJson rejects a JSON null from it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subject")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "score")

  /**
   * Boxed Int adapter so classAvg can hold JSON null, unlike intAdapter, which is bound to
   * primitive int for score and maxScore.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "classAvg")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "wrongUnit")

  @Volatile
  private var constructorRef: Constructor<ScoreRecordRequestDto>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ScoreRecordRequestDto").append(')') }

  override fun fromJson(reader: JsonReader): ScoreRecordRequestDto {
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
    // All 32 bits start set; a set bit at a default-parameter position tells the default-argument
    // constructor to use that parameter's default, so each optional field clears its own bit once
    // it is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required field throws here; a field that is absent
          // altogether is caught later by missingProperty.
          subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
              "subject", reader)
        }
        1 -> {
          examType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examType",
              "examType", reader)
        }
        2 -> {
          examName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("examName",
              "examName", reader)
        }
        3 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
              reader)
        }
        4 -> {
          score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
              reader)
        }
        5 -> {
          // Note: This has a non-null type so don't clear the mask
          maxScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxScore",
              "maxScore", reader)
        }
        6 -> {
          classAvg = nullableIntAdapter.fromJson(reader)
          // Clears bit 6 (0x40), the position of classAvg among the constructor parameters; an
          // explicit JSON null still clears it, so null is passed rather than the default.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          wrongUnit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          reason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          comment = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffc3f is -1 with bits 6 to 9 cleared, reached only when all four optional fields were
    // present, so every argument is known and no defaults are needed.
    if (mask0 == 0xfffffc3f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ScoreRecordRequestDto(
        subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
        examType = examType ?: throw Util.missingProperty("examType", "examType", reader),
        examName = examName ?: throw Util.missingProperty("examName", "examName", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        score = score ?: throw Util.missingProperty("score", "score", reader),
        maxScore = maxScore ?: throw Util.missingProperty("maxScore", "maxScore", reader),
        classAvg = classAvg,
        wrongUnit = wrongUnit,
        reason = reason,
        comment = comment
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ScoreRecordRequestDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passes the mask and a null marker after the ten fields. Example: JSON with only classAvg
      // and reason among the optional fields gives mask 0xfffffebf, leaving bits 7 and 9 set so
      // wrongUnit and comment take their declared defaults.
      return localConstructor.newInstance(
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          examType ?: throw Util.missingProperty("examType", "examType", reader),
          examName ?: throw Util.missingProperty("examName", "examName", reader),
          date ?: throw Util.missingProperty("date", "date", reader),
          score ?: throw Util.missingProperty("score", "score", reader),
          maxScore ?: throw Util.missingProperty("maxScore", "maxScore", reader),
          classAvg,
          wrongUnit,
          reason,
          comment,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all ten names every time; whether a null classAvg, wrongUnit, reason or comment
   * produces a null value or is dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ScoreRecordRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
    writer.endObject()
  }
}
