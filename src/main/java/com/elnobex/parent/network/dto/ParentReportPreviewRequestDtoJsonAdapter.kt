/*
 * Reads and writes ParentReportPreviewRequestDto as a JSON object of six string keys, all required
 * and non-null. One string adapter from the Moshi instance serves every field. fromJson collects
 * values into local nullables while scanning. After closing the object it checks each value in
 * declaration order, then builds the DTO. toJson writes the six keys in the same order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParentReportPreviewRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ParentReportPreviewRequestDto>() {
    /**
     * Index order here matches the when branches in fromJson, so changing one requires changing
     * the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "understanding",
        "weakness", "homework", "attitude", "nextPlan")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "subject")

    override fun toString(): String = "GeneratedJsonAdapter(ParentReportPreviewRequestDto)"

    override fun fromJson(reader: JsonReader): ParentReportPreviewRequestDto {
        reader.beginObject()
        var subject: String? = null
        var understanding: String? = null
        var weakness: String? = null
        var homework: String? = null
        var attitude: String? = null
        var nextPlan: String? = null
        // Repeated keys keep the last value; unknown keys map to -1 and are skipped together with
        // their value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null on any key throws here, mid-object, as an unexpected null; an absent
                // key is caught later as a missing property.
                0 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
                        "subject", reader)
                1 -> understanding = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("understanding",
                        "understanding", reader)
                2 -> weakness = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weakness",
                        "weakness", reader)
                3 -> homework = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("homework",
                        "homework", reader)
                4 -> attitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attitude",
                        "attitude", reader)
                5 -> nextPlan = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextPlan",
                        "nextPlan", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs only after endObject, so the whole object is consumed first. The first absent key
        // in declaration order is reported: {"subject":"math"} fails on understanding.
        if (subject == null) {
            throw Util.missingProperty("subject", "subject", reader)
        }
        if (understanding == null) {
            throw Util.missingProperty("understanding", "understanding", reader)
        }
        if (weakness == null) {
            throw Util.missingProperty("weakness", "weakness", reader)
        }
        if (homework == null) {
            throw Util.missingProperty("homework", "homework", reader)
        }
        if (attitude == null) {
            throw Util.missingProperty("attitude", "attitude", reader)
        }
        if (nextPlan == null) {
            throw Util.missingProperty("nextPlan", "nextPlan", reader)
        }
        return ParentReportPreviewRequestDto(
            subject = subject,
            understanding = understanding,
            weakness = weakness,
            homework = homework,
            attitude = attitude,
            nextPlan = nextPlan
        )
    }

    /**
     * The six properties are non-null by type, so every key gets a string value, in the options
     * order.
     */
    override fun toJson(writer: JsonWriter, value_: ParentReportPreviewRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)

        writer.name("understanding")
        stringAdapter.toJson(writer, value_.understanding)

        writer.name("weakness")
        stringAdapter.toJson(writer, value_.weakness)

        writer.name("homework")
        stringAdapter.toJson(writer, value_.homework)

        writer.name("attitude")
        stringAdapter.toJson(writer, value_.attitude)

        writer.name("nextPlan")
        stringAdapter.toJson(writer, value_.nextPlan)

        writer.endObject()
    }
}
