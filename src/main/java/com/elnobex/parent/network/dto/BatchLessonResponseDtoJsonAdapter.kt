/*
 * Converts BatchLessonResponseDto to and from JSON with Moshi. fromJson reads the object once. It
 * sends each known key through a per-type adapter held in a field and skips any other key, then
 * builds the DTO. A bitmask records whether the optional records key was seen. If it was, the
 * primary constructor runs; if not, a reflective constructor that applies the declared default is
 * looked up once and cached. toJson writes the four properties in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier")
public class BatchLessonResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BatchLessonResponseDto>() {
  /**
   * Key order fixes the indices selectName returns below, so reordering these strings means
   * renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createdCount", "classId",
      "subject", "records")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "createdCount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "classId")

  /**
   * Built once from the parameterized List type so that each array element decodes as
   * SubjectRecordResponseDto.
   */
  private val listOfSubjectRecordResponseDtoAdapter:
      JsonAdapter<List<SubjectRecordResponseDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SubjectRecordResponseDto::class.java), emptySet(), "records")

  /**
   * Filled by the first read that lacks records and reused on later reads, so the reflective
   * lookup is skipped.
   */
  @Volatile
  private var constructorRef: Constructor<BatchLessonResponseDto>? = null

  /**
   * Capacity 44 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("BatchLessonResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): BatchLessonResponseDto {
    var createdCount: Int? = null
    var classId: String? = null
    var subject: String? = null
    var records: List<SubjectRecordResponseDto>? = null
    // All bits start set; bit 3 stands for records, the fourth constructor parameter, and is
    // cleared once that key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null for a non-null property throws here, while an absent key is
        // reported later by missingProperty; a repeated key keeps its last value.
        0 -> createdCount = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("createdCount", "createdCount", reader)
        1 -> classId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classId",
            "classId", reader)
        2 -> subject = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("subject", "subject", reader)
        3 -> {
          records = this.listOfSubjectRecordResponseDtoAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("records", "records", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when records was read, so every property has a value and the plain constructor can
    // run; records!! cannot fail here.
    if (mask0 == 0xfffffff7.toInt()) {
      return BatchLessonResponseDto(
        createdCount = createdCount ?: throw Util.missingProperty("createdCount", "createdCount",
            reader),
        classId = classId ?: throw Util.missingProperty("classId", "classId", reader),
        subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
        records = records!!
      )
    } else {
      // Otherwise the synthetic constructor takes the values, the mask and a null marker, and the
      // still-set bit 3 makes it use emptyList() for records.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BatchLessonResponseDto> = this.constructorRef ?:
          BatchLessonResponseDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, List::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          createdCount ?: throw Util.missingProperty("createdCount", "createdCount",
              reader),
          classId ?: throw Util.missingProperty("classId", "classId", reader),
          subject ?: throw Util.missingProperty("subject", "subject", reader),
          records,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BatchLessonResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createdCount")
    this.intAdapter.toJson(writer, value_.createdCount)
    writer.name("classId")
    this.stringAdapter.toJson(writer, value_.classId)
    writer.name("subject")
    this.stringAdapter.toJson(writer, value_.subject)
    writer.name("records")
    this.listOfSubjectRecordResponseDtoAdapter.toJson(writer, value_.records)
    writer.endObject()
  }
}
