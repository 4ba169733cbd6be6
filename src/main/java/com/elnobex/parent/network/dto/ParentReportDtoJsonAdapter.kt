/*
 * Converts ParentReportDto to and from a JSON object with eight keys. Two child adapters from the
 * Moshi instance serve both directions: one for the seven nullable strings and one for the string
 * list under "plan". Reading records which keys appeared in a bit mask. If all eight were read it
 * calls the primary constructor; otherwise it calls the Kotlin defaults constructor by reflection.
 * Writing emits all eight keys in a fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParentReportDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ParentReportDto>() {
    /**
     * Each name's position is the index that selectName returns, so the when branches and the mask
     * bits in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "summary", "detail",
        "direction", "feedback", "plan", "generatedAt", "generationMethod")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "title")

    /**
     * Unlike the string fields, a null from this adapter is rejected in fromJson.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "plan")

    @Volatile
    private var constructorRef: Constructor<ParentReportDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ParentReportDto)"

    override fun fromJson(reader: JsonReader): ParentReportDto {
        reader.beginObject()
        var title: String? = null
        // Each set bit marks a property not read yet; those take the constructor defaults.
        var mask0 = -1
        var summary: String? = null
        var detail: String? = null
        var direction: String? = null
        var feedback: String? = null
        var plan: List<String>? = null
        var generatedAt: String? = null
        var generationMethod: String? = null
        // A repeated key overwrites the earlier value and clears the same bit again, so duplicates
        // leave the mask unchanged.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    summary = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    detail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    direction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    feedback = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // A JSON null for plan throws at once, while a missing plan key only leaves
                    // its mask bit set.
                    plan = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plan",
                            "plan", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    generatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    generationMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 7 of -1 leaves 0xFFFFFF00, which is -256, so this path runs only when
        // every key was read and plan is non-null. If only generatedAt is missing, mask0 is -256 |
        // 0x40 = -192, and control falls through to the reflective call.
        if (mask0 == -256) {
            return ParentReportDto(
                title = title,
                summary = summary,
                detail = detail,
                direction = direction,
                feedback = feedback,
                plan = plan!!,
                generatedAt = generatedAt,
                generationMethod = generationMethod
            )
        }
        // Looks up the constructor that takes the eight properties, the Int mask and the
        // default-constructor marker type; set mask bits select which arguments get defaults.
        val localConstructor: Constructor<ParentReportDto> = this.constructorRef
            ?: ParentReportDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the marker parameter; unread properties are passed as null, but the
        // constructor uses their defaults because their mask bits are set.
        return localConstructor.newInstance(
            title,
            summary,
            detail,
            direction,
            feedback,
            plan,
            generatedAt,
            generationMethod,
            mask0,
            null
        )
    }

    /**
     * Every property, null or not, is handed to its adapter under its key, in the same order as
     * the options list.
     */
    override fun toJson(writer: JsonWriter, value_: ParentReportDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("summary")
        nullableStringAdapter.toJson(writer, value_.summary)

        writer.name("detail")
        nullableStringAdapter.toJson(writer, value_.detail)

        writer.name("direction")
        nullableStringAdapter.toJson(writer, value_.direction)

        writer.name("feedback")
        nullableStringAdapter.toJson(writer, value_.feedback)

        writer.name("plan")
        listOfStringAdapter.toJson(writer, value_.plan)

        writer.name("generatedAt")
        nullableStringAdapter.toJson(writer, value_.generatedAt)

        writer.name("generationMethod")
        nullableStringAdapter.toJson(writer, value_.generationMethod)

        writer.endObject()
    }
}
