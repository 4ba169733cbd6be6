/*
 * Converts BatchScoreEntryDto to and from JSON with Moshi. studentId and score are required and
 * non-null, while classAvg, wrongUnit and reason may be absent or null. fromJson clears one mask
 * bit for each optional key it meets. When all three are present the primary constructor runs;
 * otherwise a cached reflective constructor applies the declared null defaults to the unset ones.
 * toJson writes all five properties in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier")
public class BatchScoreEntryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BatchScoreEntryDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("studentId", "score",
      "classAvg", "wrongUnit", "reason")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "studentId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "score")

  /**
   * The boxed Int type lets classAvg decode from a JSON null, unlike intAdapter, whose result is
   * rejected when null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "classAvg")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "wrongUnit")

  @Volatile
  private var constructorRef: Constructor<BatchScoreEntryDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BatchScoreEntryDto").append(')') }

  override fun fromJson(reader: JsonReader): BatchScoreEntryDto {
    var studentId: String? = null
    var score: Int? = null
    var classAvg: Int? = null
    var wrongUnit: String? = null
    var reason: String? = null
    // Bits 2, 3 and 4 track classAvg, wrongUnit and reason, matching their constructor positions.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> studentId = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("studentId", "studentId", reader)
        1 -> score = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
        2 -> {
          // No null check: an explicit null is kept and still clears the bit, so the value counts
          // as given rather than defaulted.
          classAvg = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          wrongUnit = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          reason = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with bits 2, 3 and 4 (0x1c) cleared. Example: JSON with studentId, score
    // and only classAvg gives -1 and 0xfffffffb = 0xfffffffb, which differs, so the else branch
    // runs.
    if (mask0 == 0xffffffe3.toInt()) {
      return BatchScoreEntryDto(
        studentId = studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
        score = score ?: throw Util.missingProperty("score", "score", reader),
        classAvg = classAvg,
        wrongUnit = wrongUnit,
        reason = reason
      )
    } else {
      // The parameter types mirror the five properties plus the Int mask and the marker type; the
      // trailing null fills the marker slot.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BatchScoreEntryDto> = this.constructorRef ?:
          BatchScoreEntryDto::class.java.getDeclaredConstructor(String::class.java,
          Integer.TYPE, Integer::class.java, String::class.java, String::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          studentId ?: throw Util.missingProperty("studentId", "studentId", reader),
          score ?: throw Util.missingProperty("score", "score", reader),
          classAvg,
          wrongUnit,
          reason,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BatchScoreEntryDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("studentId")
    this.stringAdapter.toJson(writer, value_.studentId)
    writer.name("score")
    this.intAdapter.toJson(writer, value_.score)
    writer.name("classAvg")
    // Null values are handed to the writer, and its serializeNulls setting decides whether the
    // name and null pair appear in the output.
    this.nullableIntAdapter.toJson(writer, value_.classAvg)
    writer.name("wrongUnit")
    this.nullableStringAdapter.toJson(writer, value_.wrongUnit)
    writer.name("reason")
    this.nullableStringAdapter.toJson(writer, value_.reason)
    writer.endObject()
  }
}
