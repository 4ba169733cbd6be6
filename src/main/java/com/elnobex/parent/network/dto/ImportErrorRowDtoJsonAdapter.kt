/*
 * Reads and writes ImportErrorRowDto as JSON with exactly two required keys: row as an integer and
 * reason as a string. Reading skips any other key.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImportErrorRowDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImportErrorRowDto>() {
    private val options = JsonReader.Options.of("row", "reason")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "row")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "reason")

    override fun toString(): String = "GeneratedJsonAdapter(ImportErrorRowDto)"

    override fun fromJson(reader: JsonReader): ImportErrorRowDto {
        var row: Int? = null; var reason: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws at once via unexpectedNull. A key absent from
                // the object throws after endObject via missingProperty, so both keys must appear
                // with non-null values.
                0 -> row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
                1 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return ImportErrorRowDto(
            row = row ?: throw Util.missingProperty("row", "row", reader),
            reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ImportErrorRowDto?) {
        // Writing needs a non-null value. Wrapping this adapter with nullSafe() makes a null value
        // write JSON null instead of throwing.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("row"); intAdapter.toJson(writer, value.row)
        writer.name("reason"); stringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }
}
