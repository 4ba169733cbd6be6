/*
 * Converts PeriodReportDto to and from JSON objects with Moshi, using typed adapters that are
 * fetched once from the Moshi instance when the adapter is built. fromJson matches each name
 * against a fixed options table and stores the value in a local. It also records in the bitmask
 * mask0 which defaultable properties appeared. When all of them appeared it calls the primary
 * constructor; otherwise it calls a defaults constructor, found by reflection, that receives the
 * mask. The four leading numbers are required in both directions, and toJson writes all thirteen
 * names in the same order as the options table.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PeriodReportDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PeriodReportDto>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson and the mask bit numbers both depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("averageScore",
      "averageDelta", "attendanceRate", "homeworkRate", "capabilityRadar",
      "subjectCompare", "trend", "trendDates", "aiBriefing", "periodStart", "periodEnd",
      "sampleCounts", "unavailableCapabilities")

  /**
   * Only one adapter is kept per distinct type: this one serves both averageScore and
   * averageDelta, and intAdapter serves both rate fields.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "averageScore")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "attendanceRate")

  private val mapOfStringIntAdapter: JsonAdapter<Map<String, Int>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "capabilityRadar")

  private val listOfSubjectCompareDtoAdapter: JsonAdapter<List<SubjectCompareDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubjectCompareDto::class.java),
      emptySet(), "subjectCompare")

  private val listOfDoubleAdapter: JsonAdapter<List<Double>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Double::class.javaObjectType), emptySet(), "trend")

  /**
   * Serves both trendDates and unavailableCapabilities.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "trendDates")

  /**
   * Serves aiBriefing, periodStart and periodEnd.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "aiBriefing")

  private val nullableSampleCountsDtoAdapter: JsonAdapter<SampleCountsDto?> =
      moshi.adapter(SampleCountsDto::class.java, emptySet(), "sampleCounts")

  @Volatile
  private var constructorRef: Constructor<PeriodReportDto>? = null

  /**
   * The capacity of 37 is exactly the length of "GeneratedJsonAdapter(PeriodReportDto)".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PeriodReportDto").append(')') }

  override fun fromJson(reader: JsonReader): PeriodReportDto {
    var averageScore: Double? = null
    var averageDelta: Double? = null
    var attendanceRate: Int? = null
    var homeworkRate: Int? = null
    var capabilityRadar: Map<String, Int>? = null
    var subjectCompare: List<SubjectCompareDto>? = null
    var trend: List<Double>? = null
    var trendDates: List<String>? = null
    var aiBriefing: String? = null
    var periodStart: String? = null
    var periodEnd: String? = null
    var sampleCounts: SampleCountsDto? = null
    var unavailableCapabilities: List<String>? = null
    // All 32 bits start set; bits 4 to 12 match the parameters capabilityRadar through
    // unavailableCapabilities and are cleared as each is read, while bits 0 to 3 for the required
    // numbers and bits 13 and up stay set.
    var mask0 = -1
    reader.beginObject()
    // A repeated name simply overwrites the earlier value, and its bit is already clear.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for a required number fails at once with unexpectedNull, which is a
        // different error from the missingProperty raised after the loop when the name never
        // appears.
        0 -> averageScore = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("averageScore", "averageScore", reader)
        1 -> averageDelta = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("averageDelta", "averageDelta", reader)
        2 -> attendanceRate = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("attendanceRate", "attendanceRate", reader)
        3 -> homeworkRate = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("homeworkRate", "homeworkRate", reader)
        4 -> {
          capabilityRadar = mapOfStringIntAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("capabilityRadar", "capabilityRadar", reader)
          // The bit is cleared only after a non-null value has been stored, which is what lets the
          // unchecked casts in the primary-constructor branch hold.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          subjectCompare = listOfSubjectCompareDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("subjectCompare", "subjectCompare", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          trend = listOfDoubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("trend", "trend", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // For nullable properties an explicit JSON null still clears the bit, so the value stays
          // null instead of falling back to the constructor default.
          trendDates = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          aiBriefing = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          periodStart = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          periodEnd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          sampleCounts = nullableSampleCountsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          unavailableCapabilities = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
      }
    }
    // Consumes the closing brace so the reader is left after this object for whatever parse
    // encloses it.
    reader.endObject()
    // Example: if every name except trendDates arrives, bit 7 (0x80) stays set and mask0 is
    // 0xffffe08f. This test then fails, and the reflective branch lets the constructor supply the
    // default for trendDates.
    if (mask0 == 0xffffe00f.toInt()) {
      // All parameters with defaults are present.
      return PeriodReportDto(
        averageScore = averageScore ?: throw Util.missingProperty("averageScore", "averageScore",
            reader),
        averageDelta = averageDelta ?: throw Util.missingProperty("averageDelta", "averageDelta",
            reader),
        attendanceRate = attendanceRate ?: throw Util.missingProperty("attendanceRate",
            "attendanceRate", reader),
        homeworkRate = homeworkRate ?: throw Util.missingProperty("homeworkRate", "homeworkRate",
            reader),
        capabilityRadar = capabilityRadar as Map<String, Int>,
        subjectCompare = subjectCompare as List<SubjectCompareDto>,
        trend = trend as List<Double>,
        trendDates = trendDates,
        aiBriefing = aiBriefing,
        periodStart = periodStart,
        periodEnd = periodEnd,
        sampleCounts = sampleCounts,
        unavailableCapabilities = unavailableCapabilities,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor = this.constructorRef ?:
          PeriodReportDto::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Map::class.java, List::class.java, List::class.java, List::class.java,
          String::class.java, String::class.java, String::class.java, SampleCountsDto::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The trailing Int is mask0, whose set bits tell the synthetic constructor which parameters
      // to replace with their defaults, and the final null fills the marker parameter. The
      // required numbers are still checked before the call is made.
      return localConstructor.newInstance(
          averageScore ?: throw Util.missingProperty("averageScore", "averageScore", reader),
          averageDelta ?: throw Util.missingProperty("averageDelta", "averageDelta", reader),
          attendanceRate ?: throw Util.missingProperty("attendanceRate", "attendanceRate", reader),
          homeworkRate ?: throw Util.missingProperty("homeworkRate", "homeworkRate", reader),
          capabilityRadar, subjectCompare, trend, trendDates, aiBriefing, periodStart, periodEnd,
          sampleCounts, unavailableCapabilities, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PeriodReportDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("averageScore")
    doubleAdapter.toJson(writer, value_.averageScore)
    writer.name("averageDelta")
    doubleAdapter.toJson(writer, value_.averageDelta)
    writer.name("attendanceRate")
    intAdapter.toJson(writer, value_.attendanceRate)
    writer.name("homeworkRate")
    intAdapter.toJson(writer, value_.homeworkRate)
    writer.name("capabilityRadar")
    mapOfStringIntAdapter.toJson(writer, value_.capabilityRadar)
    writer.name("subjectCompare")
    listOfSubjectCompareDtoAdapter.toJson(writer, value_.subjectCompare)
    writer.name("trend")
    listOfDoubleAdapter.toJson(writer, value_.trend)
    writer.name("trendDates")
    // Null values of nullable properties are still handed to their adapters; whether the name is
    // then emitted with a null depends on the writer's serializeNulls setting.
    nullableListOfStringAdapter.toJson(writer, value_.trendDates)
    writer.name("aiBriefing")
    nullableStringAdapter.toJson(writer, value_.aiBriefing)
    writer.name("periodStart")
    nullableStringAdapter.toJson(writer, value_.periodStart)
    writer.name("periodEnd")
    nullableStringAdapter.toJson(writer, value_.periodEnd)
    writer.name("sampleCounts")
    nullableSampleCountsDtoAdapter.toJson(writer, value_.sampleCounts)
    writer.name("unavailableCapabilities")
    nullableListOfStringAdapter.toJson(writer, value_.unavailableCapabilities)
    writer.endObject()
  }

}
