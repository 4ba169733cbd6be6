/*
 * Reads and writes ParentReportPreviewResponseDto as a JSON object with the keys report, model and
 * generationMethod through Moshi. fromJson walks the keys, skips unknown ones and records in a
 * bitmask which of the two optional strings appeared. The nested report goes through its own
 * adapter and must be neither null nor absent. When both strings appear, the plain constructor is
 * called. Otherwise a cached reflective constructor receives the mask, so omitted fields take
 * their declared defaults.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ParentReportPreviewResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ParentReportPreviewResponseDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("report",
            "model",
            "generationMethod")

    private val parentReportContentDtoAdapter: JsonAdapter<ParentReportContentDto> =
        moshi.adapter(ParentReportContentDto::class.java, emptySet(), "report")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "model")

    @Volatile
    private var constructorRef: Constructor<ParentReportPreviewResponseDto>? = null

    override fun fromJson(reader: JsonReader): ParentReportPreviewResponseDto {
        var report: ParentReportContentDto? = null
        var model: String? = null
        var generationMethod: String? = null
        // All bits start set, and each optional key that is found clears its own bit: value 2 for
        // model and 4 for generationMethod.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    report = parentReportContentDtoAdapter.fromJson(reader)
                    // An explicit JSON null for report is rejected here, while a missing report
                    // key is caught after the loop by missingProperty.
                    if (report == null) {
                        throw Util.unexpectedNull("report", "report", reader)
                    }
                }
                1 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    generationMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 2 and 4 cleared, so this branch runs only when both model and
        // generationMethod were read, even if their values were null.
        if (mask0 == 0xFFFFFFF9.toInt()) {
            if (report == null) {
                throw Util.missingProperty("report", "report", reader)
            }

            return ParentReportPreviewResponseDto(
                report = report,
                model = model,
                generationMethod = generationMethod,
            )
        }
        val localConstructorRef = constructorRef
        val constructor: Constructor<ParentReportPreviewResponseDto> =
            if (localConstructorRef == null) {
                val newConstructor = ParentReportPreviewResponseDto::class.java.getDeclaredConstructor(ParentReportContentDto::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = newConstructor
                newConstructor
            } else {
                localConstructorRef
            }
        if (report == null) {
            throw Util.missingProperty("report", "report", reader)
        }

        // Example: if only model is present, mask0 is -1 and not 2, so the generationMethod bit
        // stays set and that parameter gets its default; the trailing null fills the marker
        // parameter.
        return constructor.newInstance(report, model, generationMethod, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ParentReportPreviewResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("report")
        // Every key name is written in this fixed order, whatever the field values are.
        parentReportContentDtoAdapter.toJson(writer, value_.report)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value_.model)
        writer.name("generationMethod")
        nullableStringAdapter.toJson(writer, value_.generationMethod)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("ParentReportPreviewResponseDto").append(')')
        }
}
