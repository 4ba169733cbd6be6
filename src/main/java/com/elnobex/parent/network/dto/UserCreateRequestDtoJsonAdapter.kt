/*
 * Converts UserCreateRequestDto to and from a JSON object with the keys loginId, password, name,
 * role, studentId and teacherId. fromJson collects the values into locals, rejecting explicit
 * nulls for the four required strings, and uses a bit mask to note whether either optional ID
 * appeared. If both appeared it calls the constructor directly; otherwise it calls the defaults
 * constructor through reflection, which is looked up once and kept in constructorRef. toJson
 * writes the six keys in options order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserCreateRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserCreateRequestDto>() {
    /**
     * The order must match the when branches in fromJson, because selectName maps each name to its
     * index here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("loginId", "password", "name",
        "role", "studentId", "teacherId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "loginId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "studentId")

    @Volatile
    private var constructorRef: Constructor<UserCreateRequestDto>? = null

    /**
     * 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("UserCreateRequestDto").append(')') }

    override fun fromJson(reader: JsonReader): UserCreateRequestDto {
        // Starts with every bit set. Bit 0x10 clears when studentId is read and bit 0x20 when
        // teacherId is read, even if the value read is null.
        var mask0 = -1
        reader.beginObject()
        var loginId: String? = null
        var password: String? = null
        var name: String? = null
        var role: String? = null
        var studentId: String? = null
        var teacherId: String? = null
        while (reader.hasNext()) {
            // A name not in options gives -1, and its name and value are skipped. A duplicate key
            // replaces the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> loginId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("loginId", "loginId", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("password", "password", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                3 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role",
                        "role", reader)
                4 -> {
                    studentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10u.inv().toInt())
                }
                5 -> {
                    teacherId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20u.inv().toInt())
                }
            }
        }
        reader.endObject()
        // An explicit "studentId": null counts as present, so a body sending both IDs as null
        // still takes this direct path with null values. When one ID is missing, for example
        // teacherId, mask0 stays 0xffffffef and the defaults constructor runs.
        if (mask0 == 0xffffffcf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UserCreateRequestDto(
                loginId = loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                role = role ?: throw Util.missingProperty("role", "role", reader),
                studentId = studentId
            ,
                teacherId = teacherId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserCreateRequestDto> = this.constructorRef ?:
                    UserCreateRequestDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The signature is six strings, the Int mask and the marker; a set bit lets the
            // constructor supply that optional ID's default in place of the null passed here.
            return localConstructor.newInstance(
                loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
                password ?: throw Util.missingProperty("password", "password", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                role ?: throw Util.missingProperty("role", "role", reader),
                studentId
            ,
                teacherId
            ,
                mask0,
             /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Null input throws, so callers with nullable values need nullSafe. An absent ID is still
     * written, as a null value.
     */
    override fun toJson(writer: JsonWriter, value_: UserCreateRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginId")
        stringAdapter.toJson(writer, value_.loginId)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.name("studentId")
        nullableStringAdapter.toJson(writer, value_.studentId)
        writer.name("teacherId")
        nullableStringAdapter.toJson(writer, value_.teacherId)
        writer.endObject()
    }
}
