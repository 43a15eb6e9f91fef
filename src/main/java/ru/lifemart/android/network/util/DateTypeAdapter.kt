/*
 * Converts Dates to and from JSON text with milliseconds. Text with any offset reads back as the
 * same instant: 03:00:01.000+03:00 equals 00:00:01.000Z.
 */
package ru.lifemart.android.network.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A Date as ISO-8601 text in UTC. Registered after the null-safe factory, it meets nulls itself. */
class DateTypeAdapter : TypeAdapter<Date>() {

    /**
     * A fresh formatter per call, since SimpleDateFormat keeps mutable state; XXX prints Z for the
     * UTC offset, as in 1970-01-01T00:00:01.000Z.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) out.nullValue() else out.value(format().format(value))
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return format().parse(reader.nextString())
    }
}
