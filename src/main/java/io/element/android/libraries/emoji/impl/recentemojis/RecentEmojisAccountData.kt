package io.element.android.libraries.emoji.impl.recentemojis

import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The user's recent emojis, kept in the account data of the session (so that the user's other
 * devices share them): the emojis as text, most recent first, at most [MAX_RECENT_EMOJIS].
 */
internal object RecentEmojisAccountData {
    const val EVENT_TYPE = "ua.tubody.recent_emoji"
    const val MAX_RECENT_EMOJIS = 36
    private const val KEY = "recent_emoji"

    suspend fun read(client: RustMatrixClient): Result<List<String>> = client.getAccountData(EVENT_TYPE).map { content ->
        content ?: return@map emptyList()
        runCatching {
            Json.parseToJsonElement(content).jsonObject[KEY]?.jsonArray.orEmpty().mapNotNull { it.jsonPrimitive.contentOrNull }
        }.getOrDefault(emptyList())
    }

    suspend fun write(client: RustMatrixClient, emojis: List<String>): Result<Unit> {
        val content = buildJsonObject { put(KEY, JsonArray(emojis.map(::JsonPrimitive))) }
        return client.setAccountData(EVENT_TYPE, content.toString())
    }
}
