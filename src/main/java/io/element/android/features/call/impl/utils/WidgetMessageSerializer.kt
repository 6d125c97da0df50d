package io.element.android.features.call.impl.utils

import io.element.android.features.call.impl.data.WidgetMessage
import kotlinx.serialization.json.Json

/** Reads and writes [WidgetMessage]s as the JSON strings the call web app posts. */
class WidgetMessageSerializer {
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /** Fails for a message that is not JSON, lacks a field, or has an action not in [WidgetMessage.Action]. */
    fun deserialize(message: String): Result<WidgetMessage> = runCatching {
        json.decodeFromString(WidgetMessage.serializer(), message)
    }

    fun serialize(message: WidgetMessage): String = json.encodeToString(WidgetMessage.serializer(), message)
}
