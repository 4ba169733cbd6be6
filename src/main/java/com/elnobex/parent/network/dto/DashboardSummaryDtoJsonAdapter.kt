/*
 * Converts DashboardSummaryDto to and from a JSON object with Moshi. fromJson reads the keys in
 * any order into local variables and records in a bitmask whether "sampleCounts" was present. If
 * it was present, the normal constructor builds the object. If it was absent, a cached reflective
 * constructor lets the class apply its own default for that field. toJson always writes the five
 * keys in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DashboardSummaryDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardSummaryDto>() {
  /**
   * A key's position in this list is the index that selectName returns, so the when branches 0 to
   * 4 in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recentAverageScore",
      "averageDelta", "attendanceRate", "homeworkRate", "sampleCounts")

  /**
   * The same double adapter reads and writes both recentAverageScore and averageDelta, and
   * intAdapter serves both rate fields in the same way.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "recentAverageScore")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "attendanceRate")

  private val nullableSampleCountsDtoAdapter: JsonAdapter<SampleCountsDto?> =
      moshi.adapter(SampleCountsDto::class.java, emptySet(), "sampleCounts")

  /**
   * Reflective constructor, looked up on first use and then reused. If two threads race, both only
   * repeat the same lookup and store equal results.
   */
  @Volatile
  private var constructorRef: Constructor<DashboardSummaryDto>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DashboardSummaryDto").append(')') }

  override fun fromJson(reader: JsonReader): DashboardSummaryDto {
    var recentAverageScore: Double? = null
    var averageDelta: Double? = null
    var attendanceRate: Int? = null
    var homeworkRate: Int? = null
    var sampleCounts: SampleCountsDto? = null
    reader.beginObject()
    // Starts with all bits set. Clearing bit 4 records that sampleCounts appeared in the input, so
    // the class default must not be used for it.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here with unexpectedNull. A key that is missing entirely
          // fails later with missingProperty.
          recentAverageScore = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("recentAverageScore", "recentAverageScore", reader)
        }
        1 -> {
          averageDelta = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("averageDelta", "averageDelta", reader)
        }
        2 -> {
          attendanceRate = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("attendanceRate", "attendanceRate", reader)
        }
        3 -> {
          homeworkRate = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("homeworkRate", "homeworkRate", reader)
        }
        4 -> {
          sampleCounts = nullableSampleCountsDtoAdapter.fromJson(reader)
          // -1 and 0xffffffef gives -17, which clears bit 4 (0x10). This happens even when the
          // value read was null.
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
    // If the input had "sampleCounts":null, mask0 is -17 and this branch passes null through. If
    // the input had no sampleCounts key, mask0 stays -1 and the else branch runs.
    if (mask0 == 0xffffffef.toInt()) {
      return DashboardSummaryDto(
        recentAverageScore = recentAverageScore ?:
            throw Util.missingProperty("recentAverageScore", "recentAverageScore", reader),
        averageDelta = averageDelta ?:
            throw Util.missingProperty("averageDelta", "averageDelta", reader),
        attendanceRate = attendanceRate ?:
            throw Util.missingProperty("attendanceRate", "attendanceRate", reader),
        homeworkRate = homeworkRate ?:
            throw Util.missingProperty("homeworkRate", "homeworkRate", reader),
        sampleCounts = sampleCounts,
      )
    } else {
      // The synthetic constructor takes the five fields, the mask and a marker. A set mask bit
      // makes it use the class default for that parameter, so the local null for an absent
      // sampleCounts is ignored.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DashboardSummaryDto::class.java.getDeclaredConstructor(Double::class.java,
              Double::class.java, Int::class.java, Int::class.java, SampleCountsDto::class.java,
              Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The four required fields are still checked here. The final null fills the
      // constructor-marker slot.
      return localConstructor.newInstance(
          recentAverageScore ?: throw Util.missingProperty("recentAverageScore",
              "recentAverageScore", reader),
          averageDelta ?: throw Util.missingProperty("averageDelta", "averageDelta", reader),
          attendanceRate ?: throw Util.missingProperty("attendanceRate", "attendanceRate", reader),
          homeworkRate ?: throw Util.missingProperty("homeworkRate", "homeworkRate", reader),
          sampleCounts,
          mask0,
          null
      )
    }
  }

  /**
   * Only non-null values are accepted, so writing a nullable reference needs the adapter wrapped
   * with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: DashboardSummaryDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recentAverageScore")
    doubleAdapter.toJson(writer, value_.recentAverageScore)
    writer.name("averageDelta")
    doubleAdapter.toJson(writer, value_.averageDelta)
    writer.name("attendanceRate")
    intAdapter.toJson(writer, value_.attendanceRate)
    writer.name("homeworkRate")
    intAdapter.toJson(writer, value_.homeworkRate)
    writer.name("sampleCounts")
    // A null sampleCounts is handed to the writer as null. Whether its name appears in the output
    // depends on the writer's serializeNulls setting.
    nullableSampleCountsDtoAdapter.toJson(writer, value_.sampleCounts)
    writer.endObject()
  }
}
