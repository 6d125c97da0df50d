/*
 * Screens outgoing widget send_to_device requests that carry call encryption keys, keeping only
 * recipients who pass device and identity checks. The caller's identityState lookup is asked about
 * every user except ownUserId. The result either relays the message unchanged, relays a rewritten
 * copy without the dropped users, or holds an error reply when nobody remains.
 */
package io.element.android.features.call.impl.utils

import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.api.encryption.identity.isAViolation
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

internal object CallKeyRecipientFilter {
    /**
     * Exactly one of relay and errorResponse is non-null: relay is the text to forward,
     * errorResponse the reply to send back.
     */
    data class Result(
        val relay: String?,
        val errorResponse: String?,
        val removedUsers: Set<String>,
        val identityChanged: Boolean
    )

    private fun JsonObject.string(key: String): String? = (get(key) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

    suspend fun filter(
        message: String,
        ownUserId: String,
        identityState: suspend (String) -> kotlin.Result<IdentityState?>
    ): Result? {
        val root = runCatching { Json.parseToJsonElement(message).jsonObject }.getOrNull()
            ?: return null
        // A present response key marks a reply rather than a request, so it is left alone.
        if (root.string("api") != "fromWidget" || root["response"] != null) {
            return null
        }
        if (root.string("action") != "send_to_device") {
            return null
        }

        val data = root["data"] as? JsonObject ?: return null
        val eventType = data.string("type") ?: return null
        // Only call encryption key deliveries are gated on per-recipient identity trust.
        if (!eventType.startsWith("io.element.call.encryption_keys")) {
            return null
        }

        val payloadMessages = data["messages"] as? JsonObject ?: JsonObject(emptyMap())

        // Drop and report recipients whose identity is not trusted.
        val removed = linkedSetOf<String>()
        var identityChanged = false
        val safeMappings = linkedMapOf<String, JsonObject>()
        payloadMessages.forEach { (userId, devices) ->
            val safeDevices = (devices as? JsonObject)?.filterKeys { it != "*" && it.isNotBlank() }.orEmpty()
            // A user is reported as removed if any device key was a wildcard or blank, even when
            // others stay: {"*":{},"D1":{}} keeps D1 yet lists the user.
            if (devices !is JsonObject || safeDevices.size != devices.size) removed += userId
            if (safeDevices.isNotEmpty()) {
                // The own user's devices are kept without an identity lookup.
                if (userId == ownUserId) {
                    safeMappings[userId] = JsonObject(safeDevices)
                } else {
                    // A failed lookup and a successful null state both end up as null here.
                    val id = identityState(userId).getOrNull()
                    when {
                        // Lookup failed -> fail closed (drop + block).
                        id == null -> removed += userId
                        id.isAViolation() -> {
                            removed += userId
                            identityChanged = true
                        }
                        else -> safeMappings[userId] = JsonObject(safeDevices)
                    }
                }
            }
        }

        // Also reached when messages is absent or empty, since no mapping was ever added.
        if (safeMappings.isEmpty()) {
            val response = buildJsonObject {
                put("error", buildJsonObject {
                    put("message", "No recipient with a trusted identity for the call keys")
                })
            }
            return Result(
                relay = null,
                errorResponse = buildJsonObject {
                    // Every request field is copied and response is added, so the reply still
                    // carries the request's action and data.
                    root.forEach { (key, value) -> put(key, value) }
                    put("response", response)
                }.toString(),
                removedUsers = removed,
                identityChanged = identityChanged
            )
        }
        // Nothing was dropped, so the original string is relayed as-is instead of being
        // reserialized.
        if (removed.isEmpty()) {
            return Result(relay = message, errorResponse = null, removedUsers = emptySet(), identityChanged = false)
        }

        // Only messages is replaced; the other top-level and data fields are copied over
        // unchanged.
        val filteredMessage = buildJsonObject {
            root.forEach { (key, value) -> put(key, value) }
            put("data", buildJsonObject {
                data.forEach { (key, value) -> put(key, value) }
                put("messages", JsonObject(safeMappings))
            })
        }
        return Result(relay = filteredMessage.toString(), errorResponse = null, removedUsers = removed, identityChanged = identityChanged)
    }
}
