/*
 * Converts UserAccountDto to and from a JSON object with the keys id, loginId, name, role,
 * studentId and active. fromJson reads the keys in any order into locals and records in a bit mask
 * which of the two defaulted parameters appeared. It then chooses a constructor: the normal one
 * when both appeared, otherwise the defaults constructor found by reflection and cached in
 * constructorRef. toJson writes all six keys in one fixed order.
 */
package com.elnobex.parent.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserAccountDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserAccountDto>() {
    /**
     * The index of each name here must match its branch in fromJson, because selectName returns
     * the position of the matched name or -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "loginId", "name", "role",
        "studentId", "active")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "studentId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "active")

    @Volatile
    private var constructorRef: Constructor<UserAccountDto>? = null

    /**
     * A capacity of 36 is the exact length: 21 characters of prefix, 14 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("UserAccountDto").append(')') }

    override fun fromJson(reader: JsonReader): UserAccountDto {
        // All bits start set; reading studentId clears 0x10 and reading active clears 0x20, so a
        // bit still set marks a parameter left to its default.
        var mask0 = -1
        reader.beginObject()
        var id: String? = null
        var loginId: String? = null
        var name: String? = null
        var role: String? = null
        var studentId: String? = null
        var active: Int = 0
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null on a non-null key
            // throws unexpectedNull at once, while an absent required key throws missingProperty
            // only when the object is built.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> loginId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginId",
                        "loginId", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                3 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role",
                        "role", reader)
                4 -> {
                    studentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10u.inv().toInt())
                }
                5 -> {
                    active = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
                            "active", reader)
                    mask0 = mask0 and (0x20u.inv().toInt())
                }
            }
        }
        reader.endObject()
        // 0xffffffcf is -1 with 0x10 and 0x20 cleared. For example, input without active leaves
        // mask0 at 0xffffffef, so the reflective branch runs and the class's own default fills
        // active.
        if (mask0 == 0xffffffcf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UserAccountDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                loginId = loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                role = role ?: throw Util.missingProperty("role", "role", reader),
                studentId = studentId
            ,
                active = active
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserAccountDto> = this.constructorRef ?:
                    UserAccountDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The arguments follow the looked-up signature: five strings, active, the mask and a
            // null marker. Kotlin ignores the placeholder 0 in active while its mask bit is set.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                role ?: throw Util.missingProperty("role", "role", reader),
                studentId
            ,
                active,
                mask0,
             /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Every key is handed to the writer, a null studentId included, in the same order as the
     * options table.
     */
    override fun toJson(writer: JsonWriter, value_: UserAccountDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("loginId")
        stringAdapter.toJson(writer, value_.loginId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.name("studentId")
        nullableStringAdapter.toJson(writer, value_.studentId)
        writer.name("active")
        intAdapter.toJson(writer, value_.active)
        writer.endObject()
    }
}
