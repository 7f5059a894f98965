/*
 * Converts CalendarPlanResponse to and from a JSON object with the keys date, disabled and
 * repetitions. Each value goes through an adapter for its type, obtained from the Moshi instance
 * given at construction. Reading gathers the fields into nullable locals and builds the object
 * only after the whole JSON object is consumed. Writing emits the three keys in a fixed order.
 */
package com.elnefen.backend.localApi.api.learn.repetition

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A [JsonAdapter] for [CalendarPlanResponse].
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class CalendarPlanResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CalendarPlanResponse>() {
    /**
     * selectName returns the index of a matched name here, and the when branches below rely on
     * this order: 0 is date, 1 is disabled and 2 is repetitions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "disabled", "repetitions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "disabled")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "repetitions")

    override fun fromJson(reader: JsonReader): CalendarPlanResponse {
        reader.beginObject()
        var date: String? = null
        var disabled: Boolean? = null
        var repetitions: Int? = null
        while (reader.hasNext()) {
            // A key repeated in the input is read again, and its later value replaces the earlier
            // one.
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once, while an absent key fails only after
                // endObject.
                0 -> date = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'date' was null at ${reader.path}")

                1 -> disabled = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'disabled' was null at ${reader.path}")

                2 -> repetitions = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'repetitions' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws here, so all three keys are
        // required.
        return CalendarPlanResponse(
                date = date ?: throw JsonDataException("Required property 'date' missing at ${reader.path}"),
                disabled = disabled ?: throw JsonDataException("Required property 'disabled' missing at ${reader.path}"),
                repetitions = repetitions ?: throw JsonDataException("Required property 'repetitions' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: CalendarPlanResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("disabled")
        booleanAdapter.toJson(writer, value.disabled)
        writer.name("repetitions")
        intAdapter.toJson(writer, value.repetitions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CalendarPlanResponse)"
}
